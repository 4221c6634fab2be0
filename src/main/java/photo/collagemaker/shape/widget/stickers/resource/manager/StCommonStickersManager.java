/*
 * Base for managers that list bundled stickers. A subclass fills resList in init(), and the
 * lookups then read that list by index or by name. setContext must be called before init, because
 * every item is built with the stored context.
 */
package photo.collagemaker.shape.widget.stickers.resource.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.manager.WBManager;

public abstract class StCommonStickersManager implements WBManager {
    Context context;
    List<WBImageRes> resList = new ArrayList<WBImageRes>();

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void init();

    /***
     * 是否是该素材
     */
    @Override
    public boolean isRes(String unique) {
        // Returns false for every key, whatever the list holds.
        return false;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBImageRes getRes(int pos) {
        // Throws IndexOutOfBoundsException for any pos outside 0 to getCount()-1.
        return resList.get(pos);
    }

    @Override
    public WBImageRes getRes(String unique) {
        // Linear scan with an exact string match. With duplicate names the first one added wins,
        // and the method returns null when nothing matches.
        for (int i = 0; i < resList.size(); i++) {
            WBImageRes tmpres = resList.get(i);
            if (tmpres.getName().compareTo(unique) == 0) {
                return tmpres;
            }
        }
        return null;
    }

    /**
     * Builds a plain WBImageRes from a key and two relative paths. The item carries this manager's
     * stored context, so that context is null if setContext was not called first.
     */
    protected WBImageRes initAssetItem(Context context, String name, String iconpath,
                                       String imagepath) {
        WBImageRes res = new WBImageRes();
        res.setContext(this.context);
        res.setName(name);
        res.setIconFileName(iconpath);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(imagepath);
        res.setImageType(WBRes.LocationType.ASSERT);
        return res;
    }


}
