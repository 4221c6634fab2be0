package ad.mediation.api;

import android.view.ViewGroup;

/**
 * A banner ad: once loaded, its view is put into the caller's layout.
 */
public interface IMediateBanner extends IMediateAd {

    /** The banner view, or null while none is loaded. */
    ViewGroup getContextView();

    /** The size asked for, or null when the network decides. */
    AdSize getAdSize();
}
