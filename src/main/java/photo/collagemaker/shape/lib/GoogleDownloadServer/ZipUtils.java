/*
 * Extracts a zip archive entry by entry into a folder, streaming each file through one 8 KB
 * buffer. Each entry is resolved against the target folder by canonical path. Extraction stops
 * with an IOException at the first entry that would land outside the folder, and files written
 * before it stay. Parent folders are made for every file, because an archive need not list its
 * directory entries first.
 */
package photo.collagemaker.shape.lib.GoogleDownloadServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压下载的zip
 */
public class ZipUtils {

    /**
     * Unzips zipFile into outDir (created if missing), keeping the entries' folders.
     */
    public static void UnZipFolder(String zipFile, String outDir) throws Exception {
        File root = new File(outDir);
        root.mkdirs();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                String rootPath = root.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                // For a root of /a/b, the entry "../c" resolves to /a/c and is rejected. Adding
                // the separator also rejects a sibling such as /a/bc, which a plain startsWith
                // check would let through.
                if (!outPath.equals(rootPath) && !outPath.startsWith(rootPath + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                FileOutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive, so each file gets only its own bytes.
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
