/*
 * Feeds the cutout screen's row of shape icons from the ShapeManager singleton, one 76 dp wide
 * cell per shape. The cell at selectPos shows its selected icon and every other cell shows its
 * normal icon. A tap first reports the position to the listener and then moves the selection,
 * rebinding only the old and new cells.
 */
package photo.collagemaker.shape.widget.stickers.diy_sticker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.widget.stickers.diy_sticker.res.ShapeManager;

/**
 * 扣图形状图标Adapter
 */

public class CutoutShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ShapeManager shapeManager;
    /**
     * The cell at position 0 starts selected.
     */
    private int selectPos = 0;
    private Context mContext;
    BitmapFactory.Options options;
    private OnItemClickListener listener;

    /**
     * These options decode at a quarter of the width and height, in 16-bit RGB_565 without alpha.
     */
    public CutoutShapeAdapter(Context mContext) {
        this.mContext = mContext;
        shapeManager = ShapeManager.getInstance(mContext);
        options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout;
        // The view is inflated with no parent, so layout params from the XML root are not applied.
        // The 76 dp width and full height are set here instead.
        layout = inflater.inflate(R.layout.cms_ds_item_shape, null, true);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(mContext, 76), ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        WBRes wbRes = shapeManager.getRes(position);
        if (position == selectPos) {
            Glide.with(mContext).load(wbRes.getSelecticonDraw()).into(viewHolder.resImg);
        } else {
            Glide.with(mContext).load(wbRes.getIconDraw()).into(viewHolder.resImg);
        }
        viewHolder.itemView.setTag(wbRes);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClickListener must be called before any cell is tapped, because the
                // listener is called with no null check.
                listener.itemClick(viewHolder.itemView, position);
                setSelectPos(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shapeManager.getCount();
    }

    /**
     * For example, with selectPos 2, tapping cell 5 rebinds cell 2 with its normal icon and cell 5
     * with its selected icon. Tapping the cell that is already selected notifies the same item
     * twice.
     */
    public void setSelectPos(int position) {
        int oldPos = selectPos;
        selectPos = position;
        notifyItemChanged(oldPos);//更新旧图片
        notifyItemChanged(selectPos);//更新新图片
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

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void itemClick(View view, int position);
    }
}
