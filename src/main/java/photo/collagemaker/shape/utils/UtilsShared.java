/*
 * Reads and writes typed app settings in one private SharedPreferences file, keyed by the enum
 * name of each SettingField. Each setter commits its single value synchronously.
 */
package photo.collagemaker.shape.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, one preference key per SettingField.
 */
public class UtilsShared {

    /**
     * Stored values are found by this file name together with the constant names, so renaming
     * either loses access to what was saved before.
     */
    private static final String FILE = "collage_settings";

    /**
     * The constant names are the stored keys; the getters return defValue when a key is absent.
     */
    public enum SettingField {
        ISBUY_AD, ISSHOWDIY, ISUPDATE_DIYSTIKCER, OUTSIZE, OUTSIZE_INT
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, SettingField field, boolean defValue) {
        return prefs(context).getBoolean(field.name(), defValue);
    }

    public static void setBoolean(Context context, SettingField field, boolean value) {
        // commit writes to disk on the calling thread and waits until the write is done.
        prefs(context).edit().putBoolean(field.name(), value).commit();
    }

    public static String getString(Context context, SettingField field, String defValue) {
        return prefs(context).getString(field.name(), defValue);
    }

    public static void setString(Context context, SettingField field, String value) {
        prefs(context).edit().putString(field.name(), value).commit();
    }

    public static void setInt(Context context, SettingField field, int value) {
        prefs(context).edit().putInt(field.name(), value).commit();
    }
}
