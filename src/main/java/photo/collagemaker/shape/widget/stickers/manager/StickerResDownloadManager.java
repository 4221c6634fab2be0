/*
 * Downloads and unpacks a sticker group's data. downloadRes fetches the group's zip into its cache
 * folder as data.zip, and zipCache then unpacks it into a data subfolder. isDownloaded and isZiped
 * check those two results on disk. Each step reports to an optional StickerCallback and stops
 * early when the group is null.
 */
package photo.collagemaker.shape.widget.stickers.manager;

import android.util.Log;

import com.leo618.zip.IZipCallback;
import com.leo618.zip.ZipManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

import photo.collagemaker.shape.widget.stickers.StickerCallback;
import photo.collagemaker.shape.widget.stickers.res.StarStickerGroupRes;

public class StickerResDownloadManager {
    public final static String ZIP_NAME = "data.zip";
    public final static String DATA_ROOT_NAME = "data";
    public final static String DATA_POSTFIX = ".data";
    public final static String THUMB_POSTFIX = ".png";

    public static boolean isDownloaded(StarStickerGroupRes starStickerGroupRes) {
        // Also checks that the file length equals data_size, so a partly written zip does not
        // count as downloaded.
        return starStickerGroupRes != null &&
                new File(starStickerGroupRes.getCache(), ZIP_NAME).exists() &&
                new File(starStickerGroupRes.getCache(), ZIP_NAME).length() == starStickerGroupRes.getData_size();
    }

    public static boolean isZiped(StarStickerGroupRes starStickerGroupRes) {
        // Only checks that the data folder exists, not what is in it.
        return starStickerGroupRes != null && new File(starStickerGroupRes.getCache(), DATA_ROOT_NAME).exists();
    }

    /**
     * Logs a directory tree depth-first, one log line per entry.
     */
    public static void listFile(File file) {
        File[] files = null;
        if (file.isDirectory()) {
            files = file.listFiles();
            for (File file1 : files) {
                Log.i("downloadProgress", "downloadRes: " + file1);
                listFile(file1);
            }
        } else {
            Log.i("listFile", "listFile: " + file);
        }
    }

    /**
     * 下载资源，
     */
    public static void downloadRes(final StarStickerGroupRes stickerGroupRes, final StickerCallback callback) {
        if (stickerGroupRes == null) {
            if (callback != null) {
                callback.error(new Error("starStickerGroupRes == null"));
            }
            return;
        }

        // The cache folder is created first so the file callback has somewhere to write data.zip.
        File file = new File(stickerGroupRes.getCache());
        if (!file.exists()) {
            file.mkdirs();
        }

        listFile(file.getParentFile());

        // NO_CACHE makes each call download again, writing over any existing data.zip.
        OkGo.<File>get(stickerGroupRes.getData_zip()).cacheMode(CacheMode.NO_CACHE).execute(new FileCallback(stickerGroupRes.getCache(), ZIP_NAME) {
            @Override
            public void onSuccess(Response<File> response) {
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void onCacheSuccess(Response<File> response) {
                super.onCacheSuccess(response);

                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);

                if (callback != null) {
                    // fraction runs from 0 to 1 and the cast truncates: 0.456 reports 45.
                    callback.progress((int) (progress.fraction * 100));
                }

                Log.i("downloadProgress", "downloadProgress: " + progress.currentSize);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);

                if (callback != null) {
                    callback.error(new Error(response.message()));
                }
            }
        });
    }

    /**
     * 解压zip文件到当前目录下的data文件夹中。
     */
    public static void zipCache(final StarStickerGroupRes stickerGroupRes, final StickerCallback callback) {
        if (stickerGroupRes == null) {
            return;
        }
        final File cache = new File(stickerGroupRes.getCache(), ZIP_NAME);
        final File target = new File(stickerGroupRes.getCache(), DATA_ROOT_NAME);
        if (cache.exists()) {
            // Unpacks data.zip into <cache>/data, the folder that isZiped and the item paths
            // expect.
            ZipManager.unzip(cache.getAbsolutePath(), target.getAbsolutePath(), new IZipCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish(boolean success) {
                    if (!success) {
                        // Removes a partly unpacked folder so that isZiped does not report success
                        // afterwards.
                        deleteDir(target);
                    }
                    if (callback != null) {
                        if (success) {
                            callback.success();
                        } else {
                            callback.error(new Error(cache + "unzip failed"));
                            // Only when a callback is given, the zip is marked for deletion when
                            // the VM exits.
                            cache.deleteOnExit();
                        }
                    }
                }

                @Override
                public void onProgress(int percentDone) {

                }
            });
        } else if (callback != null) {
            callback.error(new Error(cache + "don`t exit"));
        }
    }

    /**
     * Deletes depth-first because File.delete fails on a directory that still has entries;
     * listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }

}
