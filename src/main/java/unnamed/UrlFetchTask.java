package unnamed;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;

public final class UrlFetchTask implements Runnable {
    public final String url;
    public final BackgroundTask request;
    public final boolean reload;

    public UrlFetchTask(BackgroundTask requestHolder) {
        this.request = requestHolder;
        this.url = "https://media-service.example/api/settings/player.php";
        this.reload = false;
    }

    /**
     * Every failure, including a missing connection, is turned into an exception and then posted
     * to the handler as an ErrorEvent with code 11; run never throws to its caller.
     */
    @Override
    public final void run() {
        BackgroundTask requestHolder = this.request;
        String requestUrl = this.url;
        boolean reload = this.reload;
        Objects.requireNonNull(requestHolder);
        try {
            if (NetworkUtils.isDisconnected()) {
                throw new NullPointerException("Null Connection");
            }
            HttpURLConnection httpURLConnection;
            try {
                httpURLConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
            } catch (IOException malformed) {
                throw new NullPointerException("Url Malformed");
            }
            HashMap hashMap = requestHolder.headers;
            if (hashMap != null && hashMap.size() > 0) {
                for (Map.Entry entry : (Set<Map.Entry>) requestHolder.headers.entrySet()) {
                    String key = (String) entry.getKey();
                    // Headers with an empty name are skipped.
                    if (!key.equals("")) {
                        httpURLConnection.setRequestProperty(key, (String) entry.getValue());
                    }
                }
            }
            // Package name as Base64 with flag 2, which is NO_WRAP, and any '=' padding removed.
            httpURLConnection.setRequestProperty("app-id", Base64.encodeToString(requestHolder.context.getPackageName().getBytes(), 2).replace("=", ""));
            String valueOf = String.valueOf(Calendar.getInstance().getTimeInMillis());
            // Stores the timestamp in AppKeys, so the value sent in app-key can be matched with it
            // later.
            AppKeys.getInstance(requestHolder.context).timestamp = valueOf;
            byte[] bytes = AppKeys.secret.getBytes();
            byte[] timestampBytes = valueOf.getBytes();
            // The timestamp bytes are changed in place before being Base64 encoded as app-key.
            ByteUtils.xorBytes(timestampBytes, bytes);
            httpURLConnection.setRequestProperty("app-key", Base64.encodeToString(timestampBytes, 2));
            HashMap hashMap2 = requestHolder.headers;
            // The default user-agent and Referer are only set when headers is non-null and has no
            // lowercase "user-agent" key; a null header map gets neither.
            if (hashMap2 != null && !hashMap2.containsKey("user-agent")) {
                httpURLConnection.setRequestProperty("user-agent", "SAMPLE_MOVIES_API V1.0, Android");
                httpURLConnection.setRequestProperty("Referer", "https://app-blog.example");
            }
            httpURLConnection.setRequestMethod("GET");
            // A server that stops answering fails the read after the same 30 s as the connect.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            try {
                httpURLConnection.connect();
            } catch (IOException connectError) {
                throw new NullPointerException("Connection Error");
            }
            InputStream inputStream;
            try {
                inputStream = httpURLConnection.getInputStream();
            } catch (IOException readError) {
                httpURLConnection.disconnect();
                throw new NullPointerException(readError.getMessage());
            }
            StringBuilder builder = new StringBuilder();
            Scanner scanner = new Scanner(inputStream, "UTF-8");
            try {
                while (scanner.hasNextLine()) {
                    // Lines are joined with no separator, so line breaks in the body are dropped.
                    builder.append(scanner.nextLine());
                }
            } catch (Exception scanError) {
                throw new NullPointerException(scanError.getMessage());
            } finally {
                scanner.close();
                httpURLConnection.disconnect();
            }
            // Runs of whitespace collapse to one space; a body that is blank after trimming is
            // reported as "No Data".
            String body = builder.toString().replaceAll("\\s+", " ").trim();
            if (body.equals("")) {
                requestHolder.handler.post(new ErrorEvent(requestHolder, "No Data", 11));
            } else {
                requestHolder.handler.post(new ResultEvent(requestHolder, body, reload));
            }
        } catch (Exception error) {
            String message = error.getMessage();
            requestHolder.handler.post(new ErrorEvent(requestHolder, message, 11));
        }
    }
}
