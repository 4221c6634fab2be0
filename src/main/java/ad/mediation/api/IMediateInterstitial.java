package ad.mediation.api;

/**
 * A full-screen ad, shown once it is loaded.
 */
public interface IMediateInterstitial extends IMediateAd {

    void showAd();
}
