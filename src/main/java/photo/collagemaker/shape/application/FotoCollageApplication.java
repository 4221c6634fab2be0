package photo.collagemaker.shape.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.okgo.OkGo;

import java.io.IOException;

import photo.collagemaker.shape.lib.GoogleDownloadServer.Firebase;

/**
 * The application: fills the statics the screens read (context, font, density, device memory,
 * version, limits and intent keys) and sets up the libraries.
 */
public class FotoCollageApplication extends Application {

    public static Context context;
    public static Typeface TextFont = Typeface.DEFAULT;
    /** Display density: pixels per dp. */
    public static float dpsize = 1f;
    /** Freestyle takes up to diynum - 1 photos. */
    public static int diynum = 10;
    /** Most photos in a long picture. */
    public static int longpicnum = 20;
    /** Border width in dp. */
    public static int borderwidth = 2;
    public static final int LOLLIPOP = Build.VERSION_CODES.LOLLIPOP;
    public static String versionname = "";
    /** Memory class of the device in MB. */
    public static int Memory = 192;
    public static boolean islargeMemoryDevice = false;

    /** Intent extra keys; isdiy is the same key HomeActivity sends. */
    public static final String isdiy = "isdiy?";
    public static final String isOnepic = "isonepic?";
    public static final String isLongpic = "islongpic?";

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        dpsize = getResources().getDisplayMetrics().density;
        TextFont = Typeface.DEFAULT;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            Memory = am.getMemoryClass();
        }
        islargeMemoryDevice = Memory >= 256;
        try {
            versionname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionname = "";
        }
        countBackgrounds();
        FileDownloader.setup(this);
        OkGo.getInstance().init(this);
        Firebase.setFirebaseAnalytics(FirebaseAnalytics.getInstance(this));
    }

    /** Counts bg_main_N.jpg in each asset folder bground/bg1..bg5. */
    private void countBackgrounds() {
        for (int g = 0; g < SysConfig.bgCounts.length; g++) {
            int count = 0;
            try {
                String[] names = getAssets().list("bground/bg" + (g + 1));
                if (names != null) {
                    for (String name : names) {
                        if (name.startsWith("bg_main_") && name.endsWith(".jpg")) {
                            count++;
                        }
                    }
                }
            } catch (IOException e) {
                count = 0;
            }
            SysConfig.bgCounts[g] = count;
        }
    }

    /** This build is the collage app, not the square one. */
    public static boolean isinquare() {
        return false;
    }

    public static String getIsWhichApp() {
        return "CollageMaker";
    }
}
