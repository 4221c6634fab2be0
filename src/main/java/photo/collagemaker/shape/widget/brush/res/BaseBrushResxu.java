/*
 * Holds the colour int the dashed BaseBrushPathxu paints with; it is 0 until set.
 */
package photo.collagemaker.shape.widget.brush.res;

/**
 * Dashed colour brush.
 */
public class BaseBrushResxu extends BrushRes {
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
