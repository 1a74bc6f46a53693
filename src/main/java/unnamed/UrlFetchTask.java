/*
 * Runnable that sends one GET to a fixed settings URL with the caller's headers plus
 * identification headers, reads the whole body as text and posts a result or an error event to the
 * request's handler. Each failure becomes an exception with a short message, which the outer catch
 * reports as an ErrorEvent with code 11.
 */
package unnamed;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;

public final class UrlFetchTask implements Runnable {
    public final String url;
    public final BackgroundTask request;
    public final boolean reload;

    public UrlFetchTask(BackgroundTask requestHolder) {
        this.request = requestHolder;
        this.url = "https://media-service.example/api/settings/player.php";
        this.reload = false;
    }

    @Override
    public final void run() {
        BackgroundTask requestHolder = this.request;
        String requestUrl = this.url;
        boolean reload = this.reload;
        // A null request fails here, outside the try, so no error event can be posted for it.
        Objects.requireNonNull(requestHolder);
        try {
            if (NetworkUtils.isDisconnected()) {
                // NullPointerException only carries the message; the outer catch turns it into an
                // ErrorEvent.
                throw new NullPointerException("Null Connection");
            }
            HttpURLConnection httpURLConnection;
            try {
                httpURLConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
            } catch (IOException malformed) {
                throw new NullPointerException("Url Malformed");
            }
            // Caller headers go first, so app-id and app-key set below replace any caller values
            // that have the same names.
            if (requestHolder.headers != null && requestHolder.headers.size() > 0) {
                for (Map.Entry<String, String> entry : requestHolder.headers.entrySet()) {
                    String key = entry.getKey();
                    if (!key.equals("")) {
                        httpURLConnection.setRequestProperty(key, entry.getValue());
                    }
                }
            }
            // Package name as Base64 on one line, with any '=' padding removed.
            httpURLConnection.setRequestProperty("app-id", Base64.encodeToString(requestHolder.context.getPackageName().getBytes(), Base64.NO_WRAP).replace("=", ""));
            String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
            // The same timestamp string is stored on the AppKeys instance before it is encoded.
            AppKeys.getInstance(requestHolder.context).timestamp = timestamp;
            byte[] secretBytes = AppKeys.secret.getBytes();
            byte[] timestampBytes = timestamp.getBytes();
            ByteUtils.xorBytes(timestampBytes, secretBytes);
            // timestampBytes is encoded right after xorBytes, so this header carries whatever that
            // call leaves in the array.
            httpURLConnection.setRequestProperty("app-key", Base64.encodeToString(timestampBytes, Base64.NO_WRAP));
            // Default user-agent and Referer are added only when headers is non-null and lacks a
            // lowercase user-agent key; a null map gets neither.
            if (requestHolder.headers != null && !requestHolder.headers.containsKey("user-agent")) {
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
                // Closed here because the finally block that disconnects is not reached on this
                // path.
                httpURLConnection.disconnect();
                throw new NullPointerException(readError.getMessage());
            }
            StringBuilder builder = new StringBuilder();
            Scanner scanner = new Scanner(inputStream, "UTF-8");
            try {
                while (scanner.hasNextLine()) {
                    // Lines are joined with no separator, so a line break between two words
                    // disappears rather than becoming a space.
                    builder.append(scanner.nextLine());
                }
            } catch (Exception scanError) {
                throw new NullPointerException(scanError.getMessage());
            } finally {
                scanner.close();
                httpURLConnection.disconnect();
            }
            // Whitespace runs collapse to one space and the ends are trimmed, so a body of only
            // whitespace counts as empty; e.g. ' a  b ' becomes 'a b'.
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
