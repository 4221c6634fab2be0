/*
 * Supplies a fixed set of 26 outer glow brushes and serves them through the WBManager lookups.
 * Each brush is an OuterGlowBrushRes carrying a context, a name, an asset location type and a
 * color. The private constructor adds them in block order through initAssetItem, and
 * getSingletManager creates the one instance on first use and returns it after that. Lookup by
 * index, lookup by name and getCount all read resList, which the constructor fills.
 */
package photo.collagemaker.shape.widget.brush.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.manager.WBManager;
import photo.collagemaker.shape.widget.brush.res.BrushRes;
import photo.collagemaker.shape.widget.brush.res.OuterGlowBrushRes;

public class OuterGlowBrushManager implements WBManager {

    private Context context;

    /**
     * Entries are stored as OuterGlowBrushRes but getRes(int) returns them as BrushRes. This
     * compiles only because OuterGlowBrushRes is a BrushRes.
     */
    List<OuterGlowBrushRes> resList = new ArrayList<OuterGlowBrushRes>();

    private static OuterGlowBrushManager bManager;

    /**
     * constructed method to add outer glow brush
     */
    private OuterGlowBrushManager(Context context) {
        this.context = context;
        {
            // Order follows the names: O_n sits at index n-1, so getRes(0) is O_1 and getRes(23)
            // is O_24. Color.parseColor on a #RRGGBB string gives an opaque color and throws
            // IllegalArgumentException on a malformed one.
            OuterGlowBrushRes res = initAssetItem("O_1", Color.parseColor("#ff3e81"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_2", Color.parseColor("#ff0033"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_3", Color.parseColor("#ff768c"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_4", Color.parseColor("#ffa640"));
            resList.add(res);
        }

        {
            OuterGlowBrushRes res = initAssetItem("O_5", Color.parseColor("#ff5423"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_6", Color.parseColor("#ff7830"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_7", Color.parseColor("#fff391"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_8", Color.parseColor("#fffd42"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_9", Color.parseColor("#e4fe40"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_10", Color.parseColor("#efec20"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_11", Color.parseColor("#4eff84"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_12", Color.parseColor("#4eb90e"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_13", Color.parseColor("#8feb57"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_14", Color.parseColor("#b8fbff"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_15", Color.parseColor("#00fef8"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_16", Color.parseColor("#00b6c0"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_17", Color.parseColor("#76b4fb"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_18", Color.parseColor("#0067f9"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_19", Color.parseColor("#4967b2"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_20", Color.parseColor("#4285f4"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_21", Color.parseColor("#ff92d5"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_22", Color.parseColor("#ce00f6"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_23", Color.parseColor("#ff10af"));
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_24", Color.parseColor("#d0d0d0"));
            resList.add(res);
        }
        {
            // White and black are added last, so O_25 and O_26 sit at indexes 24 and 25.
            OuterGlowBrushRes res = initAssetItem("O_25", Color.WHITE);
            resList.add(res);
        }
        {
            OuterGlowBrushRes res = initAssetItem("O_26", Color.BLACK);
            resList.add(res);
        }
    }

    /**
     * get the shared manager, created on first use
     */
    public static OuterGlowBrushManager getSingletManager(Context context) {
        // Any context after the first call is ignored; the instance keeps the one it was built
        // with.
        if (bManager == null) {
            bManager = new OuterGlowBrushManager(context);
        }
        return bManager;
    }

    /**
     * build an outer glow brushres of this color
     */
    protected OuterGlowBrushRes initAssetItem(String name, int color) {
        OuterGlowBrushRes res = new OuterGlowBrushRes();
        res.setContext(context);
        res.setName(name);
        // Only the icon location type is set here; no icon file name is passed to these entries.
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setColor(color);
        return res;
    }

    /**
     * get the res at this position
     */
    @Override
    public BrushRes getRes(int i) {
        // Valid for i from 0 to getCount() - 1, which is 25 once the list is built; any other
        // value throws IndexOutOfBoundsException.
        return resList.get(i);
    }

    /**
     * get the res of this name, or null
     */
    @Override
    public WBRes getRes(String resName) {
        for (int i = 0; i < resList.size(); i++) {
            WBRes res = resList.get(i);
            // The first exact match in list order is returned. Looking up O_25 checks 25 entries
            // and returns index 24, and a name that is not present gives null.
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
        // This is 26 after construction, one for each block in the constructor.
        return resList.size();
    }
}
