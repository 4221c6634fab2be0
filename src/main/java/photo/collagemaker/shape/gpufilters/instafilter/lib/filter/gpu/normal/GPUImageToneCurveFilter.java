package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.normal;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tone curves from a Photoshop curve file (.acv): the curves are turned into the curve map that
 * the map filter draws with.
 */
public class GPUImageToneCurveFilter extends GPUImageToneCurveMapFilter {

    /**
     * Reads an .acv stream: big-endian 16-bit version and curve count, then per curve a point
     * count and that many (output, input) pairs in 0..255. The curves are, in order, the
     * composite RGB curve and the red, green and blue curves; absent ones stay straight. A channel
     * passes its own curve first and the composite after it.
     */
    public void setFromCurveFileInputStream(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        in.readShort();
        int count = in.readShort();
        int[][] curves = new int[4][];
        for (int i = 0; i < count; i++) {
            int points = in.readShort();
            int[] xs = new int[points];
            int[] ys = new int[points];
            for (int j = 0; j < points; j++) {
                ys[j] = in.readShort();
                xs[j] = in.readShort();
            }
            if (i < 4) {
                curves[i] = createCurve(xs, ys);
            }
        }
        for (int i = 0; i < 4; i++) {
            if (curves[i] == null) {
                curves[i] = createCurve(null, null);
            }
        }
        int[] colors = new int[256];
        int[] rgb = curves[0];
        for (int x = 0; x < 256; x++) {
            colors[x] = 0xff000000 | rgb[curves[1][x]] << 16 | rgb[curves[2][x]] << 8 | rgb[curves[3][x]];
        }
        setBitmap(Bitmap.createBitmap(colors, 256, 1, Bitmap.Config.ARGB_8888));
    }

    /**
     * The 256 levels of a natural cubic spline through the points (x ascending; a point not to the
     * right of the one before is skipped), flat beyond the first and last point and clamped to
     * 0..255. Fewer than two points give the straight line.
     */
    static int[] createCurve(int[] xs, int[] ys) {
        int[] curve = new int[256];
        int n = 0;
        double[] x = new double[xs == null ? 0 : xs.length];
        double[] y = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            if (n == 0 || xs[i] > x[n - 1]) {
                x[n] = xs[i];
                y[n] = ys[i];
                n++;
            }
        }
        if (n < 2) {
            for (int i = 0; i < 256; i++) {
                curve[i] = i;
            }
            return curve;
        }
        double[] second = secondDerivatives(x, y, n);
        int k = 0;
        for (int i = 0; i < 256; i++) {
            double value;
            if (i <= x[0]) {
                value = y[0];
            } else if (i >= x[n - 1]) {
                value = y[n - 1];
            } else {
                while (x[k + 1] < i) {
                    k++;
                }
                double h = x[k + 1] - x[k];
                double a = (x[k + 1] - i) / h;
                double b = (i - x[k]) / h;
                value = a * y[k] + b * y[k + 1]
                        + ((a * a * a - a) * second[k] + (b * b * b - b) * second[k + 1]) * h * h / 6.0;
            }
            curve[i] = (int) Math.max(0, Math.min(255, Math.round(value)));
        }
        return curve;
    }

    /**
     * Second derivatives at the points, zero at both ends, from the tridiagonal system of the
     * spline's continuous slopes.
     */
    private static double[] secondDerivatives(double[] x, double[] y, int n) {
        double[] second = new double[n];
        double[] upper = new double[n];
        double[] rhs = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double h0 = x[i] - x[i - 1];
            double h1 = x[i + 1] - x[i];
            double diagonal = (h0 + h1) / 3.0 - h0 / 6.0 * upper[i - 1];
            upper[i] = h1 / 6.0 / diagonal;
            rhs[i] = ((y[i + 1] - y[i]) / h1 - (y[i] - y[i - 1]) / h0 - h0 / 6.0 * rhs[i - 1]) / diagonal;
        }
        for (int i = n - 2; i > 0; i--) {
            second[i] = rhs[i] - upper[i] * second[i + 1];
        }
        return second;
    }
}
