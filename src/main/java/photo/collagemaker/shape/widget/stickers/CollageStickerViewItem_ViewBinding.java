/*
 * Wires CollageStickerViewItem's views and clicks. It looks up the grid, banner root, banner image
 * and name in the source view. It attaches debounced click listeners that call downloadClick for
 * the banner root and download for the download button. unbind reverses this by nulling the
 * target's fields and removing both listeners, and it may run only once.
 */
package photo.collagemaker.shape.widget.stickers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import photo.collage.maker.photoeditor.shape.R;

public class CollageStickerViewItem_ViewBinding implements Unbinder {
    private CollageStickerViewItem target;

    private View view2131296525;
    private View view2131296327;

    @UiThread
    public CollageStickerViewItem_ViewBinding(CollageStickerViewItem target) {
        // Searches the target itself for the views.
        this(target, target);
    }

    @UiThread
    public CollageStickerViewItem_ViewBinding(final CollageStickerViewItem target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw when a view is missing, and the quoted text names the
        // field or method that needed it.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.banner_root, "field 'banner_root' and method 'downloadClick'");
        target.banner_root = view;
        // Kept so unbind can detach this listener.
        view2131296327 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.downloadClick();
            }
        });
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.download, "method 'download'");
        view2131296525 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.download();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CollageStickerViewItem target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.banner_root = null;
        target.banner = null;
        target.name = null;

        view2131296327.setOnClickListener(null);
        view2131296327 = null;
        view2131296525.setOnClickListener(null);
        view2131296525 = null;
    }
}
