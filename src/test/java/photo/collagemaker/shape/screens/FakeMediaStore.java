// Stand-in (tests only): the device's MediaStore, a ContentProvider serving test photos under content://media.
package photo.collagemaker.shape.screens;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test stand-in for the device's MediaStore: images are PNG files served under content://media. */
public class FakeMediaStore extends ContentProvider {
    private static final List<File> photos = new ArrayList<>();

    /** Registers a fresh, empty store. */
    public static void install() {
        photos.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Adds a w x h photo: left half `left`, right half `right`; returns its content Uri. */
    public static Uri addPhoto(int w, int h, int left, int right) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, x < w / 2 ? left : right);
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return add(f);
    }

    private static Uri add(File f) {
        photos.add(f);
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photos.size()));
        // Reads go through ContentResolver.openInputStream (file descriptors are not available here).
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(f);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        for (int i = photos.size(); i >= 1; i--) c.addRow(new Object[]{(long) i}); // newest first
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    /** A saved picture (its file in DATA) joins the store. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return add(new File(values.getAsString(MediaStore.Images.Media.DATA)));
    }

    /** The files added so far, oldest first. */
    public static List<File> files() {
        return photos;
    }

    @Override
    public int delete(Uri uri, String s, String[] a) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues v, String s, String[] a) {
        return 0;
    }
}
