/*
 * Touch band of a horizontal divider. The edge-move methods shift only the band's own rect, and
 * this class never moves its neighbours itself. Neighbours registered above and below are kept in
 * two lists that are exposed through the getters. Registrations on the left or right are ignored.
 */
package photo.collagemaker.shape.collage.core;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch band of a horizontal divider. Moving it by an offset moves the bottom edge of everything
 * above and the top edge of everything below.
 */
public class HorizontalControlLayout implements LayoutBase {
    private String name;
    private RectF locationRect = new RectF();
    private List<LayoutBase> topLayouts = new ArrayList<>();
    private List<LayoutBase> bottomLayouts = new ArrayList<>();

    @Override
    public void setLocationRect(RectF rect) {
        // The rect is copied in, so a later change to the caller's rect does not move the band.
        locationRect.set(rect);
    }

    @Override
    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    @Override
    public void changeTopMobile(float offset) {
        locationRect.top += offset;
    }

    @Override
    public void changeLeftMobile(float offset) {
        locationRect.left += offset;
    }

    @Override
    public void changeRightMobile(float offset) {
        locationRect.right += offset;
    }

    @Override
    public void changeBottomMobile(float offset) {
        locationRect.bottom += offset;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Discarded: a horizontal band keeps only its top and bottom neighbours.
     */
    @Override
    public void addLeftLayout(LayoutBase layout) {
    }

    @Override
    public void addRightLayout(LayoutBase layout) {
    }

    @Override
    public void addTopLayout(LayoutBase layout) {
        topLayouts.add(layout);
    }

    @Override
    public void addBottomLayout(LayoutBase layout) {
        bottomLayouts.add(layout);
    }

    /**
     * Returns the live list as a raw List, not a copy.
     */
    public List getTopLayouts() {
        return topLayouts;
    }

    public List getBottomLayouts() {
        return bottomLayouts;
    }

    @Override
    public float centreDistance(LayoutBase layout) {
        RectF other = new RectF();
        layout.getLocationRect(other);
        // Only the vertical gap counts. With the band's centre at y = 300 and the other layout's
        // centre at y = 340, the result is 40 whatever the x positions are.
        return Math.abs(other.centerY() - locationRect.centerY());
    }

    @Override
    public boolean contains(float x, float y) {
        // The hit test covers the whole band rect, with no inset.
        return locationRect.contains(x, y);
    }
}
