/*
 * Holds one settings row whose id, resource ids and status flag are fixed at construction and only
 * read afterwards.
 */
package photo.collagemaker.shape.home;

/**
 * One settings row: id, name string, icon drawable and whether it shows a status text.
 */
public class SettingBean {
    private int id;
    /**
     * A string resource id, not the text itself.
     */
    private int itemName;
    /**
     * A drawable resource id.
     */
    private int imageResource;
    private boolean status;
    private CharSequence showText;

    public SettingBean(int id, int itemName, int imageResource, boolean status) {
        this.id = id;
        this.itemName = itemName;
        this.imageResource = imageResource;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getItemName() {
        return itemName;
    }

    public int getImageResource() {
        return imageResource;
    }

    public boolean isStatus() {
        return status;
    }

    public CharSequence getShowText() {
        return showText;
    }
}
