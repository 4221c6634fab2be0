/*
 * Holds the settings of a picture brush and loads its image lazily. The first asset file name is
 * decoded through getResources(), scaled once, and cached until the bitmap is recycled.
 */
package photo.collagemaker.shape.widget.brush.res;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.bitmap.BitmapUtil;

/**
 * Brush whose stroke is filled with a picture, tiled at bmpSize pixels.
 */
public class BackGroundBrushRes extends BrushRes {
    private List<String> imageFileNames = new ArrayList<String>();
    private int rowsCount = 1;
    private int columnsCount = 1;
    private boolean canRotate;
    private float brushRelativeSize;
    /**
     * 255 is fully opaque; BackGroundBrushPath passes it to Paint.setAlpha.
     */
    private int brushAlpha = 255;
    private int bmpsize;
    /**
     * Transient, so the decoded pixels are not serialized with the resource; it is rebuilt on
     * demand.
     */
    private transient Bitmap bitmap;

    public void addImageFileName(String imageFileName) {
        imageFileNames.add(imageFileName);
    }

    public void setRowsCount(int rowsCount) {
        this.rowsCount = rowsCount;
    }

    public void setColumnsCount(int columnsCount) {
        this.columnsCount = columnsCount;
    }

    public void setCanRotate(boolean canRotate) {
        this.canRotate = canRotate;
    }

    public void setBrushRelativeSize(float brushRelativeSize) {
        this.brushRelativeSize = brushRelativeSize;
    }

    public int getBrushAlpha() {
        return brushAlpha;
    }

    public void setBrushAlpha(int brushAlpha) {
        this.brushAlpha = brushAlpha;
    }

    public void setBmpsize(int bmpsize) {
        this.bmpsize = bmpsize;
    }

    /**
     * The first image, scaled so its longer side is bmpsize; null when it cannot be read.
     */
    public Bitmap getBrushBitmap() {
        // Decodes again when nothing is cached or the cache was recycled. With no file names, the
        // cached value, possibly null, is returned.
        if ((bitmap == null || bitmap.isRecycled()) && imageFileNames.size() > 0) {
            Bitmap src = BitmapUtil.getImageFromAssetsFile(getResources(), imageFileNames.get(0));
            // A failed decode is not cached, so the next call tries again.
            if (src == null) {
                return null;
            }
            int max = Math.max(src.getWidth(), src.getHeight());
            // Example: a 400×200 asset with bmpsize 100 gives max 400 and scale 0.25, so the
            // result is 100×50. A bmpsize of 0, or one equal to max, keeps the decoded bitmap as
            // it is.
            if (bmpsize > 0 && max != bmpsize) {
                bitmap = BitmapUtil.scaleBitmap(src, (float) bmpsize / max);
            } else {
                bitmap = src;
            }
        }
        return bitmap;
    }
}
