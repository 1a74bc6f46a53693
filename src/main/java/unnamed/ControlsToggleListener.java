package unnamed;

import android.view.View;

import com.garsator.player.Activities.ePlayer;

/**
 * Click listener that picks its behaviour from kind: 2 is ePlayer's show-controls button.
 */
public final class ControlsToggleListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ControlsToggleListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2:
                ePlayer activity = (ePlayer) this.target;
                // Shows the controller when hidden and hides it when shown.
                if (activity.playerView.isControllerVisible()) {
                    activity.playerView.hideController();
                } else {
                    activity.playerView.showController();
                }
                return;
            default:
                return;
        }
    }
}
