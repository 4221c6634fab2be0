/*
 * Holds one crop option on top of WBRes: the normal and selected drawable ids, a display width, an
 * aspect ratio x:y, a path and a crop type.
 */
package photo.collagemaker.shape.widget.crop;

import photo.collagemaker.shape.lib.resource.WBRes;

public class CropRes extends WBRes{
    private int imgsrc,imgsrcsel;
    /**
     * Unit width; the adapter multiplies it by the application dpsize to get pixels.
     */
    private int width;
    private String path;
    /**
     * Aspect ratio terms, e.g. 4 and 5 for "4:5"; the free-crop entry uses 0 and 0.
     */
    private int x,y;
    /**
     * Stays -1 unless setCroptype is called.
     */
    private int Croptype=-1;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getCroptype() {
        return Croptype;
    }

    public void setCroptype(int croptype) {
        Croptype = croptype;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(int imgsrc) {
        this.imgsrc = imgsrc;
    }

    public int getImgsrcsel() {
        return imgsrcsel;
    }

    public void setImgsrcsel(int imgsrcsel) {
        this.imgsrcsel = imgsrcsel;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
