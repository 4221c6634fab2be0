/*
 * Draws one filled, semi-transparent white circle in the centre of the view, with a radius that
 * setSize can change at any time.
 */
package photo.collagemaker.shape.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import photo.collagemaker.shape.application.FotoCollageApplication;

public class CircleView extends View {
    private Paint paintc;
    /**
     * Circle radius, which starts at five times FotoCollageApplication.dpsize.
     */
    private float size = FotoCollageApplication.dpsize * 5;

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSize(float size) {
        this.size = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is created on the first draw and reused afterwards. Alpha 200 of 255 leaves
        // the white about 78% opaque.
        if (paintc == null) {
            paintc = new Paint();
            paintc.setColor(Color.WHITE);
            paintc.setAlpha(200);
        }
        // Integer division centres the circle; for example, a 101-pixel-wide canvas gives x = 50.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, size, paintc);
    }
}
