package photo.collagemaker.shape.widget.shape;

import android.graphics.Bitmap;

import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.resource.WBRes;

/**
 * Image resource that adds a shape mode and an optional shadow image.
 */
public class ShapeRes extends WBImageRes {
	public enum ShapeMode {
		TRANSPARENT,
		OPAQUE
	}

	private ShapeMode mode;

	public ShapeMode getShapeMode() {
		return mode;
	}

	public void setShapeMode(ShapeMode mode) {
		this.mode = mode;
	}

	private String shadowFileName;
	private WBRes.LocationType shadowImageType;

	public String getShadowFileName() {
		return shadowFileName;
	}

	public void setShadowFileName(String shadowFileName) {
		this.shadowFileName = shadowFileName;
	}

	public WBRes.LocationType getShadowImageType() {
		return shadowImageType;
	}

	public void setShadowImageType(WBRes.LocationType shadowImageType) {
		this.shadowImageType = shadowImageType;
	}

	/**
	 * Returns null when the shadow name or shadow type is unset. Otherwise it loads the shadow
	 * from assets only when shadowImageType is ASSERT; RES and every other type give null.
	 */
	public Bitmap getLocalShadeImageBitmap() {
		if (this.shadowFileName == null)
			return null;

		if (this.shadowImageType == null)
			return null;

		if (this.shadowImageType == WBRes.LocationType.RES) {
			return null;
		} else if (this.shadowImageType == WBRes.LocationType.ASSERT) {
			return BitmapUtil.getImageFromAssetsFile(getResources(), this.shadowFileName);
		} else {
			return null;
		}
	}

}
