/*
 * Checks that the HorizontalListView inside ShapeResBar creates only the items that fit, places
 * them edge to edge, and maps taps to the right resource both before and after a drag. Touches are
 * built as MotionEvents and dispatched straight to the list. Each layout sizes the bar at exactly
 * 300×240. A second layout after the drag lets the list apply its new scroll offset before child
 * positions are read.
 */
package photo.collagemaker.shape.lib;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.view.WBOnResourceChangedListener;
import photo.collagemaker.shape.lib.ui.HorizontalListView;
import photo.collagemaker.shape.widget.shape.ShapeResBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The horizontal resource list as the shape bar uses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibViewsTest {

    /**
     * Down and event times are the same moment; the event is recycled once dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 240);
    }

    @Test
    public void horizontalListShowsTheVisibleItemsAndReportsTapsAfterScrolling() {
        Application app = RuntimeEnvironment.getApplication();
        ShapeResBar bar = new ShapeResBar(app, null);
        final List<String> tapped = new ArrayList<>();
        // The listener field is set directly and records each tapped resource's name in order.
        bar.mResListener = new WBOnResourceChangedListener() {
            @Override
            public void resourceChanged(WBRes res, String shortcut, int progress, int position) {
                tapped.add(res.getName());
            }
        };
        layout(bar);
        HorizontalListView list = (HorizontalListView) bar.findViewById(R.id.horizontalListView2);
        int count = list.getChildCount();
        // More than one child but fewer than the adapter holds: only visible rows are created.
        assertTrue(count > 1 && count < list.getAdapter().getCount());
        View second = list.getChildAt(1);
        // Items touch with no gap, so x positions map straight to items.
        assertEquals(list.getChildAt(0).getRight(), second.getLeft());
        float y = second.getTop() + second.getHeight() / 2f;

        // A down and an up at one spot, 5 px inside the second item, make a tap; that item's
        // resource is shape_2.
        touch(list, MotionEvent.ACTION_DOWN, second.getLeft() + 5, y);
        touch(list, MotionEvent.ACTION_UP, second.getLeft() + 5, y);
        assertEquals("shape_2", tapped.get(0));

        // drag left by two and a half items, then tap the first visible one
        int drag = second.getWidth() * 5 / 2;
        // The drag starts at x 280, near the right edge, and moves in two steps so the list sees
        // motion before the up.
        touch(list, MotionEvent.ACTION_DOWN, 280, y);
        touch(list, MotionEvent.ACTION_MOVE, 280 - drag / 2f, y);
        touch(list, MotionEvent.ACTION_MOVE, 280 - drag, y);
        touch(list, MotionEvent.ACTION_UP, 280 - drag, y);
        // A fresh layout lets the list place its children at the scrolled offset.
        layout(bar);
        // After scrolling two and a half items, item 2 is first, half cut off on the left.
        assertEquals(2, list.getFirstVisiblePosition());
        View first = list.getChildAt(0);
        assertTrue(first.getLeft() < 0 && first.getRight() > 0);
        // x 2 falls inside that partly hidden item, which is resource shape_3.
        touch(list, MotionEvent.ACTION_DOWN, 2, y);
        touch(list, MotionEvent.ACTION_UP, 2, y);
        assertEquals("shape_3", tapped.get(1));
        // The drag itself produced no tap.
        assertEquals(2, tapped.size());
    }

}
