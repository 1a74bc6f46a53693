/*
 * Orders server maps by their "name" values with String.compareTo, which is case-sensitive: "Zeta"
 * sorts before "alpha".
 */
package unnamed;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders servers by their name.
 */
public final class ServerComparator implements Comparator<HashMap<String, Object>> {

    @Override
    public final int compare(HashMap<String, Object> first, HashMap<String, Object> second) {
        return ViewUtils.nonNull(first.get("name")).toString().compareTo(ViewUtils.nonNull(second.get("name")).toString());
    }
}
