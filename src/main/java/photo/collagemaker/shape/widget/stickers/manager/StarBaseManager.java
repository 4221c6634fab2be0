/*
 * Lookup contract for resource managers: item count, fetch by position or by name, and a name
 * check.
 */
package photo.collagemaker.shape.widget.stickers.manager;

import photo.collagemaker.shape.lib.resource.WBRes;

public interface StarBaseManager {
    int getCount();

    WBRes getRes(int pos);

    WBRes getRes(String name);

    boolean isRes(String name);
}
