/*
 * Paints in two passes over one shared Path: a wide blurred stroke in the resource colour, then a
 * narrow white line over it.
 */
package photo.collagemaker.shape.widget.brush.res;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A blurred stroke in the colour of an OuterGlowBrushRes with a thinner white core on top.
 */
public class OuterGlowBrushPath extends BrushPath {

    public OuterGlowBrushPath(BrushRes brushRes) {
        super(brushRes);
    }

    @Override
    public void draw(Canvas canvas) {
        Path path = createPath();
        Paint glow = createStrokePaint(canvas);
        // Example: a 30 px base width gives a 45 px glow with an 18 px blur radius and a 15 px
        // white core.
        float width = glow.getStrokeWidth();
        glow.setColor(((OuterGlowBrushRes) brushRes).getColor());
        glow.setStrokeWidth(width * 1.5f);
        glow.setMaskFilter(new BlurMaskFilter(width * 0.6f, BlurMaskFilter.Blur.NORMAL));
        // The glow is drawn first so that the white core is not covered by it.
        canvas.drawPath(path, glow);
        Paint core = createStrokePaint(canvas);
        core.setColor(Color.WHITE);
        core.setStrokeWidth(width * 0.5f);
        canvas.drawPath(path, core);
    }

    @Override
    protected BrushPath newPath() {
        return new OuterGlowBrushPath(brushRes);
    }
}
