/*
 * Wraps the cut-out shape manager as a lazily created single instance and, while building it,
 * gives each shape its plain and selected icon drawable from two parallel arrays indexed by shape
 * position. Every lookup by index or name is passed straight to the wrapped manager, so counts and
 * names always agree with it.
 */
package photo.collagemaker.shape.widget.stickers.diy_sticker.res;

import android.content.Context;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.manager.WBManager;

/**
 * The cut-out shapes of cut.res.ShapeManager, each with a plain and a selected icon drawable for
 * the shape list.
 */
public class ShapeManager implements WBManager {
    private static ShapeManager shapeManager;
    private final photo.collagemaker.shape.cut.res.ShapeManager shapes;
    /**
     * Entry i belongs to shape i of the wrapped manager; the constructor reads one entry per
     * shape, so the wrapped manager must hold no more shapes than these ten entries.
     */
    private static final int[] ICONS = {R.drawable.cms_cutout_shape01, R.drawable.cms_cutout_shape02,
            R.drawable.cms_cutout_shape03, R.drawable.cms_cutout_shape04, R.drawable.cms_cutout_shape05,
            R.drawable.cms_cutout_shape06, R.drawable.cms_cutout_shape07, R.drawable.cms_cutout_shape08,
            R.drawable.cms_cutout_shape09, R.drawable.cms_cutout_shape10};
    /**
     * Parallel to ICONS: the same index belongs to the same shape.
     */
    private static final int[] SELECTED_ICONS = {R.drawable.cms_cutout_shape01_sel, R.drawable.cms_cutout_shape02_sel,
            R.drawable.cms_cutout_shape03_sel, R.drawable.cms_cutout_shape04_sel, R.drawable.cms_cutout_shape05_sel,
            R.drawable.cms_cutout_shape06_sel, R.drawable.cms_cutout_shape07_sel, R.drawable.cms_cutout_shape08_sel,
            R.drawable.cms_cutout_shape09_sel, R.drawable.cms_cutout_shape10_sel};

    private ShapeManager(Context context) {
        shapes = photo.collagemaker.shape.cut.res.ShapeManager.getInstance(context);
        for (int i = 0; i < shapes.getCount(); i++) {
            shapes.getRes(i).setIconDraw(ICONS[i]);
            shapes.getRes(i).setSelecticonDraw(SELECTED_ICONS[i]);
        }
    }

    /**
     * Only the first call's context is used; later calls return the instance already built,
     * whatever context they pass.
     */
    public static ShapeManager getInstance(Context context) {
        if (shapeManager == null) {
            shapeManager = new ShapeManager(context);
        }
        return shapeManager;
    }

    @Override
    public int getCount() {
        return shapes.getCount();
    }

    @Override
    public WBRes getRes(int index) {
        return shapes.getRes(index);
    }

    @Override
    public WBRes getRes(String name) {
        return shapes.getRes(name);
    }

    @Override
    public boolean isRes(String name) {
        return shapes.isRes(name);
    }
}
