package photo.collagemaker.shape.lib.resource.manager;

import photo.collagemaker.shape.lib.resource.WBRes;

/**
 * A list of resources, by position or by name.
 */
public interface WBManager {
    int getCount();

    WBRes getRes(int index);

    WBRes getRes(String name);

    boolean isRes(String name);
}
