package photo.collagemaker.shape.widget.brush.res;

/**
 * Brush that stamps its image (imageFileName / imageType) along the stroke.
 */
public class PicBrushRes extends BrushRes {
}
