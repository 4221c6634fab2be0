// Replacement: auto-scrolling carousel standing in for com.leochuan:layoutmanager (not served);
// written from HomeActivity's calls only.
package com.leochuan;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that snaps one page at a time and, once started, moves to the next page every
 * three seconds, wrapping after the last one.
 */
public class AutoPlayRecyclerView extends RecyclerView {
    private static final long INTERVAL = 3000;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
            if (count > 1 && getLayoutManager() instanceof ScaleLayoutManager) {
                int cur = ((ScaleLayoutManager) getLayoutManager()).getCurrentPosition();
                smoothScrollToPosition((Math.max(cur, 0) + 1) % count);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoPlayRecyclerView(Context context) {
        this(context, null);
    }

    public AutoPlayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void start() {
        if (running) return;
        running = true;
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
