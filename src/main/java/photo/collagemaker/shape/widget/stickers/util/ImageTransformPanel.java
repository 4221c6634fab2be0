/*
 * Draws the selection frame and its corner buttons over a sticker and hit-tests touches against
 * those buttons. Both draw and findButton read the same four corners from the current
 * StickerRenderable and use shows() and cornerOf() to decide which buttons exist and where, so
 * what is drawn and what can be pressed match. The editor sets the flags and the renderable
 * through the setters; with no renderable set, nothing is drawn and no button is found.
 */
package photo.collagemaker.shape.widget.stickers.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import photo.collagemaker.shape.widget.stickers.core.StickerRenderable;

/**
 * The frame drawn around the selected sticker with its buttons at the corners: delete (top left),
 * mirror (top right), copy (bottom left) and scale/turn (bottom right). Mirror and copy are shown
 * for pictures only; in the diy editor only scale/turn is shown; with isdelete off no button is
 * shown.
 */
public class ImageTransformPanel {
    /** Centre of the shown picture area, set by the editors. */
    public static int centerx;
    public static int centery;

    /**
     * NONE is what findButton returns for a touch on no shown button; the other four values double
     * as loop indices, so they must stay consecutive from DELETE to SCALE.
     */
    public static final int NONE = -1;
    public static final int DELETE = 0;
    public static final int MIRROR = 1;
    public static final int COPY = 2;
    public static final int SCALE = 3;

    private StickerRenderable renderable;
    private boolean diy_editor;
    private boolean isdelete = true;
    private boolean picture = true;
    private float radius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageTransformPanel(float density) {
        // The button radius is 12 dp in pixels, e.g. 24 px at density 2.
        radius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        // Kept at least 1 px so the frame stays visible at low densities.
        framePaint.setStrokeWidth(Math.max(1, density));
        framePaint.setColor(Color.WHITE);
        buttonPaint.setColor(Color.parseColor("#FB187C"));
        markPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(Math.max(1, 2 * density));
    }

    public void setStickerRenderable(StickerRenderable renderable) {
        this.renderable = renderable;
    }

    public void setDiy_editor(boolean diy_editor) {
        this.diy_editor = diy_editor;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }

    public void setPicture(boolean picture) {
        this.picture = picture;
    }

    /**
     * isdelete is checked first, so turning it off hides every button, even the scale button of
     * the diy editor.
     */
    private boolean shows(int button) {
        if (!isdelete) {
            return false;
        }
        if (diy_editor) {
            return button == SCALE;
        }
        if (button == MIRROR || button == COPY) {
            return picture;
        }
        return true;
    }

    /**
     * Corner of the frame for each button, in the order of getCorners().
     */
    private static int cornerOf(int button) {
        // Corner k is the point at c[2k], c[2k+1]; the frame path joins the corners in order
        // 0-1-2-3, so SCALE sits opposite DELETE and COPY takes the corner left over.
        switch (button) {
            case DELETE:
                return 0;
            case MIRROR:
                return 1;
            case SCALE:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * The shown button under (x, y), or NONE.
     */
    public int findButton(float x, float y) {
        if (renderable == null) {
            return NONE;
        }
        float[] c = renderable.getCorners();
        for (int b = DELETE; b <= SCALE; b++) {
            if (!shows(b)) {
                continue;
            }
            int i = cornerOf(b) * 2;
            float dx = x - c[i];
            float dy = y - c[i + 1];
            // Compares squared distances to avoid a square root; 2.25 is 1.5 squared, so the touch
            // area reaches 1.5 times the drawn radius, e.g. 36 px around a 24 px button. Buttons
            // are tried in order DELETE, MIRROR, COPY, SCALE, so where areas overlap on a small
            // sticker the earlier one wins.
            if (dx * dx + dy * dy <= radius * radius * 2.25f) {
                return b;
            }
        }
        return NONE;
    }

    public void draw(Canvas canvas) {
        if (renderable == null) {
            return;
        }
        float[] c = renderable.getCorners();
        // A new path each draw; close() adds the edge from the last corner back to the first.
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        frame.lineTo(c[2], c[3]);
        frame.lineTo(c[4], c[5]);
        frame.lineTo(c[6], c[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);
        for (int b = DELETE; b <= SCALE; b++) {
            if (shows(b)) {
                int i = cornerOf(b) * 2;
                drawButton(canvas, b, c[i], c[i + 1]);
            }
        }
    }

    private void drawButton(Canvas canvas, int button, float x, float y) {
        // Each mark fits within half the radius: a cross for DELETE, a vertical bar with two
        // slanted strokes for MIRROR, two overlapping squares for COPY, and for SCALE a diagonal
        // with an arrowhead at its lower-right end.
        canvas.drawCircle(x, y, radius, buttonPaint);
        float r = radius / 2;
        switch (button) {
            case DELETE:
                canvas.drawLine(x - r, y - r, x + r, y + r, markPaint);
                canvas.drawLine(x - r, y + r, x + r, y - r, markPaint);
                break;
            case MIRROR:
                canvas.drawLine(x, y - r, x, y + r, markPaint);
                canvas.drawLine(x - r, y, x - r / 2, y - r / 2, markPaint);
                canvas.drawLine(x + r, y, x + r / 2, y - r / 2, markPaint);
                break;
            case COPY:
                canvas.drawRect(x - r, y - r, x + r / 3, y + r / 3, markPaint);
                canvas.drawRect(x - r / 3, y - r / 3, x + r, y + r, markPaint);
                break;
            default:
                canvas.drawLine(x - r, y - r, x + r, y + r, markPaint);
                canvas.drawLine(x + r, y + r, x + r / 4, y + r, markPaint);
                canvas.drawLine(x + r, y + r, x + r, y + r / 4, markPaint);
                break;
        }
    }
}
