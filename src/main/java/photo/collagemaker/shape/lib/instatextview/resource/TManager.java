/*
 * Lookup contract for a set of resources, fetched by position or by name.
 */
package photo.collagemaker.shape.lib.instatextview.resource;

import photo.collagemaker.shape.lib.resource.WBRes;

public interface TManager {
	public WBRes getRes(int index);

	public WBRes getRes(String iconName);

	public boolean isRes(String typeName);

	public int getCount();
}
