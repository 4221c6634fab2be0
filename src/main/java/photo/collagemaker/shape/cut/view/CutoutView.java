package photo.collagemaker.shape.cut.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Layer over the picture being cut. The region to keep is either drawn by finger (draw mode: the
 * traced outline is closed when the finger lifts) or given by a shape image whose opaque pixels
 * mark it; the shape can be moved with one finger and sized with two. drawCutoutCanvas() cuts that
 * region out of the picture.
 */
public class CutoutView extends View {

    public interface OnPointerMoveListener {
        /**
         * The finger's position while drawing: x, y in the parent layout, and in the window.
         */
        void onPointerMove(float x, float y, float windowX, float windowY);
    }

    private boolean isDraw = false;
    private final Path path = new Path();
    private boolean pathClosed = false;
    private Bitmap mask;
    private final Matrix maskMatrix = new Matrix();
    private boolean maskPlaced;
    private int maskOrient;
    private OnPointerMoveListener onPointerMoveListener;
    private int[] location = new int[2];
    private float offsetX, offsetY;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float lastX, lastY, oldDist;

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFF4285F4);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Where the picture (and this view over it) sits in the parent layout: fitted to its full
     * height (offset along x) or to its full width (offset along y).
     */
    public void setBitmapWidthAndHeight(boolean fullHeight, float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * This view's position in the activity's window, used for the pointer positions reported.
     */
    public void setLocationParram(Activity activity, int[] location) {
        this.location = location;
    }

    public void setOnPointerMoveListener(OnPointerMoveListener listener) {
        onPointerMoveListener = listener;
    }

    public void setMaskBitmap(Bitmap bitmap) {
        setMaskBitmap(bitmap, 0);
    }

    /**
     * Uses the shape image as the region, turned by orient degrees, and leaves draw mode.
     */
    public void setMaskBitmap(Bitmap bitmap, int orient) {
        mask = bitmap;
        maskOrient = orient;
        maskPlaced = false;
        isDraw = false;
        path.reset();
        pathClosed = false;
        invalidate();
    }

    /**
     * Draw mode: the next finger trace becomes the region; the shape, if any, is dropped.
     */
    public void setDraw(boolean draw) {
        isDraw = draw;
        if (draw) {
            mask = null;
            path.reset();
            pathClosed = false;
        }
        invalidate();
    }

    public boolean isDraw() {
        return isDraw;
    }

    public Path getPath() {
        return path;
    }

    /**
     * True once there is a region: a closed traced outline or a shape.
     */
    public boolean isCutout() {
        return mask != null || (pathClosed && !path.isEmpty());
    }

    public void recycleMask() {
        if (mask != null && !mask.isRecycled()) mask.recycle();
        mask = null;
    }

    /**
     * Centres the shape over 70% of the smaller side, the first time it is drawn.
     */
    private void placeMask() {
        if (maskPlaced || mask == null || getWidth() == 0) return;
        float side = Math.min(getWidth(), getHeight()) * 0.7f;
        float scale = side / Math.max(mask.getWidth(), mask.getHeight());
        maskMatrix.reset();
        maskMatrix.postRotate(maskOrient, mask.getWidth() / 2f, mask.getHeight() / 2f);
        maskMatrix.postScale(scale, scale, mask.getWidth() / 2f, mask.getHeight() / 2f);
        maskMatrix.postTranslate((getWidth() - mask.getWidth()) / 2f, (getHeight() - mask.getHeight()) / 2f);
        maskPlaced = true;
    }

    /**
     * Fills the region, in this view's coordinates, with opaque paint.
     */
    private void drawRegion(Canvas canvas, Paint p) {
        if (mask != null) {
            placeMask();
            canvas.drawBitmap(mask, maskMatrix, p);
        } else {
            canvas.drawPath(path, p);
        }
    }

    private RectF regionBounds() {
        RectF r = new RectF();
        if (mask != null) {
            placeMask();
            r.set(0, 0, mask.getWidth(), mask.getHeight());
            maskMatrix.mapRect(r);
        } else {
            path.computeBounds(r, true);
        }
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isCutout()) {
            // Dims everything outside the region.
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(0x99000000);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            drawRegion(canvas, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(save);
        }
        if (mask == null) canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (isDraw) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    path.reset();
                    pathClosed = false;
                    path.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(x, y);
                    if (onPointerMoveListener != null) {
                        onPointerMoveListener.onPointerMove(offsetX + x, offsetY + y, location[0] + x, location[1] + y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    path.close();
                    pathClosed = true;
                    break;
            }
            invalidate();
            return true;
        }
        if (mask == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float d = spacing(event);
                    if (oldDist > 0 && d > 0) {
                        RectF r = regionBounds();
                        maskMatrix.postScale(d / oldDist, d / oldDist, r.centerX(), r.centerY());
                    }
                    oldDist = d;
                } else {
                    maskMatrix.postTranslate(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen takes over without a jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
        }
        invalidate();
        return true;
    }

    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Cuts the region out of src, which is shown with imageMatrix in an image view of
     * viewWidth x viewHeight centred on this view. The result is at the picture's own resolution,
     * trimmed to the region, with transparent pixels outside it; without a region it is a copy of
     * the whole picture.
     */
    public Bitmap drawCutoutCanvas(Bitmap src, Matrix imageMatrix, int viewWidth, int viewHeight) {
        if (!isCutout()) return src.copy(Bitmap.Config.ARGB_8888, false);
        // This view's coordinates -> the image view's -> the picture's.
        Matrix toSrc = new Matrix();
        toSrc.setTranslate((viewWidth - getWidth()) / 2f, (viewHeight - getHeight()) / 2f);
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        toSrc.postConcat(inverse);

        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.save();
        canvas.concat(toSrc);
        drawRegion(canvas, p);
        canvas.restore();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, p);

        RectF bounds = regionBounds();
        toSrc.mapRect(bounds);
        Rect r = new Rect();
        bounds.roundOut(r);
        if (!r.intersect(0, 0, src.getWidth(), src.getHeight()) || r.isEmpty()) return out;
        Bitmap trimmed = Bitmap.createBitmap(out, r.left, r.top, r.width(), r.height());
        if (trimmed != out) out.recycle();
        return trimmed;
    }
}
