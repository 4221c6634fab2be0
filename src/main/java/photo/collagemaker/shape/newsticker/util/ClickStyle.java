/*
 * Gives buttons visual press feedback by attaching touch or click listeners. Some methods dim a
 * view to alpha 0.6 while it is pressed and restore it on release or cancel. Others play bounce
 * animations loaded from resources. Each touch method installs one listener with
 * setOnTouchListener, which replaces any touch listener set earlier, so calling two of these
 * methods on one view keeps only the last. A null view makes each method do nothing.
 */
package photo.collagemaker.shape.newsticker.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import photo.collage.maker.photoeditor.shape.R;

public class ClickStyle {
    //点击按钮时透明度改变
    public static void setClickStyle(final View view){
        if(view!=null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only DOWN, UP and CANCEL are handled here. MOVE is ignored.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The listener is registered on view, so v and view are the same
                            // object here; the captured view is dimmed directly.
                            view.setAlpha(0.6f);
                            break;
                        case MotionEvent.ACTION_UP:
                        // CANCEL shares the UP branch so alpha is restored when a parent such as a
                        // scrolling list takes the gesture away, not only when the finger lifts.
                        case MotionEvent.ACTION_CANCEL:
                            view.setAlpha(1f);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's own click
                    // handling and pressed state still run; returning true would stop clicks from
                    // firing.
                    return false;
                }
            });
        }
    }


    //点击按钮时另外一个View透明度改变
    public static void setClickStyle(final View view,final View view2){
        // Both views must be non-null. Touches are read on view, but only view2's alpha changes,
        // so a container can dim a separate child.
        if(view!=null&&view2!=null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view2.setAlpha(0.6f);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            view2.setAlpha(1f);
                            break;
                    }
                    return false;
                }
            });
        }
    }

    //点击不做任何事
    public static void setClickNothing(final View view){
        if(view!=null) {
            // An empty click listener makes the view clickable, so taps are consumed and do not
            // fall through to views behind it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    //回弹效果
    public static void setClickSpring(final View view,final Context context){
        if(view!=null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The animation is reloaded from resources on every press;
                            // setFillAfter(true) holds the view at the animation's end state until
                            // the release animation replaces it.
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce_down);
                            animation.setFillAfter(true);
                            v.startAnimation(animation);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // The release animation starts from wherever the fill-after state of
                            // the press animation left the view.
                            Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.bounce_up);
                            animation2.setFillAfter(true);
                            v.startAnimation(animation2);
                            break;
                    }
                    return false;
                }
            });
        }
    }
    //中心点回弹效果
    public static void setClickSpring(final View view,final View view2,final Context context){
        if(view!=null&&view2!=null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce_down_center);
                            animation.setFillAfter(true);
                            // The listener sits on view but animates view2, so the touch area and
                            // the content that bounces can be different views.
                            view2.startAnimation(animation);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.bounce_up_center);
                            animation2.setFillAfter(true);
                            view2.startAnimation(animation2);
                            break;
                    }
                    return false;
                }
            });
        }
    }
    //快速回弹效果
    public static void setClickSpringQuick(final View view,final Context context){
        if(view!=null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Same flow as setClickSpring(View, Context), using the quick press
                            // and release animation resources.
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce_down_quick);
                            animation.setFillAfter(true);
                            v.startAnimation(animation);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.bounce_up_quick);
                            animation2.setFillAfter(true);
                            v.startAnimation(animation2);
                            break;
                    }
                    return false;
                }
            });
        }
    }
    /**
     * Installs a listener that ignores every event and returns false, which replaces a feedback
     * listener set earlier while still letting clicks through.
     */
    public static void setClickStyleNull(final View view){
        if(view!=null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                    return false;
                }
            });
        }
    }

}
