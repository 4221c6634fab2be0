package photo.collagemaker.shape.screens;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers shared by the screen tests. */
final class Screens {
    /** Runs the main looper until background work (AsyncTask, Glide) has delivered. */
    static void until(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Lets posted and delayed work up to ms from now run. */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Asserts pixel is the colour expected, up to JPEG's small errors. */
    static void assertColor(int expected, int pixel) {
        int d = Math.max(Math.abs(Color.red(expected) - Color.red(pixel)), Math.max(Math.abs(Color.green(expected) - Color.green(pixel)),
                Math.abs(Color.blue(expected) - Color.blue(pixel))));
        if (d > 24) fail(String.format("expected #%08x, was #%08x", expected, pixel));
    }

    /** Decodes an image file through a stream (decodeFile needs file descriptors the JVM hides). */
    static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** A finger's tap at x, y on the view. */
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
