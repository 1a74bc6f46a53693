/*
 * Exercises ePlayer end to end with a real ExoPlayer that loads HLS playlists and segments from an
 * in-process HttpServer on a random local port. The server answers from the pages map, giving 404
 * for any path not in it. It records each request's path, User-Agent and Referer in hits, so the
 * tests can check what the player actually asked for. Static ePlayer fields and SenderState are
 * reset before each test so no URL, headers or overlay player carries over. Every controller
 * registered in opened is torn down afterwards. await advances the looper and sleeps between
 * checks because ExoPlayer loads on its own threads.
 */
package com.garsator.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.garsator.player.Activities.ePlayer;
import com.garsator.player.Activities.wPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import unnamed.SenderState;

/** ePlayer on the real ExoPlayer, fed by a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class ePlayerTest {
    /**
     * A single variant that declares a video codec (avc1) and an audio codec (mp4a) and points to
     * media.m3u8.
     */
    static final String MASTER = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,CODECS=\"avc1.42e01e,mp4a.40.2\"\nmedia.m3u8\n";
    /**
     * Two 20 s segments and an ENDLIST tag make a 40 s on-demand stream, which is long enough for
     * a 10 s fast-forward. Both segments are served with empty bodies.
     */
    static final String MEDIA = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:20,\ns0.ts\n#EXTINF:20,\ns1.ts\n#EXT-X-ENDLIST\n";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Concurrent because the server thread reads it while some tests change pages during playback.
     */
    final Map<String, String> pages = new ConcurrentHashMap<>();
    /**
     * Synchronized because the server thread appends to it. Iterating or streaming has to hold the
     * list's lock, as count, last and the fallback test do.
     */
    final List<String[]> hits = Collections.synchronizedList(new ArrayList<>());
    /**
     * Kept so close() can tear down each activity and its player.
     */
    final List<ActivityController<ePlayer>> opened = new ArrayList<>();
    HttpServer server;
    String base;

    @Before
    public void serve() throws Exception {
        // These are static, so without this reset one test's URL, headers or overlay player would
        // leak into the next.
        SenderState.instance = null;
        ePlayer.url = "";
        ePlayer.headers = new String[0];
        ePlayer.userAgent = "";
        // Four paths serve the same master so that tests can tell servers apart by the path
        // requested.
        for (String p : new String[]{"/master.m3u8", "/a.m3u8", "/b.m3u8", "/c.m3u8"}) pages.put(p, MASTER);
        pages.put("/media.m3u8", MEDIA);
        pages.put("/s0.ts", "");
        pages.put("/s1.ts", "");
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath(), body = pages.get(path);
            hits.add(new String[]{path, ex.getRequestHeaders().getFirst("User-Agent"), ex.getRequestHeaders().getFirst("Referer")});
            byte[] b = body == null ? new byte[0] : body.getBytes();
            // A length of -1 tells HttpServer there is no body, which covers 404s and the empty
            // segments. Otherwise the exact byte count is sent.
            ex.sendResponseHeaders(body == null ? 404 : 200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void close() {
        for (ActivityController<ePlayer> c : opened) {
            try {
                // Failures are ignored so that one controller's teardown cannot stop the rest, or
                // stop the server from being stopped.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        server.stop(0);
    }

    Intent url(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(base + path));
    }

    /** A servers_s intent from name, path, headers triples. */
    Intent servers(String... s) {
        List<Map<String, String>> list = new ArrayList<>();
        // The arguments come in triples of name, path and header string, and the path is appended
        // to base. The count must be a multiple of 3 or s[i + 1] goes out of bounds.
        for (int i = 0; i < s.length; i += 3) list.add(Map.of("name", s[i], "url", base + s[i + 1], "headers", s[i + 2]));
        return new Intent().putExtra("servers_s", new Gson().toJson(list));
    }

    ActivityController<ePlayer> start(Intent intent) {
        ActivityController<ePlayer> c = Robolectric.buildActivity(ePlayer.class, intent).setup();
        opened.add(c);
        return c;
    }

    ePlayer open(Intent intent) {
        return start(intent).get();
    }

    static void await(BooleanSupplier ok) throws InterruptedException {
        // Up to 600 rounds of 20 ms looper time plus 10 ms of real sleep, about 6 s of real
        // waiting. The final assert fails the test if the condition never held.
        for (int i = 0; i < 600 && !ok.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(ok.getAsBoolean());
    }

    int count(String path) {
        synchronized (hits) {
            return (int) hits.stream().filter(h -> h[0].equals(path)).count();
        }
    }

    /** The last request for path: {path, user agent, referer}. */
    String[] last(String path) throws InterruptedException {
        await(() -> count(path) > 0);
        synchronized (hits) {
            // reduce keeps the last match, which is the most recent request for the path. It
            // cannot be empty because await already saw at least one.
            return hits.stream().filter(h -> h[0].equals(path)).reduce((x, y) -> y).get();
        }
    }

    static boolean ready(ePlayer a) {
        // player is checked for null first because ePlayer sets it to null when it releases it.
        return a.player != null && a.player.getPlaybackState() == Player.STATE_READY;
    }

    static void click(View v) {
        v.performClick();
        // Runs whatever the click posted to the main looper before the caller checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int stroke(View v) {
        // Tests treat a stroke width of 2 on a button's GradientDrawable background as the mark of
        // the selected server.
        return shadowOf((GradientDrawable) v.getBackground()).getStrokeWidth();
    }

    @Test
    public void playsUrlWithDefaultAgentShowsBufferingAndUnsupportedTracks() throws Exception {
        ePlayer a = open(url("/master.m3u8"));
        // No headers are given, so the request carries the default agent string.
        assertEquals("streamhost_user_agent", last("/master.m3u8")[1]);
        await(() -> ready(a));
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertTrue(ShadowToast.showedToast(a.getString(R.string.error_unsupported_video)));
        assertTrue(ShadowToast.showedToast(a.getString(R.string.error_unsupported_audio)));
        // An array, so the anonymous listener can write into it.
        int[] whileBuffering = {-1};
        a.player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Records the progress bar's visibility at the moment the seek puts the player
                // into buffering.
                if (state == Player.STATE_BUFFERING) whileBuffering[0] = a.progressBar.getVisibility();
            }
        });
        click(a.fastForwardButton);
        await(() -> whileBuffering[0] != -1 && ready(a));
        // One fast-forward click moves playback at least 10 s.
        assertTrue(a.player.getCurrentPosition() >= 10000);
        assertEquals(View.VISIBLE, whileBuffering[0]);
        assertEquals(View.GONE, a.progressBar.getVisibility());
    }

    @Test
    public void unsupportedToastOnlyForTrackTypesPresent() throws Exception {
        // Removing the video codec leaves only mp4a, so only the audio toast is expected.
        pages.put("/master.m3u8", MASTER.replace("avc1.42e01e,", ""));
        ePlayer a = open(url("/master.m3u8"));
        await(() -> ready(a));
        assertTrue(ShadowToast.showedToast(a.getString(R.string.error_unsupported_audio)));
        assertFalse(ShadowToast.showedToast(a.getString(R.string.error_unsupported_video)));
    }

    @Test
    public void sortedServerButtonsSelectCurrentAndSwitchOnClick() throws Exception {
        // Servers are given in the order c, a, b. The buttons come out sorted by name, and a, the
        // first, plays with the agent and Referer taken from its pipe-separated header string.
        ePlayer a = open(servers("c", "/c.m3u8", "", "a", "/a.m3u8", "user-agent=UA-A|Referer=http://r.example", "b", "/b.m3u8", ""));
        assertEquals(3, a.serversLayout.getChildCount());
        assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(a.serverButtons[0].getText().toString(), a.serverButtons[1].getText().toString(), a.serverButtons[2].getText().toString()));
        assertEquals(2, stroke(a.serverButtons[0]));
        assertArrayEquals(new String[]{"/a.m3u8", "UA-A", "http://r.example"}, last("/a.m3u8"));
        click(a.serverButtons[1]);
        assertEquals(1, a.currentServerIndex);
        assertEquals(2, stroke(a.serverButtons[1]));
        assertNotEquals(2, stroke(a.serverButtons[0]));
        // b has no headers, so it falls back to the default agent, and c is never requested.
        assertEquals("streamhost_user_agent", last("/b.m3u8")[1]);
        assertEquals(0, count("/c.m3u8"));
    }

    @Test
    public void serverHeadersRunsOfBarsAnyCaseAgentAndOneServerWithoutButtons() throws Exception {
        // A doubled bar and an upper-case USER-AGENT key still parse. With only one server, no
        // buttons are added.
        ePlayer a = open(servers("x", "/a.m3u8", "Referer=http://r.example||USER-AGENT=UA-X"));
        assertEquals(0, a.serversLayout.getChildCount());
        assertArrayEquals(new String[]{"/a.m3u8", "UA-X", "http://r.example"}, last("/a.m3u8"));
    }

    @Test
    public void failedStreamRetriedWithMimeTypeGuessedFromUrl() throws Exception {
        // /stream has no file extension. It is requested twice before playback succeeds under the
        // AVD- label, and media.m3u8 is fetched once.
        pages.put("/stream", MASTER);
        ePlayer a = open(url("/stream"));
        await(() -> ready(a));
        assertEquals("AVD-", a.decodeTypeText.getText().toString());
        assertEquals(2, count("/stream"));
        assertEquals(1, count("/media.m3u8"));
    }

    @Test
    public void fallbackRetriesEachServerOnceThenWrapsToTheFirst() throws Exception {
        pages.put("/a", "not a stream");
        pages.put("/b", "not a stream");
        // Only create() runs here, so the text watcher is attached before start() begins playback
        // and every label change is recorded.
        ActivityController<ePlayer> c = Robolectric.buildActivity(ePlayer.class, servers("b", "/b", "", "a", "/a", "")).create();
        opened.add(c);
        ePlayer a = c.get();
        List<String> labels = new ArrayList<>();
        a.decodeTypeText.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int i, int j, int k) {}
            public void onTextChanged(CharSequence s, int i, int j, int k) {}
            public void afterTextChanged(android.text.Editable s) {
                labels.add(s.toString());
            }
        });
        c.start().postCreate(null).resume().visible();
        // Waits for at least four label changes and three requests to /a.
        await(() -> labels.size() >= 4 && count("/a") >= 3);
        // The labels alternate AVD-, SMD, one pair per server attempt.
        assertEquals(List.of("AVD-", "SMD", "AVD-", "SMD"), labels.subList(0, 4));
        List<String> order = new ArrayList<>();
        synchronized (hits) {
            // A path length of 2 keeps only /a and /b. a is tried first even though b was listed
            // first, each server is requested twice, and after /b the player wraps to /a.
            for (String[] h : hits) if (h[0].length() == 2) order.add(h[0]);
        }
        assertEquals(List.of("/a", "/a", "/b", "/b", "/a"), order.subList(0, 5));
    }

    @Test
    public void behindLiveWindowSeeksToLiveEdgeWithoutFallback() throws Exception {
        // A live playlist with no ENDLIST. The three %d values are the media sequence and the two
        // segment numbers.
        String live = "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:%d\n#EXTINF:1,\nt%d.ts\n#EXTINF:1,\nt%d.ts\n";
        pages.put("/live.m3u8", String.format(live, 0, 0, 1));
        pages.put("/t0.ts", "");
        pages.put("/t1.ts", "");
        pages.put("/t100.ts", "");
        pages.put("/t101.ts", "");
        ePlayer a = open(url("/live.m3u8"));
        ExoPlayer p = a.player;
        List<Integer> errors = new ArrayList<>();
        p.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                errors.add(error.errorCode);
            }
        });
        await(() -> count("/t1.ts") > 0);
        // Jumping the media sequence from 0 to 100 leaves the player's position behind the live
        // window.
        pages.put("/live.m3u8", String.format(live, 100, 100, 101));
        await(() -> count("/t100.ts") > 0);
        // Exactly one behind-live-window error occurs. The same player instance is kept and the
        // label stays SMD, so no fallback was taken.
        assertEquals(List.of(PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW), errors);
        assertSame(p, a.player);
        assertEquals("SMD", a.decodeTypeText.getText().toString());
    }

    @Test
    public void webServerOpensWebPlayerWithServersAndIndex() throws Exception {
        // After sorting, a is at index 0 and web at index 1, so the click opens wPlayer with the
        // page URL, position 1 and the sorted list. ePlayer itself never requests the page.
        ePlayer a = open(servers("web", "/page", "web=Y", "a", "/a.m3u8", ""));
        click(a.serverButtons[1]);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(wPlayer.class.getName(), web.getComponent().getClassName());
        assertEquals(base + "/page", web.getDataString());
        assertEquals(1, web.getIntExtra("position", -1));
        assertEquals(new Gson().toJson(a.servers), web.getStringExtra("servers_s"));
        assertTrue(web.getStringExtra("servers_s").indexOf("\"a\"") < web.getStringExtra("servers_s").indexOf("\"web\""));
        assertEquals(0, count("/page"));
    }

    @Test
    public void settingsRatioFullscreenCastShowControlsAndBackButtonsWork() throws Exception {
        ePlayer a = open(url("/master.m3u8"));
        await(() -> ready(a));
        assertTrue(a.settingsButton.isEnabled());
        click(a.settingsButton);
        androidx.appcompat.app.AlertDialog types = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The settings button opens a list of two entries, and picking the second opens another
        // dialog.
        assertEquals(2, types.getListView().getCount());
        shadowOf(types.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(types, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(a.ratioButton);
        // One ratio click sets the resize mode to 1.
        assertEquals(1, a.playerView.getResizeMode());
        click(a.fullscreenButton);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        click(a.fullscreenButton);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());
        click(a.castButton);
        assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // Two rounds toggle the controller on and then off, and the top bar is hidden exactly when
        // the controller is shown.
        for (int i = 0; i < 2; i++) {
            boolean shown = a.playerView.isControllerVisible();
            click(a.showControlsButton);
            assertEquals(!shown, a.playerView.isControllerVisible());
            assertEquals(shown ? View.GONE : View.VISIBLE, a.topBar.getVisibility());
        }

        // Back advances adtypeini modulo 3, so 0 becomes 1 and 2 becomes 0.
        int adType = unnamed.NetworkUtils.settings.preferences.getInt("adtypeini", 0);
        ExoPlayer p = a.player;
        // Back finishes the activity, sets player to null and leaves the old player idle.
        click(a.backButton);
        assertTrue(a.isFinishing());
        assertNull(a.player);
        assertEquals(Player.STATE_IDLE, p.getPlaybackState());
        assertEquals((adType + 1) % 3, unnamed.NetworkUtils.settings.preferences.getInt("adtypeini", 0));
    }

    @Test
    public void lastErrorWithoutServersDisablesSettingsAndClearsLoading() throws Exception {
        // The missing path gets a 404. With no servers to fall back to, the final error disables
        // settings and hides the progress bar.
        ePlayer a = open(url("/missing.m3u8"));
        await(() -> a.player.getPlayerError() != null && "AVD-".contentEquals(a.decodeTypeText.getText()));
        assertFalse(a.settingsButton.isEnabled());
        assertEquals(View.GONE, a.progressBar.getVisibility());
    }

    @Test
    public void pipHandsPlayerToOverlayAndTapReopensWithIt() throws Exception {
        // The shadow reports the overlay permission as granted.
        ShadowSettings.setCanDrawOverlays(true);
        ePlayer a = open(servers("a", "/a.m3u8", "", "b", "/b.m3u8", "user-agent=UA-B"));
        click(a.serverButtons[1]);
        await(() -> ready(a));
        ExoPlayer p = a.player;
        ArrayList<HashMap<String, Object>> list = a.servers;
        // PiP finishes ePlayer but hands the still-active player to SenderState and attaches an
        // overlay view.
        click(a.pipButton);
        assertTrue(a.isFinishing());
        assertNull(a.player);
        assertSame(p, SenderState.getInstance().player);
        View overlay = SenderState.getInstance().overlayView;
        assertNotNull(overlay.getParent());
        assertNotEquals(Player.STATE_IDLE, p.getPlaybackState());

        click(overlay);
        // The overlay tap starts ePlayer from the application context, so FLAG_ACTIVITY_NEW_TASK
        // is needed, and fromSender marks the handover.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("fromSender", false));
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Recorded so the test can show that reopening does not request the stream again.
        int plays = count("/b.m3u8");
        // The new ePlayer detaches the overlay, takes the player, list and index from SenderState,
        // and clears SenderState's player.
        ePlayer b = open(back);
        assertNull(overlay.getParent());
        assertNull(SenderState.getInstance().player);
        assertSame(list, b.servers);
        assertSame(p, b.player);
        assertEquals(1, b.currentServerIndex);
        assertEquals(2, stroke(b.serverButtons[1]));
        assertEquals(plays, count("/b.m3u8"));
        assertEquals(Player.STATE_READY, p.getPlaybackState());
        assertEquals(View.GONE, b.progressBar.getVisibility());

        // An error of the adopted player is handled once, by the ePlayer that adopted it.
        p.setMediaItem(MediaItem.fromUri(base + "/missing.m3u8"));
        // Only b, the adopter, reacts to the error. The finished activity a keeps its SMD label.
        p.prepare();
        await(() -> "AVD-".contentEquals(b.decodeTypeText.getText()));
        assertNull(a.player);
        assertEquals("SMD", a.decodeTypeText.getText().toString());
    }

    @Test
    public void pipWithoutPermissionOpensPermissionPageAndKeepsPlayer() throws Exception {
        // Without the permission, PiP opens the permission page for this package. The player keeps
        // playing even through pause and stop, and nothing is handed to SenderState.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<ePlayer> c = start(url("/master.m3u8"));
        ePlayer a = c.get();
        ExoPlayer p = a.player;
        click(a.pipButton);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.getAction());
        assertEquals("package:" + a.getPackageName(), page.getDataString());
        c.pause().stop();
        assertSame(p, a.player);
        assertTrue(p.getPlayWhenReady());
        assertNotEquals(Player.STATE_IDLE, p.getPlaybackState());
        assertNull(SenderState.getInstance().player);
    }

    @Test
    public void leavingPausesAndReleasesTheSamePlayer() throws Exception {
        ActivityController<ePlayer> c = start(url("/master.m3u8"));
        ePlayer a = c.get();
        await(() -> ready(a));
        ExoPlayer p = a.player;
        // Pausing releases the player: player becomes null, playWhenReady is false and the state
        // is idle.
        c.pause();
        assertNull(a.player);
        assertFalse(p.getPlayWhenReady());
        assertEquals(Player.STATE_IDLE, p.getPlaybackState());

        // Resuming builds a new ExoPlayer instance.
        c.resume();
        await(() -> ready(a));
        ExoPlayer q = a.player;
        assertNotSame(p, q);
        // userLeaving releases the player the same way pause does.
        c.userLeaving();
        assertNull(a.player);
        assertFalse(q.getPlayWhenReady());
        assertEquals(Player.STATE_IDLE, q.getPlaybackState());
    }

    @Test
    public void stateSavedAndReadBackOnRecreationNewIntentStartsAtDefault() throws Exception {
        ActivityController<ePlayer> c = start(url("/master.m3u8"));
        ePlayer a = c.get();
        await(() -> ready(a));
        // The audio language and position are set so the recreated activity can be shown to
        // restore them.
        a.player.setTrackSelectionParameters(a.player.getTrackSelectionParameters().buildUpon().setPreferredAudioLanguage("ar").build());
        a.player.seekTo(3000);
        c.pause().stop();
        Bundle saved = new Bundle();
        // The saved bundle carries autoPlay false, window 0, position 3000 and the track
        // parameters, which create(saved) reads back before start.
        c.saveInstanceState(saved);
        ActivityController<ePlayer> rc = Robolectric.buildActivity(ePlayer.class, url("/master.m3u8")).create(saved);
        opened.add(rc);
        ePlayer r = rc.get();
        assertFalse(r.autoPlay);
        assertEquals(0, r.resumeWindowIndex);
        assertEquals(3000, r.resumePosition);
        assertEquals(List.of("ar"), r.trackSelectionParameters.preferredAudioLanguages);
        rc.start().postCreate(saved).resume();
        await(() -> ready(r));
        assertTrue(r.player.getCurrentPosition() >= 3000);

        // Restarting the original activity keeps the audio language it had before.
        c.restart().resume();
        await(() -> ready(a));
        assertEquals(List.of("ar"), a.player.getTrackSelectionParameters().preferredAudioLanguages);
        ExoPlayer old = a.player;
        // A new intent between pause and resume gets a fresh player that starts near the beginning
        // rather than at 3000.
        c.pause().newIntent(url("/a.m3u8")).resume();
        assertNotNull(a.player);
        assertNotSame(old, a.player);
        await(() -> ready(a));
        assertTrue(a.player.getCurrentPosition() < 3000);
    }
}
