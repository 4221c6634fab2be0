package photo.collagemaker.shape.utils;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import photo.collagemaker.shape.lib.bitmap.multi.AsyncMultiBitmapsCrop;

public class SampleAsyncMultiBitmapCrop {

    /**
     * Decodes every Uri no larger than size; the listener is called on the main thread.
     */
    public static void AsyncMutiBitmapCropExecute(Context context, ArrayList<Uri> uris, int size,
                                                  AsyncMultiBitmapsCrop.OnMultiBitmapCropListener listener) {
        new AsyncMultiBitmapsCrop(context, uris, size, listener).execute();
    }
}
