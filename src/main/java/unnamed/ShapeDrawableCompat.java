package unnamed;

import android.graphics.drawable.ShapeDrawable;

/**
 * Shape drawable whose compat shadow follows the elevation kept in its state.
 */
public class ShapeDrawableCompat extends ShapeDrawable {
    public final State state;

    public ShapeDrawableCompat() {
        this.state = new State();
    }

    /** Resizes the compat shadow for the elevation in the state and redraws. */
    public void updateElevation() {
        float z = state.parentElevation;
        // E.g. elevation 4 gives radius 3 and offset 1; elevation 1 rounds both up to 1.
        int shadowRadius = (int) Math.ceil(z * 0.75f);
        // The offset is vertical only, so the shadow falls straight down.
        int shadowOffset = (int) Math.ceil(z * 0.25f);
        // A radius of 0 removes the shadow.
        getPaint().setShadowLayer(shadowRadius, 0, shadowOffset, 0x44000000);
        invalidateSelf();
    }

    /** The drawable's state. */
    public static final class State {
        public ElevationOverlay overlay;
        public float parentElevation;
    }
}
