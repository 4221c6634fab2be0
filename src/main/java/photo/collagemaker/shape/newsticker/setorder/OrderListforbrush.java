/*
 * Holds the brush banner list and its display order as static state shared across the app. init
 * builds two parallel lists, in which index i of imgs is the banner drawable for index i of
 * reList, covering four brush types. The order is a comma-separated list of those indices, kept in
 * memory and persisted under one SharedPreferences file and key. When the saved order has fewer
 * entries than there are banners, getOrder inserts the new indices and saves the result.
 */
package photo.collagemaker.shape.newsticker.setorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.newsticker.resources.res.BannerRes;
import photo.collagemaker.shape.newsticker.type.BrushTypeEnum;

public class OrderListforbrush {

    private static List<WBImageRes> reList;

    private static List<Integer> imgs;

    public static void init(Context context) {
        // Each call replaces both lists, so callers holding the old lists will not see the new
        // ones.
        reList = new ArrayList<>();

        imgs = new ArrayList<>();

        doset(context, BrushTypeEnum.MUSCLE1, R.drawable.cms_brush_banner_muscle1);
        doset(context, BrushTypeEnum.ANIMAL, R.drawable.cms_brush_banner_animal);
        doset(context, BrushTypeEnum.ACCESS, R.drawable.cms_brush_banner_access);
        doset(context, BrushTypeEnum.TATOO, R.drawable.cms_brush_banner_tattoo);

    }

    private static void doset(Context context, BrushTypeEnum type, int res) {
        imgs.add(res);
        // The call passes empty strings, so every BannerRes gets an empty name and file name and
        // is identified only by its brush type.
        reList.add(initAesstsItem(context, "", "", type));
    }

    private static BannerRes initAesstsItem(Context context, String iconname, String bannername, BrushTypeEnum typenu) {
        BannerRes item = new BannerRes();
        item.setContext(context);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(bannername);
        item.setIconFileName(bannername);
        item.setName(iconname);
        item.setTypeEnumbrush(typenu);
        return item;
    }

    public static List<WBImageRes> getReList(Context context) {
        if (reList == null) init(context);
        return reList;
    }

    public static List<Integer> getImgs(Context context) {
        if (imgs == null) init(context);
        return imgs;
    }

    /**
     * One index per entry that init adds, in insertion order.
     */
    private static String defauletorder = "0,1,2,3";

    /**
     * Serves both as the preferences file name and as the key inside it.
     */
    public static String ListOrder = "stckerbrush";

    private static String order;

    /**
     * The order starts from the saved preference, or from the default when none is saved.
     */
    public static String getOrder(Context context) {
        // The preference is read only while the in-memory cache is null; after that the cached
        // string is used.
        if (order == null) order = context.getApplicationContext().getSharedPreferences(ListOrder, Context.MODE_PRIVATE).getString(ListOrder, defauletorder);
        if (imgs == null) getImgs(context);

        if (TextUtils.isEmpty(order) || imgs == null) {
        } else {
            String[] orderstr = order.split(",");
            // The saved order is shorter than the banner list. Example: saved "0,1,2" with four
            // banners gives first = ",1,", str = ",3,", and the result "0,3,1,2", which places the
            // new index just before the old second entry.
            if (orderstr.length < imgs.size()) {//更新了缓存，新加banner
                String str = ",";
                String first = "," + orderstr[1] + ",";
                for (int i = imgs.size() - 1; i >= orderstr.length; i--) {
                    str = str + i + ",";
                }
                order = order.replace(first, str + orderstr[1] + ",");
                setOrder(context, order);
                return order;
            } else if (orderstr.length > imgs.size()) {

                // A saved order with more entries than banners is replaced by the default; the
                // recursive call's return value is ignored, so this call returns the default
                // without saving it.
                order = defauletorder;
                getOrder(context);
            }


        }

        if (TextUtils.isEmpty(order)) {
            order = defauletorder;
            setOrder(context, order);
        }
        return order;
    }

    /**
     * The commit is synchronous. On success the in-memory cache is updated; on failure a toast is
     * shown, the string is logged, and the cache keeps its previous value.
     */
    public static boolean setOrder(Context context, String order) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(ListOrder, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ListOrder, order);
        if (editor.commit()) {
            OrderListforbrush.order = order;
            return true;
        } else {
            Toast.makeText(context, R.string.errortoast, Toast.LENGTH_SHORT).show();
            KLog.e(order);
            return false;
        }
    }

}
