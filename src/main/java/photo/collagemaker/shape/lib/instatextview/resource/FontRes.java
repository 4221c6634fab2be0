/*
 * Describes one font resource, kept either in the app's assets or as a downloaded file, and builds
 * its Typeface on request. getFontTypeface picks the loading path from the location type, so the
 * type and file name must be set before calling it. The icon getter falls back to a blank bitmap
 * when none was set.
 */
package photo.collagemaker.shape.lib.instatextview.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import photo.collagemaker.shape.lib.resource.WBRes;

public class FontRes extends WBRes {
    private String onlinePath;

    public String getOnlinePath() {
        return onlinePath;
    }

    public void setOnlinePath(String path) {
        this.onlinePath = path;
    }

    public FontRes() {
    }

    /**
     * 字体名称
     */
    private String fontFileName;

    public String getFontFileName() {
        return fontFileName;
    }

    public void setFontFileName(String fontFileName) {
        this.fontFileName = fontFileName;
    }

    /**
     * 字体存在本地还是在线
     */
    private WBRes.LocationType locationType;

    public WBRes.LocationType getLocationType() {
        return locationType;
    }

    public void setLocationType(WBRes.LocationType locationType) {
        this.locationType = locationType;
    }

    /**
     * 字体图标
     */
    private Bitmap fontIcon;

    public void setIconBitmap(Bitmap icon) {
        fontIcon = icon;
    }

    @Override
    public Bitmap getIconBitmap() {
        // With no icon set, a new blank 100x100 RGB_565 bitmap is made on every call instead of
        // returning null.
        if (fontIcon == null) {
            return Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
        } else {
            return fontIcon;
        }
    }

    /**
     * 字体显示的样式
     */
    private String fontImageName;

    public String getFontImageName() {
        return fontImageName;
    }

    public void setFontImageName(String fontImageName) {
        this.fontImageName = fontImageName;
    }

    public Typeface getFontTypeface(Context context) {
        // Null is returned for an unset location, a failed load, or a location other than ASSERT
        // or ONLINE.
        if (locationType == null) {
            return null;
        } else if (locationType == WBRes.LocationType.ASSERT) {
            try {
                // A resource named "Default" maps to the system default typeface without reading
                // any asset.
                if ("Default".equals(getName())) {
                    return Typeface.DEFAULT;
                }
                return Typeface.createFromAsset(context.getAssets(),
                        fontFileName);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if (locationType == WBRes.LocationType.ONLINE) {
            // For ONLINE fonts the file name is used as a file-system path rather than an asset
            // name.
            if (getFontFileName() == null) {
                return null;
            }
            try {
                return Typeface.createFromFile(getFontFileName());
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    private int mTextAddHeight;

    public int getTextAddHeight() {
        return mTextAddHeight;
    }

    public void setTextAddHeight(int height) {
        mTextAddHeight = height;
    }

    @Override
    public String getType() {
        return "FontRes";
    }

}
