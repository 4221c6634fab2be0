/*
 * Keeps a single palette of 26 solid-color brushes and answers WBManager lookups from it. Each
 * brush is a BaseBrushResxu holding a context, a name and a color. The private constructor fills
 * resList in block order, and getSingletManager builds that instance on its first call and returns
 * it on every later call. Lookup by index, lookup by name and getCount all read the same list.
 */
package photo.collagemaker.shape.widget.brush.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.manager.WBManager;
import photo.collagemaker.shape.widget.brush.res.BaseBrushResxu;

public class BaseBrushManagerxu  implements WBManager {

    private Context context;

    /**
     * Position in this list is the index callers pass to getRes(int); nothing in this class
     * reorders or removes entries.
     */
    List<BaseBrushResxu> resList = new ArrayList<>();

    private static BaseBrushManagerxu bManager;

    /**
     * constructed method to add base brush
     */
    private BaseBrushManagerxu(Context context) {
        this.context = context;

        {
            // White and black come first, so the index and the number in the name are offset.
            // Index 0 is B_25 and index 1 is B_26. B_n for n from 1 to 24 sits at index n+1, so
            // B_24 is at 25.
            BaseBrushResxu res = initAssetItem("B_25", Color.WHITE);
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_26", Color.BLACK);
            resList.add(res);
        }
        {
            // parseColor on a #RRGGBB string sets alpha to 0xFF, so each of these palette colors
            // is opaque. A bad string would throw IllegalArgumentException and stop construction.
            BaseBrushResxu res = initAssetItem("B_1", Color.parseColor("#ff3e81"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_2", Color.parseColor("#ff0033"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_3", Color.parseColor("#ff768c"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_4", Color.parseColor("#ffa640"));
            resList.add(res);
        }

        {
            BaseBrushResxu res = initAssetItem("B_5", Color.parseColor("#ff5423"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_6", Color.parseColor("#ff7830"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_7", Color.parseColor("#fff391"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_8", Color.parseColor("#fffd42"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_9", Color.parseColor("#e4fe40"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_10", Color.parseColor("#efec20"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_11", Color.parseColor("#4eff84"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_12", Color.parseColor("#4eb90e"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_13", Color.parseColor("#8feb57"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_14", Color.parseColor("#b8fbff"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_15", Color.parseColor("#00fef8"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_16", Color.parseColor("#00b6c0"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_17", Color.parseColor("#76b4fb"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_18", Color.parseColor("#0067f9"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_19", Color.parseColor("#4967b2"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_20", Color.parseColor("#4285f4"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_21", Color.parseColor("#ff92d5"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_22", Color.parseColor("#ce00f6"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_23", Color.parseColor("#ff10af"));
            resList.add(res);
        }
        {
            BaseBrushResxu res = initAssetItem("B_24", Color.parseColor("#d0d0d0"));
            resList.add(res);
        }
    }

    /**
     * get the shared manager, created on first use
     */
    public static BaseBrushManagerxu getSingletManager(Context context) {
        // A context passed after the first call is not used; the instance keeps the first one.
        if (bManager == null) {
            bManager = new BaseBrushManagerxu(context);
        }
        return bManager;
    }

    /**
     * build a base brushres of this color
     */
    protected BaseBrushResxu initAssetItem(String name, int color) {
        BaseBrushResxu res = new BaseBrushResxu();
        // No icon file or location type is set; entries carry only context, name and color.
        res.setContext(context);
        res.setName(name);
        res.setColor(color);
        return res;
    }

    /**
     * get the res at this position
     */
    @Override
    public BaseBrushResxu getRes(int i) {
        // Valid i runs from 0 to getCount() - 1; any other value throws IndexOutOfBoundsException.
        return resList.get(i);
    }

    /**
     * get the res of this name, or null
     */
    @Override
    public WBRes getRes(String resName) {
        for (int i = 0; i < resList.size(); i++) {
            WBRes res = resList.get(i);
            // Returns the first entry whose name compares equal. A lookup of B_1 walks past B_25
            // and B_26 and returns the entry at index 2, and an unknown name falls through to
            // null.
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
        // This is 26 after construction, the number of entries the constructor adds.
        return resList.size();
    }
}
