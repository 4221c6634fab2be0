/*
 * An image resource that also carries a sticker type or a brush type and chooses how to decode its
 * icon by location type. Online icons come from the base class, cached icons are read from a file
 * at reduced size, and anything else is read from assets at a scale that depends on the device's
 * memory class. Full images from assets skip the base class.
 */
package photo.collagemaker.shape.newsticker.resources.res;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.newsticker.type.BrushTypeEnum;
import photo.collagemaker.shape.newsticker.type.StickerTypeEnum;

public class BannerRes extends WBImageRes {

    private StickerTypeEnum typeEnum;
    private BrushTypeEnum   typeEnumbrush;

    public StickerTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(StickerTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    public BrushTypeEnum getTypeEnumBrush() {
        return typeEnumbrush;
    }

    public void setTypeEnumbrush(BrushTypeEnum typeEnumbrush) {
        this.typeEnumbrush = typeEnumbrush;
    }

    @Override
    public Bitmap getIconBitmap() {
        // The memory class is the per-app heap limit in megabytes; at 64 or below, sc becomes
        // non-null and the asset branch passes 2 instead of 1.
        int size = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // low-memory devices load asset icons at half resolution
        Integer sc = null;
        if (size <= 64) sc = 1;
        if (getImageType() == WBRes.LocationType.ONLINE) {
            return super.getIconBitmap();
        } else if (getImageType() == WBRes.LocationType.CACHE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A sample size of 3 decodes roughly one third of the width and height, so a 300x300
            // cached icon comes back near 100x100.
            options.inSampleSize = 3;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(getIconFileName(), options);
        }
        return BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName(), sc != null ? 2 : 1);
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // Asset images are decoded through BitmapUtil with no scale argument; every other location
        // falls back to the base class.
        if (imageType == WBRes.LocationType.ASSERT) {
            return BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
        } else {
            return super.getLocalImageBitmap();
        }
    }

}
