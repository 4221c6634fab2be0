/*
 * Callback with a single no-argument method, event().
 */
package photo.collagemaker.shape.lib.rate.widget;

public interface EventCount {
    void event();
}
