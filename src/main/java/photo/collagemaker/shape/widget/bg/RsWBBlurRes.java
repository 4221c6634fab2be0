/*
 * Blur background resource. It keeps a 300 by 300 center crop of its source in BitmapIoCache and
 * makes a fresh blurred copy on each request, with strength scaled by ratio. It also keeps a
 * filter color and its list position for the editor.
 */
package photo.collagemaker.shape.widget.bg;

import android.graphics.Bitmap;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.cpu.normal.FastBlurFilter;
import photo.collagemaker.shape.lib.bitmap.BitmapCrop;
import photo.collagemaker.shape.lib.io.BitmapIoCache;
import photo.collagemaker.shape.lib.resource.WBColorRes;
import photo.collagemaker.shape.lib.resource.WBRes;

public class RsWBBlurRes extends WBRes {

	private String cacheKey;
	private Bitmap cropBitmap;
	/**
	 * 模糊比例
	 */
	private float ratio;

	private WBColorRes filterColorRes;//滤镜颜色


	/**
	 * 滤镜颜色的选中位置
	 */
	private int filterRsPosition;

	public float getRatio() {
		return ratio;
	}

	/**
	 * Each call caches under a new timestamp key and recycles the bitmap read for the old key, so
	 * getBlurBitmap reloads from the new one.
	 */
	public void setUpCropBitmap(Bitmap bitmap){
		Bitmap temp = BitmapCrop.cropCenterScaleBitmap(bitmap, 300, 300);
        cacheKey = "RsWBBlurRes_" + System.currentTimeMillis();
        BitmapIoCache.putJPG(cacheKey, temp);
		if(cropBitmap != null){
			cropBitmap.recycle();
			cropBitmap = null;
		}
	}

	public String getCacheKey(){
		return cacheKey;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	/**
	 * 每次取一次模糊图，使用完需要recycle
	 */
	public Bitmap getBlurBitmap(){

		Bitmap result = null;

		//缓存图为空或已回收时重新读取
		if(cropBitmap == null || cropBitmap.isRecycled()){
			cropBitmap = BitmapIoCache.getBitmap(cacheKey);
		}

		if(ratio != 0){
			// The radius is 25 times ratio, truncated: 0.6 gives 15 and 0.45 gives 11. A ratio of
			// 0 skips blurring and falls through to a plain copy.
			result =  FastBlurFilter.blur(cropBitmap, (int)(25 * ratio), false);
		}
		if(result == null){//为了防止null异常,出现失败时直接clone一张原图
			result = cropBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		return result;

	}

	public int getFilterRsPosition() {
		return filterRsPosition;
	}

	public void setFilterRsPosition(int filterRsPosition) {
		this.filterRsPosition = filterRsPosition;
	}

	public WBColorRes getFilterColorRes() {
		return filterColorRes;
	}

	public void setFilterColorRes(WBColorRes filterColorRes) {
		this.filterColorRes = filterColorRes;
	}
}
