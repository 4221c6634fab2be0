package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.util;

/**
 * Turn applied to the texture coordinates of an input image.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
