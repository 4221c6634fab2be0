/*
 * A WBRes that holds a single int colour value, which is 0 until it is set.
 */
package photo.collagemaker.shape.lib.resource;

/**
 * A plain colour resource.
 */
public class WBColorRes extends WBRes {

    private int colorValue;

    public int getColorValue() {
        return colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }
}
