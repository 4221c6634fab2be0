package photo.collagemaker.shape.lib.border.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.resource.WBImageRes;

/**
 * A nine-piece frame: four corners and four edge bands, read from files of the image location
 * type (assets, or paths when CACHE/ONLINE). The inner paddings and mapSize are in the frame's
 * reference size. Each piece getter loads a new bitmap, which the caller recycles.
 */
public class WBBorderRes extends WBImageRes {
    private int innerPx;
    private int innerPx2;
    private int innerPy;
    private int innerPy2;
    private int mapSize;
    private String leftTopCornorFileName;
    private String leftBottomCornorFileName;
    private String rightTopCornorFileName;
    private String rightBottomCornorFileName;
    private String leftFileName;
    private String topFileName;
    private String rightFileName;
    private String bottomFileName;

    public int getInnerPx() {
        return innerPx;
    }

    public int getInnerPx2() {
        return innerPx2;
    }

    public int getInnerPy() {
        return innerPy;
    }

    public int getInnerPy2() {
        return innerPy2;
    }

    public int getMapSize() {
        return mapSize;
    }

    public Bitmap getLeftTopCornorBitmap() {
        return loadPiece(leftTopCornorFileName);
    }

    public Bitmap getLeftBottomCornorBitmap() {
        return loadPiece(leftBottomCornorFileName);
    }

    public Bitmap getRightTopCornorBitmap() {
        return loadPiece(rightTopCornorFileName);
    }

    public Bitmap getRightBottomCornorBitmap() {
        return loadPiece(rightBottomCornorFileName);
    }

    public Bitmap getLeftBitmap() {
        return loadPiece(leftFileName);
    }

    public Bitmap getTopBitmap() {
        return loadPiece(topFileName);
    }

    public Bitmap getRightBitmap() {
        return loadPiece(rightFileName);
    }

    public Bitmap getBottomBitmap() {
        return loadPiece(bottomFileName);
    }

    private Bitmap loadPiece(String fileName) {
        if (fileName == null) {
            return null;
        }
        if (getImageType() == LocationType.CACHE || getImageType() == LocationType.ONLINE) {
            return BitmapFactory.decodeFile(fileName);
        }
        return BitmapUtil.getImageFromAssetsFile(getResources(), fileName);
    }
}
