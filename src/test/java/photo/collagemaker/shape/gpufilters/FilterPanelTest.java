/*
 * Tests AdjustFilterView on its own and inside the collage editor. Host records each ProcessDialog
 * callback as a string, in order, and keeps the last changebit arguments, so a test can compare
 * the whole call sequence. openPanel gives a new panel the host and the cached 300 by 200 photo,
 * then waits until recparent has two children, the filter bar first. Every wait goes through
 * waitUntil, which idles the main looper and sleeps between checks for up to 10 seconds. Sliders
 * are moved by drag, a down and an up at one x.
 */
package photo.collagemaker.shape.gpufilters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.collagemaker.shape.NoStickerServer;
import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.activity.GalleryActivity;
import photo.collagemaker.shape.activity.TemplateCollageActivity;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterType;
import photo.collagemaker.shape.gpufilters.manager.FilterArtManager;
import photo.collagemaker.shape.view.AdjustFilterView.AdjustFilterView;
import photo.collagemaker.shape.view.AdjustFilterView.ProcessDialog;
import photo.collagemaker.shape.view.SeekBarView;
import photo.collagemaker.shape.widget.FilterBarView;
import photo.collagemaker.shape.widget.adjust.Bean_Myadjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterPanelTest {
    @Rule
    public final NoStickerServer noStickerServer = new NoStickerServer();

    /** What the panel hands its host, in order. */
    static class Host implements ProcessDialog {
        /**
         * Entries read like show or changebit PIXEL_P14 100; tests clear the list before a step to
         * compare only what that step caused.
         */
        final List<String> calls = new ArrayList<>();
        Bitmap bitmap;
        GPUFilterType type;
        int strength;
        ArrayList<Bean_Myadjust> list;

        @Override public void show() { calls.add("show"); }
        @Override public void hide() { calls.add("hide"); }
        @Override public void close() { calls.add("close"); }
        @Override public void setGputype(GPUFilterType t) { calls.add("type " + t); }
        @Override public void changebit(Bitmap b, GPUFilterType t, int s, ArrayList<Bean_Myadjust> l) {
            calls.add("changebit " + t + " " + s);
            bitmap = b;
            type = t;
            strength = s;
            list = l;
        }
    }

    private Activity activity;
    private Uri photo;

    @Before
    public void setUp() throws IOException {
        Environment.getExternalStorageDirectory().mkdirs();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One uniform colour, 300 wide, which is the width the host later receives.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        photo = Uri.fromFile(file);
    }

    /**
     * A null list lets the panel make its own adjust entries, 11 of them after the first filter
     * tap; passing a list reuses those same entries in the new panel.
     */
    private AdjustFilterView openPanel(Host host, ArrayList<Bean_Myadjust> list) throws InterruptedException {
        AdjustFilterView panel = new AdjustFilterView(activity, new Handler(Looper.getMainLooper()));
        panel.setDialog(host);
        activity.setContentView(panel);
        panel.setSrcBitmap(photo, GPUFilterType.NOFILTER, 300, list);
        final ViewGroup recparent = panel.findViewById(R.id.recparent);
        waitUntil(new Check() { public boolean ok() { return recparent.getChildCount() == 2; } });
        return panel;
    }

    @Test
    public void filterBarFiltersThumbnailsAndASecondTapOpensTheStrengthBar() throws InterruptedException {
        final Host host = new Host();
        AdjustFilterView panel = openPanel(host, null);
        FilterBarView bar = (FilterBarView) ((ViewGroup) panel.findViewById(R.id.recparent)).getChildAt(0);
        final RecyclerView list = bar.findViewById(R.id.recycler_view);
        // Waits until the third item shows a bitmap icon; the adapter holds one item for each
        // filter the manager counts.
        waitUntil(new Check() { public boolean ok() { return list.getChildCount() > 2 && icon(list.getChildAt(2)) != null; } });
        assertEquals(FilterArtManager.getSingletManager(activity).getCount(), list.getAdapter().getItemCount());
        // Without GL each icon is the unfiltered thumbnail: the photo's centre square at 150 px.
        Bitmap icon = icon(list.getChildAt(1));
        assertEquals(150, icon.getWidth());
        assertEquals(150, icon.getHeight());

        // The first tap on item 2 gives show, PIXEL_P14, changebit at strength 100 and hide, in
        // that order, with a 300-wide bitmap and 11 adjust entries.
        list.getChildAt(2).performClick();
        waitUntil(new Check() { public boolean ok() { return host.calls.contains("hide"); } });
        assertEquals("[show, type PIXEL_P14, changebit PIXEL_P14 100, hide]", host.calls.toString());
        assertEquals(300, host.bitmap.getWidth());
        assertEquals(11, host.list.size());

        // A second tap on the same item adds a strength bar as the last child of menuparent; a
        // drag to its middle then gives changebit at 50 and no new type call.
        list.getChildAt(2).performClick();
        ViewGroup menu = panel.findViewById(R.id.menuparent);
        final SeekBarView strength = menu.getChildAt(menu.getChildCount() - 1).findViewById(R.id.myseekbar);
        waitUntil(new Check() { public boolean ok() { return strength.getWidth() > 0; } });
        host.calls.clear();
        drag(strength, strength.getWidth() / 2f);
        waitUntil(new Check() { public boolean ok() { return host.calls.contains("hide"); } });
        assertEquals("[show, changebit PIXEL_P14 50, hide]", host.calls.toString());
    }

    @Test
    public void collageStrengthBarShowsItsOkInTheTopBarAndOkClosesIt() throws InterruptedException {
        // the collage editor as the gallery opens it, on the photo
        GalleryActivity.uriList = new ArrayList<>(Collections.singletonList(photo));
        // Opens the editor the way the gallery does, through both the static list and the extra,
        // then picks the filter tab by its label.
        Intent toCollage = new Intent(activity, TemplateCollageActivity.class)
                .putStringArrayListExtra("uris", new ArrayList<>(Collections.singletonList(photo.toString())));
        TemplateCollageActivity collage = Robolectric.buildActivity(TemplateCollageActivity.class, toCollage).setup().get();
        collage.dobottomclick(collage.getString(R.string.bottom_8filter));
        final RecyclerView list = collage.findViewById(R.id.filtermenu).findViewById(R.id.recycler_view);
        waitUntil(new Check() { public boolean ok() { return list.getChildCount() > 2; } });
        list.getChildAt(2).performClick();
        list.getChildAt(2).performClick();                 // a second tap opens the strength bar in the 50 dp top bar
        final View bar = collage.findViewById(R.id.filter_tool_layout);
        final View ok = bar.findViewById(R.id.btn_confirm);
        waitUntil(new Check() { public boolean ok() { return ok.getWidth() > 0; } });
        // The OK button's visible rectangle must be as tall as the button, so no part of its
        // height is clipped off screen.
        Rect shown = new Rect();                           // OK is wholly on screen
        assertTrue(ok.getGlobalVisibleRect(shown));
        assertEquals(ok.getHeight(), shown.height());

        ok.performClick();
        // After OK, 400 ms of looper time pass before the tool bar must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, bar.getVisibility());
        GalleryActivity.uriList = new ArrayList<>();
    }

    @Test
    public void adjustSlidersSpanTheirRangesAndSnapToTheCentre() throws InterruptedException {
        final Host host = new Host();
        AdjustFilterView panel = openPanel(host, null);
        RecyclerView filters = ((ViewGroup) panel.findViewById(R.id.recparent)).getChildAt(0).findViewById(R.id.recycler_view);
        // A check that is always true just idles the main looper once before the tap.
        waitUntil(new Check() { public boolean ok() { return true; } });
        filters.getChildAt(1).performClick();
        waitUntil(new Check() { public boolean ok() { return host.list != null; } });
        final ArrayList<Bean_Myadjust> list = host.list;

        // Entry 0 spans -100 to 100: a drag to x = 0 sets -100 and marks it changed, and the host
        // gets changebit with filter PIXEL_P13 at 100 and the same list object.
        Bean_Myadjust brightness = list.get(0);
        panel.AdjustClick(0, brightness);
        final SeekBarView centred = lastSeekBar(panel);
        host.calls.clear();
        drag(centred, 0);
        assertEquals(-100, brightness.getProgress());
        assertTrue(brightness.isHaschange());
        waitUntil(new Check() { public boolean ok() { return host.calls.contains("hide"); } });
        assertEquals("[show, changebit PIXEL_P13 100, hide]", host.calls.toString());
        assertSame(list, host.list);
        // The x of value 2 lies just right of centre and still snaps to 0, which clears the
        // changed mark; a drag to the full width sets 100.
        drag(centred, xOf(centred, -100, 100, 2));
        assertEquals(0, brightness.getProgress());
        assertFalse(brightness.isHaschange());
        drag(centred, centred.getWidth());
        assertEquals(100, brightness.getProgress());

        // A 0..100 entry, in a panel reopened with the same entries.
        AdjustFilterView again = openPanel(new Host(), list);
        Bean_Myadjust sharpen = list.get(6);
        again.AdjustClick(6, sharpen);
        SeekBarView plain = lastSeekBar(again);
        drag(plain, plain.getWidth() / 2f);
        assertEquals(50, sharpen.getProgress());
        assertTrue(sharpen.isHaschange());
        drag(plain, 0);
        assertEquals(0, sharpen.getProgress());
        assertFalse(sharpen.isHaschange());
        assertEquals(100, brightness.getProgress());
    }

    /**
     * Null until the item's image is a BitmapDrawable, which is what the waits poll for.
     */
    private static Bitmap icon(View item) {
        ImageView image = item.findViewById(R.id.list_item_image);
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /**
     * AdjustClick puts its bar in menuparent's last child; the wait for a width keeps drag and xOf
     * from working on a bar of width 0.
     */
    private static SeekBarView lastSeekBar(AdjustFilterView panel) throws InterruptedException {
        ViewGroup menu = panel.findViewById(R.id.menuparent);
        final SeekBarView bar = menu.getChildAt(menu.getChildCount() - 1).findViewById(R.id.myseekbar);
        waitUntil(new Check() { public boolean ok() { return bar.getWidth() > 0; } });
        return bar;
    }

    /** x of a value on a bar whose thumb travels inside 9 dp from each end. */
    private static float xOf(SeekBarView bar, int min, int max, int value) {
        float inset = 9 * bar.getResources().getDisplayMetrics().density;
        return inset + (bar.getWidth() - 2 * inset) * (value - min) / (float) (max - min);
    }

    /**
     * A down and an up at the same x and y = 10, 10 ms apart, with no move between them.
     */
    private static void drag(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 10, 0));
    }

    interface Check {
        boolean ok();
    }

    /**
     * The do-while runs the check at least once even with no time left, and after a timeout the
     * check runs once more inside the failing assertion.
     */
    private static void waitUntil(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.ok()) {
                return;
            }
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", check.ok());
    }
}
