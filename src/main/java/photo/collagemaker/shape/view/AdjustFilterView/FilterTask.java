package photo.collagemaker.shape.view.AdjustFilterView;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.activity.AdjustActivity;
import photo.collagemaker.shape.gpufilters.instafilter.GPUFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterType;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.normal.GPUImageAdjustFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.listener.OnPostFilteredListener;
import photo.collagemaker.shape.widget.adjust.Bean_Myadjust;

/**
 * Renders the adjust entries over the panel's current picture (the chosen filter at its strength,
 * without adjustments) and hands the result, with the filter type, strength and entries, to the
 * dialog on the main thread.
 */
public class FilterTask {
    private final GPUFilterType type;
    private final ArrayList<Bean_Myadjust> list;
    private final Bitmap bitmap;
    private final ProcessDialog dialog;
    private final int filterProgress;

    public FilterTask(GPUFilterType type, ArrayList<Bean_Myadjust> list, Context context, Handler handler,
                      Bitmap bitmap, ProcessDialog dialog, int filterProgress) {
        this.type = type;
        this.list = list;
        this.bitmap = bitmap;
        this.dialog = dialog;
        this.filterProgress = filterProgress;
    }

    public void execute() {
        GPUFilter.asyncFilterForFilter(bitmap, createAdjustFilter(list), new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap result) {
                dialog.changebit(result, type, filterProgress, list);
                dialog.hide();
            }
        });
    }

    /**
     * Entries, by index: 0 brightness, 1 contrast, 2 warmth, 3 saturation, 5 highlights (all
     * -100..100), 6 sharpen, 7 vignette, 8/9/10 red/green/blue (0..100); 4 is the colour group
     * and has no value of its own. An entry never set (-1) counts as its initial value.
     */
    static GPUImageAdjustFilter createAdjustFilter(List<Bean_Myadjust> list) {
        GPUImageAdjustFilter filter = new GPUImageAdjustFilter();
        filter.setBrightness(AdjustActivity.range(value(list, 0), 0f, 0.25f));
        filter.setContrast(AdjustActivity.range(value(list, 1), 1f, 1.5f));
        filter.setWarmth(AdjustActivity.range(value(list, 2), 0f, 0.1f));
        filter.setSaturation(AdjustActivity.range(value(list, 3), 1f, 2f));
        filter.setHighlights(AdjustActivity.range(value(list, 5), 0f, 0.25f));
        filter.setSharpness(AdjustActivity.range(value(list, 6), 0f, 1f));
        filter.setVignette(AdjustActivity.range(value(list, 7), 0f, 0.8f));
        filter.setColorGain(AdjustActivity.range(value(list, 8), 1f, 1.5f),
                AdjustActivity.range(value(list, 9), 1f, 1.5f),
                AdjustActivity.range(value(list, 10), 1f, 1.5f));
        return filter;
    }

    private static int value(List<Bean_Myadjust> list, int index) {
        Bean_Myadjust bean = list.get(index);
        return bean.getProgress() == -1 ? bean.getChushi() : bean.getProgress();
    }
}
