package ad.mediation.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * One ad network's receiver for one adapter: it loads and shows the network's ad and reports
 * load, show, click and close through the adapter it is given.
 */
public interface IThirdAd {

    /** Starts the network's SDK. */
    void init(Activity activity, String appId, boolean debug);

    /** Loads an ad for the placement (a test ad when debug is set) and reports to the adapter. */
    void loadAd(Context context, String placementId, IMediateAd adapter, boolean debug);

    /** Shows the loaded full-screen ad. */
    void showAd(IMediateAd adapter);

    /**
     * The loaded banner (nativeView null), or the loaded native ad bound into nativeView; null
     * when nothing is loaded.
     */
    ViewGroup getContextView(Context context, IAdNativeView nativeView, IMediateAd adapter);

    /** Loaded and still usable. */
    boolean isValid();

    void destroyAd();
}
