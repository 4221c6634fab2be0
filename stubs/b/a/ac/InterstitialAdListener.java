// Stand-in: the listener of the app's ad facade (b.a.ac), as the screens implement it.
package b.a.ac;

public interface InterstitialAdListener {

    void onAdLoaded(AdAppResult result);

    void onAdError(String errMsg);

    void onAdOpened();

    void onAdImpression();

    void onAdClosed(AdAppResult result);

    void onAdClicked(AdAppResult result);

    void onAdLeftApplication();
}
