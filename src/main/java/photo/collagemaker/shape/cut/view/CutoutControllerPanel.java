/*
 * ImageView that draws a blue outline and a zoom handle around a quadrilateral given as eight
 * corner coordinates, and reports on each touch-down whether the handle was hit. The owner
 * supplies corners and margins through setPanelAttribute or setPts. onDraw draws the overlay only
 * when ishape is true and corners exist. Drawing sets the handle bounds that isClickScaleButton
 * tests, so a touch before the first such draw is tested against the drawable's initial bounds.
 */
package photo.collagemaker.shape.cut.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

/**
 * <p>贴图控制面板</p>
 */
public class CutoutControllerPanel extends ImageView {


    /**
     * When false, onDraw draws only the image, with no outline or handle.
     */
    private boolean ishape;

    // 四个顶点坐标
    private float[] pts;

    /**
     * Half the side of the zoom handle, 15 dp, so the handle is a 30 dp square centred on the
     * corner at pts[2], pts[3].
     */
    private float offPoint = ScreenInfoUtil.dip2px(getContext(), 15);

    private Drawable scaleButton;

    /**
     * Added to every y coordinate when drawing. marginWidth is added to every x coordinate unless
     * isAccordant is true.
     */
    private float marginHeight;

    private CutoutControllerPanel.OnClickListener listener;

    private float marginWidth;

    /**
     * When true, x coordinates are drawn as given and marginWidth is ignored.
     */
    private boolean isAccordant;
    private boolean isClickButton;

    public CutoutControllerPanel(Context context) {
        this(context, null);
    }

    public CutoutControllerPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutControllerPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleButton = getResources().getDrawable(R.drawable.cms_sticker_zoom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ishape && pts != null) {

            drawScaleButtonBounds(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined. Its hit result is stored and sent to the listener, and
        // every event still goes on to ImageView's own handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //判断是否点击在缩放键上
            if (isClickScaleButton(event)) {
                isClickButton = true;
            } else {
                isClickButton = false;
            }
            if (null != listener) {
                listener.onClick(isClickButton);
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Corner pairs in pts are: 0,1 top-left; 6,7 top-right; 4,5 bottom-left; 2,3 bottom-right. The
     * handle sits on the bottom-right corner. For example, with pts[2]=200, pts[3]=300,
     * marginWidth=10, marginHeight=20, isAccordant false and offPoint 45 px, the handle bounds are
     * (165, 275, 255, 365).
     */
    public void drawScaleButtonBounds(Canvas canvas) {
        // A new Paint is allocated on every draw.
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#4285f4"));
        paint.setStrokeWidth(ScreenInfoUtil.dip2px(getContext(), 2));
        // 左上 -> 右上
        canvas.drawLine(isAccordant ? pts[0] : pts[0] + marginWidth, pts[1] + marginHeight, isAccordant ? pts[6] : pts[6] + marginWidth, pts[7] + marginHeight, paint);
        // 左上-> 左下
        canvas.drawLine(isAccordant ? pts[0] : pts[0] + marginWidth, pts[1] + marginHeight, isAccordant ? pts[4] : pts[4] + marginWidth, pts[5] + marginHeight, paint);
        // 左下 -> 右下
        canvas.drawLine(isAccordant ? pts[4] : pts[4] + marginWidth, pts[5] + marginHeight, isAccordant ? pts[2] : pts[2] + marginWidth, pts[3] + marginHeight, paint);
        // 右上 -> 右下
        canvas.drawLine(isAccordant ? pts[6] : pts[6] + marginWidth, pts[7] + marginHeight, isAccordant ? pts[2] : pts[2] + marginWidth, pts[3] + marginHeight, paint);

        scaleButton.setBounds((int) ((isAccordant ? pts[2] : pts[2] + marginWidth) - offPoint),
                (int) (pts[3] + marginHeight - offPoint), (int) ((isAccordant ? pts[2] : pts[2] + marginWidth) + offPoint),
                (int) (pts[3] + marginHeight + offPoint));
        scaleButton.draw(canvas);
    }


    public boolean ishape() {
        return ishape;
    }

    public void setIshape(boolean ishape) {
        this.ishape = ishape;
        invalidate();

    }


    /**
     * 是否存在对缩放图标点击
     */
    public boolean isClickScaleButton(MotionEvent e) {

        // copyBounds returns a copy, so insetting by -4 grows the hit area by 4 px on each side
        // without moving the drawn handle.
        Rect bounds = scaleButton.copyBounds();
        bounds.inset(-4, -4);
        return bounds.contains((int) e.getX(), (int) e.getY());

    }

    public float getMargin() {
        return marginHeight;
    }

    public void setAccordant(boolean isAccordant) {
        this.isAccordant = isAccordant;
        invalidate();
    }

    /**
     * Keeps the caller's array itself, so later changes the caller makes to that array appear at
     * the next draw.
     */
    public void setPanelAttribute(boolean ishape, float[] pts,
                                  float marginHeight, float marginWidth) {

        this.ishape = ishape;
        this.pts = pts;
        this.marginHeight = marginHeight;
        this.marginWidth = marginWidth;
        requestLayout();
    }

    /**
     * 计算两点间的距离
     */
    private float distance(PointF pt1, PointF pt2) {
        // Euclidean distance; for example, (0,0) and (3,4) give 5.
        float res = 0;
        res = (float) Math.sqrt((pt2.x - pt1.x) * (pt2.x - pt1.x)
                + (pt2.y - pt1.y) * (pt2.y - pt1.y));
        return res;
    }

    /**
     * 计算双指旋转角度
     */
    private float rotate(MotionEvent e) {
        // Uses pointers 0 and 1, so the event needs at least two pointers. The result is the angle
        // of the line between them in degrees, from -180 to 180.
        float delta_x = e.getX(0) - e.getX(1);
        float delta_y = e.getY(0) - e.getY(1);

        double radians = Math.atan2(delta_y, delta_x);

        return (float) Math.toDegrees(radians);

    }

    public void setPts(float[] pts) {
        this.pts = pts;
        invalidate();
    }

    public void setOnClickListener(CutoutControllerPanel.OnClickListener listener) {

        this.listener = listener;

    }

    /**
     * onClick receives true when the touch-down fell inside the enlarged handle bounds.
     */
    public interface OnClickListener {
        /**
         * 当前点击是否在缩放键上
         */
        void onClick(boolean clickButton);
    }


}
