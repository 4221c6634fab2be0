/*
 * Connects an interstitial slot to an IThirdAd from FbSdkFactory.create. loadAd keeps the first
 * delegate it can create and reports loadFailed while none exists; otherwise it forwards the load
 * with the AdConfigManager config. showAd enters AdShowGuard and then asks the delegate to show,
 * handing it this adapter.
 */
package ad.mediation.adapter;

import android.content.Context;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IThirdAd;

public class FbInterstitialAdapter extends AdAdapterBase implements IMediateInterstitial {

    private Context context;
    private IThirdAd thirdAd;

    @Override
    public void loadAd(Context context, String placementId) {
        super.loadAd(context, placementId);

        this.context = context;

        if (thirdAd == null)
            thirdAd = FbSdkFactory.create(this);
        if (thirdAd == null) {
            loadFailed();
            return;
        }
        thirdAd.loadAd(context, placementId, this,AdConfigManager.getInstance().getConfig());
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
            // The guard is entered only when a delegate exists, so a show request with no delegate
            // leaves AdShowGuard untouched.
            AdShowGuard.enter();
            thirdAd.showAd(this);
        }
    }


    @Override
    public boolean isValid() {
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "fb_ins";
    }
}
