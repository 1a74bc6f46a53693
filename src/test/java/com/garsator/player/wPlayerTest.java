/*
 * Checks wPlayer, the WebView screen: which server it loads, with which extra headers and user
 * agent, and how its WebViewClient answers requests, blanking those HostBlocker matches. It also
 * covers when in-page navigation is cancelled and how the top bar, back button and pause behave.
 * Each test builds the activity with Robolectric and inspects the WebView through its shadow,
 * which records the last loaded URL and extra headers and exposes the installed client and touch
 * listener. The blocking tests wait for the blocklist first because it fills in off the main
 * thread.
 */
package com.garsator.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garsator.player.Activities.wPlayer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import unnamed.HostBlocker;

@RunWith(RobolectricTestRunner.class)
public class wPlayerTest {

    /**
     * Expected when no User-Agent header is given.
     */
    private static final String CHROME_UA = "Mozilla/5.0 (Linux; Android 7.0; SM-G930V Build/NRD90M) AppleWebKit/537.36"
            + " (KHTML, like Gecko) Chrome/59.0.3071.125 Mobile Safari/537.36";

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), wPlayer.class);
    }

    private static Intent server(String url, String headers) {
        // The JSON is built by concatenation, so url and headers must not contain quotes or
        // backslashes.
        return intent().putExtra("servers_s", "[{\"name\":\"s\",\"url\":\"" + url + "\",\"headers\":\"" + headers + "\"}]");
    }

    private static ActivityController<wPlayer> open(Intent intent) {
        return Robolectric.buildActivity(wPlayer.class, intent).setup();
    }

    private static WebView web(wPlayer player) {
        return player.findViewById(R.id.web_view);
    }

    private static WebViewClient client(wPlayer player) {
        return shadowOf(web(player)).getWebViewClient();
    }

    /** BlocklistLoader reads the asset on an AsyncTask thread; waits for it, at most 10 s. */
    private static void awaitBlocklist() throws InterruptedException {
        for (int i = 0; i < 200 && HostBlocker.blockedHosts.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("blocked_hosts.txt was not loaded", HostBlocker.blockedHosts.isEmpty());
    }

    private static WebResourceResponse request(WebViewClient client, WebView view, final String url) {
        // A GET for a sub-resource with no headers, gesture or redirect. A null answer from the
        // client means the WebView loads the URL normally.
        return client.shouldInterceptRequest(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
    }

    private static void assertBlank(String url, WebResourceResponse response) throws Exception {
        assertNotNull(url + " should be blanked", response);
        assertEquals("text/plain", response.getMimeType());
        // read() returning -1 means the response body is empty.
        assertEquals(url, -1, response.getData().read());
    }

    // ePlayer hands over its servers and the current index; the page opens with that
    // server's headers, ad hosts get nothing, the bar hides on touch and back closes.
    @Test
    public void webPlayerShowsTheServerAtPositionBlocksAdsAndClosesOnBack() throws Exception {
        // Position 1 selects B, whose header string adds a User-Agent and a Referer next to web=y.
        String servers = "[{\"name\":\"A\",\"url\":\"https://a.example/one\",\"headers\":\"web=y\"},"
                + "{\"name\":\"B\",\"url\":\"https://b.example/play\",\"headers\":\"web=y|User-Agent=Agent/2|Referer=https://b.example/\"}]";
        wPlayer player = open(intent().putExtra("servers_s", servers).putExtra("position", 1).putExtra("title", "Live")).get();
        WebView view = web(player);
        ShadowWebView shadow = shadowOf(view);

        assertEquals("Live", ((TextView) player.findViewById(R.id.web_title)).getText().toString());
        assertEquals("https://b.example/play", shadow.getLastLoadedUrl());
        // The Referer goes out as an extra HTTP header, while the User-Agent is set on
        // WebSettings.
        assertEquals("https://b.example/", shadow.getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals("Agent/2", view.getSettings().getUserAgentString());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        awaitBlocklist();
        assertBlank("listed host", request(client(player), view, "https://doubleclick.net/ad.js"));
        // A null answer means the segment on the server's own host is loaded normally.
        assertNull(request(client(player), view, "https://b.example/seg1.ts"));

        View bar = player.findViewById(R.id.web_topbar);
        long now = SystemClock.uptimeMillis();
        // A DOWN event at (10, 10) hides the bar, yet the touch listener returns false so the
        // WebView still handles it.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        view.dispatchTouchEvent(down);
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse("the page still gets the touch", shadow.getOnTouchListener().onTouch(view, down));
        // web_show brings the bar back.
        player.findViewById(R.id.web_show).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        player.findViewById(R.id.web_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void intentDataWithoutHeadersLoadsWithTheMobileChromeAgent() {
        // With no servers_s, the intent's data URI is loaded with no extra headers.
        wPlayer player = open(intent().setData(Uri.parse("https://page.example/watch?id=7"))).get();
        ShadowWebView shadow = shadowOf(web(player));

        assertEquals("https://page.example/watch?id=7", shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastAdditionalHttpHeaders().isEmpty());
        assertEquals(CHROME_UA, web(player).getSettings().getUserAgentString());
    }

    @Test
    public void blockedSubdomainsPathsAndMarkersGetAnEmptyAnswerOthersPass() throws Exception {
        wPlayer player = open(server("https://site.example/", "")).get();
        awaitBlocklist();
        WebViewClient client = client(player);
        WebView view = web(player);

        // The first two cases name their rule. The rest carry a marker somewhere in their path,
        // file name or query.
        String[] blanked = {
                "https://ad.g.doubleclick.net/pagead/id", // subdomain of a listed host
                "https://cdn.example.org/lib/popads.net", // listed last path segment
                "https://x.example/js/iclickcdn.js",
                "https://x.example/a?src=probtraf",
                "https://x.example/cleaner.js",
        };
        for (String url : blanked) {
            assertBlank(url, request(client, view, url));
            // The second look comes from the per-URL cache and must give the same answer.
            assertBlank(url, request(client, view, url));
        }

        String[] passed = {
                "https://site.example/video.m3u8",
                "https://notdoubleclick.net/a.js", // same ending, but not a subdomain
                "https://doubleclick.net.example.org/a.js", // listed name as a label prefix only
                "not a url",
        };
        // The passing cases include a string that is not a URL, which must come back as null
        // rather than throw.
        for (String url : passed) {
            assertNull(url, request(client, view, url));
            assertNull(url, request(client, view, url));
        }
    }

    @Test
    public void inPageNavigationIsCancelledUnlessOverrideIsY() {
        WebViewClient locked = client(open(server("https://site.example/", "Referer=https://r.example/")).get());
        // true means the WebView does not navigate. Headers without override=Y lock navigation,
        // and the null view shows this path does not touch the view.
        assertTrue(locked.shouldOverrideUrlLoading(null, "https://elsewhere.example/"));

        WebViewClient free = client(open(server("https://site.example/", "override=Y")).get());
        assertFalse(free.shouldOverrideUrlLoading(null, "https://elsewhere.example/"));
    }

    @Test
    public void pausingClosesTheScreenAndStopsThePage() {
        ActivityController<wPlayer> controller = open(server("https://site.example/live", ""));
        WebView view = web(controller.get());

        // Pause alone finishes the screen, loads an empty URL into the WebView and sets the
        // webView field to null.
        controller.pause();

        assertTrue(controller.get().isFinishing());
        assertEquals("", shadowOf(view).getLastLoadedUrl());
        assertNull(controller.get().webView);
    }
}
