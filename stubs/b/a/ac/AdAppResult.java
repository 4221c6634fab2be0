// Stand-in: a loaded interstitial of the app's ad facade (b.a.ac), handed to the screens.
package b.a.ac;

import android.content.Context;

public class AdAppResult {

    final Context appContext;
    final String placementId;
    final InterstitialAdListener listener;

    AdAppResult(Context appContext, String placementId, InterstitialAdListener listener) {
        this.appContext = appContext;
        this.placementId = placementId;
        this.listener = listener;
    }
}
