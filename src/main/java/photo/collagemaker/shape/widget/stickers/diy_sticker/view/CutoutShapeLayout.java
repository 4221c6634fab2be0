/*
 * Inflates a layout and fills its shape_list RecyclerView with a CutoutShapeAdapter shown as a
 * horizontal strip. Item clicks go to whatever listener is passed through OnItemClickListner.
 */
package photo.collagemaker.shape.widget.stickers.diy_sticker.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.widget.stickers.diy_sticker.adapter.CutoutShapeAdapter;

public class CutoutShapeLayout extends FrameLayout
{
  private CutoutShapeAdapter adapter;
  private LinearLayoutManager layoutManager;
  private RecyclerView shapeList;

  public CutoutShapeLayout(Context context) { this(context, null); }

  public CutoutShapeLayout(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  /**
   * Each constructor chains here, so initView runs once per instance.
   */
  public CutoutShapeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    initView();
  }

  private void initView()
  {
    ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.cms_ds_layout_shape, this, true);

    this.shapeList = ((RecyclerView)findViewById(R.id.shape_list));
    this.layoutManager = new LinearLayoutManager(getContext());
    // 0 is LinearLayoutManager.HORIZONTAL.
    this.layoutManager.setOrientation(0);
    this.shapeList.setLayoutManager(this.layoutManager);
    this.adapter = new CutoutShapeAdapter(getContext());
    this.shapeList.setAdapter(this.adapter);
  }

  public void OnItemClickListner(CutoutShapeAdapter.OnItemClickListener onItemClickListener) {
    if (this.adapter != null)
      this.adapter.setOnItemClickListener(onItemClickListener);
  }
}
