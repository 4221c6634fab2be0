package photo.collagemaker.shape.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * String values kept in named SharedPreferences files.
 */
public class PreferencesUtil {

    /** The stored value, or null when the key is absent. */
    public static String get(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void save(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** Writes every entry of the map into the file; other keys stay. */
    public static void save(Context context, String file, HashMap<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
    }

    /** All entries of the file, as a new HashMap. */
    public static Map<String, ?> getAll(Context context, String file) {
        return new HashMap<>(context.getSharedPreferences(file, Context.MODE_PRIVATE).getAll());
    }
}
