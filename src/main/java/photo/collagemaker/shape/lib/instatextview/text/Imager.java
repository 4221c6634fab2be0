package photo.collagemaker.shape.lib.instatextview.text;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Drawables used behind the text.
 */
public class Imager {

    /**
     * Draws its drawable over its bounds grown by the given margins (negative left/top grow
     * outwards), so a text background reaches a little past the letters.
     */
    public static class StretchDrawable extends Drawable {
        private final TextDrawer textDrawer;
        private final Drawable drawable;
        private final Rect margin;

        public StretchDrawable(TextDrawer textDrawer, Drawable drawable, Rect margin) {
            this.textDrawer = textDrawer;
            this.drawable = drawable;
            this.margin = margin;
        }

        public TextDrawer getTextDrawer() {
            return textDrawer;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            drawable.setBounds(b.left + margin.left, b.top + margin.top, b.right + margin.right, b.bottom + margin.bottom);
            drawable.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            drawable.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            drawable.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
