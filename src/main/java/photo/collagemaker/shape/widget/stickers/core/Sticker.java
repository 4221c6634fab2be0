/*
 * A drawable item holding a bitmap, a Matrix transform, a paint with opacity, scale limits, and
 * sizing and display flags read by other code. drawInCanvas paints the bitmap through transform
 * with mPaint. setBitmap only stores the image for free-puzzle pieces; for others it also
 * recomputes scale limits from the longest side and resets the paint. getWidth and getHeight
 * report the fixed sticker size when isNoDrag, otherwise the bitmap's size. The background is
 * either a colour or an image, and setting one clears the other.
 */
package photo.collagemaker.shape.widget.stickers.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Sticker {

    /**
     * 保存贴图实例对象;
     */
    protected Bitmap bitmap;
    /**
     * 透明度范围: 0 -- 255
     */
    protected int alpha = 255;
    // 背景颜色
    private int bgColor = 0;
    public float width;
    public float height;
    // 四边间距;
    public float marginLeft;
    public float marginBottom;
    public float marginTop;
    public float marginRight;
    public boolean isChanged = true;
    private boolean isFreePuzzleBitmap = false; // 是否是自由拼接中的图片
    protected boolean isNoDrag = false;
    private boolean isShowBorder = true;
    private boolean ischangesize = false;
    private int changew;
    private int changeh;
    public boolean isonepic = false;

    public int borderColor;
    protected Paint mPaint = new Paint();
    // 当前可以放大或者缩小程度;
    public float maxscale = 2;
    public float minscale = 0.1f;
    public String name = "default";
    // 缩放参数信息
    public Matrix transform = new Matrix();
    protected int screenWidth;
    protected int screenHeight;
    public int stickerWidth;
    public int stickerHeight;
    private int keyIndex;
    private Bitmap bgBitmap;

    /**
     * One value serves as both screen width and height.
     */
    public Sticker(int width) {
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
        // 抗锯齿
        mPaint.setAntiAlias(true);
        this.screenWidth = width;
        this.screenHeight = width;
    }

    /**
     * screenHeight is left at 0 by this constructor.
     */
    public Sticker(int screenWidth, int stickerWidth, int stickerHeight) {
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
        // 抗锯齿
        mPaint.setAntiAlias(true);
        this.screenWidth = screenWidth;
        this.stickerWidth = stickerWidth;
        this.stickerHeight = stickerHeight;
    }

    public Sticker(int width, int height, boolean isFreePuzzleBitmap, int keyIndex) {
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
        // 抗锯齿
        mPaint.setAntiAlias(true);
        this.screenWidth = width;
        this.screenHeight = height;
        this.isFreePuzzleBitmap = isFreePuzzleBitmap;
        this.isShowBorder = true;
        this.keyIndex = keyIndex;
    }

    /**
     * This constructor leaves mPaint with its default settings, unlike the others.
     */
    public Sticker(boolean isFreePuzzleBitmap, int keyIndex) {
        this.isFreePuzzleBitmap = isFreePuzzleBitmap;
        this.isShowBorder = true;
        this.keyIndex = keyIndex;
    }

    public void setIsonepic(boolean b) {
        this.isonepic = b;
    }

    public boolean isIsonepic() {
        return isonepic;
    }

    public boolean getIsFreePuzzleBitmap() {
        return isFreePuzzleBitmap;
    }

    public void setIsFreePuzzleBitmap(boolean isFreePuzzleBitmap) {
        this.isFreePuzzleBitmap = isFreePuzzleBitmap;
    }

    public void setIsShowBorder(boolean isShowBorder) {
        this.isShowBorder = isShowBorder;
    }

    public boolean getIsShowBorder() {
        return isShowBorder;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    /**
     * 设置贴图实例;
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Free-puzzle pieces only swap the image; scale limits and paint settings stay as they
        // were.
        if (isFreePuzzleBitmap) {
            this.bitmap = bitmap;
        } else {
            if (this.bitmap != null) {
                this.bitmap = null;
            }
            this.bitmap = bitmap;
            if (this.bitmap != null) {
                // Limits are relative to the bitmap's longest side, so a larger image gets smaller
                // scale factors.
                maxscale = StickerRenderable.maxsize / Math.max(this.bitmap.getWidth(), this.bitmap.getHeight());
                minscale = StickerRenderable.minsize / Math.max(this.bitmap.getWidth(), this.bitmap.getHeight());
            }
            mPaint.setAntiAlias(false);
            mPaint.setFilterBitmap(false);
            mPaint.setColor(0xffffffff);
            // setColor(0xffffffff) resets the paint's alpha to 255, so the stored alpha is applied
            // again afterwards.
            mPaint.setAlpha(alpha);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getWidth() {
        // Example: with isNoDrag false and no bitmap, the width is 0.
        return isNoDrag ? stickerWidth : (bitmap != null ? bitmap.getWidth() : 0);
    }

    public int getHeight() {
        return isNoDrag ? stickerHeight : (bitmap != null ? bitmap.getHeight() : 0);
    }

    /**
     * 在画布上绘制该图片;
     */
    public void drawInCanvas(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, transform, mPaint);
    }

    /**
     * 设置当前透明度;
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        mPaint.setAlpha(alpha);
    }

    /**
     * 获取当前透明度;
     */
    public int getAlpha() {
        return this.alpha;
    }

    /**
     * 设置当前背景颜色;
     */
    public void setColor(int color) {
        try {
            // The old background image is recycled before the reference is dropped. A failure
            // there is caught so the colour is still set.
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                bgBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bgBitmap = null;
        this.bgColor = color;
    }

    public int getColor() {
        return this.bgColor;
    }

    public void setBgImage(Bitmap image) {
        // A background image replaces the colour, which is reset to 0.
        this.bgColor = 0;
        bgBitmap = image;
    }

    public boolean getisNoDrag() {
        return isNoDrag;
    }

    public void setTransform(Matrix transform) {
        // Stores the caller's Matrix by reference, so later changes to it move the sticker too.
        this.transform = transform;
    }

    public Matrix getTransform() {
        return transform;
    }

    public void changebitmap(Matrix matrix) {
        if (bitmap != null) {
            // Builds a transformed copy and passes it through setBitmap. For non-free-puzzle
            // stickers this also recomputes the scale limits.
            setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }

    public void setIschangesize(boolean ischangesize, int changew, int changeh) {
        // A call with both sizes 0 does nothing: (true, 0, 0) leaves the state as is, while (true,
        // 0, 50) stores it.
        if (!(changew == 0 && changeh == 0)) {
            this.ischangesize = ischangesize;
            this.changew = changew;
            this.changeh = changeh;
        }
    }

    public int getChangeh() {
        return changeh;
    }

    public int getChangew() {
        return changew;
    }

    public boolean isIschangesize() {
        return ischangesize;
    }

    /**
     * Also resets both stored sizes to 0.
     */
    public void setIschangesize(boolean ischangesize) {
        this.ischangesize = ischangesize;
        this.changew = 0;
        this.changeh = 0;
    }

}
