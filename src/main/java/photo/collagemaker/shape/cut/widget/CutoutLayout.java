/*
 * Hosts the photo-cutout editor: it inflates an image view for the source photo and a CutoutView
 * overlay, and forwards mask, drawing-mode and pointer-listener calls to that overlay. Shortly
 * after construction a delayed task shrinks both views to the on-screen size of the scaled photo,
 * centres them, and gives the overlay the leftover offset along one axis. getResultBitmap and
 * saveResultToNative have the overlay draw the cut result from the source bitmap using the image
 * view's matrix and size. The save path writes a PNG and records a running count and each file
 * path in preferences. dispose frees the overlay's mask and the source bitmap.
 */
package photo.collagemaker.shape.cut.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.cut.view.CutoutView;
import photo.collagemaker.shape.lib.bitmap.output.save.SaveDIR;
import photo.collagemaker.shape.lib.bitmap.output.save.SaveDoneListener;
import photo.collagemaker.shape.lib.bitmap.output.save.SaveToSD;
import photo.collagemaker.shape.utils.PreferencesUtil;

/**
 * 编辑界面上的View
 */
public class CutoutLayout extends FrameLayout {
    /**
     * Overlay that takes the mask and drawing input; it gets the same centred size as imgEdit, so
     * the two stay aligned.
     */
    private CutoutView cutoutView;
    private ImageView imgEdit;
    /**
     * Owned here: recycled when replaced in setEditBitmap and in dispose.
     */
    private Bitmap srcBitmap;

    /**
     * First set to this layout's size, then to the displayed image size by setCutoutViewSize; the
     * delayed task compares them with the layout size to choose the offset axis.
     */
    public int width, height;
    /**
     * 进度条
     */
    private ProgressBar progressBar;
    private View bgOfProgressBar;
    /**
     * 编辑好的抠图
     */
    private Path path;

    /**
     * Holds the path captured by the last getResultBitmap call that had a source bitmap; null
     * before any such call.
     */
    public Path getPath() {
        return path;
    }

    public CutoutLayout(Context context) {
        this(context, null);
    }

    public CutoutLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater li = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.cms_layout_cutout, this, true);
        imgEdit = (ImageView) findViewById(R.id.img_edit);
        cutoutView = (CutoutView) findViewById(R.id.cutout_view);
        progressBar = (ProgressBar) findViewById(com.facebook.ads.R.id.progressBar);
        bgOfProgressBar = findViewById(R.id.bg_progressbar);

        // The delay lets a layout pass run first: getWidth, getHeight and the image matrix are
        // zero or unset before layout, which would size both views to nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setCutoutViewSize();
                // If the image fills the height, the slack is horizontal. Example: layout
                // 1080x1500, image shown at 1080x810: the heights differ, so the vertical offset
                // (1500-810)/2 = 345 is passed.
                if (getHeight() == height) {
                    cutoutView.setBitmapWidthAndHeight(true,
                            (getWidth() - width) / 2f, 0);
                } else {
                    cutoutView.setBitmapWidthAndHeight(false, 0,
                            (getHeight() - height) / 2f);
                }
            }
        }, 300);
    }

    public void setLocationParam(Activity activity) {
        cutoutView.setLocationParram(activity, getLocation());
    }

    /**
     * 设置编辑的图片
     */
    public void setEditBitmap(Bitmap bitmap) {
        // The previous bitmap is recycled before the new one is stored, so callers must not keep
        // drawing a bitmap they passed in earlier.
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
        srcBitmap = bitmap;
        imgEdit.setImageBitmap(srcBitmap);
    }

    /**
     * 遮罩图片
     */
    public void setMaskBitmap(Bitmap bitmap) {
        cutoutView.setMaskBitmap(bitmap);
    }

    /**
     * 遮罩图片，带额外参数
     */
    public void setMaskBitmap(Bitmap bitmap, int orient) {
        cutoutView.setMaskBitmap(bitmap, orient);
    }

    /**
     * 是否可以作画
     */
    public void setDraw(boolean IsDraw) {
        cutoutView.setDraw(IsDraw);
    }

    /**
     * 是否可以作画
     */
    public boolean isDraw() {
        return cutoutView.isDraw();
    }

    /**
     * 获取抠图预览位图
     */
    public Bitmap getResultBitmap() {
        Bitmap dstBitmap;
        // Without a source, a blank transparent 20x20 bitmap is returned and path keeps its old
        // value.
        if (srcBitmap == null) {
            dstBitmap = Bitmap
                    .createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        } else {
            // The source and the image view's matrix and size go to the overlay, which renders the
            // cut result; the overlay's path is read only afterwards.
            dstBitmap = cutoutView.drawCutoutCanvas(srcBitmap,
                    imgEdit.getImageMatrix(), imgEdit.getWidth(),
                    imgEdit.getHeight());
            path = cutoutView.getPath();
        }
        return dstBitmap;
    }

    /**
     * 保存抠图结果
     */
    public void saveResultToNative() {
        Bitmap dstBitmap;
        if (srcBitmap != null) {
            dstBitmap = cutoutView.drawCutoutCanvas(srcBitmap,
                    imgEdit.getImageMatrix(), imgEdit.getWidth(),
                    imgEdit.getHeight());

        } else {
            dstBitmap = Bitmap
                    .createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        }
        // PNG is used, so transparent areas of the cut result are kept. On success the counter and
        // the file path are stored.
        SaveToSD.saveImage(getContext(), dstBitmap, SaveDIR.APPDIR, Bitmap.CompressFormat.PNG, new SaveDoneListener() {

            @Override
            public void onSaveDone(String path, Uri uri) {
                int diyCount = 0;
                try {
                    // The count is kept as a string in a preferences file named DIYCOUNT under the
                    // key DIYCOUNT. A missing or unparsable value falls back to 0.
                    diyCount = Integer.decode(PreferencesUtil.get(getContext(), DIYCOUNT, DIYCOUNT));
                } catch (Exception e) {
                    diyCount = 0;
                }
                diyCount++;
                PreferencesUtil.save(getContext(), DIYCOUNT, DIYCOUNT, String.valueOf(diyCount));
                // Each path is stored under the new count as key. Example: a stored "3" becomes 4,
                // and the path is saved under key "4".
                PreferencesUtil.save(getContext(), DIYPATH, String.valueOf(diyCount), path);
            }

            // Save failures are ignored, so the counter is not incremented.
            @Override
            public void onSavingException(Exception e) {
            }
        });
    }

    private void setCutoutViewSize() {

        // These defaults stay when imgEdit has no drawable, so both views then fill the layout.
        width = getWidth();
        height = getHeight();

        if (imgEdit != null && imgEdit.getDrawable() != null) {
            int srcWidth = imgEdit.getDrawable().getBounds().width();
            int srcHeight = imgEdit.getDrawable().getBounds().height();
            float[] matrixValue = new float[10];
            imgEdit.getImageMatrix().getValues(matrixValue);
            // Displayed size = drawable bounds x matrix scale. Example: a 2000x1500 drawable at
            // scale 0.54 gives 1080x810.
            float scaleX = matrixValue[Matrix.MSCALE_X];
            float scaleY = matrixValue[Matrix.MSCALE_Y];
            width = (int) (srcWidth * scaleX);
            height = (int) (srcHeight * scaleY);
        }
        // One centred LayoutParams is shared by both children, so the overlay sits exactly over
        // the shown image.
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        cutoutView.setLayoutParams(layoutParams);
        imgEdit.setLayoutParams(layoutParams);
    }

    /**
     * Window coordinates of the overlay's top-left corner, passed to the overlay by
     * setLocationParam.
     */
    public int[] getLocation() {
        int[] location = new int[2];
        cutoutView.getLocationInWindow(location);
        return location;
    }

    public void setOnPointerMoveListener(CutoutView.OnPointerMoveListener onPointerMoveListener) {
        if (cutoutView != null) {
            cutoutView.setOnPointerMoveListener(onPointerMoveListener);
        }
    }

    public boolean isCutout() {
        // Reports true when there is no overlay.
        return cutoutView != null ? cutoutView.isCutout() : true;
    }

    /**
     * After this call the mask and source are gone; setEditBitmap and a new mask are needed before
     * drawing again.
     */
    public void dispose() {
        if (cutoutView != null) {
            cutoutView.recycleMask();
        }

        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
    }

    /**
     * Serves as both the preferences file name and the key for the saved-image counter.
     */
    public static final String DIYCOUNT = "diycount";
    public static final String DIYPATH = "diypath";
}
