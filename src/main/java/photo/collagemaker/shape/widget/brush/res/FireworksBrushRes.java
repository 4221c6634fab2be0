package photo.collagemaker.shape.widget.brush.res;

import android.graphics.Bitmap;

/**
 * Brush that scatters copies of one image around the stroke.
 */
public class FireworksBrushRes extends BrushRes {
    private transient Bitmap bitmap;

    public void loadBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = getLocalImageBitmap();
        }
    }

    public Bitmap getBitmap() {
        loadBitmap();
        return bitmap;
    }
}
