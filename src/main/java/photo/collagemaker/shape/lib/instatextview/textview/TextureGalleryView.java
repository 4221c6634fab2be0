/*
 * Wraps an android.widget.Gallery filled by a TxtTextureAdapter and draws a rectangular outline
 * over the centre of the strip, after the tiles. When the gallery's selection changes, it redraws
 * and calls OnChangedListener with the adapter's texture at that position. Call setAdapter before
 * setGalleryItemSize so that the tile size reaches the adapter. setPointTo selects an item from
 * code and ignores positions outside the adapter.
 */
package photo.collagemaker.shape.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;

import photo.collagemaker.shape.lib.instatextview.resource.TextureRes;

/**
 * A strip of textures that scrolls under a fixed pointer in its middle; the texture that stops
 * under the pointer is the chosen one.
 */
public class TextureGalleryView extends FrameLayout {

    public interface OnChangedListener {
        void onChanged(TextureRes res, int position);
    }

    private final Gallery gallery;
    private TxtTextureAdapter adapter;
    private OnChangedListener listener;
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean pointerVisible = true;
    private int itemWidth;
    private int itemHeight;

    public TextureGalleryView(Context context) {
        this(context, null);
    }

    public TextureGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        pointerPaint.setStyle(Paint.Style.STROKE);
        // The pointer outline is 3dp thick.
        pointerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        pointerPaint.setColor(Color.WHITE);
        gallery = new Gallery(context);
        // Alpha 1 keeps the tiles that are not selected from being dimmed.
        gallery.setUnselectedAlpha(1f);
        // With this off, onItemSelected is not called while a fling is still moving.
        gallery.setCallbackDuringFling(false);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Redraws because the newly selected view may differ in size, and the pointer
                // takes its size.
                invalidate();
                // A change is reported only when both a listener and an adapter to read the
                // texture from are set.
                if (listener != null && adapter != null) {
                    listener.onChanged(adapter.getItem(position), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(TxtTextureAdapter adapter) {
        this.adapter = adapter;
        gallery.setAdapter(adapter);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public void setPointerColor(int color) {
        pointerPaint.setColor(color);
        invalidate();
    }

    /**
     * Item size and spacing in dp; with square set the height follows the width.
     */
    public void setGalleryItemSize(int width, int height, int spacing, boolean square) {
        float density = getResources().getDisplayMetrics().density;
        // Sizes arrive in dp, e.g. 40dp at density 2.5 gives 100px; with square set the height is
        // also 100 and the height argument is ignored.
        itemWidth = Math.round(width * density);
        itemHeight = square ? itemWidth : Math.round(height * density);
        gallery.setSpacing(Math.round(spacing * density));
        // If the adapter is set later, it keeps its own size until this method is called again.
        if (adapter != null) {
            adapter.setItemSize(itemWidth, itemHeight);
        }
    }

    public void setPointTo(int position) {
        // Does nothing without an adapter or when position is negative or past the last item.
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            gallery.setSelection(position);
        }
    }

    public void setPointerVisibility(int visibility) {
        pointerVisible = visibility == View.VISIBLE;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the pointer lies over the tiles.
        super.dispatchDraw(canvas);
        if (pointerVisible) {
            View selected = gallery.getSelectedView();
            // Without a selected view the configured tile size is used; if setGalleryItemSize was
            // never called, that size is 0 and the outline collapses to a point.
            float w = selected != null ? selected.getWidth() : itemWidth;
            float h = selected != null ? selected.getHeight() : itemHeight;
            // The pointer is fixed at the centre of this view; the tiles are what move under it.
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            canvas.drawRect(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2, pointerPaint);
        }
    }
}
