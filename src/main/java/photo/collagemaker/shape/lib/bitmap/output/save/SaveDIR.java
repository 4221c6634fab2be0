package photo.collagemaker.shape.lib.bitmap.output.save;

/**
 * Folders the app saves into, under the public Pictures folder.
 */
public enum SaveDIR {
    APPDIR("PhotoCollageShape");

    final String folder;

    SaveDIR(String folder) {
        this.folder = folder;
    }
}
