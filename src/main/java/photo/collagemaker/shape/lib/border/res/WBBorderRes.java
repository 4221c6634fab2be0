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

    public void setInnerPx(int value) {
        innerPx = value;
    }

    public int getInnerPx2() {
        return innerPx2;
    }

    public void setInnerPx2(int value) {
        innerPx2 = value;
    }

    public int getInnerPy() {
        return innerPy;
    }

    public void setInnerPy(int value) {
        innerPy = value;
    }

    public int getInnerPy2() {
        return innerPy2;
    }

    public void setInnerPy2(int value) {
        innerPy2 = value;
    }

    public int getMapSize() {
        return mapSize;
    }

    public void setMapSize(int value) {
        mapSize = value;
    }

    public void setLeftTopCornorFileName(String fileName) {
        leftTopCornorFileName = fileName;
    }

    public Bitmap getLeftTopCornorBitmap() {
        return loadPiece(leftTopCornorFileName);
    }

    public void setLeftBottomCornorFileName(String fileName) {
        leftBottomCornorFileName = fileName;
    }

    public Bitmap getLeftBottomCornorBitmap() {
        return loadPiece(leftBottomCornorFileName);
    }

    public void setRightTopCornorFileName(String fileName) {
        rightTopCornorFileName = fileName;
    }

    public Bitmap getRightTopCornorBitmap() {
        return loadPiece(rightTopCornorFileName);
    }

    public void setRightBottomCornorFileName(String fileName) {
        rightBottomCornorFileName = fileName;
    }

    public Bitmap getRightBottomCornorBitmap() {
        return loadPiece(rightBottomCornorFileName);
    }

    public void setLeftFileName(String fileName) {
        leftFileName = fileName;
    }

    public Bitmap getLeftBitmap() {
        return loadPiece(leftFileName);
    }

    public void setTopFileName(String fileName) {
        topFileName = fileName;
    }

    public Bitmap getTopBitmap() {
        return loadPiece(topFileName);
    }

    public void setRightFileName(String fileName) {
        rightFileName = fileName;
    }

    public Bitmap getRightBitmap() {
        return loadPiece(rightFileName);
    }

    public void setBottomFileName(String fileName) {
        bottomFileName = fileName;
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
