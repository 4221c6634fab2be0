/*
 * Shows a TextDrawer's text as a sticker image. The constructor and updateBitmap draw a new bitmap
 * from the drawer and hand it to the Sticker base, and releaseImage frees it.
 */
package photo.collagemaker.shape.lib.instatextview.text.sticker.core;

import android.graphics.Bitmap;

import photo.collagemaker.shape.lib.instatextview.text.TextDrawer;
import photo.collagemaker.shape.widget.stickers.core.Sticker;

/**
 * A sticker showing the text of a TextDrawer. updateBitmap redraws it after the text changed.
 */
public class SmallTextSticker extends Sticker {
    private TextDrawer textDrawer;

    public SmallTextSticker(TextDrawer textDrawer, int screenWidth) {
        super(screenWidth);
        this.textDrawer = textDrawer;
        updateBitmap();
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    public void updateBitmap() {
        // The new bitmap is set before the old one is recycled. The old one is recycled only if it
        // differs from the new one.
        Bitmap old = bitmap;
        setBitmap(textDrawer.createBitmap());
        if (old != null && old != bitmap && !old.isRecycled()) {
            old.recycle();
        }
    }

    public void releaseImage() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
