/*
 * Clips a cell's photo to a combination of shapes: each ShapeMaskHolder adds either to a union of
 * shown areas or to a union of cut-out areas, and getDrawPath merges them at the current showRect
 * size. The shapes are placed again on every call, so the result follows the cell's current size.
 * The constructor installs a PathMaskDrawExecutor as the cell's drawer, and contains tests touches
 * against the same combined path.
 */
package photo.collagemaker.shape.collage.core;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.collage.PathMaskDrawExecutor;

/**
 * A cell whose photo is clipped to the SVG shapes of its mask holders.
 */
public class ShapePathImageLayout extends ImageLayout {
    protected List<ShapeMaskHolder> maskHolders = new ArrayList<>();
    private int shapeType;

    public ShapePathImageLayout(Context context, int shapeType) {
        super(context);
        this.shapeType = shapeType;
        setLayoutDraw(new PathMaskDrawExecutor(this));
    }

    public void addMaskHolder(ShapeMaskHolder holder) {
        maskHolders.add(holder);
    }

    /**
     * The visible area in the cell's own coordinates: the union of the shapes shown alone, minus
     * the shapes cut out.
     */
    public Path getDrawPath() {
        float w = showRect.width();
        float h = showRect.height();
        Path only = new Path();
        Path cut = new Path();
        boolean hasOnly = false;
        for (ShapeMaskHolder holder : maskHolders) {
            if (holder.isPathOnly()) {
                only.op(holder.getPlacedPath(w, h), Path.Op.UNION);
                hasOnly = true;
            } else {
                cut.op(holder.getPlacedPath(w, h), Path.Op.UNION);
            }
        }
        // With no shown-only holder the starting area is the whole cell, so cut-out shapes leave
        // holes in the full rect; a single cut-out star gives a cell with a star-shaped hole.
        if (!hasOnly) {
            only.addRect(0, 0, w, h, Path.Direction.CW);
        }
        // The difference comes last, so a cut-out shape removes area even where it overlaps a
        // shown shape.
        only.op(cut, Path.Op.DIFFERENCE);
        return only;
    }

    @Override
    public boolean contains(float x, float y) {
        // The plain rect test first skips building the path and region for touches outside the
        // cell.
        if (!showRect.contains(x, y)) {
            return false;
        }
        Region region = new Region();
        // Region.setPath needs a clip region; the int cast truncates, so one pixel is added to
        // keep the far edges, e.g. a width of 100.6 gives a clip width of 101.
        region.setPath(getDrawPath(), new Region(new Rect(0, 0, (int) showRect.width() + 1, (int) showRect.height() + 1)));
        // The draw path is in the cell's own coordinates, so the touch point is shifted by the
        // cell's origin before the test.
        return region.contains((int) (x - showRect.left), (int) (y - showRect.top));
    }
}
