package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.normal;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * Tone curves read from a curve map: an image 256 pixels wide whose pixel in column x holds, in
 * each of its red, green and blue, that channel's output for input level x. The middle row is
 * used.
 */
public class GPUImageToneCurveMapFilter extends GPUImageTwoInputFilter {
    public static final String TONE_CURVE_MAP_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            // Level x sits at the centre of texel x: (x + 0.5) / 256.
            + "    highp vec3 level = (color.rgb * 255.0 + 0.5) / 256.0;\n"
            + "    lowp float red = texture2D(inputImageTexture2, vec2(level.r, 0.5)).r;\n"
            + "    lowp float green = texture2D(inputImageTexture2, vec2(level.g, 0.5)).g;\n"
            + "    lowp float blue = texture2D(inputImageTexture2, vec2(level.b, 0.5)).b;\n"
            + "    gl_FragColor = vec4(red, green, blue, color.a);\n"
            + "}";

    public GPUImageToneCurveMapFilter() {
        super(TONE_CURVE_MAP_FRAGMENT_SHADER);
    }
}
