/*
 * Builds the background-colour panel. It inflates the panel layout into itself, sets the root
 * height to the requested bar height or 70dp, whichever is larger, and fills the horizontal list
 * through CollageBackgroundColorAdapter. A tap on a swatch moves the adapter's selection and
 * passes the matching WBColorRes from the shared manager to the listener. The back button disposes
 * the adapter and then calls onBack.
 */
package photo.collagemaker.shape.widget.bg.color;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.resource.WBColorRes;
import photo.collagemaker.shape.lib.ui.HorizontalListView;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class CollageBackgroundView_ColorView extends FrameLayout {

	public interface OnPPCollageBackgroundColorChooseListener {
		public void onPPCollageSelectedColor(WBColorRes res);

		public void onBack();
	}

	/**
	 * Height requested by the caller, in pixels; init compares it against 70dp.
	 */
	int mBarHeight = 0;
	private Context mContext = null;
	private HorizontalListView mBackgroundColorHorizontalListView;
	private CollageBackgroundColorAdapter mBackgroundColorAdapter;
	private OnPPCollageBackgroundColorChooseListener mListener;

	/**
	 * mBarHeight is set before init runs, because init reads it to size the root.
	 */
	public CollageBackgroundView_ColorView(Context context, AttributeSet attrs,
			int height) {
		super(context, attrs);
		mContext = context;
		mBarHeight = height;
		init(context);
	}

	public void setOnPPCollageBackgroundColorChooseListener(
			OnPPCollageBackgroundColorChooseListener listener) {
		mListener = listener;
	}

	private void init(Context context) {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				infService);
		li.inflate(R.layout.cms_background_color_pro, this, true);

		// init height for end toolbar
		RelativeLayout r = (RelativeLayout) findViewById(R.id.ly_root);
		LayoutParams l = (LayoutParams) r.getLayoutParams();
		int height = ScreenInfoUtil.dip2px(mContext, 70);
		// Example: if 70dp converts to 210 pixels, a requested 180 gives 210 and a requested 240
		// gives 240.
		if (mBarHeight > height) {
			l.height = mBarHeight;
		} else {
			l.height = height;
		}

		mBackgroundColorHorizontalListView = (HorizontalListView) findViewById(R.id.hrzBackgroundColor);
		mBackgroundColorAdapter = new CollageBackgroundColorAdapter(context);
		mBackgroundColorHorizontalListView
				.setAdapter(mBackgroundColorAdapter);
		mBackgroundColorHorizontalListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
					      // The selection is updated before the listener is called, so the
					      // highlight moves even when no listener is set.
					      mBackgroundColorAdapter.setSelectpos(position);

							if (mListener != null) {
								CollageBackgroundColorManager mManager;
								// This is the same singleton the adapter reads, so the position
								// indexes the same list the tapped swatch came from.
								mManager = CollageBackgroundColorManager
										.getSingletManager(mContext);
								mListener
										.onPPCollageSelectedColor((WBColorRes) mManager
												.getRes(position));
							}
				
					}

				});

		findViewById(R.id.ly_background_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						// dispose runs before onBack, so the swatch drawables are released before
						// the listener reacts.
						dispose();
						if (mListener != null) {
							mListener.onBack();
						}
					}

				});

	}

	public void dispose() {
		// The null check makes repeated calls harmless, since the adapter reference is dropped
		// after the first call.
		if (mBackgroundColorAdapter != null) {
			mBackgroundColorAdapter.dispose();
			mBackgroundColorAdapter = null;
		}
	}
}
