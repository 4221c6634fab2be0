/*
 * Shows a list of WBRes as 40dp square tiles built in code, each a padded FrameLayout around an
 * ImageView. Binding chooses the tile's look: the resource's icon bitmap when it has an icon file,
 * otherwise a flat fill from the WBColorRes colour or white. selectedPos gives one tile a border.
 * Tapping a tile moves the selection, rebinds all tiles and then calls the listener, always with
 * isLock false.
 */
package photo.collagemaker.shape.widget.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import photo.collagemaker.shape.lib.resource.WBColorRes;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

/**
 * Row of colour swatches for a background effect; the selected swatch gets a frame.
 */
public class BgEffectRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface onRecyclerViewItemClikListener {
        void onClick(int position, WBRes res, boolean isLock);
    }

    private Context context;
    private List<WBRes> resList;
    /**
     * -1 means no selection, since no position matches it.
     */
    private int selectedPos = -1;
    private onRecyclerViewItemClikListener listener;

    public BgEffectRecyclerViewAdapter(Context context, List<WBRes> resList) {
        this.context = context;
        this.resList = resList;
    }

    public void setOnRecyclerViewItemClikListener(onRecyclerViewItemClikListener listener) {
        this.listener = listener;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        // Rebinds every tile, so the old tile loses its border and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = ScreenInfoUtil.dip2px(context, 40);
        int pad = ScreenInfoUtil.dip2px(context, 4);
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // The padding leaves a 4dp ring around the swatch where the frame's selection border
        // shows.
        frame.setPadding(pad, pad, pad, pad);
        ImageView swatch = new ImageView(context);
        swatch.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(swatch, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract. It holds no fields,
        // so binding reaches the swatch through getChildAt(0).
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final WBRes res = resList.get(position);
        FrameLayout frame = (FrameLayout) holder.itemView;
        ImageView swatch = (ImageView) frame.getChildAt(0);
        // The bitmap is requested only when an icon file name is set. A null bitmap also falls
        // through to the colour fill.
        Bitmap icon = res.getIconFileName() != null ? res.getIconBitmap() : null;
        if (icon != null) {
            swatch.setImageBitmap(icon);
            // Clears a fill left on a recycled tile from an earlier colour binding.
            swatch.setBackground(null);
        } else {
            // Clears a bitmap left on a recycled tile from an earlier icon binding.
            swatch.setImageDrawable(null);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(res instanceof WBColorRes ? ((WBColorRes) res).getColorValue() : Color.WHITE);
            drawable.setStroke(1, 0xFFDDDDDD);
            swatch.setBackground(drawable);
        }
        // The border is set or cleared on every bind because holders are reused across positions.
        if (position == selectedPos) {
            GradientDrawable border = new GradientDrawable();
            border.setStroke(ScreenInfoUtil.dip2px(context, 2), Color.parseColor("#FB5065"));
            frame.setBackground(border);
        } else {
            frame.setBackground(null);
        }
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener runs, so the listener sees the new
                // selection already in place.
                setSelectedPos(position);
                if (listener != null) {
                    listener.onClick(position, res, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return resList == null ? 0 : resList.size();
    }
}
