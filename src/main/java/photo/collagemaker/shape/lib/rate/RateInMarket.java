/*
 * Opens the market page of the given package from an activity through OtherApp.openInMarket.
 */
package photo.collagemaker.shape.lib.rate;

import android.app.Activity;

import photo.collagemaker.shape.lib.otherapp.OtherApp;

public class RateInMarket
{

	public static void Rate(Activity mCurActivity, String pkg)
	{
		OtherApp.openInMarket(mCurActivity, pkg);
	}

}
