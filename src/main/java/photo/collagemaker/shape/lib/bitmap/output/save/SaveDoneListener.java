package photo.collagemaker.shape.lib.bitmap.output.save;

import android.net.Uri;

/**
 * Called on the saving thread.
 */
public interface SaveDoneListener {
    void onSaveDone(String path, Uri uri);

    void onSavingException(Exception e);
}
