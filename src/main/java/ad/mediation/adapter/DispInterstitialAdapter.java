/*
 * Connects an interstitial slot to an IThirdAd from
 * DisplayIoAdapterLoader.createInterstitialReceiver. loadAd keeps the first delegate it manages to
 * create, reports loadFailed while creation yields null, and otherwise forwards the load with the
 * AdConfigManager config. showAd and destroy are ignored without a delegate.
 */
package ad.mediation.adapter;

import android.content.Context;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IThirdAd;

public class DispInterstitialAdapter extends AdAdapterBase implements IMediateInterstitial {

    private IThirdAd thirdAd;

    @Override
    public void loadAd(Context context, String placementId) {
        super.loadAd(context, placementId);

        if (thirdAd == null)
            thirdAd = DisplayIoAdapterLoader.createInterstitialReceiver(this);
        if (thirdAd == null) {
            loadFailed();
            return;
        }
        thirdAd.loadAd(context, placementId, this, AdConfigManager.getInstance().getConfig());
    }

    @Override
    public void destroy() {
        if (thirdAd != null) {
            thirdAd.destroyAd();
        }
        super.destroy();
    }

    @Override
    public void showAd() {
        if (thirdAd != null) {
            thirdAd.showAd(this);
        }
    }

    @Override
    public boolean isValid() {
        // Validity needs a delegate, a valid base state and a valid delegate, checked in that
        // order.
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "disp_ins";
    }
}
