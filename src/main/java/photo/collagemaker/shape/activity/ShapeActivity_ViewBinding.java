/*
 * Connects ShapeActivity's fields to the views inside a root view and routes four button clicks to
 * the activity's handler methods. The constructors look up each required view by id and fail at
 * once if one is missing or has the wrong type. unbind clears the fields and listeners and may run
 * only once per binding.
 */
package photo.collagemaker.shape.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.widget.shape.ShapeBottomBar;
import photo.collagemaker.shape.widget.shape.ShapeView;

public class ShapeActivity_ViewBinding implements Unbinder {
  private ShapeActivity target;

  /**
   * The four View fields keep the clicked buttons so unbind can detach their listeners.
   */
  private View view2131230826;

  private View view2131230822;

  private View view2131230754;

  private View view2131230753;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  @UiThread
  public ShapeActivity_ViewBinding(ShapeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShapeActivity_ViewBinding(final ShapeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted text names the field in that error.
    target.bottom_bar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottom_bar'", ShapeBottomBar.class);
    target.mShapeView = Utils.findRequiredViewAsType(source, R.id.shape_operation, "field 'mShapeView'", ShapeView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
    target.square_top_bar = Utils.findRequiredViewAsType(source, R.id.square_top_bar, "field 'square_top_bar'", FrameLayout.class);
    target.bottom_parent = Utils.findRequiredViewAsType(source, R.id.bottom_parent, "field 'bottom_parent'", FrameLayout.class);
    target.bottom_menu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'bottom_menu'", LinearLayout.class);
    target.menu_parent = Utils.findRequiredViewAsType(source, R.id.menu_parent, "field 'menu_parent'", FrameLayout.class);
    target.bottom_title = Utils.findRequiredViewAsType(source, R.id.bottom_title, "field 'bottom_title'", TextView.class);
    target.image_container = Utils.findRequiredViewAsType(source, R.id.image_container, "field 'image_container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backBtnClick'");
    view2131230826 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one press calls backBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.square_share, "method 'shareBtnClick'");
    view2131230822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_sure, "method 'BtnSure'");
    view2131230754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BtnSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_cancel, "method 'BtnCancel'");
    view2131230753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BtnCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShapeActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing fields that may have
    // been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottom_bar = null;
    target.mShapeView = null;
    target.rootLayout = null;
    target.square_top_bar = null;
    target.bottom_parent = null;
    target.bottom_menu = null;
    target.menu_parent = null;
    target.bottom_title = null;
    target.image_container = null;

    // Listeners are detached before the references are dropped, so the activity's handlers can no
    // longer be reached through the buttons.
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
    view2131230822.setOnClickListener(null);
    view2131230822 = null;
    view2131230754.setOnClickListener(null);
    view2131230754 = null;
    view2131230753.setOnClickListener(null);
    view2131230753 = null;
  }
}
