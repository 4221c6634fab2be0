/*
 * Runs one load-and-show round for an interstitial and for a banner adapter in a Robolectric
 * activity, with a listener that prints each adapter's SDK name and event. Debug mode is switched
 * on in the shared AdConfigManager first; both adapters are destroyed and the flag is switched off
 * again at the end. Each ad is used only if isValid() is true straight after loadAd, so the
 * printed lines show whichever events the loads reported.
 */
package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.mediation.adapter.AdAdapterBase;
import ad.mediation.adapter.AdConfigManager;
import ad.mediation.adapter.FbBannerAdapter;
import ad.mediation.adapter.FbInterstitialAdapter;
import ad.mediation.api.AdSize;

/**
 * README example: load and show an interstitial and a banner through the stand-in Facebook
 * receiver (b.a.aa.FbReceiver), printing what the adapters report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdMediationExample {

    @Test
    public void loadAndShowAnInterstitialAndABanner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfigManager.getInstance().setDebugMode(true); // the networks load test ads
        AdAdapterBase.AdListener printer = new AdAdapterBase.AdListener() {
            @Override
            public void onAdLoaded(AdAdapterBase adapter) {
                System.out.println(adapter.getSdkName() + ": loaded");
            }

            @Override
            public void onAdFailed(AdAdapterBase adapter) {
                System.out.println(adapter.getSdkName() + ": no ad");
            }

            @Override
            public void onAdShown(AdAdapterBase adapter) {
                System.out.println(adapter.getSdkName() + ": shown");
            }
        };

        FbInterstitialAdapter interstitial = new FbInterstitialAdapter();
        interstitial.setAdListener(printer);
        interstitial.loadAd(activity, "example-interstitial");
        // Checked right after loadAd, so the ad is shown only when its load completed within that
        // call; otherwise the printed events tell what happened.
        if (interstitial.isValid()) {
            interstitial.showAd();
        }

        FbBannerAdapter banner = new FbBannerAdapter(new AdSize(320, 50));
        banner.setAdListener(printer);
        banner.loadAd(activity, "example-banner");
        if (banner.isValid()) {
            FrameLayout slot = new FrameLayout(activity);
            // getContextView gives the banner's view, which the caller places in its own
            // container; the printed count is the slot's one child.
            slot.addView(banner.getContextView());
            System.out.println("banner in its slot: " + slot.getChildCount() + " view");
        }

        interstitial.destroy();
        banner.destroy();
        AdConfigManager.getInstance().setDebugMode(false);
    }
}
