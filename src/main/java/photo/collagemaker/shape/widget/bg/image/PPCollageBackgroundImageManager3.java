/*
 * Lazily creates one shared manager for the asset folder bground/bg3, listing count entries with a
 * PNG icon and a JPG main image using FitType.SCALE. For example, i = 1 gives the name bg3_1, with
 * the paths bground/bg3/bg_icon_1.png and bground/bg3/bg_main_1.jpg.
 */
package photo.collagemaker.shape.widget.bg.image;

import android.content.Context;

import photo.collagemaker.shape.lib.resource.WBImageRes;

public class PPCollageBackgroundImageManager3 extends PPCollageBackgroundBaseManager{
	private static PPCollageBackgroundImageManager3 instance;

    protected PPCollageBackgroundImageManager3(Context context, int count) {
        super(context, count);
    }

    public static PPCollageBackgroundImageManager3 getSingletManager(
            Context context, int count) {
        // The first call fixes count and the list for the life of the process; later calls ignore
        // their count argument. The application context is kept instead of the caller's.
        if (instance == null) {
            instance = new PPCollageBackgroundImageManager3(
                    context.getApplicationContext(), count);
        }
        return instance;
    }

    @Override
    protected void initData(int count) {
        // Indices are 1-based and end at count inclusive, so a count of 5 gives bg3_1 through
        // bg3_5.
        for (int i = 1; i <= count; i++) {
            this.addItem(this.initAssetItem("bg"  + "3" + "_" + String.valueOf(i),
                    WBImageRes.FitType.SCALE, "bground/bg3/"
                            + "bg_icon_" + String.valueOf(i) + ".png",
                    "bground/bg3/" + "bg_main_" + String.valueOf(i) + ".jpg"));
        }
    }
}
