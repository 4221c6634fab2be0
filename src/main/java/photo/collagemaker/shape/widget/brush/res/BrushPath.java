package photo.collagemaker.shape.widget.brush.res;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One brush stroke: the touch points and the resource it is painted with. The stroke width is kept
 * relative to the canvas width, so the same stroke can be replayed on a bitmap of another size.
 */
public abstract class BrushPath {

    protected BrushRes brushRes;
    protected List<PointF> pointFList = new ArrayList<PointF>();
    protected float strokeWidthScale = 0.03f;

    public BrushPath(BrushRes brushRes) {
        this.brushRes = brushRes;
    }

    public void addFirstPoint(float x, float y) {
        pointFList.clear();
        pointFList.add(new PointF(x, y));
    }

    public void addNextPoint(float x, float y) {
        pointFList.add(new PointF(x, y));
    }

    public abstract void draw(Canvas canvas);

    /**
     * An empty stroke of the same kind, used by copyAndScaleCoords.
     */
    protected abstract BrushPath newPath();

    public void setStrokeWidthScale(float strokeWidthScale) {
        this.strokeWidthScale = strokeWidthScale;
    }

    /**
     * True when the move to (x, y) is too short to add a point for a brush of this size.
     */
    public boolean isshoulddraw(float x, float y, float size) {
        return false;
    }

    /**
     * A copy whose points are scaled by scale and then moved by (dx, dy).
     */
    public BrushPath copyAndScaleCoords(float scale, int dx, int dy) {
        BrushPath path = newPath();
        path.strokeWidthScale = strokeWidthScale;
        for (PointF p : pointFList) {
            path.pointFList.add(new PointF(p.x * scale + dx, p.y * scale + dy));
        }
        return path;
    }

    public Iterable<PointF> getPointFList() {
        return pointFList;
    }

    protected float getStrokeWidth(Canvas canvas) {
        return Math.max(1f, strokeWidthScale * canvas.getWidth());
    }

    /**
     * The points joined by quadratic curves through the midpoints.
     */
    protected Path createPath() {
        Path path = new Path();
        if (pointFList.isEmpty()) {
            return path;
        }
        PointF last = pointFList.get(0);
        path.moveTo(last.x, last.y);
        if (pointFList.size() == 1) {
            // a tap still leaves a dot with a round cap
            path.lineTo(last.x + 0.1f, last.y);
            return path;
        }
        for (int i = 1; i < pointFList.size(); i++) {
            PointF p = pointFList.get(i);
            path.quadTo(last.x, last.y, (p.x + last.x) / 2, (p.y + last.y) / 2);
            last = p;
        }
        path.lineTo(last.x, last.y);
        return path;
    }

    protected Paint createStrokePaint(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(getStrokeWidth(canvas));
        return paint;
    }

    /**
     * Draws bitmap centred every spacing pixels along the points, scaled to size pixels wide. The
     * n-th stamp is passed to placeStamp, which may move or turn it.
     */
    protected void stampAlong(Canvas canvas, Bitmap bitmap, float size, float spacing, Paint paint) {
        if (bitmap == null || bitmap.isRecycled() || pointFList.isEmpty()) {
            return;
        }
        float scale = size / bitmap.getWidth();
        int n = 0;
        PointF last = pointFList.get(0);
        stamp(canvas, bitmap, last.x, last.y, scale, n++, paint);
        float left = 0;
        for (int i = 1; i < pointFList.size(); i++) {
            PointF p = pointFList.get(i);
            float dx = p.x - last.x;
            float dy = p.y - last.y;
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            float d = spacing - left;
            while (d <= len) {
                stamp(canvas, bitmap, last.x + dx * d / len, last.y + dy * d / len, scale, n++, paint);
                d += spacing;
            }
            left = len - (d - spacing);
            last = p;
        }
    }

    private void stamp(Canvas canvas, Bitmap bitmap, float x, float y, float scale, int n, Paint paint) {
        Matrix m = new Matrix();
        m.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        m.postScale(scale, scale);
        placeStamp(m, n);
        m.postTranslate(x, y);
        canvas.drawBitmap(bitmap, m, paint);
    }

    /**
     * Hook for stamp brushes; the matrix is centred on the stamp at this point.
     */
    protected void placeStamp(Matrix matrix, int n) {
    }
}
