package photo.collagemaker.shape.utils;

/**
 * The shared pool instance held by the gallery's selected-photo strip.
 */
public class IconBitmapPool {

    private static IconBitmapPool singleton;

    private IconBitmapPool() {
    }

    public static synchronized IconBitmapPool getSingleton() {
        if (singleton == null) {
            singleton = new IconBitmapPool();
        }
        return singleton;
    }
}
