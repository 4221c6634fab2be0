/*
 * Callback that reports a chosen WBRes together with a shortcut string, a progress value and a
 * position.
 */
package photo.collagemaker.shape.lib.resource.view;

import photo.collagemaker.shape.lib.resource.WBRes;

public interface WBOnResourceChangedListener {
    void resourceChanged(WBRes res, String shortcut, int progress, int position);
}
