/*
 * Applies a GPUImageFilter to a Bitmap off-screen and returns the filtered result, falling back to
 * the input bitmap when an argument is missing or rendering throws. filter first sets rotation on
 * the filter and on the direct members of a group, then renders through a GPUImageRenderer
 * attached to a PixelBuffer sized like the source bitmap. recycleTexture is separate cleanup that
 * recycles texture bitmaps held by two-input filters.
 */
package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu;

import android.graphics.Bitmap;

import java.util.List;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.core.GPUImageRenderer;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilterGroup;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageTwoInputFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.util.PixelBuffer;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.util.Rotation;

public class AsyncGpuFliterUtil {
    /**
     * With recyclerFilter true the filter is destroyed on both the success and the failure path,
     * so the caller must not use it again; with false it stays usable for another call.
     */
    public static Bitmap filter(Bitmap bitmap, GPUImageFilter imageFilter, boolean recyclerFilter) {
        if (imageFilter == null || bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }

        GPUImageRenderer rend = null;
        PixelBuffer buffer = null;
        Bitmap bmp = null;
        try {
            // Only the filter itself and the direct members of a group are adjusted; members of a
            // group nested inside a group are left as they are.
            filterSetRotation(imageFilter);
            if (imageFilter instanceof GPUImageFilterGroup) {
                List<GPUImageFilter> filters = ((GPUImageFilterGroup) imageFilter).getFilters();
                for (int i = 0; i < filters.size(); i++) {
                    GPUImageFilter filter = filters.get(i);
                    filterSetRotation(filter);
                }
            }

            rend = new GPUImageRenderer(imageFilter);
            rend.setImageBitmap(bitmap, false);
            rend.setRotation(Rotation.NORMAL, false, true);
            buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
            buffer.setRenderer(rend);
            // The result is read only after the renderer, with its image and rotation already set,
            // is attached to the buffer.
            bmp = buffer.getBitmap();
            rend.deleteImage();
            buffer.destroy();
            // Clearing the references after release keeps the catch block from releasing the
            // renderer and buffer a second time.
            rend = null;
            buffer = null;

            if (recyclerFilter) {
                imageFilter.destroy();
            }
            return bmp;
        } catch (Throwable e) {
            // Rendering failed: release what is left and fall back to the source bitmap
            try {
                if (recyclerFilter) {
                    imageFilter.destroy();
                }
                if (rend != null) {
                    rend.deleteImage();
                }
                if (buffer != null) {
                    buffer.destroy();
                }
            } catch (Throwable e2) {
            }
        }
        // Reached only after a throw; bmp is non-null when the failure came after the buffer
        // produced its bitmap, for example in deleteImage, and then that result is returned
        // instead of the source.
        return bmp == null ? bitmap : bmp;
    }

    /**
     * Always destroys the filter after rendering, because it passes true for recyclerFilter.
     */
    public static Bitmap filter(Bitmap bitmap, GPUImageFilter gpuImageFilter) {
        if (gpuImageFilter == null || bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }

        return filter(bitmap, gpuImageFilter, true);
    }

    /**
     * Uses the same Rotation.NORMAL, false, true arguments that filter passes to the renderer;
     * filters of any other type are left untouched.
     */
    public static void filterSetRotation(GPUImageFilter filter) {
        if (filter instanceof GPUImageTwoInputFilter) {
            GPUImageTwoInputFilter gpuImageTwoInputFilter = (GPUImageTwoInputFilter) filter;
            gpuImageTwoInputFilter.setRotation(Rotation.NORMAL, false, true);
        }
    }

    public static void recycleTexture(GPUImageFilter filter) {
        if (filter instanceof GPUImageFilterGroup) {
            List<GPUImageFilter> filters = ((GPUImageFilterGroup) filter).getFilters();
            for (GPUImageFilter gpuImageFilter : filters) {
                if (gpuImageFilter instanceof GPUImageTwoInputFilter) {
                    Bitmap textureBitmap = ((GPUImageTwoInputFilter) gpuImageFilter).getTextureBitmap();
                    if (textureBitmap == null || textureBitmap.isRecycled()) {
                        // The loop ends at the first two-input member whose texture is null or
                        // already recycled, so members after it keep their textures.
                        break;
                    }
                    textureBitmap.recycle();
                }
            }
        } else if (filter instanceof GPUImageTwoInputFilter) {
            // A lone two-input filter has its texture recycled only when one exists and is still
            // live; any other filter type is ignored.
            Bitmap textureBitmap = ((GPUImageTwoInputFilter) filter).getTextureBitmap();
            if (textureBitmap != null && !textureBitmap.isRecycled()) {
                textureBitmap.recycle();
            }
        }
    }
}
