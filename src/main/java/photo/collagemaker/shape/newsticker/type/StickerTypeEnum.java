package photo.collagemaker.shape.newsticker.type;

/**
 * Downloadable sticker sets: folder name under the sticker download folder, number of images and
 * image file suffix. The online flag says whether the set still has to be downloaded.
 */
public enum StickerTypeEnum {
    YUMMY("yummy", 24, ".png", true),
    CARTOON("cartoon", 24, ".png", true);

    private final String name;
    private final int stickerNumber;
    private final String imageType;
    private boolean online;

    StickerTypeEnum(String name, int stickerNumber, String imageType, boolean online) {
        this.name = name;
        this.stickerNumber = stickerNumber;
        this.imageType = imageType;
        this.online = online;
    }

    public String getName() {
        return name;
    }

    public int getStickerNumber() {
        return stickerNumber;
    }

    public String getImageType() {
        return imageType;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
