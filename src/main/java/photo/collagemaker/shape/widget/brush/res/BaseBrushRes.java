/*
 * Holds the colour int a BaseBrushPath paints with; it is 0 until setColor is called.
 */
package photo.collagemaker.shape.widget.brush.res;

/**
 * Solid colour brush.
 */
public class BaseBrushRes extends BrushRes {
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
