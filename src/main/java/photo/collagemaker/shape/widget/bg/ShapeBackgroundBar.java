/*
 * Background panel for shapes, built like the collage bar. A BgSquareBar in the content frame
 * forwards color, image and photo picks to the listener. Choosing blur stacks a BgEffectBar that
 * edits an RsWBBlurRes and resends it on each change. No current background is looked up, so blur
 * starts from a new default at ratio 0.6, and cancel on the blur bar only removes it. Cancel and
 * OK unwind the topmost layer first, and setblurUri supplies the image for new blurs.
 */
package photo.collagemaker.shape.widget.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.bitmap.AsyncBitmapCrop23;
import photo.collagemaker.shape.lib.bitmap.OnBitmapCropListener;
import photo.collagemaker.shape.lib.resource.WBColorRes;
import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.resource.WBRes;

public class ShapeBackgroundBar extends FrameLayout implements BgEffectBar.onBgEffectClickListner{
    private Context mContext;

    private FrameLayout bground_content;

    private BgSquareBar bgSquareBar;
    private View bg_cancel,bg_ok;

    /**
     * Mode values for BgEffectBar; only BGEFFECTBLUR is passed in this class.
     */
    public static int BGEFFECTBLUR = 1;
    public static int BGEFFECTMOSAIC = 2;
    public static int BGEFFECTTILE = 3;

    public static int BGSQUARE = 4;

    public ShapeBackgroundBar(@NonNull Context context) {
        this(context, null);
    }

    public ShapeBackgroundBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeBackgroundBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    CollageBgBarClickListener listener;

    public void initView(Context mContext){
        this.mContext = mContext;

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.cms_background_bar, this, true);

        bg_cancel = findViewById(R.id.bg_cancel);
        bg_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes one layer: first the square bar's open child, then the blur bar
                // without resending any earlier background. With neither open, the listener gets
                // onBgCancel.
                if(bgSquareBar != null && bgSquareBar.isBgChildAdded()){
                    bgSquareBar.removeBgChild();
                }else if(mBgEffectBar != null){
                    removeBgEffectBar();
                }else if(listener != null){
                    listener.onBgCancel();
                }
            }
        });
        bg_ok = findViewById(R.id.bg_ok);
        bg_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK closes every open layer and keeps blur edits already sent, then reports
                // onBgOk.
                if(bgSquareBar != null && bgSquareBar.isBgChildAdded()) {
                    bgSquareBar.removeBgChild();
                }

                if(mBgEffectBar != null){
                    removeBgEffectBar();
                }

                if(listener != null){
                    listener.onBgOk();
                }
            }
        });

        // Must come before the addView below, since addView(View) is overridden to add into this
        // frame.
        bground_content = (FrameLayout)findViewById(R.id.bground_content);

        bgSquareBar = new BgSquareBar(mContext);
        addView(bgSquareBar);
        bgSquareBar.setIsShow(false);
        bgSquareBar.setOnBgBarItemClickListener(new BgSquareBar.onBgBarItemClickListener() {
            @Override
            public void onBlurClicked() {
                addBlurBar();
            }


            @Override
            public void onBgColorItemClicked(WBColorRes wbRes) {
                if(listener != null){
                    listener.onBgItemClicked(wbRes);
                }
            }

            @Override
            public void onBgImageItemClicked(WBImageRes wbRes) {
                if(listener != null){
                    listener.onBgItemClicked(wbRes);
                }
            }

            @Override
            public void onPhotoSelectClicked() {
                if(listener != null){
                    listener.onPhotoSelectClicked();
                }
            }
        });

    }

    boolean isShowBlurBar;
    RsWBBlurRes rsWBBlurRes;
    BgEffectBar mBgEffectBar;
    WBRes blurStartRes;
    /**
     * Opens the blur editor. blurStartRes is cleared just before the check, so the default branch
     * runs and each opening edits a fresh blur at ratio 0.6, shown on the slider as 60. The color
     * preselect applies only when the blur already has a filter color.
     */
    private void addBlurBar(){

        isShowBlurBar = true;
        rsWBBlurRes = null;

        blurStartRes = null;
        float progress = 0;

        if(blurStartRes != null && (blurStartRes instanceof  RsWBBlurRes)){
            rsWBBlurRes = (RsWBBlurRes)blurStartRes;
            progress = rsWBBlurRes.getRatio();
        }else {
            initDefaultBlurRes();
            progress = rsWBBlurRes.getRatio();
        }

        mBgEffectBar = new BgEffectBar(mContext, BGEFFECTBLUR);
        mBgEffectBar.setDefalutValue((int)(progress * 100f),0);
        mBgEffectBar.setBgEffectClickListner(this);

        if(rsWBBlurRes.getFilterColorRes() != null){
            int selectPosi = rsWBBlurRes.getFilterRsPosition();
            mBgEffectBar.selectColorRes(selectPosi);
        }

        addView(mBgEffectBar);
    }



    /**
     * 构造一个默认 blur模糊特效
     */
    public void initDefaultBlurRes(){
        // Reads blurBitmap as it is now; setblurUri replaces it only when its load finishes.
        rsWBBlurRes = new RsWBBlurRes();
        rsWBBlurRes.setUpCropBitmap(blurBitmap);
        rsWBBlurRes.setRatio(0.6f);
    }

    /**
     * Removes through the overridden removeView and clears the reference that cancel and OK test.
     */
    private void removeBgEffectBar(){
        removeView(mBgEffectBar);
        isShowBlurBar = false;
        this.mBgEffectBar = null;
    }


    //----特效选择回调处理
    @Override
    public void onProgressChanged(SeekBar on) {
        if(rsWBBlurRes != null){
            // Progress divided by 100, so 45 becomes ratio 0.45. The same object is resent so the
            // listener re-applies it.
            rsWBBlurRes.setRatio(on.getProgress() * 1f / 100f);
            if(listener != null){
                listener.onBgItemClicked(rsWBBlurRes);
            }
        }
    }

    @Override
    public void onProgressStop(SeekBar on) {

    }

    @Override
    public void onColorClicked(WBColorRes wbColorRes, int selectPosi) {
        if(rsWBBlurRes != null){
            // Keeps the position with the color so the bar can preselect it through
            // selectColorRes.
            rsWBBlurRes.setFilterRsPosition(selectPosi);
            rsWBBlurRes.setFilterColorRes(wbColorRes);
            if(listener != null){
                listener.onBgItemClicked(rsWBBlurRes);
            }
        }
    }

    @Override
    public void onPhotoSelectorClicked() {
        if(listener != null){
            listener.onPhotoSelectClicked();
        }
    }



    public static interface CollageBgBarClickListener{
        public void onBgItemClicked(WBRes wbRes);
        public void onPhotoSelectClicked();

        public void onBgCancel();
        public void onBgOk();
    }

    public void setCollageBgBarClickListener(CollageBgBarClickListener listener){
        this.listener = listener;
    }

    /**
     * Routes single-argument addView into the content frame, so the square bar and blur bar stack
     * there.
     */
    @Override
    public void addView(View child) {
        bground_content.addView(child);
    }

    @Override
    public void removeView(View view) {
        bground_content.removeView(view);
    }


    //--模糊用的图片
    Bitmap blurBitmap;
    /**
     * Starts a crop load of uri with size argument 300. blurBitmap changes only when the finish
     * callback runs, so blurs built before then use the earlier bitmap.
     */
    public void setblurUri(Uri uri){
        AsyncBitmapCrop23 asyncBitmapCrop = new AsyncBitmapCrop23();
        asyncBitmapCrop.setData(getContext(),uri,300);
        asyncBitmapCrop.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                blurBitmap = bitmap;
            }
        });
        asyncBitmapCrop.execute();
    }


}
