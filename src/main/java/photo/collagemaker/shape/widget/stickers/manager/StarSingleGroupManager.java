/*
 * Base for managers of one group's image items. Subclasses fill resList, and lookups by position
 * or name scan it. The createRes helpers build WBImageRes entries tied to this manager's context,
 * read either from assets by file name or from resources by id.
 */
package photo.collagemaker.shape.widget.stickers.manager;

import android.content.Context;

import java.util.List;

import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.resource.WBRes;

public abstract class StarSingleGroupManager<T extends WBImageRes> implements StarBaseManager {
    private final Context context;
    /**
     * The constructor leaves this null, so a subclass must assign it before getCount or
     * getRes(String) is called; getRes(int) returns null for a null or empty list.
     */
    List<T> resList;

    StarSingleGroupManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public T getRes(int pos) {
        if (resList != null && resList.size() > 0) {
            return resList.get(pos);
        }
        return null;
    }

    @Override
    public T getRes(String name) {
        T res;
        for (int i = 0; i < resList.size(); i++) {
            res = resList.get(i);
            // Exact name match; the first item in list order wins, and null is returned when none
            // matches.
            if (res.getName().compareTo(name) == 0) {
                return res;
            }
        }
        return null;
    }

    public List<T> getResList() {
        return resList;
    }

    /**
     * 等同于<code>createRes(name,false,imageFileName,iconFileName)</code>
     */
    WBImageRes createRes(String name, String imageFileName, String iconFileName) {
        return createRes(name, false, imageFileName, iconFileName);
    }


    /**
     * 创建一个{@link photo.collagemaker.shape.lib.resource.WBImageRes},
     *
     * @param repeat        true 图片会重复绘制
     */
    WBImageRes createRes(String name, boolean repeat, String imageFileName, String iconFileName) {
        // Image and icon are both marked ASSERT, so the two file names are read as asset paths.
        WBImageRes res = new WBImageRes();
        res.setName(name);
        res.setContext(getContext());
        res.setRepeat(repeat);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(imageFileName);
        res.setIconFileName(iconFileName);
        return res;
    }

    /**
     * Resource-id variant: both types are RES and the ids pick the drawables; repeat is not set,
     * so WBImageRes keeps its default.
     */
    WBImageRes createRes(String name, int imageFileID, int iconFileID) {
        WBImageRes res = new WBImageRes();
        res.setName(name);
        res.setContext(getContext());
        res.setImageType(WBRes.LocationType.RES);
        res.setIconType(WBRes.LocationType.RES);
        res.setImageID(imageFileID);
        res.setIconID(iconFileID);
        return res;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }
}
