/*
 * Callback with a single no-argument method, onShareApp.
 */
package photo.collagemaker.shape.lib.rate.widget;

public interface ShareApp {
    void onShareApp();
}
