package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Stores the settings document for the activity that asked for it: kind 7 Main, 8 ePlayer,
 * 9 wPlayer. Each top-level value is kept under its own key and by its own type.
 */
public final class TaskCallback {
    public final Object target;
    public final int kind;

    public TaskCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void onResult(String body) {
        // A body that is not a JSON object is dropped without calling onError.
        if (!ViewUtils.isJsonObjectString(body)) return;
        // target must be a Context; the cast is outside the try.
        SharedPreferences.Editor editor = new AppPreferences((Context) target).preferences.edit();
        try {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                // Nested objects, arrays and JSON null are skipped.
                if (!entry.getValue().isJsonPrimitive()) continue;
                JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
                // Numbers are stored as int, dropping any fraction: 2.9 is stored as 2.
                if (value.isBoolean()) editor.putBoolean(entry.getKey(), value.getAsBoolean());
                else if (value.isNumber()) editor.putInt(entry.getKey(), value.getAsInt());
                else editor.putString(entry.getKey(), value.getAsString());
            }
        } catch (Exception e) {
            // A malformed document stores nothing.
            onError(e.getMessage());
            return;
        }
        editor.apply();
    }

    public void onError(String message) {
        Log.d("Settings", kind + ": " + message);
    }
}
