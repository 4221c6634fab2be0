/*
 * Builds, once per process, a fixed list of thirteen magazine-style puzzle layouts from app assets
 * and hands them out by position. The private constructor creates each entry through iniItem,
 * which parses that entry's layout JSON at once, so building the manager reads thirteen asset
 * files. getSingletManager caches the first instance in a static field. Callers then use getCount
 * and getPuzzleRes to walk the list.
 */
package photo.collagemaker.shape.collage.resource;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.manager.WBManager;

public class MagzinePuzzleManage implements WBManager {

    private List<PuzzleRes> puzzles;
    private Context context;
    /**
     * Created by the first getSingletManager call and shared by every later caller.
     */
    private static MagzinePuzzleManage bManager;


    private MagzinePuzzleManage(Context c)
    {
        puzzles = new ArrayList<PuzzleRes>();
        context = c;

        // The order of these adds is the index order that getPuzzleRes uses. The last argument
        // becomes the image number, from 1 to 5 here. Entry names and asset folder numbers do not
        // line up; for example, mag_3 loads magzine_5.
        puzzles.add(iniItem(context, "mag_1", "magzines/magzine_1/icon.png", "magzines/magzine_1/magzinedata.json",1));
        puzzles.add(iniItem(context, "mag_2", "magzines/magzine_2/icon.png", "magzines/magzine_2/magzinedata.json", 1));
        puzzles.add(iniItem(context, "mag_3", "magzines/magzine_5/icon.png", "magzines/magzine_5/magzinedata.json", 1));
        puzzles.add(iniItem(context, "mag_4", "magzines/magzine_8/icon.png", "magzines/magzine_8/magzinedata.json", 2));
        puzzles.add(iniItem(context, "mag_5", "magzines/magzine_10/icon.png", "magzines/magzine_10/magzinedata.json", 2));
        puzzles.add(iniItem(context, "mag_6", "magzines/magzine_12/icon.png", "magzines/magzine_12/magzinedata.json", 3));
        puzzles.add(iniItem(context, "mag_7", "magzines/magzine_3/icon.png", "magzines/magzine_3/magzinedata.json", 3));
        puzzles.add(iniItem(context, "mag_8", "magzines/magzine_11/icon.png", "magzines/magzine_11/magzinedata.json", 3));
        puzzles.add(iniItem(context, "mag_9", "magzines/magzine_6/icon.png", "magzines/magzine_6/magzinedata.json", 3));
        puzzles.add(iniItem(context, "mag_10", "magzines/magzine_13/icon.png", "magzines/magzine_13/magzinedata.json", 4));
        puzzles.add(iniItem(context, "mag_11", "magzines/magzine_4/icon.png", "magzines/magzine_4/magzinedata.json", 4));
        puzzles.add(iniItem(context, "mag_12", "magzines/magzine_7/icon.png", "magzines/magzine_7/magzinedata.json", 4));
        puzzles.add(iniItem(context, "mag_13", "magzines/magzine_9/icon.png", "magzines/magzine_9/magzinedata.json",5));

    }

    /**
     * Later calls return the existing instance, so the Context they pass is ignored.
     */
    public static MagzinePuzzleManage getSingletManager(Context context)
    {
        if(bManager == null)
        {
            bManager = new MagzinePuzzleManage(context);
        }

        return bManager;
    }

    /**
     * The layout path and context are set before loadDataFromFile because loading reads the path
     * through the context's assets.
     */
    private PuzzleRes iniItem(Context context, String name,String iconName, String layoutname,  int imgNum)
    {
        PuzzleRes p = new PuzzleRes();
        p.setContext(context);
        p.setName(name);
        p.setImageNumber(imgNum);
        p.setLayoutPath(layoutname);
        p.loadDataFromFile();
        p.setIconType(WBRes.LocationType.ASSERT);
        p.setIconType(WBRes.LocationType.ASSERT);
        p.setIconFileName(iconName);
        return p;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getCount()-1.
     */
    public PuzzleRes getPuzzleRes(int index)
    {
        return puzzles.get(index);
    }

    @Override
    public int getCount() {
        return puzzles.size();
    }

    @Override
    public WBRes getRes(int index) {
        return null;
    }

    @Override
    public WBRes getRes(String uuid) {
        return null;
    }

    @Override
    public boolean isRes(String uuid) {
        return false;
    }

}
