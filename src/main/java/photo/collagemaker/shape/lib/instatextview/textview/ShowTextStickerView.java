/*
 * Links the text editor to the sticker layer. It holds a MyStickerCanvasView_Framer, turns a
 * TextDrawer into a SmallTextSticker placed at the centre of that layer, and then makes the layer
 * visible. setStickerCanvasView must be called first; until then addTextSticker returns null and
 * showStickerCanvas does nothing.
 */
package photo.collagemaker.shape.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import photo.collagemaker.shape.lib.instatextview.text.TextDrawer;
import photo.collagemaker.shape.lib.instatextview.text.sticker.core.SmallTextSticker;
import photo.collagemaker.shape.view.MyStickerCanvasView_Framer;

/**
 * Puts finished text on the sticker layer of the editor as a text sticker.
 */
public class ShowTextStickerView extends FrameLayout {
    private MyStickerCanvasView_Framer stickerCanvasView;

    public ShowTextStickerView(Context context) {
        super(context);
    }

    public ShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickerCanvasView(MyStickerCanvasView_Framer stickerCanvasView) {
        this.stickerCanvasView = stickerCanvasView;
    }

    public MyStickerCanvasView_Framer getStickerCanvasView() {
        return stickerCanvasView;
    }

    /**
     * Adds the text as a sticker centred on the layer and selects it.
     */
    public SmallTextSticker addTextSticker(TextDrawer textDrawer) {
        if (stickerCanvasView == null) {
            return null;
        }
        // The sticker is given the current width of the canvas.
        SmallTextSticker sticker = new SmallTextSticker(textDrawer, stickerCanvasView.getWidth());
        Rect bounds = textDrawer.getTextBounds();
        Matrix position = new Matrix();
        // Centres the text by its bounds' size only, e.g. a 1000x800 canvas and 400x100 bounds
        // give a translation of (300, 350).
        position.postTranslate((stickerCanvasView.getWidth() - bounds.width()) / 2f,
                (stickerCanvasView.getHeight() - bounds.height()) / 2f);
        // Only the third matrix carries the translation; the other two are identity matrices.
        stickerCanvasView.addSticker(sticker, new Matrix(), position, new Matrix());
        // Shown after adding, so a hidden layer appears together with the new sticker.
        showStickerCanvas();
        return sticker;
    }

    public void showStickerCanvas() {
        if (stickerCanvasView != null) {
            stickerCanvasView.setVisibility(View.VISIBLE);
            stickerCanvasView.invalidate();
        }
    }
}
