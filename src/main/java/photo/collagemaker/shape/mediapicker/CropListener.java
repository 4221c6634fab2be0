/*
 * Callback handed a MediaItem on success; it declares no failure method.
 */
package photo.collagemaker.shape.mediapicker;

public interface CropListener {
    void onSuccess(MediaItem item);
}
