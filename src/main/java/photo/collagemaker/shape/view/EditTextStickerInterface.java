package photo.collagemaker.shape.view;

import photo.collagemaker.shape.lib.instatextview.text.TextDrawer;

/**
 * Opens the text editor on the text of a text sticker that was double tapped.
 */
public interface EditTextStickerInterface {
    void editTextSticker(TextDrawer textDrawer);
}
