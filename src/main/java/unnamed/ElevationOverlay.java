package unnamed;

/**
 * Tells whether the theme's elevation overlay is on.
 */
public final class ElevationOverlay {
    public final boolean enabled;

    public ElevationOverlay(boolean enabled) {
        this.enabled = enabled;
    }
}
