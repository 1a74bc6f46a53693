package unnamed;

/**
 * An object that can be put back in its first state.
 */
public interface Resettable {
    /**
     * After reset, the object may be reused as if newly made.
     */
    void reset();
}
