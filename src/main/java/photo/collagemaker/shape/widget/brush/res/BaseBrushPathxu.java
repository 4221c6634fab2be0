package photo.collagemaker.shape.widget.brush.res;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * A dashed stroke in the colour of a BaseBrushResxu. Dash and gap lengths follow the view width
 * the stroke was drawn in.
 */
public class BaseBrushPathxu extends BrushPath {
    private int viewWidth;

    public BaseBrushPathxu(BrushRes brushRes, int viewWidth) {
        super(brushRes);
        this.viewWidth = viewWidth;
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = createStrokePaint(canvas);
        paint.setColor(((BaseBrushResxu) brushRes).getColor());
        float ratio = viewWidth > 0 ? (float) canvas.getWidth() / viewWidth : 1f;
        float dash = paint.getStrokeWidth() * 2f + 4f * ratio;
        paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        canvas.drawPath(createPath(), paint);
    }

    @Override
    protected BrushPath newPath() {
        return new BaseBrushPathxu(brushRes, viewWidth);
    }
}
