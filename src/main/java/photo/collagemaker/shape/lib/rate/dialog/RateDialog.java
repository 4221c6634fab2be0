/*
 * Multi-step prompt that asks whether the user likes the app, then moves to rating, sharing or
 * feedback. curMode selects what requestViewsContent shows and what each button does. The left
 * button in Like goes to Suggest; the right button goes to Rate, or at random to Share or Rate
 * when setRandomShare is on. Each answer is stored through RateAgent's static methods, several of
 * which also cancel and forget the dialog RateAgent holds.
 */
package photo.collagemaker.shape.lib.rate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.rate.Feedback;
import photo.collagemaker.shape.lib.rate.RateAgent;
import photo.collagemaker.shape.lib.rate.widget.EventCount;
import photo.collagemaker.shape.lib.rate.widget.ShareApp;

public class RateDialog extends Dialog
{
	/**
	 * Steps of the dialog; the constructor's mode is the first step shown, and clicks move between
	 * steps.
	 */
	public enum Mode
	{
		Like, Rate, Suggest,Share
	}
	private Mode curMode = Mode.Like;

	public RateDialog(Context context)
	{
		// The Suggest step's right button passes this null feedback on to RateAgent.feedback,
		// which skips it.
		this(context, Mode.Like, null);
	}
	private ImageView img_rate;
	private ImageView img_feedback;
	private ImageView img_memda;
	private TextView tips;
	private TextView leftButtonText;
	private TextView rightButtonText;

	private ShareApp mShareApp;
	private EventCount eventCount;
	private Context mContext;
	private Feedback mFeedback;

	public RateDialog(Context context, Mode mode, Feedback feedback)
	{
		super(context, R.style.dialog);
		this.mContext = context;
		this.curMode = mode;
		this.mFeedback = feedback;
	}
	public RateDialog(Context context, Mode mode, Feedback feedback,ShareApp ShareApp)
	{
		super(context, R.style.dialog);
		this.mContext = context;
		this.curMode = mode;
		this.mFeedback = feedback;
		this.mShareApp = ShareApp;
	}
	
	public RateDialog(Context context, Mode mode, Feedback feedback,EventCount eventCount)
	{
		super(context, R.style.dialog);
		this.mContext = context;
		this.curMode = mode;
		this.mFeedback = feedback;
		this.eventCount = eventCount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cms_dialog_rate);
		
		img_rate = (ImageView) findViewById(R.id.img_rate);
		img_feedback = (ImageView) findViewById(R.id.img_feedback);
		img_memda = (ImageView) findViewById(R.id.img_memda);
		tips = (TextView) findViewById(R.id.tips);
		leftButtonText = (TextView) findViewById(R.id.leftbuttonText);
		rightButtonText = (TextView) findViewById(R.id.rightbuttonText);
		findViewById(R.id.leftbutton).setOnClickListener(new LeftButtonClick());
		findViewById(R.id.rightbutton).setOnClickListener(
				new RightButtonClick());	
		requestViewsContent();
	    // Not cancelable, so the back key and outside taps do nothing; only the two buttons close
	    // it.
	    setCancelable(false);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	private class LeftButtonClick implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
		
			// Saying no records notLike at once, so RateAgent.active will not build the dialog
			// again even if the user then leaves the Suggest step.
			if (curMode == Mode.Like)
			{
				curMode = Mode.Suggest;
				requestViewsContent();
				RateAgent.notLike(mContext);
				return;
			}
			else if (curMode == Mode.Rate)
			{
				RateAgent.later(mContext);
				RateDialog.this.cancel();
			}
			else if (curMode == Mode.Suggest)
			{
				RateDialog.this.cancel();
				RateAgent.cancelRateDialog();
			}
			else if (curMode == Mode.Share)
			{
				RateDialog.this.cancel();
				RateAgent.cancelRateDialog();
			}
		}

	}
	/**
	 * Used only when random share is off: true moves on to the Rate step, false records the like
	 * and closes.
	 */
	private boolean isLikeRateShowSameTime=true;
	public void setIsLikeRateShowSameTime(boolean isShow){
		isLikeRateShowSameTime=isShow;
	}
	private class RightButtonClick implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			if (curMode == Mode.Like)
			{
				if(isRandomShare){
					// nextInt(2) gives 0 or 1, so Share and Rate each come up about half the time.
					int index = new Random().nextInt(2);
					if(index==0){
						curMode = Mode.Share;
					}else{
						curMode = Mode.Rate;
					}
					requestViewsContent();
					RateAgent.like(mContext);
				}else if(isLikeRateShowSameTime){
					curMode = Mode.Rate;
					requestViewsContent();
					RateAgent.like(mContext);
				}else{
					RateAgent.like(mContext);
					RateDialog.this.cancel();
					RateAgent.cancelRateDialog();
				}
				// Returning stops the checks below from acting on the step just entered; without
				// it, a switch to Share would fall straight into the Share branch and close the
				// dialog.
				return;
			}
			else if (curMode == Mode.Rate)
			{
				// rate opens the market and clears RateAgent's reference; eventCount is set only
				// by the EventCount constructor.
				RateAgent.rate(mContext);
				if(eventCount!=null){
					eventCount.event();
				}
				RateDialog.this.cancel();
			}
			if (curMode == Mode.Suggest)
			{
				RateAgent.feedback(mContext, mFeedback);
				RateDialog.this.cancel();
			}
			// Records notLike even after a like, so both flags end up true; with a null ShareApp,
			// only the flag is saved and the dialog closes.
			if (curMode == Mode.Share)
			{
					if(mShareApp!=null){
						mShareApp.onShareApp();
					}
				RateAgent.notLike(mContext);
				RateDialog.this.cancel();
				RateAgent.cancelRateDialog();
			}
		}

	}

	
	/**
	 * Like sets only the tip and images, leaving button labels from the layout; Share changes only
	 * texts, so images keep the previous step's state.
	 */
	private void requestViewsContent()
	{
		if (curMode == Mode.Like)
		{
			tips.setText(R.string.rate_like);
			img_memda.setVisibility(View.INVISIBLE);
			img_feedback.setVisibility(View.INVISIBLE);
			img_rate.setVisibility(View.VISIBLE);
		}
		if (curMode == Mode.Rate)
		{
			img_rate.setVisibility(View.INVISIBLE);
			img_memda.setVisibility(View.VISIBLE);
			tips.setText(R.string.rate_5stars);
			
			leftButtonText.setText(R.string.rate_5stars_left);
			rightButtonText.setText(R.string.star_rating);
		}
		if (curMode == Mode.Suggest)
		{
			img_rate.setVisibility(View.INVISIBLE);
			img_feedback.setVisibility(View.VISIBLE);
			tips.setText(R.string.rate_suggest);
			
			leftButtonText.setText(R.string.rate_suggest_left);
			rightButtonText.setText(R.string.rate_suggest_right);
		}
		if(curMode==Mode.Share){
			tips.setText(R.string.rate_share_remind);
			leftButtonText.setText(R.string.rate_share_left);
			rightButtonText.setText(R.string.rate_share_right);
		}
	}
	/**
	 * Takes precedence over isLikeRateShowSameTime; RateAgent's ShareApp and EventCount overloads
	 * set it before showing the dialog.
	 */
	private boolean isRandomShare = false;
	public void setRandomShare(boolean isShowShare){
		isRandomShare = isShowShare;
	}
}
