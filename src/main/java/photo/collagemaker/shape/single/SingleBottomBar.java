package photo.collagemaker.shape.single;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.widget.adapters.MirrorBottomAdapter;
import photo.collagemaker.shape.widget.newbgview.RecyInterface;

/**
 * Bottom tool bar of the single-photo editor. EditActivity tells the items apart by their labels,
 * so each name here must be one of the strings its dobottomclick compares.
 */
public class SingleBottomBar extends FrameLayout {
    private MirrorBottomAdapter adapter;

    public SingleBottomBar(@NonNull Context context) {
        this(context, null);
    }

    public SingleBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cms_mirror_bottombar, this, true);
        RecyclerView rcy = (RecyclerView) findViewById(R.id.bottom_key);
        // imgs, imgsSel and names are parallel arrays read by index.
        int[] imgs = new int[]{R.drawable.cms_img_crop, R.drawable.cms_img_filter, R.drawable.cms_btn_scale,
                R.drawable.cms_img_background, R.drawable.cms_img_sticker, R.drawable.cms_img_font,
                R.drawable.cms_img_brush, R.drawable.cms_img_shadow};
        int[] imgsSel = new int[]{R.drawable.cms_img_crop_sel, R.drawable.cms_img_filter_sel, R.drawable.cms_btn_scale_sel,
                R.drawable.cms_img_background_sel, R.drawable.cms_img_sticker_sel, R.drawable.cms_img_font_sel,
                R.drawable.cms_img_brush_sel, R.drawable.cms_img_shadow_sel};
        int[] names = new int[]{R.string.singlebar_12crop, R.string.bottom_8filter, R.string.bottom_12scale,
                R.string.bottom_4background, R.string.bottom_5sticker, R.string.bottom_6font,
                R.string.bottom_9brush, R.string.bottom_10shadow};
        adapter = new MirrorBottomAdapter(context, imgs, names, imgsSel, R.drawable.cms_img_shadow_selected, true);
        rcy.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rcy.setAdapter(adapter);
    }

    /**
     * Clicks reach the callback only for items bound after this call, so set it before the bar is
     * shown.
     */
    public void setRecyInterface(RecyInterface recyInterface) {
        adapter.setRecyInterface(recyInterface);
    }
}
