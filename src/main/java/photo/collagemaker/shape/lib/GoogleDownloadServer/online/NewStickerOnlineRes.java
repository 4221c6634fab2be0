package photo.collagemaker.shape.lib.GoogleDownloadServer.online;

import photo.collagemaker.shape.lib.GoogleDownloadServer.GoogleServiceUtils;

/**
 * Where a sticker pack zip lies on the file host, the fallback when the Google download fails.
 */
public class NewStickerOnlineRes {
    public String getOnline(String name) {
        return GoogleServiceUtils.QINIUYUN_DOMAIN + GoogleServiceUtils.ONLINE_STICKERS + name + ".zip";
    }
}
