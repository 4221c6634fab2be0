/*
 * Lets the user crop the bitmap in TemplateCollageActivity.cropbitmap by picking a crop frame from
 * a horizontal list of presets. Each preset tap switches the CropImageView's mode. The confirm
 * button writes the cropped bitmap to BitmapIoCache under the name copied from
 * TemplateCollageActivity.cachename. It then finishes with RESULT_OK and an empty Intent, so the
 * cropped image reaches other code only through that cache entry. Both static fields are read once
 * in onCreate, so they need to hold the image and name before this activity is launched.
 */
package photo.collagemaker.shape.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.io.BitmapIoCache;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.widget.crop.CropImageView;
import photo.collagemaker.shape.widget.crop.CropItemAdapter;
import photo.collagemaker.shape.widget.crop.CropRes;

public class CropActivity extends FragmentActivityTemplate {

    private CropImageView mCropView;

    public static final int opencrop = 114;
    /**
     * Copied once in onCreate, so a later change to TemplateCollageActivity.cachename does not
     * change where this crop is saved.
     */
    private String cachename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_activity_crop);
        mCropView = (CropImageView) findViewById(R.id.cropImageView);
        mCropView.setTouchPaddingInDp(10);
        mCropView.setInitialFrameScale(1);
        mCropView.setBackgroundColor(0xFF000000);
        mCropView.setCropMode(CropImageView.CropMode.FREE);
        mCropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cachename = TemplateCollageActivity.cachename;
        mCropView.setImageBitmap(TemplateCollageActivity.cropbitmap);
        RecyclerView cropList = (RecyclerView) findViewById(R.id.crop_list);
        LinearLayoutManager recyclerlayoutManager = new LinearLayoutManager(this);
        recyclerlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cropList.setLayoutManager(recyclerlayoutManager);
        CropItemAdapter itemAdapter = new CropItemAdapter(this);
        cropList.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new CropItemAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                CropRes cropRes = (CropRes) view.getTag();
                // A zero in either dimension wins over the croptype: x=0, y=0 gives FREE, while
                // x=4, y=3 with croptype -1 gives CUSTOM with a 4:3 ratio. Croptype 1 gives
                // CIRCLE, and any other croptype gives DIY using the preset's path.
                if (cropRes.getX() == 0 || cropRes.getY() == 0) {
                    mCropView.setCropMode(CropImageView.CropMode.FREE);
                } else {
                    if (cropRes.getCroptype() == -1) {
                        mCropView.setCropMode(CropImageView.CropMode.CUSTOM);
                        mCropView.setCustomRatio(cropRes.getX(), cropRes.getY());
                    } else if (cropRes.getCroptype() == 1) {
                        mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
                    } else {
                        // The preset's path is handed to the view before the mode switches to DIY.
                        mCropView.setpathname(cropRes.getPath());
                        mCropView.setCropMode(CropImageView.CropMode.DIY);
                    }
                }
            }
        });

        findViewById(R.id.btn_crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_crop_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog();
                // The crop is taken and stored synchronously on the UI thread when the button is
                // clicked. Closing the dialog and returning the result happen 500 ms later, in the
                // posted runnable.
                BitmapIoCache.putRGB(cachename, mCropView.getCroppedBitmap());
                mCropView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProcessDialog();
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }, 500);
            }
        });
        appLogoTxt = (TextView)findViewById(R.id.app_logo_txt);
        appLogoTxt.setTypeface(FotoCollageApplication.TextFont);
    }
    /**
     * Assigned at the end of onCreate, which always runs before onStart reads it.
     */
    TextView appLogoTxt;
    @Override
    protected void onStart() {
        super.onStart();
        appLogoTxt.setText(R.string.singlebar_12crop);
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
    protected void onDestroy() {
        super.onDestroy();
        // Releases the crop view's image through BitmapUtil and drops the reference once the
        // activity is destroyed.
        BitmapUtil.RecycleImageView(mCropView);
        mCropView = null;

    }
}
