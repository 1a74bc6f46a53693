/*
 * Adapts a listener-list observer callback so that each dispatched listener, cast to
 * ActivityListener, gets either a no-argument call or a call carrying the stored owner and
 * argument, chosen by kind.
 */
package unnamed;

public final class CallbackDispatcher implements ListenerList.ObserverCallback {
    public final int kind;
    public final ActivityListener.ListenerOwner callback;
    public final Argument argument;

    public CallbackDispatcher(ActivityListener.ListenerOwner listenerOwner, Argument argument, int kind) {
        this.kind = kind;
        this.callback = listenerOwner;
        this.argument = argument;
    }

    @Override
    public final void dispatch(Object listener) {
        // Kind 0 ignores both callback and argument; any other value passes both on.
        switch (this.kind) {
            case 0:
                ((ActivityListener) listener).onCallback();
                return;
            default:
                ((ActivityListener) listener).onCallbackWithArgument(this.callback, this.argument);
                return;
        }
    }
}
