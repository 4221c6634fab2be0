/*
 * Declares six no-argument void callback methods that an implementing class must provide.
 */
package photo.collagemaker.shape.widget.bg.imycollagecallback;

public interface IMyCollageCallBack3 {
    void onCommonsBacks();
    void onCommonMakers();

    void onCommonCalls();
    void onCommonFiters();
    void onCommonIcom();
    void onCommonsBits();
}
