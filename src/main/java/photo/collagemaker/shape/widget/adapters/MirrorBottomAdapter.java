/*
 * Fills a bottom toolbar with icon-and-label buttons from parallel arrays of resource ids: normal
 * icons, pressed icons and label strings. Each bind builds a pressed/normal drawable for the icon,
 * sets the label and, once a RecyInterface is set, forwards taps with the position. Tapping the
 * item labelled bottom_9brush also saves ISSHOWDIY as false and rebinds the whole bar. The item
 * count comes from imgs, so the pressed-icon and label arrays must be at least as long.
 */
package photo.collagemaker.shape.widget.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.utils.UtilsShared;
import photo.collagemaker.shape.widget.newbgview.RecyInterface;

public class MirrorBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private int[] imgs, names, imgsSel;
    private RecyInterface recyInterface;


    /**
     * The arrays are kept by reference, and imgsselect must have an entry for every index of imgs.
     */
    public MirrorBottomAdapter(Context mContext, int[] imgs, int[] names, int[] imgsselect, int type, boolean isother) {
        this.mContext = mContext;
        this.imgs = imgs;
        this.imgsSel = imgsselect;
        this.names = names;
    }


    /**
     * Only the normal icons and labels are replaced; imgsSel keeps the constructor's array and
     * must still cover every new index.
     */
    public void setdata(int[] imgs, int[] names, int type, int[] selectimgs, int[] selectnames) {
        this.imgs = imgs;
        this.names = names;
        notifyDataSetChanged();
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View mLayout = layoutInflater.inflate(R.layout.cms_bottom_item, null);
        Holder holder = new Holder(mLayout);


        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final Holder holder = (Holder) viewHolder;
        // StateListDrawable uses the first state that matches, so the pressed entry comes first
        // and the negated attribute matches every state that is not pressed.
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable drawablepressed = mContext.getResources().getDrawable(imgsSel[position]);
        Drawable drawablenor = mContext.getResources().getDrawable(imgs[position]);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablepressed);
        stateListDrawable.addState(new int[]{(-android.R.attr.state_pressed)}, drawablenor);

        holder.imageView.setImageDrawable(stateListDrawable);
        holder.textView.setText(names[position]);
        // The listener is attached only at bind time, so a RecyInterface set later takes effect
        // when items are next bound.
        if (recyInterface != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyInterface.onItemClick(holder.itemView, position);
                    // Labels are compared by string resource id, not by text.
                    if ((names[position]) == R.string.bottom_9brush) {
                        UtilsShared.setBoolean(FotoCollageApplication.context, UtilsShared.SettingField.ISSHOWDIY, false);
                        notifyDataSetChanged();
                    }
                }
            });
        }
        boolean isshow = UtilsShared.getBoolean(FotoCollageApplication.context, UtilsShared.SettingField.ISSHOWDIY, true);
        if (!isshow) {
            holder.redimg.setVisibility(View.INVISIBLE);
        } else if ((names[position]) == R.string.bottom_9brush) {
            holder.redimg.setVisibility(View.INVISIBLE);
        } else {
            holder.redimg.setVisibility(View.INVISIBLE);
        }
    }


    public void setRecyInterface(RecyInterface recyInterface1) {
        this.recyInterface = recyInterface1;
    }


    @Override
    public int getItemCount() {
        return imgs.length;
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView imageView, redimg;
        private TextView textView;

        public Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.bottomimg);
            textView = (TextView) itemView.findViewById(R.id.bottomtv);
            redimg = (ImageView) itemView.findViewById(R.id.showRed);
            // Holder is an inner class, so this reads the adapter's count; with fewer than 6
            // buttons each gets a fifth of the screen width, for example 216 px on a 1080 px wide
            // screen.
            if (getItemCount() < 6) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        ScreenInfoUtil.screenWidth(mContext) / 5, ViewGroup.LayoutParams.MATCH_PARENT));

            }
        }
    }
}
