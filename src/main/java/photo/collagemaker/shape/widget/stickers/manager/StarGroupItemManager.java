/*
 * Base for managers that hold the items of a single group. The group resource passed to the
 * constructor is kept here, and subclasses read it to build and describe their item list.
 */
package photo.collagemaker.shape.widget.stickers.manager;

import android.content.Context;

import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.widget.stickers.res.StarGroupRes;

public abstract class StarGroupItemManager<T extends WBImageRes> extends StarSingleGroupManager<T> {

    private final StarGroupRes<T> groupRes;

    StarGroupItemManager(Context context, StarGroupRes<T> groupRes) {
        super(context);
        this.groupRes = groupRes;
    }

    StarGroupRes<T> getGroupRes() {
        return groupRes;
    }

}
