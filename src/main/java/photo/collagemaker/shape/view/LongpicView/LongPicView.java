package photo.collagemaker.shape.view.LongpicView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import photo.collagemaker.shape.collage.core.Bitwithuri;
import photo.collagemaker.shape.lib.bitmap.AsyncBitmapCropExecute;
import photo.collagemaker.shape.lib.bitmap.OnBitmapCropListener;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

/**
 * The long picture: the loaded photos stacked top to bottom, each scaled to the view width, with
 * an optional white frame around and between them. The view is as tall as the whole stack, so it
 * is meant to sit in a scroll container.
 */
public class LongPicView extends View {
    /**
     * The live list: reordering or removing entries and then calling reset() changes the picture.
     */
    private final ArrayList<Bitwithuri> bitmaps = new ArrayList<Bitwithuri>();
    private boolean isaddframer = false;
    private onLoad load;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private int loadId;

    public LongPicView(Context context) {
        this(context, null);
    }

    public LongPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface onLoad {
        void loadover();
    }

    public void setLoad(onLoad load) {
        this.load = load;
    }

    /**
     * Drops what was shown and loads the photos in list order, one after another. loadover() is
     * called once the last one has arrived (at once for an empty list).
     */
    public void setUriList(ArrayList<Uri> uris) {
        clear();
        loadnext(new ArrayList<Uri>(uris), 0, ++loadId);
    }

    public void addUri(final Uri uri) {
        final int id = loadId;
        AsyncBitmapCropExecute.asyncBitmapCrop(getContext(), uri, getDecodeSize(), new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                if (id != loadId || bitmap == null) return;
                bitmaps.add(new Bitwithuri(uri, bitmap, getDecodeSize()));
                reset();
            }
        });
    }

    private void loadnext(final ArrayList<Uri> uris, final int index, final int id) {
        if (index >= uris.size()) {
            reset();
            if (load != null) load.loadover();
            return;
        }
        AsyncBitmapCropExecute.asyncBitmapCrop(getContext(), uris.get(index), getDecodeSize(), new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                if (id != loadId) return;
                // A photo that cannot be decoded is left out.
                if (bitmap != null) {
                    bitmaps.add(new Bitwithuri(uris.get(index), bitmap, getDecodeSize()));
                }
                loadnext(uris, index + 1, id);
            }
        });
    }

    private int getDecodeSize() {
        return Math.max(ScreenInfoUtil.screenWidth(getContext()), 800);
    }

    public ArrayList<Bitwithuri> getBitmaps() {
        return bitmaps;
    }

    /**
     * Re-measures and redraws after the list or the frame changed.
     */
    public void reset() {
        requestLayout();
        invalidate();
    }

    /**
     * Switches the white frame on or off.
     */
    public void setIsaddframer() {
        isaddframer = !isaddframer;
        reset();
    }

    /**
     * Forgets all photos and frees their bitmaps; loads still under way are ignored.
     */
    public void clear() {
        loadId++;
        ArrayList<Bitwithuri> old = new ArrayList<Bitwithuri>(bitmaps);
        bitmaps.clear();
        reset();
        for (Bitwithuri b : old) {
            if (b.getBitmap() != null && !b.getBitmap().isRecycled()) b.getBitmap().recycle();
        }
    }

    private int framerSize(int width) {
        return isaddframer ? Math.max(1, width / 40) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0) width = ScreenInfoUtil.screenWidth(getContext());
        int f = framerSize(width);
        int inner = width - 2 * f;
        float height = f;
        for (Bitwithuri b : bitmaps) {
            Bitmap bmp = b.getBitmap();
            height += (float) inner * bmp.getHeight() / bmp.getWidth() + f;
        }
        setMeasuredDimension(width, (int) Math.ceil(height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int f = framerSize(width);
        if (f > 0) canvas.drawColor(Color.WHITE);
        int inner = width - 2 * f;
        float top = f;
        for (Bitwithuri b : bitmaps) {
            Bitmap bmp = b.getBitmap();
            if (bmp == null || bmp.isRecycled()) continue;
            float h = (float) inner * bmp.getHeight() / bmp.getWidth();
            canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(f, top, f + inner, top + h), paint);
            top += h + f;
        }
    }
}
