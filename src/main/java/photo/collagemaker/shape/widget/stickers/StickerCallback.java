/*
 * Callback contract reporting success, failure with an Error, or integer progress.
 */
package photo.collagemaker.shape.widget.stickers;

public interface StickerCallback {
    public void success();

    public void error(Error error);

    public void progress(int i);
}
