/*
 * Exercises the collage editing view under Robolectric by building a template puzzle from the
 * bundled template resources and feeding the view generated solid-colour PNG photos. Each test
 * waits for the loading listener to report the end of loading. It then drives the view through its
 * public setters or synthetic touch events. Finally it checks pixels of the rendered result bitmap
 * or the rectangles of the layouts. setUp initialises the collage config before the view exists
 * and lays the view out at 600 by 600. The loaded flag is shared between the listener set in setUp
 * and waitLoaded, which pumps the main looper until the flag turns true.
 */
package photo.collagemaker.shape.collage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.collage.core.LinePathImageLayout;
import photo.collagemaker.shape.collage.core.ShapePathImageLayout;
import photo.collagemaker.shape.collage.create.DefaultLayoutBuilder;
import photo.collagemaker.shape.collage.create.LayoutFactory;
import photo.collagemaker.shape.collage.create.LayoutPuzzle;
import photo.collagemaker.shape.collage.resource.LayoutPuzzleManage;
import photo.collagemaker.shape.lib.resource.WBColorRes;
import photo.collagemaker.shape.view.CollageOperationView;
import photo.collagemaker.shape.view.DiySticker;
import photo.collagemaker.shape.widget.adapters.FramerColoraAdapter;
import photo.collagemaker.shape.widget.stickers.core.StickerRenderable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {
    /**
     * Side of the view, of the maximum show size and of every result bitmap requested, so a pixel
     * read at (x, y) in a result lines up with the same point in the laid-out view.
     */
    private static final int SIZE = 600;
    /**
     * Pure-ish green, far from each PHOTO colour on at least one channel (red differs from it by
     * 255 in red, for instance), so near never mistakes a gap for a photo.
     */
    private static final int BG = Color.rgb(0, 200, 0);
    /**
     * PHOTO[i] fills photo i made by photos, so photos can make at most three files before
     * indexing past the end.
     */
    private static final int[] PHOTO = {Color.RED, Color.BLUE, Color.YELLOW};

    private Activity activity;
    private CollageOperationView view;
    /**
     * Set false by startLoading and true by endLoading; the freestyle test clears it by hand
     * before a second load so waitLoaded cannot return on the stale true.
     */
    private boolean loaded;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the view added below
        // lives in a resumed activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollageConfig.InitMaxShowSize(SIZE, SIZE);
        CollageConfig.CreateSingleton(activity.getApplication());
        view = new CollageOperationView(activity);
        FrameLayout root = new FrameLayout(activity);
        // Fixed 600 by 600 params keep the view the same size as the result bitmaps requested in
        // the tests.
        root.addView(view, new FrameLayout.LayoutParams(SIZE, SIZE));
        activity.setContentView(root);
        view.setCollageLoadingListener(new CollageOperationView.CollageLoadingListener() {
            @Override
            public void startLoading() {
                loaded = false;
            }

            @Override
            public void endLoading() {
                loaded = true;
            }
        });
    }

    /**
     * Builds the template, installs it in the view and lays the view out at once, so the layouts
     * have their view-space rectangles before any touch or render.
     */
    private LayoutPuzzle puzzle(int photos, int template) {
        LayoutPuzzle puzzle = build(photos, template);
        view.setPuzzle(puzzle);
        layout();
        return puzzle;
    }

    /**
     * Takes the template-th resource for this photo count from the manager singleton and lets
     * LayoutFactory drive the builder with its JSON; the puzzle returned is not attached to any
     * view.
     */
    private LayoutPuzzle build(int photos, int template) {
        DefaultLayoutBuilder builder = new DefaultLayoutBuilder(activity.getApplication());
        new LayoutFactory().buildLayouts(LayoutPuzzleManage.getSingletManager(activity)
                .getPuzzleRess(photos).get(template).getJsonObject(), builder);
        return builder.getResult();
    }

    /**
     * EXACTLY specs force 600 by 600 whatever the parent wants; it runs again after every load
     * because waitLoaded calls it.
     */
    private void layout() {
        view.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, SIZE, SIZE);
    }

    /**
     * Paints the colours as equal vertical stripes over a 200 by 200 bitmap and stores it as a PNG
     * in the cache directory; reusing a name overwrites the earlier file.
     */
    private Uri photo(String name, int... colours) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < colours.length; i++) {
            paint.setColor(colours[i]);
            // Stripe i spans 200 * i / n to 200 * (i + 1) / n in floats, so three colours give
            // edges at 0, 66.7, 133.3 and 200 with no gap between stripes.
            canvas.drawRect(200f * i / colours.length, 0, 200f * (i + 1) / colours.length, 200, paint);
        }
        File file = new File(activity.getCacheDir(), name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /**
     * Photo i is one solid colour PHOTO[i] in a file named p0, p1 and so on.
     */
    private ArrayList<Uri> photos(int count) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            uris.add(photo("p" + i, PHOTO[i]));
        }
        return uris;
    }

    /**
     * Polls for up to 10 seconds, idling the main looper so posted callbacks run and sleeping 5 ms
     * so background work can advance; fails the test if endLoading never came, then lays the view
     * out again.
     */
    private void waitLoaded() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!loaded && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("photos loaded", loaded);
        layout();
    }

    /**
     * A single-pointer event goes through dispatchTouchEvent so the view's own touch handling
     * runs; down time and event time are both now, and the event is recycled after dispatch.
     */
    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Tolerance below 40 on each of red, green and blue, alpha ignored: 0xFF0000 against 0xE61010
     * differs by 25, 16 and 16 and counts as near.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    private static void assertColour(String what, int expected, int actual) {
        assertTrue(what + ": expected " + Integer.toHexString(expected) + " got " + Integer.toHexString(actual), near(expected, actual));
    }

    /**
     * Wraps a bare colour value in the resource type that setBackGroundRes takes.
     */
    private static WBColorRes colour(int value) {
        WBColorRes res = new WBColorRes();
        res.setColorValue(value);
        return res;
    }

    @Test
    public void paddingAndRoundChangeTheBorderPixels() throws Exception {
        // The first cell of the two-photo template 0 ends at x = 300, as the drag test checks, so
        // SIZE / 2 - 4 lies just left of the divider inside it.
        puzzle(2, 0);
        view.setBackGroundRes(colour(BG));
        view.setImages(photos(2));
        waitLoaded();
        // With collage padding on, setAllpadding sets the padding between and around the cells,
        // which getPaddingLayout reads back; after nonuseCollagePadding the same call pads the
        // outside and leaves getPaddingLayout at 0.
        view.useCollagePadding();
        view.setAllpadding(0);
        Bitmap flat = view.getResultBitmap(SIZE);
        assertColour("corner without padding", PHOTO[0], flat.getPixel(1, 1));
        assertColour("left of the divider", PHOTO[0], flat.getPixel(SIZE / 2 - 4, SIZE / 2));

        // A padding of 10 puts x = 296 beside the divider and x = 2 beside the edge inside the
        // gap, where the green background shows.
        view.setAllpadding(10);
        assertEquals(10f, view.getPaddingLayout(), 0);
        Bitmap inner = view.getResultBitmap(SIZE);
        assertColour("inner padding at the divider", BG, inner.getPixel(SIZE / 2 - 4, SIZE / 2));
        assertColour("inner padding at the edge", BG, inner.getPixel(2, SIZE / 2));

        view.setAllpadding(0);
        // Padding goes back to 0 first so only the rounding moves pixels: (3, 3) falls outside the
        // rounded corner while (150, 300) stays on the photo.
        view.setLayoutRound(0.5f);
        Bitmap round = view.getResultBitmap(SIZE);
        assertColour("rounded corner", BG, round.getPixel(3, 3));
        assertColour("middle of the rounded cell", PHOTO[0], round.getPixel(SIZE / 4, SIZE / 2));

        // Rounding is cleared before the outer padding so x = 10 lies in the 40-wide border and x
        // = 40 is on the photo at its inner edge.
        view.setLayoutRound(0);
        view.nonuseCollagePadding();
        view.setAllpadding(40);
        Bitmap outer = view.getResultBitmap(SIZE);
        assertColour("outer padding", BG, outer.getPixel(10, SIZE / 2));
        assertColour("inside the outer padding", PHOTO[0], outer.getPixel(40, SIZE / 2));
        assertEquals("outer padding leaves the inner value", 0f, view.getPaddingLayout(), 0);
    }

    @Test
    public void templateJsonBuildsTheExpectedCells() {
        // Not installed in the view, yet the cell rectangles already come out in the 0 to 600
        // range.
        LayoutPuzzle puzzle = build(3, 4);
        List<ImageLayout> cells = puzzle.getImageLayouts();
        assertEquals(3, cells.size());
        RectF r = new RectF();
        cells.get(0).getLocationRect(r);
        assertEquals(new RectF(0, 0, 400, 600), r);
        cells.get(1).getLocationRect(r);
        assertEquals(new RectF(400, 0, 600, 300), r);
        cells.get(2).getLocationRect(r);
        assertEquals(new RectF(400, 300, 600, 600), r);
        // The vertical control at x = 400 has cell 0 on its left, and on its right cell 1 and the
        // horizontal control at y = 300 that splits cell 1 from cell 2.
        assertEquals(1, puzzle.getVerControls().size());
        assertEquals(1, puzzle.getHorControls().size());
        assertTrue(puzzle.getVerControls().get(0).getLeftLayouts().contains(cells.get(0)));
        assertTrue(puzzle.getVerControls().get(0).getRightLayouts().contains(cells.get(1)));
        assertTrue(puzzle.getVerControls().get(0).getRightLayouts().contains(puzzle.getHorControls().get(0)));
        assertTrue(puzzle.getHorControls().get(0).getTopLayouts().contains(cells.get(1)));
        assertTrue(puzzle.getHorControls().get(0).getBottomLayouts().contains(cells.get(2)));
        assertEquals(333f, puzzle.getMinRelativelySize(), 0.5f);

        // The one-photo template 3 gives a path-masked cell whose shape contains the centre (300,
        // 300) but not the corner point (20, 20).
        ImageLayout heart = build(1, 3).getImageLayouts().get(0);
        assertTrue(heart instanceof ShapePathImageLayout);
        assertTrue(heart.getLayoutDraw() instanceof PathMaskDrawExecutor);
        assertTrue(heart.contains(300, 300));
        assertTrue(!heart.contains(20, 20));

        // The two-photo template 8 has a first cell with four vertices and two tilt controls.
        LayoutPuzzle slanted = build(2, 8);
        assertTrue(slanted.getImageLayouts().get(0) instanceof LinePathImageLayout);
        assertEquals(4, ((LinePathImageLayout) slanted.getImageLayouts().get(0)).getVertexPointList().size());
        assertEquals(2, slanted.getTiltControls().size());

        // the default template index of every photo count must exist
        int[] minimum = {0, 17, 9, 10, 10, 1, 6, 1, 6, 2, 1, 7, 1, 1, 1, 1, 1, 8, 2, 5, 1};
        // n runs from 1 to 20, so minimum[0] is never read.
        for (int n = 1; n <= 20; n++) {
            assertTrue("templates for " + n, LayoutPuzzleManage.getSingletManager(activity).getPuzzleRess(n).size() >= minimum[n]);
        }
        // CollageCheck.isBan is true for (1, 4) and false for (2, 1).
        assertTrue(CollageCheck.isBan(1, 4));
        assertTrue(!CollageCheck.isBan(2, 1));
    }

    @Test
    public void dividerDragResizesTheCellsOnBothSidesAndTapSelects() throws Exception {
        LayoutPuzzle puzzle = puzzle(2, 0);
        view.setImages(photos(2));
        waitLoaded();
        ImageLayout left = puzzle.getImageLayouts().get(0);
        ImageLayout right = puzzle.getImageLayouts().get(1);
        RectF before = new RectF();
        left.getLocationRect(before);
        assertEquals(300, before.right, 0.5f);

        // A press on the divider at x = 300 followed by two moves of 30 carries it to 360: the
        // left cell's right and the right cell's left both become 360 while the right edge stays
        // at 600.
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_MOVE, 330, 300);
        touch(MotionEvent.ACTION_MOVE, 360, 300);
        touch(MotionEvent.ACTION_UP, 360, 300);
        RectF l = new RectF();
        RectF r = new RectF();
        left.getLocationRect(l);
        right.getLocationRect(r);
        assertEquals(360, l.right, 1f);
        assertEquals(360, r.left, 1f);
        assertEquals(600, r.right, 0.5f);

        // a drag past the other side stops at the smallest cell size
        touch(MotionEvent.ACTION_DOWN, 360, 300);
        // Dragging to 600 would give the right cell no width; the check only needs it to keep more
        // than 20, so the drag is held at a minimum.
        touch(MotionEvent.ACTION_MOVE, 600, 300);
        touch(MotionEvent.ACTION_UP, 600, 300);
        right.getLocationRect(r);
        assertTrue(r.width() > 20);

        // A one-element array lets the anonymous listener write a value the test reads.
        final boolean[] selected = {false};
        view.setSelectedEditListener(new CollageView.SelectedEditListener() {
            @Override
            public void onSelectEdit(boolean select) {
                selected[0] = select;
            }
        });
        // A tap inside the left cell selects it; the same tap again deselects it, so the listener
        // gets false and getSelectedLayout turns null.
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_UP, 100, 300);
        assertTrue(selected[0]);
        assertEquals(left, view.getSelectedLayout().getSelectedImageLayout());
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_UP, 100, 300);
        assertTrue(!selected[0]);
        assertNull(view.getSelectedLayout());
    }

    @Test
    public void aSelectedCellIsReplacedFlippedMirroredRotatedZoomedAndMoved() throws Exception {
        LayoutPuzzle puzzle = puzzle(1, 0);
        ArrayList<Uri> uris = new ArrayList<>();
        // The red half is on the left, so (100, 300) reads red before any transform.
        uris.add(photo("halves", Color.RED, Color.BLUE));
        view.setImages(uris);
        waitLoaded();
        ImageLayout cell = puzzle.getImageLayouts().get(0);
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_UP, 300, 300);
        assertEquals(cell, view.getSelectedLayout().getSelectedImageLayout());

        assertColour("left half", Color.RED, view.getResultBitmap(SIZE).getPixel(100, 300));
        // Each step changes what is read at one point: the mirror puts blue at (100, 300),
        // rotating brings that blue half to the top at (300, 100), and the vertical flip brings
        // red back there.
        view.flipHorizontal();
        assertColour("mirrored", Color.BLUE, view.getResultBitmap(SIZE).getPixel(100, 300));
        view.rotationSelectLayout();
        assertColour("turned: the top", Color.BLUE, view.getResultBitmap(SIZE).getPixel(300, 100));
        view.flipVertical();
        assertColour("flipped: the top", Color.RED, view.getResultBitmap(SIZE).getPixel(300, 100));

        // Zooming in raises the scale, and moving left lowers value 2 of the matrix, its x
        // translation; two zoom-outs then bring the scale back to 1 within 0.01.
        float scale = cell.getScale();
        view.imageZoomIn();
        assertTrue(cell.getScale() > scale);
        float[] before = new float[9];
        cell.getDisplayMatrix().getValues(before);
        view.setImageMove(CollageView.ImageMoveGravity.LEFT);
        float[] after = new float[9];
        cell.getDisplayMatrix().getValues(after);
        assertTrue(after[2] < before[2]);
        view.imageZoomOut();
        view.imageZoomOut();
        assertEquals(1f, cell.getScale(), 0.01f);

        // Replacing the selected cell's image with a green 50 by 50 bitmap also stores the given
        // uri as the cell's original uri, and the centre renders green.
        Uri green = photo("green", Color.GREEN);
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        view.setSelectedLayoutImage(bitmap, green);
        assertEquals(green, cell.getOriImageUri());
        assertColour("replaced", Color.GREEN, view.getResultBitmap(SIZE).getPixel(300, 300));
    }

    @Test
    public void backgroundColourPhotoAndBlurAndShadowShowAroundTheCells() throws Exception {
        // In the one-photo template 13 the point (10, 10) is outside the cell, so each background
        // change shows there.
        puzzle(1, 13);
        view.setImages(photos(1));
        waitLoaded();
        view.setBackGroundRes(colour(Color.MAGENTA));
        assertColour("colour", Color.MAGENTA, view.getResultBitmap(SIZE).getPixel(10, 10));

        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.CYAN);
        view.setBackground(photo);
        assertColour("photo", Color.CYAN, view.getResultBitmap(SIZE).getPixel(10, 10));

        // The blurred background takes the cell's own photo, so getBguri equals the cell's uri,
        // and blurring a solid red image leaves (10, 10) near red.
        view.ChangeBlurBackground(12, false);
        assertEquals(view.getPuzzle().getImageLayouts().get(0).getOriImageUri(), view.getBguri());
        assertColour("blurred photo", PHOTO[0], view.getResultBitmap(SIZE).getPixel(10, 10));

        // With a white background, the pixel at (300, 485) must change once the shadow is on;
        // layout runs again after setShadow, before the second render.
        view.setbgcolor(Color.WHITE);
        int plain = view.getResultBitmap(SIZE).getPixel(300, 485);
        view.setShadow(true);
        layout();
        assertTrue(view.isShadow());
        int shaded = view.getResultBitmap(SIZE).getPixel(300, 485);
        assertNotEquals("shadow under the cell", plain, shaded);
    }

    @Test
    public void freestylePhotosTakeTheFrameColourAndAnAddedPhoto() throws Exception {
        // No puzzle is set here: with the freestyle mode on and the collage hidden, the photos
        // given to setdiyimgs become DiySticker sprites on the surface view.
        view.setIsdiyeditor(true);
        view.hidecollage();
        view.setbgcolor(Color.WHITE);
        ArrayList<Uri> uris = photos(2);
        view.setdiyimgs(uris);
        waitLoaded();
        List<StickerRenderable> diy = view.getSurfaceView().getDiyStickers();
        assertEquals(2, diy.size());
        view.changframercolor(2); // the strip's place 2: its second colour
        // Index 1 of the colour strip is black, and every sprite's outline takes it.
        assertEquals(Color.BLACK, FramerColoraAdapter.FramerColor[1]);
        for (StickerRenderable sprite : diy) {
            assertEquals(Color.BLACK, ((DiySticker) sprite.getSticker()).getOutlinecolor());
        }
        // Each sprite's centre pixel shows one of the two photo colours; which sprite holds which
        // photo is not checked.
        Bitmap result = view.getResultBitmap(SIZE);
        for (StickerRenderable sprite : diy) {
            int c = result.getPixel((int) sprite.getCenter().x, (int) sprite.getCenter().y);
            assertTrue(near(PHOTO[0], c) || near(PHOTO[1], c));
        }

        // The third photo goes into the same list and loaded is cleared by hand, then setUriList
        // loads three; the new sprite also gets the black outline picked earlier.
        uris.add(photo("p2", PHOTO[2]));
        loaded = false;
        view.setUriList(uris);
        waitLoaded();
        assertEquals(3, view.getSurfaceView().getDiyStickers().size());
        assertEquals(Color.BLACK, ((DiySticker) view.getSurfaceView().getDiyStickers().get(2).getSticker()).getOutlinecolor());
    }

    @Test
    public void aFrameIsDrawnOverTheCollageUntilReset() throws Exception {
        puzzle(1, 0);
        view.setImages(photos(1));
        waitLoaded();
        int plain = view.getResultBitmap(SIZE).getPixel(5, 5);
        // setbiankuang(1, 0) stores 1 in biankuangpos and changes the corner pixel at (5, 5);
        // resetframer must restore that exact pixel value, not just a near one.
        view.setbiankuang(1, 0);
        assertEquals(1, view.biankuangpos);
        int framed = view.getResultBitmap(SIZE).getPixel(5, 5);
        assertNotEquals(plain, framed);
        view.resetframer();
        assertEquals(plain, view.getResultBitmap(SIZE).getPixel(5, 5));
    }
}
