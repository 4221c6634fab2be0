/*
 * Shows a full-image notice once for each app version code and closes it when the image is tapped.
 * ShowUpadteAlert decides from a stored preference whether to show it. onStart loads the image
 * from assets at a size chosen by screen width, and onStop recycles it, so the image is loaded
 * again on each start.
 */
package photo.collagemaker.shape.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.packages.AppPackages;
import photo.collagemaker.shape.utils.PreferencesUtil;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class UpdateAlertDialog extends Dialog {


	private ImageView imageView;


	public UpdateAlertDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cms_dialog_update_alert);

		imageView = (ImageView)findViewById(com.star.R.id.image);

	}

	@Override
	protected void onStart() {
		super.onStart();
		int screenWidth = ScreenInfoUtil.screenWidth(getContext());
		Bitmap bitmap;
		// For widths above 480 the asset is loaded with no extra argument; from 360 to 480 the
		// call passes 2, and below 360 it passes 4.
		if (screenWidth > 480){
			bitmap = BitmapUtil.getImageFromAssetsFile(getContext().getResources(),"home/update_alert.jpg");
		}else if (screenWidth <= 480 && screenWidth >= 360){
			bitmap = BitmapUtil.getImageFromAssetsFile(getContext().getResources(),"home/update_alert.jpg",2);
		}else {
			bitmap = BitmapUtil.getImageFromAssetsFile(getContext().getResources(),"home/update_alert.jpg",4);
		}
		imageView.setImageBitmap(bitmap);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases the bitmap set in onStart; onStart reloads it before the dialog shows again.
		BitmapUtil.RecycleImageView(imageView);
	}

	/**
	 * The preference key joins the app name with the version code, so each new version code gets a
	 * fresh key and the dialog shows once for it; a null stored value counts as not yet shown. If
	 * the version code cannot be read, getAppVersion returns -1 and nothing is shown or saved.
	 */
	public static void ShowUpadteAlert(Activity context){
		int appVersion = getAppVersion(context);
		String updateAlert = PreferencesUtil.get(context,"update_alert", AppPackages.getAppName(context.getPackageName())+appVersion);
		if (appVersion != -1 && updateAlert == null){
			UpdateAlertDialog alertDialog = new UpdateAlertDialog(context);
			alertDialog.show();
			// Saved right after show(), so the dialog counts as seen even if it is dismissed at
			// once.
			PreferencesUtil.save(context, "update_alert", AppPackages.getAppName(context.getPackageName()) + appVersion, "yes");
		}
	}

	/**
	 * Catches any Throwable from the package lookup, logs it, and returns -1, the failure value
	 * that ShowUpadteAlert checks.
	 */
	private static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Throwable e) {
			Log.e("VersionInfo", "Exception", e);
			return -1;
		}
	}

}
