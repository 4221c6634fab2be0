/*
 * Connects a GLSurfaceView render loop to one GPUImageFilter. Surface creation initialises the
 * filter, and a size change sets the viewport and the filter's output size. Each frame first
 * drains the queued texture tasks, then draws the current texture through the filter on a
 * full-screen quad. The GL thread is the only thread that reads or writes glTextureId; other
 * threads reach it only by queueing tasks.
 */
package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.util.OpenGlUtils;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.util.Rotation;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.util.TextureRotationUtil;

/**
 * Draws one image through one filter over the whole surface. The image upload and release are
 * queued and run on the GL thread at the next frame.
 */
public class GPUImageRenderer implements GLSurfaceView.Renderer {

    private final GPUImageFilter filter;
    /**
     * Callers on any thread add tasks here. Locking the list itself guards it, and onDrawFrame
     * runs the tasks in the order they were queued.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();
    private final FloatBuffer glCubeBuffer;
    private FloatBuffer glTextureBuffer;
    private int glTextureId = OpenGlUtils.NO_TEXTURE;

    public GPUImageRenderer(GPUImageFilter filter) {
        this.filter = filter;
        // The quad positions stay fixed for the renderer's life; only the texture coordinates
        // change, through setRotation.
        glCubeBuffer = TextureRotationUtil.toBuffer(TextureRotationUtil.CUBE);
        // The default is upright with no flips.
        setRotation(Rotation.NORMAL, false, false);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // init compiles the filter's program, so it must run here, while the context is current.
        filter.init();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // GPUImageFilterGroup sizes its intermediate framebuffers in this call, from the surface
        // size.
        filter.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        while (true) {
            Runnable task;
            // The lock is held only long enough to take one task. A task may queue more work, and
            // this loop runs that work in the same frame.
            synchronized (runOnDraw) {
                if (runOnDraw.isEmpty()) {
                    break;
                }
                task = runOnDraw.removeFirst();
            }
            task.run();
        }
        // Until an image is uploaded, textureId is NO_TEXTURE and the filter draws without binding
        // an input.
        filter.onDraw(glTextureId, glCubeBuffer, glTextureBuffer);
    }

    /**
     * The bitmap becomes the input texture; with recycle it is recycled once uploaded.
     */
    public void setImageBitmap(final Bitmap bitmap, final boolean recycle) {
        if (bitmap == null) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The old texture is freed before a new one is loaded, so repeated calls leave no
                // textures behind.
                if (glTextureId != OpenGlUtils.NO_TEXTURE) {
                    GLES20.glDeleteTextures(1, new int[]{glTextureId}, 0);
                }
                glTextureId = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, recycle);
            }
        });
    }

    public void deleteImage() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (glTextureId != OpenGlUtils.NO_TEXTURE) {
                    GLES20.glDeleteTextures(1, new int[]{glTextureId}, 0);
                    // Resetting to NO_TEXTURE makes later frames draw with no input bound, and a
                    // second deleteImage then does nothing.
                    glTextureId = OpenGlUtils.NO_TEXTURE;
                }
            }
        });
    }

    /**
     * Orientation of the input image; flipVertical turns it upside down, which is what a
     * read-back of the surface (bottom row first) needs to come out upright.
     */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        // The whole buffer reference is replaced on the caller's thread, not queued like the
        // texture tasks.
        glTextureBuffer = TextureRotationUtil.toBuffer(
                TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical));
    }

    private void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }
}
