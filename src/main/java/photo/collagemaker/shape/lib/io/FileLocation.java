/*
 * Names three file sources: RESOURCE, ASSERT and SDCARD.
 */
package photo.collagemaker.shape.lib.io;

public enum FileLocation {
	RESOURCE, ASSERT, SDCARD
}
