/*
 * Edits one photo inside a shape mask. The launching intent carries the picked image URI as a
 * string, which is decoded asynchronously into oriBitmap and shown in the ShapeView. Taps on the
 * bottom bar are routed by their label text to the text, sticker, filter, background, brush, shape
 * and mirror tools. Each tool panel is hosted either in menu_parent (inside bottom_menu) or in
 * bottom_parent; showlistmenu opens it and hidelistmenu closes it and brings square_top_bar back.
 * Filters always start from oriBitmap, and their output replaces dstBitmap in the view. The brush
 * and share tools hand bitmaps to other activities through static fields.
 */
package photo.collagemaker.shape.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import b.a.ac.AdAppAdapter;
import b.a.ac.AdAppResult;
import b.a.ac.InterstitialAdListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Random;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.application.SysConfig;
import photo.collagemaker.shape.gpufilters.instafilter.GPUFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterFactory;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterType;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilterGroup;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.listener.OnPostFilteredListener;
import photo.collagemaker.shape.gpufilters.instafilter.resource.GPUFilterRes;
import photo.collagemaker.shape.interfaces.OnLinearChangedListener;
import photo.collagemaker.shape.lib.bitmap.AsyncBitmapCrop23;
import photo.collagemaker.shape.lib.bitmap.AsyncBitmapCropExecute;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.bitmap.OnBitmapCropListener;
import photo.collagemaker.shape.lib.instatextview.edit.TextFixedView;
import photo.collagemaker.shape.lib.instatextview.text.TextDrawer;
import photo.collagemaker.shape.lib.instatextview.text.sticker.core.SmallTextSticker;
import photo.collagemaker.shape.lib.instatextview.textview.AndroidBug5497Workaround;
import photo.collagemaker.shape.lib.instatextview.textview.EditColorView;
import photo.collagemaker.shape.lib.instatextview.textview.InstaTextView;
import photo.collagemaker.shape.lib.instatextview.textview.SettingView;
import photo.collagemaker.shape.lib.rate.dialog.ExitDialog;
import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.view.WBOnResourceChangedListener;
import photo.collagemaker.shape.lib.swap.SwapBitmap;
import photo.collagemaker.shape.newsticker.resources.res.StickerRes;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.utils.AnimUtil;
import photo.collagemaker.shape.utils.ExecutorServiceUtil;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.view.EditTextStickerInterface;
import photo.collagemaker.shape.widget.FilterBarView;
import photo.collagemaker.shape.widget.adjust.AdjustFilterLayout;
import photo.collagemaker.shape.widget.bg.RsWBBitmapRes;
import photo.collagemaker.shape.widget.bg.ShapeBackgroundBar;
import photo.collagemaker.shape.widget.newbgview.RecyInterface;
import photo.collagemaker.shape.widget.shape.ShapeBottomBar;
import photo.collagemaker.shape.widget.shape.ShapeManager;
import photo.collagemaker.shape.widget.shape.ShapeResBar;
import photo.collagemaker.shape.widget.shape.ShapeView;
import photo.collagemaker.shape.widget.stickers.CollageStickerView;
import photo.collagemaker.shape.widget.stickers.StickerCallback;
import photo.collagemaker.shape.widget.stickers.activity.StickerStoreDetailActivity;
import photo.collagemaker.shape.widget.stickers.adapter.CollageBarStickerViewItemAdapter;
import photo.collagemaker.shape.widget.stickers.core.Sticker;
import photo.collagemaker.shape.widget.stickers.manager.StarStickerGroupManager;

/**
 * Implements EditTextStickerInterface because onCreate registers this activity with the ShapeView,
 * which calls editTextSticker when an existing text sticker is to be edited.
 */
public class ShapeActivity extends FragmentActivityTemplate implements EditTextStickerInterface {

    @BindView(R.id.shape_operation)
    ShapeView mShapeView;
    @BindView(R.id.image_container)
    FrameLayout image_container;
    /**
     * The on-screen back button always asks before leaving, whatever panel is open, unlike the
     * hardware back key in onKeyDown.
     */
    @OnClick(R.id.back_button)
    void backBtnClick() {
        dialogCancel();
    }

    //dialog
    void showBackhome() {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("start_activity_key", 11);
        startActivity(intent);
        finish();
    }

    /**
     * With the top bar visible no tool panel is open, so back asks to leave; otherwise back only
     * closes the open panel. It returns false for every key and never calls super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (square_top_bar.getVisibility() == View.VISIBLE) {
                dialogCancel();
            } else {
                hidelistmenu();
            }
        }
        return false;
    }

    /**
     * Renders the composed result with 1200 as the size argument and stores it in the static
     * SwapBitmap.swapIn before starting ShareActivity, so the slot is filled before the new
     * activity starts.
     */
    @OnClick(R.id.square_share)
    void shareBtnClick() {

        final Intent intent = new Intent(this, ShareActivity.class);
        // A previous bitmap left in the slot is dropped by clearing the reference, not recycled.
        if (SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled()) {
            SwapBitmap.swapIn = null;
        }
        SwapBitmap.swapIn = mShapeView.getResultBitmap(1200);
        startActivity(intent);
    }

    /**
     * URI of the source photo from the intent; the background bar also receives it as its blur
     * source.
     */
    Uri imageUri;
    /**
     * The decoded, unfiltered photo. Every filter run starts from it, so filters never stack. It
     * is recycled when onCropFinish replaces it and in onDestroy.
     */
    Bitmap oriBitmap;
    @BindView(R.id.root_layout)
    FrameLayout rootLayout;
    /**
     * Sure and cancel both just close the panel; neither rolls back changes already applied to the
     * view.
     */
    @OnClick(R.id.bottom_sure)
    void BtnSure() {
        hidelistmenu();
    }
    @OnClick(R.id.bottom_cancel)
    void BtnCancel() {
        hidelistmenu();
    }
    /**
     * Tool strip whose item clicks initView routes by the label text of each item.
     */
    @BindView(R.id.bottom_bar) ShapeBottomBar bottom_bar;
    /**
     * Its visibility is the "no panel open" flag that onKeyDown reads.
     */
    @BindView(R.id.square_top_bar) FrameLayout square_top_bar;
    @BindView(R.id.bottom_menu) LinearLayout bottom_menu;
    /**
     * Hosts the background bar and the filter adjust layout; hidelistmenu empties it when it
     * closes.
     */
    @BindView(R.id.bottom_parent) FrameLayout bottom_parent;
    /**
     * Hosts the sticker, filter and shape bars inside bottom_menu; hidelistmenu empties it, so
     * each add method attaches its bar again.
     */
    @BindView(R.id.menu_parent) FrameLayout menu_parent;
    @BindView(R.id.bottom_title) TextView bottom_title;

    /**
     * Views must be bound before any listener is set. initView computes the container size that
     * initLayout reads, and initShapeLayout reads the shape alpha from the bound ShapeView. The
     * image decode and the ad request are started last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cms_layout_activity_shape);

        ButterKnife.bind(this);
        mShapeView.setTextStickerInterface(this);

        // The picked image arrives as a URI string under select_single_result_key.
        String uri = getIntent().getStringExtra("select_single_result_key");
        Uri muri = Uri.parse(uri);
        if (muri != null) {
            imageUri = muri;
            uri=muri.toString();
        }
        initView();
        initLayout();
        initShapeLayout();
        initStickerView();

        AndroidBug5497Workaround.assistActivity(this);
        loadImage();
        // Requested at start-up so the interstitial may already be loaded when the user confirms
        // leaving.
        loadBackAd();
    }

    /**
     * Screen width and screen height minus 110dp, in pixels, as set by initView; both stay 0 until
     * it runs.
     */
    int containerWidth= 0;
    int containerHeight= 0;
    /**
     * Sizes image_container as a square whose side is the smaller container dimension, and centres
     * it vertically. Example: a 1080x1920 screen at density 3 gives a height of 1920-330=1590; the
     * side is 1080 and topMargin is (1590-1080)/2=255. The cast requires image_container to sit in
     * a RelativeLayout.
     */
    void initLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image_container.getLayoutParams();
        if (containerHeight > containerWidth) {
            mirrorHeight = containerWidth;
            mirrorWidth = containerWidth;
        } else {
            mirrorWidth = containerHeight;
            mirrorHeight = containerHeight;
        }

        params.width = mirrorWidth;
        params.height = mirrorHeight;
        params.topMargin = (containerHeight - mirrorHeight) / 2;
        image_container.setLayoutParams(params);
    }
    /**
     * Must run before initLayout, because it fills containerWidth and containerHeight.
     */
    void initView() {
        containerWidth= ScreenInfoUtil.screenWidth(this);
        containerHeight= ScreenInfoUtil.screenHeight(this)-ScreenInfoUtil.dip2px(this, 110);
        bottom_bar.setRecyInterface(new RecyInterface() {
            @Override
            public void onItemClick(View view, int postion) {
                if (view == null) {
                    return;
                }
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View chid = vg.getChildAt(i);
                    if (chid instanceof TextView) {
                        doBottomClick(((TextView) chid).getText().toString());
                        return;
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }
        });
    }

    /**
     * Decodes imageUri in the background with 1200 as the size argument. If the view or the bitmap
     * is null when the decode finishes, it returns without touching the view.
     */
    private void loadImage() {
        AsyncBitmapCrop23 crop = new AsyncBitmapCrop23();
        crop.setData(this, imageUri, 1200);
        crop.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                if (mShapeView == null || bitmap == null) {
                    return;
                }

                onCropFinish(bitmap);
                dismissProcessDialog();
            }
        });
        crop.execute();
    }

    /**
     * Detaches the current picture from the view first, so the view never holds a bitmap that is
     * about to be recycled.
     */
    private void onCropFinish(Bitmap bitmap) {
        mShapeView.setPictureImageBitmap(null);
        // The identity check keeps the bitmap just delivered from being recycled if it is the same
        // object as the current one.
        if (oriBitmap != bitmap) {
            if (oriBitmap != null && !oriBitmap.isRecycled()) {
                oriBitmap.recycle();
                oriBitmap = null;
            }
        }
        oriBitmap = bitmap;
        mShapeView.setPictureImageBitmap(bitmap);
        mShapeView.setBackgroundColor(Color.WHITE);

        // The first shape resource is applied only when ShapeManager reports more than one entry;
        // with zero or one entry the picture stays unshaped.
        ShapeManager sm = new ShapeManager(this);
        if (sm.getCount() > 1) {
            WBRes res = sm.getRes(0);
            mShapeView.setShape(res, "ShapeRes");
        }
    }

    /**
     * Compares the label against the string resources for each tool; a label that matches none
     * does nothing. Text opens an overlay instead of a panel, and brush launches another activity
     * while leaving the top bar visible. Mirror only sets the title and opens the menu area.
     */
    void doBottomClick(String title) {

        if(title.equals(getString(R.string.bottom_6font))){
            square_top_bar.setVisibility(View.GONE);
            mShapeView.setstickerfortext();
            clickText();
        }else if( title.equals(getString(R.string.bottom_5sticker))){
            square_top_bar.setVisibility(View.GONE);
            // Marks the sticker store as opened from this screen with the value 5.
            StickerStoreDetailActivity.isFromWhichActivty=5;
            bottom_title.setText(title);
            addStickerLayout();
            showlistmenu(title);
        }else if( title.equals(getString(R.string.bottom_8filter))){
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(title);
            onClickAllFliter();
            // Called after onClickAllFliter because that method calls hidelistmenu, which makes
            // the top bar visible again; showlistmenu hides it once more.
            showlistmenu(title);
        }else if( title.equals(getString(R.string.bottom_4background))){
            square_top_bar.setVisibility(View.GONE);
            onBackgroundClick();
            showlistmenu(title);
        }else if( title.equals(getString(R.string.bottom_9brush))){

            openbrush();
        }else if(title.equals(getString(R.string.bottom_15Shape))){
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(title);
            showlistmenu(title);
            addShapeLayout();
        }else if(title.equals(getString(R.string.bottom_14mirror))){
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(title);
            showlistmenu(title);
        }
    }
    //防止快速点击
    private boolean canclick = true;

    /**
     * The first call opens a 500 ms window: it returns true and closes the gate, and every later
     * call returns false until the posted runnable reopens it. clickText and the text overlay's
     * finish callback share this gate, so finishing an edit within 500 ms of opening is ignored.
     */
    private boolean isCanclick() {
        if (!canclick) {
            return false;
        } else {
            canclick = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canclick = true;
                }
            }, 500);
        }
        return true;
    }

    /**
     * The text editing overlay currently attached to rootLayout, or null when none is open.
     */
    private InstaTextView instaTextView;

    /**
     * The static labels and sizes on SettingView, EditColorView and TextFixedView are set before
     * the InstaTextView is constructed. The overlay is then added over rootLayout, bound to the
     * sticker canvas, and the canvas is hidden while editing. When editing finishes, the overlay
     * is removed, the panel closes and the diy editor flag is cleared.
     */
    public void clickText() {
        if (isCanclick()) {
            // Posting defers building the overlay until after the current click has been handled.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SettingView.text_text_shadow = getString(R.string.text_text_shadow);
                    SettingView.text_Alignment = getString(R.string.text_Alignment);
                    EditColorView.text_text_color = getString(R.string.text_text_color);
                    EditColorView.text_backround_color = getString(R.string.text_backround_color);
                    TextFixedView.dpsize = FotoCollageApplication.dpsize * 20;
                    TextFixedView.copy = getString(R.string.text_copy);
                    instaTextView = new InstaTextView(getApplicationContext());

                    instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                        @Override
                        public void startEditing() {
                        }

                        @Override
                        public void findshEditing() {
                            if (isCanclick()) {
                                rootLayout.removeView(instaTextView);
                                hidelistmenu();
                                instaTextView = null;
                                mShapeView.getStickerCanvasView().getImageTransformPanel().setDiy_editor(false);
                            }
                        }
                    });
                    rootLayout.addView(instaTextView);
                    instaTextView.addText();//对象初始化
                    instaTextView.getShowTextView().setStickerCanvasView(mShapeView.getStickerCanvasView());
                    mShapeView.getStickerCanvasView().setVisibility(View.INVISIBLE);

                }
            });

        }
    }

    StarStickerGroupManager stickerGroupManager;
    CollageStickerView collageStickerView;
    /**
     * The bar is first filled with the list the manager already has. The online list is then
     * requested on the shared executor; on success the data is replaced and loadData is posted to
     * the bar so it runs on the UI thread. Errors are only logged.
     */
    void initStickerView() {
        stickerGroupManager = new StarStickerGroupManager(ShapeActivity.this);
        createStickerBottomView();
        ExecutorServiceUtil.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                stickerGroupManager.requestOnlineRes(new StickerCallback() {
                    @Override
                    public void success() {
                        // The callback can arrive later, so it checks that the bar still exists
                        // before using it.
                        if(null==collageStickerView){
                            return;
                        }
                        collageStickerView.setAdapterData(stickerGroupManager.getResList());
                        collageStickerView.post(new Runnable() {
                            @Override
                            public void run() {
                                collageStickerView.loadData();
                            }
                        });
                    }

                    @Override
                    public void error(Error err) {
                        Log.e("CollageActivity", "error: ", err);
                    }

                    @Override
                    public void progress(int progress) {

                    }
                });
            }
        });

    }

    /**
     * Tapping a StickerRes adds it at a random spot while the canvas holds fewer than
     * STICKER_MAX_COUNT stickers; otherwise a toast shows the limit. Resources of other types are
     * ignored.
     */
    private void createStickerBottomView() {
        collageStickerView = new CollageStickerView(this);
        collageStickerView.setAdapterData(stickerGroupManager.getResList());
        collageStickerView.setOnBarViewItemClickListener(new CollageBarStickerViewItemAdapter.onABarViewItemClickListener() {
            @Override
            public void onClick(final WBImageRes res) {
                if (mShapeView.getStickerCanvasView().getStickersCount()<STICKER_MAX_COUNT) {
                    final Sticker media = new Sticker(mShapeView.getWidth());
                    if (res instanceof StickerRes) {
                        if (((StickerRes) res).isOnline()) {
                            media.setBitmap(BitmapFactory.decodeFile(res.getImageFileName()));
                        } else {
                            media.setBitmap(BitmapUtil.getImageFromAssetsFile(getResources(), res.getImageFileName()));
                        }

                        Matrix matrix = new Matrix();
                        matrix.postTranslate(mShapeView.getWidth() / 2f - 150, mShapeView.getHeight() / 2f - 150);

                        // Adding goes through runOnUiThread so the view is changed on the UI
                        // thread whichever thread delivers the click.
                        ShapeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                addSticker(((StickerRes) res));
                                mShapeView.invalidate();
                            }
                        });
                    }
                }else{
                    String maxNumStickerText = String.format(getResources().getString(R.string.max_selected_sticker_cnt), STICKER_MAX_COUNT);
                    Toast.makeText(ShapeActivity.this, maxNumStickerText, Toast.LENGTH_SHORT).show();
                }
            }
        });
        collageStickerView.loadData();
    }
    /**
     * A view can have only one parent, so the bar is detached from any earlier host before it is
     * added to menu_parent.
     */
    void addStickerLayout() {
        if(null!=collageStickerView){
            if(null!=collageStickerView.getParent()){
                ((ViewGroup)collageStickerView.getParent()).removeView(collageStickerView);
            }
            menu_parent.addView(collageStickerView);
        }
    }

    /**
     * Caps the number of stickers on the canvas at 20.
     */
    private static final int STICKER_MAX_COUNT=20;

    /**
     * Picks x in [80dp, 80dp + screenWidth - 200dp) and y in [startY, startY + dSizeY). Example:
     * 1080 px wide at density 3 gives dSize 480, so x falls in 240..719. The screen must be wider
     * than 200dp, because nextInt rejects a bound of zero or less. On screens wider than 590dp, y
     * starts at 135dp.
     */
    private void addSticker(StickerRes resource) {
        Random random = new Random();
        float dSize = ScreenInfoUtil.screenWidth(this) - ScreenInfoUtil.dip2px(this, 200);
        float dSizeY;
        float startY;
        if(SysConfig.isMinScreen()){
            startY =ScreenInfoUtil.dip2px(this,86);
            dSizeY =ScreenInfoUtil.dip2px(this,150);
        }else {
            if (ScreenInfoUtil.screenWidth(this) > ScreenInfoUtil.dip2px(this, 590)) {
                startY = ScreenInfoUtil.dip2px(this, 135);
                dSizeY = ScreenInfoUtil.dip2px(this, 200);
            } else {
                startY = ScreenInfoUtil.dip2px(this, 95);
                dSizeY = ScreenInfoUtil.dip2px(this, 200);
            }
        }
        float dX = random.nextInt((int) dSize)+ScreenInfoUtil.dip2px(this, 80);
        float dY = startY + random.nextInt((int) dSizeY);
        addSticker(resource, dX, dY);
    }

    /**
     * Online stickers are decoded from their file on every add; local ones come from the
     * resource's own bitmap.
     */
    private void addSticker(StickerRes resource, float dX, float dY) {
        if (resource.isOnline()) {
            Bitmap bitmap = BitmapFactory.decodeFile(resource.getImageFileName());
            mShapeView.addSticker(bitmap, dX, dY, false, 1);
        } else {
            Bitmap bitmap = resource.getLocalImageBitmap();
            mShapeView.addSticker(bitmap, dX, dY, false, 1);
        }
    }

    /**
     * Built on the first background tap and reused afterwards; hidelistmenu detaches it, and
     * onBackgroundClick adds it back.
     */
    private ShapeBackgroundBar collageBackgroundBar;

    public ShapeBackgroundBar getCollageBackgroundBar() {
        return collageBackgroundBar;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Releases the source bitmap and disposes the shape bar, which initShapeLayout created
     * eagerly.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (oriBitmap != null && !oriBitmap.isRecycled()) {
            oriBitmap.recycle();
            oriBitmap = null;
        }
        if(null!=mShapeResBar){
            mShapeResBar.dispose();
            mShapeResBar=null;
        }
    }

    /**
     * Shared main-thread handler for panel animations, delayed teardown and both click gates.
     */
    private Handler handler = new Handler();
    /**
     * Side of the square image_container computed in initLayout.
     */
    int mirrorHeight = 0;
    int mirrorWidth = 0;

    /**
     * The background panel lives in bottom_parent and animates that view; the sticker, filter,
     * mirror and shape panels live in menu_parent and animate bottom_menu. Text is not handled
     * here.
     */
    private void showlistmenu(String title) {

        square_top_bar.setVisibility(View.GONE);
        if(title.equals(getString(R.string.bottom_5sticker))){
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtil.viewshowanim(bottom_menu, handler);
        }else if(title.equals(getString(R.string.bottom_8filter))){
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtil.viewshowanim(bottom_menu, handler);
        }else if( title.equals(getString(R.string.bottom_4background))){
            menu_parent.setVisibility(View.GONE);
            bottom_parent.setVisibility(View.VISIBLE);
            AnimUtil.viewshowanim(bottom_parent, handler);
        }else if(title.equals(getString(R.string.bottom_14mirror))){
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtil.viewshowanim(bottom_menu, handler);
        }else if(title.equals(getString(R.string.bottom_15Shape))){
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtil.viewshowanim(bottom_menu, handler);
        }else if(title.equals(getString(R.string.bottom_15Shape))){
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtil.viewshowanim(bottom_menu, handler);
        }
    }
    //  把面板退回去
    private void hidelistmenu() {
        square_top_bar.setVisibility(View.VISIBLE);
        try {
            if (mShapeView != null) {
                mShapeView.unclick(false);
            }
            if(bottom_parent.getVisibility() ==View.VISIBLE){
                AnimUtil.viewhideanim(bottom_parent, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottom_parent.removeAllViews();
                        bottom_parent.setVisibility(View.GONE);
                    }
                },300);
            }else if(bottom_menu.getVisibility()==View.VISIBLE){
                AnimUtil.viewhideanim(bottom_menu, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        menu_parent.removeAllViews();
                        bottom_menu.setVisibility(View.GONE);
                    }
                },300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable c) {
            square_top_bar.setVisibility(View.VISIBLE);
        }
        square_top_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the overlay on an existing sticker's TextDrawer, with no click gate. When editing
     * finishes, the watermark sticker is refreshed, and the selected sticker is removed if its
     * text is now empty, so clearing the text deletes the sticker.
     */
    @Override
    public void editTextSticker(final TextDrawer textDrawer) {
        Handler handler1 = new Handler();
        handler1.post(new Runnable() {
            @Override
            public void run() {
                instaTextView = new InstaTextView(getApplicationContext());
                instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                    @Override
                    public void startEditing() {
                    }
                    @Override
                    public void findshEditing() {
                        rootLayout.removeView(instaTextView);
                        square_top_bar.setVisibility(View.VISIBLE);
                        mShapeView.updateWatermarkSticker();
                        instaTextView = null;
                        SmallTextSticker sticker = mShapeView.getselectsticker();
                        if (sticker != null) {
                            if (TextUtils.isEmpty(sticker.getTextDrawer().getText())) {
                                mShapeView.getStickerCanvasView().removeCurSelectedSticker();
                            }
                        }
                    }
                });
                square_top_bar.setVisibility(View.GONE);
                rootLayout.addView(instaTextView);
                instaTextView.editText(textDrawer);
                instaTextView.getShowTextView().setStickerCanvasView(mShapeView.getStickerCanvasView());
                mShapeView.getStickerCanvasView().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * A new position, or position 0 at any time, applies that filter at full strength. Tapping the
     * already selected position again instead opens the strength slider, unless the resource name
     * contains "S". Example: filterPos 2, tap 3 and the filter runs; tap 3 again and the slider
     * opens. The else branch reads resource.getName(), so it expects a non-null resource.
     */
    private class OnFilterAllListener implements FilterBarView.OnFilterBarViewListener {

        @Override
        public void resourceFilterChanged(WBRes resource,
                                          String shortcut,
                                          int progress,
                                          int position) {

            int lastPosition = filterPos;
            filterPos = position;

            if (position == 0 || filterPos != lastPosition) {
                filterProgress = 100;
                if (resource != null) {
                    GPUFilterRes res = (GPUFilterRes) resource;
                    CurFilterRes = res;
                    // Filtering always starts from oriBitmap, so switching filters never stacks
                    // them.
                    GPUFilter.asyncFilterForType(getApplicationContext(), oriBitmap, res.getFilterType(), new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap bitmap) {
                            // The view lets go of the old result before it is recycled, and gets
                            // the new one afterwards; the shape and foreground are then restored
                            // on top.
                            mShapeView.setPictureImageBitmapWithStatKeep(null);
                            if (dstBitmap != null && !dstBitmap.isRecycled()) {
                                dstBitmap.recycle();
                            }
                            dstBitmap = bitmap;
                            mShapeView.setPictureImageBitmapWithStatKeep(dstBitmap);
                            mShapeView.restorShapeAndFroground();//恢复前景
                        }
                    });
                }
            } else {
                if(!resource.getName().contains("S")){
                    addAdjustLayout();
                }
            }
        }

        @Override
        public void onFilterBarDisappear() {
        }
    }

    /**
     * The filter last applied from the bar; the slider rebuilds its filter from this, so the
     * slider needs a filter to have been picked first.
     */
    GPUFilterRes CurFilterRes;
    /**
     * Slider strength from 0 to 100; it is reset to 100 whenever a new filter is applied.
     */
    private int filterProgress;
    /**
     * The filtered image currently shown; each new result recycles the previous one.
     */
    private Bitmap dstBitmap;
    private Bitmap filteredBitmap;
    private int filterPos;
    private FilterBarView filterView;
    /**
     * Passed to selectFilter each time the filter bar opens.
     */
    private GPUFilterType allSeletType = GPUFilterType.NOFILTER;

    /**
     * The bar is built once with the assets thumbnail filter/original.png, then reattached and
     * given a fresh listener on each open. hidelistmenu runs first so any open panel starts
     * closing.
     */
    private void onClickAllFliter() {
        hidelistmenu();
        if (filterView == null) {
            Bitmap localBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "filter/original.png");
            filterView = new FilterBarView(this, localBitmap);
        }

        if (filterView.getParent() != null) {
            ((ViewGroup) filterView.getParent()).removeView(filterView);
        }
        menu_parent.addView(filterView);
        filterView.setmListener(new OnFilterAllListener());
        filterView.setVisibility(View.VISIBLE);
        filterView.selectFilter(allSeletType);
    }

    private AdjustFilterLayout adjustFilterLayout;
    /**
     * The layout is built when none exists or hidelistmenu took it off bottom_parent, starting
     * from the current filterProgress. removeAdjustLayout nulls it, so the next open picks up the
     * latest value.
     */
    private void addAdjustLayout() {
        // The layout is created and attached here; the slider filters only when the finger lifts,
        // not on every change.
        if (adjustFilterLayout == null || adjustFilterLayout.getParent() == null) {
            adjustFilterLayout = new AdjustFilterLayout(this, filterProgress);
            adjustFilterLayout.setVisibility(View.VISIBLE);
             RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            adjustFilterLayout.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    filterProgress = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    showProcessDialog();

                    // Builds a new group from the filter type's own group, setting each
                    // sub-filter's mix to filterProgress mapped into 0..1. Example: 40 gives a mix
                    // of 0.4. The cast requires the factory to return a GPUImageFilterGroup for
                    // CurFilterRes's type.
                    GPUImageFilterGroup filter = new GPUImageFilterGroup();
                    for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) GPUFilterFactory.createFilterForType(
                            ShapeActivity.this, CurFilterRes.getFilterType())).getFilters()) {
                        float range = range(filterProgress, 0.0f, 1.0f);
                        gpuImageFilter.setMix(range);
                        filter.addFilter(gpuImageFilter);
                    }

                    // Like the bar's path, this starts from oriBitmap, replaces dstBitmap and
                    // closes the process dialog once the result is in the view.
                    GPUFilter.asyncFilterForFilter(oriBitmap, filter, new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap bitmap) {
                            mShapeView.setPictureImageBitmapWithStatKeep(null);
                            if (dstBitmap != null && !dstBitmap.isRecycled()) {
                                dstBitmap.recycle();
                            }
                            dstBitmap = bitmap;
                            mShapeView.setPictureImageBitmapWithStatKeep(dstBitmap);
                            mShapeView.restorShapeAndFroground();//恢复前景
                            dismissProcessDialog();
                        }
                    });
                }
            });

            adjustFilterLayout.btnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeAdjustLayout();
                }
            });
            bottom_parent.setVisibility(View.VISIBLE);
            bottom_parent.addView(adjustFilterLayout, rllp);
            AnimUtil.viewshowanim(adjustFilterLayout, handler);
        }
    }

    /**
     * Animates the layout out, then after 300 ms detaches it, hides bottom_parent and clears the
     * field, so the next addAdjustLayout builds a fresh one. A null layout means nothing happens.
     */
    private void removeAdjustLayout() {

        if (adjustFilterLayout != null) {
            AnimUtil.viewhideanim(adjustFilterLayout, handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adjustFilterLayout != null) {
                            adjustFilterLayout.setVisibility(View.GONE);
                        }

                        bottom_parent.removeView(adjustFilterLayout);
                        bottom_parent.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adjustFilterLayout = null;
                }
            },300);
        }

    }

    /**
     * Maps a 0–100 percentage linearly onto start..end; for example 25 with 0.2..1.0 gives
     * 0.8*0.25+0.2=0.4.
     */
    protected float range(final int percentage, final float start, final float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    /**
     * The bar is built once and keeps its listeners. Picking a photo sends a pick intent with
     * request code SIZE_PICK_IMAGE, and onActivityResult applies the result. Tapping a background
     * item applies it at once; OK and cancel both just close the panel.
     */
    private void onBackgroundClick() {
        if (collageBackgroundBar == null) {
            collageBackgroundBar = new ShapeBackgroundBar(this);
            collageBackgroundBar.setblurUri(imageUri);
            collageBackgroundBar.setCollageBgBarClickListener(new ShapeBackgroundBar.CollageBgBarClickListener() {
                @Override
                public void onPhotoSelectClicked() {
                    try {
                        Intent t = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        t.setType("image/*");
                        startActivityForResult(t, SIZE_PICK_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBgCancel() {
                    hidelistmenu();
                }

                @Override
                public void onBgOk() {
                    hidelistmenu();
                }

                @Override
                public void onBgItemClicked(WBRes res) {
                    if (res != null) {
                        mShapeView.setBackGroundRes(res);
                    }
                }
            });
        }
        if (collageBackgroundBar.getParent() != null) {
            ((ViewGroup) collageBackgroundBar.getParent()).removeView(collageBackgroundBar);
        }
        // The bar is detached from any earlier host first, because a view can have only one
        // parent.
        bottom_parent.addView(collageBackgroundBar);
    }
    /**
     * Gate that keeps a second tap within 2 s from launching the brush screen again.
     */
    private boolean cangobrush = true;
    /**
     * Deselects stickers, renders the result at the view's width into the static
     * TemplateCollageActivity.brushBitmap, and starts the brush screen with request code 1111,
     * which onActivityResult handles.
     */
    private void openbrush() {
        Intent intent = new Intent(getApplicationContext(), Tem_BrushActivity.class);
        if (cangobrush) {
            if (TemplateCollageActivity.brushBitmap != null) {
                TemplateCollageActivity.brushBitmap = null;
            }
            mShapeView.noStickerSelected();
            TemplateCollageActivity.brushBitmap = mShapeView.getResultBitmap(mShapeView.getWidth());
            startActivityForResult(intent, 1111);
            cangobrush = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cangobrush = true;
                }
            }, 2000);
        }
    }

    /**
     * Shape picker: a resource change sets the view's shape, and the slider sets the shape's
     * alpha.
     */
    ShapeResBar mShapeResBar;
    /**
     * Built eagerly during onCreate and seeded with the view's current shape alpha; onDestroy
     * disposes it.
     */
    protected void initShapeLayout() {
        if (mShapeResBar == null) {
            mShapeResBar = new ShapeResBar(this, null);
            mShapeResBar.mResListener = new WBOnResourceChangedListener() {
                @Override
                public void resourceChanged(WBRes resource, String shortcut, int progress, int position) {
                    mShapeView.setShape(resource, shortcut);
                }
            };

            mShapeResBar.mTransListener = new OnLinearChangedListener() {
                @Override
                public void linearChanged(int progress) {
                    mShapeView.setShapeAlpha(progress);
                }
            };
            int shapeAlpha = mShapeView.getShapeAlpha();
            mShapeResBar.setShapeAlpha(shapeAlpha);
        }
    }

    /**
     * Builds the bar the same way only if it does not exist yet, then adds it to menu_parent.
     * menu_parent is emptied by hidelistmenu, so each open attaches the bar again.
     */
    protected void addShapeLayout() {
        if (mShapeResBar == null) {
            mShapeResBar = new ShapeResBar(this, null);
            mShapeResBar.mResListener = new WBOnResourceChangedListener() {
                @Override
                public void resourceChanged(WBRes resource, String shortcut, int progress, int position) {
                    mShapeView.setShape(resource, shortcut);
                }
            };

            mShapeResBar.mTransListener = new OnLinearChangedListener() {
                @Override
                public void linearChanged(int progress) {
                    mShapeView.setShapeAlpha(progress);
                }
            };
            int shapeAlpha = mShapeView.getShapeAlpha();
            mShapeResBar.setShapeAlpha(shapeAlpha);
        }
        menu_parent.addView(mShapeResBar);
    }


    /**
     * For a background pick, a null intent ends the handling and a null URI shows a toast.
     * Otherwise the picked image is decoded at the configured image quality, wrapped as a bitmap
     * resource and set as the view's background.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SIZE_PICK_IMAGE) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();

            if (uri != null) {
                showProcessDialog();
                AsyncBitmapCropExecute.asyncBitmapCrop(ShapeActivity.this, uri, SysConfig.getImageQuality(),
                        new OnBitmapCropListener() {
                            @Override
                            public void onBitmapCropFinish(Bitmap bitmap) {
                                RsWBBitmapRes bgBitmap = new RsWBBitmapRes();
                                bgBitmap.setUpBitmap(bitmap);
                                mShapeView.setBackGroundRes(bgBitmap);
                                dismissProcessDialog();
                            }
                        });
            } else {
                Toast.makeText(FotoCollageApplication.context, "The image does not exist!", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                Bitmap mResult = Tem_BrushActivity.result;
                if (mResult != null) {
                    final float topx = data.getFloatExtra("topx", -1f);
                    final float topy = data.getFloatExtra("topy", -1f);
                    final float allx = data.getFloatExtra("allx", -1f);
                    final float ally = data.getFloatExtra("ally", -1f);
                    if (topx == -1) {
                        mShapeView.addSticker(mResult, 100f, 100f, false, 1);
                    } else {
                        mShapeView.addbrushsticker(mResult, topx, topy, allx, ally);
                    }
                    Tem_BrushActivity.result = null;
                    System.gc();
                    System.runFinalization();
                }
            }
        }
    }

    /**
     * Request code 9 for the background photo pick.
     */
    static public int SIZE_PICK_IMAGE=9;

    /**
     * Only onAdLoaded acts: it keeps the loaded ad so showBackAd has something to show. Every
     * other callback does nothing.
     */
    private InterstitialAdListener backAdListener = new InterstitialAdListener() {
        @Override
        public void onAdClosed(AdAppResult result) {//插页广告关闭回调
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdError(String error) {//插页广告错误回调
        }

        @Override
        public void onAdLoaded(AdAppResult result) {//插页广告加载完毕
            mBackInterstitialAd = result;
        }

        @Override
        public void onAdClicked(AdAppResult result) {
        }

        @Override
        public void onAdImpression() {//插页广告展示回调
        }
    };

    private AdAppResult mBackInterstitialAd;
    /**
     * Exceptions from the ad library are printed and swallowed, so a failed request does not stop
     * the editor from starting.
     */
    private void loadBackAd() {
        try {
            AdAppAdapter.loadInterstitialAd(this, "YOUR_AD_UNIT_ID", backAdListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when no interstitial has loaded yet.
     */
    private void showBackAd() {
        if (mBackInterstitialAd != null) {
            AdAppAdapter.showInterstitial(mBackInterstitialAd);
        }
    }

    /**
     * OK shows the interstitial if one is loaded, returns to the gallery and finishes this
     * activity, then dismisses the dialog. Cancel only dismisses the dialog.
     */
    protected void dialogCancel() {
        final ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.show();

        exitDialog.setExitTitle(R.string.back_dialog_title, FotoCollageApplication.TextFont);
        exitDialog.setBtnOkListener(R.string.dialog_ok, FotoCollageApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackAd();
                showBackhome();
                exitDialog.dismiss();
            }
        });

        exitDialog.setBtnCancelListener(R.string.dialog_cancel, FotoCollageApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
    }

}
