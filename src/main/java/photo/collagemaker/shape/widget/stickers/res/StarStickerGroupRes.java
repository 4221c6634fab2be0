/*
 * Serializable sticker group whose fields hold the group's sort value, online flag, icon, image,
 * thumbs, banner, data_zip name and data_size, plus the flags read through isHomeBanner and
 * isIs_h_cell. The one derived value is the cache directory, which is built on first request from
 * the app's files directory and the group name.
 */
package photo.collagemaker.shape.widget.stickers.res;

import java.io.File;
import java.io.Serializable;

import photo.collagemaker.shape.newsticker.resources.res.StickerRes;

public class StarStickerGroupRes extends StarGroupRes<StickerRes> implements Serializable {
    private boolean isOnline;
    private int sort;
    private String icon;
    private String image;
    private String thumbs;
    private String data_zip;
    private long data_size;
    private String banner;
    private String cache;
    private boolean isHomeBanner;
    private boolean is_h_cell;
    /**
     * A fixed id keeps previously serialized groups readable. Changing it makes old serialized
     * instances fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 21939L;

    @Override
    public boolean isOnline() {
        return isOnline;
    }

    @Override
    public void setOnline(boolean online) {
        this.isOnline = online;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public String getData_zip() {
        return data_zip;
    }

    public void setData_zip(String data_zip) {
        this.data_zip = data_zip;
    }

    /**
     * The size is held as a long, so values past the int range are kept without truncation.
     */
    public long getData_size() {
        return data_size;
    }

    public void setData_size(long data_size) {
        this.data_size = data_size;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getCache() {
        // The path is computed once and then reused, so a later change of name or context does not
        // change the returned path. getContext() must return a non-null Context on the first call,
        // because getFilesDir is invoked on it.
        if (cache == null) {
            // For example, a group named "love" gets <filesDir>/StickerCache/love/. The trailing
            // separator lets callers append a file name directly.
            cache = getContext().getFilesDir() + File.separator + "StickerCache" + File.separator + this.getName() + File.separator;
        }
        return cache;
    }

    public boolean isHomeBanner() {
        return isHomeBanner;
    }

    public void setHomeBanner(boolean isHomeBanner) {
        this.isHomeBanner = isHomeBanner;
    }

    public boolean isIs_h_cell() {
        return is_h_cell;
    }

    public void setIs_h_cell(boolean is_h_cell) {
        this.is_h_cell = is_h_cell;
    }
}
