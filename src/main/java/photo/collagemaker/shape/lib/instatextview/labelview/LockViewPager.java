/*
 * A ViewPager whose swiping can be switched off: while the lock flag is set, both touch handlers
 * return false, so the pager neither intercepts nor consumes touches. Otherwise it defers to
 * ViewPager's normal paging.
 */
package photo.collagemaker.shape.lib.instatextview.labelview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockViewPager extends ViewPager {

    /**
     * Starts true, so touch paging is off until setLockFlag(false) is called.
     */
    private boolean lockFlag = true;

    public LockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockFlag) {
            return false;
        } else {
        	return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (lockFlag) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    public boolean isLockFlag() {
        return lockFlag;
    }

    public void setLockFlag(boolean lockFlag) {
        this.lockFlag = lockFlag;
    }

}
