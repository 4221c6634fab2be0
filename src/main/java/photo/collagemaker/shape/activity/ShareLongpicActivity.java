package photo.collagemaker.shape.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

/**
 * Scrollable full-width view of a saved long picture whose path arrives as "shareUri".
 */
public class ShareLongpicActivity extends FragmentActivityTemplate {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cms_share_longpic);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView img = (ImageView) findViewById(R.id.ShareLongpic);
        // Decoded at the screen width and the picture's own height, in RGB_565 to halve the
        // memory of a very tall image.
        Glide.with(this).load(getIntent().getStringExtra("shareUri"))
                .apply(new RequestOptions().override(ScreenInfoUtil.screenWidth(this), Target.SIZE_ORIGINAL)
                        .format(DecodeFormat.PREFER_RGB_565).fitCenter())
                .into(img);
    }
}
