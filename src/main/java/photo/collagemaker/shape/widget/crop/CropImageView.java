package photo.collagemaker.shape.widget.crop;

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
import android.widget.ImageView;

import photo.collagemaker.shape.lib.bitmap.BitmapUtil;

/**
 * Image view with a crop frame over the fitted image. The frame is moved by dragging inside it
 * and resized by dragging a corner; in the CUSTOM, CIRCLE and DIY modes it keeps its ratio.
 * getCroppedBitmap() cuts the frame out of the bitmap and records it in cropRect, so that the
 * same part can later be cut from a fresh decode of the original at any size (getoldcache).
 */
public class CropImageView extends ImageView {

    public enum CropMode {FREE, CUSTOM, CIRCLE, DIY}

    public enum ShowMode {SHOW_ALWAYS, SHOW_ON_TOUCH}

    /**
     * The last crop, in ten-thousandths of the bitmap's width (left, right) and height (top,
     * bottom); null when there is none.
     */
    public static Rect cropRect;
    private static final float UNIT = 10000f;

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private int ratioX = 1, ratioY = 1;
    private String pathname;
    private float initialFrameScale = 1f;
    private float touchPadding;
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touching;
    private int dragCorner = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        touchPadding = 14 * getResources().getDisplayMetrics().density;
    }

    public void setTouchPaddingInDp(int dp) {
        touchPadding = dp * getResources().getDisplayMetrics().density;
    }

    public void setInitialFrameScale(float scale) {
        initialFrameScale = Math.max(0.01f, Math.min(1f, scale));
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    /**
     * Sets the mode together with the ratio x:y the frame keeps in it.
     */
    public void setCropMode(CropMode mode, int x, int y) {
        ratioX = x;
        ratioY = y;
        setCropMode(mode);
    }

    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        cropMode = CropMode.CUSTOM;
        resetFrame();
    }

    /**
     * Asset path of the mask image used by the DIY mode.
     */
    public void setpathname(String pathname) {
        this.pathname = pathname;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        layoutImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        RectF view = new RectF(touchPadding, touchPadding, getWidth() - touchPadding, getHeight() - touchPadding);
        imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), view, Matrix.ScaleToFit.CENTER);
        imageMatrix.mapRect(imageRect, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        setImageMatrix(imageMatrix);
        resetFrame();
    }

    private float ratio() {
        switch (cropMode) {
            case CIRCLE:
                return 1f;
            case CUSTOM:
            case DIY:
                return ratioY == 0 ? 1f : (float) ratioX / ratioY;
            default:
                return 0f;
        }
    }

    /**
     * The largest frame of the mode's ratio inside the image, shrunk by the initial frame scale
     * and centred.
     */
    private void resetFrame() {
        if (imageRect.isEmpty()) return;
        float w = imageRect.width(), h = imageRect.height();
        float r = ratio();
        if (r > 0) {
            if (w / h > r) w = h * r;
            else h = w / r;
        }
        w *= initialFrameScale;
        h *= initialFrameScale;
        frame.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) return;
        Path outside = new Path();
        outside.addRect(imageRect, Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) {
            outside.addOval(frame, Path.Direction.CCW);
        } else {
            outside.addRect(frame, Path.Direction.CCW);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xBB000000);
        canvas.drawPath(outside, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(frame, paint);
        if (guideShowMode == ShowMode.SHOW_ALWAYS || (guideShowMode == ShowMode.SHOW_ON_TOUCH && touching)) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3, y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, paint);
                canvas.drawLine(frame.left, y, frame.right, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frame.isEmpty()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = findCorner(x, y);
                if (dragCorner < 0 && !frame.contains(x, y)) return false;
                touching = true;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    resize(x, y);
                } else {
                    float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                dragCorner = -1;
                invalidate();
                return true;
        }
        return true;
    }

    /**
     * 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, -1 none.
     */
    private int findCorner(float x, float y) {
        float[] cx = {frame.left, frame.right, frame.left, frame.right};
        float[] cy = {frame.top, frame.top, frame.bottom, frame.bottom};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - cx[i]) <= touchPadding * 2 && Math.abs(y - cy[i]) <= touchPadding * 2) return i;
        }
        return -1;
    }

    /**
     * Moves the dragged corner to (x, y) inside the image, the opposite corner staying put; a
     * fixed ratio follows the width. The frame never gets smaller than four touch paddings.
     */
    private void resize(float x, float y) {
        float min = touchPadding * 4;
        boolean left = dragCorner == 0 || dragCorner == 2, top = dragCorner == 0 || dragCorner == 1;
        float ax = left ? frame.right : frame.left, ay = top ? frame.bottom : frame.top;
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        float w = Math.max(min, Math.abs(ax - x)), h = Math.max(min, Math.abs(ay - y));
        float r = ratio();
        if (r > 0) {
            h = w / r;
            float maxH = top ? ay - imageRect.top : imageRect.bottom - ay;
            float maxW = left ? ax - imageRect.left : imageRect.right - ax;
            if (h > maxH) {
                h = maxH;
                w = h * r;
            }
            if (w > maxW) {
                w = maxW;
                h = w / r;
            }
        } else {
            w = Math.min(w, left ? ax - imageRect.left : imageRect.right - ax);
            h = Math.min(h, top ? ay - imageRect.top : imageRect.bottom - ay);
        }
        frame.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
    }

    /**
     * The part of the bitmap under the frame (the whole bitmap before the view is laid out). The
     * CIRCLE and DIY modes clear the pixels outside the circle or the mask image. Sets cropRect.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        Rect r;
        if (frame.isEmpty()) {
            r = new Rect(0, 0, (int) UNIT, (int) UNIT);
        } else {
            r = new Rect(Math.round((frame.left - imageRect.left) / imageRect.width() * UNIT),
                    Math.round((frame.top - imageRect.top) / imageRect.height() * UNIT),
                    Math.round((frame.right - imageRect.left) / imageRect.width() * UNIT),
                    Math.round((frame.bottom - imageRect.top) / imageRect.height() * UNIT));
        }
        cropRect = r;
        Bitmap result = cut(bitmap, r);
        if (cropMode == CropMode.CIRCLE || cropMode == CropMode.DIY) {
            result = mask(result);
        }
        return result;
    }

    private Bitmap mask(Bitmap src) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Bitmap shape = null;
        if (cropMode == CropMode.DIY && pathname != null) {
            shape = BitmapUtil.getImageFromAssetsFile(getResources(), pathname);
        }
        if (shape != null) {
            c.drawBitmap(shape, null, new Rect(0, 0, out.getWidth(), out.getHeight()), p);
        } else {
            c.drawOval(new RectF(0, 0, out.getWidth(), out.getHeight()), p);
        }
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(src, 0, 0, p);
        return out;
    }

    private static Bitmap cut(Bitmap src, Rect r) {
        int w = src.getWidth(), h = src.getHeight();
        int left = Math.max(0, Math.min(w - 1, Math.round(r.left * w / UNIT)));
        int top = Math.max(0, Math.min(h - 1, Math.round(r.top * h / UNIT)));
        int right = Math.max(left + 1, Math.min(w, Math.round(r.right * w / UNIT)));
        int bottom = Math.max(top + 1, Math.min(h, Math.round(r.bottom * h / UNIT)));
        return Bitmap.createBitmap(src, left, top, right - left, bottom - top);
    }

    /**
     * Cuts the last crop (cropRect) out of a fresh bitmap of the same picture; unchanged when
     * there is none.
     */
    public static Bitmap getoldcache(Bitmap bitmap, Context context) {
        return getoldcache(bitmap, context, cropRect);
    }

    /**
     * Cuts a crop recorded by getCroppedBitmap() out of a fresh bitmap of the same picture;
     * unchanged when rect or bitmap is null.
     */
    public static Bitmap getoldcache(Bitmap bitmap, Context context, Rect rect) {
        if (bitmap == null || rect == null) return bitmap;
        return cut(bitmap, rect);
    }
}
