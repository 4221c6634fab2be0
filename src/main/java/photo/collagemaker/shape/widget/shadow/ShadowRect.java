/*
 * Draws one shape twice as a shadow. setParameter copies a ZDepthParam into the bounds and two
 * black paints, using the param's alphas and a blur mask when the radius is positive. onDraw then
 * shifts the canvas down by each layer's offset and calls drawShape, which subclasses override to
 * change the shape. Until setParameter has been called, param is null and nothing is drawn.
 */
package photo.collagemaker.shape.widget.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Rounded-rectangle drop shadow: a top and a bottom layer, each blurred and moved down by its
 * offset.
 */
public class ShadowRect implements Shadow {
    protected RectF rect = new RectF();
    protected Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ZDepthParam param;
    /**
     * roundSize is the corner radius in pixels; the default 0 draws square corners.
     */
    private float roundSize = 0;

    public void setRoundSize(float roundSize) {
        this.roundSize = roundSize;
    }

    @Override
    public void setParameter(ZDepthParam param, int left, int top, int right, int bottom) {
        this.param = param;
        rect.set(left, top, right, bottom);
        topPaint.setColor(Color.argb(param.mAlphaTopShadow, 0, 0, 0));
        // A blur radius of zero or less leaves the paint without a mask, so that layer has a hard
        // edge.
        topPaint.setMaskFilter(param.mBlurTopShadowPx > 0 ? new BlurMaskFilter(param.mBlurTopShadowPx, BlurMaskFilter.Blur.NORMAL) : null);
        bottomPaint.setColor(Color.argb(param.mAlphaBottomShadow, 0, 0, 0));
        bottomPaint.setMaskFilter(param.mBlurBottomShadowPx > 0 ? new BlurMaskFilter(param.mBlurBottomShadowPx, BlurMaskFilter.Blur.NORMAL) : null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (param == null) {
            return;
        }
        // Save and restore around each layer keep the two offsets from adding up. The bottom layer
        // is drawn after, and so over, the top one.
        canvas.save();
        canvas.translate(0, param.mOffsetYTopShadowPx);
        drawShape(canvas, topPaint);
        canvas.restore();
        canvas.save();
        canvas.translate(0, param.mOffsetYBottomShadowPx);
        drawShape(canvas, bottomPaint);
        canvas.restore();
    }

    protected void drawShape(Canvas canvas, Paint paint) {
        canvas.drawRoundRect(rect, roundSize, roundSize, paint);
    }
}
