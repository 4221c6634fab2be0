/*
 * A sticker image resource that decodes its icon and sticker bitmaps from a cache file, a
 * downloaded file or the app's assets, using sample sizes chosen per call. The static setKeymap
 * pass runs once per process. It walks the online sticker and brush type enums and marks each type
 * offline only when every expected file is present on disk, so later code can tell which packs
 * still need downloading. Instances keep their own online flag, which overrides the base class and
 * decides whether getImageFromAssetsFile reads from the file system or from assets.
 */
package photo.collagemaker.shape.newsticker.resources.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import photo.collagemaker.shape.lib.GoogleDownloadServer.GoogleServiceUtils;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.newsticker.type.BrushTypeEnum;
import photo.collagemaker.shape.newsticker.type.StickerTypeEnum;

public class StickerRes extends WBImageRes {

    private boolean           isOnline;
    private boolean           isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Only cached resources yield a bitmap here, decoded from the icon file at one third scale;
     * every other location type returns null.
     */
    public Bitmap getNativeBitmap() {
        if (getImageType() == LocationType.CACHE) {
            Bitmap bit;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 3;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            bit = BitmapFactory.decodeFile(this.getIconFileName(), options);
            return bit;
        }
        return null;
    }

    @Override
    public Bitmap getIconBitmap() {
        if (getImageType() == LocationType.ONLINE) {
            return super.getIconBitmap();
        } else if (getImageType() == LocationType.CACHE) {
            Bitmap bit;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 3;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            bit = BitmapFactory.decodeFile(this.getIconFileName(), options);
            return bit;
        } else {
            // Asset icons use sample size 2, which halves each dimension.
            return getImageFromAssetsFile(getResources(), this.getIconFileName(), false, 2);
        }
    }

    /**
     * A shared sample size read by the no-argument getStickerBitmap and by setKeymap; changing it
     * affects every instance.
     */
    public static int size = 3;

    public Bitmap getStickerBitmap() {
        int size = StickerRes.size;
        // The icon file name is treated as a file path when this resource is online, and as an
        // asset path otherwise.
        return getImageFromAssetsFile(getResources(), this.getIconFileName(), isOnline(), size);
    }

    public Bitmap getStickerBitmap(String fileName) {
        return getImageFromAssetsFile(getResources(), fileName, isOnline(), 2);
    }

    public Bitmap getStickerBitmap(String fileName, int size) {
        return getImageFromAssetsFile(getResources(), fileName, isOnline(), size);
    }

    private static HashMap<String, HashMap> keymap, brushmap;

    @Override
    public Bitmap getLocalImageBitmap() {
        if (this.imageType == null) {
            return null;
        } else if (imageType == WBRes.LocationType.RES) {
            // RES resources decode the drawable given by iconID rather than a file name.
            return BitmapUtil.getImageFromResourceFile(getResources(), this.iconID);
        } else if (imageType == WBRes.LocationType.ASSERT) {
            return BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName, 1);
        } else if (iconType == WBRes.LocationType.CACHE) {
            Bitmap bit;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            bit = BitmapFactory.decodeFile(this.getIconFileName(), options);
            return bit;
        } else {
            return super.getLocalImageBitmap();
        }
    }

    public static boolean mapisnull() {
        // True until setKeymap has run once, after which the map stays non-null for the life of
        // the process.
        return keymap == null;
    }

    public static void setKeymap(Context context) {
        // The outer check makes the download scan run only on the first call; later calls do
        // nothing.
        if (keymap == null) {
            if (keymap == null) {
                keymap = new HashMap<>();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = size;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;

            for (StickerTypeEnum ste : StickerTypeEnum.values()) {
                if (ste.isOnline()) {
                    try {
                        int counts = ste.getStickerNumber();
                        String type = ste.getImageType();
                        for (int i = 1; i <= counts; i++) {
                            String name = "";
                            // These two types name files without padding ("7" + type), while the
                            // others pad single digits ("07" + type, but "12" + type).
                            if (ste.equals(StickerTypeEnum.YUMMY) || ste.equals(StickerTypeEnum.CARTOON)) {
                                name = i + type;
                            } else {
                                name = i < 10 ? "0" + i + type : i + type;
                            }
                            String key = ste.getName();
                            // The first missing file leaves the type online and stops the scan;
                            // only a fully present set ends with setOnline(false).
                            if (!new File(GoogleServiceUtils.getStickerJsonSavePath(key + "/" + name)).exists()) {
                                //相应模块有一个未下载 则全部请求下载
                                ste.setOnline(true);
                                break;
                            } else {
                                ste.setOnline(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            for (BrushTypeEnum ste : BrushTypeEnum.values()) {
                if (ste.isOnline()) {
                    int i = 1;
                    while (i <= ste.getStickerNumber()) {
                        try {
                            // Brush files are numbered 1.webp up to getStickerNumber(), with no
                            // padding.
                            String name = i + ".webp";//笔刷图片名为 1.webp、2.webp ……
                            String key = ste.getName();
                            if (!new File(GoogleServiceUtils.getStickerJsonSavePath(key + "/" + name)).exists()) {
                                //相应模块有一个未下载 则全部请求下载
                                ste.setOnline(true);
                                break;
                            } else {
                                ste.setOnline(false);
                            }
                            i++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes as RGB_565 with the given sample size, so size 2 yields half the width and height.
     * Online mode reads fileName as a file path and returns null if the file is absent. Otherwise
     * the name is opened as an asset stream. Any IOException, and in file mode any
     * OutOfMemoryError, is printed, and the method returns null.
     */
    public Bitmap getImageFromAssetsFile(Resources assetMgr, String fileName, boolean isonline, int size) {
        Bitmap image = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = size;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        if (isonline) {
            if (new File(fileName).exists()) {
                try {
                    image = BitmapFactory.decodeFile(fileName, options);

                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        } else {
            InputStream is;
            try {
                is = assetMgr.getAssets().open(fileName);
                image = BitmapFactory.decodeStream(is, null, options);
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return image;
    }

    @Override
    public boolean isOnline() {
        return isOnline;
    }

    @Override
    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    private BitmapFactory.Options iconConfig;

    public BitmapFactory.Options getIconConfig() {
        return iconConfig;
    }

    public void setIconConfig(BitmapFactory.Options iconConfig) {
        this.iconConfig = iconConfig;
    }

}
