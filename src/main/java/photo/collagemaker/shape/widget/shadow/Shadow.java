package photo.collagemaker.shape.widget.shadow;

import android.graphics.Canvas;

/**
 * setParameter must run before onDraw draws anything.
 */
public interface Shadow {

    void setParameter(ZDepthParam param, int alpha, int color, int xOffset, int yOffset);

    void onDraw(Canvas canvas);

}
