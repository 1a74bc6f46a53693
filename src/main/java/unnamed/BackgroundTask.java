package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * One settings request: what UrlFetchTask needs to send it and where its answer goes.
 */
public final class BackgroundTask {
    public Context context;
    public Handler handler;
    public HashMap<String, String> headers;
    public TaskCallback callback;

    public void setup(Activity activity, Handler handler, TaskCallback callback) {
        this.context = activity;
        this.handler = handler;
        this.callback = callback;
        // Empty rather than null, so the default user-agent and Referer are sent.
        this.headers = new HashMap<>();
    }

    /**
     * Called on the UI thread, so the request runs on a thread of its own.
     */
    public void run() {
        new Thread(new UrlFetchTask(this)).start();
    }
}
