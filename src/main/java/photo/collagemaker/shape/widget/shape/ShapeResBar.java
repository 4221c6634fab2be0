/*
 * Shape picker panel with a transparency slider. The constructor inflates the layout, builds a
 * ShapeManager, copies its resources into a WBScrollBarArrayAdapter for the horizontal list, and
 * sets up a 0–255 SeekBar. A tap highlights the item and reports its ShapeRes to mResListener.
 * Slider changes go to mTransListener as the new alpha. Both listeners are public fields set by
 * the caller, and mResListener must be assigned before the first tap, because onItemClick calls it
 * without checking.
 */
package photo.collagemaker.shape.widget.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.interfaces.OnLinearChangedListener;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.view.WBOnResourceChangedListener;
import photo.collagemaker.shape.lib.resource.widget.WBScrollBarArrayAdapter;
import photo.collagemaker.shape.lib.ui.HorizontalListView;

public class ShapeResBar extends FrameLayout implements AdapterView.OnItemClickListener {

	View layout_trans;
	public static final int SHAPE = 1;
	public static final int ALPHE = 2;

	private HorizontalListView toolView;

	private WBScrollBarArrayAdapter scrollBarAdapter;

	ShapeManager mManager;
	private SeekBar seekBarCommon;
	
	public WBOnResourceChangedListener mResListener;
	
	public OnLinearChangedListener mTransListener;
	
	/**
	 * The last alpha forwarded from the slider. It changes only while mTransListener is set.
	 */
	int trans = 220;

	public ShapeResBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.cms_bar_shaperes, this, true);

		mManager = new ShapeManager(getContext());
		
		toolView = (HorizontalListView) findViewById(R.id.horizontalListView2);

		setDataAdapter();
		
		layout_trans = findViewById(R.id.layout_trans);
		
		seekBarCommon = (SeekBar) findViewById(R.id.seekBarTrans);
		// The range matches an 8-bit alpha, starting at fully opaque. The listener is attached
		// afterwards, so this initial value reaches no one.
		seekBarCommon.setMax(255);
		seekBarCommon.setProgress(255);
		seekBarCommon.setOnSeekBarChangeListener(new OnTransSeekBarChangeListener());

	}
	
	/**
	 * If the value differs, SeekBar raises onProgressChanged, which forwards alpha to
	 * mTransListener just as a user drag would.
	 */
	public void setShapeAlpha(int alpha){
		seekBarCommon.setProgress(alpha);
	}

	public int mode=1;

	class OnTransSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// While no listener is attached, progress events are dropped and trans keeps its old
			// value.
			if (mTransListener != null) {

				trans = progress;

				mTransListener.linearChanged(trans);

			}
		}
	}

	private void setDataAdapter() {
		// Copies the resources in manager index order, so a list position equals a manager index;
		// onItemClick relies on this.
		int size = mManager.getCount();
		WBRes[] resList = new WBRes[size];

		for (int i = 0; i < size; i++) {
			resList[i] = mManager.getRes(i);
		}

		scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), resList);
		scrollBarAdapter.setImageBorderViewLayout(65, 65, 65);
		scrollBarAdapter.setIsWithHalfShow(true);
		// The first shape starts out highlighted.
		scrollBarAdapter.setSelectPosition(0);

		toolView.setAdapter(scrollBarAdapter);
		toolView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		scrollBarAdapter.setSelectPosition(position);

		// Uses the same position to fetch the resource, which is valid only because the adapter
		// was filled in manager order.
		ShapeRes res = (ShapeRes) mManager.getRes(position);

		mResListener.resourceChanged(res, "ShapeRes", 0, 0);

	}
	
	public void dispose()
	{
		// The null check lets dispose run twice without error.
		if( scrollBarAdapter != null ) {
			scrollBarAdapter.dispose();
		}
		scrollBarAdapter = null;
	}

}
