/*
 * One sticker-group page that shows a five-column grid of stickers. When the group is online and
 * does not pass the isDownloaded and isZiped checks, it shows a banner with the group name
 * instead, and the banner opens the store detail screen. The owner constructs the page with a
 * group, sets the click listener, then calls loadData. update re-runs the availability check and
 * swaps in the grid.
 */
package photo.collagemaker.shape.widget.stickers;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.widget.stickers.activity.StickerStoreDetailActivity;
import photo.collagemaker.shape.widget.stickers.adapter.CollageBarStickerViewItemAdapter;
import photo.collagemaker.shape.widget.stickers.manager.StarStickerManager;
import photo.collagemaker.shape.widget.stickers.manager.StickerResDownloadManager;
import photo.collagemaker.shape.widget.stickers.res.StarStickerGroupRes;

class CollageStickerViewItem extends BaseView{

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.banner_root)
    View banner_root;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.name)
    TextView name;

    /**
     * Assigned only after the BaseView constructor has run initView, so it is null during
     * initView.
     */
    private StarStickerGroupRes groupRes;

    /**
     * Handed to the grid adapter each time setAdapter runs, so set it before loadData or update.
     */
    private CollageBarStickerViewItemAdapter.onABarViewItemClickListener listener;

    @OnClick(R.id.download)
    void download() {
        downloadClick();
    }

    @OnClick(R.id.banner_root)
    void downloadClick() {
        // Both the download button and the banner lead here, so groupRes must be set. The group,
        // its name and its count travel as the "GROUP", "NAME" and "COUNT" extras.
        Intent intent = new Intent(getContext(), StickerStoreDetailActivity.class);
        intent.putExtra("GROUP", groupRes);
        intent.putExtra("NAME", groupRes.getName());
        intent.putExtra("COUNT", groupRes.getCount());
        getContext().startActivity(intent);
    }

    /**
     * The other three constructors leave groupRes unset, so loadData and update do nothing until
     * setGroupRes is called.
     */
    public CollageStickerViewItem(Context context, StarStickerGroupRes groupRes) {
        super(context);
        this.groupRes = groupRes;
    }

    public CollageStickerViewItem(Context context) {
        super(context);
    }

    public CollageStickerViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageStickerViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        inflate(getContext(), R.layout.cms_collage_sticker_view_item, this);
        ButterKnife.bind(this);
        // Vertical grid with five stickers per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    public void setGroupRes(StarStickerGroupRes groupRes) {
        this.groupRes = groupRes;
    }

    public void setListener(CollageBarStickerViewItemAdapter.onABarViewItemClickListener listener) {
        this.listener = listener;
    }

    // Shows the stickers when available locally, otherwise a download banner
    @Override
    public void loadData() {
        super.loadData();
        // Nothing is shown unless the group's manager is a StarStickerManager.
        if (recyclerView != null && groupRes != null && groupRes.getManager() instanceof StarStickerManager) {
            // Equivalent to offline, or both downloaded and passing isZiped. For example, an
            // online group that is downloaded but fails isZiped falls to the banner branch.
            if (!groupRes.isOnline() || groupRes.isOnline() && StickerResDownloadManager.isDownloaded(groupRes) && StickerResDownloadManager.isZiped(groupRes)) {
                setAdapter();
            } else {
                banner_root.setVisibility(View.VISIBLE);
                Glide.with(getContext().getApplicationContext()).load(groupRes.getBanner()).apply(new RequestOptions().placeholder(R.drawable.cms_img_sticker_group_placeholder)).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(banner);
                name.setText(groupRes.getName());
            }
        }
    }

    /**
     * Posted to this view's queue so the adapter is set on the UI thread. It also hides any banner
     * left by an earlier loadData.
     */
    private void setAdapter() {
        post(new Runnable() {
            @Override
            public void run() {
                CollageBarStickerViewItemAdapter adapter = new CollageBarStickerViewItemAdapter(getContext(), groupRes.getManager().getResList());
                adapter.setOnBarViewItemClickListener(listener);
                recyclerView.setAdapter(adapter);
                banner_root.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Unlike loadData, this skips the manager type check and never shows the banner, so a group
     * that is still unavailable leaves the page as it was.
     */
    public void update() {
        if (groupRes == null) {return;}
        if (!groupRes.isOnline() || groupRes.isOnline() && StickerResDownloadManager.isDownloaded(groupRes) && StickerResDownloadManager.isZiped(groupRes)) {
            setAdapter();
        }
    }
}
