package photo.collagemaker.shape.collage;

import android.graphics.Canvas;

/**
 * Draws one ImageLayout, on screen and into the output bitmap.
 */
public interface LayoutDrawInterface {
    void drawInView(Canvas canvas);

    /**
     * Draws into the output: showWidth x showHeight is the size of the output bitmap,
     * bitmapWidth x bitmapHeight the size of the collage on screen.
     */
    void drawInBitmap(Canvas canvas, int showWidth, int showHeight, int bitmapWidth, int bitmapHeight);
}
