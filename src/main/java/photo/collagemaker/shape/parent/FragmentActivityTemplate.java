package photo.collagemaker.shape.parent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.Locale;

/**
 * Base of the app's screens: applies the language chosen in the app, and shows a busy dialog
 * while work runs (showProcessDialog / dismissProcessDialog, callable from any thread).
 */
public class FragmentActivityTemplate extends FragmentActivity {

    /** Language keys: language code followed by country code. */
    public static final String envalue = "en";
    public static final String cnvalue = "zhCN";
    public static final String cn2value = "zhTW";
    public static final String esvalue = "es";
    public static final String brvalue = "ptBR";
    public static final String frvalue = "fr";
    public static final String devalue = "de";
    public static final String javalue = "ja";
    public static final String itvalue = "it";
    public static final String arvalue = "ar";
    public static final String kovalue = "ko";
    public static final String invalue = "in";
    public static final String tuvalue = "tr";
    public static final String ruvalue = "ru";

    private static final String LANGUAGE_FILE = "language";
    private static final String LANGUAGE_KEY = "language";

    /** The system locale. */
    public static Locale localeinfo = Locale.getDefault();
    /** The current language key: the stored choice, else the system locale's. */
    public static String info = localeinfo.getLanguage() + localeinfo.getCountry();

    private ProgressDialog processDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyLocale(this);
        super.onCreate(savedInstanceState);
    }

    /** Stores the language key s as the app's language; true when it was written. */
    public static boolean setsplocalinfo(Context context, String s) {
        boolean done = context.getSharedPreferences(LANGUAGE_FILE, Context.MODE_PRIVATE).edit()
                .putString(LANGUAGE_KEY, s).commit();
        if (done) {
            info = s;
        }
        return done;
    }

    /** Puts the stored language, if any, on the resources of the context. */
    private static void applyLocale(Context context) {
        String s = context.getSharedPreferences(LANGUAGE_FILE, Context.MODE_PRIVATE).getString(LANGUAGE_KEY, null);
        if (s == null || s.length() < 2) {
            return;
        }
        info = s;
        Locale locale = new Locale(s.substring(0, 2), s.substring(2));
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public void showProcessDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (processDialog == null) {
                    processDialog = new ProgressDialog(FragmentActivityTemplate.this);
                    processDialog.setIndeterminate(true);
                    processDialog.setCancelable(false);
                }
                if (!processDialog.isShowing()) {
                    processDialog.show();
                }
            }
        });
    }

    public void dismissProcessDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (processDialog != null && processDialog.isShowing()) {
                    try {
                        processDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        // the window is already gone with the activity
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
        super.onDestroy();
    }
}
