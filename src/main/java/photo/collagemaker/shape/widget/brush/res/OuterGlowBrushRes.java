package photo.collagemaker.shape.widget.brush.res;

/**
 * Colour brush drawn with an outer glow and a white core.
 */
public class OuterGlowBrushRes extends BrushRes {
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
