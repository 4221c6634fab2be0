/*
 * Runs the collage editing screen in three modes chosen from the launching intent: template
 * collage, free "diy" layout, and single photo (isonepic). onCreate gathers the image URIs, either
 * one shared image or the gallery picker's list, sizes the canvas through changesize, and builds
 * the views. While isCreate is true, onStart builds the template thumbnails and the following
 * onResume builds the working collage through iniPuzzle. Bottom-bar taps arrive in dobottomclick
 * by their label text and open one panel at a time, which hidelistmenu later animates out and
 * removes. Edits that need another screen (crop, adjust, brush, pickers) go out through
 * startActivityForResult and return to onActivityResult by request code, with bitmaps handed over
 * through static fields and BitmapIoCache.
 */
package photo.collagemaker.shape.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import b.a.ac.AdAppAdapter;
import b.a.ac.AdAppResult;
import b.a.ac.InterstitialAdListener;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.application.SysConfig;
import photo.collagemaker.shape.collage.CollageCheck;
import photo.collagemaker.shape.collage.CollageConfig;
import photo.collagemaker.shape.collage.CollageView;
import photo.collagemaker.shape.collage.PuzzleExtras;
import photo.collagemaker.shape.collage.core.Bitwithuri;
import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.collage.create.DefaultLayoutBuilder;
import photo.collagemaker.shape.collage.create.LayoutFactory;
import photo.collagemaker.shape.collage.create.LayoutPuzzle;
import photo.collagemaker.shape.collage.create.SampleLayoutBuilder;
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
import photo.collagemaker.shape.lib.bitmap.multi.AsyncMultiBitmapsCrop;
import photo.collagemaker.shape.lib.instatextview.edit.TextFixedView;
import photo.collagemaker.shape.lib.instatextview.text.TextDrawer;
import photo.collagemaker.shape.lib.instatextview.text.sticker.core.SmallTextSticker;
import photo.collagemaker.shape.lib.instatextview.textview.AndroidBug5497Workaround;
import photo.collagemaker.shape.lib.instatextview.textview.EditColorView;
import photo.collagemaker.shape.lib.instatextview.textview.InstaTextView;
import photo.collagemaker.shape.lib.instatextview.textview.SettingView;
import photo.collagemaker.shape.lib.io.BitmapIoCache;
import photo.collagemaker.shape.lib.packages.AppPackages;
import photo.collagemaker.shape.lib.rate.dialog.ExitDialog;
import photo.collagemaker.shape.lib.resource.WBColorRes;
import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.swap.SwapBitmap;
import photo.collagemaker.shape.lib.utils.CollagePoint;
import photo.collagemaker.shape.mediapicker.CropListener;
import photo.collagemaker.shape.mediapicker.MediaItem;
import photo.collagemaker.shape.newsticker.resources.res.StickerRes;
import photo.collagemaker.shape.newsticker.util.ClickStyle;
import photo.collagemaker.shape.newsticker.util.StickerHistory;
import photo.collagemaker.shape.newsticker.util.StickerSwap;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.utils.AnimUtil;
import photo.collagemaker.shape.utils.ExecutorServiceUtil;
import photo.collagemaker.shape.utils.PreferencesUtil;
import photo.collagemaker.shape.utils.SampleAsyncMultiBitmapCrop;
import photo.collagemaker.shape.utils.SampleBitmapCrop;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.utils.UtilsShared;
import photo.collagemaker.shape.view.AdjustFilterView.AdjustFilterView;
import photo.collagemaker.shape.view.AdjustFilterView.ProcessDialog;
import photo.collagemaker.shape.view.CollageOperationView;
import photo.collagemaker.shape.view.DiySticker;
import photo.collagemaker.shape.view.EditTextStickerInterface;
import photo.collagemaker.shape.view.colorpicker.ColorPickerPopup;
import photo.collagemaker.shape.widget.BottomBarViewNew;
import photo.collagemaker.shape.widget.FilterBarView;
import photo.collagemaker.shape.widget.RecItemDecoration;
import photo.collagemaker.shape.widget.SinglePicBarView;
import photo.collagemaker.shape.widget.SinglePicBarView_Diy;
import photo.collagemaker.shape.widget.adapters.FramerColoraAdapter;
import photo.collagemaker.shape.widget.adapters.IconListAdapter;
import photo.collagemaker.shape.widget.adjust.AdjustBarView;
import photo.collagemaker.shape.widget.adjust.AdjustFilterLayout;
import photo.collagemaker.shape.widget.adjust.Bean_Myadjust;
import photo.collagemaker.shape.widget.bg.CollageBackgroundBar;
import photo.collagemaker.shape.widget.crop.CropImageView;
import photo.collagemaker.shape.widget.frame.FrameManager;
import photo.collagemaker.shape.widget.frame.FrameViewNew;
import photo.collagemaker.shape.widget.frame.FramerAdapter;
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
import photo.collagemaker.shape.widget.stickers.diy_sticker.NewDiystickerActivity;
import photo.collagemaker.shape.widget.stickers.manager.StarStickerGroupManager;
import photo.collagemaker.shape.widget.stickers.util.ImageTransformPanel;

/**
 * Implements several listener interfaces so this one object can be the callback for the template
 * thumbnail list (onClickPosition), the bottom bar items (onItemClick), text sticker editing
 * (editTextSticker), media picking (onSuccess) and the shared panel and cancel buttons (onClick).
 */
public class TemplateCollageActivity extends FragmentActivityTemplate
    implements CropListener, FragmentManager.OnBackStackChangedListener, IconListAdapter.OnSelectPosition, RecyInterface, EditTextStickerInterface, View.OnClickListener {
    /**
     * BitmapIoCache keys for single-photo mode: cacheforonepic holds the photo without flip or
     * mirror, and cacheforonepic2 holds the same photo with the current flip and mirror applied
     * (rebuilt by set_flip_mirror). Filtering, cropping and adjust-strength changes read from
     * cacheforonepic2.
     */
    public static final String cacheforonepic = "onpic_cacheone";
    public static final String cacheforonepic2 = "onpic_cacheone2";
    /**
     * The sticker bar refuses a new sticker once the surface already holds this many, and shows a
     * message with the count filled into the max_selected_sticker_cnt string.
     */
    private static final int STICKER_MAX_COUNT = 20;
    public static String restart = "restartchoosepic";
    /**
     * Set by clickShareBtn just before ShareActivity starts: true only in single-photo mode at
     * scale position 0, false in every other case.
     */
    public static boolean ispng = false;
    public static String BG_TEXT;
    public static String BG_FREE;
    public static String BG_DOWNLOADING;
    /**
     * BitmapIoCache key from which results of the adjust screen (request 113) and the crop screens
     * (request 114) are read back.
     */
    public static String cachename = "fotocollagepic_adjust.jpg";
    /**
     * Request codes for gallery picks: SIZE_PICK_IMAGE (6) delivers a photo for the collage
     * background, SIZE_PICK_fordiy (7) a photo appended to the diy layout. onActivityResult tells
     * them apart by these values.
     */
    public static int SIZE_PICK_IMAGE = 6;
    public static int SIZE_PICK_fordiy = 7;
    /**
     * Public static so other classes can reach them; this class fills cropbitmap before starting
     * crop or adjust screens and brushBitmap before the brush screen. Both are set to null at the
     * start of every onActivityResult and in onDestroy, so neither keeps a bitmap after the round
     * trip.
     */
    public static Bitmap cropbitmap = null;
    public static Bitmap brushBitmap = null;
    /**
     * Request code for Tem_BrushActivity; a RESULT_OK (-1) answer makes onActivityResult add
     * Tem_BrushActivity.result as a sticker.
     */
    private final int tobrush = 1111;
    private CollageOperationView collageOperationView;
    private CollageBackgroundBar collageBackgroundBar;
    private RecyclerView iconListView;
    private IconListAdapter iconListAdapter;
    private InstaTextView instaTextView;
    CollageStickerView collageStickerView;

    /**
     * Both start at the screen width in onCreate; changesize recomputes MaxShowHeight from the
     * screen height for portrait ratios, and the pair bounds the canvas size handed to
     * CollageConfig.
     */
    private int MaxShowHeight = 0;
    private int MaxShowWidth = 0;


    private RelativeLayout bottommenu;
    private RelativeLayout scalemenu;
    private RelativeLayout adjustfiltermenu;
    private RelativeLayout filtermenu;

    private FrameLayout nativeView;
    private ImageView layoutTv, ratioTv, borderTv;
    private TextView filterTv;
    private View bottomshow1, bottomshow2, bottomshow3;

    private View cqImageView;
    private View hideTop, hideBottom;

    private RelativeLayout secondaryMenu;
    private AdjustBarView adjustBarView;
    private ArrayList<Uri> uriList;
    private ArrayList<LayoutPuzzle> puzzles;
    private ArrayList<String> string_uris;
    private RelativeLayout toorBar;
    private LinearLayout adjustparent;
    private RelativeLayout frameparent;
    private FrameLayout filterparent;
    private LinearLayout scaleparent;
    private LinearLayout sticker_bottombt;
    private FrameLayout stickermenu;
    private LinearLayout stickerparent;
    private String CLICK_OPTIONS = "Click Options";
    private String CLICK_TOOL_BAR = "Click ToolBar";

    private View bottombt, adjustbottombt, scalebottombt, filterbottombt, framercolorbt, zhanwei1, zhanwei2;
    private LinearLayout bottomtitle, shadow_lin;
    private RelativeLayout framercolorrl;
    private RelativeLayout bottomparent;
    private LinearLayout menuparent;

    private RecyclerView colorrec;
    private FramerColoraAdapter coloradapter;
    private FilterBarView filterView;
    private AdjustFilterLayout adjustFilterLayout;

    private AdjustFilterView adjustFilterView;
    private BottomBarViewNew bottomBarView;

    ScaleLayout scaleLayout;

    private SinglePicBarView singlePicBarView;
    private SinglePicBarView_Diy singlePicBarView_diy;

    private LinearLayout singleparent;

    LinearLayout filter_cancel;

    private ProcessDialog processDialog;

    private FrameLayout collage_ad;
    private View square_top_bar;

    private String NEW_BACKGROUND = "Background New";

    /**
     * Flip and mirror state for single-photo and diy edits; dobottomclick and the diy single bar
     * toggle them, set_flip_mirror reads them to rebuild the flipped cache, and the single bars
     * show them as selected.
     */
    boolean flip = false;
    boolean mirror = false;
    /**
     * canclick is the gate behind isCanclick: cleared on an accepted tap and restored 500 ms
     * later. cangobrush does the same for openbrush with a 2 s wait. onItemClick reads canclick
     * directly, so it honours a running wait without starting a new one.
     */
    private boolean canclick = true;
    private boolean cangobrush = true;

    /**
     * URI of the photo the blurred background is built from; iniPuzzle sets it to the first photo
     * on first build, and changefilterblurbc refreshes it from collageOperationView before
     * deciding whether a filtered image should also refresh the background.
     */
    private Uri bguri;
    private boolean choose = false;
    /**
     * Target codes for showchoosecolorpop: choosecolortype_bg (0) recolours the background,
     * choosecolortype_fr (1) the diy frame outline.
     */
    private int choosecolortype_bg = 0;
    private int choosecolortype_fr = 1;
    private String clicktag = "color";
    private int clicktagpos = 0;


    /**
     * Created by the no-argument constructor during instance setup, so it is bound to the thread
     * that creates the activity, which all delayed runnables in this class then use. Message 1,
     * sent by the clip action, shows the shadow overlay and opens NewDiystickerActivity with
     * request code addMyStickerIntent; its "data" result goes to addDiySticker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                shadow_lin.setVisibility(View.VISIBLE);
                startActivityForResult(new Intent(getApplicationContext(), NewDiystickerActivity.class), addMyStickerIntent);
                overridePendingTransition(R.anim.up_show_anim_quick, R.anim.up_show_anim_quick);
            }
        }
    };

    /*是否改变背景模糊度*/
    private boolean isChangeBlur = false;
    /**
     * True until the first onResume has built the collage; onStart and onResume check it so
     * template building and iniPuzzle's first-build steps run once per activity instance.
     */
    private boolean isCreate = true;
    /**
     * Set by every dobottomclick call; dialogCancel asks for confirmation before leaving only when
     * it is true.
     */
    private boolean isEdited = false;
    private GPUFilterRes gpuFilterRes;


    /**
     * Toggled by the shadow action; applied to the collage only while there is one photo and the
     * template index is below 17, otherwise shadow is forced off.
     */
    private boolean isShowShadow = false;
    /**
     * Mode flags tested throughout: isdiy comes from the FotoCollageApplication.isdiy intent
     * extra, isonepic is assigned false in onCreate, and the template mode is the case where both
     * are false.
     */
    private boolean isdiy = false;
    private boolean isonepic = false;
    private boolean isopen = false;

    /**
     * Reads the mode and source images, sets the initial canvas ratio, builds the views and
     * sticker bar, and starts background work; the collage itself is built later in onStart and
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_activity_template_collage);
        Intent intent = getIntent();
        StickerHistory.getInstance(this);

        String action = intent.getAction();
        String type = intent.getType();
        isdiy = intent.getBooleanExtra(FotoCollageApplication.isdiy, false);
        mExternalStickerGroupName = getIntent().getStringExtra("sticker_group_name");
        isonepic = false;
        // A single image shared into the app with ACTION_SEND and an image MIME type becomes a
        // one-element uriList; a share without EXTRA_STREAM shows a warning and finishes the
        // activity.
        if (Intent.ACTION_SEND.equals(action) && type != null) {

            if (type.startsWith("image/")) {

                Uri u = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (u == null) {
                    Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    string_uris = new ArrayList<>();
                    string_uris.add(u.toString());
                    uriList = new ArrayList<>();
                    for (int i = 0; i < string_uris.size(); ++i) {
                        uriList.add(Uri.parse(string_uris.get(i)));
                    }

                }
            }
        } else {

            if (isonepic) {
                uriList = new ArrayList<>();

                Uri uriss = GalleryActivity.uriList.get(0);
                uriList.add(uriss);
            } else {
                // The "uris" extra only decides whether to continue; the working list is a clone
                // of GalleryActivity.uriList, a shallow copy, so adding or removing entries here
                // does not change the picker's list. When the extra is absent onCreate returns
                // before any view is set up.
                string_uris = intent.getStringArrayListExtra("uris");
                if (string_uris == null) {
                    return;
                }
                uriList = (ArrayList<Uri>) GalleryActivity.uriList.clone();
            }

            // An empty photo list sends the user back to the picker; startchoosepic(false)
            // finishes this activity without saving the template choice.
            if (uriList == null || uriList.size() == 0) {
                Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                startchoosepic(false);
            }
        }


        // Image quality from SysConfig, later passed to getIconCollageCropSize as the size from
        // which thumbnail crop sizes are derived.
        sys_img_quality = SysConfig.getImageQuality();
        MaxShowWidth = ScreenInfoUtil.screenWidth(this);
        // The canvas starts square at the screen width; the changesize call below then applies the
        // ratio chosen for the mode.
        MaxShowHeight = MaxShowWidth;
        // Initial ratio per mode: diy at 3:4 with scale position 5, single-photo at 1:1 with
        // position 1, template mode at 1:1 with position 0. scalepos is later compared with
        // ScaleEditAdapter positions.
        if (isdiy) {
            scalepos = 5;
            changesize(3, 4);
            CLICK_OPTIONS += "diy";
        } else if (isonepic) {
            scalepos = 1;
            changesize(1, 1);
            CLICK_OPTIONS += "picone";
        } else {
            scalepos = 0;
            changesize(1, 1);
        }
        // Template mode picks its starting template index from getlocalvalue, falling back to
        // getdefultnum when that returns -1.
        if (!isdiy && !isonepic) {
            templateNumber = getlocalvalue();
            if (templateNumber == -1) {
                templateNumber = getdefultnum();
            }
        }
        iniView();

        initStickerView();

        AndroidBug5497Workaround.assistActivity(this);
        // The small-copy refresh runs on a plain background thread, and only until the
        // ISUPDATE_DIYSTIKCER setting has been saved as true.
        if (!UtilsShared.getBoolean(getBaseContext(), UtilsShared.SettingField.ISUPDATE_DIYSTIKCER, false)) {

            new Thread() {

                @Override
                public void run() {
                    updataDiySticker();
                }

            }.start();
        }
        // The back interstitial is requested now so that showBackAd has it ready when the user
        // confirms leaving.
        loadBackAd();
    }


    /**
     * Picks a diy sticker when none is selected, then advances bordertype and applies it modulo 4,
     * so repeated taps cycle 0, 1, 2, 3, 0. The background image takes the border only at scale
     * position 0.
     */
    private void changeonepicborder() {

        if (collageOperationView.getSelectdiysticker() == null)
            collageOperationView.setdiysticker();
        if (collageOperationView.getSelectdiysticker() != null) {
            collageOperationView.getSelectdiysticker().setBordertype((++bordertype) % 4);
            collageOperationView.getSurfaceView().invalidate();
            if (scalepos == 0)
                collageOperationView.getBgImageView().setIsuse(true);
            else
                collageOperationView.getBgImageView().setIsuse(false);
            collageOperationView.getBgImageView().setBordertype((bordertype) % 4);
        }
    }

    /**
     * Counter that only grows; every reader uses bordertype % 4, so after the fifth tap the value
     * 5 shows border 1.
     */
    int bordertype = 0;

    /**
     * Makes sure the full-size and small diy sticker folders exist under external storage, then,
     * when their file counts differ or the small folder cannot be listed, writes a small copy of
     * every full-size file through BitmapIoCache.putBitmapToSmallPath. Example: 5 full-size and 3
     * small files regenerate all 5. If the full-size folder cannot be listed it returns without
     * setting the flag, so the check runs again on the next launch; an exception while
     * regenerating still sets the flag.
     */
    private void updataDiySticker() {
        String newCollageFolderName = AppPackages.getAppName(getBaseContext().getPackageName());
        String savePath = Environment.getExternalStorageDirectory().getPath() + File.separator + newCollageFolderName + NewDiystickerActivity.NEW_SAVE_LOCATION;
        String savePash2 = Environment.getExternalStorageDirectory().getPath() + File.separator + newCollageFolderName + NewDiystickerActivity.NEW_SMALL_SAVE_LOCATION;
        File file = new File(savePath);
        File file2 = new File(savePash2);
        if (!file2.exists()) {
            try {
                file2.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File[] files = file.listFiles();
        if (files == null)
            return;
        File[] files2 = file2.listFiles();
        if (files2 != null) {
            try {
                if (files.length == files2.length) {
                    UtilsShared.setBoolean(getBaseContext(), UtilsShared.SettingField.ISUPDATE_DIYSTIKCER, true);
                } else {
                    for (int i = 0; i < files.length; i++) {
                        BitmapIoCache.putBitmapToSmallPath(files[i].getPath());
                    }
                    UtilsShared.setBoolean(getBaseContext(), UtilsShared.SettingField.ISUPDATE_DIYSTIKCER, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                UtilsShared.setBoolean(getBaseContext(), UtilsShared.SettingField.ISUPDATE_DIYSTIKCER, true);
            }
        } else {
            for (int i = 0; i < files.length; i++) {
                BitmapIoCache.putBitmapToSmallPath(files[i].getPath());
            }
            UtilsShared.setBoolean(getBaseContext(), UtilsShared.SettingField.ISUPDATE_DIYSTIKCER, true);
        }
    }

    /**
     * Deselects stickers, renders the collage at the view's width into the static brushBitmap and
     * starts the brush screen; cangobrush then blocks repeat launches for 2 s so a double tap
     * cannot start two brush screens.
     */
    private void openbrush() {
        Intent intent = new Intent(getApplicationContext(), Tem_BrushActivity.class);
        if (cangobrush) {
            if (brushBitmap != null)
                brushBitmap = null;
            collageOperationView.noStickerSelected();
            brushBitmap = collageOperationView.getResultBitmap(collageOperationView.getWidth());
            startActivityForResult(intent, tobrush);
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
     * Builds the working collage for the current mode. Diy and single-photo modes reset
     * CollagePoint, hand the URI list to the view as free stickers, set a white colour background
     * (diy) or an empty WBRes (single photo), hide the template layer and resize, then return.
     * Template mode builds the layout from the JSON of the puzzle resource at templateNumber among
     * those for uriList.size() photos. It runs again after a template change or a scale change.
     */
    private void iniPuzzle() {
        if (isdiy || isonepic) {
            CollagePoint.init();
            collageOperationView.setIsdiyeditor(true);
            collageOperationView.setIsonpic(isonepic);
            collageOperationView.setdiyimgs(uriList);

            if (isdiy) {
                WBColorRes wwwRes = new WBColorRes();
                wwwRes.setColorValue(Color.parseColor("#FFFFFF"));
                collageOperationView.setBackGroundRes(wwwRes);
            } else {
                collageOperationView.setBackground(new WBRes());
            }
            collageOperationView.hidecollage();
            collageOperationView.changesize();
            return;
        }
        collageOperationView.setIsdiyeditor(false);
        LayoutFactory layoutFactory = new LayoutFactory();
        // templateNumber must be a valid index into the resource list for this photo count, since
        // get() on that list is indexed directly.
        PuzzleRes layoutPuzzleRes = (PuzzleRes) LayoutPuzzleManage.getSingletManager(getApplication()).getPuzzleRess(uriList.size()).get(templateNumber);
        DefaultLayoutBuilder defaultLayoutBuilder = new DefaultLayoutBuilder(getApplication());
        layoutFactory.buildLayouts(layoutPuzzleRes.getJsonObject(), defaultLayoutBuilder);
        LayoutPuzzle layoutPuzzle = defaultLayoutBuilder.getResult();
        collageOperationView.setPuzzle(layoutPuzzle);
        layoutPuzzle.setName(layoutPuzzleRes.getName());
        PuzzleExtras puzzleExtras = layoutPuzzle.getPuzzleExtras();
        // UtilsData.changeTemp, when not empty, must hold two URIs whose positions are swapped;
        // each is found by string comparison, the two indexes are swapped and the list cleared. An
        // index that is not found stays 0, so if only the second URI is found at index 2, entries
        // 0 and 2 swap.
        if (UtilsData.changeTemp.size() != 0) {
            int temp1 = 0;
            int temp2 = 0;
            for (int i = 0; i < uriList.size(); i++) {
                if (uriList.get(i) != null && UtilsData.changeTemp.get(0) != null) {
                    if (uriList.get(i).toString().equals(UtilsData.changeTemp.get(0).toString())) {
                        temp1 = i;
                    }
                }
                if (uriList.get(i) != null && UtilsData.changeTemp.get(1) != null) {
                    if (uriList.get(i).toString().equals(UtilsData.changeTemp.get(1).toString())) {
                        temp2 = i;
                    }
                }
            }
            Collections.swap(uriList, temp1, temp2);
            UtilsData.changeTemp.clear();
        }
        collageOperationView.setImages(uriList);

        // Shadow is offered only for a single photo with a template index below 17 and is forced
        // off otherwise; iniView and onClickPosition apply the same rule to the bottom bar's
        // shadow button.
        if ((templateNumber < 17) && uriList.size() == 1) {
            if (!isdiy && !isonepic)
                collageOperationView.setShadow(isShowShadow);
        } else {
            if (!isdiy && !isonepic)
                collageOperationView.setShadow(false);
        }
        // Only on the first build: the blur level is set to 0, and when the puzzle has no image
        // background the first photo becomes bguri and isopen is set.
        if (isCreate) {
            if (puzzleExtras != null && puzzleExtras.isImageBackground()) {
                collageOperationView.setBlurBackground(0);
            } else {
                collageOperationView.setBlurBackground(0);
                bguri = uriList.get(0);
                isopen = true;
            }
        }
    }

    private int getlocalvalue() {
        return 0;
    }

    /**
     * Looks up the views and wires the listeners. layoutTv, ratioTv and borderTv form a three-tab
     * row: each tap selects only itself, calls showlistmenu with isonclick true because the menu
     * is already open so only the content changes, fills that content, and moves the
     * bottomshow1/2/3 indicator under the chosen tab.
     */
    private void iniView() {
        stickerparent = (LinearLayout) findViewById(R.id.sticker_parent);
        stickermenu = (FrameLayout) findViewById(R.id.sticker_menu);
        rootLayout = (FrameLayout) findViewById(R.id.root_layout);
        collage_ad = (FrameLayout) findViewById(R.id.collage_ad);
        shadow_lin = (LinearLayout) findViewById(R.id.shadow_lin);
        square_top_bar = findViewById(R.id.square_top_bar);

        bottomparent = (RelativeLayout) findViewById(R.id.bottomparents);
        scalemenu = (RelativeLayout) findViewById(R.id.scalemenu);
        filtermenu = (RelativeLayout) findViewById(R.id.filtermenu);
        adjustfiltermenu = (RelativeLayout) findViewById(R.id.adjustfiltermenu);
        menuparent = (LinearLayout) findViewById(R.id.menuparent);
        layoutTv = (ImageView) findViewById(R.id.layouttv);
        ratioTv = (ImageView) findViewById(R.id.ratiotv);
        borderTv = (ImageView) findViewById(R.id.bordertv);
        filterTv = (TextView) findViewById(R.id.filterbottomtv);
        colorrec = (RecyclerView) findViewById(R.id.colorrec);
        framercolorrl = (RelativeLayout) findViewById(R.id.framercolorrl);
        framercolorbt = findViewById(R.id.framercolorbt);
        ClickStyle.setClickNothing(framercolorrl);
        framercolorbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showframercolor();
            }

        });

        TextView scaleTv = (TextView) findViewById(R.id.scalebottomtv);
        bottomshow1 = findViewById(R.id.bottomshow1);
        bottomshow2 = findViewById(R.id.bottomshow2);
        bottomshow3 = findViewById(R.id.bottomshow3);


        layoutTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                KLog.e("1");
                layoutTv.setSelected(true);
                ratioTv.setSelected(false);
                borderTv.setSelected(false);
                showlistmenu(R.string.bottom_1temple, true);
                hideAllBar();
                iconListView.setVisibility(View.VISIBLE);
                bottomshow1.setVisibility(View.VISIBLE);
                bottomshow2.setVisibility(View.INVISIBLE);
                bottomshow3.setVisibility(View.INVISIBLE);
            }

        });


        ratioTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.e("2");
                layoutTv.setSelected(false);
                ratioTv.setSelected(true);
                borderTv.setSelected(false);
                showlistmenu(R.string.bottom_12scale, true);
                addScaleLayout();

                iconListView.setVisibility(View.GONE);
                bottomshow2.setVisibility(View.VISIBLE);
                bottomshow1.setVisibility(View.INVISIBLE);
                bottomshow3.setVisibility(View.INVISIBLE);
            }
        });
        borderTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                KLog.e("3");
                layoutTv.setSelected(false);
                ratioTv.setSelected(false);
                borderTv.setSelected(true);

                iconListView.setVisibility(View.GONE);
                showlistmenu(R.string.bottom_2border, true);
                clickAdjustBar();
                bottomshow3.setVisibility(View.VISIBLE);
                bottomshow2.setVisibility(View.INVISIBLE);
                bottomshow1.setVisibility(View.INVISIBLE);

            }
        });


        collageOperationView = (CollageOperationView) findViewById(R.id.collage_operation);

        collageOperationView.setTextStickerInterface(this);
        // Selecting an image layout, when the debounce allows, leaves whole-collage filter mode
        // (allFlag false), closes the background panel, opens the single-photo bar and removes the
        // filter strength slider; deselecting hides the single-photo bar.
        collageOperationView.setSelectedEditListener(new CollageView.SelectedEditListener() {
            @Override
            public void onSelectEdit(boolean select) {
                if (!isCanclick())
                    return;
                if (select) {
                    allFlag = false;
                    hidebgview();
                    showSinglePicBar(false);

                    if (adjustFilterLayout != null) {
                        removeAdjustLayout();
                    }
                } else {
                    hideSinglePicBar();
                }
            }
        });
        collageOperationView.setCollageLoadingListener(new CollageOperationView.CollageLoadingListener() {
            @Override
            public void endLoading() {
            }

            @Override
            public void startLoading() {
            }
        });
        toorBar = (RelativeLayout) findViewById(R.id.filter_tool_layout);
        bottommenu = (RelativeLayout) findViewById(R.id.bottommenu);
        secondaryMenu = (RelativeLayout) findViewById(R.id.secondary_menu);

        // The bar reports taps to this activity through onItemClick. In diy mode it is marked full
        // once the photo count reaches FotoCollageApplication.diynum - 1, the same limit that the
        // add-image action and the picker use.
        bottomBarView = new BottomBarViewNew(this, this, isdiy, isonepic);


        if (uriList != null && isdiy && uriList.size() == FotoCollageApplication.diynum - 1) {
            bottomBarView.setisfull(true);
        }
        if (uriList != null && (getlocalvalue() < 17) && uriList.size() == 1) {
            if (!isdiy && !isonepic) {
                collageOperationView.setShadow(isShowShadow);
                bottomBarView.setShadowImage(collageOperationView.isShadow());
                bottomBarView.setShadowShow(true);
            }
        } else {
            if (!isdiy && !isonepic) {
                collageOperationView.setShadow(false);
                bottomBarView.setShadowShow(false);
            }
        }
        bottommenu.addView(bottomBarView);
        // Back button goes through dialogCancel, which confirms before discarding edits when
        // isEdited is set.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialogCancel();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                clickShareBtn();
            }
        });
        ClickStyle.setClickSpring(findViewById(R.id.btn_share), this);
        bottomtitle = (LinearLayout) findViewById(R.id.bottomlayout);
        ClickStyle.setClickNothing(bottomtitle);
        ClickStyle.setClickNothing(findViewById(R.id.adjustbottomtv));

        ClickStyle.setClickNothing(findViewById(R.id.scalebottomtv));
        ClickStyle.setClickNothing(findViewById(R.id.filterbottomtv));
        bottombt = findViewById(R.id.bottombt);
        adjustbottombt = findViewById(R.id.adjustbottombt);
        scalebottombt = findViewById(R.id.scalebottombt);
        sticker_bottombt = (LinearLayout) findViewById(R.id.sticker_bottombt);
        filterbottombt = findViewById(R.id.filterbottombt);
        zhanwei1 = findViewById(R.id.zhanwei1);
        zhanwei2 = findViewById(R.id.zhanwei2);

        nativeView = (FrameLayout) findViewById(R.id.admob_ad);
        hideTop = findViewById(R.id.hide_top);
        hideBottom = findViewById(R.id.hide_bottom);
        singleparent = (LinearLayout) findViewById(R.id.singleparent);
        adjustparent = (LinearLayout) findViewById(R.id.adjustparent);
        scaleparent = (LinearLayout) findViewById(R.id.scaleparent);
        frameparent = (RelativeLayout) findViewById(R.id.framerparent);
        filterparent = (FrameLayout) findViewById(R.id.filterparent);

        // Panel-opening buttons and every cancel button share onClick, which closes whichever
        // panel is open.
        bottombt.setOnClickListener(this);
        adjustbottombt.setOnClickListener(this);
        scalebottombt.setOnClickListener(this);
        filterbottombt.setOnClickListener(this);
        filter_cancel = (LinearLayout) findViewById(R.id.filter_cancel);
        filter_cancel.setOnClickListener(this);

        sticker_bottombt.setOnClickListener(this);
        findViewById(R.id.scale_cancel).setOnClickListener(this);
        findViewById(R.id.adjust_cancel).setOnClickListener(this);
        findViewById(R.id.sticker_cancel).setOnClickListener(this);

        findViewById(R.id.framercolor_cancel).setOnClickListener(this);
        findViewById(R.id.bottombt_cancel).setOnClickListener(this);

    }

    StarStickerGroupManager stickerGroupManager;

    /**
     * Creates the group manager and the sticker bar at once with the locally known groups, then
     * asks for online resources on the shared executor; on success it swaps in the fuller list and
     * posts loadData to the bar's UI thread. A success arriving after collageStickerView is gone
     * is ignored.
     */
    void initStickerView() {
        stickerGroupManager = new StarStickerGroupManager(this);
        createStickerBottomView();
        ExecutorServiceUtil.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                stickerGroupManager.requestOnlineRes(new StickerCallback() {
                    @Override
                    public void error(Error error) {
                        Log.e("CollageActivity", "error: ", error);
                    }

                    @Override
                    public void progress(int progress) {

                    }

                    @Override
                    public void success() {
                        if (collageStickerView == null) {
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
                });
            }
        });
    }

    /**
     * Every listed id closes the current panel through hidelistmenu when the 500 ms debounce
     * allows; framercolor_cancel instead toggles the frame colour panel, which closes it because
     * it is open.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottombt:
            case R.id.adjustbottombt:
            case R.id.scalebottombt:
            case R.id.sticker_bottombt:
            case R.id.filterbottombt:
            case R.id.scale_cancel:
            case R.id.adjust_cancel:
            case R.id.sticker_cancel:
            case R.id.filter_cancel:
            case R.id.bottombt_cancel:
                if (isCanclick())
                    hidelistmenu();
                break;
            case R.id.framercolor_cancel:
                showframercolor();
                break;
        }
    }
    private float oldCollagew,oldCollageh;
    /**
     * Sets CollageConfig's maximum canvas size for ratio w:h. Square uses width × width. Portrait
     * fits into the screen height minus 100 dp and the ad height: with width 1080 and 1500 px
     * available, 3:4 gives 1500*3/4 = 1125 > 1080, so the canvas is 1080 × 1440; with 1200 px
     * available it is 900 × 1200. Landscape keeps full width, so 4:3 gives 1080 × 810. Afterwards
     * it updates the shared sticker centre and whether the background image is drawn.
     */
    private void changesize(float w, float h) {
        // w = h = 0 asks for the free ratio: the first diy sticker's bitmap size is fed back into
        // changesize, then diy editing is turned off and that bitmap becomes the background.
        // oldCollagew and oldCollageh keep the size from before the change.
        if (w == h && w == 0.0F) {
            oldCollagew = CollageConfig.MaxShowWidth;
            oldCollageh = CollageConfig.MaxShowHeight;
            Bitmap biss = null;
            try {
                List<StickerRenderable> stickers = collageOperationView.getSurfaceView().getDiyStickers();
                if (stickers != null && stickers.size() > 0) {
                    StickerRenderable sticker = stickers.get(0);
                    if (sticker != null && sticker.getSticker() != null)
                        biss = sticker.getSticker().getBitmap();
                }
                if (biss != null) {
                    changesize((float) biss.getWidth(), (float) biss.getHeight());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            collageOperationView.setIsdiyeditor(false);
            if (biss != null && !biss.isRecycled()) {
                collageOperationView.setBackground(biss, false);
            }
        } else if (w == h) {
            CollageConfig.InitMaxShowSize(MaxShowWidth, MaxShowWidth);
            CollageConfig.CreateSingleton(getApplication());
        } else if (w < h) {
            MaxShowHeight = ScreenInfoUtil.screenHeight(this) - ScreenInfoUtil.dip2px(this, 100) - (int) getResources().getDimension(R.dimen.ad_height);
            if (((MaxShowHeight * w) / h) > MaxShowWidth) {
                CollageConfig.InitMaxShowSize(MaxShowWidth, (int) ((MaxShowWidth * h) / w));
            } else {
                CollageConfig.InitMaxShowSize((int) ((MaxShowHeight * w) / h), MaxShowHeight);
            }
            CollageConfig.CreateSingleton(getApplication());
        } else {
            CollageConfig.InitMaxShowSize(MaxShowWidth, (int) ((MaxShowWidth * h) / w));
            CollageConfig.CreateSingleton(getApplication());
        }
        // Static values derived from the new canvas: a scale factor computed from the show width
        // and height, and the centre point ImageTransformPanel uses, half of each dimension (1080
        // × 1440 gives 540, 720).
        CollageOperationView.changesize = (float) Math.sqrt(CollageConfig.MaxShowWidth * CollageConfig.MaxShowHeight / (CollageConfig.MaxShowWidth * CollageConfig.MaxShowWidth));
        ImageTransformPanel.centerx = (int) (CollageConfig.MaxShowWidth / 2.0F);
        ImageTransformPanel.centery = (int) (CollageConfig.MaxShowHeight / 2.0F);
        // The background image view is drawn only in single-photo mode at scale position 0; every
        // other case switches it off.
        if (collageOperationView != null && collageOperationView.getBgImageView() != null)
            if (isonepic) {
                if (scalepos == 0)
                    collageOperationView.getBgImageView().setIsuse(true);
                else
                    collageOperationView.getBgImageView().setIsuse(false);
            } else {
                collageOperationView.getBgImageView().setIsuse(false);
            }
    }

    /**
     * Debounce shared by most taps: returns true and closes the gate for 500 ms, and any call
     * inside that window returns false, so of two taps 200 ms apart only the first acts. Depends
     * on handler, which onDestroy sets to null.
     */
    private boolean isCanclick() {
        if (!canclick) {
            return false;
        }
        canclick = false;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                canclick = true;
            }
        }, 500);
        return true;
    }

    /**
     * Renders the final collage into SwapBitmap.swapIn for ShareActivity, decides ispng for the
     * export, starts sharing and saves the current template choice for this photo count.
     */
    private void clickShareBtn() {
        if (isCanclick()) {
            Intent intent = new Intent(this, ShareActivity.class);
            if (SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled())
                SwapBitmap.swapIn = null;
            SwapBitmap.swapIn = collageOperationView.getResultBitmap();
            KLog.e(Integer.valueOf(SysConfig.EXPORT_SIZE));
            if (isonepic && scalepos == 0) {
                ispng = true;
            } else
                ispng = false;

            startActivity(intent);
            setlocalvalue();
        }
    }

    /**
     * On the first resume after creation builds the working collage, wires the diy editor
     * callbacks and clears isCreate; every resume hides the top and bottom cover views, the ad
     * container and the shadow overlay.
     */
    @Override
    public void onResume() {
        super.onResume();
        GoogleServiceUtils.context = this;
        hideBottom.setVisibility(View.GONE);
        hideTop.setVisibility(View.GONE);
        if (isCreate) {
            if (uriList == null) {
                return;
            }
            iniPuzzle();
            collageOperationView.setClickDiyEditor(new CollageOperationView.ClickDiyEditor() {

                @Override
                public void ClickEditor(DiySticker diySticker) {
                    // The tapped sticker is stored in selectdiysticker even when the 500 ms
                    // throttle rejects the tap, so croppic and singfilter can fall back to it. The
                    // tap then toggles the diy single-photo bar, closing the background panel
                    // first.
                    selectdiysticker = diySticker;
                    if (!canClickDiyEditor) {
                        return;
                    }
                    if (bottomparent.getVisibility() == View.VISIBLE) {
                        hidebgview();
                    }
                    if (singlePicBarView_diy == null || singleparent.getVisibility() == View.GONE) {
                        showSinglePicBar(true);

                    } else {
                        hideSinglePicBar();
                    }
                    canClickDiyEditor = false;
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            canClickDiyEditor = true;
                        }
                    }, 500);
                }

                @Override
                public void endloaddiy() {
                }

                @Override
                public void hidesingle() {
                    hideSinglePicBar();
                }

                @Override
                public void onlogtouch() {
                    showSinglePicBar(true);
                }

                // The view reports the remaining list after a photo is deleted; the diy bar stops
                // showing as full once the count is below the limit.
                @Override
                public void delimg(ArrayList<Uri> uris) {
                    uriList = uris;
                    if (uriList != null && uriList.size() < (FotoCollageApplication.diynum - 1) && bottomBarView != null)
                        bottomBarView.setisfull(false);
                }

                // A reorder is accepted only with more than one photo; the thumbnails are rebuilt
                // from the new order.
                @Override
                public void swapcollage(ArrayList<Uri> uris) {

                    if (uriList.size() != 1) {
                        uriList = uris;
                        setimgs(false);
                    }
                }
            });

            isCreate = false;
            collageOperationView.sethidesingle(new CollageView.Hidesingmenu() {

                @Override
                public void hidesinglemenu() {
                    hideSinglePicBar();
                }
            });
        }
        collage_ad.setVisibility(View.GONE);
        shadow_lin.setVisibility(View.GONE);


        // One second after resume, when launched with a sticker_group_name extra, opens the
        // sticker panel with that group selected. onPause clears the name, so later resumes skip
        // this.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mExternalStickerGroupName != null) {
                    dobottomclick(getString(R.string.bottom_5sticker));
                    if (collageStickerView != null) {
                        collageStickerView.setStickerGroupSelected(mExternalStickerGroupName);
                    }
                }
            }
        }, 1000);
    }

    /**
     * On the first start in template mode builds one small preview puzzle per template for the
     * current photo count (SampleLayoutBuilder sized by size60); puzzles feeds the template list
     * and onHasSelected and is ready before onResume's iniPuzzle. Exactly 12 photos marks the bar
     * full. doSticker runs on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isCreate) {
            if (isdiy || isonepic) {
                CollageConfig.CreateSingleton(getApplicationContext());
            } else {
                if (uriList == null || uriList.size() == 0) {
                    startchoosepic(false);
                    return;
                }
                List<PuzzleRes> layoutPuzzleRes = LayoutPuzzleManage.getSingletManager(getApplication()).getPuzzleRess(uriList.size());
                puzzles = new ArrayList<LayoutPuzzle>();
                LayoutFactory layoutFactory = new LayoutFactory();
                for (PuzzleRes puzzleRes : layoutPuzzleRes) {

                    SampleLayoutBuilder defaultLayoutBuilder = new SampleLayoutBuilder(getApplication(), getResources().getDimensionPixelOffset(R.dimen.size60));
                    layoutFactory.buildLayouts(puzzleRes.getJsonObject(), defaultLayoutBuilder);
                    puzzles.add(defaultLayoutBuilder.getResult());
                }
                if (iconListView == null) {
                    initrec();
                }
                setimgs(false);
                if (uriList.size() == 12) {
                    bottomBarView.setisfull(true);
                }
            }
        }
        doSticker();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mExternalStickerGroupName = null;
    }

    /**
     * Opens the per-photo adjust panel. The ProcessDialog bridge is created once and routes
     * progress display, closing, filter type and result bitmaps back here; each call adds a fresh
     * AdjustFilterView whose source is the first URI with allSeletType in single-photo mode, or
     * the selected layout's original URI, filter, size and adjust list in template mode. Diy mode
     * sets no source.
     */
    private void addadjustFilterView() {
        if (processDialog == null) {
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
                public void setGputype(GPUFilterType type) {
                    if (isonepic) {
                        allSeletType = type;
                    } else {
                        if (!isdiy)
                            getselectlayout().setGpuFilterType(type);
                    }
                }

                // Stores the adjusted bitmap and adjust list on the single-photo sticker or on the
                // selected layout, then lets changefilterblurbc rebuild the blurred background if
                // this photo is its source.
                @Override
                public void changebit(Bitmap result, GPUFilterType gpuFilterType, int progress, ArrayList<Bean_Myadjust> list) {
                    if (isonepic) {
                        allSeletType = gpuFilterType;
                        collageOperationView.getSelectdiysticker().setBitmap(result);
                        collageOperationView.getSurfaceView().invalidate();
                        collageOperationView.getSelectdiysticker().getBitwithuri().setList(list);
                    } else {
                        if (!isdiy) {
                            ImageLayout p = getselectlayout();
                            if (p != null) {
                                p.setGpuFilterType(gpuFilterType);
                                p.setImageBitmap(result, p.getDisplayMatrix(), 1, 4);
                                p.getBitwithuri().setList(list);
                            }
                        }
                    }
                    changefilterblurbc(false, gpuFilterType, progress);
                }
            };
            // An empty click listener makes the panel consume taps so they do not reach the
            // collage underneath.
            adjustfiltermenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        adjustFilterView = new AdjustFilterView(this, handler);
        adjustFilterView.setDialog(processDialog);
        adjustfiltermenu.addView(adjustFilterView);

        if (isonepic)
            adjustFilterView.setSrcBitmap(uriList.get(0), allSeletType, collageOperationView.getSize(), collageOperationView.getSelectdiysticker().getBitwithuri().getList());
        else {
            if (!isdiy) {
                ImageLayout p = getselectlayout();
                adjustFilterView.setSrcBitmap(p.getOriImageUri(), p.getGpuFilterType(), p.getImageSize(), p.getBitwithuri().getList());
            }
        }
        square_top_bar.setVisibility(View.GONE);
        AnimUtil.viewshowanim(adjustfiltermenu, handler);
        zhanwei1.setVisibility(View.VISIBLE);
    }

    /**
     * Animates the adjust panel out, restores the top bar, and 300 ms later removes and destroys
     * the panel; does nothing when it is already gone.
     */
    private void hideadjustfilter() {

        if (adjustfiltermenu.getVisibility() != View.GONE) {
            hideSinglePicBar();
            AnimUtil.viewhideanim(adjustfiltermenu, handler);
            square_top_bar.setVisibility(View.VISIBLE);
            zhanwei1.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    adjustfiltermenu.removeAllViews();
                    if (adjustFilterView != null)
                        adjustFilterView.destory();
                    adjustFilterView = null;
                }
            }, 300);
        }
    }

    /**
     * Prefers the image layout selected in the collage; with nothing selected it falls back to the
     * layout at seladjustnum, which singfilter stores from the selected layout's order before
     * leaving for the adjust screen.
     */
    private ImageLayout getselectlayout() {
        if (collageOperationView.getSelectedLayout() != null)
            return collageOperationView.getSelectedLayout().getSelectedImageLayout();
        else
            return (ImageLayout) collageOperationView.getPuzzle().getImageLayouts().get(seladjustnum);
    }

    private void initrec() {
        iconListView = (RecyclerView) findViewById(R.id.icon_list_view);
        iconListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        iconListView.addItemDecoration(new RecItemDecoration());
    }

    /**
     * Gate for doSticker; the sticker set in StickerSwap is applied only while it is true.
     */
    private Boolean addStascker = false;

    /**
     * Adds every sticker named in StickerSwap.stringList and records it in the sticker history,
     * then clears StickerSwap and the flag so the same set is not added again on the next start.
     */
    private void doSticker() {
        if (addStascker) {
            List<String> stringList = StickerSwap.stringList;
            if (stringList != null && stringList.size() > 0) {
                for (String name : stringList) {
                    addSticker(StickerSwap.resMap.get(name));
                    StickerHistory.getInstance(this).addSticker(StickerSwap.resMap.get(name));
                }
            }
            StickerSwap.stringList = null;
            StickerSwap.resMap = null;
            addStascker = false;
        }
    }

    /**
     * A single StickerRes is rewritten for each name; each addSticker call reads it before the
     * next name overwrites it. Icon and image both load from the cache under the given name, and
     * names containing "diy" take addSticker's diy path.
     */
    private void addDiySticker(ArrayList<String> stringList) {
        StickerRes res = new StickerRes();
        if (stringList != null && stringList.size() > 0) {

            for (String name : stringList) {
                res.setContext(getApplicationContext());
                res.setName(name);
                res.setIconFileName(name);
                res.setImageFileName(name);
                res.setIconType(WBRes.LocationType.CACHE);
                res.setImageType(WBRes.LocationType.CACHE);
                addSticker(res);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
        System.runFinalization();
    }

    /**
     * Request code 0, used by the diy sticker maker started from the handler's message 1.
     */
    private static final int addMyStickerIntent = 0;

    /**
     * Routes each returning screen by request code: framerad (333) with RESULT_OK removes the
     * frame lock; all others need a non-null intent and are 3 (replacement photo), 6 (background
     * photo), 0 (diy stickers), 1111 (brush), 113 (adjust), 114 (crop) and 7 (diy photo added).
     * resultCode -1 is Activity.RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The static handoff bitmaps are cleared on every return so they do not hold a bitmap
        // beyond one round trip.
        brushBitmap = null;
        cropbitmap = null;
        if (resultCode == -1 && requestCode == framerad) {
            hideframerlock();
        } else {
            if (intent == null) {
                return;
            }
            if (requestCode == 3) {
                onHasSelected(Uri.parse(intent.getStringExtra("select_single_result_key")));
            } else if (requestCode == SIZE_PICK_IMAGE) {
                if (intent == null)
                    return;
                Uri mUri = intent.getData();
                if (null != mUri) {
                    showProcessDialog();
                    // The picked background photo is decoded at the SysConfig image quality on a
                    // background task; isChangeBlur marks that a custom background replaced the
                    // blur.
                    AsyncBitmapCropExecute.asyncBitmapCrop(this, mUri, SysConfig.getImageQuality(), new OnBitmapCropListener() {

                        @Override
                        public void onBitmapCropFinish(Bitmap arg0) {
                            isChangeBlur = true;
                            collageOperationView.setBackground(arg0);
                            dismissProcessDialog();
                        }
                    });
                } else {
                    Toast.makeText(FotoCollageApplication.context, "The image does not exist!", Toast.LENGTH_LONG).show();
                }

            } else if (requestCode == addMyStickerIntent) {
                addDiySticker(intent.getStringArrayListExtra("data"));
            } else if (requestCode == tobrush) {
                if (resultCode == -1) {
                    Bitmap bms = Tem_BrushActivity.result;
                    if (bms != null) {
                        // The brush screen returns topx/topy/allx/ally; when topx is missing (-1)
                        // the drawing is added as a plain sticker at (100, 100) with type 1,
                        // otherwise addbrushsticker places it using those coordinates.
                        float x = intent.getFloatExtra("topx", -1), y = intent.getFloatExtra("topy", -1);
                        float allx = intent.getFloatExtra("allx", -1), ally = intent.getFloatExtra("ally", -1);
                        if (x == -1) {
                            collageOperationView.addSticker(bms, 100, 100, false, 1);
                        } else {
                            collageOperationView.addbrushsticker(bms, x, y, allx, ally);
                        }

                        Tem_BrushActivity.result = null;
                        System.gc();
                        System.runFinalization();
                    }
                }
            } else if (requestCode == 113) {
                if (resultCode == -1) {
                    changeselbit(false);
                }
            } else if (requestCode == 114) {
                if (resultCode == -1) {
                    // The cropped bitmap is read from cachename. In template mode it replaces the
                    // selected layout's image and the crop rectangle is copied out of the static
                    // CropImageView.cropRect, then cleared, so later filters can crop the same
                    // region again.
                    Bitmap result = BitmapIoCache.getBitmapFromRGB(cachename);
                    if (!isdiy && !isonepic) {
                        ImageLayout imageLayout = getselectlayout();
                        imageLayout.setImageBitmap(result, imageLayout.getDisplayMatrix(), 1, 4);
                        imageLayout.getBitwithuri().setRectF(new Rect(CropImageView.cropRect));
                        CropImageView.cropRect = null;
                    } else {
                        // Single photo at scale 0: the canvas is resized to the crop's aspect, the
                        // background replaced, and stickers rescaled from the old to the new
                        // canvas size when it changed. Example: a 1080 × 1080 canvas with an 800 ×
                        // 600 crop becomes 1080 × 810.
                        if (isonepic && scalepos == 0) {
                            float oldwidth = CollageConfig.MaxShowWidth, oldh = CollageConfig.MaxShowHeight;
                            changesize(result.getWidth(), result.getHeight());
                            float w = CollageConfig.MaxShowWidth, h = CollageConfig.MaxShowHeight;
                            collageOperationView.changesize();
                            collageOperationView.setBackground(result);
                            if (oldh != h || oldwidth != w) {
                                collageOperationView.resetdiysticker(oldwidth, oldh, w, h);
                            }
                        } else {

                            DiySticker newdiy = collageOperationView.getSelectdiysticker();
                            if (newdiy == null) {
                                Toast.makeText(getApplicationContext(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Half the size difference between the old and new bitmap keeps the
                            // sticker centred: a 400 × 300 sticker cropped to 300 × 300 gives
                            // dwidth 50 and dh 0.
                            int dwidth = (newdiy.getWidth() - result.getWidth()) / 2;
                            int dh = (newdiy.getHeight() - result.getHeight()) / 2;
                            newdiy.setBitmap(result);
                            if (dwidth != 0 || dh != 0) {
                                newdiy.setIschangesize(true, dwidth, dh);
                                collageOperationView.resetwhshow();
                            }
                        }
                        collageOperationView.getSurfaceView().invalidate();
                    }
                }
            } else if (requestCode == SIZE_PICK_fordiy) {
                if (intent == null)
                    return;
                Uri mUri = intent.getData();
                if (null != mUri) {
                    // The added photo is appended; reaching diynum - 1 photos marks the bar full
                    // before the view receives the list.
                    if (uriList == null)
                        uriList = new ArrayList<Uri>();
                    uriList.add(mUri);
                    if (uriList.size() == FotoCollageApplication.diynum - 1 && bottomBarView != null) {
                        bottomBarView.setisfull(true);
                    }
                    collageOperationView.setUriList(uriList);
                } else {
                    Toast.makeText(FotoCollageApplication.context, "The image does not exist!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Applies the bitmap stored under cachename. With isFilter true it first stores that bitmap as
     * the single-photo base (cacheforonepic), rebuilds the flipped copy, passes it through
     * CropImageView.getoldcache, and, if a whole-collage filter is active, refilters
     * asynchronously and returns early. With isFilter false (request 113) the bitmap is applied as
     * it is.
     */
    private void changeselbit(boolean isFilter) {
        KLog.e(Boolean.valueOf(isFilter));

        Bitmap result = BitmapIoCache.getBitmapFromRGB(cachename);

        if (isFilter) {

            BitmapIoCache.putRGB(cacheforonepic, result);
            if (!mirror && !flip) {
                BitmapIoCache.putRGB(cacheforonepic2, result);
                result = CropImageView.getoldcache(result, getApplicationContext());
            } else {
                set_flip_mirror();
                result = CropImageView.getoldcache(BitmapIoCache.getBitmapFromRGB(cacheforonepic2), getApplicationContext());
            }
            if (allSeletType != GPUFilterType.NOFILTER) {
                showProcessDialog();
                GPUFilter.asyncFilterForType(this, result, allSeletType, new OnPostFilteredListener() {

                    @Override
                    public void postFiltered(Bitmap bitmap) {
                        if (isdiy || isonepic) {
                            if (isonepic && scalepos == 0) {
                                collageOperationView.setBackground(bitmap);
                            }
                            DiySticker diySticker = collageOperationView.getSelectdiysticker();
                            if (diySticker == null)
                                return;
                            diySticker.setBitmap(bitmap);
                            collageOperationView.getSurfaceView().invalidate();
                            collageOperationView.changediybitmaps();
                        }
                        ImageLayout imageLayout = getselectlayout();
                        imageLayout.setImageBitmap(bitmap, imageLayout.getDisplayMatrix(), 1, 4);
                        dismissProcessDialog();
                    }
                });
                return;
            }
        }
        // Template mode puts the bitmap into the selected layout; diy and single-photo modes put
        // it into the selected diy sticker, and single photo at scale 0 also into the background.
        if (!isdiy && !isonepic) {
            ImageLayout p = getselectlayout();
            p.setImageBitmap(result, p.getDisplayMatrix(), 1, 4);
        } else {
            if (isonepic && scalepos == 0) {
                collageOperationView.setBackground(result);
            }
            DiySticker diySticker = collageOperationView.getSelectdiysticker();
            if (diySticker == null)
                return;
            diySticker.setBitmap(result);

            collageOperationView.getSurfaceView().invalidate();
            collageOperationView.changediybitmaps();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.gc();
        System.runFinalization();
    }


    /**
     * Writes false under the frame manager's ad key in the FrameManager.Framerspkey preferences,
     * switches the ad display off and refreshes the frame view; any exception is only printed.
     */
    public void hideframerlock() {

        try {
            SharedPreferences sharedPreferences = getSharedPreferences(FrameManager.Framerspkey, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(frameManager.getADKey(), false);
            editor.commit();
            frameManager.setShowAd(false);
            framerlayout.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades the view from opaque to transparent; fillAfter false means it is drawn opaque again
     * once the animation ends, and its visibility is not changed. A null view or negative duration
     * does nothing.
     */
    public void setHideAnimation(final View view, int duration) {
        if (null == view || duration < 0) {
            return;
        }

        AlphaAnimation mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
        mHiddenAction.setDuration(duration);
        mHiddenAction.setFillAfter(false);
        view.startAnimation(mHiddenAction);
    }

    /**
     * Thumbnail crop edge from a base size and the number of photos: with 960 and 4 photos 960/4/3
     * = 80, with 960 and 2 photos 960/2/5 = 96. Integer division throughout, so numCols must not
     * be 0.
     */
    public int getIconCollageCropSize(int screenSize, int numCols) {
        if (numCols >= 4) {
            return screenSize / numCols / 3;
        } else {
            return screenSize / numCols / 5;
        }
    }


    /**
     * Opens the picker with start key 3 and request code 3; the chosen URI comes back under
     * "select_single_result_key" and goes to onHasSelected.
     */
    private void showSelectPhotoFragment() {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("start_activity_key", 3);
        startActivityForResult(intent, 3);
    }

    /**
     * Replaces the photo in the selected slot. It needs a selected layout and the puzzles list
     * from onStart; when the template's slot count equals the photo count, the URI identical to
     * the slot's original URI is replaced and the thumbnails rebuilt. The new photo is then
     * cropped at the slot's size on a background task and placed into the slot.
     */
    public void onHasSelected(final Uri uri) {
        AsyncBitmapCrop23 crop = new AsyncBitmapCrop23();
        if (collageOperationView == null || collageOperationView.getSelectedLayout() == null || collageOperationView.getSelectedLayout().getSelectedImageLayout() == null) {
            return;
        }

        final ImageLayout selectedImageLayout = collageOperationView.getSelectedLayout().getSelectedImageLayout();
        if (puzzles.get(templateNumber).getImageLayouts().size() == uriList.size()) {
            if (uriList.size() == 1) {
                uriList.set(0, uri);
            } else {

                for (int i = 0; i < uriList.size(); i++) {
                    if (uriList.get(i) == selectedImageLayout.getOriImageUri()) {
                        uriList.set(i, uri);
                    }
                }

            }

            setimgs(false);
        }

        if (uri != null && selectedImageLayout != null) {
            crop.setData(this, uri, selectedImageLayout.getImageSize());
            crop.setOnBitmapCropListener(new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {

                        collageOperationView.setSelectedLayoutImage(bitmap, uri);
                    }
                }
            });

            crop.execute();
        }
    }

    /**
     * Separate 500 ms throttle for diy sticker taps, reset in ClickEditor.
     */
    private boolean canClickDiyEditor = true;


    /**
     * Index of the current ratio in the scale list; ClickScale logs positions 0 to 4 as 1:1, 4:5,
     * 3:4, 4:3 and 2:3. Position 3 is checked against CollageCheck.isBan, and single-photo mode at
     * position 0 uses the photo itself as background.
     */
    int scalepos = 0;

    /**
     * Crops the template thumbnails and fills the template list.
     */
    private void setimgs(final boolean reloadTemplate) {
        // Crops thumbnails for a clone of uriList so the crop works on a snapshot; with
        // reloadTemplate true it rebuilds the preview puzzles for the current count and refreshes
        // the existing adapter, otherwise it replaces the adapter over the current puzzles and
        // selects templateNumber.
        if (uriList != null && uriList.size() != 0) {
            SampleAsyncMultiBitmapCrop.AsyncMutiBitmapCropExecute(this, (ArrayList<Uri>) uriList.clone(), getIconCollageCropSize(sys_img_quality, uriList.size()), new AsyncMultiBitmapsCrop.OnMultiBitmapCropListener() {
                @Override
                public void onMultiBitmapCropStart() {
                }

                @Override
                public void onMultiBitmapCropFail() {

                }

                @Override
                public void onMultiBitmapCropSuccess(List<Bitmap> bitmaps) {
                    if (reloadTemplate) {
                        List<PuzzleRes> layoutPuzzleRes = LayoutPuzzleManage.getSingletManager(getApplication()).getPuzzleRess(uriList.size());
                        if (puzzles != null) {
                            puzzles.clear();
                        }
                        puzzles = new ArrayList<LayoutPuzzle>();
                        LayoutFactory layoutFactory = new LayoutFactory();
                        for (PuzzleRes puzzleRes : layoutPuzzleRes) {

                            SampleLayoutBuilder defaultLayoutBuilder = new SampleLayoutBuilder(getApplication(), getResources().getDimensionPixelOffset(R.dimen.size60));
                            layoutFactory.buildLayouts(puzzleRes.getJsonObject(), defaultLayoutBuilder);
                            puzzles.add(defaultLayoutBuilder.getResult());
                        }
                        if (iconListAdapter != null) {
                            iconListAdapter.setImages(bitmaps, uriList.size(), puzzles);
                            iconListAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    // The previous adapter is destroyed before a new one is created so its bitmaps
                    // are released.
                    if (iconListAdapter != null) {
                        iconListAdapter.onDestroy();
                        iconListAdapter = null;
                    }
                    {
                        iconListAdapter = new IconListAdapter(getApplicationContext(), puzzles, uriList.size());
                        iconListAdapter.setOnSelectPosition(TemplateCollageActivity.this);
                        iconListAdapter.setSelected(templateNumber);
                        if (iconListView == null) {
                            initrec();
                        }
                        iconListView.setAdapter(iconListAdapter);
                        iconListAdapter.setImages(bitmaps);
                        iconListAdapter.setSelected(templateNumber);
                    }
                }
            });
        }
    }

    private AdAppResult mBackInterstitialAd;

    /**
     * Releases the views in use, clears the static handoff bitmaps and the static crop rect, and
     * removes pending handler work before setting handler to null; the filter chains check for a
     * null handler and stop instead of posting their next step.
     */
    @Override
    protected void onDestroy() {
        if (nativeView != null) {
            nativeView.removeAllViews();
            nativeView.destroyDrawingCache();
        }
        if (scaleLayout != null)
            scaleLayout = null;
        if (cqImageView != null)
            cqImageView = null;
        if (collageOperationView != null) {
            collageOperationView.onDestroy();
            collageOperationView.destroyDrawingCache();
        }
        collageOperationView = null;
        if (iconListAdapter != null)
            iconListAdapter.onDestroy();

        if (bottomBarView != null) {
            bottomBarView.distorey();
            bottomBarView.destroyDrawingCache();
        }
        bottomBarView = null;
        iconListView = null;
        adjustBarView = null;
        if (filterView != null) {
            filterView.dispose();
            filterView.destroyDrawingCache();
            filterView = null;
        }
        if (framerlayout != null) {
            framerlayout.dispose();
            framerlayout.destroyDrawingCache();
            framerlayout = null;
        }

        if (collageBackgroundBar != null) {
            collageBackgroundBar = null;
        }
        if (instaTextView != null) {
            instaTextView.dispose();
            instaTextView.destroyDrawingCache();
            instaTextView = null;
        }
        brushBitmap = null;
        cropbitmap = null;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = null;
        CropImageView.cropRect = null;
        super.onDestroy();
    }

    FrameViewNew framerlayout;

    /**
     * Drops a sticker at a random spot: x lies in [80 dp, 80 dp + screen width - 200 dp) and y in
     * [minH, minH + maxH), with the height band chosen by screen class. Example at density 3 on a
     * 1080 px screen: 200 dp is 600 and 80 dp is 240, so x is in [240, 720). Random.nextInt needs
     * a positive bound, so the screen must be wider than 200 dp.
     */
    private void addSticker(StickerRes stickerRes) {

        Random rand = new Random();
        final float maxStickerW = ScreenInfoUtil.screenWidth(this) - ScreenInfoUtil.dip2px(this, 200);
        float maxStickerH = 0;
        float minStickerH = 0;
        if (SysConfig.isMinScreen()) {
            minStickerH = ScreenInfoUtil.dip2px(this, 86);
            maxStickerH = ScreenInfoUtil.dip2px(this, 150);
        } else if (ScreenInfoUtil.screenWidth(this) > ScreenInfoUtil.dip2px(this, 590)) {
            minStickerH = ScreenInfoUtil.dip2px(this, 135);
            maxStickerH = ScreenInfoUtil.dip2px(this, 200);
        } else {
            minStickerH = ScreenInfoUtil.dip2px(this, 95);
            maxStickerH = ScreenInfoUtil.dip2px(this, 200);
        }
        final float maxStickerH2 = maxStickerH;
        addSticker(stickerRes, rand.nextInt((int) maxStickerW) + ScreenInfoUtil.dip2px(this, 80), rand.nextInt((int) maxStickerH2) + minStickerH);
    }

    /**
     * Names containing "diy" are added as type 3 from the local bitmap; online stickers are
     * decoded from their image file path and local ones come from getLocalImageBitmap, both as
     * type 1.
     */
    private void addSticker(StickerRes stickerRes, float tranX, float tranY) {
        if (stickerRes.getName().contains("diy")) {
            collageOperationView.addSticker(stickerRes.getLocalImageBitmap(), tranX, tranY, false, 3);
            return;
        }

        if (stickerRes.isOnline()) {
            collageOperationView.addSticker(BitmapFactory.decodeFile(stickerRes.getImageFileName()), tranX, tranY, false, 1);
        } else {
            collageOperationView.addSticker(stickerRes.getLocalImageBitmap(), tranX, tranY, false, 1);
        }


    }


    /**
     * The back key closes the topmost open item in a fixed order: colour picker, locked frame,
     * open panel, single-photo bar, adjust panel, text editor, strength slider, background panel,
     * frame colour panel; with nothing open it goes to dialogCancel. It returns false and skips
     * the base implementation for this key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (colorPickerPopup != null && colorPickerPopup.ishsow()) {
                    KLog.e();
                    colorPickerPopup.dismiss();
                } else if (frameFlag) {
                    if (framerlayout != null) {
                        framerlayout.setUpdate();
                    }
                } else if (listshow) {
                    hidelistmenu();
                } else if (singlePicBarView != null) {
                    hideSinglePicBar();
                } else if (adjustfiltermenu.getVisibility() == View.VISIBLE) {
                    hideadjustfilter();
                } else if (instaTextView != null) {
                    // backKey() returning true means the text editor handled the key, so only the
                    // panel closes; otherwise the user leaves for the picker and the template
                    // choice is saved.
                    if (instaTextView.backKey()) {
                        hidelistmenu();
                        instaTextView = null;
                    } else {
                        startchoosepic(true);
                    }
                } else if (adjustFilterLayout != null) {
                    removeAdjustLayout();
                } else if (collageBackgroundBar != null && bottomparent.getVisibility() == View.VISIBLE) {
                    hidebgview();
                } else if (framercolorrl.getVisibility() == View.VISIBLE) {
                    showframercolor();
                } else
                    dialogCancel();
                return false;

        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackStackChanged() {

    }

    @Override
    public void onSuccess(MediaItem item) {

    }


    /**
     * Switches to the tapped template. Tapping the current one does nothing; at scale position 3 a
     * template banned for this photo count is refused with a message. Shadow is enabled for a
     * single photo below index 17 and disabled otherwise, and the template is rebuilt only when
     * the debounce allows.
     */
    @Override
    public void onClickPosition(View view, int position) {
        if (templateNumber == position)
            return;
        if (scalepos == 3 && CollageCheck.isBan(uriList.size(), position + 1)) {
            Toast.makeText(this, getText(R.string.no_size), Toast.LENGTH_SHORT).show();
            return;
        }
        if ((position < 17) && uriList.size() == 1) {
            if (!isdiy && !isonepic) {
                bottomBarView.setShadowShow(true);
                collageOperationView.setShadow(true);
            }
        } else {
            if (!isdiy && !isonepic) {
                bottomBarView.setShadowShow(false);
                collageOperationView.setShadow(false);
            }
        }
        if (isCanclick()) {
            templateNumber = position;
            iconListAdapter.setSelected(templateNumber);
            iniPuzzle();
        }
    }


    /**
     * Hides the top bar and the frame colour panel, animates in the container for the label id and
     * sets listshow. isonclick true comes from the tab row, where the container is already open so
     * only the tab state is kept; false comes from the bottom bar, which also sets the tab
     * selection and animates the container in.
     */
    private void showlistmenu(int id, boolean isonclick) {
        square_top_bar.setVisibility(View.GONE);
        if (framercolorrl.getVisibility() == View.VISIBLE) {
            framercolorrl.setVisibility(View.GONE);
        }
        if (id == R.string.bottom_2border) {
            if (!isonclick) {
                layoutTv.setSelected(false);
                ratioTv.setSelected(false);
                borderTv.setSelected(true);
                AnimUtil.viewshowanim(menuparent, handler);
            }
            zhanwei1.setVisibility(View.VISIBLE);
        } else if (id == R.string.bottom_12scale) {
            if (!isonclick) {
                layoutTv.setSelected(false);
                ratioTv.setSelected(true);
                borderTv.setSelected(false);
                if (isdiy || isonepic) {
                    AnimUtil.viewshowanim(scaleparent, handler);
                } else {
                    AnimUtil.viewshowanim(menuparent, handler);

                }
            }
            zhanwei1.setVisibility(View.VISIBLE);
        } else if (id == R.string.bottom_3frame) {
            AnimUtil.viewshowanim(frameparent, handler);
            zhanwei1.setVisibility(View.VISIBLE);
        } else if (id == R.string.bottom_8filter) {
            AnimUtil.viewshowanim(filterparent, handler);
            zhanwei1.setVisibility(View.VISIBLE);
        } else if (id == R.string.bottom_1temple) {
            if (!isonclick) {
                layoutTv.setSelected(true);
                ratioTv.setSelected(false);
                borderTv.setSelected(false);
                AnimUtil.viewshowanim(menuparent, handler);
            }
            zhanwei1.setVisibility(View.VISIBLE);
        } else if (id == R.string.bottom_5sticker) {
            AnimUtil.viewshowanim(stickerparent, handler);
            zhanwei1.setVisibility(View.VISIBLE);
        } else {
            AnimUtil.viewshowanim(menuparent, handler);
            zhanwei1.setVisibility(View.VISIBLE);
        }
        listshow = true;
    }


    /**
     * True while a bottom panel is open; onKeyDown and showSinglePicBar use it to close that panel
     * first.
     */
    private boolean listshow = false;

    /**
     * Closes the first visible container in this order: adjust bar, scale, frame, filter, adjust
     * panel, sticker, and otherwise the main menu; frame, filter and sticker views are detached
     * 300 ms later, after the hide animation starts. Glide's memory cache is cleared, and the top
     * bar, spacer views and listshow are reset whether or not something failed.
     */
    private void hidelistmenu() {
        try {

            if (collageOperationView != null)
                collageOperationView.unclick(false);
            if (adjustparent.getVisibility() == View.VISIBLE) {
                AnimUtil.viewhideanim(secondaryMenu, handler);
            } else if (scaleparent.getVisibility() == View.VISIBLE) {
                if (!isdiy && !isonepic)
                    AnimUtil.viewhideanim(secondaryMenu, handler);
                else
                    AnimUtil.viewhideanim(scaleparent, handler);
            } else if (frameparent.getVisibility() == View.VISIBLE) {
                AnimUtil.viewhideanim(frameparent, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frameparent.removeView(framerlayout);
                    }
                }, 300);
            } else if (filterparent.getVisibility() == View.VISIBLE) {
                AnimUtil.viewhideanim(filterparent, handler);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        filtermenu.removeView(filterView);
                        filterView = null;
                    }
                }, 300);
            } else if (adjustfiltermenu.getVisibility() == View.VISIBLE) {
                hideadjustfilter();
            } else if (stickerparent.getVisibility() == View.VISIBLE) {
                AnimUtil.viewhideanim(stickerparent, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stickermenu.removeView(collageStickerView);
                    }
                }, 300);
            } else {
                AnimUtil.viewhideanim(menuparent, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (secondaryMenu.getChildCount() > 0)
                            for (int i = 0; i < secondaryMenu.getChildCount(); i++)
                                secondaryMenu.getChildAt(i).setVisibility(View.GONE);
                    }
                }, 300);
            }
            Glide.get(getApplicationContext()).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            square_top_bar.setVisibility(View.VISIBLE);
            zhanwei1.setVisibility(View.GONE);
            zhanwei2.setVisibility(View.GONE);
            listshow = false;
        }
        square_top_bar.setVisibility(View.VISIBLE);
        zhanwei1.setVisibility(View.GONE);
        zhanwei2.setVisibility(View.GONE);
        listshow = false;
    }

    /**
     * Dispatches a bottom-bar action by comparing the label text with each getString value, so the
     * bar's TextViews must show exactly these strings. isEdited is set first, even for actions
     * that end up refused.
     */
    public void dobottomclick(String flag) {

        isEdited = true;
        if (flag.equals(getString(R.string.bottom_1temple))) {
            // The template action with no photos shows a centred custom toast, built once and
            // reused.
            if (uriList == null || uriList.size() == 0) {
                if (toast_nopic == null) {
                    toast_nopic = new Toast(getApplicationContext());
                    toast_nopic.setGravity(Gravity.CENTER, 0, 70);
                    toast_nopic.setDuration(Toast.LENGTH_SHORT);
                    toast_nopic.setView(LayoutInflater.from(this).inflate(R.layout.cms_nopic_toast, null));
                }
                toast_nopic.show();
                return;
            }
            collageOperationView.unclick(true);
            showlistmenu(R.string.bottom_1temple, false);
            hideAllBar();
            bottomshow1.setVisibility(View.VISIBLE);
            bottomshow2.setVisibility(View.INVISIBLE);
            bottomshow3.setVisibility(View.INVISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
            iconListView.clearAnimation();
            iconListView.setAnimation(animation);
            iconListView.setVisibility(View.VISIBLE);

        } else if (flag.equals(getString(R.string.bottom_2border))) {
            // Square single photo cycles the border style; diy opens the frame colour panel; other
            // cases open the border tab with the padding and corner sliders.
            if (FotoCollageApplication.isinquare() && isonepic) {

                changeonepicborder();
                bottomBarView.setBordertype(bordertype % 4);
            } else {
                if (isdiy) {
                    showframercolor();
                } else {
                    showlistmenu(R.string.bottom_2border, false);
                    bottomshow3.setVisibility(View.VISIBLE);
                    bottomshow2.setVisibility(View.INVISIBLE);
                    bottomshow1.setVisibility(View.INVISIBLE);

                    clickAdjustBar();
                }

            }
        } else if (flag.equals(getString(R.string.bottom_4background))) {
            // Background changes are refused for a single photo at scale 0, because there the
            // photo is the background.
            if (isonepic && scalepos == 0) {
                Toast.makeText(this, R.string.unusebc, Toast.LENGTH_SHORT).show();
                return;
            }
            square_top_bar.setVisibility(View.GONE);
            zhanwei1.setVisibility(View.VISIBLE);
            onBackgroundClick();
        } else if (flag.equals(getString(R.string.bottom_5sticker))) {
            square_top_bar.setVisibility(View.GONE);
            zhanwei1.setVisibility(View.VISIBLE);
            StickerStoreDetailActivity.isFromWhichActivty = 2;
            showlistmenu(R.string.bottom_5sticker, false);
            addStickerLayout();
        } else if (flag.equals(getString(R.string.bottom_8filter))) {
            // allFlag marks whole-collage filtering for the strength slider; single-photo mode
            // opens the adjust panel instead of the filter bar.
            allFlag = true;
            if (isonepic) {
                addadjustFilterView();
            } else {
                showlistmenu(R.string.bottom_8filter, false);
                onClickAllFliter();
            }

        } else if (flag.equals(getString(R.string.bottom_6font))) {
            square_top_bar.setVisibility(View.GONE);
            collageOperationView.setstickerfortext();
            clickWatermark();
        } else if (flag.equals(getString(R.string.bottom_7clip))) {
            // Fades the top and bottom cover views in over 300 ms, then message 1 opens the diy
            // sticker maker.
            if (isCanclick()) {
                hideBottom.setAlpha(0.0f);
                hideTop.setAlpha(0.0f);
                hideBottom.setVisibility(View.VISIBLE);
                hideTop.setVisibility(View.VISIBLE);
                hideTop.animate().alpha(1.0f).setDuration(300).setListener(null);
                hideBottom.animate().alpha(1.0f).setDuration(300).setListener(null);

                handler.sendEmptyMessage(1);
            }
        } else if (flag.equals(getString(R.string.bottom_10shadow))) {
            isShowShadow = !isShowShadow;
            collageOperationView.setShadow(!collageOperationView.isShadow());
            bottomBarView.setShadowImage(collageOperationView.isShadow());

        } else if (flag.equals(getString(R.string.bottom_9brush))) {
            openbrush();
        } else if (flag.equals(getString(R.string.bottom_3frame))) {
            showlistmenu(R.string.bottom_3frame, false);
            addFramerLayout();
        } else if (flag.equals(getString(R.string.bottom_11addimg))) {
            // Adding stops at diynum - 1 photos; the message's literal "15" is replaced with that
            // limit. Otherwise the system image picker opens with request code 7.
            if (uriList != null && uriList.size() >= (FotoCollageApplication.diynum - 1))
                Toast.makeText(this, getString(R.string.cannotaddimg).replace("15", String.valueOf(FotoCollageApplication.diynum - 1)), Toast.LENGTH_SHORT).show();
            else
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, SIZE_PICK_fordiy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }else if (flag.equals(getString(R.string.bottom_12scale))) {
            if (!isdiy && !isonepic) {
                bottomshow2.setVisibility(View.VISIBLE);
                bottomshow1.setVisibility(View.INVISIBLE);
                bottomshow3.setVisibility(View.INVISIBLE);

            }
            showlistmenu(R.string.bottom_12scale, false);
            addScaleLayout();

        } else if (flag.equals(getString(R.string.singlebar_12crop))) {
            croppic();
        } else if (flag.equals(getString(R.string.singlebar_3mirror))) {
            mirror = !mirror;
            selectstickerchange(true);
        } else if (flag.equals(getString(R.string.singlebar_2flip))) {
            flip = !flip;
            selectstickerchange(false);
        }
    }

    /**
     * Toggles the frame colour panel; the colour adapter and its list are created on first open,
     * and each colour picked recolours the collage frame.
     */
    private void showframercolor() {
        if (framercolorrl.getVisibility() == View.VISIBLE) {
            framercolorrl.setVisibility(View.GONE);
            zhanwei1.setVisibility(View.GONE);
            square_top_bar.setVisibility(View.VISIBLE);
            return;
        }
        if (coloradapter == null) {
            coloradapter = new FramerColoraAdapter(this);
            coloradapter.setColorChange(new FramerColoraAdapter.OnFramerColorChange() {

                @Override
                public void change(int newcolor) {
                    collageOperationView.changframercolor(newcolor);
                }
            });
            colorrec.setAdapter(coloradapter);
            colorrec.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
        square_top_bar.setVisibility(View.GONE);
        framercolorrl.setVisibility(View.VISIBLE);
        zhanwei1.setVisibility(View.VISIBLE);
    }

    /**
     * Bottom-bar item taps: diy and single-photo modes deselect stickers first, then the label of
     * the item's first TextView child is dispatched through dobottomclick.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (!canclick)
            return;
        if (collageOperationView != null && (isdiy || isonepic))
            collageOperationView.noStickerSelected();
        if (view != null) {
            ViewGroup vv = (ViewGroup) view;
            for (int i = 0; i < vv.getChildCount(); i++) {
                View view2 = vv.getChildAt(i);
                if (view2 instanceof TextView) {
                    String flags = ((TextView) view2).getText().toString();
                    dobottomclick(flags);
                    break;
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Shows the padding and corner sliders; hideAllBar drops the old bar, so a new one is built on
     * each open. The outer slider switches off collage padding and the inner one switches it on;
     * both set padding to progress × 0.5 (20 gives 10). Corner radius is progress / 200 (100 gives
     * 0.5). The inner and corner sliders start at the current values inverted the same way,
     * padding 10 back to 20.
     */
    private void clickAdjustBar() {
        hideAllBar();
        if (adjustBarView == null) {
            adjustBarView = new AdjustBarView(this);
            adjustBarView.setAdjustBarProgressListener(new AdjustBarView.AdjustBarInProgressListener() {

                @Override
                public void onOutProgressChanged(int progress) {
                    collageOperationView.nonuseCollagePadding();
                    collageOperationView.setAllpadding((float) (0.5 * (float) progress));
                }

                @Override
                public void onInProgressChanged(int progress) {
                    collageOperationView.useCollagePadding();
                    collageOperationView.setAllpadding((float) (0.5 * (float) progress));
                }

                @Override
                public void onRoundChanged(int progress) {

                    collageOperationView.setLayoutRound(progress / 200.0f);

                }
            });
            adjustBarView.setSeekBarInProgress((int) (collageOperationView.getPaddingLayout() / 0.5f));
            adjustBarView.setSeekRoundBarProgress((int) (collageOperationView.getLayoutRound() * 200f));
        }
        adjustBarView.setVisibility(View.VISIBLE);
        secondaryMenu.addView(adjustBarView);
    }

    private boolean allFlag;

    /**
     * Closes the background panel and the blur slider and restores the top bar; nothing happens
     * when the panel is already gone.
     */
    private void hidebgview() {
        if (bottomparent.getVisibility() != View.GONE) {
            square_top_bar.setVisibility(View.VISIBLE);
            zhanwei1.setVisibility(View.GONE);
            if (adjustFilterLayout != null) {
                adjustFilterLayout.setVisibility(View.GONE);
            }
            if (collageBackgroundBar != null) {
                AnimUtil.viewhideanim(bottomparent, handler);
            }
        }
    }

    ColorPickerPopup colorPickerPopup;

    /**
     * colortype chooses the target: choosecolortype_bg for the background, seeded with the current
     * background colour, or choosecolortype_fr for the frame outline, seeded with the first diy
     * sticker's outline colour.
     */
    private void showchoosecolorpop(final int colortype) {
        int lastcolor = 0;
        if (colortype == choosecolortype_bg) {
            if (collageOperationView.getBgcolor() != 0) {
                lastcolor = collageOperationView.getBgcolor();
                colorPickerPopup = new ColorPickerPopup.Builder(this).initialColor(lastcolor) // Set initial color
                        .enableAlpha(false) // Enable alpha slider or not.(Default is false)
                        .showIndicator(true)
                        .showValue(false)
                        .build();
                colorPickerPopup.show(new ColorPickerPopup.ColorPickerObserver() {
                    @Override
                    public void onColorPicked(int color) {
                        if (color == choosecolortype_bg) {
                            collageOperationView.setbgcolor(color);
                            choose = true;
                        } else {
                            collageOperationView.changframercolor_choose(color);
                        }
                    }

                    @Override
                    public void close() {
                        if (colortype != choosecolortype_bg && coloradapter != null)
                            coloradapter.reset();
                    }
                });
            }

        } else if (colortype == choosecolortype_fr) {
            lastcolor = ((DiySticker) ((StickerRenderable) collageOperationView.getSurfaceView().getDiyStickers().get(0)).getSticker()).getOutlinecolor();
            colorPickerPopup = new ColorPickerPopup.Builder(this).initialColor(lastcolor) // Set initial color
                    .enableAlpha(false) // Enable alpha slider or not.(Default is false)
                    .showIndicator(true)
                    .showValue(false)
                    .build();
            colorPickerPopup.show(new ColorPickerPopup.ColorPickerObserver() {
                @Override
                public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
                    super.onColor(color, fromUser, shouldPropagate);
                }

                @Override
                public void close() {
                    if (choosecolortype_bg == 0 && coloradapter != null)
                        coloradapter.reset();
                }

                @Override
                public void onColorPicked(int color) {
                    if (choosecolortype_bg == color) {
                        collageOperationView.setbgcolor(color);
                        choose = true;
                    } else {
                        collageOperationView.changframercolor_choose(color);
                    }
                }

            });
        }
        // Popup opened for either target, starting at red: a picked colour goes to the background
        // when colortype is the background code and to the frame otherwise; closing resets the
        // frame colour adapter's selection for the frame target.
        colorPickerPopup = new ColorPickerPopup.Builder(this).initialColor(Color.RED) // Set initial color
                .enableAlpha(false) // Enable alpha slider or not.(Default is false)
                .showIndicator(true)
                .showValue(false)
                .build();
        colorPickerPopup.show(new ColorPickerPopup.ColorPickerObserver() {
            @Override
            public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
                super.onColor(color, fromUser, shouldPropagate);
            }

            @Override
            public void close() {
                if (choosecolortype_bg != colortype && coloradapter != null)
                    coloradapter.reset();
            }

            @Override
            public void onColorPicked(int color) {
                if (choosecolortype_bg == colortype) {
                    collageOperationView.setbgcolor(color);
                    choose = true;
                } else {
                    collageOperationView.changframercolor_choose(color);
                }
            }

        });
    }

    /**
     * Blur slider position, starting at 13 and updated while dragging so a reopened slider keeps
     * its place.
     */
    private int bgprogress = 13;


    /**
     * Adds the blur strength slider to the background panel. It starts invisible and 10 ms later,
     * once laid out, slides up from its own height over 300 ms. On release the blur radius is
     * progress / 4 + 7 in integer maths: 13 gives 10, 40 gives 17, 100 gives 32. Confirm hides it
     * and removes it 400 ms later.
     */
    private void addbgAdjustLayout() {
        if (adjustFilterLayout == null) {
            adjustFilterLayout = new AdjustFilterLayout(this, bgprogress);
            adjustFilterLayout.setVisibility(View.INVISIBLE);
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                    (int) getResources().getDimension(R.dimen.size50));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomparent.addView(adjustFilterLayout, params);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustFilterLayout.setVisibility(View.VISIBLE);
                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, adjustFilterLayout.getHeight(), Animation.ABSOLUTE, 0);
                    translateAnimation.setDuration(300);
                    adjustFilterLayout.startAnimation(translateAnimation);
                }
            }, 10);
            adjustFilterLayout.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = (seekBar.getProgress() / 4) + 7;

                    KLog.e("bg - onStopTrackingTouch " + progress);
                    collageOperationView.ChangeBlurBackground(progress, false);
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    bgprogress = progress;
                    KLog.e("bg - onProgressChanged " + bgprogress);
                }
            });
            adjustFilterLayout.btnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (isCanclick()) {
                        AnimUtil.viewhideanim(adjustFilterLayout, handler);
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    bottomparent.removeView(adjustFilterLayout);
                                    adjustFilterLayout.destroyDrawingCache();
                                    adjustFilterLayout = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, 400);
                    }
                }
            });
        }
    }

    /**
     * Opens the text editor over the collage. The static label strings and sizes of the text
     * classes are set before InstaTextView is constructed, and the collage surface is hidden while
     * editing; finishing removes the editor, closes the panel and leaves diy editor mode on the
     * transform panel.
     */
    public void clickWatermark() {
        if (isCanclick()) {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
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
                        public void findshEditing() {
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

            };
            handler.post(runnable);
        }
    }

    FramerAdapter.OnClickpos onClickpos;
    private boolean frameFlag = false;
    FrameManager frameManager;
    private int framerad = 333;

    /**
     * Opens the frame list. The frame view is created once and reused, starting at the collage's
     * current frame position. The callback treats a frame still locked behind an ad, when ads are
     * not bought, as frameFlag so the back key refreshes the list instead of closing panels. If
     * adding fails, the view is removed and added again.
     */
    private void addFramerLayout() {
        if (framerlayout == null) {
            hideAllBar();
            framerlayout = new FrameViewNew(getApplicationContext());
            framerlayout.setClickPos(collageOperationView.biankuangpos);
        }

        if (onClickpos == null) {
            onClickpos = new FramerAdapter.OnClickpos() {

                @Override
                public void showAD(final FrameManager frameManager) {
                    Toast.makeText(getApplicationContext(), R.string.check_net, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void close() {
                    frameparent.removeView(framerlayout);
                    hidelistmenu();
                }

                @Override
                public void Clickpos(int pos, int buypos) {

                    KLog.e("选择了" + pos);
                    collageOperationView.setbiankuang(pos, buypos);
                }

                @Override
                public void Update(FrameManager ms) {
                    if (ms.isShowAd() && !UtilsShared.getBoolean(TemplateCollageActivity.this, UtilsShared.SettingField.ISBUY_AD, false)) {
                        frameFlag = true;
                    } else {
                        frameFlag = false;
                    }
                }

                @Override
                public void setBuyID(String skuid) {
                    payforad(skuid);
                }

            };
        }
        framerlayout.setClickByAd(onClickpos);

        try {
            frameparent.addView(framerlayout);
        } catch (Exception e) {
            e.printStackTrace();
            frameparent.removeView(framerlayout);
            frameparent.addView(framerlayout);
        }
    }

    /**
     * Shows the ratio list, creating its listener and layout once. Each listener call returns
     * false when nothing changes: the same position tapped again, or position 3 banned for this
     * template and photo count.
     */
    private void addScaleLayout() {
        if (scalelistener == null) {
            scalelistener = new ScaleEditAdapter.OnItemClickListener() {
                @Override
                public boolean onClick(ScaleRes res, int position) {
                    ClickScale(position);
                    if (isdiy) {
                        if (position == scalepos) {
                            return false;
                        }
                        scalepos = position;
                        // Diy mode keeps its stickers in place relative to the canvas: the old
                        // size is recorded, the canvas resized and the stickers rescaled, e.g.
                        // from 1080 × 1080 to 1080 × 1440 for 3:4.
                        float oldwidth = CollageConfig.MaxShowWidth, oldh = CollageConfig.MaxShowHeight;
                        changesize(res.getW(), res.getH());
                        float w = CollageConfig.MaxShowWidth, h = CollageConfig.MaxShowHeight;
                        collageOperationView.changesize();
                        collageOperationView.resetdiysticker(oldwidth, oldh, w, h);

                    } else {
                        if (position == scalepos) {
                            return false;
                        }
                        if (position == 3 && CollageCheck.isBan(uriList.size(),
                                templateNumber + 1)) {
                            Toast.makeText(getApplicationContext(),
                                    getText(R.string.no_size), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // Template mode resizes the canvas, keeps the template selection, rebuilds
                        // the collage and resets its frame.
                        scalepos = position;
                        changesize(res.getW(), res.getH());
                        if (iconListAdapter != null)
                            iconListAdapter.setSelected(templateNumber);
                        iniPuzzle();
                        collageOperationView.resetframer();
                    }

                    return true;
                }

                private void ClickScale(int position) {
                    switch (position) {
                        case 0:
                            KLog.d("Template - click 1:1");
                            break;
                        case 1:
                            KLog.d("Template - click 4:5");
                            break;
                        case 2:
                            KLog.d("Template - click 3:4");
                            break;
                        case 3:
                            KLog.d("Template - click 4:3");
                            break;
                        case 4:
                            KLog.d("Template - click 2:3");
                            break;
                    }
                }
            };
        }
        if (scaleLayout == null) {
            scaleLayout = new ScaleLayout(getApplicationContext(), scalepos, isonepic);
            scaleLayout.setClick(scalelistener);
        }

        scaleLayout.setVisibility(View.VISIBLE);
        // A layout already attached only becomes visible again; otherwise it goes into the
        // secondary menu in template mode or the scale menu in diy and single-photo modes.
        if (scaleLayout.getParent() != null)
            return;
        if (!isdiy && !isonepic) {
            secondaryMenu.addView(scaleLayout);
        } else {
            scalemenu.addView(scaleLayout);
        }
    }

    /**
     * Index of the active template among the resources for the current photo count; saved per
     * photo count by setlocalvalue.
     */
    private int templateNumber;
    Toast toast_nopic;
    private String localvalue = "usepicnum";
    ScaleEditAdapter.OnItemClickListener scalelistener;


    /**
     * Starting template index per photo count, used when getlocalvalue returns -1; counts missing
     * from the table start at index 0.
     */
    private int getdefultnum() {
        switch (uriList.size()) {
            case 2:
                return 8;
            case 3:
                return 9;
            case 4:
                return 9;
            case 6:
                return 5;
            case 9:
                return 1;
            case 18:
                return 1;
            case 11:
                return 6;
            case 17:
                return 7;
            case 19:
                return 4;
            case 8:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Reopens an existing text sticker in the editor on the next loop pass. Finishing removes the
     * editor, restores the top bar, updates the sticker, and removes the selected text sticker if
     * its text is now empty.
     */
    @Override
    public void editTextSticker(final TextDrawer textDrawer) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                instaTextView = new InstaTextView(getApplicationContext());
                instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                    @Override
                    public void findshEditing() {
                        rootLayout.removeView(instaTextView);
                        square_top_bar.setVisibility(View.VISIBLE);
                        collageOperationView.updateWatermarkSticker();
                        instaTextView = null;

                        SmallTextSticker watermarkSticker = collageOperationView.getselectsticker();
                        if (watermarkSticker != null && TextUtils.isEmpty(watermarkSticker.getTextDrawer().getText())) {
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
                instaTextView.getShowTextView().setStickerCanvasView(collageOperationView.getSurfaceView());
                collageOperationView.getSurfaceView().setVisibility(View.INVISIBLE);
            }

        };
        handler.post(runnable);
    }

    /**
     * Filter bar listener for the whole collage. A tap on position 0 or on a position other than
     * the last applies the filter at full strength (filterProgress 100) and removes the strength
     * slider; tapping the same non-zero position again opens the slider, unless the resource name
     * contains "S". Example: after position 4, tapping 4 opens the slider, tapping 6 applies
     * filter 6.
     */
    private class OnFilterAllListener implements FilterBarView.OnFilterBarViewListener {
        @Override
        public void resourceFilterChanged(WBRes resource, String name, int textStickerID, int position) {
            if (position == 0 && adjustFilterLayout != null)
                removeAdjustLayout();
            if (resource != null)
                allSeletType = ((GPUFilterRes) resource).getFilterType();
            GPUFilterRes resource2 = (GPUFilterRes) resource;
            gpuFilterRes = resource2;
            int pos = allFilterPos;
            allFilterPos = position;
            if (position == 0 || allFilterPos != pos) {
                filterProgress = 100;
                removeAdjustLayout();
                // Application depends on mode: single photo at scale 0 filters the background, diy
                // filters each sticker in turn, other single-photo cases filter the flipped cache,
                // and template mode filters every layout through recursionFilter.
                if (isdiy || isonepic) {
                    if (isonepic && scalepos == 0) {
                        recursionFilter_bg(resource2);
                    } else if (isdiy) {
                        List<StickerRenderable> sticker = collageOperationView.getSurfaceView().getDiyStickers();
                        if (sticker == null || resource == null)
                            return;
                        showProcessDialog();
                        recursionFilter_diy(sticker, 0, resource2);
                    } else {
                        try {
                            showProcessDialog();
                            Bitmap bitmap = BitmapIoCache.getBitmapFromRGB(cacheforonepic2);
                            final GPUFilterType gpuFilterType = ((GPUFilterRes) resource).getFilterType();
                            GPUFilter.asyncFilterForType(getApplicationContext(), CropImageView.getoldcache(bitmap, getApplicationContext()), ((GPUFilterRes) resource).getFilterType(), new OnPostFilteredListener() {

                                @Override
                                public void postFiltered(Bitmap bitmap) {
                                    ((StickerRenderable) collageOperationView.getSurfaceView().getDiyStickers().get(0)).getSticker().setBitmap(bitmap);
                                    collageOperationView.getSurfaceView().invalidate();
                                    changefilterblurbc(true, gpuFilterType, 100);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    List<ImageLayout> p = collageOperationView.getPuzzle().getImageLayouts();
                    if (p == null || resource == null)
                        return;

                    showProcessDialog();

                    recursionFilter(p, 0, resource2);
                }

            } else {
                if (adjustFilterLayout == null && !resource.getName().contains("S")) {
                    KLog.e();
                    addAdjustLayout();
                }
            }
        }

        @Override
        public void onFilterBarDisappear() {
        }
    }

    /**
     * Filter bar listener for the selected photo only: the original is re-cropped at its stored
     * size, filtered, cropped again with any saved crop rectangle, recorded as the layout's filter
     * type, and the blurred background refreshed if this photo is its source.
     */
    protected class OnFilterListener implements FilterBarView.OnFilterBarViewListener {
        @Override
        public void resourceFilterChanged(WBRes resource, String name, int textStickerID, final int position) {
            if (position == 0 && adjustFilterLayout != null)
                removeAdjustLayout();
            final GPUFilterRes resource2 = (GPUFilterRes) resource;
            gpuFilterRes = resource2;
            int pos = filterPos;
            filterPos = position;
            if (position == 0 || filterPos != pos) {
                filterProgress = 100;
                removeAdjustLayout();
                final ImageLayout p = collageOperationView.getSelectedLayout().getSelectedImageLayout();
                if (p != null) {
                    final int copysize = p.getBitwithuri().getBitsize();
                    showProcessDialog();
                    AsyncBitmapCropExecute.asyncBitmapCrop(getApplicationContext(), p.getOriImageUri(), copysize, new OnBitmapCropListener() {

                        @Override
                        public void onBitmapCropFinish(Bitmap bitmap) {
                            GPUFilter.asyncFilterForType(getApplicationContext(), bitmap,
                                    resource2.getFilterType(), new OnPostFilteredListener() {

                                        @Override
                                        public void postFiltered(Bitmap bitmap) {
                                            KLog.e();
                                            p.getmBitmap();
                                            p.setImageBitmap(null);
                                            Bitmap bitmap2 = bitmap;
                                            if (p.getBitwithuri().getRectF() != null)
                                                bitmap2 = CropImageView.getoldcache(bitmap, getApplicationContext(), p.getBitwithuri().getRectF());
                                            p.setImageBitmapfilter(bitmap2, p.getDisplayMatrix());
                                            p.setGpuFilterType(resource2.getFilterType());
                                            changefilterblurbc(false, resource2.getFilterType(), 100);
                                        }
                                    });
                        }
                    });
                }
            } else {
                if (adjustFilterLayout == null)
                    addAdjustLayout();
            }
        }

        @Override
        public void onFilterBarDisappear() {
        }
    }

    /**
     * Last filter chosen for the whole collage or single photo; croppic and changeselbit reapply
     * it to fresh bitmaps, and the filter bar opens with it selected.
     */
    private GPUFilterType allSeletType = GPUFilterType.NOFILTER;
    OnFilterAllListener filterAllListener;
    OnFilterListener filterListener;

    /**
     * Opens the filter bar in whole-collage mode. The bar is built once with a preview image, the
     * last photo cropped at 400 in single-photo mode or the bundled original.png otherwise, and
     * reused with its listener switched to OnFilterAllListener.
     */
    private void onClickAllFliter() {
        if (filterView == null) {
            hideAllBar();
            Bitmap bt;
            if (isonepic && uriList != null && uriList.size() > 0) {
                bt = SampleBitmapCrop.CropItemImage(this, uriList.get(uriList.size() - 1), 400);
            } else
                bt = BitmapUtil.getImageFromAssetsFile(getResources(),
                        "filter/original.png");
            filterView = new FilterBarView(this, bt);
            filtermenu.addView(filterView);
        }
        if (filterAllListener == null)
            filterAllListener = new OnFilterAllListener();
        filterView.setmListener(filterAllListener);
        toorBar.setVisibility(View.GONE);
        zhanwei1.setVisibility(View.VISIBLE);
        filterView.setVisibility(View.VISIBLE);
        filterView.selectFilter(allSeletType);
        AnimUtil.viewshowanim(filterView, handler);
    }

    /**
     * allFilterPos and filterPos hold the last tapped position of each filter listener, used to
     * tell a repeated tap from a new choice; filterProgress is the strength 0 to 100, set to 100
     * whenever a new filter is applied.
     */
    private int allFilterPos, filterPos, filterProgress;

    /**
     * Same as onClickAllFliter but with the per-photo OnFilterListener, reached from the template
     * single-photo bar.
     */
    private void onClickOneFliter() {
        if (filterView == null) {
            hideAllBar();
            Bitmap bt;
            if (isonepic && uriList != null && uriList.size() > 0) {
                bt = SampleBitmapCrop.CropItemImage(this, uriList.get(uriList.size() - 1), 400);
            } else
                bt = BitmapUtil.getImageFromAssetsFile(getResources(),
                        "filter/original.png");
            filterView = new FilterBarView(this, bt);
            filtermenu.addView(filterView);
        }

        if (filterListener == null)
            filterListener = new OnFilterListener();
        filterView.setmListener(filterListener);
        toorBar.setVisibility(View.GONE);
        zhanwei1.setVisibility(View.VISIBLE);
        filterView.setVisibility(View.VISIBLE);
        filterView.selectFilter(allSeletType);
        AnimUtil.viewshowanim(filterView, handler);
    }

    /**
     * The adjust bar is removed and dropped, so the next clickAdjustBar builds a new one; the
     * scale layout is only removed and kept for reuse.
     */
    private void hideAllBar() {
        if (adjustBarView != null) {
            secondaryMenu.removeView(adjustBarView);
            adjustBarView = null;
        }
        if (scaleLayout != null) {
            secondaryMenu.removeView(scaleLayout);
        }
    }

    private DiySticker selectdiysticker;

    /**
     * The isdiy parameter chooses the bar type and shadows the field. It returns when a bar of
     * that type is already showing; otherwise both bars are removed, an open panel or the frame
     * colour panel is closed, and a new bar is built and animated in while the bottom menu is
     * hidden.
     */
    private void showSinglePicBar(boolean isdiy) {
        if (isdiy) {
            if (singlePicBarView_diy != null && singleparent.getVisibility() == View.VISIBLE) {
                return;
            }
        } else if (singlePicBarView != null && singleparent.getVisibility() == View.VISIBLE) {
            return;
        }
        if (singlePicBarView != null) {
            singleparent.removeView(singlePicBarView);
            singlePicBarView = null;
        }
        if (singlePicBarView_diy != null) {
            singleparent.removeView(singlePicBarView_diy);
            singlePicBarView_diy = null;
        }
        if (listshow) {
            hidelistmenu();
            hideadjustfilter();
        }
        if (framercolorrl.getVisibility() == View.VISIBLE) {
            showframercolor();
        }
        singleparent.setVisibility(View.VISIBLE);
        bottommenu.setVisibility(View.INVISIBLE);
        if (isdiy) {
            createSinglePicBardiy();
            singleparent.addView(singlePicBarView_diy);
        } else {
            createSinglePicBar();
            if (collageOperationView != null)
                collageOperationView.hideStickerView();
            singleparent.addView(singlePicBarView);
        }
        AnimUtil.viewshowanim(singleparent, handler);
    }

    /**
     * Diy single-photo bar: FILTER and CROP start their screen and hide the bar 1.5 s later; FLIP
     * and MIRROR toggle the shared flags and update the bar's selected state.
     */
    private void createSinglePicBardiy() {
        singlePicBarView_diy = new SinglePicBarView_Diy(this);
        singlePicBarView_diy.setFlipSelected(flip);
        singlePicBarView_diy.setMirrorSelected(mirror);
        singlePicBarView_diy.setSinglePicListener(new SinglePicBarView.SinglePicListener() {

            @Override
            public void onClick(SinglePicBarView.SinglePicBtns clickSource) {
                switch (clickSource) {
                    case FILTER:
                        singfilter();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                hideSinglePicBar();
                            }
                        }, 1500);
                        break;
                    case BREAK:
                        collageOperationView.cancelSelectLayout();
                        hideSinglePicBar();
                        break;
                    case CROP:
                        croppic();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                hideSinglePicBar();
                            }
                        }, 1500);
                        break;
                    case FLIP:
                        flip = !flip;
                        selectstickerchange(false);
                        if (singlePicBarView_diy != null)
                            singlePicBarView_diy.setFlipSelected(flip);
                        break;
                    case MIRROR:

                        mirror = !mirror;
                        selectstickerchange(true);
                        if (singlePicBarView_diy != null)
                            singlePicBarView_diy.setMirrorSelected(mirror);
                        break;
                }
            }
        });
    }

    /**
     * Flips the current image: mirror is scale (-1, 1), flip is (1, -1). Single photo at scale 0
     * flips the background into a new bitmap; otherwise the selected diy sticker, or in
     * single-photo mode the first one, gets the scale, which replaces the matrix's earlier
     * contents because Matrix.setScale resets it. Single-photo mode then rebuilds the flipped
     * cache.
     */
    private void selectstickerchange(boolean ismir) {
        Matrix matrix;
        DiySticker diySticker;
        if (isonepic && scalepos == 0) {
            matrix = new Matrix();
            if (ismir)
                matrix.setScale(-1, 1);
            else
                matrix.setScale(1, -1);
            Bitmap bitmap1 = collageOperationView.getBackgroundBitmap();
            Bitmap newBitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
            collageOperationView.setBackground(newBitmap2, true);
        } else {
            diySticker = collageOperationView.getSelectdiysticker();
            if (diySticker == null) {
                if (!isonepic) {
                    return;
                }
                diySticker = (DiySticker) ((StickerRenderable) collageOperationView.getSurfaceView().getDiyStickers().get(0)).getSticker();
            }
            matrix = diySticker.getTransform();
            if (ismir)
                matrix.setScale(-1, 1);
            else
                matrix.setScale(1, -1);
            diySticker.changebitmap(matrix);
            collageOperationView.getSurfaceView().invalidate();
        }
        if (isonepic) {
            set_flip_mirror();
        }
    }

    /**
     * Rebuilds cacheforonepic2 from cacheforonepic with the current flags; postScale composes
     * them, so with both set the scale is (-1, -1), a 180° turn. Nothing happens when the base
     * image is not cached.
     */
    private void set_flip_mirror() {
        Bitmap bitmap1 = BitmapIoCache.getBitmapFromRGB(cacheforonepic);
        if (bitmap1 != null) {
            Bitmap newBitmap2;
            int width = bitmap1.getWidth();
            int height = bitmap1.getHeight();
            Matrix matrix = new Matrix();
            if (flip)
                matrix.postScale(1, -1);
            if (mirror) {
                matrix.postScale(-1, 1);
            }
            newBitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, width, height, matrix, true);
            BitmapIoCache.putRGB(cacheforonepic2, newBitmap2);
        }
    }

    /**
     * Template single-photo bar. FLIP and MIRROR act on the collage view each time but only ever
     * set the flags to true; CROP, FILTER and REPLACE open the crop screen, adjust panel and
     * picker.
     */
    private void createSinglePicBar() {
        singlePicBarView = new SinglePicBarView(this);
        singlePicBarView.setFlipSelected(flip);
        singlePicBarView.setMirrorSelected(mirror);
        singlePicBarView.setSinglePicListener(new SinglePicBarView.SinglePicListener() {
            @Override
            public void onClick(SinglePicBarView.SinglePicBtns clickSource) {
                switch (clickSource) {
                    case BREAK:
                        collageOperationView.cancelSelectLayout();
                        hideSinglePicBar();
                        break;
                    case CIRCULAR:
                        collageOperationView.changeShapeSelectLayout();
                        break;
                    case CROP:
                        croppic();
                        break;
                    case FILTER:
                        addadjustFilterView();
                        break;
                    case FLIP:
                        collageOperationView.flipVertical();
                        if (!flip) {
                            flip = true;
                        }
                        if (singlePicBarView != null) {
                            singlePicBarView.setFlipSelected(flip);
                        }
                        break;
                    case MIRROR:
                        if (!mirror) {
                            mirror = true;
                        }
                        collageOperationView.flipHorizontal();

                        singlePicBarView.setMirrorSelected(mirror);
                        break;
                    case REPLACE:
                        showSelectPhotoFragment();
                        break;
                    case ROTATE:
                        collageOperationView.rotationSelectLayout();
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
                }
            }
        });
    }


    /**
     * 裁剪图片
     */
    private void croppic() {
        // Fills cropbitmap from the current image and opens the crop screen: diy uses the selected
        // sticker or the last tapped one; single photo uses the flipped cache, refiltered first
        // when a filter is active; template mode re-crops the selected slot's original photo at
        // its size.
        if (isdiy) {
            if (collageOperationView.getSelectdiysticker() != null) {
                cropbitmap = collageOperationView.getSelectdiysticker().getBitmap();
            } else {
                if (selectdiysticker == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                    return;
                }
                cropbitmap = selectdiysticker.getBitmap();
            }
            startcrop();
        } else if (isonepic) {
            if (allSeletType != GPUFilterType.NOFILTER) {
                showProcessDialog();
                GPUFilter.asyncFilterForType(this, BitmapIoCache.getBitmapFromRGB(cacheforonepic2), allSeletType, new OnPostFilteredListener() {

                    @Override
                    public void postFiltered(Bitmap bitmap) {
                        cropbitmap = bitmap;
                        startcrop();
                        dismissProcessDialog();
                    }
                });
            } else {
                cropbitmap = BitmapIoCache.getBitmapFromRGB(cacheforonepic2);
                startcrop();
            }
        } else {
            if (collageOperationView.getSelectedLayout() != null) {
                final Uri uri = collageOperationView.getSelectedLayout().getSelectedImageLayout().getOriImageUri();
                AsyncBitmapCrop23 crop = new AsyncBitmapCrop23();
                crop.setData(getApplicationContext(), uri, collageOperationView.getSelectedLayout().getSelectedImageLayout().getImageSize());
                crop.setOnBitmapCropListener(new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        cropbitmap = bitmap;
                        startcrop();
                    }
                });
                crop.execute();
            }
        }
    }

    /**
     * Single-photo mode uses CropForOnepicActivity, the others CropActivity; both return with
     * request code 114.
     */
    private void startcrop() {
        startActivityForResult(isonepic ? new Intent(getApplicationContext(), CropForOnepicActivity.class) : new Intent(getApplicationContext(), CropActivity.class), 114);
    }

    /**
     * Order of the layout chosen for the adjust screen; getselectlayout uses it when the selection
     * is gone by the time the result comes back.
     */
    private int seladjustnum;

    /**
     * 滤镜
     */
    private void singfilter() {
        // Diy and single-photo modes send the selected image to AdjustActivity (request 113)
        // through cropbitmap and tidy the bar and selection 2 s later; template mode opens the
        // per-photo filter bar instead.
        if (filterView != null) {
            filterView.dispose();
            filterView.destroyDrawingCache();
            filterView = null;
        }
        if (isdiy || isonepic) {
            Intent intent = new Intent(getApplicationContext(), AdjustActivity.class);
            if (isdiy) {
                if (collageOperationView.getSelectdiysticker() != null) {
                    cropbitmap = collageOperationView.getSelectdiysticker().getBitmap();
                } else {
                    if (selectdiysticker == null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    cropbitmap = selectdiysticker.getBitmap();
                }
                startActivityForResult(intent, 113);
            } else {
                ImageLayout imageLayout = collageOperationView.getSelectedLayout() != null ? collageOperationView.getSelectedLayout().getSelectedImageLayout() : null;
                if (imageLayout == null || imageLayout.getOriImageUri() == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                    return;
                }
                cropbitmap = collageOperationView.getSelectedLayout().getSelectedImageLayout().getmBitmap();
                seladjustnum = collageOperationView.getSelectedLayout().getSelectedImageLayout().getOrder();
                startActivityForResult(intent, 113);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    singleparent.setVisibility(View.GONE);
                    if (singlePicBarView != null) {
                        singleparent.removeView(singlePicBarView);
                        singlePicBarView = null;
                    } else if (singlePicBarView_diy != null) {
                        singleparent.removeView(singlePicBarView_diy);
                        singlePicBarView_diy = null;
                    }
                    bottommenu.setVisibility(View.VISIBLE);
                    if (collageOperationView != null) {
                        collageOperationView.showStickerView();
                        collageOperationView.cancelSelectLayout();
                    }
                }
            }, 2000);
        } else {
            KLog.e();
            showlistmenu(R.string.bottom_8filter, false);
            hideSinglePicBar();
            onClickOneFliter();
        }
    }


    /**
     * Restores the bottom menu 300 ms later if hidden, animates the single-photo bar out and
     * removes it after 300 ms, and shows the sticker layer again except in diy mode.
     */
    private void hideSinglePicBar() {
        if (bottommenu.getVisibility() != View.VISIBLE) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    bottommenu.setVisibility(View.VISIBLE);
                }
            }, 300);
        }

        if (singlePicBarView != null || singlePicBarView_diy != null) {
            AnimUtil.viewhideanim(singleparent, handler);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (singlePicBarView != null)
                        singleparent.removeView(singlePicBarView);
                    else
                        singleparent.removeView(singlePicBarView_diy);
                    square_top_bar.setVisibility(View.VISIBLE);
                    singlePicBarView = null;
                    singlePicBarView_diy = null;
                }
            }, 300);
        }
        if (!isdiy && collageOperationView != null)
            collageOperationView.showStickerView();
    }

    // Filters the layouts one after another, then refreshes the blurred background.
    private void recursionFilter(final List<ImageLayout> imgs, final int number, final GPUFilterRes res) {
        // Each step re-crops one layout's original photo at its stored size, filters it, reapplies
        // any saved crop rectangle, then posts the next step 4 ms later, so the layouts finish in
        // list order. isAutoChange is off while a layout is replaced. Past the last layout the
        // blurred background is refreshed; a null handler ends the chain.
        if (imgs == null || number >= imgs.size()) {
            changefilterblurbc(true, res.getFilterType(), 100);
            return;
        }
        final ImageLayout imageLayout = imgs.get(number);
        imageLayout.isAutoChange = false;
        if (imageLayout == null)
            return;
        AsyncBitmapCropExecute.asyncBitmapCrop(this, imageLayout.getOriImageUri(), imageLayout.getBitwithuri().getBitsize(), new OnBitmapCropListener() {

            @Override
            public void onBitmapCropFinish(Bitmap arg0) {

                GPUFilter.asyncFilterForType(getApplicationContext(), arg0, res.getFilterType(), new OnPostFilteredListener() {

                    @Override
                    public void postFiltered(Bitmap arg0) {
                        imageLayout.getmBitmap();
                        imageLayout.setImageBitmap(null);
                        Bitmap bitmap2 = arg0;
                        if (imageLayout.getBitwithuri().getRectF() != null)
                            bitmap2 = CropImageView.getoldcache(arg0, getApplicationContext(), imageLayout.getBitwithuri().getRectF());
                        imageLayout.setImageBitmapfilter(bitmap2, imageLayout.getDisplayMatrix());
                        imageLayout.setGpuFilterType(res.getFilterType());
                        if (handler == null)
                            return;
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                recursionFilter(imgs, number + 1, res);
                                imageLayout.isAutoChange = true;
                            }
                        }, 4);

                    }
                });
            }
        });
    }

    /**
     * Filters each diy sticker's current bitmap in turn, 4 ms apart; past the last one it closes
     * the progress dialog and redraws. A null handler after onDestroy stops the chain.
     */
    private void recursionFilter_diy(final List<StickerRenderable> imgs, final int number, final GPUFilterRes res) {
        if (imgs == null || number >= imgs.size()) {
            dismissProcessDialog();
            collageOperationView.getSurfaceView().invalidate();
            return;
        }
        final DiySticker imageLayout = (DiySticker) imgs.get(number).getSticker();
        if (imageLayout == null)
            return;
        GPUFilter.asyncFilterForType(this, imageLayout.getBitmap(), res.getFilterType(), new OnPostFilteredListener() {

            @Override
            public void postFiltered(Bitmap arg0) {
                imageLayout.getBitmap();
                imageLayout.setBitmap(arg0);
                if (handler == null)
                    return;
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        recursionFilter_diy(imgs, number + 1, res);
                    }
                }, 4);

            }
        });
    }

    /**
     * Filters the flipped single-photo cache, passes the result through getoldcache in
     * single-photo mode and sets it as the background.
     */
    private void recursionFilter_bg(final GPUFilterRes res) {
        Bitmap arg0 = BitmapIoCache.getBitmapFromRGB(cacheforonepic2);
        GPUFilter.asyncFilterForType(this, arg0, res.getFilterType(), new OnPostFilteredListener() {

            @Override
            public void postFiltered(Bitmap arg0) {

                Bitmap finishbitmap = arg0;
                if (isonepic)
                    finishbitmap = CropImageView.getoldcache(arg0, FotoCollageApplication.context);

                collageOperationView.setBackground(finishbitmap);
                dismissProcessDialog();
            }
        });
    }


    /**
     * Adds the filter strength slider, starting at filterProgress, to the toolbar. On release it
     * reapplies the filter: the single-photo path in single-photo mode, otherwise adjustAllFilter,
     * whole collage or selected photo according to allFlag.
     */
    private void addAdjustLayout() {
        toorBar.setVisibility(View.VISIBLE);
        if (adjustFilterLayout == null) {
            adjustFilterLayout = new AdjustFilterLayout(this, filterProgress);
            adjustFilterLayout.setVisibility(View.VISIBLE);
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                    android.view.ViewGroup.LayoutParams.FILL_PARENT);
            adjustFilterLayout.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (isonepic)
                        adjustFilteronpic();
                    else
                        adjustAllFilter(filterProgress, allFlag);
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    filterProgress = progress;
                }
            });
            adjustFilterLayout.btnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (isCanclick()) {
                        removeAdjustLayout();
                    }
                }
            });
            toorBar.addView(adjustFilterLayout, params);
            AnimUtil.viewshowanim(toorBar, handler);
        }

    }

    /**
     * Animates the toolbar out and removes the slider 300 ms later, setting the field to null so a
     * later tap can add a fresh one.
     */
    private void removeAdjustLayout() {
        if (adjustFilterLayout != null) {
            AnimUtil.viewhideanim(toorBar, handler);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (adjustFilterLayout != null)
                            adjustFilterLayout.setVisibility(View.GONE);
                        toorBar.removeView(adjustFilterLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    adjustFilterLayout = null;
                }
            }, 300);
        }
    }


    /**
     * Entry for strength changes; gpuFilterRes must already hold the filter from a filter bar tap.
     */
    private void adjustAllFilter(final int filterProgress, final boolean isall) {
        showProcessDialog();
        adjustAllFilter(filterProgress, collageOperationView.getPuzzle().getImageLayouts(), 0, isall, gpuFilterRes.getFilterType());
    }

    /**
     * Rebuilds the blurred background only when the filtered image is its source: whole-collage
     * calls need bguri among the photos, single calls need the selected image's URI to be that
     * same object. The bitmap is copied, cropped with size 200 and set as blur; every exit closes
     * the progress dialog.
     */
    private void changefilterblurbc(boolean iscollage, GPUFilterType type, int filterProgress) {
        bguri = collageOperationView.getBguri();
        if (bguri == null) {
            dismissProcessDialog();
            return;
        }
        if (iscollage) {
            if (!uriList.contains(bguri)) {
                dismissProcessDialog();
                return;
            }
        } else {
            if (isonepic) {
                if (collageOperationView.getSelectdiysticker().getUri() != bguri) {
                    dismissProcessDialog();
                    return;
                }
            } else {
                if (collageOperationView.getSelectedLayout().getSelectedImageLayout().getOriImageUri() != bguri) {
                    dismissProcessDialog();
                    return;
                }
            }

        }
        Bitmap bt = null;
        if (isonepic) {
            bt = collageOperationView.getSelectdiysticker().getBitmap();
        } else {
            if (!isdiy) {
                if (iscollage) {
                    ArrayList<Bitwithuri> bitmaps = collageOperationView.getBitmaps();
                    for (int i = 0; i < bitmaps.size(); i++) {
                        Bitwithuri wwuri = bitmaps.get(i);
                        if (wwuri.getUri() == bguri) {
                            bt = wwuri.getBitmap();
                            break;
                        }
                    }
                } else {
                    bt = getselectlayout().getmBitmap();
                }
            }
        }
        if (bt == null) {
            dismissProcessDialog();
            return;
        }
        try {
            Bitmap bt2 = bt.copy(bt.getConfig(), true);
            Bitmap collage_bg = BitmapCrop.realCropFromBitmap(bt2, -1, 200);
            collageOperationView.setBlurBackground(collage_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissProcessDialog();
    }

    /**
     * Rebuilds the single photo from the flipped cache at the chosen strength: every filter in the
     * group gets mix range(filterProgress, 0, 1), so 60 gives 0.6, and the result replaces the
     * first diy sticker's bitmap.
     */
    private void adjustFilteronpic() {
        showProcessDialog();
        Bitmap arg0 = BitmapIoCache.getBitmapFromRGB(cacheforonepic2);
        arg0 = CropImageView.getoldcache(arg0, getApplicationContext());
        GPUImageFilterGroup group = (GPUImageFilterGroup) GPUFilterFactory
                .createFilterForType(this, gpuFilterRes.getFilterType());
        GPUImageFilterGroup resultFilter = new GPUImageFilterGroup();

        for (GPUImageFilter gpuImageFilter : group.getFilters()) {
            gpuImageFilter.setMix(range(filterProgress, 0.0f, 1.0f));
            resultFilter.addFilter(gpuImageFilter);
        }
        GPUFilter.asyncFilterForFilter(arg0, resultFilter, new OnPostFilteredListener() {

            @Override
            public void postFiltered(Bitmap arg0) {
                ((StickerRenderable) collageOperationView.getSurfaceView().getDiyStickers().get(0)).getSticker().setBitmap(arg0);
                collageOperationView.getSurfaceView().invalidate();
                changefilterblurbc(true, gpuFilterRes.getFilterType(), filterProgress);
            }
        });
    }

    /**
     * 调整所有照片
     */
    private void adjustAllFilter(final int filterProgress,
                                 final List<ImageLayout> imgs, final int number,
                                 final boolean issel, final GPUFilterType type) {
        // Builds a filter group with mix progress / 100. With issel false only the selected layout
        // is re-cropped and filtered; with issel true each layout is processed in turn, 4 ms
        // apart, and after the last one the blurred background is refreshed.
        GPUImageFilterGroup group = (GPUImageFilterGroup) GPUFilterFactory
                .createFilterForType(this, type);
        GPUImageFilterGroup resultFilter = new GPUImageFilterGroup();
        for (GPUImageFilter gpuImageFilter : group.getFilters()) {
            gpuImageFilter.setMix(range(filterProgress, 0.0f, 1.0f));
            resultFilter.addFilter(gpuImageFilter);
        }
        if (!issel) {
            ImageLayout imageLayout = collageOperationView.getSelectedLayout().getSelectedImageLayout();
            if (imageLayout == null)
                return;
            AsyncBitmapCropExecute.asyncBitmapCrop(this, imageLayout.getOriImageUri(), imageLayout.getBitwithuri().getBitsize(), new OnBitmapCropListener() {

                @Override
                public void onBitmapCropFinish(Bitmap arg0) {
                    GPUFilter.asyncFilterForFilter(arg0,
                            resultFilter, new OnPostFilteredListener() {

                                @Override
                                public void postFiltered(Bitmap arg0) {
                                    imageLayout.getmBitmap();
                                    imageLayout.setImageBitmap(null);
                                    Bitmap bitmap2 = arg0;
                                    if (imageLayout.getBitwithuri().getRectF() != null)
                                        bitmap2 = CropImageView.getoldcache(arg0, getApplicationContext(), imageLayout.getBitwithuri().getRectF());
                                    imageLayout.setImageBitmapfilter(bitmap2, imageLayout.getDisplayMatrix());
                                    changefilterblurbc(issel, gpuFilterRes.getFilterType(), filterProgress);
                                }
                            });
                }
            });
            return;
        }
        if (imgs == null || number >= imgs.size()) {
            changefilterblurbc(issel, gpuFilterRes.getFilterType(), filterProgress);
            return;
        }

        final ImageLayout imageLayout = imgs.get(number);
        if (imageLayout != null)
            AsyncBitmapCropExecute.asyncBitmapCrop(this, imageLayout.getOriImageUri(), imageLayout.getBitwithuri().getBitsize(), new OnBitmapCropListener() {

                @Override
                public void onBitmapCropFinish(Bitmap arg0) {
                    GPUFilter.asyncFilterForFilter(arg0, resultFilter, new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap arg0) {
                            imageLayout.getmBitmap();
                            imageLayout.setImageBitmap(null);
                            Bitmap bitmap2 = arg0;
                            if (imageLayout.getBitwithuri().getRectF() != null)
                                bitmap2 = CropImageView.getoldcache(arg0, getApplicationContext(), imageLayout.getBitwithuri().getRectF());
                            imageLayout.setImageBitmapfilter(bitmap2, imageLayout.getDisplayMatrix());

                            if (handler == null)
                                return;
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    adjustAllFilter(filterProgress, imgs, number + 1, issel, type);
                                }
                            }, 4);

                        }
                    });
                }
            });
    }

    private void addFirst(String name) {
        PreferencesUtil.save(this, "menu", name, "1");
    }

    /**
     * Returns true only the first time for a name, storing "1" under it in the "menu" preferences.
     */
    private boolean isFirst(String name) {
        if ("1".equals(PreferencesUtil.get(this, "menu", name)))
            return false;
        addFirst(name);
        return true;
    }

    /**
     * Same one-time check for the single "numguidefirst" key.
     */
    private boolean isFirst() {
        if ("1".equals(PreferencesUtil.get(getApplicationContext(), "numguidefirst", "numguidefirst")))
            return false;
        first();
        return true;
    }

    private void first() {
        PreferencesUtil.save(getApplicationContext(), "numguidefirst", "numguidefirst", "1");
    }

    private String mExternalStickerGroupName;

    /**
     * sticker
     */
    private void createStickerBottomView() {
        // Builds the sticker bar. A tap is accepted only while the surface holds fewer than
        // STICKER_MAX_COUNT stickers and only for StickerRes items; the sticker is then added at a
        // random spot on the UI thread.
        collageStickerView = new CollageStickerView(this);
        collageStickerView.setAdapterData(stickerGroupManager.getResList());
        collageStickerView.setOnBarViewItemClickListener(new CollageBarStickerViewItemAdapter.onABarViewItemClickListener() {
            @Override
            public void onClick(final WBImageRes res) {
                if (collageOperationView.getSurfaceView().getStickersCount() < STICKER_MAX_COUNT) {
                    Sticker sticker = new Sticker(collageOperationView.getWidth());
                    if (res instanceof StickerRes) {
                        StickerRes sticker1 = (StickerRes) res;
                        if (sticker1.isOnline()) {
                            sticker.setBitmap(BitmapFactory.decodeFile(res.getImageFileName()));
                        } else {
                            sticker.setBitmap(BitmapUtil.getImageFromAssetsFile(getResources(), res.getImageFileName()));
                        }
                    } else {
                        return;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postTranslate(collageOperationView.getWidth() / 2f - 150, collageOperationView.getHeight() / 2f - 150);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addSticker((StickerRes) res);
                            collageOperationView.invalidate();
                        }
                    });
                } else {
                    String text = String.format(getResources().getString(R.string.max_selected_sticker_cnt), STICKER_MAX_COUNT);
                    Toast.makeText(TemplateCollageActivity.this, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
        collageStickerView.loadData();
    }

    /**
     * Detaches the bar from any earlier parent before adding it, because a view can have only one
     * parent.
     */
    void addStickerLayout() {
        if (collageStickerView != null) {
            if (collageStickerView.getParent() != null) {
                ((ViewGroup) collageStickerView.getParent()).removeView(collageStickerView);
            }
            stickermenu.addView(collageStickerView);
        }
    }

    /**
     * With edits, asks for confirmation; OK sets RESULT_CANCELED, returns to the picker saving the
     * template choice and shows the back interstitial. Without edits it returns at once.
     */
    protected void dialogCancel() {
        if (isEdited) {
            final ExitDialog exitDialog = new ExitDialog(this);
            exitDialog.show();
            exitDialog.setExitTitle(R.string.back_dialog_title, FotoCollageApplication.TextFont);
            exitDialog.setBtnOkListener(R.string.dialog_ok, FotoCollageApplication.TextFont,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            setResult(RESULT_CANCELED);
                            startchoosepic(true);
                            showBackAd();
                            exitDialog.dismiss();
                        }
                    });
            exitDialog.setBtnCancelListener(R.string.dialog_cancel, FotoCollageApplication.TextFont,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            exitDialog.dismiss();
                        }
                    });
        } else {
            startchoosepic(true);
        }
    }

    /**
     * Template mode stores templateNumber under the photo count as the key in the "usepicnum"
     * preferences, e.g. key "4" for four photos.
     */
    private void setlocalvalue() {
        if (!isdiy && !isonepic) {
            SharedPreferences sp = getSharedPreferences(localvalue, 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(String.valueOf(uriList.size()), templateNumber);
            editor.commit();
        }
    }

    /**
     * Reopens the picker with the launch's backType (default 102) as start key, the same mode
     * flags and a selection limit of diynum - 1 for diy, 20 for templates and 1 for single photo,
     * then finishes this activity. iss true saves the template choice first.
     */
    private void startchoosepic(boolean iss) {
        if (iss)
            setlocalvalue();
        Intent intent2 = new Intent(this, GalleryActivity.class);
        intent2.putExtra("start_activity_key", getIntent().getIntExtra("backType", 102));
        intent2.putExtra(FotoCollageApplication.isdiy, isdiy);
        intent2.putExtra(FotoCollageApplication.isOnepic, isonepic);
        if (isdiy)
            intent2.putExtra("max_select_pic_key", FotoCollageApplication.diynum - 1);
        else if (!isonepic)
            intent2.putExtra("max_select_pic_key", 20);
        else
            intent2.putExtra("max_select_pic_key", 1);
        startActivity(intent2);
        finish();
    }

    private void payforad(String skuid) {
        KLog.e(skuid);
    }

    /**
     * Builds the background bar once, with the first photo as its blur source; picking a photo
     * opens the gallery with request code 6, and choosing an item sets it as the collage
     * background.
     */
    private void onBackgroundClick() {
        if (collageBackgroundBar == null) {
            collageBackgroundBar = new CollageBackgroundBar(this);
            collageBackgroundBar.setCollageView(collageOperationView);
            collageBackgroundBar.setblurUri(uriList.get(0));
            collageBackgroundBar.setCollageBgBarClickListener(new CollageBackgroundBar.CollageBgBarClickListener() {
                @Override
                public void onPhotoSelectClicked() {
                    try {
                        if (adjustFilterLayout != null) {
                            adjustFilterLayout.setVisibility(View.GONE);
                        }
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, SIZE_PICK_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBgCancel() {
                    hidebgview();
                }

                @Override
                public void onBgOk() {
                    hidebgview();
                }

                @Override
                public void onBgItemClicked(WBRes wbRes) {
                    if (wbRes != null) {
                        collageOperationView.setBackGroundRes(wbRes);
                    }
                }
            });
            bottomparent.addView(collageBackgroundBar);
        }
        AnimUtil.viewshowanim(bottomparent, handler);
    }

    /**
     * back ad
     */
    private void loadBackAd() {
        // Loads the back interstitial; the loaded result is kept for showBackAd, and exceptions
        // are only printed.
        try {
            AdAppAdapter.loadInterstitialAd(this, "YOUR_BACK_INTERSTITIAL_ID", new InterstitialAdListener() {
                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdError(String errMsg) {

                }

                @Override
                public void onAdLoaded(AdAppResult result) {
                    mBackInterstitialAd = result;
                }

                @Override
                public void onAdImpression() {

                }

                @Override
                public void onAdClosed(AdAppResult result) {

                }

                @Override
                public void onAdClicked(AdAppResult result) {

                }

                @Override
                public void onAdLeftApplication() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the interstitial only if it has loaded.
     */
    private void showBackAd() {
        if(mBackInterstitialAd!=null) {
            AdAppAdapter.showInterstitial(mBackInterstitialAd);
        }
    }

    private void ADShow() {

    }

    /**
     * Maps a sticker group index 0 to 15 to its label; any other value gives null.
     */
    private String getStickerType(int type) {
        switch (type) {
            case 0:
                return "History";
            case 1:
                return "Emoji";
            case 2:
                return "Popular";
            case 3:
                return "Girl";
            case 4:
                return "Muscle";
            case 5:
                return "Golden";
            case 6:
                return "Queen";
            case 7:
                return "Text";
            case 8:
                return "Writing";
            case 9:
                return "GiddyLizer";
            case 10:
                return "Cute";
            case 11:
                return "Fresh";
            case 12:
                return "Deer";
            case 13:
                return "sticky";
            case 14:
                return "Cartoon";
            case 15:
                return "Amoji";
        }
        return null;
    }

    /**
     * Linear mapping from 0 to 100 onto start to end: 0 gives start, 100 gives end, 60 on 0 to 1
     * gives 0.6.
     */
    protected float range(int progress, float start, float end) {
        return (end - start) * progress / 100.0F + start;
    }


    /**
     * Root container that hosts the text editor overlay above the collage.
     */
    private FrameLayout rootLayout;
    private int sys_img_quality;


}
