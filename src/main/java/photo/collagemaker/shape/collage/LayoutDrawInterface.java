package photo.collagemaker.shape.collage;

import android.graphics.Canvas;

/**
 * Draws one ImageLayout, on screen and into the output bitmap.
 */
public interface LayoutDrawInterface {
    void drawInView(Canvas canvas);

    void drawInBitmap(Canvas canvas, int showWidth, int showHeight, int bitmapWidth, int bitmapHeight);
}
