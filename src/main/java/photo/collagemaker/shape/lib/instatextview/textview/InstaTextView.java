package photo.collagemaker.shape.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import photo.collagemaker.shape.lib.GoogleDownloadServer.GoogleServiceUtils;
import photo.collagemaker.shape.lib.instatextview.edit.EditTextView;
import photo.collagemaker.shape.lib.instatextview.resource.FontRes;
import photo.collagemaker.shape.lib.instatextview.resource.manager.FontManager;
import photo.collagemaker.shape.lib.instatextview.text.TextDrawer;
import photo.collagemaker.shape.lib.resource.WBRes;

/**
 * The text tool laid over an editor: the text editor (keyboard, fonts, colours, settings) and the
 * link to the editor's sticker layer where finished text goes. addText starts new text, editText
 * reopens the text of a sticker.
 */
public class InstaTextView extends FrameLayout {

    public interface FinishEditTextCall {
        void startEditing();

        void findshEditing();
    }

    /** Receives usage events of the text editor. */
    public interface FlurryAgentListener {
        void logEvent(String event, Map<String, String> params);
    }

    public static FlurryAgentListener flurryAgentListener;

    private static List<Typeface> tfList;

    private ShowTextStickerView showTextView;
    private EditTextView editTextView;
    private FinishEditTextCall finishEditTextCall;
    private boolean adding;

    public InstaTextView(Context context) {
        super(context);
        iniView();
    }

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        iniTypeface(getContext());
        showTextView = new ShowTextStickerView(getContext());
        addView(showTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editTextView = new EditTextView(getContext());
        editTextView.setInstaTextView(this);
        addView(editTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // GONE keeps the button images that EditTextView loaded; INVISIBLE would release them
        editTextView.setVisibility(View.GONE);
    }

    /**
     * One typeface per font of the FontManager, in its order; null for a font that still has to
     * be downloaded. The list is shared and the download fills its slot.
     */
    private static synchronized void iniTypeface(Context context) {
        if (tfList != null) {
            return;
        }
        List<Typeface> list = new ArrayList<Typeface>();
        FontManager manager = new FontManager();
        for (int i = 0; i < manager.getCount(); i++) {
            FontRes res = manager.getRes(i);
            Typeface tf = null;
            if (res.getLocationType() == WBRes.LocationType.ONLINE) {
                String file = res.getFontFileName().substring(res.getFontFileName().lastIndexOf('/') + 1);
                File local = new File(context.getApplicationContext().getFilesDir() + GoogleServiceUtils.TEXT_FONTS_ICON, file);
                if (local.exists()) {
                    try {
                        tf = Typeface.createFromFile(local);
                    } catch (RuntimeException e) {
                        tf = null;
                    }
                }
            } else {
                tf = res.getFontTypeface(context);
            }
            list.add(tf);
        }
        tfList = list;
    }

    public static List<Typeface> getTfList() {
        return tfList;
    }

    public ShowTextStickerView getShowTextView() {
        return showTextView;
    }

    public void setFinishEditTextCall(FinishEditTextCall finishEditTextCall) {
        this.finishEditTextCall = finishEditTextCall;
    }

    /**
     * Opens the editor on new, empty text.
     */
    public void addText() {
        adding = true;
        TextDrawer textDrawer = new TextDrawer(getContext(), "");
        List<Typeface> list = getTfList();
        if (list != null && list.size() > 0) {
            textDrawer.setTypeface(list.get(0));
        }
        openEditor(textDrawer);
    }

    /**
     * Opens the editor on the text of an existing sticker; changes go straight into it.
     */
    public void editText(TextDrawer textDrawer) {
        adding = false;
        openEditor(textDrawer);
    }

    private void openEditor(TextDrawer textDrawer) {
        editTextView.setVisibility(View.VISIBLE);
        editTextView.editText(textDrawer);
        if (finishEditTextCall != null) {
            finishEditTextCall.startEditing();
        }
    }

    /**
     * New text that is not empty becomes a sticker; the sticker layer is shown again.
     */
    public void finishEditText(TextDrawer textDrawer) {
        editTextView.setVisibility(View.INVISIBLE);
        if (adding && textDrawer != null && textDrawer.getText().length() > 0) {
            showTextView.addTextSticker(textDrawer);
        } else {
            showTextView.showStickerCanvas();
        }
        adding = false;
    }

    public void callFinishEditText() {
        if (finishEditTextCall != null) {
            finishEditTextCall.findshEditing();
        }
    }

    /**
     * Closes the editor without adding anything.
     */
    public void cancelEdit() {
        editTextView.setVisibility(View.INVISIBLE);
        showTextView.showStickerCanvas();
        adding = false;
    }

    /**
     * Back closes an open editor; true when it did.
     */
    public boolean backKey() {
        if (editTextView.getVisibility() == View.VISIBLE) {
            editTextView.cancelEdit();
            return true;
        }
        return false;
    }

    public void dispose() {
        editTextView.setVisibility(View.INVISIBLE);
        showTextView.setStickerCanvasView(null);
    }
}
