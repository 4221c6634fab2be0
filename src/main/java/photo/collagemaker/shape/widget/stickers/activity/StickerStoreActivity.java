/*
 * Lists the online sticker groups vertically, with back and share buttons. The list adapter is
 * built over the manager's online list before the async request runs. On success the request
 * callback only notifies the adapter and hides the spinner; on error it just hides the spinner.
 * When launched with a "GROUP" extra holding a StarStickerGroupRes, it at once starts the detail
 * screen for that group, passing on the NAME and COUNT extras, so the store list sits underneath
 * on the back stack. An interstitial is requested during creation and shown on back, if it has
 * loaded by then.
 */
package photo.collagemaker.shape.widget.stickers.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import b.a.ac.AdAppAdapter;
import b.a.ac.AdAppResult;
import b.a.ac.InterstitialAdListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import photo.collagemaker.shape.lib.share.ShareUtil;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.widget.stickers.StickerCallback;
import photo.collagemaker.shape.widget.stickers.adapter.StickerStoreAdapter;
import photo.collagemaker.shape.widget.stickers.manager.StarStickerGroupManager;
import photo.collagemaker.shape.widget.stickers.res.StarStickerGroupRes;

public class StickerStoreActivity extends BaseFragmentActivity {
    /**
     * Created in onCreate and read later by the request callback and onResume, so onResume relies
     * on onCreate having run first.
     */
    private StickerStoreAdapter adapter;
    @BindView(photo.collage.maker.photoeditor.shape.R.id.recycleView)
    RecyclerView recyclerView;
            @BindView(R.id.progressBar)
                    ProgressBar progressbar;

    /**
     * Stays null until onAdLoaded fires; showBackAd tests it, so a back press before loading
     * finishes just closes the screen.
     */
    private AdAppResult mBackInterstitialAd;

    @OnClick(photo.collage.maker.photoeditor.shape.R.id.btn_back)
    void backBtnClick() {
        // The ad is shown before finish(), so the ad opens as this screen closes.
        showBackAd();
        finish();

    }

    @OnClick(photo.collage.maker.photoeditor.shape.R.id.btn_share)
    void shareBtnClick() {
        ShareUtil.shareApp(this, "share with");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(photo.collage.maker.photoeditor.shape.R.layout.cms_layout_sticker_store_activity);
        ButterKnife.bind(this);

        StarStickerGroupManager mgr = new StarStickerGroupManager(this);
        // The adapter is handed the manager's online list up front; requestOnlineRes below only
        // triggers a refresh of it.
        adapter = new StickerStoreAdapter(this, mgr.getOnlineRes());
        recyclerView.setAdapter(adapter);
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("GROUP");
        // instanceof is also false for null, so a launch without the extra skips the forward to
        // the detail screen.
        if (serializable instanceof StarStickerGroupRes) {
            StarStickerGroupRes starStickerGroupRes = (StarStickerGroupRes) serializable;
            Intent intent1=new Intent(StickerStoreActivity.this, StickerStoreDetailActivity.class);
            intent1.putExtra("GROUP", starStickerGroupRes);
            intent1.putExtra("NAME",getIntent().getStringExtra("NAME"));
            // A missing COUNT extra is passed on as 0.
            intent1.putExtra("COUNT",getIntent().getIntExtra("COUNT",0));
            startActivity(intent1);
        }

        // Both outcomes hide the spinner; progress updates are ignored.
        mgr.requestOnlineRes(new StickerCallback() {
            @Override
            public void success() {
                adapter.notifyDataSetChanged();
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void error(Error error) {
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void progress(int progress) {

            }
        });

        setupRecyclerLayout();

        loadBackAd();
    }

    private void setupRecyclerLayout() {
        // Both spacings use the same 15dp value converted to pixels, so horizontal and vertical
        // gaps match.
        final int lr = ScreenInfoUtil.dip2px(this, 15);
        final int tb = ScreenInfoUtil.dip2px(this, 15);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = lr;
                outRect.right = lr;
                outRect.bottom = tb;

                // Only the first item gets a top offset. Gaps between items come from each item's
                // bottom offset alone, so they are not doubled, and the first item gets the same
                // gap above it.
                if(parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = tb;
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Vertical is the default for LinearLayoutManager, so this call only restates it.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics session covers just the time this screen
        // is visible.
        MobclickAgent.onResume(this);
        //注意：返回此界面时刷新列表
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void loadBackAd() {
        // Any exception from the ad request is caught and printed, so a failure there cannot stop
        // onCreate from finishing.
        try {
            AdAppAdapter.loadInterstitialAd(this, "AD_PLACEMENT_ID", new InterstitialAdListener() {
                @Override
                public void onAdLoaded(AdAppResult adAppResult) {
                    mBackInterstitialAd = adAppResult;
                }
                // Errors are ignored, which leaves mBackInterstitialAd null and makes showBackAd
                // do nothing.
                @Override
                public void onAdError(String s) {
                }
                @Override
                public void onAdOpened() {
                }
                @Override
                public void onAdClosed(AdAppResult adAppResult) {
                }
                @Override
                public void onAdImpression() {
                }
                @Override
                public void onAdClicked(AdAppResult adAppResult) {
                }
                @Override
                public void onAdLeftApplication() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBackAd(){
        // Guarded, so no show call is made when nothing has loaded.
        if (mBackInterstitialAd != null){
            AdAppAdapter.showInterstitial(mBackInterstitialAd);
        }
    }
}
