package unnamed;

/**
 * Hands a settings answer to the request's callback on the handler's thread.
 */
public final class ResultEvent implements Runnable {
    public final BackgroundTask request;
    public final String body;
    public final boolean reload;

    public ResultEvent(BackgroundTask request, String body, boolean reload) {
        this.request = request;
        this.body = body;
        this.reload = reload;
    }

    @Override
    public final void run() {
        // Runs on the thread of the handler this is posted to; the body is handed on unchanged.
        request.callback.onResult(body);
    }
}
