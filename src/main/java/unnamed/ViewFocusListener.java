package unnamed;

import android.view.View;

/**
 * Marks a view with an amber border while it has focus. The (cornerRadius, color) form styles the
 * focused view itself; the (View) form styles the given container, such as a server button's row.
 */
public final class ViewFocusListener implements View.OnFocusChangeListener {
    public final View target;
    public final int cornerRadius;
    public final int color;
    public final int strokeWidth;
    public final int focusColor;

    /**
     * Focused and unfocused states both use color; the focused form adds a border 3 wide.
     */
    public ViewFocusListener(int cornerRadius, int color) {
        this.target = null;
        this.cornerRadius = cornerRadius;
        this.color = color;
        this.strokeWidth = 3;
        this.focusColor = color;
    }

    /**
     * Radius 360 fully rounds the container, and color 0 leaves it transparent when not focused.
     */
    public ViewFocusListener(View target) {
        this.target = target;
        this.cornerRadius = 360;
        this.color = 0;
        this.strokeWidth = 2;
        this.focusColor = -710235478;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // When a container is given, it is styled instead of the view whose focus changed.
        View styled = target != null ? target : view;
        if (hasFocus) {
            ViewUtils.setBorderedBackground(styled, cornerRadius, strokeWidth, focusColor);
        } else {
            ViewUtils.setRoundedBackground(styled, cornerRadius, color);
        }
    }
}
