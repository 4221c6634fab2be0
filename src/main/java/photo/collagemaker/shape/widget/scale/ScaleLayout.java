/*
 * Wraps the ratio picker in a view. It inflates a bar layout, fills its RecyclerView horizontally
 * with a ScaleEditAdapter and spaces the items with two decorations. Only the constructor taking
 * selectpos and isonpic builds the picker. The attribute constructor leaves adapter null, and so
 * does destory, so setClick and setDataRush require a picker built by the first constructor and
 * not yet destroyed.
 */
package photo.collagemaker.shape.widget.scale;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.widget.RecItemDecoration;
import photo.collagemaker.shape.widget.SpacesItemDecoration;

public class ScaleLayout extends RelativeLayout {

    private Context context;
    private RecyclerView myrec;
    ScaleEditAdapter adapter;
    private boolean isonpic;

    public ScaleLayout(@NonNull Context context, int selectpos, boolean isonpic) {
        super(context);
        this.context = context;
        // isonpic has to be stored before init, because init creates the adapter from it.
        this.isonpic = isonpic;
        init(selectpos);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init(int selectpos) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cms_view_filter_bar, this, true);
        myrec = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new ScaleEditAdapter(getContext(), selectpos, isonpic);
        myrec.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // RecyclerView sums the offsets of every decoration, so the gaps from this decoration add
        // to those from the custom one below.
        myrec.addItemDecoration(new SpacesItemDecoration((int) context.getResources().getDimension(R.dimen.size10), 0));
        // The anonymous decoration reads this field each time it lays out an item.
        context = getContext();
        myrec.addItemDecoration(new RecItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // The first item gets 16 dp on its left and 8 dp on its right, and the last item
                // mirrors that. Middle items get 8 dp on each side, so neighbours sit 16 dp apart,
                // matching the 16 dp end margins. With a single item, the first-item branch wins.
                if (position == 0) {
                    outRect.left = ScreenInfoUtil.dip2px(context, 16);
                    outRect.right = ScreenInfoUtil.dip2px(context, 8);
                } else if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = ScreenInfoUtil.dip2px(context, 8);
                    outRect.right = ScreenInfoUtil.dip2px(context, 16);
                } else {
                    outRect.left = ScreenInfoUtil.dip2px(context, 8);
                    outRect.right = ScreenInfoUtil.dip2px(context, 8);
                }
            }
        });


        // The adapter is attached last, after the layout manager and decorations are in place.
        myrec.setAdapter(adapter);
    }

    public void setClick(ScaleEditAdapter.OnItemClickListener l) {
        adapter.setOnItemClickListener(l);
    }

    /**
     * Rebinds every row, which also refreshes the positions captured by the click handlers.
     */
    public void setDataRush() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Only this reference is dropped; the RecyclerView still holds the adapter.
     */
    public void destory() {
        adapter = null;
    }
}
