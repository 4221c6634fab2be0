/*
 * Keeps scrollX, an offset into the row's content, and turns it into children in onLayout. On a
 * drag the gesture callbacks change scrollX directly; on a fling they start the Scroller; either
 * way they then request a layout. onLayout adds items left and right until the visible span is
 * covered, sends those that left it to the recycle queue, and places the rest. firstPosition and
 * firstLeft anchor the children in content space across layouts. maxScrollX stays unbounded until
 * the last item has been laid out. While a fling runs, each layout posts layoutAgain for the next
 * frame.
 */
package photo.collagemaker.shape.lib.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its items out in one row and scrolls sideways (drag and fling). Only the
 * visible items are views; those that leave are reused. A tap on an item goes to the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Adapter position of the first child, and its left edge in content pixels.
     */
    private int firstPosition;
    private int firstLeft;
    /**
     * Scroll offset in content pixels; maxScrollX is known once the last item has been laid out.
     */
    private int scrollX;
    private int maxScrollX = Integer.MAX_VALUE;
    private boolean dataChanged;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Removed children wait here and go back to the adapter as convertView; one queue serves all
     * view types.
     */
    private final Queue<View> recycled = new LinkedList<>();
    private final Rect hitRect = new Rect();

    /**
     * onChanged keeps the scroll position and only rebuilds the children; onInvalidated starts
     * over from the first item.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            requestLayout();
        }
    };

    private final Runnable layoutAgain = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return tapAt((int) e.getX(), (int) e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once a drag starts, the parent may no longer intercept the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the previous x minus the current x, so moving the finger left gives
                // a positive value and moves the content left.
                scrollX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward swipe has negative velocity but must
                // raise scrollX. While the end is unknown, the upper bound is Integer.MAX_VALUE
                // and onLayout clamps later.
                scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
                requestLayout();
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        return firstPosition + getChildCount() - 1;
    }

    /**
     * The recycle queue is emptied because its views came from whichever adapter was set before.
     */
    private void reset() {
        removeAllViewsInLayout();
        recycled.clear();
        firstPosition = 0;
        firstLeft = 0;
        scrollX = 0;
        maxScrollX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (dataChanged || changed) {
            // rebuild from the same first item, so a refresh keeps the scroll position
            dataChanged = false;
            while (getChildCount() > 0) {
                recycle(0);
            }
            recycled.clear();
            maxScrollX = Integer.MAX_VALUE;
            // If the data shrank past the first shown item, for example firstPosition 12 with 10
            // items, the list returns to the start.
            if (firstPosition >= count) {
                firstPosition = 0;
                firstLeft = 0;
                scrollX = 0;
            }
        }
        // computeScrollOffset moves the fling to the current time and returns true while it is
        // still running.
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // A second pass is needed when the first reaches the last item and finds maxScrollX below
        // scrollX. With five 100 px items, a 300 px width and scrollX 400, pass one sets
        // maxScrollX to 200, so pass two clamps scrollX to 200 and fills leftwards.
        for (int pass = 0; pass < 2; pass++) {
            if (scrollX < 0) {
                scrollX = 0;
                scroller.forceFinished(true);
            }
            if (scrollX > maxScrollX) {
                scrollX = maxScrollX;
                scroller.forceFinished(true);
            }
            // fill both sides up to the view's edges
            while (firstLeft > scrollX && firstPosition > 0) {
                View child = obtain(firstPosition - 1, 0);
                firstPosition--;
                // Each item added on the left takes index 0 and moves firstLeft back by its
                // measured width.
                firstLeft -= child.getMeasuredWidth();
            }
            // Pins item 0 at content offset 0, so scrollX 0 shows it flush with the left padding.
            if (firstPosition == 0) {
                firstLeft = 0;
            }
            int rightEdge = firstLeft;
            for (int i = 0; i < getChildCount(); i++) {
                rightEdge += getChildAt(i).getMeasuredWidth();
            }
            while (rightEdge < scrollX + viewWidth && firstPosition + getChildCount() < count) {
                rightEdge += obtain(firstPosition + getChildCount(), -1).getMeasuredWidth();
            }
            if (firstPosition + getChildCount() >= count) {
                // With less content than width the limit is 0, for example 200 px of items in a
                // 300 px view.
                maxScrollX = Math.max(0, rightEdge - viewWidth);
            }
            if (scrollX > maxScrollX) {
                continue;
            }
            // drop the items outside the view
            while (getChildCount() > 0 && firstLeft + getChildAt(0).getMeasuredWidth() <= scrollX) {
                firstLeft += getChildAt(0).getMeasuredWidth();
                firstPosition++;
                recycle(0);
            }
            while (getChildCount() > 0
                    && rightEdge - getChildAt(getChildCount() - 1).getMeasuredWidth() >= scrollX + viewWidth) {
                rightEdge -= getChildAt(getChildCount() - 1).getMeasuredWidth();
                recycle(getChildCount() - 1);
            }
            break;
        }
        // Turns content space into view space: padding 10, firstLeft 200 and scrollX 250 put the
        // first child at x = -40.
        int x = getPaddingLeft() + firstLeft - scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int y = getPaddingTop();
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (!scroller.isFinished()) {
            postOnAnimation(layoutAgain);
        }
    }

    private View obtain(int position, int index) {
        View child = adapter.getView(position, recycled.poll(), this);
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Adding in layout without requesting another layout keeps onLayout from triggering
        // itself.
        addViewInLayout(child, index, params, true);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // An exact width is honoured; WRAP_CONTENT and MATCH_PARENT both leave the width to the
        // child.
        int widthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = params.height >= 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(height, params.height == LayoutParams.MATCH_PARENT
                ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
        return child;
    }

    private void recycle(int index) {
        recycled.offer(getChildAt(index));
        removeViewInLayout(getChildAt(index));
    }

    private boolean tapAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                int position = firstPosition + i;
                performItemClick(child, position, adapter.getItemId(position));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Children see the event first, and the detector always gets it too. Because onDown
        // returns true, the down is claimed and the rest of the gesture arrives here.
        return gestureDetector.onTouchEvent(ev) || handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending frame callback so no layout is requested after the view leaves the
        // window.
        removeCallbacks(layoutAgain);
    }
}
