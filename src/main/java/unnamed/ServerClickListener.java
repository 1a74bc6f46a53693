package unnamed;

import android.view.View;
import android.widget.TextView;

import com.garsator.player.Activities.ePlayer;

/**
 * A server button's click: ePlayer switches to the server the button's tag names.
 */
public final class ServerClickListener implements View.OnClickListener {
    public final ePlayer activity;
    public final TextView button;

    public ServerClickListener(ePlayer activity, TextView button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // The button given at creation is passed, not the clicked view, so the two can differ.
        activity.selectServer(button);
    }
}
