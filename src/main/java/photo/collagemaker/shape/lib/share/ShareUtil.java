/*
 * Builds send intents for sharing the app's store address or writing a mail, wraps each in a
 * system chooser, and hands it to start, which launches it and swallows the case where no app can
 * take it.
 */
package photo.collagemaker.shape.lib.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class ShareUtil {

    /**
     * Offers this app's store link as text through a chooser.
     */
    public static void shareApp(Activity activity, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject is the application label as loaded from the package manager.
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        start(activity, Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Opens a mail to the given addresses, with an optional attachment.
     */
    public static void composeEmail(Activity activity, String[] addresses, String subject, String chooserTitle, Uri attachment) {
        Intent intent;
        if (attachment == null) {
            // Without an attachment, a SENDTO intent on a bare mailto: URI matches only apps that
            // handle mail addresses.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_STREAM, attachment);
            // The read grant lets the chosen mail app open the attachment's content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        start(activity, Intent.createChooser(intent, chooserTitle));
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app matches, only the stack trace is logged and the caller is not told.
            e.printStackTrace();
        }
    }
}
