/*
 * Before each rebuild, the handlers add or remove lines. The corners come from shifting every line
 * inward by the padding and intersecting each line with the next one. The unpadded corners set the
 * location rect, which is the view's bounds. The padded corners, rounded when a corner radius is
 * set, build the clip path in the view's own coordinates. refreshLines must run after lines move,
 * and setPaddingLayout after the padding changes, so that the path and the hit test stay current.
 */
package photo.collagemaker.shape.collage.core;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import photo.collagemaker.shape.collage.PathMaskDrawExecutor;

/**
 * A polygon cell bounded by lines taken in order: each corner is where one line meets the next.
 * Padding moves every edge inward (towards the side named in the padding orientation, or else
 * towards the middle of the cell), and the corner round replaces each corner by a quadratic curve.
 * The view covers the polygon's bounds and the image is clipped to the path.
 */
public class LinePathImageLayout extends ImageLayout {

    private List<LayoutLine> lineList = new ArrayList<>();
    private List<ChangeLineHandler> handlers = new ArrayList<>();
    private Map<String, String> paddingOrientation;
    private float layoutRound = 0;
    private List<PointF> vertexPointList = new ArrayList<>();
    private List<PointF> bezierPointList = new ArrayList<>();
    private Path path = new Path();

    public LinePathImageLayout(Context context) {
        super(context);
        setLayoutDraw(new PathMaskDrawExecutor(this));
    }

    public void setLineList(List<LayoutLine> lineList) {
        // The list is copied, so adding or removing change lines never alters the caller's list.
        this.lineList = new ArrayList<>(lineList);
    }

    public void setHandlers(List<ChangeLineHandler> handlers) {
        this.handlers = handlers;
    }

    public void setPaddingOrientation(Map<String, String> paddingOrientation) {
        this.paddingOrientation = paddingOrientation;
    }

    /**
     * Corner radius in pixels.
     */
    public void setLayoutRound(float layoutRound) {
        this.layoutRound = layoutRound;
        // Rebuilds the path at once so that the vertex and bezier lists reflect the new radius.
        updatePath();
        invalidate();
    }

    public float getLayoutRound() {
        return layoutRound;
    }

    /**
     * Corners in collage coordinates.
     */
    public List<PointF> getVertexPointList() {
        return vertexPointList;
    }

    /**
     * Triples in collage coordinates: where the straight part ends, the corner (control point)
     * and where the next straight part starts.
     */
    public List<PointF> getBezierPointList() {
        return bezierPointList;
    }

    /**
     * The outline in the cell's own coordinates.
     */
    public Path getPath() {
        return path;
    }

    void addChangeLine(LayoutLine line) {
        // Lines are equal by name, so adding a second line with the same name does nothing.
        if (lineList.contains(line)) {
            return;
        }
        // The new line goes right after its previous line. For example, a previous line at index 2
        // puts the new one at 3. A null or missing previous line gives -1, so the new line goes
        // first.
        int index = line.getPreviousLine() == null ? -1 : lineList.indexOf(line.getPreviousLine());
        lineList.add(index + 1, line);
    }

    void removeChangeLine(LayoutLine line) {
        lineList.remove(line);
    }

    /**
     * Recomputes the outline after lines moved; the location becomes the polygon's bounds.
     */
    public void refreshLines() {
        // Handlers run first so that the corners are computed from the current set of lines.
        for (ChangeLineHandler handler : handlers) {
            handler.handle(paddingLayout);
        }
        // Unpadded corners are used so that the bounds cover the whole polygon. With fewer than
        // three corners the location is left unchanged.
        List<PointF> corners = corners(0);
        if (corners.size() < 3) {
            return;
        }
        // Seeding with the first corner keeps the origin out of the bounds, which an empty RectF
        // would pull in through union.
        RectF bounds = new RectF(corners.get(0).x, corners.get(0).y, corners.get(0).x, corners.get(0).y);
        for (PointF p : corners) {
            bounds.union(p.x, p.y);
        }
        locationRect.set(bounds);
        updateShowRect();
    }

    @Override
    public void setPaddingLayout(float paddingLayout) {
        // The field is set directly so the handlers run before the single updateShowRect. The
        // parent's setter would recompute before the handlers.
        this.paddingLayout = paddingLayout;
        for (ChangeLineHandler handler : handlers) {
            handler.handle(paddingLayout);
        }
        updateShowRect();
    }

    @Override
    protected void updateShowRect() {
        // the view covers the whole polygon; the padding is taken off the path instead
        float padding = paddingLayout;
        // Padding is zeroed for the base call so the view and the image fit span the full polygon.
        // It must be restored before updatePath, which insets the path by it.
        paddingLayout = 0;
        super.updateShowRect();
        paddingLayout = padding;
        updatePath();
    }

    @Override
    public boolean contains(float x, float y) {
        // A cheap bounds check runs before the region test.
        if (!showRect.contains(x, y)) {
            return false;
        }
        RectF b = new RectF();
        path.computeBounds(b, true);
        Region region = new Region();
        // The clip is one pixel larger than the path bounds so that edge pixels stay in the
        // region. The touch point is made local by subtracting the view's origin and is truncated
        // to int.
        region.setPath(path, new Region(new Rect((int) b.left - 1, (int) b.top - 1, (int) b.right + 1, (int) b.bottom + 1)));
        return region.contains((int) (x - showRect.left), (int) (y - showRect.top));
    }

    private void updatePath() {
        path.reset();
        vertexPointList = corners(paddingLayout);
        bezierPointList = new ArrayList<>();
        int n = vertexPointList.size();
        if (n < 3) {
            return;
        }
        // The path uses view coordinates: a corner at (150, 220) with the view at (100, 200)
        // becomes (50, 20).
        float ox = showRect.left;
        float oy = showRect.top;
        // Without rounding the outline is a plain polygon and the bezier list stays empty.
        if (layoutRound <= 0) {
            for (int i = 0; i < n; i++) {
                PointF p = vertexPointList.get(i);
                if (i == 0) {
                    path.moveTo(p.x - ox, p.y - oy);
                } else {
                    path.lineTo(p.x - ox, p.y - oy);
                }
            }
        } else {
            for (int i = 0; i < n; i++) {
                PointF prev = vertexPointList.get((i + n - 1) % n);
                PointF v = vertexPointList.get(i);
                PointF next = vertexPointList.get((i + 1) % n);
                // Each corner is cut back along both adjacent edges and replaced by a quadratic
                // curve whose control point is the corner itself.
                PointF a = towards(v, prev, layoutRound);
                PointF b = towards(v, next, layoutRound);
                bezierPointList.add(a);
                bezierPointList.add(new PointF(v.x, v.y));
                bezierPointList.add(b);
                if (i == 0) {
                    path.moveTo(a.x - ox, a.y - oy);
                } else {
                    // This straight segment runs from the previous curve's end to this corner's
                    // cut point.
                    path.lineTo(a.x - ox, a.y - oy);
                }
                path.quadTo(v.x - ox, v.y - oy, b.x - ox, b.y - oy);
            }
        }
        // Closing adds the last straight edge, from the final curve's end back to the first cut
        // point.
        path.close();
    }

    /**
     * A point from v towards p, at most half way.
     */
    private static PointF towards(PointF v, PointF p, float distance) {
        float dx = p.x - v.x;
        float dy = p.y - v.y;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // The cut is capped at half the edge so the curves of neighbouring corners cannot overlap.
        // With a 30 px edge and a radius of 20, t = min(20/30, 0.5) = 0.5, giving 15 px. A
        // zero-length edge gives t = 0, which is the corner itself.
        float t = len == 0 ? 0 : Math.min(distance / len, 0.5f);
        return new PointF(v.x + dx * t, v.y + dy * t);
    }

    /**
     * Corners of the polygon with every edge moved inward by padding.
     */
    private List<PointF> corners(float padding) {
        List<PointF> result = new ArrayList<>();
        int n = lineList.size();
        if (n < 3) {
            return result;
        }
        // The centroid of the line midpoints is the inward reference for lines that have no
        // padding orientation.
        float cx = 0;
        float cy = 0;
        for (LayoutLine line : lineList) {
            cx += (line.getStart().x + line.getEnd().x) / 2;
            cy += (line.getStart().y + line.getEnd().y) / 2;
        }
        cx /= n;
        cy /= n;
        float[][] lines = new float[n][];
        for (int i = 0; i < n; i++) {
            lines[i] = offsetLine(lineList.get(i), padding, cx, cy);
        }
        for (int i = 0; i < n; i++) {
            // Corner i is where line i meets line i+1, wrapping the last line to the first.
            // Parallel pairs give no corner, so there can be fewer corners than lines.
            PointF p = intersect(lines[i], lines[(i + 1) % n]);
            if (p != null) {
                result.add(p);
            }
        }
        return result;
    }

    private float[] offsetLine(LayoutLine line, float padding, float cx, float cy) {
        float x1 = line.getStart().x;
        float y1 = line.getStart().y;
        float x2 = line.getEnd().x;
        float y2 = line.getEnd().y;
        if (padding != 0) {
            float dx = x2 - x1;
            float dy = y2 - y1;
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            if (len > 0) {
                // (nx, ny) is the unit normal (-dy, dx)/len. For the line from (0,0) to (10,0) it
                // is (0,1), which points down the screen.
                float nx = -dy / len;
                float ny = dx / len;
                String side = paddingOrientation == null ? null : paddingOrientation.get(line.getName());
                boolean flip;
                // The named side is the screen direction the edge moves in, with y pointing down.
                // For "bottom" on the line above, ny = 1 is not negative, so there is no flip and
                // the edge moves down by the padding.
                if ("left".equals(side)) {
                    flip = nx > 0;
                } else if ("right".equals(side)) {
                    flip = nx < 0;
                } else if ("top".equals(side)) {
                    flip = ny > 0;
                } else if ("bottom".equals(side)) {
                    flip = ny < 0;
                } else {
                    // Otherwise the normal is flipped when it points away from the centroid, which
                    // is when the dot product is negative, so the edge moves towards the middle.
                    flip = (cx - x1) * nx + (cy - y1) * ny < 0;
                }
                if (flip) {
                    nx = -nx;
                    ny = -ny;
                }
                x1 += nx * padding;
                y1 += ny * padding;
                x2 += nx * padding;
                y2 += ny * padding;
            }
        }
        return new float[]{x1, y1, x2, y2};
    }

    private static PointF intersect(float[] a, float[] b) {
        // This determinant is zero for parallel lines. Below 1e-6 the pair is treated as having no
        // intersection.
        float d = (a[0] - a[2]) * (b[1] - b[3]) - (a[1] - a[3]) * (b[0] - b[2]);
        if (Math.abs(d) < 1e-6f) {
            return null;
        }
        // The lines are treated as infinite through their two points, so a corner may lie beyond
        // the segments' ends.
        float pa = a[0] * a[3] - a[1] * a[2];
        float pb = b[0] * b[3] - b[1] * b[2];
        float x = (pa * (b[0] - b[2]) - (a[0] - a[2]) * pb) / d;
        float y = (pa * (b[1] - b[3]) - (a[1] - a[3]) * pb) / d;
        return new PointF(x, y);
    }
}
