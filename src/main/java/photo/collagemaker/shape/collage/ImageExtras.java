/*
 * Holds one collage cell's options as plain fields, each with one getter and one setter, with no
 * checks or conversion between them. Nothing here parses JSON. The two JSONArray fields and the
 * mask data text arrive already built, and the object keeps them until they are read back through
 * the getters.
 */
package photo.collagemaker.shape.collage;

import org.json.JSONArray;

/**
 * Per-cell options read from the template JSON.
 */
public class ImageExtras {
    private String positionType;
    private boolean pathMaskFlag;
    private String pathMaskType;
    /**
     * Kept as raw text and not parsed here, so malformed mask data only shows up in whatever code
     * later parses it.
     */
    private String pathMaskData;
    private String lineOrder;
    /**
     * The setters store the array reference they are given, so any later change to that same array
     * by another holder is visible through the getter.
     */
    private JSONArray changeLinesJSON;
    private JSONArray paddingOrientationJSON;
    /**
     * These boolean fields start as false, so an instance that was never set describes a cell that
     * is not circular, has no mask layout and is not flipped.
     */
    private boolean circular;
    private boolean maskLayout;
    private String maskPath;
    /**
     * Starts at 0 until set, which is the value the getter comment gives for taking the next photo
     * in sequence.
     */
    private int imageOrder;
    private boolean flipVertical;
    private boolean flipHorizontal;

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public boolean isPathMaskFlag() {
        return pathMaskFlag;
    }

    public void setPathMaskFlag(boolean pathMaskFlag) {
        this.pathMaskFlag = pathMaskFlag;
    }

    /**
     * "shape", "special_shape", or anything else for a cell bounded by lines.
     */
    public String getPathMaskType() {
        return pathMaskType;
    }

    public void setPathMaskType(String pathMaskType) {
        this.pathMaskType = pathMaskType;
    }

    /**
     * JSON array text of the mask entries.
     */
    public String getPathMaskData() {
        return pathMaskData;
    }

    public void setPathMaskData(String pathMaskData) {
        this.pathMaskData = pathMaskData;
    }

    public String getLineOrder() {
        return lineOrder;
    }

    public void setLineOrder(String lineOrder) {
        this.lineOrder = lineOrder;
    }

    public JSONArray getChangeLinesJSON() {
        return changeLinesJSON;
    }

    public void setChangeLinesJSON(JSONArray changeLinesJSON) {
        this.changeLinesJSON = changeLinesJSON;
    }

    public JSONArray getPaddingOrientationJSON() {
        return paddingOrientationJSON;
    }

    public void setPaddingOrientationJSON(JSONArray paddingOrientationJSON) {
        this.paddingOrientationJSON = paddingOrientationJSON;
    }

    public boolean isCircular() {
        return circular;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public boolean isMaskLayout() {
        return maskLayout;
    }

    public void setMaskLayout(boolean maskLayout) {
        this.maskLayout = maskLayout;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    /**
     * 1-based photo index for this cell; 0 takes the next photo in sequence.
     */
    public int getImageOrder() {
        return imageOrder;
    }

    public void setImageOrder(int imageOrder) {
        this.imageOrder = imageOrder;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    public void setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public void setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
    }
}
