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
import photo.collagemaker.shape.activity.ShareActivity;
import photo.collagemaker.shape.activity.SharePhotoActivity;
import photo.collagemaker.shape.view.ZoomImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        String path = toast.substring(toast.indexOf(':') + 1);
        assertTrue(new File(path).exists());
        assertTrue(FakeMediaStore.files().contains(new File(path)));

        share.findViewById(R.id.save_image).performClick();
        Intent view = shadowOf(share).getNextStartedActivity();
        assertEquals(SharePhotoActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(path, view.getStringExtra("shareUri"));
        SharePhotoActivity photo = Robolectric.buildActivity(SharePhotoActivity.class, view).setup().get();
        ZoomImageView image = photo.findViewById(R.id.SharePhoto);
        Screens.until("saved photo shown", () -> image.getDrawable() != null);
        return Screens.decode(path);
    }
}
