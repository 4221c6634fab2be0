/*
 * Draws a plain round-capped stroke in the resource colour, with its width derived from the canvas
 * width.
 */
package photo.collagemaker.shape.widget.brush.res;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A solid stroke in the colour of a BaseBrushRes.
 */
public class BaseBrushPath extends BrushPath {

    public BaseBrushPath(BrushRes brushRes) {
        super(brushRes);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = createStrokePaint(canvas);
        // The cast requires a BaseBrushRes; any other resource throws ClassCastException here.
        paint.setColor(((BaseBrushRes) brushRes).getColor());
        canvas.drawPath(createPath(), paint);
    }

    @Override
    protected BrushPath newPath() {
        return new BaseBrushPath(brushRes);
    }
}
