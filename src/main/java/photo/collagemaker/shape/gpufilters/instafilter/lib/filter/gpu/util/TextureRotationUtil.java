package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Vertex and texture coordinates of the full-screen quad, drawn as a triangle strip in the order
 * bottom-left, bottom-right, top-left, top-right.
 */
public class TextureRotationUtil {

    public static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * A bitmap is uploaded with its first row at t = 0, so the bottom of the quad samples t = 1
     * and the image stands upright on screen.
     */
    public static final float TEXTURE_NO_ROTATION[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    /**
     * Maps each vertex onto the same place of a texture that was itself rendered by GL (a
     * framebuffer texture), so passing it on keeps the orientation.
     */
    public static final float TEXTURE_FRAMEBUFFER[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] rotated = new float[8];
        // Each step of 90 degrees moves every corner's coordinate one corner on:
        // bottom-left -> bottom-right -> top-right -> top-left.
        int[] corner = {0, 1, 3, 2};
        int steps = rotation == null ? 0 : rotation.ordinal();
        for (int i = 0; i < 4; i++) {
            int from = corner[i];
            int to = corner[(i + steps) % 4];
            rotated[to * 2] = TEXTURE_NO_ROTATION[from * 2];
            rotated[to * 2 + 1] = TEXTURE_NO_ROTATION[from * 2 + 1];
        }
        for (int i = 0; i < 4; i++) {
            if (flipHorizontal) {
                rotated[i * 2] = 1.0f - rotated[i * 2];
            }
            if (flipVertical) {
                rotated[i * 2 + 1] = 1.0f - rotated[i * 2 + 1];
            }
        }
        return rotated;
    }

    public static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
