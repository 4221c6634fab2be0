/*
 * Lists the shapes held by the ShapeManager singleton, with a thumbnail per position and a count
 * taken from the manager. selectPos marks one item, whose selection image is made visible. A click
 * calls the listener first and then moves the selection, refreshing the old and new rows.
 */
package photo.collagemaker.shape.cut.widget.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.cut.res.ShapeManager;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class CutoutShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private ShapeManager shapeManager;

    /**
     * The first item starts out selected.
     */
    private int selectPos = 0;

    private OnItemClickListener listener;

    public CutoutShapeAdapter(Context mContext) {
        this.mContext = mContext;
        shapeManager = ShapeManager.getInstance(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so its size is set explicitly on the next line.
        View view = li.inflate(R.layout.cms_item_shape, null, true);
        // Each item is 80dp wide and -1 (MATCH_PARENT) high.
        view.setLayoutParams(new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(mContext, 80), -1));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        WBRes res = shapeManager.getRes(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.resImg.setImageBitmap(res.getIconBitmap());
        viewHolder.selectImg.setVisibility(position == selectPos ? View.VISIBLE : View.INVISIBLE);
        // The WBRes is stored as the view tag, so the listener can read it from the clicked view.
        viewHolder.itemView.setTag(res);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expects a listener to be set. It runs before setSelectPos, so selectPos still
                // holds the previous selection inside the callback.
                listener.itemClick(viewHolder.itemView, position);
                setSelectPos(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shapeManager.getCount();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView resImg;

        private ImageView selectImg;

        public ViewHolder(View itemView) {
            super(itemView);
            resImg = (ImageView) itemView.findViewById(R.id.img_res);
            selectImg = (ImageView) itemView.findViewById(R.id.img_select);
        }
    }

    /**
     * Rebinds both rows. If pos equals the current selection, the same row is refreshed twice.
     */
    public void setSelectPos(int pos){
        int oldPos = selectPos;
        selectPos = pos;
        notifyItemChanged(oldPos);
        notifyItemChanged(selectPos);
    }

    public interface OnItemClickListener{
        void itemClick(View v,int position);
    }

    public void setOnItemClickListener(OnItemClickListener l){
        listener = l;
    }
}
