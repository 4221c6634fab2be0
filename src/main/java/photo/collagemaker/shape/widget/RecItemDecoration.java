/*
 * RecyclerView decoration whose getItemOffsets gives only the item at adapter position 0 a left
 * inset of 4 dp, converted through ScreenInfoUtil; every other item keeps the offsets that
 * RecyclerView passes in. The four spacings given to the constructors take effect only when a
 * caller passes its own Rect to setit, and the first and last flags are only stored.
 */
package photo.collagemaker.shape.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class RecItemDecoration extends RecyclerView.ItemDecoration {
    //recyclerview的间隔大小
    private int postion = -1;
    private int spaceleft;
    private int spaceright;
    private int spacetop;
    private int spacebottom;
    private List<Integer> listitem;
    private boolean isfirst;
    private boolean islast;

    public RecItemDecoration(int spaceleft, int spaceright, int spacetop, int spacebottom, List<Integer> listitem) {
        this.spaceleft = spaceleft;
        this.spaceright = spaceright;
        this.spacetop = spacetop;
        this.spacebottom = spacebottom;
        this.listitem = listitem;
    }
    public RecItemDecoration(int spaceleft, int spaceright, int spacetop, int spacebottom) {
        this.spaceleft = spaceleft;
        this.spaceright = spaceright;
        this.spacetop = spacetop;
        this.spacebottom = spacebottom;
    }

    /**
     * Leaves all spacings at 0 and listitem null, so setit then changes nothing.
     */
    public RecItemDecoration() {
    }

    public void setIsfirst(boolean isfirst) {
        this.isfirst = isfirst;
    }
    public void setIslast(boolean islast) {
        this.islast = islast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 is compared directly, so a view with no adapter position (-1) gets no inset.
        if (parent.getChildAdapterPosition(view) == 0)
            outRect.left= ScreenInfoUtil.dip2px(FotoCollageApplication.context,4);
    }

    /**
     * Only positive spacings are written, and a side with 0 or a negative value keeps whatever
     * outRect already holds; for example, spaceleft 8 and spaceright 0 set left to 8 and leave
     * right as it is.
     */
    public void setit(Rect outRect) {
        if (spaceleft > 0)
            outRect.left = spaceleft;
        if (spaceright > 0)
            outRect.right = spaceright;
        if (spacetop > 0)
            outRect.top = spacetop;
        if (spacebottom > 0)
            outRect.bottom = spacebottom;
    }
}
