package unnamed;

import android.view.View;

import com.garsator.player.Activities.wPlayer;

/**
 * Click listener that picks its behaviour from kind: 3 is wPlayer's back button.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActivityClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3:
                // Closes the web player as the system back key does.
                ((wPlayer) this.target).onBackPressed();
                return;
            default:
                return;
        }
    }
}
