/*
 * Helpers for Android views: rounded or bordered GradientDrawable backgrounds, focus and touch
 * click effects, file-extension extraction from a URI string, a brace check for JSON-like text,
 * Glide image loading and short toasts. The static helpers need no instance; loadImage and
 * showToast use the Context passed to the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ViewUtils {

    public final Context context;

    public ViewUtils(Context context) {
        this.context = context;
    }

    public static void setRoundedBackground(View view, int cornerRadius, int backgroundColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(cornerRadius);
        shape.setColor(backgroundColor);
        view.setBackground(shape);
    }

    public static void setBorderedBackground(View view, int cornerRadius, int strokeWidth, int backgroundColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(cornerRadius);
        shape.setColor(backgroundColor);
        // The stroke colour is fixed and does not follow backgroundColor.
        shape.setStroke(strokeWidth, -14838);
        view.setBackground(shape);
    }

    public static void applyClickEffect(View view, int cornerRadius, int color) {
        if (view == null) return;
        // Both listeners get the same radius and colour and replace any focus or touch listener
        // already set on the view.
        view.setOnFocusChangeListener(new ViewFocusListener(cornerRadius, color));
        view.setOnTouchListener(new ViewTouchListener(cornerRadius, color));
    }

    public static String extractExtension(String uri) {
        try
        {
            // If parsing throws, the raw string is kept; a null path makes the later steps throw,
            // and the method returns "".
            uri = Uri.parse(uri).getPath();
        }
        catch (Exception ignored)
        {

        }
        try
        {
            uri = uri.substring(uri.lastIndexOf("/"));
        }
        catch (Exception ignored) { }
        try
        {
            // The greedy first ".+" runs to the last dot, so "/video.mp4" yields "mp4" and
            // "/archive.tar.gz" yields "gz".
            final Pattern pattern =
                    Pattern.compile("/.+\\.(.+)[#\"'?/\\<>\\]\\[\\{\\}]?");
            final Matcher matcher = pattern.matcher(uri);

            if (matcher.find())
            {
                return matcher.group(1);
            }
        }
        catch (Exception ignored) { }
        return "";
    }

    public static boolean isJsonObjectString(String text) {
        // Only whitespace is removed and the outer braces checked, so "{ }" passes and the
        // contents are never validated.
        String compact = text.replaceAll("[\\s]+", "");
        return compact.startsWith("{") && compact.endsWith("}");
    }

    /**
     * http URLs load through Glide. A whole string of digits is a resource ID and an
     * R.drawable.name string names a drawable; any failure is only printed, leaving the view
     * unchanged.
     */
    public void loadImage(final String url, final ImageView view) {
        try {
            if (url.startsWith("http")) {
                Glide.with(context).load(url).centerCrop().dontAnimate()
                    .into(view);
            } else if (Pattern.compile("(\\d+|R\\.drawable\\..*?)")
                    .matcher(url)
                    .matches()) {
                // "R.drawable." is 11 characters, so "R.drawable.logo" looks up "logo" in the
                // app's package; any other matched string is parsed as a numeric resource ID.
                Glide.with(context)
                    .load(url.startsWith("R.drawable.") ? context.getResources().getIdentifier(url.substring(11), "drawable", context.getPackageName()) : Integer.parseInt(url))
                    .centerCrop()
                    .dontAnimate()
                    .into(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object nonNull(Object object) {
        // Each null input gets a new Object, so two null inputs never return equal results.
        return object == null ? new Object() : object;
    }

    public void showToast(final String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

}
