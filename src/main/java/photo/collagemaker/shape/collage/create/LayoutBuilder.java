/*
 * Callback interface that LayoutFactory drives while walking a template, one call per part.
 * Bindings refer back to controls and cells by the names given earlier, so an implementation that
 * handles bindings must keep its named parts until then. An implementation may leave any method
 * empty to skip that kind of part.
 */
package photo.collagemaker.shape.collage.create;

import android.graphics.Rect;

import java.util.List;

import photo.collagemaker.shape.collage.ImageExtras;
import photo.collagemaker.shape.collage.PuzzleExtras;

/**
 * Receives the parts of a template from LayoutFactory. Rects are in layout units.
 */
public interface LayoutBuilder {
    void setPuzzleExtras(PuzzleExtras puzzleExtras);

    void buildLayout(String name, Rect rect, ImageExtras imageExtras);

    void buildHorizontalControl(String name, Rect rect);

    void buildVerticalControl(String name, Rect rect);

    /**
     * lineName is the name of a line passed earlier to buildPublicLine.
     */
    void buildTiltControl(String name, Rect rect, String lineName);

    /**
     * minBorder and maxBorder come from the template's min and max, which default to 0 and 1000.
     */
    void buildPublicLine(String name, Rect rect, boolean fromY, float minBorder, float maxBorder);

    void buildPrivateLine(String name, Rect rect);

    void buildVerticalBinding(String controlName, List<String> left, List<String> right);

    void buildHorizontalBinding(String controlName, List<String> top, List<String> bottom);

    void buildStickerImageLayout(String name, Rect rect, String imagePathFile);
}
