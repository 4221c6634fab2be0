/*
 * Shows a list of picture entries followed by one extra cell for adding another picture.
 * getItemCount is one more than the list size, and the position equal to the list size binds as
 * the add cell, whose tap calls add on the LongPicinterface. Every other position shows the
 * entry's bitmap with a delete button whose tap calls delete with that entry. The list is shared
 * with the caller, so removeData only sends notifications for a removal already made.
 */
package photo.collagemaker.shape.widget.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.collage.core.Bitwithuri;
import photo.collagemaker.shape.lib.view.image.IgnoreRecycleImageView;

public class LongRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<Bitwithuri> list;
    private int size;
    private LongPicinterface longPicinterface;



    public LongRecAdapter(ArrayList<Bitwithuri> list, Context context) {
        this.list = list;
        mContext = context;

    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Uses the same cell layout as the selected-gallery strip, with the extra centeriv image
        // for the add icon.
        View mLayout = layoutInflater.inflate(R.layout.cms_view_gallery_selected_item, null);
        Holder holder = new Holder(mLayout);
        mLayout.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        // Position list.size() is the trailing add cell: it hides delete, shows the add drawable
        // and clears the thumbnail.
        if ((list.size()) == position) {
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (longPicinterface != null)
                        longPicinterface.add();
                }
            });
            holder.centeriv.setImageResource(R.drawable.cms_addlongpic);
            holder.icon.setImageBitmap(null);


        } else {
            holder.delete.setVisibility(View.VISIBLE);
            final Bitwithuri u = list.get(position);

            // Cells are recycled between the add cell and picture cells, so each branch clears
            // what the other set: the add icon here and the item click listener below.
            holder.centeriv.setImageBitmap(null);
            holder.icon.setImageBitmap(u.getBitmap());
            // Passes the entry object rather than the position, so the callback names the right
            // picture even after earlier items are removed.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (longPicinterface != null)
                        longPicinterface.delete(u);
                }
            });
            holder.itemView.setOnClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    class Holder extends RecyclerView.ViewHolder {
        private IgnoreRecycleImageView icon;
        private ImageView delete, centeriv;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.icon = (IgnoreRecycleImageView) itemView.findViewById(R.id.bg_icon_image);
            this.delete = (ImageView) itemView.findViewById(R.id.item_delete);
            this.centeriv = (ImageView) itemView.findViewById(R.id.centeriv);
        }
    }


    public interface LongPicinterface {
        void add();

        void delete(Bitwithuri bitmap);
    }

    public void setLongPicinterface(LongPicinterface li) {
        this.longPicinterface = li;
    }

    public void removeData(int position) {
        int size = list.size();
        // Rebinding from the removed position onward keeps the add cell and later cells in step
        // with the shorter list.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, size);
    }
}
