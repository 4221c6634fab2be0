/*
 * Callback interface with one no-argument method that implementers run when invoked.
 */
package photo.collagemaker.shape.interfaces;

public interface OnSelectDelete {
   void onSelectDeletePos();
}
