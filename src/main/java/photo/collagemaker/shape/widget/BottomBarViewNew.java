/*
 * Builds a horizontal strip of editing-tool buttons from a RecyclerView and a BottomAdapter. The
 * two constructor flags decide which icon and label arrays initinfo fills: the diy set, the
 * one-picture set, or the default full and short sets. iniView then gives those arrays, the
 * RecyInterface callback and a fixed full-state drawable to the adapter. Later calls pass state
 * through to the adapter, and setShadowShow swaps between the full and short default sets.
 * distorey drops the references, so after it only the adapter methods that check for null are safe
 * to call.
 */
package photo.collagemaker.shape.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.widget.adapters.BottomAdapter;
import photo.collagemaker.shape.widget.newbgview.RecyInterface;

public class BottomBarViewNew extends FrameLayout {

    /**
     * Created once in iniView and cleared by distorey. setShadowImage, getShadowImage and
     * setisfull check it for null, but setbgunclick, setShadowShow and setBordertype use it
     * directly.
     */
    private BottomAdapter adapter;
    /**
     * Default full set of 10 entries, including shadow. It is built only when neither isdiy nor
     * isonepic is set and is null in the other modes.
     */
    private int[] imgs;
    private int[] imgsSel;
    private int[] names;

    /**
     * Default set without the shadow entry; setShadowShow(false) gives these arrays to the
     * adapter.
     */
    private int[] imgsshort;
    private int[] imgsshortSel;
    private int[] namesshort;

    /**
     * Built only when isdiy is true. In every other mode they stay null, yet the default branch
     * and setShadowShow still pass them to the adapter.
     */
    private int[] imgsdiy;
    private int[] imgsdiySel;
    private int[] namesdiy;

    /**
     * In one-picture mode this array fills both the normal and the selected icon slots, because no
     * separate selected array is built.
     */
    private int[] imgsonepic;

    private int[] namesonepic;

    private RecyclerView myrec;
    private RecyInterface recyInterface;
    /**
     * When both flags are true, isdiy wins because initinfo and iniView test it first, so the
     * one-picture arrays are never built.
     */
    private boolean isdiy, isonepic;

    /**
     * The callback and flags are assigned before iniView because initinfo and the adapter choice
     * both read them.
     */
    public BottomBarViewNew(Context context, RecyInterface recyInterface, boolean isdiy, boolean isonepic) {
        super(context);
        this.recyInterface = recyInterface;
        this.isdiy = isdiy;
        this.isonepic = isonepic;
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the layout to this view lets findViewById below find myrec.
        inflater.inflate(R.layout.cms_view_bottom_barnew, this, true);
        // Must run before the adapter is created; otherwise every array given to BottomAdapter
        // would be null.
        initinfo();

        myrec = (RecyclerView) findViewById(R.id.myrec);

        // In diy mode initinfo skipped the default arrays, so the first three arguments are null
        // here. The final true is shared with the one-picture branch, and only the default branch
        // passes false.
        if (isdiy) {
            adapter = new BottomAdapter(getContext(), imgs, imgsSel, names, imgsdiy, imgsdiySel, namesdiy, true);
        } else if (isonepic) {
            // The one-picture icons fill both the icon and the selected-icon slots. As in the diy
            // case, the default arrays are null here.
            adapter = new BottomAdapter(getContext(), imgs, imgsSel, names, imgsonepic, imgsonepic, namesonepic, true);
        } else {
            adapter = new BottomAdapter(getContext(), imgs, imgsSel, names, imgsdiy, imgsdiySel, namesdiy, false);
        }
        adapter.setRecyInterface(recyInterface);
        adapter.setFullsrc(R.drawable.cms_img_addfull);
        // A horizontal scrolling list that shows the items in adapter order.
        myrec.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        myrec.setAdapter(adapter);

    }

    private void initinfo() {

        // Each group of three arrays is parallel: icon, selected icon and label share an index. An
        // entry added to one must be added to the other two at the same position. The diy set has
        // 8 entries.
        if (isdiy) {
            imgsdiy = new int[]{
                    R.drawable.cms_img_add,
                    R.drawable.cms_btn_scale,
                    R.drawable.cms_btn_framecolor,
                    R.drawable.cms_img_background,
                    R.drawable.cms_img_sticker,
                    R.drawable.cms_img_font,
                    R.drawable.cms_img_clip,
                    R.drawable.cms_img_brush};

            imgsdiySel = new int[]{
                    R.drawable.cms_img_add_sel,
                    R.drawable.cms_btn_scale_sel,
                    R.drawable.cms_btn_framecolor_sel,
                    R.drawable.cms_img_background_sel,
                    R.drawable.cms_img_sticker_sel,
                    R.drawable.cms_img_font_sel,
                    R.drawable.cms_img_clip_sel,
                    R.drawable.cms_img_brush_sel};

            namesdiy = new int[]{
                    R.string.bottom_11addimg,
                    R.string.bottom_12scale,
                    R.string.bottom_2border,
                    R.string.bottom_4background,
                    R.string.bottom_5sticker,
                    R.string.bottom_6font,
                    R.string.bottom_7clip,
                    R.string.bottom_9brush};
        } else if (!isonepic) {
            // Default full set, 10 entries, including the shadow item at index 3.
            imgs = new int[]{
                    R.drawable.cms_img_template,
                    R.drawable.cms_img_adjust,
                    R.drawable.cms_btn_scale,
                    R.drawable.cms_img_shadow,
                    R.drawable.cms_img_background,
                    R.drawable.cms_img_filter,
                    R.drawable.cms_img_sticker,
                    R.drawable.cms_img_font,
                    R.drawable.cms_img_brush,
                    R.drawable.cms_img_frame};

            imgsSel = new int[]{
                    R.drawable.cms_img_template_sel,
                    R.drawable.cms_img_adjust_sel,
                    R.drawable.cms_btn_scale_sel,
                    R.drawable.cms_img_shadow_sel,
                    R.drawable.cms_img_background_sel,
                    R.drawable.cms_img_filter_sel,
                    R.drawable.cms_img_sticker_sel,
                    R.drawable.cms_img_font_sel,
                    R.drawable.cms_img_brush_sel,
                    R.drawable.cms_img_frame_sel};

            names = new int[]{
                    R.string.bottom_1temple,
                    R.string.bottom_2border,
                    R.string.bottom_12scale,
                    R.string.bottom_10shadow,
                    R.string.bottom_4background,
                    R.string.bottom_8filter,
                    R.string.bottom_5sticker,
                    R.string.bottom_6font,
                    R.string.bottom_9brush,
                    R.string.bottom_3frame};

            // Short set is the full set without the shadow entry, 9 entries. These short arrays
            // are built only when neither isdiy nor isonepic is set.
            imgsshort = new int[]{
                    R.drawable.cms_img_template,
                    R.drawable.cms_img_adjust,
                    R.drawable.cms_btn_scale,
                    R.drawable.cms_img_background,
                    R.drawable.cms_img_filter,
                    R.drawable.cms_img_sticker,
                    R.drawable.cms_img_font,
                    R.drawable.cms_img_brush,
                    R.drawable.cms_img_frame};

            imgsshortSel = new int[]{
                    R.drawable.cms_img_template_sel,
                    R.drawable.cms_img_adjust_sel,
                    R.drawable.cms_btn_scale_sel,
                    R.drawable.cms_img_background_sel,
                    R.drawable.cms_img_filter_sel,
                    R.drawable.cms_img_sticker_sel,
                    R.drawable.cms_img_font_sel,
                    R.drawable.cms_img_brush_sel,
                    R.drawable.cms_img_frame_sel};

            namesshort = new int[]{
                    R.string.bottom_1temple,
                    R.string.bottom_2border,
                    R.string.bottom_12scale,
                    R.string.bottom_4background,
                    R.string.bottom_8filter,
                    R.string.bottom_5sticker,
                    R.string.bottom_6font,
                    R.string.bottom_9brush,
                    R.string.bottom_3frame};
        } else if (isonepic) {
            // Only icons and labels are built here: the default full set without the frame, 9 items.
            imgsonepic = new int[]{
                    R.drawable.cms_img_template,
                    R.drawable.cms_img_adjust,
                    R.drawable.cms_btn_scale,
                    R.drawable.cms_img_shadow,
                    R.drawable.cms_img_background,
                    R.drawable.cms_img_filter,
                    R.drawable.cms_img_sticker,
                    R.drawable.cms_img_font,
                    R.drawable.cms_img_brush
            };

            namesonepic = new int[]{
                    R.string.bottom_1temple,
                    R.string.bottom_2border,
                    R.string.bottom_12scale,
                    R.string.bottom_10shadow,
                    R.string.bottom_4background,
                    R.string.bottom_8filter,
                    R.string.bottom_5sticker,
                    R.string.bottom_6font,
                    R.string.bottom_9brush};
        }
    }

    public void setbgunclick() {
        adapter.unclickbg();
    }

    /**
     * true shows the 10-item list with shadow, false the 9-item list without it.
     * notifyDataSetChanged is needed so the RecyclerView rebinds its rows after setdata swaps the
     * arrays.
     */
    public void setShadowShow(boolean show) {
        // Both branches keep the diy arrays in the last three slots, and those hold values only in
        // diy mode. The default arrays chosen between here exist only when neither flag was set.
        if (show) {
            adapter.setdata(imgs, imgsSel, names, imgsdiy, imgsdiySel, namesdiy);
        } else {
            adapter.setdata(imgsshort, imgsshortSel, namesshort, imgsdiy, imgsdiySel, namesdiy);
        }

        adapter.notifyDataSetChanged();
        invalidate();
    }

    public void setShadowImage(boolean show) {
        if (adapter != null) {
            adapter.setShadowselect(show);
        }
    }

    /**
     * Returns a boxed Boolean and reports false once distorey has cleared the adapter.
     */
    public Boolean getShadowImage() {
        if (adapter != null) {
            return adapter.isShadowselect();
        }

        return false;
    }

    public void setisfull(boolean isfull) {
        if (adapter != null) {
            adapter.setisfull(isfull);
        }
    }

    /**
     * Drops the adapter, list and callback references. Afterwards only setShadowImage,
     * getShadowImage and setisfull can still be called without dereferencing a null adapter.
     */
    public void distorey() {
        imgs = null;
        names = null;
        recyInterface = null;
        adapter = null;
        myrec = null;
    }

    public void setBordertype(int bordertype) {
        adapter.setBordertype(bordertype);
    }
}
