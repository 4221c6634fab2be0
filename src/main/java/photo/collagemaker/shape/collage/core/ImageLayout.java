package photo.collagemaker.shape.collage.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import photo.collagemaker.shape.collage.ImageExtras;
import photo.collagemaker.shape.collage.LayoutDrawInterface;
import photo.collagemaker.shape.collage.RoundRectDrawExecutor;
import photo.collagemaker.shape.collage.create.LayoutPuzzle;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterType;
import photo.collagemaker.shape.imagezoom.graphics.FastBitmapDrawable;

/**
 * One photo cell of a collage. It places itself in its parent RelativeLayout at its location
 * rect, inset by the padding, and shows its bitmap through a base matrix that fills the cell
 * (centre crop) followed by the user's matrix (pan, zoom). Drawing goes through its draw
 * executor, a rounded rectangle unless the template asks for another shape.
 */
public class ImageLayout extends ImageView implements LayoutBase {

    /**
     * False while a filter is replacing the bitmap.
     */
    public boolean isAutoChange = true;

    private String name;
    protected RectF locationRect = new RectF();
    protected RectF showRect = new RectF();
    protected float paddingLayout = 0;
    private LayoutPuzzle layoutPuzzle;
    private ImageExtras imageExtras;
    private LayoutDrawInterface layoutDraw;

    private Bitmap mBitmap;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private float minZoom = 1f;
    private float maxZoom = 4f;

    private Uri oriImageUri;
    private int imageSize;
    private Bitwithuri bitwithuri;
    private GPUFilterType gpuFilterType = GPUFilterType.NOFILTER;
    private int order;
    private boolean avoid;
    private boolean maskColorFlag;
    private int maskColor;

    public ImageLayout(Context context) {
        super(context);
        init();
    }

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
        layoutDraw = new RoundRectDrawExecutor(this);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (layoutDraw != null) {
            layoutDraw.drawInView(canvas);
        }
    }

    // ---------------------------------------------------------------- location

    @Override
    public void setLocationRect(RectF rect) {
        locationRect.set(rect);
        updateShowRect();
    }

    @Override
    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    /**
     * The rect the cell is shown in: the location inset by the padding.
     */
    public void getShowLocationRect(RectF rect) {
        rect.set(showRect);
    }

    public void setPaddingLayout(float paddingLayout) {
        this.paddingLayout = paddingLayout;
        updateShowRect();
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    protected void updateShowRect() {
        showRect.set(locationRect.left + paddingLayout, locationRect.top + paddingLayout,
                locationRect.right - paddingLayout, locationRect.bottom - paddingLayout);
        if (showRect.width() < 1) {
            showRect.right = showRect.left + 1;
        }
        if (showRect.height() < 1) {
            showRect.bottom = showRect.top + 1;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Math.round(showRect.width()), Math.round(showRect.height()));
        lp.leftMargin = Math.round(showRect.left);
        lp.topMargin = Math.round(showRect.top);
        setLayoutParams(lp);
        fitImage();
    }

    @Override
    public void changeTopMobile(float offset) {
        locationRect.top += offset;
        updateShowRect();
    }

    @Override
    public void changeLeftMobile(float offset) {
        locationRect.left += offset;
        updateShowRect();
    }

    @Override
    public void changeRightMobile(float offset) {
        locationRect.right += offset;
        updateShowRect();
    }

    @Override
    public void changeBottomMobile(float offset) {
        locationRect.bottom += offset;
        updateShowRect();
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void addLeftLayout(LayoutBase layout) {
    }

    @Override
    public void addRightLayout(LayoutBase layout) {
    }

    @Override
    public void addTopLayout(LayoutBase layout) {
    }

    @Override
    public void addBottomLayout(LayoutBase layout) {
    }

    @Override
    public float centreDistance(LayoutBase layout) {
        RectF other = new RectF();
        layout.getLocationRect(other);
        float dx = other.centerX() - locationRect.centerX();
        float dy = other.centerY() - locationRect.centerY();
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean contains(float x, float y) {
        return showRect.contains(x, y);
    }

    // ---------------------------------------------------------------- image

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, null, minZoom, maxZoom);
    }

    /**
     * matrix is the user matrix to keep (pan and zoom on top of the fill), or null to start
     * filled; the zoom of that matrix stays between minZoom and maxZoom.
     */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        mBitmap = bitmap;
        suppMatrix.reset();
        if (matrix != null) {
            suppMatrix.set(matrix);
        }
        setImageDrawable(bitmap == null ? null : new FastBitmapDrawable(bitmap));
        fitImage();
    }

    /**
     * Replaces the bitmap by a filtered copy of the same size, keeping the user matrix.
     */
    public void setImageBitmapfilter(Bitmap bitmap, Matrix matrix) {
        setImageBitmap(bitmap, matrix, minZoom, maxZoom);
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    /**
     * A copy of the user matrix.
     */
    public Matrix getDisplayMatrix() {
        return new Matrix(suppMatrix);
    }

    /**
     * Maps the bitmap to the cell's own coordinates.
     */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Centre crop of the bitmap into the shown rect, then the user matrix kept within bounds.
     */
    protected void fitImage() {
        baseMatrix.reset();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            float w = showRect.width();
            float h = showRect.height();
            float bw = mBitmap.getWidth();
            float bh = mBitmap.getHeight();
            float scale = Math.max(w / bw, h / bh);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((w - bw * scale) / 2f, (h - bh * scale) / 2f);
            keepInside();
        }
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    /**
     * Shifts the image back so no gap shows where it is large enough to cover the cell, or
     * centres it along an axis where it is smaller.
     */
    private void keepInside() {
        if (mBitmap == null) {
            return;
        }
        RectF r = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        getImageViewMatrix().mapRect(r);
        float w = showRect.width();
        float h = showRect.height();
        float dx = 0;
        float dy = 0;
        if (r.width() >= w) {
            if (r.left > 0) {
                dx = -r.left;
            } else if (r.right < w) {
                dx = w - r.right;
            }
        } else {
            dx = (w - r.width()) / 2f - r.left;
        }
        if (r.height() >= h) {
            if (r.top > 0) {
                dy = -r.top;
            } else if (r.bottom < h) {
                dy = h - r.bottom;
            }
        } else {
            dy = (h - r.height()) / 2f - r.top;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    public float getScale() {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    public void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        keepInside();
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    /**
     * Zooms the image about a point of the cell, keeping the zoom between its limits.
     */
    public void postScale(float scale, float px, float py) {
        float current = getScale();
        float target = Math.max(minZoom, Math.min(maxZoom, current * scale));
        if (current > 0) {
            float s = target / current;
            suppMatrix.postScale(s, s, px, py);
        }
        keepInside();
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    public void zoomIn() {
        postScale(1.1f, showRect.width() / 2f, showRect.height() / 2f);
    }

    public void zoomOut() {
        postScale(1 / 1.1f, showRect.width() / 2f, showRect.height() / 2f);
    }

    // ---------------------------------------------------------------- data

    public void setLayoutPuzzle(LayoutPuzzle layoutPuzzle) {
        this.layoutPuzzle = layoutPuzzle;
    }

    public void setImageExtras(ImageExtras imageExtras) {
        this.imageExtras = imageExtras;
    }

    public ImageExtras getImageExtras() {
        return imageExtras;
    }

    public void setLayoutDraw(LayoutDrawInterface layoutDraw) {
        this.layoutDraw = layoutDraw;
    }

    public LayoutDrawInterface getLayoutDraw() {
        return layoutDraw;
    }

    public Uri getOriImageUri() {
        return oriImageUri;
    }

    public void setOriImageUri(Uri oriImageUri) {
        this.oriImageUri = oriImageUri;
    }

    /**
     * Size the photo was decoded at for this cell.
     */
    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public Bitwithuri getBitwithuri() {
        return bitwithuri;
    }

    public void setBitwithuri(Bitwithuri bitwithuri) {
        this.bitwithuri = bitwithuri;
    }

    public GPUFilterType getGpuFilterType() {
        return gpuFilterType;
    }

    public void setGpuFilterType(GPUFilterType gpuFilterType) {
        this.gpuFilterType = gpuFilterType;
    }

    /**
     * Index of this cell in the puzzle's image layouts.
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Darkened while its photo is being dragged onto another cell.
     */
    public boolean isAvoid() {
        return avoid;
    }

    public void setAvoid(boolean avoid) {
        this.avoid = avoid;
        invalidate();
    }

    /**
     * Tinted while a dragged photo hovers over it.
     */
    public boolean isMaskColor() {
        return maskColorFlag;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(boolean show, int color) {
        this.maskColorFlag = show;
        this.maskColor = color;
        invalidate();
    }
}
