/*
 * Serves video ads through a receiver from TcashReceiverFactory.createReceiver, created on the
 * first load and reused, and passes the given context straight through with no Activity
 * substitution. When no receiver is available, onAdapterNotFound is reported and loading stops.
 * showAd and destroy then do nothing, and isValid is false.
 */
package ad.mediation.adapter;

import android.content.Context;

import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

public class TcashVideoAdapter extends AdAdapterBase implements IMediateVideo {

    private IThirdAd thirdAd;
    private Context context;

    @Override
    public void load(final Context context, final String adUnitId) {
        super.load(context, adUnitId);
        this.context = context;

        if (thirdAd == null) {
            thirdAd = TcashReceiverFactory.createReceiver(this);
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
    public void showAd() {
        if (thirdAd != null) {
            thirdAd.showAd(this);
        }
    }

    @Override
    public boolean isValid() {
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "tcash_video";
    }
}
