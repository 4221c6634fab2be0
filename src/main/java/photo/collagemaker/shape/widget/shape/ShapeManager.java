/*
 * Supplies a fixed catalogue of 25 shape resources read from assets. The constructor builds every
 * entry up front. Entries 1–12 are plain shapes named shape_N, and entries 13–25 are named shdow_N
 * and also carry a shadow file. getCount and the two getRes lookups read that list, while isRes
 * always answers false.
 */
package photo.collagemaker.shape.widget.shape;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.manager.WBManager;

public class ShapeManager implements WBManager {
	List<ShapeRes> resList = new ArrayList<ShapeRes>();

	Context mContext;

	public ShapeManager(Context context) {
		mContext = context;

		// i runs from 1 to 12, so shape_1 points at shaped/icon/1.png and shaped/image/1.png.
		for (int i = 1; i <= 12; i++) {
			resList.add(initAssetItem("shape_" + String.valueOf(i) + "", "shaped/icon/" + String.valueOf(i) + ".png",
					"shaped/image/" + String.valueOf(i) + ".png", ShapeRes.ShapeMode.TRANSPARENT));
		}
		// The shadow path is the same file as the image path; entry 13 uses shaped/image/13.png
		// for both. This loop and the next build entries the same way and only split the 13–25
		// range.
		for (int i = 13; i <= 16; i++) {
			resList.add(initShadowAssetItem("shdow_" + String.valueOf(i) + "", "shaped/icon/" + String.valueOf(i) + ".png",
					"shaped/image/" + String.valueOf(i) + ".png", "shaped/image/" + String.valueOf(i) + ".png", ShapeRes.ShapeMode.TRANSPARENT));
		}

		for (int i = 17; i <= 25; i++) {
			resList.add(initShadowAssetItem("shdow_" + String.valueOf(i) + "", "shaped/icon/" + String.valueOf(i) + ".png",
					"shaped/image/" + String.valueOf(i) + ".png", "shaped/image/" + String.valueOf(i) + ".png", ShapeRes.ShapeMode.TRANSPARENT));
		}
	}

	/**
	 * Does the same as initAssetItem but also sets a shadow file name, and sets every location
	 * type to asset storage.
	 */
	protected ShapeRes initShadowAssetItem(String name, String iconFilename,
			String imageFilename, String shadowFilename, ShapeRes.ShapeMode mode) {
		ShapeRes assetItem = new ShapeRes();
		assetItem.setContext(mContext);
		assetItem.setName(name);
		assetItem.setIconFileName(iconFilename);
		assetItem.setIconType(WBRes.LocationType.ASSERT);
		assetItem.setImageFileName(imageFilename);
		assetItem.setImageType(WBRes.LocationType.ASSERT);
		assetItem.setShadowFileName(shadowFilename);
		assetItem.setShadowImageType(WBRes.LocationType.ASSERT);
		assetItem.setShapeMode(mode);
		return assetItem;
	}

	protected ShapeRes initAssetItem(String name, String iconFilename,
			String imageFilename, ShapeRes.ShapeMode mode) {
		ShapeRes assetItem = new ShapeRes();
		assetItem.setContext(mContext);
		assetItem.setName(name);
		assetItem.setIconFileName(iconFilename);
		assetItem.setIconType(WBRes.LocationType.ASSERT);
		assetItem.setImageFileName(imageFilename);
		assetItem.setImageType(WBRes.LocationType.ASSERT);
		assetItem.setShapeMode(mode);
		return assetItem;
	}

	@Override
	public boolean isRes(String param) {

		return false;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int index) {
		// Positions come from list order, so index 0 is shape_1. Indexes outside 0..getCount()-1
		// throw IndexOutOfBoundsException.
		return resList.get(index);
	}

	@Override
	public WBRes getRes(String name) {
		// A linear, case-sensitive scan for an exact name; it returns the first match, or null
		// when nothing matches.
		for (int i = 0; i < resList.size(); i++) {
			ShapeRes info = resList.get(i);

			int ret = info.getName().compareTo(name);

			if (ret == 0)
				return info;
		}

		return null;
	}

}
