/*
 * Composites a cell's photo against a mask. draw() paints the mask in white into an offscreen
 * layer, using drawMask and by default getMaskPath, then draws the photo with SRC_IN so it
 * survives only where the mask has alpha. drawInView wraps this in a second layer so the tints
 * apply only to the cell. drawInBitmap goes through drawScaled, which maps screen coordinates to
 * output pixels first. Subclasses change the mask by overriding drawMask or getMaskPath.
 */
package photo.collagemaker.shape.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.collage.core.LinePathImageLayout;
import photo.collagemaker.shape.collage.core.ShapePathImageLayout;

/**
 * Draws a cell's photo clipped to its outline: the polygon of a cell bounded by lines or the
 * shapes of a shaped cell. The output bitmap gets the same drawing, scaled.
 */
public class PathMaskDrawExecutor implements LayoutDrawInterface {
    protected ImageLayout imageLayout;

    public PathMaskDrawExecutor(ImageLayout imageLayout) {
        this.imageLayout = imageLayout;
    }

    protected Path getMaskPath() {
        // Line and shape layouts supply their own outline. Any other layout gets a rectangle the
        // size of the cell starting at 0,0, so the whole cell shows the photo.
        if (imageLayout instanceof LinePathImageLayout) {
            return ((LinePathImageLayout) imageLayout).getPath();
        } else if (imageLayout instanceof ShapePathImageLayout) {
            return ((ShapePathImageLayout) imageLayout).getDrawPath();
        }
        RectF show = new RectF();
        imageLayout.getShowLocationRect(show);
        Path path = new Path();
        path.addRect(0, 0, show.width(), show.height(), Path.Direction.CW);
        return path;
    }

    /**
     * Draws the mask, then the photo through it, in the cell's own coordinates.
     */
    protected void draw(Canvas canvas, float width, float height) {
        Bitmap bitmap = imageLayout.getmBitmap();
        // With no photo, or a recycled one, nothing is drawn, because Android throws when asked to
        // draw a recycled bitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The layer isolates the SRC_IN step, so the photo is composited against the mask alone
        // and not against whatever the canvas already holds.
        int sc = canvas.saveLayer(0, 0, width, height, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Only the paint's alpha matters for the mask; opaque white makes the masked area fully
        // keep the photo.
        paint.setColor(Color.WHITE);
        drawMask(canvas, paint, width, height);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, imageLayout.getImageViewMatrix(), paint);
        paint.setXfermode(null);
        canvas.restoreToCount(sc);
    }

    protected void drawMask(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawPath(getMaskPath(), paint);
    }

    @Override
    public void drawInView(Canvas canvas) {
        RectF show = new RectF();
        imageLayout.getShowLocationRect(show);
        int sc = canvas.saveLayer(0, 0, show.width(), show.height(), null);
        draw(canvas, show.width(), show.height());
        // SRC_ATOP tints only the pixels already in this layer, which is the masked photo. The
        // outer layer keeps the tint off everything drawn below the cell.
        if (imageLayout.isAvoid()) {
            canvas.drawColor(Color.parseColor("#99000000"), PorterDuff.Mode.SRC_ATOP);
        }
        if (imageLayout.isMaskColor()) {
            canvas.drawColor(imageLayout.getMaskColor(), PorterDuff.Mode.SRC_ATOP);
        }
        canvas.restoreToCount(sc);
    }

    @Override
    public void drawInBitmap(Canvas canvas, int outWidth, int outHeight, int screenWidth, int screenHeight) {
        drawScaled(canvas, outWidth, outHeight, screenWidth, screenHeight);
    }

    /**
     * Moves and scales the canvas from screen to output pixels and draws the cell there.
     */
    protected void drawScaled(Canvas canvas, int outWidth, int outHeight, int screenWidth, int screenHeight) {
        RectF show = new RectF();
        imageLayout.getShowLocationRect(show);
        // Example: output 2160x2160 and screen 1080x1080 give a scale of 2, so a cell at left 100,
        // top 50 is moved to 200,100 and drawn at double size. Max takes the larger of the two
        // ratios.
        float scale = Math.max((float) outWidth / screenWidth, (float) outHeight / screenHeight);
        canvas.save();
        // Translating before scaling puts the offset in output pixels, while the cell itself is
        // still drawn in screen units and then enlarged.
        canvas.translate(show.left * scale, show.top * scale);
        canvas.scale(scale, scale);
        // Only draw() runs here, so the on-screen dimming and mask colour tint are not applied to
        // the output bitmap.
        draw(canvas, show.width(), show.height());
        canvas.restore();
    }
}
