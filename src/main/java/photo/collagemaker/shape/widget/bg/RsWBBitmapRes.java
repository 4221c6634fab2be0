/*
 * Background resource that holds only a cache key. setUpBitmap stores the bitmap as JPG in
 * BitmapIoCache under a timestamp key, and getImageBitmap reads it back from there on each call.
 */
package photo.collagemaker.shape.widget.bg;

import android.graphics.Bitmap;

import photo.collagemaker.shape.lib.io.BitmapIoCache;
import photo.collagemaker.shape.lib.resource.WBRes;

public class RsWBBitmapRes extends WBRes {
	protected String cacheKey;

	/**
	 * 设置图片
	 * @param bitmap
	 */
	public void setUpBitmap(Bitmap bitmap){
        cacheKey = "RsWBBitmapRes_" + System.currentTimeMillis();
		BitmapIoCache.putJPG(cacheKey, bitmap);
	}

	public String getCacheKey(){
		return cacheKey;
	}


	public Bitmap getImageBitmap() {
		return BitmapIoCache.getBitmap(cacheKey);
	}

}
