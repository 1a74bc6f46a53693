/*
 * Plays a stream picked from a list of servers with ExoPlayer, and can take over a player handed
 * in through SenderState. onCreate reads the server list from the intent as JSON and sorts it, or
 * reads a single URL from the intent data. onStart or onResume then calls populateServers, which
 * either sets url and headers itself or draws one button per server and calls selectServer. Both
 * paths end in startPlayback, which either sends the URL to wPlayer or rebuilds the player in
 * initializePlayer. The static url, headers and userAgent carry the chosen server between these
 * steps, and playback errors retry with an inferred MIME type before moving on to the next server.
 */
package com.garsator.player.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.garsator.player.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.WindowUtils;
import com.google.android.exoplayer2.audio.AudioAttributes;
import unnamed.BackgroundTask;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.exoplayer2.C;
import unnamed.ButtonClickListener;
import unnamed.ByteUtils;
import unnamed.AppPreferences;
import com.google.android.exoplayer2.util.Util;
import unnamed.ControlsToggleListener;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.DeviceInfo;
import unnamed.DialogHelper;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import unnamed.HeaderStore;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import unnamed.NetworkUtils;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import unnamed.PlayerUtils;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import unnamed.SenderState;
import unnamed.ServerClickListener;
import unnamed.ServerComparator;
import unnamed.ViewUtils;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.Tracks;
import unnamed.TaskCallback;
import unnamed.ActivityTask;
import unnamed.AppUpdater;
import com.google.android.exoplayer2.video.VideoSize;
import unnamed.ViewFocusListener;
import unnamed.ViewTouchListener;

/**
 * An activity that plays media using ExoPlayer.
 */
public class ePlayer extends AppCompatActivity {

    /**
     * Static, so every instance of the activity shares these three values; populateServers and
     * selectServer overwrite them each time a server is chosen.
     */
    public static String userAgent = "";
    public static String url = "";
    /**
     * Raw header entries taken from a server's "headers" value, split on runs of '|': "A|B" and
     * "A||B" both give ["A", "B"]; HeaderStore turns them into requestHeaders.
     */
    public static String[] headers = new String[0];

    public PlayerView playerView;
    public ProgressBar progressBar;
    public LinearLayout topBar, bottomBar, serversLayout;
    public TextView decodeTypeText;
    public ImageButton playButton, pauseButton, rewindButton, fastForwardButton, pipButton, fullscreenButton, ratioButton, castButton, settingsButton, backButton, showControlsButton;
    public ViewUtils toaster;
    public DialogHelper dialogHelper;
    public NetworkUtils adManager;
    public AlertDialog dialog;
    public AppPreferences configStore;
    public AppUpdater updateDialog;
    public ExoPlayer player;
    public MediaSource mediaSource;
    public DefaultTrackSelector trackSelector;
    public TrackSelectionParameters trackSelectionParameters;
    public Tracks lastTracks;
    /**
     * Built from headers on each startPlayback; a "web" key whose value equals "y" in any case
     * sends playback to wPlayer instead of ExoPlayer.
     */
    public Map<String, String> requestHeaders = new HashMap<>();

    /**
     * One button per server, in the same order as servers, each tagged with its index; it stays
     * empty when there are zero or one servers, because no buttons are drawn then.
     */
    public TextView[] serverButtons = new TextView[0];
    /**
     * Each entry is read through the keys "url", "headers" and "name".
     */
    public ArrayList<HashMap<String, Object>> servers = new ArrayList<>();
    /**
     * Position in milliseconds taken in onPause; initializePlayer seeks to it when it is above
     * zero, and onNewIntent clears it.
     */
    public int savedPosition = 0;
    public int currentServerIndex = 0;
    /**
     * Server index handed over by the sender; -1 means none, and selectServer uses it once and
     * then puts it back to -1.
     */
    public int pendingServerIndex = -1;
    /**
     * -1 marks that no resume point exists, so initializePlayer skips the item seek; onCreate
     * without saved state and onNewIntent both set it.
     */
    public int resumeWindowIndex = 0;
    public long resumePosition = 0L;
    public boolean autoPlay = false;
    /**
     * True while the current server is being retried with a MIME type inferred from its URL;
     * onPlayerError toggles it.
     */
    public boolean usingFallback = false;
    /**
     * Set once playback has been handed to wPlayer, so onStart and onResume do not rebuild the
     * servers; initializePlayer clears it.
     */
    public boolean openedInWeb = false;
    public boolean toggled = false;
    /**
     * Set while the overlay-permission settings screen is open, so onPause and onStop keep the
     * player instead of releasing it.
     */
    public boolean overlayPermissionPending = false;
    /**
     * Makes startPlayback return early while the sender's player is being adopted.
     */
    public boolean adoptingSender = false;
    /**
     * A single listener instance, attached to every player this activity builds or adopts.
     */
    public final PlayerListener playerListener = new PlayerListener();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Rebuilds requestHeaders and userAgent from the static headers on each call, so they match
     * the server chosen last, and then decides between the web player and ExoPlayer.
     */
    public final void startPlayback() {
        requestHeaders = HeaderStore.getInstance().toHeaderMap(headers);
        userAgent = HeaderStore.getInstance().userAgent;

        // For example, headers that map "web" to "Y" open wPlayer with the URL, the servers
        // serialized as JSON and the current index, and the method returns without building a
        // player.
        if (requestHeaders != null && requestHeaders.containsKey("web") && ViewUtils.nonNull(requestHeaders.get("web")).toString().equalsIgnoreCase("y")) {
            openedInWeb = true;
            startActivity(
                    new Intent(ePlayer.this, wPlayer.class)
                            .setData(Uri.parse(url))
                            .putExtra("user-agent", userAgent)
                            .putExtra("servers_s", new Gson().toJson(servers))
                            .putExtra("position", currentServerIndex)
                            .putExtra("title", "")
            );
            return;
        }
        // While the sender's player is adopted, populateServers only draws the buttons and picks
        // the server; that player keeps playing.
        if (adoptingSender) return;
        // Releasing first keeps one player alive at a time, and saves the old player's track
        // parameters and position into the fields that initializePlayer reads.
        releasePlayer();
        initializePlayer();
    }

    ///-------------------------------------
    // BUTTONS
    //-------------------------------------
    public static void onControllerVisibilityChanged(ePlayer activity, int visibility) {
        if (visibility == View.VISIBLE) {
            activity.topBar.setVisibility(View.VISIBLE);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowInsetsController controller = activity.getWindow().getDecorView().getWindowInsetsController();
                    if (controller != null) {
                        controller.show(WindowInsets.Type.navigationBars());
                        controller.hide(WindowInsets.Type.statusBars());
                    }
                } else {
                    // Before Android 11 there is no WindowInsetsController, so the fullscreen flag
                    // and the legacy system-UI flag are used instead.
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    activity.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.topBar.setVisibility(View.GONE);
            // Focus passes through showControlsButton before landing on playerView, so key
            // navigation still has a target once the top bar is gone.
            activity.showControlsButton.requestFocus();
            activity.playerView.requestFocus();
            activity.hideSystemUi();
        }
    }

    /**
     * Applies the click effect to all eleven buttons. Play, pause, rewind and fast-forward keep
     * the handlers PlayerView gives them; the other seven get a ButtonClickListener with code 2.
     */
    public final void setupControls() {
        for (ImageButton btn : new ImageButton[]{playButton, pauseButton, settingsButton, ratioButton, fullscreenButton, castButton, backButton, showControlsButton, pipButton, rewindButton, fastForwardButton}) {
            ViewUtils.applyClickEffect(btn, 0, 0);
            if (btn != playButton && btn != pauseButton && btn != rewindButton && btn != fastForwardButton) {
                btn.setOnClickListener(new ButtonClickListener(ePlayer.this, 2));
            }
        }

        playerView.setControllerVisibilityListener(visibility -> onControllerVisibilityChanged(ePlayer.this, visibility));

        // Replaces the ButtonClickListener set on showControlsButton in the loop above, because a
        // view holds only one click listener.
        showControlsButton.setOnClickListener(new ControlsToggleListener(ePlayer.this, 2));

    }

    //-------------------------------------
    // PLAYER INITIALIZE
    //-------------------------------------
    public final void initializePlayer() {
        try {
            // When isDisconnected reports true, the throw jumps to the catch at the end, so no
            // player is built or adopted.
            if (NetworkUtils.isDisconnected()) throw new NullPointerException("Null Connection");

            overlayPermissionPending = false;
            // Any overlay window still registered in SenderState is removed before playback moves
            // into this activity.
            if (SenderState.getInstance().windowManager != null && SenderState.getInstance().overlayView != null) {
                SenderState.getInstance().windowManager.removeView(SenderState.getInstance().overlayView);
                SenderState.getInstance().windowManager = null;
                SenderState.getInstance().overlayView = null;
            }

            // Copies everything out of SenderState before clear() empties it. The adopted player
            // is assigned only after populateServers, because selectServer calls releasePlayer on
            // the player field and would otherwise release the adopted player.
            if (getIntent().hasExtra("fromSender") && getIntent().getBooleanExtra("fromSender", false) && SenderState.getInstance().player != null) {
                headers = SenderState.getInstance().headers;
                ePlayer.userAgent = "";
                trackSelector = SenderState.getInstance().trackSelector;
                trackSelectionParameters = SenderState.getInstance().trackParams;
                servers = SenderState.getInstance().servers;
                pendingServerIndex = SenderState.getInstance().index;
                ExoPlayer senderPlayer = SenderState.getInstance().player;
                SenderState.getInstance().clear();
                adoptingSender = true;
                populateServers(currentServerIndex);
                adoptingSender = false;
                player = senderPlayer;
                // Its state does not change on adoption, so the loading state is set from it here.
                playerListener.onPlaybackStateChanged(player.getPlaybackState());
            } else {
                // Fresh build: a new track selector, HTTP headers from the current server, and a
                // media item for url.
                trackSelector = new DefaultTrackSelector(ePlayer.this);

                requestHeaders = HeaderStore.getInstance().toHeaderMap(headers);
                // The user agent comes from the static field, then from HeaderStore, and last from
                // a fixed default string.
                if (ePlayer.userAgent == null || ePlayer.userAgent.trim().equals("")) {
                    String ua = HeaderStore.getInstance().userAgent;
                    ePlayer.userAgent = ua != null && !ua.trim().equals("") ? ua : "";
                }
                String userAgent = ePlayer.userAgent == null || ePlayer.userAgent.trim().equals("") ? "streamhost_user_agent" : ePlayer.userAgent;
                DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
                httpFactory.setUserAgent(userAgent);
                httpFactory.setAllowCrossProtocolRedirects(true);

                if (requestHeaders.size() > 0) {
                    // replace the default request properties with the server's headers
                    httpFactory.setDefaultRequestProperties(requestHeaders);
                }

                // DefaultDataSource serves local and asset URIs itself and passes network URIs to
                // httpFactory, so the headers and user agent apply only to HTTP requests.
                DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(ePlayer.this, httpFactory);
                DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory, new DefaultExtractorsFactory());

                ExoPlayer.Builder builder = new ExoPlayer.Builder(ePlayer.this);
                builder.setMediaSourceFactory(mediaSourceFactory);
                DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getApplicationContext());
                // PREFER makes ExoPlayer try extension renderers before the built-in decoders.
                renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
                renderersFactory.forceEnableMediaCodecAsynchronousQueueing();
                builder.setRenderersFactory(renderersFactory);
                builder.setTrackSelector(trackSelector);
                // Seek back and forward move 10 s each, and release() waits up to 15 s for the
                // player to shut down.
                builder.setSeekBackIncrementMs(10000L);
                builder.setSeekForwardIncrementMs(10000L);
                builder.setReleaseTimeoutMs(15000L);
                builder.setBandwidthMeter(new DefaultBandwidthMeter.Builder(ePlayer.this).build());
                player = builder.build();
                MediaItem.Builder itemBuilder = new MediaItem.Builder();
                itemBuilder.setUri(url);
                MediaItem mediaItem = itemBuilder.build();
                // On a fallback retry the item carries an explicit MIME type, so
                // DefaultMediaSourceFactory picks the source type from that type instead of from
                // the URI.
                if (usingFallback) {
                    MediaItem.Builder fallbackBuilder = mediaItem.buildUpon();
                    fallbackBuilder.setMimeType(ByteUtils.inferMimeType(url));
                    mediaItem = fallbackBuilder.build();
                }
                player.setMediaItems(Collections.singletonList(mediaItem));

                // Reuses the parameters saved by releasePlayer, onSaveInstanceState or onCreate;
                // only when none exist are defaults built and stored.
                TrackSelectionParameters parameters = trackSelectionParameters;
                if (parameters == null) {
                    parameters = trackSelectionParameters = new DefaultTrackSelector.Parameters.Builder(ePlayer.this).build();
                }
                player.setTrackSelectionParameters(parameters);
            }

            openedInWeb = false;

            // Runs for both the adopted and the new player; EventLogger writes the player's
            // analytics events to the log.
            player.addListener(playerListener);
            player.addAnalyticsListener(new EventLogger());
            playerView.setPlayer(player);
            playerView.setKeepScreenOn(true);
            player.setPlayWhenReady(true);
            playerView.requestFocus();

            // Item seek first, then savedPosition. For example, a resume point of (0, 30000)
            // followed by a savedPosition of 45000 leaves the player at 45000 ms in item 0.
            boolean haveResumePosition = resumeWindowIndex != -1;
            if (haveResumePosition) {
                player.seekTo(resumeWindowIndex, resumePosition);
            }
            if (savedPosition > 0) {
                player.seekTo(savedPosition);
            }
            // Saved only after the resume point above has been applied, so it is not lost.
            savePlaybackState();
            updateSettingsButton();
            // prepare comes last, after the items, track parameters and seeks are set, so loading
            // starts at the chosen position.
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the track parameters and position before release and then sets player to null,
     * which is how the other methods tell that there is no player.
     */
    public final void releasePlayer() {
        if (player != null) {
            trackSelectionParameters = player.getTrackSelectionParameters();
            savePlaybackState();
            player.release();
            player = null;
        }
    }


    //-------------------------------------
    // SERVERS
    //-------------------------------------
    public final void populateServers(int activePosition) {
        progressBar.setVisibility(View.VISIBLE);

        serversLayout.removeAllViews();
        if (servers == null) servers = new ArrayList<>();
        if (servers.size() < 1) {
            //no servers
            startPlayback();
        } else if (servers.size() == 1) {
            HashMap<String, Object> server = servers.get(0);
            // A missing "url" key gives an empty URL, and a missing "headers" key gives an empty
            // header array.
            url = server.containsKey("url") ? ViewUtils.nonNull(server.get("url")).toString() : "";
            headers = server.containsKey("headers") ? ViewUtils.nonNull(server.get("headers")).toString().split("[\\|]+") : new String[0];
            currentServerIndex = 0;
            startPlayback();
        } else {
            serverButtons = new TextView[servers.size()];
            currentServerIndex = activePosition;
            int index = 0;
            for (HashMap<String, Object> server : servers) {
                View view = getLayoutInflater().inflate(R.layout.player_servers, null);

                TextView serverBtn = view.findViewById(R.id.server_btn);

                serverBtn.setText(ViewUtils.nonNull(server.get("name")).toString());
                ViewUtils.setRoundedBackground(view, 360, 0);
                serverBtn.setOnFocusChangeListener(new ViewFocusListener(view));
                serverBtn.setOnTouchListener(new ViewTouchListener(view));

                serverBtn.setTextColor(Color.BLACK);
                // The tag holds the server's index in servers; selectServer reads it back to know
                // which entry was clicked.
                serverBtn.setTag(index);
                serverButtons[index] = serverBtn;
                serverBtn.setOnClickListener(new ServerClickListener(ePlayer.this, serverBtn));

                serversLayout.addView(view);
                index++;
            }

            // An out-of-range index falls back to the first server; for example, activePosition 5
            // with three servers selects index 0.
            if (currentServerIndex >= serverButtons.length || currentServerIndex < 0) {
                currentServerIndex = 0;
            }
            selectServer(serverButtons[currentServerIndex]);
        }
    }

    /**
     * Releases the current player, resets every button to the unselected background, outlines the
     * chosen button, loads that server's url and headers, and starts playback.
     */
    @SuppressLint("SetTextI18n")
    public final void selectServer(TextView view) {
        progressBar.setVisibility(View.VISIBLE);
        releasePlayer();

        if (serverButtons != null && serverButtons.length > 0) {
            for (TextView servBtn : serverButtons) {
                if (servBtn != null) ViewUtils.setRoundedBackground(servBtn, 360, -710235478);
            }
        }
        // With no view the method stops here, after the player has already been released, so
        // nothing is playing.
        if (view == null) return;

        // a server index handed over by the sender takes precedence over the clicked one
        if (pendingServerIndex > -1) {
            // Tags are unique indexes, so at most one button matches the handed-over index, and it
            // replaces the clicked view.
            for (TextView servBtn : serverButtons) {
                if (servBtn != null && servBtn.getTag() != null && ((int) servBtn.getTag()) == pendingServerIndex) {
                    view = servBtn;
                }
            }
            pendingServerIndex = -1;
        }
        ViewUtils.setBorderedBackground(view, 360, 2, -710235478);
        view.setTextColor(Color.BLACK);

        // The tag was stored as an Integer in populateServers and is unboxed here.
        currentServerIndex = (int) view.getTag();
        // Clearing the user agent makes startPlayback and initializePlayer take HeaderStore's
        // value for this server.
        userAgent = "";
        // If the lookup throws, url keeps the value of the server picked before.
        try {
            url = ViewUtils.nonNull(servers.get(currentServerIndex).get("url")).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            headers = ViewUtils.nonNull(servers.get(currentServerIndex).get("headers")).toString().split("[\\|]+");
        } catch (Exception e) {
            e.printStackTrace();
        }
        startPlayback();
    }


    //////-----------------------------------------------------------
    ///// UI
    //////-----------------------------------------------------------
    public final void updateSettingsButton() {
        // The settings button is enabled only when a player exists and PlayerUtils reports
        // playable media; a disabled button is tinted grey.
        settingsButton.setEnabled((player != null) && PlayerUtils.hasPlayableMedia(player));
        if (settingsButton.isEnabled()) {
            settingsButton.clearColorFilter();
        } else {
            settingsButton.setColorFilter(Color.GRAY);
        }
    }

    public final void savePlaybackState() {
        if (player != null) {
            autoPlay = player.getPlayWhenReady();
            resumeWindowIndex = player.getCurrentMediaItemIndex();
            // Math.max keeps the stored position from going below zero.
            resumePosition = Math.max(0, player.getContentPosition());
        }
    }

    /**
     * Hides the status and navigation bars in a way that matches the Android version.
     */
    public final void hideSystemUi() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController controller = getWindow().getDecorView().getWindowInsetsController();
                if (controller != null) {
                    controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                }
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Applied on every version after the branch above, so on older versions it overwrites
            // the flags set just before with this immersive, non-sticky set.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below Android 6 overlays need no runtime grant, so it returns true. Otherwise it returns
     * false and opens the system settings screen for this package whenever the permission is
     * missing, marking the request as pending.
     */
    public final boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(ePlayer.this)) {
                try {
                    overlayPermissionPending = true;
                    startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (player != null) {
            trackSelectionParameters = player.getTrackSelectionParameters();
        }
        savePlaybackState();
        // These keys are the ones onCreate reads back when the activity is recreated.
        outState.putBundle("track_selection_parameters", trackSelectionParameters.toBundle());
        outState.putBoolean("auto_play", autoPlay);
        outState.putInt("item_index", resumeWindowIndex);
        outState.putLong("position", resumePosition);
    }

    //-------------------------------------
    // LISTENER
    //-------------------------------------
    public final class PlayerListener implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // The spinner shows only while buffering; idle, ready and ended all hide it.
            if (playbackState == Player.STATE_BUFFERING) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            updateSettingsButton();
            // Saving on each state change keeps the resume fields current even when the player is
            // released without warning.
            savePlaybackState();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onPlayerError(PlaybackException error) {
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                player.seekToDefaultPosition(player.getCurrentMediaItemIndex());
                player.prepare();
            } else {
                // first retry the same server with an inferred mime type, then move on to the next server
                if (!usingFallback) {
                    usingFallback = true;
                    decodeTypeText.setText("AVD-");
                    // Rebuilds the buttons and reselects the same server; since usingFallback is
                    // now true, initializePlayer sets the inferred MIME type.
                    populateServers(currentServerIndex);
                } else {
                    if (servers != null && serverButtons != null && servers.size() > 0 && serverButtons.length > 0) {
                        currentServerIndex += 1;
                        decodeTypeText.setText("SMD");
                        usingFallback = false;
                        // Wraps past the last button: with three servers, a failure at index 2
                        // moves to 3, which is above 2 and so becomes 0.
                        currentServerIndex = currentServerIndex > serverButtons.length - 1 ? 0 : currentServerIndex;
                        selectServer(serverButtons[currentServerIndex]);
                    } else {
                        // With a single server no buttons exist, so there is nothing to rotate to;
                        // the spinner is simply hidden.
                        progressBar.setVisibility(View.GONE);
                        updateSettingsButton();
                    }
                }
            }
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            updateSettingsButton();
            // Compared by reference, so delivering the same Tracks object again does not repeat
            // the toasts.
            if (tracks == lastTracks) {
                return;
            }
            if (tracks.containsType(C.TRACK_TYPE_VIDEO) && !tracks.isTypeSupported(C.TRACK_TYPE_VIDEO)) {
                toaster.showToast(getString(R.string.error_unsupported_video));
            }
            if (tracks.containsType(C.TRACK_TYPE_AUDIO) && !tracks.isTypeSupported(C.TRACK_TYPE_AUDIO)) {
                toaster.showToast(getString(R.string.error_unsupported_audio));
            }
            lastTracks = tracks;
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}

        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes) {}

        @Override
        public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {}

        @Override
        public void onIsLoadingChanged(boolean isLoading) {}

        @Override
        public void onVolumeChanged(float volume) {}

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {}

        @Override
        public void onPlayerErrorChanged(PlaybackException error) {}

        @Override
        public void onSkipSilenceEnabledChanged(boolean enabled) {}

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) {}

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

        public void onSeekProcessed() {}

        @Override
        public void onRepeatModeChanged(int repeatMode) {}

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {}

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {}

        @Override
        public void onPlaybackSuppressionReasonChanged(int reason) {}

        @Override
        public void onRenderedFirstFrame() {}

        public void onSeekStarted() {}

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

        @Override
        public void onAvailableCommandsChanged(Player.Commands commands) {}

        @Override
        public void onDeviceInfoChanged(DeviceInfo deviceInfo) {}

        @Override
        public void onCues(CueGroup cues) {}

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {}

        @Override
        public void onSurfaceSizeChanged(int width, int height) {}

        public void onStateReset() {}

        @Override
        public void onShuffleModeEnabledChanged(boolean enabled) {}

        @Override
        public void onCues(List cues) {}

        @Override
        public void onMetadata(Metadata metadata) {}

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {}

        @Override
        public void onEvents(Player player, Player.Events events) {}
    }

    //-------------------------------------
    // ACTIVITY LIFECYCLE
    //-------------------------------------
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_view);
        try {
            toaster = new ViewUtils(this);
            adManager = NetworkUtils.getInstance(this);
            dialog = new AlertDialog.Builder(ePlayer.this).create();
            updateDialog = new AppUpdater(this);
            dialogHelper = new DialogHelper(ePlayer.this);
            configStore = new AppPreferences(ePlayer.this);
            // This factory and mediaSource come from a fixed URI with a fixed user agent, and
            // resetPlayback is the only code here that loads mediaSource.
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
            httpFactory.setUserAgent("streamhost_Apps");
            httpFactory.setAllowCrossProtocolRedirects(true);
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this, httpFactory);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory);
            Uri uri = Uri.parse("https://streamhost.example/channels/122.m3u8");
            MediaItem.Builder itemBuilder = new MediaItem.Builder();
            itemBuilder.setUri(uri);
            mediaSource = mediaSourceFactory.createMediaSource(itemBuilder.build());
            playerView = findViewById(R.id.player_view);
            progressBar = findViewById(R.id.progress_bar);
            // The bars are looked up inside playerView, and the buttons inside those bars, so the
            // controller layout has to contain these ids.
            bottomBar = playerView.findViewById(R.id.exo_bottom_bar);
            topBar = playerView.findViewById(R.id.playerview_top_bar);
            decodeTypeText = topBar.findViewById(R.id.decode_type);
            serversLayout = topBar.findViewById(R.id.player_servers);
            backButton = topBar.findViewById(R.id.player_back);
            showControlsButton = findViewById(R.id.show_controls);
            settingsButton = bottomBar.findViewById(R.id.exo_settings);
            fullscreenButton = bottomBar.findViewById(R.id.exo_fullscreen);
            ratioButton = bottomBar.findViewById(R.id.exo_ratio);
            castButton = bottomBar.findViewById(R.id.exo_cast);
            pipButton = bottomBar.findViewById(R.id.exo_pip);
            playButton = bottomBar.findViewById(R.id.exo_play);
            pauseButton = bottomBar.findViewById(R.id.exo_pause);
            rewindButton = bottomBar.findViewById(R.id.exo_rew);
            fastForwardButton = bottomBar.findViewById(R.id.exo_ffwd);
            try {
                if (savedInstanceState != null) {
                    // Restores the values written by onSaveInstanceState under the same keys.
                    trackSelectionParameters = DefaultTrackSelector.Parameters.CREATOR.fromBundle(savedInstanceState.getBundle("track_selection_parameters"));
                    autoPlay = savedInstanceState.getBoolean("auto_play");
                    resumeWindowIndex = savedInstanceState.getInt("item_index");
                    resumePosition = savedInstanceState.getLong("position");
                } else {
                    // A first start builds parameters from the system captioning settings and the
                    // physical display size, and sets no resume point.
                    TrackSelectionParameters.Builder builder = new TrackSelectionParameters.Builder();
                    builder.setPreferredTextLanguageAndRoleFlagsToCaptioningManagerSettings(this);
                    builder.setViewportSizeToPhysicalDisplaySize(this, true);
                    trackSelectionParameters = builder.build();
                    autoPlay = true;
                    resumeWindowIndex = -1;
                    resumePosition = C.TIME_UNSET;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // setupControls needs the buttons found above, so it must run after the lookups.
            setupControls();
            WindowUtils.setup(this);
            decodeTypeText.setText("SMD");
            if (getIntent().hasExtra("servers_s")) {
                try {
                    Type listType = new ItemListTypeToken().getType();
                    // A parse failure or a null result leaves an empty list, which makes
                    // populateServers play url instead.
                    servers = new Gson().fromJson(getIntent().getStringExtra("servers_s"), listType);
                } catch (Exception e) {
                    servers = new ArrayList<>();
                }
                if (servers == null) servers = new ArrayList<>();
                try {
                    if (servers.size() > 0) Collections.sort(servers, new ServerComparator());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a server list, the intent's data URI is the single stream;
                // populateServers then plays it through the no-server path.
                url = getIntent().getData() != null ? getIntent().getData().toString() : "";
            }
            ActivityTask backgroundTask = new ActivityTask(ePlayer.this, 14);
            // ActivityTask runs on its own thread.
            new Thread(backgroundTask).start();

            try {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed outside the try, so it runs even when the setup above threw; when no "force"
        // value is stored, it is passed as true.
        updateDialog.checkVersion(configStore.getString("version", ""), configStore.getString("message", ""), configStore.getString("url", ""), configStore.getBoolean("force", true));
        BackgroundTask updateChecker = new BackgroundTask();
        updateChecker.setup(this, mainHandler, new TaskCallback(ePlayer.this, 8));
        // run() is called directly here, on the calling thread, unlike ActivityTask above.
        updateChecker.run();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Clears the resume state the way a fresh onCreate does, so the new intent starts from its
        // default position; onStart and onResume rebuild the servers afterwards.
        super.onNewIntent(intent);
        releasePlayer();

        autoPlay = true;
        resumeWindowIndex = -1;
        resumePosition = C.TIME_UNSET;
        savedPosition = 0;
        // Later getIntent calls, such as the "fromSender" check in initializePlayer, see the new
        // intent.
        setIntent(intent);
    }

    @Override
    public final void onStart() {
        overlayPermissionPending = false;
        // Above API 23 the player starts in onStart and keeps playing while the activity is
        // visible but not resumed, as in multi-window mode; API 23 and below wait for onResume.
        if (Util.SDK_INT > 23) {
            if (!openedInWeb) populateServers(currentServerIndex);
            if (playerView != null) {
                playerView.onResume();
            }
        }
        super.onStart();
    }

    @Override
    public final void onResume() {
        hideSystemUi();
        overlayPermissionPending = false;
        // Also rebuilds when no player exists on newer versions, for example after onPause
        // released it but the activity was never stopped.
        if (Util.SDK_INT <= 23 || player == null) {
            if (!openedInWeb) populateServers(currentServerIndex);
            if (playerView != null) {
                playerView.onResume();
            }
        }
        super.onResume();
    }

    @Override
    public final void onPause() {
        // The position is cast to int milliseconds before the player is released, so
        // initializePlayer can seek back to it.
        savedPosition = player != null ? (int) player.getCurrentPosition() : 0;
        if (player != null) {
            // While the overlay-permission screen is open the player keeps running, so the user
            // returns to the same playback.
            if (!overlayPermissionPending) {
                player.setPlayWhenReady(false);
                releasePlayer();
            }
        }
        if (Util.SDK_INT <= 23) {
            if (!overlayPermissionPending) {
                if (playerView != null) {
                    playerView.onPause();
                }
            }
        }
        super.onPause();
    }

    @Override
    public final void onStop() {
        // Stops and releases the player, unless the overlay-permission screen is the reason the
        // activity left the foreground.
        if (player != null) {
            if (!overlayPermissionPending) {
                player.setPlayWhenReady(false);
                player.stop();
                releasePlayer();
            }
        }
        super.onStop();
    }


    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (player != null) {
            player.setPlayWhenReady(false);
            releasePlayer();
        }
    }

    /**
     * Clears the selected server and headers, and runs the current player through the fixed
     * mediaSource, prepare and stop before it is released.
     */
    public final void resetPlayback() {
        url = "";
        servers.clear();
        currentServerIndex = 0;
        requestHeaders.clear();
        headers = new String[0];
        if (player != null) {
            player.setPlayWhenReady(false);
            player.setMediaSource(mediaSource);
            player.prepare();
            player.stop();
            releasePlayer();
        }
        // Set to null even when no player existed, so later checks see that no player is left.
        player = null;
    }

    //-------------------------------------
    // FINISH AND BACK PRESS
    //-------------------------------------
    @Override
    public final void finish() {
        // The transition is applied right after finish(), so it animates this activity's exit.
        super.finish();
        NetworkUtils.applyTransition(ePlayer.this, "right-to-left");
    }

    @Override
    public final void onBackPressed() {
        // load the first ad that is not ready yet, then rotate to the next ad type
        int adType = NetworkUtils.settings.preferences.getInt("adtypeini", 0);
        if (adType == 0) {
            if (!NetworkUtils.bannerAd.loaded()) {
                NetworkUtils.bannerAd.load();
            } else if (!NetworkUtils.rewardedAd.loaded()) {
                NetworkUtils.rewardedAd.load();
            } else if (!NetworkUtils.interstitialAd.loaded()) {
                NetworkUtils.interstitialAd.load();
            }
            adManager.setAdType(1);
        } else if (adType == 1) {
            if (!NetworkUtils.rewardedAd.loaded()) {
                NetworkUtils.rewardedAd.load();
            } else if (!NetworkUtils.bannerAd.loaded()) {
                NetworkUtils.bannerAd.load();
            } else if (!NetworkUtils.interstitialAd.loaded()) {
                NetworkUtils.interstitialAd.load();
            }
            adManager.setAdType(2);
        } else if (adType == 2) {
            if (!NetworkUtils.interstitialAd.loaded()) {
                NetworkUtils.interstitialAd.load();
            } else if (!NetworkUtils.rewardedAd.loaded()) {
                NetworkUtils.rewardedAd.load();
            } else if (!NetworkUtils.bannerAd.loaded()) {
                NetworkUtils.bannerAd.load();
            }
            adManager.setAdType(0);
        }
        // Playback is reset before finish() so nothing keeps playing while the activity closes.
        resetPlayback();
        finish();
    }
}
