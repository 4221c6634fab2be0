/*
 * Turns touch positions into an integer value and draws that value as a slider. Drawing uses xOf
 * and touch uses valueAt, and both map between values and x positions over the same inset track
 * from trackStart to trackEnd. Touch events go through moveTo, which stores, redraws and reports a
 * value only when it changes. A lifted or cancelled finger always ends with onFinished.
 */
package photo.collagemaker.shape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A horizontal slider from 0 to max (android:max, default 100). In centre mode it runs from -max
 * to max with 0 in the middle, and the filled part starts from the middle. Dragging reports
 * onProgress for each new value and onFinished when the finger lifts; setProgress reports
 * nothing.
 */
public class SeekBarView extends View {

    /**
     * onProgress comes only from moveTo and only on a changed value. onFinished comes once per
     * lifted or cancelled touch, even when the value did not change.
     */
    public interface OnSeekBarChangeListener {
        void onProgress(int progress);

        void onFinished(int progress);
    }

    private static final int TRACK_COLOR = Color.parseColor("#CCCCCC");
    private static final int PROGRESS_COLOR = Color.parseColor("#FF3366");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;
    private boolean centerMode;
    private OnSeekBarChangeListener listener;
    /**
     * Besides sizing the thumb, this insets both ends of the track so the thumb circle drawn at
     * either end stays inside the padding.
     */
    private float thumbRadius;
    private float trackWidth;

    public SeekBarView(Context context) {
        this(context, null);
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max});
            // Forced to at least 1 so that max - min() in xOf and valueAt is never zero;
            // android:max="0" becomes 1.
            max = Math.max(1, a.getInt(0, max));
            a.recycle();
        }
        // Converts dp to pixels: at density 2 the thumb radius is 18px and the track is 6px thick.
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 9 * density;
        trackWidth = 3 * density;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setOnSeekBarChangeListener; both set the single listener.
     */
    public void setOnSeekBarProgressListener(OnSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(listener);
    }

    /**
     * Moves the thumb, clamped to the range, without telling the listener.
     */
    public void setProgress(int progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public int getmax() {
        return max;
    }

    public void setCenterModeEnable(boolean enable) {
        centerMode = enable;
        // Re-clamps because switching centre mode off raises the minimum from -max to 0, so a
        // progress of -30 becomes 0.
        progress = clamp(progress);
        invalidate();
    }

    private int min() {
        return centerMode ? -max : 0;
    }

    private int clamp(int value) {
        return Math.max(min(), Math.min(max, value));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(int value) {
        // Linear map from [min, max] to the track. In centre mode with max 100 and a track from 10
        // to 210, value 0 gives 10 + 200 * 100 / 200 = 110, the middle.
        return trackStart() + (trackEnd() - trackStart()) * (value - min()) / (float) (max - min());
    }

    private int valueAt(float x) {
        float span = trackEnd() - trackStart();
        // The span is zero or negative when the width is no more than the padding plus two thumb
        // radii, for example a width of 0 before layout; the fraction is then 0, which maps to the
        // minimum.
        float fraction = span <= 0 ? 0 : (x - trackStart()) / span;
        fraction = Math.max(0f, Math.min(1f, fraction));
        // Rounds to the nearest value: fraction 0.254 on 0..100 gives 25.4 and then 25. Clamping
        // keeps the result in range.
        return clamp(Math.round(min() + fraction * (max - min())));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the thumb diameter plus the track width and the vertical padding, and
        // resolveSize still lets an exact height spec win. The width comes from the spec.
        int height = (int) (thumbRadius * 2 + trackWidth) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical centre of the content area, shared by the track, the fill and the thumb.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(trackWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(TRACK_COLOR);
        canvas.drawLine(trackStart(), y, trackEnd(), y, paint);
        // The fill starts at 0 in centre mode, and at the left end otherwise. Ordering the ends
        // with min and max draws a negative progress from the thumb rightward to the centre.
        float from = xOf(centerMode ? 0 : min());
        float thumb = xOf(progress);
        paint.setColor(PROGRESS_COLOR);
        canvas.drawLine(Math.min(from, thumb), y, Math.max(from, thumb), y, paint);
        paint.setStyle(Paint.Style.FILL);
        if (centerMode) {
            // A small dot the size of the track width marks the zero point in the middle.
            canvas.drawCircle(from, y, trackWidth, paint);
        }
        canvas.drawCircle(thumb, y, thumbRadius, paint);
        paint.setColor(Color.WHITE);
        // A white inner disc of half the radius makes the thumb look like a ring.
        canvas.drawCircle(thumb, y, thumbRadius / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false leaves the events of a disabled bar unconsumed.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over the gesture once the drag has
                    // begun.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Moves to the lift position first, so onFinished reports the value where the
                // finger left.
                moveTo(event.getX());
                if (listener != null) {
                    listener.onFinished(progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        int value = valueAt(x);
        // Repeated moves that land on the same value cause no redraw and no callback.
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }
}
