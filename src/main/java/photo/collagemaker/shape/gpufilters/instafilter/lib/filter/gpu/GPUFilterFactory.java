/*
 * Builds a GPUImageFilter for a GPUFilterType by choosing asset files and filter classes case by
 * case. NOFILTER returns a bare GPUImageNoFilter; every other listed type fills a new list with
 * one or two filters made by GPUImageFilterCreator, either from an image asset paired with
 * GPUImageToneCurveMapFilter or GPUImageLookupFilter, or from an .acv curve file, and wraps that
 * list in a GPUImageFilterGroup. Types without a case throw IllegalStateException. When such a
 * group is passed to AsyncGpuFliterUtil.filter, that method walks its members and sets rotation on
 * each two-input one.
 */
package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu;

import android.content.Context;
import android.graphics.PointF;

import java.util.LinkedList;
import java.util.List;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilterGroup;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.normal.GPUImageLookupFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.normal.GPUImageNoFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.normal.GPUImageToneCurveMapFilter;

public class GPUFilterFactory {
    /**
     * 	滤镜方法
     */
    public static GPUImageFilter createFilterForType(final Context context, final GPUFilterType type) {
        // 调色点
        PointF tempData = new PointF();
        tempData.x = 0.5f;
        tempData.y = 0.5f;
        // A new list is made per call, so a returned group never shares its list with another
        // call's group; the order of the add calls is the order of members the group receives.
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

        // A null type fails here with a NullPointerException from the enum switch, before any
        // asset is read.
        switch (type) {
            case NOFILTER:
                // The only case that returns a filter not wrapped in a group, so the group
                // branches of AsyncGpuFliterUtil.filter and recycleTexture are skipped for it.
                return new GPUImageNoFilter();
            // PIXEL_P13 to PIXEL_P16 each stack two tone-curve-map filters from one asset folder,
            // the _1 image first and the _2 image second; for example PIXEL_P13 adds
            // filter/N2/n2_1.png, then filter/N2/n2_2.png.
            case PIXEL_P13:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/N2/n2_1.png",
                        GPUImageToneCurveMapFilter.class));

                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/N2/n2_2.png",
                        GPUImageToneCurveMapFilter.class));

                // Every case returns directly, so no case falls through and adds its filters to
                // another case's list.
                return new GPUImageFilterGroup(filters);
            case PIXEL_P14:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/N3/n3_1.png",
                        GPUImageToneCurveMapFilter.class));

                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/N3/n3_2.png",
                        GPUImageToneCurveMapFilter.class));

                return new GPUImageFilterGroup(filters);
            case PIXEL_P15:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/N4/n4_1.png",
                        GPUImageToneCurveMapFilter.class));

                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/N4/n4_2.png",
                        GPUImageToneCurveMapFilter.class));

                return new GPUImageFilterGroup(filters);
            case PIXEL_P16:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/N5/n5_1.png",
                        GPUImageToneCurveMapFilter.class));
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/N5/n5_2.png",
                        GPUImageToneCurveMapFilter.class));

                return new GPUImageFilterGroup(filters);
            // PIXEL_P17 and PIXEL_P18 take a single tone-curve-map image each, still wrapped in a
            // one-member group so callers handle them like the two-member cases.
            case PIXEL_P17:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/N8/n8_1.png",
                        GPUImageToneCurveMapFilter.class));
                return new GPUImageFilterGroup(filters);

            case PIXEL_P18:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/N9/m9_1.png",
                        GPUImageToneCurveMapFilter.class));
                return new GPUImageFilterGroup(filters);

            // The LOOKUP cases share one pattern: a single GPUImageLookupFilter built from a
            // numbered jpg under filter/lookupFliter; the path must match the asset name exactly
            // as spelled here.
            case LOOKUP_01:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/lookupFliter/lookup01.jpg", GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case LOOKUP_03:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/lookupFliter/lookup03.jpg", GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case LOOKUP_05:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/lookupFliter/lookup05.jpg", GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case LOOKUP_12:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/lookupFliter/lookup12.jpg", GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case LOOKUP_14:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/lookupFliter/lookup14.jpg", GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            // PIXEL_P1 to PIXEL_P6 read .acv curve files through createACVCurveFilter rather than
            // pairing an image with a filter class; the file numbers skip T07, so PIXEL_P6 maps to
            // T08.acv.
            case PIXEL_P1:
                filters.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/acv/T02.acv"));
                return new GPUImageFilterGroup(filters);
            case PIXEL_P2:
                filters.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/acv/T03.acv"));
                return new GPUImageFilterGroup(filters);
            case PIXEL_P3:
                filters.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/acv/T04.acv"));
                return new GPUImageFilterGroup(filters);
            case PIXEL_P4:
                filters.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/acv/T05.acv"));
                return new GPUImageFilterGroup(filters);
            case PIXEL_P5:
                filters.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/acv/T06.acv"));
                return new GPUImageFilterGroup(filters);
            case PIXEL_P6:
                filters.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/acv/T08.acv"));
                return new GPUImageFilterGroup(filters);
            // Each TONE case wraps one filter made from the named file in filter/tone_lookup; the
            // extension differs per case (Young and Pure are .png, the rest .jpg), so a path must
            // match its asset exactly.
            case TONE_YOUNG:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/tone_lookup/Young.png", GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case TONE_WARM:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/tone_lookup/Warm.jpg",
                        GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case TONE_NATURAL:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/tone_lookup/Natural.jpg", GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case TONE_ROMANCE:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/tone_lookup/Romance.jpg", GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            // TONE_PURE is the only TONE case that pairs its image with GPUImageToneCurveMapFilter
            // rather than GPUImageLookupFilter.
            case TONE_PURE:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/tone_lookup/Pure.png",
                        GPUImageToneCurveMapFilter.class));
                return new GPUImageFilterGroup(filters);
            case TONE_TIME:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/tone_lookup/Time.jpg",
                        GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case TONE_ONCE:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/tone_lookup/Once.jpg",
                        GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case TONE_CUPCAKE:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/tone_lookup/Cupcake.jpg", GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case TONE_FROYO:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/tone_lookup/Froyo.jpg", GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case TONE_ECLAIR:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/tone_lookup/Eclair.jpg", GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case TONE_APPLE:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/tone_lookup/Apple.jpg",
                        GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case TONE_CHERRY:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/tone_lookup/Cherry.jpg", GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case TONE_COCONUT:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/tone_lookup/Coconut.jpg", GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case TONE_PINK:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/tone_lookup/Pink.jpg",
                        GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case TONE_YELLOW:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/tone_lookup/Yellow.jpg", GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case TONE_HULK:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/tone_lookup/Hulk.jpg",
                        GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);
            case TONE_BLUE:
                filters.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/tone_lookup/Blue.jpg",
                        GPUImageLookupFilter.class));
                return new GPUImageFilterGroup(filters);

            // Reached by any GPUFilterType value that has no case above, so a newly added enum
            // constant fails at run time with this exception until it gets its own case.
            default:
                throw new IllegalStateException("No filter of that type!");
        }

    }
}
