/*
 * Keeps one lazily created instance that answers WBManager queries from its own resource list, and
 * its name lookups always report no match.
 */
package photo.collagemaker.shape.gpufilters.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.manager.WBManager;

public class FilterItemManager implements WBManager {
    /**
     * Nothing in this class adds to this list, so getCount() reports 0 and getRes(int) throws for
     * any index.
     */
    private List<WBRes> resList = new ArrayList<WBRes>();

    private static FilterItemManager itemManager;


    /**
     * The context is not stored.
     */
    private FilterItemManager(Context context) {
    }

    public static FilterItemManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new FilterItemManager(context);
        }
        return itemManager;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String name) {
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

}
