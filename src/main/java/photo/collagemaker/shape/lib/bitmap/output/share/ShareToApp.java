package photo.collagemaker.shape.lib.bitmap.output.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import photo.collagemaker.shape.lib.bitmap.output.save.SaveDIR;
import photo.collagemaker.shape.lib.bitmap.output.save.SaveDoneListener;
import photo.collagemaker.shape.lib.bitmap.output.save.SaveToSD;
import photo.collagemaker.shape.lib.otherapp.OtherApp;

public class ShareToApp {

    /**
     * Sends the image with the tag text to the app pkg; when that app is missing its store page
     * opens. tagKey is not used.
     */
    public static void shareImage(Activity activity, String pkg, String tagKey, String tag, Bitmap bitmap) {
        send(activity, pkg, "image/*", tag, bitmap, null);
    }

    /**
     * Saves the bitmap as a JPEG in the app folder and sends its Uri: to pkg when given, else
     * through a chooser with the given title.
     */
    static void send(final Activity activity, final String pkg, final String type, final String text,
                     Bitmap bitmap, final String chooserTitle) {
        final Uri[] saved = new Uri[1];
        SaveToSD.saveImage(activity, bitmap, SaveDIR.APPDIR, Bitmap.CompressFormat.JPEG, new SaveDoneListener() {
            @Override
            public void onSaveDone(String path, Uri uri) {
                saved[0] = uri;
            }

            @Override
            public void onSavingException(Exception e) {
                e.printStackTrace();
            }
        });
        if (saved[0] == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, saved[0]);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (pkg == null) {
            try {
                activity.startActivity(Intent.createChooser(intent, chooserTitle));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
        intent.setPackage(pkg);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            OtherApp.openInMarket(activity, pkg);
        }
    }
}
