/*
 * Shows the app's home screen: a self-scrolling banner carousel with a line indicator, a row of
 * entry buttons, and a single-column list of online sticker groups loaded in the background.
 * Banner taps and button taps go to open methods that first check the storage write permission,
 * then start GalleryActivity with a mode number under "start_activity_key" and close this screen.
 * A launch intent with the VIEW action, or with a "new_intent" extra of "collage", jumps straight
 * to the gallery. The sticker list is filled only after StarStickerGroupManager reports success,
 * and its rows open the sticker detail screen.
 */
package photo.collagemaker.shape.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.leochuan.AutoPlayRecyclerView;
import com.leochuan.ScaleLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.home.Banner;
import photo.collagemaker.shape.home.HomeBannerAdapter;
import photo.collagemaker.shape.lib.share.ShareUtil;
import photo.collagemaker.shape.newsticker.resources.res.StickerRes;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.utils.ExecutorServiceUtil;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.widget.ItemDecoration;
import photo.collagemaker.shape.widget.stickers.StickerCallback;
import photo.collagemaker.shape.widget.stickers.activity.StickerStoreActivity;
import photo.collagemaker.shape.widget.stickers.activity.StickerStoreDetailActivity;
import photo.collagemaker.shape.widget.stickers.manager.StarStickerGroupManager;
import photo.collagemaker.shape.widget.stickers.manager.StickerResDownloadManager;
import photo.collagemaker.shape.widget.stickers.res.StarStickerGroupRes;
import photo.collagemaker.shape.widget.viewpagerindicator.SimpleLineIndicator;

public class HomeActivity extends FragmentActivityTemplate implements View.OnClickListener {
    
    private ImageView collageiv, freestyleiv, materialiv, mirroriv, shareiv, editiv;
    
    private Handler handler = new Handler();
    /**
     * Count of back presses. It is only ever incremented, so the first press shows a hint and
     * every later press closes the screen.
     */
    private int sum = 0;

    AutoPlayRecyclerView home_topbanner;
    List<Banner> list = new ArrayList<Banner>();
    /**
     * Banner item size in pixels, set by initSize before the banner adapter is built.
     */
    int itemWidth, itemHeight;
    SimpleLineIndicator indicator;
    View flow_title;

    RecyclerView home_cell;
    HomeCellAdapter mHomeCellAdapter;
    /**
     * Action of the launching intent, read in onCreate before iniActivity checks it for VIEW.
     */
    private String intentFlag;

    /**
     * Created in initHomeCell. Its getHomecellRes list backs the home cell adapter once the online
     * request succeeds.
     */
    StarStickerGroupManager stickerGroupManager = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.cms_activity_home);
        intentFlag = getIntent().getAction();
        iniActivity();

        initHomeCell();
    }
    
    /**
     * Sticker group name taken from an intent by jumpByIntent. opencollage forwards it to the
     * gallery only when it is non-null.
     */
    private String mStickerGroupName;
    
    private void iniActivity() {
        
        collageiv = (ImageView) findViewById(R.id.collageiv);
        freestyleiv = (ImageView) findViewById(R.id.freestyleiv);
        materialiv = (ImageView) findViewById(R.id.materialiv);
        mirroriv = (ImageView) findViewById(R.id.mirroriv);
        editiv = (ImageView) findViewById(R.id.editiv);
        editiv.setOnClickListener(this);
        
        shareiv = (ImageView) findViewById(R.id.shareiv);
        collageiv.setOnClickListener(this);
        freestyleiv.setOnClickListener(this);
        materialiv.setOnClickListener(this);
        mirroriv.setOnClickListener(this);
        shareiv.setOnClickListener(this);

        findViewById(R.id.btn_home_setting).setOnClickListener(this);

        // Without permission, this starts the system request and skips the VIEW redirect. A later
        // grant does not bring the redirect back, because onRequestPermissionsResult only acts on
        // denial.
        if (requestPermission()) {

            if ("android.intent.action.VIEW".equals(intentFlag)) {
                Intent intent = new Intent(HomeActivity.this, GalleryActivity.class);
                intent.putExtra("start_activity_key", 1);
                startActivity(intent);
                // finish() does not return, so initHomeBanner below and initHomeCell in onCreate
                // still run for this closing screen.
                finish();
            }
        }
        
        initHomeBanner();
    }

    private void initSize() {
        int screenWidth = ScreenInfoUtil.screenWidth(this);
        ScreenInfoUtil.screenHeight(this);

        // Width is the screen width minus a 15 dp margin on each side, and height keeps a fixed
        // ratio to it. For example, if dip2px gives 45 px on a 1000 px screen, itemWidth is 910
        // and itemHeight is (int) (910 / 1.7368422f), about 523.9, truncated to 523.
        itemWidth = screenWidth - ScreenInfoUtil.dip2px(this, 15) * 2;
        itemHeight = (int) (itemWidth / 1.7368422f);
    }
    
    private void initHomeBanner() {
        initSize();
        home_topbanner = (AutoPlayRecyclerView) findViewById(R.id.home_topbanner);
        // Each banner's action string is matched in the click listener below, so these three
        // strings and those branches must change together.
        list.add(new Banner("collage", "home/banner1.jpg"));
        list.add(new Banner("free", "home/banner2.jpg"));
        list.add(new Banner("shape", "home/banner3.jpg"));

        HomeBannerAdapter adapter = new HomeBannerAdapter(HomeActivity.this, list);


        adapter.setHeight(itemHeight);
        adapter.setWidth(itemWidth);
        home_topbanner.setAdapter(adapter);

        // Side items are scaled down to 95%, and at most three items are laid out at once.
        final ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager.Builder(this, 0)
                .setMinScale(0.95f)
                .setMaxVisibleItemCount(3)
                .build();
        home_topbanner.setLayoutManager(scaleLayoutManager);

        adapter.setOnRecyclerViewItemClikListener(new HomeBannerAdapter.onRecyclerViewItemClikListener() {
            @Override
            public void onClick(int pos, Banner data) {
                String action = data.getAction();
                if (action.equals("collage")) {
                    opencollage();
                } else if (action.equals("free")) {
                    opencollagefordiy();
                } else if (action.equals("shape")) {
                    openMirror();
                }

            }
        });

        // Starts the carousel's auto-play only after the adapter and layout manager are both set.
        home_topbanner.start();

        indicator = (SimpleLineIndicator) findViewById(R.id.indicator);
        indicator.setUnSelectLineColor(Color.parseColor("#FFFFFF"));
        indicator.setSelectLineColor(Color.parseColor("#FF3366"));

        // The indicator has one segment per banner, so its page count follows the list size, three
        // here.
        indicator.setPageNum(list.size());
        indicator.setItemWidth(ScreenInfoUtil.dip2px(this, 15));
        indicator.setIntervalSize(ScreenInfoUtil.dip2px(this, 6));

        home_topbanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // On every scroll step, maps the carousel's current item to the indicator, passing
                // 0 as the offset and dx as the last argument. Positions outside the indicator's
                // page range are ignored.
                final int curPage = scaleLayoutManager.getCurrentPosition();
                if (curPage >= 0 && curPage < indicator.getPageNum()) {
                    indicator.onPageScrolled(curPage, 0, dx);
                }

            }
        });
    }
    
    private String getVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
    
    /**
     * Starts gallery mode 1 with isdiy false, but only when storage permission is already granted.
     * Otherwise requestPermission has asked for it, and the user has to tap again. The home screen
     * closes after the gallery starts.
     */
    private void opencollage() {
        
        if (requestPermission()) {
            Intent intent = new Intent(HomeActivity.this, GalleryActivity.class);
            intent.putExtra("start_activity_key", 1);
            intent.putExtra(isdiy, false);
            if (mStickerGroupName != null) {
                intent.putExtra("sticker_group_name", mStickerGroupName);
            }
            startActivity(intent);
            finish();
        }
    }
    
    /**
     * Same gallery mode 1 as opencollage, but flagged as free style and with the pick limit set
     * one below FotoCollageApplication.diynum. For example, a diynum of 10 allows 9 pictures. No
     * sticker group name is passed here.
     */
    private void opencollagefordiy() {
        
        if (requestPermission()) {
            Intent intent = new Intent(HomeActivity.this, GalleryActivity.class);
            intent.putExtra("start_activity_key", 1);
            
            intent.putExtra(
                    "max_select_pic_key", FotoCollageApplication.diynum - 1);
            intent.putExtra(isdiy, true);
            startActivity(intent);
            finish();
        }
    }
    
    /**
     * Used as an extra key, not a value. opencollage and opencollagefordiy store a boolean under
     * this name.
     */
    public static String isdiy = "isdiy?";
    
    /**
     * Gallery mode 11, reached from the "shape" banner and the mirror button.
     */
    private void openMirror() {
        if (requestPermission()) {
            Intent intent = new Intent(HomeActivity.this, GalleryActivity.class);
            intent.putExtra("start_activity_key", 11);
            startActivity(intent);
            finish();
        }
    }
    
    /**
     * Gallery mode 12, reached from the edit button.
     */
    private void openEdit() {
        if (requestPermission()) {
            Intent intent = new Intent(HomeActivity.this, GalleryActivity.class);
            intent.putExtra("start_activity_key", 12);
            startActivity(intent);
            finish();
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // Clears the gallery's static selection list each time the home screen becomes visible, so
        // picks from an earlier visit do not carry over.
        GalleryActivity.uriList.clear();
        
        // The sticker key map is built off the main thread, on a new thread for every onStart.
        new Thread() {
            @Override
            public void run() {
                super.run();
                StickerRes.setKeymap(FotoCollageApplication.context);
            }
        }.start();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        System.gc();
        System.runFinalization();
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Checks the launch intent on each resume. onNewIntent does not call setIntent, so this
        // keeps reading the intent that first created the activity.
        jumpByIntent(getIntent());
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * Returns true only when storage write permission is already granted. Otherwise it asks for
     * the permission under request code 10, which onRequestPermissionsResult checks, and returns
     * false so callers do nothing yet. Both rationale branches make the same request.
     */
    public boolean requestPermission() {
        if (ContextCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                        10);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                        10);
            }
            return false;
        }
        
        return true;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        
        if (requestCode == 10) {
            
            // An empty result array, as when the request is cancelled, counts as a denial, and the
            // home screen closes.
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                
                finish();
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The handler is set to null after its queue is cleared, hence the null check.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Back presses are consumed here and return false. Other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                sum++;
                
                if (sum == 1) {
                    Toast.makeText(HomeActivity.this, R.string.home_back_first, Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
                break;
            
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home_setting:
                startActivity(new Intent(this, SetingActivity.class));
                break;
        
            case R.id.collageiv:
                opencollage();
                break;
            case R.id.freestyleiv:
                opencollagefordiy();
                break;
            case R.id.mirroriv:
                openMirror();
                break;
            case R.id.materialiv:
                // Static marker for the sticker store screens, set to 3 before the store opens, as
                // the home cell rows also do.
                StickerStoreDetailActivity.isFromWhichActivty = 3;
                startActivity(new Intent(this, StickerStoreActivity.class));
                break;
            case R.id.shareiv:
                ShareUtil.shareApp(this, "share with");
                break;
            case R.id.editiv:
                openEdit();
                break;
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        jumpByIntent(intent);
    }

    /**
     * Only a "new_intent" extra equal to "collage" triggers a jump. The optional sticker group
     * name is stored first so opencollage can forward it. Any other value, or none, leaves the
     * screen as it is.
     */
    private void jumpByIntent(Intent intent) {
        String newIntent = intent.getStringExtra("new_intent");
        if ("collage".equals(newIntent)){
            mStickerGroupName = intent.getStringExtra("sticker_group_name");
            opencollage();
            return;
        }
    }

    void initHomeCell() {

        home_cell = (RecyclerView) findViewById(R.id.home_cell);
        flow_title = findViewById(R.id.flow_title);
        // Hidden until the sticker groups load, so the section title never shows over an empty
        // list.
        flow_title.setVisibility(View.GONE);

        // Nested scrolling is off, so the list does not scroll on its own inside its scrolling
        // parent. The span count of 1 below makes the grid a single column.
        home_cell.setHasFixedSize(true);
        home_cell.setNestedScrollingEnabled(false);

        GridLayoutManager manager = new GridLayoutManager(this, 1);

        home_cell.setLayoutManager(manager);

        home_cell.addItemDecoration(new ItemDecoration(ScreenInfoUtil.dip2px(this, 15)) {
        });

        stickerGroupManager = new StarStickerGroupManager(this);

        // Load the online sticker groups; on failure, try once more
        ExecutorServiceUtil.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                stickerGroupManager.requestOnlineRes(new StickerCallback() {
                    @Override
                    public void success() {
                        // Builds the adapter over the manager's home cell list and shows the
                        // section title. The retry path below does the same.
                        mHomeCellAdapter = new HomeCellAdapter(HomeActivity.this,
                                stickerGroupManager.getHomecellRes());
                        home_cell.setAdapter(mHomeCellAdapter);
                        flow_title.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void progress(int percent) {

                    }

                    @Override
                    public void error(Error error) {
                        // A second attempt is queued on the same executor. If it also fails, its
                        // empty error handler leaves the list without an adapter and the title
                        // hidden.
                        ExecutorServiceUtil.getInstance().getExecutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                stickerGroupManager.requestOnlineRes(new StickerCallback() {
                                    @Override
                                    public void success() {
                                        mHomeCellAdapter = new HomeCellAdapter(HomeActivity.this,
                                                stickerGroupManager.getHomecellRes());
                                        home_cell.setAdapter(mHomeCellAdapter);
                                        flow_title.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void progress(int percent) {

                                    }

                                    @Override
                                    public void error(Error error) {

                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Holds the banner image and the download button of one sticker group row.
     */
    static class HomeCellViewHolder extends RecyclerView.ViewHolder {

        ImageView banner;
        Button download;

        public HomeCellViewHolder(@NonNull View itemView) {
            super(itemView);

            banner = (ImageView) itemView.findViewById(R.id.banner);
            download = (Button) itemView.findViewById(R.id.download);
        }
    }

    /**
     * Binds each StarStickerGroupRes to a row showing its banner image and a button whose label
     * depends on whether the group is already downloaded. Tapping the row or the button opens the
     * group's detail screen.
     */
    static class HomeCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        /**
         * The list the caller passed in, used directly for the item count and for binding.
         */
        private CopyOnWriteArrayList<StarStickerGroupRes> adapterData;

        public HomeCellAdapter(Context context, CopyOnWriteArrayList<StarStickerGroupRes> data) {
            this.context = context;
            this.adapterData = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cms_layout_sticker_store_item, parent, false);
            return new HomeCellViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            HomeCellViewHolder homeHolder = (HomeCellViewHolder) holder;
            // Null entries are skipped and get no image, label or click listener.
            final StarStickerGroupRes starStickerGroupRes = adapterData.get(position);
            if (starStickerGroupRes != null) {

                // Loads the banner over a placeholder, caching all versions on disk and
                // center-cropping to the view.
                Glide.with(context).load(starStickerGroupRes.getBanner())
                        .apply(new RequestOptions().placeholder(R.drawable.cms_img_sticker_banner_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()).into(homeHolder.banner);

                // Downloaded groups get an "Apply" label in the accent color; others get
                // "Download" in white. Each state has its own background.
                if (StickerResDownloadManager.isDownloaded(starStickerGroupRes)) {
                    homeHolder.download.setText("Apply");
                    homeHolder.download.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    homeHolder.download.setBackgroundResource(R.drawable.cms_btn_downloaded);
                } else {
                    homeHolder.download.setText("Download");
                    homeHolder.download.setTextColor(context.getResources().getColor(android.R.color.white));
                    homeHolder.download.setBackgroundResource(R.drawable.cms_btn_download);
                }
                View.OnClickListener openDetail = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The detail screen gets the whole group under "GROUP", plus its name and
                        // count as separate extras.
                        StickerStoreDetailActivity.isFromWhichActivty = 3;
                        Intent intent = new Intent(context, StickerStoreDetailActivity.class);
                        intent.putExtra("GROUP", starStickerGroupRes);
                        intent.putExtra("NAME", starStickerGroupRes.getName());
                        intent.putExtra("COUNT", starStickerGroupRes.getCount());
                        context.startActivity(intent);
                    }
                };
                homeHolder.itemView.setOnClickListener(openDetail);
                // The button would take the tap for itself, so it opens the detail screen too.
                homeHolder.download.setOnClickListener(openDetail);
            }
        }

        @Override
        public int getItemCount() {
            // Null entries are counted too, so they take rows that onBindViewHolder leaves
            // unbound.
            return adapterData.size();
        }
    }
}
