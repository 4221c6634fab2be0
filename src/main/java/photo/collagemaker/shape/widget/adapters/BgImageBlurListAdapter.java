/*
 * Builds a list of blurred thumbnails, one for each distinct source photo of a collage, and
 * reports which photo the user taps. The constructor collects unique image URIs, then starts a
 * background thread that crops, blurs and tints each photo and stores it in BitmapIoCache under a
 * fixed slot name. The adapter reports zero items until that thread posts back and sets isLoaded;
 * after that, binding reads thumbnails straight from the cache by position. The selection is kept
 * in selectpos and drawn as a visible mask plus a white label, and dispose releases holder bitmaps
 * and every cache slot.
 */
package photo.collagemaker.shape.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.application.SysConfig;
import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.cpu.normal.FastBlurFilter;
import photo.collagemaker.shape.lib.bitmap.BitmapCrop;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.io.BitmapIoCache;
import photo.collagemaker.shape.utils.SampleBitmapCrop;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.view.CollageOperationView;

public class BgImageBlurListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ClickBlurListener clickBlurListener;
    /**
     * Cache keys indexed by list position: slot i holds the blurred thumbnail for uris.get(i),
     * e.g. slot 3 is "bg_image_blur_cache3.jpg".
     */
    private String[] cacheNames;
    private Context mContext;
    /**
     * Every holder ever created, kept so dispose can recycle their icons; it grows with the number
     * of holders created, not with the number of binds.
     */
    private List<BgListHolder> holders;
    /**
     * Distinct source photo URIs in the order they are first met in the layout list; indexes here
     * match cacheNames and adapter positions.
     */
    private List<Uri> uris;
    private CollageOperationView.CollageLoadingListener loadingListener;

    public BgImageBlurListAdapter(Context context, List<ImageLayout> imageLayoutList, CollageOperationView.CollageLoadingListener listener) {
        this.cacheNames = new String[20];
        this.isLoaded = false;
        this.handler = new Handler();
        // Runs off the main thread and writes one cached thumbnail per URI, then hands completion
        // back through handler so isLoaded and the notify happen on the thread that built the
        // adapter.
        this.runnable = new Runnable() {
            public void run() {
                if (BgImageBlurListAdapter.this.uris != null) {
                    if (BgImageBlurListAdapter.this.loadingListener != null) {
                        BgImageBlurListAdapter.this.loadingListener.startLoading();
                    }
                    // Thumbnail edge in pixels: 160, or 100 when SysConfig reports a small screen.
                    int reqSize = 160;
                    if (SysConfig.isMinScreen()) {
                        reqSize = 100;
                    }
                    for (int i = 0; i < BgImageBlurListAdapter.this.uris.size(); i++) {
                        Bitmap bitmap;
                        Bitmap resultBitmap;
                        try {
                            // Samples the photo down, then crops its centre to a reqSize square;
                            // any failure while loading or blurring leaves resultBitmap null for
                            // this slot rather than ending the loop.
                            bitmap = BitmapCrop.cropCenterScaleBitmap(SampleBitmapCrop.CropItemImage(BgImageBlurListAdapter.this.mContext, (Uri) BgImageBlurListAdapter.this.uris.get(i), reqSize), reqSize, reqSize);
                            resultBitmap = FastBlurFilter.blur(bitmap, 11, true);
                        } catch (Exception e) {
                            resultBitmap = null;
                            e.printStackTrace();
                        }
                        if (!(resultBitmap == null || resultBitmap.isRecycled())) {
                            // Paints white at alpha 51 of 255 (about 20%) over the blurred image
                            // to lighten it.
                            new Canvas(resultBitmap).drawColor(Color.argb(51, 255, 255, 255));
                        }
                        // Stored under the slot that matches the URI's index, so onBindViewHolder
                        // can fetch it by position.
                        BitmapIoCache.putJPG(BgImageBlurListAdapter.this.cacheNames[i], resultBitmap);
                    }
                    // Posted only after every slot has been written, so items appear only once all
                    // thumbnails are cached.
                    BgImageBlurListAdapter.this.handler.post(new Runnable() {
                        public void run() {
                            // From here on, getItemCount reports uris.size() instead of 0.
                            BgImageBlurListAdapter.this.isLoaded = true;
                            if (BgImageBlurListAdapter.this.loadingListener != null) {
                                BgImageBlurListAdapter.this.loadingListener.endLoading();
                            }
                            try {
                                BgImageBlurListAdapter.this.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };
        // -1 means no item is selected.
        this.selectpos = -1;
        this.mContext = context;
        this.holders = new ArrayList();
        this.uris = new ArrayList();
        for (int i = 0; i < 20; i++) {
            this.cacheNames[i] = "bg_image_blur_cache" + i + ".jpg";
        }
        if (imageLayoutList != null) {
            for (ImageLayout layout : imageLayoutList) {
                Uri uri = layout.getOriImageUri();
                if (uri != null) {
                    // Used as a found flag: it becomes null when an equal URI is already listed.
                    // URIs are compared by their string form, so layouts over photos A, B, A give
                    // uris [A, B].
                    Integer find_uri_count = Integer.valueOf(0);
                    for (Uri uri2 : this.uris) {
                        String name = uri2.toString();
                        if (name != null && name.toString().equals(uri.toString())) {
                            find_uri_count = null;
                            break;
                        }
                    }
                    if (find_uri_count != null) {
                        this.uris.add(uri);
                    }
                }
            }
        }
        // Set before the thread starts, so the thread's startLoading call can reach the listener.
        setLoadingListener(listener);
        new Thread(this.runnable).start();
    }

    public BgListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cms_view_bg_image_item, null);
        // Width wraps the content and height fills the list.
        view.setLayoutParams(new android.support.v7.widget.RecyclerView.LayoutParams(-2, -1));
        // Small screens get a fixed 70dp item with a 50dp square image; other screens take the
        // item width from the size68 dimension.
        if (SysConfig.isMinScreen()) {
            int itemWidth = ScreenInfoUtil.dip2px(this.mContext, 70.0f);
            View root = view.findViewById(R.id.root_layout);
            root.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, -1));
            root.setMinimumWidth(itemWidth);
            int imageWidth = ScreenInfoUtil.dip2px(this.mContext, 50.0f);
            view.findViewById(R.id.bg_item_top_rl).setLayoutParams(new FrameLayout.LayoutParams(imageWidth, -2));
            view.findViewById(R.id.bg_item_layout).setLayoutParams(new android.widget.RelativeLayout.LayoutParams(imageWidth, imageWidth));
        } else {
            view.findViewById(R.id.root_layout).setLayoutParams(new ViewGroup.LayoutParams(this.mContext.getResources().getDimensionPixelSize(R.dimen.size68), -1));
        }
        BgListHolder holder = new BgListHolder(view);
        this.holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull RecyclerView.ViewHolder holder, final int position) {
        BgListHolder bgListHolder = (BgListHolder) holder;
        BitmapUtil.RecycleImageView(bgListHolder.icon);
        // Recycles the bitmap the reused view showed before, then shows this position's blurred
        // thumbnail from the cache.
        bgListHolder.icon.setImageBitmap(BitmapIoCache.getBitmap(this.cacheNames[position]));
        // The selected item shows its mask and a white label; the others hide the mask and use
        // white at alpha 0x4d (about 30%).
        if (position == this.selectpos) {
            bgListHolder.mask.setVisibility(View.VISIBLE);
            bgListHolder.name.setTextColor(Color.WHITE);
        } else {
            bgListHolder.mask.setVisibility(View.INVISIBLE);
            bgListHolder.name.setTextColor(Color.parseColor("#4dffffff"));
        }
        bgListHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The tap is reported and the selection moved only when a listener is set and the
                // URI at this position is non-null.
                if (BgImageBlurListAdapter.this.clickBlurListener != null && BgImageBlurListAdapter.this.uris != null) {
                    Uri uri = (Uri) BgImageBlurListAdapter.this.uris.get(position);
                    if (uri != null) {
                        BgImageBlurListAdapter.this.clickBlurListener.onClickItem(uri, position);
                        BgImageBlurListAdapter.this.selectFilter(position);
                    }
                }
            }
        });
        // Small screens drop the label's top margin to fit the shorter item.
        if (SysConfig.isMinScreen()) {
            RelativeLayout.LayoutParams tvpp = (RelativeLayout.LayoutParams) bgListHolder.name.getLayoutParams();
            tvpp.topMargin = 0;
            bgListHolder.name.setLayoutParams(tvpp);
        }
    }

    /**
     * Rebinds both the new and the previous selection so only one mask is shown; e.g. with item 2
     * selected, tapping item 5 sets selectpos to 5 and refreshes items 5 and 2.
     */
    private void selectFilter(int position) {
        int lastSelect = this.selectpos;
        this.selectpos = position;
        notifyItemChanged(position);
        notifyItemChanged(lastSelect);
    }

    public void onViewRecycled(BgListHolder holder) {
        BitmapUtil.RecycleImageView(holder.icon);
    }

    public int getItemCount() {
        return this.isLoaded ? this.uris.size() : 0;
    }

    /**
     * Recycles the icons of all created holders and removes all 20 cache slots, whether or not
     * they were filled.
     */
    public void dispose() {
        for (BgListHolder holder : this.holders) {
            BitmapUtil.RecycleImageView(holder.icon);
        }
        for (String name : this.cacheNames) {
            BitmapIoCache.remove(name);
        }
    }

    public void setClickBlurListener(ClickBlurListener clickBlurListener) {
        this.clickBlurListener = clickBlurListener;
    }

    public ClickBlurListener getClickBlurListener() {
        return this.clickBlurListener;
    }

    private int selectpos;

    /**
     * Only stores the index and requests no rebind, so the highlight changes on the next bind.
     */
    public void setSelectpos(int selectpos) {
        this.selectpos = selectpos;
    }

    public class BgListHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private View mask;
        public BgListHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.bg_icon_image);
            this.mask = itemView.findViewById(R.id.bg_icon_image_mask);
            this.name = (TextView) itemView.findViewById(R.id.bg_itme_name);
            this.name.setTypeface(FotoCollageApplication.TextFont);
        }
    }

    /**
     * Set on the handler's thread once the thumbnails are ready; getItemCount reads it.
     */
    private boolean isLoaded;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter.
     */
    private Handler handler;

    public interface ClickBlurListener {
        void onClickItem(Uri uri, int i);
    }

    public void setLoadingListener(CollageOperationView.CollageLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    Runnable runnable;
}
