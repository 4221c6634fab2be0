package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * An off-screen EGL pbuffer surface with an OpenGL ES 2 context, current on the thread that
 * made it. All calls must come from that thread. The constructor throws when EGL or ES 2 is not
 * available.
 */
public class PixelBuffer {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final int width;
    private final int height;
    private final EGL10 egl10;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext = EGL10.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;
    private GL10 gl10;
    private GLSurfaceView.Renderer renderer;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        egl10 = (EGL10) EGLContext.getEGL();
        eglDisplay = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == null || eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new IllegalStateException("No EGL display");
        }
        try {
            if (!egl10.eglInitialize(eglDisplay, new int[2])) {
                throw new IllegalStateException("eglInitialize failed");
            }
            int[] configAttributes = {
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!egl10.eglChooseConfig(eglDisplay, configAttributes, configs, 1, count) || count[0] == 0) {
                throw new IllegalStateException("No RGBA8888 ES 2 pbuffer config");
            }
            eglConfig = configs[0];
            eglContext = egl10.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT,
                    new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
            if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
                eglContext = EGL10.EGL_NO_CONTEXT;
                throw new IllegalStateException("eglCreateContext failed");
            }
            eglSurface = egl10.eglCreatePbufferSurface(eglDisplay, eglConfig,
                    new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
            if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
                eglSurface = EGL10.EGL_NO_SURFACE;
                throw new IllegalStateException("eglCreatePbufferSurface failed");
            }
            if (!egl10.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                throw new IllegalStateException("eglMakeCurrent failed");
            }
            gl10 = (GL10) eglContext.getGL();
        } catch (RuntimeException e) {
            destroy();
            throw e;
        }
    }

    /**
     * Hands the surface to the renderer: created, then sized to this buffer.
     */
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        renderer.onSurfaceCreated(gl10, eglConfig);
        renderer.onSurfaceChanged(gl10, width, height);
    }

    /**
     * Draws one frame and reads it back. GL rows come bottom first, so the renderer is expected
     * to draw its image flipped vertically.
     */
    public Bitmap getBitmap() {
        if (renderer == null) {
            return null;
        }
        renderer.onDrawFrame(gl10);
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // ARGB_8888 is stored as R, G, B, A bytes, the same order glReadPixels wrote.
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }

    /**
     * Releases the surface, the context (with every texture and program made in it) and the
     * display.
     */
    public void destroy() {
        renderer = null;
        if (eglDisplay == null || eglDisplay == EGL10.EGL_NO_DISPLAY) {
            return;
        }
        egl10.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        if (eglSurface != EGL10.EGL_NO_SURFACE) {
            egl10.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = EGL10.EGL_NO_SURFACE;
        }
        if (eglContext != EGL10.EGL_NO_CONTEXT) {
            egl10.eglDestroyContext(eglDisplay, eglContext);
            eglContext = EGL10.EGL_NO_CONTEXT;
        }
        egl10.eglTerminate(eglDisplay);
        eglDisplay = EGL10.EGL_NO_DISPLAY;
    }
}
