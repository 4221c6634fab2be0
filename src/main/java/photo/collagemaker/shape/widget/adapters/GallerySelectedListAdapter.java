/*
 * Shows the caller's list of selected photo URIs as a strip of thumbnails, each with a delete
 * button. onCreateViewHolder inflates each cell, shrinks it on small screens, and records every
 * holder so dispose can later release their images. onBindViewHolder loads the URI into the
 * thumbnail with Glide at size by size pixels and passes delete taps to the item click listener
 * with the bound position. The URI list is shared by reference, so addData and removeData only
 * send change notifications for edits the caller has already made.
 */
package photo.collagemaker.shape.widget.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.SysConfig;
import photo.collagemaker.shape.interfaces.OnSelectDelete;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.view.image.IgnoreRecycleImageView;
import photo.collagemaker.shape.utils.IconBitmapPool;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class GallerySelectedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Uri> uris;

    private AdapterView.OnItemClickListener itemClickListener;
    private OnSelectDelete onSelectDelete;

    private IconBitmapPool iconBitmapPool;
    private List<SelectedListHolder> holders;

    /**
     * Thumbnail edge in pixels; -1 means not yet computed. It is filled lazily with 65dp, either
     * on a small-screen create or on the first bind, and the same value then sizes both the
     * background frame and the Glide decode.
     */
    int size = -1;

    public GallerySelectedListAdapter(Context mContext, List<Uri> uris) {
        this.mContext = mContext;
        iconBitmapPool = IconBitmapPool.getSingleton();
        holders = new ArrayList();
        this.uris = uris;
    }

    @Override
    public SelectedListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the layout params of the XML root, so explicit
        // RecyclerView params are set right after.
        View mLayout = layoutInflater.inflate(R.layout.cms_view_gallery_selected_item, null);
        final SelectedListHolder selectedListHolder = new SelectedListHolder(mLayout);

        mLayout.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));


        // Small screens get a 70dp wide cell, a 65dp square background anchored right and
        // vertically centred, and a 55dp icon, leaving a 5dp margin on each side of the icon
        // inside the background.
        if (SysConfig.isMinScreen()) {
            View root_layout = mLayout.findViewById(R.id.root_layout);
            root_layout.setLayoutParams(new ViewGroup.LayoutParams(ScreenInfoUtil.dip2px(mContext, 70),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            root_layout.setMinimumWidth(ScreenInfoUtil.dip2px(mContext, 70));

            if (size == -1) {
                size = ScreenInfoUtil.dip2px(mContext, 65);
            }

            int iconWH = ScreenInfoUtil.dip2px(mContext, 55);

            View bg_item_layout = mLayout.findViewById(R.id.bg_item_layout);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);

            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

            bg_item_layout.setLayoutParams(layoutParams);

            View bg_icon_image = mLayout.findViewById(R.id.bg_icon_image);

            // The cast requires the icon's parent in the layout to be a FrameLayout.
            FrameLayout.LayoutParams lpIV = (FrameLayout.LayoutParams) bg_icon_image.getLayoutParams();
            lpIV.width = iconWH;
            lpIV.height = iconWH;
            bg_icon_image.setLayoutParams(lpIV);

        }
        // Holders are only added here and never removed, so dispose reaches every cell ever
        // created, including ones waiting in the recycler pool.
        holders.add(selectedListHolder);
        return selectedListHolder;
    }


    public void setOnSelectDelete(OnSelectDelete onSelectDelete) {
        this.onSelectDelete = onSelectDelete;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final SelectedListHolder selectedListHolder = (SelectedListHolder) viewHolder;

        final Uri u = uris.get(position);
        // A null entry skips binding, so a recycled holder keeps the image and listener from its
        // earlier position.
        if (u != null) {
            selectedListHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Blocks repeat taps on the same delete button; the next bind calls
                    // setOnClickListener, which makes the view clickable again.
                    selectedListHolder.delete.setClickable(false);
                    // The position is the one captured at bind time, passed with a null parent, a
                    // null view and an id of 0.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(null, null, position, 0);
                }
            });

            if (size == -1) size = ScreenInfoUtil.dip2px(mContext, 65);
            // Decoding at size by size keeps the loaded bitmap no larger than the thumbnail needs.
            Glide.with(mContext).load(uris.get(position)).override(size,
                    size).into(selectedListHolder.icon);

        }
    }

    public void onViewRecycled(SelectedListHolder holder) {
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Releases the images of every recorded holder; call it when the strip is no longer shown.
     */
    public void dispose() {
        for (SelectedListHolder holder : holders) {
            BitmapUtil.RecycleImageView(holder.icon);
            BitmapUtil.RecycleImageView(holder.delete);
        }
    }

    public class SelectedListHolder extends RecyclerView.ViewHolder {
        private IgnoreRecycleImageView icon;
        private ImageView delete;

        public SelectedListHolder(View itemView) {
            super(itemView);
            this.icon = (IgnoreRecycleImageView) itemView.findViewById(R.id.bg_icon_image);
            this.delete = (ImageView) itemView.findViewById(R.id.item_delete);
        }
    }

    /**
     * Call only after the new uris are already in the shared list; size is its length before.
     */
    public void addData(int size) {
        // For example, with 3 URIs before and 2 appended, addData(3) announces an insert of 2
        // items starting at index 3.
        notifyItemRangeInserted(size, uris.size() - size);
    }

    public void removeData(int position) {
        // Rebinding from the removed position onward also refreshes the positions captured by each
        // later delete listener, which would otherwise point one slot too far.
        int size = uris.size();
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, size);
    }

    public void onClickQuick() {
    }
}
