package unnamed;

import android.view.View;
import android.view.WindowManager;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds a running player while it plays in the floating overlay, until ePlayer opened with
 * fromSender takes it back.
 */
public final class SenderState {
    public static SenderState instance;

    public WindowManager windowManager;
    public View overlayView;
    public ExoPlayer player;
    public String[] headers;
    public DefaultTrackSelector trackSelector;
    public TrackSelectionParameters trackParams;
    public ArrayList<HashMap<String, Object>> servers;
    /**
     * -1 means no server chosen; clear sets it back.
     */
    public int index = -1;

    /**
     * One holder per process, shared by the overlay and the ePlayer that takes the player back.
     */
    public static synchronized SenderState getInstance() {
        if (instance == null) instance = new SenderState();
        return instance;
    }

    /**
     * Only the references are dropped; the list and array stay untouched because the adopting
     * ePlayer keeps using them.
     */
    public void clear() {
        // The player is not released here, only forgotten.
        player = null;
        headers = null;
        trackSelector = null;
        trackParams = null;
        servers = null;
        index = -1;
    }
}
