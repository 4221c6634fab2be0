/*
 * Runs the editing screen for a collage of the photos picked in the gallery. onCreate sizes a
 * square canvas and wires the bottom bar, and the first onResume builds the puzzle layout and
 * loads the photos into collageOperationView. Bottom-bar taps are routed by their label text
 * through dobottomclick into panels for background, stickers, all-image filter, text, brush,
 * aspect ratio and crop; these panels live in menu_parent, bottom_parent or adjust_parent, and
 * hidelistmenu tears them down after a 300 ms hide animation. Selecting a photo on the canvas
 * swaps the bottom area for a per-photo bar with flip, rotate, move, filter, crop and replace
 * actions. Bitmaps go to the share, brush and crop screens through static fields, and results come
 * back in onActivityResult keyed by request codes 3, 9, 1111 and 114. Filtering all photos runs
 * one layout at a time through chained asynchronous decode and filter callbacks, with a progress
 * dialog shown while it runs.
 */
package photo.collagemaker.shape.single;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.activity.CropActivity;
import photo.collagemaker.shape.activity.GalleryActivity;
import photo.collagemaker.shape.activity.ShareActivity;
import photo.collagemaker.shape.activity.Tem_BrushActivity;
import photo.collagemaker.shape.activity.TemplateCollageActivity;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.application.SysConfig;
import photo.collagemaker.shape.collage.CollageConfig;
import photo.collagemaker.shape.collage.CollageView;
import photo.collagemaker.shape.collage.PuzzleExtras;
import photo.collagemaker.shape.collage.core.Bitwithuri;
import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.collage.create.DefaultLayoutBuilder;
import photo.collagemaker.shape.collage.create.LayoutFactory;
import photo.collagemaker.shape.collage.create.LayoutPuzzle;
import photo.collagemaker.shape.collage.resource.LayoutPuzzleManage;
import photo.collagemaker.shape.collage.resource.PuzzleRes;
import photo.collagemaker.shape.gpufilters.instafilter.GPUFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterFactory;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterType;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilterGroup;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.listener.OnPostFilteredListener;
import photo.collagemaker.shape.gpufilters.instafilter.resource.GPUFilterRes;
import photo.collagemaker.shape.lib.GoogleDownloadServer.GoogleServiceUtils;
import photo.collagemaker.shape.lib.base.DATA.UtilsData;
import photo.collagemaker.shape.lib.bitmap.AsyncBitmapCrop23;
import photo.collagemaker.shape.lib.bitmap.AsyncBitmapCropExecute;
import photo.collagemaker.shape.lib.bitmap.BitmapCrop;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.bitmap.OnBitmapCropListener;
import photo.collagemaker.shape.lib.instatextview.edit.TextFixedView;
import photo.collagemaker.shape.lib.instatextview.text.TextDrawer;
import photo.collagemaker.shape.lib.instatextview.text.sticker.core.SmallTextSticker;
import photo.collagemaker.shape.lib.instatextview.textview.AndroidBug5497Workaround;
import photo.collagemaker.shape.lib.instatextview.textview.EditColorView;
import photo.collagemaker.shape.lib.instatextview.textview.InstaTextView;
import photo.collagemaker.shape.lib.instatextview.textview.SettingView;
import photo.collagemaker.shape.lib.io.BitmapIoCache;
import photo.collagemaker.shape.lib.rate.dialog.ExitDialog;
import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.swap.SwapBitmap;
import photo.collagemaker.shape.mediapicker.CropListener;
import photo.collagemaker.shape.mediapicker.MediaItem;
import photo.collagemaker.shape.newsticker.resources.res.StickerRes;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.utils.AnimUtil;
import photo.collagemaker.shape.utils.ExecutorServiceUtil;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.view.AdjustFilterView.AdjustFilterView;
import photo.collagemaker.shape.view.AdjustFilterView.ProcessDialog;
import photo.collagemaker.shape.view.CollageOperationView;
import photo.collagemaker.shape.view.EditTextStickerInterface;
import photo.collagemaker.shape.widget.FilterBarView;
import photo.collagemaker.shape.widget.SinglePicBarView;
import photo.collagemaker.shape.widget.adjust.AdjustFilterLayout;
import photo.collagemaker.shape.widget.adjust.Bean_Myadjust;
import photo.collagemaker.shape.widget.bg.CollageBackgroundBar;
import photo.collagemaker.shape.widget.crop.CropImageView;
import photo.collagemaker.shape.widget.newbgview.RecyInterface;
import photo.collagemaker.shape.widget.scale.ScaleEditAdapter;
import photo.collagemaker.shape.widget.scale.ScaleLayout;
import photo.collagemaker.shape.widget.scale.ScaleRes;
import photo.collagemaker.shape.widget.stickers.CollageStickerView;
import photo.collagemaker.shape.widget.stickers.StickerCallback;
import photo.collagemaker.shape.widget.stickers.activity.StickerStoreDetailActivity;
import photo.collagemaker.shape.widget.stickers.adapter.CollageBarStickerViewItemAdapter;
import photo.collagemaker.shape.widget.stickers.core.Sticker;
import photo.collagemaker.shape.widget.stickers.core.StickerRenderable;
import photo.collagemaker.shape.widget.stickers.manager.StarStickerGroupManager;
import photo.collagemaker.shape.widget.stickers.util.ImageTransformPanel;

/**
 * Also acts as the text-sticker editor callback: onCreate registers this activity with
 * collageOperationView through setTextStickerInterface, which leads into editTextSticker. The
 * back-stack and media-picker callbacks are left empty.
 */
public class EditActivity extends FragmentActivityTemplate implements CropListener, FragmentManager.OnBackStackChangedListener, EditTextStickerInterface {
    /**
     * Main-thread handler for every delayed task here: 300 ms panel teardowns after hide
     * animations, click debounce resets and the steps of recursionFilter. onDestroy clears its
     * queue and nulls it, and recursionFilter checks for that null before scheduling the next
     * image.
     */
    private Handler handler = new Handler();
    /**
     * Name of the cache entry read back with BitmapIoCache.getBitmapFromRGB when the crop screen
     * returns with request code 114.
     */
    public static String cachename = "fotocollagepic_adjust.jpg";
    /**
     * Position of the current aspect ratio in ScaleLayout. 0 is the square set in onCreate, and
     * the scale listener ignores a tap on the position already stored.
     */
    int scalepos = 0;
    /**
     * Display bounds in pixels. Both start at the screen width, which gives a square, and
     * changesize recomputes the height only for ratios taller than they are wide.
     */
    private int MaxShowHeight = 0;
    private int MaxShowWidth = 0;
    /**
     * Static bitmap slot that this class only clears, at the start of every onActivityResult and
     * in onDestroy; croppic hands its bitmap over through TemplateCollageActivity.cropbitmap
     * instead.
     */
    public static Bitmap cropbitmap;
    /**
     * Shadow state kept apart from the view, so iniPuzzle can reapply it after an aspect-ratio
     * change rebuilds the puzzle.
     */
    private boolean isShowShadow = true;
    /**
     * Bar position of the last filter tapped in the all-images filter bar. resourceFilterChanged
     * compares each new tap against it to tell a repeated tap from a new choice.
     */
    private int allFilterPos;

    @Override
    public void onBackStackChanged() {
    }

    /**
     * Upper bound on stickers, checked before each add from the sticker bar and also formatted
     * into the warning toast.
     */
    private static final int STICKER_MAX_COUNT = 20;
    /**
     * ButterKnife.bind in onCreate fills these view fields, so none of them may be used before
     * that call.
     */
    @BindView(R.id.bottom_bar)
    SingleBottomBar mSingleBottomBar;
    @BindView(R.id.adjust_parent)
    FrameLayout adjust_parent;
    @BindView(R.id.mirror_ll)
    FrameLayout mirror_ll;
    @BindView(R.id.root_layout)
    FrameLayout rootLayout;
    @BindView(R.id.square_top_bar)
    FrameLayout square_top_bar;
    @BindView(R.id.mirror_operation)
    CollageOperationView collageOperationView;
    @BindView(R.id.bottom_title)
    TextView bottom_title;
    @BindView(R.id.bottom_parent)
    FrameLayout bottom_parent;
    @BindView(R.id.menu_parent)
    FrameLayout menu_parent;
    @BindView(R.id.bottom_menu)
    LinearLayout bottom_menu;
    /**
     * Text editor overlay for one editing session. clickText or editTextSticker creates it and
     * adds it to rootLayout, and it is removed and nulled when editing finishes.
     */
    private InstaTextView instaTextView;
    /**
     * Only tested for null in onCreate; the photo list itself is taken from
     * GalleryActivity.uriList.
     */
    private ArrayList<String> string_uris;
    /**
     * Photos in collage order. Entry 0 feeds the blurred background and is the one onHasSelected
     * replaces, and iniPuzzle may swap two entries before loading them.
     */
    private ArrayList<Uri> uriList;
    private int sys_img_quality;//每个图片的尺寸大小
    /**
     * URI of the photo behind the blurred background. It is set to the first photo on the first
     * build and refreshed from collageOperationView each time changefilterblurbc runs.
     */
    private Uri bguri;
    /**
     * Null until the interstitial finishes loading; showBackAd does nothing while it is null.
     */
    private AdAppResult mBackInterstitialAd;
    /**
     * Request code for the system image picker opened from the background panel, and the matching
     * branch key in onActivityResult.
     */
    public static int SIZE_PICK_IMAGE = 9;

    /**
     * Panels created on first use and then reused; each one is detached from its old parent before
     * it is added again.
     */
    private CollageBackgroundBar collageBackgroundBar;
    CollageStickerView collageStickerView;
    StarStickerGroupManager stickerGroupManager;
    private SinglePicBarView singlePicBarView;
    /**
     * Bridge object handed to AdjustFilterView. addadjustFilterView builds it once and keeps it
     * for later openings.
     */
    private ProcessDialog processDialog;

    /**
     * Strength of the all-images filter, from 0 to 100. It is reset to 100 for each new filter and
     * used as the slider's starting value.
     */
    private int filterProgress;
    private FilterBarView filterView;

    /**
     * The toolbar back button always asks for confirmation whatever panel is open, unlike the
     * hardware key handled in onKeyDown.
     */
    @OnClick(R.id.back_btn)
    void backBtnClick() {
        dialogCancel();
    }

    /**
     * Hardware back: a visible top bar means no panel is open, so the exit dialog appears;
     * otherwise the key only closes the open panel. The method returns false for every key, so no
     * key event is reported as handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回按键
            if (square_top_bar.getVisibility() == View.VISIBLE)
                dialogCancel();
            else {
                hidelistmenu();
            }
        }
        return false;
    }

    @OnClick(R.id.share)
    void shareBtnClick() {
        // No extra goes on the intent; the rendered collage is handed over in the static
        // SwapBitmap.swapIn.
        Intent gotonext = new Intent(this, ShareActivity.class);
        // This only clears the slot before it is refilled; the old bitmap is not recycled here.
        if (SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled())
            SwapBitmap.swapIn = null;
        SwapBitmap.swapIn = collageOperationView.getResultBitmap();
        startActivity(gotonext);
    }

    /**
     * Confirm and cancel both just close the panel. Edits made inside the panel were applied as
     * they happened and are kept either way.
     */
    @OnClick(R.id.sure)
    void BtnSure() {
        hidelistmenu();
    }

    @OnClick(R.id.cancel)
    void BtnCancel() {
        hidelistmenu();
    }

    /**
     * Without the "uris" extra this returns right after binding and leaves uriList null. onResume
     * then skips building the puzzle, so the canvas stays empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_layout_activity_edit);
        ButterKnife.bind(this);

        string_uris = getIntent().getStringArrayListExtra("uris");
        if (string_uris != null) {
            // Works on a clone of the gallery's list, so the reordering and replacement done here
            // are made on the copy.
            uriList = (ArrayList<Uri>) GalleryActivity.uriList.clone();
            sys_img_quality = SysConfig.getImageQuality();
        } else {
            return;
        }
        // The display area starts square, with each side equal to the screen width.
        MaxShowWidth = ScreenInfoUtil.screenWidth(this);
        MaxShowHeight = MaxShowWidth;

        scalepos = 0;
        // A 1:1 ratio takes the square branch of changesize, which sizes CollageConfig to the
        // screen width before onResume builds the first puzzle.
        changesize(1, 1);
        // Bottom-bar items are identified by the text of their first TextView child, not by
        // position, so each label must equal one of the string resources tested in dobottomclick.
        mSingleBottomBar.setRecyInterface(new RecyInterface() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the debounce flag without claiming it, so the only taps dropped are those
                // that land during another action's 500 ms lockout.
                if (canclick) {
                    if (collageOperationView != null)
                        collageOperationView.noStickerSelected();
                    if (view != null) {
                        ViewGroup viewGroup = (ViewGroup) view;
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            View childview = viewGroup.getChildAt(i);
                            if (childview instanceof TextView) {
                                String text = ((TextView) childview).getText().toString();
                                dobottomclick(text);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        collageOperationView.setTextStickerInterface(this);
        // Selection changes are debounced by isCanclick. Selecting a photo closes any open panel
        // and the top bar and opens the per-photo bar; deselecting hides that bar.
        collageOperationView.setSelectedEditListener(new CollageView.SelectedEditListener() {
            @Override
            public void onSelectEdit(boolean isSelect) {
                if (!isCanclick())
                    return;
                if (isSelect) {
                    hidelistmenu();
                    square_top_bar.setVisibility(View.GONE);
                    showSinglePicBar();
                } else {
                    hideSinglePicBar();
                }
            }
        });
        // The sticker view is built here, so the online sticker list can load while the user is
        // still on the main bar.
        initStickerView();
        AndroidBug5497Workaround.assistActivity(this);
        // The interstitial loads in the background, so it may be ready when the user leaves
        // through the exit dialog.
        loadBackAd();
    }

    /**
     * Labels are compared with localized string resources, and text matching none of them does
     * nothing. Background, sticker and scale open list panels, filter fills menu_parent with the
     * filter bar, text and brush open editors, shadow toggles in place and crop opens the crop
     * screen.
     */
    public void dobottomclick(String text) {
        if (text.equals(getString(R.string.bottom_4background))) {
            square_top_bar.setVisibility(View.GONE);
            showlistmenu(getString(R.string.bottom_4background));
            onBackgroundClick();
        } else if (text.equals(getString(R.string.bottom_5sticker))) {
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(text);
            StickerStoreDetailActivity.isFromWhichActivty = 1;
            showlistmenu(getString(R.string.bottom_5sticker));
            addStickerLayout();
        } else if (text.equals(getString(R.string.bottom_8filter))) {
            bottom_title.setText(text);
            onClickAllFliter();
            showlistmenu(getString(R.string.bottom_8filter));
        } else if (text.equals(getString(R.string.bottom_6font))) {
            square_top_bar.setVisibility(View.GONE);
            collageOperationView.setstickerfortext();
            clickText();
        } else if (text.equals(getString(R.string.bottom_10shadow))) {
            // Both the field and the view are toggled, so they stay in step as long as nothing
            // else changes the view's shadow; iniPuzzle writes the field back to the view after
            // rebuilds.
            isShowShadow = !isShowShadow;
            collageOperationView.setShadow(!collageOperationView.isShadow());
        } else if (text.equals(getString(R.string.bottom_9brush))) {
            openbrush();
        } else if (text.equals(getString(R.string.bottom_12scale))) {
            bottom_title.setText(text);
            showlistmenu(getString(R.string.bottom_12scale));
            addScaleLayout();
        } else if (text.equals(getString(R.string.singlebar_12crop))) {
            croppic();
        }
    }

    private boolean canclick = true;

    /**
     * Debounce: returns true and claims a 500 ms lockout, or returns false while a lockout is
     * active. Taps at 0 ms and 200 ms give true then false, and a tap at 600 ms is accepted again.
     */
    private boolean isCanclick() {
        if (!canclick)
            return false;
        canclick = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canclick = true;
            }
        }, 500);
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.gc();
        System.runFinalization();
    }

    /**
     * The puzzle is built on the first resume rather than in onCreate. If uriList is null,
     * isCreate stays true and every resume returns here without building anything.
     */
    @Override
    public void onResume() {
        super.onResume();
        GoogleServiceUtils.context = this;
        if (isCreate) {
            if (uriList == null) return;
            // iniPuzzle runs while isCreate is still true, which lets it set up the blurred
            // background once; later rebuilds from the scale panel skip that part.
            iniPuzzle();
            isCreate = false;
            // Through this callback the canvas can ask this screen to close the per-photo bar.
            collageOperationView.sethidesingle(new CollageView.Hidesingmenu() {
                @Override
                public void hidesinglemenu() {
                    hideSinglePicBar();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only a successful load is kept and every other callback is empty. An exception from the
     * request is printed and ignored, which leaves mBackInterstitialAd null.
     */
    private void loadBackAd() {
        try {
            AdAppAdapter.loadInterstitialAd(this, "YOUR_AD_PLACEMENT_ID", new InterstitialAdListener() {
                @Override
                public void onAdLoaded(AdAppResult result) {
                    mBackInterstitialAd = result;
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClosed(AdAppResult result) {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdError(String errorMessage) {

                }

                @Override
                public void onAdClicked(AdAppResult result) {

                }

                @Override
                public void onAdImpression() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //show back ad
    private void showBackAd() {
        // Shown only if a load has already succeeded; nothing retries the load here.
        if (mBackInterstitialAd != null) {
            AdAppAdapter.showInterstitial(mBackInterstitialAd);
        }
    }

    @Override
    public void onSuccess(MediaItem item) {
    }

    /**
     * dialog cancel.
     */
    protected void dialogCancel() {
        // The dialog is shown before its title and buttons are set. Confirm shows the loaded
        // interstitial if there is one, returns to the gallery and finishes; cancel only dismisses
        // the dialog.
        final ExitDialog exitDialog = new ExitDialog(EditActivity.this);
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
        exitDialog.setBtnCancelListener(
                R.string.dialog_cancel, FotoCollageApplication.TextFont, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                    }
                }
        );
    }

    /**
     * Opens the gallery with start_activity_key 12 and then finishes, so this editor leaves the
     * back stack.
     */
    void showBackhome() {
        Intent intent = new Intent(EditActivity.this, GalleryActivity.class);
        intent.putExtra("start_activity_key", 12);
        EditActivity.this.startActivity(intent);
        finish();
    }

    /**
     * Background is the only panel placed in bottom_parent; sticker, filter, mirror, shape and
     * scale all show menu_parent and animate bottom_menu in. A title that matches none of them
     * still sets listshow but changes no visibility.
     */
    private void showlistmenu(String title) {
        square_top_bar.setVisibility(View.GONE);
        if (title.equals(getString(R.string.bottom_5sticker))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtil.viewshowanim(bottom_menu, handler);
        } else if (title.equals(getString(R.string.bottom_8filter))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtil.viewshowanim(bottom_menu, handler);
        } else if (title.equals(getString(R.string.bottom_4background))) {
            menu_parent.setVisibility(View.GONE);
            bottom_parent.setVisibility(View.VISIBLE);
            AnimUtil.viewshowanim(bottom_parent, handler);
        } else if (title.equals(getString(R.string.bottom_14mirror))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtil.viewshowanim(bottom_menu, handler);
        } else if (title.equals(getString(R.string.bottom_15Shape))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtil.viewshowanim(bottom_menu, handler);
        } else if (title.equals(getString(R.string.bottom_12scale))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtil.viewshowanim(bottom_menu, handler);
        }
        listshow = true;
    }

    /**
     * True while a list panel is open; showSinglePicBar uses it to close the panel before opening
     * the per-photo bar.
     */
    private boolean listshow = false;

    /**
     * Closes only the first visible container, checked in the order bottom_parent, bottom_menu,
     * adjust_parent. Each one is cleared and hidden 300 ms later so its hide animation can play.
     * removeAllViews detaches the reused panels, which is why every opening re-adds them.
     */
    private void hidelistmenu() {
        square_top_bar.setVisibility(View.VISIBLE);
        try {
            if (collageOperationView != null)
                collageOperationView.unclick(false);
            if (bottom_parent.getVisibility() == View.VISIBLE) {
                AnimUtil.viewhideanim(bottom_parent, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottom_parent.removeAllViews();
                        bottom_parent.setVisibility(View.GONE);
                    }
                }, 300);
            } else if (bottom_menu.getVisibility() == View.VISIBLE) {
                AnimUtil.viewhideanim(bottom_menu, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        menu_parent.removeAllViews();
                        bottom_menu.setVisibility(View.GONE);
                    }
                }, 300);
            } else if (adjust_parent.getVisibility() == View.VISIBLE) {
                AnimUtil.viewhideanim(adjust_parent, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adjust_parent.removeAllViews();
                        adjust_parent.setVisibility(View.GONE);
                    }
                }, 300);
            }
            listshow = false;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // An Error rather than an Exception still gets the top bar restored, and the final
            // call below restores it on every path as well.
            square_top_bar.setVisibility(View.VISIBLE);
        }
        square_top_bar.setVisibility(View.VISIBLE);
    }

    /**
     * addScaleLayout creates both the scale panel and its click listener once and reuses them.
     */
    ScaleLayout scaleLayout;
    ScaleEditAdapter.OnItemClickListener scalelistener;

    private float oldCollagew;
    private float oldCollageh;

    /**
     * Writes the display size for a w:h ratio into CollageConfig and the derived statics. Taller
     * ratios fit inside the screen height minus 100 dp and the ad height, and wider ratios take
     * the full screen width. Example on a 1080 x 1920 screen at density 3 with a 150 px ad height:
     * MaxShowHeight is 1470. For 3:4, 1470*3/4 = 1102 > 1080, so the size is 1080 x 1440. 9:16
     * gives 826 x 1470, and 16:9 gives 1080 x 607.
     */
    private void changesize(float w, float h) {
        // A 0 by 0 ratio means: size the display to the first DIY sticker's bitmap by calling
        // changesize again with its width and height, then use that bitmap as the background and
        // leave DIY editing.
        if (w == h && w == 0) {
            oldCollagew = CollageConfig.MaxShowWidth;
            oldCollageh = CollageConfig.MaxShowHeight;
            Bitmap usebm = null;
            try {
                List<StickerRenderable> stickerRenderableList = collageOperationView.getSurfaceView().getDiyStickers();
                if (stickerRenderableList != null && stickerRenderableList.size() > 0) {
                    StickerRenderable stickerRenderable = stickerRenderableList.get(0);
                    if (stickerRenderable != null && stickerRenderable.getSticker() != null) {
                        usebm = stickerRenderable.getSticker().getBitmap();
                    }
                }
                if (usebm != null) {
                    changesize(usebm.getWidth(), usebm.getHeight());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            collageOperationView.setIsdiyeditor(false);
            if (usebm != null && !usebm.isRecycled()) {
                collageOperationView.setBackground(usebm, false);
            }
        } else if (w == h) {
            CollageConfig.InitMaxShowSize(MaxShowWidth, MaxShowWidth);
            CollageConfig.CreateSingleton(getApplication());
        } else if (w < h) {
            MaxShowHeight = ScreenInfoUtil.screenHeight(this) - ScreenInfoUtil.dip2px(this, 100) - (int) this.getResources().getDimension(R.dimen.ad_height);
            if (((MaxShowHeight * w) / h) > MaxShowWidth) {
                CollageConfig.InitMaxShowSize(MaxShowWidth, (int) (MaxShowWidth * h / w));
            } else {
                CollageConfig.InitMaxShowSize((int) (MaxShowHeight * w / h), MaxShowHeight);
            }
            CollageConfig.CreateSingleton(getApplication());
        } else {
            CollageConfig.InitMaxShowSize(MaxShowWidth, (int) (MaxShowWidth * h / w));
            CollageConfig.CreateSingleton(getApplication());
        }
        // Derived from the width and height set just above, so it must run after InitMaxShowSize.
        // For a square display it is exactly 1.
        CollageOperationView.changesize = (float) Math.sqrt(CollageConfig.MaxShowWidth * CollageConfig.MaxShowHeight
                / (CollageConfig.MaxShowWidth * CollageConfig.MaxShowWidth));
        // Center of the display area for the transform panel, for example 540, 720 for a 1080 x
        // 1440 display.
        ImageTransformPanel.centerx = (int) (CollageConfig.MaxShowWidth / 2.0f);
        ImageTransformPanel.centery = (int) (CollageConfig.MaxShowHeight / 2.0f);
        if (collageOperationView != null && collageOperationView.getBgImageView() != null) {
            collageOperationView.getBgImageView().setIsuse(false);
        }
    }

    /**
     * Loads the sticker list twice. createStickerBottomView shows the locally known list at once,
     * then an online request runs on the executor and replaces the adapter data if it succeeds.
     */
    void initStickerView() {
        stickerGroupManager = new StarStickerGroupManager(this);
        createStickerBottomView();
        ExecutorServiceUtil.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                stickerGroupManager.requestOnlineRes(new StickerCallback() {
                    @Override
                    public void success() {
                        // Skips the update when the sticker view has not been built.
                        if (null == collageStickerView) {
                            return;
                        }
                        collageStickerView.setAdapterData(stickerGroupManager.getResList());
                        // loadData is posted through the view, so it runs on the UI thread
                        // whichever thread delivers success.
                        collageStickerView.post(new Runnable() {
                            @Override
                            public void run() {
                                collageStickerView.loadData();
                            }
                        });
                    }

                    @Override
                    public void error(Error error) {
                        // Failures are only logged, and the local list stays in the bar.
                        Log.e("CollageActivity", "error: ", error);
                    }

                    @Override
                    public void progress(int progress) {

                    }

                });
            }
        });

    }

    /**
     * A tap on a sticker item checks the limit, then inserts the sticker on the UI thread through
     * addSticker(StickerRes), which picks a random position. Resources that are not StickerRes are
     * ignored.
     */
    private void createStickerBottomView() {
        collageStickerView = new CollageStickerView(this);
        collageStickerView.setAdapterData(stickerGroupManager.getResList());
        collageStickerView.setOnBarViewItemClickListener(new CollageBarStickerViewItemAdapter.onABarViewItemClickListener() {
            @Override
            public void onClick(final WBImageRes res) {
                // Limit example: with 20 stickers already on the canvas, the tap is refused and
                // the toast shows the formatted limit.
                if (collageOperationView.getSurfaceView().getStickersCount() < STICKER_MAX_COUNT) {
                    Sticker sticker = new Sticker(collageOperationView.getWidth());
                    if (!(res instanceof StickerRes)) {
                        return;
                    }
                    if (((StickerRes) res).isOnline()) {
                        sticker.setBitmap(BitmapFactory.decodeFile(res.getImageFileName()));
                    } else {
                        sticker.setBitmap(BitmapUtil.getImageFromAssetsFile(getResources(), res.getImageFileName()));
                    }
                    Matrix matrix = new Matrix();
                    matrix.postTranslate(collageOperationView.getWidth() / 2.f - 150, collageOperationView.getHeight() / 2.f - 150);

                    EditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addSticker((StickerRes) res);
                            collageOperationView.invalidate();
                        }
                    });
                } else {
                    String string = EditActivity.this.getResources().getString(R.string.max_selected_sticker_cnt);
                    String str = String.format(string, STICKER_MAX_COUNT);
                    Toast.makeText(EditActivity.this, str, Toast.LENGTH_SHORT).show();
                }
            }
        });
        collageStickerView.loadData();
    }

    /**
     * A View can have only one parent, so the reused sticker view is detached before it is added
     * to menu_parent; addView would throw otherwise.
     */
    void addStickerLayout() {
        if (collageStickerView != null) {
            if (collageStickerView.getParent() != null) {
                ((ViewGroup) collageStickerView.getParent()).removeView(collageStickerView);
            }
            menu_parent.addView(collageStickerView);
        }
    }

    /**
     * Random drop point. x is 80 dp plus a random offset below the screen width minus 200 dp. y
     * starts at 86 dp with 150 dp of range on small screens; otherwise it starts at 135 dp on
     * screens wider than 590 dp, or at 95 dp, with 200 dp of range. On a 1080 px screen at density
     * 3, x falls between 240 and 719 px. Random.nextInt needs a positive bound, so the screen must
     * be wider than 200 dp.
     */
    private void addSticker(StickerRes res) {
        Random random = new Random();
        float x;
        float y;
        float width = ScreenInfoUtil.screenWidth(this) - ScreenInfoUtil.dip2px(this, 200);
        if (SysConfig.isMinScreen()) {
            y = ScreenInfoUtil.dip2px(this, 86);
            float height = ScreenInfoUtil.dip2px(this, 150);
            x = random.nextInt((int) width) + ScreenInfoUtil.dip2px(this, 80);
            y = random.nextInt((int) height) + y;
        } else {
            if (ScreenInfoUtil.screenWidth(this) > ScreenInfoUtil.dip2px(this, 590)) {
                y = ScreenInfoUtil.dip2px(this, 135);
                float height = ScreenInfoUtil.dip2px(this, 200);
                x = random.nextInt((int) width) + ScreenInfoUtil.dip2px(this, 80);
                y = random.nextInt((int) height) + y;
            } else {
                y = ScreenInfoUtil.dip2px(this, 95);
                float height = ScreenInfoUtil.dip2px(this, 200);
                x = random.nextInt((int) width) + ScreenInfoUtil.dip2px(this, 80);
                y = random.nextInt((int) height) + y;
            }
        }
        addSticker(res, x, y);
    }

    /**
     * Resources whose name contains "diy" use their local bitmap with 3 as the last argument.
     * Online resources are decoded from their file and offline ones use their local bitmap, both
     * with 1 as the last argument.
     */
    private void addSticker(StickerRes res, float x, float y) {
        if (res.getName().contains("diy")) {
            collageOperationView.addSticker(res.getLocalImageBitmap(), x, y, false, 3);
        } else {
            if (res.isOnline()) {
                collageOperationView.addSticker(BitmapFactory.decodeFile(res.getImageFileName()), x, y, false, 1);
            } else {
                collageOperationView.addSticker(res.getLocalImageBitmap(), x, y, false, 1);
            }
        }
    }

    /**
     * The editor overlay is built in a posted task, so it runs after the current message. While
     * editing, the canvas surface and the top bar are hidden. When editing finishes, the overlay
     * is removed, the top bar returns and the watermark sticker is refreshed.
     */
    @Override
    public void editTextSticker(final TextDrawer textDrawer) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                instaTextView = new InstaTextView(getApplicationContext());
                instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                    @Override
                    public void findshEditing() {
                        rootLayout.removeView(instaTextView);
                        square_top_bar.setVisibility(View.VISIBLE);
                        collageOperationView.updateWatermarkSticker();
                        instaTextView = null;
                        SmallTextSticker selectsticker = collageOperationView.getselectsticker();
                        // A text sticker left with empty text is removed, so no blank sticker
                        // stays on the canvas.
                        if (selectsticker != null && TextUtils.isEmpty(selectsticker.getTextDrawer().getText())) {
                            collageOperationView.getSurfaceView().removeCurSelectedSticker();
                        }
                    }

                    @Override
                    public void startEditing() {

                    }
                });
                square_top_bar.setVisibility(View.GONE);
                rootLayout.addView(instaTextView);
                instaTextView.editText(textDrawer);
                // The overlay draws onto the canvas's sticker surface, which stays hidden
                // meanwhile.
                instaTextView.getShowTextView().setStickerCanvasView(collageOperationView.getSurfaceView());
                collageOperationView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The background bar is built once and blurs the first photo. Its choose-photo action opens
     * the system picker with SIZE_PICK_IMAGE, and item taps apply to the canvas at once. Ok and
     * cancel both only close the panel, so a background chosen before cancel stays.
     */
    private void onBackgroundClick() {
        if (collageBackgroundBar == null) {
            collageBackgroundBar = new CollageBackgroundBar(this);
            collageBackgroundBar.setCollageView(collageOperationView);
            collageBackgroundBar.setblurUri(uriList.get(0));
            collageBackgroundBar.setCollageBgBarClickListener(new CollageBackgroundBar.CollageBgBarClickListener() {
                @Override
                public void onPhotoSelectClicked() {
                    // startActivityForResult throws ActivityNotFoundException when no app handles
                    // ACTION_PICK; the catch keeps that from crashing the screen.
                    try {
                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        i.setType("image/*");
                        startActivityForResult(i, SIZE_PICK_IMAGE);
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
                    if (res != null)
                        collageOperationView.setBackGroundRes(res);
                }


            });
        }
        if (collageBackgroundBar.getParent() != null) {
            ((ViewGroup) collageBackgroundBar.getParent()).removeView(collageBackgroundBar);
        }
        bottom_parent.addView(collageBackgroundBar);
    }


    /**
     * Brush launch lockout, cleared 2 s after each launch, so taps within 2 s open the brush
     * screen only once.
     */
    private boolean cangobrush = true;

    /**
     * The sticker selection is cleared, then the canvas is rendered at its own width into the
     * static TemplateCollageActivity.brushBitmap for the brush screen. The result returns as
     * request 1111.
     */
    private void openbrush() {
        Intent intent = new Intent(getApplicationContext(), Tem_BrushActivity.class);
        if (cangobrush) {
            if (TemplateCollageActivity.brushBitmap != null)
                TemplateCollageActivity.brushBitmap = null;
            collageOperationView.noStickerSelected();
            TemplateCollageActivity.brushBitmap = collageOperationView.getResultBitmap(collageOperationView.getWidth());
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
     * add text from collageOperationView.
     */
    public void clickText() {
        // Debounced by isCanclick. Label strings and the text size go into static fields of the
        // text editor classes before the overlay is built; the size is 20 times
        // FotoCollageApplication.dpsize.
        if (isCanclick()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    SettingView.text_text_shadow = getString(R.string.text_text_shadow);
                    SettingView.text_Alignment = getString(R.string.text_Alignment);
                    EditColorView.text_text_color = getString(R.string.text_text_color);
                    EditColorView.text_backround_color = getString(R.string.text_backround_color);
                    TextFixedView.dpsize = 20 * FotoCollageApplication.dpsize;
                    TextFixedView.copy = getString(R.string.text_copy);
                    instaTextView = new InstaTextView(getApplicationContext());
                    instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                        @Override
                        public void findshEditing() {
                            // Finishing is debounced too: a finish within 500 ms of another
                            // claimed click is ignored and the overlay stays. Otherwise the
                            // overlay goes away, the panels close and the transform panel leaves
                            // DIY mode.
                            if (isCanclick()) {
                                rootLayout.removeView(instaTextView);
                                hidelistmenu();
                                instaTextView = null;
                                collageOperationView.getSurfaceView().getImageTransformPanel().setDiy_editor(false);
                            }
                        }

                        @Override
                        public void startEditing() {

                        }
                    });
                    rootLayout.addView(instaTextView);
                    instaTextView.addText();
                    instaTextView.getShowTextView().setStickerCanvasView(collageOperationView.getSurfaceView());
                    collageOperationView.getSurfaceView().setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * A fresh per-photo bar is created on each selection and replaces any earlier one. An open
     * list panel is closed first. bottom_menu becomes INVISIBLE, which keeps its space, while the
     * bar is added to bottom_parent and the canvas's sticker view is hidden.
     */
    private void showSinglePicBar() {
        if (singlePicBarView != null) {
            bottom_parent.removeView(singlePicBarView);
            singlePicBarView = null;
        }
        if (listshow) {
            hidelistmenu();
            hideSinglePicBar();
        }
        bottom_parent.setVisibility(View.VISIBLE);
        bottom_menu.setVisibility(View.INVISIBLE);
        createSinglePicBar();
        if (collageOperationView != null) {
            collageOperationView.hideStickerView();
        }
        bottom_parent.addView(singlePicBarView);
        AnimUtil.viewshowanim(bottom_parent, handler);
    }

    /**
     * Each is set to true after the first flip or mirror and never reset here, so the bar shows it
     * as selected on every later opening, even after the image is flipped back.
     */
    boolean mirror = false;
    boolean flip = false;

    /**
     * Routes each per-photo button to the canvas. BREAK drops the selection and closes panels,
     * FILTER opens the per-photo adjust panel, and CROP and REPLACE leave for other screens.
     */
    private void createSinglePicBar() {
        singlePicBarView = new SinglePicBarView(this);
        singlePicBarView.setFlipSelected(flip);
        singlePicBarView.setMirrorSelected(mirror);
        singlePicBarView.setSinglePicListener(new SinglePicBarView.SinglePicListener() {
            @Override
            public void onClick(SinglePicBarView.SinglePicBtns hwPicBtns) {
                switch (hwPicBtns) {
                    case BREAK:
                        collageOperationView.cancelSelectLayout();
                        hidelistmenu();
                        break;
                    case FLIP:
                        collageOperationView.flipVertical();
                        if (!flip) flip = true;
                        if (singlePicBarView != null)
                            singlePicBarView.setFlipSelected(flip);
                        break;
                    case MIRROR:
                        if (!mirror) mirror = true;
                        collageOperationView.flipHorizontal();
                        singlePicBarView.setMirrorSelected(mirror);
                        break;
                    case FILTER:
                        addadjustFilterView();
                        break;
                    case CROP:
                        croppic();
                        break;
                    case REPLACE:
                        showSelectPhotoFragment();
                        break;
                    case ROTATE:
                        collageOperationView.rotationSelectLayout();
                        break;
                    case CIRCULAR:
                        collageOperationView.changeShapeSelectLayout();
                        break;
                    case ZOOM_IN:
                        collageOperationView.imageZoomIn();
                        break;
                    case ZOOM_OUT:
                        collageOperationView.imageZoomOut();
                        break;
                    case TOP:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.TOP);
                        break;
                    case BOTTOM:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.BOTTOM);
                        break;
                    case LEFT:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.LEFT);
                        break;
                    case RIGHT:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.RIGHT);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Acts only when a bar exists. The bar is removed, the top bar restored and the field nulled
     * 300 ms later, after the hide animation.
     */
    private void hideSinglePicBar() {
        if (singlePicBarView != null) {
            AnimUtil.viewhideanim(bottom_parent, handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottom_parent.removeView(singlePicBarView);
                    square_top_bar.setVisibility(View.VISIBLE);
                    singlePicBarView = null;
                }
            }, 300);
        }
    }

    /**
     * Opens the gallery with start_activity_key 3. onActivityResult hands the URI in
     * "select_single_result_key" to onHasSelected.
     */
    private void showSelectPhotoFragment() {
        Intent intent = new Intent(EditActivity.this, GalleryActivity.class);
        intent.putExtra("start_activity_key", 3);
        startActivityForResult(intent, 3);
    }

    /**
     * show crop activity
     */
    private void croppic() {
        // The selected layout, or the only photo when none is selected, is decoded at the
        // layout's size and passed to CropActivity through the static
        // TemplateCollageActivity.cropbitmap. The result comes back as request 114.
        ImageLayout selectlayout = getselectlayout();
        if (selectlayout != null) {
            Uri uri = selectlayout.getOriImageUri();
            // Decoding runs asynchronously at the layout's image size, and the crop screen starts
            // only from the finish callback, once the bitmap is in place.
            AsyncBitmapCrop23 task = new AsyncBitmapCrop23();
            task.setData(getApplicationContext(), uri, selectlayout.getImageSize());
            task.setOnBitmapCropListener(new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    TemplateCollageActivity.cropbitmap = bitmap;
                    startcrop();
                }
            });
            task.execute();
        }
    }

    /**
     * The result returns as request 114 and is read from the cache entry named by cachename.
     */
    private void startcrop() {
        Intent intent = new Intent(getApplicationContext(), CropActivity.class);
        startActivityForResult(intent, 114);
    }

    private AdjustFilterView adjustFilterView;

    /**
     * Opens the adjust panel for the selected photo. The ProcessDialog bridge maps show and hide
     * to the progress dialog and close to hideadjustfilter. Its changebit writes the filtered
     * bitmap, filter type and adjustment list into the selected layout, then refreshes the blur.
     * Each opening makes a new AdjustFilterView, which starts from the layout's original URI,
     * current filter, image size and saved adjustments.
     */
    private void addadjustFilterView() {
        if (processDialog == null)
            processDialog = new ProcessDialog() {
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
                    hideadjustfilter();
                }

                @Override
                public void changebit(Bitmap backgroudbmp, GPUFilterType gpuFilterType, int num, ArrayList<Bean_Myadjust> list) {
                    ImageLayout selectlayout = getselectlayout();
                    if (selectlayout != null) {
                        selectlayout.setGpuFilterType(gpuFilterType);
                        selectlayout.setImageBitmap(backgroudbmp, selectlayout.getDisplayMatrix(), 1f, 4);
                        selectlayout.getBitwithuri().setList(list);
                    }
                    // Refreshes the blur only when the selected photo is the background's source;
                    // the call also dismisses the progress dialog.
                    changefilterblurbc(false, gpuFilterType, num);
                }

                @Override
                public void setGputype(GPUFilterType gpuFilterType) {
                    getselectlayout().setGpuFilterType(gpuFilterType);
                }
            };
        adjustFilterView = new AdjustFilterView(this, handler);
        adjustFilterView.setDialog(processDialog);
        adjust_parent.addView(adjustFilterView);
        adjust_parent.setVisibility(View.VISIBLE);
        ImageLayout selectlayout = getselectlayout();
        adjustFilterView.setSrcBitmap(selectlayout.getOriImageUri(), selectlayout.getGpuFilterType(), selectlayout.getImageSize(), selectlayout.getBitwithuri().getList());

        square_top_bar.setVisibility(View.GONE);
        AnimUtil.viewshowanim(adjust_parent, handler);
    }

    /**
     * Runs only while the panel is not GONE. After 300 ms the panel is removed and destroyed, so
     * reopening it builds a new one.
     */
    private void hideadjustfilter() {
        if (adjustFilterView.getVisibility() != View.GONE) {
            AnimUtil.viewhideanim(adjustFilterView, handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjust_parent.removeView(adjustFilterView);
                    adjust_parent.setVisibility(View.GONE);
                    if (adjustFilterView != null)
                        adjustFilterView.destory();
                    adjustFilterView = null;
                }
            }, 300);
        }
    }
    /**
     * Returns the selected image layout. When nothing is selected, it returns the puzzle layout at
     * seladjustnum, which stays 0 in this class.
     */
    private ImageLayout getselectlayout() {
        ImageLayout selectlayout = null;
        if (collageOperationView.getSelectedLayout() != null)
            selectlayout = collageOperationView.getSelectedLayout().getSelectedImageLayout();
        else {
            List<ImageLayout> imageLayouts = collageOperationView.getPuzzle().getImageLayouts();
            selectlayout = imageLayouts.get(seladjustnum);
        }
        return selectlayout;
    }

    /**
     * Rebuilds the blurred background after filtering when the filtered photo is its source. With
     * isall, the source must be among the photos, and its bitmap is taken from
     * collageOperationView.getBitmaps(); otherwise the selected layout must hold the source. The
     * Uri checks use == and !=, so they match only the same Uri object. Every path ends by
     * dismissing the progress dialog.
     */
    private void changefilterblurbc(boolean isall, GPUFilterType type, int progress) {
        bguri = collageOperationView.getBguri();
        if (bguri == null) {
            dismissProcessDialog();
            return;
        }
        if (isall) {
            if (!uriList.contains(bguri)) {
                dismissProcessDialog();
                return;
            }
        } else {
            if (collageOperationView.getSelectedLayout().getSelectedImageLayout().getOriImageUri() != bguri) {
                dismissProcessDialog();
                return;
            }
        }
        Bitmap backgroundbitmap = null;
        if (isall) {
            ArrayList<Bitwithuri> bitmaps = collageOperationView.getBitmaps();
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i).getUri() == bguri) {
                    backgroundbitmap = bitmaps.get(i).getBitmap();
                    break;
                }
            }
        } else {
            backgroundbitmap = getselectlayout().getmBitmap();
        }
        if (backgroundbitmap == null) {
            dismissProcessDialog();
            return;
        }
        try {
            // A mutable copy is cropped, not the layout's own bitmap. Errors are printed and the
            // dialog still closes.
            Bitmap blurmap = BitmapCrop.realCropFromBitmap(backgroundbitmap.copy(backgroundbitmap.getConfig(), true), -1, 200);
            collageOperationView.setBlurBackground(blurmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissProcessDialog();
    }

    /**
     * The filter bar is built once with the original.png thumbnail, and only that first build
     * closes other panels. A new listener is set on each opening, and the last all-images filter
     * is preselected.
     */
    private void onClickAllFliter() {
        if (filterView == null) {
            hidelistmenu();
            Bitmap bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "filter/original.png");
            filterView = new FilterBarView(this, bitmap);
        }
        if (filterView.getParent() != null) {
            ((ViewGroup) filterView.getParent()).removeView(filterView);
        }
        menu_parent.addView(filterView);
        filterView.setmListener(new OnFilterAllListener());
        filterView.setVisibility(View.VISIBLE);
        filterView.selectFilter(allSeletType);
    }

    private int filterPos;
    private AdjustFilterLayout adjustFilterLayout;

    /**
     * Applies a chosen filter to every photo, or opens the strength slider when the same filter is
     * tapped again.
     */
    private class OnFilterAllListener implements FilterBarView.OnFilterBarViewListener {

        @Override
        public void resourceFilterChanged(WBRes resource, String res_path, int index, int position) {
            if (resource != null) {
                allSeletType = ((GPUFilterRes) resource).getFilterType();
            }
            GPUFilterRes res = (GPUFilterRes) resource;
            gpuFilterRes = res;
            // Example: tapping position 3 after position 0 applies the filter. Tapping 3 again
            // finds lastpos equal and opens the slider, unless the filter name contains "S".
            // Position 0 always reapplies.
            int lastpos = allFilterPos;
            allFilterPos = position;
            // a repeated tap on the same filter opens the strength slider, otherwise the filter is applied to all images
            if (position == 0 || allFilterPos != lastpos) {
                // A new filter starts at full strength and any open slider closes. The progress
                // dialog shown next is dismissed at the end of recursionFilter.
                filterProgress = 100;
                removeAdjustLayout();
                List<ImageLayout> imageLayouts = collageOperationView.getPuzzle().getImageLayouts();
                if (imageLayouts != null && res != null) {
                    showProcessDialog();
                    recursionFilter(imageLayouts, 0, res);
                }
            } else {
                if (!resource.getName().contains("S")) {
                    addAdjustLayout();
                }
            }
        }

        @Override
        public void onFilterBarDisappear() {
        }

    }

    /**
     * Last filter chosen in the all-images bar. adjustAllFilter reads its type, and the slider can
     * only open after a tap has set it.
     */
    private GPUFilterRes gpuFilterRes;

    /**
     * Adds the strength slider only when none is attached. Progress is tracked while the thumb
     * moves, but filtering runs only when the thumb is released; confirm removes the slider.
     */
    private void addAdjustLayout() {
        if (adjustFilterLayout == null || adjustFilterLayout.getParent() == null) {

            adjustFilterLayout = new AdjustFilterLayout(this, filterProgress);
            adjustFilterLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            adjustFilterLayout.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int porgress, boolean fromUser) {
                    filterProgress = porgress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    adjustAllFilter(filterProgress);
                }

            });

            adjustFilterLayout.btnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAdjustLayout();
                }
            });

            bottom_parent.setVisibility(View.VISIBLE);
            bottom_parent.addView(adjustFilterLayout, params);
            AnimUtil.viewshowanim(adjustFilterLayout, handler);
        }
    }

    /**
     * Hides the slider with an animation and removes it after 300 ms. The field is nulled at that
     * point, so addAdjustLayout can build a new one.
     */
    private void removeAdjustLayout() {
        if (adjustFilterLayout != null) {
            AnimUtil.viewhideanim(adjustFilterLayout, handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adjustFilterLayout != null)
                            adjustFilterLayout.setVisibility(View.GONE);
                        bottom_parent.removeView(adjustFilterLayout);
                        bottom_parent.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adjustFilterLayout = null;
                }
            }, 300);
        }
    }

    /**
     * Linear map of a percentage into start..end: 40 over 0..1 gives 0.4, and 50 over 10..20 gives
     * 15.
     */
    protected float range(final int percentage, final float start, final float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    /**
     * Shows the dialog and starts at position 0 with the current filter type.
     */
    private void adjustAllFilter(final int progress) {
        showProcessDialog();
        List<ImageLayout> imageLayouts = collageOperationView.getPuzzle().getImageLayouts();
        adjustAllFilter(progress, imageLayouts, 0, gpuFilterRes.getFilterType());
    }

    /**
     * Builds a new filter group for the type, with every sub-filter's mix set to progress/100. It
     * then re-decodes the layout's original photo and filters that, so strength changes replace
     * each other rather than stack. It handles only the layout at pos and does not move on to
     * later positions. The cast needs the factory to return a GPUImageFilterGroup for this type.
     */
    private void adjustAllFilter(final int progress, final List<ImageLayout> imageLayouts, final int pos
            , GPUFilterType gpuFilterType) {
        final GPUImageFilterGroup groupdata = new GPUImageFilterGroup();
        GPUImageFilterGroup currentFilter = (GPUImageFilterGroup) GPUFilterFactory.createFilterForType(this, gpuFilterType);
        List<GPUImageFilter> filters = currentFilter.getFilters();
        for (GPUImageFilter filter : filters) {
            filter.setMix(range(progress, 0.0f, 1.0f));
            groupdata.addFilter(filter);
        }
        final ImageLayout imageLayout1 = imageLayouts.get(pos);
        if (imageLayout1 != null) {
            AsyncBitmapCropExecute.asyncBitmapCrop(this, imageLayout1.getOriImageUri(), imageLayout1.getBitwithuri()
                    .getBitsize(), new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    GPUFilter.asyncFilterForFilter(bitmap, groupdata, new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(final Bitmap finalBitmap) {
                            imageLayout1.getmBitmap();
                            imageLayout1.setImageBitmap(null);
                            Bitmap setbitmap = finalBitmap;
                            // A crop rectangle saved after the crop screen is applied again to the
                            // filtered bitmap.
                            if (imageLayout1.getBitwithuri().getRectF() != null)
                                setbitmap = CropImageView.getoldcache(finalBitmap, getApplicationContext(), imageLayout1.getBitwithuri().getRectF());
                            imageLayout1.setImageBitmapfilter(setbitmap, imageLayout1.getDisplayMatrix());
                            // The dialog is dismissed once this single layout is done.
                            dismissProcessDialog();
                        }

                    });
                }
            });
        }
    }

    /**
     * Filters the photos one at a time: decode layout pos, filter it, store it, then post the next
     * position 4 ms later. With three layouts the chain visits 0, 1 and 2; at 3 it refreshes the
     * blurred background, which also closes the dialog. If onDestroy has nulled the handler, the
     * chain stops.
     */
    private void recursionFilter(final List<ImageLayout> imageLayouts, final int pos, final GPUFilterRes gpuFilterRes) {
        if (imageLayouts == null || pos >= imageLayouts.size()) {
            changefilterblurbc(true, gpuFilterRes.getFilterType(), 100);
            return;
        }
        final ImageLayout imageLayout = imageLayouts.get(pos);
        // isAutoChange is off while this layout is being replaced, and the task that starts the
        // next layout turns it back on.
        imageLayout.isAutoChange = false;
        if (imageLayout != null) {
            AsyncBitmapCropExecute.asyncBitmapCrop(this, imageLayout.getOriImageUri(), imageLayout.getBitwithuri()
                    .getBitsize(), new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    GPUFilter.asyncFilterForType(getApplicationContext(), bitmap,
                            gpuFilterRes.getFilterType(), new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(final Bitmap finalBitmap) {
                            imageLayout.getmBitmap();
                            imageLayout.setImageBitmap(null);
                            Bitmap setbitmap = finalBitmap;
                            if (imageLayout.getBitwithuri().getRectF() != null)
                                setbitmap = CropImageView.getoldcache(finalBitmap, getApplicationContext(), imageLayout.getBitwithuri().getRectF());
                            imageLayout.setImageBitmapfilter(setbitmap, imageLayout.getDisplayMatrix());
                            // The layout records the filter type, so the per-photo adjust panel
                            // opens with it.
                            imageLayout.setGpuFilterType(gpuFilterRes.getFilterType());
                            if (handler == null)
                                return;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recursionFilter(imageLayouts, pos + 1, gpuFilterRes);
                                    imageLayout.isAutoChange = true;
                                }
                            }, 4);
                        }
                    });
                }
            });
        }
    }

    /**
     * A tap on the current position returns false. Any other position resizes the display,
     * rebuilds the puzzle and resets the frame. The rebuild runs with isCreate false, so the
     * background is not reset.
     */
    private void addScaleLayout() {
        if (scalelistener == null) {
            scalelistener = new ScaleEditAdapter.OnItemClickListener() {
                @Override
                public boolean onClick(ScaleRes res, int pos) {
                    if (pos == scalepos)
                        return false;
                    scalepos = pos;
                    changesize(res.getW(), res.getH());
                    iniPuzzle();
                    collageOperationView.resetframer();
                    return true;
                }
            };
        }
        // The panel is built once with the ratio current at its first opening. It is re-added only
        // when detached, which happens when hidelistmenu's removeAllViews runs on close.
        if (scaleLayout == null) {
            boolean isrefresh = false;
            scaleLayout = new ScaleLayout(getApplicationContext(), scalepos, isrefresh);

            scaleLayout.setClick(scalelistener);
        }
        scaleLayout.setVisibility(View.VISIBLE);
        if (scaleLayout.getParent() != null) return;
        menu_parent.addView(scaleLayout);
    }

    /**
     * add puzzle layout to collageOperationView.
     */
    private void iniPuzzle() {
        // Builds the layout from the first puzzle resource for the photo count, installs it, then
        // loads the photos into it.
        collageOperationView.setIsdiyeditor(false);
        LayoutFactory factory = new LayoutFactory();
        PuzzleRes res = LayoutPuzzleManage.getSingletManager(getApplication()).getPuzzleRess(uriList.size()).get(0);
        LayoutPuzzle layoutPuzzle;
        DefaultLayoutBuilder builder = new DefaultLayoutBuilder(getApplication());
        factory.buildLayouts(res.getJsonObject(), builder);
        layoutPuzzle = builder.getResult();
        collageOperationView.setPuzzle(layoutPuzzle);
        layoutPuzzle.setName(res.getName());

        PuzzleExtras puzzleExtras = layoutPuzzle.getPuzzleExtras();
        int selectpos1 = 0, selectpos2 = 0;
        // UtilsData.changeTemp holds two URIs to swap. Their positions are found by string match
        // and swapped, then the list is cleared. For [a, b, c] with changeTemp [c, a], the indices
        // are 2 and 0 and the new order is [c, b, a]. A URI that is not found leaves its index at
        // 0, and the swap needs at least two entries.
        if (UtilsData.changeTemp.size() != 0) {
            for (int i = 0; i < uriList.size(); i++) {
                if (uriList.get(i) != null) {
                    if (UtilsData.changeTemp.get(0) != null && uriList.get(i).toString().equals(UtilsData.changeTemp.get(0).toString()))
                        selectpos1 = i;
                    if (UtilsData.changeTemp.get(1) != null && uriList.get(i).toString().equals(UtilsData.changeTemp.get(1).toString()))
                        selectpos2 = i;
                }
            }
            Collections.swap(uriList, selectpos1, selectpos2);
            UtilsData.changeTemp.clear();
        }
        collageOperationView.setImages(uriList);
        collageOperationView.setShadow(isShowShadow);
        // Only on the first build: the blurred background is set up with 0 in both cases, and
        // bguri is set to the first photo when the puzzle has no image background.
        if (isCreate) {
            if (puzzleExtras != null && puzzleExtras.isImageBackground()) {
                collageOperationView.setBlurBackground(0);
            } else {
                collageOperationView.setBlurBackground(0);
                bguri = uriList.get(0);
            }
        }
    }

    /**
     * Replaces the selected photo with the one picked in the gallery. Entry 0 of uriList is set to
     * the new URI whichever layout is selected, and the image is decoded at that layout's size and
     * placed together with its URI. Nothing happens when no layout is selected, and a null or
     * recycled result is ignored.
     */
    public void onHasSelected(Uri uri) {
        ImageLayout selectedLayout = null;
        AsyncBitmapCrop23 task = new AsyncBitmapCrop23();
        if (collageOperationView != null && collageOperationView.getSelectedLayout() != null
                && collageOperationView.getSelectedLayout().getSelectedImageLayout() != null) {
            selectedLayout = collageOperationView.getSelectedLayout().getSelectedImageLayout();
            uriList.set(0, uri);
            if (uri != null && selectedLayout != null) {
                task.setData(this, uri, selectedLayout.getImageSize());
                task.setOnBitmapCropListener(new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            collageOperationView.setSelectedLayoutImage(bitmap, uri);
                        }
                    }
                });
                task.execute();
            }
        }
    }

    /**
     * Each request code has its own branch: 3 for a replacement photo, SIZE_PICK_IMAGE for a
     * background picture, 1111 for the brush result and 114 for a crop. The static cropbitmap is
     * cleared first, and any result without data is ignored, brush and crop results included.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        cropbitmap = null;
        if (data == null) {
            return;
        }
        if (requestCode == 3) {
            String uri_string = data.getStringExtra("select_single_result_key");
            onHasSelected(Uri.parse(uri_string));
        } else if (requestCode == SIZE_PICK_IMAGE) {
            if (data != null) {
                final Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    // The picked image is decoded at the configured quality and set as the
                    // background, and the dialog closes in the callback.
                    showProcessDialog();
                    AsyncBitmapCropExecute.asyncBitmapCrop(this, selectedImage,
                            SysConfig.getImageQuality(), new OnBitmapCropListener() {
                        @Override
                        public void onBitmapCropFinish(Bitmap bitmap) {
                            collageOperationView.setBackground(bitmap);
                            dismissProcessDialog();
                        }
                    });
                } else {
                    Toast.makeText(FotoCollageApplication.context, "The image does not exist!", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                Bitmap bitmap = Tem_BrushActivity.result;
                if (bitmap != null) {
                    // Placement extras default to -1. A missing topx places the brush bitmap as a
                    // plain sticker at 100, 100; otherwise it is placed with the returned bounds.
                    float topx = data.getFloatExtra("topx", -1);
                    float topy = data.getFloatExtra("topy", -1);
                    float allx = data.getFloatExtra("allx", -1);
                    float ally = data.getFloatExtra("ally", -1);
                    if (topx == -1) {
                        collageOperationView.addSticker(bitmap, 100, 100, false, 1);
                    } else {
                        collageOperationView.addbrushsticker(bitmap, topx, topy, allx, ally);
                    }
                    // The static result is cleared after use.
                    Tem_BrushActivity.result = null;
                    System.gc();
                    System.runFinalization();
                }
            }
        } else if (requestCode == 114 && resultCode == RESULT_OK) {
            // Reads the cropped image back from the cache under cachename. The crop rectangle is
            // copied into the layout's Bitwithuri before the static is cleared, so later filters
            // can crop again through getoldcache.
            Bitmap bmp = BitmapIoCache.getBitmapFromRGB(cachename);
            ImageLayout selectlayout = getselectlayout();

            selectlayout.setImageBitmap(bmp, selectlayout.getDisplayMatrix(), 1f, 4);
            selectlayout.getBitwithuri().setRectF(new Rect(CropImageView.cropRect));
            CropImageView.cropRect = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases views and statics. The canvas and filter bar are disposed, pending handler
        // tasks are dropped and the handler nulled, so delayed teardowns and filter steps
        // scheduled earlier do not run, and the static crop state is cleared.
        if (scaleLayout != null)
            scaleLayout = null;
        if (collageOperationView != null) {
            collageOperationView.onDestroy();
            collageOperationView.destroyDrawingCache();
        }
        collageOperationView = null;
        if (filterView != null) {
            filterView.dispose();
            filterView.destroyDrawingCache();
            filterView = null;
        }
        if (collageBackgroundBar != null)
            collageBackgroundBar = null;
        if (instaTextView != null) {
            instaTextView.dispose();
            instaTextView.destroyDrawingCache();
            instaTextView = null;
        }
        cropbitmap = null;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = null;
        CropImageView.cropRect = null;
        super.onDestroy();
    }

    //选中的框 是第几 个
    private int seladjustnum = 0;//selected
    /**
     * True until the first puzzle build in onResume; iniPuzzle uses it to set up the background
     * only once.
     */
    private boolean isCreate = true;

    /**
     * Last filter chosen for all photos, NOFILTER until the first choice; the filter bar opens
     * with it selected.
     */
    private GPUFilterType allSeletType = GPUFilterType.NOFILTER;
}
