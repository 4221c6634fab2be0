package photo.collagemaker.shape;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.application.SysConfig;
import photo.collagemaker.shape.lib.GoogleDownloadServer.Firebase;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.utils.AnimUtil;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    @Config(qualifiers = "w400dp-h700dp-xxhdpi")
    public void applicationFromManifestSetsStatics() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FotoCollageApplication);
        assertSame(app, FotoCollageApplication.context);
        assertEquals(3f, FotoCollageApplication.dpsize, 0f);
        assertEquals("isdiy?", FotoCollageApplication.isdiy);
        assertEquals("CollageMaker", FotoCollageApplication.getIsWhichApp());
        assertTrue(FotoCollageApplication.Memory > 0);
        assertSame(app, FileDownloadHelper.getAppContext());
        assertNotNull(Firebase.getFirebaseAnalytics());
        assertFalse(SysConfig.isMinScreen());
        assertEquals(1200, ScreenInfoUtil.screenWidth(app));
        assertEquals(400, ScreenInfoUtil.screenWidthDp(app));
    }

    @Test
    public void processDialogFromWorkerThreadShowsOnceAndDismisses() throws Exception {
        FragmentActivityTemplate act = Robolectric.buildActivity(FragmentActivityTemplate.class).setup().get();
        Thread t = new Thread(() -> {
            act.showProcessDialog();
            act.showProcessDialog();
        });
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        act.dismissProcessDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void hiddenPanelIsGoneUnlessShownAgain() {
        Context c = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper());
        View panel = new View(c);
        AnimUtil.viewhideanim(panel, handler);
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, panel.getVisibility());

        AnimUtil.viewhideanim(panel, handler);
        AnimUtil.viewshowanim(panel, handler);
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, panel.getVisibility());
    }
}
