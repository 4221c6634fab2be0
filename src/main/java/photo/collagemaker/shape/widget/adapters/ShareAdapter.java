/*
 * Shows share targets from a list of ShareBean entries as RecyclerView cells. Each cell has an
 * icon loaded through Glide and a label in the application's text font. A touch listener dims the
 * icon while the cell is pressed. If a click listener was set before binding, a click reports the
 * cell's current adapter position through OnItemClick.
 */
package photo.collagemaker.shape.widget.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ShareAdapter";
    private Context context;
    private ArrayList<ShareBean> list;
    private OnItemClick onItemClick;
    /**
     * Holds the pixel size of 50 dp, computed on the first bind and then kept; -1 means it has not
     * been computed yet.
     */
    int width = -1;

    public ShareAdapter(Context context, ArrayList<ShareBean> data) {
        this.context = context;
        this.list = data;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so layout parameters on its root are not applied
        // and the RecyclerView supplies defaults.
        View view = View.inflate(context, R.layout.cms_share_item, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int position) {
        final Holder holder = (Holder) baseHolder;
        ShareBean bean = list.get(position);
        if (width == -1) {
            width = ScreenInfoUtil.dip2px(context, 50.0F);
            Log.e(TAG, "onBindViewHolder: " + width);
        }
        // Integer.valueOf hands Glide an Integer, which Glide loads as a drawable resource id.
        Glide.with(context).load(Integer.valueOf(bean.getImgsrc())).into(holder.shareimg);
        holder.sharetv.setText(bean.getName());
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pressing dims the icon to 60 percent opacity, and both up and cancel
                        // restore full opacity.
                        holder.shareimg.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        holder.shareimg.setAlpha(1);
                        break;
                    case MotionEvent.ACTION_UP:
                        holder.shareimg.setAlpha(1);
                        break;
                }


                // Returning false leaves the event unconsumed, so the click listener below still
                // fires.
                return false;
            }
        });
        // The listener is attached only if onItemClick is set at bind time, so cells bound earlier
        // get no click handling until they are bound again.
        if (onItemClick != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reflects any inserts and removals since binding, unlike
                    // the position passed to onBindViewHolder.
                    onItemClick.onClick(holder.getAdapterPosition());
                }
            });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(int position);
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView shareimg;
        TextView sharetv;

        public Holder(View itemView) {
            super(itemView);
            shareimg = itemView.findViewById(R.id.shareimg);
            sharetv = itemView.findViewById(R.id.share_text);
            // The typeface is set once per holder because it does not change between binds.
            sharetv.setTypeface(FotoCollageApplication.TextFont);
        }
    }
}
