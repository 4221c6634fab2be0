/*
 * LinearLayout that consumes ACTION_DOWN itself, without normal dispatch to children, whenever a
 * Touchable is set and its cantouch() returns true. Every other event, and every event while no
 * Touchable is set, takes the normal LinearLayout dispatch.
 */
package photo.collagemaker.shape.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchLinearLayout extends LinearLayout{
    private Touchable touchable;

    public void setTouchable(Touchable touchable) {
        this.touchable = touchable;
    }

    public TouchLinearLayout(Context context) {
        super(context);
    }

    public TouchLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if((ev.getAction() == MotionEvent.ACTION_DOWN) && (touchable != null)
                && touchable.cantouch()){
            return true;
        }else{
            return super.dispatchTouchEvent(ev);
        }
    }
    
    /**
     * Consulted on each ACTION_DOWN; returning true blocks normal dispatch of that event.
     */
    public interface Touchable{
        public boolean cantouch();
    }
}
