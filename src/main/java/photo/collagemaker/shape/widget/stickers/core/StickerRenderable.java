package photo.collagemaker.shape.widget.stickers.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A sticker as placed on the sticker layer. Its place lives in the sticker's transform, which
 * maps the sticker bitmap onto the layer.
 */
public class StickerRenderable {
    /**
     * Largest and smallest size in pixels the longer side of a sticker may be scaled to.
     */
    public static float maxsize = 2000;
    public static float minsize = 40;

    private Sticker sticker;
    private int lastWidth;
    private int lastHeight;

    /**
     * The transform is the scale about the bitmap centre, then position, then posterior.
     */
    public StickerRenderable(Sticker sticker, Matrix posterior, Matrix position, Matrix scale) {
        this.sticker = sticker;
        Matrix m = new Matrix();
        float cx = sticker.getWidth() / 2f;
        float cy = sticker.getHeight() / 2f;
        m.postTranslate(-cx, -cy);
        if (scale != null) {
            m.postConcat(scale);
        }
        m.postTranslate(cx, cy);
        if (position != null) {
            m.postConcat(position);
        }
        if (posterior != null) {
            m.postConcat(posterior);
        }
        sticker.setTransform(m);
        lastWidth = sticker.getWidth();
        lastHeight = sticker.getHeight();
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void draw(Canvas canvas) {
        sticker.drawInCanvas(canvas);
    }

    /**
     * The four corners of the sticker on the layer: top-left, top-right, bottom-right,
     * bottom-left (x, y pairs).
     */
    public float[] getCorners() {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        sticker.getTransform().mapPoints(pts);
        return pts;
    }

    public PointF getCenter() {
        float[] pts = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.getTransform().mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    public boolean contains(float x, float y) {
        Matrix inv = new Matrix();
        if (!sticker.getTransform().invert(inv)) {
            return false;
        }
        float[] p = {x, y};
        inv.mapPoints(p);
        return new RectF(0, 0, sticker.getWidth(), sticker.getHeight()).contains(p[0], p[1]);
    }

    /**
     * Current scale factor of the transform.
     */
    public float getScale() {
        float[] v = new float[9];
        sticker.getTransform().getValues(v);
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    public void translate(float dx, float dy) {
        sticker.getTransform().postTranslate(dx, dy);
    }

    /**
     * Scales by factor and turns by degrees about the sticker centre, keeping the scale within the
     * sticker's minscale and maxscale.
     */
    public void scaleAndRotate(float factor, float degrees) {
        float scale = getScale();
        float target = scale * factor;
        if (target > sticker.maxscale) {
            target = sticker.maxscale;
        }
        if (target < sticker.minscale) {
            target = sticker.minscale;
        }
        factor = scale == 0 ? 1 : target / scale;
        PointF c = getCenter();
        sticker.getTransform().postScale(factor, factor, c.x, c.y);
        sticker.getTransform().postRotate(degrees, c.x, c.y);
    }

    /**
     * Flips the sticker left to right about its own centre.
     */
    public void mirror() {
        sticker.getTransform().preScale(-1, 1, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
    }

    /**
     * Keeps the centre in place after the sticker bitmap changed size.
     */
    public void replaceSize(int width, int height) {
        sticker.getTransform().preTranslate((lastWidth - width) / 2f, (lastHeight - height) / 2f);
        lastWidth = width;
        lastHeight = height;
    }
}
