/*
 * Starts the app the way a launcher would, through the package's launch intent, lets its
 * asynchronous loading settle, and saves a PNG of the whole window. The online.server system
 * property tells the app where its online materials are; the test starts a local server and sets
 * the property only when none is given, and undoes both afterwards. The screenshot step requires
 * the window to have been laid out at a non-zero size.
 */
package photo.collagemaker.shape;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import localserver.OnlineServer;
import photo.collage.maker.photoeditor.shape.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: the manifest's LAUNCHER activity with its Application, with the online materials served by the
 * local server stand-in (started here on a free port unless -Donline.server names one); writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void startsLauncherAndWritesScreenshot() throws Exception {
        OnlineServer server = null;
        if (System.getProperty("online.server") == null) { // else -Donline.server names a running one
            // Serves files from the stubs directory; the URL it reports is what the app then reads
            // from online.server.
            server = new OnlineServer(new File("stubs/localserver/www"), 0);
            System.setProperty("online.server", server.getUrl());
        }
        try {
            start();
        } finally {
            // Only a server started by this test is stopped and its property cleared; one named
            // with -Donline.server is left alone.
            if (server != null) {
                server.stop();
                System.clearProperty("online.server");
            }
        }
    }

    private void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity for this package.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        // The activity class is looked up by name from the intent, so the test follows whatever
        // the manifest declares.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and becoming visible, with the
        // launch intent as its intent.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // let the asynchronous loads land: the home screen's online sticker groups come last, from the server
        RecyclerView cells = activity.findViewById(R.id.home_cell);
        // Polls for up to 1000 rounds of 10 ms, about 10 seconds, until the home list gets its
        // adapter; each round idles the main looper so results posted from background loads run.
        // Without a home_cell view the loop is skipped.
        for (int i = 0; i < 1000 && cells != null && cells.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs anything posted once the adapter was set.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        assertTrue(root.getWidth() > 0 && root.getHeight() > 0);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File out = new File("target/screen.png");
        // Creates target when it does not exist, so the stream can open the file.
        out.getParentFile().mkdirs();
        try (FileOutputStream fo = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        assertTrue(out.length() > 0);
    }
}
