/*
 * Full-size preview of a saved image: reads the file path from the "shareUri" extra and loads it
 * with Glide into a ZoomImageView sized from the screen width. The back button just finishes the
 * activity.
 */
package photo.collagemaker.shape.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import com.bumptech.glide.Glide;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.view.ZoomImageView;

public class SharePhotoActivity extends FragmentActivityTemplate {
    ZoomImageView img;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cms_share_photo);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img = (ZoomImageView) findViewById(R.id.SharePhoto);

        int width = ScreenInfoUtil.screenWidth(this);
        // The next call replaces this limit, so the max height in effect is the screen width minus
        // the size45 dimension.
        img.setMaxHeight(width);
        img.setMaxHeight(width - (int) getResources().getDimension(R.dimen.size45));
        // The image is decoded at most width by (width minus size45); e.g. width 1080 with size45
        // at 135px gives 1080 by 945.
        Glide.with(this).load(getIntent().getStringExtra("shareUri")).override(width, width - (int) getResources().getDimension(R.dimen.size45)).into(img);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
