/*
 * A dialog for editing and copying a hashtag caption. onCreate loads the last saved caption from
 * preferences file "tags_xml", key "copy_message_2", through the share activity, or saves the
 * default there if none exists. The copy button saves the edited text, puts it on the clipboard,
 * calls the activity's toInsImage and dismisses. setShareActivity must be called before the first
 * show, since onCreate runs then. Without an activity, the default text is shown and the button
 * only dismisses.
 */
package photo.collagemaker.shape.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.activity.ShareActivity;
import photo.collagemaker.shape.utils.PreferencesUtil;

public class ShareCopyDialog extends Dialog {

    private View copyButton;

    private EditText editText;


    private ShareActivity shareActivity;

    public ShareCopyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Shown when no activity is set or nothing is stored yet; replaced by the stored caption
     * otherwise.
     */
    private String defaultMessage = "#fotocollager #happy #sun #smile #like4like #family #amazing #photooftheday #piccollage #layout";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.cms_dialog_share_copy);
        copyButton = findViewById(R.id.copy_button);
        editText = (EditText) findViewById(R.id.copy_edit_text);
        // The activity supplies the Context for preferences, so without it nothing is loaded or
        // saved.
        if (shareActivity != null) {
            String message = PreferencesUtil.get(shareActivity, "tags_xml", "copy_message_2");
            if (message != null) {
                defaultMessage = message;
            } else {
                PreferencesUtil.save(shareActivity, "tags_xml", "copy_message_2", defaultMessage);
            }
        }

        editText.setText(defaultMessage);
        // Places the cursor at the end of the text.
        editText.setSelection(defaultMessage.length());

        copyButton.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                try {
                    if (shareActivity != null) {
                        PreferencesUtil.save(shareActivity, "tags_xml", "copy_message_2", editText.getText().toString());
                        // Levels above 11 use the content ClipboardManager with a labelled
                        // ClipData. Level 11 and below use the older text ClipboardManager.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager cmb = (ClipboardManager) shareActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("share_ins", editText.getText().toString()));
                        } else {
                            android.text.ClipboardManager cmb = (android.text.ClipboardManager) shareActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(editText.getText().toString());
                        }

                        shareActivity.toInsImage();
                    }

                    // Any exception above is printed and skips this call, so the dialog stays
                    // open.
                    ShareCopyDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public ShareActivity getShareActivity() {
        return shareActivity;
    }

    public void setShareActivity(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }
}
