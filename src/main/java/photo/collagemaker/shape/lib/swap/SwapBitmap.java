package photo.collagemaker.shape.lib.swap;

import android.graphics.Bitmap;

/**
 * Hands the result image from an editor to the share screen.
 */
public class SwapBitmap {
    public static Bitmap swapIn;
}
