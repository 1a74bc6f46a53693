package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives a touched view the same mark as focus while the finger is down. The touch is not
 * consumed, so clicks still fire.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public final ViewFocusListener mark;

    public ViewTouchListener(int cornerRadius, int color) {
        this.mark = new ViewFocusListener(cornerRadius, color);
    }

    public ViewTouchListener(View target) {
        this.mark = new ViewFocusListener(target);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The action is masked, so pointer index bits are ignored and a second finger's events
        // match neither branch.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mark.onFocusChange(view, true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // CANCEL is handled too, so a gesture taken over by a scroll still clears the mark.
            mark.onFocusChange(view, false);
        }
        return false;
    }
}
