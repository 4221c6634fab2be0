/*
 * Exercises the library's photo decoding, centre cropping and sharing under Robolectric. Photos
 * come either from content Uris that the shadow content resolver backs with in-memory JPEG bytes,
 * or from JPEG files in the cache folder. The async crop calls report through listeners, and
 * waitFor pumps the main looper until a listener fills the one-slot result box. The sharing tests
 * drive ShareToApp from a plain activity and read back the intent it starts.
 */
package photo.collagemaker.shape.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.collagemaker.shape.lib.bitmap.AsyncBitmapCropExecute;
import photo.collagemaker.shape.lib.bitmap.BitmapCrop;
import photo.collagemaker.shape.lib.bitmap.OnBitmapCropListener;
import photo.collagemaker.shape.lib.bitmap.multi.AsyncMultiBitmapsCrop;
import photo.collagemaker.shape.lib.bitmap.output.share.ShareToApp;
import photo.collagemaker.shape.lib.packages.OtherAppPackages;
import photo.collagemaker.shape.utils.SampleAsyncMultiBitmapCrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared library layer: decoding picked photos, centre crops and sharing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibTest {

    /**
     * The Robolectric application, giving the content resolver, cache folder and package manager
     * the tests work with.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void picturesFolderLiesInExternalStorage() {
        // as on a device, where it stays in one place; the app's file provider serves it from there
        File sdcard = new File("target/sdcard");
        // The external directory and the public pictures directory both map to the same folder, so
        // a file saved through either path is found through the other.
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard.toPath());
    }

    /**
     * A solid red bitmap compressed at quality 90; only its size matters to the tests.
     */
    private static byte[] jpeg(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * The supplier builds a fresh stream on each open, so the same Uri can be read more than once.
     */
    private Uri contentPhoto(String name, int w, int h) {
        final byte[] data = jpeg(w, h);
        Uri uri = Uri.parse("content://media/test/" + name);
        // A single shared stream would be empty after the first decode.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(data));
        return uri;
    }

    /**
     * Polls up to 500 rounds of 10 ms, about 5 s, and stops as soon as box[0] is set. On timeout
     * it simply returns, and the caller then fails on the still-null result.
     */
    private static void waitFor(Object[] box) throws InterruptedException {
        for (int i = 0; i < 500 && box[0] == null; i++) {
            // Runs the callbacks the worker has posted to the main looper, which is where
            // listeners are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void photoFromContentUriComesBackOnTheMainThreadNoLargerThanAsked() throws Exception {
        Uri uri = contentPhoto("wide", 400, 200);
        final Object[] result = new Object[1];
        final boolean[] onMain = new boolean[1];
        // A 400×200 photo with a limit of 100 must scale to 100×50, keeping its 2:1 shape.
        AsyncBitmapCropExecute.asyncBitmapCrop(app, uri, 100, new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                // Records whether the listener ran on the main looper, checked after the wait.
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                result[0] = bitmap;
            }
        });
        waitFor(result);
        Bitmap bitmap = (Bitmap) result[0];
        assertEquals(100, bitmap.getWidth());
        assertEquals(50, bitmap.getHeight());
        assertTrue(onMain[0]);
    }

    @Test
    public void multiCropTurnsExifRotatedPhotosUprightAndFailsOnAnUnreadableOne() throws Exception {
        // A 400×200 JPEG written to the cache, then tagged as rotated by 90 degrees.
        File file = new File(app.getCacheDir(), "rotated.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(jpeg(400, 200));
        out.close();
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Result order follows list order: the 300×300 square first, then the rotated file.
        List<Uri> uris = Arrays.asList(contentPhoto("square", 300, 300), Uri.fromFile(file));

        final Object[] result = new Object[1];
        AsyncMultiBitmapsCrop.OnMultiBitmapCropListener listener = new AsyncMultiBitmapsCrop.OnMultiBitmapCropListener() {
            @Override
            public void onMultiBitmapCropStart() {
            }

            @Override
            public void onMultiBitmapCropSuccess(List<Bitmap> bitmaps) {
                result[0] = bitmaps;
            }

            @Override
            public void onMultiBitmapCropFail() {
                result[0] = "fail";
            }
        };
        SampleAsyncMultiBitmapCrop.AsyncMutiBitmapCropExecute(app, new ArrayList<>(uris), 100, listener);
        waitFor(result);
        @SuppressWarnings("unchecked")
        List<Bitmap> bitmaps = (List<Bitmap>) result[0];
        assertEquals(2, bitmaps.size());
        // The square scales from 300 to 100.
        assertEquals(100, bitmaps.get(0).getWidth());
        // Rotated upright, the 400×200 file becomes 200×400, and fitting 100 makes it 50×100.
        assertEquals(50, bitmaps.get(1).getWidth());
        assertEquals(100, bitmaps.get(1).getHeight());

        // The box is cleared so that waitFor waits for the second run's result rather than
        // returning at once.
        result[0] = null;
        ArrayList<Uri> withMissing = new ArrayList<>(uris);
        // This file was never written. One unreadable Uri turns the whole batch into
        // onMultiBitmapCropFail even though the other two decode.
        withMissing.add(Uri.fromFile(new File(app.getCacheDir(), "missing.jpg")));
        SampleAsyncMultiBitmapCrop.AsyncMutiBitmapCropExecute(app, withMissing, 100, listener);
        waitFor(result);
        assertEquals("fail", result[0]);
    }

    @Test
    public void centreCropKeepsTheMiddleAtTheAskedSize() {
        // A 300×100 source: red left third, green middle third, blue right third.
        Bitmap src = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.GREEN);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                src.setPixel(x, y, Color.RED);
                src.setPixel(x + 200, y, Color.BLUE);
            }
        }
        // The centre square kept is x 100 to 199, all green, then scaled to 60×60.
        Bitmap crop = BitmapCrop.cropCenterScaleBitmap(src, 60, 60);
        assertEquals(60, crop.getWidth());
        assertEquals(60, crop.getHeight());
        // Columns 1 and 58 sit near the crop's edges, so red or blue there would mean the window
        // had slid off-centre.
        assertEquals(Color.GREEN, crop.getPixel(1, 30));
        assertEquals(Color.GREEN, crop.getPixel(58, 30));
        // The crop leaves its input usable.
        assertTrue(!src.isRecycled());
    }

    @Test
    public void shareToAMissingAppOpensItsStorePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Only the store's details intent for the target package resolves; the target app itself
        // is not installed here.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")), store);
        // With this on, starting an intent that no registered activity handles fails, instead of
        // every intent being recorded.
        shadowOf(app).checkActivities(true);
        ShareToApp.shareImage(activity, OtherAppPackages.whatsappPackage, "sharetw", "#tags", bitmap);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Only the details query is checked, not the scheme or host.
        assertTrue(market.getDataString().endsWith("details?id=com.whatsapp"));
    }

    @Test
    public void imageSharedWhenTheMediaStoreRefusesGoesThroughTheAppsFileProvider() throws Exception {
        // Nothing is registered here, so the share intent itself is recorded.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // no media store here, so the insert gives no Uri
        ShareToApp.shareImage(activity, OtherAppPackages.whatsappPackage, "sharetw", "#tags", bitmap);
        // EXTRA_STREAM carries the Uri of the saved image.
        Uri stream = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Reading that Uri back decodes to 8 pixels wide, so it serves the same image that was
        // shared.
        assertEquals(8, BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream)).getWidth());
    }

}
