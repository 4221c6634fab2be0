/*
 * A horizontal strip of filter previews. iniView disposes the shared FilterArtManager singleton
 * and makes a 150-pixel centre-square copy of the source bitmap. It sets that copy as the source
 * of every GPUFilterRes in the manager, then attaches a FilterListAdapter to a horizontal
 * RecyclerView. An item click looks up the resource at that position in the same singleton and
 * passes it to OnFilterBarViewListener together with the count and the position. dispose recycles
 * the thumbnail and disposes the adapter.
 */
package photo.collagemaker.shape.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterType;
import photo.collagemaker.shape.gpufilters.instafilter.resource.GPUFilterRes;
import photo.collagemaker.shape.gpufilters.manager.FilterArtManager;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.widget.adapters.FilterListAdapter;

public class FilterBarView extends FrameLayout {

    public interface OnFilterBarViewListener {
        void resourceFilterChanged(WBRes resource, String imagePath, int length, int position);

        void onFilterBarDisappear();
    }

    private RecyclerView recyclerView;
    private FilterListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private OnFilterBarViewListener mListener;
    /**
     * After iniView this holds the centre-square thumbnail, never the bitmap the caller passed,
     * which is only copied.
     */
    private Bitmap srcBitmap;

    public FilterBarView(Context context) {
        super(context);
        iniView();
    }

    /**
     * This is the only constructor that sets srcBitmap, which iniView uses for the previews.
     */
    public FilterBarView(Context context, Bitmap srcBitmap) {
        super(context);
        this.srcBitmap = srcBitmap;
        iniView();
    }

    public FilterBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        iniView();
    }

    public void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cms_view_filter_bar, this, true);

        // The manager is a shared singleton, so the source set below replaces any source that
        // another FilterBarView set earlier.
        FilterArtManager filterArtManager = FilterArtManager.getSingletManager(getContext());

        filterArtManager.dispose();

        // Copying leaves the caller's bitmap untouched. Without a source bitmap, every resource
        // gets a null source.
        Bitmap bitmap = srcBitmap == null ? null : srcBitmap.copy(srcBitmap.getConfig(), true);
        bitmap = centerSquareScaleBitmap(bitmap, 150);
        srcBitmap = null;
        srcBitmap = bitmap;
        // Every resource in the manager must be a GPUFilterRes, or the cast throws
        // ClassCastException.
        for (int i = 0; i < filterArtManager.getCount(); i++)
            ((GPUFilterRes) filterArtManager.getRes(i)).setSRC(srcBitmap);

        adapter = new FilterListAdapter(getContext());
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    FilterArtManager filterArtManager = FilterArtManager.getSingletManager(getContext());
                    // The resource is looked up again from the singleton at click time, and
                    // imagePath is always null from this view.
                    mListener.resourceFilterChanged(filterArtManager.getRes(position), null, filterArtManager.getCount(), position);
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecItemDecoration());

    }

    /**
     * Scales the bitmap so its shorter side equals edgeLength, then crops the centre. For 600×400
     * and 150: longerEdge = 150*600/400 = 225, the scaled size is 225×150, and the crop at x = 37,
     * y = 0 gives 150×150. If either side is at most edgeLength, the input comes back unchanged
     * and may not be square. A null input, a non-positive edge, or a failed scale or crop returns
     * null.
     */
    private Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;

            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                return null;
            }

            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
            } catch (Exception e) {
                return null;
            }
        }

        return result;
    }

    /**
     * Converts the type to its position in the shared manager, the same index that click callbacks
     * report.
     */
    public void selectFilter(GPUFilterType type) {
        FilterArtManager filterArtManager = FilterArtManager.getSingletManager(getContext());
        if (adapter != null) {
            adapter.selectFilter(filterArtManager.getIndexOf(type));
        }
    }

    /**
     * Recycles only the thumbnail copy and leaves the caller's bitmap alone. The adapter field
     * stays assigned after disposal.
     */
    public void dispose() {
        if (srcBitmap != null) {
            srcBitmap.recycle();
        }
        srcBitmap = null;
        if (adapter != null) {
            adapter.dispose();
        }
    }

    public FilterListAdapter getAdapter() {
        return adapter;
    }

    public OnFilterBarViewListener getmListener() {
        return mListener;
    }

    /**
     * Until a listener is set, item clicks are ignored.
     */
    public void setmListener(OnFilterBarViewListener mListener) {
        this.mListener = mListener;
    }
}
