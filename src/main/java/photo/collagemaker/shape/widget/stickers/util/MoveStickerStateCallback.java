package photo.collagemaker.shape.widget.stickers.util;

import photo.collagemaker.shape.widget.stickers.core.Sticker;
import photo.collagemaker.shape.widget.stickers.core.StickerRenderable;

/**
 * What the sticker layer reports about touches on its stickers and on the buttons of the
 * transform panel.
 */
public interface MoveStickerStateCallback {
    /** A sticker is being moved, scaled or turned. */
    void onMoveSticker();

    /** A sticker was held down without moving. */
    void onlongtouch(Sticker sticker);

    /** The sticker under a two-finger gesture was chosen. */
    void onChoosesel(Sticker sticker);

    /** The mirror button flipped this sticker. */
    void mirror(Sticker sticker);

    /** A sticker was touched and should be drawn above the others. */
    void bringToFront(StickerRenderable sticker);

    /** The delete button of this sticker was pressed. */
    void editButtonClicked(Sticker sticker);

    /** A touch went down where there is no sticker. */
    void noStickerSelected();

    void onDoubleClicked(Sticker sticker);

    /** The finger left a sticker. */
    void onStickerUpTouch(Sticker sticker);

    /** A touch went down on this sticker. */
    void onImageDown(Sticker sticker);

    /** This sticker was tapped. */
    void stickerSelected(Sticker sticker);
}
