/*
 * Adds a second sampled texture, built from a bitmap, to a GPUImageFilter pass. setBitmap keeps
 * the bitmap and queues its upload with runOnDraw, and onInit queues it again for a freshly
 * initialised program. Before each draw the texture is bound to unit 3 and the second coordinate
 * attribute is fed from the buffer that setRotation builds. onDrawArraysAfter disables that
 * attribute, and onDestroy deletes the texture.
 */
package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.util.OpenGlUtils;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.util.Rotation;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.util.TextureRotationUtil;

/**
 * A pass with a second texture, {@code inputImageTexture2}, made from a bitmap (a lookup table or
 * a curve map). Its coordinates {@code textureCoordinate2} follow setRotation.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    /**
     * Passes both coordinate sets through unchanged, with no vertex transform; the one-argument
     * constructor uses it.
     */
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "attribute vec4 inputTextureCoordinate2;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
            + "}";

    /**
     * -1 when the linked program has no such attribute; every draw checks this.
     */
    private int glAttribTextureCoordinate2;
    private int glUniformTexture2;
    /**
     * Holds NO_TEXTURE until the first queued upload runs, and again after onDestroy.
     */
    private int sourceTexture2 = OpenGlUtils.NO_TEXTURE;
    private FloatBuffer texture2CoordinatesBuffer;
    /**
     * Kept so onInit can upload it again, and returned by getTextureBitmap.
     */
    private Bitmap bitmap;

    public GPUImageTwoInputFilter(String fragmentShader) {
        this(VERTEX_SHADER, fragmentShader);
    }

    public GPUImageTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        // Fills texture2CoordinatesBuffer up front; onDrawArraysPre reads it on the first draw.
        setRotation(Rotation.NORMAL, false, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        glAttribTextureCoordinate2 = GLES20.glGetAttribLocation(glProgId, "inputTextureCoordinate2");
        glUniformTexture2 = GLES20.glGetUniformLocation(glProgId, "inputImageTexture2");
        if (bitmap != null && !bitmap.isRecycled()) {
            setBitmap(bitmap);
        }
    }

    /**
     * The texture is uploaded at the next draw; the bitmap is kept for getTextureBitmap.
     */
    public void setBitmap(final Bitmap bitmap) {
        // A null or recycled bitmap is ignored, and the previous bitmap and texture stay.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        this.bitmap = bitmap;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The bitmap may be recycled between queueing and drawing; in that case the old
                // texture is kept.
                if (!bitmap.isRecycled()) {
                    if (sourceTexture2 != OpenGlUtils.NO_TEXTURE) {
                        // Each call makes a new texture, so the previous one is freed first.
                        GLES20.glDeleteTextures(1, new int[]{sourceTexture2}, 0);
                    }
                    // Unit 3 is made active so the bind inside loadTexture leaves unit 0's input
                    // texture alone.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    // Passing false keeps the bitmap usable for getTextureBitmap and for
                    // re-uploads.
                    sourceTexture2 = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                }
            }
        });
    }

    public Bitmap getTextureBitmap() {
        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sourceTexture2 != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{sourceTexture2}, 0);
            // The reset means a later upload or destroy will not delete the same name twice.
            sourceTexture2 = OpenGlUtils.NO_TEXTURE;
        }
    }

    @Override
    protected void onDrawArraysPre() {
        // A shader that never reads textureCoordinate2 may lose the attribute when linked (-1).
        if (glAttribTextureCoordinate2 >= 0) {
            GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate2);
            // The buffer is rewound because glVertexAttribPointer reads from its current position.
            texture2CoordinatesBuffer.position(0);
            GLES20.glVertexAttribPointer(glAttribTextureCoordinate2, 2, GLES20.GL_FLOAT, false, 0, texture2CoordinatesBuffer);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTexture2);
        // The sampler takes the unit index 3, not the texture name.
        GLES20.glUniform1i(glUniformTexture2, 3);
        // Unit 0 stays the active one for the input texture that the base class unbinds.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    protected void onDrawArraysAfter() {
        if (glAttribTextureCoordinate2 >= 0) {
            GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate2);
        }
    }

    /**
     * Swaps the coordinate buffer for the second texture; the change shows at the next draw.
     */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        texture2CoordinatesBuffer = TextureRotationUtil.toBuffer(
                TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical));
    }
}
