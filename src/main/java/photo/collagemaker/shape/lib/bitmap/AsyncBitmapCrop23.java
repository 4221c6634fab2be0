package photo.collagemaker.shape.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import photo.collagemaker.shape.utils.SampleBitmapCrop;

/**
 * Decodes a photo off the main thread (see SampleBitmapCrop) and hands it to the listener on the
 * main thread. Call execute() from the main thread.
 */
public class AsyncBitmapCrop23 extends AsyncTask<Void, Void, Bitmap> {

    private Context context;
    private Uri uri;
    private int maxSize;
    private OnBitmapCropListener listener;

    public void setData(Context context, Uri uri, int maxSize) {
        this.context = context.getApplicationContext();
        this.uri = uri;
        this.maxSize = maxSize;
    }

    public void setOnBitmapCropListener(OnBitmapCropListener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return SampleBitmapCrop.CropItemImage(context, uri, maxSize);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (listener != null) {
            listener.onBitmapCropFinish(bitmap);
        }
    }
}
