package photo.collagemaker.shape.mediapicker;

import android.net.Uri;

/**
 * A picked photo.
 */
public class MediaItem {
    private Uri uri;

    public MediaItem(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
