/*
 * A small view over one end of a LayoutLine that draws a filled dot and mirrors its location rect
 * into RelativeLayout margins. moveBy works out which end of the attached line belongs to the
 * handle by its distance from the handle's centre. It asks the line to move that point along the
 * line's axis, then offsets the handle by the amount the line reports as moved. Handle and line
 * therefore stay together even when the line limits the move. moveBy does nothing until setLine
 * has been called.
 */
package photo.collagemaker.shape.collage.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Handle at one end of a slanted public line. Dragging it moves that end of the line along the
 * line's moving axis, which tilts the cells on both sides.
 */
public class TiltControlLayout extends View {
    private String name;
    private RectF locationRect = new RectF();
    private LayoutLine line;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TiltControlLayout(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#FB5065"));
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLocationRect(RectF rect) {
        locationRect.set(rect);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Math.round(rect.width()), Math.round(rect.height()));
        lp.leftMargin = Math.round(rect.left);
        lp.topMargin = Math.round(rect.top);
        setLayoutParams(lp);
    }

    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    public void setLine(LayoutLine line) {
        this.line = line;
    }

    /**
     * The test uses the location rect, so x and y are in the parent's coordinates, not the view's
     * own.
     */
    public boolean contains(float x, float y) {
        return locationRect.contains(x, y);
    }

    /**
     * Moves the line end nearest the handle; the handle follows it.
     */
    public void moveBy(float dx, float dy) {
        if (line == null) {
            return;
        }
        PointF s = line.getStart();
        PointF e = line.getEnd();
        float cx = locationRect.centerX();
        float cy = locationRect.centerY();
        // Squared distances are compared, which avoids a square root; a tie picks the start. With
        // the handle at (0,50), start (0,0) and end (0,200), 2500 <= 22500, so the start moves.
        boolean moveStart = (s.x - cx) * (s.x - cx) + (s.y - cy) * (s.y - cy)
                <= (e.x - cx) * (e.x - cx) + (e.y - cy) * (e.y - cy);
        // Only the drag component on the line's axis is passed. The handle then uses the returned
        // distance, not the requested one.
        float moved = line.movePoint(moveStart, line.isBorderFromY() ? dy : dx);
        RectF r = new RectF(locationRect);
        if (line.isBorderFromY()) {
            r.offset(0, moved);
        } else {
            r.offset(moved, 0);
        }
        // Going through setLocationRect also updates the layout params, so the view moves on
        // screen.
        setLocationRect(r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the shorter side, so a 40 by 40 view shows a dot 20 across in
        // its middle.
        float r = Math.min(getWidth(), getHeight()) / 4f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
