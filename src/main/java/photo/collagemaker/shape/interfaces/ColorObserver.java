/*
 * Callback interface that receives a color int along with two boolean flags set by the caller.
 */
package photo.collagemaker.shape.interfaces;

public interface ColorObserver
{
    void onColor( int color, boolean fromUser, boolean shouldTroubleAfterToo);
}
