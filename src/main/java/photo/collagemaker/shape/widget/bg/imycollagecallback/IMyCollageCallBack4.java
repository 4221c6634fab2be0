/*
 * Declares six no-argument void callback methods that an implementing class must provide.
 */
package photo.collagemaker.shape.widget.bg.imycollagecallback;

public interface IMyCollageCallBack4 {
    void onCollageMan();
    void onCropsStickers();
    void onFiltersParts();
    void onArtCallsParts();
    void onPartsCollCalls();
    void onFramesParts();
}
