/*
 * Robolectric tests of the sticker layer: ShapeView's sticker canvas, text stickers made in
 * InstaTextView, the collage editor's brush screen and its sticker bar. Views are built by hand,
 * given fixed sizes with layout() and driven by calling onTouchEvent through touch, tap and
 * stroke; results are read back from result bitmaps and sticker scales. collageOfOneRedPhoto
 * writes a red PNG to the cache, puts its URI in the static GalleryActivity.uriList and opens
 * TemplateCollageActivity, so the tests that use it reset that list at their end.
 */
package photo.collagemaker.shape.widget.stickers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.NoStickerServer;
import photo.collagemaker.shape.activity.GalleryActivity;
import photo.collagemaker.shape.activity.Tem_BrushActivity;
import photo.collagemaker.shape.activity.TemplateCollageActivity;
import photo.collagemaker.shape.lib.instatextview.edit.TextFixedView;
import photo.collagemaker.shape.lib.instatextview.text.TextDrawer;
import photo.collagemaker.shape.lib.instatextview.text.sticker.core.SmallTextSticker;
import photo.collagemaker.shape.lib.instatextview.textview.InstaTextView;
import photo.collagemaker.shape.view.CollageOperationView;
import photo.collagemaker.shape.view.MyStickerCanvasView_Framer;
import photo.collagemaker.shape.widget.brush.DissolveBrushView;
import photo.collagemaker.shape.widget.brush.res.BackGroundBrushRes;
import photo.collagemaker.shape.widget.brush.res.BaseBrushRes;
import photo.collagemaker.shape.widget.brush.res.BaseBrushResxu;
import photo.collagemaker.shape.widget.brush.res.OuterGlowBrushRes;
import photo.collagemaker.shape.widget.brush.res.ShapeBrushRes;
import photo.collagemaker.shape.widget.shape.ShapeView;
import photo.collagemaker.shape.widget.stickers.core.StickerRenderable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    @Rule
    public final NoStickerServer noStickerServer = new NoStickerServer();
    /**
     * A bare Activity built fresh for each test, giving the hand-built views a context and the
     * photo a cache directory.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Views made outside a window have no size until measured; EXACTLY specs force w by h, then
     * layout places the view at the origin, so a ShapeView covers 0..480 by 0..960.
     */
    private static void layout(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    /**
     * Calls onTouchEvent directly, skipping dispatchTouchEvent and any touch listeners; down time
     * and event time are the same, and the event is recycled once handled.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.onTouchEvent(e);
        e.recycle();
    }

    /**
     * Idling afterwards runs work the tap posted to the main looper, such as a button's action.
     */
    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call gives a new, empty ShapeView laid out at 480x960.
     */
    private ShapeView shapeView() {
        ShapeView shapeView = new ShapeView(activity, null);
        layout(shapeView, 480, 960);
        return shapeView;
    }

    @Test
    public void stickerIsMovedScaledTurnedMirroredCopiedDeletedAndDrawnIntoResult() {
        ShapeView shapeView = shapeView();
        MyStickerCanvasView_Framer canvas = shapeView.getStickerCanvasView();
        // left half red, right half blue
        Bitmap src = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        new Canvas(src).drawRect(20, 0, 40, 40, paint(Color.BLUE));

        shapeView.addSticker(src, 150, 150, false, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // padded to 50x50, shown at 1.4 about its centre (155, 155)
        Bitmap r = canvas.getResultBitmap();
        // With the 50 px padded picture shown at 1.4 about x 155 it spans 120..190: red 120..155,
        // blue 155..190, so 140 is red, 170 blue and 250 left transparent.
        assertEquals(Color.RED, r.getPixel(140, 155));
        assertEquals(Color.BLUE, r.getPixel(170, 155));
        assertEquals(0, r.getPixel(250, 155));

        // drag by (60, 20)
        touch(canvas, MotionEvent.ACTION_DOWN, 155, 155);
        // Two moves of (30, 10) carry the centre from (155, 155) to (215, 175); red now spans
        // 180..215 and blue 215..250, so 200 is red, 230 blue and 140 empty.
        touch(canvas, MotionEvent.ACTION_MOVE, 185, 165);
        touch(canvas, MotionEvent.ACTION_MOVE, 215, 175);
        touch(canvas, MotionEvent.ACTION_UP, 215, 175);
        shadowOf(Looper.getMainLooper()).idle();
        r = canvas.getResultBitmap();
        assertEquals(0, r.getPixel(140, 155));
        assertEquals(Color.RED, r.getPixel(200, 175));
        assertEquals(Color.BLUE, r.getPixel(230, 175));

        // the bottom right handle: twice as far from the centre and a quarter turn on
        StickerRenderable sprite = canvas.getStickers().get(0);
        // Centre and corners are read after the drag; corners holds x, y pairs, and per the tests'
        // own comments indices 0..7 are top left, top right, bottom right, bottom left.
        PointF c = sprite.getCenter();
        float[] corners = sprite.getCorners();
        // (vx, vy) runs from the centre to the handle; the target (-vy, vx) doubled is the same
        // vector turned a quarter turn and made twice as long, so (35, 35) becomes (-70, 70).
        float vx = corners[4] - c.x;
        float vy = corners[5] - c.y;
        touch(canvas, MotionEvent.ACTION_DOWN, corners[4], corners[5]);
        touch(canvas, MotionEvent.ACTION_MOVE, c.x - vy * 2, c.y + vx * 2);
        touch(canvas, MotionEvent.ACTION_UP, c.x - vy * 2, c.y + vx * 2);
        // Doubling the handle's distance doubles the scale, 1.4 to 2.8.
        assertEquals(2.8f, sprite.getScale(), 0.01f);
        r = canvas.getResultBitmap();
        // the red half is now on top and reaches 56 px from the centre
        assertEquals(Color.RED, r.getPixel((int) c.x, (int) c.y - 50));
        assertEquals(Color.BLUE, r.getPixel((int) c.x, (int) c.y + 50));

        // mirror button, top right corner
        corners = sprite.getCorners();
        // Mirroring flips the sticker in its own frame, so after the quarter turn the red and blue
        // halves swap between top and bottom.
        tap(canvas, corners[2], corners[3]);
        r = canvas.getResultBitmap();
        assertEquals(Color.BLUE, r.getPixel((int) c.x, (int) c.y - 50));
        assertEquals(Color.RED, r.getPixel((int) c.x, (int) c.y + 50));

        // copy button, bottom left corner: ShapeView adds the copy 8 px down and right of (150, 150)
        corners = sprite.getCorners();
        // The copy's red half covers (140, 150); the original, now moved to x 215 and 70 px wide
        // on each side, does not reach x 140.
        tap(canvas, corners[6], corners[7]);
        assertEquals(2, canvas.getStickersCount());
        // the picture as added, padded once: 50 px shown at 1.4
        assertEquals(70f, shownWidth(canvas.getStickers().get(1)), 0.5f);
        r = canvas.getResultBitmap();
        assertEquals(Color.RED, r.getPixel(140, 150));

        // delete button of the copy, top left corner
        corners = canvas.getStickers().get(1).getCorners();
        // Deleting the copy must leave the original untouched, still mirrored with blue on top.
        tap(canvas, corners[0], corners[1]);
        assertEquals(1, canvas.getStickersCount());
        r = canvas.getResultBitmap();
        assertEquals(0, r.getPixel(140, 150));
        assertEquals(Color.BLUE, r.getPixel((int) c.x, (int) c.y - 50));
    }

    @Test
    public void copyOfABrushStickerKeptAtHalfSizeShowsAtTheSizeOfTheOriginal() {
        ShapeView shapeView = shapeView();
        MyStickerCanvasView_Framer canvas = shapeView.getStickerCanvasView();
        // over a million pixels: stored at half size and shown doubled
        shapeView.addbrushsticker(Bitmap.createBitmap(1200, 1000, Bitmap.Config.ARGB_8888), 0, 0, -1, -1);
        shapeView.copySticker();
        assertEquals(2, canvas.getStickersCount());
        // The copy must keep the doubled scale, so its shown width is 1200 as well and not 600.
        assertEquals(1200f, shownWidth(canvas.getStickers().get(1)), 0.5f);
    }

    @Test
    public void textIsAddedAsStickerAndItsBitmapFollowsEditedTextAndColour() {
        ShapeView shapeView = shapeView();
        MyStickerCanvasView_Framer canvas = shapeView.getStickerCanvasView();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        InstaTextView instaTextView = new InstaTextView(activity);
        root.addView(instaTextView);
        // Opens text editing before the canvas is attached, so the finished text goes to this
        // canvas.
        instaTextView.addText();
        instaTextView.getShowTextView().setStickerCanvasView(canvas);
        // Hidden first, so the check below proves that finishing the text shows the canvas again.
        canvas.setVisibility(View.INVISIBLE);
        layout(root, 480, 800);

        TextFixedView editText = (TextFixedView) instaTextView.findViewById(R.id.editText1);
        // Types through the input connection as a keyboard would, so the edit view's own text
        // handling runs.
        editText.onCreateInputConnection(new EditorInfo()).commitText("Hi", 1);
        instaTextView.findViewById(R.id.bottom_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, canvas.getVisibility());
        assertEquals(1, canvas.getStickersCount());
        SmallTextSticker sticker = (SmallTextSticker) canvas.getStickers().get(0).getSticker();
        TextDrawer textDrawer = sticker.getTextDrawer();
        assertEquals("Hi", textDrawer.getText());
        // Kept to show below that the longer text widens the sticker.
        int width = sticker.getWidth();
        // New text is drawn white; has() allows 40 per channel and needs full opacity.
        assertTrue(has(sticker.getBitmap(), Color.WHITE));
        assertFalse(has(sticker.getBitmap(), Color.BLUE));

        // tap the sticker, reopen its text, type more and pick another colour
        PointF c = canvas.getStickers().get(0).getCenter();
        // The tap at the centre selects this sticker before its text is reopened.
        tap(canvas, c.x, c.y);
        instaTextView.editText(textDrawer);
        editText.onCreateInputConnection(new EditorInfo()).commitText(" there", 1);
        editText.setTextColor(Color.BLUE);
        instaTextView.findViewById(R.id.bottom_finish).performClick();
        shapeView.updateWatermarkSticker();

        assertEquals(1, canvas.getStickersCount());
        assertEquals("Hi there", textDrawer.getText());
        // The same sticker object is edited in place, so its width, bitmap and colour are read
        // again without fetching it anew.
        assertTrue(sticker.getWidth() > width);
        assertTrue(has(sticker.getBitmap(), Color.BLUE));
        assertFalse(has(sticker.getBitmap(), Color.WHITE));
        // the layer keeps the text centred where it was
        assertEquals(c.x, canvas.getStickers().get(0).getCenter().x, 1f);
        assertTrue(has(canvas.getResultBitmap(), Color.BLUE));
    }

    @Test
    public void everyBrushPaintsAlongItsStrokeInTheBrushScreenAndTheEraserClearsWithUndoRedo() throws Exception {
        // the collage editor opens the brush screen on its own picture
        TemplateCollageActivity collage = collageOfOneRedPhoto();
        final CollageOperationView stage = collage.findViewById(R.id.collage_operation);
        // The bottom bar is driven by the button's label string, not by a view click.
        collage.dobottomclick(collage.getString(R.string.bottom_9brush));
        // The brush screen is started for a result; its Intent is reused both to launch it and to
        // deliver the result back.
        ShadowActivity.IntentForResult toBrush = shadowOf(collage).getNextStartedActivityForResult();
        Tem_BrushActivity screen = Robolectric.buildActivity(Tem_BrushActivity.class, toBrush.intent).setup().get();
        // Lets 600 ms of posted and delayed work run so the brush view and its list are ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        DissolveBrushView view = screen.findViewById(R.id.dissolve_brush);
        RecyclerView items = screen.findViewById(R.id.myrec2);

        // tab, item: colour, image (background), dashed colour, glow, stamp (shape)
        int[][] picks = {{R.id.brush, 0}, {R.id.brush, 2}, {R.id.brush2, 2}, {R.id.brush3, 2}, {R.id.brush4, 0}};
        // Each class here is the brush resource expected after the pick at the same index of
        // picks.
        Class<?>[] families = {BaseBrushRes.class, BackGroundBrushRes.class, BaseBrushResxu.class, OuterGlowBrushRes.class, ShapeBrushRes.class};
        for (int i = 0; i < picks.length; i++) {
            // Each brush paints its own row, y = 30, 75, 120, 165, 210, so earlier strokes never
            // cover a later row's check.
            int y = 30 + 45 * i;
            screen.findViewById(picks[i][0]).performClick();
            // A very wide layout lays out every item as a child, so getChildAt(n) finds the nth
            // item.
            layout(items, 2000, 100);
            items.getChildAt(picks[i][1]).performClick();
            assertEquals(families[i], view.getSelectRes().getClass());
            stroke(view, 20, y, view.getWidth() - 20, y);
            Bitmap b = view.getBrushbit();
            assertTrue(families[i].getSimpleName(), paintedOnRow(b, y));
            // The pixel 40 px below the stroke must stay transparent, keeping the stroke within
            // its row.
            assertEquals(0, b.getPixel(view.getWidth() / 2, y + 40));
        }
        // The colour brush's pixel on row 30 at mid-width, compared exactly after undo below.
        int before = view.getBrushbit().getPixel(view.getWidth() / 2, 30);
        assertNotEquals(0, before);

        // eraser down the middle; undo (btn_go) brings the paint back, redo (btn_back) clears it again
        screen.findViewById(R.id.eraser).performClick();
        stroke(view, view.getWidth() / 2f, 0, view.getWidth() / 2f, view.getHeight());
        assertEquals(0, view.getBrushbit().getPixel(view.getWidth() / 2, 30));
        // Only the eraser's path is cleared: x 30 on the same row keeps its paint.
        assertNotEquals(0, view.getBrushbit().getPixel(30, 30));
        screen.findViewById(R.id.btn_go).performClick();
        assertEquals(before, view.getBrushbit().getPixel(view.getWidth() / 2, 30));
        screen.findViewById(R.id.btn_back).performClick();
        assertEquals(0, view.getBrushbit().getPixel(view.getWidth() / 2, 30));

        // done: the strokes come back to the editor as a sticker
        screen.findViewById(R.id.btn_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Hands the brush screen's result back to the editor as the framework would, which adds
        // the strokes as one sticker.
        shadowOf(collage).receiveResult(toBrush.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(1, stage.getSurfaceView().getStickersCount());
        // and a copy of it shows at its size
        stage.copySticker();
        // As with the halved brush sticker above, the copy must show at the same width as the
        // original.
        assertEquals(shownWidth(stage.getSurfaceView().getStickers().get(0)), shownWidth(stage.getSurfaceView().getStickers().get(1)), 0.5f);
        // uriList is static, so it is reset to keep this photo out of later tests.
        GalleryActivity.uriList = new ArrayList<>();
    }

    @Test
    public void stickerTappedInTheEditorsStickerBarIsAddedToThePicture() throws Exception {
        TemplateCollageActivity collage = collageOfOneRedPhoto();
        CollageOperationView stage = collage.findViewById(R.id.collage_operation);
        collage.dobottomclick(collage.getString(R.string.bottom_5sticker));
        shadowOf(Looper.getMainLooper()).idle();
        View bar = collage.findViewById(R.id.sticker_menu);
        // The bar is measured by hand so its tabs and first page get real sizes.
        layout(bar, 1080, 800);
        // the first group's tab shows its icon inside the tab
        View custom = ((TabLayout) bar.findViewById(R.id.stickerGroup)).getTabAt(0).getCustomView();
        View icon = custom.findViewById(R.id.stickergroup_icon);
        ViewGroup tab = (ViewGroup) custom.getParent();
        // The icon's bounds are converted into the tab's coordinates; they must be non-empty and
        // lie wholly inside the tab.
        Rect iconInTab = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        tab.offsetDescendantRectToMyCoords(icon, iconInTab);
        assertFalse(iconInTab.isEmpty());
        assertTrue(new Rect(0, 0, tab.getWidth(), tab.getHeight()).contains(iconInTab));
        RecyclerView stickers = bar.findViewById(R.id.recycleView); // the first group's page
        // Laid out so the first sticker item exists as child 0.
        layout(stickers, 1080, 400);
        // Snapshot before the click; sameAs then shows the picture changed once the sticker is
        // added.
        Bitmap before = stage.getResultBitmap(600);
        stickers.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stage.getSurfaceView().getStickersCount());
        assertFalse(before.sameAs(stage.getResultBitmap(600)));
        // Resets the static list set by collageOfOneRedPhoto.
        GalleryActivity.uriList = new ArrayList<>();
    }

    /** The collage editor as the gallery opens it, on one red photo, loaded. */
    private TemplateCollageActivity collageOfOneRedPhoto() throws Exception {
        // A 120 px red PNG in the cache is the only photo the editor receives.
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "brush_photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The editor gets the photo both through the static GalleryActivity.uriList and through
        // the "uris" string extra.
        GalleryActivity.uriList = new ArrayList<>(Collections.singletonList(Uri.fromFile(file)));
        Intent toCollage = new Intent(activity, TemplateCollageActivity.class);
        toCollage.putStringArrayListExtra("uris", new ArrayList<>(Collections.singletonList(Uri.fromFile(file).toString())));
        TemplateCollageActivity collage = Robolectric.buildActivity(TemplateCollageActivity.class, toCollage).setup().get();
        final CollageOperationView stage = collage.findViewById(R.id.collage_operation);
        // Loops the main looper for up to 10 seconds until the puzzle and its first image bitmap
        // exist; unlike Screens.until it does not fail on timeout and returns the editor anyway.
        long end = System.currentTimeMillis() + 10000;
        while ((stage.getPuzzle() == null || stage.getPuzzle().getImageLayouts().get(0).getmBitmap() == null)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return collage;
    }

    /**
     * A drag of a down, 12 evenly spaced moves and an up, then idle; from x 20 to 460 each move
     * advances about 36.7 px.
     */
    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int s = 1; s <= 12; s++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * s / 12, y0 + (y1 - y0) * s / 12);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float shownWidth(StickerRenderable sprite) {
        // The size on screen, the sticker's own width times its layer scale.
        return sprite.getSticker().getWidth() * sprite.getScale();
    }

    /**
     * Counts pixels with any alpha on row y between x 20 and width - 20, the stroke's inset; more
     * than 60 counts as painted.
     */
    private static boolean paintedOnRow(Bitmap b, int y) {
        int painted = 0;
        for (int x = 20; x < b.getWidth() - 20; x++) {
            if (Color.alpha(b.getPixel(x, y)) > 0) {
                painted++;
            }
        }
        return painted > 60;
    }

    private static boolean has(Bitmap b, int color) {
        // Returns at the first fully opaque pixel within 40 of the colour on every channel; when
        // none matches, the whole bitmap is scanned.
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                if (Color.alpha(p) == 255 && Math.abs(Color.red(p) - Color.red(color)) < 40
                        && Math.abs(Color.green(p) - Color.green(color)) < 40 && Math.abs(Color.blue(p) - Color.blue(color)) < 40) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Paint paint(int color) {
        Paint p = new Paint();
        p.setColor(color);
        return p;
    }
}
