/*
 * Shows the picture left by the collage screen and runs it through an AdjustFilterView panel,
 * which reports back through the ProcessDialog callbacks set up in onCreate. The picture is first
 * cached as a PNG file, and the panel is started on that file's Uri with no filter. Each changebit
 * call replaces both the preview and the kept result. close writes the latest result, or the
 * untouched source, and returns RESULT_OK. If the picture is missing or recycled, or cannot be
 * cached, the screen finishes at once.
 */
package photo.collagemaker.shape.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterType;
import photo.collagemaker.shape.lib.io.BitmapIoCache;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.view.AdjustFilterView.AdjustFilterView;
import photo.collagemaker.shape.view.AdjustFilterView.ProcessDialog;
import photo.collagemaker.shape.widget.adjust.Bean_Myadjust;

/**
 * Filter and adjust screen for one picture, the static TemplateCollageActivity.cropbitmap. The
 * panel's confirm button stores the result under TemplateCollageActivity.cachename and returns
 * RESULT_OK; back returns without a result.
 */
public class AdjustActivity extends FragmentActivityTemplate {
    /**
     * This is a fixed cache name, so every visit to this screen writes the source picture to the
     * same entry.
     */
    private static final String SOURCE_NAME = "fotocollagepic_adjust_src.png";

    private final Handler handler = new Handler();
    private ImageView imageView;
    private AdjustFilterView adjustFilterView;
    private Bitmap source;
    private Bitmap result;

    /**
     * Maps progress 0..100 linearly onto start..end; e.g. 75 over 0..1 gives 0.75, -50 over 1..2
     * gives 0.5.
     */
    public static float range(int progress, float start, float end) {
        return (end - start) * progress / 100.0F + start;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_activity_adjust);
        imageView = (ImageView) findViewById(R.id.adjust_image);
        // The picture comes from a static field on the collage screen, not from the Intent, so it
        // must be set before this screen starts.
        source = TemplateCollageActivity.cropbitmap;
        // The panel decodes its picture from a Uri, so the picture is handed over as a file.
        String path = source == null || source.isRecycled() ? null : BitmapIoCache.putPNG(SOURCE_NAME, source);
        if (path == null) {
            finish();
            return;
        }
        imageView.setImageBitmap(source);
        adjustFilterView = new AdjustFilterView(this, handler);
        adjustFilterView.setDialog(new ProcessDialog() {
            @Override
            public void show() {
                showProcessDialog();
            }

            @Override
            public void hide() {
                dismissProcessDialog();
            }

            @Override
            public void close() {
                // When the user confirms without any change, result is still null, so the original
                // source is stored instead.
                BitmapIoCache.putRGB(TemplateCollageActivity.cachename, result != null ? result : source);
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            public void setGputype(GPUFilterType gpuFilterType) {
            }

            @Override
            public void changebit(Bitmap bitmap, GPUFilterType gpuFilterType, int strength, ArrayList<Bean_Myadjust> list) {
                // Only the latest bitmap is kept, and close stores that one.
                result = bitmap;
                imageView.setImageBitmap(bitmap);
            }
        });
        ((FrameLayout) findViewById(R.id.adjust_parent)).addView(adjustFilterView);
        // The longer side of the source is passed along with NOFILTER as the starting filter and a
        // null list.
        adjustFilterView.setSrcBitmap(Uri.fromFile(new File(path)), GPUFilterType.NOFILTER,
                Math.max(source.getWidth(), source.getHeight()), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when onCreate finished early for lack of a picture.
        if (adjustFilterView != null) {
            adjustFilterView.destory();
        }
    }
}
