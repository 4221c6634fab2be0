/*
 * Lists the crop ratios as text labels, using the manager's ratio list. The item at position 0
 * always shows the free-crop string, and the selected row is drawn in red while the others are
 * dark grey. A click first moves the selection and then passes the TextView and its position to
 * the listener.
 */
package photo.collagemaker.shape.widget.crop;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;

public class CropItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private OnItemClickListener listener;
    /**
     * Defaults to 0, so the first row starts highlighted.
     */
    private int selectedPos;
    private ArrayList<CropRes> itemManager;
    public CropItemAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        itemManager=CropItemManager.getInstance(mContext).getcroplist(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.cms_layout_crop_item, null, true));
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, final int position) {
        final ViewHolder holder= (ViewHolder) h;
        final CropRes wbItem=itemManager.get(position);
        // Position 0 takes its label from a string resource instead of the item's showText.
        if(position==0){
            holder.crop.setText(R.string.crop_free);
        }else {
            holder.crop.setText(wbItem.getShowText());
        }
        holder.crop.setTypeface(FotoCollageApplication.TextFont);
        if (selectedPos == position) {
            holder.crop.setTextColor(Color.parseColor("#FF3366"));
        } else {
            holder.crop.setTextColor(Color.parseColor("#333333"));
        }
        // The tag holds the row's CropRes, so a listener that gets only the view can read the item
        // back.
        holder.crop.setTag(wbItem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected(position);
                if (listener != null) {
                    listener.itemClick(holder.crop,position);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return itemManager.size();
    }

    /**
     * Has no same-position check, so clicking the selected row notifies it twice; the result is
     * unchanged.
     */
    public void selected(int position) {
        int temp = selectedPos;
        selectedPos = position;
        notifyItemChanged(temp);
        notifyItemChanged(selectedPos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void itemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView crop;

        public ViewHolder(View v) {
            super(v);
            crop = v.findViewById(R.id.crop_item);
            crop.setTypeface(FotoCollageApplication.TextFont);
        }
    }
}
