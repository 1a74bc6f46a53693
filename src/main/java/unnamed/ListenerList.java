package unnamed;

/**
 * A list of listeners that are called one by one.
 */
public final class ListenerList {

    /** The call made on each listener of the list. */
    public interface ObserverCallback {
        void dispatch(Object listener);
    }
}
