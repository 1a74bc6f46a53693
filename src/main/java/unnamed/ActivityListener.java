package unnamed;

/**
 * Listener with a callback without arguments and one with an owner and an argument.
 */
public interface ActivityListener {

    void onCallback();

    void onCallbackWithArgument(ListenerOwner owner, Argument argument);

    /** The owner a callback is made for. */
    interface ListenerOwner {
    }
}
