/*
 * A plain list of filter identifiers with no fields or methods; GPUFilter.asyncFilterForType hands
 * one to GPUFilterFactory.createFilterForType to get the filter that runs.
 */
package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu;

/**
 * Identifies one filter; GPUFilterFactory builds the filter for each constant.
 */
public enum GPUFilterType {
    NOFILTER,
    PIXEL_P1, PIXEL_P2, PIXEL_P3, PIXEL_P4, PIXEL_P5, PIXEL_P6,
    PIXEL_P13, PIXEL_P14, PIXEL_P15, PIXEL_P16, PIXEL_P17, PIXEL_P18,
    LOOKUP_01, LOOKUP_03, LOOKUP_05, LOOKUP_12, LOOKUP_14,
    TONE_YOUNG, TONE_WARM, TONE_NATURAL, TONE_ROMANCE, TONE_PURE, TONE_TIME, TONE_ONCE,
    TONE_CUPCAKE, TONE_FROYO, TONE_ECLAIR, TONE_APPLE, TONE_CHERRY, TONE_COCONUT,
    TONE_PINK, TONE_YELLOW, TONE_HULK, TONE_BLUE
}
