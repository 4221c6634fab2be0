package photo.collagemaker.shape.application;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Device-dependent sizes: the decode size of photos and the small-screen switch, the chosen
 * output size, and the number of background images in each asset group bground/bg1..bg5.
 */
public class SysConfig {

    /** Output size levels held in EXPORT_SIZE. */
    public static final int MINI = 0;
    public static final int MIDDLE = 1;
    public static final int LARGE = 2;
    public static int EXPORT_SIZE = MIDDLE;

    /** Output size choices as stored in the OUTSIZE setting, and their sizes in pixels. */
    public static final String MIX = "mix";
    public static final String MAX = "max";
    public static final String AUTO = "auto";
    public static final int MIX_SIZE = 720;
    public static final int MAX_SIZE = 1600;
    /** 0: the size follows the device (see getImageQuality). */
    public static final int AUTO_SIZE = 0;

    /** Images per background group; FotoCollageApplication counts them in the assets. */
    public static int[] bgCounts = new int[5];

    /** Longest side, in pixels, that a photo is decoded at for the chosen EXPORT_SIZE. */
    public static int getImageQuality() {
        if (EXPORT_SIZE == MINI) {
            return MIX_SIZE;
        } else if (EXPORT_SIZE == LARGE) {
            return MAX_SIZE;
        }
        if (isMinScreen()) {
            return MIX_SIZE;
        }
        return FotoCollageApplication.islargeMemoryDevice ? 1280 : 960;
    }

    /** A screen shorter than 600 dp. */
    public static boolean isMinScreen() {
        DisplayMetrics dm = FotoCollageApplication.context != null
                ? FotoCollageApplication.context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        return dm.heightPixels / dm.density < 600;
    }
}
