/*
 * Image view whose drawable the user drags, pinch-scales and rotates, using base-class transforms
 * such as mSuppMatrix, postTranslate, postScale and postRotation. onTouchEvent runs a small state
 * machine in the inherited mode field. Mode 1 drags from mStart, mode 3 scales by the change in
 * finger spacing and rotates by the change in finger angle, and mode 2 re-anchors the drag after a
 * finger lifts. reversal mirrors the image and records the flip in two flags, so setFillMode and
 * setSquareMode can reapply the flips after resetting the matrix. The
 * setTop/Bottom/Left/Right/Center helpers align the bitmap rectangle with the view edges.
 */
package photo.collagemaker.shape.widget.shape;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * Image view with drag, pinch-zoom and rotation gestures.
 * 
 */
@SuppressWarnings("deprecation")
public class ViewTouchShape extends ViewTouchBaseShape {

	static final float SCROLL_DELTA_THRESHOLD = 1.0f;
	private static final String TAG = "ImageViewTouch";

	protected int mTouchSlop;
	protected float mScaleFactor;
	protected int mDoubleTapDirection;
	protected GestureDetector mGestureDetector;
	protected ScaleGestureDetector mScaleDetector;
	protected boolean mScaleEnabled = true;
	protected boolean mScrollEnabled = true;
	private boolean mRotationEnabled = true;
	private int radius = 30;

	public ViewTouchShape(Context context) {
		super(context);
	}

	public ViewTouchShape(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ViewTouchShape(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void init(Context context, AttributeSet attrs, int defStyle) {
		super.init(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mDoubleTapDirection = 1;
	}

	@Override
	public void reversal(float degrees) {
		reversal(degrees, true);
	}

	/**
	 * Flips around the view's horizontal centre line (y scale -1), then rotates about the centre.
	 * With 180 the result is a horizontal mirror; with 0 it stays a vertical one. When
	 * updateMirror is true, 180 toggles mirrorH_Times and 0 toggles mirrorV_Times between 0 and 1,
	 * and any other angle changes neither flag.
	 */
	private void reversal(float degrees, boolean updateMirror) {

		mSuppMatrix.postScale(1f, -1f, getWidth() / 2, getHeight() / 2);

		printMatrix(mSuppMatrix);
		mSuppMatrix.postRotate(degrees, getWidth() / 2, getHeight() / 2);
		printMatrix(mSuppMatrix);

		// Pushes the combined matrix to the view so the flip shows at once.
		setImageMatrix(getImageViewMatrix());

		if (updateMirror) {
			if (degrees == 180) {
				mirrorH_Times++;
				mirrorH_Times %= 2;
			}
			if (degrees == 0) {
				mirrorV_Times++;
				mirrorV_Times %= 2;
			}
		}

	}

	public void setMaxZoom(float maxZoom) {

		setMaxScale(maxZoom);
	}

	public void setMinZoom(float minZoom) {
		setMinScale(minZoom);
	}

	public void setScaleEnabled(boolean value) {
		mScaleEnabled = value;
	}

	public boolean GetScaleEnable() {
		return mScaleEnabled;
	}

	public int getRadius() {
		return radius;
	}

	/**
	 * Change the rotation
	 * 
	 * @param deltaAngle
	 *            the angle to change
	 */
	public void changeRotation(float deltaAngle) {
		postRotation(deltaAngle);
		invalidate();
	}

	public void changeScale(float scale) {
		postScale(scale);
		invalidate();
	}

	protected boolean mDoubleTapEnabled = true;

	public boolean getDoubleTapEnabled() {
		return mDoubleTapEnabled;
	}

	@Override
	protected void _setImageDrawable(Drawable drawable, Matrix initial_matrix, float min_zoom, float max_zoom) {
		super._setImageDrawable(drawable, initial_matrix, min_zoom, max_zoom);

		// Recomputed for every new drawable, as one third of its maximum scale.
		mScaleFactor = getMaxScale() / 3;
	}

	/**
	 * Messages are handled after the touch event returns. Message 0, posted on ACTION_DOWN, sets
	 * keyUpDown.
	 */
	private Handler clickHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				keyUpDown = true;
			} else if (msg.what == 1) {
			}
		}
	};

	private int mirrorH_Times = 0;
	private int mirrorV_Times = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			clickHandler.sendEmptyMessage(0);
			break;

		case MotionEvent.ACTION_UP:

			clickHandler.sendEmptyMessage(1);
			break;
		}
		try {
			// The first switch only posts to clickHandler; this switch drives the gesture.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// drag
				mode = 1;
				mStart.set(event.getX(), event.getY());

				break;

			case MotionEvent.ACTION_POINTER_UP:

				// finger lifted
				mode = 2;
				break;

			case MotionEvent.ACTION_MOVE:

				if (mode == 1) {

					// Moves by the distance since the last event, then re-anchors. Going from
					// (100,100) to (110,95) shifts the image by (10,-5).
					postTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
					mStart.set(event.getX(), event.getY());

				}
				if (mode == 2) {
					mode = 1;

					mStart.set(event.getX(), event.getY());
				}

				// zoom and rotate
				if (mode == 3) {

					if (mScaleEnabled) {
						float scale;

						float newDist = spacing(event);

						// The first spacing only seeds oldDist, which avoids dividing by zero.
						// Ratios below 0.2 are skipped (spacing 200 then 30 gives 0.15), but
						// oldDist still updates.
						if (oldDist != 0) {

							scale = newDist / oldDist;
							if (scale >= 0.2f)
								postScale(scale);
						}
						oldDist = newDist;
					}
					
					if ( mRotationEnabled )
					{
						float newRotation = rotation(event);

						// Rotates by the change in finger angle: 30° then 45° rotates by 15°.
						float r = newRotation - oldDegree;
						postRotation(r);

						oldDegree = newRotation;
					}
					// This break sits inside the mode 3 branch only. In modes 1 and 2, MOVE falls
					// into the POINTER_DOWN case, where getActionIndex is 0, so only the log line
					// runs.
					break;
				}
				// otherwise continues into the pointer-down handling

			case MotionEvent.ACTION_POINTER_DOWN:
				int index = event.getActionIndex();

				// Only a second or later finger starts zoom. Spacing, angle and midpoint are
				// captured as baselines for later MOVE deltas.
				if (index >= 1) {
					oldDist = spacing(event);
					oldDegree = rotation(event);
					mode = 3;
					midPoint(mMid, event);
				}

				Log.v("ImageViewTouchBase", "ACTION_POINTER_DOWN mode == ZOOM idx = " + String.valueOf(index));
				break;

			}
			return true;
		} catch (Exception e) {
			System.out.println("error:" + e.getMessage());
		}
		return true;
	}

	private boolean keyUpDown = false;

	/**
	 * Shifts the image so the bitmap rectangle's top edge meets the view's top. The next three
	 * methods align the matching edge in the same way.
	 */
	public void setTop() {
		RectF r = getBitmapRect();
		postTranslate(0f, -r.top);
	}

	public void setBottom() {
		RectF r = getBitmapRect();
		postTranslate(0f, (getHeight() - r.bottom));
	}

	public void setLeft() {
		RectF r = getBitmapRect();
		postTranslate(-r.left, 0f);
	}

	public void setRight() {
		RectF r = getBitmapRect();
		postTranslate((getWidth() - r.right), 0f);
	}

	public void setCenter() {
		RectF r = getBitmapRect();
		// Moves by half the difference of the gaps. With width 100 and a rect spanning 10..70,
		// deltaX = (-10+30)/2 = 10, leaving a 20-pixel gap on each side.
		float deltaX = -r.left + (getWidth() - r.right);

		float deltaY = -r.top + (getHeight() - r.bottom);

		postTranslate(deltaX / 2, deltaY / 2);
	}

	// Determine the space between the first two fingers
	// 两只手的距离
	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so at least two fingers must be down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Midpoint of the first two fingers
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Angle in degrees, from atan2, of the vector from finger 1 to finger 0, in the range
	 * -180..180.
	 */
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}
	
	public interface OnCustomeClickListener {
		void CustomeClick(int index);
	}

	public OnCustomeClickListener mClickListener;
	
	public void SetRotationEnable(boolean isAble)
	{
		mRotationEnabled = isAble;
		
	}
	public boolean GetRotationEnable() {
		return mRotationEnabled;
	}

	public void setFillMode() {
		resetMatrix();

		float dw = mThisWidth;
		float dh = mThisHeight;
		Drawable d = getDrawable();
		float w = d.getIntrinsicWidth();
		float h = d.getIntrinsicHeight();

		// Fits the long side to the view, then scales by the ratio that makes the short side reach
		// the view too, so the image covers the view. For a 400×400 view and a 200×100 drawable:
		// imgH = 100/(200/400) = 200, and ratio = 400/200 = 2. Square drawables take the else
		// branch.
		if (h > w) {

			float imgH = dh;
			float imgW = w / (h / imgH);

			float ratio = dw / imgW;
			postScale(ratio);

		} else {

			float imgW = dw;
			float imgH = h / (w / imgW);

			float ratio = dh / imgH;
			postScale(ratio);

		}

		// Mirrors are reapplied with updateMirror false, so the flags keep their state and are not
		// toggled again.
		if (mirrorH_Times == 1)
			reversal(180, false);
		if (mirrorV_Times == 1)
			reversal(0, false);
	}

	public void setSquareMode() {
		resetMatrix();

		float scale = getScale();
		// After the reset, posts the inverse of the current scale: a scale of 2 posts 0.5. The
		// mirrors are then restored as in setFillMode.
		postScale(1 / scale);

		if (mirrorH_Times == 1)
			reversal(180, false);
		if (mirrorV_Times == 1)
			reversal(0, false);
	}
	
	private int timer = 0;
	boolean flag = false;
}
