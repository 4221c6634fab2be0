/*
 * Callback for item taps and long presses, given the view and its position.
 */
package photo.collagemaker.shape.widget.newbgview;

import android.view.View;

public interface RecyInterface {
    void onItemClick(View view, int i);

    void onItemLongClick(View view, int i);
}
