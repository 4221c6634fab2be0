/*
 * Drives TemplateCollageActivity from start to share under Robolectric, with the NoStickerServer
 * rule in place. open writes solid-colour PNGs and hands them over both in the static
 * GalleryActivity.uriList and as the uris string extra. It starts the activity, then settle pumps
 * the main looper until the collage view has a puzzle whose layouts each hold a bitmap. Tests tap
 * RecyclerView items through press, which idles the looper for a second afterwards. They then read
 * the shared result from SwapBitmap.swapIn or the view's result bitmap.
 */
package photo.collagemaker.shape.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import photo.collagemaker.shape.NoStickerServer;
import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.activity.GalleryActivity;
import photo.collagemaker.shape.activity.TemplateCollageActivity;
import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.ui.HorizontalListView;
import photo.collagemaker.shape.lib.swap.SwapBitmap;
import photo.collagemaker.shape.view.CollageOperationView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplateCollageActivityTest {
    @Rule
    public final NoStickerServer noStickerServer = new NoStickerServer();

    /**
     * A 120 by 120 PNG of one colour written to dir under name; reusing a name overwrites the
     * file.
     */
    private static Uri photo(File dir, String name, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /**
     * Polls for up to 10 seconds until the view has a puzzle and each layout's getmBitmap is
     * non-null; on timeout it returns without failing, so only the later assertions report the
     * problem.
     */
    private static void settle(TemplateCollageActivity activity, CollageOperationView view) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean done = view.getPuzzle() != null;
            if (done) {
                for (ImageLayout layout : view.getPuzzle().getImageLayouts()) {
                    done &= layout.getmBitmap() != null;
                }
            }
            if (done) {
                return;
            }
            Thread.sleep(5);
        }
    }

    /**
     * Every event carries time 0; in the long-press test the time between down and move comes from
     * idleFor on the main looper instead.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The collage editor as the gallery opens it, on photos of these colours, loaded. */
    private static TemplateCollageActivity open(ArrayList<Uri> uris, int... colours) throws Exception {
        File dir = org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < colours.length; i++) {
            uris.add(photo(dir, "p" + i, colours[i]));
            strings.add(uris.get(i).toString());
        }
        // The same photos go both into the static list and into the extra, as strings.
        GalleryActivity.uriList = uris;
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TemplateCollageActivity.class);
        intent.putStringArrayListExtra("uris", strings);
        // setup() runs create, start and resume; settle then waits for the photos to load in the
        // collage view.
        TemplateCollageActivity activity = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup().get();
        settle(activity, (CollageOperationView) activity.findViewById(R.id.collage_operation));
        return activity;
    }

    @Test
    public void threePhotosMakeACollageInAnotherTemplateAndRatioThatGoesToSharing() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        TemplateCollageActivity activity = open(uris, Color.RED, Color.BLUE, Color.YELLOW);
        CollageOperationView view = activity.findViewById(R.id.collage_operation);
        assertEquals(3, view.getPuzzle().getImageLayouts().size());
        // Three photos open in the template named 3_1.
        assertEquals("3_1", view.getPuzzle().getName());

        // a long press drags the first photo onto the second cell; another template keeps that order
        RectF from = new RectF();
        // The drag moves the first cell's photo onto the second and swaps them; after switching to
        // template 3_5 from the template list, cell 0 holds uri 1 and cell 1 holds uri 0.
        RectF to = new RectF();
        view.getPuzzle().getImageLayouts().get(0).getShowLocationRect(from);
        view.getPuzzle().getImageLayouts().get(1).getShowLocationRect(to);
        touch(view, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        // Idling a second with the finger still down gives the long press time to fire before the
        // move.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        touch(view, MotionEvent.ACTION_MOVE, to.centerX(), to.centerY());
        touch(view, MotionEvent.ACTION_UP, to.centerX(), to.centerY());
        press(activity.findViewById(R.id.myrec), bottomItem(activity, R.string.bottom_1temple));
        press(activity.findViewById(R.id.icon_list_view), 4);
        settle(activity, view);
        assertEquals("3_5", view.getPuzzle().getName());
        assertEquals(uris.get(1), view.getPuzzle().getImageLayouts().get(0).getOriImageUri());
        assertEquals(uris.get(0), view.getPuzzle().getImageLayouts().get(1).getOriImageUri());

        // Choosing ratio option 1 keeps the template 3_5.
        activity.findViewById(R.id.ratiotv).performClick();
        press(activity.findViewById(R.id.secondary_menu).findViewById(R.id.recycler_view), 1);
        settle(activity, view);
        assertEquals("3_5", view.getPuzzle().getName());

        press(activity.findViewById(R.id.myrec), bottomItem(activity, R.string.bottom_3frame));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.framerparent).getVisibility());

        // After a second's idle, share puts its bitmap in SwapBitmap.swapIn, whose height over
        // width must be 5 / 4 within 0.01.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_share).performClick();
        Bitmap shared = SwapBitmap.swapIn;
        assertEquals("4:5", 5f / 4, (float) shared.getHeight() / shared.getWidth(), 0.01f);
        // scale maps view coordinates onto the shared bitmap; with the swap, cells 0, 1 and 2 must
        // show blue, red and yellow exactly, with no colour tolerance.
        float scale = (float) shared.getWidth() / view.getWidth();
        int[] colours = {Color.BLUE, Color.RED, Color.YELLOW};
        for (int i = 0; i < 3; i++) {
            RectF cell = new RectF();
            view.getPuzzle().getImageLayouts().get(i).getShowLocationRect(cell);
            assertEquals(colours[i], shared.getPixel((int) (cell.centerX() * scale), (int) (cell.centerY() * scale)));
        }
        GalleryActivity.uriList = new ArrayList<>();
    }

    /** The place of the bottom bar's item with this name. */
    private static int bottomItem(TemplateCollageActivity activity, int name) {
        RecyclerView bar = activity.findViewById(R.id.myrec);
        for (int i = 0; ; i++) {
            View item = holder(bar, i).itemView;
            if (activity.getString(name).equals(((TextView) item.findViewById(R.id.bottomtv)).getText().toString())) return i;
        }
    }

    /**
     * Scrolls and idles so a layout pass binds the holder; findViewHolderForAdapterPosition gives
     * null for a position that is not laid out.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps the item at this place of the list, as a finger does, and waits out the editor's click guard. */
    private static void press(RecyclerView list, int position) {
        holder(list, position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void pinchWithTheFirstFingerStillZoomsThePhoto() throws Exception {
        TemplateCollageActivity activity = open(new ArrayList<Uri>(), Color.RED, Color.BLUE, Color.YELLOW);
        CollageOperationView view = activity.findViewById(R.id.collage_operation);
        ImageLayout cell = view.getPuzzle().getImageLayouts().get(0);
        RectF r = new RectF();
        cell.getShowLocationRect(r);
        float before = cell.getScale();
        float x = r.centerX(), y = r.centerY();
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // The second finger, pointer index 1 in the shifted bits, goes down 10 px from the first
        // and moves out to 40 px while the first stays still; a spread from 10 to 40 must more
        // than double the scale.
        pinch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 10);
        pinch(view, MotionEvent.ACTION_MOVE, x, y, x + 40);
        pinch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 40);
        touch(view, MotionEvent.ACTION_UP, x, y);
        assertTrue(cell.getScale() > before * 2);
    }

    /** A two-finger event: the first finger at x, y and the second at x2, y. */
    private static void pinch(View view, int action, float x, float y, float x2) {
        // Pointer ids 0 and 1 share y; the obtain call passes no meta or button state, precision 1
        // on both axes and zero device, edge flags, source and flags.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            ids[i].id = i;
            at[i].x = i == 0 ? x : x2;
            at[i].y = y;
        }
        MotionEvent e = MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void imageSharedWithoutAStreamClosesTheEditor() {
        // An image ACTION_SEND with no stream extra must leave the activity finishing by the end
        // of setup.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png");
        send.setClass(org.robolectric.RuntimeEnvironment.getApplication(), TemplateCollageActivity.class);
        TemplateCollageActivity activity = Robolectric.buildActivity(TemplateCollageActivity.class, send).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundBarsImageListPutsTheImageBetweenTheCells() throws Exception {
        TemplateCollageActivity activity = open(new ArrayList<Uri>(), Color.RED, Color.BLUE);
        CollageOperationView view = activity.findViewById(R.id.collage_operation);
        // The background tab is opened by its label, then the image-list button.
        activity.dobottomclick(activity.getString(R.string.bottom_4background));
        activity.findViewById(R.id.img_background_image1).performClick();
        HorizontalListView images = activity.findViewById(R.id.hrzBackgroundImage);
        // The horizontal list is measured and laid out by hand at 1000 by 120 so its children
        // exist for performItemClick.
        images.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 1000, 120);
        images.performItemClick(images.getChildAt(1), 1, 1);

        // The chosen image resource's asset is decoded and its top-left pixel taken as its colour;
        // the result pixel at the centre of the vertical control's band, scaled from view to 600
        // px, must be within 24 on each channel.
        WBImageRes chosen = (WBImageRes) view.getBackGroundRes();
        int colour = BitmapFactory.decodeStream(activity.getAssets().open(chosen.getImageFileName())).getPixel(0, 0);
        RectF band = new RectF();
        view.getPuzzle().getVerControls().get(0).getLocationRect(band);
        float scale = 600f / view.getWidth();
        int between = view.getResultBitmap(600).getPixel((int) (band.centerX() * scale), (int) (band.centerY() * scale));
        assertTrue(Math.abs(Color.red(colour) - Color.red(between)) < 24 && Math.abs(Color.green(colour) - Color.green(between)) < 24
                && Math.abs(Color.blue(colour) - Color.blue(between)) < 24);
        GalleryActivity.uriList = new ArrayList<>();
    }
}
