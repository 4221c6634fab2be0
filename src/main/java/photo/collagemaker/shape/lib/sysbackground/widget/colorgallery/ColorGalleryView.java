/*
 * Feeds every SysColors entry as a plain swatch View into a child Gallery and, in dispatchDraw,
 * strokes a swatch-sized frame at the view's centre over it. A selection change in the gallery,
 * whether from the user's scroll or from setPointTo, redraws and passes the colour at that
 * position to the listener, if one is set. itemWidth and itemHeight are read by both the adapter
 * and the frame, so after setGalleryItemSize rebuilds the swatches the two stay matched.
 */
package photo.collagemaker.shape.lib.sysbackground.widget.colorgallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import photo.collagemaker.shape.lib.sysbackground.color.SysColors;
import photo.collagemaker.shape.lib.sysbackground.widget.listener.OnColorChangedListener;

/**
 * A strip of the SysColors palette that scrolls under a fixed pointer in its middle; the colour
 * that stops under the pointer goes to the listener.
 */
public class ColorGalleryView extends FrameLayout {

    private final Gallery gallery;
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener listener;
    private boolean pointerVisible = true;
    private int itemWidth;
    private int itemHeight;

    public ColorGalleryView(Context context) {
        this(context, null);
    }

    public ColorGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // The default swatch is 10 by 40 dp; at density 2 that is 20 by 80 px.
        itemWidth = Math.round(10 * density);
        itemHeight = Math.round(40 * density);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(2 * density);
        pointerPaint.setColor(Color.WHITE);
        gallery = new Gallery(context);
        // Gallery fades unselected items by default; alpha 1 keeps every swatch at full colour.
        gallery.setUnselectedAlpha(1f);
        gallery.setSpacing(0);
        // With fling callbacks off, the listener hears only the colour where a fling stops, not
        // each one passed on the way.
        gallery.setCallbackDuringFling(false);
        gallery.setAdapter(new ColorAdapter());
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(SysColors.getColor(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setPointerColor(int color) {
        pointerPaint.setColor(color);
        invalidate();
    }

    /**
     * Swatch size and spacing in dp. The strip is always horizontal; the last flag is not used.
     */
    public void setGalleryItemSize(int width, int height, int spacing, boolean horizontal) {
        float density = getResources().getDisplayMetrics().density;
        // The floor of 1 px keeps a zero or negative size from giving empty swatches; for example,
        // width 0 becomes 1.
        itemWidth = Math.max(1, Math.round(width * density));
        itemHeight = Math.max(1, Math.round(height * density));
        gallery.setSpacing(Math.round(spacing * density));
        ((BaseAdapter) gallery.getAdapter()).notifyDataSetChanged();
    }

    public void setPointTo(int position) {
        // Positions outside the palette, such as -1 or SysColors.length, are ignored and leave the
        // selection as it was.
        if (position >= 0 && position < SysColors.length) {
            gallery.setSelection(position);
        }
    }

    public void setPointerVisibility(int visibility) {
        // INVISIBLE and GONE both hide only the frame; the gallery stays shown.
        pointerVisible = visibility == View.VISIBLE;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pointerVisible) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The frame is centred on the view: a 300 by 120 px view with 20 by 80 px swatches
            // gets a frame from (140, 20) to (160, 100).
            canvas.drawRect(cx - itemWidth / 2f, cy - itemHeight / 2f, cx + itemWidth / 2f, cy + itemHeight / 2f,
                    pointerPaint);
        }
    }

    private class ColorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return SysColors.length;
        }

        @Override
        public Object getItem(int position) {
            return SysColors.getColor(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View swatch = convertView != null ? convertView : new View(getContext());
            // Params are set on reused views too, so a size change from setGalleryItemSize reaches
            // them.
            swatch.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
            swatch.setBackgroundColor(SysColors.getColor(position));
            return swatch;
        }
    }
}
