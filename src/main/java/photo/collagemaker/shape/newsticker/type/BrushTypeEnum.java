package photo.collagemaker.shape.newsticker.type;

/**
 * Downloadable brush sets: folder name and number of images (1.webp .. n.webp). The online flag
 * says whether the set still has to be downloaded.
 */
public enum BrushTypeEnum {
    MUSCLE1("muscle1", 10, true),
    ANIMAL("animal", 10, true),
    ACCESS("access", 10, true),
    TATOO("tatoo", 10, true);

    private final String name;
    private final int stickerNumber;
    private boolean online;

    BrushTypeEnum(String name, int stickerNumber, boolean online) {
        this.name = name;
        this.stickerNumber = stickerNumber;
        this.online = online;
    }

    public String getName() {
        return name;
    }

    public int getStickerNumber() {
        return stickerNumber;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
