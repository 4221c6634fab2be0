/*
 * Draws a bitmap through a matrix that is fitted to the view on the first draw and then moved and
 * scaled by two-finger gestures. onDraw builds baseMatrix once (centred, 90% of fit), keeps a copy
 * in initMatrix, and draws with baseMatrix in DIY mode or with initMatrix otherwise. Two-pointer
 * ACTION_MOVE events turn midpoint movement and spacing change into postTranslate and postScale
 * calls about the current finger centre. Those calls also record their last argument in the out_
 * fields so a subclass can replay them when it draws. Gesture state is cleared on every up event
 * and on any move that is not a DIY two-finger move.
 */
package photo.collagemaker.shape.widget.stickers.diy_sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import photo.collagemaker.shape.cut.view.CutoutView;

public class BaseMatrixImageView extends AppCompatImageView {
    private Matrix baseMatrix;
    public CutoutView cutoutView;
    private float[] defaultMatrix = new float[9];
    private Matrix initMatrix = new Matrix();
    private Boolean isDiy = true;
    public boolean isTouchMove = false;
    private PointF mCenter;
    private PointF mCurrentPoint;
    Bitmap mbitmap;
    float[] maxPoints = new float[4];
    private Paint mpaint = new Paint();
    private PointF mOldCenter;
    private PointF mOldCurrentPoint;
    public Boolean needInit = true;
    private float[] newmaxPoints = new float[4];
    private MotionEvent onTouchEvent;
    private float oldDist = 0f;
    private float oldRotation = 0f;

    public float out_degree = 0f;
    public float out_deltaX = 0f;
    public float out_deltaY = 0f;
    public float out_scale = 0f;

    public BaseMatrixImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mbitmap != null) {
            if (this.baseMatrix == null) {
                this.baseMatrix = new Matrix();
                // Centres the bitmap using integer division, e.g. view 1000x800 with bitmap
                // 500x400 gives a translation of (250, 200).
                this.baseMatrix.postTranslate(getWidth() / 2 - this.mbitmap.getWidth() / 2, getHeight() / 2 - this.mbitmap.getHeight() / 2);
                // The smaller of the two view-to-bitmap ratios fits the whole bitmap, then 0.9
                // leaves a margin; in the example both ratios are 2, so the scale is 1.8 about the
                // view centre.
                float f1 = (float) getWidth() / this.mbitmap.getWidth();
                float f2 = (float) getHeight() / this.mbitmap.getHeight();
                if (f1 > f2) {
                    f1 = f2;
                }
                f1 *= 0.9f;
                this.baseMatrix.postScale(f1, f1, getWidth() / 2, getHeight() / 2);
                // The fitted matrix is saved before any gesture changes baseMatrix; non-DIY
                // drawing uses this copy.
                this.initMatrix.set(this.baseMatrix);
            }
            if (this.isDiy) {
                if (this.mbitmap != null && !this.mbitmap.isRecycled()) {
                    // Maps the bitmap's (0,0) and (width,height) corners into view coordinates for
                    // getNewmaxPoints.
                    this.baseMatrix.mapPoints(this.newmaxPoints, this.maxPoints);
                    canvas.drawBitmap(this.mbitmap, this.baseMatrix, this.mpaint);
                }

            } else if (this.mbitmap != null && !this.mbitmap.isRecycled()) {
                canvas.drawBitmap(this.mbitmap, this.initMatrix, this.mpaint);
            }
            // Because concat comes after the bitmap is drawn, only later drawing in this pass is
            // transformed by baseMatrix, including a subclass drawing after super.onDraw.
            canvas.concat(this.baseMatrix);
            canvas.save();
        }
    }

    public float[] getNewmaxPoints() {
        return this.newmaxPoints;
    }

    /**
     * Copies baseMatrix into defaultMatrix, so onDraw must already have run with a bitmap set.
     */
    public void getValues() {
        this.baseMatrix.getValues(this.defaultMatrix);
    }

    public Matrix getBaseMatrix() {
        return this.baseMatrix;
    }

    /**
     * Only requests a redraw; onDraw rebuilds baseMatrix only while it is null, so the current
     * transform stays.
     */
    public void resetbaseMatrix() {
        invalidate();
    }

    public void setIsDiy(Boolean isDiy) {
        this.isDiy = isDiy;
        invalidate();
    }

    /**
     * Null is ignored. baseMatrix is not reset, so a replacement bitmap keeps the existing fit and
     * gesture transform.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.mbitmap = bitmap;
            this.maxPoints[0] = 0f;
            this.maxPoints[1] = 0f;
            this.maxPoints[2] = bitmap.getWidth();
            this.maxPoints[3] = bitmap.getHeight();
            this.needInit = Boolean.valueOf(true);
            invalidate();
        }
    }

    public Bitmap getMbitmap() {
        return this.mbitmap;
    }


    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index, so a second finger lifting also matches
        // ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.mCurrentPoint = new PointF(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                actionup_clear();
                return true;
            case MotionEvent.ACTION_MOVE:
                this.mCurrentPoint = new PointF(event.getX(), event.getY());
                // Other moves break out and reach actionup_clear, so a one-finger move resets the
                // gesture and the next two-finger move starts fresh.
                if (event.getPointerCount() == 2 && this.isDiy && this.baseMatrix != null) {
                    getDoubleCenter(event);
                    // The first two-finger move only records the centre; translation starts on the
                    // next move.
                    if (this.mOldCenter != null) {
                        postTranslate(this.mCenter.x - this.mOldCenter.x, this.mCenter.y - this.mOldCenter.y);
                    }
                    this.mOldCenter = this.mCenter;
                    float f = getDoubleSpacing(event);
                    // Zero means there is no previous spacing. Fingers 200 px apart, then 250 px,
                    // scale by 1.25 about the current centre.
                    if (this.oldDist != 0f) {
                        postScale(f / this.oldDist);
                    }
                    this.oldDist = f;
                    return true;
                }
                break;
            default:
                return true;
        }
        actionup_clear();
        return true;
    }

    private void actionup_clear() {
        this.mOldCurrentPoint = null;
        this.mOldCenter = null;
        this.oldDist = 0f;
        this.oldRotation = 0f;
    }

    /**
     * Pivots on the last two-finger centre, so mCenter must be set.
     */
    public void postRotation(float degree) {
        out_degree = degree;
        this.baseMatrix.postRotate(degree, this.mCenter.x, this.mCenter.y);
        invalidate();
    }

    public void postScale(float scale) {
        out_scale = scale;
        this.baseMatrix.postScale(scale, scale, this.mCenter.x, this.mCenter.y);
        invalidate();
    }

    /**
     * Zero deltas are skipped, so out_deltaX and out_deltaY keep the last non-zero move.
     */
    public void postTranslate(float deltaX, float deltaY) {
        if ((deltaX != 0f) || (deltaY != 0f))
        {
            out_deltaX = deltaX;
            out_deltaY = deltaY;
            this.baseMatrix.postTranslate(deltaX, deltaY);
            invalidate();
        }
    }


    /**
     * mCenter becomes null unless exactly two pointers are down.
     */
    public void getDoubleCenter(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            this.mCenter = new PointF((event.getX(0) + event.getX(1)) / 2,
                    (event.getY(0) + event.getY(1)) / 2);
            return;
        } else {
            this.mCenter = null;
        }
    }

    private float getDoubleSpacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, in the range -180 to 180.
     */
    private float getDoubleRotate(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * The event is handled before cutoutView is stored.
     */
    public void setOnTouchEvent(MotionEvent event, CutoutView cutoutView) {
        this.onTouchEvent(event);
        this.cutoutView = cutoutView;
    }

}
