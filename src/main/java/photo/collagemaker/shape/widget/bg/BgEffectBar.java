/*
 * Builds a bar for a background effect: it inflates a layout with a horizontal color list, a
 * photo-selector button, an effect icon and a seek bar, and passes user actions to one listener.
 * The effect type given to the constructor picks which asset image the icon shows. Color taps,
 * photo-selector taps, slider changes and slider release all reach the listener only while one is
 * set. setDefalutValue and selectColorRes push a saved state back into the bar's views.
 */
package photo.collagemaker.shape.widget.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.resource.WBColorRes;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.widget.bg.color.SquareBgEffectColorManager;

public class BgEffectBar extends FrameLayout {
    private ImageView imgFunIcon;
    private SeekBar seekBar;
    private Context mContext;
    private RecyclerView recyclerView;
    private List<WBRes> reslist;
    private BgEffectRecyclerViewAdapter effectRecyclerViewAdapter;
    /**
     * Compared against the CollageBackgroundBar effect constants; any other value leaves the icon
     * as the layout defines it.
     */
    private int currentBgEffect = 0;
    private onBgEffectClickListner mListenrer;


    public BgEffectBar(Context context, int effectType) {
        super(context);
        // Stored before initView runs, because initView reads it to choose the icon.
        currentBgEffect = effectType;
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater inflate = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.cms_view_square_bgeffect_bar_pro, this, true);
        SquareBgEffectColorManager bgEffectColorManager = new SquareBgEffectColorManager(mContext);
        // Kept as a field so setDefalutValue can check an index against the same list the adapter
        // shows.
        reslist = bgEffectColorManager.getResList();
        effectRecyclerViewAdapter = new BgEffectRecyclerViewAdapter(mContext, reslist);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setAdapter(effectRecyclerViewAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        effectRecyclerViewAdapter.setOnRecyclerViewItemClikListener(new BgEffectRecyclerViewAdapter.onRecyclerViewItemClikListener() {
            @Override
            public void onClick(int postion, WBRes res, boolean isLock) {
                if (mListenrer != null) {
                    // The cast assumes every entry from the color manager is a WBColorRes; the
                    // isLock flag is not passed on.
                    WBColorRes wbColorRes = (WBColorRes) res;
                    mListenrer.onColorClicked(wbColorRes, postion);
                }
            }
        });

        View layPhotoSelector = findViewById(R.id.ly_photoselector);
        layPhotoSelector.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListenrer != null) {
                    mListenrer.onPhotoSelectorClicked();
                }
            }
        });
        imgFunIcon = (ImageView) findViewById(R.id.img_funcicon);
        // Only one branch can match; if none does, no bitmap is set on the icon.
        if (currentBgEffect == CollageBackgroundBar.BGEFFECTBLUR) {
            Bitmap bitmap = BitmapUtil.getImageFromAssetsFile(mContext.getResources(),
                    "square/square_editor_blur_select.png");
            imgFunIcon.setImageBitmap(bitmap);
        } else if (currentBgEffect == CollageBackgroundBar.BGEFFECTMOSAIC) {
            Bitmap bitmap = BitmapUtil.getImageFromAssetsFile(mContext.getResources(),
                    "square/square_editor_mosaic_select.png");
            imgFunIcon.setImageBitmap(bitmap);
        } else if (currentBgEffect == CollageBackgroundBar.BGEFFECTTILE) {
            Bitmap bitmap = BitmapUtil.getImageFromAssetsFile(mContext.getResources(), "square/square_editor_tile_select.png");
            imgFunIcon.setImageBitmap(bitmap);
        }

        seekBar = (SeekBar) findViewById(R.id.seekbar_main);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (mListenrer != null) {
                    mListenrer.onProgressChanged(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs once when a drag ends, giving the listener a single call per gesture,
                // unlike onProgressChanged.
                if (mListenrer != null) {
                    mListenrer.onProgressStop(seekBar);
                }
            }
        });

    }

    /**
     * 设置默认值
     *
     * @param seekbarValue
     * @param bgEffectValue
     */
    public void setDefalutValue(int seekbarValue, int bgEffectValue) {
        if (seekBar != null) {
            seekBar.setProgress(seekbarValue);
        }
        // The index must fall inside the color list: with 10 colors, 9 selects and scrolls to the
        // last item, while 10 or -1 changes neither selection nor scroll position.
        if (effectRecyclerViewAdapter != null && bgEffectValue >= 0 &&
                bgEffectValue < reslist.size()) {
            effectRecyclerViewAdapter.setSelectedPos(bgEffectValue);
            recyclerView.smoothScrollToPosition(bgEffectValue);
        }
    }


    public void setBgEffectClickListner(BgEffectBar.onBgEffectClickListner listenrer) {
        this.mListenrer = listenrer;
    }

    /**
     * Unlike setDefalutValue, this checks no bounds and does not scroll the list to the chosen
     * item.
     */
    public void selectColorRes(int position) {
        if (effectRecyclerViewAdapter != null) {
            effectRecyclerViewAdapter.setSelectedPos(position);
        }
    }

    /**
     * Implemented by the screen that owns the bar and registered through setBgEffectClickListner;
     * pos is the tapped item's index in the color list.
     */
    public interface onBgEffectClickListner {
        void onColorClicked(WBColorRes wallRes, int pos);

        void onPhotoSelectorClicked();

        void onProgressChanged(SeekBar seekBar);

        void onProgressStop(SeekBar seekBar);
    }
}
