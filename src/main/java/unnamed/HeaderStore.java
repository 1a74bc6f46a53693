package unnamed;

import java.util.HashMap;

/**
 * Turns a server's "name=value" header entries into a map and keeps the user agent they name.
 */
public final class HeaderStore {
    public static HeaderStore instance;
    public String userAgent = "";

    public static synchronized HeaderStore getInstance() {
        if (instance == null) instance = new HeaderStore();
        return instance;
    }

    /**
     * Entries split at their first '='; one without a name or '=' is skipped. The user agent is
     * reset on every call, so a server without one does not keep the previous server's.
     */
    public HashMap<String, String> toHeaderMap(String[] entries) {
        HashMap<String, String> map = new HashMap<>();
        userAgent = "";
        if (entries == null) return map;
        for (String entry : entries) {
            int split = entry.indexOf('=');
            if (split < 1) continue;
            String name = entry.substring(0, split).trim();
            String value = entry.substring(split + 1).trim();
            map.put(name, value);
            if (name.equalsIgnoreCase("user-agent")) userAgent = value;
        }
        return map;
    }
}
