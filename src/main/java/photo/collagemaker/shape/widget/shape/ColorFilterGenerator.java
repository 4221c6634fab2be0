/*
 * Builds hue-rotation colour filters. The ColorFilter overload starts from an identity
 * ColorMatrix, applies the rotation through the ColorMatrix overload, and wraps the result.
 */
package photo.collagemaker.shape.widget.shape;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterGenerator {

    public static ColorFilter adjustHue(float value) {
        ColorMatrix cm = new ColorMatrix();

        adjustHue(cm, value);

        return new ColorMatrixColorFilter(cm);
    }

    public static void adjustHue(ColorMatrix cm, float value) {
        // Clamps the input to [-180, 180] degrees and converts it to radians: 90 becomes pi/2, and
        // 400 is clamped to 180, giving pi.
        value = cleanValue(value, 180f) / 180f * (float) Math.PI;
        // A zero angle leaves cm untouched instead of concatenating an identity rotation.
        if (value == 0) {
            return;
        }
        float cosval = (float) Math.cos(value);
        float sinval = (float) Math.sin(value);
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        ColorMatrix mat = new ColorMatrix(new float[] {
                lumR + cosval * (1 - lumR) + sinval * (-lumR), lumG + cosval * (-lumG) + sinval * (-lumG), lumB + cosval
                        * (-lumB) + sinval * (1 - lumB), 0, 0,

                lumR + cosval * (-lumR) + sinval * (0.143f), lumG + cosval * (1 - lumG) + sinval * (0.140f), lumB + cosval
                        * (-lumB) + sinval * (-0.283f), 0, 0,

                lumR + cosval * (-lumR) + sinval * (-(1 - lumR)), lumG + cosval * (-lumG) + sinval * (lumG), lumB
                        + cosval * (1 - lumB) + sinval * (lumB), 0, 0, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f });

        // postConcat applies this rotation after whatever cm already holds, so repeated calls on
        // one matrix accumulate.
        cm.postConcat(mat);
    }

    protected static float cleanValue(float p_val, float p_limit) {
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }
}
