package photo.collagemaker.shape.collage;

import android.graphics.Canvas;
import android.graphics.Paint;

import photo.collagemaker.shape.collage.core.ImageLayout;

/**
 * Draws the photo clipped to the largest circle centred in the cell.
 */
public class CircularDrawExecutor extends PathMaskDrawExecutor {

    public CircularDrawExecutor(ImageLayout imageLayout) {
        super(imageLayout);
    }

    @Override
    protected void drawMask(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
    }
}
