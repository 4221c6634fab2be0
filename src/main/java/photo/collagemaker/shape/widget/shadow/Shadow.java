/*
 * Shadow painter contract: configure from depth parameters and bounds, then draw.
 */
package photo.collagemaker.shape.widget.shadow;

import android.graphics.Canvas;

public interface Shadow {

    void setParameter(ZDepthParam param, int left, int top, int right, int bottom);

    void onDraw(Canvas canvas);

}
