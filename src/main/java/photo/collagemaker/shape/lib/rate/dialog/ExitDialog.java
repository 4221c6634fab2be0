/*
 * Two-button confirm dialog in the app's dialog style, laid out from cms_dialog_exit. onCreate
 * looks up the title, the button labels and their clickable frames. The three setters then fill in
 * text and typeface and attach listeners. They need the dialog to have been created first, for
 * example after show(), or the fields are still null.
 */
package photo.collagemaker.shape.lib.rate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import photo.collage.maker.photoeditor.shape.R;

public class ExitDialog extends Dialog {
    private TextView txt_exit_title;
    private TextView txt_exit_cancel;
    private TextView txt_exit_ok;
    private FrameLayout btn_exit_ok;
    private FrameLayout btn_exit_cancel;

    public ExitDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_dialog_exit);
        txt_exit_title = findViewById(R.id.txt_exit_title);
        txt_exit_cancel = findViewById(R.id.txt_exit_cancel);
        txt_exit_ok = findViewById(R.id.txt_exit_ok);
        btn_exit_ok = findViewById(R.id.btn_exit_ok);
        btn_exit_cancel = findViewById(R.id.btn_exit_cancel);

        // Ripple drawables need API 21, so older devices keep the layout's own button backgrounds.
        if (Build.VERSION.SDK_INT >= 21) {
            btn_exit_cancel.setBackgroundResource(R.drawable.cms_ripple_bg);
            btn_exit_ok.setBackgroundResource(R.drawable.cms_ripple_bg);
        }

    }

    public void setExitTitle(int id, Typeface typeface) {
        txt_exit_title.setText(id);
        txt_exit_title.setTypeface(typeface);
    }

    /**
     * The listener goes on the surrounding frame rather than the label, so the whole button area
     * responds to taps.
     */
    public void setBtnOkListener(int id, Typeface typeface, View.OnClickListener click) {
        txt_exit_ok.setText(id);
        txt_exit_ok.setTypeface(typeface);
        btn_exit_ok.setOnClickListener(click);
    }

    public void setBtnCancelListener(int id, Typeface typeface, View.OnClickListener click) {
        txt_exit_cancel.setText(id);
        txt_exit_cancel.setTypeface(typeface);
        btn_exit_cancel.setOnClickListener(click);
    }
}
