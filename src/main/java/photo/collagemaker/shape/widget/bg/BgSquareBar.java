/*
 * Inflates a bar of background-choice icon buttons, loads their icon bitmaps, and turns each tap
 * into a callback on one registered listener or into a sub-panel that replaces the bar's main
 * icons. The None, Blur and Photo buttons report straight to the listener. The Color button and
 * the five image-group buttons build a chooser view inside ly_background_sub, hide function_area,
 * and forward the chooser's selection to the same listener. The chooser's back action calls
 * removeBgChild, which empties the sub-container and shows function_area again, so the visibility
 * of function_area doubles as the "sub-panel open" flag read by isBgChildAdded. The bar owns its
 * icon bitmaps until dispose recycles them.
 */
package photo.collagemaker.shape.widget.bg;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.SysConfig;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.cpu.normal.FastBlurFilter;
import photo.collagemaker.shape.lib.bitmap.BitmapCrop;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.io.BitmapIoCache;
import photo.collagemaker.shape.lib.resource.WBColorRes;
import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.widget.bg.color.CollageBackgroundView_ColorView;
import photo.collagemaker.shape.widget.bg.image.PPCollageBackgroundView_ImageView;

/**
 * Custom FrameLayout whose children come from an inflated layout rather than being added by
 * callers; it holds no selection state of its own, only the listener and the icon bitmaps it
 * loaded.
 */
public class BgSquareBar extends FrameLayout {
    /**
     * Height handed to every chooser sub-panel when it is built; it stays 0 unless code in this
     * package assigns it before a Color or image-group button is tapped.
     */
    int mBarHeight = 0;
    /**
     * Last value passed to setIsShow; only the false case changes the view.
     */
    boolean isShowBlur = true;
    private Bitmap mIconColorBitmap;
    private Bitmap mIconBlurBitmap;
    /**
     * Icons for the five asset image groups, kept so dispose can recycle them after detaching them
     * from their ImageViews.
     */
    private Bitmap mIconImageBitmap1, mIconImageBitmap2, mIconImageBitmap3, mIconImageBitmap4, mIconImageBitmap5;
    private Bitmap mIconNoneBitmap;
    private Bitmap mIconAddBitmap;
    private ImageView img_background_none;
    private ImageView img_background_color;
    private ImageView img_background_blur;
    private ImageView img_background_image1;
    private ImageView img_background_image2;
    private ImageView img_background_image3;
    private ImageView img_background_image4;
    private ImageView img_background_image5;
    private ImageView img_background_add;
    private Context mContext;
    /**
     * Receiver for all bar events; every click handler checks it for null, so taps made before
     * setOnBgBarItemClickListener are silently dropped.
     */
    private onBgBarItemClickListener onBgBarItemClickListener;
    private FrameLayout ly_background_sub;
    private Fragment fragment;
    /**
     * function_area holds the main icon row and is switched between VISIBLE and INVISIBLE as
     * sub-panels open and close; ly_background_blur wraps the Blur button so it can be hidden as a
     * unit.
     */
    private View function_area, ly_background_blur;
    /**
     * Looked up with key 0 by getIconBitmap to find the cache key of the bitmap to show.
     */
    private java.util.Map<Integer, String> mMaps = new HashMap<Integer, String>();

    /**
     * All three constructors store the context before calling initView, because initView reads
     * mContext to get the LayoutInflater.
     */
    public BgSquareBar(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BgSquareBar(@NonNull Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BgSquareBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout a child of this view, which is why
        // later lookups can call findViewById on this as well as on myView.
        View myView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cms_view_bar_bg_forsquare_pro, this, true);
        img_background_none = (ImageView) myView.findViewById(R.id.img_background_none);
        img_background_color = (ImageView) myView.findViewById(R.id.img_background_color);
        img_background_blur = (ImageView) myView.findViewById(R.id.img_background_blur);
        img_background_image1 = (ImageView) myView.findViewById(R.id.img_background_image1);
        img_background_image2 = (ImageView) myView.findViewById(R.id.img_background_image2);
        img_background_image3 = (ImageView) myView.findViewById(R.id.img_background_image3);
        img_background_image4 = (ImageView) myView.findViewById(R.id.img_background_image4);
        img_background_image5 = (ImageView) myView.findViewById(R.id.img_background_image5);
        img_background_add = (ImageView) myView.findViewById(R.id.img_background_add);

        // The four fixed icons come from drawable resources, while the five group icons below are
        // read from the assets folder, each from its own group directory.
        mIconAddBitmap = BitmapUtil.getImageFromResourceFile(
                getResources(), R.drawable.cms_bg_add);
        mIconNoneBitmap = BitmapUtil.getImageFromResourceFile(
                getResources(), R.drawable.cms_bg_none);
        mIconBlurBitmap = BitmapUtil.getImageFromResourceFile(
                getResources(), R.drawable.cms_bg_blur);
        mIconColorBitmap = BitmapUtil.getImageFromResourceFile(
                getResources(), R.drawable.cms_bg_color);
        mIconImageBitmap1 = BitmapUtil.getImageFromAssetsFile(getResources(), "bground/bg1/bg_group_icon.png");
        mIconImageBitmap2 = BitmapUtil.getImageFromAssetsFile(getResources(), "bground/bg2/bg_group_icon.png");
        mIconImageBitmap3 = BitmapUtil.getImageFromAssetsFile(getResources(), "bground/bg3/bg_group_icon.png");
        mIconImageBitmap4 = BitmapUtil.getImageFromAssetsFile(getResources(), "bground/bg4/bg_group_icon.png");
        mIconImageBitmap5 = BitmapUtil.getImageFromAssetsFile(getResources(), "bground/bg5/bg_group_icon.png");
        img_background_add.setImageBitmap(mIconAddBitmap);
        img_background_none.setImageBitmap(mIconNoneBitmap);
        img_background_blur.setImageBitmap(mIconBlurBitmap);
        img_background_color.setImageBitmap(mIconColorBitmap);
        img_background_image1.setImageBitmap(mIconImageBitmap1);
        img_background_image2.setImageBitmap(mIconImageBitmap2);
        img_background_image3.setImageBitmap(mIconImageBitmap3);
        img_background_image4.setImageBitmap(mIconImageBitmap4);
        img_background_image5.setImageBitmap(mIconImageBitmap5);

        ((TextView) findViewById(R.id.txt_background_add)).setText("Photo");
        ((TextView) findViewById(R.id.txt_background_none)).setText("None");
        ((TextView) findViewById(R.id.txt_background_blur)).setText("Blur");
        ((TextView) findViewById(R.id.txt_background_color)).setText("Color");
        ((TextView) findViewById(R.id.txt_background_image1)).setText("Gradient");
        ((TextView) findViewById(R.id.txt_background_image2)).setText("Character");
        ((TextView) findViewById(R.id.txt_background_image3)).setText("Pop");
        ((TextView) findViewById(R.id.txt_background_image4)).setText("Texture");
        ((TextView) findViewById(R.id.txt_background_image5)).setText("Bling");

        ly_background_blur = findViewById(R.id.ly_background_blur);
        ly_background_sub = (FrameLayout) myView.findViewById(R.id.ly_background_sub);
        function_area = (View) myView.findViewById(R.id.function_area);
        img_background_none.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // None is reported as a color choice of plain white with an empty name, not as a
                // separate event, so the listener handles it through onBgColorItemClicked.
                WBColorRes colorRes = new WBColorRes();
                colorRes.setName("");
                colorRes.setColorValue(Color.WHITE);
                if (onBgBarItemClickListener != null)
                    onBgBarItemClickListener.onBgColorItemClicked(colorRes);
            }
        });
        img_background_color.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds a new color chooser on every tap, sized by mBarHeight; its selection goes
                // to the same listener method as the None button.
                CollageBackgroundView_ColorView mColorView = new CollageBackgroundView_ColorView(getContext(), null, mBarHeight);
                mColorView.setOnPPCollageBackgroundColorChooseListener(new photo.collagemaker.shape.widget.bg.color.CollageBackgroundView_ColorView.OnPPCollageBackgroundColorChooseListener() {
                    @Override
                    public void onPPCollageSelectedColor(WBColorRes colorRes) {
                        if (onBgBarItemClickListener != null)
                            onBgBarItemClickListener.onBgColorItemClicked(colorRes);
                    }

                    @Override
                    public void onBack() {
                        removeBgChild();
                    }
                });
                // 4 is View.INVISIBLE; hiding the icon row is what makes isBgChildAdded return
                // true. Clearing the container first keeps at most one sub-panel open.
                function_area.setVisibility(4);
                ly_background_sub.removeAllViews();
                ly_background_sub.addView(mColorView);
            }
        });
        img_background_blur.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBgBarItemClickListener != null)
                    onBgBarItemClickListener.onBlurClicked();
            }
        });
        img_background_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBgBarItemClickListener != null)
                    onBgBarItemClickListener.onPhotoSelectClicked();
            }
        });
        img_background_image1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the chooser for image group 1, passing the group number and its count from
                // SysConfig.bgCounts[0]; the five group buttons use indices 0 to 4, so bgCounts
                // must have at least five entries.
                PPCollageBackgroundView_ImageView mImageView = new PPCollageBackgroundView_ImageView(getContext(), null, mBarHeight, 1, SysConfig.bgCounts[0]);
                mImageView.setOnCommonCollageBackgroundImageChooseListener(new PPCollageBackgroundView_ImageView.OnPPCollageBackgroundImageChooseListener() {

                    @Override
                    public void onPPCollageSelectedImage(WBImageRes imageRes) {
                        if (onBgBarItemClickListener != null)
                            onBgBarItemClickListener.onBgImageItemClicked(imageRes);
                    }

                    @Override
                    public void onBack() {
                        removeBgChild();
                    }
                });
                function_area.setVisibility(4);
                ly_background_sub.removeAllViews();
                ly_background_sub.addView(mImageView);
            }
        });
        img_background_image2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as group 1, with group number 2 and count bgCounts[1].
                PPCollageBackgroundView_ImageView mImageView = new PPCollageBackgroundView_ImageView(getContext(), null, mBarHeight, 2, SysConfig.bgCounts[1]);
                mImageView.setOnCommonCollageBackgroundImageChooseListener(new PPCollageBackgroundView_ImageView.OnPPCollageBackgroundImageChooseListener() {
                    @Override
                    public void onPPCollageSelectedImage(WBImageRes imageRes) {
                        if (onBgBarItemClickListener != null)
                            onBgBarItemClickListener.onBgImageItemClicked(imageRes);
                    }

                    @Override
                    public void onBack() {
                        removeBgChild();
                    }
                });
                function_area.setVisibility(4);
                ly_background_sub.removeAllViews();
                ly_background_sub.addView(mImageView);
            }
        });
        img_background_image3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow, group 3 with count bgCounts[2].
                PPCollageBackgroundView_ImageView mImageView = new PPCollageBackgroundView_ImageView(getContext(), null, mBarHeight, 3, SysConfig.bgCounts[2]);
                mImageView.setOnCommonCollageBackgroundImageChooseListener(new PPCollageBackgroundView_ImageView.OnPPCollageBackgroundImageChooseListener() {
                    @Override
                    public void onPPCollageSelectedImage(WBImageRes imageRes) {
                        if (onBgBarItemClickListener != null)
                            onBgBarItemClickListener.onBgImageItemClicked(imageRes);
                    }

                    @Override
                    public void onBack() {
                        removeBgChild();
                    }
                });
                function_area.setVisibility(4);
                ly_background_sub.removeAllViews();
                ly_background_sub.addView(mImageView);
            }
        });
        img_background_image4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow, group 4 with count bgCounts[3].
                PPCollageBackgroundView_ImageView mImageView = new PPCollageBackgroundView_ImageView(getContext(), null, mBarHeight, 4, SysConfig.bgCounts[3]);
                mImageView.setOnCommonCollageBackgroundImageChooseListener(new PPCollageBackgroundView_ImageView.OnPPCollageBackgroundImageChooseListener() {
                    @Override
                    public void onPPCollageSelectedImage(WBImageRes imageRes) {
                        if (onBgBarItemClickListener != null)
                            onBgBarItemClickListener.onBgImageItemClicked(imageRes);
                    }

                    @Override
                    public void onBack() {
                        removeBgChild();
                    }
                });
                function_area.setVisibility(4);
                ly_background_sub.removeAllViews();
                ly_background_sub.addView(mImageView);
            }
        });
        img_background_image5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow, group 5 with count bgCounts[4], the highest index the bar reads from
                // bgCounts.
                PPCollageBackgroundView_ImageView mImageView = new PPCollageBackgroundView_ImageView(getContext(), null, mBarHeight, 5, SysConfig.bgCounts[4]);
                mImageView.setOnCommonCollageBackgroundImageChooseListener(new PPCollageBackgroundView_ImageView.OnPPCollageBackgroundImageChooseListener() {
                    @Override
                    public void onPPCollageSelectedImage(WBImageRes imageRes) {
                        if (onBgBarItemClickListener != null)
                            onBgBarItemClickListener.onBgImageItemClicked(imageRes);
                    }

                    @Override
                    public void onBack() {
                        removeBgChild();
                    }
                });
                function_area.setVisibility(4);
                ly_background_sub.removeAllViews();
                ly_background_sub.addView(mImageView);
            }
        });
    }


    /**
     * Closes whatever sub-panel is open and shows the icon row again (0 is View.VISIBLE). Every
     * chooser's onBack calls it, and the owner can call it too, for example after checking
     * isBgChildAdded. Calling it with no panel open only re-shows the row.
     */
    public void removeBgChild() {
        ly_background_sub.removeAllViews();
        function_area.setVisibility(0);
    }

    /**
     * Reports true only while function_area is INVISIBLE, the state set when a chooser is opened;
     * it returns false if function_area was not found.
     */
    public boolean isBgChildAdded() {
        if (function_area != null) {
            return function_area.getVisibility() == 4;
        }
        return false;
    }

    /**
     * Builds a preview icon. If the cache returns a live bitmap for the key stored under 0, it
     * copies that bitmap into a new RGB_565 bitmap of the same size and draws the blur overlay on
     * top. Otherwise it returns a 100 by 100 square in the main color with the overlay drawn at
     * full size. The caller receives a new bitmap each time and owns it.
     */
    public Bitmap getIconBitmap() {
        Bitmap resultBitmap = null;

        Bitmap tmpBitmap = BitmapIoCache.getBitmap(mMaps.get(0));
        if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
            // RGB_565 has no alpha channel, so any transparent areas of the cached image come out
            // opaque in the copy.
            resultBitmap = Bitmap.createBitmap(tmpBitmap.getWidth(), tmpBitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas h = new Canvas(resultBitmap);
            h.drawBitmap(tmpBitmap, null, new Rect(0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight()), null);
            // The cached source is recycled once it has been copied, so no one can draw it again
            // after this call.
            if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                tmpBitmap.recycle();
            }
            tmpBitmap = BitmapUtil.getImageFromResourceFile(getResources(), R.drawable.cms_app_bottombar_blur4);
            if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                // overlay icon centered at 80% of its size
                int mleft = (int) ((resultBitmap.getWidth() - tmpBitmap.getWidth() * 0.8) / 2.0);
                // For a 200 by 200 copy and a 100 by 100 overlay, the scaled overlay is 80 by 80,
                // so mleft and mtop are (200 - 80) / 2 = 60 and the target rect is 60,60 to
                // 140,140.
                int mtop = (int) ((resultBitmap.getHeight() - tmpBitmap.getHeight() * 0.8) / 2.0);
                Rect mRect = new Rect(mleft, mtop, (int) (mleft + tmpBitmap.getWidth() * 0.8), (int) (mtop + tmpBitmap.getHeight() * 0.8));
                // Anti-aliasing and bitmap filtering smooth the 80% downscale of the overlay.
                Paint mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setFilterBitmap(true);
                h.drawBitmap(tmpBitmap, null, mRect, mPaint);

                if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                    tmpBitmap.recycle();
                }
            }
        } else {
            // Fallback when there is no usable cached bitmap: a fixed 100 by 100 tile filled with
            // the main color resource.
            resultBitmap = Bitmap.createBitmap(100, 100,
                    Bitmap.Config.RGB_565);
            Canvas h = new Canvas(resultBitmap);
            h.drawColor(getResources().getColor(R.color.common_collage_main_color));
            tmpBitmap = BitmapUtil.getImageFromResourceFile(getResources(), R.drawable.cms_app_bottombar_blur4);
            if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                // Draws the overlay unscaled and centered; a 60 by 60 overlay lands at offset (100
                // - 60) / 2 = 20 on each axis. An overlay wider than 100 gets a negative offset
                // and is clipped.
                h.drawBitmap(tmpBitmap, (int) ((resultBitmap.getWidth() - tmpBitmap.getWidth()) / 2.0f), (int) ((resultBitmap.getHeight() - tmpBitmap.getHeight()) / 2.0f), null);

                if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                    tmpBitmap.recycle();
                }
            }

        }
        return resultBitmap;
    }


    /**
     * Hides the Blur button with GONE, so its space is freed; it has the same effect as
     * setIsShow(false), though it looks the view up again instead of using the stored field.
     */
    public void hideBlurBtn() {
        findViewById(R.id.ly_background_blur).setVisibility(View.GONE);
    }

    /**
     * Replaces the None icon with a different drawable. The ImageView is cleared before the old
     * bitmap is recycled so the view never holds a recycled bitmap, which Android refuses to draw.
     */
    public void resetNonImage() {
        img_background_none.setImageBitmap(null);
        if (mIconNoneBitmap != null) {
            if (!mIconNoneBitmap.isRecycled()) {
                mIconNoneBitmap.recycle();
            }
            mIconNoneBitmap = null;
        }
        mIconNoneBitmap = BitmapUtil.getImageFromResourceFile(
                this.getResources(), R.drawable.cms_app_bottombar_none);
        img_background_none.setImageBitmap(mIconNoneBitmap);
    }

    /**
     * Releases every icon bitmap this bar loaded, each time detaching it from its ImageView before
     * recycling it and nulling the field. After this the buttons show no icons and still respond
     * to taps. Each bitmap is checked for null and for being recycled already, so calling dispose
     * twice does no harm.
     */
    public void dispose() {
        img_background_none.setImageBitmap(null);
        if (mIconNoneBitmap != null) {
            if (!mIconNoneBitmap.isRecycled()) {
                mIconNoneBitmap.recycle();
            }
            mIconNoneBitmap = null;
        }

        img_background_color.setImageBitmap(null);
        if (mIconColorBitmap != null) {
            if (!mIconColorBitmap.isRecycled()) {
                mIconColorBitmap.recycle();
            }
            mIconColorBitmap = null;
        }

        img_background_blur.setImageBitmap(null);
        if (mIconBlurBitmap != null) {
            if (!mIconBlurBitmap.isRecycled()) {
                mIconBlurBitmap.recycle();
            }
            mIconBlurBitmap = null;
        }

        img_background_image1.setImageBitmap(null);
        if (mIconImageBitmap1 != null) {
            if (!mIconImageBitmap1.isRecycled()) {
                mIconImageBitmap1.recycle();
            }
            mIconImageBitmap1 = null;
        }
        img_background_image2.setImageBitmap(null);
        if (mIconImageBitmap2 != null) {
            if (!mIconImageBitmap2.isRecycled()) {
                mIconImageBitmap2.recycle();
            }
            mIconImageBitmap2 = null;
        }
        img_background_image3.setImageBitmap(null);
        if (mIconImageBitmap3 != null) {
            if (!mIconImageBitmap3.isRecycled()) {
                mIconImageBitmap3.recycle();
            }
            mIconImageBitmap3 = null;
        }
        img_background_image4.setImageBitmap(null);
        if (mIconImageBitmap4 != null) {
            if (!mIconImageBitmap4.isRecycled()) {
                mIconImageBitmap4.recycle();
            }
            mIconImageBitmap4 = null;
        }
        img_background_image5.setImageBitmap(null);
        if (mIconImageBitmap5 != null) {
            if (!mIconImageBitmap5.isRecycled()) {
                mIconImageBitmap5.recycle();
            }
            mIconImageBitmap5 = null;
        }
        img_background_add.setImageBitmap(null);
        if (mIconAddBitmap != null) {
            if (!mIconAddBitmap.isRecycled()) {
                mIconAddBitmap.recycle();
            }
            mIconAddBitmap = null;
        }
        fragment = null;
    }


    /**
     * Makes a 100 by 100 blurred thumbnail: center-crops and scales the input, then blurs it with
     * radius 11. If the input is missing or recycled, or the blur yields nothing usable, it
     * returns a solid tile in the main color instead, so the result is never null.
     */
    private Bitmap getIconBlurBitmap(Bitmap tmpBitmap) {
        Bitmap tmp = null;
        if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
            Bitmap bitmap = BitmapCrop.cropCenterScaleBitmap(tmpBitmap, 100, 100);
            tmp = FastBlurFilter.blur(bitmap, 11, true);
            if (tmp == null || tmp.isRecycled()) {
                tmp = Bitmap.createBitmap(100, 100,
                        Bitmap.Config.RGB_565);
                Canvas h = new Canvas(tmp);
                h.drawColor(getResources().getColor(R.color.common_collage_main_color));
            }
        } else {
            tmp = Bitmap.createBitmap(100, 100,
                    Bitmap.Config.RGB_565);
            Canvas h = new Canvas(tmp);
            h.drawColor(getResources().getColor(R.color.common_collage_main_color));
        }
        return tmp;
    }

    /**
     * Ends the bar's life by disposing all icon bitmaps; the bar should not be shown again after
     * this runs.
     */
    public void onAnimationEnd(Animator animation) {
        dispose();
    }

    /**
     * Replaces any earlier listener; passing null turns every button into a no-op except Color and
     * the image groups, which still open their choosers.
     */
    public void setOnBgBarItemClickListener(
            onBgBarItemClickListener onBgBarItemClickListener) {
        this.onBgBarItemClickListener = onBgBarItemClickListener;
    }

    /**
     * Passing false hides the Blur button with GONE. Passing true only records the flag and does
     * not show a button that was hidden earlier.
     */
    public void setIsShow(boolean ishow) {
        this.isShowBlur = ishow;
        if (!isShowBlur) {
            ly_background_blur.setVisibility(GONE);
        }
    }

    /**
     * Callbacks raised by the bar. Color and None both arrive as onBgColorItemClicked, image-group
     * picks arrive as onBgImageItemClicked, and Blur and Photo carry no data.
     */
    public interface onBgBarItemClickListener {

        /**
         * Receives either the color chosen in the color sub-panel or the white, empty-named color
         * sent by None.
         */
        void onBgColorItemClicked(WBColorRes colorRes);

        /**
         * Receives the image chosen in any of the five group choosers; the bar leaves the chooser
         * open after a pick.
         */
        void onBgImageItemClicked(WBImageRes imageRes);

        /**
         * Raised directly by the Blur button; the bar opens no sub-panel for it.
         */
        void onBlurClicked();

        /**
         * Raised by the Photo button; choosing the photo is left to the listener.
         */
        void onPhotoSelectClicked();
    }
}
