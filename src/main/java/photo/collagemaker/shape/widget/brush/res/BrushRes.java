package photo.collagemaker.shape.widget.brush.res;

import photo.collagemaker.shape.lib.resource.WBImageRes;

/**
 * Base of every brush resource. The brush view picks the path type from the subclass.
 */
public class BrushRes extends WBImageRes {
}
