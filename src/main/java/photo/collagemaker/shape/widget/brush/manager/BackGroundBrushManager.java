/*
 * Builds one shared list of background brushes, one per file in the brush/backimg asset folder,
 * and answers WBManager lookups from it. The private constructor lists that folder once and turns
 * each file into a BackGroundBrushRes through initAssetItem. getSingletManager creates that
 * instance on its first call and returns it on every later call. Lookup by index, lookup by name
 * and getCount all read the same resList, which the constructor fills.
 */
package photo.collagemaker.shape.widget.brush.manager;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.manager.WBManager;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.widget.brush.res.BackGroundBrushRes;
import photo.collagemaker.shape.widget.brush.res.BrushRes;
import photo.collagemaker.shape.widget.brush.res.FireworksBrushRes;

public class BackGroundBrushManager implements WBManager {

    private Context context;

    /**
     * Entries keep the order the asset listing returned, and that position is the index
     * getRes(int) expects.
     */
    List<BrushRes> resList = new ArrayList<BrushRes>();

    private static BackGroundBrushManager bManager;

    /**
     * adds a background brush for every image under brush/backimg
     */
    private BackGroundBrushManager(Context context) {
        this.context = context;
        // Every entry gets this value as its bitmap size, so all background brushes share the one
        // figure worked out here from 120.
        int brushSize = ScreenInfoUtil.dip2px(context, 120);
        {

            try {
                // Only this call can throw IOException here, so on failure nothing has been added
                // and getCount returns 0.
                String[] names = context.getAssets().list("brush/backimg");
                for (String name : names) {
                    String dir = "brush/backimg/" + name;
                    // Each file is both the icon and the only image. For a file a.png, dir is
                    // brush/backimg/a.png, with 1 row, 2 columns, no rotation, relative size 0.08
                    // and alpha 255. Every entry gets the name S1.
                    BrushRes res = initAssetItem("S1", dir, new String[]{dir}, 1, 2, false, 0.08f, 255, brushSize);
                    resList.add(res);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * get the shared manager, created on first use
     */
    public static BackGroundBrushManager getSingletManager(Context context) {
        // The instance keeps the context from the first call; later calls ignore theirs.
        if (bManager == null) {
            bManager = new BackGroundBrushManager(context);
        }
        return bManager;
    }

    /**
     * build a background brushres from asset images
     */
    protected BrushRes initAssetItem(String name, String icon, String[] imageDirs, int rowCount, int columnCount,
            boolean canRotate, float brushRelativeSize, int brushAlpha, int bmpSize) {
        BackGroundBrushRes res = new BackGroundBrushRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(icon);
        res.setIconType(WBRes.LocationType.ASSERT);

        for (String imageDir : imageDirs) {
            if (imageDir != null) {
                // Null paths are skipped; a null array itself would throw NullPointerException in
                // this for-each.
                res.addImageFileName(imageDir);
            }
        }
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setRowsCount(rowCount);
        res.setColumnsCount(columnCount);
        res.setCanRotate(canRotate);
        res.setBrushRelativeSize(brushRelativeSize);
        res.setBrushAlpha(brushAlpha);
        res.setBmpsize(bmpSize);
        return res;
    }

    /**
     * build a fireworks brushres from one asset image
     */
    protected BrushRes initAssetItem(String name, String icon, String imageDirs) {
        BrushRes res = new FireworksBrushRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(icon);
        res.setImageFileName(imageDirs);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageType(WBRes.LocationType.ASSERT);
        return res;
    }

    /**
     * get the res at this position
     */
    @Override
    public BrushRes getRes(int i) {
        return resList.get(i);
    }

    /**
     * get the res of this name, or null
     */
    @Override
    public WBRes getRes(String resName) {
        for (int i = 0; i < resList.size(); i++) {
            WBRes res = resList.get(i);
            // The first match in list order wins. Since every entry here is named S1, a lookup of
            // S1 returns the entry at index 0.
            if (res.getName().compareTo(resName) == 0) {
                return res;
            }
        }
        return null;
    }

    /**
     * always false
     */
    @Override
    public boolean isRes(String resName) {
        return false;
    }

    /**
     * get the total res size
     */
    @Override
    public int getCount() {
        return resList.size();
    }
}
