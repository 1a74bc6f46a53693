package unnamed;

/**
 * Hands a failed settings request to the request's callback on the handler's thread.
 */
public final class ErrorEvent implements Runnable {
    public final BackgroundTask request;
    public final String message;
    public final int code;

    public ErrorEvent(BackgroundTask request, String message, int code) {
        this.request = request;
        this.message = message;
        this.code = code;
    }

    @Override
    public final void run() {
        request.callback.onError(message);
    }
}
