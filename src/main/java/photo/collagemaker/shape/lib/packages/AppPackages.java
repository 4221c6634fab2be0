/*
 * Holds the app's package-name constant; getAppName returns a fixed display name for any argument.
 */
package photo.collagemaker.shape.lib.packages;

public class AppPackages {
	public static final String CollageShape = "photo.collage.maker.photoeditor.shape";
	public static String getAppName(String pkg) {
		return "PhotoCollage Shape";
	}

}
