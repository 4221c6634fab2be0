/*
 * Sticker subtype that only adds two boolean flags, a selection flag and a number flag, each with
 * a getter and a setter; the resource id goes straight to the Sticker constructor.
 */
package photo.collagemaker.shape.widget;

import photo.collagemaker.shape.widget.stickers.core.Sticker;

public class ImageSticker extends Sticker {
    private boolean isSelect;
    private  boolean isNumber;

    public boolean isNumber() {
        return isNumber;
    }

    public void setNumber(boolean number) {
        isNumber = number;
    }

    public ImageSticker(int res) {
        super(res);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
