/*
 * Lists sticker groups as banner cards, each with a button whose label shows whether the group is
 * already downloaded. Both the card and its button open StickerStoreDetailActivity for that group,
 * passing the group and its name and count as extras. The data is a CopyOnWriteArrayList shared
 * with the caller. Binding reads it by bind position and clicks read it by adapter position, so
 * both follow the same list.
 */
package photo.collagemaker.shape.widget.stickers.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.CopyOnWriteArrayList;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.widget.stickers.activity.StickerStoreDetailActivity;
import photo.collagemaker.shape.widget.stickers.manager.StickerResDownloadManager;
import photo.collagemaker.shape.widget.stickers.res.StarStickerGroupRes;

public class StickerStoreAdapter extends RecyclerView.Adapter<StickerStoreAdapter.MyViewHolder> {

    private Context context;
    /**
     * Held by reference. CopyOnWriteArrayList lets another thread replace items without a
     * ConcurrentModificationException here, but the adapter still has to be notified for rows to
     * update.
     */
    private CopyOnWriteArrayList<StarStickerGroupRes> adapterData;

    public StickerStoreAdapter(Context context, CopyOnWriteArrayList<StarStickerGroupRes> adapterData) {
        this.context = context;
        this.adapterData = adapterData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.cms_layout_sticker_store_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.setData(adapterData.get(position));
    }

    @Override
    public int getItemCount() {
        return adapterData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        final ImageView banner;
        final Button download;

        MyViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            download = itemView.findViewById(R.id.download);
            // The card and its button run the same code: open the detail screen with the same
            // three extras. The button itself starts no download from this list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StickerStoreDetailActivity.class);
                    StarStickerGroupRes res;
                    // getAdapterPosition maps the tap to the entry in adapterData as the adapter
                    // currently knows it.
                    res = adapterData.get(getAdapterPosition());
                    // putExtra accepts the whole group object only because StarStickerGroupRes is
                    // Serializable or Parcelable. NAME and COUNT repeat two of its fields so the
                    // receiver can read them as plain extras.
                    intent.putExtra("GROUP", res);
                    intent.putExtra("NAME", res.getName());
                    intent.putExtra("COUNT", res.getCount());
                    // Started from the context given to the constructor, with no extra intent
                    // flags. An Activity context can start another activity this way.
                    context.startActivity(intent);
                }
            });
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StickerStoreDetailActivity.class);
                    StarStickerGroupRes res = adapterData.get(getAdapterPosition());
                    intent.putExtra("GROUP", res);
                    intent.putExtra("NAME", res.getName());
                    intent.putExtra("COUNT", res.getCount());
                    context.startActivity(intent);
                }
            });
        }

        public void setData(StarStickerGroupRes entity) {
            // The placeholder shows until the banner loads. centerCrop fills the ImageView, and
            // DiskCacheStrategy.ALL keeps the fetched image for later binds.
            Glide.with(context).load(entity.getBanner())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.cms_img_sticker_banner_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop())
                    .into(banner);

            // Recomputed on every bind. Notifying this item after a download is enough to switch
            // the button from "Download" to "Apply".
            boolean isSticker = StickerResDownloadManager.isDownloaded(entity);
            if (isSticker) {
                download.setText("Apply");
                // Downloaded state: accent-coloured text on the downloaded background. The else
                // branch uses white text on the download background.
                download.setTextColor(context.getResources().getColor(R.color.colorAccent));
                download.setBackgroundResource(R.drawable.cms_btn_downloaded);
            } else {
                download.setText("Download");
                download.setTextColor(context.getResources().getColor(android.R.color.white));
                download.setBackgroundResource(R.drawable.cms_btn_download);
            }
        }
    }

}
