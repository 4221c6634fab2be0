package photo.collagemaker.shape.gpufilters.instafilter.resource;

import android.graphics.Bitmap;

import photo.collagemaker.shape.gpufilters.instafilter.GPUFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterType;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.listener.OnPostFilteredListener;
import photo.collagemaker.shape.lib.resource.WBAsyncPostIconListener;
import photo.collagemaker.shape.lib.resource.WBRes;

/**
 * A filter in a filter list. With the FILTERED icon type its icon is the source thumbnail run
 * through the filter, made once per thumbnail.
 */
public class GPUFilterRes extends WBRes {
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private transient Bitmap src;
    private transient Bitmap icon;
    private boolean isShowText;
    private int textColor;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    /**
     * The thumbnail to filter for the icon; a new one drops the icon made from the old.
     */
    public void setSRC(Bitmap src) {
        this.src = src;
        icon = null;
    }

    @Override
    public void getAsyncIconBitmap(final WBAsyncPostIconListener listener) {
        if (getIconType() != LocationType.FILTERED) {
            super.getAsyncIconBitmap(listener);
            return;
        }
        if (icon != null && !icon.isRecycled()) {
            listener.postIcon(icon);
            return;
        }
        if (src == null || src.isRecycled()) {
            listener.postIcon(null);
            return;
        }
        final Bitmap from = src;
        GPUFilter.asyncFilterForType(getContext(), from, filterType, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                // A result for a thumbnail that has been replaced meanwhile is not kept.
                if (src == from) {
                    icon = bitmap;
                }
                listener.postIcon(bitmap);
            }
        });
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Lets go of the thumbnail and the icon; the list views that show them recycle them.
     */
    public void dispose() {
        src = null;
        icon = null;
    }
}
