/*
 * Receives an int colour value whenever the chosen colour changes.
 */
package photo.collagemaker.shape.lib.sysbackground.widget.listener;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
