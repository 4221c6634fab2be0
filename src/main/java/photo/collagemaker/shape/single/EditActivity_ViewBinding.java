/*
 * The constructor finds each required view under source by id and stores it in the matching
 * EditActivity field. It also gives four views click listeners that call the activity's handlers.
 * unbind reverses this: it nulls those fields, removes the listeners and clears target, which also
 * marks the binding as spent.
 */
package photo.collagemaker.shape.single;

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
import photo.collagemaker.shape.view.CollageOperationView;

/**
 * This binds EditActivity's views and click methods, and releases them again in unbind().
 */
public class EditActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; it serves as the already-unbound marker.
   */
  private EditActivity target;

  /**
   * The clicked views are kept so unbind() can detach their listeners.
   */
  private View viewBackBtn;

  private View viewShare;

  private View viewSure;

  private View viewCancel;

  @UiThread
  public EditActivity_ViewBinding(EditActivity target) {
    // With no source given, ids are looked up under the window's decor view, so the whole activity
    // layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActivity_ViewBinding(final EditActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error thrown when the id is missing or the
    // view is not of the given class.
    target.mSingleBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mSingleBottomBar'", SingleBottomBar.class);
    target.adjust_parent = Utils.findRequiredViewAsType(source, R.id.adjust_parent, "field 'adjust_parent'", FrameLayout.class);
    target.mirror_ll = Utils.findRequiredViewAsType(source, R.id.mirror_ll, "field 'mirror_ll'", FrameLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
    target.square_top_bar = Utils.findRequiredViewAsType(source, R.id.square_top_bar, "field 'square_top_bar'", FrameLayout.class);
    target.collageOperationView = Utils.findRequiredViewAsType(source, R.id.mirror_operation, "field 'collageOperationView'", CollageOperationView.class);
    target.bottom_title = Utils.findRequiredViewAsType(source, R.id.bottom_title, "field 'bottom_title'", TextView.class);
    target.bottom_parent = Utils.findRequiredViewAsType(source, R.id.bottom_parent, "field 'bottom_parent'", FrameLayout.class);
    target.menu_parent = Utils.findRequiredViewAsType(source, R.id.menu_parent, "field 'menu_parent'", FrameLayout.class);
    target.bottom_menu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'bottom_menu'", LinearLayout.class);
    // Only the view is kept here, because the click goes to a method rather than to a field.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'backBtnClick'");
    viewBackBtn = view;
    // The debouncing listener drops a click that arrives before an earlier one has been handled,
    // so a quick double tap runs backBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'shareBtnClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "method 'BtnSure'");
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BtnSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'BtnCancel'");
    viewCancel = view;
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
    EditActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes this binding count as unbound even if a later step throws.
    this.target = null;

    target.mSingleBottomBar = null;
    target.adjust_parent = null;
    target.mirror_ll = null;
    target.rootLayout = null;
    target.square_top_bar = null;
    target.collageOperationView = null;
    target.bottom_title = null;
    target.bottom_parent = null;
    target.menu_parent = null;
    target.bottom_menu = null;

    // Removing the listeners drops the views' references back to the activity held by the
    // anonymous listener classes.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
