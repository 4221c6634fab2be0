/*
 * Holds the single static typeface that the adjust views apply to their labels.
 */
package photo.collagemaker.shape.widget.adjust;

import android.graphics.Typeface;

public class AdjustUtil {
    public static Typeface typeface;

    public static void setTypeface(Typeface varTypeface) {

    }
}
