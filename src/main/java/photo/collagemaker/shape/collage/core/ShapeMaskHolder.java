package photo.collagemaker.shape.collage.core;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;

/**
 * One SVG shape of a shaped cell. The path is kept at screen scale and placed inside the cell by
 * its gravity (centred by default), shrunk to fit when it is larger than the cell. With pathOnly
 * the photo shows only inside the shape, otherwise the shape is cut out of the cell.
 */
public class ShapeMaskHolder {
    private Path path;
    private int shapeGravity = Gravity.CENTER;
    private int shapeGravity2;
    private boolean pathOnly = true;
    private int centerLenth;
    private String shapename;

    public void iniPathRecord(Path path, float scale) {
        this.path = new Path();
        if (path != null) {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            path.transform(matrix, this.path);
        }
    }

    public void setShapeGravity(int gravity) {
        this.shapeGravity = gravity;
    }

    public void setShapeGravity2(int gravity) {
        this.shapeGravity2 = gravity;
    }

    public int getShapeGravity2() {
        return shapeGravity2;
    }

    public void setPathOnly(boolean pathOnly) {
        this.pathOnly = pathOnly;
    }

    public boolean isPathOnly() {
        return pathOnly;
    }

    public void setCenterLenth(int centerLenth) {
        this.centerLenth = centerLenth;
    }

    public int getCenterLenth() {
        return centerLenth;
    }

    public void setShapename(String shapename) {
        this.shapename = shapename;
    }

    /**
     * The shape placed in a cell of the given size, in the cell's coordinates.
     */
    public Path getPlacedPath(float width, float height) {
        Path placed = new Path();
        if (path == null || path.isEmpty()) {
            return placed;
        }
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float scale = 1f;
        if (bounds.width() > width || bounds.height() > height) {
            scale = Math.min(width / bounds.width(), height / bounds.height());
        }
        float w = bounds.width() * scale;
        float h = bounds.height() * scale;
        float left = (width - w) / 2f;
        float top = (height - h) / 2f;
        int gravity = shapeGravity == 0 ? Gravity.CENTER : shapeGravity;
        if (gravity == Gravity.TOP) {
            top = 0;
        } else if (gravity == Gravity.BOTTOM) {
            top = height - h;
        } else if (gravity == Gravity.LEFT) {
            left = 0;
        } else if (gravity == Gravity.RIGHT) {
            left = width - w;
        }
        Matrix matrix = new Matrix();
        matrix.setTranslate(-bounds.left, -bounds.top);
        matrix.postScale(scale, scale);
        matrix.postTranslate(left, top);
        path.transform(matrix, placed);
        return placed;
    }
}
