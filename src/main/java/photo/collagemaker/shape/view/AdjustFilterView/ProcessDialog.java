package photo.collagemaker.shape.view.AdjustFilterView;

import android.graphics.Bitmap;

import java.util.ArrayList;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterType;
import photo.collagemaker.shape.widget.adjust.Bean_Myadjust;

/**
 * What the filter and adjust panel asks of the screen that hosts it.
 */
public interface ProcessDialog {
    /** Work started: show the busy indicator. */
    void show();

    /** Work done: hide the busy indicator. */
    void hide();

    /** The panel's confirm button: the host closes the panel. */
    void close();

    /** A filter was picked; its result follows through changebit. */
    void setGputype(GPUFilterType gpuFilterType);

    /**
     * A new result: the rendered bitmap, the filter type, its strength (0..100) and the adjust
     * entries it was made with.
     */
    void changebit(Bitmap bitmap, GPUFilterType gpuFilterType, int strength, ArrayList<Bean_Myadjust> list);
}
