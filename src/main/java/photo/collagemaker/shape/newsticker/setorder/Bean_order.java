/*
 * A row model for the sticker order screen that holds a sticker type, its sort position, a banner
 * drawable id and optional preview bitmaps. The banner is decoded lazily from resources on the
 * first getBannerbit call and cached until clear drops it.
 */
package photo.collagemaker.shape.newsticker.setorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import photo.collagemaker.shape.newsticker.type.StickerTypeEnum;

public class Bean_order {

    private StickerTypeEnum typeEnum;
    private int             order;
    private int             banner;
    private Bitmap          bannerbit;
    private Bitmap[]        bitmaps;

    public StickerTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(StickerTypeEnum ste, Context context) {
    }

    /**
     * Returns null while no preview array is set; otherwise index must be within the array's
     * bounds.
     */
    public Bitmap getBitmap(int index) {
        if (bitmaps == null) return null;
        return this.bitmaps[index];
    }

    public String[] getPaths() {
        return null;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getBanner() {
        return banner;
    }

    public Bitmap getBannerbit(Context context) {
        // The decode happens only once; later calls reuse the cached bitmap until clear() resets
        // it.
        if (bannerbit == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Sample size 2 halves the banner's width and height, cutting its memory to about a
            // quarter.
            options.inSampleSize = 2;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            this.bannerbit = BitmapFactory.decodeResource(context.getResources(), banner, options);
        }
        return bannerbit;
    }

    public void setBanner(int banner) {
        this.banner = banner;
    }

    public void clear() {
        // Dropping the cached banner makes the next getBannerbit call decode it again.
        this.bannerbit = null;

        if (bitmaps == null) return;
        for (Bitmap bitmap : bitmaps) {
            bitmap = null;
        }
    }
}
