/*
 * Full-screen WebView player. It loads either one entry from a JSON server list passed in the
 * intent or the intent's data URI, with request headers built from that entry's "headers" string.
 * onCreate also starts the block list loader and a background task, and sets the user agent and
 * WebView settings. PlayerWebViewClient shows the top bar while a page loads. It answers requests
 * whose host or last path segment is on the block list, or whose URL contains certain substrings,
 * with an empty text response. In-page navigation is allowed only when the headers carry override
 * set to y. The activity finishes itself when paused.
 */
package com.garsator.player.Activities;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garsator.player.R;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActivityClickListener;
import unnamed.ActivityTouchListener;
import unnamed.AppUpdater;
import unnamed.BackgroundTask;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.BlocklistLoader;
import unnamed.HostBlocker;
import unnamed.NetworkUtils;
import unnamed.HeaderStore;
import unnamed.TaskCallback;
import unnamed.ViewUtils;
import unnamed.WindowUtils;

public class wPlayer extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Raw header entries split on '|'; they are turned into a map by HeaderStore.toHeaderMap.
     */
    public String[] headers = new String[0];
    /**
     * Stays empty when the intent has neither a usable server entry nor data.
     */
    public String url = "";
    public String userAgent = "";
    /**
     * Header map rebuilt from headers by getRequestHeaders. Its "override" key decides
     * allowNavigation.
     */
    public HashMap<String, String> overrideParams = new HashMap<>();
    /**
     * When false, shouldOverrideUrlLoading cancels every navigation the page starts.
     */
    public boolean allowNavigation = false;
    public WebView webView;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public AppUpdater settings;
    public AlertDialog dialog;
    public ArrayList<HashMap<String, Object>> servers = new ArrayList<>();
    /**
     * Index into servers of the entry to play. It defaults to 0.
     */
    public int startPosition = 0;

    public TextView titleView;
    public ImageButton backButton, showBarButton;
    public LinearLayout topBar;
    public ProgressBar progressBar;

    @Override
    public final void finish() {
        // After finishing, the WebView is pointed at an empty URL and the field is set to null.
        // onPause and onResume check for null because of this.
        super.finish();
        NetworkUtils.applyTransition(this, "right-to-left");
        if (webView != null) {
            webView.loadUrl("");
            webView = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_web);
        getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE).edit();
        new BlocklistLoader(this).execute();

        WindowUtils.setup(this);
        this.dialog = new AlertDialog.Builder(this).create();
        this.settings = new AppUpdater(this);
        this.webView = findViewById(R.id.web_view);
        this.titleView = findViewById(R.id.web_title);
        this.backButton = findViewById(R.id.web_back);
        this.topBar = findViewById(R.id.web_topbar);
        this.showBarButton = findViewById(R.id.web_show);
        this.progressBar = findViewById(R.id.progress);

        // The map is cleared before headers are known. It is then reassigned from
        // getRequestHeaders.
        overrideParams.clear();

        final BackgroundTask requestManager = new BackgroundTask();
        requestManager.setup(this, mainHandler, new TaskCallback(this, 9));
        requestManager.run();

        if (getIntent().hasExtra("title")) {
            titleView.setText(getIntent().getStringExtra("title"));
        }
        if (getIntent().hasExtra("position")) {
            startPosition = getIntent().getIntExtra("position", 0);
        }
        if (getIntent().hasExtra("servers_s")) {
            // servers_s takes precedence over the intent data. A null parse result becomes an
            // empty list, which leaves url empty.
            servers = new Gson().fromJson(getIntent().getStringExtra("servers_s"), new ServerListTypeToken().getType());
            if (servers == null) {
                servers = new ArrayList<>();
            }
            if (servers.size() > 0) {
                url = servers.get(startPosition).containsKey("url") ? servers.get(startPosition).get("url").toString() : "";
                // The header string is split on runs of '|'. For example "a|b||c" gives a, b, c,
                // while a leading '|' adds an empty first entry.
                headers = servers.get(startPosition).containsKey("headers") ? servers.get(startPosition).get("headers").toString().split("[\\|]+") : new String[0];
            }
        } else {
            url = getIntent().getData() != null ? ViewUtils.nonNull(getIntent().getData()).toString() : "";
        }
        overrideParams = getRequestHeaders();
        // allowNavigation is true only when the map has "override" equal to "y" in any case. A
        // missing key gives false.
        allowNavigation = overrideParams.containsKey("override") ? overrideParams.get("override").equalsIgnoreCase("y") : false;
        overrideParams = getRequestHeaders();

        // The user agent comes from the shared HeaderStore. A null or blank value falls back to a
        // fixed mobile browser string.
        userAgent = HeaderStore.getInstance().userAgent;
        if (userAgent == null || userAgent.trim().equals(""))
            userAgent = "Mozilla/5.0 (Linux; Android 7.0; SM-G930V Build/NRD90M) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.125 Mobile Safari/537.36";

        backButton.setOnClickListener(new ActivityClickListener(this, 3));
        ViewUtils.applyClickEffect(backButton, 0, 0);
        ViewUtils.applyClickEffect(showBarButton, 0, 0);

        if (userAgent != null && !userAgent.equals("")) webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Pop-up windows are disabled, while JavaScript and DOM storage are enabled for the page.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new PlayerWebViewClient());

        // The extra headers go only with this first request. Later requests from the page pass
        // through PlayerWebViewClient without them.
        webView.loadUrl(url, getRequestHeaders());
        webView.setOnTouchListener(new ActivityTouchListener(this, 1));

        // On Android P and later the content extends into the display cutout. The flags here are
        // then replaced by the fuller immersive set in the next block.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Hides both the status bar and the navigation bar and lays content out behind them.
            // The immersive flag keeps them hidden until the user swipes.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing always ends the activity while the WebView exists. Because finish then nulls the
        // field, a later pause does not finish it again.
        if (webView != null) {
            webView.onPause();
            finish();
        }
    }

    @Override
    public final void onResume() {
        // The WebView may already be null if finish ran earlier.
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Builds a new map from the current headers array on each call.
     */
    public final HashMap<String, String> getRequestHeaders() {
        return HeaderStore.getInstance().toHeaderMap(headers);
    }

    /**
     * Makes the top bar visible again after onPageFinished has hidden it.
     */
    public void showTopBar(View view) {
        topBar.setVisibility(View.VISIBLE);
    }

    public final class PlayerWebViewClient extends WebViewClient {

        /**
         * Maps each URL to whether it was blocked, so the host check runs once per URL. The map is
         * never trimmed; WebView calls shouldInterceptRequest on several threads at once.
         */
        public final ConcurrentHashMap<String, Boolean> requestCache = new ConcurrentHashMap<>();

        @Override
        public final void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            // The top bar and the progress bar are hidden once a page finishes. onPageStarted
            // shows only the top bar again.
            topBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            topBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The block decision is computed once per exact URL string and then reused from
            // requestCache. A URL that java.net.URL cannot parse is logged and cached as not
            // blocked.
            final String reqUrl = request.getUrl().toString();
            boolean shouldOverride = false;
            if (!requestCache.containsKey(reqUrl)) {
                try {
                    // Blocked when the host or the last path segment is on the block list
                    if (HostBlocker.isBlocked(new URL(reqUrl).getHost()) || HostBlocker.blockedHosts.contains(Uri.parse(reqUrl).getLastPathSegment())) {
                        shouldOverride = true;
                    }
                } catch (MalformedURLException e) {
                    Log.d("Ind", e.toString());
                }
                requestCache.put(reqUrl, shouldOverride);
            } else {
                shouldOverride = requestCache.get(reqUrl);
            }

            // These substring checks run on every request, whether or not the result came from the
            // cache. A match returns an empty text/plain body, so the resource never loads from
            // the network.
            if ((reqUrl.contains("iclickcdn") || shouldOverride || reqUrl.contains("probtraf") || reqUrl.contains("clean"))) {
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
            }

            // The default implementation returns null, which lets WebView fetch the request
            // normally.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String request) {
            // Returning true cancels the navigation, so links clicked in the page go nowhere
            // unless allowNavigation is set. Returning false lets the WebView load the URL itself.
            if (allowNavigation) return false;
            return true;
        }

    }
}
