/*
 * A round drag handle that lives in a RelativeLayout and starts invisible. setCentreLocation
 * records a centre point and sizes the view as a square of 18 dp, placed with margins so that it
 * is centred on that point. onDraw paints a white disc and then a smaller disc in the handle
 * colour inside it, which shows as a ring. isTouched tests a touch against the recorded centre and
 * reports hits only while the handle is visible.
 */
package photo.collagemaker.shape.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import photo.collagemaker.shape.utils.ScreenInfoUtil;

/**
 * Small handle shown at the middle of an edge of the selected cell; dragging it moves that edge.
 */
public class PullButtonView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;
    private float centreX;
    private float centreY;

    public PullButtonView(Context context) {
        super(context);
        size = ScreenInfoUtil.dip2px(context, 18);
        paint.setColor(Color.parseColor("#FB5065"));
        setVisibility(INVISIBLE);
    }

    public void setCentreLocation(float x, float y) {
        centreX = x;
        centreY = y;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        // Margins put the square's centre on the point: with x = 100 and size = 54 the left margin
        // is round(100 - 27) = 73.
        lp.leftMargin = Math.round(x - size / 2f);
        lp.topMargin = Math.round(y - size / 2f);
        setLayoutParams(lp);
    }

    /**
     * True when the point is on the visible handle.
     */
    public boolean isTouched(float x, float y) {
        // The tolerance is size on each side, so the touch box is twice the drawn width: a 54 px
        // handle accepts points up to 54 px from its centre, although its drawn radius is 27.
        return getVisibility() == VISIBLE && Math.abs(x - centreX) <= size && Math.abs(y - centreY) <= size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The white ring is a sixth of the size wide: 9 px for a 54 px handle.
        float stroke = size / 6f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawOval(new RectF(0, 0, getWidth(), getHeight()), paint);
        // The fill colour is set again on every draw because the previous step left the paint
        // white.
        paint.setColor(Color.parseColor("#FB5065"));
        canvas.drawOval(new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke), paint);
    }
}
