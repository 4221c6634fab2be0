package ad.mediation.adapter;

import android.app.Activity;
import android.content.Context;

import ad.mediation.api.IMediateAd;

/**
 * Base of every network adapter. {@link #loadAd} is the entry point for all of them: the adapters
 * written against ad.mediation.api override loadAd, the others override {@link #load}, which
 * loadAd calls. The network receiver reports back through onAdLoaded, loadFailed, onAdShown,
 * onAdClicked and onAdClosed, and the caller hears of it through its {@link AdListener}.
 */
public abstract class AdAdapterBase implements IMediateAd {

    /** What the caller of an adapter hears; override what is needed. */
    public static abstract class AdListener {
        public void onAdLoaded(AdAdapterBase adapter) {
        }

        public void onAdFailed(AdAdapterBase adapter) {
        }

        public void onAdShown(AdAdapterBase adapter) {
        }

        public void onAdClicked(AdAdapterBase adapter) {
        }

        public void onAdClosed(AdAdapterBase adapter) {
        }
    }

    /** The context of the last load. */
    public static class AdRequest {
        private final Context context;

        AdRequest(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        /** The Activity that hosts the ad: the load's context if it is one, else the one in front. */
        public Activity getActivity() {
            return context instanceof Activity ? (Activity) context : NoRecoveryActivity.getActivity();
        }
    }

    private AdListener listener;
    private AdRequest adRequest;
    private Object ad;
    private boolean loaded;

    public AdAdapterBase() {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(Context context, String placementId) {
        load(context, placementId);
    }

    /** Starts a load: forgets the previous ad and records the request. */
    public void load(Context context, String adUnitId) {
        NoRecoveryActivity.watch(context);
        adRequest = new AdRequest(context);
        ad = null;
        loaded = false;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    /** The same request under the name the ad.mediation.api adapters use. */
    public AdRequest getHost() {
        return adRequest;
    }

    /** The ad the receiver handed back, or null. */
    public Object getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        return loaded;
    }

    @Override
    public void destroy() {
        ad = null;
        loaded = false;
    }

    @Override
    public void onAdLoaded(Object ad) {
        this.ad = ad;
        loaded = true;
        if (listener != null) listener.onAdLoaded(this);
    }

    @Override
    public void loadFailed() {
        loaded = false;
        if (listener != null) listener.onAdFailed(this);
    }

    /** Reported when the network's receiver is missing; the same as {@link #loadFailed}. */
    protected void onAdapterNotFound() {
        AdLogger.error("no receiver for " + getSdkName());
        loadFailed();
    }

    @Override
    public void onAdShown() {
        if (listener != null) listener.onAdShown(this);
    }

    @Override
    public void onAdClicked() {
        if (listener != null) listener.onAdClicked(this);
    }

    /** A closed full-screen ad is used up. */
    @Override
    public void onAdClosed() {
        loaded = false;
        AdShowGuard.exit();
        if (listener != null) listener.onAdClosed(this);
    }
}
