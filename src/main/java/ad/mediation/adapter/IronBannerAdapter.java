/*
 * Presents a banner from an IThirdAd built by IronSdkFactory.create, optionally with a fixed size
 * given at construction. loadAd needs an Activity for the delegate's load: it forwards at once
 * when the given context is one, and otherwise registers with NoRecoveryActivity.whenReady and
 * loads later with the activity it receives. getContextView asks the delegate for the view, using
 * the host's activity.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import ad.mediation.api.AdSize;
import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IThirdAd;

public class IronBannerAdapter extends AdAdapterBase implements IMediateBanner {

    private IThirdAd thirdAd;
    private AdSize adSize;

    /**
     * Leaves adSize null, which getAdSize then reports.
     */
    public IronBannerAdapter() {
        super();
    }

    public IronBannerAdapter(AdSize adSize) {
        super();
        this.adSize = adSize;
    }

    @Override
    public void loadAd(final Context context, final String placementId) {
        super.loadAd(context, placementId);

        if (thirdAd == null)
            thirdAd = IronSdkFactory.create(this);
        if (thirdAd == null) {
            loadFailed();
            return;
        }
        // A context that is not an Activity takes the deferred path below, and the load only
        // starts when the callback fires.
        if (context instanceof Activity) {
            thirdAd.loadAd(context, placementId, this, AdConfigManager.getInstance().getConfig());
        } else {
            // the banner needs an Activity, so loading waits until one is available
            NoRecoveryActivity.whenReady(new NoRecoveryActivity.ActivityReadyCallback() {
                @Override
                public void onActivityReady(Activity activity) {
                    // The activity from the callback replaces the original context.
                    // IronBannerAdapter.this is needed because a plain this would refer to the
                    // anonymous callback.
                    thirdAd.loadAd(activity, placementId, IronBannerAdapter.this, AdConfigManager.getInstance().getConfig());
                }
            });
        }
    }

    @Override
    public ViewGroup getContextView() {
        ViewGroup viewGroup = null;
        if (thirdAd != null)
            viewGroup = thirdAd.getContextView(getHost().getActivity(), null, this);
        return viewGroup;
    }

    @Override
    public AdSize getAdSize() {
        return adSize;
    }

    @Override
    public void destroy() {
        if (thirdAd != null) {
            thirdAd.destroyAd();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // Here the delegate's own validity is checked before the base state, the reverse of the
        // other adapters; both must still hold.
        return thirdAd != null && thirdAd.isValid() && super.isValid();
    }

    @Override
    public String getSdkName() {
        return "iron_ban";
    }
}
