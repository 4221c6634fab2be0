package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.cpu.normal;

import android.graphics.Bitmap;

/**
 * Blur on the CPU: every pixel becomes the average of its neighbours within radius along rows,
 * then along columns, weighted (radius + 1 - distance), i.e. a tent. Pixels beyond the edges are
 * taken as the edge pixel. All four channels are blurred.
 */
public class FastBlurFilter {

    /**
     * Returns the blurred bitmap, or null for a radius below 1 or a missing/recycled input. With
     * canReuseInBitmap a mutable ARGB_8888 input is blurred in place and returned; otherwise a
     * blurred copy is returned and the input is left alone.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (sentBitmap == null || sentBitmap.isRecycled() || radius < 1) {
            return null;
        }
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable() && sentBitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] line = new int[Math.max(w, h)];
        int[] work = new int[line.length];
        for (int y = 0; y < h; y++) {
            System.arraycopy(pixels, y * w, line, 0, w);
            tent(line, work, w, radius);
            System.arraycopy(line, 0, pixels, y * w, w);
        }
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                line[y] = pixels[y * w + x];
            }
            tent(line, work, h, radius);
            for (int y = 0; y < h; y++) {
                pixels[y * w + x] = line[y];
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * A tent of half-width radius is a box over [x, x + radius] followed by a box over
     * [x - radius, x].
     */
    private static void tent(int[] line, int[] work, int n, int radius) {
        box(line, work, n, radius, 0);
        box(work, line, n, radius, -radius);
    }

    /**
     * out[x] = rounded mean of in[x + from .. x + from + radius], kept as running sums per channel.
     */
    private static void box(int[] in, int[] out, int n, int radius, int from) {
        int div = radius + 1;
        int a = 0, r = 0, g = 0, b = 0;
        for (int i = from; i <= from + radius; i++) {
            int c = in[clamp(i, n)];
            a += c >>> 24;
            r += (c >> 16) & 0xff;
            g += (c >> 8) & 0xff;
            b += c & 0xff;
        }
        int half = div / 2;
        for (int x = 0; x < n; x++) {
            out[x] = ((a + half) / div) << 24 | ((r + half) / div) << 16 | ((g + half) / div) << 8 | ((b + half) / div);
            int leaving = in[clamp(x + from, n)];
            int entering = in[clamp(x + from + radius + 1, n)];
            a += (entering >>> 24) - (leaving >>> 24);
            r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
            g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
            b += (entering & 0xff) - (leaving & 0xff);
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
