package photo.collagemaker.shape.collage.core;

import java.util.List;

/**
 * Adds or removes edges of a cell bounded by lines when a moved line crosses a threshold, or when
 * padding is switched on or off: a corner that would otherwise vanish or appear gets its own edge.
 */
public class ChangeLineHandler {

    public enum ChangeMode {
        ADD, DEL
    }

    private LinePathImageLayout layout;
    private LayoutLine moveLine;
    private int threshold;
    private boolean thresholdFromY;
    private ChangeMode greaterThan;
    private ChangeMode lessThan;
    private ChangeMode paddingMode;
    private List<LayoutLine> changeLine;

    public void setLayout(LinePathImageLayout layout) {
        this.layout = layout;
    }

    public void setMoveLine(LayoutLine moveLine) {
        this.moveLine = moveLine;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setThresholdFromY(boolean thresholdFromY) {
        this.thresholdFromY = thresholdFromY;
    }

    public void setGreaterThan(ChangeMode greaterThan) {
        this.greaterThan = greaterThan;
    }

    public void setLessThan(ChangeMode lessThan) {
        this.lessThan = lessThan;
    }

    public void setPaddingMode(ChangeMode paddingMode) {
        this.paddingMode = paddingMode;
    }

    public void setChangeLine(List<LayoutLine> changeLine) {
        this.changeLine = changeLine;
    }

    /**
     * Applies the mode that matches the moved line's position, and the padding mode (its opposite
     * when there is no padding).
     */
    void handle(float padding) {
        if (layout == null || changeLine == null) {
            return;
        }
        if (moveLine != null && (greaterThan != null || lessThan != null)) {
            float value = thresholdFromY ? (moveLine.getStart().y + moveLine.getEnd().y) / 2
                    : (moveLine.getStart().x + moveLine.getEnd().x) / 2;
            apply(value > threshold ? greaterThan : lessThan);
        }
        if (paddingMode != null) {
            ChangeMode other = paddingMode == ChangeMode.ADD ? ChangeMode.DEL : ChangeMode.ADD;
            apply(padding > 0 ? paddingMode : other);
        }
    }

    private void apply(ChangeMode mode) {
        if (mode == null) {
            return;
        }
        for (LayoutLine line : changeLine) {
            if (mode == ChangeMode.ADD) {
                layout.addChangeLine(line);
            } else {
                layout.removeChangeLine(line);
            }
        }
    }
}
