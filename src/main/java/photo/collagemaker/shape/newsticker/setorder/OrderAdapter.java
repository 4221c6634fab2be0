/*
 * A RecyclerView adapter that shows each order bean as a row with a banner, three preview images
 * and a sort handle. Dimensions are read from resources on the first bind and reused after that.
 * The sort handle is loaded through Glide at a fixed size, and the other images are set straight
 * from the bean's bitmaps. destory lets the owner release the beans' cached banners when the list
 * is no longer shown.
 */
package photo.collagemaker.shape.newsticker.setorder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import photo.collage.maker.photoeditor.shape.R;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OrderAdapter(Context context, List<Bean_order> list) {
        this.context = context;
        this.list = list;
    }

    private List<Bean_order> list;
    private Context          context;


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new Holder(LayoutInflater.from(context).inflate(R.layout.cms_item_order, parent, false));
    }

    /**
     * A value of -1 marks the sizes as not yet read, so the resource lookups happen only on the
     * first bind.
     */
    int height = -1, imgssize = -1, width = -1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder thisholder = (Holder) holder;
        if (width == -1) {
            width = (int) context.getResources().getDimension(R.dimen.size110);
            height = (int) context.getResources().getDimension(R.dimen.size57);
            imgssize = (int) context.getResources().getDimension(R.dimen.size40);
        }
        // override forces Glide to decode the sort icon at the row's 110x57 dimension size instead
        // of the view's measured size.
        Glide.with(context).load(R.drawable.cms_sort).dontAnimate().override(width,
                height).into(thisholder.menu);
        // getBannerbit decodes and caches the banner on first use, so the first bind of each row
        // pays the decode cost.
        thisholder.banner.setImageBitmap(list.get(position).getBannerbit(context));
        // Each preview slot shows null when the bean has no bitmap array, which leaves the
        // ImageView empty.
        thisholder.img1.setImageBitmap(list.get(position).getBitmap(0));
        thisholder.img2.setImageBitmap(list.get(position).getBitmap(1));
        thisholder.img3.setImageBitmap(list.get(position).getBitmap(2));
    }

    public void destory() {
        if (list != null && list.size() > 0) {
            // Only the beans' cached banners are released; ImageViews that still show them keep
            // their references.
            for (Bean_order bean_order : list) bean_order.clear();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class Holder extends RecyclerView.ViewHolder {

        ImageView banner, img1, img2, img3, menu;

        public Holder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
            img3 = itemView.findViewById(R.id.img3);
            menu = itemView.findViewById(R.id.menu);
        }
    }


}
