/*
 * Declares six no-argument void callback methods that an implementing class provides.
 */
package photo.collagemaker.shape.widget.bg.imycollagecallback;

public interface IMyCollageCallBack2 {
    void onStickerts();

    void onStickers();

    void onTemples();

    void onGrdles();

    void onManStickets();

    void onTpfilter();

}
