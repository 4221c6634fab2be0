/*
 * A LayoutBase for a vertical divider band, not a view. It stores the band rect and two neighbour
 * lists, one for the layouts on its left and one for those on its right. The builder's vertical
 * binding fills these lists. The change methods shift single edges of the band, and the lists are
 * exposed to the code that moves the neighbours. addTopLayout and addBottomLayout do nothing, so
 * only left and right bindings are kept.
 */
package photo.collagemaker.shape.collage.core;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch band of a vertical divider. Moving it by an offset moves the right edge of everything
 * on its left and the left edge of everything on its right.
 */
public class VerticalControlLayout implements LayoutBase {
    private String name;
    private RectF locationRect = new RectF();
    private List<LayoutBase> leftLayouts = new ArrayList<>();
    private List<LayoutBase> rightLayouts = new ArrayList<>();

    @Override
    public void setLocationRect(RectF rect) {
        locationRect.set(rect);
    }

    @Override
    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    /**
     * Each change method moves one edge only; shifting the whole band sideways takes both
     * changeLeftMobile and changeRightMobile with the same offset.
     */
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

    @Override
    public void addLeftLayout(LayoutBase layout) {
        leftLayouts.add(layout);
    }

    @Override
    public void addRightLayout(LayoutBase layout) {
        rightLayouts.add(layout);
    }

    @Override
    public void addTopLayout(LayoutBase layout) {
    }

    @Override
    public void addBottomLayout(LayoutBase layout) {
    }

    /**
     * Returns the live list, so callers see and change the same neighbours the band holds.
     */
    public List getLeftLayouts() {
        return leftLayouts;
    }

    public List getRightLayouts() {
        return rightLayouts;
    }

    @Override
    public float centreDistance(LayoutBase layout) {
        RectF other = new RectF();
        layout.getLocationRect(other);
        return Math.abs(other.centerX() - locationRect.centerX());
    }

    @Override
    public boolean contains(float x, float y) {
        return locationRect.contains(x, y);
    }
}
