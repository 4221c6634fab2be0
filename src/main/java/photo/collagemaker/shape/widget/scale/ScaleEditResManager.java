/*
 * Builds the fixed, ordered list of aspect-ratio options for the scale picker and serves them by
 * index. Each entry pairs a normal and a selected icon with a ratio w:h and an icon size in dp.
 * With isonpic set, a 0:0 entry with a 44 by 60 icon comes first, giving eight items instead of
 * seven. Lookup by name or path is not supported: getRes(String) returns null and isRes returns
 * false.
 */
package photo.collagemaker.shape.widget.scale;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.resource.manager.WBManager;

public class ScaleEditResManager implements WBManager {

    private List<ScaleRes> resList = new ArrayList<>();

    public ScaleEditResManager(Context context, boolean isonpic) {
        if (isonpic) {
            resList.add(initItem(context, R.drawable.cms_noratio,
                    R.drawable.cms_noratio_selected, 0, 0, 44, 60));
        }
        // The order of these calls is the display order, so adapter positions map directly to it.
        // For example, without isonpic, position 1 is 4:5.
        resList.add(initItem(context, R.drawable.cms_ratio_1,
                R.drawable.cms_ratio_1_selected, 1, 1, 50, 50));

        resList.add(initItem(context, R.drawable.cms_ratio_2,
                R.drawable.cms_ratio_2_selected, 4, 5, 50, 50));

        resList.add(initItem(context, R.drawable.cms_ratio_6,
                R.drawable.cms_ratio_6_selected, 2, 1, 50, 50));

        resList.add(initItem(context, R.drawable.cms_ratio_4,
                R.drawable.cms_ratio_4_selected, 4, 3, 50, 50));

        resList.add(initItem(context, R.drawable.cms_ratio_5,
                R.drawable.cms_ratio_5_selected, 16, 9, 50, 50));

        resList.add(initItem(context, R.drawable.cms_ratio_3,
                R.drawable.cms_ratio_3_selected, 3, 4, 50, 50));

        resList.add(initItem(context, R.drawable.cms_ratio_7,
                R.drawable.cms_ratio_7_selected, 5, 4, 50, 50));
    }

    /**
     * w and h form the ratio itself, such as 16 and 9. width and heigh are the icon size in dp,
     * which the adapter multiplies into pixels.
     */
    private ScaleRes initItem(Context context, int iconid, int selectid, int w, int h, int width, int heigh) {
        ScaleRes res = new ScaleRes();
        res.setContext(context);
        res.setIconID(iconid);
        res.setSelectid(selectid);
        res.setW(w);
        res.setH(h);
        res.setWidth(width);
        res.setHeigh(heigh);
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public ScaleRes getRes(int pos) {
        // pos must lie in 0 to getCount() minus 1; List.get throws IndexOutOfBoundsException
        // otherwise.
        return resList.get(pos);
    }

    @Override
    public ScaleRes getRes(String name) {
        return null;
    }

    @Override
    public boolean isRes(String path) {
        return false;
    }
}
