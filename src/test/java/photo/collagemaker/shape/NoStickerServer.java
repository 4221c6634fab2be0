package photo.collagemaker.shape;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * No sticker server here: the screens' request for the online groups goes to a free port of this machine that
 * nothing serves (the online.server setting), and the setting is cleared after the test.
 */
public class NoStickerServer extends ExternalResource {
    @Override
    protected void before() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("online.server", "http://127.0.0.1:" + free.getLocalPort() + "/");
        }
    }

    @Override
    protected void after() {
        System.clearProperty("online.server");
    }
}
