/*
 * Draws a path-masked cell exactly as the parent executor does, then strokes the mask path in
 * white with a stroke width equal to the cell's padding. The padding therefore shows as a white
 * border that follows the cell's shape.
 */
package photo.collagemaker.shape.collage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import photo.collagemaker.shape.collage.core.ImageLayout;

/**
 * A path mask whose shapes get a white outline as wide as the cell's padding.
 */
public class SpecialPathMaskDrawExecutor extends PathMaskDrawExecutor {

    public SpecialPathMaskDrawExecutor(ImageLayout imageLayout) {
        super(imageLayout);
    }

    @Override
    protected void draw(Canvas canvas, float width, float height) {
        super.draw(canvas, width, height);
        float stroke = imageLayout.getPaddingLayout();
        // With zero padding nothing is drawn beyond the parent's output. Android centres a stroke
        // on the path, so half of its width falls on each side of the outline.
        if (stroke > 0) {
            Path path = getMaskPath();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(Color.WHITE);
            canvas.drawPath(path, paint);
        }
    }
}
