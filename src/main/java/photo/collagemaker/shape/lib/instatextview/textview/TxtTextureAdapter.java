/*
 * Supplies ImageView tiles for a list of TextureRes. By default the list is loaded from
 * BgTextureManager's text texture directory; subclasses can pass their own through the protected
 * constructor. Each tile shows the texture's icon, centre-cropped at itemWidth by itemHeight,
 * which is 30dp square until setItemSize is called.
 */
package photo.collagemaker.shape.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.instatextview.resource.TextureRes;
import photo.collagemaker.shape.lib.instatextview.resource.manager.BgTextureManager;

/**
 * The textures for the letters, shown as tiles in a TextureGalleryView.
 */
public class TxtTextureAdapter extends BaseAdapter {
    protected final Context context;
    private final List<TextureRes> list;
    private int itemWidth;
    private int itemHeight;

    public TxtTextureAdapter(Context context) {
        this(context, BgTextureManager.loadTextures(context, BgTextureManager.TEXT_TEXTURE_DIR));
    }

    protected TxtTextureAdapter(Context context, List<TextureRes> list) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 rather than failing.
        this.list = list == null ? new ArrayList<TextureRes>() : list;
        itemWidth = itemHeight = Math.round(30 * context.getResources().getDisplayMetrics().density);
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        // Notifies so that the tiles on screen are laid out again at the new size.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TextureRes getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only ImageView convert views are reused; anything else is replaced.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
        // The icon is fetched again on every getView call and may be null, which clears the tile.
        Bitmap icon = getItem(position).getIconBitmap();
        view.setImageBitmap(icon);
        return view;
    }
}
