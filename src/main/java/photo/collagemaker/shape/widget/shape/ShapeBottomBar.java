/*
 * Horizontal bottom menu. It inflates a layout holding a RecyclerView and fills it with a
 * MirrorBottomAdapter built from three index-aligned arrays: normal icons, selected icons and
 * label strings for six tools. setRecyInterface stores a listener and hands it to that adapter.
 * The adapter is created during construction, so that call is valid on any constructed instance.
 */
package photo.collagemaker.shape.widget.shape;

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

public class ShapeBottomBar extends FrameLayout {
	RecyclerView rcy;
	private RecyInterface recyInterface;
	private MirrorBottomAdapter adapter;
	private int[] imgs;
	private int[] imgsSel;
	private int[] names;

	public ShapeBottomBar(@NonNull Context context) {
		this(context, null);
	}

	public ShapeBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors chain here, so initView runs exactly once per instance.
	 */
	public ShapeBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	void initView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.cms_mirror_bottombar, this, true);
		rcy=(RecyclerView) findViewById(R.id.bottom_key);
		
		// imgs, imgsSel and names must stay aligned by position: index 2 is the filter icon, its
		// selected icon and its label. Reordering one array means reordering all three.
		imgs = new int[] { R.drawable.cms_img_shape,R.drawable.cms_img_background,
														  R.drawable.cms_img_filter, R.drawable.cms_img_sticker,R.drawable.cms_img_font, R.drawable.cms_img_brush };
		imgsSel = new int[] {R.drawable.cms_img_shape_sel, R.drawable.cms_img_background_sel,
															R.drawable.cms_img_filter_sel, R.drawable.cms_img_sticker_sel,R.drawable.cms_img_font_sel, R.drawable.cms_img_brush_sel};
		names = new int[] { R.string.bottom_15Shape,R.string.bottom_4background,R.string.bottom_8filter,
														 R.string.bottom_5sticker, R.string.bottom_6font, R.string.bottom_9brush};
		adapter = new MirrorBottomAdapter(getContext(), imgs, names, imgsSel,
				R.drawable.cms_img_shadow_selected,true);
		// A horizontal, non-reversed layout, so items run left to right in array order.
		rcy.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
		rcy.setAdapter(adapter);
		
	}

	public void setRecyInterface(RecyInterface recyInterface) {
		this.recyInterface = recyInterface;
		// The listener is also kept in a field, but only the adapter's copy is used in this class.
		adapter.setRecyInterface(this.recyInterface);
	}

}
