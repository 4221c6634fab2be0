package photo.collagemaker.shape.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;

import photo.collagemaker.shape.lib.bitmap.BitmapUtil;

/**
 * Base of every listed resource (icons, backgrounds, stickers, fonts...). It is put in Intents as
 * Serializable, so the Context is transient.
 */
public class WBRes implements Serializable {

    /**
     * Where a file lives: ASSERT = app assets, RES = a drawable, CACHE/ONLINE = a file path,
     * FILTERED = drawn by a filter (left to the subclass).
     */
    public enum LocationType {
        ASSERT, CACHE, FILTERED, ONLINE, RES
    }

    protected transient Context context;
    private String name;
    private String showText;
    protected String iconFileName;
    protected LocationType iconType;
    protected int iconID;
    private boolean isOnline;
    private int iconDraw;
    private int selecticonDraw;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context == null ? null : context.getResources();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    /**
     * Drawable ids of the plain and the selected icon, for lists that load them with Glide.
     */
    public int getIconDraw() {
        return iconDraw;
    }

    public void setIconDraw(int iconDraw) {
        this.iconDraw = iconDraw;
    }

    public int getSelecticonDraw() {
        return selecticonDraw;
    }

    public void setSelecticonDraw(int selecticonDraw) {
        this.selecticonDraw = selecticonDraw;
    }

    public String getType() {
        return "WBRes";
    }

    /**
     * Loads the icon by its location type; null when it cannot be read.
     */
    public Bitmap getIconBitmap() {
        if (iconType == null) {
            return null;
        }
        switch (iconType) {
            case RES:
                return loadResBitmap(context, iconID, iconFileName);
            case ASSERT:
                return BitmapUtil.getImageFromAssetsFile(getResources(), iconFileName);
            case CACHE:
            case ONLINE:
                return iconFileName == null ? null : BitmapFactory.decodeFile(iconFileName);
            default:
                return null;
        }
    }

    /**
     * Hands the icon to the listener; subclasses that draw their icon may do it later.
     */
    public void getAsyncIconBitmap(WBAsyncPostIconListener listener) {
        if (listener != null) {
            listener.postIcon(getIconBitmap());
        }
    }

    /**
     * A drawable by id, or else by its name.
     */
    static Bitmap loadResBitmap(Context context, int id, String name) {
        if (context == null) {
            return null;
        }
        if (id == 0 && name != null) {
            id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        return id == 0 ? null : BitmapUtil.getImageFromResourceFile(context.getResources(), id);
    }
}
