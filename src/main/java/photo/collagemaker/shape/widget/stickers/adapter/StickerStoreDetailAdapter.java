/*
 * Shows every sticker thumbnail of one StarStickerGroupRes in a RecyclerView. The item count comes
 * from the group's getCount. Each holder builds its image address from getThumbs(), a 1-based
 * index and ".png", and hands it to Glide.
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

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.widget.stickers.res.StarStickerGroupRes;

public class StickerStoreDetailAdapter extends RecyclerView.Adapter<StickerStoreDetailAdapter.MyViewHolder> {

    private Context context;
    private StarStickerGroupRes starStickerGroupRes;

    public StickerStoreDetailAdapter(Context context, StarStickerGroupRes starStickerGroupRes) {
        this.context = context;
        this.starStickerGroupRes = starStickerGroupRes;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.cms_layout_sticker_store_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.setData();
    }

    @Override
    public int getItemCount() {
        // The count comes from the group rather than from a list. A group reporting 0 shows no
        // rows.
        return starStickerGroupRes.getCount();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;

        MyViewHolder(View itemView) {
            super(itemView);
            // The icon id comes from com.star R, so the detail item layout must contain a view
            // with that id.
            icon = itemView.findViewById(com.star.R.id.icon);
        }

        /**
         * Binding passes no data, because the holder's own adapter position picks the image.
         * Position 0 loads getThumbs() + "1.png"; position 4 loads getThumbs() + "5.png".
         */
        public void setData() {
            Glide.with(context).load(starStickerGroupRes.getThumbs() + (getAdapterPosition() + 1) + ".png")
                    .into(icon);
        }
    }

}
