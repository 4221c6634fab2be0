/*
 * Takes the "data" bitmap extra of a camera result Intent, returning it directly or as a file Uri
 * of a cached JPEG.
 */
package photo.collagemaker.shape.lib.io;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class CameraTakenUri {
	public static Uri uriFromCamera(Intent data) {
		Bitmap bp = (Bitmap) data.getExtras().get("data");

		// Every call reuses one cache name, so earlier Uris show the newest image.
		String fullPath = BitmapIoCache.putJPG("ResultPic", bp);

		if (fullPath == null || fullPath == "") {
			return null;
		}

		Uri u = Uri.fromFile(new File(fullPath));

		// Recycles the bitmap once saved, unlike bitmapFromCamera.
		if (u != null && bp != null && !bp.isRecycled()) {
			bp.recycle();
		}

		return u;
	}

	public static Bitmap bitmapFromCamera(Intent data) {
		Bitmap bp = (Bitmap) data.getExtras().get("data");
		return bp;
	}
}
