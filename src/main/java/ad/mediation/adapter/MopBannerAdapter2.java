/*
 * Serves banner ads by delegating to a receiver from MopReceiverFactory.createRewardedReceiver,
 * which is created on the first load and kept for later loads. load reports onAdapterNotFound when
 * no receiver can be made. Otherwise it passes the context, the unit id, this adapter as listener,
 * and the debug flag from AdConfigManager. getContextView asks the receiver for the banner view
 * using the request's context and no native view, and getAdSize always returns null.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import ad.mediation.api.AdSize;
import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IThirdAd;

public class MopBannerAdapter2 extends AdAdapterBase implements IMediateBanner {

    private IThirdAd thirdAd;
    private Context context;

    @Override
    public void load(Context context, String adUnitId) {
        super.load(context, adUnitId);
        this.context = context;

        if (thirdAd == null) {
            thirdAd = MopReceiverFactory.createRewardedReceiver(this);
        }
        if (thirdAd == null) {
            onAdapterNotFound();
            return;
        }
        thirdAd.loadAd(context, adUnitId, this, AdConfigManager.getInstance().isDebugMode());
    }

    @Override
    public void destroy() {
        if (thirdAd != null) {
            thirdAd.destroyAd();
        }
        super.destroy();
    }

    @Override
    public ViewGroup getContextView() {
        if (thirdAd != null) {
            return thirdAd.getContextView(getAdRequest().getContext(), null, this);
        } else {
            return null;
        }
    }

    @Override
    public boolean isValid() {
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public AdSize getAdSize() {
        return null;
    }

    @Override
    public String getSdkName() {
        return "mop_rban";
    }
}
