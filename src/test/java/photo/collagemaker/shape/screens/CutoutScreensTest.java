/*
 * Tests the "my stickers" screen and the cut-out screen with a 400 x 300 photo that is red on its
 * left half and blue on its right. The first test goes from the "+" tile through a photo pick, a
 * circle cut-out and back to the collage, then reopens the list to find the new sticker. The
 * second test traces a box by touch and checks the cut keeps only that part. Both open
 * NewCutoutActivity through openCutout, which waits until the photo is decoded and laid out before
 * any touch or click. Stickers travel as file paths under the "data" extra and are decoded with
 * Screens.decode for pixel checks.
 */
package photo.collagemaker.shape.screens;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.widget.stickers.diy_sticker.NewCutoutActivity;
import photo.collagemaker.shape.widget.stickers.diy_sticker.NewDiystickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "My stickers" and the cut-out maker: a picked photo becomes a PNG sticker handed to the collage. */
@RunWith(RobolectricTestRunner.class)
public class CutoutScreensTest {
    /**
     * The application context builds the explicit intents that start each screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FakeMediaStore.install();
    }

    @Test
    public void pickedPhotoIsCutWithAShapeAndReturnedAsPngSticker() throws Exception {
        // Red sits on the left half and blue on the right, as the checks at a quarter and three
        // quarters of the width show.
        Uri photo = FakeMediaStore.addPhoto(400, 300, Color.RED, Color.BLUE);
        // The collage screen opens "my stickers" with a plain Intent (TemplateCollageActivity:259).
        NewDiystickerActivity diy = Robolectric.buildActivity(NewDiystickerActivity.class,
                new Intent(app, NewDiystickerActivity.class)).setup().get();
        RecyclerView grid = diy.findViewById(R.id.diysicker_grid);
        grid.getChildAt(0).findViewById(R.id.item_icon).performClick();   // the "+" tile
        // Tapping the tile asks the system to pick a photo, so the request must be ACTION_PICK.
        ShadowActivity.IntentForResult pick = shadowOf(diy).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick with the fake photo's URI, as if the user had chosen it.
        shadowOf(diy).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The cut-out screen is started after the pick result is handled, so the test polls with
        // peek, which leaves the entry queued, and then pops it.
        Screens.until("cut-out screen", () -> shadowOf(diy).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult cut = shadowOf(diy).getNextStartedActivityForResult();
        assertEquals(NewCutoutActivity.class.getName(), cut.intent.getComponent().getClassName());
        // The photo reaches the cut-out screen as a string extra under "uri".
        assertEquals(photo.toString(), cut.intent.getStringExtra("uri"));

        NewCutoutActivity cutout = openCutout(cut.intent);
        RecyclerView shapes = cutout.findViewById(R.id.shape_list);
        shapes.getChildAt(0).performClick();                                   // first shape: a circle
        cutout.findViewById(R.id.cutout_ok).performClick();
        Intent result = shadowOf(cutout).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cutout).getResultCode());
        // The cut-out screen hands back the path of the PNG it wrote.
        String path = result.getStringExtra("data");
        Bitmap png = Screens.decode(path);
        // a disc cut from the middle of the photo: both halves' colours inside, transparent corners
        assertEquals(png.getWidth(), png.getHeight());
        // At mid-height, a quarter and three quarters of the way across fall inside the disc and
        // on the red and blue halves.
        assertEquals(Color.RED, png.getPixel(png.getWidth() / 4, png.getHeight() / 2));
        assertEquals(Color.BLUE, png.getPixel(png.getWidth() * 3 / 4, png.getHeight() / 2));
        // Pixel (1,1) is outside the inscribed disc. For a 200 px square, that point is about 140
        // px from the centre, beyond the radius of 100, so it must be fully transparent.
        assertEquals(0, Color.alpha(png.getPixel(1, 1)));

        // back in "my stickers" the new sticker's path goes on to the collage screen
        shadowOf(diy).receiveResult(cut.intent, Activity.RESULT_OK, result);
        // "My stickers" finishes as soon as it has a sticker to pass on.
        assertTrue(diy.isFinishing());
        ArrayList<String> data = shadowOf(diy).getResultIntent().getStringArrayListExtra("data");
        assertEquals(path, data.get(0));
        // and the grid of a new "my stickers" lists its thumbnail, which hands back the full-size PNG
        NewDiystickerActivity again = Robolectric.buildActivity(NewDiystickerActivity.class,
                new Intent(app, NewDiystickerActivity.class)).setup().get();
        RecyclerView grid2 = again.findViewById(R.id.diysicker_grid);
        // Two items: the "+" tile and the sticker just saved, so saved stickers outlast the screen
        // that made them.
        assertEquals(2, grid2.getAdapter().getItemCount());
        // Child 1 is the saved sticker's thumbnail; tapping it returns the full-size PNG path as a
        // one-element list.
        grid2.getChildAt(1).findViewById(R.id.item_icon).performClick();
        assertEquals(Collections.singletonList(path), shadowOf(again).getResultIntent().getStringArrayListExtra("data"));
    }

    @Test
    public void fingerDrawnOutlineKeepsOnlyTheTracedPart() throws Exception {
        Uri photo = FakeMediaStore.addPhoto(400, 300, Color.RED, Color.BLUE);
        // Opens the cut-out screen directly with the "uri" extra, the same one "my stickers"
        // sends.
        Intent intent = new Intent(app, NewCutoutActivity.class).putExtra("uri", photo.toString());
        NewCutoutActivity cutout = openCutout(intent);
        View cv = cutout.findViewById(R.id.cutout_view);
        // The view's size is read only after openCutout's wait, once CutoutLayout has sized it to
        // the shown photo.
        float w = cv.getWidth(), h = cv.getHeight();
        // trace a box inside the left (red) half
        float[][] pts = {{0.1f, 0.2f}, {0.4f, 0.2f}, {0.4f, 0.8f}, {0.1f, 0.8f}};
        // One timestamp serves every event in the gesture.
        long t = SystemClock.uptimeMillis();
        // The outline starts with DOWN at the first corner, MOVEs through all four corners and
        // lifts with UP at the last. The box spans 0.1 to 0.4 of the width, inside the red half.
        cv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pts[0][0] * w, pts[0][1] * h, 0));
        for (float[] p : pts) cv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, p[0] * w, p[1] * h, 0));
        cv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, pts[3][0] * w, pts[3][1] * h, 0));
        cutout.findViewById(R.id.cutout_ok).performClick();
        Bitmap png = Screens.decode(shadowOf(cutout).getResultIntent().getStringExtra("data"));
        // cut at the photo's resolution: 30% x 60% of 400 x 300
        assertEquals(120, png.getWidth(), 3);
        assertEquals(180, png.getHeight(), 3);
        // A 2 px margin keeps the samples off the cut edge; every 10th pixel inside must be pure
        // red.
        for (int x = 2; x < png.getWidth() - 2; x += 10)
            for (int y = 2; y < png.getHeight() - 2; y += 10) assertEquals(Color.RED, png.getPixel(x, y));
    }

    /**
     * Builds the cut-out screen and returns it only once it can take touches and clicks.
     */
    private NewCutoutActivity openCutout(Intent intent) throws Exception {
        NewCutoutActivity cutout = Robolectric.buildActivity(NewCutoutActivity.class, intent).setup().get();
        ImageView edit = cutout.findViewById(R.id.img_edit);
        // The photo is decoded asynchronously; until it is, img_edit has no drawable.
        Screens.until("photo decoded", () -> edit.getDrawable() != null);
        Screens.idleFor(500);   // CutoutLayout sizes its views to the shown photo after 300 ms
        return cutout;
    }
}
