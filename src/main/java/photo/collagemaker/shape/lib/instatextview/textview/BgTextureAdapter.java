package photo.collagemaker.shape.lib.instatextview.textview;

import android.content.Context;

import photo.collagemaker.shape.lib.instatextview.resource.manager.BgTextureManager;

/**
 * The textures for the text background, from BgTextureManager.
 */
public class BgTextureAdapter extends TxtTextureAdapter {

    public BgTextureAdapter(Context context) {
        super(context, BgTextureManager.getInstance(context).getList());
    }
}
