package photo.collagemaker.shape.collage;

import android.content.Context;

/**
 * Size of the collage display area and the conversion from layout units (a LayoutSize square)
 * to screen pixels and from screen pixels to output pixels.
 */
public class CollageConfig {
    /**
     * Side of the whole layout in layout units; template rects and SVG masks use this space.
     */
    public static final float LayoutSize = 1000f;
    public static float MaxShowWidth = 720;
    public static float MaxShowHeight = 720;

    private static CollageConfig singleton;

    private Context context;
    private float screenWidth;
    private float screenHeight;

    private CollageConfig(Context context) {
        this.context = context;
        screenWidth = MaxShowWidth;
        screenHeight = MaxShowHeight;
    }

    public static void InitMaxShowSize(int width, int height) {
        MaxShowWidth = width;
        MaxShowHeight = height;
    }

    /**
     * Takes the display size set by InitMaxShowSize at the time of the call.
     */
    public static void CreateSingleton(Context context) {
        singleton = new CollageConfig(context);
    }

    public static CollageConfig getSingleton() {
        if (singleton == null) {
            singleton = new CollageConfig(null);
        }
        return singleton;
    }

    public float layout2screenW(float value) {
        return value * screenWidth / LayoutSize;
    }

    public float layout2screenH(float value) {
        return value * screenHeight / LayoutSize;
    }

    /**
     * Scales by the longer side of the display area.
     */
    public float layout2screen(float value) {
        return layout2screen(value, (int) Math.max(screenWidth, screenHeight));
    }

    public float layout2screen(float value, int size) {
        return value * size / LayoutSize;
    }

    /**
     * A length on screen scaled to the output: value * outSize / screenSize.
     */
    public static float screen2out(float value, float outSize, float screenSize) {
        if (screenSize == 0) {
            return value;
        }
        return value * outSize / screenSize;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }
}
