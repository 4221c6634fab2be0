package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.normal;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * Colour lookup from a 512x512 table: 8x8 tiles of 64x64, one tile per blue level (row by row),
 * red across and green down inside a tile. Two neighbouring blue tiles are blended.
 */
public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
    public static final String LOOKUP_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "highp vec2 tilePosition(highp float tile, highp vec4 color)\n"
            + "{\n"
            + "    highp float row = floor(tile / 8.0);\n"
            + "    highp float column = tile - row * 8.0;\n"
            + "    return vec2(column * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.r,\n"
            + "                row * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.g);\n"
            + "}\n"
            + "void main()\n"
            + "{\n"
            + "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float blue = color.b * 63.0;\n"
            + "    lowp vec4 low = texture2D(inputImageTexture2, tilePosition(floor(blue), color));\n"
            + "    lowp vec4 high = texture2D(inputImageTexture2, tilePosition(ceil(blue), color));\n"
            + "    gl_FragColor = vec4(mix(low.rgb, high.rgb, fract(blue)), color.a);\n"
            + "}";

    public GPUImageLookupFilter() {
        super(LOOKUP_FRAGMENT_SHADER);
    }
}
