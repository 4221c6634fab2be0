/*
 * Draws a two-layer drop shadow for an arbitrary Path. setParameter turns a ZDepthParam into two
 * black paints, taking alpha and an optional blur from the top and bottom shadow settings. onDraw
 * fills the path twice, each time shifted by its own layer's offset. setParameter must run before
 * onDraw, which draws nothing while param is null. Of the bounds, only left and top are used, as a
 * translation for the path.
 */
package photo.collagemaker.shape.widget.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class ShadowPath implements Shadow {
    /**
     * The translation from setParameter's left and top, applied before both shadow layers.
     */
    protected PointF offsetPoint = new PointF();
    protected Path path = new Path();
    /**
     * These ShapeDrawables serve only as holders for their Paint; their shape is never drawn.
     */
    private ShapeDrawable mBottomShadow = new ShapeDrawable(new RectShape());
    private ShapeDrawable mTopShadow = new ShapeDrawable(new RectShape());
    protected ZDepthParam param;

    @Override
    public void setParameter(ZDepthParam param, int left, int top, int right, int bottom) {
        this.param = param;
        offsetPoint.x = left;
        offsetPoint.y = top;
        mTopShadow.getPaint().setColor(Color.argb(this.param.mAlphaTopShadow, 0, 0, 0));
        // BlurMaskFilter needs a radius above zero. A zero or negative blur clears the filter
        // instead, which gives a hard-edged shadow.
        if (0.0f < this.param.mBlurTopShadowPx) {
            mTopShadow.getPaint().setMaskFilter(new BlurMaskFilter(this.param.mBlurTopShadowPx, BlurMaskFilter.Blur.NORMAL));
        } else {
            mTopShadow.getPaint().setMaskFilter(null);
        }

        // BottomShadowDrawable
        mBottomShadow.getPaint().setColor(Color.argb(this.param.mAlphaBottomShadow, 0, 0, 0));
        if (0.0f < this.param.mBlurBottomShadowPx) {
            mBottomShadow.getPaint().setMaskFilter(new BlurMaskFilter(this.param.mBlurBottomShadowPx, BlurMaskFilter.Blur.NORMAL));
        } else {
            mBottomShadow.getPaint().setMaskFilter(null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (param != null) {
            canvas.translate(offsetPoint.x, offsetPoint.y);
            // draw top shadow
            canvas.translate(param.mOffsetYTopShadowPx, param.mOffsetYTopShadowPx);
            canvas.drawPath(path, mTopShadow.getPaint());
            // Each translate is undone right after its draw, so the canvas ends in its starting
            // state without save or restore.
            canvas.translate(-param.mOffsetYTopShadowPx, -param.mOffsetYTopShadowPx);
            // draw bottom shadow
            canvas.translate(param.mOffsetYBottomShadowPx, param.mOffsetYBottomShadowPx);
            canvas.drawPath(path, mBottomShadow.getPaint());
            canvas.translate(-param.mOffsetYBottomShadowPx, -param.mOffsetYBottomShadowPx);
            canvas.translate(-offsetPoint.x, -offsetPoint.y);
        }
    }


    /**
     * Keeps the caller's Path object itself, so later edits to it show up in the next draw.
     */
    public void setPath(Path path) {
        this.path = path;
    }
}
