/*
 * Shares a bitmap straight to the Facebook or Messenger app through ShareToApp.send, which saves
 * it as a JPEG first and opens the app's store page when that app is not installed. No text is
 * attached.
 */
package photo.collagemaker.shape.lib.bitmap.output.share;

import android.app.Activity;
import android.graphics.Bitmap;

import photo.collagemaker.shape.lib.packages.OtherAppPackages;

public class ShareToFacebook {

    public static void shareImage(Activity activity, Bitmap bitmap) {
        ShareToApp.send(activity, OtherAppPackages.facebookPackage, "image/*", null, bitmap, null);
    }

    /**
     * Sends the image to Messenger.
     */
    public static void shareImageToMessageFromBitmap(Activity activity, Bitmap bitmap) {
        ShareToApp.send(activity, OtherAppPackages.messengerPackage, "image/*", null, bitmap, null);
    }
}
