package photo.collagemaker.shape.widget.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import photo.collagemaker.shape.imagezoom.graphics.FastBitmapDrawable;

/**
 * Image view drawn through two matrices: a base matrix that fits the bitmap in the view, centred
 * (scaled up as well when fit-to-screen is on, otherwise only down), and a supplementary matrix
 * holding the user's moves, zooms, rotations and mirrors. getScale() is the zoom of the
 * supplementary matrix, so 1 is the fitted size.
 */
public abstract class ViewTouchBaseShape extends ImageView {
    private static final String TAG = "ViewTouchBaseShape";

    protected Matrix mBaseMatrix = new Matrix();
    protected Matrix mSuppMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();
    private final float[] mValues = new float[9];

    /** Gesture state kept for the subclass: start point, mid point, mode, last spacing and angle. */
    protected PointF mStart = new PointF();
    protected PointF mMid = new PointF();
    protected int mode = 0;
    protected float oldDist = 0f;
    protected float oldDegree = 0f;

    /** Size of the view at the last layout. */
    protected int mThisWidth = -1;
    protected int mThisHeight = -1;

    private float mMaxScale = 4f;
    private float mMinScale = 0.5f;
    private boolean mFitToScreen = false;

    public ViewTouchBaseShape(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ViewTouchBaseShape(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Mirrors the picture; degrees chooses the axis (see the subclass).
     */
    public abstract void reversal(float degrees);

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left, h = bottom - top;
        if (w != mThisWidth || h != mThisHeight) {
            mThisWidth = w;
            mThisHeight = h;
            updateBaseMatrix();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, null);
    }

    private void setImageBitmap(Bitmap bitmap, Matrix keep) {
        _setImageDrawable(bitmap == null ? null : new FastBitmapDrawable(bitmap), keep, -1, -1);
    }

    /**
     * Replaces the bitmap but keeps the user's current move, zoom and rotation.
     */
    public void setImageBitmapWithStatKeep(Bitmap bitmap) {
        setImageBitmap(bitmap, new Matrix(mSuppMatrix));
    }

    /**
     * initial_matrix becomes the supplementary matrix (reset when null); min_zoom and max_zoom
     * replace the limits unless they are -1.
     */
    protected void _setImageDrawable(Drawable drawable, Matrix initial_matrix, float min_zoom, float max_zoom) {
        super.setImageDrawable(drawable);
        if (min_zoom != -1) mMinScale = min_zoom;
        if (max_zoom != -1) mMaxScale = max_zoom;
        if (initial_matrix != null) {
            mSuppMatrix.set(initial_matrix);
        } else {
            mSuppMatrix.reset();
        }
        updateBaseMatrix();
    }

    public void setFitToScreen(boolean value) {
        if (mFitToScreen != value) {
            mFitToScreen = value;
            updateBaseMatrix();
        }
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        if (d != null && mThisWidth > 0 && mThisHeight > 0) {
            float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
            float scale = Math.min(mThisWidth / w, mThisHeight / h);
            if (!mFitToScreen) scale = Math.min(1f, scale);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((mThisWidth - w * scale) / 2f, (mThisHeight - h * scale) / 2f);
        }
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * The matrix the bitmap is drawn with: base, then the user's changes.
     */
    public Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    /**
     * Where the bitmap is drawn, in view coordinates; empty without a drawable.
     */
    public RectF getBitmapRect() {
        Drawable d = getDrawable();
        if (d == null) return new RectF();
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageViewMatrix().mapRect(r);
        return r;
    }

    public float getScale() {
        mSuppMatrix.getValues(mValues);
        return (float) Math.hypot(mValues[Matrix.MSCALE_X], mValues[Matrix.MSKEW_Y]);
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    /**
     * Zooms about the picture's centre, kept within the minimum and maximum scale.
     */
    public void postScale(float scale) {
        float target = Math.max(mMinScale, Math.min(mMaxScale, getScale() * scale));
        scale = target / getScale();
        RectF r = getBitmapRect();
        mSuppMatrix.postScale(scale, scale, r.centerX(), r.centerY());
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Rotates about the picture's centre.
     */
    public void postRotation(float degrees) {
        RectF r = getBitmapRect();
        mSuppMatrix.postRotate(degrees, r.centerX(), r.centerY());
        setImageMatrix(getImageViewMatrix());
    }

    public void rotation(float degrees) {
        postRotation(degrees);
        invalidate();
    }

    public void postTranslate(float deltaX, float deltaY) {
        mSuppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Sets the zoom to scale without moving the picture's centre; the duration is not animated.
     */
    public void zoomToWithoutCenter(float scale, long durationMs) {
        float current = getScale();
        if (current == 0) return;
        RectF r = getBitmapRect();
        mSuppMatrix.postScale(scale / current, scale / current, r.centerX(), r.centerY());
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Drops the user's changes: the picture is back to its fitted place.
     */
    public void resetMatrix() {
        mSuppMatrix.reset();
        setImageMatrix(getImageViewMatrix());
    }

    public void printMatrix(Matrix matrix) {
        Log.d(TAG, matrix.toShortString());
    }
}
