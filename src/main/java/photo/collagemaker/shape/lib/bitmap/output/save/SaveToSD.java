/*
 * Saves a bitmap synchronously as a timestamped PNG or JPEG in a folder under the public Pictures
 * directory, then registers it with the media store. The listener gets one callback on the calling
 * thread. It is onSaveDone with the path and a Uri, or onSavingException when there is no bitmap,
 * the folder cannot be made or the image cannot be encoded. The method blocks on disk I/O, so the
 * caller chooses the thread.
 */
package photo.collagemaker.shape.lib.bitmap.output.save;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a bitmap into the app's picture folder and adds it to the media store.
 */
public class SaveToSD {

    /**
     * Saves at once on the calling thread, then reports the file path and its media Uri (the app's
     * file provider Uri when the media store refuses it), or the exception.
     */
    public static void saveImage(Context context, Bitmap bitmap, SaveDIR dir, Bitmap.CompressFormat format,
                                 SaveDoneListener listener) {
        File file;
        Uri uri = null;
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                // A missing or recycled bitmap reaches the listener as an exception; nothing is
                // thrown to the caller.
                throw new IllegalArgumentException("no bitmap to save");
            }
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dir.folder);
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            boolean png = format == Bitmap.CompressFormat.PNG;
            // Millisecond precision keeps names apart across saves within the same second, and the
            // US locale keeps the digits ASCII whatever the device language.
            String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())
                    + (png ? ".png" : ".jpg");
            file = new File(folder, name);
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 only affects JPEG; PNG ignores it. compress returns false rather
                // than throwing, so the failure is turned into an exception for the listener.
                if (!bitmap.compress(format, 100, out)) {
                    throw new IOException("cannot encode the image");
                }
                out.flush();
            } finally {
                // Closing in finally releases the file handle even when encoding fails; a partly
                // written file is left in place.
                out.close();
            }
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                // A failed media store insert is only logged, because the file is already written;
                // the fallback below supplies a Uri instead.
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uri == null) {
                // FileProvider only accepts an authority declared by the app. If none matches, the
                // exception reaches onSavingException even though the file exists.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onSavingException(e);
            }
            return;
        }
        // Reached only when every step above succeeded, so file is always assigned here.
        if (listener != null) {
            listener.onSaveDone(file.getAbsolutePath(), uri);
        }
    }
}
