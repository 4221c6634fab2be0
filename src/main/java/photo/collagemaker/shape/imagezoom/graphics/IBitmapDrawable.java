/*
 * Declares a single accessor for drawables that can expose their backing Bitmap.
 */
package photo.collagemaker.shape.imagezoom.graphics;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
	Bitmap getBitmap();
}
