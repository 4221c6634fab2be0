/*
 * Builds the sticker items of one group as soon as it is created. Items are numbered from 1 to the
 * group's count and named with the group's item-name prefix. Online groups point at files unpacked
 * into the group's cache folder, and offline groups point at PNG assets under stickers/<group file
 * name>/.
 */
package photo.collagemaker.shape.widget.stickers.manager;

import android.content.Context;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.newsticker.resources.res.StickerRes;
import photo.collagemaker.shape.widget.stickers.res.StarStickerGroupRes;

public class StarStickerManager extends StarGroupItemManager<StickerRes> {
    public StarStickerManager(Context context, StarStickerGroupRes groupRes) {
        super(context, groupRes);
        // Runs after super has stored the group, since getGroupRes is needed here; it replaces the
        // list the base class leaves null.
        createGroupResList();
    }

    @Override
    StarStickerGroupRes getGroupRes() {
        // The constructor only accepts a StarStickerGroupRes, so this cast holds.
        return (StarStickerGroupRes) super.getGroupRes();
    }

    private void createGroupResList() {
        resList = new CopyOnWriteArrayList<>();
        // Positions are 1-based: a count of 20 gives positions 1..20, and a count of 0 gives an
        // empty list.
        for (int i = 1; i <= getGroupRes().getCount(); i++) {
            resList.add(createStickerRes(i));
        }
    }

    private StickerRes createStickerRes(int position) {

        // Image and icon both start as <cache>data/<position>.data, for example
        // <cache>data/3.data, and offline groups overwrite them below.
        StickerRes stikerRes = createRes(
                getGroupRes().getItemName() + position,
                false,
                getGroupRes().getCache() + StickerResDownloadManager.DATA_ROOT_NAME + File.separator + position + StickerResDownloadManager.DATA_POSTFIX,
                getGroupRes().getCache() + StickerResDownloadManager.DATA_ROOT_NAME + File.separator + position + StickerResDownloadManager.DATA_POSTFIX
        );
        if (getGroupRes().isOnline()) {
            stikerRes.setOnline(true);
        } else {
            stikerRes.setOnline(false);
            // Offline example: file name emoji, position 3 gives stickers/emoji/3.png for both
            // icon and image.
            stikerRes.setIconFileName("stickers/" + getGroupRes().getFileName() + "/" + position + ".png");
            stikerRes.setImageFileName("stickers/" + getGroupRes().getFileName() + "/" + position + ".png");
        }

        return stikerRes;
    }

    @Override
    StickerRes createRes(String name, boolean repeatable, String imageFileAsset, String iconFileCache) {
        StickerRes stickerRes = new StickerRes();
        stickerRes.setName(name);
        stickerRes.setImageFileName(imageFileAsset);
        stickerRes.setIconFileName(iconFileCache);
        stickerRes.setContext(getContext());
        stickerRes.setRepeat(repeatable);
        stickerRes.setOnline(getGroupRes().isOnline());
        stickerRes.setImageType(WBRes.LocationType.ASSERT);
        stickerRes.setIconType(WBRes.LocationType.ASSERT);
        return stickerRes;
    }
}
