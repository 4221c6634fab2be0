package photo.collagemaker.shape.mediapicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picker cell that marks itself while selected; subclasses draw the mark in drawSelected.
 */
public class PickerImageView extends ImageView {

    public PickerImageView(Context context) {
        super(context);
    }

    public PickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            drawSelected(canvas);
        }
    }

    /**
     * Draws the selection mark; by default nothing.
     */
    protected void drawSelected(Canvas canvas) {
    }
}
