package photo.collagemaker.shape.widget.brush.res;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stamps the image of the brush along the stroke, one stroke width apart.
 */
public class PicBrushPath extends BrushPath {

    public PicBrushPath(BrushRes brushRes) {
        super(brushRes);
    }

    @Override
    public void draw(Canvas canvas) {
        float size = getStrokeWidth(canvas) * 2;
        stampAlong(canvas, brushRes.getLocalImageBitmap(), size, size, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    @Override
    protected BrushPath newPath() {
        return new PicBrushPath(brushRes);
    }
}
