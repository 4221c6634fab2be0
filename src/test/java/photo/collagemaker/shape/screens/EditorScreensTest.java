/*
 * Runs the editors from a gallery pick to their finished picture, against one 400 x 300 photo that
 * is red on the left and blue on the right. The editors are the single-photo editor
 * (EditActivity), the shape editor (ShapeActivity) and, through the sticker store, the collage
 * editor. pickOne taps the first gallery item and returns the intent it starts, and each test
 * builds its editor from that intent. Pixels are checked in the picture saved through ShareScreens
 * or in SwapBitmap.swapIn, which share fills. Filters run as asynchronous jobs; filtered() waits
 * for them, and strengthBarComesBack checks that a filter's strength bar opens, closes on back and
 * opens again. Other tests cover cropping, the exit dialog with its interstitial, and where an
 * applied sticker group sends the user.
 */
package photo.collagemaker.shape.screens;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photo.collagemaker.shape.NoStickerServer;
import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.activity.CropActivity;
import photo.collagemaker.shape.activity.GalleryActivity;
import photo.collagemaker.shape.activity.HomeActivity;
import photo.collagemaker.shape.activity.TemplateCollageActivity;
import photo.collagemaker.shape.gpufilters.instafilter.GPUFilter;
import photo.collagemaker.shape.imagezoom.graphics.FastBitmapDrawable;
import photo.collagemaker.shape.widget.crop.CropImageView;
import photo.collagemaker.shape.widget.stickers.activity.StickerStoreDetailActivity;
import photo.collagemaker.shape.widget.stickers.res.StarStickerGroupRes;
import photo.collagemaker.shape.activity.ShapeActivity;
import photo.collagemaker.shape.activity.ShareActivity;
import photo.collagemaker.shape.lib.swap.SwapBitmap;
import photo.collagemaker.shape.widget.shape.ShapeView;
import photo.collagemaker.shape.single.EditActivity;
import photo.collagemaker.shape.view.CollageOperationView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The single-photo editor, the shape editor and the collage editor, each from the gallery to its picture. */
@RunWith(RobolectricTestRunner.class)
public class EditorScreensTest {
    @Rule
    public final NoStickerServer noStickerServer = new NoStickerServer();

    /**
     * The application context builds explicit intents and receives the granted permission.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Uri photo;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.install();
        // The URI is kept because the shape editor's sticker return must carry it back.
        photo = FakeMediaStore.addPhoto(400, 300, Color.RED, Color.BLUE);
        // Sharing in these editors saves a picture, so the storage-write permission is granted
        // before any screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lets pending posts run, e.g. the one that re-enables ButterKnife's debounced clicks. */
    @After
    public void tearDown() {
        Screens.idleFor(100);
    }

    /**
     * In the single-photo and shape modes, one tap on a photo starts the editor straight away,
     * with no "next" button; the returned intent is that start.
     */
    private Intent pickOne(int homeButton) {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, GalleryScreensTest.fromHome(homeButton)).setup().get();
        GalleryScreensTest.tap(gallery, 0);
        return shadowOf(gallery).getNextStartedActivity();
    }

    @Test
    public void singlePhotoEditSharesThePhoto() throws Exception {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, pickOne(R.id.editiv)).setup().get();
        CollageOperationView stage = edit.findViewById(R.id.mirror_operation);
        // The stage's bitmap list is null until the photo loads; exactly one entry means the
        // picked photo is in place.
        Screens.until("photo shown", () -> stage.getBitmaps() != null && stage.getBitmaps().size() == 1);
        // The extra idle lets the stage lay out the photo before share renders it.
        Screens.idleFor(500);
        edit.findViewById(R.id.share).performClick();
        Intent toShare = shadowOf(edit).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
        // the one photo fills the square picture
        Bitmap saved = ShareScreens.saveAndView(toShare);
        assertEquals(saved.getWidth(), saved.getHeight());
        // A quarter and three quarters across at mid-height land in the red and blue halves of the
        // photo.
        Screens.assertColor(Color.RED, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2));
        Screens.assertColor(Color.BLUE, saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2));
    }

    @Test
    public void shapeModeSharesThePhotoInsideTheShape() throws Exception {
        ShapeActivity shape = Robolectric.buildActivity(ShapeActivity.class, pickOne(R.id.mirroriv)).setup().get();
        Screens.idleFor(500);
        Screens.until("photo shown", () -> {
            Screens.idleFor(50);
            // Polls until the shape view's rendered picture has a non-zero pixel at (2,5), meaning
            // something other than fully transparent black has been drawn there.
            return ((ShapeView) shape.findViewById(R.id.shape_operation)).createPicImage(10).getPixel(2, 5) != 0;
        });
        shape.findViewById(R.id.square_share).performClick();
        Intent toShare = shadowOf(shape).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
        // the photo shows through the shape's window; the corners are the white frame
        Bitmap out = SwapBitmap.swapIn;
        assertEquals(Color.WHITE, out.getPixel(2, 2));
        assertEquals(Color.RED, out.getPixel(out.getWidth() / 4, out.getHeight() / 2));
        assertEquals(Color.BLUE, out.getPixel(out.getWidth() * 3 / 4, out.getHeight() / 2));
        // The share screen built from this intent must still offer its buttons.
        ShareScreens.shareButtons(toShare);
    }

    @Test
    public void shapeModeKeepsThePhotoThroughTwoFilterChanges() throws Exception {
        ShapeActivity shape = Robolectric.buildActivity(ShapeActivity.class, pickOne(R.id.mirroriv)).setup().get();
        ShapeView view = shape.findViewById(R.id.shape_operation);
        ImageView pic = shape.findViewById(R.id.img_pic);
        Screens.until("photo shown", () -> {
            Screens.idleFor(50);
            return view.createPicImage(10).getPixel(2, 5) != 0;
        });
        ((RecyclerView) shape.findViewById(R.id.bottom_key)).getChildAt(2).performClick();   // "filter"
        // The first child of menu_parent is the bar the filter item just opened, and its recycler
        // lists the filters.
        RecyclerView filters = ((ViewGroup) shape.findViewById(R.id.menu_parent)).getChildAt(0).findViewById(R.id.recycler_view);
        // The list fills asynchronously; more than two children means indices 1 and 2 exist.
        Screens.until("filter bar", () -> filters.getChildCount() > 2);
        // Two different filters are applied in turn, and each is awaited before the next, so the
        // second works on the result of the first.
        filters.getChildAt(1).performClick();
        filtered();
        filters.getChildAt(2).performClick();
        filtered();
        // The shown bitmap must survive both filter swaps without being recycled.
        assertFalse("the picture is recycled", ((FastBitmapDrawable) pic.getDrawable()).getBitmap().isRecycled());
        // the photo is still there to draw, as the brush does
        Bitmap drawn = view.createPicImage(400);
        Screens.assertColor(Color.RED, drawn.getPixel(100, 200));
        Screens.assertColor(Color.BLUE, drawn.getPixel(300, 200));
    }

    @Test
    public void shapeModeFilterAndStrengthBarsOpenAgain() throws Exception {
        ShapeActivity shape = Robolectric.buildActivity(ShapeActivity.class, pickOne(R.id.mirroriv)).setup().get();
        ShapeView view = shape.findViewById(R.id.shape_operation);
        Screens.until("photo shown", () -> {
            Screens.idleFor(50);
            return view.createPicImage(10).getPixel(2, 5) != 0;
        });
        View filterItem = ((RecyclerView) shape.findViewById(R.id.bottom_key)).getChildAt(2);   // "filter"
        filterItem.performClick();
        // The second click comes while the bar is still attached, before its removal has run; the
        // 400 ms idle then lets the removal finish.
        filterItem.performClick();              // while the open bar is still attached
        Screens.idleFor(400);
        // The third click must open the bar again after the quick close and reopen.
        filterItem.performClick();
        strengthBarComesBack(shape, shape.findViewById(R.id.menu_parent), shape.findViewById(R.id.bottom_parent));
    }

    @Test
    public void editFilterAndStrengthBarsOpenAgainRightAfterBack() throws Exception {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, pickOne(R.id.editiv)).setup().get();
        CollageOperationView stage = edit.findViewById(R.id.mirror_operation);
        Screens.until("photo shown", () -> stage.getBitmaps() != null && stage.getBitmaps().size() == 1);
        Screens.idleFor(600);
        String filter = edit.getString(R.string.bottom_8filter);
        // dobottomclick picks a bottom tool by its label, the same string the bar shows.
        edit.dobottomclick(filter);
        // Back closes the filter bar; the next call comes before the closed bar is taken off.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        edit.dobottomclick(filter);             // before the closed bar is taken off
        Screens.idleFor(400);
        edit.dobottomclick(filter);
        strengthBarComesBack(edit, edit.findViewById(R.id.menu_parent), edit.findViewById(R.id.bottom_parent));
    }

    /** A filter tapped twice shows its strength bar; back closes it, and the third tap shows it again. */
    private static void strengthBarComesBack(Activity screen, ViewGroup menu, ViewGroup strength) throws Exception {
        // The filter bar is the first child of the menu container in both editors.
        RecyclerView filters = menu.getChildAt(0).findViewById(R.id.recycler_view);
        Screens.until("filter bar", () -> filters.getChildCount() > 2);
        filters.getChildAt(1).performClick();
        // The first tap applies filter 1; the test waits for that job before tapping the same item
        // again.
        filtered();
        Screens.idleFor(100);
        // A second tap on the applied filter puts its strength bar into the strength container as
        // its only child.
        filters.getChildAt(1).performClick();
        assertEquals(1, strength.getChildCount());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back removes the strength bar once the idle lets its closing run.
        Screens.idleFor(400);
        assertEquals(0, strength.getChildCount());
        filters.getChildAt(1).performClick();
        assertEquals(1, strength.getChildCount());
        // Reopened, the bar must be visible as well as attached.
        assertEquals(View.VISIBLE, strength.getVisibility());
    }

    /** Waits until the filter jobs asked for so far have handed over their results (they run one at a time, in order). */
    private static void filtered() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // The job's own filter and bitmap are null; only its callback matters, and it sets done so
        // Screens.until can stop polling.
        GPUFilter.asyncFilterForFilter(null, null, bitmap -> done.set(true));
        Screens.until("filtered", done::get);
    }

    @Test
    public void cropKeepsThePartInTheFrame() throws Exception {
        Intent toEdit = pickOne(R.id.editiv);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, toEdit).setup().get();
        CollageOperationView stage = edit.findViewById(R.id.mirror_operation);
        Screens.until("photo shown", () -> stage.getBitmaps() != null && stage.getBitmaps().size() == 1);
        Screens.idleFor(600);
        RecyclerView bar = edit.findViewById(R.id.bottom_key);
        while (shadowOf(edit).getNextStartedActivityForResult() != null) ;  // earlier plain starts
        bar.getChildAt(0).performClick();                               // "crop"
        // The crop screen is started after the click is handled, so the test polls with peek
        // before popping the entry.
        Screens.until("crop screen", () -> shadowOf(edit).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toCrop = shadowOf(edit).getNextStartedActivityForResult();

        assertEquals(CropActivity.class.getName(), toCrop.intent.getComponent().getClassName());

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop.intent).setup().get();
        CropImageView frame = crop.findViewById(R.id.cropImageView);
        // drag the frame's top-left corner past the middle: only the right (blue) half stays
        float[] corner = {0, 0, TemplateCollageActivity.cropbitmap.getWidth() * 0.6f, 0};
        frame.getImageMatrix().mapPoints(corner);
        long t = SystemClock.uptimeMillis();
        // The 1 px offset puts the DOWN just inside the frame's corner, so the gesture grabs it.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, corner[0] + 1, corner[1] + 1, 0));
        // The corner moves straight right to the target, keeping its height.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, corner[2], corner[3] + 1, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, corner[2], corner[3] + 1, 0));
        crop.findViewById(R.id.btn_crop_enter).performClick();
        Screens.idleFor(600);
        // Confirming the crop sets RESULT_OK and closes the crop screen.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());

        // Relays the crop result to the editor as if the crop screen had just finished.
        shadowOf(edit).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Screens.idleFor(600);
        edit.findViewById(R.id.share).performClick();
        Bitmap out = SwapBitmap.swapIn;
        // Starting at w/16 and stepping by w/8 samples the middle of each of eight equal columns
        // along the middle row; for example, w = 800 gives x = 50, 150, ..., 750. Every sample
        // must be blue, so none of the red half survived the crop.
        for (int x = out.getWidth() / 16; x < out.getWidth(); x += out.getWidth() / 8)
            assertEquals(Color.BLUE, out.getPixel(x, out.getHeight() / 2));
    }

    @Test
    public void backAsksFirstThenShowsTheInterstitialAndReturnsToThePicker() throws Exception {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, pickOne(R.id.editiv)).setup().get();
        // The back button first asks through a dialog; cancelling closes the dialog and leaves the
        // editor running.
        edit.findViewById(R.id.back_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_exit_cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(edit.isFinishing());

        // The hardware back key brings up the same dialog; confirming leaves the editor.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_ok).performClick();
        // Confirming shows a toast with exactly this text before the editor leaves.
        assertEquals("Ad: YOUR_AD_PLACEMENT_ID", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), back.getComponent().getClassName());
        // The gallery is reopened with 12 under start_activity_key.
        assertEquals(12, back.getIntExtra("start_activity_key", 0));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void appliedStickerGroupReturnsToTheScreenItCameFrom() throws Exception {
        // The group named "hearts" gets a 3-byte data.zip whose length matches data_size, plus an
        // unpacked "data" directory, so the store page finds it fully present.
        StarStickerGroupRes group = new StarStickerGroupRes();
        group.setContext(app);
        group.setName("hearts");
        File zip = new File(group.getCache(), "data.zip");
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), new byte[]{1, 2, 3});
        group.setData_size(3);
        new File(group.getCache(), "data").mkdirs();                  // downloaded and unpacked

        EditActivity edit = Robolectric.buildActivity(EditActivity.class, pickOne(R.id.editiv)).setup().get();
        ((RecyclerView) edit.findViewById(R.id.bottom_key)).getChildAt(4).performClick();   // "sticker"
        // The sticker tool is open, so applying the group starts the screen the user came from.
        Intent applied = apply(group);
        assertEquals(EditActivity.class.getName(), applied.getComponent().getClassName());
        // CLEAR_TOP brings back the editor already on the stack instead of stacking a new one.
        assertTrue((applied.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // a new editor (when the old one is gone) still has its photo
        EditActivity again = Robolectric.buildActivity(EditActivity.class, applied).setup().get();
        CollageOperationView stage = again.findViewById(R.id.mirror_operation);
        // The new editor must load its photo from the applied intent alone.
        Screens.until("photo shown", () -> stage.getBitmaps() != null && stage.getBitmaps().size() == 1);

        ShapeActivity shape = Robolectric.buildActivity(ShapeActivity.class, pickOne(R.id.mirroriv)).setup().get();
        ((RecyclerView) shape.findViewById(R.id.bottom_key)).getChildAt(3).performClick();  // "sticker"
        applied = apply(group);
        assertEquals(ShapeActivity.class.getName(), applied.getComponent().getClassName());
        // The shape editor's return carries the photo's URI under select_single_result_key.
        assertEquals(photo.toString(), applied.getStringExtra("select_single_result_key"));
        // Building the shape editor from that intent must succeed; nothing further is checked
        // here.
        Robolectric.buildActivity(ShapeActivity.class, applied).setup();

        // from the home screen's store, the group goes on through the collage picker to the collage
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        // The home screen's store button is the entry point for this third path.
        home.findViewById(R.id.materialiv).performClick();
        applied = apply(group);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        home = Robolectric.buildActivity(HomeActivity.class, applied).setup().get();
        // The home screen built from the applied intent goes on to start the gallery.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        GalleryScreensTest.tap(gallery, 0);
        gallery.findViewById(R.id.gallery_next).performClick();
        Intent toCollage = shadowOf(gallery).getNextStartedActivity();
        assertEquals(TemplateCollageActivity.class.getName(), toCollage.getComponent().getClassName());
        // The group's name rides along to the collage screen under sticker_group_name.
        assertEquals("hearts", toCollage.getStringExtra("sticker_group_name"));
    }

    /** Opens a group's page as the editors' sticker bar does and taps "Apply". */
    private Intent apply(StarStickerGroupRes group) {
        // The page gets GROUP, NAME and COUNT extras, with COUNT set to 3.
        Intent page = new Intent(app, StickerStoreDetailActivity.class).putExtra("GROUP", group)
                .putExtra("NAME", group.getName()).putExtra("COUNT", 3);
        StickerStoreDetailActivity detail = Robolectric.buildActivity(StickerStoreDetailActivity.class, page).setup().get();
        // With the group already in its cache, the download button is the one that applies it.
        detail.findViewById(R.id.download).performClick();
        Screens.idleFor(100);
        // The applied group's destination is the activity the store page starts.
        return shadowOf(detail).getNextStartedActivity();
    }
}
