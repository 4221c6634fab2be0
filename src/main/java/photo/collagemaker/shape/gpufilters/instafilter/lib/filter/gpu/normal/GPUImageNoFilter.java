/*
 * Draws the input image unchanged, using the base class's pass-through vertex and fragment
 * shaders.
 */
package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.normal;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilter;

/**
 * Passes the image through unchanged.
 */
public class GPUImageNoFilter extends GPUImageFilter {
    public GPUImageNoFilter() {
        super(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }
}
