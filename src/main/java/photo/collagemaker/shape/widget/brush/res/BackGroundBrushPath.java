/*
 * Draws a stroke whose paint carries a repeating bitmap shader, so the brush picture is tiled
 * under the stroke at the resource's alpha. The curve and the round-capped stroke width come from
 * the BrushPath base.
 */
package photo.collagemaker.shape.widget.brush.res;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * A stroke filled with the tiled picture of a BackGroundBrushRes.
 */
public class BackGroundBrushPath extends BrushPath {

    public BackGroundBrushPath(BrushRes brushRes) {
        super(brushRes);
    }

    @Override
    public void draw(Canvas canvas) {
        BackGroundBrushRes res = (BackGroundBrushRes) brushRes;
        Bitmap bitmap = res.getBrushBitmap();
        // With no picture, from an empty name list or an unreadable asset, nothing is drawn.
        if (bitmap == null) {
            return;
        }
        Paint paint = createStrokePaint(canvas);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        // The shader supplies the colours, and this alpha (0–255) fades the whole tiled fill.
        paint.setAlpha(res.getBrushAlpha());
        canvas.drawPath(createPath(), paint);
    }

    @Override
    protected BrushPath newPath() {
        return new BackGroundBrushPath(brushRes);
    }
}
