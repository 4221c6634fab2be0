/*
 * Lazily creates one shared manager for bground/bg5 that lists count entries with a PNG icon, a
 * JPG main image and FitType.SCALE. For example, i = 2 gives the name bg5_2, with the paths
 * bground/bg5/bg_icon_2.png and bground/bg5/bg_main_2.jpg.
 */
package photo.collagemaker.shape.widget.bg.image;

import android.content.Context;

import photo.collagemaker.shape.lib.resource.WBImageRes;

public class PPCollageBackgroundImageManager5 extends PPCollageBackgroundBaseManager{
	private static PPCollageBackgroundImageManager5 instance;

    protected PPCollageBackgroundImageManager5(Context context,int count) {
        super(context, count);
    }

    public static PPCollageBackgroundImageManager5 getSingletManager(
            Context context, int count) {
        // Only the first call builds the list with its count; later calls reuse it unchanged. The
        // application context is held instead of the caller's context.
        if (instance == null) {
            instance = new PPCollageBackgroundImageManager5(
                    context.getApplicationContext(), count);
        }
        return instance;
    }

    @Override
    protected void initData(int count) {
        // A count of 3 gives bg5_1, bg5_2 and bg5_3; a count of 0 gives nothing.
        for (int i = 1; i <= count; i++) {
            this.addItem(this.initAssetItem("bg" + "5" + "_" + String.valueOf(i),
                    WBImageRes.FitType.SCALE, "bground/bg5/"
                            + "bg_icon_" + String.valueOf(i) + ".png",
                    "bground/bg5/" + "bg_main_" + String.valueOf(i) + ".jpg"));
        }
    }
}
