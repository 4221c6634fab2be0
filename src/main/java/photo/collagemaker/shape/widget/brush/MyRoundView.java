/*
 * Paints a rounded rectangle covering the whole view in a fill color, then strokes its outline
 * with a border that is colorside when ishasside is set and a fixed gray otherwise. The border
 * width is held in pixels, converted from dp when the view is built and in setSide; each setter
 * triggers a redraw.
 */
package photo.collagemaker.shape.widget.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class MyRoundView extends View {
    private int color = Color.BLACK;
    private int colorside = Color.parseColor("#ff3366");
    private boolean ishasside = false;

    /**
     * Starts in dp. The constructors and setSide convert it to pixels.
     */
    private int side = FotoCollageApplication.borderwidth;
    private Context context;

    public MyRoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyRoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    private void init() {
        side = ScreenInfoUtil.dip2px(context, side);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The filter forces anti-aliasing and bitmap filtering on every paint drawn through this
        // canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The stroke is centered on the rectangle's edge, so half of the border width falls
        // outside the view and is clipped.
        RectF rectF = new RectF(0, 0, this.getWidth(), this.getHeight());
        // Corner radii are 5 pixels, not scaled by density.
        int rx = 5;
        int ry = 5;
        // Both branches fill the same way; only the outline color differs.
        if (ishasside) {
            canvas.drawRoundRect(rectF, rx, ry, paint);
            paint.setColor(colorside);
            paint.setStrokeWidth(side);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rectF, rx, ry, paint);
        } else {
            canvas.drawRoundRect(rectF, rx, ry, paint);
            paint.setColor(0xffababab);
            paint.setStrokeWidth(side);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rectF, rx, ry, paint);
        }
    }

    public void setIshasside(boolean ishasside) {
        this.ishasside = ishasside;
        invalidate();
    }

    /**
     * Also replaces the fill color.
     */
    public void setIshasside(boolean ishasside, int color) {
        this.ishasside = ishasside;
        this.color = color;
        invalidate();
    }

    /**
     * side is given in dp, like the initial value.
     */
    public void setSide(int side, int colorSide) {
        this.side = ScreenInfoUtil.dip2px(context, side);
        this.colorside = colorSide;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

}
