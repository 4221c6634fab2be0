package photo.collagemaker.shape.widget.shadow;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Oval drop shadow for circular cells.
 */
public class ShadowOval extends ShadowRect {
    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        canvas.drawOval(rect, paint);
    }
}
