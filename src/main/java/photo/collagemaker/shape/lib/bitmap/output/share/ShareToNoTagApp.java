package photo.collagemaker.shape.lib.bitmap.output.share;

import android.app.Activity;
import android.graphics.Bitmap;

public class ShareToNoTagApp {

    /**
     * Offers the image to every app that takes one, without text.
     */
    public static void shareImage(Activity activity, Bitmap bitmap) {
        ShareToApp.send(activity, null, "image/*", null, bitmap, "Share");
    }
}
