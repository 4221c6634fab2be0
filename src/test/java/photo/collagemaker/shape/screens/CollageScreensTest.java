/*
 * Drives the freestyle collage flow under Robolectric, from a gallery of two one-colour photos to
 * the picture handed to sharing. setUp adds a red photo and a blue photo to the fake media store.
 * collage() picks both photos, builds TemplateCollageActivity from the gallery's next intent and
 * presses share until SwapBitmap.swapIn shows both colours. The helper also stores the screen in
 * the collage field, so each test must call it before touching that field. One test feeds a green
 * PNG back through the "clip" tool's result. The other sends the selected photo through
 * AdjustActivity and checks that the bitmap handed back takes its place.
 */
package photo.collagemaker.shape.screens;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import photo.collagemaker.shape.NoStickerServer;
import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.activity.AdjustActivity;
import photo.collagemaker.shape.activity.GalleryActivity;
import photo.collagemaker.shape.activity.ShareActivity;
import photo.collagemaker.shape.activity.TemplateCollageActivity;
import photo.collagemaker.shape.lib.swap.SwapBitmap;
import photo.collagemaker.shape.view.CollageOperationView;
import photo.collagemaker.shape.view.DiySticker;
import photo.collagemaker.shape.widget.stickers.diy_sticker.NewDiystickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Freestyle collages: two photos from the gallery to the shared picture. */
@RunWith(RobolectricTestRunner.class)
public class CollageScreensTest {
    @Rule
    public final NoStickerServer noStickerServer = new NoStickerServer();

    @Before
    public void setUp() throws Exception {
        // The same colour is passed for both colour arguments, so each photo is a single colour
        // throughout; that is what lets count() tell which photo a pixel came from.
        FakeMediaStore.install();
        FakeMediaStore.addPhoto(40, 30, Color.RED, Color.RED);
        FakeMediaStore.addPhoto(40, 30, Color.BLUE, Color.BLUE);
        // The storage-write permission is granted before any screen is built, so every screen in
        // the flow already has it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Set by collage() and read by the tests afterwards; it stays null until collage() has run.
     */
    private TemplateCollageActivity collage;

    /** Picks both photos in the gallery the home button opens, makes the collage and shares it. */
    private Bitmap collage(int homeButton) throws Exception {
        // Gallery items 0 and 1 are the two photos added in setUp, in the order they were added.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, GalleryScreensTest.fromHome(homeButton)).setup().get();
        GalleryScreensTest.tap(gallery, 0);
        GalleryScreensTest.tap(gallery, 1);
        gallery.findViewById(R.id.gallery_next).performClick();
        // The gallery's "next" button starts the collage screen; its intent carries the picked
        // photos on.
        Intent next = shadowOf(gallery).getNextStartedActivity();
        collage = Robolectric.buildActivity(TemplateCollageActivity.class, next).setup().get();
        // Index 0 counts red samples and index 1 blue ones; count() resets both on every attempt.
        int[] counts = new int[2];
        // The photos load asynchronously, so each attempt idles 200 ms, presses share and inspects
        // what was handed over. An attempt returns false when share started no activity yet or one
        // colour is still missing, and Screens.until tries again.
        Screens.until("both photos in the collage", () -> {
            Screens.idleFor(200);
            collage.findViewById(R.id.btn_share).performClick();
            Intent share = shadowOf(collage).getNextStartedActivity();
            if (share == null) return false;
            // Every share that starts something must go to ShareActivity.
            assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
            count(SwapBitmap.swapIn, counts);
            return counts[0] > 0 && counts[1] > 0;
        });
        // The bitmap returned is the one from the last successful attempt, which held both
        // colours.
        return SwapBitmap.swapIn;
    }

    /** Counts pure red and pure blue pixels on a coarse grid. */
    private static void count(Bitmap b, int[] counts) {
        // The array is reused across retries, so stale counts from an earlier attempt must be
        // cleared first.
        counts[0] = counts[1] = 0;
        // Stepping by 8 on both axes samples one pixel in 64; for example, a 400 x 400 picture
        // gives 50 x 50 = 2500 samples. Only exact matches count, so blended edge pixels add to
        // neither total.
        for (int x = 0; x < b.getWidth(); x += 8)
            for (int y = 0; y < b.getHeight(); y += 8) {
                int p = b.getPixel(x, y);
                if (p == Color.RED) counts[0]++;
                if (p == Color.BLUE) counts[1]++;
            }
    }

    @Test
    public void freestyleCollageTakesAStickerFromMyStickers() throws Exception {
        collage(R.id.freestyleiv);
        // the "clip" tool opens "my stickers", which hands back the path of a cut-out PNG
        RecyclerView bar = collage.findViewById(R.id.myrec);
        // Each bar item shows a label in bottomtv; the item whose label equals this string is the
        // clip tool.
        String clip = collage.getString(R.string.bottom_7clip);
        while (shadowOf(collage).getNextStartedActivityForResult() != null) ;   // earlier plain starts
        // The loop stops at the first click that started an activity for result, because peek
        // leaves the entry queued. Otherwise it runs to the end of the bar.
        for (int i = 0; i < bar.getAdapter().getItemCount() && shadowOf(collage).peekNextStartedActivityForResult() == null; i++) {
            // Scrolling lays out position i; findViewHolderForAdapterPosition finds only items
            // that have been laid out.
            bar.scrollToPosition(i);
            Screens.idleFor(50);
            View item = bar.findViewHolderForAdapterPosition(i).itemView;
            if (clip.equals(((TextView) item.findViewById(R.id.bottomtv)).getText().toString())) item.performClick();
            Screens.idleFor(50);
        }
        // Popping the queue now yields the clip tool's request, since the queue was drained before
        // the loop.
        ShadowActivity.IntentForResult mine = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(NewDiystickerActivity.class.getName(), mine.intent.getComponent().getClassName());

        // This 60 x 60 solid-green bitmap, saved as a lossless PNG, plays the cut-out sticker. No
        // photo contains green, so any green in the shared picture comes from it.
        Bitmap green = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        File png = File.createTempFile("cutout", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The PNG path goes back under "data" as a one-element string list, the shape in which "my
        // stickers" returns its pick. The result code passed is 0.
        shadowOf(collage).receiveResult(mine.intent, 0,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(png.getPath()))));
        // Gives the collage time to load and place the sticker before sharing.
        Screens.idleFor(500);
        collage.findViewById(R.id.btn_share).performClick();
        Bitmap shared = SwapBitmap.swapIn;
        // This loop samples every 4 px on both axes, so more than 10 green samples means the
        // sticker covers well over 10 x 16 pixels of the picture.
        int greens = 0;
        for (int x = 0; x < shared.getWidth(); x += 4)
            for (int y = 0; y < shared.getHeight(); y += 4) if (shared.getPixel(x, y) == Color.GREEN) greens++;
        assertTrue(greens > 10);
    }

    @Test
    public void freestylePhotoGoesThroughTheAdjustScreenAndBack() throws Exception {
        collage(R.id.freestyleiv);
        CollageOperationView stage = collage.findViewById(R.id.collage_operation);
        // Tapping the centre of the first DIY sticker, which is the first photo, selects it.
        PointF at = stage.getSurfaceView().getDiyStickers().get(0).getCenter();
        Screens.tap(stage.getSurfaceView(), at.x, at.y);                      // the photo's bar
        Screens.idleFor(600);
        while (shadowOf(collage).getNextStartedActivityForResult() != null) ;   // earlier plain starts
        collage.findViewById(R.id.btn_adjust).performClick();
        ShadowActivity.IntentForResult toAdjust = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(AdjustActivity.class.getName(), toAdjust.intent.getComponent().getClassName());
        // The collage later matches the returned result against this request code.
        assertEquals(113, toAdjust.requestCode);
        DiySticker photo = stage.getSelectdiysticker();
        // Kept so the bitmap after the round trip can be compared by identity and by content.
        Bitmap before = photo.getBitmap();

        // The adjust screen is built from the exact intent the collage sent.
        AdjustActivity adjust = Robolectric.buildActivity(AdjustActivity.class, toAdjust.intent).setup().get();
        Screens.idleFor(500);
        adjust.findViewById(R.id.btn_sure).performClick();
        // Relays the adjust screen's result code and intent to the collage as if that screen had
        // just finished.
        shadowOf(collage).receiveResult(toAdjust.intent, shadowOf(adjust).getResultCode(), shadowOf(adjust).getResultIntent());
        Screens.idleFor(500);
        // the picture handed back (as it was: GPU filters do not run here) replaces the photo's
        assertNotSame(before, photo.getBitmap());
        assertTrue(before.sameAs(photo.getBitmap()));
    }
}
