package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

/**
 * Window styling shared by the screens: black status and navigation bars.
 */
public final class WindowUtils {

    public static void setup(Activity activity) {
        // Only this activity's window changes, overriding the theme's bar colors.
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
    }
}
