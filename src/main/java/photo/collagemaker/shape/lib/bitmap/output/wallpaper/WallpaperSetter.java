/*
 * Sets a bitmap as the device wallpaper through WallpaperManager, showing a long toast instead
 * when the bitmap is null or already recycled, or when setting it fails.
 */
package photo.collagemaker.shape.lib.bitmap.output.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.widget.Toast;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

/**
 * 设置壁纸
 *
 */
public class WallpaperSetter {

    public void setImage(Activity act, Bitmap bp) {
        try {
            if (bp == null || bp.isRecycled()) {
                Toast.makeText(act, R.string.warning_no_image,
                        Toast.LENGTH_LONG).show();
                return;
            }
            ScreenInfoUtil.screenWidth(act);
            ScreenInfoUtil.screenHeight(act);
            WallpaperManager wpm = WallpaperManager.getInstance(act);
            wpm.setBitmap(bp);
        } catch (Throwable e) {
            Toast.makeText(act, R.string.warning_failed_wallpaper,
                    Toast.LENGTH_LONG).show();
        }
    }

}
