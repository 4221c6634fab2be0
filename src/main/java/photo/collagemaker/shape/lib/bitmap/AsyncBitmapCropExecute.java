package photo.collagemaker.shape.lib.bitmap;

import android.content.Context;
import android.net.Uri;

public class AsyncBitmapCropExecute {

    /**
     * Decodes the photo at uri no larger than maxSize; the listener gets it on the main thread.
     */
    public static void asyncBitmapCrop(Context context, Uri uri, int maxSize, OnBitmapCropListener listener) {
        AsyncBitmapCrop23 crop = new AsyncBitmapCrop23();
        crop.setData(context, uri, maxSize);
        crop.setOnBitmapCropListener(listener);
        crop.execute();
    }
}
