/*
 * Holds a fixed list of ten shape resources and serves them by index or by name. Each entry points
 * both its icon and its image at the same asset PNG. getInstance builds the list once and caches
 * it in a static field, so later calls reuse it whatever Context they pass.
 */
package photo.collagemaker.shape.cut.res;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.manager.WBManager;

public class ShapeManager implements WBManager {

    /**
     * Kept in insertion order, so index 0 is S1 and index 9 is S10.
     */
    private List<WBRes> resList;
    private static ShapeManager shapeManager = null;


    private ShapeManager(Context context)
    {
        resList = new ArrayList<WBRes>();

           // The icon and image arguments are the same path, so both resolve to one file.
           WBImageRes res = initResItem(context,"S1","shape/icon/01.png","shape/icon/01.png");
           resList.add(res);

        res = initResItem(context,"S2","shape/icon/02.png","shape/icon/02.png");
        resList.add(res);

        res = initResItem(context,"S3","shape/icon/03.png","shape/icon/03.png");
        resList.add(res);

        res = initResItem(context,"S4","shape/icon/04.png","shape/icon/04.png");
        resList.add(res);


        res = initResItem(context,"S5","shape/icon/05.png","shape/icon/05.png");
        resList.add(res);


        res = initResItem(context,"S6","shape/icon/06.png","shape/icon/06.png");
        resList.add(res);

        res = initResItem(context,"S7","shape/icon/07.png","shape/icon/07.png");
        resList.add(res);

        res = initResItem(context,"S8","shape/icon/08.png","shape/icon/08.png");
        resList.add(res);

        res = initResItem(context,"S9","shape/icon/09.png","shape/icon/09.png");
        resList.add(res);

        res = initResItem(context,"S10","shape/icon/10.png","shape/icon/10.png");
        resList.add(res);
    }

    public static  ShapeManager getInstance(Context context)
    {
        if(shapeManager == null)
        {
            shapeManager = new ShapeManager(context);
        }

        return shapeManager;
    }

    /**
     * Builds one entry with the given name and file names, and sets the location type of both the
     * icon and the image to ASSERT.
     */
    private WBImageRes initResItem(Context context,String resName, String iconFileName,String bitmap)
    {
        WBImageRes r = new WBImageRes();
        r.setContext(context);
        r.setIconType(WBRes.LocationType.ASSERT);
        r.setImageType(WBRes.LocationType.ASSERT);

        r.setName(resName);
        r.setIconFileName(iconFileName);
        r.setImageFileName(bitmap);
        return  r;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    /**
     * Linear search that returns the first entry whose name equals uuid exactly. For example, "S3"
     * returns the entry at index 2, and an unknown name returns null. A null uuid throws
     * NullPointerException from compareTo.
     */
    @Override
    public WBRes getRes(String uuid) {

        WBRes res = null;
        for(int i = 0; i < resList.size();i++)
        {
            res = resList.get(i);

            if(res.getName().compareTo(uuid) == 0)
            {
                return res;
            }
        }

        return null;
    }

    @Override
    public boolean isRes(String uuid) {
        return false;
    }


}
