package photo.collagemaker.shape.lib.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap loading and simple transforms shared by the whole app.
 */
public class BitmapUtil {

    public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
        return getImageFromAssetsFile(res, fileName, 1);
    }

    /**
     * Decodes an asset at the given sample size; null when it is missing or cannot be decoded.
     */
    public static Bitmap getImageFromAssetsFile(Resources res, String fileName, int sampleSize) {
        if (res == null || fileName == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize < 1 ? 1 : sampleSize;
        InputStream is = null;
        try {
            is = res.getAssets().open(fileName);
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static Bitmap getImageFromResourceFile(Resources res, int resId) {
        try {
            return BitmapFactory.decodeResource(res, resId);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Detaches the view's image so it can be freed. The bitmap itself is not recycled here: it
     * may be shared with the resource cache, a pool or another view.
     */
    public static void RecycleImageView(ImageView view) {
        if (view != null) {
            view.setImageDrawable(null);
        }
    }

    /**
     * Mirrors left to right; the source is recycled when asked.
     */
    public static Bitmap FlipHorizontal(Bitmap src, boolean recycleSrc) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return transform(src, matrix, recycleSrc);
    }

    /**
     * Mirrors top to bottom; the source is recycled when asked.
     */
    public static Bitmap FlipVertical(Bitmap src, boolean recycleSrc) {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        return transform(src, matrix, recycleSrc);
    }

    /**
     * A copy scaled by the factor on both sides (at least 1 px).
     */
    public static Bitmap scaleBitmap(Bitmap src, float scale) {
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    private static Bitmap transform(Bitmap src, Matrix matrix, boolean recycleSrc) {
        if (src == null || src.isRecycled()) {
            return src;
        }
        Bitmap result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (recycleSrc && result != src) {
            src.recycle();
        }
        return result;
    }
}
