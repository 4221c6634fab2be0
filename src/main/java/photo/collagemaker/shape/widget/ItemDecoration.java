/*
 * Spacing decoration for a RecyclerView: every item gets the same left, right and top insets, and
 * only the last adapter item also gets a bottom inset.
 */
package photo.collagemaker.shape.widget;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDecoration extends RecyclerView.ItemDecoration {
    int firstLeft;
    int lastRight;
    int space;
    int top;


    public ItemDecoration(int space) {
        // One value fills all four: left, right, the last item's bottom, and top.
        this(space,space,space,space);
    }

    public ItemDecoration(int firstLeft, int lastRight, int space, int top) {
        this.firstLeft = firstLeft;
        this.lastRight = lastRight;
        this.space = space;
        this.top = top;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // A negative position means the view has no adapter position, for example while it is
        // being removed, so its offsets are left untouched.
        if (pos < 0 || parent.getAdapter() == null) {
            return;
        }
        // With 5 items, only position 4 gets a bottom equal to space; the rest get 0.
        int last = pos == parent.getAdapter().getItemCount() - 1 ? space : 0;

        // Despite their names, firstLeft and lastRight apply to every item, not just the first and
        // the last.
        outRect.left = firstLeft;
        outRect.right = lastRight;
        outRect.top = top;
        outRect.bottom = last;
    }
}
