package ad.mediation.api;

/**
 * A rewarded video ad, shown full screen once it is loaded.
 */
public interface IMediateVideo extends IMediateAd {

    void showAd();
}
