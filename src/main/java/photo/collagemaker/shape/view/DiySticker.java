/*
 * Draws a diy-layout picture as a sticker, with an optional outline or drop shadow painted beneath
 * it from the bitmap's alpha mask. The outline colour and border type are plain fields read at
 * draw time, so a change shows on the next redraw. With a null Bitwithuri no bitmap is set here,
 * and getUri returns null.
 */
package photo.collagemaker.shape.view;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

import photo.collagemaker.shape.collage.core.Bitwithuri;
import photo.collagemaker.shape.widget.stickers.core.Sticker;

/**
 * A picture of the diy layout, placed on the sticker layer. Border type 0 draws it plain, 1 and 2
 * draw a thin or thick outline in the outline colour around its shape, 3 a soft shadow.
 */
public class DiySticker extends Sticker {
    private Bitwithuri bitwithuri;
    private int outlinecolor = Color.WHITE;
    private int bordertype;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public DiySticker(int width, Bitwithuri bitwithuri) {
        super(width);
        this.bitwithuri = bitwithuri;
        if (bitwithuri != null) {
            setBitmap(bitwithuri.getBitmap());
        }
    }

    public Bitwithuri getBitwithuri() {
        return bitwithuri;
    }

    public Uri getUri() {
        return bitwithuri == null ? null : bitwithuri.getUri();
    }

    public int getOutlinecolor() {
        return outlinecolor;
    }

    public void setOutlinecolor(int outlinecolor) {
        this.outlinecolor = outlinecolor;
    }

    public int getBordertype() {
        return bordertype;
    }

    public void setBordertype(int bordertype) {
        this.bordertype = bordertype;
    }

    @Override
    public void drawInCanvas(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (bordertype > 0) {
            // The alpha-only copy takes the paint colour when drawn, so it paints the picture's
            // shape in a flat colour. It is recycled once this draw is done.
            Bitmap alpha = bitmap.extractAlpha();
            // The outline and shadow scale with the bitmap: a 600 px wide bitmap gives 600/150 =
            // 4, and any bitmap up to 300 px keeps the floor of 2.
            float unit = Math.max(2f, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 150f);
            // The paint is shared by every border type, so a blur left from a shadow must be
            // cleared before an outline.
            borderPaint.setMaskFilter(null);
            if (bordertype == 3) {
                borderPaint.setColor(0x80000000);
                borderPaint.setMaskFilter(new BlurMaskFilter(unit * 3, BlurMaskFilter.Blur.NORMAL));
                Matrix m = new Matrix(transform);
                // preTranslate shifts in bitmap space before the sticker transform, so the shadow
                // offset scales and turns with the sticker.
                m.preTranslate(unit * 2, unit * 2);
                canvas.drawBitmap(alpha, m, borderPaint);
            } else {
                borderPaint.setColor(outlinecolor);
                // Type 1 gives radius one unit and type 2 two units; any other positive type
                // except 3 also lands here.
                float r = unit * bordertype;
                // Sixteen copies at 22.5° steps around a circle of radius r build a ring that
                // shows past the picture's edge.
                for (int i = 0; i < 16; i++) {
                    double a = Math.PI * i / 8;
                    Matrix m = new Matrix(transform);
                    m.preTranslate((float) (r * Math.cos(a)), (float) (r * Math.sin(a)));
                    canvas.drawBitmap(alpha, m, borderPaint);
                }
            }
            alpha.recycle();
        }
        // The picture itself is drawn last, over the outline or shadow.
        super.drawInCanvas(canvas);
    }
}
