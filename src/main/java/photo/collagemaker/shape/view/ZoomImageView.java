/*
 * Shows a drawable through an image matrix made of two parts. baseMatrix fits the drawable into
 * the view, and suppMatrix holds the user's zoom and pan on top of it. A pinch or a double tap
 * goes through zoom, and a scroll translates suppMatrix directly. Each change ends in apply, which
 * combines both matrices into drawMatrix, corrects the translation and passes the result to the
 * view. A new drawable resets the user transform, while a size change refits only the base.
 */
package photo.collagemaker.shape.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that fits its drawable in the centre, zooms with a pinch (1x to 4x), pans while
 * zoomed, and toggles between 1x and 2x on a double tap.
 */
public class ZoomImageView extends ImageView {
    /**
     * Upper zoom limit relative to the fitted image. The lower limit of 1 is set in zoom.
     */
    private static final float MAX_SCALE = 4f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused for the combined matrix on every apply, so no new matrix is made per frame.
     */
    private final Matrix drawMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes ImageView draw with setImageMatrix instead of its own scaling.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are the old position minus the new one, so they are negated to
                // move the image with the finger. apply then pulls back any overshoot.
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // The factor lands exactly on 1x or 2x: at scale 3 it is 1/3, giving 1; at scale 1
                // it is 2. The 1.01 threshold absorbs float drift around 1.
                zoom((scale > 1.01f ? 1f : 2f) / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * Current zoom relative to the fitted image (1 = fitted).
     */
    private float getScale() {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        // Only the x scale is read; zoom always scales both axes by the same factor, and apply
        // only translates.
        return v[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float px, float py) {
        // Clamps the resulting scale, then recomputes the step so that it lands exactly on the
        // limit. At 3.5x with a pinch factor of 1.5, the target is 4 and the step becomes 4 / 3.5,
        // about 1.143.
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        factor = target / getScale();
        suppMatrix.postScale(factor, factor, px, py);
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's own constructor may call this before the fields exist.
        if (suppMatrix == null) return;
        // A new image starts at the fitted 1x with no pan.
        suppMatrix.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        // Waits for a laid-out view and a drawable with an intrinsic size, since a drawable
        // without one reports -1. onSizeChanged calls fit again after layout.
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    /**
     * Keeps the image inside the view: centred along an axis where it is smaller than the view,
     * otherwise with no gap at either edge.
     */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) return;
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(r);
        // Along an axis where the image is narrower than the view, it is centred: width 800 in a
        // 1000 view at left 0 gives dx 100. Where it is wider, gaps are closed: left 100 and right
        // 1300 give min(0, -100) = -100, shifting it left.
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                : Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                : Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
        // The correction also goes into suppMatrix, so the stored pan stays in bounds and the next
        // gesture starts from the corrected place.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event. The gesture detector is skipped during a pinch so a
        // two-finger move does not also pan. Returning true keeps the whole event stream coming.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
