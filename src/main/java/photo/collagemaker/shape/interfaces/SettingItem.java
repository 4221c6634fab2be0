/*
 * Item click callback that passes the clicked View and its integer position.
 */
package photo.collagemaker.shape.interfaces;

import android.view.View;

public interface SettingItem {
    void OnItemClik(View view,int pos);

}
