package unnamed;

import android.content.Context;

import com.garsator.player.R;

/**
 * Keys of the settings request: the app's secret, read from its resources, and the timestamp last
 * sent in the app-key header.
 */
public final class AppKeys {
    public static AppKeys instance;
    public static String secret = "";
    public String timestamp = "";

    public static synchronized AppKeys getInstance(Context context) {
        if (instance == null) instance = new AppKeys();
        secret = context.getString(R.string.app_secret);
        return instance;
    }
}
