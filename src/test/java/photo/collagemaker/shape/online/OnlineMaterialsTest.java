/*
 * Runs the sticker store, home cells, sticker pack download, online font and frame download flows
 * against an OnlineServer that serves the stubs/localserver/www folder on a free port. Before each
 * test the server URL goes into the online.server system property. The font and frame tests also
 * point GoogleServiceUtils' static host and context at the server and restore them in finally
 * blocks. Work runs on worker threads and reports through StickerCallback or adapter changes, so
 * await idles the main looper until a Recorder reports done, failing after 10 s. One
 * FileDownloadService instance serves the whole class and is bound afresh whenever a test needs
 * FileDownloader.
 */
package photo.collagemaker.shape.online;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipFile;

import com.liulishuo.filedownloader.services.FileDownloadService;

import localserver.OnlineServer;
import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.activity.HomeActivity;
import photo.collagemaker.shape.activity.TemplateCollageActivity;
import photo.collagemaker.shape.lib.GoogleDownloadServer.GoogleServiceUtils;
import photo.collagemaker.shape.lib.instatextview.edit.TextFixedView;
import photo.collagemaker.shape.lib.instatextview.resource.FontRes;
import photo.collagemaker.shape.lib.instatextview.resource.manager.FontManager;
import photo.collagemaker.shape.lib.instatextview.textview.InstaTextView;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.newsticker.resources.res.StickerRes;
import photo.collagemaker.shape.widget.frame.FrameManager;
import photo.collagemaker.shape.widget.frame.FrameViewNew;
import photo.collagemaker.shape.widget.frame.FramerAdapter;
import photo.collagemaker.shape.widget.stickers.StickerCallback;
import photo.collagemaker.shape.widget.stickers.activity.StickerStoreActivity;
import photo.collagemaker.shape.widget.stickers.activity.StickerStoreDetailActivity;
import photo.collagemaker.shape.widget.stickers.manager.StarStickerGroupManager;
import photo.collagemaker.shape.widget.stickers.manager.StickerResDownloadManager;
import photo.collagemaker.shape.widget.stickers.res.StarStickerGroupRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The sticker store's online jobs against the local server stand-in and its sample folder. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMaterialsTest {
    /**
     * The folder the server serves, also read directly to compare downloaded files with their
     * sources.
     */
    private static final File WWW = new File("stubs/localserver/www");
    /**
     * Started once for the class and shared by every test.
     */
    private static OnlineServer server;
    /** One for the run, as in one app process: a second one would take the download messages from the first. */
    private static FileDownloadService downloadService;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port; getUrl reports it.
        server = new OnlineServer(WWW, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        System.setProperty("online.server", server.getUrl());
    }

    @After
    public void forgetServer() {
        // Cleared so that tests outside this class do not see this class's server URL.
        System.clearProperty("online.server");
        // runs ButterKnife's posted re-enable of its static click flag, or later test classes lose their clicks
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storeListsTheGroupsAndOpensOneOnTap() {
        // setup runs the activity up to resumed, which starts the group request.
        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        final RecyclerView list = store.findViewById(R.id.recycleView);
        await(new Recorder() {
            @Override
            boolean isDone() {
                // The sample folder offers two groups.
                return list.getAdapter().getItemCount() == 2;
            }
        });
        // Gives the list a size so its rows are created.
        layout(list);
        View first = list.getChildAt(0);
        // A group that is not yet on the device shows Download.
        assertEquals("Download", ((Button) first.findViewById(R.id.download)).getText().toString());

        // Tapping the row itself opens the detail screen with the group's name and sticker count:
        // Dots with 4.
        first.performClick();
        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals(StickerStoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Dots", detail.getStringExtra(StickerStoreDetailActivity.NAME));
        assertEquals(4, detail.getIntExtra(StickerStoreDetailActivity.COUNT, 0));
    }

    @Test
    public void homeCellsListTheGroupsAndOpenOneOnTap() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView cells = home.findViewById(R.id.home_cell);
        await(new Recorder() {
            @Override
            boolean isDone() {
                // The home list has no adapter until its data arrives, hence the null check.
                return cells.getAdapter() != null && cells.getAdapter().getItemCount() == 2;
            }
        });
        layout(cells);
        // Here the second cell's button, not the row, opens the detail screen, for Shapes.
        cells.getChildAt(1).findViewById(R.id.download).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(StickerStoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Shapes", detail.getStringExtra(StickerStoreDetailActivity.NAME));
    }

    @Test
    public void detailDownloadsUnzipsAppliesAndThePackYieldsItsStickers() {
        // Fetches the group list from the server and picks Shapes.
        StarStickerGroupRes shapes = group("Shapes");
        StickerResDownloadManager.isDownloaded(shapes); // as the store's list does before the tap
        Intent intent = new Intent(context(), StickerStoreDetailActivity.class);
        intent.putExtra(StickerStoreDetailActivity.GROUP, shapes);
        intent.putExtra(StickerStoreDetailActivity.NAME, shapes.getName());
        intent.putExtra(StickerStoreDetailActivity.COUNT, shapes.getCount());
        // the group travels between screens as a Serializable: send it through a Parcel as Android does
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        StickerStoreDetailActivity.isFromWhichActivty = StickerStoreDetailActivity.COLLAGEACTIVITY; // sent by the collage editor
        StickerStoreDetailActivity detail = Robolectric.buildActivity(StickerStoreDetailActivity.class, intent).setup().get();
        assertEquals("Shapes", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        RecyclerView thumbs = detail.findViewById(R.id.recycleView);
        // All six thumbnails show before the download.
        assertEquals(6, thumbs.getAdapter().getItemCount());
        final TextView button = detail.findViewById(R.id.download);
        assertEquals("Download", button.getText().toString());

        // The button turns to Apply on success or Try Again on failure. Waiting for either means a
        // failure surfaces at the assertion below instead of as a timeout.
        button.performClick();
        await(new Recorder() {
            @Override
            boolean isDone() {
                return "Apply".equals(button.getText().toString()) || "Try Again".equals(button.getText().toString());
            }
        });
        assertEquals("Apply", button.getText().toString());
        // Both the zip and its unzipped contents must be on the device.
        assertTrue(StickerResDownloadManager.isDownloaded(shapes) && StickerResDownloadManager.isZiped(shapes));

        // the unzipped pack yields its stickers, as the sticker bar and the editors read them
        List<StickerRes> stickers = shapes.getManager().getResList();
        assertEquals(6, stickers.size());
        for (StickerRes sticker : stickers) {
            // Each sticker reads from the downloaded files, 96 px wide, instead of app resources.
            assertTrue(sticker.isOnline());
            Bitmap bitmap = BitmapFactory.decodeFile(sticker.getImageFileName());
            assertNotNull(sticker.getImageFileName(), bitmap);
            assertEquals(96, bitmap.getWidth());
        }

        // Apply goes back to the editor that is open under the store, whose sticker bar shows the group
        button.performClick();
        // With the collage editor as the caller, Apply returns to TemplateCollageActivity with
        // CLEAR_TOP, so the editor already under the store comes back instead of a new copy.
        Intent editor = shadowOf(detail).getNextStartedActivity();
        assertEquals(TemplateCollageActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue((editor.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aDownloadThatStopsShortIsNotCountedAsDownloaded() throws Exception {
        StarStickerGroupRes shapes = group("Shapes");
        // The real pack, so the announced length is the true size.
        byte[] zip = Files.readAllBytes(new File(WWW, "materials/Shapes/data.zip").toPath());

        // a host that announces the whole zip, sends half and hangs up
        ServerSocket cut = new ServerSocket(0);
        try {
            // Points the group at the socket instead of the sample server.
            shapes.setData_zip("http://127.0.0.1:" + cut.getLocalPort() + "/data.zip");
            Recorder download = new Recorder();
            // The download starts before accept, which blocks until the downloader connects.
            StickerResDownloadManager.downloadRes(shapes, download);
            Socket socket = cut.accept();
            OutputStream out = socket.getOutputStream();
            // The header promises the whole zip.
            out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + zip.length + "\r\n\r\n").getBytes("US-ASCII"));
            out.write(zip, 0, zip.length / 2);
            out.flush();
            // Closing after half leaves the client short of Content-Length, which it must report
            // through error.
            socket.close();
            await(download);
            assertNotNull(download.error);
        } finally {
            cut.close();
        }
        // A partial file must not count as downloaded.
        assertFalse(StickerResDownloadManager.isDownloaded(shapes));
    }

    @Test
    public void textToolDownloadsAnOnlineFontAndUsesIt() {
        // The static host is saved here and restored in finally, so later tests see the original
        // value.
        String host = GoogleServiceUtils.QINIUYUN_DOMAIN;
        GoogleServiceUtils.QINIUYUN_DOMAIN = server.getUrl();
        try {
            // The font download goes through FileDownloader, whose service must answer the bind
            // first.
            bindFileDownloaderService();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            GoogleServiceUtils.context = activity; // as the editors do on resume
            InstaTextView text = new InstaTextView(activity);
            activity.setContentView(text);
            text.addText();
            // Font index 2 is an online font.
            FontRes serif = new FontManager().getRes(2);
            assertEquals(WBRes.LocationType.ONLINE, serif.getLocationType());
            final List<Typeface> fonts = InstaTextView.getTfList();
            // Clearing the cached typeface means a non-null entry later can only come from the
            // download.
            fonts.set(2, null); // not on the device yet

            // the font list's download button of that font
            ListView list = text.findViewById(R.id.font_list_view);
            // getView builds that row directly, so no layout is needed to reach its button.
            list.getAdapter().getView(2, null, list).findViewById(R.id.down_font).performClick();
            await(new Recorder() {
                @Override
                boolean isDone() {
                    return fonts.get(2) != null;
                }
            });
            // The stored font has the same length as the file the server sent.
            assertEquals(new File(WWW, serif.getFontFileName()).length(),
                    new File(activity.getFilesDir(), serif.getFontFileName()).length());
            TextFixedView editText = text.findViewById(R.id.editText1);
            // Once loaded, the font is applied to the edited text.
            assertEquals(2, editText.getTextDrawer().getTypefaceIndex());
        } finally {
            GoogleServiceUtils.QINIUYUN_DOMAIN = host;
            GoogleServiceUtils.context = null;
        }
    }

    @Test
    public void aFrameMarkedForDownloadIsFetchedUnzippedAndThenChosen() throws Exception {
        String host = GoogleServiceUtils.QINIUYUN_DOMAIN;
        // SD is also saved, then restored in finally after the test changes it.
        String sd = GoogleServiceUtils.SD;
        GoogleServiceUtils.QINIUYUN_DOMAIN = server.getUrl();
        GoogleServiceUtils.SD = Environment.getExternalStorageDirectory().getPath(); // read once a run; each test has its own
        try {
            bindFileDownloaderService();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            GoogleServiceUtils.context = activity;
            FrameManager frame = freshFrameManager().getlistlogo().get(5); // frame 59: to download, no ad
            assertEquals(59, frame.getIcon_id());
            // isDown is true while the frame still needs downloading.
            assertTrue(frame.isDown());

            // the frame panel of the collage editor; tap the frame's icon
            FrameViewNew panel = new FrameViewNew(activity);
            final int[] chosen = {-1};
            panel.setClickByAd(new FramerAdapter.OnClickpos() {
                @Override
                public void showAD(FrameManager frameManager) {
                }

                @Override
                public void close() {
                }

                @Override
                public void Clickpos(int pos, int buypos) {
                    chosen[0] = pos;
                }

                @Override
                public void Update(FrameManager frameManager) {
                }

                @Override
                public void setBuyID(String skuid) {
                }
            });
            // The panel's second child is its icon list.
            final RecyclerView icons = (RecyclerView) panel.getChildAt(1);
            final boolean[] redrawn = {false};
            icons.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    redrawn[0] = true; // after the download ended either way
                }
            });
            layout(icons);
            // Tapping the sixth icon starts the download of frame 59.
            icons.getChildAt(5).performClick();
            await(new Recorder() {
                @Override
                boolean isDone() {
                    return redrawn[0];
                }
            });
            // The choice is reported only after the download, at position 5.
            assertEquals(5, chosen[0]);
            // The flag clears once the pieces are on the device.
            assertFalse(frame.isDown());
            // the frame draws the downloaded piece: the app ships none for it
            BitmapFactory.Options rgb565 = new BitmapFactory.Options();
            rgb565.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap served;
            try (ZipFile zip = new ZipFile(new File(WWW, "newFramer_2/59.zip"))) {
                served = BitmapFactory.decodeStream(zip.getInputStream(zip.getEntry("1.png")), null, rgb565);
            }
            assertEquals(served.getPixel(0, 0), frame.getStringinfo().get(0).getBitmap(activity.getResources(), 720).getPixel(0, 0));
            // the next start of the app finds every piece the zip's list names on the device
            assertFalse(freshFrameManager().getlistlogo().get(5).isDown());
        } finally {
            GoogleServiceUtils.QINIUYUN_DOMAIN = host;
            GoogleServiceUtils.context = null;
            GoogleServiceUtils.SD = sd;
            // Rebuilds the frame lists after SD is restored, so later tests get lists built with
            // the original path.
            freshFrameManager();
        }
    }

    /** The frame lists as the app builds them on start, checking the downloads on the device. */
    private static FrameManager freshFrameManager() throws Exception {
        // Clearing the static singleton makes getManager build new lists, which checks the device
        // for downloaded pieces again.
        Field manager = FrameManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        return FrameManager.getManager();
    }

    /** What Android does for FileDownloader: its download service answers the app's bind. */
    private static void bindFileDownloaderService() {
        Intent intent = new Intent(context(), FileDownloadService.SeparateProcessService.class);
        // Created only on the first call; later calls reuse it.
        if (downloadService == null) {
            downloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
        }
        // Any bind to the service then receives this instance's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), FileDownloadService.SeparateProcessService.class), downloadService.onBind(intent));
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static Recorder run(StarStickerGroupManager manager) {
        Recorder recorder = new Recorder();
        // Asks the server for the online group list and waits for the callback.
        manager.requestOnlineRes(recorder);
        await(recorder);
        return recorder;
    }

    private static StarStickerGroupRes group(String name) {
        StarStickerGroupManager manager = new StarStickerGroupManager(context());
        run(manager);
        for (StarStickerGroupRes res : manager.getOnlineRes()) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        // An unknown name fails the test with an AssertionError.
        throw new AssertionError("no group " + name);
    }

    /** Lays the list out on a phone-sized screen so that its rows exist. */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Runs the main looper until the callback has ended (the work itself runs on worker threads). */
    private static void await(Recorder recorder) {
        // A 10-second limit, after which the test fails with "no callback".
        long end = System.currentTimeMillis() + 10000;
        while (!recorder.isDone()) {
            // idleFor advances the looper clock 10 ms and runs whatever falls due, including
            // delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (System.currentTimeMillis() > end) {
                fail("no callback");
            }
            try {
                // The real sleep gives worker threads time to run.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * By default it is done on success or error; subclasses override isDone to wait for UI state
     * instead. The fields are volatile so a write from the callback's thread is seen by the
     * polling loop.
     */
    private static class Recorder implements StickerCallback {
        volatile boolean done;
        volatile Error error;

        boolean isDone() {
            return done;
        }

        @Override
        public void success() {
            done = true;
        }

        @Override
        public void error(Error error) {
            // error is set before done, so once the loop sees done the error is already visible.
            this.error = error;
            done = true;
        }

        @Override
        public void progress(int i) {
        }
    }
}
