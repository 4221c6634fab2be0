/*
 * Decodes a list of photos in an AsyncTask. onPreExecute announces the start on the main thread,
 * and doInBackground decodes each Uri in order through SampleBitmapCrop. onPostExecute then
 * reports either success with the whole list or failure. The caller gets all the bitmaps or none
 * of them. Only the application context is kept, so the task holds no activity.
 */
package photo.collagemaker.shape.lib.bitmap.multi;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.utils.SampleBitmapCrop;

/**
 * Decodes several photos off the main thread, in order; the listener is called on the main
 * thread with one bitmap per Uri, or fails when any of them cannot be read.
 */
public class AsyncMultiBitmapsCrop extends AsyncTask<Void, Void, List<Bitmap>> {

    public interface OnMultiBitmapCropListener {
        void onMultiBitmapCropStart();

        void onMultiBitmapCropSuccess(List<Bitmap> bitmaps);

        void onMultiBitmapCropFail();
    }

    private final Context context;
    private final List<Uri> uris;
    private final int maxSize;
    private final OnMultiBitmapCropListener listener;

    public AsyncMultiBitmapsCrop(Context context, List<Uri> uris, int maxSize, OnMultiBitmapCropListener listener) {
        this.context = context.getApplicationContext();
        // The Uri list is copied, so changes the caller makes to its own list after construction
        // do not reach the task.
        this.uris = new ArrayList<>(uris);
        this.maxSize = maxSize;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onMultiBitmapCropStart();
        }
    }

    @Override
    protected List<Bitmap> doInBackground(Void... params) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (Uri uri : uris) {
            Bitmap bitmap = SampleBitmapCrop.CropItemImage(context, uri, maxSize);
            if (bitmap == null) {
                // On the first failure, the bitmaps already decoded are recycled, since the null
                // result hands none of them out. For example, if the third of five fails, the
                // first two are freed and the last two are never tried.
                for (Bitmap b : bitmaps) {
                    b.recycle();
                }
                return null;
            }
            bitmaps.add(bitmap);
        }
        return bitmaps;
    }

    @Override
    protected void onPostExecute(List<Bitmap> bitmaps) {
        if (listener == null) {
            return;
        }
        if (bitmaps == null) {
            listener.onMultiBitmapCropFail();
        } else {
            // The list order matches the Uri order, and an empty Uri list succeeds with an empty
            // list.
            listener.onMultiBitmapCropSuccess(bitmaps);
        }
    }
}
