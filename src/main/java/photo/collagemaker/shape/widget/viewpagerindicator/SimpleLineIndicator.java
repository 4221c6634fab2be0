/*
 * Draws a centred, evenly spaced row of round-capped horizontal lines, one per page, colouring the
 * line at curPage with the selected colour and the rest with the unselected one. Every setter and
 * onPageScrolled stores its value and calls invalidate, so the next onDraw uses the new count,
 * sizes or colours.
 */
package photo.collagemaker.shape.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of short lines, one per page, centred in the view; the current page's line is drawn in
 * the selected colour.
 */
public class SimpleLineIndicator extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectLineColor = 0xFFFF3366;
    private int unSelectLineColor = 0xFFFFFFFF;
    private int pageNum;
    private int itemWidth = 30;
    private int intervalSize = 12;
    /**
     * Not checked against pageNum; a value outside 0..pageNum-1 leaves every line in the
     * unselected colour.
     */
    private int curPage;

    public SimpleLineIndicator(Context context) {
        this(context, null);
    }

    public SimpleLineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setSelectLineColor(int color) {
        selectLineColor = color;
        invalidate();
    }

    public void setUnSelectLineColor(int color) {
        unSelectLineColor = color;
        invalidate();
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        invalidate();
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        invalidate();
    }

    public void setIntervalSize(int intervalSize) {
        this.intervalSize = intervalSize;
        invalidate();
    }

    /**
     * Marks position as the current page; the offsets are accepted for the ViewPager-style call.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        curPage = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pages there is nothing to draw, and the gap count pageNum - 1 would be negative.
        if (pageNum <= 0) return;
        // The stroke is half the view height, at least 2 px; the round caps reach half the stroke
        // past each end of a line.
        float stroke = Math.max(2, getHeight() / 2f);
        paint.setStrokeWidth(stroke);
        // Width of all lines plus the gaps between them, e.g. 3 pages of 30 with gaps of 12 give
        // 3*30 + 2*12 = 114, so in a 200 px wide view drawing starts at x = 43 and the lines span
        // 43-73, 85-115 and 127-157.
        float total = pageNum * itemWidth + (pageNum - 1) * intervalSize;
        float x = (getWidth() - total) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageNum; i++) {
            paint.setColor(i == curPage ? selectLineColor : unSelectLineColor);
            canvas.drawLine(x, y, x + itemWidth, y, paint);
            x += itemWidth + intervalSize;
        }
    }
}
