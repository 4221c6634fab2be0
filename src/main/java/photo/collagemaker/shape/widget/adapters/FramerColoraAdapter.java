/*
 * Lists frame colours after one leading "no colour" item: position 0 shows an image, and each
 * later position shows FramerColor[position - addnum]. selpos marks the chosen row and starts at
 * the first colour. A click passes the adapter position to the OnFramerColorChange callback, then
 * setSelpos moves the selection and rebinds the old and new rows. reset uses the previous
 * selection held in oldpos to step back from position 1, and setColorChange must be called before
 * any click.
 */
package photo.collagemaker.shape.widget.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.newsticker.view.XCRoundRectImageView;
import photo.collagemaker.shape.widget.brush.MyRoundView;

public class FramerColoraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private int selpos = addnum;
    private OnFramerColorChange colorChange;
    /**
     * Count of leading non-colour items, offsetting positions into FramerColor: position 3 shows
     * FramerColor[2].
     */
    public static final int addnum = 1;
    /**
     * Colours are packed ARGB ints; the array length plus addnum gives the item count.
     */
    public static int[] FramerColor = {-1, -16777216, -1584447, -726580, -5526613, -7645398, -7522248, -10677476,
            -13759740, -12374225, -11476030, -36236, -78592, -24996, -39390, -49088, -151637, -42365, -1430886,
            -4550718, -4174410, -4386592, -7334914, -7368733, -4530955, -16743169, -5912908, -4658810, -8465631,
            -12487419, -12360371, -12762311, -14211220, -11741714, -3700481, -7503820, -15253206, -12511436, -15071188,
            -14145496};

    public FramerColoraAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.cms_item_brushcolor, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder viewHolder = (Holder) holder;
        // Position 0 shows the round image and marks it chosen when selpos is 0, hiding the colour
        // view; other rows show the colour view with a side mark when selected.
        if (position == 0) {
            viewHolder.myroundimg.setVisibility(View.VISIBLE);
            viewHolder.myroundimg.setImageResource(R.drawable.cms_noframercolor);
            viewHolder.myroundimg.setChoose(selpos == 0);
            viewHolder.view.setVisibility(View.GONE);
            viewHolder.view.setIshasside(position == selpos);
        } else {
            viewHolder.view.setVisibility(View.VISIBLE);
            viewHolder.myroundimg.setVisibility(View.GONE);
            viewHolder.view.setColor(FramerColor[position - addnum]);
            viewHolder.view.setIshasside(position == selpos);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, and it is the adapter position, not
                // a colour index: 0 means no colour, so colour indexes need addnum subtracted.
                colorChange.change(viewHolder.getAdapterPosition());
                setSelpos(viewHolder.getAdapterPosition());
            }
        });

    }

    public void setColorChange(OnFramerColorChange colorChange) {
        this.colorChange = colorChange;
    }

    @Override
    public int getItemCount() {
        // With 40 colours this is 41 items, positions 0 to 40.
        return FramerColor.length + addnum;
    }


    /**
     * Previous selection, written by setSelpos and reset; it starts at 0.
     */
    int oldpos;

    /**
     * For example, going from selpos 1 to setSelpos(4) sets oldpos to 1 and selpos to 4, then
     * rebinds rows 1 and 4; the same position changes nothing.
     */
    public void setSelpos(int postion) {
        if (selpos != postion) {
            oldpos = selpos;
            selpos = postion;
            notifyItemChanged(oldpos);
            notifyItemChanged(selpos);
        }
    }

    /**
     * Acts only while row 1 is selected and swaps selpos with oldpos: with oldpos 4, the selection
     * returns to 4; on a fresh adapter oldpos is 0, so the "no colour" item becomes selected.
     */
    public void reset() {
        if (selpos == 1) {
            int pos = oldpos;
            oldpos = selpos;
            selpos = pos;
            notifyItemChanged(oldpos);
            notifyItemChanged(pos);
        }
    }

    /**
     * Finds the colour view and the image view once, and makes the image draw as a circle.
     */
    class Holder extends RecyclerView.ViewHolder {
        private MyRoundView view;
        private XCRoundRectImageView myroundimg;

        public Holder(View itemView) {
            super(itemView);
            view = (MyRoundView) itemView.findViewById(R.id.myroundview);
            myroundimg = (XCRoundRectImageView) itemView.findViewById(R.id.myroundimg);
            myroundimg.setCircle(true);
        }
    }

    /**
     * Called with the clicked adapter position.
     */
    public interface OnFramerColorChange {
        void change(int index);
    }
}
