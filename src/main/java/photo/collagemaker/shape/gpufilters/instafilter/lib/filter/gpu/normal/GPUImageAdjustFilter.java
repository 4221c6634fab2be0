package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.normal;

import android.opengl.GLES20;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilter;

/**
 * The adjust panel's eight adjustments in one pass, in this order: sharpen, brightness, contrast,
 * warmth, saturation, colour (red/green/blue gains), highlights, vignette. With the defaults the
 * image is unchanged.
 */
public class GPUImageAdjustFilter extends GPUImageFilter {
    public static final String ADJUST_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp vec2 texelSize;\n"
            + "uniform mediump float brightness;\n"
            + "uniform mediump float contrast;\n"
            + "uniform mediump float warmth;\n"
            + "uniform mediump float saturation;\n"
            + "uniform mediump vec3 colorGain;\n"
            + "uniform mediump float highlights;\n"
            + "uniform mediump float sharpness;\n"
            + "uniform mediump float vignette;\n"
            + "const mediump vec3 luminanceWeight = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main()\n"
            + "{\n"
            + "    mediump vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 around = texture2D(inputImageTexture, textureCoordinate + vec2(texelSize.x, 0.0)).rgb\n"
            + "            + texture2D(inputImageTexture, textureCoordinate - vec2(texelSize.x, 0.0)).rgb\n"
            + "            + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelSize.y)).rgb\n"
            + "            + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelSize.y)).rgb;\n"
            + "    mediump vec3 color = source.rgb + sharpness * (source.rgb - around * 0.25);\n"
            + "    color = color + brightness;\n"
            + "    color = (color - 0.5) * contrast + 0.5;\n"
            + "    color = color + vec3(warmth, warmth * 0.2, -warmth);\n"
            + "    mediump float luminance = dot(color, luminanceWeight);\n"
            + "    color = mix(vec3(luminance), color, saturation);\n"
            + "    color = color * colorGain;\n"
            + "    luminance = dot(clamp(color, 0.0, 1.0), luminanceWeight);\n"
            + "    color = color + highlights * smoothstep(0.5, 1.0, luminance);\n"
            + "    color = color * (1.0 - vignette * smoothstep(0.3, 0.75, distance(textureCoordinate, vec2(0.5))));\n"
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    private float brightness = 0f;
    private float contrast = 1f;
    private float warmth = 0f;
    private float saturation = 1f;
    private float[] colorGain = {1f, 1f, 1f};
    private float highlights = 0f;
    private float sharpness = 0f;
    private float vignette = 0f;

    public GPUImageAdjustFilter() {
        super(NO_FILTER_VERTEX_SHADER, ADJUST_FRAGMENT_SHADER);
    }

    /**
     * Uniforms are looked up and set when the program is drawn, from the values at that time.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
        pushUniforms();
    }

    private void pushUniforms() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2f(uniform("texelSize"), 1f / Math.max(1, outputWidth), 1f / Math.max(1, outputHeight));
                GLES20.glUniform1f(uniform("brightness"), brightness);
                GLES20.glUniform1f(uniform("contrast"), contrast);
                GLES20.glUniform1f(uniform("warmth"), warmth);
                GLES20.glUniform1f(uniform("saturation"), saturation);
                GLES20.glUniform3f(uniform("colorGain"), colorGain[0], colorGain[1], colorGain[2]);
                GLES20.glUniform1f(uniform("highlights"), highlights);
                GLES20.glUniform1f(uniform("sharpness"), sharpness);
                GLES20.glUniform1f(uniform("vignette"), vignette);
            }
        });
    }

    private int uniform(String name) {
        return GLES20.glGetUniformLocation(glProgId, name);
    }

    /** Added to every channel; 0 keeps the image. */
    public void setBrightness(float brightness) {
        this.brightness = brightness;
        pushUniforms();
    }

    /** Spread around mid grey; 1 keeps the image. */
    public void setContrast(float contrast) {
        this.contrast = contrast;
        pushUniforms();
    }

    /** Added to red and taken from blue; 0 keeps the image. */
    public void setWarmth(float warmth) {
        this.warmth = warmth;
        pushUniforms();
    }

    /** 0 is grey, 1 keeps the image. */
    public void setSaturation(float saturation) {
        this.saturation = saturation;
        pushUniforms();
    }

    /** Per-channel gains; 1 keeps the image. */
    public void setColorGain(float red, float green, float blue) {
        colorGain = new float[]{red, green, blue};
        pushUniforms();
    }

    /** Added to the bright parts only; 0 keeps the image. */
    public void setHighlights(float highlights) {
        this.highlights = highlights;
        pushUniforms();
    }

    /** Weight of the unsharp mask; 0 keeps the image. */
    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
        pushUniforms();
    }

    /** Darkening of the corners, 0..1; 0 keeps the image. */
    public void setVignette(float vignette) {
        this.vignette = vignette;
        pushUniforms();
    }
}
