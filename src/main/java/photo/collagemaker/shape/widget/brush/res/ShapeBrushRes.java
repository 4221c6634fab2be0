/*
 * Defines a brush that loads stamp images and draws one of them, scaled and centred, onto a target
 * canvas. If the first file name starts with "brush/", each file in the list becomes one image.
 * Otherwise the first file is a single sprite sheet that is cut into rowsCount x columnsCount
 * tiles. loadBitmaps must run before drawBrushInCanvas, because it fills the image array, the
 * scratch bitmap and the size fields. releaseBitmap recycles everything and clears the loaded
 * flag, so the next loadBitmaps call loads again.
 */
package photo.collagemaker.shape.widget.brush.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.bitmap.multi.BitmapDbUtil;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class ShapeBrushRes extends BrushRes {
	private List<String> imageFileNames;
	private Bitmap[] bitmaps;
	private int rowsCount;
	private int columnsCount;
	private boolean canRotate;
	private float brushRelativeSize;
	private boolean loaded;
	private int brushAlpha;
	private Bitmap cacheBitmap;
	private float screenBrushWidth;
	private float screenBrushHeight;
	private float bitmapBrushWidth;
	private int screenWidth;
	private int defaultColor;
    
	private Paint mPaint;
	public boolean isdiejia=false;
	public ShapeBrushRes() {
		super();
		brushAlpha=120;
		brushRelativeSize = 0.15f;
		canRotate = false;
		columnsCount = 1;
		defaultColor = Color.WHITE;
		imageFileNames = new ArrayList<String>();
		rowsCount = 1;
	}

	/**
	 * Does nothing while loaded is true. Needs at least one file name, because get(0) is read
	 * before any check, and the first name decides the branch, the paint alpha and isdiejia.
	 */
	public void loadBitmaps(Context context) {
		if(!loaded) {
			releaseBitmap();
			mPaint=new Paint();
			// Only these four asset names draw at paint alpha 120; every other brush draws with a
			// default opaque Paint.
			if(imageFileNames.get(0).equals("brush/img_01.png")||imageFileNames.get(0).equals("brush/img_02.png")||imageFileNames.get(0).equals("brush/img_03.png") ||imageFileNames.get(0).equals("brush/img_04.png")){
				mPaint.setAlpha(120);
			}
			// In the "brush/" branch each file name fills one slot, so the number of names has to
			// fit rowsCount*columnsCount (the default 1x1 holds one file).
			bitmaps = new Bitmap[rowsCount * columnsCount];
			if(imageFileNames.get(0).startsWith("brush/")){
				for(int i=0; i<imageFileNames.size(); i++) {
					bitmaps[i] = BitmapDbUtil.getImageFromAssetsFile(context.getResources(), imageFileNames.get(i));
				}
				// The scratch bitmap takes its size from the last slot, so that slot must be
				// filled, meaning the name count has to equal the array length.
				cacheBitmap = Bitmap.createBitmap(bitmaps[bitmaps.length-1].getWidth(), bitmaps[bitmaps.length-1].getHeight(), Bitmap.Config.ARGB_8888);
				screenWidth = ScreenInfoUtil.screenWidth(context);
				// Example: a screen 1080 px wide with the default relative size 0.15 gives a brush
				// 162 px wide.
				screenBrushWidth = ((float) screenWidth * brushRelativeSize);
				screenBrushHeight = cacheBitmap.getHeight();
				bitmapBrushWidth = cacheBitmap.getWidth();
			}else{
				// Single sprite sheet split into rowsCount x columnsCount tiles
				Bitmap sourceBitmap = BitmapDbUtil.getImageFromAssetsFile(context.getResources(), imageFileNames.get(0));
				// If the sheet fails to load, cacheBitmap stays null and loaded is still set to
				// true, so later draws do nothing until releaseBitmap is called.
				if(sourceBitmap!=null && !sourceBitmap.isRecycled()) {
					// Integer division drops leftover pixels: a 302-px sheet with 4 columns gives
					// 75-px tiles, and the last 2 columns of pixels are never used.
					int bitmapWidth = sourceBitmap.getWidth() / columnsCount;
					int bitmapHeight = sourceBitmap.getHeight() / rowsCount;
					cacheBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
					int index = 0;
					for(int y=0; y<rowsCount; y++) {
						for(int x=0; x<columnsCount; x++) {
							// Tiles are stored row by row, so tile (x, y) lands at index
							// y*columnsCount + x.
							bitmaps[index] = Bitmap.createBitmap(sourceBitmap, x * bitmapWidth, y * bitmapHeight, bitmapWidth, bitmapHeight);
							index++;
						}
					}
					screenWidth = ScreenInfoUtil.screenWidth(context);
					screenBrushWidth = ((float) screenWidth * brushRelativeSize);
					// Divides the tile area by the brush width, e.g. a 100x50 tile with width 162
					// gives 5000/162 ≈ 30.9.
					screenBrushHeight = bitmapWidth * bitmapHeight / screenBrushWidth;
					bitmapBrushWidth = bitmapWidth;
				}
			}
			// The flag is only ever set to true here; releaseBitmap does not reset it.
			if (imageFileNames.get(0).contains("gold")){
				isdiejia=true;
			}
			loaded = true;
		}
	}

	public float getScreenBrushWidth(){
		return screenBrushWidth;
	}
	
	public float getbitmapBrushWidth(){
		return bitmapBrushWidth;
	}
	
	/**
	 * num picks the tile; a num that is out of range, null or recycled draws nothing. color only
	 * tints the four named "brush/" images.
	 */
	public void drawBrushInCanvas(Canvas canvas, float x, float y, int color, int num, int rotation, int angle, float scale) {
		if(cacheBitmap!=null && !cacheBitmap.isRecycled()) {
			Canvas cacheCanvas = new Canvas(cacheBitmap);
			// Clears the reused scratch bitmap so transparent parts of this tile do not show the
			// previous stamp.
			cacheCanvas.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);
			if(bitmaps!=null && bitmaps.length>num && bitmaps[num]!=null && !bitmaps[num].isRecycled()) {
				cacheCanvas.drawBitmap(bitmaps[num], 0f, 0f, null);

				if (imageFileNames.get(0).equals("brush/img_01.png") || imageFileNames.get(0).equals("brush/img_02.png")
						|| imageFileNames.get(0).equals("brush/img_03.png") || imageFileNames.get(0).equals("brush/img_04.png")) {
					// MULTIPLY tints the copied tile with color and keeps its pattern and
					// transparency.
					cacheCanvas.drawColor(color, PorterDuff.Mode.MULTIPLY);
				}

				// Steps apply in order: rotate about the frame centre, then scale, then translate.
				Matrix matrix = new Matrix();
				if(canRotate) {
					matrix.postRotate(rotation, cacheBitmap.getWidth() / 2f, cacheBitmap.getHeight() / 2f);
				}

				// Example: canvas 2160 wide, screen 1080, scale 1 gives ratio 2 and newBrushWidth
				// 324; with bitmapBrushWidth 81, scaleRatio is 4.
				float ratio = ((float) canvas.getWidth() / screenWidth);
				float newBrushWidth = screenBrushWidth * ratio * scale;
				float scaleRatio = newBrushWidth / bitmapBrushWidth;
				matrix.postScale(scaleRatio, scaleRatio);
				// Shifts by half the scaled size so the stamp centre lands on (x, y): an 81x40
				// bitmap at scale 4 is 324x160, so its top-left corner is at (x-162, y-80).
				matrix.postTranslate(x - ((float) (cacheBitmap.getWidth()*scaleRatio)/2f), y - ((float) (cacheBitmap.getHeight()*scaleRatio)/2f));
				canvas.drawBitmap(cacheBitmap, matrix, mPaint);
			}

		}
	}
	
	/**
	 * Safe to call before any load; loadBitmaps calls it first. cacheBitmap is set to null only
	 * when it had not already been recycled.
	 */
	public void releaseBitmap() {
		if(bitmaps!=null) {
			for(Bitmap bitmap : bitmaps) {
				if(bitmap!=null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		bitmaps = null;
		if(cacheBitmap != null && !cacheBitmap.isRecycled()) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
		loaded = false;
	}

	public int getRowsCount() {
		return rowsCount;
	}

	public void setRowsCount(int rowsCount) {
		this.rowsCount = rowsCount;
	}

	public int getColumnsCount() {
		return columnsCount;
	}
	public int getImageCount() {
		return imageFileNames.size();
	}

	public void setColumnsCount(int columnsCount) {
		this.columnsCount = columnsCount;
	}

	public void setCanRotate(boolean canRotate) {
		this.canRotate = canRotate;
	}

	public void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
	}

	/**
	 * Names are kept in order. In the multi-file branch, list index i becomes image slot i.
	 */
	public void addImageFileName(String imageFileName) {
		imageFileNames.add(imageFileName);
	}

	public float getBrushRelativeSize() {
		return brushRelativeSize;
	}

	public void setBrushRelativeSize(float brushRelativeSize) {
		this.brushRelativeSize = brushRelativeSize;
	}

	public int getBrushAlpha() {
		return brushAlpha;
	}

	public void setBrushAlpha(int brushAlpha) {
		this.brushAlpha = brushAlpha;
	}
}
