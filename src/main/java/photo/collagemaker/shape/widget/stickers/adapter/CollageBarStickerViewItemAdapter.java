/*
 * Shows a list of StickerRes entries as a row of icons in a RecyclerView and reports taps to one
 * listener. Each holder binds its icon in setData: Glide loads it when the resource is online,
 * otherwise the resource's own bitmap is set. A tap resolves the row's layout position against the
 * same list that binding reads, so changes to that list must be reported to the adapter.
 */
package photo.collagemaker.shape.widget.stickers.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.newsticker.resources.res.StickerRes;

public class CollageBarStickerViewItemAdapter extends RecyclerView.Adapter<CollageBarStickerViewItemAdapter.MyViewHolder> {

    private final Context mContext;

    /**
     * Stays null until setOnBarViewItemClickListener is called; until then taps are ignored.
     */
    private onABarViewItemClickListener mListener;
    private final List<StickerRes> resList;


    public CollageBarStickerViewItemAdapter(Context context, List<StickerRes> list) {
        // Keeps the application context rather than the one passed in, so Glide requests made with
        // it follow the application's lifecycle, not a screen's.
        mContext = context.getApplicationContext();
        // The caller's list is kept by reference, not copied; item count, binding and taps all
        // read it live.
        resList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cms_sticker_bar_sticker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.setData(resList, position);
    }

    @Override
    public int getItemCount() {
        return resList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;

        MyViewHolder(View itemView) {
            super(itemView);
            // The id comes from the com.star R class while the layout comes from the app's R. The
            // inflated layout must contain a view with this id, or icon is null and setData fails.
            icon = itemView.findViewById(com.star.R.id.icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    StickerRes res = resList.get(getLayoutPosition());
                    if (mListener != null) {
                        // Passing a StickerRes where the callback takes WBImageRes compiles only
                        // because StickerRes is a WBImageRes subtype.
                        mListener.onClick(res);
                    }
                }
            });
        }

        public void setData(List<StickerRes> list, int position) {
            StickerRes res = list.get(position);
            // For online resources, getIconFileName is handed to Glide as the source, and
            // DiskCacheStrategy.ALL caches both the fetched and the decoded data. For local ones,
            // the bitmap the resource already holds is shown directly.
            if (res.isOnline()) {
                Glide.with(mContext)
                        .load(res.getIconFileName())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(icon);
            } else {
                icon.setImageBitmap(res.getIconBitmap());
            }
        }

    }


    /*************************************************************
     *                       ActionListener
     *************************************************************/

    public void setOnBarViewItemClickListener(onABarViewItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 1) 回调条目点击事件;
     */
    public interface onABarViewItemClickListener {
        /**
         * Receives the entry that was tapped.
         */
        void onClick(WBImageRes res);
    }

}
