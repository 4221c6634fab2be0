/*
 * Declares six no-argument void callbacks; onPartsCollCalls matches IMyCollageCallBack4's, so one
 * method serves both.
 */
package photo.collagemaker.shape.widget.bg.imycollagecallback;

public interface IMyCollageCallBack5 {

    void onPartInfaces();

    void onPartCollages();



    void onPartsCollCalls();

    void onViewCallsParts();

    void onInfaCalls();

    void onFramesPartViews();
}
