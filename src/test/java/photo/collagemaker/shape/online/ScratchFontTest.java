package photo.collagemaker.shape.online;

import android.graphics.Typeface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import localserver.OnlineServer;
import photo.collagemaker.shape.lib.GoogleDownloadServer.Downloaded;
import photo.collagemaker.shape.lib.GoogleDownloadServer.GoogleServiceUtils;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchFontTest {
    @Test
    public void font() throws Exception {
        OnlineServer server = new OnlineServer(new File("stubs/localserver/www"), 0);
        System.setProperty("online.server", server.getUrl());
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.liulishuo.filedownloader.util.FileDownloadLog.NEED_LOG = true;
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.Intent i = new android.content.Intent(app, com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class);
        com.liulishuo.filedownloader.services.FileDownloadService svc = org.robolectric.Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class, i).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class), svc.onBind(i));
        final List<Typeface> fonts = new ArrayList<>();
        fonts.add(null); fonts.add(null);
        final String[] state = {null};
        GoogleServiceUtils.init(RuntimeEnvironment.getApplication()).onDwonload(new Downloaded() {
            public void onDownloaded() { state[0] = "ok"; }
            public void onDownloadFailure() { state[0] = "fail"; }
            public void onDownloadError() { state[0] = "err"; }
            public void onDownloadProgress(int a, int b) {}
        }).startDownloadFonts("text_fonts/DejaVuSerif.ttf", null, fonts, 1);
        long end = System.currentTimeMillis() + 15000;
        while (state[0] == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(20); }
        System.out.println("FONTSTATE " + state[0] + " " + fonts + " " + GoogleServiceUtils.QINIUYUN_DOMAIN);
        server.stop();
    }
}
