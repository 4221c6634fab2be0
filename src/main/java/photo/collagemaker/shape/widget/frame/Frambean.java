/*
 * Describes one frame piece: its source path, online flag, size, margins, centering flags and
 * position code, and decodes its image. getBitmap reads either a downloaded file, whose location
 * GoogleServiceUtils derives from path, or an asset at path. It decodes at half resolution on
 * low-memory devices or for a small requested width. After an OutOfMemoryError it retries once at
 * half resolution.
 */
package photo.collagemaker.shape.widget.frame;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.lib.GoogleDownloadServer.GoogleServiceUtils;

public class Frambean {
    /**
     * Codes for postion: all, the four corners clockwise from top left, and random.
     */
    public static final int all = 0;
    public static final int top_left = 1;
    public static final int top_right = 2;
    public static final int bottom_right = 3;
    public static final int bottom_left = 4;
    public static final int random = 5;

    private boolean isOnline;
    private String path;
    private int w;
    private int h;
    private int marginleft = 0;
    private int margintop =0;
    private int postion;
    private boolean bottomcenter = false;
    private boolean topcenter = false;

    public boolean isTopcenter() {
        return topcenter;
    }

    public void setTopcenter(boolean topcenter) {
        this.topcenter = topcenter;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getMarginleft() {
        return marginleft;
    }

    public void setMarginleft(int marginleft) {
        this.marginleft = marginleft;
    }

    public int getMargintop() {
        return margintop;
    }

    public void setMargintop(int margintop) {
        this.margintop = margintop;
    }

    public boolean isIsbottomcenter() {
        return bottomcenter;
    }

    public void setisbottomcenter(boolean isbottomcenter) {
        this.bottomcenter = isbottomcenter;
    }

    /**
     * Returns null when the asset cannot be opened, or when BitmapFactory cannot decode the file
     * or stream.
     */
    public Bitmap getBitmap(Resources res, int bmpW) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options ops = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of four and keeps no alpha channel.
            ops.inPreferredConfig = Bitmap.Config.RGB_565;
            ops.inPurgeable = true;
            ops.inInputShareable = true;
            //机器内存单位MB
            if (FotoCollageApplication.Memory <192) {
                ops.inSampleSize = 2;
            } else  if(bmpW<720){
                ops.inSampleSize = 2;
            }

            try{
                bitmap = isOnline == true ? BitmapFactory.decodeFile(GoogleServiceUtils.getFramerSavePath(path), ops): decodeAsset(res, path, ops);
            } catch (OutOfMemoryError e){
                e.printStackTrace();
                // Collection and finalizers run before the retry at half size; a second
                // OutOfMemoryError is not caught here and propagates to the caller.
                System.gc();
                System.runFinalization();
                ops.inSampleSize = 2;
                bitmap = isOnline == true ? BitmapFactory.decodeFile(GoogleServiceUtils.getFramerSavePath(path), ops): decodeAsset(res, path, ops);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The stream is closed in finally, whether decoding succeeds, returns null or throws.
     */
    private static Bitmap decodeAsset(Resources res, String path, BitmapFactory.Options ops) throws IOException {
        InputStream in = res.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in, null, ops);
        } finally {
            in.close();
        }
    }
}
