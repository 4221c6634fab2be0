/*
 * Renders each WBRes as a FrameLayout cell holding a centred ImageView. Sizes are kept in dp and
 * turned into pixels in getView, and each setter calls notifyDataSetChanged so that the cells on
 * screen are rebuilt. Icons are loaded on first display into a cache indexed by position and
 * reused until dispose clears the cache or a bitmap is recycled. The cell at selectPosition gets a
 * stroked GradientDrawable border.
 */
package photo.collagemaker.shape.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import photo.collagemaker.shape.lib.resource.WBRes;

/**
 * Icons of resources for a HorizontalListView; the selected one gets a coloured border.
 */
public class WBScrollBarArrayAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Fixed at construction; icons is a parallel cache of the same length.
     */
    private final WBRes[] resources;
    private final Bitmap[] icons;
    private final float density;
    /**
     * Cell height and icon size defaults, in dp.
     */
    private int itemHeight = 70;
    private int imageWidth = 60;
    private int imageHeight = 60;
    private boolean withHalfShow;
    private int selectBorderColor = Color.parseColor("#FF3366");
    /**
     * -1 matches no position, so nothing is marked at first.
     */
    private int selectPosition = -1;

    public WBScrollBarArrayAdapter(Context context, WBRes[] resources) {
        this.context = context;
        // A null array becomes an empty one, so getCount returns 0.
        this.resources = resources == null ? new WBRes[0] : resources;
        this.icons = new Bitmap[this.resources.length];
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Cell height and icon size, in dp.
     */
    public void setImageBorderViewLayout(int itemHeight, int imageWidth, int imageHeight) {
        this.itemHeight = itemHeight;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        notifyDataSetChanged();
    }

    /**
     * Widens the cells a little so that the screen ends in the middle of one, which shows that
     * the row scrolls.
     */
    public void setIsWithHalfShow(boolean withHalfShow) {
        this.withHalfShow = withHalfShow;
        notifyDataSetChanged();
    }

    public void setSelectBorderColor(int color) {
        this.selectBorderColor = color;
        notifyDataSetChanged();
    }

    /**
     * Marks the item at position; -1 marks none.
     */
    public void setSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return resources.length;
    }

    @Override
    public WBRes getItem(int position) {
        return resources[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell;
        ImageView image;
        // Reuses only cells built below, recognised by having exactly one child, which is then
        // taken to be the ImageView.
        if (convertView instanceof FrameLayout && ((FrameLayout) convertView).getChildCount() == 1) {
            cell = (FrameLayout) convertView;
            image = (ImageView) cell.getChildAt(0);
        } else {
            cell = new FrameLayout(context);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image);
        }
        // Each cell is 10dp wider than its icon, e.g. a 60dp icon at density 3 gives a 210px cell.
        int cellWidth = Math.round((imageWidth + 10) * density);
        if (withHalfShow) {
            int screen = context.getResources().getDisplayMetrics().widthPixels;
            // E.g. a 1080px screen and 210px cells give whole = 5, and the cell becomes round(1080
            // / 5.5) = 196px. The minimum of 1 covers cells wider than the screen, which then
            // become screen / 1.5.
            int whole = Math.max(1, screen / cellWidth);
            cellWidth = Math.round(screen / (whole + 0.5f));
        }
        cell.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, Math.round(itemHeight * density)));
        int border = Math.round(2 * density);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                Math.round(imageWidth * density), Math.round(imageHeight * density), Gravity.CENTER);
        image.setLayoutParams(imageParams);
        if (position == selectPosition) {
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(border, selectBorderColor);
            image.setBackground(frame);
            // Padding equal to the stroke keeps the bitmap inside the border, so the picture
            // shrinks within its fixed size.
            image.setPadding(border, border, border, border);
        } else {
            // Cells are reused, so the border must be cleared here or it would stay on a recycled
            // cell.
            image.setBackground(null);
            image.setPadding(0, 0, 0, 0);
        }
        // Loads the icon only when it is not cached yet or the cached bitmap has been recycled.
        if (icons[position] == null || icons[position].isRecycled()) {
            icons[position] = resources[position].getIconBitmap();
        }
        image.setImageBitmap(icons[position]);
        return cell;
    }

    /**
     * Drops the loaded icons (they are not recycled, since views may still show them).
     */
    public void dispose() {
        // After this, the next getView for each position loads its icon again.
        for (int i = 0; i < icons.length; i++) {
            icons[i] = null;
        }
    }
}
