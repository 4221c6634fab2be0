package photo.collagemaker.shape.mediapicker;

/**
 * A picked photo, as handed to CropListener.onSuccess (nothing reads it yet).
 */
public class MediaItem {
}
