/*
 * RelativeLayout that consumes every touch reaching its own onTouchEvent and forwards each one to
 * an optional TouchEventCall. It does not override interception, so it only sees events that its
 * children leave unhandled.
 */
package photo.collagemaker.shape.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptTouchRLayout extends RelativeLayout {
    private TouchEventCall touchEventCall;

    public TouchEventCall getTouchEventCall() {
        return touchEventCall;
    }

    public void setTouchEventCall(TouchEventCall touchEventCall) {
        this.touchEventCall = touchEventCall;
    }

    public InterceptTouchRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(touchEventCall!=null)
            touchEventCall.onTouchEvent(event);
        // Returning true even for ACTION_DOWN, with no callback set, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    public interface TouchEventCall{
        public void onTouchEvent(MotionEvent event);
    }
}
