package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.util.OpenGlUtils;

/**
 * One GLSL pass over the input texture. The base pass copies the input unchanged; subclasses give
 * their own fragment shader, which reads {@code inputImageTexture} at {@code textureCoordinate}.
 * Every pass is blended with its own input by the mix (1 = filter only, 0 = input only).
 * GL calls run only on the thread that owns the context: setters queue them with runOnDraw and
 * the queue runs at the next draw.
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    private final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();
    private final String vertexShader;
    private final String fragmentShader;
    protected int glProgId;
    protected int glAttribPosition;
    protected int glUniformTexture;
    protected int glAttribTextureCoordinate;
    private int glUniformMix;
    protected int outputWidth;
    protected int outputHeight;
    private boolean isInitialized;
    private float mix = 1.0f;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public final void init() {
        onInit();
        isInitialized = true;
        onInitialized();
    }

    public void onInit() {
        glProgId = OpenGlUtils.loadProgram(vertexShader, withMix(fragmentShader));
        glAttribPosition = GLES20.glGetAttribLocation(glProgId, "position");
        glUniformTexture = GLES20.glGetUniformLocation(glProgId, "inputImageTexture");
        glAttribTextureCoordinate = GLES20.glGetAttribLocation(glProgId, "inputTextureCoordinate");
        glUniformMix = GLES20.glGetUniformLocation(glProgId, "mixturePercent");
        // A new program starts with every uniform at 0, so the mix is set again for it.
        setMix(mix);
    }

    public void onInitialized() {
    }

    /**
     * Frees the program. The filter keeps its settings and can be initialised and drawn again.
     */
    public final void destroy() {
        isInitialized = false;
        GLES20.glDeleteProgram(glProgId);
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(glProgId);
        runPendingOnDrawTasks();
        if (!isInitialized) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(glAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);
        if (textureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(glUniformTexture, 0);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        onDrawArraysAfter();
        GLES20.glDisableVertexAttribArray(glAttribPosition);
        GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Binds what a subclass needs beyond the input texture, just before the quad is drawn.
     */
    protected void onDrawArraysPre() {
    }

    protected void onDrawArraysAfter() {
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Strength of this pass, 0..1: the output is mix(input, filtered, mix).
     */
    public void setMix(float mix) {
        this.mix = mix;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(glUniformMix, GPUImageFilter.this.mix);
            }
        });
    }

    protected void runPendingOnDrawTasks() {
        while (true) {
            Runnable task;
            synchronized (runOnDraw) {
                if (runOnDraw.isEmpty()) {
                    return;
                }
                task = runOnDraw.removeFirst();
            }
            task.run();
        }
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    /**
     * Rewrites a fragment shader so its result is blended with the input pixel: the shader's
     * main() becomes filterMain() writing to filterColor, and a new main() mixes that with the
     * input texture by the uniform mixturePercent.
     */
    static String withMix(String shader) {
        int main = shader.lastIndexOf("void main()");
        if (main < 0) {
            return shader;
        }
        return shader.substring(0, main)
                + "uniform lowp float mixturePercent;\n"
                + "mediump vec4 filterColor;\n"
                + shader.substring(main).replace("gl_FragColor", "filterColor")
                .replace("void main()", "void filterMain()")
                + "\nvoid main()\n"
                + "{\n"
                + "    filterMain();\n"
                + "    gl_FragColor = mix(texture2D(inputImageTexture, textureCoordinate), filterColor, mixturePercent);\n"
                + "}\n";
    }
}
