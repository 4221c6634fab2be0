/*
 * Adds even spacing around the items of a RecyclerView that uses a LinearLayoutManager. The
 * leftRight gap goes on the horizontal sides and the topBottom gap on the vertical ones. Along the
 * scrolling direction each item gets only its leading edge, and the last item also gets its
 * trailing edge, so neighbours are never spaced twice.
 */
package photo.collagemaker.shape.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int leftRight;
    private int topBottom;

    public SpacesItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Casts without a check, so the RecyclerView must use a LinearLayoutManager or a subclass
        // of it.
        LinearLayoutManager linearLayoutManager=(LinearLayoutManager) parent.getLayoutManager();
        // 1 is LinearLayoutManager.VERTICAL. For example, with topBottom 8 and three items, each
        // item gets 8 px above it and the last also gets 8 px below, so every gap is 8 px.
        if(linearLayoutManager.getOrientation()==1){
            if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                outRect.bottom = topBottom;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.right = leftRight;
        }else{
            if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                outRect.right = leftRight;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.bottom = topBottom;
        }
    }
}
