/*
 * Callback interface with one no-argument method invoked on a layout mask click.
 */
package photo.collagemaker.shape.interfaces;

public interface OnClickLayoutMask {
    void onClickLayoutMask();
}
