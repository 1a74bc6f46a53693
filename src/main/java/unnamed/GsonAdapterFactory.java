package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Supplies Gson type adapters for the types it is asked about.
 */
public interface GsonAdapterFactory {

    /**
     * Returns an adapter for {@code type}.
     *
     * @param gson the current Gson
     * @param type the type for which an adapter is needed
     */
    <T> TypeAdapter<T> createAdapter(Gson gson, TypeToken<T> type);

}
