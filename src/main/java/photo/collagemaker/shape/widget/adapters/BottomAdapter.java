/*
 * Feeds a bottom toolbar of icon-and-label buttons from parallel resource-id arrays, in one of two
 * sets chosen at construction by isnomodle: imgsdiy, imgsdiySel and namesdiy, or imgs, imgsSel and
 * names. Each bound item gets a StateListDrawable that switches between its normal and selected
 * icons, and taps go to RecyInterface with their position. In the diy set, item 0 shows the single
 * fullsrc image instead while isfull is true. Tapping the item labelled bottom_9brush clears the
 * ISSHOWDIY preference and refreshes the list. Several setters request rebinds of fixed positions.
 */
package photo.collagemaker.shape.widget.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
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
import photo.collagemaker.shape.utils.UtilsShared;
import photo.collagemaker.shape.widget.newbgview.RecyInterface;

public class BottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Parallel arrays: index i of the icon, selected-icon and label arrays describes the same
     * button, so each must be at least as long as the item count.
     */
    private int[] imgs;
    private int[] imgsSel;
    private int[] names;
    private int[] imgsdiy;
    private int[] imgsdiySel;
    private int[] namesdiy;
    private int bordertype = 0;
    /**
     * When true in the diy set, item 0 shows fullsrc instead of its state icons.
     */
    private boolean isfull = false;

    public void setFullsrc(int fullsrc) {
        this.fullsrc = fullsrc;
    }

    private int fullsrc;
    private boolean isnomodle;
    private RecyInterface recyInterface;
    private boolean shadowselect = false;

    public BottomAdapter(Context context, int[] imgs, int[] imgsSel, int[] names, int[] imgsdiy, int[] imgsdiySel, int[] namesdiy, boolean isnomodle) {
        this.mContext = context;
        this.imgs = imgs;
        this.imgsSel = imgsSel;
        this.names = names;
        this.imgsdiy = imgsdiy;
        this.imgsdiySel = imgsdiySel;
        this.namesdiy = namesdiy;
        this.isnomodle = isnomodle;
        // Icon edge in pixels for Glide loads, read from the size24 dimension.
        size = (int) mContext.getResources().getDimension(R.dimen.size24);

    }

    int size = 0;

    /**
     * Replaces all six arrays and rebinds every row; isnomodle keeps its constructor value, so the
     * set used for counting does not change.
     */
    public void setdata(int[] imgs, int[] imgsSel, int[] names, int[] imgsdiy, int[] imgsdiySel, int[] namesdiy) {
        this.imgs = imgs;
        this.imgsSel = imgsSel;
        this.names = names;
        this.imgsdiy = imgsdiy;
        this.imgsdiySel = imgsdiySel;
        this.namesdiy = namesdiy;
        size = (int) mContext.getResources().getDimension(R.dimen.size24);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The item count comes from the set picked by isnomodle; the other set is never read for
        // counting.
        if (isnomodle) {
            return imgsdiy.length;
        } else {
            return imgs.length;
        }
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cms_bottom_item, null);
        return new Holder(v);
    }

    private boolean unclickbg = false;

    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull final RecyclerView.ViewHolder holder1, final int position) {

        final Holder holder = (Holder) holder1;
        if (isnomodle) {
            // Glide decodes fullsrc scaled to size by size.
            if (position == 0 && isfull) {
                ((RequestBuilder) Glide.with(mContext).load(fullsrc).override(size, size)).into(holder.imageView);

            } else {
                // States are matched in order, so a pressed or selected item gets the selected
                // icon before the not-pressed rule can apply.
                StateListDrawable drawable1 = new StateListDrawable();

                Drawable drawablea = mContext.getResources().getDrawable(imgsdiySel[position]);
                Drawable drawableb = mContext.getResources().getDrawable(imgsdiy[position]);

                drawable1.addState(new int[]{android.R.attr.state_pressed}, drawablea);
                drawable1.addState(new int[]{android.R.attr.state_selected}, drawablea);
                drawable1.addState(new int[]{-android.R.attr.state_pressed}, drawableb);
                holder.imageView.setImageDrawable(drawable1);
            }
            holder.textView.setText(namesdiy[position]);
            // A click listener is attached only when recyInterface is set at bind time; items
            // bound before setRecyInterface get none until they rebind.
            if (recyInterface != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyInterface.onItemClick(holder.itemView, position);
                        // The label id identifies the brush button; tapping it turns ISSHOWDIY off
                        // and refreshes every row.
                        if (namesdiy[position] == R.string.bottom_9brush) {
                            UtilsShared.setBoolean(FotoCollageApplication.context, UtilsShared.SettingField.ISSHOWDIY, false);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            // ISSHOWDIY reads as true when it has never been set.
            boolean isshowdiy = UtilsShared.getBoolean(FotoCollageApplication.context, UtilsShared.SettingField.ISSHOWDIY, true);
            if (!isshowdiy) {
                holder.redimg.setVisibility(View.INVISIBLE);
            } else {
                if (namesdiy[position] == R.string.bottom_9brush) {
                    holder.redimg.setVisibility(View.INVISIBLE);
                } else {
                    holder.redimg.setVisibility(View.INVISIBLE);
                }
            }
            // The diy set is fully bound at this point; the rest of the method handles only the
            // normal set.
            return;
        }


        // Same state mapping as the diy branch: imgsSel when pressed or selected, imgs otherwise.
        StateListDrawable drawable = new StateListDrawable();

        Drawable drawableSel = mContext.getResources().getDrawable(imgsSel[position]);
        Drawable drawableNo = mContext.getResources().getDrawable(imgs[position]);

        drawable.addState(new int[]{android.R.attr.state_pressed}, drawableSel);
        drawable.addState(new int[]{android.R.attr.state_selected}, drawableSel);
        drawable.addState(new int[]{-android.R.attr.state_pressed}, drawableNo);

        holder.imageView.setImageDrawable(drawable);
        holder.textView.setText(names[position]);
        if (recyInterface != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyInterface.onItemClick(holder.itemView, position);
                    if (names[position] == R.string.bottom_9brush) {
                        UtilsShared.setBoolean(FotoCollageApplication.context, UtilsShared.SettingField.ISSHOWDIY, false);
                        notifyDataSetChanged();
                    }
                }
            });
        }
        boolean isshowdiy = UtilsShared.getBoolean(FotoCollageApplication.context, UtilsShared.SettingField.ISSHOWDIY, true);
        if (!isshowdiy) {
            holder.redimg.setVisibility(View.INVISIBLE);
        } else {
            if (names[position] == R.string.bottom_9brush) {
                holder.redimg.setVisibility(View.INVISIBLE);
            } else {
                holder.redimg.setVisibility(View.INVISIBLE);
            }
        }

    }


    public void setRecyInterface(RecyInterface recyInterface) {
        this.recyInterface = recyInterface;
    }

    /**
     * Stores the flag and rebinds all rows.
     */
    public void setShadowselect(boolean shadowselect) {
        this.shadowselect = shadowselect;
        notifyDataSetChanged();
    }

    public boolean isShadowselect() {
        return shadowselect;
    }

    /**
     * Only a real change rebinds item 0, the only position that reads isfull.
     */
    public void setisfull(boolean mfull){
        if (isfull!=mfull){
            isfull = mfull;
            notifyItemChanged(0);
        }
    }



    /**
     * Rebinds position 3 on each call; the flag is set once and is not cleared here.
     */
    public void unclickbg(){
        if (!unclickbg){
            unclickbg = true;
        }
        notifyItemChanged(3);
    }

    /**
     * Stores the type and rebinds position 2.
     */
    public void setBordertype(int bordertype) {
        this.bordertype = bordertype;
        notifyItemChanged(2);
    }


    class Holder extends RecyclerView.ViewHolder {
        private ImageView imageView,redimg;
        private TextView textView;

        public Holder(View itemView) {
            super(itemView);
            imageView =  itemView.findViewById(R.id.bottomimg);
            textView =  itemView.findViewById(R.id.bottomtv);
            redimg =  itemView.findViewById(R.id.showRed);
            textView.setTypeface(FotoCollageApplication.TextFont);

        }
    }
}
