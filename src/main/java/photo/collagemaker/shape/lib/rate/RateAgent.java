/*
 * Decides when to show the rating dialog and stores the user's answers as string flags in the
 * "rate_pics" preferences. Each active overload raises a stored use count. Once that count reaches
 * keyLimit, it builds a RateDialog, but only if neither the "liked" nor the "notLiked" flag is
 * set. The dialog's buttons then call back into like, notLike, rate, feedback and later. The
 * dialog is kept in one static field that cancelRateDialog cancels and clears, so only the most
 * recent dialog from active is reachable here.
 */
package photo.collagemaker.shape.lib.rate;

import android.app.Activity;
import android.content.Context;

import photo.collagemaker.shape.lib.otherapp.OtherApp;
import photo.collagemaker.shape.lib.rate.dialog.RateDialog;
import photo.collagemaker.shape.lib.rate.widget.EventCount;
import photo.collagemaker.shape.lib.rate.widget.ShareApp;
import photo.collagemaker.shape.utils.PreferencesUtil;

public class RateAgent
{
	/**
	 * Last dialog built by active; null when none is pending or after cancelRateDialog.
	 */
	private static RateDialog rateDialog;
	/**
	 * Use count at which active starts checking the flags; set to 5 when the class loads.
	 */
	private static int keyLimit = 5;
	/**
	 * Takes effect on the next active call; because the count is raised before the comparison, a
	 * limit of 1 or less makes the very first call eligible.
	 */
	public static void setLimit(int limit)
	{
		keyLimit = limit;
	}

	// Counts uses and shows the "like" dialog once the limit is reached, unless the user already answered.
	public static boolean active(Context mContext, Feedback feedback)
	{
		// A missing or non-numeric stored count falls back to 0, so the first call stores 1. With
		// the default limit of 5, calls one to four return false, and the fifth and later calls go
		// on to the flag checks.
		String usecountString = PreferencesUtil.get(mContext, "rate_pics", "keyusecount");
		if (usecountString == null)
		{
			usecountString = "0";
		}
		int usecount = 0;
		try
		{
			usecount = Integer.valueOf(usecountString);
		}catch (Exception e){}		
		usecount++;
		PreferencesUtil.save(mContext, "rate_pics", "keyusecount", usecount+"");
		
		if (usecount >= keyLimit)
		{
			// A dialog is built only when the user has answered neither yes nor no; a user who
			// liked the app gets null whether they rated or not.
			if(notLikeAlready(mContext))
			{
				rateDialog = null;
			}
			else if (!likeAlready(mContext))
			{
				rateDialog = new RateDialog(mContext, RateDialog.Mode.Like, feedback);
			}
			else if (rateAlready(mContext))
			{
				rateDialog = null;
			}
			else
			{
				rateDialog = null;
			}
		}
		else
		{
			return false;
		}
		
		if (rateDialog != null)
		{
			// The context must be an Activity or this cast throws. This overload skips showing
			// when the activity is finishing, but it still returns true because a dialog was
			// created.
			Activity activity = (Activity) mContext;
			if (activity != null && !activity.isFinishing()) {
				rateDialog.show();
			}
			return true;
		}
		
		return false;
	}
	/**
	 * Same counting and flag checks as the first overload, but the dialog gets a ShareApp callback
	 * and random share, so a yes answer leads to either the share step or the rate step.
	 */
	public static boolean active(Context mContext, Feedback feedback,ShareApp shareApp)
	{
		String usecountString = PreferencesUtil.get(mContext, "rate_pics", "keyusecount");
		if (usecountString == null)
		{
			usecountString = "0";
		}
		int usecount = 0;
		try
		{
			usecount = Integer.valueOf(usecountString);
		}catch (Exception e){}		
		usecount++;
		PreferencesUtil.save(mContext, "rate_pics", "keyusecount", usecount+"");
		
		if (usecount >= keyLimit)
		{
			if(notLikeAlready(mContext))
			{
				rateDialog = null;
			}
			else if (!likeAlready(mContext))
			{
				rateDialog = new RateDialog(mContext, RateDialog.Mode.Like, feedback,shareApp);
				rateDialog.setRandomShare(true);
			}
			else if (rateAlready(mContext))
			{
				rateDialog = null;
			}
			else
			{
				rateDialog = null;
			}
		}
		else
		{
			return false;
		}
		
		if (rateDialog != null)
		{
			Activity activity = (Activity) mContext;
			if (activity != null) {
				rateDialog.show();
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Variant whose dialog calls count.event() after the user chooses to rate. Random share is on
	 * with no ShareApp attached, so picking share only records notLike and closes.
	 */
	public static boolean active(Context mContext, Feedback feedback, EventCount count)
	{
		String usecountString = PreferencesUtil.get(mContext, "rate_pics", "keyusecount");
		if (usecountString == null)
		{
			usecountString = "0";
		}
		int usecount = 0;
		try
		{
			usecount = Integer.valueOf(usecountString);
		}catch (Exception e){}		
		usecount++;
		PreferencesUtil.save(mContext, "rate_pics", "keyusecount", usecount+"");
		
		if (usecount >= keyLimit)
		{
			if(notLikeAlready(mContext))
			{
				rateDialog = null;
			}
			else if (!likeAlready(mContext))
			{
				rateDialog = new RateDialog(mContext, RateDialog.Mode.Like, feedback, count);
				rateDialog.setRandomShare(true);
			}
			else if (rateAlready(mContext))
			{
				rateDialog = null;
			}
			else
			{
				rateDialog = null;
			}
		}
		else
		{
			return false;
		}
		
		if (rateDialog != null)
		{
			Activity activity = (Activity) mContext;
			if (activity != null) {
				rateDialog.show();
			}
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Called by rate, feedback, later and the dialog's buttons; it leaves the field null even when
	 * no dialog was held.
	 */
	public static void cancelRateDialog()
	{
		if (rateDialog != null)
		{
			rateDialog.cancel();
		}
		rateDialog = null;
	}
	
	/**
	 * Writes "false" on the first read so the key exists; Boolean.valueOf treats any value other
	 * than "true" (in any case) as false. The other flag readers below follow the same pattern.
	 */
	public static boolean likeAlready(Context context)
	{
		String liked = PreferencesUtil.get(context, "rate_pics", "liked");
		if (liked == null)
		{
			liked = "false";
			PreferencesUtil.save(context, "rate_pics", "liked", "false");
		}
		return Boolean.valueOf(liked);
	}
	public static void like(Context context)
	{
		PreferencesUtil.save(context, "rate_pics", "liked", "true");
	}
	/**
	 * Set by the dialog's no answer and by its share step; once true, active stops building
	 * dialogs.
	 */
	public static boolean notLikeAlready(Context context)
	{
		String liked = PreferencesUtil.get(context, "rate_pics", "notLiked");
		if (liked == null)
		{
			liked = "false";
			PreferencesUtil.save(context, "rate_pics", "notLiked", "false");
		}
		return Boolean.valueOf(liked);
	}
	public static void notLike(Context context)
	{
		PreferencesUtil.save(context, "rate_pics", "notLiked", "true");
	}
	
	public static boolean rateAlready(Context context)
	{
		String rated = PreferencesUtil.get(context, "rate_pics", "rated");
		if (rated == null)
		{
			rated = "false";
			PreferencesUtil.save(context, "rate_pics", "rated", "false");
		}
		return Boolean.valueOf(rated);
	}
	/**
	 * Opens the market listing for this app's own package name, then drops the pending dialog.
	 */
	public static void rate(Context context)
	{
		PreferencesUtil.save(context, "rate_pics", "rated", "true");
		OtherApp.openInMarket(context, context.getPackageName());
		cancelRateDialog();
	    
	}
	
	public static boolean feedbackAlready(Context context)
	{
		String feedbacked = PreferencesUtil.get(context, "rate_pics", "feedbacked");
		if (feedbacked == null)
		{
			feedbacked = "false";
			PreferencesUtil.save(context, "rate_pics", "feedbacked", "false");
		}
		return Boolean.valueOf(feedbacked);
	}
	/**
	 * Marks feedback as given even when feedback is null; the callback runs before the dialog is
	 * cancelled.
	 */
	public static void feedback(Context context, Feedback feedback)
	{
		PreferencesUtil.save(context, "rate_pics", "feedbacked", "true");
		if (feedback != null)
		{
			feedback.startFeedback();
		}
		cancelRateDialog();
	}
	
	/**
	 * Not read by active; only later and notLater change this flag.
	 */
	public static boolean lateredAlready(Context context)
	{
		String latered = PreferencesUtil.get(context, "rate_pics", "latered");
		if (latered == null)
		{
			latered = "false";
			PreferencesUtil.save(context, "rate_pics", "latered", "false");
		}
		return Boolean.valueOf(latered);
	}
	public static void later(Context context)
	{
		PreferencesUtil.save(context, "rate_pics", "latered", "true");
		cancelRateDialog();
	}
	public static void notLater(Context context)
	{
		PreferencesUtil.save(context, "rate_pics", "latered", "false");
	}
	
	
	public interface LeftClickListener
	{
		public void onClick();
	}
	
	private static LeftClickListener leftClickListener;
	public static void setListener(LeftClickListener listener)
	{
	}
}
