package photo.collagemaker.shape.utils;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a bottom panel in from below, or out downwards in 300 ms.
 */
public class AnimUtil {

    private static final long DURATION = 300;

    /** Makes the view VISIBLE and slides it up into place. */
    public static void viewshowanim(View view, Handler handler) {
        TranslateAnimation show = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        show.setDuration(DURATION);
        view.setVisibility(View.VISIBLE);
        view.clearAnimation();
        view.startAnimation(show);
    }

    /** Slides the view down out of sight; it is GONE once the animation is over. */
    public static void viewhideanim(final View view, Handler handler) {
        final TranslateAnimation hide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        hide.setDuration(DURATION);
        view.clearAnimation();
        view.startAnimation(hide);
        Runnable gone = new Runnable() {
            @Override
            public void run() {
                // A show started in the meantime replaced this animation and keeps the view.
                if (view.getAnimation() == hide) {
                    view.clearAnimation();
                    view.setVisibility(View.GONE);
                }
            }
        };
        if (handler != null) {
            handler.postDelayed(gone, DURATION);
        } else {
            view.postDelayed(gone, DURATION);
        }
    }
}
