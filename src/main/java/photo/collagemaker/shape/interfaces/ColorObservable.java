/*
 * Publisher half of a color observer pair: it registers observers and reports its current color.
 */
package photo.collagemaker.shape.interfaces;

public interface ColorObservable
{
    void subscribe( final ColorObserver observer );

    void unsubscribe( final ColorObserver observer );

    int getColor();
}
