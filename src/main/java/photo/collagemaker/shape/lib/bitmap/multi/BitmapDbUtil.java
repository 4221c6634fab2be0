/*
 * Passes asset decoding to BitmapUtil at sample size 1, so a missing or undecodable asset yields
 * null.
 */
package photo.collagemaker.shape.lib.bitmap.multi;

import android.content.res.Resources;
import android.graphics.Bitmap;

import photo.collagemaker.shape.lib.bitmap.BitmapUtil;

public class BitmapDbUtil {

    public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
        return BitmapUtil.getImageFromAssetsFile(res, fileName);
    }
}
