package photo.collagemaker.shape.widget.diyview;

/**
 * Told which item a touch has just chosen.
 */
public interface DiyTouch {
    void haschooseitem(DiyItem diy);
}
