package photo.collagemaker.shape.widget.stickers.util;

/**
 * Told when the copy button of the selected sticker is pressed.
 */
public interface StickerCopyCallBack {
    void copySticker();
}
