/*
 * Shows one item per filter resource held by the manager from FilterArtManager.getSingletManager,
 * which also supplies the item count and each position's resource. onCreateViewHolder inflates the
 * item, shrinks it and hides the label on small screens, and records every holder it creates.
 * onBindViewHolder loads the icon asynchronously, picks a label background from letters in the
 * resource name, and marks the selected position. A click reports the position to the registered
 * listener and then moves the selection through selectFilter, which rebinds the old and new rows.
 * dispose recycles the icons of all recorded holders and disposes the manager.
 */
package photo.collagemaker.shape.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.application.SysConfig;
import photo.collagemaker.shape.gpufilters.instafilter.resource.GPUFilterRes;
import photo.collagemaker.shape.gpufilters.manager.FilterArtManager;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.resource.WBAsyncPostIconListener;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private FilterArtManager manager;
    /**
     * Every holder ever created is kept here for dispose, and entries are never removed.
     */
    private List<FilterHolder> holders = new ArrayList<>();

    /**
     * Selected position; it starts at 0, so the first item counts as selected until selectFilter
     * moves it.
     */
    private int selectpos;
    /**
     * Receives clicks with a null parent and view, the position, and id 0.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public FilterListAdapter(Context context) {
        mContext = context;
        manager = FilterArtManager.getSingletManager(context);
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the RecyclerView layout params set on the next
        // line are what size it in the list.
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cms_view_filter_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
        // On small screens the root is fixed at 70dp wide, the inner item at 55x61dp and centred,
        // and the label is hidden; otherwise only the root width is set, from the size68
        // dimension.
        if (SysConfig.isMinScreen()) {
            View view2 = view.findViewById(R.id.root_layout);
            view2.setLayoutParams(new ViewGroup.LayoutParams(ScreenInfoUtil.dip2px(mContext, 70.0F), ViewGroup.LayoutParams.MATCH_PARENT));
            view2.setMinimumWidth(ScreenInfoUtil.dip2px(mContext, 70.0F));
            View item_layout = view.findViewById(R.id.filter_item_layout);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenInfoUtil.dip2px(mContext, 55.0F), ScreenInfoUtil.dip2px(mContext, 61.0F));
            lp.gravity = Gravity.CENTER;
            item_layout.setLayoutParams(lp);
            TextView theTextView = (TextView) view.findViewById(R.id.filter_item_name_text);
            theTextView.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.root_layout).setLayoutParams(new ViewGroup.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.size68), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        FilterHolder holder = new FilterHolder(view);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FilterHolder filterHolder = (FilterHolder) holder;
        final GPUFilterRes res = (GPUFilterRes) manager.getRes(position);
        // Null or recycled bitmaps are skipped, so a reused holder keeps whatever image it showed
        // before.
        res.getAsyncIconBitmap(new WBAsyncPostIconListener() {
            @Override
            public void postIcon(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    filterHolder.icon.setImageBitmap(bitmap);
                }
            }
        });
        // On small screens a shown label keeps the GONE state from onCreateViewHolder, because
        // VISIBLE is set only on larger screens.
        if (res.getIsShowText()) {
            filterHolder.name.setText(res.getShowText());
            if (!SysConfig.isMinScreen()) {
                filterHolder.name.setVisibility(View.VISIBLE);
            }
        } else {
            filterHolder.name.setVisibility(View.INVISIBLE);
        }
        // The first letter found, checked in the order S, A, C, B, picks the background: a name
        // containing both A and B gets the A background, and a name with none of them gets the ori
        // background.
        if (res.getName().contains("S")) {
            filterHolder.name.setBackgroundResource(R.drawable.cms_filter_bg_s);
        } else if (res.getName().contains("A")) {
            filterHolder.name.setBackgroundResource(R.drawable.cms_filter_bg_a);
        } else if (res.getName().contains("C")) {
            filterHolder.name.setBackgroundResource(R.drawable.cms_filter_bg_c);
        } else if (res.getName().contains("B")) {
            filterHolder.name.setBackgroundResource(R.drawable.cms_filter_bg_b);
        } else {
            filterHolder.name.setBackgroundResource(R.drawable.cms_filter_bg_ori);
        }
        // Only the selected item gets the white label colour and the adjust badge, and never at
        // position 0 or for S filters.
        if (position == selectpos) {
            filterHolder.name.setTextColor(0xffffffff);
            if (position != 0) {
                if (res.getName().contains("S")) {
                    filterHolder.imgAdjust.setVisibility(View.INVISIBLE);
                } else {
                    filterHolder.imgAdjust.setImageResource( R.mipmap.cms_img_adjust_filter);
                    filterHolder.imgAdjust.setVisibility(View.VISIBLE);
                }
            } else {
                filterHolder.imgAdjust.setVisibility(View.INVISIBLE);
            }
        } else {
            // Unselected rows also hide the adjust badge, which a reused holder may still show
            // from an earlier selected binding.
            filterHolder.name.setTextColor(Color.parseColor("#ffffff"));
            filterHolder.imgAdjust.setVisibility(View.INVISIBLE);
        }
        // Nothing happens on a click, not even a selection change, until a listener is set; the
        // listener is told before the selection moves.
        filterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, null, position, 0L);
                    selectFilter(position);
                    new StringBuilder().append("Filter - ").append(res.getShowText());
                }
            }
        });
    }

    /**
     * Does nothing for the current position; otherwise it stores the new one first so both rebinds
     * see it, e.g. moving from 2 to 5 rebinds rows 5 and 2.
     */
    public void selectFilter(int position) {
        if (position != selectpos) {
            int last = selectpos;
            selectpos = position;
            notifyItemChanged(position);
            notifyItemChanged(last);
        }
    }

    @Override
    public int getItemCount() {
        // Positions 0 to count-1 are what onBindViewHolder passes to manager.getRes.
        return manager.getCount();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Recycles the icon of every holder created, attached or not, then disposes the manager when
     * present.
     */
    public void dispose() {
        for (FilterHolder holder : holders) {
            BitmapUtil.RecycleImageView(holder.icon);
        }
        if (manager != null) {
            manager.dispose();
        }
    }


    /**
     * Looks up the adjust badge, icon and label once and gives the label the application typeface.
     */
    public class FilterHolder extends RecyclerView.ViewHolder {

        private ImageView imgAdjust;
        private ImageView icon;
        private TextView name;

        public FilterHolder(View itemView) {
            super(itemView);
            imgAdjust = (ImageView) itemView.findViewById(R.id.adjust_item_image);
            icon = (ImageView) itemView.findViewById(R.id.list_item_image);
            name = (TextView) itemView.findViewById(R.id.filter_item_name_text);
            name.setTypeface(FotoCollageApplication.TextFont);
        }
    }
}
