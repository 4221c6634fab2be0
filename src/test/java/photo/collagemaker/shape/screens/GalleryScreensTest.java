package photo.collagemaker.shape.screens;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.activity.GalleryActivity;
import photo.collagemaker.shape.activity.HomeActivity;
import photo.collagemaker.shape.activity.ShapeActivity;
import photo.collagemaker.shape.activity.TemplateCollageActivity;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.single.EditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker in each of its modes, opened by the Intents the home screen and editors send. */
@RunWith(RobolectricTestRunner.class)
public class GalleryScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Uri red, blue;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.install();
        red = FakeMediaStore.addPhoto(40, 30, Color.RED, Color.RED);
        blue = FakeMediaStore.addPhoto(40, 30, Color.BLUE, Color.BLUE);   // newest: first cell
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps a home-screen button and returns the Intent it starts. */
    static Intent fromHome(int button) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        home.findViewById(button).performClick();
        assertTrue(home.isFinishing());
        return shadowOf(home).getNextStartedActivity();
    }

    static void tap(GalleryActivity gallery, int cell) {
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        grid.getChildAt(cell).findViewById(R.id.gallery_item_image).performClick();
    }

    @Test
    public void collagePicksSeveralPhotosForTheTemplateScreen() {
        Intent toGallery = fromHome(R.id.collageiv);
        assertEquals(1, toGallery.getIntExtra("start_activity_key", 0));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        tap(gallery, 0);
        tap(gallery, 1);
        tap(gallery, 0);
        // the strip's delete button drops the third choice again
        RecyclerView strip = gallery.findViewById(R.id.gallery_selected_list);
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 200);
        strip.getChildAt(2).findViewById(R.id.item_delete).performClick();
        gallery.findViewById(R.id.gallery_next).performClick();

        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(TemplateCollageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(blue.toString(), red.toString()), next.getStringArrayListExtra("uris"));
        assertFalse(next.getBooleanExtra(FotoCollageApplication.isdiy, true));
        assertEquals(Arrays.asList(blue, red), GalleryActivity.uriList);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void freestyleStopsAtItsLimit() {
        Intent toGallery = fromHome(R.id.freestyleiv);
        assertEquals(FotoCollageApplication.diynum - 1, toGallery.getIntExtra("max_select_pic_key", 0));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        for (int i = 0; i < FotoCollageApplication.diynum; i++) tap(gallery, 1);
        assertEquals(gallery.getString(R.string.gallery_max_select, FotoCollageApplication.diynum - 1), ShadowToast.getTextOfLatestToast());
        gallery.findViewById(R.id.gallery_next).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertTrue(next.getBooleanExtra(FotoCollageApplication.isdiy, false));
        assertEquals(Collections.nCopies(FotoCollageApplication.diynum - 1, red.toString()), next.getStringArrayListExtra("uris"));
    }

    @Test
    public void shapeAndEditTakeOnePhotoEach() {
        GalleryActivity shape = Robolectric.buildActivity(GalleryActivity.class, fromHome(R.id.mirroriv)).setup().get();
        tap(shape, 1);
        Intent toShape = shadowOf(shape).getNextStartedActivity();
        assertEquals(ShapeActivity.class.getName(), toShape.getComponent().getClassName());
        assertEquals(red.toString(), toShape.getStringExtra("select_single_result_key"));

        GalleryActivity edit = Robolectric.buildActivity(GalleryActivity.class, fromHome(R.id.editiv)).setup().get();
        tap(edit, 0);
        Intent toEdit = shadowOf(edit).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), toEdit.getComponent().getClassName());
        assertEquals(Collections.singletonList(blue.toString()), toEdit.getStringArrayListExtra("uris"));
        assertEquals(Collections.singletonList(blue), GalleryActivity.uriList);
    }

    @Test
    public void replacementPhotoGoesBackToTheEditor() {
        // what TemplateCollageActivity and EditActivity send for "replace" (request 3)
        Intent replace = new Intent(app, GalleryActivity.class).putExtra("start_activity_key", 3);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, replace).setup().get();
        tap(gallery, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(red.toString(), shadowOf(gallery).getResultIntent().getStringExtra("select_single_result_key"));

        GalleryActivity cancelled = Robolectric.buildActivity(GalleryActivity.class, replace).setup().get();
        cancelled.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(shadowOf(cancelled).getResultIntent());
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        // elsewhere back returns to the home screen, which closed itself
        GalleryActivity collage = Robolectric.buildActivity(GalleryActivity.class, fromHome(R.id.collageiv)).setup().get();
        collage.findViewById(R.id.gallery_back).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(collage).getNextStartedActivity().getComponent().getClassName());
    }
}
