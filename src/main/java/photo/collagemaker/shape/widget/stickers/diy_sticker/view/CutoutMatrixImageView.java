/*
 * Keeps its own bitmap and matrix alongside the base view. After the base draw it posts the base's
 * last recorded scale, translation and rotation onto its own matrix, then draws its bitmap with
 * it. Touch events are passed to the base gesture handling, followed by a redraw.
 */
package photo.collagemaker.shape.widget.stickers.diy_sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CutoutMatrixImageView extends BaseMatrixImageView {
    private static final int DRAG = 1;
    private static final float MAX_SCALE = 3f;
    private static final int NONE = 0;
    private static final int ZOOM = 2;
    /**
     * Static, so shared by all instances.
     */
    private static float mCurScale = 1.0F;
    private static float mStartScale;
    private Bitmap mbitmap;
    private int count = 0;
    private Matrix matrix = new Matrix();
    private PointF midPoint = new PointF();
    private int mode = 0;
    private float oriDis = 1f;
    private Matrix savedMatrix = new Matrix();
    private PointF startPoint = new PointF();
    private long startTime = 0L;

    public CutoutMatrixImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The out_ values stay set after use, so each onDraw posts them onto matrix again: scale
        // about the origin, then translation, then rotation about the origin.
        if (this.out_scale != 0f)
            matrix.postScale(out_scale, out_scale);
        // Translation is replayed when either delta is non-zero.
        if ((this.out_deltaX != 0f) || (this.out_deltaY != 0f))
            this.matrix.postTranslate(this.out_deltaX, this.out_deltaY);
        if (this.out_degree != 0f)
            this.matrix.postRotate(this.out_degree);
        if ((this.mbitmap != null) && (this.mbitmap != null) && (!this.mbitmap.isRecycled()))
            canvas.drawBitmap(this.mbitmap, this.matrix, new Paint());
    }

    public void settext(MotionEvent event) {
        this.onTouchEvent(event);
    }

    public void setOnTouchEvent(MotionEvent event) {
        this.onTouchEvent(event);
    }

    /**
     * Reads the x scale of the ImageView's image matrix and returns mStartScale divided by it, or
     * 2 when it equals mStartScale; start scale 1 at current scale 2 gives 0.5.
     */
    private float isZoomChanged() {
        float[] values = new float[9];
        this.getImageMatrix().getValues(values);
        float f2 = values[0];
        float f1 = 2.0F;
        if (f2 != mStartScale) {
            f1 = mStartScale / f2;
        }
        return f1;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The base setter is not called, so the base bitmap and its corner points are not updated
        // here.
        this.mbitmap = bitmap;
    }

    /**
     * Returning false means that after a direct touch down Android sends no more of that gesture
     * here; full event streams arrive through settext or setOnTouchEvent.
     */
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        invalidate();
        return false;
    }

    /**
     * Keeps values[0] times the factor between mStartScale and 3: current scale 2 with requested 2
     * would give 4, so the factor becomes 1.5, posted about the view centre.
     */
    private float checkMaxScale(float scale, float[] values) {
        float f = scale;
        if (values[0] * scale > 3.0F)
            f = 3.0F / (float) values[0];
        else if (values[0] * f < mStartScale)
            f = mStartScale / values[0];

        this.matrix.postScale(f, f, getWidth() / 2, getHeight() / 2);
        return f;
    }

    private float distance(MotionEvent event) {
        float f1 = event.getX(0) - event.getX(1);
        float f2 = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(f1 * f1 + f2 * f2);
    }

    private PointF middle(MotionEvent event) {
        return new PointF((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
    }

}
