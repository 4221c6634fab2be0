/*
 * Shows one sticker group: its banner, its name, a 4-column grid of its stickers and a download
 * button. The button label moves through Download, Downloading, Apply and Try Again. On click the
 * group's state decides the work: not downloaded means download then zipCache; downloaded but
 * isZiped false means zipCache alone; both true means apply. Apply opens the screen picked by the
 * static isFromWhichActivty and posts the group on the "StickerStoreDetailActivityBack" bus. The
 * group comes from the GROUP extra, and the NAME and COUNT extras overwrite its name and count.
 */
package photo.collagemaker.shape.widget.stickers.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.util.ArrayList;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.activity.GalleryActivity;
import photo.collagemaker.shape.activity.HomeActivity;
import photo.collagemaker.shape.activity.ShapeActivity;
import photo.collagemaker.shape.activity.TemplateCollageActivity;
import photo.collagemaker.shape.lib.share.ShareUtil;
import photo.collagemaker.shape.single.EditActivity;
import photo.collagemaker.shape.widget.stickers.EventBus;
import photo.collagemaker.shape.widget.stickers.StickerCallback;
import photo.collagemaker.shape.widget.stickers.adapter.StickerStoreDetailAdapter;
import photo.collagemaker.shape.widget.stickers.manager.StickerResDownloadManager;
import photo.collagemaker.shape.widget.stickers.res.StarStickerGroupRes;

public class StickerStoreDetailActivity extends BaseFragmentActivity {
    public static final String FROMACTIVITY="isFromActivity";
    /**
     * Codes stored in isFromWhichActivty. FREESTYLE has no case in download(), so applying with it
     * opens no screen and only posts the group.
     */
    public static final int EDIT=1;
    public static final int COLLAGEACTIVITY=2;
    public static final int HOME=3;
    public  static  final  int FREESTYLE=4;
    public static final int SHAPE=5;
    /**
     * Static, so it is shared by every instance and keeps the last value set; a caller must set it
     * before starting this screen, or EDIT is used.
     */
    public static int  isFromWhichActivty=EDIT;

    /**
     * These key values match the literal strings StickerStoreActivity uses when it forwards a
     * group here.
     */
    public static final String COUNT = "COUNT";
    public static final String NAME = "NAME";
    public static final String GROUP = "GROUP";

    @BindView(R.id.material_progress)
    ProgressBar progressBar;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.download)
    TextView download;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    /**
     * Stays null when the GROUP extra is missing or of another type; onCreate then returns before
     * filling any view.
     */
    private StarStickerGroupRes starStickerGroupRes;
    @OnClick(R.id.btn_back)
    void backBtnClick() {
        finish();
    }

    @OnClick(R.id.btn_share)
    void shareBtnClick() {
        ShareUtil.shareApp(this, "share with");
    }
    @OnClick(R.id.download)
    void download(){
        // Both checks true means the group is ready to apply; otherwise the inner and outer else
        // branches do the missing steps.
        if(StickerResDownloadManager.isDownloaded(starStickerGroupRes)){
            if(StickerResDownloadManager.isZiped(starStickerGroupRes)){
                if(getIntent()!=null){
                    switch (isFromWhichActivty){
                        case EDIT:
                            Intent intent = new Intent(StickerStoreDetailActivity.this, EditActivity.class);
                            // The empty uris list goes with FLAG_ACTIVITY_CLEAR_TOP, which reuses
                            // an existing EditActivity on the task and finishes the activities
                            // above it.
                            intent.putStringArrayListExtra("uris", new ArrayList<String>()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            break;

                        case COLLAGEACTIVITY:

                            Intent intent1 = new Intent(StickerStoreDetailActivity.this, TemplateCollageActivity.class);
                            intent1.putStringArrayListExtra("uris", new ArrayList<String>()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);
                            break;
                        case HOME:
                            // Home gets the group name and a "collage" new_intent value, and no
                            // CLEAR_TOP flag, so a new HomeActivity goes on top.
                            Intent homeIntent = new Intent(StickerStoreDetailActivity.this, HomeActivity.class);
                            homeIntent.putExtra("new_intent", "collage");
                            homeIntent.putExtra("sticker_group_name",starStickerGroupRes.getName());
                            startActivity(homeIntent);
                            break;
                            // Reads element 0 of GalleryActivity.uriList, so that list must be
                            // non-empty here or get(0) throws IndexOutOfBoundsException.
                            case SHAPE:
                                startActivity(new Intent(StickerStoreDetailActivity.this, ShapeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .putExtra("select_single_result_key", GalleryActivity.uriList.get(0).toString()));

                    }
                }

                // Posted for every source code, after any screen is started, on a named bus
                // separate from the getDefault() bus used after unpacking.
                EventBus.build("StickerStoreDetailActivityBack").post(starStickerGroupRes);

            }else{//下载成功没有解压缩
                // Only the unpack step runs here. Success sets the label to Apply and posts the
                // group on the default bus; both outcomes make the button clickable again.
                StickerResDownloadManager.zipCache(starStickerGroupRes, new StickerCallback() {
                    @Override
                    public void success() {
                        download.setClickable(true);
                        download.setText("Apply") ;
                        EventBus.getDefault().post(starStickerGroupRes);
                    }
                    @Override
                    public void error(Error error) {
                        download.setClickable(true);
                        download.setText("Try Again");
                    }
                    @Override
                    public void progress(int progress) {

                    }
                });
            }
        }else{//没有下载
            // The button is disabled while the download runs, so repeated taps cannot start a
            // second download; each outcome below re-enables it.
            download.setClickable(false);
            download.setBackgroundColor(Color.TRANSPARENT);
            progressBar.setProgress(0);
            download.setText("Downloading");
            StickerResDownloadManager.downloadRes(starStickerGroupRes, new StickerCallback() {
                @Override
                public void success() {
                    // Unpacking is chained after a successful download; only when both succeed is
                    // the label Apply and the button background restored.
                    StickerResDownloadManager.zipCache(starStickerGroupRes, new StickerCallback() {
                        @Override
                        public void success() {
                            download.setText("Apply");
                            download.setClickable(true);
                            download.setBackgroundResource(R.drawable.cms_btn_download_big);
                            EventBus.getDefault().post(starStickerGroupRes);
                        }
                        @Override
                        public void error(Error error) {
                            download.setClickable(true);
                            download.setText("Try Again");
                        }
                        @Override
                        public void progress(int progress) {

                        }
                    });
                }
                @Override
                public void error(Error error) {
                    // On failure the background stays transparent and the bar keeps its last
                    // progress value; a tap then retries from the not-downloaded branch.
                    download.setClickable(true);
                    download.setText("Try Again");
                }
                @Override
                public void progress(int progress) {
                    // Each progress tick sets the background and label again and passes the value
                    // straight to setProgress, so its scale must match the bar's max.
                    download.setBackgroundColor(Color.TRANSPARENT);
                    progressBar.setProgress(progress);
                    download.setText("Downloading");
                }
            });
        }
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cms_layout_sticker_store_detail_activity);
        ButterKnife.bind(this);
        Serializable serializable = getIntent().getSerializableExtra(GROUP);
        if(serializable instanceof StarStickerGroupRes){
            starStickerGroupRes = (StarStickerGroupRes) serializable;
        }
        if(starStickerGroupRes == null) return;
        // A missing NAME extra sets the name to null, and a missing COUNT sets the count to 0,
        // replacing whatever the serialized group held.
        starStickerGroupRes.setName(getIntent().getStringExtra(NAME));
        starStickerGroupRes.setCount(getIntent().getIntExtra(COUNT,0));
        // DiskCacheStrategy.ALL caches both the downloaded banner and its resized version, and the
        // placeholder shows until loading finishes.
        Glide.with(this).load(starStickerGroupRes.getBanner()).apply(new RequestOptions().placeholder(R.drawable
                .cms_img_sticker_banner_placeholder)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(banner);
        name.setText(starStickerGroupRes.getName());
        StickerStoreDetailAdapter adapter = new StickerStoreDetailAdapter(this, starStickerGroupRes);
        recyclerView.setAdapter(adapter);
        // Four stickers per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Apply is shown only when both checks pass, the same test download() uses to choose its
        // apply branch.
        if(StickerResDownloadManager.isDownloaded(starStickerGroupRes) && StickerResDownloadManager.isZiped(starStickerGroupRes)){
            download.setText("Apply");
        }else{
            download.setText("Download");
        }
    }
}
