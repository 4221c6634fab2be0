package photo.collagemaker.shape.lib.bitmap.output.share;

import android.app.Activity;
import android.graphics.Bitmap;

import photo.collagemaker.shape.lib.packages.OtherAppPackages;

public class ShareToInstagram {

    /**
     * Sends the image to Instagram, with the default tags as caption when withTag.
     */
    public static void shareImage(Activity activity, Bitmap bitmap, boolean withTag) {
        ShareToApp.send(activity, OtherAppPackages.instagramPackage, "image/*",
                withTag ? ShareTag.getDefaultTag(activity) : null, bitmap, null);
    }
}
