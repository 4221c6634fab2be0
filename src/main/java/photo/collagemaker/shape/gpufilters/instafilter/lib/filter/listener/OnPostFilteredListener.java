package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.listener;

import android.graphics.Bitmap;

/**
 * Receives a filtered bitmap, on the main thread.
 */
public interface OnPostFilteredListener {
    void postFiltered(Bitmap bitmap);
}
