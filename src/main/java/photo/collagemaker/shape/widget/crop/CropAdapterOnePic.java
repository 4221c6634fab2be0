/*
 * Shows crop icons in a list, taken from CropItemManager's shared list for either shape mode or
 * ratio mode, and loads each image with Glide at a size worked out from the item's width. It
 * tracks one selected position. In shape mode the selection shows through opacity; otherwise the
 * selected item swaps to its selected drawable. A click passes the CropRes to the CropItemClick
 * and then moves the highlight.
 */
package photo.collagemaker.shape.widget.crop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.interfaces.CropItemClick;

public class CropAdapterOnePic extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<CropRes> list;
    private int selpos=0;
    /**
     * Read once, when the adapter is created, from the application-wide dpsize value; it scales
     * the unit widths stored in CropRes.
     */
    float size= FotoCollageApplication.dpsize;

    private boolean isshape;
    private CropItemClick settingItem;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.cms_view_crop,null,true));
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Holder mholder= (Holder) holder;
        final CropRes cropRes=list.get(position);
        ViewGroup.LayoutParams params=mholder.cropiv.getLayoutParams();
        // Example: item width 44 with dpsize 3 gives 132 px wide by 180 px high (60*3).
        params.width= (int) (cropRes.getWidth()*size);
        params.height= (int) (60*size);
        if(isshape){
            if(position==selpos){
                mholder.cropiv.setAlpha(1f);
            }else {
                mholder.cropiv.setAlpha(0.2f);
            }
            Glide.with(context).load(cropRes.getImgsrc()).override(params.width,params.height).into(mholder.cropiv);
        }
        else {
            if(position==selpos){
                Glide.with(context).load(cropRes.getImgsrcsel()).override(params.width,params.height).into(mholder.cropiv);
            }else {
                Glide.with(context).load(cropRes.getImgsrc()).override(params.width,params.height).into(mholder.cropiv);
            }
        }
        // A click listener is attached only if one was set before this bind; setting it later only
        // takes effect for rows bound afterwards.
        if (this.settingItem != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settingItem.OnItemClick(cropRes);
                    // position is the value captured at bind time, and the listener is called
                    // before the highlight moves.
                    changepos(position);
                }
            });
        }

    }

    public void setSettingItem(CropItemClick settingItem) {
        this.settingItem = settingItem;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public CropAdapterOnePic(Context context,boolean isshape) {
        this.context = context;
        this.isshape=isshape;
        if(isshape){
            // Shape mode starts with no selection (-1); ratio mode starts with the first item
            // selected.
            selpos=-1;
        }
        // Holds the manager's own list object, so this list is shared with every other adapter
        // that reads it.
        list= CropItemManager.getInstance(context).getcroplist(isshape);
    }

    public void setSelpos(int selpos) {
        this.selpos = selpos;
    }

    /**
     * Does nothing if p is already selected; otherwise it rebinds both the old and the new rows so
     * their alpha or drawable updates.
     */
    private void changepos(int p){
        if(selpos!=p){
            int tempos=selpos;
            selpos=p;
            notifyItemChanged(tempos);
            notifyItemChanged(selpos);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView cropiv;
        public Holder(@NonNull View itemView) {
            super(itemView);
            cropiv=itemView.findViewById(R.id.cropiv);
        }
    }
}
