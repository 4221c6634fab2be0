/*
 * Binds StickerStoreActivity's list and progress bar fields and wires the back and share buttons
 * to its handlers through debouncing click listeners. The one-argument constructor searches the
 * activity window's decor view. The two clicked views are kept in fields so unbind can detach
 * their listeners. unbind clears the target first and then every field it set, and a second call
 * throws.
 */
package photo.collagemaker.shape.widget.stickers.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import photo.collage.maker.photoeditor.shape.R;

public class StickerStoreActivity_ViewBinding implements Unbinder {
  private StickerStoreActivity target;

  /**
   * Keeps the back button so unbind can remove its listener; the share button view below is kept
   * for the same reason.
   */
  private View view2131296390;

  private View view2131296420;

  @UiThread
  public StickerStoreActivity_ViewBinding(StickerStoreActivity target) {
    // Uses the whole decor view as the root, so the ids can be anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StickerStoreActivity_ViewBinding(final StickerStoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, com.facebook.ads.R.id.progressBar, "field 'progressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'backBtnClick'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'shareBtnClick'");
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerStoreActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated call hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressbar = null;

    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
  }
}
