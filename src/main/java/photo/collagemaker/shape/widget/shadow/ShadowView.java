/*
 * Image view that paints a translucent light-grey rounded rectangle across its full bounds
 * underneath the image, with 4 dp corners.
 */
package photo.collagemaker.shape.widget.shadow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class ShadowView extends AppCompatImageView {
    private Paint mPaint=new Paint();
    float radius = 0.0f;
    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#44cccccc"));
        // A software layer is used for this view's drawing.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The density comes from system resources, so at a density of 2.0 the corner radius is 8
        // px.
        radius = Resources.getSystem().getDisplayMetrics().density * 4.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is drawn before super.onDraw, so the image covers it.
        canvas.drawRoundRect(new RectF(0,0,getWidth(), getHeight()),radius, radius, mPaint);
        super.onDraw(canvas);
    }
}
