/*
 * Runs the app's launch path under Robolectric against a SettingsServer serving the file in
 * stubs/settings-server, then prints what Main ended up with and renders its window to a PNG.
 * Splash is built from the launcher intent, its delayed work is run by advancing the main looper
 * clock, and Main is built from the intent Splash started. The test waits for the settings request
 * before reading preferences, Main's items and the latest dialog, so the printout reflects the
 * stored settings.
 */
package com.garsator.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garsator.player.Activities.Main;
import com.garsator.player.Activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;

import settingsserver.SettingsServer;

/**
 * The start command (README): starts the app as Android would under Robolectric, prints what Main
 * shows and writes a screenshot of it to target/main.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // try-with-resources closes the server even if a later step throws.
        try (SettingsServer server = new SettingsServer(Paths.get("stubs/settings-server/settings.json"))) {
            Context context = org.robolectric.RuntimeEnvironment.getApplication();
            // Two links saved earlier, as a user would have added them.
            MainTest.prefs().edit().putString("list", "[" + MainTest.NEWS + "," + MainTest.SPORT + "]").commit();
            // The launcher intent comes from the manifest, which makes it the same one Android
            // would use to start the app.
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
            // Advancing the main looper clock by 1100 ms runs Splash's delayed messages up to that
            // point, and the next line reads the activity Splash started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            Main main = Robolectric.buildActivity(Main.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            // Waits up to 200 × 25 ms (5 s) for the server to see a request, then 200 ms more for
            // the answer, then idles so the posted result is delivered.
            for (int i = 0; i < 200 && server.lastRequestHeaders == null; i++) Thread.sleep(25);
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("Splash finished: " + splash.isFinishing() + "; settings stored: " + MainTest.prefs().getAll().keySet());
            System.out.println("Main shows " + main.items.size() + " entries:");
            for (HashMap<String, Object> item : main.items) {
                System.out.println("  " + item.get("name") + "  " + item.get("url") + "  [" + item.get("mimeType") + "]");
            }
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            System.out.println(dialog == null ? "No dialog." : "Dialog: " + ((TextView) dialog.findViewById(R.id.dialog_message)).getText());

            View screen = main.getWindow().getDecorView();
            // The decor view is measured and laid out at a fixed 480×800, the same size as the
            // bitmap, so draw has a size to render into.
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // FileOutputStream does not create directories, so target/ has to exist already.
            try (FileOutputStream out = new FileOutputStream("target/main.png")) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/main.png");
        }
    }
}
