/*
 * Builds a separate list of 40 colour resources for a background effect picker, one per int given
 * in the constructor, kept in insertion order. Each int is stored both as the icon id and as the
 * colour value. Only the first item, named cms_none, also gets an icon image from the assets.
 * Unlike the collage manager, this is a plain object, so each instance has its own list.
 */
package photo.collagemaker.shape.widget.bg.color;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.resource.WBColorRes;
import photo.collagemaker.shape.lib.resource.WBRes;

public class SquareBgEffectColorManager {
	private List<WBRes> resList;
	private Context mContext;

	private WBRes initItem(String name, int value) {
		WBColorRes item = new WBColorRes();
		item.setName(name);
		item.setIconID(value);
		item.setColorValue(value);
		
		// Only an item with exactly this name gets the asset icon; every other item in the
		// constructor is built with an empty name.
		if(name.equals("cms_none")){
		item.setIconFileName("square/square_adjust_color_none.png");
		item.setIconType(WBRes.LocationType.ASSERT);
		}
		return item;
	}

	public SquareBgEffectColorManager (Context context) {
		resList = new ArrayList<WBRes>();
		mContext = context;
		
		// The none entry is added first, so index 0 of getResList is that item.
		resList.add(initItem("cms_none", -1));
		resList.add(initItem("", -16777216));
		resList.add(initItem("", -1584447));
		resList.add(initItem("", -726580));
		resList.add(initItem("", -5526613));
		resList.add(initItem("", -7645398));
		resList.add(initItem("", -7522248));
		resList.add(initItem("", -10677476));
		resList.add(initItem("", -13759740));
		resList.add(initItem("", -12374225));
		resList.add(initItem("", -11476030));
		resList.add(initItem("", -36236));
		resList.add(initItem("", -78592));
		resList.add(initItem("", -24996));
		resList.add(initItem("", -39390));
		resList.add(initItem("", -49088));
		resList.add(initItem("", -151637));
		resList.add(initItem("", -42365));
		resList.add(initItem("", -1430886));
		resList.add(initItem("", -4550718));
		resList.add(initItem("", -4174410));
		resList.add(initItem("", -4386592));
		resList.add(initItem("", -7334914));
		resList.add(initItem("", -7368733));
		resList.add(initItem("", -4530955));
		resList.add(initItem("", -16743169));
		resList.add(initItem("", -5912908));
		resList.add(initItem("", -4658810));
		resList.add(initItem("", -8465631));
		resList.add(initItem("", -12487419));
		resList.add(initItem("", -12360371));
		resList.add(initItem("", -12762311));
		resList.add(initItem("", -14211220));
		resList.add(initItem("", -11741714));
		resList.add(initItem("", -3700481));
		resList.add(initItem("", -7503820));
		resList.add(initItem("", -15253206));
		resList.add(initItem("", -12511436));
		resList.add(initItem("", -15071188));
		resList.add(initItem("", -14145496));
		
	}
	

	
	/**
	 * Returns the live list rather than a copy, so any change a caller makes shows up in this
	 * manager.
	 */
	public List<WBRes> getResList() {
		return resList;
	}


}
