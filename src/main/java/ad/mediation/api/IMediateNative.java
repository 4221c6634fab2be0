package ad.mediation.api;

import android.view.ViewGroup;

/**
 * A native ad: once loaded, it is bound into a layout the caller supplies.
 */
public interface IMediateNative extends IMediateAd {

    /** Binds the loaded ad into the caller's views and returns their layout, or null. */
    ViewGroup getContextView(IAdNativeView adNativeView);

    int getNativeAdOptions();
}
