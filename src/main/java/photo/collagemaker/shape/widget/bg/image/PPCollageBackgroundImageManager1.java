/*
 * Lazily creates one shared manager that lists count backgrounds from the asset folder
 * bground/bg1, each with a PNG icon and a JPG main image using FitType.SCALE. For example, i = 2
 * gives the name bg1_2, the icon bground/bg1/bg_icon_2.png and the image
 * bground/bg1/bg_main_2.jpg.
 */
package photo.collagemaker.shape.widget.bg.image;

import android.content.Context;

import photo.collagemaker.shape.lib.resource.WBImageRes;

public class PPCollageBackgroundImageManager1 extends PPCollageBackgroundBaseManager {
    private static PPCollageBackgroundImageManager1 instance;

    protected PPCollageBackgroundImageManager1(Context context, int count) {
        super(context, count);
    }

    public static PPCollageBackgroundImageManager1 getSingletManager(
            Context context, int count) {
        // count only matters on the first call; later calls return the existing instance with its
        // original list. The application context is stored, not the caller's context.
        if (instance == null) {
            instance = new PPCollageBackgroundImageManager1(
                    context.getApplicationContext(), count);
        }
        return instance;
    }

    @Override
    protected void initData(int count) {
        // Numbering starts at 1, so a count of 0 or less leaves the list empty.
        for (int i = 1; i <= count; i++) {
            this.addItem(this.initAssetItem("bg" + "1" + "_" + String.valueOf(i),
                    WBImageRes.FitType.SCALE, "bground/bg1/"
                            + "bg_icon_" + String.valueOf(i) + ".png",
                    "bground/bg1/" + "bg_main_" + String.valueOf(i) + ".jpg"));
        }
    }
}
