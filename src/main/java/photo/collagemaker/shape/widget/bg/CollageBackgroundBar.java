/*
 * Panel for choosing a collage background. It inflates a layout, and every child added through
 * addView goes into that layout's content frame. A BgSquareBar offers color, image, photo and blur
 * choices and forwards picks to the CollageBgBarClickListener. Choosing blur stacks a BgEffectBar
 * on top; it edits an RsWBBlurRes and resends it on every slider or color change. When the blur
 * bar opens, the collage view's current background is snapshotted so cancel can restore it.
 * setCollageView must run before blur is chosen, and setblurUri supplies the image for a new
 * default blur.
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
import photo.collagemaker.shape.view.CollageOperationView;

/**
 * bg和滤镜的展示UI及点击回调
 * 背景色背景图（选择照片），模糊特效
 */

public class CollageBackgroundBar extends FrameLayout implements BgEffectBar.onBgEffectClickListner{
    private Context mContext;

    private FrameLayout bground_content;

    private BgSquareBar bgSquareBar;
    private View bg_cancel, bg_ok;

    /**
     * Mode values for BgEffectBar; only BGEFFECTBLUR is passed in this class.
     */
    public static int BGEFFECTBLUR = 1;
    public static int BGEFFECTMOSAIC = 2;
    public static int BGEFFECTTILE = 3;

    public static int BGSQUARE = 4;

    CollageOperationView mCollageOperationView;

    public CollageBackgroundBar(@NonNull Context context) {
        this(context, null);
    }

    public CollageBackgroundBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageBackgroundBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
                // Cancel steps back one layer at a time. It first closes a child panel open inside
                // the square bar, then the blur bar after restoring the starting background. Only
                // when neither is open does the listener get onBgCancel.
                if(bgSquareBar != null && bgSquareBar.isBgChildAdded()){
                    bgSquareBar.removeBgChild();
                }else if(mBgEffectBar != null){
                    restoreBlurStart();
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
                // Unlike cancel, OK closes every open layer and keeps the blur edits already sent,
                // then reports onBgOk.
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

        // addView(View) is overridden to add into this frame, so it must be looked up before the
        // square bar is added below.
        bground_content = (FrameLayout)findViewById(R.id.bground_content);

        bgSquareBar = new BgSquareBar(mContext);
        addView(bgSquareBar);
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
    /**
     * The blur being edited. When the background was already a blur, this is the same object as
     * blurStartRes, so edits change it in place.
     */
    RsWBBlurRes rsWBBlurRes;
    BgEffectBar mBgEffectBar;
    /**
     * Snapshot taken by addBlurBar: the background as it was and, when that was a blur, its ratio,
     * filter color and color position, for restoreBlurStart.
     */
    WBRes blurStartRes;
    float blurStartRatio;
    WBColorRes blurStartColorRes;
    int blurStartColorPosi;
    /**
     * Opens the blur editor. An existing RsWBBlurRes background is edited directly after its
     * values are recorded; otherwise a default at ratio 0.6 is built. The slider starts at ratio
     * times 100, so 0.6 gives 60, and a saved filter color position is preselected.
     */
    private void addBlurBar(){

        isShowBlurBar = true;
        rsWBBlurRes = null;

        blurStartRes = mCollageOperationView.getBackGroundRes();
        float progress = 0;

        if(blurStartRes != null && (blurStartRes instanceof  RsWBBlurRes)){
            rsWBBlurRes = (RsWBBlurRes)blurStartRes;
            progress = rsWBBlurRes.getRatio();
            blurStartRatio = progress;
            blurStartColorRes = rsWBBlurRes.getFilterColorRes();
            blurStartColorPosi = rsWBBlurRes.getFilterRsPosition();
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
        // Uses whatever blurBitmap holds now; setblurUri replaces it only when its load finishes.
        rsWBBlurRes = new RsWBBlurRes();
        rsWBBlurRes.setUpCropBitmap(blurBitmap);
        rsWBBlurRes.setRatio(0.6f);
    }

    /**
     * The blur bar edits the existing blur object directly, so its ratio and filter color are
     * first reset to the snapshot. The starting background, blur or not, is then sent to the
     * listener again. Nothing is sent if there was no background.
     */
    private void restoreBlurStart(){
        if(blurStartRes instanceof RsWBBlurRes){
            RsWBBlurRes startRes = (RsWBBlurRes) blurStartRes;
            startRes.setRatio(blurStartRatio);
            startRes.setFilterColorRes(blurStartColorRes);
            startRes.setFilterRsPosition(blurStartColorPosi);
        }
        if(blurStartRes != null && listener != null){
            listener.onBgItemClicked(blurStartRes);
        }
    }

    /**
     * Removes the bar through the overridden removeView, so from the content frame, and clears the
     * reference that cancel and OK test.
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
            // Divides the progress by 100, so 45 becomes ratio 0.45, then resends the same object
            // so the listener re-applies it.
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
            // Keeps the position with the color so reopening the bar can preselect it through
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

    public void setCollageView(CollageOperationView mCollageOperationView) {
        this.mCollageOperationView = mCollageOperationView;
    }


    //模糊用的图片
    Bitmap blurBitmap;
    /**
     * Starts a crop load of uri with size argument 300. blurBitmap changes only when the finish
     * callback runs, so a default blur built before then uses the earlier bitmap.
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
