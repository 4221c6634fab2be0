/*
 * Shows the aspect-ratio choices from a ScaleEditResManager as a row of icons. Each icon is sized
 * from its resource's dp width and height, and the selected artwork is swapped in for the current
 * selection. A tap goes to the registered listener. The highlight moves only when the listener
 * returns true, through setSelectPos, which redraws just the old and new rows.
 */
package photo.collagemaker.shape.widget.scale;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;

public class ScaleEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Position drawn with the selected artwork. It starts at the constructor argument and is
     * changed only through setSelectPos.
     */
    private int selectPos;
    private ScaleEditResManager resManager;
    private OnItemClickListener itemClickListener;

    public ScaleEditAdapter(Context mContext, int selectPos, boolean isonpic) {
        this.mContext = mContext;
        // With isonpic set, the manager puts an extra 0:0 item first, which shifts every other
        // ratio's position by one; selectPos must be given in that numbering.
        this.resManager = new ScaleEditResManager(mContext, isonpic);
        this.selectPos = selectPos;
    }

    public ScaleEditResManager getResManager() {
        return resManager;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent, the inflated root keeps no layout params of its own, so they are set
        // explicitly on the next line: wrap width, full height of the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cms_view_scale, null, true);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Holder itemHolder = (Holder) holder;
        final ScaleRes res = resManager.getRes(position);

        ViewGroup.LayoutParams params = itemHolder.icon.getLayoutParams();
        // Resource sizes are in dp and are scaled by the app's dpsize factor. For example, 50 at a
        // factor of 3.0 gives 150 px. The ImageView's params are changed in place before loading.
        int w = (int) (res.getWidth() * FotoCollageApplication.dpsize);
        int h = (int) (res.getHeigh() * FotoCollageApplication.dpsize);
        params.width = w;
        params.height = h;

        if (position == selectPos) {
            // override makes Glide decode at the computed pixel size instead of the view's
            // measured size.
            Glide.with(mContext).load(res.getSelectid()).override(w, h).into(itemHolder.icon);
        } else {
            Glide.with(mContext).load(res.getIconID()).override(w, h).into(itemHolder.icon);
        }

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener acts as a veto. Without a listener, or when it returns false, the
                // tap changes nothing here.
                if (itemClickListener != null && itemClickListener.onClick(res, position)) {
                    // position is the value captured when this row was bound; a full rebind
                    // refreshes it.
                    setSelectPos(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int size = resManager.getCount();
        return size;
    }

    /**
     * Does nothing when the position is unchanged. Otherwise both rows are notified, so the old
     * icon reverts and the new one shows its selected artwork. The listener is not called from
     * here.
     */
    public void setSelectPos(int selectpos) {
        if (selectpos != this.selectPos) {
            int oldPos = this.selectPos;
            this.selectPos = selectpos;
            notifyItemChanged(oldPos);
            notifyItemChanged(selectpos);
        }
    }

    public int getSelectPos() {
        return this.selectPos;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView icon;

        public Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.list_item_icon);
        }
    }

    public interface OnItemClickListener {

        /**
         * Return true to accept the choice and move the highlight, or false to keep the current
         * selection.
         */
        boolean onClick(ScaleRes scale, int posi);
    }
}
