/*
 * Crops TemplateCollageActivity.cropbitmap but splits the crop presets across two CropRec panels
 * stacked in recparent, one built with true and one with false. The shapeiv and scaleiv icons call
 * showrec, which dims the unselected icon and, through changerec, makes exactly one panel visible.
 * Both panels use the same branching to turn a tapped CropRes into a crop mode. On confirm, the
 * cropped bitmap is stored in BitmapIoCache under TemplateCollageActivity.cachename, and the
 * activity finishes with RESULT_OK and an empty Intent.
 */
package photo.collagemaker.shape.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.interfaces.CropItemClick;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.io.BitmapIoCache;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.widget.crop.CropImageView;
import photo.collagemaker.shape.widget.crop.CropRec;
import photo.collagemaker.shape.widget.crop.CropRes;

public class CropForOnepicActivity extends FragmentActivityTemplate {
    private CropImageView mCropView;
    private ImageView shapeiv, scaleiv;
    private RelativeLayout recparent;
    private CropRec cropRecshape, cropRecscale;
    public static final String picname = "picname";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_activity_cropforonepic);

        mCropView = (CropImageView) findViewById(R.id.cropImageView);
        mCropView.setTouchPaddingInDp(10);
        mCropView.setInitialFrameScale(1);
        mCropView.setCropMode(CropImageView.CropMode.FREE);
        mCropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        mCropView.setImageBitmap(TemplateCollageActivity.cropbitmap);

        findViewById(R.id.btn_crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_crop_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProcessDialog();
                // cachename is read from the static field at click time rather than copied in
                // onCreate, so the key is whatever the field holds when confirm is pressed. The
                // posted runnable then closes the dialog and returns after 500 ms.
                BitmapIoCache.putRGB(TemplateCollageActivity.cachename, mCropView.getCroppedBitmap());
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
        recparent = (RelativeLayout) findViewById(R.id.recparent);
        shapeiv = (ImageView) findViewById(R.id.shapeiv);
        scaleiv = (ImageView) findViewById(R.id.scaleiv);
        shapeiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showrec(true);
            }

        });
        scaleiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showrec(false);
            }
        });
        // The boolean argument is the only construction difference between the two panels; the
        // scale panel is the one shown first.
        cropRecscale = new CropRec(this, false);
        cropRecshape = new CropRec(this, true);
        cropRecscale.setSettingItem(new CropItemClick() {
            @Override
            public void OnItemClick(CropRes cropRes) {
                // A zero in either dimension selects FREE regardless of croptype. Otherwise
                // croptype -1 means CUSTOM with ratio x:y (x=16, y=9 gives 16:9), 1 means CIRCLE,
                // and any other value means DIY.
                if (cropRes.getX() == 0 || cropRes.getY() == 0) {
                    mCropView.setCropMode(CropImageView.CropMode.FREE);
                } else {
                    if (cropRes.getCroptype() == -1) {
                        mCropView.setCropMode(CropImageView.CropMode.CUSTOM);
                        mCropView.setCustomRatio(cropRes.getX(), cropRes.getY());
                    } else if (cropRes.getCroptype() == 1) {
                        mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
                    } else {
                        mCropView.setpathname(cropRes.getPath());
                        // In this screen, DIY mode also receives the preset's x and y, after the
                        // path has been set.
                        mCropView.setCropMode(CropImageView.CropMode.DIY, cropRes.getX(), cropRes.getY());
                    }
                }
            }
        });

        // Same branching as the scale panel's listener, so both panels interpret presets alike; an
        // edit to one branch needs repeating here to keep that true.
        cropRecshape.setSettingItem(new CropItemClick() {
            @Override
            public void OnItemClick(CropRes cropRes) {
                if (cropRes.getX() == 0 || cropRes.getY() == 0) {
                    mCropView.setCropMode(CropImageView.CropMode.FREE);
                } else {
                    if (cropRes.getCroptype() == -1) {
                        mCropView.setCropMode(CropImageView.CropMode.CUSTOM);
                        mCropView.setCustomRatio(cropRes.getX(), cropRes.getY());
                    } else if (cropRes.getCroptype() == 1) {
                        mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
                    } else {
                        mCropView.setpathname(cropRes.getPath());
                        mCropView.setCropMode(CropImageView.CropMode.DIY, cropRes.getX(), cropRes.getY());
                    }
                }
            }
        });
        // Hidden before being added so that only the scale panel shows. The showrec(false) call
        // below then sets the icons to match.
        cropRecshape.setVisibility(View.GONE);
        recparent.addView(cropRecscale);
        recparent.addView(cropRecshape);
        showrec(false);
    }

    /**
     * Both icons get their drawables reloaded through Glide on every call. Which one is selected
     * is shown only by alpha: 1.0 for the active icon and 0.3 for the other.
     */
    private void showrec(boolean showshape) {
        Glide.with(this).load(R.drawable.cms_btn_crop_selected).into(scaleiv);
        Glide.with(this).load(R.drawable.cms_btn_shape_selected).into(shapeiv);
        if (showshape) {
            scaleiv.setAlpha(0.3f);
            shapeiv.setAlpha(1.0f);
        } else {
            scaleiv.setAlpha(1.0f);
            shapeiv.setAlpha(0.3f);
        }
        changerec(showshape);
    }

    /**
     * After each call exactly one panel is VISIBLE and the other is GONE, so the hidden one takes
     * no space in recparent.
     */
    private void changerec(boolean showshape) {
        if (showshape) {
            cropRecscale.setVisibility(View.GONE);
            cropRecshape.setVisibility(View.VISIBLE);
        } else {
            cropRecshape.setVisibility(View.GONE);
            cropRecscale.setVisibility(View.VISIBLE);
        }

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
        // Releases the crop view's image through BitmapUtil and clears the field once the activity
        // is destroyed.
        BitmapUtil.RecycleImageView(mCropView);
        mCropView = null;

    }
}
