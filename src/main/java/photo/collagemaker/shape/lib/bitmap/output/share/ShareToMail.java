package photo.collagemaker.shape.lib.bitmap.output.share;

import android.app.Activity;
import android.graphics.Bitmap;

public class ShareToMail {

    /**
     * Offers the image to the mail apps.
     */
    public static void shareImage(Activity activity, Bitmap bitmap) {
        ShareToApp.send(activity, null, "message/rfc822", null, bitmap, "Mail");
    }
}
