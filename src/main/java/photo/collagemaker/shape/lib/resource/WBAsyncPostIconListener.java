/*
 * Receives an icon bitmap; WBRes.getAsyncIconBitmap passes it one, which may be null.
 */
package photo.collagemaker.shape.lib.resource;

import android.graphics.Bitmap;

public interface WBAsyncPostIconListener {
    void postIcon(Bitmap bitmap);
}
