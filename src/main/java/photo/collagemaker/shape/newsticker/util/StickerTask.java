/*
 * On a background thread, logs through KLog and then passes the first supplied Context to
 * StickerRes.setKeymap; execute must be given at least one Context.
 */
package photo.collagemaker.shape.newsticker.util;

import android.content.Context;
import android.os.AsyncTask;

import com.socks.library.KLog;

import photo.collagemaker.shape.newsticker.resources.res.StickerRes;

/**
 * 初始化Sticker
 */
public class StickerTask extends AsyncTask<Context, Void, Void> {
    @Override
    protected Void doInBackground(final Context... params) {
        KLog.e();
        StickerRes.setKeymap(params[0]);
        return null;
    }
}
