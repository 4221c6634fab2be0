package photo.collagemaker.shape.widget.scale;

import photo.collagemaker.shape.lib.resource.WBRes;

/**
 * An aspect ratio w:h of the collage with its normal and selected icon and the icon size in dp.
 */
public class ScaleRes extends WBRes {
    private int selectid;
    private int w;
    private int h;
    private int width;
    private int heigh;

    public int getSelectid() {
        return selectid;
    }

    public void setSelectid(int selectid) {
        this.selectid = selectid;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeigh() {
        return heigh;
    }

    public void setHeigh(int heigh) {
        this.heigh = heigh;
    }
}
