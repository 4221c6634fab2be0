/*
 * Binds a list of Bean_Myadjust to item rows showing an icon and a name, and reports taps with the
 * row position and its bean. Each row's icon and text colour follow its haschange flag. The count
 * leaves out the last three list entries; Adjustview reads entries 8 to 10 itself for its colour
 * buttons. A list set with setList must hold at least three entries.
 */
package photo.collagemaker.shape.widget.adjust;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import photo.collage.maker.photoeditor.shape.R;

public class MyadjustAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Bean_Myadjust> list;
    private MyOnClickListener onClickListener;

    public MyadjustAdapter(Context context) {
        this.context = context;
    }

    public void setOnClickListener(MyOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private String getString(int i) {
        return context.getResources().getString(i);
    }

    public void setList(List<Bean_Myadjust> list) {
        this.list = list;
        // Every replacement triggers a full rebind of all rows.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the item root's layout_ attributes are not resolved
        // against the RecyclerView.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.cms_item_myadjust, null));
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {


        final Holder holder = (Holder) viewHolder;
        final Bean_Myadjust bean_myadjust = list.get(position);

        // haschange true shows src with dark text #333333; false shows changesrc with lighter text
        // #999999.
        if (bean_myadjust.isHaschange()) {
            holder.adjustsrc.setBackgroundResource(bean_myadjust.getSrc());
            holder.adjusttv.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.adjustsrc.setBackgroundResource(bean_myadjust.getChangesrc());
            holder.adjusttv.setTextColor(Color.parseColor("#999999"));
        }
        holder.adjusttv.setText(bean_myadjust.getName());
        // The listener is read at bind time, so rows bound before setOnClickListener get no
        // handler until they are rebound.
        if (onClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so it reflects the row's current
                    // place and can be RecyclerView.NO_POSITION (-1) during a pending layout.
                    onClickListener.onClick(holder.getAdapterPosition(), bean_myadjust);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        // For example, 11 entries give 8 rows, indexes 0 to 7, leaving entries 8 to 10 unshown.
        return list.size()-3;
    }

    public List<Bean_Myadjust> getList() {
        return list;
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView adjustsrc,haschange;
        TextView adjusttv;
        public Holder(View itemView) {
            super(itemView);
            adjustsrc=(ImageView)itemView.findViewById(R.id.adjustsrc);
            adjusttv=(TextView)itemView.findViewById(R.id.adjusttv);
            adjusttv.setTypeface(AdjustUtil.typeface);

        }
    }

    public interface MyOnClickListener {
        void onClick(int position, Bean_Myadjust value);
    }
}
