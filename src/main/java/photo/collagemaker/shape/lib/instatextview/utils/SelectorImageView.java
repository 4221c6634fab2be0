/*
 * Image view that shows one of two bitmaps, each loaded from assets by path. loadImage must be
 * called after the paths are set. It decodes only bitmaps that are missing or recycled, then shows
 * the pressed one while the view is selected or, with the touch flag on, while a finger is down,
 * and the normal one otherwise. releaseImage recycles and drops both, so loadImage is needed again
 * before anything shows.
 */
package photo.collagemaker.shape.lib.instatextview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import photo.collagemaker.shape.lib.bitmap.BitmapUtil;

/**
 * Image view with two asset images: the normal one, and the pressed one shown while it is
 * selected or (with the touch flag on) pressed.
 */
public class SelectorImageView extends ImageView {
    private String imgPath;
    private String imgPressedPath;
    private Bitmap image;
    private Bitmap pressedImage;
    /**
     * On by default; when off, touches no longer switch the image.
     */
    private boolean touchFlag = true;
    private boolean touching;

    public SelectorImageView(Context context) {
        super(context);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgPressedPath(String imgPressedPath) {
        this.imgPressedPath = imgPressedPath;
    }

    public void setTouchFlag(boolean touchFlag) {
        this.touchFlag = touchFlag;
    }

    public void loadImage() {
        // A bitmap that is already loaded is kept, so a path changed after loading takes effect
        // only after releaseImage.
        if (image == null || image.isRecycled()) {
            image = imgPath == null ? null : BitmapUtil.getImageFromAssetsFile(getResources(), imgPath);
        }
        if (pressedImage == null || pressedImage.isRecycled()) {
            pressedImage = imgPressedPath == null ? null : BitmapUtil.getImageFromAssetsFile(getResources(), imgPressedPath);
        }
        updateImage();
    }

    public void releaseImage() {
        // The bitmaps are detached before they are recycled, so the view never draws a recycled
        // one.
        setImageBitmap(null);
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
        if (pressedImage != null && !pressedImage.isRecycled()) {
            pressedImage.recycle();
        }
        image = null;
        pressedImage = null;
    }

    private void updateImage() {
        // Falls back to the normal image when no pressed bitmap exists.
        Bitmap b = (isSelected() || touching) && pressedImage != null ? pressedImage : image;
        // When the chosen bitmap is null or recycled, the image on screen is left as it is.
        if (b != null && !b.isRecycled()) {
            setImageBitmap(b);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchFlag) {
            int action = event.getActionMasked();
            // UP and CANCEL, like any other action, end the touching state, so the normal image
            // returns.
            touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
            updateImage();
        }
        // Still passes the event on, so the view keeps its normal click handling.
        return super.onTouchEvent(event);
    }
}
