package photo.collagemaker.shape.lib.bitmap.output.share;

import android.content.Context;

import photo.collagemaker.shape.utils.PreferencesUtil;

public class ShareTag {

    /**
     * The hashtags the user kept in the share dialog (prefs "tags_xml"), or else a tag of the
     * app's name.
     */
    public static String getDefaultTag(Context context) {
        String tags = PreferencesUtil.get(context, "tags_xml", "copy_message_2");
        if (tags != null) {
            return tags;
        }
        return "#" + context.getApplicationInfo().loadLabel(context.getPackageManager()).toString().replace(" ", "");
    }
}
