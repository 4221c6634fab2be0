/*
 * Builds, once per process, the fixed list of eight crop-ratio entries from the application
 * context; the adapters read it through getcroplist. Each entry stores a display width, a name,
 * normal and selected drawables, a label and a ratio x:y. The WBManager methods cover only the
 * ratio list, and lookups by package name always report no match.
 */
package photo.collagemaker.shape.widget.crop;

import android.content.Context;

import java.util.ArrayList;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.manager.WBManager;

public class CropItemManager implements WBManager {
    /**
     * Created on the first getInstance call and kept from then on; later calls ignore the context
     * they are given.
     */
    private static CropItemManager itemManager; //singleton
    private ArrayList<CropRes> resList = new ArrayList<CropRes>();
    private ArrayList<CropRes> resListshape = new ArrayList<CropRes>();

    /**
     * Returns the stored list itself, so changes made by a caller are seen by every other user.
     */
    public ArrayList<CropRes> getcroplist(boolean isshape){
        if(isshape){
            return resListshape;
        }
        return resList;
    }
    private CropItemManager(Context context) {
        // Free crop uses ratio 0:0 and a label from resources; the other entries hold their ratio
        // both as text and as x, y values, e.g. "16:9" with 16 and 9.
        resList.add(initAssetsItem(context, 36, "C1",R.drawable.cms_crop1,R.drawable.cms_crop1_selected, context.getResources().getString(R.string.crop_free),0,0));
        resList.add(initAssetsItem(context, 44, "C2",R.drawable.cms_crop2,R.drawable.cms_crop2_selected, "1:1",1,1));
        resList.add(initAssetsItem(context, 44, "C3",R.drawable.cms_crop3,R.drawable.cms_crop3_selected, "4:5",4 , 5));
        resList.add(initAssetsItem(context, 36, "C4",R.drawable.cms_crop4,R.drawable.cms_crop4_selected, "2:3",2, 3));
        resList.add(initAssetsItem(context, 40, "C5",R.drawable.cms_crop5,R.drawable.cms_crop5_selected, "3:4",3, 4));
        resList.add(initAssetsItem(context, 54, "C6",R.drawable.cms_crop6,R.drawable.cms_crop6_selected, "4:3",4, 3));
        resList.add(initAssetsItem(context, 54, "C7",R.drawable.cms_crop7,R.drawable.cms_crop7_selected, "16:9",16, 9));
        resList.add(initAssetsItem(context, 30, "C8",R.drawable.cms_crop8,R.drawable.cms_crop8_selected, "9:16",9, 16));
    }

    public static CropItemManager getInstance(Context context) {
        if (itemManager == null)
            itemManager = new CropItemManager(context.getApplicationContext());

        return itemManager;
    }

    /**
     * This variant also sets the crop type and path but no selected drawable.
     */
    private CropRes initAssetsItem(Context context, int width, String name,int imgsrc,String showtext, int x, int y,int croptype,String path) {
        CropRes item = new CropRes();
        item.setContext(context);
        item.setName(name);
        item.setShowText(showtext);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setX(x);
        item.setY(y);
        item.setWidth(width);
        item.setImgsrc(imgsrc);
        item.setCroptype(croptype);
        item.setPath(path);
        return item;
    }

    /**
     * Used for all eight constructor entries; croptype stays at CropRes's default of -1 and path
     * stays null.
     */
    private CropRes initAssetsItem(Context context, int width, String name,int imgsrc,int imgsrcsel,String showtext, int x, int y) {
        CropRes item = new CropRes();
        item.setContext(context);
        item.setName(name);
        item.setImgsrc(imgsrc);
        item.setImgsrcsel(imgsrcsel);
        item.setShowText(showtext);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setX(x);
        item.setY(y);
        item.setWidth(width);
        return item;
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
    public boolean isRes(String packageName) {
        // No lookup by package name is supported: this method always returns false and
        // getRes(String) always returns null.
        return false;
    }

    @Override
    public WBRes getRes(String packageName) {
        return null;
    }

}
