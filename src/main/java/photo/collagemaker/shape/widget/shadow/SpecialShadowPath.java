/*
 * Variant of ShadowPath that draws one blurred silhouette of the path instead of two offset fills.
 * drawInBitmap renders the path off-screen at canvas size, filling it and then erasing a stroke
 * along its outline. onDraw extracts a blurred alpha mask from that bitmap and paints it back,
 * shifted according to the offset that the extraction reports. Nothing appears until setParameter
 * has given a non-null param.
 */
package photo.collagemaker.shape.widget.shadow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class SpecialShadowPath extends ShadowPath {
    private Paint mTopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width, height;
    /**
     * The stroke is centred on the outline, so only half of it cuts into the fill. setStrokeWidth
     * doubles its argument for that reason: 3 becomes a 6 px stroke that removes a 3 px band
     * inside the edge.
     */
    private float strokeWidth = 6f;
    private Context mContext;

    public SpecialShadowPath(Context context) {
        mContext = context;
    }

    /**
     * Both values are overwritten with the canvas size at every onDraw, so they matter only for
     * direct drawInBitmap calls made before that.
     */
    public void setSize(int w,int h){
        width = w;
        height =h;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth * 2;
    }

    @Override
    public void setParameter(ZDepthParam param, int left, int top, int right, int bottom) {
        this.param = param;
        offsetPoint.x = left;
        offsetPoint.y = top;

        mTopPaint.setColor(Color.argb(this.param.mAlphaTopShadow, 0, 0, 0));
        if (0.0f < this.param.mBlurTopShadowPx) {
            mTopPaint.setMaskFilter
                    (new BlurMaskFilter(this.param.mBlurTopShadowPx, BlurMaskFilter.Blur.NORMAL));
        } else {
            mTopPaint.setMaskFilter(null);
        }

        mBottomPaint.setColor(Color.argb(this.param.mAlphaBottomShadow, 0, 0, 0));
        if (0.0f < this.param.mBlurBottomShadowPx) {
            mBottomPaint.setMaskFilter(
                    new BlurMaskFilter(this.param.mBlurBottomShadowPx, BlurMaskFilter.Blur.NORMAL));
        } else {
            mBottomPaint.setMaskFilter(null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The off-screen bitmap is sized to the whole canvas and allocated anew on every draw.
        width = canvas.getWidth();
        height = canvas.getHeight();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 0x70 is 112 of 255, about 44 % opacity, for the drawn shadow.
        paint.setAlpha(0x70);
        paint.setMaskFilter(new BlurMaskFilter(16, BlurMaskFilter.Blur.NORMAL));
        int[] offsetXY = new int[2];
        // extractAlpha returns a mask enlarged by the blur and writes into offsetXY where that
        // mask sits relative to the source bitmap.
        Bitmap alphaBitmap = drawInBitmap(1.0f).extractAlpha(paint, offsetXY);

        //画阴影
        canvas.translate(-ScreenInfoUtil.dip2px(mContext, offsetXY[0] / 4),
                -ScreenInfoUtil.dip2px(mContext, offsetXY[1] / 4));
        // Drawing an alpha-only bitmap takes its colour from the paint, which is default black
        // here at alpha 0x70. The shift above is built from offsetXY divided by four with integer
        // division, passed through dip2px and negated. For example, an offset of -16 becomes -4
        // before conversion.
        canvas.drawBitmap(alphaBitmap, 0, 0, paint);
        // Reverses the translation above so the canvas is left as it was.
        canvas.translate(ScreenInfoUtil.dip2px(mContext, offsetXY[0] / 4),
                ScreenInfoUtil.dip2px(mContext, offsetXY[1] / 4));
    }

    public Bitmap drawInBitmap(float scale) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // width and height must both be positive, or createBitmap throws.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(b);
        c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        c.drawColor(0x0000);
        // With a null param the bitmap stays empty, so onDraw paints nothing visible.
        if (param != null) {
            c.translate(offsetPoint.x, offsetPoint.y);
            paint.setStyle(Paint.Style.FILL);
            // The path is filled with the paint's default opaque black; only its alpha survives
            // extraction.
            c.drawPath(path, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth * scale);
            // DST_OUT clears the bitmap wherever the stroke lands, shaving the outline off the
            // fill drawn just before.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            c.drawPath(path, paint);
            paint.setXfermode(null);
            c.translate(-offsetPoint.x, -offsetPoint.y);
        }
        return b;
    }

    @Override
    public void setPath(Path path) {
        super.setPath(path);
        this.path = path;
    }
}
