package photo.collagemaker.shape.lib.GoogleDownloadServer.online;

import photo.collagemaker.shape.lib.GoogleDownloadServer.GoogleServiceUtils;

/**
 * Where a background zip lies on the file host, the fallback when the Google download fails.
 */
public class NewBgOnlineRes {
    public String getOnline(String name) {
        return GoogleServiceUtils.QINIUYUN_DOMAIN + GoogleServiceUtils.ONLINE_BACKGROUND_2 + name + ".zip";
    }
}
