package ad.mediation.api;

import android.content.Context;

/**
 * What every mediated ad (interstitial, video, banner, native) offers: its caller loads and
 * destroys it, and its network receiver (IThirdAd) reports through it how the ad fares.
 */
public interface IMediateAd {

    /** Loads an ad for the placement; the result comes back through the report methods below. */
    void loadAd(Context context, String placementId);

    boolean isValid();

    void destroy();

    String getSdkName();

    /** Reported by the receiver with the ad it loaded (for banners, the banner's ViewGroup). */
    void onAdLoaded(Object ad);

    /** Reported when no ad could be loaded, or when there is no receiver for the network. */
    void loadFailed();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
