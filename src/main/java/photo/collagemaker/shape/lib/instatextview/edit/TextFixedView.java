/*
 * Edits the text of a TextDrawer and shows it the way it will be drawn. Keyboard input, from the
 * input connection or from key events, only appends to or removes from the end of the drawer's
 * text, and each change lays the view out again and redraws it. onDraw centres the drawer's text
 * box in the view, draws a hint while the text is empty, then draws the text and a caret after its
 * last line. The caret blinks through a self-reposting runnable that loadImage starts and dispose
 * stops. The style setters pass their values to the drawer and do nothing while no drawer is set.
 */
package photo.collagemaker.shape.lib.instatextview.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import photo.collagemaker.shape.lib.instatextview.text.TextDrawer;

/**
 * The text being edited, drawn in the middle of the view as it will look on the sticker, with a
 * blinking caret. Typed text comes from the soft keyboard or key events.
 */
public class TextFixedView extends View {
    /** Text size in pixels for new text. */
    public static float dpsize;
    /** Hint shown while the text is empty. */
    public static String copy;

    /**
     * Holds both the text and the style, and every edit works on this object directly. It is null
     * until setTextDrawer is called, and until then onDraw draws nothing.
     */
    private TextDrawer textDrawer;
    /**
     * This switches the caret off entirely. caretOn is only the blink phase and matters only while
     * this flag is true.
     */
    private boolean showCaretFlag = true;
    private boolean caretOn = true;
    private final Paint caretPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The runnable flips the phase and posts itself again, so once started it runs every 500 ms
     * until removeCallbacks is called.
     */
    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            caretOn = !caretOn;
            invalidate();
            postDelayed(this, 500);
        }
    };

    public TextFixedView(Context context) {
        this(context, null);
    }

    public TextFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focus in touch mode, together with onCheckIsTextEditor returning true, lets the view
        // take focus and be the soft keyboard's target.
        setFocusable(true);
        setFocusableInTouchMode(true);
        caretPaint.setColor(Color.WHITE);
        // The hint is white at alpha 0x99, which is 153 out of 255.
        hintPaint.setColor(0x99FFFFFF);
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    public void setTextDrawer(TextDrawer textDrawer) {
        this.textDrawer = textDrawer;
        invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        if (textDrawer != null) {
            textDrawer.setTypeface(typeface);
            invalidate();
        }
    }

    public void setPaintShadowLayer(TextDrawer.SHADOWALIGN shadow) {
        if (textDrawer != null) {
            textDrawer.setPaintShadowLayer(shadow);
            invalidate();
        }
    }

    public void setTextAlign(TextDrawer.TEXTALIGN align) {
        if (textDrawer != null) {
            textDrawer.setTextAlign(align);
            invalidate();
        }
    }

    public boolean isShowCaretFlag() {
        return showCaretFlag;
    }

    public void setShowCaretFlag(boolean showCaretFlag) {
        this.showCaretFlag = showCaretFlag;
        invalidate();
    }

    public void setTextColor(int color) {
        if (textDrawer != null) {
            textDrawer.setTextColor(color);
            invalidate();
        }
    }

    public void setTextAlpha(int alpha) {
        if (textDrawer != null) {
            textDrawer.setTextAlpha(alpha);
            invalidate();
        }
    }

    public void setShaderBitmap(Bitmap bitmap) {
        if (textDrawer != null) {
            textDrawer.setShaderBitmap(bitmap);
            invalidate();
        }
    }

    /**
     * The background drawn behind the text; the other four sides are unused.
     */
    public void setBgImage(Drawable drawable, Drawable top, Drawable right, Drawable bottom, Drawable left) {
        if (textDrawer != null) {
            textDrawer.setBgImage(drawable);
            invalidate();
        }
    }

    public void cleanBgImage() {
        if (textDrawer != null) {
            textDrawer.setBgImage(null);
            invalidate();
        }
    }

    public void setBgAlpha(int alpha) {
        if (textDrawer != null) {
            textDrawer.setBgAlpha(alpha);
            invalidate();
        }
    }

    /**
     * Lays the text out again after it changed.
     */
    public void textChanged() {
        requestLayout();
        invalidate();
    }

    /** Starts the caret blinking. */
    public void loadImage() {
        // Removing the runnable first stops a second call from starting a second blink chain,
        // which would flip caretOn twice in each period.
        removeCallbacks(blink);
        postDelayed(blink, 500);
    }

    /** Stops the caret blinking. */
    public void dispose() {
        removeCallbacks(blink);
    }

    /**
     * There is no cursor position, so all text goes onto the end.
     */
    private void insert(String s) {
        if (textDrawer != null) {
            textDrawer.setText(textDrawer.getText() + s);
            textChanged();
        }
    }

    private void deleteLast() {
        if (textDrawer != null && textDrawer.getText().length() > 0) {
            String t = textDrawer.getText();
            // This steps back one code point rather than one char, so a surrogate pair is removed
            // whole. For example, "a" followed by one emoji has length 3, offsetByCodePoints(3,
            // -1) gives 1, and the text left is "a".
            int end = t.offsetByCodePoints(t.length(), -1);
            textDrawer.setText(t.substring(0, end));
            textChanged();
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // A multi-line text type lets the keyboard send newlines. The no-extract flag keeps the
        // keyboard from covering the view with its own full-screen edit field.
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // Passing false means this is not a full editor, so committed text reaches the view only
        // through the overrides below.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // newCursorPosition is ignored because text is always appended.
                insert(text.toString());
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // This calls deleteLast beforeLength times. afterLength is ignored because there
                // is never any text after the end.
                for (int i = 0; i < beforeLength; i++) {
                    deleteLast();
                }
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLast();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            insert("\n");
            return true;
        }
        // getUnicodeChar returns 0 for keys that make no character, and those keys go to super.
        // Character.toChars also handles code points above U+FFFF.
        int c = event.getUnicodeChar();
        if (c != 0) {
            insert(new String(Character.toChars(c)));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textDrawer == null) {
            return;
        }
        Rect bounds = textDrawer.getTextBounds();
        // Centres the text box. For example, a 1080 by 600 view with 300 by 100 bounds gives left
        // 390 and top 250.
        int left = (getWidth() - bounds.width()) / 2;
        int top = (getHeight() - bounds.height()) / 2;
        if (textDrawer.getText().length() == 0 && copy != null) {
            // The hint is drawn at 60% of the text size, centred across the view, with its
            // baseline 1.5 hint sizes below the middle of the view.
            hintPaint.setTextSize(textDrawer.getPaint().getTextSize() * 0.6f);
            float w = hintPaint.measureText(copy);
            canvas.drawText(copy, (getWidth() - w) / 2, getHeight() / 2f + hintPaint.getTextSize() * 1.5f, hintPaint);
        }
        textDrawer.drawInCanvas(canvas, left, top);
        if (showCaretFlag && caretOn) {
            float x = left + bounds.width() / 2f;
            // The -1 limit keeps trailing empty strings, so "ab\n" splits into "ab" and "" and the
            // caret moves down to the new empty line.
            String[] lines = textDrawer.getText().split("\n", -1);
            String last = lines[lines.length - 1];
            float lastWidth = textDrawer.getPaint().measureText(last);
            // pad and inner match TextDrawer's padding and line placement, so the caret sits at
            // the end of the last line as drawn. It is centred after that line for MIDDLE, follows
            // the line for LEFT, and otherwise sits at the right edge of the inner area.
            int pad = Math.round(textDrawer.getPaint().getTextSize() / 2);
            float inner = bounds.width() - pad * 2;
            if (textDrawer.getTextAlign() == TextDrawer.TEXTALIGN.MIDDLE) {
                x = left + pad + (inner + lastWidth) / 2;
            } else if (textDrawer.getTextAlign() == TextDrawer.TEXTALIGN.LEFT) {
                x = left + pad + lastWidth;
            } else {
                x = left + pad + inner;
            }
            float lh = textDrawer.getPaint().getFontSpacing();
            // y is the top of the last line: the top padding plus one font spacing for each
            // earlier line. The caret is one line high, starts 2 px right of x, and is lh/16 wide
            // but never less than 2 px.
            float y = top + pad + lh * (lines.length - 1);
            canvas.drawRect(x + 2, y, x + 2 + Math.max(2, lh / 16), y + lh, caretPaint);
        }
    }
}
