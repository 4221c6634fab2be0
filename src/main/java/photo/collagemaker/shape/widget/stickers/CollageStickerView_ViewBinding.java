/*
 * Binds CollageStickerView's tab bar and pager fields and gives the store button a debounced click
 * listener that calls goToStore. unbind clears the fields and the listener, and it throws if
 * called twice.
 */
package photo.collagemaker.shape.widget.stickers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import photo.collage.maker.photoeditor.shape.R;

public class CollageStickerView_ViewBinding implements Unbinder {
    private CollageStickerView target;

    private View view2131296980;

    @UiThread
    public CollageStickerView_ViewBinding(CollageStickerView target) {
        // Searches the target itself for the views.
        this(target, target);
    }

    @UiThread
    public CollageStickerView_ViewBinding(final CollageStickerView target, View source) {
        this.target = target;

        View view;
        target.stickerGroup = Utils.findRequiredViewAsType(source, R.id.stickerGroup, "field 'stickerGroup'", TabLayout.class);
        target.stickerIcon = Utils.findRequiredViewAsType(source, R.id.stickerIcon, "field 'stickerIcon'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.stickerStore, "method 'goToStore'");
        // Stored so unbind can remove the click listener.
        view2131296980 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToStore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CollageStickerView target = this.target;
        // Clearing target first makes any later unbind fail at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stickerGroup = null;
        target.stickerIcon = null;

        view2131296980.setOnClickListener(null);
        view2131296980 = null;
    }
}
