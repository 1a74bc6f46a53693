/*
 * Filters Main's saved history into main.items on every change of the search text, then asks the
 * adapter to redraw. main.history is only read, so clearing the text brings the full list back.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

import com.garsator.player.Activities.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Shows only the saved entries whose name or url contains the typed text, in any case; an empty
 * text shows them all.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final Main main;

    public SearchQueryListener(Main main) {
        this.main = main;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // Both sides are lowercased with Locale.ROOT, so the match ignores case the same way on
        // any device language.
        String text = query.toLowerCase(Locale.ROOT);
        main.items = new ArrayList<>();
        for (HashMap<String, Object> item : main.history) {
            if (text.isEmpty() || contains(item, "name", text) || contains(item, "url", text)) main.items.add(item);
        }
        main.adapter.notifyDataSetChanged();
        return true;
    }

    public static boolean contains(HashMap<String, Object> item, String key, String text) {
        return item.get(key) != null && item.get(key).toString().toLowerCase(Locale.ROOT).contains(text);
    }
}
