/*
 * Decodes a photo in two passes: the first reads only its bounds, and the second decodes it with a
 * power-of-two sample size. BitmapCrop then turns the result by the EXIF rotation and scales it,
 * and a final resize trims any pixel of overshoot. Each failure along the way, including an
 * out-of-memory error, gives null.
 */
package photo.collagemaker.shape.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;

import photo.collagemaker.shape.lib.bitmap.BitmapCrop;

/**
 * Decodes a picked photo (content or file Uri) upright and no larger than a requested size.
 */
public class SampleBitmapCrop {

    /**
     * The photo at uri, turned by its EXIF orientation and scaled so that neither side exceeds
     * maxSize; null when it cannot be read.
     */
    public static Bitmap CropItemImage(Context context, Uri uri, int maxSize) {
        // Checked first because with maxSize 0 or below the halving test in the sampling loop
        // would always hold.
        if (context == null || uri == null || maxSize <= 0) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only pass: decodeStream returns no bitmap here, only outWidth and outHeight;
            // an unreadable stream leaves them non-positive, which the next check turns into null.
            decode(resolver, uri, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            // Finds the largest power of two that still leaves the decoded long side at least
            // maxSize, so the later scaling only shrinks; e.g. long side 4000 and maxSize 1000 go
            // 1, 2, 4 and stop because 4000 / 8 = 500 < 1000, decoding at 1000 px.
            while (longSide / (sample * 2) >= maxSize) {
                sample *= 2;
            }
            // The second pass reuses the same options, now decoding pixels, and decode opens a
            // fresh stream because the first one was read and closed.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = decode(resolver, uri, options);
            if (bitmap == null) {
                return null;
            }
            Bitmap result = BitmapCrop.realCropFromBitmap(bitmap, readRotation(resolver, uri), maxSize);
            if (result.getWidth() > maxSize || result.getHeight() > maxSize) {
                // rounding of the matrix bounds may add a pixel
                Bitmap exact = Bitmap.createScaledBitmap(result, Math.min(result.getWidth(), maxSize),
                        Math.min(result.getHeight(), maxSize), true);
                // createScaledBitmap can return the same object when the size already fits;
                // recycling it then would free the bitmap about to be returned.
                if (exact != result) {
                    result.recycle();
                }
                result = exact;
            }
            return result;
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a new stream for every decode and closes it even when decoding throws; gives null when
     * the resolver returns no stream.
     */
    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream is = resolver.openInputStream(uri);
        if (is == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            is.close();
        }
    }

    /**
     * Degrees of turn for the EXIF orientation; normal, mirrored and unknown orientations, as well
     * as any read failure, give 0.
     */
    private static int readRotation(ContentResolver resolver, Uri uri) {
        try {
            ExifInterface exif;
            // File Uris are read by path; content Uris need the stream constructor of
            // ExifInterface, which exists only from API 24, so older versions report no rotation.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= 24) {
                InputStream is = resolver.openInputStream(uri);
                if (is == null) {
                    return 0;
                }
                try {
                    exif = new ExifInterface(is);
                } finally {
                    is.close();
                }
            } else {
                return 0;
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
