/*
 * Draws a cell's photo through a mask bitmap loaded from the assets. The photo drawing is left to
 * a PathMaskDrawExecutor whose mask step is replaced. Both draw calls pass straight through to it,
 * so on-screen tinting and output scaling work as they do for path masks.
 */
package photo.collagemaker.shape.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;

/**
 * Draws the photo through the alpha of a mask image from the assets, stretched over the cell.
 */
public class MaskDrawExecutor implements LayoutDrawInterface {
    private Bitmap mask;
    private PathMaskDrawExecutor drawer;

    public MaskDrawExecutor(ImageLayout imageLayout, String maskPath) {
        // The mask is loaded once, here, and reused for every draw.
        mask = BitmapUtil.getImageFromAssetsFile(imageLayout.getContext().getResources(), maskPath);
        drawer = new PathMaskDrawExecutor(imageLayout) {
            @Override
            protected void drawMask(Canvas canvas, Paint paint, float width, float height) {
                // If loading gave null, this falls back to the inherited outline path, so the cell
                // is still drawn clipped to its shape.
                if (mask == null) {
                    super.drawMask(canvas, paint, width, height);
                } else {
                    // A null source rect stretches the whole mask to width by height, ignoring its
                    // aspect ratio. Because the photo is drawn with SRC_IN afterwards, only the
                    // mask's alpha decides where the photo shows.
                    canvas.drawBitmap(mask, null, new RectF(0, 0, width, height), paint);
                }
            }
        };
    }

    @Override
    public void drawInView(Canvas canvas) {
        drawer.drawInView(canvas);
    }

    @Override
    public void drawInBitmap(Canvas canvas, int showWidth, int showHeight, int bitmapWidth, int bitmapHeight) {
        drawer.drawInBitmap(canvas, showWidth, showHeight, bitmapWidth, bitmapHeight);
    }
}
