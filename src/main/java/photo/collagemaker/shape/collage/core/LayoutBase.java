/*
 * The contract shared by collage cells and divider bands. It covers a location rect passed in and
 * read out through a caller-supplied RectF, moving each edge by an offset, a name, registering
 * neighbours on each side, the distance between centres and a hit test.
 */
package photo.collagemaker.shape.collage.core;

import android.graphics.RectF;

/**
 * A rectangle of the collage that dividers can move edge by edge.
 */
public interface LayoutBase {
    void setLocationRect(RectF rect);

    /**
     * Fills the given rect instead of returning a new one.
     */
    void getLocationRect(RectF rect);

    /**
     * The offset is added to the edge's current coordinate.
     */
    void changeTopMobile(float offset);

    void changeLeftMobile(float offset);

    void changeRightMobile(float offset);

    void changeBottomMobile(float offset);

    void setName(String name);

    String getName();

    void addLeftLayout(LayoutBase layout);

    void addRightLayout(LayoutBase layout);

    void addTopLayout(LayoutBase layout);

    void addBottomLayout(LayoutBase layout);

    float centreDistance(LayoutBase layout);

    boolean contains(float x, float y);
}
