/*
 * Frame layout that, after each layout pass, resizes itself to the full screen width and height
 * reported by ScreenInfoUtil.
 */
package photo.collagemaker.shape.lib.instatextview.textview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class FullScreenFrameLayout extends FrameLayout
{

	private Context context;

	/**
	 * Handler bound to the looper of the thread that builds the view, used to defer the resize.
	 */
	private Handler handler = new Handler();

	public FullScreenFrameLayout(Context context) {
		super(context);
		this.context = context;
	}

	public FullScreenFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FullScreenFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// Posting moves setLayoutParams out of the current layout pass; it runs on a later turn of
		// the message loop.
		handler.post(new Runnable() {

			@Override
			public void run() {
				setLayoutParams(new FrameLayout.LayoutParams(ScreenInfoUtil.screenWidth(context), ScreenInfoUtil.screenHeight(context)));
			}

		});
	}

}
