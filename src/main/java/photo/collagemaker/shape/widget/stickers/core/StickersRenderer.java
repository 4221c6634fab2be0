package photo.collagemaker.shape.widget.stickers.core;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers of the sticker layer in drawing order; the last one is on top.
 */
public class StickersRenderer {
    private final List<StickerRenderable> sprites = new ArrayList<StickerRenderable>();

    public void addSticker(StickerRenderable sprite) {
        if (sprite != null) {
            sprites.add(sprite);
        }
    }

    public void removeSprite(StickerRenderable sprite) {
        sprites.remove(sprite);
    }

    public List<StickerRenderable> getSprites() {
        return sprites;
    }

    /**
     * The topmost sticker under (x, y), or null.
     */
    public StickerRenderable findSprite(float x, float y) {
        for (int i = sprites.size() - 1; i >= 0; i--) {
            if (sprites.get(i).contains(x, y)) {
                return sprites.get(i);
            }
        }
        return null;
    }

    public void draw(Canvas canvas) {
        for (StickerRenderable sprite : sprites) {
            sprite.draw(canvas);
        }
    }
}
