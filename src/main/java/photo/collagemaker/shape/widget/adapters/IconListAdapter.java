/*
 * Builds one IconCollageView preview per LayoutPuzzle template and shows them as a selectable
 * strip. The preview views are created up front and kept in collageViews, and onBindViewHolder
 * moves the view for a position into a reusable FrameLayout cell instead of building views per
 * bind. setImages places the user's bitmaps into each template's image layouts and sets a shared
 * blurred background for templates that ask for one. lastSelected marks the highlighted item, with
 * item 0 highlighted through freeset and the rest through setSelected, and onDestroy releases the
 * views and clears the layout bitmaps.
 */
package photo.collagemaker.shape.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.collage.CollageConfig;
import photo.collagemaker.shape.collage.ImageExtras;
import photo.collagemaker.shape.collage.PuzzleExtras;
import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.collage.create.LayoutPuzzle;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.cpu.normal.FastBlurFilter;
import photo.collagemaker.shape.lib.bitmap.BitmapCrop;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.widget.IconCollageView;

public class IconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LayoutPuzzle> puzzles;

    /**
     * Index-aligned with puzzles: entry i previews puzzles.get(i).
     */
    private List<IconCollageView> collageViews;

    /**
     * Blurred background made once from the first blur template that finds its source image, then
     * reused by later blur templates while it is not recycled.
     */
    private Bitmap bgBitmap;
    private int imageNumber;

    private Context context;

    private OnSelectPosition onSelectPosition;

    public IconListAdapter(Context context, List<LayoutPuzzle> puzzles, int num) {
        this.context = context;
        this.puzzles = puzzles;
        this.imageNumber = num;
        collageViews = new ArrayList();
        for (LayoutPuzzle puzzle : puzzles) {
            addTemplate(puzzle);
        }
    }

    private void addTemplate(LayoutPuzzle puzzle) {
        IconCollageView iconCollageView = new IconCollageView(context);
        iconCollageView.setLayoutParams(new ViewPager.LayoutParams());
        // The template's ImageLayout instances become the preview's children, so the bitmaps set
        // on them later in setImages appear in the preview.
        for (ImageLayout layout : puzzle.getImageLayouts())
            iconCollageView.addView(layout);
        collageViews.add(iconCollageView);
    }

    /**
     * Rebuilds the previews for the new templates before reassigning puzzles, so the inner
     * setImages walks the new list with matching views; no change notification is sent here.
     */
    public void setImages(List<Bitmap> bitmaps, int num, List<LayoutPuzzle> puzzles) {
        this.imageNumber = num;
        collageViews.clear();
        for (LayoutPuzzle puzzle : puzzles) {
            addTemplate(puzzle);
        }
        this.puzzles = puzzles;
        setImages(bitmaps);
    }

    public void setImages(List<Bitmap> bitmaps) {
        CollageConfig collageConfig = CollageConfig.getSingleton();
        // Index into collageViews, advanced once per puzzle so both lists stay aligned.
        int num = 0;
        for (LayoutPuzzle puzzle : puzzles) {
            PuzzleExtras puzzleExtras = puzzle.getPuzzleExtras();

            if (puzzleExtras != null && puzzleExtras.isBlurBackground()) {
                if (bgBitmap == null || bgBitmap.isRecycled()) {
                    // The blur source number is 1-based, so a value of 2 reads bitmaps.get(1) and
                    // needs at least 2 bitmaps; an out-of-range number leaves bgBitmap unchanged.
                    int pos = puzzleExtras.getBlurImageNumber() - 1;
                    if (bitmaps.size() > pos && pos >= 0) {
                        Bitmap bitmap = bitmaps.get(pos);

                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The source is cut to a 256 by 256 centre crop before blurring, so
                            // the blur works on a small image whatever the photo's size.
                            Bitmap small = BitmapCrop.cropCenterScaleBitmap(bitmap, 256, 256);
                            if (small != null && !small.isRecycled()) {
                                bgBitmap = FastBlurFilter.blur(small, 10, true);
                                collageViews.get(num).setBgBitmap(bgBitmap);
                            }
                        }
                    }
                }
                // Runs even when no blur could be made, so the preview then gets a null
                // background.
                collageViews.get(num).setBgBitmap(bgBitmap);
            }

            if (puzzleExtras != null && puzzleExtras.isImageBackground()) {
                if (num < collageViews.size()) {
                    if (bgBitmap != null && !bgBitmap.isRecycled()) bgBitmap = null;
                    IconCollageView collageView = collageViews.get(num);
                    collageView.setBgBitmap(bgBitmap);
                    // Image-background templates also receive the puzzle itself and show the
                    // preview shadow.
                    collageView.setPuzzle(puzzle);
                    collageView.setShadowVisibility(View.VISIBLE);
                }
            }

            // Layouts without an explicit image order take the images in sequence
            int j = 0;
            for (ImageLayout layout : puzzle.getImageLayouts()) {
                ImageExtras imageExtras = layout.getImageExtras();
                // Image order is 1-based, and 0 or less means take the next unordered image. For
                // orders 0, 0, 3 the layouts get bitmaps 0, 1 and 2; for orders 1, 0 both get
                // bitmap 0, because j only counts unordered layouts. Every resulting index must be
                // inside bitmaps.
                int pos = imageExtras.getImageOrder() - 1;
                if (pos < 0) {
                    pos = j++;
                }
                Bitmap bitmap = bitmaps.get(pos);

                if (imageExtras.isFlipVertical()) {
                    bitmap = BitmapUtil.FlipVertical(bitmap, false);
                }
                if (imageExtras.isFlipHorizontal()) {
                    bitmap = BitmapUtil.FlipHorizontal(bitmap, false);
                }
                layout.setImageBitmap(bitmap, null, 1.f, 1.f);
                // Padding of 3 in layout units, converted to screen pixels by the shared
                // CollageConfig.
                layout.setPaddingLayout(collageConfig.layout2screen(3));
            }
            num++;
        }
    }

    @Override
    public CollageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout collageView = new FrameLayout(context);
        // Each cell is size68 wide and as tall as the list.
        collageView.setLayoutParams(new RecyclerView.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.size68), RecyclerView.LayoutParams.MATCH_PARENT));
        return new CollageHolder(collageView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int pos) {
        FrameLayout collageView = (FrameLayout) ((CollageHolder) viewHolder).itemView;
        // Clears the preview left from this cell's previous position before the new one is added.
        collageView.removeAllViews();
        final IconCollageView iconCollageView = collageViews.get(pos);
        iconCollageView.setTitle(String.valueOf(pos + 1));
        // Item 0 shows its selection through freeset, every other item through setSelected, and
        // each bind sets the state both ways so recycled previews never keep a stale highlight.
        if (pos == lastSelected) {
            if (pos == 0) {
                iconCollageView.freeset(true);
            } else {
                iconCollageView.setSelected(true);
            }
        } else {
            if (pos == 0) {
                iconCollageView.freeset(false);
            } else {
                iconCollageView.setSelected(false);
            }
        }
        // A view can have only one parent and addView throws if it already has one, so the preview
        // is detached from whichever cell last held it.
        ViewGroup parent = (ViewGroup) iconCollageView.getParent();
        if (parent != null && parent.indexOfChild(iconCollageView) >= 0) {
            parent.removeView(iconCollageView);
        }
        collageView.addView(iconCollageView);
        collageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reports the preview view and the position captured at bind time.
                if (onSelectPosition != null) {
                    String s = "Template - Template " + (pos + 1);
                    onSelectPosition.onClickPosition(iconCollageView, pos);
                }
            }
        });
    }

    public void onViewRecycled(CollageHolder holder) {
        ((FrameLayout) holder.itemView).removeAllViews();
    }

    @Override
    public int getItemCount() {
        // The count follows the built previews, not puzzles, so it drops to 0 after onDestroy.
        return collageViews.size();
    }

    public static class CollageHolder extends RecyclerView.ViewHolder {
        public CollageHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnSelectPosition {
        void onClickPosition(View view, int pos);
    }

    public void setOnSelectPosition(OnSelectPosition onSelectPosition) {
        this.onSelectPosition = onSelectPosition;
    }

    /**
     * Starts at 0, so the first template is highlighted until setSelected is called.
     */
    private int lastSelected = 0;

    public void removeindex(int index) {
    }

    /**
     * Rebinds every item so both the old and the new selection redraw.
     */
    public void setSelected(int selected) {
        this.lastSelected = selected;
        notifyDataSetChanged();
    }

    public int getLastSelected() {
        return lastSelected;
    }

    /**
     * Drops the preview views and clears each template layout's bitmap; the blurred background
     * reference is dropped here, not recycled.
     */
    public void onDestroy() {
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap = null;
        }
        for (IconCollageView iconCollageView : collageViews) {
            iconCollageView.removeAllViews();
            iconCollageView.recycle();
        }
        collageViews.clear();
        for (LayoutPuzzle puzzle : puzzles) {
            for (ImageLayout layout : puzzle.getImageLayouts()) {
                layout.setImageBitmap(null);
            }
        }
    }
}
