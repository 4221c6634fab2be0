/*
 * Declares six no-argument void callback methods that an implementing class provides.
 */
package photo.collagemaker.shape.widget.bg.imycollagecallback;

public interface IMyCollageCallBack {
    void onArtView();

    void onCollageS();

    void onParts();

    void onFramesViews();

    void onFilters();

    void onCrops();

}
