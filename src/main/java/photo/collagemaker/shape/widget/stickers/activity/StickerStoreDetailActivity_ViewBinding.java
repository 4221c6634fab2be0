/*
 * Binds StickerStoreDetailActivity's progress bar, banner, name, download and list fields, and
 * wires the download, back and share clicks to their handlers through debouncing listeners. The
 * download view is both a field and a click target, so it is looked up once and then cast. Each
 * clicked view is also kept in a field so unbind can remove its listener. unbind nulls the target
 * first, then every bound field and kept view, and throws if called twice.
 */
package photo.collagemaker.shape.widget.stickers.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import photo.collage.maker.photoeditor.shape.R;

public class StickerStoreDetailActivity_ViewBinding implements Unbinder {
  private StickerStoreDetailActivity target;

  private View view2131296390;

  private View view2131296420;

  /**
   * Holds the download button for unbind; the other two view fields hold the back and share
   * buttons.
   */
  private View view2131296525;

  @UiThread
  public StickerStoreDetailActivity_ViewBinding(StickerStoreDetailActivity target) {
    // Searches the whole decor view of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StickerStoreDetailActivity_ViewBinding(final StickerStoreDetailActivity target, View source
      ) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.material_progress, "field 'progressBar'", ProgressBar.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // One lookup serves both the field and the click; castView then checks that the view is a
    // TextView and throws with this description if not.
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'download'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", TextView.class);
    view2131296525 = view;
    // The debouncing listener drops taps that arrive too close together, so a double tap does not
    // call download() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.download();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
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
    StickerStoreDetailActivity target = this.target;
    // A second unbind finds target already null and throws here, before touching the view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.banner = null;
    target.name = null;
    target.download = null;
    target.recyclerView = null;

    // Listeners are removed before the fields are nulled, so no click can reach the activity after
    // unbinding.
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
  }
}
