/*
 * Holds a built template, filled by a LayoutBuilder. Each kind of part has its own list, kept in
 * the order the builder added them, alongside the template extras and the smallest-side value.
 * Cells take their order number from their position when added, so the first cell is 0.
 */
package photo.collagemaker.shape.collage.create;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.collage.PuzzleExtras;
import photo.collagemaker.shape.collage.core.HorizontalControlLayout;
import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.collage.core.LayoutLine;
import photo.collagemaker.shape.collage.core.StickerImageLayout;
import photo.collagemaker.shape.collage.core.TiltControlLayout;
import photo.collagemaker.shape.collage.core.VerticalControlLayout;

/**
 * A built template: its cells, divider bands, lines, tilt handles and decorations.
 */
public class LayoutPuzzle {
    private String name;
    private PuzzleExtras puzzleExtras;
    private List<ImageLayout> imageLayouts = new ArrayList<>();
    private List<HorizontalControlLayout> horControls = new ArrayList<>();
    private List<VerticalControlLayout> verControls = new ArrayList<>();
    private List<TiltControlLayout> tiltControls = new ArrayList<>();
    private List<LayoutLine> layoutLines = new ArrayList<>();
    private List<StickerImageLayout> stickerLayouts = new ArrayList<>();
    private float minRelativelySize;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPuzzleExtras(PuzzleExtras puzzleExtras) {
        this.puzzleExtras = puzzleExtras;
    }

    public PuzzleExtras getPuzzleExtras() {
        return puzzleExtras;
    }

    public void addImageLayout(ImageLayout layout) {
        // The size before adding equals the index the cell will take, e.g. the third cell gets 2;
        // this holds only while cells are added through this method.
        layout.setOrder(imageLayouts.size());
        imageLayouts.add(layout);
    }

    /**
     * The getters return the live lists, so callers share and can change the template's contents.
     */
    public List<ImageLayout> getImageLayouts() {
        return imageLayouts;
    }

    public void addHorizontalControlLayout(HorizontalControlLayout layout) {
        horControls.add(layout);
    }

    public List<HorizontalControlLayout> getHorControls() {
        return horControls;
    }

    public void addVerticalControlLayout(VerticalControlLayout layout) {
        verControls.add(layout);
    }

    public List<VerticalControlLayout> getVerControls() {
        return verControls;
    }

    public void addTiltControlLayout(TiltControlLayout layout) {
        tiltControls.add(layout);
    }

    public List<TiltControlLayout> getTiltControls() {
        return tiltControls;
    }

    public void addLayoutLine(LayoutLine line) {
        layoutLines.add(line);
    }

    public void addStickerLayout(StickerImageLayout layout) {
        stickerLayouts.add(layout);
    }

    public List<StickerImageLayout> getStickerLayouts() {
        return stickerLayouts;
    }

    /**
     * Smallest cell side in layout units; the corner round is a share of it.
     */
    public void setMinRelativelySize(float minRelativelySize) {
        // Stays 0 until a builder sets it.
        this.minRelativelySize = minRelativelySize;
    }

    public float getMinRelativelySize() {
        return minRelativelySize;
    }
}
