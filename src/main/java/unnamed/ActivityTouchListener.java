package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.garsator.player.Activities.wPlayer;

/**
 * Touch listener that picks its behaviour from kind: 1 is wPlayer's WebView.
 */
public final class ActivityTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ActivityTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 1:
                // Touching the page hides the top bar; web_show brings it back.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((wPlayer) this.target).topBar.setVisibility(View.GONE);
                }
                // Not consumed, so the page still gets the touch.
                return false;
            default:
                return false;
        }
    }
}
