/*
 * Fills a RecyclerView with banners. Each row is a plain ImageView built in code, center-cropped,
 * sized by the width and height fields, and loaded by Glide from the app's assets. The size
 * setters only affect holders created after the call, because the layout params are set in
 * onCreateViewHolder, so call them before the list is attached. The click listener is read at tap
 * time, so it can be set or replaced at any point.
 */
package photo.collagemaker.shape.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The home banners, each an asset picture of the given size that reports its tap.
 */
public class HomeBannerAdapter extends RecyclerView.Adapter<HomeBannerAdapter.BannerHolder> {

    public interface onRecyclerViewItemClikListener {
        void onClick(int pos, Banner data);
    }

    private Context context;
    private List<Banner> list;
    /**
     * Both sides default to MATCH_PARENT until setWidth or setHeight changes them.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private onRecyclerViewItemClikListener listener;

    public HomeBannerAdapter(Context context, List<Banner> list) {
        this.context = context;
        this.list = list;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOnRecyclerViewItemClikListener(onRecyclerViewItemClikListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        return new BannerHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull final BannerHolder holder, int position) {
        final Banner banner = list.get(position);
        Glide.with(context).load("file:///android_asset/" + banner.getAssetPath()).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, so a row that has moved
                // since binding reports its current index. NO_POSITION, which a row being removed
                // returns, is ignored.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onClick(pos, list.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        BannerHolder(View itemView) {
            super(itemView);
        }
    }
}
