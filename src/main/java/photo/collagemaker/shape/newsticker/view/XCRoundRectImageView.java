/*
 * For bitmap drawables, onDraw scales the bitmap to cover an inset rectangle through a
 * BitmapShader and fills a rounded rectangle with it. Other drawables fall back to plain ImageView
 * drawing. While the view is chosen, the rectangle is inset by the ring width and a ring is
 * stroked around it.
 */
package photo.collagemaker.shape.newsticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its bitmap clipped to a rounded rectangle, or to a circle, with a ring
 * around it while it is chosen.
 */
public class XCRoundRectImageView extends ImageView {
    private boolean circle;
    private boolean choose;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XCRoundRectImageView(Context context) {
        this(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#FB187C"));
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The ring is a twentieth of the width, at least 2 px: 5 px for a 100 px view, 2 px for a
        // 30 px one.
        float ring = choose ? Math.max(2f, w / 20f) : 0f;
        RectF rect = new RectF(ring, ring, w - ring, h - ring);
        // A circle uses half the inset rect's shorter side; otherwise the radius is an eighth of
        // the view's shorter side, for example 12.5 for 100 by 100.
        float radius = circle ? Math.min(rect.width(), rect.height()) / 2 : Math.min(w, h) / 8f;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                && !((BitmapDrawable) drawable).getBitmap().isRecycled()) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix m = new Matrix();
            // The larger ratio makes the bitmap cover the rect, centre-cropped: a 180 by 90 bitmap
            // in a 90 by 90 rect keeps scale 1 and is shifted so its centre lands on the rect's.
            float s = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
            m.postScale(s, s);
            m.postTranslate(rect.centerX() - bitmap.getWidth() * s / 2, rect.centerY() - bitmap.getHeight() * s / 2);
            shader.setLocalMatrix(m);
            paint.setShader(shader);
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            super.onDraw(canvas);
        }
        if (choose) {
            ringPaint.setStrokeWidth(ring);
            // The stroke is centred on its path, so the ring rect is inset by half the stroke to
            // keep the ring inside the view, and its corner radius grows by that same half.
            RectF r = new RectF(ring / 2, ring / 2, w - ring / 2, h - ring / 2);
            float rr = circle ? Math.min(r.width(), r.height()) / 2 : radius + ring / 2;
            canvas.drawRoundRect(r, rr, rr, ringPaint);
        }
    }
}
