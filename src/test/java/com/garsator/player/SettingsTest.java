/*
 * Checks how Main fetches the settings document from a local SettingsServer and stores it in
 * preferences, and how Main and ePlayer show the update and maintenance notices built from those
 * preferences. One server serves a temp JSON file for the whole class: serve rewrites that file,
 * and reset sets status 200 and clears the recorded headers before each test, so one test's
 * request cannot satisfy another test's checks. fetch drives Main's request to completion on the
 * test thread, while the first test launches Main and polls instead. The notice tests write
 * preferences before building the activity, because they read the dialog right after setup.
 */
package com.garsator.player;

import static com.garsator.player.MainTest.idle;
import static com.garsator.player.MainTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.garsator.player.Activities.Main;
import com.garsator.player.Activities.ePlayer;
import com.sun.net.httpserver.Headers;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import settingsserver.SettingsServer;
import unnamed.AppKeys;
import unnamed.BackgroundTask;
import unnamed.TaskCallback;
import unnamed.UrlFetchTask;

/** The settings document, the update notice and the maintenance notice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Shared by every test. Its status field sets the response code and its lastRequestHeaders
     * field holds the headers of the last request it received.
     */
    static SettingsServer server;
    static Path document;

    @BeforeClass
    public static void startServer() throws Exception {
        // createTempFile makes an empty file, so the server has nothing to serve until serve
        // writes into it.
        document = Files.createTempFile("settings", ".json");
        server = new SettingsServer(document);
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after all tests, so the port stays open for the whole class.
        server.close();
    }

    @Before
    public void reset() {
        // Tests below set 500 and clear the headers, so both are restored here before each test.
        server.status = 200;
        server.lastRequestHeaders = null;
    }

    static void serve(String json) throws Exception {
        // The whole file is replaced, and the tests rely on later requests getting the new
        // contents.
        Files.write(document, json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs Main's own request on this thread and delivers its answer. */
    static void fetch(Main main) {
        // run() is called directly on the test thread, so the HTTP exchange is finished before
        // idle() drains the main looper the Handler posts to.
        BackgroundTask request = new BackgroundTask();
        request.setup(main, new Handler(Looper.getMainLooper()), new TaskCallback(main, 7));
        new UrlFetchTask(request).run();
        idle();
    }

    @Test
    public void mainStoresTheServedDocumentByTypeAndSignsItsRequest() throws Exception {
        // Holds one string, one boolean, one int and one string read back below, plus a nested
        // object that must not be stored.
        serve("{\"version\":\"1.0\",\"force\":false,\"adtypeini\":2,\"telegram\":\"https://t.example\",\"nested\":{\"a\":1}}");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Main's request runs off the test thread, so this polls up to 200 times, 25 ms apart
        // (about 5 s), draining the main looper on each pass until the telegram key shows up.
        for (int i = 0; i < 200 && !prefs().contains("telegram"); i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals("1.0", prefs().getString("version", null));
        assertFalse(prefs().getBoolean("force", true));
        assertEquals(2, prefs().getInt("adtypeini", 0));
        assertEquals("https://t.example", prefs().getString("telegram", null));
        assertFalse(prefs().contains("nested"));

        Headers headers = server.lastRequestHeaders;
        // app-id is the package name as Base64 with no line breaks and its '=' padding removed.
        // For example, a 5-byte name encodes to 8 characters ending in one '=', and 7 remain.
        assertEquals(Base64.encodeToString(main.getPackageName().getBytes(), Base64.NO_WRAP).replace("=", ""), headers.getFirst("app-id"));
        // This reverses app-key. It is Base64-decoded, then each byte is XORed with the app_secret
        // bytes repeated cyclically (index i % length), and the result must equal AppKeys'
        // timestamp string.
        byte[] key = Base64.decode(headers.getFirst("app-key"), Base64.NO_WRAP);
        byte[] secret = main.getString(R.string.app_secret).getBytes();
        for (int i = 0; i < key.length; i++) key[i] ^= secret[i % secret.length];
        assertEquals(AppKeys.getInstance(main).timestamp, new String(key));
        assertEquals("SAMPLE_MOVIES_API V1.0, Android", headers.getFirst("user-agent"));
        assertEquals("https://app-blog.example", headers.getFirst("Referer"));
    }

    @Test
    public void anHttpErrorAnEmptyBodyOrNoNetworkStoreNothing() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        serve("{\"version\":\"2.0\"}");
        // The body is valid but the status is 500, so the status alone has to stop anything from
        // being stored.
        server.status = 500;
        fetch(main);
        assertFalse(prefs().contains("version"));

        server.status = 200;
        // A body made only of whitespace counts as empty.
        serve("  \n ");
        fetch(main);
        assertFalse(prefs().contains("version"));

        serve("{\"version\":\"2.0\"}");
        // Cleared so that the null check afterwards proves no request reached the server at all.
        server.lastRequestHeaders = null;
        // The Robolectric shadow now reports no active network.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fetch(main);
        assertNull(server.lastRequestHeaders);
        assertFalse(prefs().contains("version"));
    }

    /**
     * The notice keys are written before Main is built because the test reads the dialog right
     * after setup. force is written only when it is non-null, so null leaves whatever force value
     * is already stored.
     */
    static Main startMainWith(String version, Boolean force) {
        prefs().edit().putString("version", version).putString("message", "Update now").putString("url", "https://k.example/update").commit();
        if (force != null) prefs().edit().putBoolean("force", force).commit();
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    static AlertDialog latest() {
        // Robolectric keeps the most recently created dialog, so this returns the same object
        // again when no new dialog has been made.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updateNoticeShowsForAnotherVersionAndOpensItsLink() {
        Main main = startMainWith("1.1", null);
        AlertDialog dialog = latest();
        assertTrue(dialog.isShowing());
        // With no force stored the notice is not cancelable, while force false below makes it
        // cancelable.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Update now", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://k.example/update", intent.getDataString());

        startMainWith("1.1", false);
        assertTrue(shadowOf(latest()).isCancelable());
        // Kept so the next two launches can show that no new dialog was created.
        dialog = latest();
        // Version "1.0" and an empty version both show no notice. The stored force false from the
        // launch before stays in place because null is passed.
        startMainWith("1.0", null);
        assertSame(dialog, latest());
        startMainWith("", null);
        assertSame(dialog, latest());
    }

    @Test
    public void ePlayerShowsTheUpdateNoticeToo() {
        // No url is stored here. The test only checks that ePlayer shows the same message dialog.
        prefs().edit().putString("version", "3.0").putString("message", "Update now").commit();
        Robolectric.buildActivity(ePlayer.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Update now", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void maintenanceNoticeCannotBeCancelledAndItsOkClosesTheApp() {
        // The prepare flag selects the maintenance notice, and message supplies its text.
        prefs().edit().putBoolean("prepare", true).putString("message", "Back soon").commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(main.getString(R.string.kayan_warinig), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Back soon", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // The OK button finishes Main instead of only dismissing the dialog.
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(main.isFinishing());
    }
}
