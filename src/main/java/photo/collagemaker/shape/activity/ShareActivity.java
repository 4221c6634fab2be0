/*
 * Shows the image held in SwapBitmap.swapIn on a screen with a save button, a thumbnail, share
 * buttons and back and home controls. onCreate checks that the bitmap is usable, wires the views
 * in initview, loads a small JPEG copy into the thumbnail and starts loading an interstitial ad.
 * The save button runs only once: it goes through share(100) to toSaveImage, whose callback stores
 * sharePath and posts the "saved" UI changes through handler. Only after that does tapping the
 * thumbnail open a full-size preview. Each share button passes a code to share(int), which hands
 * swapIn to a share helper, and onDestroy clears the static bitmap reference.
 */
package photo.collagemaker.shape.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import b.a.ac.AdAppAdapter;
import b.a.ac.AdAppResult;
import b.a.ac.InterstitialAdListener;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.dialog.ShareCopyDialog;
import photo.collagemaker.shape.lib.bitmap.output.save.SaveDIR;
import photo.collagemaker.shape.lib.bitmap.output.save.SaveDoneListener;
import photo.collagemaker.shape.lib.bitmap.output.save.SaveToSD;
import photo.collagemaker.shape.lib.bitmap.output.share.ShareTag;
import photo.collagemaker.shape.lib.bitmap.output.share.ShareToApp;
import photo.collagemaker.shape.lib.bitmap.output.share.ShareToFacebook;
import photo.collagemaker.shape.lib.bitmap.output.share.ShareToInstagram;
import photo.collagemaker.shape.lib.bitmap.output.share.ShareToMail;
import photo.collagemaker.shape.lib.bitmap.output.share.ShareToNoTagApp;
import photo.collagemaker.shape.lib.packages.OtherAppPackages;
import photo.collagemaker.shape.lib.swap.SwapBitmap;
import photo.collagemaker.shape.newsticker.util.ClickStyle;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.widget.crop.CropImageView;

public class ShareActivity extends FragmentActivityTemplate{
	private ImageView ins_img,whats_img, facebook_img,other_img,Message_img;
	/**
	 * Path reported by the save callback; it stays null until a save finishes, and the thumbnail
	 * click is ignored while it is null.
	 */
	private String sharePath;
	/**
	 * Created when the activity is constructed, so it is bound to the main looper; save callbacks
	 * post their UI work through it.
	 */
	private Handler handler = new Handler();
	private ImageView iv;
	private ImageView cqImageView;
	private RecyclerView myrec;
	private ShareCopyDialog copyDialog;
	private View rootView;
	private ImageView saveImage;
	/**
	 * Lets the save button start only one save; it is never set back to true, so later taps are
	 * ignored for the life of this activity.
	 */
	private boolean isFirstClick = true;

	public static int vibrantColor1 = 0;
	/**
	 * Filled by loadBackAd once an ad loads; it stays null on error or before loading ends, and
	 * showBackAd then does nothing.
	 */
	private AdAppResult mBackInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_share_view_new);
		// finish() does not end onCreate, so initview still runs after this warning; that is why
		// the thumbnail code below checks the bitmap again.
		if (SwapBitmap.swapIn == null||SwapBitmap.swapIn.isRecycled()) {
			Toast.makeText(this, getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();	
			finish();
		}
		initview();
		if (SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled()) {

			try {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Quality 50 is used only for the thumbnail bytes; Glide decodes them and scales
				// to a 90dp square, e.g. 270px at density 3.
				SwapBitmap.swapIn.compress(Bitmap.CompressFormat.JPEG, 50, stream);
				byte[] byteArray = stream.toByteArray();
				int saveImageWidth = ScreenInfoUtil.dip2px(this,90);
				int saveImageHeight = ScreenInfoUtil.dip2px(this,90);
				Glide.with(getApplicationContext()).load(byteArray)
						.override(saveImageWidth,saveImageHeight)
						.into(saveImage);
			}catch (Exception e){
				e.printStackTrace();
				// If compressing or Glide throws, the full bitmap is set directly; a failure here
				// only shows a short toast.
				try{
					saveImage.setImageBitmap(SwapBitmap.swapIn);
				}catch (Exception exception){
					Toast.makeText(this,"there are some error occured ",Toast.LENGTH_SHORT).show();
				}
			}
		}
		loadBackAd();
	}
	private void initview() {
		rootView = findViewById(R.id.root_layout);
		View save_rlView = findViewById(R.id.save_rl);
		save_rlView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is cleared after toShare returns, and toShare catches its own
				// exceptions, so a failed save still uses up the one click.
				if(isFirstClick) {
					toShare();
					isFirstClick = false;
				}
			}
		});
		ClickStyle.setClickSpring(save_rlView, getApplicationContext());
		((TextView) findViewById(R.id.save_tv)).setTypeface(FotoCollageApplication.TextFont);
		((TextView) findViewById(R.id.save_tv_2)).setTypeface(FotoCollageApplication.TextFont);
		((TextView) findViewById(R.id.share_to_tv)).setTypeface(FotoCollageApplication.TextFont);
		Message_img = (ImageView) findViewById(R.id.share_to_message);
		whats_img = (ImageView) findViewById(R.id.share_to_whats);
		ins_img = (ImageView) findViewById(R.id.share_to_ins);
		other_img = (ImageView) findViewById(R.id.share_to_other);
		facebook_img = (ImageView) findViewById(R.id.share_to_facebook);
		ClickStyle.setClickStyle(Message_img);
		ClickStyle.setClickStyle(whats_img);
		ClickStyle.setClickStyle(ins_img);
		ClickStyle.setClickStyle(other_img);
		ClickStyle.setClickStyle(facebook_img);

		// Button codes for share: 1 message, 2 WhatsApp, 4 Instagram, 0 other apps, 3 Facebook;
		// share also accepts 5 and 6, which no button here sends.
		Message_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(1);
			}
		});
		whats_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(2);
			}
		});
		ins_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(4);
			}
		});
		other_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(0);
			}
		});
		facebook_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(3);
			}
		});

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.setMargins(ScreenInfoUtil.dip2px(this, 10), ScreenInfoUtil.dip2px(this, 0),
				ScreenInfoUtil.dip2px(this, 10),
				ScreenInfoUtil.dip2px(this, 0));
		saveImage = (ImageView) findViewById(R.id.save_image);
		saveImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens until toSaveImage's callback has set the path.
				if (sharePath == null) return;
				// The static LongpicActivity.islongpic flag picks the preview screen; both receive
				// the saved path under the "shareUri" extra.
				if(LongpicActivity.islongpic) {
					Intent intent = new Intent(ShareActivity.this, ShareLongpicActivity.class);
					intent.putExtra("shareUri", sharePath);
					startActivity(intent);
				}else {
					Intent intent = new Intent(ShareActivity.this, SharePhotoActivity.class);
					intent.putExtra("shareUri", sharePath);
					startActivity(intent);
				}
			}
		});

		copyDialog = new ShareCopyDialog(this, R.style.MyShareDialog);

		findViewById(R.id.save_back_ll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.save_back_home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the static crop rectangle before leaving for the start screen.
				CropImageView.cropRect = null;
				// Only the "CollageMaker" app variant reacts; in any other variant this button
				// does nothing.
				if (FotoCollageApplication.getIsWhichApp().equals("CollageMaker")) {
					Intent intent = new Intent();
					// The two flags are distinct bits, so adding them equals OR-ing; the index
					// screen starts in a new task and the old task is cleared.
					intent.setAction("collageshape_index").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					// Shows the interstitial only if one has loaded by now.
					showBackAd();
					finish();
				}
			}
		});
		ClickStyle.setClickStyle(findViewById(R.id.save_back_home));

		LayoutInflater lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View adView = lf.inflate(R.layout.cms_share_award_ad, null);
		TextView award_name = (TextView) adView.findViewById(R.id.award_name);
		award_name.setTypeface(FotoCollageApplication.TextFont);
		int size10px = ScreenInfoUtil.dip2px(FotoCollageApplication.context, 10);
		FrameLayout.LayoutParams ladp_margin = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ladp_margin.leftMargin = size10px;
		ladp_margin.rightMargin = size10px;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Share icons are reloaded through Glide on every onStart.
		Glide.with(this).load(R.drawable.cms_facebook_img).into(facebook_img);
		Glide.with(this).load(R.drawable.cms_what_img).into(whats_img);
		Glide.with(this).load(R.drawable.cms_other_img).into(other_img);
		Glide.with(this).load(R.drawable.cms_ins_img).into(ins_img);
		Glide.with(this).load(R.drawable.cms_message_img).into(Message_img);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Drops the static reference so the bitmap is not held after this screen closes; the
		// bitmap itself is not recycled here.
		if (SwapBitmap.swapIn != null&&!SwapBitmap.swapIn.isRecycled()) {
			SwapBitmap.swapIn = null;
		}
		super.onDestroy();
	}

	/**
	 * Going through share(100) means any exception thrown by toSaveImage is caught there and shown
	 * as a failed-save toast.
	 */
	public void toShare() {
		share(100);
	}

	public void share(int appNum) {
		// Codes that match no case fall to default and do nothing.
		switch (appNum) {
			case 6:
				toMailImage();
				break;
			case 5:
				toTwitterImage();
				break;
			case 4:
				toInsImage();
				break;
			case 1:
				toMessageImage();
				break;
			case 3:
				toFaceBookImage();
				break;
			case 2:
				toWhatsApp();
				break;
			case 0:
				toMoreImage();
				break;
			case 100:
				try {
					toSaveImage();
				}catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}
	}

	/*
	 * Saves the current image to the app folder
	 */
	public void toSaveImage() {
		// The home button becomes visible as soon as a save starts, before the save finishes.
		findViewById(R.id.save_back_home).setVisibility(View.VISIBLE);
		Bitmap.CompressFormat format;
		// The static TemplateCollageActivity.ispng flag decides PNG output; otherwise JPEG is
		// used.
		if (TemplateCollageActivity.ispng) {
			format = Bitmap.CompressFormat.PNG;
		} else {
			format = Bitmap.CompressFormat.JPEG;
		}
		// SaveToSD writes swapIn into the app folder and reports either the saved path and Uri or
		// an exception through this listener.
		SaveToSD.saveImage(this, SwapBitmap.swapIn, SaveDIR.APPDIR, format, new SaveDoneListener() {
			@Override
			public void onSaveDone(final String savePath, Uri uri) {
				// The field is set on the callback's thread before posting; the posted Runnable
				// reads the field rather than the parameter.
				sharePath = savePath;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null path gives no UI change and no toast.
						if (sharePath != null) {
							// Switches to the saved state: mask over the thumbnail, first save
							// button hidden, second one shown, label changed to "saved".
							findViewById(R.id.save_image_mask).setVisibility(View.VISIBLE);
							findViewById(R.id.save_rl).setVisibility(View.INVISIBLE);
							findViewById(R.id.save_rl_2).setVisibility(View.VISIBLE);
							TextView saveTv = (TextView) findViewById(R.id.save_tv);
							saveTv.setTypeface(FotoCollageApplication.TextFont);
							saveTv.setText(getString(R.string.saved));
							Toast.makeText(ShareActivity.this, getString(R.string.save)+":"+sharePath, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			@Override
			public void onSavingException(Exception e) {
				e.printStackTrace();
				// The failure toast is posted to the main thread, like the success path.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ShareActivity.this,getText(R.string.warning_failed_save),Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}

	public void toInsImage() {
		ShareToInstagram.shareImage(this, SwapBitmap.swapIn,true);
	}
	public void toMoreImage() {
		ShareToNoTagApp.shareImage(this, SwapBitmap.swapIn);
	}

	public void toFaceBookImage() {
		ShareToFacebook.shareImage(this, SwapBitmap.swapIn);
	}
	public void toMessageImage() {
		// Messages go through ShareToFacebook's message method rather than a separate helper.
		ShareToFacebook.shareImageToMessageFromBitmap(this, SwapBitmap.swapIn);
	}

	public void toTwitterImage() {
		// Twitter and WhatsApp both use ShareToApp, differing only in the package constant.
		ShareToApp.shareImage(this, OtherAppPackages.twitterPackage,"sharetw", ShareTag.getDefaultTag(this), SwapBitmap.swapIn);
	}

	public void toMailImage() {
		ShareToMail.shareImage(this, SwapBitmap.swapIn);
	}
	public void toWhatsApp() {
		ShareToApp.shareImage(this, OtherAppPackages.whatsappPackage,"sharetw",ShareTag.getDefaultTag(this), SwapBitmap.swapIn);
	}

	/**
	 * The negative button only closes the dialog; the positive button does what the home button
	 * does, but without showing the ad.
	 */
	public void AlertDialog(int msg_id, int negative_id, int positive_id) {

		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(msg_id)
				.setNegativeButton(negative_id, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				})
				.setPositiveButton(positive_id, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						CropImageView.cropRect = null;
						if (FotoCollageApplication.getIsWhichApp().equals("CollageMaker")) {
							Intent intent = new Intent();
							intent.setAction("collageshape_index").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
						}
					}
				})
				.create();
		// Buttons are styled after show(), since the dialog's buttons are looked up only once it
		// is shown.
		alertDialog.show();

		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));

		// Reflection reads the support AlertDialog's private mAlert controller and its mTitleView
		// to restyle the title; any missing field throws and is only logged.
		try {
			Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
			mAlert.setAccessible(true);
			Object mAlertController = mAlert.get(alertDialog);

			Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
			mTitle.setAccessible(true);
			TextView mTitleView = (TextView) mTitle.get(mAlertController);
			// The title view can be null because the builder sets only a message.
			if (mTitleView != null) {
				mTitleView.setTextSize(16);
				mTitleView.setTextColor(Color.parseColor("#000000"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadBackAd() {
		try {
			// Of the listener callbacks, only onAdLoaded acts; it keeps the result for showBackAd,
			// and errors leave the field null.
			AdAppAdapter.loadInterstitialAd(this, "YOUR_AD_PLACEMENT_ID", new InterstitialAdListener() {
				@Override
				public void onAdLoaded(AdAppResult adAppResult) {
					mBackInterstitialAd = adAppResult;
				}

				@Override
				public void onAdError(String s) {

				}

				@Override
				public void onAdClosed(AdAppResult adAppResult) {

				}


				@Override
				public void onAdClicked(AdAppResult adAppResult) {

				}

				@Override
				public void onAdOpened() {

				}

				@Override
				public void onAdLeftApplication() {

				}

				@Override
				public void onAdImpression() {
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showBackAd() {
		if (mBackInterstitialAd != null) {
			AdAppAdapter.showInterstitial(mBackInterstitialAd);
		}
	}



}
