// Stand-in: the app's ad facade (b.a.ac), not rebuilt; its interstitial is a placeholder toast.
package b.a.ac;

import android.app.Activity;
import android.widget.Toast;

/**
 * Loads a placeholder interstitial at once and shows it as a toast on the application context,
 * so showing does not depend on the screen that is finishing.
 */
public class AdAppAdapter {

    public static void loadInterstitialAd(Activity activity, String placementId, InterstitialAdListener listener) {
        listener.onAdLoaded(new AdAppResult(activity.getApplicationContext(), placementId, listener));
    }

    public static void showInterstitial(AdAppResult result) {
        Toast.makeText(result.appContext, "Ad: " + result.placementId, Toast.LENGTH_LONG).show();
        result.listener.onAdOpened();
        result.listener.onAdImpression();
    }
}
