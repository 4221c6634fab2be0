/*
 * Holds one shared string constant whose value is "SWAP_STICKER_FILE".
 */
package photo.collagemaker.shape.widget.stickers.activity;

public class StStickerConfig {
    public static final String SWAP_FILE_KEY = "SWAP_STICKER_FILE";
}
