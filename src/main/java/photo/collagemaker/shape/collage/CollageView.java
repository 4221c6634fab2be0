/*
 * Shows a template collage made of three view layers: a background ImageView, then a container
 * holding the shadow view, the cells, stickers and tilt handles of a LayoutPuzzle. setPuzzle must
 * run before setImages, because setImages assigns photo uris to the current cells. The photos are
 * then decoded one at a time through a chain of callbacks, and a generation token discards results
 * from any earlier load. Touch coordinates are mapped through the container's outer-padding scale,
 * and the mode chosen at ACTION_DOWN steers every later move. getResultBitmap redraws the
 * background, shadow, cells and stickers at an output size, from the same uris, bitmap cache and
 * background state.
 */
package photo.collagemaker.shape.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.application.SysConfig;
import photo.collagemaker.shape.collage.core.Bitwithuri;
import photo.collagemaker.shape.collage.core.HorizontalControlLayout;
import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.collage.core.LayoutBase;
import photo.collagemaker.shape.collage.core.LinePathImageLayout;
import photo.collagemaker.shape.collage.core.StickerImageLayout;
import photo.collagemaker.shape.collage.core.TiltControlLayout;
import photo.collagemaker.shape.collage.core.VerticalControlLayout;
import photo.collagemaker.shape.collage.create.LayoutPuzzle;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.cpu.normal.FastBlurFilter;
import photo.collagemaker.shape.lib.base.DATA.UtilsData;
import photo.collagemaker.shape.lib.bitmap.AsyncBitmapCrop23;
import photo.collagemaker.shape.lib.bitmap.BitmapCrop;
import photo.collagemaker.shape.lib.bitmap.OnBitmapCropListener;
import photo.collagemaker.shape.lib.resource.WBColorRes;
import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.view.ShadowBackgroundView;
import photo.collagemaker.shape.widget.bg.RsWBBlurRes;

/**
 * The template collage: the background, the cells of a LayoutPuzzle with their shadows, the
 * selected cell's outline and handles. A tap selects a cell (or leaves it), a drag pans the photo
 * of the touched cell, two fingers zoom it, a long press drags its photo onto another cell to swap
 * them, and a drag on a divider band, a pull handle or a tilt handle moves that edge. The outer
 * padding shrinks the whole layout inside the background. getResultBitmap draws the same at an
 * output size.
 */
public class CollageView extends FrameLayout {

    /**
     * Called with true when a tap selects a cell, and with false when a tap on the already
     * selected cell clears the selection.
     */
    public interface SelectedEditListener {
        void onSelectEdit(boolean select);
    }

    /**
     * Called only when a tap lands outside every cell while a selection exists.
     */
    public interface Hidesingmenu {
        void hidesinglemenu();
    }

    /**
     * Directions for setImageMove.
     */
    public enum ImageMoveGravity {
        TOP, BOTTOM, LEFT, RIGHT
    }

    /**
     * Touch modes. onDown picks TILT, HORIZONTAL, VERTICAL or IMAGE; a second finger turns IMAGE
     * into ZOOM, the long-press runnable turns IMAGE into SWAP, and up or cancel resets to NONE.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_IMAGE = 1;
    private static final int MODE_ZOOM = 2;
    private static final int MODE_HORIZONTAL = 3;
    private static final int MODE_VERTICAL = 4;
    private static final int MODE_TILT = 5;
    private static final int MODE_SWAP = 6;

    protected ImageView bgImageView;
    protected RelativeLayout layoutContainer;
    protected ShadowBackgroundView shadowView;
    protected LayoutPuzzle puzzle;
    protected SelectedLayout selectedLayout;
    /**
     * Photo uris in the caller's order. Cells index into this list by image order, and swaps and
     * replacements rewrite its entries in place.
     */
    protected ArrayList<Uri> uris = new ArrayList<>();
    /**
     * Every decoded photo with its uri and decode size, searched by findBitmap. Entries are added
     * on each decode or replacement and are never removed here.
     */
    protected ArrayList<Bitwithuri> bitmaps = new ArrayList<>();
    protected SelectedEditListener selectedEditListener;
    protected Hidesingmenu hidesingmenu;

    /**
     * Inner padding around each cell in layout units; applyPadding converts it to pixels by the
     * longer display side.
     */
    private float paddingLayout = 3;
    /**
     * Padding around the whole layout in layout units. It is applied by scaling the container
     * (getOuterScale), not by moving the cells.
     */
    private float outerPadding = 0;
    /**
     * Decides which of the two paddings setAllpadding writes.
     */
    private boolean useCollagePadding = true;
    /**
     * Corner round as a share of the puzzle's smallest cell size; kept so setPuzzle can reapply it
     * to new cells.
     */
    private float layoutRound = 0;
    private boolean isShadow = false;

    private WBRes backGroundRes;
    /**
     * Background picture that drawBackground uses for the output; null while a colour is the
     * background.
     */
    private Bitmap backgroundBitmap;
    private boolean backgroundTile;
    /**
     * Set to 0 whenever a picture becomes the background; getBgcolor reports this 0.
     */
    private int bgcolor = Color.WHITE;
    /**
     * Photo that the current blurred background came from. Other backgrounds clear it, and
     * ChangeBlurBackground reblurs it.
     */
    private Uri bguri;
    private int blurLevel = 10;
    /**
     * Set when a blur was asked for before its photo was decoded; loadImage runs the blur once the
     * chain ends.
     */
    private boolean pendingBlur;
    /**
     * Generation counter: each setImages increments it, and callbacks carrying an older value
     * stop.
     */
    private int loadIndex;

    private int mode = MODE_NONE;
    private ImageLayout touchLayout;
    private HorizontalControlLayout touchHorizontal;
    private VerticalControlLayout touchVertical;
    private TiltControlLayout touchTilt;
    private ImageLayout swapTarget;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private float lastDistance;
    private boolean moved;
    private final int touchSlop;
    /**
     * Posted on ACTION_DOWN over a cell. It starts a swap drag only if the finger is still within
     * the slop, the touch is still on a cell and the puzzle has at least two cells. endSwap undoes
     * setAvoid.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (mode == MODE_IMAGE && !moved && touchLayout != null && puzzle != null
                    && puzzle.getImageLayouts().size() > 1) {
                mode = MODE_SWAP;
                touchLayout.setAvoid(true);
            }
        }
    };

    public CollageView(Context context) {
        this(context, null);
    }

    /**
     * The background view is added first and the container second, so the cells always draw over
     * the background.
     */
    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        bgImageView = createBgImageView(context);
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImageView.setImageDrawable(new ColorDrawable(bgcolor));
        addView(bgImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutContainer = new RelativeLayout(context);
        addView(layoutContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shadowView = new ShadowBackgroundView(context);
        shadowView.disableHardwareRendering(shadowView);
        // Hidden until setShadow(true); setPuzzle also reapplies the current shadow flag.
        shadowView.setVisibility(GONE);
        layoutContainer.addView(shadowView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Protected so a subclass can supply its own background ImageView; the constructor then sets
     * its scale type and a white colour.
     */
    protected ImageView createBgImageView(Context context) {
        return new ImageView(context);
    }

    // ---------------------------------------------------------------- puzzle and photos

    public void setPuzzle(LayoutPuzzle puzzle) {
        // The old selection outline refers to cells of the old puzzle, so it is removed first. The
        // old cells then drop their bitmaps.
        clearSelected();
        if (this.puzzle != null) {
            for (ImageLayout layout : this.puzzle.getImageLayouts()) {
                layout.setImageBitmap(null);
            }
        }
        this.puzzle = puzzle;
        // removeAllViews also removes the shadow view, so it is re-added first to stay under the
        // cells. Stickers follow the cells and tilt handles come last, on top.
        layoutContainer.removeAllViews();
        layoutContainer.addView(shadowView);
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            layoutContainer.addView(layout);
        }
        for (StickerImageLayout sticker : puzzle.getStickerLayouts()) {
            layoutContainer.addView(sticker);
        }
        for (TiltControlLayout tilt : puzzle.getTiltControls()) {
            layoutContainer.addView(tilt);
        }
        shadowView.setPuzzle(puzzle);
        shadowView.setVisibility(isShadow ? VISIBLE : GONE);
        // Reapplies the current size, padding and round to the new cells, so settings survive a
        // template change.
        changeViewSize();
        applyPadding();
        setLayoutRound(layoutRound);
    }

    public LayoutPuzzle getPuzzle() {
        return puzzle;
    }

    /**
     * Gives this view the display size held by CollageConfig.
     */
    protected void changeViewSize() {
        // Null before the view is attached to a parent; the size is then left as it is.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = (int) CollageConfig.MaxShowWidth;
            lp.height = (int) CollageConfig.MaxShowHeight;
            setLayoutParams(lp);
        }
    }

    /**
     * Decodes the photos one after another and puts them into the cells: a cell takes the photo
     * named by its image order, or else the next one.
     */
    public void setImages(ArrayList<Uri> uriList) {
        // Needs a puzzle, and a list with at least one photo, because positions are taken modulo
        // the list size.
        if (puzzle == null || uriList == null || uriList.size() == 0) {
            return;
        }
        // A copy, so later swaps and replacements rewrite this list and not the caller's.
        uris = new ArrayList<>(uriList);
        final int count = puzzle.getImageLayouts().size();
        // Decode size falls by 50 px for each photo beyond four, with a floor of 400. For example,
        // a quality of 960 with 7 photos gives 960 - 150 = 810; four or fewer photos keep 960.
        final int size = Math.max(400, SysConfig.getImageQuality() - 50 * Math.max(uris.size() - 4, 0));
        int j = 0;
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            // Image order is 1-based, and only cells without one advance j. With 3 photos and 5
            // unordered cells, positions 0 to 4 wrap modulo 3 to photos 0,1,2,0,1; a cell with
            // order 2 takes uris[1].
            int order = layout.getImageExtras() == null ? 0 : layout.getImageExtras().getImageOrder();
            int pos = order > 0 ? order - 1 : j++;
            layout.setOriImageUri(uris.get(pos % uris.size()));
            layout.setImageSize(size);
        }
        // A new generation; callbacks still pending from an earlier setImages see a different
        // token and stop.
        final int token = ++loadIndex;
        onStartLoading();
        loadImage(token, 0, count, size);
    }

    /**
     * Handles cell index, then calls itself for index + 1, either at once (cached bitmap) or from
     * the decode callback. Decodes therefore run one at a time in cell order.
     */
    private void loadImage(final int token, final int index, final int count, final int size) {
        // Stops a chain that a newer setImages has replaced.
        if (token != loadIndex || puzzle == null) {
            return;
        }
        // After the last cell, the blur that setBlurBackground deferred runs with level 0, which
        // keeps the stored blurLevel.
        if (index >= count) {
            onEndLoading();
            if (pendingBlur) {
                pendingBlur = false;
                setBlurBackground(0);
            }
            return;
        }
        final ImageLayout layout = puzzle.getImageLayouts().get(index);
        final Uri uri = layout.getOriImageUri();
        // A photo already decoded, for an earlier cell sharing its uri or by an earlier setImages,
        // is reused without decoding again.
        Bitwithuri known = findBitmap(uri);
        if (known != null && known.getBitmap() != null && !known.getBitmap().isRecycled()) {
            putImage(layout, known);
            loadImage(token, index + 1, count, size);
            return;
        }
        AsyncBitmapCrop23 task = new AsyncBitmapCrop23();
        task.setData(getContext(), uri, size);
        task.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                // A superseded decode is dropped without caching and ends its chain here.
                if (token != loadIndex) {
                    return;
                }
                // A failed decode leaves the cell without a photo, but the chain still goes on to
                // the next cell.
                if (bitmap != null) {
                    Bitwithuri bit = new Bitwithuri(uri, bitmap, size);
                    bitmaps.add(bit);
                    putImage(layout, bit);
                }
                loadImage(token, index + 1, count, size);
            }
        });
        task.execute();
    }

    /**
     * Template flips are applied to new bitmaps, so the cached Bitwithuri keeps the unflipped
     * photo for other cells sharing its uri.
     */
    private void putImage(ImageLayout layout, Bitwithuri bit) {
        Bitmap bitmap = bit.getBitmap();
        if (layout.getImageExtras() != null && layout.getImageExtras().isFlipVertical()) {
            // Scale (1, -1) mirrors top to bottom; (-1, 1) mirrors left to right.
            bitmap = flip(bitmap, 1, -1);
        }
        if (layout.getImageExtras() != null && layout.getImageExtras().isFlipHorizontal()) {
            bitmap = flip(bitmap, -1, 1);
        }
        layout.setBitwithuri(bit);
        layout.setImageBitmap(bitmap, null, 1, 4);
    }

    /**
     * Linear search by uri equality; the first cached entry with that uri is returned, or null for
     * a null uri.
     */
    protected Bitwithuri findBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        for (Bitwithuri bit : bitmaps) {
            if (uri.equals(bit.getUri())) {
                return bit;
            }
        }
        return null;
    }

    /**
     * Empty here; setImages calls it before the first decode.
     */
    protected void onStartLoading() {
    }

    /**
     * Runs only when a chain reaches its last cell, not when a newer load supersedes it.
     */
    protected void onEndLoading() {
    }

    public ArrayList<Bitwithuri> getBitmaps() {
        return bitmaps;
    }

    // ---------------------------------------------------------------- selection and cell edits

    public void setSelectedEditListener(SelectedEditListener listener) {
        this.selectedEditListener = listener;
    }

    public void sethidesingle(Hidesingmenu hidesingmenu) {
        this.hidesingmenu = hidesingmenu;
    }

    /**
     * The selection outline, or null when no cell is selected.
     */
    public SelectedLayout getSelectedLayout() {
        return selectedLayout;
    }

    /**
     * Replaces any outline with a new SelectedLayout placed on the cell's shown rect. It is added
     * after the cells so it draws over them, and the container becomes the parent of its buttons.
     */
    protected void selectLayout(ImageLayout layout) {
        clearSelected();
        selectedLayout = new SelectedLayout(getContext());
        selectedLayout.setLayoutPuzzle(puzzle);
        RectF rect = new RectF();
        layout.getShowLocationRect(rect);
        selectedLayout.setLocationRect(rect);
        selectedLayout.setSelectedImageLayout(layout);
        layoutContainer.addView(selectedLayout);
        selectedLayout.setBtnFather(layoutContainer);
        selectedLayout.setShowButton(puzzle);
    }

    /**
     * Also removes every PullButtonView in the container. Walks from the end, because each removal
     * shifts the indices of later children.
     */
    private void clearSelected() {
        if (selectedLayout != null) {
            for (int i = layoutContainer.getChildCount() - 1; i >= 0; i--) {
                View child = layoutContainer.getChildAt(i);
                if (child == selectedLayout || child instanceof PullButtonView) {
                    layoutContainer.removeViewAt(i);
                }
            }
            selectedLayout = null;
        }
    }

    /**
     * Keeps the outline on its cell after that cell's rect changes through a divider, padding or
     * tilt move.
     */
    private void refreshSelected() {
        if (selectedLayout != null && selectedLayout.getSelectedImageLayout() != null) {
            RectF rect = new RectF();
            selectedLayout.getSelectedImageLayout().getShowLocationRect(rect);
            selectedLayout.setLocationRect(rect);
            selectedLayout.invalidate();
        }
    }

    public void cancelSelectLayout() {
        clearSelected();
    }

    private ImageLayout getSelectedImage() {
        return selectedLayout == null ? null : selectedLayout.getSelectedImageLayout();
    }

    /**
     * Puts a new photo into the selected cell.
     */
    public void setSelectedLayoutImage(Bitmap bitmap, Uri uri) {
        // The new photo is cached with the cell's current decode size.
        ImageLayout layout = getSelectedImage();
        if (layout == null || bitmap == null) {
            return;
        }
        Bitwithuri bit = new Bitwithuri(uri, bitmap, layout.getImageSize());
        bitmaps.add(bit);
        // When the replaced photo was the blur source, bguri follows the new photo, so
        // ChangeBlurBackground will blur it; the background itself is not redrawn here.
        if (uri != null && layout.getOriImageUri() != null && layout.getOriImageUri().equals(bguri)) {
            bguri = uri;
        }
        // Only the first occurrence of the old uri in the list is replaced.
        if (uris.indexOf(layout.getOriImageUri()) >= 0) {
            uris.set(uris.indexOf(layout.getOriImageUri()), uri);
        }
        layout.setOriImageUri(uri);
        layout.setBitwithuri(bit);
        layout.setImageBitmap(bitmap, null, 1, 4);
    }

    /**
     * Switches the selected cell between a circle and its rounded rectangle.
     */
    public void changeShapeSelectLayout() {
        ImageLayout layout = getSelectedImage();
        if (layout == null) {
            return;
        }
        // Toggles only between these two executors; any other draw executor is left unchanged. The
        // rounded rectangle takes the current round settings.
        if (layout.getLayoutDraw() instanceof CircularDrawExecutor) {
            RoundRectDrawExecutor executor = new RoundRectDrawExecutor(layout);
            executor.setRoundSize(puzzle.getMinRelativelySize());
            executor.setRoundScale(layoutRound);
            layout.setLayoutDraw(executor);
        } else if (layout.getLayoutDraw() instanceof RoundRectDrawExecutor) {
            layout.setLayoutDraw(new CircularDrawExecutor(layout));
        }
        layout.invalidate();
        shadowView.invalidate();
    }

    /**
     * Flips the shown bitmap into a new one and passes the display matrix, so pan and zoom are
     * kept. The cached Bitwithuri is unchanged.
     */
    public void flipVertical() {
        ImageLayout layout = getSelectedImage();
        if (layout != null && layout.getmBitmap() != null) {
            layout.setImageBitmap(flip(layout.getmBitmap(), 1, -1), layout.getDisplayMatrix(), 1, 4);
        }
    }

    public void flipHorizontal() {
        ImageLayout layout = getSelectedImage();
        if (layout != null && layout.getmBitmap() != null) {
            layout.setImageBitmap(flip(layout.getmBitmap(), -1, 1), layout.getDisplayMatrix(), 1, 4);
        }
    }

    /**
     * Turns the selected cell's photo by 90 degrees clockwise.
     */
    public void rotationSelectLayout() {
        // Width and height swap. The display matrix is passed as null, so any pan or zoom of that
        // cell is dropped.
        ImageLayout layout = getSelectedImage();
        if (layout != null && layout.getmBitmap() != null) {
            Bitmap src = layout.getmBitmap();
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            layout.setImageBitmap(Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true), null, 1, 4);
        }
    }

    /**
     * Mirrors by a negative scale on one axis; createBitmap returns a new bitmap and leaves src as
     * it is.
     */
    private static Bitmap flip(Bitmap src, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public void imageZoomIn() {
        ImageLayout layout = getSelectedImage();
        if (layout != null) {
            layout.zoomIn();
        }
    }

    public void imageZoomOut() {
        ImageLayout layout = getSelectedImage();
        if (layout != null) {
            layout.zoomOut();
        }
    }

    /**
     * Moves the selected cell's photo a step (a twentieth of the cell) the given way.
     */
    public void setImageMove(ImageMoveGravity gravity) {
        ImageLayout layout = getSelectedImage();
        if (layout == null) {
            return;
        }
        RectF rect = new RectF();
        layout.getShowLocationRect(rect);
        // One step is a twentieth of the cell: a 300 by 200 px cell moves 15 px sideways or 10 px
        // up or down per call.
        float stepX = rect.width() / 20f;
        float stepY = rect.height() / 20f;
        switch (gravity) {
            case TOP:
                layout.postTranslate(0, -stepY);
                break;
            case BOTTOM:
                layout.postTranslate(0, stepY);
                break;
            case LEFT:
                layout.postTranslate(-stepX, 0);
                break;
            case RIGHT:
                layout.postTranslate(stepX, 0);
                break;
        }
    }

    // ---------------------------------------------------------------- padding, round, shadow

    public void useCollagePadding() {
        useCollagePadding = true;
    }

    public void nonuseCollagePadding() {
        useCollagePadding = false;
    }

    /**
     * Sets the inner padding (space around each cell) or, after nonuseCollagePadding, the outer
     * padding (space around the whole layout), in layout units.
     */
    public void setAllpadding(float padding) {
        // Both paddings go through applyPadding, which updates cells, container scale, outline and
        // shadow together.
        if (useCollagePadding) {
            paddingLayout = padding;
        } else {
            outerPadding = padding;
        }
        applyPadding();
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    private void applyPadding() {
        if (puzzle == null) {
            return;
        }
        // Layout units become pixels by the longer side: padding 3 on a 720 px display gives 3 *
        // 720 / 1000 = 2.16 px.
        float inner = CollageConfig.getSingleton().layout2screen(paddingLayout);
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            layout.setPaddingLayout(inner);
        }
        float scale = getOuterScale();
        // Scaling about the centre of the display area shrinks the layout evenly toward the
        // middle; toLayout and getResultBitmap use the same centre.
        layoutContainer.setPivotX(CollageConfig.MaxShowWidth / 2f);
        layoutContainer.setPivotY(CollageConfig.MaxShowHeight / 2f);
        layoutContainer.setScaleX(scale);
        layoutContainer.setScaleY(scale);
        refreshSelected();
        // The shadow outline stroke follows the inner padding.
        shadowView.setPathStrokeWidth(inner);
        shadowView.invalidate();
    }

    /**
     * Scale of the cells inside the outer padding, the same on both axes.
     */
    protected float getOuterScale() {
        // Example: on 720 by 720 with outer padding 50, p = 36 and the scale is (720 - 72) / 720 =
        // 0.9. On 720 by 960, p = 48 and the scale is min(0.867, 0.9) = 0.867. The smaller ratio
        // keeps cell proportions.
        float w = CollageConfig.MaxShowWidth;
        float h = CollageConfig.MaxShowHeight;
        float p = CollageConfig.getSingleton().layout2screen(outerPadding);
        // Padding that would use up a whole side falls back to no scaling.
        if (w <= 2 * p || h <= 2 * p) {
            return 1;
        }
        return Math.min((w - 2 * p) / w, (h - 2 * p) / h);
    }

    /**
     * Corner round as a share (0 to 0.5) of the smallest cell side.
     */
    public void setLayoutRound(float round) {
        // Stored before the null check, so setPuzzle applies it later.
        layoutRound = round;
        if (puzzle == null) {
            return;
        }
        // Example: smallest size 200 and round 0.25 give 50 layout units, which is 36 px on a 720
        // px display, for line-path cells.
        float minSize = puzzle.getMinRelativelySize();
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            if (layout.getLayoutDraw() instanceof RoundRectDrawExecutor) {
                RoundRectDrawExecutor executor = (RoundRectDrawExecutor) layout.getLayoutDraw();
                executor.setRoundSize(minSize);
                executor.setRoundScale(round);
            }
            if (layout instanceof LinePathImageLayout) {
                ((LinePathImageLayout) layout).setLayoutRound(CollageConfig.getSingleton().layout2screen(minSize * round));
            }
            layout.invalidate();
        }
        shadowView.setLayoutRound(round);
        shadowView.invalidate();
    }

    public float getLayoutRound() {
        return layoutRound;
    }

    /**
     * Also decides whether getResultBitmap draws the shadow.
     */
    public void setShadow(boolean shadow) {
        isShadow = shadow;
        shadowView.setVisibility(shadow ? VISIBLE : GONE);
        shadowView.invalidate();
    }

    public boolean isShadow() {
        return isShadow;
    }

    // ---------------------------------------------------------------- background

    /**
     * A colour, an image (tiled or stretched), a blur of a photo with an optional colour over it,
     * or white for any other resource.
     */
    public void setBackGroundRes(WBRes res) {
        // An image resource without a local bitmap keeps the background on screen but still
        // replaces backGroundRes.
        backGroundRes = res;
        if (res instanceof WBColorRes) {
            setbgcolor(((WBColorRes) res).getColorValue());
        } else if (res instanceof WBImageRes) {
            WBImageRes imageRes = (WBImageRes) res;
            Bitmap bitmap = imageRes.getLocalImageBitmap();
            if (bitmap != null) {
                // FitType.TITLE selects tiling.
                showBackgroundBitmap(bitmap, imageRes.getFitType() == WBImageRes.FitType.TITLE);
            }
        } else if (res instanceof RsWBBlurRes) {
            RsWBBlurRes blurRes = (RsWBBlurRes) res;
            Bitmap bitmap = blurRes.getBlurBitmap();
            if (bitmap != null) {
                // A filter colour value of -1 skips the tint. Otherwise the colour is painted over
                // at alpha 110 of 255.
                if (blurRes.getFilterColorRes() != null && blurRes.getFilterColorRes().getColorValue() != -1) {
                    // An immutable bitmap is copied before painting; a mutable one is tinted in
                    // place.
                    Bitmap tinted = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    int color = blurRes.getFilterColorRes().getColorValue();
                    new Canvas(tinted).drawColor(Color.argb(110, Color.red(color), Color.green(color), Color.blue(color)));
                    bitmap = tinted;
                }
                showBackgroundBitmap(bitmap, false);
            }
        } else {
            setbgcolor(Color.WHITE);
        }
        // Cleared for every resource type, blur included.
        bguri = null;
    }

    public WBRes getBackGroundRes() {
        return backGroundRes;
    }

    public void setBackground(WBRes res) {
        setBackGroundRes(res);
    }

    /**
     * A picture as background, filling the view.
     */
    public void setBackground(Bitmap bitmap) {
        setBackground(bitmap, false);
    }

    /**
     * With recycleOld the previous background bitmap is released.
     */
    public void setBackground(Bitmap bitmap, boolean recycleOld) {
        // The old bitmap is recycled only after the new one is shown, and only when it is a
        // different bitmap that is not yet recycled.
        Bitmap old = backgroundBitmap;
        backGroundRes = null;
        bguri = null;
        showBackgroundBitmap(bitmap, false);
        if (recycleOld && old != null && old != bitmap && !old.isRecycled()) {
            old.recycle();
        }
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    private void showBackgroundBitmap(Bitmap bitmap, boolean tile) {
        backgroundBitmap = bitmap;
        backgroundTile = tile;
        // 0 marks that a picture, not a colour, is the background.
        bgcolor = 0;
        // Tiled: a repeating drawable stretched FIT_XY over the view fills it with repeats.
        // Otherwise the picture is centre-cropped.
        if (tile) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bgImageView.setImageDrawable(drawable);
        } else {
            bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bgImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Clears the picture, so drawBackground paints this colour in the output; backGroundRes is not
     * changed here.
     */
    public void setbgcolor(int color) {
        bgcolor = color;
        backgroundBitmap = null;
        bguri = null;
        bgImageView.setImageDrawable(new ColorDrawable(color));
    }

    /**
     * The background colour, 0 while a picture is the background.
     */
    public int getBgcolor() {
        return bgcolor;
    }

    /**
     * The photo the blurred background is made from, or null.
     */
    public Uri getBguri() {
        return bguri;
    }

    /**
     * Blurs a photo into the background: the template's blur photo, or the first one, at the
     * given strength (0 keeps the current strength). A template without a blur background keeps
     * its background when the strength is 0. Waits for the photos while they load.
     */
    public void setBlurBackground(int level) {
        // A positive level is stored and blurs even on a template without a blur background. Level
        // 0 blurs only when the template asks for it.
        if (level > 0) {
            blurLevel = level;
        } else if (puzzle == null || puzzle.getPuzzleExtras() == null || !puzzle.getPuzzleExtras().isBlurBackground()) {
            return;
        }
        int pos = 0;
        if (puzzle != null && puzzle.getPuzzleExtras() != null && puzzle.getPuzzleExtras().isBlurBackground()) {
            // The template's blur photo number is 1-based; it is clamped to the list, so photo 5
            // with 3 photos uses index 2.
            pos = Math.max(0, puzzle.getPuzzleExtras().getBlurImageNumber() - 1);
        }
        Uri uri = uris.size() > 0 ? uris.get(Math.min(pos, uris.size() - 1)) : null;
        Bitwithuri bit = findBitmap(uri);
        // Not decoded yet; loadImage calls this again once all cells are done.
        if (bit == null) {
            pendingBlur = true;
            return;
        }
        blurInto(bit.getBitmap());
        bguri = uri;
    }

    /**
     * Blurs this (small) picture into the background at the current strength.
     */
    public void setBlurBackground(Bitmap bitmap) {
        // Blurs the given picture at the stored strength and leaves bguri as it was, so
        // ChangeBlurBackground still blurs the full photo of that uri.
        Uri uri = bguri;
        blurInto(bitmap);
        bguri = uri;
    }

    /**
     * Changes the blur strength and blurs the background photo again.
     */
    public void ChangeBlurBackground(int level, boolean refresh) {
        // The strength is clamped to at least 1. The source is bguri, or else the first photo.
        // Nothing changes while that photo is not decoded.
        blurLevel = Math.max(1, level);
        Uri uri = bguri != null ? bguri : (uris.size() > 0 ? uris.get(0) : null);
        Bitwithuri bit = findBitmap(uri);
        if (bit != null) {
            blurInto(bit.getBitmap());
            bguri = uri;
        }
    }

    private void blurInto(Bitmap source) {
        if (source == null || source.isRecycled()) {
            return;
        }
        // Centre-cropped to 256 by 256 first, so the blur cost does not depend on photo size. A
        // null blur result falls back to the unblurred small picture.
        Bitmap small = BitmapCrop.cropCenterScaleBitmap(source, 256, 256);
        Bitmap blur = FastBlurFilter.blur(small, blurLevel, false);
        backGroundRes = null;
        showBackgroundBitmap(blur != null ? blur : small, false);
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a puzzle or a visible container, FrameLayout handles the touch.
        if (puzzle == null || layoutContainer.getVisibility() != VISIBLE) {
            return super.onTouchEvent(event);
        }
        // Converted once per event from pointer 0, into the container's unscaled space where cells
        // and controls hit-test.
        float[] p = toLayout(event.getX(), event.getY());
        float x = p[0];
        float y = p[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(x, y);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom starts only from a touch on a cell and only with exactly two pointers; it
                // also cancels the long press.
                if (touchLayout != null && event.getPointerCount() == 2 && (mode == MODE_IMAGE || mode == MODE_ZOOM)) {
                    removeCallbacks(longPress);
                    mode = MODE_ZOOM;
                    lastDistance = distance(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onMove(event, x, y);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger ends the zoom; the finger left down does not pan, since the
                // mode is NONE.
                if (mode == MODE_ZOOM) {
                    mode = MODE_NONE;
                }
                return true;
            case MotionEvent.ACTION_UP:
                onUp(x, y);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears the swap highlight without exchanging photos.
                removeCallbacks(longPress);
                endSwap(false);
                mode = MODE_NONE;
                return true;
        }
        return true;
    }

    /**
     * From view coordinates to the coordinates of the (scaled) cell container.
     */
    private float[] toLayout(float x, float y) {
        // Inverse of the container scale about the centre. With scale 0.9 and centre 360, a touch
        // at x 36 maps to 360 + (36 - 360) / 0.9 = 0, the container's left edge.
        float scale = getOuterScale();
        float cx = CollageConfig.MaxShowWidth / 2f;
        float cy = CollageConfig.MaxShowHeight / 2f;
        return new float[]{cx + (x - cx) / scale, cy + (y - cy) / scale};
    }

    /**
     * Hit order: tilt handles, pull buttons of the selected cell, horizontal bands, vertical
     * bands, then cells. The first hit wins, and only a cell hit posts the long press.
     */
    private void onDown(float x, float y) {
        downX = lastX = x;
        downY = lastY = y;
        moved = false;
        touchLayout = null;
        touchHorizontal = null;
        touchVertical = null;
        touchTilt = null;
        mode = MODE_NONE;
        for (TiltControlLayout tilt : puzzle.getTiltControls()) {
            if (tilt.contains(x, y)) {
                touchTilt = tilt;
                mode = MODE_TILT;
                return;
            }
        }
        if (findPullButton(x, y)) {
            return;
        }
        for (HorizontalControlLayout control : puzzle.getHorControls()) {
            if (control.contains(x, y)) {
                touchHorizontal = control;
                mode = MODE_HORIZONTAL;
                return;
            }
        }
        for (VerticalControlLayout control : puzzle.getVerControls()) {
            if (control.contains(x, y)) {
                touchVertical = control;
                mode = MODE_VERTICAL;
                return;
            }
        }
        touchLayout = findLayout(x, y);
        if (touchLayout != null) {
            mode = MODE_IMAGE;
            postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
        }
    }

    /**
     * A pull handle of the selected cell drags the divider on that edge.
     */
    private boolean findPullButton(float x, float y) {
        // A touched pull button picks a divider that spans the touch along its length, lies within
        // one band thickness across it, and borders the selected cell. If none matches, onDown
        // goes on to bands and cells.
        ImageLayout selected = getSelectedImage();
        if (selected == null) {
            return false;
        }
        for (int i = 0; i < layoutContainer.getChildCount(); i++) {
            View child = layoutContainer.getChildAt(i);
            if (child instanceof PullButtonView && ((PullButtonView) child).isTouched(x, y)) {
                for (HorizontalControlLayout control : puzzle.getHorControls()) {
                    RectF r = new RectF();
                    control.getLocationRect(r);
                    if (x >= r.left && x <= r.right && Math.abs(r.centerY() - y) <= r.height()
                            && (control.getTopLayouts().contains(selected) || control.getBottomLayouts().contains(selected))) {
                        touchHorizontal = control;
                        mode = MODE_HORIZONTAL;
                        return true;
                    }
                }
                for (VerticalControlLayout control : puzzle.getVerControls()) {
                    RectF r = new RectF();
                    control.getLocationRect(r);
                    if (y >= r.top && y <= r.bottom && Math.abs(r.centerX() - x) <= r.width()
                            && (control.getLeftLayouts().contains(selected) || control.getRightLayouts().contains(selected))) {
                        touchVertical = control;
                        mode = MODE_VERTICAL;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private ImageLayout findLayout(float x, float y) {
        List<ImageLayout> layouts = puzzle.getImageLayouts();
        // Searched from the last cell, so the cell added later, drawn on top, wins where cells
        // overlap.
        for (int i = layouts.size() - 1; i >= 0; i--) {
            if (layouts.get(i).contains(x, y)) {
                return layouts.get(i);
            }
        }
        return null;
    }

    private void onMove(MotionEvent event, float x, float y) {
        // Moves within the touch slop are ignored, so a tap is not a drag; zoom is exempt. The
        // first move beyond the slop cancels a pending long press unless a swap has begun.
        if (!moved && mode != MODE_ZOOM && Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
            return;
        }
        if (!moved) {
            moved = true;
            if (mode != MODE_SWAP) {
                removeCallbacks(longPress);
            }
        }
        // Deltas run from the previous event. lastX still holds the down point until the first
        // accepted move, so movement inside the slop is not lost.
        float dx = x - lastX;
        float dy = y - lastY;
        switch (mode) {
            case MODE_IMAGE:
                touchLayout.postTranslate(dx, dy);
                break;
            case MODE_ZOOM:
                if (event.getPointerCount() >= 2) {
                    float d = distance(event);
                    if (lastDistance > 0) {
                        RectF r = new RectF();
                        touchLayout.getShowLocationRect(r);
                        // The ratio of finger distances scales the photo: 200 px growing to 220 px
                        // gives 1.1. The pivot is half the cell's width and height.
                        touchLayout.postScale(d / lastDistance, r.width() / 2f, r.height() / 2f);
                    }
                    lastDistance = d;
                }
                break;
            case MODE_HORIZONTAL:
                moveHorizontal(touchHorizontal, dy);
                break;
            case MODE_VERTICAL:
                moveVertical(touchVertical, dx);
                break;
            case MODE_TILT:
                // Moving a tilt handle changes the lines of line-path cells, so they are rebuilt.
                touchTilt.moveBy(dx, dy);
                for (ImageLayout layout : puzzle.getImageLayouts()) {
                    if (layout instanceof LinePathImageLayout) {
                        ((LinePathImageLayout) layout).refreshLines();
                    }
                }
                refreshSelected();
                shadowView.invalidate();
                break;
            case MODE_SWAP:
                // The touched cell is never its own target. Only a change of target moves the
                // translucent tint from the old target to the new one.
                ImageLayout target = findLayout(x, y);
                if (target == touchLayout) {
                    target = null;
                }
                if (target != swapTarget) {
                    if (swapTarget != null) {
                        swapTarget.setMaskColor(false, 0);
                    }
                    swapTarget = target;
                    if (swapTarget != null) {
                        swapTarget.setMaskColor(true, Color.parseColor("#66FB5065"));
                    }
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
    }

    private void onUp(float x, float y) {
        // Tap handling after a still touch: on the selected cell it deselects, on another cell it
        // selects, and outside all cells it clears a selection and notifies hidesingmenu.
        removeCallbacks(longPress);
        if (mode == MODE_SWAP) {
            endSwap(true);
        } else if (!moved && (mode == MODE_IMAGE || mode == MODE_NONE)) {
            ImageLayout layout = mode == MODE_IMAGE ? touchLayout : null;
            if (layout == null) {
                if (selectedLayout != null) {
                    clearSelected();
                    if (hidesingmenu != null) {
                        hidesingmenu.hidesinglemenu();
                    }
                }
            } else if (getSelectedImage() == layout) {
                clearSelected();
                if (selectedEditListener != null) {
                    selectedEditListener.onSelectEdit(false);
                }
            } else {
                selectLayout(layout);
                if (selectedEditListener != null) {
                    selectedEditListener.onSelectEdit(true);
                }
            }
        }
        mode = MODE_NONE;
    }

    /**
     * Ends a long-press drag: dropped on another cell, the two photos change places.
     */
    private void endSwap(boolean drop) {
        // Called for both a drop (up) and a cancel; only a drop with a target exchanges the
        // photos.
        if (touchLayout != null) {
            touchLayout.setAvoid(false);
        }
        if (swapTarget != null) {
            swapTarget.setMaskColor(false, 0);
            if (drop && touchLayout != null) {
                swapImages(touchLayout, swapTarget);
            }
        }
        swapTarget = null;
    }

    /**
     * Exchanges uri, cache entry and shown bitmap. Display matrices are reset to null, so both
     * photos refit their new cells.
     */
    private void swapImages(ImageLayout a, ImageLayout b) {
        Uri uriA = a.getOriImageUri();
        Uri uriB = b.getOriImageUri();
        Bitwithuri bitA = a.getBitwithuri();
        Bitwithuri bitB = b.getBitwithuri();
        Bitmap bmA = a.getmBitmap();
        Bitmap bmB = b.getmBitmap();
        a.setOriImageUri(uriB);
        a.setBitwithuri(bitB);
        a.setImageBitmap(bmB, null, 1, 4);
        b.setOriImageUri(uriA);
        b.setBitwithuri(bitA);
        b.setImageBitmap(bmA, null, 1, 4);
        int ia = uris.indexOf(uriA);
        int ib = uris.indexOf(uriB);
        // The list order changes only when both uris are in it and differ; two cells sharing one
        // uri leave it unchanged. UtilsData.changeTemp then holds the pair, and onSwapped gets the
        // new order.
        if (ia >= 0 && ib >= 0 && ia != ib) {
            uris.set(ia, uriB);
            uris.set(ib, uriA);
            UtilsData.changeTemp.clear();
            UtilsData.changeTemp.add(uriA);
            UtilsData.changeTemp.add(uriB);
            onSwapped(uris);
        }
    }

    protected void onSwapped(ArrayList<Uri> newUris) {
    }

    /**
     * Moves a horizontal divider by dy, as far as every cell on both sides keeps a minimum height.
     */
    protected void moveHorizontal(HorizontalControlLayout control, float dy) {
        // Minimum cell height 60 layout units, which is 43.2 px on a 720 px display. Example: a
        // top cell 100 px high limits dy to at least -56.8, and a bottom cell 50 px high limits it
        // to at most 6.8. Only ImageLayout neighbours limit the move.
        float min = CollageConfig.getSingleton().layout2screen(60);
        RectF r = new RectF();
        for (Object o : control.getTopLayouts()) {
            if (o instanceof ImageLayout) {
                ((LayoutBase) o).getLocationRect(r);
                dy = Math.max(dy, min - r.height());
            }
        }
        for (Object o : control.getBottomLayouts()) {
            if (o instanceof ImageLayout) {
                ((LayoutBase) o).getLocationRect(r);
                dy = Math.min(dy, r.height() - min);
            }
        }
        if (dy == 0) {
            return;
        }
        // Cells above move their bottom edge and cells below move their top edge; the band moves
        // both edges, so its thickness stays the same.
        for (Object o : control.getTopLayouts()) {
            ((LayoutBase) o).changeBottomMobile(dy);
        }
        for (Object o : control.getBottomLayouts()) {
            ((LayoutBase) o).changeTopMobile(dy);
        }
        control.changeTopMobile(dy);
        control.changeBottomMobile(dy);
        afterDividerMoved();
    }

    /**
     * Moves a vertical divider by dx, as far as every cell on both sides keeps a minimum width.
     */
    protected void moveVertical(VerticalControlLayout control, float dx) {
        // Same as moveHorizontal across x: left cells limit how far the divider goes left, right
        // cells how far it goes right.
        float min = CollageConfig.getSingleton().layout2screen(60);
        RectF r = new RectF();
        for (Object o : control.getLeftLayouts()) {
            if (o instanceof ImageLayout) {
                ((LayoutBase) o).getLocationRect(r);
                dx = Math.max(dx, min - r.width());
            }
        }
        for (Object o : control.getRightLayouts()) {
            if (o instanceof ImageLayout) {
                ((LayoutBase) o).getLocationRect(r);
                dx = Math.min(dx, r.width() - min);
            }
        }
        if (dx == 0) {
            return;
        }
        for (Object o : control.getLeftLayouts()) {
            ((LayoutBase) o).changeRightMobile(dx);
        }
        for (Object o : control.getRightLayouts()) {
            ((LayoutBase) o).changeLeftMobile(dx);
        }
        control.changeLeftMobile(dx);
        control.changeRightMobile(dx);
        afterDividerMoved();
    }

    private void afterDividerMoved() {
        refreshSelected();
        shadowView.invalidate();
        // The cells' rects changed, so the container is laid out again.
        layoutContainer.requestLayout();
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    // ---------------------------------------------------------------- output

    /**
     * The collage at the export size: the longer side is the photo decode size of the chosen
     * output quality.
     */
    public Bitmap getResultBitmap() {
        // The longer side gets the quality size. Quality 960 on a 720 by 960 display gives
        // outWidth round(960 * 720 / 960) = 720, and the height then becomes 960; square or
        // landscape displays take the full 960 as width.
        int quality = SysConfig.getImageQuality();
        float w = showWidth();
        float h = showHeight();
        int outWidth = w >= h ? quality : Math.round(quality * w / h);
        return getResultBitmap(outWidth);
    }

    public Bitmap getResultBitmap(int outWidth) {
        int showWidth = showWidth();
        int showHeight = showHeight();
        // A non-positive width means the on-screen width.
        if (outWidth <= 0) {
            outWidth = showWidth;
        }
        // Keeps the on-screen aspect ratio, with at least 1 px of height.
        int outHeight = Math.max(1, Math.round((float) outWidth * showHeight / showWidth));
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Adds antialiasing and bitmap filtering to every paint drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawBackground(canvas, outWidth, outHeight);
        if (puzzle != null && layoutContainer.getVisibility() == VISIBLE) {
            float scale = getOuterScale();
            int sc = canvas.save();
            // The same outer-padding scale as on screen, about the output's centre, so the margins
            // match the display.
            canvas.scale(scale, scale, outWidth / 2f, outHeight / 2f);
            if (isShadow) {
                // The shadow is drawn before the cells, so it lies beneath them as on screen.
                shadowView.drawInBitmap(canvas, 1, 1, 0, outWidth, outHeight, showWidth, showHeight);
            }
            for (ImageLayout layout : puzzle.getImageLayouts()) {
                if (layout.getLayoutDraw() != null) {
                    layout.getLayoutDraw().drawInBitmap(canvas, outWidth, outHeight, showWidth, showHeight);
                }
            }
            for (StickerImageLayout sticker : puzzle.getStickerLayouts()) {
                // Stickers are scaled by output width over screen width.
                sticker.drawInBitmap(canvas, (float) outWidth / showWidth);
            }
            canvas.restoreToCount(sc);
        }
        // Drawn after the restore, so overlays cover the full output and are not shrunk by the
        // outer padding.
        drawOverlays(canvas, outWidth, outHeight, showWidth, showHeight);
        return result;
    }

    protected int showWidth() {
        // Before layout, when getWidth is 0, the configured display size stands in, at least 1 px.
        return getWidth() > 0 ? getWidth() : Math.max(1, (int) CollageConfig.MaxShowWidth);
    }

    protected int showHeight() {
        return getHeight() > 0 ? getHeight() : Math.max(1, (int) CollageConfig.MaxShowHeight);
    }

    private void drawBackground(Canvas canvas, int width, int height) {
        Bitmap bitmap = backgroundBitmap;
        // A missing or recycled picture falls back to bgcolor.
        if (bitmap == null || bitmap.isRecycled()) {
            canvas.drawColor(bgcolor);
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (backgroundTile) {
            // Tiles are enlarged by output over screen width, so a 1440 px output of a 720 px view
            // shows the same repeats as the screen.
            float scale = (float) width / showWidth();
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawRect(0, 0, width, height, paint);
        } else {
            // Centre crop like the on-screen CENTER_CROP: a 256 px square into 960 by 1280 scales
            // by 5 to 1280 by 1280 and shifts x by (960 - 1280) / 2 = -160.
            float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    /**
     * Draws what lies over the cells (frames, stickers) into the output.
     */
    protected void drawOverlays(Canvas canvas, int outWidth, int outHeight, int showWidth, int showHeight) {
    }
}
