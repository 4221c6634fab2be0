/*
 * Extends the template collage view with two overlay children, a frame layer and then a sticker
 * canvas, so stickers stack above the frame. It relays loading, cell swaps and sticker events from
 * CollageView and the sticker canvas to the host editor through CollageLoadingListener,
 * ClickDiyEditor and EditTextStickerInterface. In freestyle mode it decodes photos one after
 * another on background tasks and places each on a near-square grid; a generation token lets a
 * newer load, a reset or onDestroy drop stale results. For export, drawOverlays draws the frame at
 * output size and the stickers scaled from display size to output size.
 */
package photo.collagemaker.shape.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import photo.collagemaker.shape.application.SysConfig;
import photo.collagemaker.shape.collage.CollageConfig;
import photo.collagemaker.shape.collage.CollageView;
import photo.collagemaker.shape.collage.core.Bitwithuri;
import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.lib.base.DATA.UtilsData;
import photo.collagemaker.shape.lib.bitmap.AsyncBitmapCrop23;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.bitmap.OnBitmapCropListener;
import photo.collagemaker.shape.lib.instatextview.text.sticker.core.SmallTextSticker;
import photo.collagemaker.shape.widget.ImageSticker;
import photo.collagemaker.shape.widget.adapters.FramerColoraAdapter;
import photo.collagemaker.shape.widget.frame.Frambean;
import photo.collagemaker.shape.widget.frame.FrameManager;
import photo.collagemaker.shape.widget.stickers.core.Sticker;
import photo.collagemaker.shape.widget.stickers.core.StickerRenderable;
import photo.collagemaker.shape.widget.stickers.util.ImageTransformPanel;
import photo.collagemaker.shape.widget.stickers.util.MoveStickerStateCallback;
import photo.collagemaker.shape.widget.stickers.util.StickerCopyCallBack;

/**
 * The editors' collage view: the template collage of CollageView, a frame over it and the sticker
 * layer on top. In the freestyle (diy) mode the cells are hidden and every photo is a DiySticker
 * on the sticker layer, with an outline in the frame colour.
 */
public class CollageOperationView extends CollageView implements MoveStickerStateCallback, StickerCopyCallBack {

    /**
     * sqrt(height / width) of the display area, set by the editors when the ratio changes.
     */
    public static float changesize = 1;

    /**
     * Told when photo loading starts and ends, both for the template cells and for the freestyle
     * decoding chain.
     */
    public interface CollageLoadingListener {
        void startLoading();

        void endLoading();
    }

    /**
     * Host callbacks for freestyle mode: a picture tapped, every picture decoded, selection
     * cleared, a long press, the photo list after a delete, and the new template photo order after
     * a swap.
     */
    public interface ClickDiyEditor {
        void ClickEditor(DiySticker diySticker);

        void endloaddiy();

        void hidesingle();

        void onlogtouch();

        void delimg(ArrayList<Uri> uris);

        void swapcollage(ArrayList<Uri> uris);
    }

    /**
     * Position of the chosen frame in the frame list.
     */
    public int biankuangpos = 0;

    /**
     * Both overlay layers are owned by this view and stretched to fill it.
     */
    private MyStickerCanvasView_Framer stickerCanvasView;
    private FrameView frameView;
    private CollageLoadingListener loadingListener;
    private ClickDiyEditor clickDiyEditor;
    private EditTextStickerInterface textStickerInterface;
    /**
     * Created on the thread that builds the view, normally the main thread; onDestroy removes
     * every pending post.
     */
    private Handler handler = new Handler();

    /**
     * In freestyle mode, noStickerSelected also clears the chosen picture and tells the host.
     */
    private boolean isdiyeditor;
    private boolean isonpic;
    /**
     * Uris already placed or being placed as freestyle pictures, in load order; a Uri's position
     * in this list decides its grid cell.
     */
    private ArrayList<Uri> diyUris = new ArrayList<>();
    /**
     * Longest side that freestyle photos are decoded to.
     */
    private int diySize;
    /**
     * Generation counter for freestyle loading: raised when a load starts, when the pictures are
     * reset and on destroy, and checked at every step of the decoding chain so results of an older
     * run are dropped.
     */
    private int diyToken;
    private DiySticker selectdiysticker;
    /**
     * Outline colour and type given to each new freestyle picture and changed on all of them by
     * the colour strip; type 0 means no outline.
     */
    private int framercolor = Color.WHITE;
    private int diyBordertype = 1;

    /**
     * Transform panel of the sticker canvas, switched between picture, text and freestyle handling
     * as stickers are touched.
     */
    private ImageTransformPanel panel;
    private ImageSticker seletedSticker;
    private SmallTextSticker seltextsticker;
    private SmallTextSticker textSticker;
    /**
     * Transparent padding in px added on every side of each picture sticker.
     */
    private int margin = 5;
    /**
     * isNumber, largernum, tempX and tempY keep the arguments of the last addSticker or
     * addbrushsticker call so copySticker can repeat it.
     */
    private boolean isNumber;
    private int largernum;
    private float tempX, tempY;
    // the picture, and for a brush sticker its canvas, of the last sticker added, for copySticker
    private Bitmap tempBitmap;
    private float tempCanvasWidth, tempCanvasHeight;

    public CollageOperationView(Context context) {
        this(context, null);
    }

    public CollageOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The frame layer is added before the sticker canvas, so stickers draw above the frame.
        frameView = new FrameView(context);
        addView(frameView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stickerCanvasView = new MyStickerCanvasView_Framer(context);
        addView(stickerCanvasView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stickerCanvasView.startRender();
        stickerCanvasView.setVisibility(View.VISIBLE);
        // This view receives the canvas's sticker callbacks, through MoveStickerStateCallback and
        // StickerCopyCallBack.
        stickerCanvasView.setStickerCallBack(this);
        // Two thirds of the configured image quality, but never below 400 px; e.g. a quality of
        // 1080 gives 720.
        diySize = Math.max(400, SysConfig.getImageQuality() * 2 / 3);
    }

    @Override
    protected ImageView createBgImageView(Context context) {
        // Lets CollageView build its background as a BgImageView, which getBgImageView casts back
        // to.
        return new BgImageView(context);
    }

    public BgImageView getBgImageView() {
        return (BgImageView) bgImageView;
    }

    public void setCollageLoadingListener(CollageLoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setClickDiyEditor(ClickDiyEditor clickDiyEditor) {
        this.clickDiyEditor = clickDiyEditor;
    }

    public void setTextStickerInterface(EditTextStickerInterface textStickerInterface) {
        this.textStickerInterface = textStickerInterface;
    }

    @Override
    protected void onStartLoading() {
        if (loadingListener != null) {
            loadingListener.startLoading();
        }
    }

    @Override
    protected void onEndLoading() {
        if (loadingListener != null) {
            loadingListener.endLoading();
        }
    }

    @Override
    protected void onSwapped(ArrayList<Uri> newUris) {
        if (clickDiyEditor != null) {
            // Passes a copy, so later changes to the list on either side stay apart.
            clickDiyEditor.swapcollage(new ArrayList<>(newUris));
            // the editor now holds the new order: its next rebuild must not swap the pair back
            UtilsData.changeTemp.clear();
        }
    }

    /**
     * Takes the display size of CollageConfig, as after a ratio change.
     */
    public void changesize() {
        changeViewSize();
    }

    // ---------------------------------------------------------------- freestyle (diy)

    public void setIsdiyeditor(boolean isdiyeditor) {
        this.isdiyeditor = isdiyeditor;
        // Freestyle mode hides the template cells and the frame; the photos then live only on the
        // sticker layer.
        layoutContainer.setVisibility(isdiyeditor ? GONE : VISIBLE);
        frameView.setVisibility(isdiyeditor ? GONE : VISIBLE);
    }

    public void setIsonpic(boolean isonpic) {
        this.isonpic = isonpic;
    }

    public void hidecollage() {
        // Drops any cell selection before the cells are hidden.
        cancelSelectLayout();
        layoutContainer.setVisibility(GONE);
        frameView.setVisibility(GONE);
    }

    /**
     * Places the photos as diy pictures, spread over a grid, after decoding them one by one.
     */
    public void setdiyimgs(ArrayList<Uri> uriList) {
        // Resets the list and raises the token before removing the old pictures, so a decoding
        // chain still running stops at its next step.
        diyUris = new ArrayList<>();
        diyToken++;
        for (StickerRenderable sprite : stickerCanvasView.getDiyStickers()) {
            stickerCanvasView.getStickersRenderer().removeSprite(sprite);
        }
        if (uriList == null) {
            return;
        }
        // Copied so later changes to the caller's list do not reach the chain.
        addDiyImages(new ArrayList<>(uriList));
    }

    /**
     * Adds the photos of the list that are not diy pictures yet.
     */
    public void setUriList(ArrayList<Uri> uriList) {
        if (uriList == null) {
            return;
        }
        ArrayList<Uri> added = new ArrayList<>();
        for (Uri uri : uriList) {
            // Uris already placed are skipped, so repeating a call with the same list adds
            // nothing; a Uri listed twice in uriList is added twice.
            if (!diyUris.contains(uri)) {
                added.add(uri);
            }
        }
        addDiyImages(added);
    }

    private void addDiyImages(ArrayList<Uri> added) {
        if (added.isEmpty()) {
            return;
        }
        // New pictures take grid positions after the existing ones: with 3 placed and 2 added they
        // get positions 3 and 4.
        int first = diyUris.size();
        diyUris.addAll(added);
        onStartLoading();
        // Pre-increments the token so this chain becomes the only live one and any earlier chain
        // stops at its next check.
        loadDiy(++diyToken, added, 0, first);
    }

    /**
     * Decodes list[index] on a background task and calls itself from the task's callback, so
     * photos load strictly one at a time and in order; first is the grid position of list[0].
     */
    private void loadDiy(final int token, final ArrayList<Uri> list, final int index, final int first) {
        // A newer load, a reset or onDestroy changed the token: this chain ends here without
        // calling onEndLoading.
        if (token != diyToken) {
            return;
        }
        if (index >= list.size()) {
            // Finished: clears the selection the last added sticker may hold, ends loading and
            // tells the host.
            stickerCanvasView.cancelSelected();
            stickerCanvasView.invalidate();
            onEndLoading();
            if (clickDiyEditor != null) {
                clickDiyEditor.endloaddiy();
            }
            return;
        }
        final Uri uri = list.get(index);
        AsyncBitmapCrop23 task = new AsyncBitmapCrop23();
        task.setData(getContext(), uri, diySize);
        task.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                // Checked again because the token may have changed while the decode ran.
                if (token != diyToken) {
                    return;
                }
                // A photo that fails to decode is skipped but keeps its position, so its grid cell
                // stays empty.
                if (bitmap != null) {
                    Bitwithuri bit = new Bitwithuri(uri, bitmap, diySize);
                    bitmaps.add(bit);
                    // The count is the full number of freestyle Uris, so the grid is sized for
                    // every photo including those still to load; the max of 1 keeps the column
                    // count from being 0.
                    addDiySticker(bit, first + index, Math.max(diyUris.size(), 1));
                }
                loadDiy(token, list, index + 1, first);
            }
        });
        task.execute();
    }

    private void addDiySticker(Bitwithuri bit, int position, int count) {
        int width = showWidth();
        int height = showHeight();
        // Near-square grid: 5 photos give 3 columns and 2 rows, and position 4 lands in column 1
        // of row 1.
        int cols = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count / (float) cols);
        float cellW = width / (float) cols;
        float cellH = height / (float) rows;
        float cx = cellW * (position % cols + 0.5f);
        float cy = cellH * ((position / cols) % rows + 0.5f);
        DiySticker sticker = new DiySticker(width, bit);
        sticker.setOutlinecolor(framercolor);
        sticker.setBordertype(diyBordertype);
        Bitmap bitmap = bit.getBitmap();
        // Fits the longer bitmap side into 95% of the smaller cell side; e.g. cells of 360x320 and
        // a 720x480 photo give 304 / 720 ≈ 0.42.
        float scale = Math.min(cellW, cellH) * 0.95f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale, scale);
        // Random tilt from -10 to +10 degrees, both ends included.
        scaleMatrix.postRotate(new Random().nextInt(21) - 10);
        Matrix position2 = new Matrix();
        // Puts the centre of the unscaled bitmap on the cell centre; the scale and tilt are passed
        // separately to the canvas.
        position2.postTranslate(cx - bitmap.getWidth() / 2f, cy - bitmap.getHeight() / 2f);
        stickerCanvasView.addSticker(sticker, null, position2, scaleMatrix);
    }

    /**
     * Decode size of the diy photos.
     */
    public int getSize() {
        return diySize;
    }

    public DiySticker getSelectdiysticker() {
        return selectdiysticker;
    }

    /**
     * Makes the first diy picture the selected one.
     */
    public void setdiysticker() {
        List<StickerRenderable> list = stickerCanvasView.getDiyStickers();
        if (list.size() > 0) {
            // Only the first picture; nothing changes when there are none.
            selectdiysticker = (DiySticker) list.get(0).getSticker();
        }
    }

    /**
     * Keeps each diy photo's record in step with the picture shown after it was edited.
     */
    public void changediybitmaps() {
        for (StickerRenderable sprite : stickerCanvasView.getDiyStickers()) {
            DiySticker sticker = (DiySticker) sprite.getSticker();
            if (sticker.getBitwithuri() != null) {
                // Points the record at the sticker's current bitmap, so later reads through
                // bitmaps see the edited picture.
                sticker.getBitwithuri().setBitmap(sticker.getBitmap());
            }
        }
    }

    /**
     * Keeps every sticker at the same place relative to the centre when the display area changed
     * from oldWidth x oldHeight to width x height.
     */
    public void resetdiysticker(float oldWidth, float oldHeight, float width, float height) {
        for (StickerRenderable sprite : stickerCanvasView.getStickers()) {
            // Every sticker, not only freestyle pictures, moves by half the size change on each
            // axis: growing from 300 to 400 px wide shifts each one 50 px right.
            sprite.translate((width - oldWidth) / 2f, (height - oldHeight) / 2f);
        }
        stickerCanvasView.invalidate();
    }

    /**
     * Re-centres the diy pictures whose bitmap changed size (after a crop).
     */
    public void resetwhshow() {
        for (StickerRenderable sprite : stickerCanvasView.getDiyStickers()) {
            Sticker sticker = sprite.getSticker();
            if (sticker.isIschangesize()) {
                // Only stickers flagged as resized are updated, and the flag is cleared so the
                // next call leaves them alone.
                sprite.replaceSize(sticker.getWidth(), sticker.getHeight());
                sticker.setIschangesize(false);
            }
        }
        stickerCanvasView.invalidate();
    }

    /**
     * Outline of the diy pictures by its place in the colour strip (FramerColoraAdapter): place 0
     * takes the outline away, the others give it that colour.
     */
    public void changframercolor(int index) {
        // Places from addnum on index FramerColor shifted back by addnum; any lower place removes
        // the outline.
        if (index >= FramerColoraAdapter.addnum) {
            changframercolor_choose(FramerColoraAdapter.FramerColor[index - FramerColoraAdapter.addnum]);
            return;
        }
        // Stored so that pictures added later also come without an outline.
        diyBordertype = 0;
        for (StickerRenderable sprite : stickerCanvasView.getDiyStickers()) {
            ((DiySticker) sprite.getSticker()).setBordertype(0);
        }
        stickerCanvasView.invalidate();
    }

    /**
     * Outline colour of the diy pictures.
     */
    public void changframercolor_choose(int color) {
        framercolor = color;
        diyBordertype = 1;
        for (StickerRenderable sprite : stickerCanvasView.getDiyStickers()) {
            DiySticker sticker = (DiySticker) sprite.getSticker();
            sticker.setOutlinecolor(color);
            // Pictures without an outline get type 1; any other nonzero type is kept while only
            // its colour changes.
            if (sticker.getBordertype() == 0) {
                sticker.setBordertype(1);
            }
        }
        stickerCanvasView.invalidate();
    }

    // ---------------------------------------------------------------- frames

    /**
     * Shows frame pos of the frame list (listIndex 1: the second list).
     */
    public void setbiankuang(int pos, int listIndex) {
        biankuangpos = pos;
        // Any listIndex other than 1 selects the getlistlogo list.
        List<FrameManager> list = listIndex == 1 ? FrameManager.getManager().getlistGala() : FrameManager.getManager().getlistlogo();
        // A missing list or an out-of-range position clears the frame instead of throwing, while
        // biankuangpos still records pos.
        if (list == null || pos < 0 || pos >= list.size()) {
            frameView.setFrame(null);
        } else {
            frameView.setFrame(list.get(pos).getStringinfo());
        }
    }

    /**
     * Back to position 0 with no frame drawn.
     */
    public void resetframer() {
        biankuangpos = 0;
        frameView.setFrame(null);
    }

    // ---------------------------------------------------------------- stickers

    public MyStickerCanvasView_Framer getSurfaceView() {
        return stickerCanvasView;
    }

    public void hideStickerView() {
        // INVISIBLE keeps the canvas laid out and its stickers in place while hidden.
        stickerCanvasView.setVisibility(INVISIBLE);
    }

    public void showStickerView() {
        stickerCanvasView.setVisibility(VISIBLE);
    }

    private void ischoosemodel(boolean b) {
        ImageTransformPanel transformPanel = stickerCanvasView.getImageTransformPanel();
        // setIsdelete gets the argument as given; unclick passes the inverse, so unclick(true)
        // turns it off.
        transformPanel.setIsdelete(b);
        transformPanel.setDiy_editor(false);
        stickerCanvasView.invalidate();
    }

    public void unclick(boolean b) {
        ischoosemodel(!b);
    }

    public SmallTextSticker getselectsticker() {
        return seltextsticker;
    }

    public void setstickerfortext() {
        // Switches the transform panel to text handling, outside freestyle editing.
        panel = stickerCanvasView.getImageTransformPanel();
        panel.setPicture(false);
        panel.setDiy_editor(false);
    }

    public void updateWatermarkSticker() {
        try {
            if (textSticker != null) {
                // Re-renders the text bitmap and resizes the canvas's current sticker to it; any
                // failure is printed and ignored.
                textSticker.updateBitmap();
                stickerCanvasView.replaceCurrentStickerSize(textSticker.getWidth(), textSticker.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a sticker centred at x, y. The bitmap gets a small transparent margin; one wider than
     * the view is shrunk, and unless largernum is 1 its longer side is shown at half the view.
     */
    public void addSticker(Bitmap bitmap, float x, float y, boolean isNumber, int largernum) {
        // Kept for copySticker; each copy stores its own point plus 8, so a chain of copies steps
        // another 8 px each time.
        tempX = x + 8.0f;
        tempY = y + 8.0f;
        tempBitmap = bitmap;
        this.isNumber = isNumber;
        this.largernum = largernum;
        try {
            // Every picture sticker is deselected first, so only the new one is marked selected.
            noselectsticker();
            ImageSticker sticker = new ImageSticker(showWidth());
            sticker.setNumber(isNumber);
            sticker.setIsSelect(true);
            float scale = 1.0f;
            double top = 1.0, left = 1.0;
            // Shrink factors step from 1 to 0.8 to 0.6 on each axis, testing the padded size; e.g.
            // a 1500 px wide bitmap on a 1080 px view fails at 1510 and at 1208, so left becomes
            // 0.6, which is the floor even if still too wide.
            if ((margin * 2 + bitmap.getWidth()) * left > sticker.getScreenWidth()) {
                left = 0.8;
                if ((margin * 2 + bitmap.getWidth()) * left > sticker.getScreenWidth()) {
                    left = 0.6;
                }
            }
            if ((margin * 2 + bitmap.getHeight()) * top > sticker.getScreenHeight()) {
                top = 0.8;
                if ((margin * 2 + bitmap.getHeight()) * top > sticker.getScreenHeight()) {
                    top = 0.6;
                }
            }
            // The two factors multiply: a bitmap too wide and too tall at full size but fitting at
            // 0.8 on both axes is scaled by 0.64.
            if (top * left < 1.0) {
                bitmap = BitmapUtil.scaleBitmap(bitmap, (float) (top * left));
            }
            // Padding of margin on every side: a 200x100 bitmap becomes 210x110.
            Bitmap newbitmap = Bitmap.createBitmap(bitmap.getWidth() + margin * 2, bitmap.getHeight() + margin * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newbitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bitmap, margin, margin, null);
            sticker.setBitmap(newbitmap);
            // Uses the unpadded size: a 400x300 bitmap on a 1080 px wide view gets 540 / 400 =
            // 1.35.
            if (largernum != 1) {
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    scale = sticker.getScreenWidth() / 2.0f / bitmap.getWidth();
                } else {
                    scale = sticker.getScreenHeight() / 2.0f / bitmap.getHeight();
                }
            }
            Matrix matrixScale = new Matrix();
            matrixScale.postScale(scale, scale);
            Matrix matrix = new Matrix();
            // Top-left that centres the unpadded size on x, y, halved with integer division,
            // before the scale is applied.
            matrix.postTranslate(x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2);
            seletedSticker = sticker;
            stickerCanvasView.addSticker(sticker, new Matrix(), matrix, matrixScale);
            stickerCanvasView.onShow();
            // Posted, so the canvas redraws and takes the touch result after this call returns.
            postTouchResult(true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, leaving the panel in picture mode.
            panel = stickerCanvasView.getImageTransformPanel();
            panel.setPicture(true);
            panel.setDiy_editor(false);
        }
    }

    /**
     * Adds the painting of the brush screen; touchX, touchY is its top-left on a canvas of
     * canvasWidth x cavasHeight (-1: this view's size).
     */
    public void addbrushsticker(Bitmap b, float touchX, float touchY, float canvasWidth, float cavasHeight) {
        // Same copy bookkeeping as addSticker, plus the canvas size so a copy is scaled the same
        // way.
        tempX = touchX + 8.0f;
        tempY = touchY + 8.0f;
        tempBitmap = b;
        tempCanvasWidth = canvasWidth;
        tempCanvasHeight = cavasHeight;
        try {
            noselectsticker();
            ImageSticker sticker = new ImageSticker(showWidth());
            sticker.setNumber(false);
            sticker.setIsSelect(true);
            float ratio = 1.0f;
            if (canvasWidth > 0 && cavasHeight > 0) {
                // Fits the brush canvas inside this view keeping its aspect ratio: a 1080x1920
                // canvas on a 540x800 view gives min(0.5, 0.417) = 0.417; without a canvas size
                // the painting stays at 1.
                ratio = Math.min(showWidth() / canvasWidth, showHeight() / cavasHeight);
            }
            // Works on a mutable copy, leaving the caller's bitmap untouched; a null copy ends the
            // call with no sticker added.
            Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);
            if (bitmap == null) {
                return;
            }
            sticker.setBitmap(bitmap);
            // The name marks a brush sticker, so copySticker repeats it through this method.
            sticker.name = "brush";
            Matrix matrixScale = new Matrix();
            matrixScale.postScale(ratio, ratio);
            Matrix position = new Matrix();
            // the scale works about the bitmap centre, so the top-left moves by half the change
            position.postTranslate(touchX * ratio - bitmap.getWidth() * (1 - ratio) / 2f,
                    touchY * ratio - bitmap.getHeight() * (1 - ratio) / 2f);
            seletedSticker = sticker;
            stickerCanvasView.addSticker(sticker, new Matrix(), position, matrixScale);
            stickerCanvasView.onShow();
            postTouchResult(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the handler's thread after the current call returns, then redraws the canvas and
     * sets its touch result.
     */
    private void postTouchResult(final boolean result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stickerCanvasView.invalidate();
                stickerCanvasView.setTouchResult(result);
            }
        });
    }

    /**
     * Clears the selection flag of every ImageSticker; other sticker kinds keep theirs.
     */
    private void noselectsticker() {
        Iterator iterator = stickerCanvasView.getStickers().iterator();
        while (iterator.hasNext()) {
            Sticker sticker = ((StickerRenderable) iterator.next()).getSticker();
            if (sticker instanceof ImageSticker) {
                ((ImageSticker) sticker).setIsSelect(false);
            }
        }
    }

    @Override
    public void onMoveSticker() {
        postTouchResult(true);
    }

    @Override
    public void copySticker() {
        // the last added picture again, 8 px right of and below it, at the same size
        if (seletedSticker != null) {
            // A brush copy goes through addbrushsticker with the saved canvas size; any other
            // through addSticker with the saved number flag and largernum.
            if ("brush".equals(seletedSticker.name)) {
                addbrushsticker(tempBitmap, tempX, tempY, tempCanvasWidth, tempCanvasHeight);
            } else {
                addSticker(tempBitmap, tempX, tempY, isNumber, largernum);
            }
        }
    }

    @Override
    public void onlongtouch(Sticker sticker) {
        // Only freestyle pictures react to a long press, and only when a host is set.
        if (sticker instanceof DiySticker && clickDiyEditor != null) {
            selectdiysticker = (DiySticker) sticker;
            clickDiyEditor.onlogtouch();
        }
    }

    @Override
    public void onChoosesel(Sticker sticker) {
    }

    @Override
    public void mirror(Sticker sticker) {
    }

    @Override
    public void bringToFront(StickerRenderable sticker) {
        if (sticker != null) {
            // Removing and adding the sprite again places it last in the renderer.
            stickerCanvasView.getStickersRenderer().removeSprite(sticker);
            stickerCanvasView.getStickersRenderer().addSticker(sticker);
        }
    }

    /**
     * The delete button: a diy picture also leaves the photo list.
     */
    @Override
    public void editButtonClicked(Sticker sticker) {
        if (sticker == null) {
            // A null argument means the canvas's current removal candidate.
            sticker = stickerCanvasView.getCurRemoveSticker();
        }
        if (sticker instanceof DiySticker) {
            DiySticker diy = (DiySticker) sticker;
            // Removes the first occurrence of the Uri; the host then gets a copy of the remaining
            // list.
            diyUris.remove(diy.getUri());
            if (selectdiysticker == diy) {
                selectdiysticker = null;
            }
            if (clickDiyEditor != null) {
                clickDiyEditor.delimg(new ArrayList<>(diyUris));
            }
        } else if (sticker instanceof ImageSticker) {
            seletedSticker = null;
        } else if (sticker instanceof SmallTextSticker) {
            ((SmallTextSticker) sticker).releaseImage();
            textSticker = null;
        }
        // Removes the canvas's current selection, whichever sticker was passed in.
        stickerCanvasView.removeCurSelectedSticker();
        stickerCanvasView.setTouchResult(false);
        noselectsticker();
    }

    @Override
    public void noStickerSelected() {
        stickerCanvasView.cancelSelected();
        // The touch result is cleared only after 200 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stickerCanvasView.setTouchResult(false);
            }
        }, 200);
        seletedSticker = null;
        seltextsticker = null;
        noselectsticker();
        // In freestyle mode the host hides its single-picture tools, but only when a picture was
        // selected.
        if (isdiyeditor && selectdiysticker != null) {
            selectdiysticker = null;
            if (clickDiyEditor != null) {
                clickDiyEditor.hidesingle();
            }
        }
    }

    @Override
    public void onDoubleClicked(Sticker sticker) {
        // A double tap on a text sticker hands its text drawer to the host for editing and keeps
        // the sticker for updateWatermarkSticker.
        if (sticker instanceof SmallTextSticker && textStickerInterface != null) {
            textSticker = (SmallTextSticker) sticker;
            textStickerInterface.editTextSticker(textSticker.getTextDrawer());
        }
    }

    @Override
    public void onStickerUpTouch(Sticker sticker) {
    }

    @Override
    public void onImageDown(Sticker sticker) {
        panel = stickerCanvasView.getImageTransformPanel();
        // Freestyle pictures switch the panel to freestyle handling; any other sticker switches it
        // off.
        panel.setDiy_editor(sticker instanceof DiySticker);
        if (sticker instanceof DiySticker) {
            selectdiysticker = (DiySticker) sticker;
        } else if (sticker instanceof ImageSticker) {
            panel.setPicture(true);
            seletedSticker = (ImageSticker) sticker;
        } else if (sticker instanceof SmallTextSticker) {
            panel.setPicture(false);
            seltextsticker = (SmallTextSticker) sticker;
        }
    }

    @Override
    public void stickerSelected(Sticker sticker) {
        // Freestyle pictures go to the host; a picture sticker toggles, so a tap on one already
        // selected deselects it.
        if (sticker instanceof DiySticker) {
            if (clickDiyEditor != null) {
                clickDiyEditor.ClickEditor((DiySticker) sticker);
            }
        } else if (sticker instanceof ImageSticker) {
            seletedSticker = (ImageSticker) sticker;
            // Read before noselectsticker clears every flag, which would hide whether this one was
            // selected.
            boolean was = seletedSticker.isSelect();
            noselectsticker();
            if (was) {
                stickerCanvasView.cancelSelected();
                postTouchResult(false);
            } else {
                seletedSticker.setIsSelect(true);
                postTouchResult(true);
            }
        } else if (sticker instanceof SmallTextSticker) {
            textSticker = (SmallTextSticker) sticker;
            postTouchResult(true);
        }
    }

    // ---------------------------------------------------------------- output

    @Override
    protected void drawOverlays(Canvas canvas, int outWidth, int outHeight, int showWidth, int showHeight) {
        // Display-to-output factor, used only for the stickers: a 540 px display and a 1080 px
        // output give 2; the frame is drawn directly at output size.
        float scale = (float) outWidth / showWidth;
        if (frameView.getVisibility() == VISIBLE) {
            frameView.drawFrame(canvas, outWidth, outHeight);
        }
        // The scale is undone afterwards, so anything the caller draws next is unscaled.
        int sc = canvas.save();
        canvas.scale(scale, scale);
        stickerCanvasView.getStickersRenderer().draw(canvas);
        canvas.restoreToCount(sc);
    }

    public void onDestroy() {
        // Raises the token so a decode finishing after destroy is dropped, and removes every
        // pending post of this view's handler.
        diyToken++;
        handler.removeCallbacksAndMessages(null);
        if (getPuzzle() != null) {
            for (ImageLayout layout : getPuzzle().getImageLayouts()) {
                // Detaches the pictures from every cell; the frame bitmaps are dropped after the
                // loop.
                layout.setImageBitmap(null);
            }
        }
        frameView.setFrame(null);
    }

    /**
     * The background of the single-photo editor; when in use it draws one of four border styles
     * over the picture.
     */
    public static class BgImageView extends ImageView {
        /**
         * isuse turns the border on; bordertype 0 is none, 1 thin white, 2 black at double width,
         * 3 white at triple width with rounded corners.
         */
        private boolean isuse;
        private int bordertype;
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public BgImageView(Context context) {
            super(context);
        }

        public void setIsuse(boolean isuse) {
            this.isuse = isuse;
            invalidate();
        }

        public void setBordertype(int bordertype) {
            this.bordertype = bordertype;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!isuse || bordertype == 0) {
                return;
            }
            // Stroke width grows with the type: on a 600x800 view type 1 gives 18 px, and type 3
            // gives 54 px with a corner radius of 108.
            float w = Math.min(getWidth(), getHeight()) * 0.03f * bordertype;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(w);
            paint.setColor(bordertype == 2 ? Color.BLACK : Color.WHITE);
            // The rectangle is inset by half the stroke, so the whole stroke stays inside the
            // view.
            float half = w / 2;
            RectF rect = new RectF(half, half, getWidth() - half, getHeight() - half);
            float round = bordertype == 3 ? w * 2 : 0;
            canvas.drawRoundRect(rect, round, round, paint);
        }
    }

    /**
     * Draws the pieces of the chosen frame: corner pieces, a piece centred at the top or bottom,
     * or one stretched over the whole collage. Piece sizes are in dp of a 360 dp wide collage.
     */
    private static class FrameView extends View {
        private List<Frambean> pieces;
        private List<Bitmap> bitmaps = new ArrayList<>();
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        FrameView(Context context) {
            super(context);
        }

        void setFrame(List<Frambean> pieces) {
            // Bitmaps are loaded here once per piece and reused for both the screen and export.
            this.pieces = pieces;
            bitmaps.clear();
            if (pieces != null) {
                // Every piece is loaded for CollageConfig.MaxShowWidth; a null bitmap still takes
                // its slot, so indexes stay aligned with pieces.
                int width = (int) CollageConfig.MaxShowWidth;
                for (Frambean bean : pieces) {
                    bitmaps.add(bean.getBitmap(getResources(), width));
                }
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawFrame(canvas, getWidth(), getHeight());
        }

        void drawFrame(Canvas canvas, int width, int height) {
            if (pieces == null) {
                return;
            }
            // One unit is a dp of the 360-wide reference: at width 1080 a piece 60 units wide with
            // margin 10 becomes 180 px wide and 30 px in.
            float unit = width / 360f;
            for (int i = 0; i < pieces.size() && i < bitmaps.size(); i++) {
                Frambean bean = pieces.get(i);
                Bitmap bitmap = bitmaps.get(i);
                if (bitmap == null) {
                    continue;
                }
                float w = bean.getW() * unit;
                float h = bean.getH() * unit;
                float ml = bean.getMarginleft() * unit;
                float mt = bean.getMargintop() * unit;
                RectF rect;
                switch (bean.getPostion()) {
                    case Frambean.top_left:
                        rect = new RectF(ml, mt, ml + w, mt + h);
                        break;
                    case Frambean.top_right:
                        // Right-side pieces measure marginleft from the right edge, and bottom
                        // pieces measure margintop from the bottom edge.
                        rect = new RectF(width - w - ml, mt, width - ml, mt + h);
                        break;
                    case Frambean.bottom_right:
                        rect = new RectF(width - w - ml, height - h - mt, width - ml, height - mt);
                        break;
                    case Frambean.bottom_left:
                        rect = new RectF(ml, height - h - mt, ml + w, height - mt);
                        break;
                    default:
                        // Centred pieces are shifted by marginleft; a piece with neither flag
                        // covers the whole collage.
                        if (bean.isTopcenter()) {
                            rect = new RectF((width - w) / 2f + ml, mt, (width + w) / 2f + ml, mt + h);
                        } else if (bean.isIsbottomcenter()) {
                            rect = new RectF((width - w) / 2f + ml, height - h - mt, (width + w) / 2f + ml, height - mt);
                        } else {
                            rect = new RectF(0, 0, width, height);
                        }
                        break;
                }
                // Stretched into rect, whatever the bitmap's own aspect ratio.
                canvas.drawBitmap(bitmap, null, rect, paint);
            }
        }
    }
}
