/*
 * Lazily creates one shared manager that lists count backgrounds from bground/bg2 with
 * FitType.TITLE. Unlike the other groups, the icon and the main image are the same PNG file. For
 * example, i = 3 gives the name bg2_3, with both paths set to bground/bg2/bg_icon_3.png.
 */
package photo.collagemaker.shape.widget.bg.image;

import android.content.Context;

import photo.collagemaker.shape.lib.resource.WBImageRes;

public class PPCollageBackgroundImageManager2 extends PPCollageBackgroundBaseManager {
    private static PPCollageBackgroundImageManager2 instance;

    protected PPCollageBackgroundImageManager2(Context context, int count) {
        super(context, count);
    }

    public static PPCollageBackgroundImageManager2 getSingletManager(
            Context context, int count) {
        // Only the first call builds the list with its count; later calls return that same
        // instance. The instance stores the application context.
        if (instance == null) {
            instance = new PPCollageBackgroundImageManager2(
                    context.getApplicationContext(), count);
        }
        return instance;
    }

    @Override
    protected void initData(int count) {
        // Runs for i from 1 to count, so a count of 0 or less produces no entries.
        for (int i = 1; i <= count; i++) {
            this.addItem(this.initAssetItem("bg" + "2" + "_" + String.valueOf(i),
                    WBImageRes.FitType.TITLE, "bground/bg2/"
                            + "bg_icon_" + String.valueOf(i) + ".png",
                    "bground/bg2/" + "bg_icon_" + String.valueOf(i) + ".png"));
        }
    }
}
