/*
 * Checks HomeActivity's own buttons and the settings screen it opens by clicking views in
 * activities built with Robolectric and inspecting the Intents their shadows record. Most tests
 * start home from the package's launcher Intent; the ACTION_VIEW test targets HomeActivity
 * directly. No media store is installed here, and storage write permission is granted before each
 * test.
 */
package photo.collagemaker.shape.screens;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photo.collagemaker.shape.NoStickerServer;
import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.activity.GalleryActivity;
import photo.collagemaker.shape.activity.HomeActivity;
import photo.collagemaker.shape.activity.SetingActivity;
import photo.collagemaker.shape.widget.stickers.activity.StickerStoreActivity;
import photo.collagemaker.shape.widget.stickers.activity.StickerStoreDetailActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's own jobs and the settings rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    @Rule
    public final NoStickerServer noStickerServer = new NoStickerServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private HomeActivity home(Intent intent) {
        // setup() takes the activity through create, start and resume, so the returned screen is
        // ready for clicks.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void homeOpensStoreAndSharesAppAndClosesOnSecondBack() {
        HomeActivity home = home(launcher());
        // The materials button opens the sticker store and records HOME in
        // StickerStoreDetailActivity's static isFromWhichActivty.
        home.findViewById(R.id.materialiv).performClick();
        assertEquals(StickerStoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(StickerStoreDetailActivity.HOME, StickerStoreDetailActivity.isFromWhichActivty);

        home.findViewById(R.id.shareiv).performClick();
        // Sharing is wrapped in a chooser, so the text Intent is taken from its EXTRA_INTENT, and
        // its message must end with the package name.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getPackageName()));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The same key event is sent twice: the first back leaves the screen open and the second
        // finishes it, so the activity keeps state between presses.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void viewIntentGoesStraightToTheCollagePicker() {
        // An ACTION_VIEW start skips the home screen: it forwards straight to the gallery in
        // collage mode, with start_activity_key 1 as the collage button sends, and finishes.
        HomeActivity home = home(new Intent(Intent.ACTION_VIEW).setClass(app, HomeActivity.class));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("start_activity_key", 0));
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsRowsSendFeedbackShareTheAppAndOpenThePolicy() {
        HomeActivity home = home(launcher());
        home.findViewById(R.id.btn_home_setting).performClick();
        SetingActivity settings = Robolectric.buildActivity(SetingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = settings.findViewById(R.id.setting_rcy);
        // Exactly three rows are expected, and they are clicked by position: 0 sends feedback
        // mail, 1 shares the app, 2 opens the policy.
        assertEquals(3, rows.getChildCount());

        rows.getChildAt(0).performClick();
        // The started Intent is a wrapper, so the mail Intent is read from its EXTRA_INTENT.
        Intent mail = ((Intent) shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is the app name followed by two spaces and "feedback".
        assertEquals(settings.getString(R.string.app_name) + "  feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        rows.getChildAt(1).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        rows.getChildAt(2).performClick();
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The policy Intent opens SetingActivity.policy_uri directly, with no chooser around it.
        assertEquals(Uri.parse(SetingActivity.policy_uri), policy.getData());

        // The back view finishes the settings screen rather than starting home again.
        settings.findViewById(R.id.setting_back).performClick();
        assertTrue(settings.isFinishing());
    }
}
