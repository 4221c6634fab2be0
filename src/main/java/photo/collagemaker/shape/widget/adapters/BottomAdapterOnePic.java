/*
 * Shows a bottom toolbar row of icons and labels from two parallel resource-id arrays, loads each
 * icon through Glide at a fixed size, and sends taps to RecyInterface with their position.
 */
package photo.collagemaker.shape.widget.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.widget.newbgview.RecyInterface;

public class BottomAdapterOnePic extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private int[] imgs;
    private int[] names;




    public BottomAdapterOnePic(Context context, int[] imgs,  int[] names) {
        this.mContext = context;
        this.imgs = imgs;
        this.names = names;
        // Icon edge in pixels from the size24 dimension, used to size every Glide load.
        size = (int) mContext.getResources().getDimension(R.dimen.size24);

    }

    int size = 0;

    /**
     * Replaces the icons and labels, reads the icon size again and rebinds every row.
     */
    public void setdata(int[] imgs,  int[] names, int bgpos,int[] imgsdiy,  int[] namesdiy) {
        this.imgs = imgs;
        this.names = names;
        size = (int) mContext.getResources().getDimension(R.dimen.size24);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
            // The count follows imgs, so names needs at least as many entries.
            return imgs.length;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cms_bottom_item, null);
        return new Holder(v);
    }



    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull final RecyclerView.ViewHolder holder1, final int position) {
        final Holder holder = (Holder) holder1;
        ((RequestBuilder) Glide.with(mContext).load(imgs[position]).override(size, size)).into(holder.imageView);
        // Labels are always mid grey (0xff808080).
        holder.textView.setTextColor(0xff808080);
        holder.textView.setText(names[position]);
        // The listener is attached only if setRecyInterface ran before this bind; rows bound
        // earlier have no click handling until they rebind.
        if (recyInterface != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        recyInterface.onItemClick(holder.itemView, position);
                }
            });
        }


    }


    public void setRecyInterface(RecyInterface recyInterface) {
        this.recyInterface = recyInterface;
    }



    private RecyInterface recyInterface;

    class Holder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;

        public Holder(View itemView) {
            super(itemView);
            imageView =  itemView.findViewById(R.id.bottomimg);
            textView =  itemView.findViewById(R.id.bottomtv);
            textView.setTypeface(FotoCollageApplication.TextFont);
            // Ripple backgrounds need API 21 or later, so older devices keep the layout's own
            // background; a failure to set it is logged rather than thrown.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    itemView.setBackgroundResource(R.drawable.cms_ripple_bg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
