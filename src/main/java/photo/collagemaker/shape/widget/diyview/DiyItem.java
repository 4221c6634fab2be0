/*
 * Each collage photo handles its own touches. A down event selects it and reports it to the
 * DiyTouch listener, move events shift the view's translation by the finger's screen delta, and an
 * up event counts as a tap for ItemClick only if the finger never went past the system touch slop.
 * The down position is kept for the slop test, and the last position is kept so each move adds
 * only the step since the previous event.
 */
package photo.collagemaker.shape.widget.diyview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * One photo of the DIY collage. A touch selects it (reported to its DiyTouch), a drag moves it and
 * a tap without a drag is reported to its ItemClick.
 */
public class DiyItem extends ImageView {
    private Uri uri;
    private ItemClick itemClick;
    private DiyTouch diyTouch;
    /**
     * downX/downY hold where the gesture began, for the slop test. lastX/lastY hold the previous
     * event, so each move adds only the step since then.
     */
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public interface ItemClick {
        void doClick();
    }

    public DiyItem(Context context) {
        super(context);
        // FIT_XY stretches the bitmap to the view box whatever its aspect ratio.
        setScaleType(ScaleType.FIT_XY);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * The layout box is twice the shown size; this halves it about the top-left corner.
     */
    public void setscale() {
        setPivotX(0);
        setPivotY(0);
        setScaleX(0.5f);
        setScaleY(0.5f);
    }

    public void setIsselect(boolean isselect) {
        setSelected(isselect);
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void setDiyTouch(DiyTouch diyTouch) {
        this.diyTouch = diyTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates stay fixed while the view moves. View-local coordinates would
        // shift with every translation change and feed back into the delta.
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                setIsselect(true);
                if (diyTouch != null) diyTouch.haschooseitem(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                // moved stays true once set for the gesture. For example, with a slop of 8 px, a
                // finger 3,4 px from the start gives a distance of 5 (still a tap), while 6,8 px
                // gives 10 (a drag).
                if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                // The view follows the finger even inside the slop, so a tap can still nudge it by
                // a few pixels.
                setTranslationX(getTranslationX() + x - lastX);
                setTranslationY(getTranslationY() + y - lastY);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                // ACTION_CANCEL and other actions fall through to the final return, so they never
                // produce a click.
                if (!moved && itemClick != null) itemClick.doClick();
                return true;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }
}
