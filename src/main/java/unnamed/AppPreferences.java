package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.garsator.player.R;

/**
 * The app's settings, kept in the preferences file named after the app. Writers edit
 * {@link #preferences} directly.
 */
public final class AppPreferences {
    public final SharedPreferences preferences;

    public AppPreferences(Context context) {
        this.preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
