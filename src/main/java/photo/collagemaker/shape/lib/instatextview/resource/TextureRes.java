/*
 * An image resource whose icon is decoded from the assets image file through BitmapUtil, or null
 * when no image file name is set.
 */
package photo.collagemaker.shape.lib.instatextview.resource;

import android.graphics.Bitmap;

import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.resource.WBImageRes;

public class TextureRes extends WBImageRes {
	
	public Bitmap getIconBitmap(){
		if(getImageFileName() != null){
			return BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName, 2);
		}	
		return null;
	}
}
