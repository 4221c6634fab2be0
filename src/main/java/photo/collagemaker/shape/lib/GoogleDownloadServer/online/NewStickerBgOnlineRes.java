package photo.collagemaker.shape.lib.GoogleDownloadServer.online;

import photo.collagemaker.shape.lib.GoogleDownloadServer.GoogleServiceUtils;

/**
 * Where a sticker background (banner) lies on the file host, the fallback when the Google download
 * fails.
 */
public class NewStickerBgOnlineRes {
    public String getOnline(String name) {
        return GoogleServiceUtils.QINIUYUN_DOMAIN + GoogleServiceUtils.getStickerOnlinePath(name);
    }
}
