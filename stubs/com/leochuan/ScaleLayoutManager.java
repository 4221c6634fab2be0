// Replacement: carousel layout manager standing in for com.leochuan:layoutmanager (not served);
// written from HomeActivity's calls only.
package com.leochuan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal list whose items shrink towards minScale as they move away from the centre.
 */
public class ScaleLayoutManager extends LinearLayoutManager {
    private final int itemSpace;
    private float minScale = 0.8f;
    private int maxVisibleItemCount = -1;

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context, HORIZONTAL, false);
        this.itemSpace = itemSpace;
    }

    /**
     * Adapter position of the child nearest the horizontal centre, or -1 when empty.
     */
    public int getCurrentPosition() {
        View best = null;
        float bestDist = Float.MAX_VALUE;
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float d = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - center);
            if (d < bestDist) {
                bestDist = d;
                best = child;
            }
        }
        return best == null ? -1 : getPosition(best);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        applyScale();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        applyScale();
        return scrolled;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        // Here itemSpace only narrows the width a child may take, while in the library's
        // ScaleLayoutManager it is the gap added between neighbouring items.
        super.measureChildWithMargins(child, widthUsed + itemSpace, heightUsed);
    }

    private void applyScale() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float width = Math.max(1, child.getWidth());
            float d = Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - center);
            float scale = 1f - (1f - minScale) * Math.min(1f, d / width);
            child.setScaleX(scale);
            child.setScaleY(scale);
            // Items past maxVisibleItemCount are only made invisible here, while the library does
            // not lay them out at all.
            boolean hidden = maxVisibleItemCount > 0 && d > width * (maxVisibleItemCount / 2f);
            child.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public static class Builder {
        private final Context context;
        private final int itemSpace;
        private float minScale = 0.8f;
        private int maxVisibleItemCount = -1;

        public Builder(Context context, int itemSpace) {
            this.context = context;
            this.itemSpace = itemSpace;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public Builder setMaxVisibleItemCount(int count) {
            this.maxVisibleItemCount = count;
            return this;
        }

        public ScaleLayoutManager build() {
            ScaleLayoutManager lm = new ScaleLayoutManager(context, itemSpace);
            lm.minScale = minScale;
            lm.maxVisibleItemCount = maxVisibleItemCount;
            return lm;
        }
    }
}
