/*
 * Click callback that hands the selected CropRes item to its listener.
 */
package photo.collagemaker.shape.interfaces;

import photo.collagemaker.shape.widget.crop.CropRes;

public interface CropItemClick {
   void OnItemClick(CropRes cropRes);
}
