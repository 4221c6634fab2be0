/*
 * Listener interface whose only method receives a new padding value as an int.
 */
package photo.collagemaker.shape.interfaces;

public interface OnLinearChangedListener {
    void linearChanged(int padding);
}
