/*
 * Reads a whole file into a String decoded as UTF-8, copying it in 4 KB chunks through an
 * in-memory buffer. A missing path, a directory or any read error gives null.
 */
package photo.collagemaker.shape.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /** The whole file as UTF-8 text, or null when it is missing or unreadable. */
    public static String jsonToStringForFramer(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // try-with-resources closes the stream on every exit, including the IOException path that
        // returns null.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
