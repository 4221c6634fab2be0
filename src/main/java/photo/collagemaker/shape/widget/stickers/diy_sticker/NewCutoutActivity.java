/*
 * Lets the user cut a shape out of a picture and save it. The picture named by the "uri" extra is
 * loaded in the background behind a progress dialog and handed to the CutoutLayout. The user then
 * cuts with either finger drawing or an asset shape mask. OK saves only when a cut exists, writing
 * a full PNG and a thumbnail under one timestamp name and returning the full path. A missing extra
 * or a failed load closes the screen, and onDestroy disposes the layout.
 */
package photo.collagemaker.shape.widget.stickers.diy_sticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.cut.widget.CutoutLayout;
import photo.collagemaker.shape.lib.bitmap.AsyncBitmapCropExecute;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.bitmap.OnBitmapCropListener;
import photo.collagemaker.shape.lib.packages.AppPackages;
import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.widget.stickers.diy_sticker.adapter.CutoutShapeAdapter;
import photo.collagemaker.shape.widget.stickers.diy_sticker.view.CutoutShapeLayout;

/**
 * The cut-out maker: the picture from the "uri" extra is cut along a finger-drawn outline or a
 * chosen shape and saved as a PNG sticker (with a small copy for the "my stickers" grid). The
 * result Intent carries the full-size PNG's path as "data".
 */
public class NewCutoutActivity extends FragmentActivityTemplate {
    /**
     * SMALL_SIZE is the longest side, in pixels, of the saved thumbnail.
     */
    private static final int SMALL_SIZE = 200;
    private CutoutLayout cutoutLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_ds_activity_cutout);
        cutoutLayout = (CutoutLayout) findViewById(R.id.cutout_layout);
        // Finger drawing is the starting mode; a shape replaces it until draw is tapped again.
        cutoutLayout.setDraw(true);
        final View draw = findViewById(R.id.cutout_draw);
        draw.setSelected(true);
        draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of the draw button shows which mode is active.
                cutoutLayout.setDraw(true);
                draw.setSelected(true);
            }
        });
        ((CutoutShapeLayout) findViewById(R.id.cutout_shape_layout)).OnItemClickListner(new CutoutShapeAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // Each shape item carries its WBImageRes as the view tag, and its asset file is
                // loaded as the mask.
                WBImageRes res = (WBImageRes) view.getTag();
                Bitmap shape = BitmapUtil.getImageFromAssetsFile(getResources(), res.getImageFileName());
                // If the asset fails to load, the current mode and selection stay as they were.
                if (shape != null) {
                    cutoutLayout.setMaskBitmap(shape);
                    draw.setSelected(false);
                }
            }
        });
        findViewById(R.id.cutout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.cutout_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // The listeners are already set, but without an extra the screen closes before any dialog
        // is shown.
        String uri = getIntent().getStringExtra("uri");
        if (uri == null) {
            finish();
            return;
        }
        showProcessDialog();
        AsyncBitmapCropExecute.asyncBitmapCrop(this, Uri.parse(uri), 1200, new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                dismissProcessDialog();
                // A null bitmap means loading failed, so the user is told and the screen closes.
                if (bitmap == null) {
                    Toast.makeText(NewCutoutActivity.this, R.string.imgload_faile, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                cutoutLayout.setEditBitmap(bitmap);
                cutoutLayout.setLocationParam(NewCutoutActivity.this);
            }
        });
    }

    /**
     * Writes the cut-out to <external>/<app name>/.diysticker/T.png and a copy at most SMALL_SIZE
     * px to .diysticker_small/T_small.png, then returns the first path.
     */
    private void save() {
        // Without a cut the user gets a message and stays on the screen.
        if (!cutoutLayout.isCutout()) {
            Toast.makeText(this, R.string.cutout_nothing, Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap result = cutoutLayout.getResultBitmap();
        String root = Environment.getExternalStorageDirectory().getPath() + "/" + AppPackages.getAppName(getPackageName());
        // Both files share this millisecond base name, so the thumbnail can be found from the
        // full-size name.
        String name = String.valueOf(System.currentTimeMillis());
        File full = new File(root + NewDiystickerActivity.NEW_SAVE_LOCATION, name + ".png");
        File small = new File(root + NewDiystickerActivity.NEW_SMALL_SAVE_LOCATION, name + "_small.png");
        // For example, an 800x600 result gives 200/800 = 0.25 and a 200x150 thumbnail. A 150x100
        // result gives 200/150, which is capped to 1, so it is never enlarged.
        float scale = Math.min(1f, (float) SMALL_SIZE / Math.max(result.getWidth(), result.getHeight()));
        Bitmap thumb = BitmapUtil.scaleBitmap(result, scale);
        // The || short-circuits, so the thumbnail is skipped if the full PNG fails. If only the
        // thumbnail fails, the full file stays on disk but no result is set.
        if (!writePng(result, full) || !writePng(thumb, small)) {
            Toast.makeText(this, R.string.warning_failed_save, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("data", full.getAbsolutePath()));
        finish();
    }

    private static boolean writePng(Bitmap bitmap, File file) {
        // The first save creates the folders. The mkdirs result is ignored, and a missing folder
        // surfaces as an exception below, which returns false.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value of 100 has no effect.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // The stream is closed even if compress throws. An exception from close is caught
                // too and returns false.
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cutoutLayout is null only if onCreate stopped before findViewById.
        if (cutoutLayout != null) cutoutLayout.dispose();
    }
}
