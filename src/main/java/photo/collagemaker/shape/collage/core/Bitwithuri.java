package photo.collagemaker.shape.collage.core;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import java.util.ArrayList;

import photo.collagemaker.shape.widget.adjust.Bean_Myadjust;

/**
 * A photo of the collage: its uri, the decoded bitmap, the size it was decoded at, the stored crop
 * rectangle and the adjust values applied to it.
 */
public class Bitwithuri {
    private Uri uri;
    private Bitmap bitmap;
    private int bitsize;
    private Rect rectF;
    private ArrayList<Bean_Myadjust> list;

    public Bitwithuri(Uri uri, Bitmap bitmap, int bitsize) {
        this.uri = uri;
        this.bitmap = bitmap;
        this.bitsize = bitsize;
    }

    public Uri getUri() {
        return uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Size the photo was decoded at; filters decode the original again at this size.
     */
    public int getBitsize() {
        return bitsize;
    }

    public Rect getRectF() {
        return rectF;
    }

    public void setRectF(Rect rectF) {
        this.rectF = rectF;
    }

    public ArrayList<Bean_Myadjust> getList() {
        return list;
    }

    public void setList(ArrayList<Bean_Myadjust> list) {
        this.list = list;
    }
}
