/*
 * Walks LongpicActivity from the collage picker through stitching, framing, re-ordering, deleting,
 * adding and sharing, and checks each result by pixel colour in the bitmap that share leaves in
 * SwapBitmap.swapIn. setUp installs a media store with red and then blue 40x30 photos.
 * openFromGallery picks cell 1 and then cell 0, so the long picture has red above blue. Each test
 * keeps its ActivityController in a field so tearDown can destroy the activity and check that the
 * static islongpic flag has been reset. The tall-picture test reinstalls the store with 40x200
 * photos first and follows the saved file into ShareLongpicActivity.
 */
package photo.collagemaker.shape.screens;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import photo.collagemaker.shape.NoStickerServer;
import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.activity.GalleryActivity;
import photo.collagemaker.shape.activity.LongpicActivity;
import photo.collagemaker.shape.activity.ShareActivity;
import photo.collagemaker.shape.activity.ShareLongpicActivity;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.lib.swap.SwapBitmap;
import photo.collagemaker.shape.view.LongpicView.LongPicView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The long picture: reached from the gallery, stitched, framed, re-ordered, trimmed, extended, shared. */
@RunWith(RobolectricTestRunner.class)
public class LongpicScreensTest {
    @Rule
    public final NoStickerServer noStickerServer = new NoStickerServer();

    private Uri red, blue;
    /**
     * Set by openFromGallery and used by tearDown, so each test must open the screen through that
     * helper.
     */
    private ActivityController<LongpicActivity> controller;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.install();
        red = FakeMediaStore.addPhoto(40, 30, Color.RED, Color.RED);
        blue = FakeMediaStore.addPhoto(40, 30, Color.BLUE, Color.BLUE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Leaving the long picture ends it: other editors' pictures open in the plain viewer again. */
    @After
    public void tearDown() {
        // Destroying the activity must clear islongpic; the assertion ensures no later test
        // inherits the long-picture flag.
        controller.pause().stop().destroy();
        assertFalse(LongpicActivity.islongpic);
    }

    /** Home -> collage gallery -> red, blue -> "long picture", loaded. */
    private LongpicActivity openFromGallery() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                GalleryScreensTest.fromHome(R.id.collageiv)).setup().get();
        // Cell 1 is red and cell 0 is blue (newest first), so this order puts red on top.
        GalleryScreensTest.tap(gallery, 1);
        GalleryScreensTest.tap(gallery, 0);
        gallery.findViewById(R.id.gallery_longpic).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(LongpicActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(LongpicActivity.class, next).setup();
        LongpicActivity longpic = controller.get();
        LongPicView view = longpic.findViewById(R.id.longpic);
        // Loading finishes asynchronously, so the test waits until both bitmaps are in the view
        // and then lets posted layout work run.
        Screens.until("photos stitched", () -> view.getBitmaps().size() == 2);
        Screens.idleFor(100);
        return longpic;
    }

    private static Bitmap share(LongpicActivity longpic) {
        // Share renders the picture into the static SwapBitmap.swapIn and starts ShareActivity, so
        // callers must read the returned bitmap before the next share replaces it.
        longpic.findViewById(R.id.btn_share).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(longpic).getNextStartedActivity().getComponent().getClassName());
        return SwapBitmap.swapIn;
    }

    @Test
    public void stitchesThePhotosTopToBottomWithAnOptionalFrame() throws Exception {
        LongpicActivity longpic = openFromGallery();
        Bitmap plain = share(longpic);
        int w = plain.getWidth();
        // Each photo is scaled to the output width w at 40:30, so each is w*30/40 tall; for
        // example, w=1080 gives 810 per photo and 1620 in all.
        assertEquals(w * 30 / 40 * 2, plain.getHeight());    // two 4:3 photos at full width
        // A quarter and three quarters of the height fall in the middle of the top and the bottom
        // photo.
        assertEquals(Color.RED, plain.getPixel(w / 2, plain.getHeight() / 4));
        assertEquals(Color.BLUE, plain.getPixel(w / 2, plain.getHeight() * 3 / 4));
        // The corner is red, so without a frame the photo reaches the edge.
        assertEquals(Color.RED, plain.getPixel(0, 0));
        // A picture of this height does not switch on the long viewer.
        assertTrue(!LongpicActivity.islongpic);

        // framerll adds a white frame: afterwards the corner pixel and the seam between the photos
        // are white.
        longpic.findViewById(R.id.framerll).performClick();
        Screens.idleFor(100);
        Bitmap framed = share(longpic);
        assertEquals(Color.WHITE, framed.getPixel(1, 1));
        assertEquals(Color.WHITE, framed.getPixel(w / 2, framed.getHeight() / 2));   // between the photos
        assertEquals(Color.RED, framed.getPixel(w / 2, framed.getHeight() / 4));
    }

    @Test
    public void editMenuReordersDeletesAndAddsThenBackReturnsToThePicker() throws Exception {
        LongpicActivity longpic = openFromGallery();
        // Green is added after opening, so it gets id 3; it reaches the screen only through the
        // pick result below.
        Uri green = FakeMediaStore.addPhoto(40, 30, Color.GREEN, Color.GREEN);
        longpic.findViewById(R.id.centerll).performClick();
        Screens.idleFor(400);
        RecyclerView cells = longpic.findViewById(R.id.myrec);
        assertEquals(3, cells.getAdapter().getItemCount());           // two photos and "add"
        // drag the first photo onto the second and drop it there
        Field f = LongpicActivity.class.getDeclaredField("helper");
        // The drag is made by calling the ItemTouchHelper callback directly, read by reflection
        // from the activity's private helper field and the helper's mCallback; onMove swaps
        // positions 0 and 1, and clearView ends the drag as a drop would.
        f.setAccessible(true);
        Field cb = ItemTouchHelper.class.getDeclaredField("mCallback");
        cb.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) cb.get(f.get(longpic));
        RecyclerView.ViewHolder first = cells.findViewHolderForAdapterPosition(0);
        drag.onMove(cells, first, cells.findViewHolderForAdapterPosition(1));
        drag.clearView(cells, first);
        Screens.idleFor(400);
        // delete what is now first (blue), then add green through the picker
        cells.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_delete).performClick();
        Screens.idleFor(400);
        // After the swap blue was first and has been deleted, leaving only red, so position 1 is
        // the add cell, which starts an ACTION_PICK for a result.
        cells.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(longpic).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick is answered with green's Uri without going through a system picker, and the
        // view should again hold two bitmaps.
        shadowOf(longpic).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(green));
        LongPicView view = longpic.findViewById(R.id.longpic);
        Screens.until("added photo", () -> view.getBitmaps().size() == 2);
        Screens.idleFor(400);

        Bitmap shared = share(longpic);
        // Red on top and green below confirm the swap, the delete and the add, in that order.
        assertEquals(Color.RED, shared.getPixel(shared.getWidth() / 2, shared.getHeight() / 4));
        assertEquals(Color.GREEN, shared.getPixel(shared.getWidth() / 2, shared.getHeight() * 3 / 4));

        // back reopens the picker for a long picture, with the photos chosen before
        longpic.findViewById(R.id.btn_back).performClick();
        Intent back = shadowOf(longpic).getNextStartedActivity();
        assertEquals(102, back.getIntExtra("start_activity_key", 0));
        assertTrue(back.getBooleanExtra(FotoCollageApplication.isLongpic, false));
        // In long-picture mode next goes straight back to LongpicActivity, and uriList holds red,
        // blue: the gallery's first choice, not the list edited on the long-picture screen.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, back).setup().get();
        gallery.findViewById(R.id.gallery_next).performClick();
        assertEquals(LongpicActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList(red, blue), GalleryActivity.uriList);
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void tallPictureIsSavedAndShownInTheLongViewer() throws Exception {
        // Reinstalling drops the setUp photos; the 40x200 photos take ids 1 and 2 with the same
        // colours, so the cells and the red and blue fields still match.
        FakeMediaStore.install();
        FakeMediaStore.addPhoto(40, 200, Color.RED, Color.RED);
        FakeMediaStore.addPhoto(40, 200, Color.BLUE, Color.BLUE);
        LongpicActivity longpic = openFromGallery();
        // Share is clicked directly rather than through share() so that the started Intent stays
        // queued for ShareActivity below.
        longpic.findViewById(R.id.btn_share).performClick();
        assertTrue(LongpicActivity.islongpic);                  // taller than 4000 px
        // over 20 MiB in RGB_565: the whole picture is scaled down, not cut off
        Bitmap shared = SwapBitmap.swapIn;
        // The shared width is smaller than the view's width, which shows the whole picture was
        // scaled down.
        assertTrue(shared.getWidth() < longpic.findViewById(R.id.longpic).getWidth());
        // Points 30 px above and below the middle fall on either side of the seam; the blue pixel
        // two rows from the bottom shows nothing was cut off.
        assertEquals(Color.RED, shared.getPixel(shared.getWidth() / 2, shared.getHeight() / 2 - 30));
        assertEquals(Color.BLUE, shared.getPixel(shared.getWidth() / 2, shared.getHeight() / 2 + 30));
        assertEquals(Color.BLUE, shared.getPixel(shared.getWidth() / 2, shared.getHeight() - 2));
        Intent toShare = shadowOf(longpic).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();
        // save_rl and then save_image save the picture; for a long picture, ShareActivity then
        // opens ShareLongpicActivity with the saved file's Uri string.
        share.findViewById(R.id.save_rl).performClick();
        Screens.idleFor(100);
        share.findViewById(R.id.save_image).performClick();
        Intent view = shadowOf(share).getNextStartedActivity();
        assertEquals(ShareLongpicActivity.class.getName(), view.getComponent().getClassName());
        // The saved file is decoded and checked at a quarter and at three quarters of its height:
        // red above blue.
        Bitmap saved = Screens.decode(view.getStringExtra("shareUri"));
        Screens.assertColor(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 4));
        Screens.assertColor(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 3 / 4));
        ShareLongpicActivity viewer = Robolectric.buildActivity(ShareLongpicActivity.class, view).setup().get();
        ImageView image = viewer.findViewById(R.id.ShareLongpic);
        Screens.until("long picture shown", () -> image.getDrawable() != null);
        // Rearranged, this says the intrinsic height times the saved width, divided by the
        // intrinsic width, exceeds 4000, so at the saved file's width the shown image is still
        // more than 4000 px tall.
        assertTrue(image.getDrawable().getIntrinsicHeight() > 4000 * image.getDrawable().getIntrinsicWidth() / saved.getWidth());
    }
}
