/*
 * Builds a fixed, ordered catalogue of 21 GPU filter entries, each pairing a GPUFilterType with a
 * short key and a display label, and serves it through the WBManager interface. One lazily created
 * instance holds the list, and the Context from the first access is handed to every entry. Entries
 * are found by list position, by key or by filter type.
 */
package photo.collagemaker.shape.gpufilters.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterType;
import photo.collagemaker.shape.gpufilters.instafilter.resource.GPUFilterRes;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.manager.WBManager;

public class FilterArtManager implements WBManager {
    /**
     * The order of insertion in the constructor fixes each entry's index, which both getRes(int)
     * and getIndexOf rely on.
     */
    private List<GPUFilterRes> resList = new ArrayList<>();
    private static FilterArtManager instance;
    private Context mContext;
    private String strValue;

    private FilterArtManager(Context context) {
        mContext = context;
        // Added first so it sits at index 0, the value getIndexOf falls back to.
        resList.add(initAssetItem("f0", GPUFilterType.NOFILTER, "Original"));

        resList.add(initAssetItem("A1", GPUFilterType.PIXEL_P13, "Mood"));
        resList.add(initAssetItem("A2", GPUFilterType.PIXEL_P14, "Girl"));

        resList.add(initAssetItem("A3", GPUFilterType.PIXEL_P15, "Newyork"));
        resList.add(initAssetItem("A4", GPUFilterType.PIXEL_P16, "Gradient"));
        resList.add(initAssetItem("A5", GPUFilterType.PIXEL_P17, "Fantasy"));

        resList.add(initAssetItem("B1", GPUFilterType.PIXEL_P18, "Travel"));
        resList.add(initAssetItem("B2", GPUFilterType.LOOKUP_01, "Cool"));
        resList.add(initAssetItem("B3", GPUFilterType.LOOKUP_03, "Smile"));
        resList.add(initAssetItem("B4", GPUFilterType.LOOKUP_05, "Happy"));
        resList.add(initAssetItem("B5", GPUFilterType.LOOKUP_12, "Lily"));

        resList.add(initAssetItem("S1", GPUFilterType.PIXEL_P1, "Autumn"));
        resList.add(initAssetItem("S2", GPUFilterType.PIXEL_P2, "Sweet"));
        resList.add(initAssetItem("S3", GPUFilterType.PIXEL_P3, "Spring"));
        resList.add(initAssetItem("S4", GPUFilterType.PIXEL_P4, "Retro"));
        resList.add(initAssetItem("S5", GPUFilterType.PIXEL_P5, "Enhance"));

        resList.add(initAssetItem("C1", GPUFilterType.TONE_YOUNG, "Lively"));
        resList.add(initAssetItem("C2", GPUFilterType.TONE_WARM, "Darling"));
        resList.add(initAssetItem("C3", GPUFilterType.TONE_NATURAL, "Warm"));
        resList.add(initAssetItem("C4", GPUFilterType.TONE_ROMANCE, "Romance"));
        resList.add(initAssetItem("C5", GPUFilterType.TONE_PURE, "Vivid"));

    }

    /**
     * Creates the instance on the first call only, so the context argument of any later call is
     * ignored.
     */
    public static FilterArtManager getSingletManager(Context context) {
        if (instance == null) {
            instance = new FilterArtManager(context);
        }
        return instance;
    }

    /**
     * Builds an entry with icon location FILTERED and no icon file. The first argument becomes the
     * lookup key, and idIcon becomes the white label text.
     */
    protected GPUFilterRes initAssetItem(String name, GPUFilterType type, String idIcon) {
        GPUFilterRes res = new GPUFilterRes();
        res.setContext(mContext);
        res.setName(name);
        res.setIconType(WBRes.LocationType.FILTERED);
        res.setFilterType(type);
        res.setIsShowText(true);
        res.setTextColor(Color.WHITE);
        res.setShowText(idIcon);
        return res;
    }

    /**
     * Works like the three-argument form, but it also stores icon_name as the icon file and marks
     * the icon location as RES.
     */
    protected GPUFilterRes initAssetItem(String name, GPUFilterType type, String icon_name, String idIcon) {
        GPUFilterRes res = new GPUFilterRes();
        res.setContext(mContext);
        res.setName(name);
        res.setIconFileName(icon_name);
        res.setIconType(WBRes.LocationType.RES);
        res.setFilterType(type);
        res.setIsShowText(true);
        res.setTextColor(Color.WHITE);
        res.setShowText(idIcon);
        return res;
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
        // Scans in order and returns the first entry whose key compares equal to name, or null
        // when none does.
        for (int i = 0; i < resList.size(); i++) {
            WBRes res = resList.get(i);
            if (res.getName().compareTo(name) == 0)
                return res;
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {

        return false;
    }

    /**
     * Returns the position of the first entry holding this enum constant. For example, PIXEL_P18
     * gives 6, the "B1" entry that follows f0 and A1 to A5. A type that is not listed yields 0,
     * the "Original" entry.
     */
    public int getIndexOf(GPUFilterType type) {
        for (int i = 0; i < resList.size(); i++) {
            if (resList.get(i).getFilterType() == type)
                return i;
        }
        return 0;
    }

    /**
     * The entries stay in the list and the singleton stays set, so later lookups return entries
     * that have already been disposed.
     */
    public void dispose() {
        if (resList != null) {
            for (GPUFilterRes res : resList) {
                res.dispose();
            }
        }
    }

}
