package photo.collagemaker.shape.lib.bitmap;

import android.graphics.Bitmap;

/**
 * Receives a decoded photo on the main thread (null when it could not be read).
 */
public interface OnBitmapCropListener {
    void onBitmapCropFinish(Bitmap bitmap);
}
