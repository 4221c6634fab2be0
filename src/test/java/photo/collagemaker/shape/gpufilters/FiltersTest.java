/*
 * Checks three image filter paths under Robolectric: the CPU blur on one bright pixel and on a
 * flat bitmap, the tone curve filter that turns .acv curve data into a one-row lookup bitmap, and
 * the factory that maps each GPUFilterType to a filter group. The acv helper writes curve data in
 * the layout the tone curve reader parses. This lets the curve test feed exact points without an
 * asset file. The factory test walks every enum constant and derives the expected filter class and
 * texture width from the constant's name.
 */
package photo.collagemaker.shape.gpufilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.cpu.normal.FastBlurFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterFactory;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterType;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUImageFilterCreator;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilterGroup;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageTwoInputFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.normal.GPUImageLookupFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.normal.GPUImageNoFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.normal.GPUImageToneCurveFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.normal.GPUImageToneCurveMapFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    /**
     * Robolectric's application, used both to load assets under filter/acv and by the factory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fastBlurSpreadsAPointAsATentAndKeepsFlatAreas() {
        // A 9×9 black square with one white pixel at its centre, so every nonzero value after the
        // blur comes from spreading that pixel.
        Bitmap dot = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.BLACK);
        dot.setPixel(4, 4, Color.WHITE);
        // With false as the last argument, the result is a new bitmap and the source keeps its
        // white pixel, as the next two checks require.
        Bitmap blurred = FastBlurFilter.blur(dot, 2, false);
        assertNotSame(dot, blurred);
        assertEquals(Color.WHITE, dot.getPixel(4, 4));
        int centre = Color.red(blurred.getPixel(4, 4));
        // Weights 1,2,3,2,1 of 9 on each axis: 255 * 3/9 * 3/9 = 28.
        assertTrue(centre >= 27 && centre <= 29);
        // One step left gets weight 2/9 across and 3/9 down: 255 * 6/81 is about 19, below the
        // centre's 28.
        assertTrue(Color.red(blurred.getPixel(3, 4)) < centre);
        // The blur weighs both directions alike, so mirror-image neighbours hold the same colour.
        assertEquals(blurred.getPixel(3, 4), blurred.getPixel(5, 4));
        assertEquals(blurred.getPixel(4, 3), blurred.getPixel(4, 5));
        // Two steps away still has weight 1/9 * 3/9, about 9, so it is not black.
        assertTrue(Color.red(blurred.getPixel(2, 4)) > 0);
        // Three steps out lies beyond radius 2 on that axis, so nothing reaches it in either
        // direction.
        assertEquals(Color.BLACK, blurred.getPixel(1, 4));
        assertEquals(Color.BLACK, blurred.getPixel(4, 7));
        // Alpha stays opaque; only the colour channels spread.
        assertEquals(255, Color.alpha(blurred.getPixel(4, 4)));

        // A uniform bitmap: any weighted average of one colour is that colour, so even the corners
        // keep 0xff336699.
        Bitmap flat = Bitmap.createBitmap(20, 12, Bitmap.Config.ARGB_8888);
        flat.eraseColor(0xff336699);
        // With true, the filter works in place and hands back the very bitmap it was given.
        assertSame(flat, FastBlurFilter.blur(flat, 5, true));
        assertEquals(0xff336699, flat.getPixel(0, 0));
        assertEquals(0xff336699, flat.getPixel(19, 11));
        // A radius of 0 gives null, not an unchanged copy.
        assertNull(FastBlurFilter.blur(flat, 0, true));
    }

    @Test
    public void acvCurvesBecomeACurveMapChannelThenComposite() throws IOException {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        filter.setFromCurveFileInputStream(new ByteArrayInputStream(acv(
                new int[][]{{0, 255}, {255, 0}},             // composite: inverts
                new int[][]{{0, 0}, {255, 128}},             // red: halves
                new int[][]{{0, 0}, {128, 160}, {255, 255}}  // green: through (128, 160); blue absent
        )));
        // The texture is 256×1: column x holds each channel's output for input x, after the
        // composite curve has been applied on top.
        Bitmap map = filter.getTextureBitmap();
        assertEquals(256, map.getWidth());
        assertEquals(1, map.getHeight());
        int top = map.getPixel(255, 0);
        // Red at 255 goes to 128 on the red curve, then the inverting composite gives 255 - 128 =
        // 127.
        assertEquals(255 - 128, Color.red(top));
        // Green at 255 stays 255 and blue, with no curve of its own, stays 255, so both invert to
        // 0.
        assertEquals(0, Color.green(top));
        assertEquals(0, Color.blue(top));
        // Green at 128 hits the point (128, 160); the composite then turns it into 95.
        assertEquals(255 - 160, Color.green(map.getPixel(128, 0)));
        // Red at 127 halves to 63.5, stored as 64, which inverts to 191.
        assertEquals(255 - 64, Color.red(map.getPixel(127, 0)));
        // With no blue curve, blue passes through unchanged: 100 stays 100 and inverts to 155.
        assertEquals(255 - 100, Color.blue(map.getPixel(100, 0)));
        // The spline rises smoothly between its points.
        for (int x = 1; x < 256; x++) {
            // Because the composite inverts, a rising green curve shows up as stored values that
            // never increase.
            assertTrue(Color.green(map.getPixel(x, 0)) <= Color.green(map.getPixel(x - 1, 0)));
        }
        // Undoing the inversion gives the green curve at 64; a straight line from (0,0) to
        // (128,160) would give 80, and the spline must lie strictly between 64 and 100.
        int g64 = 255 - Color.green(map.getPixel(64, 0));
        assertTrue(g64 > 64 && g64 < 100);

        // Reads the curve from the app's assets instead of built bytes.
        GPUImageFilter fromAsset = GPUImageFilterCreator.createACVCurveFilter(context, "filter/acv/T06.acv");
        // The creator returns a tone curve filter when the asset exists, so the cast holds.
        Bitmap t06 = ((GPUImageToneCurveFilter) fromAsset).getTextureBitmap();
        // T06 is a contrast S curve through (60, 48) and (190, 206).
        assertEquals(48, Color.red(t06.getPixel(60, 0)));
        assertEquals(206, Color.blue(t06.getPixel(190, 0)));
        // The curve's end points stay at 0 and 255.
        assertEquals(0, Color.green(t06.getPixel(0, 0)));
        assertEquals(255, Color.green(t06.getPixel(255, 0)));

        // For an asset that does not exist, the creator falls back to a plain filter.
        GPUImageFilter missing = GPUImageFilterCreator.createACVCurveFilter(context, "filter/acv/none.acv");
        // The exact class is checked, so a subclass such as a tone curve filter would fail here.
        assertEquals(GPUImageFilter.class, missing.getClass());
    }

    @Test
    public void factoryMapsEveryTypeToItsFiltersAndData() {
        // NOFILTER is the one type that yields a bare filter rather than a group.
        assertEquals(GPUImageNoFilter.class, GPUFilterFactory.createFilterForType(context, GPUFilterType.NOFILTER).getClass());
        for (GPUFilterType type : GPUFilterType.values()) {
            if (type == GPUFilterType.NOFILTER) {
                continue;
            }
            List<GPUImageFilter> filters = ((GPUImageFilterGroup) GPUFilterFactory.createFilterForType(context, type)).getFilters();
            String name = type.name();
            // PIXEL_P13 to PIXEL_P16 build two-member groups; every other type builds one.
            int members = name.matches("PIXEL_P1[3-6]") ? 2 : 1;
            assertEquals(name, members, filters.size());
            Class<?> kind;
            // matches needs the whole name, so PIXEL_P1 to PIXEL_P6 match here but PIXEL_P13 does
            // not.
            if (name.matches("PIXEL_P[1-6]")) {
                kind = GPUImageToneCurveFilter.class;
            } else if (name.startsWith("PIXEL") || type == GPUFilterType.TONE_PURE) {
                kind = GPUImageToneCurveMapFilter.class;
            } else {
                // All other types fall back to a lookup filter.
                kind = GPUImageLookupFilter.class;
            }
            for (GPUImageFilter filter : filters) {
                assertEquals(name, kind, filter.getClass());
                Bitmap data = ((GPUImageTwoInputFilter) filter).getTextureBitmap();
                // Lookup filters carry a 512-pixel-wide texture; both curve kinds carry a 256-wide
                // one.
                assertEquals(name, kind == GPUImageLookupFilter.class ? 512 : 256, data.getWidth());
            }
        }
    }

    /** An .acv file: version, count, then per curve its points as (output, input). */
    private static byte[] acv(int[][]... curves) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // DataOutputStream writes big-endian shorts: version 1 first, then the number of curves.
        out.writeShort(1);
        out.writeShort(curves.length);
        for (int[][] points : curves) {
            out.writeShort(points.length);
            for (int[] p : points) {
                // Test points are {input, output} but stored output first, so {0, 255} is written
                // as 255 then 0.
                out.writeShort(p[1]);
                out.writeShort(p[0]);
            }
        }
        return bytes.toByteArray();
    }
}
