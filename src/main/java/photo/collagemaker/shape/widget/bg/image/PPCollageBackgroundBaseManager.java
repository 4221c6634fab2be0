/*
 * Holds an ordered list of image resources and serves them by index or by case-insensitive name. A
 * subclass fills the list from initData, which runs inside this constructor. It builds each entry
 * with initAssetItem, which marks both icon and main image as asset files, and appends it with
 * addItem. getResArray copies the list into an array for adapters.
 */
package photo.collagemaker.shape.widget.bg.image;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.manager.WBManager;

public abstract class PPCollageBackgroundBaseManager implements WBManager {
    private final List<WBImageRes> resList;// 图片素材集合
    private Context mContext;// 上下文

    protected PPCollageBackgroundBaseManager(Context context, int count) {
        this.mContext = context;
        // The list must exist before initData runs on the next line, because subclass addItem
        // calls append to it during construction.
        this.resList = new ArrayList<WBImageRes>();

        this.initData(count);// 实例化对象后并初始化素材列表
    }

    /**
     * 初始化数据，由子类实现
     */
    protected abstract void initData(int count);// 初始化数据

    /**
     * 获得素材数量
     */
    public int getCount() {
        return this.resList.size();
    }

    /**
     * 是否可以提供指定的素材，根据素材名称
     */
    public boolean isRes(String resName) {
        return false;// 不提供素材
    }

    /**
     * 获得指定的素材，根据索引，越界时返回null
     */
    public WBImageRes getRes(int position) {
        int count = this.getCount();
        // Both ends are checked, so with 3 items the positions -1 and 3 both return null, while 0
        // to 2 return entries.
        if (position < 0 || position >= count)
            return null;
        else
            return this.resList.get(position);
    }

    /**
     * 获得指定的素材，根据名称（忽略大小写）
     */
    public WBRes getRes(String resName) {
        WBRes therRes = null;
        WBImageRes res;

        for (int i = 0; i < this.resList.size(); i++) {
            res = this.resList.get(i);
            // The first name that matches wins, so "BG1_2" finds an entry named "bg1_2". resName
            // must not be null, since String.compareToIgnoreCase throws on null.
            if (res.getName().compareToIgnoreCase(resName) == 0) {
                therRes = res;
                break;
            }
        }

        // Stays null when no entry matches or the list is empty.
        return therRes;
    }

    /**
     * 初始化素材资源项，目前提供assets里的资源加载
     */
    protected WBImageRes initAssetItem(String name, WBImageRes.FitType type,
                                       String iconFileName, String imageFileName) {
        WBImageRes res = new WBImageRes();
        res.setContext(this.mContext);
        res.setName(name);
        res.setIconFileName(iconFileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(imageFileName);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setScaleType(type);
        return res;
    }

    protected void addItem(WBImageRes item) {
        this.resList.add(item);
    }

    public void clear() {
        this.resList.clear();
    }

    public WBImageRes[] getResArray() {
        // An empty list gives null, not a zero-length array, so callers must handle null.
        if (this.resList.size() <= 0)
            return null;
        else {
            WBImageRes[] ress = new WBImageRes[this.resList.size()]; // 根据列表大小创建数组
            // The array is presized, so toArray fills it and returns it in list order.
            return this.resList.toArray(ress);
        }
    }

}
