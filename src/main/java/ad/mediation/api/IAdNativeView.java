package ad.mediation.api;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The caller's layout for a native ad: the receiver writes the ad into it.
 */
public interface IAdNativeView {

    /** The layout that holds the native ad; it is what the ad returns to be shown. */
    ViewGroup getAdLayout();

    /** The view that shows the ad's title. */
    TextView getTitleView();
}
