package photo.collagemaker.shape.lib.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Crops and downsizes bitmaps.
 */
public class BitmapCrop {

    /**
     * A new w x h bitmap showing the centre of the source, scaled to fill it. The source is kept.
     */
    public static Bitmap cropCenterScaleBitmap(Bitmap src, int w, int h) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        int sw = src.getWidth();
        int sh = src.getHeight();
        Rect from;
        if ((long) sw * h > (long) sh * w) {
            int cw = Math.max(1, Math.round(sh * (float) w / h));
            from = new Rect((sw - cw) / 2, 0, (sw - cw) / 2 + cw, sh);
        } else {
            int ch = Math.max(1, Math.round(sw * (float) h / w));
            from = new Rect(0, (sh - ch) / 2, sw, (sh - ch) / 2 + ch);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, from, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Rotates the source by the given degrees (none when 0 or less) and scales it down so that
     * neither side exceeds maxSize. The source is recycled when a new bitmap replaces it.
     */
    public static Bitmap realCropFromBitmap(Bitmap src, int rotate, int maxSize) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        Matrix matrix = new Matrix();
        int longSide = Math.max(src.getWidth(), src.getHeight());
        if (maxSize > 0 && longSide > maxSize) {
            float scale = maxSize / (float) longSide;
            matrix.postScale(scale, scale);
        }
        if (rotate > 0) {
            matrix.postRotate(rotate);
        }
        if (matrix.isIdentity()) {
            return src;
        }
        Bitmap result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (result != src) {
            src.recycle();
        }
        return result;
    }
}
