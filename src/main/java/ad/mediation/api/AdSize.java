/*
 * Holds a banner's width and height, set once in the constructor and never changed afterwards.
 */
package ad.mediation.api;

/**
 * Size of a banner in dp.
 */
public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
