/*
 * Defines seven image-based shape brushes and serves them through the WBManager lookups. Each
 * brush is a ShapeBrushRes built from an icon and a strip of asset images. The private constructor
 * adds them through the eight-argument initAssetItem in the order Balloon, Bling, Butterfly, Kiss,
 * Love, Money, LBall. getSingletManager creates the one instance on its first call and returns it
 * afterwards. Lookup by index, lookup by name and getCount read the same resList, which the
 * constructor fills.
 */
package photo.collagemaker.shape.widget.brush.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.manager.WBManager;
import photo.collagemaker.shape.widget.brush.res.BrushRes;
import photo.collagemaker.shape.widget.brush.res.FireworksBrushRes;
import photo.collagemaker.shape.widget.brush.res.ShapeBrushRes;

public class ShapeBrushManager implements WBManager {

    private Context context;

    /**
     * Index i is the i-th block of the constructor, so getRes(0) is Balloon and getRes(6) is
     * LBall.
     */
    List<BrushRes> resList = new ArrayList<BrushRes>();

    private static ShapeBrushManager bManager;

    /**
     * constructed method to add shape brush
     */
    private ShapeBrushManager(Context context) {
        this.context = context;

        {
            // Each call passes 1 row and as many columns as it lists images, so the grid matches
            // the image count. Balloon lists 6 files and passes 1 by 6, and Bling lists 4 and
            // passes 1 by 4. Every entry here allows rotation and uses alpha 160.
            BrushRes res = initAssetItem("Balloon", "brush/balloon/balloon_icon.png"
                    , new String[] { "brush/balloon/balloon_1.png"
                    , "brush/balloon/balloon_2.png"
                    , "brush/balloon/balloon_3.png"
                    , "brush/balloon/balloon_4.png"
                    , "brush/balloon/balloon_5.png"
                    , "brush/balloon/balloon_6.png"}
                    , 1
                    , 6
                    ,true
                    ,0.12f
                    ,160);
            resList.add(res);
        }

        {
            BrushRes res = initAssetItem("Bling", "brush/bling/bling_icon.png"
                    , new String[] { "brush/bling/bling_1.png"
                    , "brush/bling/bling_2.png"
                    , "brush/bling/bling_3.png"
                    , "brush/bling/bling_4.png"}
                    , 1
                    , 4
                    ,true
                    ,0.08f
                    ,160);
            resList.add(res);
        }

        {
            BrushRes res = initAssetItem("Butterfly", "brush/butterfly/butterfly_icon.png"
                    , new String[] { "brush/butterfly/butterfly_1.png"
                    , "brush/butterfly/butterfly_2.png"
                    , "brush/butterfly/butterfly_3.png"
                    , "brush/butterfly/butterfly_4.png"
                    , "brush/butterfly/butterfly_5.png"
                    , "brush/butterfly/butterfly_6.png"}
                    , 1
                    , 6
                    ,true
                    ,0.12f
                    ,160);
            resList.add(res);
        }

        {
            BrushRes res = initAssetItem("Kiss", "brush/kiss/kiss_icon.png"
                    , new String[] { "brush/kiss/kiss_1.png"
                    , "brush/kiss/kiss_2.png"
                    , "brush/kiss/kiss_3.png"
                    , "brush/kiss/kiss_4.png"}
                    , 1
                    , 4
                    ,true
                    ,0.08f
                    ,160);
            resList.add(res);
        }

        {
            BrushRes res = initAssetItem("Love", "brush/love/love_icon.png"
                    , new String[] { "brush/love/love_1.png"
                    , "brush/love/love_2.png"
                    , "brush/love/love_3.png"
                    , "brush/love/love_4.png"
                    , "brush/love/love_5.png"}
                    , 1
                    , 5
                    ,true
                    ,0.08f
                    ,160);
            resList.add(res);
        }

        {
            // Money uses relative size 0.30, larger than the 0.08 or 0.12 the other entries use.
            BrushRes res = initAssetItem("Money", "brush/money/money_icon.png"
                    , new String[] { "brush/money/money_1.png"
                    , "brush/money/money_2.png"
                    , "brush/money/money_3.png"}
                    , 1
                    , 3
                    ,true
                    ,0.30f
                    ,160);
            resList.add(res);
        }

        {
            BrushRes res = initAssetItem("LBall", "brush/lball/lball_icon.png"
                    , new String[] { "brush/lball/lball_1.png"
                    , "brush/lball/lball_2.png"
                    , "brush/lball/lball_3.png"}
                    , 1
                    , 3
                    ,true
                    ,0.12f
                    ,160);
            resList.add(res);
        }
    }

    /**
     * get the shared manager, created on first use
     */
    public static ShapeBrushManager getSingletManager(Context context) {
        if (bManager == null) {
            // Later contexts are ignored; the instance keeps the first one.
            bManager = new ShapeBrushManager(context);
        }
        return bManager;
    }

    /**
     * build a shape brushres from asset images
     */
    protected BrushRes initAssetItem(String name, String icon, String[] imageDirs, int rowCount, int columnCount,
            boolean canRotate, float brushRelativeSize, int brushAlpha) {
        ShapeBrushRes res = new ShapeBrushRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(icon);
        // The ASSERT location type marks the icon path as an asset path.
        res.setIconType(WBRes.LocationType.ASSERT);

        for (String imageDir : imageDirs) {
            // Null paths in the array are skipped and add no image; a null array would throw
            // NullPointerException in this for-each.
            if (imageDir != null) {
                res.addImageFileName(imageDir);
            }
        }
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setRowsCount(rowCount);
        res.setColumnsCount(columnCount);
        res.setCanRotate(canRotate);
        res.setBrushRelativeSize(brushRelativeSize);
        res.setBrushAlpha(brushAlpha);
        return res;
    }

    /**
     * build a fireworks brushres from one asset image
     */
    protected BrushRes initAssetItem(String name, String icon, String imageDirs) {
        // Builds a FireworksBrushRes with a single image path and marks both icon and image as
        // asset files. It takes no grid, size or alpha settings.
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
        // Throws IndexOutOfBoundsException unless i is between 0 and getCount() - 1.
        return resList.get(i);
    }

    /**
     * get the res of this name, or null
     */
    @Override
    public WBRes getRes(String resName) {
        for (int i = 0; i < resList.size(); i++) {
            WBRes res = resList.get(i);
            // The constructor gives every entry a distinct name, so a lookup matches at most one
            // of them. The scan returns at the first match and returns null if there is none.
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
        // This is seven after construction, one for each block in the constructor.
        return resList.size();
    }
}
