/*
 * Shows brush choices in a RecyclerView, built from one or two WBManager sources merged into one
 * flat list. Colour-type items are drawn as a MyRoundView swatch, while background and shape items
 * are drawn as an icon in an XCRoundRectImageView. One position at a time is marked as selected,
 * with a ring on swatches or the chosen state on icons. A click stores the item as the current
 * brush, reports it to the listener, and moves the selection mark, refreshing only the old and new
 * rows.
 */
package photo.collagemaker.shape.widget.brush;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.manager.WBManager;
import photo.collagemaker.shape.newsticker.view.XCRoundRectImageView;
import photo.collagemaker.shape.widget.brush.res.BackGroundBrushRes;
import photo.collagemaker.shape.widget.brush.res.BaseBrushRes;
import photo.collagemaker.shape.widget.brush.res.BaseBrushResxu;
import photo.collagemaker.shape.widget.brush.res.BrushRes;
import photo.collagemaker.shape.widget.brush.res.OuterGlowBrushRes;
import photo.collagemaker.shape.widget.brush.res.ShapeBrushRes;

public class BrushAdapter_color extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    /**
     * Merged items from both managers; positions in this list are the adapter positions used by
     * selectpos and the click callback.
     */
    private ArrayList<WBRes> list;
    private WBManager resManager, resManager2;
    /**
     * Last clicked item; starts as the first list item, which matches selectpos starting at 0.
     */
    private WBRes useres;

    /**
     * When true, the square item layout is used and Holder looks up only myroundimg, so its view
     * field stays null.
     */
    private boolean isfang = false;

    /**
     * Only stored and compared in setSeladapterpos, where a new value forces a full redraw.
     */
    private int seladapterpos = 0;
    /**
     * Adapter position drawn as selected.
     */
    private int selectpos = 0;

    public BrushAdapter_color(Context mContext, WBManager resManager) {
        this.mContext = mContext;
        this.resManager = resManager;

        resetmanager();
    }

    public BrushAdapter_color(Context mContext, WBManager resManager1, WBManager resManager2) {
        this.mContext = mContext;
        this.resManager = resManager1;
        this.resManager2 = resManager2;

        resetmanager();
    }

    public BrushAdapter_color(Context mContext, WBManager resManager, boolean isfang) {
        this.mContext = mContext;
        this.resManager = resManager;
        this.isfang = isfang;

        resetmanager();
    }

    public interface OnItemClickListener {
        void itemClick(int pos, WBRes res);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Example: if the first manager holds a0..a3 and the second holds b0..b2, the list becomes a0,
     * a1, b0, b1, b2, a2, a3. If the first manager has fewer than two items, the second manager's
     * items are never added. The first manager must hold at least one item, or list.get(0) throws.
     */
    private void resetmanager() {
        list = new ArrayList<>();
        for (int i = 0; i < resManager.getCount(); i++) {
            list.add(resManager.getRes(i));
            // the second manager's items are inserted after the second item of the first
            if (i == 1 && resManager2 != null) {
                for (int i1 = 0; i1 < resManager2.getCount(); i1++) {
                    list.add(resManager2.getRes(i1));
                }
            }
        }

        useres = list.get(0);
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = isfang ? LayoutInflater.from(mContext).inflate(R.layout.cms_item_brushcolorfang, null) :
                LayoutInflater.from(mContext).inflate(R.layout.cms_item_brushcolor, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {
        Holder holder = (Holder) holder1;

        final WBRes itemres = list.get(position);
        // The first three branches paint a solid colour swatch and hide the icon; the last two do
        // the reverse.
        if (itemres instanceof BaseBrushRes) {
            holder.view.setVisibility(View.VISIBLE);
            holder.myroundimg.setVisibility(View.GONE);

            holder.view.setColor(((BaseBrushRes) itemres).getColor());

            if (position == selectpos) {
                holder.view.setIshasside(true);
                // A selected swatch gets a border in a fixed pink.
                holder.view.setSide(1, Color.parseColor("#FB187C"));
            } else {
                holder.view.setIshasside(false);
            }
        } else if (itemres instanceof BaseBrushResxu) {
            holder.view.setVisibility(View.VISIBLE);
            holder.myroundimg.setVisibility(View.GONE);

            holder.view.setColor(((BaseBrushResxu) itemres).getColor());

            if (position == selectpos) {
                holder.view.setIshasside(true);
                holder.view.setSide(1, Color.parseColor("#FB187C"));
            } else {
                holder.view.setIshasside(false);
            }
        } else if (itemres instanceof OuterGlowBrushRes) {
            holder.view.setVisibility(View.VISIBLE);
            holder.myroundimg.setVisibility(View.GONE);

            holder.view.setColor(((OuterGlowBrushRes) itemres).getColor());

            if (position == selectpos) {
                holder.view.setIshasside(true);
                holder.view.setSide(1, Color.parseColor("#FB187C"));
            } else {
                holder.view.setIshasside(false);
            }
        } else if (itemres instanceof BackGroundBrushRes) {
            holder.view.setVisibility(View.GONE);
            holder.myroundimg.setVisibility(View.VISIBLE);

            holder.myroundimg.setImageBitmap(itemres.getIconBitmap());

            if (position == selectpos) {
                holder.myroundimg.setChoose(true);
            } else {
                holder.myroundimg.setChoose(false);
            }
        } else if (itemres instanceof ShapeBrushRes) {
            // The view field is null when the square layout is in use, since Holder never looks it
            // up there.
            if (holder.view != null) {
                holder.view.setVisibility(View.GONE);
            }
            holder.myroundimg.setVisibility(View.VISIBLE);
            holder.myroundimg.setImageBitmap(itemres.getIconBitmap());

            if (position == selectpos) {
                holder.myroundimg.setChoose(true);
            } else {
                holder.myroundimg.setChoose(false);
            }
        }


        // A click handler is attached only if a listener was set before this row was bound. Rows
        // bound earlier stay unclickable until they are bound again.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new StringBuilder().append("brush - ").append(useres.getName()).append(" ").append(position);

                    // The current brush is updated before the callback runs, so the listener
                    // already sees the new item through getUseres.
                    useres = itemres;

                    onItemClickListener.itemClick(position, useres);

                    // Moving the mark redraws only the previously selected row and this one.
                    setSelectpos(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * In the square layout only the image view is bound. Otherwise both views are bound and the
     * image is set to non-circular.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private MyRoundView view;
        private XCRoundRectImageView myroundimg;

        public Holder(View itemView) {
            super(itemView);

            if (isfang) {
                myroundimg = itemView.findViewById(R.id.myroundimg);
            } else {
                view = itemView.findViewById(R.id.myroundview);
                myroundimg = itemView.findViewById(R.id.myroundimg);
                myroundimg.setCircle(false);
            }
        }
    }

    /**
     * The current item must be a BrushRes, or this cast throws ClassCastException.
     */
    public BrushRes getUseres() {
        return (BrushRes) useres;
    }

    /**
     * Redraws every row, but only when the value actually changes.
     */
    public void setSeladapterpos(int seladapterpos) {
        if (seladapterpos != this.seladapterpos) {
            this.seladapterpos = seladapterpos;

            notifyDataSetChanged();
        }
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * Example: going from 2 to 5 notifies rows 5 and 2; setting the same position does nothing.
     * This does not change useres.
     */
    public void setSelectpos(int selectpos) {
        if (this.selectpos != selectpos) {
            int oldpos = this.selectpos;
            this.selectpos = selectpos;

            notifyItemChanged(this.selectpos);
            notifyItemChanged(oldpos);
        }
    }
}
