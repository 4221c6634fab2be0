/*
 * Draws the layout's bitmap clipped to a circle: it paints a circle into an offscreen layer, draws
 * the bitmap over it with SRC_IN, and applies optional tints before restoring the layer.
 */
package photo.collagemaker.shape.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import photo.collagemaker.shape.collage.core.ImageLayout;

public class ShapeImageLayout extends ImageLayout {
    public ShapeImageLayout(Context context) {
        super(context);
    }

    public ShapeImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        Paint paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        // Centred circle whose radius is half the shorter side, using integer division: a 300 x
        // 200 view gives a radius of 100 at (150, 100).
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() > getHeight() ? getHeight() : getWidth()) / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        Bitmap bitmap = getmBitmap();
        if (null != bitmap  && canvas != null) {
            // SRC_IN keeps only the bitmap pixels inside the circle; with a null bitmap, only the
            // circle's white fill is composited.
            canvas.drawBitmap(bitmap, getImageMatrix(), paint);
        }

        paint.setXfermode(null);

        // These tints are drawn inside the layer with SRC_ATOP, so they cover only the circle.
        if (isAvoid()) {
            int col = Color.parseColor("#99000000");
            canvas.drawColor(col, PorterDuff.Mode.SRC_ATOP);
        }

        if (isMaskColor()) {
            int col = getMaskColor();
            canvas.drawColor(col, PorterDuff.Mode.SRC_ATOP);
        }

        canvas.restoreToCount(sc);
    }
}
