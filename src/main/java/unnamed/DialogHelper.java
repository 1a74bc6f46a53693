package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.garsator.player.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;

import java.util.ArrayList;

/**
 * The player's dialogs.
 */
public final class DialogHelper {
    public final Activity activity;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lists the video, audio and text track types the player has; the chosen type opens
     * ExoPlayer's track selection dialog, which applies the choice to the player's track
     * selection parameters.
     */
    public void showTrackSelection(final Player player) {
        int[] trackTypes = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};
        int[] titles = {R.string.exo_track_selection_title_video, R.string.exo_track_selection_title_audio, R.string.exo_track_selection_title_text};
        final ArrayList<Integer> types = new ArrayList<>();
        final ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < trackTypes.length; i++) {
            if (player.getCurrentTracks().containsType(trackTypes[i])) {
                types.add(trackTypes[i]);
                names.add(activity.getString(titles[i]));
            }
        }
        if (types.isEmpty()) return;
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[0]), (dialog, which) ->
                        new TrackSelectionDialogBuilder(activity, names.get(which), player, types.get(which)).build().show())
                .show();
    }
}
