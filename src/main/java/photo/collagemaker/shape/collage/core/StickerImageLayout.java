/*
 * Shows a decoration image loaded from assets. It places itself in a RelativeLayout parent through
 * margins taken from its location rect, and onDraw stretches the bitmap over its own bounds. For
 * export, drawInBitmap draws the same bitmap at the location rect multiplied by a scale.
 * setLocationRect gives the view its size and position.
 */
package photo.collagemaker.shape.collage.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import photo.collagemaker.shape.lib.bitmap.BitmapUtil;

/**
 * A fixed decoration of a template: an asset image stretched over its location rect.
 */
public class StickerImageLayout extends View {
    private String name;
    private String imagePathFile;
    private Bitmap bitmap;
    private RectF locationRect = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public StickerImageLayout(Context context) {
        super(context);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setImagePathFile(String imagePathFile) {
        this.imagePathFile = imagePathFile;
        // The bitmap is loaded on every call and the view is invalidated to redraw it; if loading
        // yields null, both draw methods draw nothing.
        bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), imagePathFile);
        invalidate();
    }

    public void setLocationRect(RectF rect) {
        locationRect.set(rect);
        // Size and margins are rounded separately, e.g. a rect from 10.4 to 60.6 gives width 50
        // and left margin 10.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Math.round(rect.width()), Math.round(rect.height()));
        lp.leftMargin = Math.round(rect.left);
        lp.topMargin = Math.round(rect.top);
        setLayoutParams(lp);
    }

    /**
     * Copies into the caller's rect, so the stored rect cannot be changed from outside.
     */
    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // A null source rect takes the whole bitmap, which is stretched to the view without
            // keeping its aspect ratio.
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, getWidth(), getHeight()), paint);
        }
    }

    /**
     * Draws the image at its location scaled by scale, for the output bitmap.
     */
    public void drawInBitmap(Canvas canvas, float scale) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // With scale 2, a location of 10, 20, 110, 220 is drawn at 20, 40, 220, 440.
            RectF r = new RectF(locationRect.left * scale, locationRect.top * scale, locationRect.right * scale, locationRect.bottom * scale);
            canvas.drawBitmap(bitmap, null, r, paint);
        }
    }
}
