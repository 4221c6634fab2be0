/*
 * Erases along the stroke: the CLEAR transfer mode zeroes every pixel that the round-capped stroke
 * covers.
 */
package photo.collagemaker.shape.widget.brush.res;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * The eraser: clears the pixels under the stroke.
 */
public class ClearBrushPath extends BrushPath {

    /**
     * No resource is needed, since draw only uses the shared stroke paint and path.
     */
    public ClearBrushPath() {
        super(null);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = createStrokePaint(canvas);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(createPath(), paint);
    }

    @Override
    protected BrushPath newPath() {
        return new ClearBrushPath();
    }
}
