/*
 * Drives GalleryActivity through Robolectric in three of its modes, each entered with the Intent
 * that a click on HomeActivity or EditActivity produces, so the tests check what those screens
 * send as well as what the picker returns. setUp installs an empty media store with two 40x30
 * photos, red and then blue. The store lists newest first, so grid cell 0 is blue and cell 1 is
 * red. fromHome and tap are static so that LongpicScreensTest can reuse them. Results are read
 * from the shadow's queue of started Intents or from its result code, not from screens that really
 * run.
 */
package photo.collagemaker.shape.screens;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import photo.collagemaker.shape.NoStickerServer;
import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.activity.GalleryActivity;
import photo.collagemaker.shape.activity.HomeActivity;
import photo.collagemaker.shape.activity.TemplateCollageActivity;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.lib.swap.SwapBitmap;
import photo.collagemaker.shape.single.EditActivity;
import photo.collagemaker.shape.view.CollageOperationView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker in each of its modes, opened by the Intents the home screen and editors send. */
@RunWith(RobolectricTestRunner.class)
public class GalleryScreensTest {
    @Rule
    public final NoStickerServer noStickerServer = new NoStickerServer();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Content Uris of the two photos, set in setUp; red is added first, so it gets id 1 and shows
     * in cell 1.
     */
    private Uri red, blue;

    @Before
    public void setUp() throws Exception {
        // install clears the static photo list before it registers the provider, so photos from an
        // earlier test cannot shift the ids or the cell positions.
        FakeMediaStore.install();
        // Both halves get the same colour, so every pixel of each photo is one colour and any
        // sampled point identifies it.
        red = FakeMediaStore.addPhoto(40, 30, Color.RED, Color.RED);
        blue = FakeMediaStore.addPhoto(40, 30, Color.BLUE, Color.BLUE);   // newest: first cell
        // Granted before each test so the screens start with storage write permission already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lets pending posts run, e.g. the one that re-enables ButterKnife's debounced clicks. */
    @After
    public void tearDown() {
        Screens.idleFor(100);
    }

    /** Taps a home-screen button and returns the Intent it starts. */
    static Intent fromHome(int button) {
        Application app = RuntimeEnvironment.getApplication();
        // The package's launcher Intent, so HomeActivity starts the way a launcher would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        home.findViewById(button).performClick();
        // The home screen finishes itself when it sends the user on; the last test relies on this
        // when it expects the gallery's back button to start HomeActivity again.
        assertTrue(home.isFinishing());
        // getNextStartedActivity removes the Intent from the shadow's queue, so each started
        // Intent is seen once; it returns null if the click started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    static void tap(GalleryActivity gallery, int cell) {
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        // getChildAt counts the attached child views, so this relies on the cell being laid out,
        // which holds for the two photos here.
        grid.getChildAt(cell).findViewById(R.id.gallery_item_image).performClick();
    }

    @Test
    public void collagePicksSeveralPhotosForTheTemplateScreen() {
        Intent toGallery = fromHome(R.id.collageiv);
        assertEquals(1, toGallery.getIntExtra("start_activity_key", 0));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        // Blue, red, then blue again: the same photo may be chosen twice, which gives a selection
        // strip with three entries.
        tap(gallery, 0);
        tap(gallery, 1);
        tap(gallery, 0);
        // the strip's delete button drops the third choice again
        RecyclerView strip = gallery.findViewById(R.id.gallery_selected_list);
        // The strip is measured and laid out by hand because nothing is drawn here, and a
        // RecyclerView without a layout pass has no child views for getChildAt to return.
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 200);
        // Removing entry 2 leaves blue, red, and that is the order the next screen must receive.
        strip.getChildAt(2).findViewById(R.id.item_delete).performClick();
        gallery.findViewById(R.id.gallery_next).performClick();

        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(TemplateCollageActivity.class.getName(), next.getComponent().getClassName());
        // The Uris travel as strings in the uris extra, in the order they were chosen.
        assertEquals(Arrays.asList(blue.toString(), red.toString()), next.getStringArrayListExtra("uris"));
        // The default of true makes this fail if the extra is missing, so the collage path must
        // send isdiy false explicitly.
        assertFalse(next.getBooleanExtra(FotoCollageApplication.isdiy, true));
        // The same selection is kept as Uri objects in GalleryActivity's static uriList.
        assertEquals(Arrays.asList(blue, red), GalleryActivity.uriList);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void freestyleStopsAtItsLimit() {
        Intent toGallery = fromHome(R.id.freestyleiv);
        // The freestyle button caps the picker at diynum - 1 photos.
        assertEquals(FotoCollageApplication.diynum - 1, toGallery.getIntExtra("max_select_pic_key", 0));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        // Tapping red diynum times is one more than the cap, so the last tap is refused and shows
        // the limit toast formatted with the cap.
        for (int i = 0; i < FotoCollageApplication.diynum; i++) tap(gallery, 1);
        assertEquals(gallery.getString(R.string.gallery_max_select, FotoCollageApplication.diynum - 1), ShadowToast.getTextOfLatestToast());
        gallery.findViewById(R.id.gallery_next).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        // The default of false means the freestyle path has to send isdiy true explicitly.
        assertTrue(next.getBooleanExtra(FotoCollageApplication.isdiy, false));
        // Only the accepted taps remain: diynum - 1 copies of red, in order.
        assertEquals(Collections.nCopies(FotoCollageApplication.diynum - 1, red.toString()), next.getStringArrayListExtra("uris"));
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp")    // wider than 540 dp: the photo's bar stretches its row to the screen
    public void replacementPhotoGoesBackToTheEditor() throws Exception {
        // The edit button opens the picker in single mode: one tap on cell 0 (blue) starts
        // EditActivity at once, with no next button.
        GalleryActivity first = Robolectric.buildActivity(GalleryActivity.class, fromHome(R.id.editiv)).setup().get();
        tap(first, 0);                                                      // blue
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        CollageOperationView stage = edit.findViewById(R.id.mirror_operation);
        // Loading is asynchronous, so the test waits for the stage to report exactly one bitmap
        // before it touches it.
        Screens.until("photo shown", () -> stage.getBitmaps() != null && stage.getBitmaps().size() == 1);
        Screens.idleFor(600);
        Screens.tap(stage, stage.getWidth() / 2f, stage.getHeight() / 2f);  // the photo's bar
        Screens.idleFor(600);
        while (shadowOf(edit).getNextStartedActivityForResult() != null) ;  // earlier plain starts
        edit.findViewById(R.id.btn_replace).performClick();
        ShadowActivity.IntentForResult replace = shadowOf(edit).getNextStartedActivityForResult();
        // Request code 3 marks the replacement pick; replace.intent is later the key for handing
        // results back to the editor.
        assertEquals(3, replace.requestCode);
        while (shadowOf(edit).getNextStartedActivity() != null) ;

        // First the picker is opened and left with back: it must end cancelled, with no result
        // data, start nothing, and the editor is then told of the cancel.
        GalleryActivity cancelled = Robolectric.buildActivity(GalleryActivity.class, replace.intent).setup().get();
        cancelled.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(shadowOf(cancelled).getResultIntent());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        // The editor receives a cancel with a null Intent before the real pick arrives, so it has
        // to get through a null result.
        shadowOf(edit).receiveResult(replace.intent, Activity.RESULT_CANCELED, null);

        // A second picker from the same Intent: tapping cell 1 (red) sets RESULT_OK right away,
        // without a next button.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, replace.intent).setup().get();
        tap(gallery, 1);                                                    // red
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        shadowOf(edit).receiveResult(replace.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        // The replacement loads asynchronously, so this retries: each try lets posts run, presses
        // share, and reads the centre pixel of the bitmap left in SwapBitmap.swapIn until it is
        // red.
        Screens.until("red photo in the picture", () -> {
            Screens.idleFor(100);
            edit.findViewById(R.id.share).performClick();
            return SwapBitmap.swapIn.getPixel(SwapBitmap.swapIn.getWidth() / 2, SwapBitmap.swapIn.getHeight() / 2) == Color.RED;
        });

        // elsewhere back returns to the home screen, which closed itself
        GalleryActivity collage = Robolectric.buildActivity(GalleryActivity.class, fromHome(R.id.collageiv)).setup().get();
        // With the collage Intent, back starts HomeActivity instead of only finishing, because
        // home closed itself when it opened the picker.
        collage.findViewById(R.id.gallery_back).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(collage).getNextStartedActivity().getComponent().getClassName());
    }
}
