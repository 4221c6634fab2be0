/*
 * Keeps a BrushPoint for every touch point alongside the base point list. Each BrushPoint fixes
 * its random frame and rotation when it is added, so every redraw shows the same stamps.
 * isshoulddraw lets the caller skip touches that fall within 0.8 of a stamp width of the last
 * stamp. draw passes each BrushPoint to ShapeBrushRes.drawBrushInCanvas with a scale taken from
 * the stamp width.
 */
package photo.collagemaker.shape.widget.brush.res;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Stamps the frames of a ShapeBrushRes along the stroke. A stamp is about four times the brush
 * size wide, and a new one is added once the finger has moved most of a stamp width.
 */
public class ShapeBrushPath extends BrushPath {
    /**
     * Brush size in view pixels; copyAndScaleCoords multiplies it by the same factor as the
     * coordinates.
     */
    private float size;
    private List<BrushPoint> brushPointList = new ArrayList<BrushPoint>();

    public ShapeBrushPath(BrushRes brushRes, float size) {
        super(brushRes);
        this.size = size;
    }

    private ShapeBrushRes res() {
        return (ShapeBrushRes) brushRes;
    }

    @Override
    public void addFirstPoint(float x, float y) {
        super.addFirstPoint(x, y);
        brushPointList.clear();
        brushPointList.add(new BrushPoint(x, y, res()));
    }

    @Override
    public void addNextPoint(float x, float y) {
        super.addNextPoint(x, y);
        brushPointList.add(new BrushPoint(x, y, res()));
    }

    @Override
    public boolean isshoulddraw(float x, float y, float size) {
        // Before the first point there is nothing to measure from, so the touch is never skipped.
        if (brushPointList.isEmpty()) {
            return false;
        }
        BrushPoint last = brushPointList.get(brushPointList.size() - 1);
        float dx = x - last.x;
        float dy = y - last.y;
        // Example: size 10 gives a 40 px stamp and a 32 px threshold, so a 20 px move returns true
        // and is skipped.
        return Math.sqrt(dx * dx + dy * dy) < getbitmapBrushWidth() * 0.8f;
    }

    /**
     * Width of one stamp in view pixels.
     */
    public float getbitmapBrushWidth() {
        return size * 4;
    }

    public List<BrushPoint> getBrushPointList() {
        return brushPointList;
    }

    @Override
    public void draw(Canvas canvas) {
        ShapeBrushRes res = res();
        float screenBrushWidth = res.getScreenBrushWidth();
        // Example: a 40 px stamp with a screen brush width of 80 draws at 0.5. A non-positive
        // screen width falls back to 1.
        float scale = screenBrushWidth > 0 ? getbitmapBrushWidth() / screenBrushWidth : 1f;
        for (BrushPoint p : brushPointList) {
            res.drawBrushInCanvas(canvas, p.x, p.y, p.color, p.imageIndex, p.rotateDegree, 0, scale);
        }
    }

    @Override
    public BrushPath copyAndScaleCoords(float scale, int dx, int dy) {
        // super builds the copy through newPath, whose constructor leaves brushPointList empty, so
        // the points are added only here.
        ShapeBrushPath path = (ShapeBrushPath) super.copyAndScaleCoords(scale, dx, dy);
        path.size = size * scale;
        for (BrushPoint p : brushPointList) {
            // The constructor draws fresh random values; copying them from the original keeps the
            // same frames and turns.
            BrushPoint q = new BrushPoint(p.x * scale + dx, p.y * scale + dy, res());
            q.color = p.color;
            q.imageIndex = p.imageIndex;
            q.rotateDegree = p.rotateDegree;
            path.brushPointList.add(q);
        }
        return path;
    }

    @Override
    protected BrushPath newPath() {
        return new ShapeBrushPath(brushRes, size);
    }
}
