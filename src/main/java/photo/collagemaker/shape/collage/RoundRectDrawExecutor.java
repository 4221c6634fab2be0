/*
 * Renders an ImageLayout's bitmap clipped to a rounded rectangle, either onto the view's own
 * canvas (drawInView) or into an output canvas at a scaled location (drawInBitmap). Both paths
 * open an offscreen layer and draw an opaque rounded-rect bitmap as the destination. They then
 * draw the image over it with SRC_IN, so only pixels inside that shape survive, before the layer
 * is restored. The corner radius is roundSize times roundScale, converted through CollageConfig,
 * so a roundScale of 0 gives square corners.
 */
package photo.collagemaker.shape.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.socks.library.KLog;

import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.imagezoom.graphics.FastBitmapDrawable;

public class RoundRectDrawExecutor implements LayoutDrawInterface {

    private float roundScale = 0;//0-1之间，按照比例修正圆角
    private float roundSize = CollageConfig.LayoutSize;//修正圆角的尺寸
    private ImageLayout imageLayout;
    /**
     * Reused scratch rectangle: drawInView sets it to the view bounds, drawInBitmap sets it to the
     * output location, and the final log in drawInBitmap reads it.
     */
    private RectF drawRect;


    public RoundRectDrawExecutor(ImageLayout imageLayout) {
        this.imageLayout = imageLayout;
        drawRect = new RectF();
    }

    //按区域画图片的圆角效果
    Bitmap makeRectBitmap(int widthIn, int heightIn, RectF rectF, float lv) {
        // Allocates a fresh ARGB_8888 bitmap on every call (4 bytes per pixel, so 1000 x 800 takes
        // about 3.2 MB) and fills only the rounded rectangle, leaving the rest transparent; that
        // transparency is what lets the later SRC_IN draw clip to the shape, so only the fill's
        // alpha matters, not its color.
        Bitmap bm = Bitmap.createBitmap(widthIn, heightIn, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#666666"));
        canvas.drawRoundRect(rectF, lv, lv, paint);
        return bm;
    }

    //按区域画图片的圆角效果
    Bitmap DrawRectBitmap(int widthIn, int heightIn, RectF rectF, float lv) {
        // Same mask construction as makeRectBitmap; drawInBitmap calls it with the whole output
        // canvas size and the scaled location rect, so the mask sits at that location rather than
        // at the origin.
        Bitmap bm = Bitmap.createBitmap(widthIn, heightIn, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#666666"));
        canvas.drawRoundRect(rectF, lv, lv, paint);
        return bm;
    }

    //根据图片显示的区域缩放图片
    Bitmap makeImage(int widthIn, int heightIn) {
        // Renders the layout's bitmap through its current image matrix into a transparent bitmap
        // of the given size; if the source is null or recycled the result stays fully transparent.
        Bitmap bm = Bitmap.createBitmap(widthIn, heightIn, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = imageLayout.getmBitmap();
        if (null != bitmap && !bitmap.isRecycled()) {
            canvas.drawBitmap(imageLayout.getmBitmap(), imageLayout.getImageMatrix(), paint);
        }
        return bm;
    }

    //根据图片显示的区域缩放图片
    Bitmap DrawmakeImage(int widthIn, int heightIn, Matrix matrix) {
        // Like makeImage, but the caller supplies the matrix, which drawInBitmap has already
        // shifted and scaled into output coordinates.
        Bitmap bm = Bitmap.createBitmap(widthIn, heightIn, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = imageLayout.getmBitmap();
        if (null != bitmap && !bitmap.isRecycled()) {
            canvas.drawBitmap(imageLayout.getmBitmap(), matrix, paint);
        }
        return bm;
    }

    @Override
    public void drawInView(Canvas canvas) {
        // Everything until restoreToCount draws into this offscreen layer, so SRC_IN and SRC_ATOP
        // combine only with the mask drawn here and not with what is already on the view's canvas.
        int sc = canvas.saveLayer(0, 0, imageLayout.getWidth(), imageLayout.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        Paint paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        drawRect.set(0, 0, imageLayout.getWidth(), imageLayout.getHeight());
        // The radius is roundSize * roundScale in layout units before conversion; for example
        // roundScale 0.5 gives half of roundSize, and the default roundScale of 0 gives sharp
        // corners.
        canvas.drawBitmap(makeRectBitmap(imageLayout.getWidth(), imageLayout.getHeight(), drawRect, CollageConfig.getSingleton().layout2screen(roundSize * roundScale)), 0, 0, paint);

        // SRC_IN keeps the image only where the mask just drawn has alpha, which produces the
        // rounded clip.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Bitmap bitmap = imageLayout.getmBitmap();
        if (null != bitmap && !bitmap.isRecycled() && canvas != null) {
            canvas.drawBitmap(makeImage(imageLayout.getWidth(), imageLayout.getHeight()), 0, 0, paint);
        }

        paint.setXfermode(null);

        // These tints are drawn inside the layer with SRC_ATOP, so they cover only the rounded
        // area.
        if (imageLayout.isAvoid()) {
            int col = Color.parseColor("#99000000");
            canvas.drawColor(col, PorterDuff.Mode.SRC_ATOP);
        }

        if (imageLayout.isMaskColor()) {
            int col = imageLayout.getMaskColor();
            canvas.drawColor(col, PorterDuff.Mode.SRC_ATOP);
        }

        // Composites the layer, mask, image and tints back onto the view canvas and rebalances the
        // save stack opened by saveLayer.
        canvas.restoreToCount(sc);
    }

    @Override
    public void drawInBitmap(Canvas canvas, int showWidth, int showHeight, int bitmapWidth, int bitmapHeight) {
        RectF showRect = new RectF();
        KLog.e();
        // showRect is in on-screen coordinates; screen2out maps each edge to output-bitmap
        // coordinates using the show and bitmap sizes of that axis.
        imageLayout.getShowLocationRect(showRect);
        RectF locationRect = null;
        CollageConfig collageConfig = CollageConfig.getSingleton();
        float left = CollageConfig.screen2out(showRect.left, (float) showWidth, (float) bitmapWidth);
        float top = CollageConfig.screen2out(showRect.top, (float) showHeight, (float) bitmapHeight);
        float right = CollageConfig.screen2out(showRect.right, (float) showWidth, (float) bitmapWidth);
        float bottom = CollageConfig.screen2out(showRect.bottom, (float) showHeight, (float) bitmapHeight);
        locationRect = new RectF(left, top, right, bottom);

        // The drawable must be a FastBitmapDrawable or null; any other type fails this cast with
        // ClassCastException.
        FastBitmapDrawable drawable = (FastBitmapDrawable)imageLayout.getDrawable();
        if (drawable != null)
        {
            Bitmap bitmap = drawable.getBitmap();
            if (null != bitmap && !bitmap.isRecycled()) {
                Matrix matrixout = imageLayout.getImageViewMatrix();
                Matrix matrixin = new Matrix();
                // Works on a copy so the translate and scale below do not alter the matrix object
                // returned by the layout.
                matrixin.set(matrixout);


                Paint paint = new Paint();
                paint.setColor(0xFF0000FF);
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
                drawRect.set(locationRect);
                // Unlike drawInView, the radius conversion here also receives the larger of the
                // canvas width and height.
                canvas.drawBitmap(DrawRectBitmap(canvas.getWidth(), canvas.getHeight(), drawRect, collageConfig.layout2screen(roundSize * roundScale, Math.max(canvas.getWidth(), canvas.getHeight()))), 0, 0, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                float scaleWidth1 = (float) showWidth / bitmapWidth;
                float scaleHeight1 = (float) showHeight / bitmapHeight;

                // Translate happens before scale, so the shift by showRect's screen offset is
                // itself multiplied by the factor. Both axes use the larger of
                // showWidth/bitmapWidth and showHeight/bitmapHeight; for example 1080/2160 = 0.5
                // and 1080/1080 = 1 gives a uniform scale of 1.
                matrixin.postTranslate(showRect.left, showRect.top);
                matrixin.postScale(scaleWidth1 > scaleHeight1 ? scaleWidth1 : scaleHeight1, scaleWidth1 <= scaleHeight1 ? scaleHeight1 : scaleWidth1);

                // Drawn with SRC_IN over the mask, so the image survives only inside the rounded
                // location rect.
                canvas.drawBitmap(DrawmakeImage(canvas.getWidth(), canvas.getHeight(), matrixin), new Matrix(), paint);
                canvas.restoreToCount(sc);
            }
        }

        // Logs the width-to-height ratio of drawRect, which still holds its earlier value when no
        // image was drawn.
        KLog.e((drawRect.right - drawRect.left) / (drawRect.bottom - drawRect.top));
    }

    public float getRoundScale() {
        return roundScale;
    }

    public void setRoundScale(float roundScale) {
        this.roundScale = roundScale;
    }

    public float getRoundSize() {
        return roundSize;
    }

    public void setRoundSize(float roundSize) {
        this.roundSize = roundSize;
    }
}
