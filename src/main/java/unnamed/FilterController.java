package unnamed;

/**
 * Controls a field's filter: tells the state it should be in, and applies a state.
 */
public interface FilterController {

    /** Returns the state the controller should be in now. */
    boolean currentState();

    /** Applies the given state. */
    void applyState(boolean state);
}
