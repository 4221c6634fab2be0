/*
 * Feeds every touch event the RecyclerView offers for interception into one GestureDetector, then
 * turns the detector's tap, long-press and scroll callbacks into calls on the caller's
 * OnItemClickListener. The list is remembered from the latest intercept call, so the lookups in
 * the gesture callbacks search the view under the event's coordinates in that list. Interception
 * is always declined, so the RecyclerView goes on scrolling and handling its own touches as usual.
 */
package photo.collagemaker.shape.widget.stickers.diy_sticker.res;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps, long presses and drags on a RecyclerView's items, with the item under the finger
 * (null and -1 where there is none). A drag is reported with its vertical distance since the last
 * event. Events still go on to the list.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongClick(View view, int position);

        /**
         * The second argument carries the vertical scroll distance in whole pixels, despite its
         * name.
         */
        void onScroll(View view, int state);
    }

    private final GestureDetector gestureDetector;
    /**
     * Null until the first touch reaches onInterceptTouchEvent, which sets it before the detector
     * runs so childAt has a list to search.
     */
    private RecyclerView recyclerView;

    public RecyclerItemClickListener(Context context, final OnItemClickListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = childAt(e);
                listener.onItemClick(child, position(child));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = childAt(e);
                listener.onLongClick(child, position(child));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so it is positive while the
                // finger moves up; the int cast drops the fraction, e.g. 3.7 becomes 3. A null
                // down event is passed on as a null view.
                listener.onScroll(e1 == null ? null : childAt(e1), (int) distanceY);
                return false;
            }
        });
    }

    private View childAt(MotionEvent e) {
        return recyclerView == null ? null : recyclerView.findChildViewUnder(e.getX(), e.getY());
    }

    private int position(View child) {
        // -1 for a missing child; getChildAdapterPosition itself also gives -1 (NO_POSITION) when
        // the child's adapter position is not known.
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        recyclerView = rv;
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so the list still scrolls and its children
        // still receive the touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
