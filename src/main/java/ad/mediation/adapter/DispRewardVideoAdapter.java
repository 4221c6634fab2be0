/*
 * Connects a rewarded-video slot to an IThirdAd from DisplayIoAdapterLoader.createVideoReceiver.
 * loadAd creates the delegate lazily, ends with loadFailed when creation returns null, and
 * otherwise passes the placement and AdConfigManager config on with this adapter. Show and destroy
 * are forwarded only once the delegate exists.
 */
package ad.mediation.adapter;

import android.content.Context;

import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

public class DispRewardVideoAdapter extends AdAdapterBase implements IMediateVideo {

    private Context context;
    private IThirdAd thirdAd;

    @Override
    public void loadAd(Context context, String placementId) {
        super.loadAd(context, placementId);

        this.context = context;

        if (thirdAd == null)
            thirdAd = DisplayIoAdapterLoader.createVideoReceiver(this);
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
            thirdAd.showAd(this);
        }
    }

    @Override
    public boolean isValid() {
        // If there is no delegate, the result is false without consulting the base state.
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "disp_rvideo";
    }
}
