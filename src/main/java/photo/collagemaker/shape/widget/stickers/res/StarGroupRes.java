/*
 * Describes one collapsible group of image resources of type T. It stores the group's display
 * name, an item count, an asset file name, whether an icon file exists and an open flag, and links
 * to a manager that supplies the group's items.
 */
package photo.collagemaker.shape.widget.stickers.res;

import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.widget.stickers.manager.StarGroupItemManager;

public class StarGroupRes<T extends WBImageRes> extends WBImageRes {
    private String itemName;// 素材名字
    private int count;
    /**
     * Being transient, the manager is left out of Java serialization, so a deserialized group
     * returns null from getManager until setManager is called again.
     */
    private transient StarGroupItemManager<T> manager; // holds a Context; the group travels in Intents
    /**
     * Starts false, so a new group is collapsed until setOpen(true) is called.
     */
    private boolean isOpen = false; // 是否展开
    private String fileName;
    private boolean hasIconFile; // 是否有icon文件

    public void setItemName(String name) {
        this.itemName = name;
    }

    public String getItemName() {
        return itemName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * The count field is stored separately and is not read from this manager, so the two can
     * differ unless callers keep them in step.
     */
    public void setManager(StarGroupItemManager<T> manager) {
        this.manager = manager;
    }

    public StarGroupItemManager<T> getManager() {
        return manager;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setHasIconFile(boolean isFile) {
        this.hasIconFile = isFile;
    }

    public boolean isHasIconFile() {
        return hasIconFile;
    }
}
