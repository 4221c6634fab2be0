/*
 * Loads twenty bundled "cute" stickers into the shared list, each with a unique key, a small icon
 * and a full image.
 */
package photo.collagemaker.shape.widget.stickers.resource.manager;

public class StCuteStickerManager extends StCommonStickersManager {
    @Override
    public void init() {
        // List position i gets the key cute_ followed by i padded to four digits, and files
        // numbered i+1. Position 0 is cute_0000 with icons/icon_1.png and 1.png.
        resList.add(initAssetItem(getContext(), "cute_0000", "cute/icons/icon_1.png",
                "cute/1.png"));
        resList.add(initAssetItem(getContext(), "cute_0001", "cute/icons/icon_2.png",
                "cute/2.png"));
        resList.add(initAssetItem(getContext(), "cute_0002", "cute/icons/icon_3.png",
                "cute/3.png"));
        resList.add(initAssetItem(getContext(), "cute_0003", "cute/icons/icon_4.png",
                "cute/4.png"));
        resList.add(initAssetItem(getContext(), "cute_0004", "cute/icons/icon_5.png",
                "cute/5.png"));
        resList.add(initAssetItem(getContext(), "cute_0005", "cute/icons/icon_6.png",
                "cute/6.png"));
        resList.add(initAssetItem(getContext(), "cute_0006", "cute/icons/icon_7.png",
                "cute/7.png"));
        resList.add(initAssetItem(getContext(), "cute_0007", "cute/icons/icon_8.png",
                "cute/8.png"));
        resList.add(initAssetItem(getContext(), "cute_0008", "cute/icons/icon_9.png",
                "cute/9.png"));
        // The shift holds past the two-digit boundary: cute_0009 maps to icon_10.png and 10.png.
        // Keys therefore run 0000 to 0019 while file numbers run 1 to 20.
        resList.add(initAssetItem(getContext(), "cute_0009", "cute/icons/icon_10.png",
                "cute/10.png"));
        resList.add(initAssetItem(getContext(), "cute_0010", "cute/icons/icon_11.png",
                "cute/11.png"));
        resList.add(initAssetItem(getContext(), "cute_0011", "cute/icons/icon_12.png",
                "cute/12.png"));
        resList.add(initAssetItem(getContext(), "cute_0012", "cute/icons/icon_13.png",
                "cute/13.png"));
        resList.add(initAssetItem(getContext(), "cute_0013", "cute/icons/icon_14.png",
                "cute/14.png"));
        resList.add(initAssetItem(getContext(), "cute_0014", "cute/icons/icon_15.png",
                "cute/15.png"));
        resList.add(initAssetItem(getContext(), "cute_0015", "cute/icons/icon_16.png",
                "cute/16.png"));
        resList.add(initAssetItem(getContext(), "cute_0016", "cute/icons/icon_17.png",
                "cute/17.png"));
        resList.add(initAssetItem(getContext(), "cute_0017", "cute/icons/icon_18.png",
                "cute/18.png"));
        resList.add(initAssetItem(getContext(), "cute_0018", "cute/icons/icon_19.png",
                "cute/19.png"));
        // This is the last entry, at position 19. After init, getCount() returns 20, so valid
        // getRes(int) positions are 0 to 19.
        resList.add(initAssetItem(getContext(), "cute_0019", "cute/icons/icon_20.png",
                "cute/20.png"));
    }

}
