package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;

public final class PlayerUtils {

    /**
     * True when the player's current tracks hold a video, audio or text group, the ones the track
     * selection dialog can offer.
     */
    public static boolean hasPlayableMedia(Player player) {
        // Only group types count, not whether a track is supported or selected. No groups at all
        // gives false.
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            int type = group.getType();
            if (type == C.TRACK_TYPE_VIDEO || type == C.TRACK_TYPE_AUDIO || type == C.TRACK_TYPE_TEXT) {
                return true;
            }
        }
        return false;
    }
}
