package photo.collagemaker.shape.collage.core;

import android.graphics.PointF;

/**
 * A straight edge of a cell bounded by lines, in screen pixels. A public line is shared by the
 * cells on both of its sides and can be moved; its moving coordinate (y when borderFromY, else x)
 * stays between minBorder and maxBorder. Lines are equal when their names are.
 */
public class LayoutLine implements Cloneable {
    private String name;
    private PointF start;
    private PointF end;
    private boolean isPublic;
    private boolean borderFromY;
    private float minBorder = -Float.MAX_VALUE;
    private float maxBorder = Float.MAX_VALUE;
    private LayoutLine previousLine;

    public LayoutLine(String name, float x1, float y1, float x2, float y2) {
        this.name = name;
        start = new PointF(x1, y1);
        end = new PointF(x2, y2);
    }

    public String getName() {
        return name;
    }

    public PointF getStart() {
        return start;
    }

    public PointF getEnd() {
        return end;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public boolean isBorderFromY() {
        return borderFromY;
    }

    public void setBorderFromY(boolean borderFromY) {
        this.borderFromY = borderFromY;
    }

    public void setMinBorder(float minBorder) {
        this.minBorder = minBorder;
    }

    public void setMaxBorder(float maxBorder) {
        this.maxBorder = maxBorder;
    }

    public LayoutLine getPreviousLine() {
        return previousLine;
    }

    public void setPreviousLine(LayoutLine previousLine) {
        this.previousLine = previousLine;
    }

    /**
     * Moves one end point (the start when moveStart) along the line's moving axis, kept within the
     * borders. Returns the distance actually moved.
     */
    public float movePoint(boolean moveStart, float offset) {
        PointF p = moveStart ? start : end;
        float old = borderFromY ? p.y : p.x;
        float value = Math.max(minBorder, Math.min(maxBorder, old + offset));
        if (borderFromY) {
            p.y = value;
        } else {
            p.x = value;
        }
        return value - old;
    }

    @Override
    public LayoutLine clone() throws CloneNotSupportedException {
        LayoutLine line = (LayoutLine) super.clone();
        line.start = new PointF(start.x, start.y);
        line.end = new PointF(end.x, end.y);
        return line;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LayoutLine)) {
            return false;
        }
        String other = ((LayoutLine) o).name;
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
