/*
 * Holds a sticker's text and all its drawing settings. getTextBounds measures the text box,
 * drawInCanvas draws into that box, and createBitmap draws the box into a bitmap of exactly its
 * size. All three use the same padding, half the text size, and the same line height. Typeface and
 * size go onto the paint as soon as they are set. Shadow, texture, colour and alpha are applied to
 * the paint at each draw. The text is never null, and the index fields are stored only for the
 * editor.
 */
package photo.collagemaker.shape.lib.instatextview.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import photo.collagemaker.shape.lib.instatextview.edit.TextFixedView;

/**
 * The text of a text sticker and how it is drawn: typeface, colour or texture, alpha, shadow,
 * alignment and an optional background. The indices record what was picked in the editor panels.
 */
public class TextDrawer {

    /** Direction of the text shadow. */
    public enum SHADOWALIGN {
        NONE, BOTTOM, RIGHT_BOTTOM, LEFT_BOTTOM
    }

    public enum TEXTALIGN {
        LEFT, MIDDLE, RIGHT
    }

    private Context context;
    private String text;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int typefaceIndex = 0;
    private int paintColorIndex = 0;
    private int textColor = Color.WHITE;
    private int textAlpha = 255;
    /**
     * The background colour index starts at -1, which is outside any list.
     */
    private int bgColorIndex = -1;
    /**
     * The background alpha starts at 128, about half opacity. It is applied to the background
     * drawable whenever either the alpha or the drawable changes, so the order of those two calls
     * does not matter.
     */
    private int bgAlpha = 128;
    private Drawable bgImage;
    /**
     * When this is set and not recycled, it takes the place of textColor at draw time.
     */
    private Bitmap shaderBitmap;
    private SHADOWALIGN paintShadowLayer = SHADOWALIGN.NONE;
    private TEXTALIGN textAlign = TEXTALIGN.MIDDLE;

    public TextDrawer(Context context, String text) {
        this.context = context;
        // Null becomes "", so split and the length checks never see null.
        this.text = text == null ? "" : text;
        // The size comes from TextFixedView.dpsize when that is positive, otherwise 20 dp is used.
        // At density 3 that is 60 px.
        float size = TextFixedView.dpsize > 0 ? TextFixedView.dpsize
                : 20 * context.getResources().getDisplayMetrics().density;
        paint.setTextSize(size);
        paint.setColor(textColor);
    }

    public Context getContext() {
        return context;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public TextPaint getPaint() {
        return paint;
    }

    public int getTypefaceIndex() {
        return typefaceIndex;
    }

    public void setTypefaceIndex(int typefaceIndex) {
        this.typefaceIndex = typefaceIndex;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public int getPaintColorIndex() {
        return paintColorIndex;
    }

    public void setPaintColorIndex(int paintColorIndex) {
        this.paintColorIndex = paintColorIndex;
    }

    /**
     * A colour replaces a texture.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Clearing the texture lets the colour take effect at the next draw.
        this.shaderBitmap = null;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    /**
     * A texture tiled over the letters; it replaces the colour.
     */
    public void setShaderBitmap(Bitmap shaderBitmap) {
        // textColor is kept, so setting a null bitmap falls back to the colour.
        this.shaderBitmap = shaderBitmap;
    }

    public int getBgColorIndex() {
        return bgColorIndex;
    }

    public void setBgColorIndex(int bgColorIndex) {
        this.bgColorIndex = bgColorIndex;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
        if (bgImage != null) {
            bgImage.setAlpha(bgAlpha);
        }
    }

    public void setBgImage(Drawable bgImage) {
        this.bgImage = bgImage;
        if (bgImage != null) {
            bgImage.setAlpha(bgAlpha);
        }
    }

    public SHADOWALIGN getPaintShadowLayer() {
        return paintShadowLayer;
    }

    public void setPaintShadowLayer(SHADOWALIGN paintShadowLayer) {
        this.paintShadowLayer = paintShadowLayer == null ? SHADOWALIGN.NONE : paintShadowLayer;
    }

    public TEXTALIGN getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(TEXTALIGN textAlign) {
        this.textAlign = textAlign;
    }

    private String[] lines() {
        // The -1 limit keeps trailing empty lines, so "a\n" counts as two lines and the box grows
        // to fit the new empty line.
        return text.split("\n", -1);
    }

    private int padding() {
        return Math.round(paint.getTextSize() / 2);
    }

    private float lineHeight() {
        return paint.getFontSpacing();
    }

    /**
     * Size of the drawn text with its padding; at least one letter high.
     */
    public Rect getTextBounds() {
        float width = 0;
        for (String line : lines()) {
            width = Math.max(width, paint.measureText(line));
        }
        int pad = padding();
        int w = (int) Math.ceil(width) + pad * 2;
        int h = (int) Math.ceil(lineHeight() * lines().length) + pad * 2;
        return new Rect(0, 0, Math.max(w, pad * 2 + 1), Math.max(h, pad * 2 + 1));
    }

    /**
     * Draws the background and the lines with their top left at (left, top).
     */
    public void drawInCanvas(Canvas canvas, int left, int top) {
        Rect bounds = getTextBounds();
        // getTextBounds starts at the origin. Offsetting it puts the background and the lines in
        // the same box at (left, top).
        bounds.offset(left, top);
        if (bgImage != null) {
            bgImage.setBounds(bounds);
            bgImage.draw(canvas);
        }
        // The shadow radius and offset are 1/12 of the text size, so 60 px text gives 5 px. NONE
        // clears any shadow left on the reused paint by an earlier draw.
        float shadow = paint.getTextSize() / 12;
        switch (paintShadowLayer) {
            case BOTTOM:
                paint.setShadowLayer(shadow, 0, shadow, 0xAA000000);
                break;
            case RIGHT_BOTTOM:
                paint.setShadowLayer(shadow, shadow, shadow, 0xAA000000);
                break;
            case LEFT_BOTTOM:
                paint.setShadowLayer(shadow, -shadow, shadow, 0xAA000000);
                break;
            default:
                paint.clearShadowLayer();
                break;
        }
        // Under a texture, the paint is white so the bitmap shows its own colours. A recycled
        // texture falls back to the colour.
        if (shaderBitmap != null && !shaderBitmap.isRecycled()) {
            paint.setColor(Color.WHITE);
            paint.setShader(new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else {
            paint.setShader(null);
            paint.setColor(textColor);
        }
        // This comes after setColor, because setColor also sets the alpha from the colour. Done in
        // this order, textAlpha is the alpha that is used.
        paint.setAlpha(textAlpha);
        int pad = padding();
        float innerWidth = bounds.width() - pad * 2;
        // This is the baseline of the first line. ascent() is negative, so the tops of the letters
        // start at the padding.
        float y = bounds.top + pad - paint.ascent();
        for (String line : lines()) {
            float w = paint.measureText(line);
            float x = bounds.left + pad;
            if (textAlign == TEXTALIGN.MIDDLE) {
                // Lines are aligned within the inner width. With an inner width of 200 and a line
                // of 120, MIDDLE adds 40 and RIGHT adds 80.
                x += (innerWidth - w) / 2;
            } else if (textAlign == TEXTALIGN.RIGHT) {
                x += innerWidth - w;
            }
            canvas.drawText(line, x, y, paint);
            y += lineHeight();
        }
    }

    /**
     * A new bitmap holding the drawn text.
     */
    public Bitmap createBitmap() {
        Rect bounds = getTextBounds();
        // ARGB_8888 keeps the area around the letters transparent.
        Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        drawInCanvas(new Canvas(bitmap), 0, 0);
        return bitmap;
    }
}
