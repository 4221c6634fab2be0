/*
 * Shows sticker groups as tabs over a ViewPager, with one CollageStickerViewItem page per group.
 * Callers pass the groups to setAdapterData, optionally set a listener and a selected position,
 * then call loadData, which builds the pages and tab icons on the main thread. While attached, the
 * view listens on two buses: the named one selects the tab of a group sent back to it, and the
 * default one refreshes that group's page. Both handlers match groups by name and repost UI work
 * to the main looper because EventBus delivers on a background scheduler.
 */
package photo.collagemaker.shape.widget.stickers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.widget.stickers.activity.StickerStoreActivity;
import photo.collagemaker.shape.widget.stickers.adapter.CollageBarStickerViewItemAdapter;
import photo.collagemaker.shape.widget.stickers.adapter.StickerViewPagerAdapter;
import photo.collagemaker.shape.widget.stickers.res.StarStickerGroupRes;

public class CollageStickerView extends FrameLayout implements EventBus.OnMessageEvent{
    @BindView(R.id.stickerGroup)
    TabLayout stickerGroup;

    @BindView(R.id.stickerIcon)
    ViewPager stickerIcon;

    /**
     * Handler for the default bus, kept so onDetachedFromWindow can unregister the same instance.
     */
    private EventBus.OnMessageEvent onMessageEvent;

    private CollageBarStickerViewItemAdapter.onABarViewItemClickListener listener;

    /**
     * Index of the tab to select when loadData builds the tabs; setStickerGroupSelected also
     * updates it.
     */
    private int selectedPos;

    /**
     * Copy-on-write copy of the groups, safe to iterate from bus threads; its indices match views
     * and the tabs, which lets the handlers map a matched name to a page.
     */
    private List<StarStickerGroupRes> adapterData;

    private ArrayList<View> views;

    public static final String ACTION = "FreeCollage";

    @OnClick(R.id.stickerStore)
    void goToStore() {
        // Opens the sticker store screen.
        getContext().startActivity(new Intent(getContext(), StickerStoreActivity.class));
    }

    public CollageStickerView(Context context) {
        this(context, null);
    }

    public CollageStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only inflates and binds here; bus registration waits for onAttachedToWindow so it pairs
        // with the unregistering in onDetachedFromWindow.
        initView();
    }

    protected void initData() {
        Log.e("COllageStickerView", "initData");
        // Registers this view itself, whose onMessageEvent selects the tab of a group sent on this
        // named bus.
        EventBus.build("StickerStoreDetailActivityBack").register(this);
        // Refreshes the matching page once a sticker group has been downloaded
        onMessageEvent = new EventBus.OnMessageEvent() {
            @Override
            public void onMessageEvent(Object message) {
                if (message instanceof StarStickerGroupRes) {
                    StarStickerGroupRes res = (StarStickerGroupRes) message;
                    for (int i = 0; i < adapterData.size(); i++) {
                        StarStickerGroupRes res1 = adapterData.get(i);
                        if (res.getName().equals(res1.getName())) {
                            // The same index i addresses views because loadData fills views in
                            // adapterData order.
                            final CollageStickerViewItem item = (CollageStickerViewItem) views.get(i);
                            // Bus delivery runs on a computation thread, so the page refresh is
                            // posted to the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    item.update();
                                }
                            });

                        }
                    }
                }
            }
        };
        EventBus.getDefault().register(onMessageEvent);
    }

    protected void initView() {
        Log.e("COllageStickerView", "initView");
        inflate(getContext(), R.layout.cms_collage_sticker_view, this);
        ButterKnife.bind(this);
    }

    public boolean ok() {
        return false;
    }

    public boolean cancel() {
        return false;
    }

    public String getTitle() {
        return getResources().getString(R.string.stickers);
    }

    public void setAdapterData(List<StarStickerGroupRes> list) {
        // The list must not be null; later changes to the caller's list are not seen here.
        adapterData = new CopyOnWriteArrayList<>(list);
    }

    public void setOnBarViewItemClickListener(CollageBarStickerViewItemAdapter.onABarViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPos(int pos) {
        this.selectedPos = pos;
    }


    public void loadData() {
        Log.e("COllageStickerView", "loadData");
        // Deferred to the main looper, so pages are built after this call returns, and nothing is
        // built until setAdapterData has supplied groups.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Skips building when the tab bar is not bound.
                if (stickerGroup != null) {
                    if (adapterData == null) {
                        return;
                    }
                    views = new ArrayList<>();
                    for (StarStickerGroupRes res : adapterData) {
                        CollageStickerViewItem item = new CollageStickerViewItem(getContext(), res);
                        item.setListener(listener);
                        // Each page decides for itself whether to show its stickers or a download
                        // banner.
                        item.loadData();
                        views.add(item);
                    }
                    stickerIcon.setAdapter(new StickerViewPagerAdapter(views));
                    // setupWithViewPager creates one tab per page, so tab i belongs to adapterData
                    // entry i, which the loop below relies on.
                    stickerGroup.setupWithViewPager(stickerIcon);
                    for (int i = 0; i < views.size(); i++) {
                        setupTabView(i, adapterData.get(i), stickerGroup.getTabAt(i));
                    }
                }
            }
        });
    }

    /**
     * Gives tab i a custom view holding the group icon: a remote icon with a placeholder for
     * online groups and the bundled bitmap otherwise. It selects the tab when i equals
     * selectedPos.
     */
    private void setupTabView(int i, StarStickerGroupRes res, TabLayout.Tab tab) {
        if (tab != null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.cms_view_stickergroup_item, null);
            ImageView iconView = (ImageView) view.findViewById(R.id.stickergroup_icon);
            tab.setCustomView(view);

            if (res.isOnline()) {
                Glide.with(getContext().getApplicationContext()).load(res.getIcon()).apply(new RequestOptions().placeholder(R.drawable.cms_img_sticker_group_placeholder)).into(iconView);
            } else {
                Glide.with(getContext().getApplicationContext()).load(res.getIconBitmap()).into(iconView);
            }
            if (selectedPos == i) {
                tab.select();
            }
        }
    }

    /**
     * Called by the named bus. For each group whose name matches the message, it moves the pager
     * and the tab to that index on the main thread. With duplicate names every match is posted, so
     * the last match ends up selected.
     */
    @Override
    public void onMessageEvent(Object message) {
        Log.e("COllageStickerView", "onMessageEvent");
        if (message instanceof StarStickerGroupRes) {
            StarStickerGroupRes res = (StarStickerGroupRes) message;
            for (int i = 0; i < adapterData.size(); i++) {
                StarStickerGroupRes res1 = adapterData.get(i);
                if (res.getName().equals(res1.getName())) {
                    final int pos = i;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            stickerIcon.setCurrentItem(pos);
                            TabLayout.Tab tab = stickerGroup.getTabAt(pos);
                            if (tab != null) {
                                tab.select();
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Selects the tab whose group name equals pkgName and stores its index as selectedPos, so a
     * later loadData selects it too. A null group list or an empty name returns without posting,
     * and if the tabs are not built yet only selectedPos changes.
     */
    public void setStickerGroupSelected(final String pkgName) {
        if (adapterData == null || TextUtils.isEmpty(pkgName)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < adapterData.size(); i++) {
                    if (pkgName.equals(adapterData.get(i).getName())) {
                        setSelectedPos(i);
                        TabLayout.Tab tab = stickerGroup.getTabAt(i);
                        if (tab != null) {
                            tab.select();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers both handlers and each detach removes both, so attach cycles do
        // not stack subscriptions.
        initData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.build("StickerStoreDetailActivityBack").unregister(CollageStickerView.this);
        EventBus.getDefault().unregister(onMessageEvent);
    }
}
