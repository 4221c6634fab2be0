package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageTwoInputFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.normal.GPUImageToneCurveFilter;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;

/**
 * Builds filters whose data comes from files under assets.
 */
public class GPUImageFilterCreator {

    /**
     * A new filter of the given class with the asset image as its second input.
     */
    public static GPUImageFilter createFilterForTwoInputFilter(Context context, String assetPath,
                                                               Class<? extends GPUImageTwoInputFilter> filterClass) {
        GPUImageTwoInputFilter filter;
        try {
            filter = filterClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create " + filterClass.getName(), e);
        }
        filter.setBitmap(BitmapUtil.getImageFromAssetsFile(context.getResources(), assetPath));
        return filter;
    }

    /**
     * A tone curve filter from a Photoshop .acv asset; an unreadable file gives a filter that
     * leaves the image as it is.
     */
    public static GPUImageFilter createACVCurveFilter(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
            filter.setFromCurveFileInputStream(in);
            return filter;
        } catch (IOException e) {
            Log.e("GPUImageFilterCreator", "Cannot read " + assetPath, e);
            return new GPUImageFilter();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
