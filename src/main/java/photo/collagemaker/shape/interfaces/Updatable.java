/*
 * Single-method interface that forwards a MotionEvent to its implementer for handling.
 */
package photo.collagemaker.shape.interfaces;

import android.view.MotionEvent;

public interface Updatable {
    void update(MotionEvent motionEvent);
}
