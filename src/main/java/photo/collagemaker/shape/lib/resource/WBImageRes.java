package photo.collagemaker.shape.lib.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import photo.collagemaker.shape.lib.bitmap.BitmapUtil;

/**
 * A resource with an image beside its icon (stickers, backgrounds, shapes...).
 */
public class WBImageRes extends WBRes {

    /**
     * TITLE tiles the image at its own size, SCALE stretches it.
     */
    public enum FitType {
        TITLE, SCALE
    }

    protected String imageFileName;
    protected LocationType imageType;
    protected int imageID;
    private boolean repeat;
    private FitType fitType;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public FitType getFitType() {
        return fitType;
    }

    public void setScaleType(FitType fitType) {
        this.fitType = fitType;
    }

    /**
     * Loads the image by its location type; null when it cannot be read.
     */
    public Bitmap getLocalImageBitmap() {
        if (imageType == null) {
            return null;
        }
        switch (imageType) {
            case RES:
                return loadResBitmap(context, imageID, imageFileName);
            case ASSERT:
                return BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
            case CACHE:
            case ONLINE:
                return imageFileName == null ? null : BitmapFactory.decodeFile(imageFileName);
            default:
                return null;
        }
    }
}
