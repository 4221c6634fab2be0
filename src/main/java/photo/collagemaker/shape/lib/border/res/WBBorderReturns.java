package photo.collagemaker.shape.lib.border.res;

import android.graphics.Bitmap;

/**
 * A built border and the paddings it adds around the picture, in picture pixels.
 */
public class WBBorderReturns {
    private Bitmap bitmap;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public WBBorderReturns(Bitmap bitmap, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.bitmap = bitmap;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }
}
