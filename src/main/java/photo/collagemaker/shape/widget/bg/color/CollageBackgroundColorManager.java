/*
 * Holds the fixed palette of background colours as one shared instance. The constructor turns each
 * int in preColorIds into a WBColorRes named after its index and keeps them in order; lookups by
 * position or by name read that list. The adapter and the colour view both fetch the same instance
 * through getSingletManager, so a position chosen in the list maps to the same resource in both.
 * The callback methods and isRes do nothing beyond satisfying their interfaces.
 */
package photo.collagemaker.shape.widget.bg.color;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.resource.WBColorRes;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.manager.WBManager;
import photo.collagemaker.shape.widget.bg.imycollagecallback.IMyCollageCallBack3;

public class CollageBackgroundColorManager implements WBManager,
		IMyCollageCallBack3 {

	private List<WBColorRes> resList; // 资源列表
	private Context mContext;// 应用程序上下文

	/**
	 * Created lazily by the first getSingletManager call and never replaced afterwards.
	 */
	private static CollageBackgroundColorManager instance = null;

	/**
	 * The instance keeps the application context rather than the caller's; later calls ignore
	 * their context argument and return the existing instance.
	 */
	static public CollageBackgroundColorManager getSingletManager(Context context) {
		if (instance == null) {
			instance = new CollageBackgroundColorManager(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * Wraps a colour int in a WBColorRes; initItemValue below builds an identical item.
	 */
	protected WBColorRes initItem(String name, int Color) {
		WBColorRes item = new WBColorRes();
		item.setContext(mContext);
		item.setName(name);
		item.setColorValue(Color);

		return item;
	}

	protected WBColorRes initItemValue(String name, int value) {
		WBColorRes item = new WBColorRes();
		item.setContext(mContext);
		item.setName(name);
		item.setColorValue(value);
		return item;
	}

	public CollageBackgroundColorManager(Context context) {

		mContext = context;
		// preColorIds is an instance field initialised before this constructor body runs, so its
		// values are ready even though it is declared further down. Entry i of the array becomes
		// item i, so positions in resList match positions in the array.
		resList = new ArrayList<WBColorRes>();
		
		// The first two entries get the names white and black; the rest are named color2 to
		// color39 after their index.
		resList.add(initItem("white", preColorIds[0]));
		resList.add(initItem("black", preColorIds[1]));
		resList.add(initItem("color2", preColorIds[2]));
		resList.add(initItem("color3", preColorIds[3]));
		resList.add(initItem("color4", preColorIds[4]));
		resList.add(initItem("color5", preColorIds[5]));
		resList.add(initItem("color6", preColorIds[6]));
		resList.add(initItem("color7", preColorIds[7]));
		resList.add(initItem("color8", preColorIds[8]));
		resList.add(initItem("color9", preColorIds[9]));
		resList.add(initItem("color10", preColorIds[10]));
		resList.add(initItem("color11", preColorIds[11]));
		resList.add(initItem("color12", preColorIds[12]));
		resList.add(initItem("color13", preColorIds[13]));
		resList.add(initItem("color14", preColorIds[14]));
		resList.add(initItem("color15", preColorIds[15]));
		resList.add(initItem("color16", preColorIds[16]));
		resList.add(initItem("color17", preColorIds[17]));
		resList.add(initItem("color18", preColorIds[18]));
		resList.add(initItem("color19", preColorIds[19]));
		resList.add(initItem("color20", preColorIds[20]));
		resList.add(initItem("color21", preColorIds[21]));
		resList.add(initItem("color22", preColorIds[22]));
		resList.add(initItem("color23", preColorIds[23]));
		resList.add(initItem("color24", preColorIds[24]));
		resList.add(initItem("color25", preColorIds[25]));
		resList.add(initItem("color26", preColorIds[26]));
		resList.add(initItem("color27", preColorIds[27]));
		resList.add(initItem("color28", preColorIds[28]));
		resList.add(initItem("color29", preColorIds[29]));
		resList.add(initItem("color30", preColorIds[30]));
		resList.add(initItem("color31", preColorIds[31]));
		resList.add(initItem("color32", preColorIds[32]));
		resList.add(initItem("color33", preColorIds[33]));
		resList.add(initItem("color34", preColorIds[34]));
		resList.add(initItem("color35", preColorIds[35]));
		resList.add(initItem("color36", preColorIds[36]));
		resList.add(initItem("color37", preColorIds[37]));
		resList.add(initItem("color38", preColorIds[38]));
		resList.add(initItem("color39", preColorIds[39]));
	}

	@Override
	public void onCommonsBacks() {

	}

	@Override
	public void onCommonsBits() {

	}

	@Override
	public void onCommonFiters() {

	}

	@Override
	public void onCommonIcom() {

	}

	@Override
	public void onCommonCalls() {

	}

	@Override
	public void onCommonMakers() {

	}

	@Override
	public int getCount() {
		// Always 40 after construction, one item per preColorIds entry.
		return resList.size();
	}

	@Override
	public WBRes getRes(int position) {
		int len = getCount();
		// Out-of-range positions, including negatives, return null instead of throwing; for
		// example getRes(40) gives null while getRes(39) gives the last colour.
		if (position < 0 || position >= len) {
			return null;
		}

		return resList.get(position);
	}

	@Override
	public WBRes getRes(String name) {

		int nCount = resList.size();

		for (int i = 0; i < nCount; i++) {
			WBColorRes temp = resList.get(i);
			// The match ignores case and the first hit wins, so getRes("WHITE") returns item 0; a
			// null name makes compareToIgnoreCase throw NullPointerException.
			if (temp.getName().compareToIgnoreCase(name) == 0) {
				return temp;
			}
		}

		return null;
	}

	@Override
	public boolean isRes(String name) {

		// Always false, whatever the name.
		return false;
	}

	/**
	 * Colour ints in list order, read by getColorValue and handed to the drawables. The array is
	 * public, but changing it after construction does not alter resList, because the constructor
	 * has already copied each int into its item.
	 */
	public int[] preColorIds= {-1,
			-16777216,
			-1584447,
			-726580,
			-5526613,
			-7645398,
			-7522248,
			-10677476,
			-13759740,
			-12374225,
			-11476030,
			-36236,
			-78592,
			-24996,
			-39390,
			-49088,
			-151637,
			-42365,
			-1430886,
			-4550718,
			-4174410,
			-4386592,
			-7334914,
			-7368733,
			-4530955,
			-16743169,
			-5912908,
			-4658810,
			-8465631,
			-12487419,
			-12360371,
			-12762311,
			-14211220,
			-11741714,
			-3700481,
			-7503820,
			-15253206,
			-12511436,
			-15071188,
			-14145496};

}
