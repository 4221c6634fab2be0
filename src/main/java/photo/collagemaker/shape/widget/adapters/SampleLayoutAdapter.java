/*
 * Supplies a ViewPager with one preview view per layout puzzle. The previews are built in the
 * constructor, so each page index maps to a fixed SampleCollageView. setImages fills those
 * previews: it may paint a blurred background from one of the given images, and it gives each
 * image slot a bitmap, flipped as that slot's extras request. Pages are attached to and detached
 * from the container but never rebuilt, and a tap on a page reports its index through the
 * selection listener. onDestroy clears backgrounds, children and slot bitmaps so the previews no
 * longer hold bitmaps.
 */
package photo.collagemaker.shape.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.collage.ImageExtras;
import photo.collagemaker.shape.collage.PuzzleExtras;
import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.collage.create.LayoutPuzzle;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.cpu.normal.FastBlurFilter;
import photo.collagemaker.shape.lib.bitmap.BitmapCrop;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.widget.SampleCollageView;

public class SampleLayoutAdapter extends PagerAdapter {

	public interface SelectTemplateListener {
		void onSelected(int position);
	}

	/**
	 * Page order follows this list, and collageViews holds the matching preview at the same index.
	 */
	private List<LayoutPuzzle> puzzles;
	private List<SampleCollageView> collageViews = new ArrayList<>();
	private Context context;
	private SelectTemplateListener listener;
	/**
	 * A single blurred background shared by all puzzles. It is built from the first blur-enabled
	 * puzzle whose chosen image is usable, then reused for every later one.
	 */
	private Bitmap blurBitmap;

	public SampleLayoutAdapter(Context context, List<LayoutPuzzle> puzzles) {
		this.context = context;
		this.puzzles = puzzles;
		int index = 0;
		for (LayoutPuzzle puzzle : puzzles) {
			addTemplate(puzzle, index);
			index++;
		}
	}

	/**
	 * The index is captured by the click listener, so the reported position is always the puzzle's
	 * place in the list given to the constructor.
	 */
	private void addTemplate(LayoutPuzzle puzzle, final int index) {
		SampleCollageView collageView = new SampleCollageView(context);
		collageView.setLayoutParams(new ViewPager.LayoutParams());
		for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
			// The puzzle's own ImageLayout objects become children, which is why setImages and
			// onDestroy can update a preview by working on the puzzle directly.
			collageView.addView(imageLayout);
		}
		collageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSelected(index);
				}
			}
		});
		collageViews.add(collageView);
	}

	public void setImages(List<Bitmap> images) {
		int index = 0;
		for (LayoutPuzzle puzzle : puzzles) {
			PuzzleExtras extras = puzzle.getPuzzleExtras();
			if (extras != null && extras.isBlurBackground()) {
				if (blurBitmap == null || blurBitmap.isRecycled()) {
					int blurNumber = extras.getBlurImageNumber();
					// Blur image numbers are 1-based: a value of 2 picks images.get(1), while 0 or
					// a number past the list size leaves no blur built.
					int blurIndex = blurNumber - 1;
					if (images.size() > blurIndex && blurIndex >= 0) {
						Bitmap bitmap = images.get(blurIndex);
						if (bitmap != null && !bitmap.isRecycled()) {
							// The chosen image is center-cropped and scaled to 256 by 256 before
							// it is blurred with radius 10.
							Bitmap blurTemp = BitmapCrop.cropCenterScaleBitmap(bitmap, 256, 256);
							if (blurTemp != null && !blurTemp.isRecycled()) {
								blurBitmap = FastBlurFilter.blur(blurTemp, 10, true);
								collageViews.get(index).setBgBitmap(blurBitmap);
							}
						}
					}
				}
				// This runs even when no blur could be made, in which case the background is set
				// to null.
				collageViews.get(index).setBgBitmap(blurBitmap);
			}
			// Layouts without an explicit order take the next image in sequence
			int imageIndex = 0;
			for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
				ImageExtras extras1 = imageLayout.getImageExtras();
				// Image orders are also 1-based. An order of 0 or less falls back to the running
				// counter, so slots with orders 0, 3, 0 take images 0, 2 and 1.
				int imageOrder = extras1.getImageOrder() - 1;
				if (imageOrder < 0) {
					imageOrder = imageIndex;
					imageIndex++;
				}
				// The list must hold an entry for every resolved index, or get throws.
				Bitmap bitmap = images.get(imageOrder);
				// Both flips may apply in turn, and each works on the bitmap returned by the step
				// before it.
				if (extras1.isFlipVertical()) {
					bitmap = BitmapUtil.FlipVertical(bitmap, false);
				}
				if (extras1.isFlipHorizontal()) {
					bitmap = BitmapUtil.FlipHorizontal(bitmap, false);
				}
				imageLayout.setImageBitmap(bitmap);
			}
			index++;
		}
	}

	@Override
	public int getCount() {
		return puzzles != null ? puzzles.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Views are only detached, never discarded, so instantiateItem reattaches the same preview
		// later.
		container.removeView(collageViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The returned key is the view itself, which is what isViewFromObject compares against.
		container.addView(collageViews.get(position));
		return collageViews.get(position);
	}

	public void setOnSelectListener(SelectTemplateListener listener) {
		this.listener = listener;
	}

	public List<SampleCollageView> getCollageViews() {
		return collageViews;
	}

	/**
	 * blurBitmap is only dropped, not recycled, so a later setImages call builds a new one.
	 */
	public void onDestroy() {
		blurBitmap = null;
		for (SampleCollageView collageView : collageViews) {
			collageView.removeAllViews();
			collageView.setBgBitmap(null);
		}
		for (LayoutPuzzle puzzle : puzzles) {
			for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
				imageLayout.setImageBitmap(null);
			}
		}
	}
}
