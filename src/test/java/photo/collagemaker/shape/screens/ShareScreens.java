/*
 * Drives the save-and-share screen from an editor's Intent and checks what each button starts.
 * saveAndView saves, takes the saved path from the toast, checks the file exists and is listed by
 * FakeMediaStore, then follows the save_image click into SharePhotoActivity and waits for its
 * image. shareButtons checks that the chooser wraps an ACTION_SEND whose stream points at a
 * FakeMediaStore entry matching SwapBitmap.swapIn, then checks the WhatsApp send and the home
 * restart. Each method builds its own ShareActivity, so either can be called alone.
 */
package photo.collagemaker.shape.screens;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.activity.HomeActivity;
import photo.collagemaker.shape.activity.ShareActivity;
import photo.collagemaker.shape.activity.SharePhotoActivity;
import photo.collagemaker.shape.lib.packages.OtherAppPackages;
import photo.collagemaker.shape.lib.swap.SwapBitmap;
import photo.collagemaker.shape.view.ZoomImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The save-and-share screen as every editor reaches it; the editors' tests end here. */
final class ShareScreens {
    /**
     * Opens the share screen with the editor's Intent, saves, checks the saved file joined the
     * media store and opens it in the photo viewer; returns the saved picture.
     */
    static Bitmap saveAndView(Intent fromEditor) throws Exception {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, fromEditor).setup().get();
        share.findViewById(R.id.save_rl).performClick();
        Screens.idleFor(100);
        String toast = ShadowToast.getTextOfLatestToast();
        // The path is everything after the first colon of the toast; "Saved:/x/a.jpg" gives
        // "/x/a.jpg", and a toast with no colon gives the whole text, since indexOf returns -1.
        String path = toast.substring(toast.indexOf(':') + 1);
        assertTrue(new File(path).exists());
        assertTrue(FakeMediaStore.files().contains(new File(path)));

        share.findViewById(R.id.save_image).performClick();
        // Returns the next started Intent the test has not yet read, here the one started by the
        // save_image click.
        Intent view = shadowOf(share).getNextStartedActivity();
        assertEquals(SharePhotoActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(path, view.getStringExtra("shareUri"));
        SharePhotoActivity photo = Robolectric.buildActivity(SharePhotoActivity.class, view).setup().get();
        ZoomImageView image = photo.findViewById(R.id.SharePhoto);
        // The viewer loads the file in the background, so this loops the main looper for up to 20
        // seconds until a drawable is set.
        Screens.until("saved photo shown", () -> image.getDrawable() != null);
        return Screens.decode(path);
    }

    /** The share buttons send the picture; "home" restarts the program behind the back interstitial. */
    static void shareButtons(Intent fromEditor) throws Exception {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, fromEditor).setup().get();
        // Read before any click: the picture the editor handed over, which the sent file is
        // compared with.
        Bitmap picture = SwapBitmap.swapIn;
        share.findViewById(R.id.share_to_other).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's last segment is used as a 1-based position in FakeMediaStore.files(); a
        // URI ending in "/3" reads files().get(2).
        Bitmap sent = Screens.decode(FakeMediaStore.files().get(Integer.parseInt(stream.getLastPathSegment()) - 1).getPath());
        assertEquals(picture.getWidth(), sent.getWidth());
        // Only widths are asserted equal, and both pixels are probed at the sent picture's
        // three-quarter width and half height, within 24 per channel; a 400x300 picture is probed
        // at (300, 150).
        Screens.assertColor(picture.getPixel(sent.getWidth() * 3 / 4, sent.getHeight() / 2), sent.getPixel(sent.getWidth() * 3 / 4, sent.getHeight() / 2));

        share.findViewById(R.id.share_to_whats).performClick();
        Intent whats = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whats.getAction());
        assertEquals(OtherAppPackages.whatsappPackage, whats.getPackage());

        share.findViewById(R.id.save_back_home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals("collageshape_index", home.getAction());
        // The custom action must resolve through the package manager to HomeActivity.
        assertEquals(HomeActivity.class.getName(), app().getPackageManager().resolveActivity(home, 0).activityInfo.name);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("Ad: YOUR_AD_PLACEMENT_ID", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    /**
     * The Robolectric application, used here only for its package manager.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
