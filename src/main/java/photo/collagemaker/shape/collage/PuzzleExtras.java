package photo.collagemaker.shape.collage;

/**
 * Template-wide options read from the template JSON.
 */
public class PuzzleExtras {
    private boolean blurBackground;
    private int blurImageNumber = 1;
    private boolean imageBackground;

    public boolean isBlurBackground() {
        return blurBackground;
    }

    public void setBlurBackground(boolean blurBackground) {
        this.blurBackground = blurBackground;
    }

    /**
     * 1-based index of the photo that is blurred into the background.
     */
    public int getBlurImageNumber() {
        return blurImageNumber;
    }

    public void setBlurImageNumber(int blurImageNumber) {
        this.blurImageNumber = blurImageNumber;
    }

    public boolean isImageBackground() {
        return imageBackground;
    }

    public void setImageBackground(boolean imageBackground) {
        this.imageBackground = imageBackground;
    }
}
