package photo.collagemaker.shape.widget.stickers.diy_sticker.res;

import java.io.File;

import photo.collagemaker.shape.lib.resource.WBImageRes;

/**
 * A saved cut-out sticker. Icon and image are files; the list sorts newest first.
 */
public class Diy_StickerRes extends WBImageRes implements Comparable<Diy_StickerRes> {

    /**
     * The icon file, as the model Glide loads.
     */
    public File getIconFileNameTest() {
        return new File(getIconFileName());
    }

    @Override
    public int compareTo(Diy_StickerRes other) {
        long mine = getIconFileNameTest().lastModified(), theirs = other.getIconFileNameTest().lastModified();
        if (mine != theirs) return mine > theirs ? -1 : 1;
        return other.getIconFileName().compareTo(getIconFileName());
    }
}
