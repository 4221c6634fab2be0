/*
 * Composites a user picture under a shape-masked foreground layer and a sticker layer inside one
 * square frame, and exports that stack as a single bitmap. The inflated layout holds a zoomable
 * picture view, an image view that shows the foreground, and a sticker canvas whose callbacks this
 * class receives. Choosing a background resource or a shape rebuilds the foreground: the resource
 * is painted into a shapeSize square, the shape mask is composited with XOR or DST_IN, and the
 * shape's shadow is drawn on top. getResultBitmap redraws the same three layers at any requested
 * size, reusing the picture's view matrix, the shape alpha and the hue value. Sticker selection,
 * copy and removal share the selected-sticker fields and post touch-state changes through one
 * Handler.
 */
package photo.collagemaker.shape.widget.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Iterator;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.imagezoom.graphics.FastBitmapDrawable;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.instatextview.text.sticker.core.SmallTextSticker;
import photo.collagemaker.shape.lib.resource.WBColorRes;
import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.view.EditTextStickerInterface;
import photo.collagemaker.shape.view.MyStickerCanvasView_Framer;
import photo.collagemaker.shape.widget.ImageSticker;
import photo.collagemaker.shape.widget.bg.RsWBBitmapRes;
import photo.collagemaker.shape.widget.stickers.core.Sticker;
import photo.collagemaker.shape.widget.stickers.core.StickerRenderable;
import photo.collagemaker.shape.widget.stickers.util.ImageTransformPanel;
import photo.collagemaker.shape.widget.stickers.util.MoveStickerStateCallback;
import photo.collagemaker.shape.widget.stickers.util.StickerCopyCallBack;

public class ShapeView extends FrameLayout implements MoveStickerStateCallback, StickerCopyCallBack {
    static final int alpha = 255;
    /**
     * Static, so one shape alpha is shared by every ShapeView in the process; setShapeAlpha writes
     * it, and both img_fg and the exported foreground in getResultBitmap read it, in the range 0
     * to 255.
     */
    static int viewAlpha = 255;

    int backgroundColor = -1;
    /**
     * Side of the square foreground bitmap; getResultBitmap stretches it to the export size, so
     * for size 480 the 960 pixel foreground is drawn at half scale.
     */
    int shapeSize = 960;
    /**
     * Picture scale right after fitting to the screen in setPictureImageBitmap; setPicReset zooms
     * back to it.
     */
    float fitScale = 1;
    ViewTouchShape img_pic;
    ImageView img_fg;
    ShapeRes currentShapeRes;
    /**
     * Last non-null resource passed to setForeground; restorShapeAndFroground rebuilds from
     * mBackGroundRes, not from this field.
     */
    WBRes currentForeRes;
    /**
     * Picture shown in img_pic; setPictureImageBitmap and clearResource recycle it, so a caller
     * must not reuse a bitmap after handing it over here.
     */
    Bitmap mPic;
    /**
     * Foreground at shapeSize by shapeSize shown by img_fg; each rebuild clears img_fg before
     * recycling the old bitmap, so the view is not left drawing a recycled bitmap.
     */
    Bitmap mBmpFg;
    private WBRes mBackGroundRes;

    private String mLastFgType = null;
    /**
     * Hue last applied through handleHueValue; getResultBitmap applies the same filter so the
     * export matches the screen.
     */
    private float mHueValue = 0;


    /**
     * Inflates the layout into this frame and wires the three layers; picture zoom is limited
     * through setMaxZoom(3), and the sticker canvas starts rendering and reports sticker events
     * back to this view.
     */
    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.cms_view_shape, this, true);

        shapeSize = 960;

        img_pic = (ViewTouchShape) findViewById(R.id.img_pic);
        img_pic.setMaxZoom(3);

        img_fg = (ImageView) findViewById(R.id.img_fg);
        img_fg.setAlpha(viewAlpha);
        stickerCanvasView = (MyStickerCanvasView_Framer) findViewById(R.id.sticker_canvas_view);
        stickerCanvasView.startRender();
        stickerCanvasView.setVisibility(View.VISIBLE);
        stickerCanvasView.setStickerCallBack(this);
    }

    /**
     * Stores the resource and rebuilds the foreground at once through setForeground, which only
     * does so once a shape is set; with no shape the resource is kept for the next setShape.
     */
    public void setBackGroundRes(WBRes bgres) {
        this.mBackGroundRes = bgres;

        setForeground(this.mBackGroundRes);
    }

    public WBRes getBackGroundRes(){
        return  mBackGroundRes;
    }

    /**
     * Updates the static alpha and img_fg right away; the export reads the same value.
     */
    public void setShapeAlpha(int shapeAlpha) {
        viewAlpha = shapeAlpha;
        img_fg.setAlpha(viewAlpha);
    }

    public int getShapeAlpha() {
        return this.viewAlpha;
    }


    /**
     * Clears the view first, recycles the previous picture only when a different bitmap comes in
     * (passing the same bitmap again keeps it alive), then fits the new one to the screen and
     * records that scale for setPicReset.
     */
    public void setPictureImageBitmap(Bitmap bitmap) {
        img_pic.setImageBitmap(null);
        if (bitmap != mPic) {
            if (mPic != null && !mPic.isRecycled()) {
                img_pic.setImageBitmapWithStatKeep(null);

                mPic.recycle();
                mPic = null;
            }
        }
        mPic = bitmap;
        img_pic.setImageBitmap(bitmap);
        img_pic.setFitToScreen(true);
        fitScale = img_pic.getScale();
    }



    /**
     * Replaces the picture through the view's state-keeping setter; unlike setPictureImageBitmap
     * it neither recycles the old picture, refits, nor updates fitScale.
     */
    public void setPictureImageBitmapWithStatKeep(Bitmap bitmap) {
        mPic = bitmap;
        img_pic.setImageBitmapWithStatKeep(bitmap);

    }

    /**
     * A null shape leaves everything unchanged; otherwise the old foreground is detached and
     * recycled and a new one is built from mBackGroundRes by withShapeFgProcess.
     */
    public void setShape(WBRes shapeRes, final String foregroundType) {
        if (shapeRes != null) {
            currentShapeRes = (ShapeRes) shapeRes;
            img_fg.setImageBitmap(null);
            if (mBmpFg != null && !mBmpFg.isRecycled()) {
                mBmpFg.recycle();
                mBmpFg = null;
            }
            //按前景生成相应图片
            mBmpFg = withShapeFgProcess();
            if (mBmpFg != null)
                img_fg.setImageBitmap(mBmpFg);
        }
    }
    /**
     * Picks the painter by the background resource's class, with the bitmap check first: a
     * RsWBBitmapRes is stretched, a WBColorRes filled, a WBImageRes stretched or tiled. With no
     * resource, or any other class, it falls back to a white color resource (-1 is opaque white as
     * an ARGB int). The result is a shapeSize square drawn at full alpha.
     */
    private Bitmap withShapeFgProcess() {
        Bitmap fgBitmap = null;
        if (mBackGroundRes != null && mBackGroundRes instanceof RsWBBitmapRes) {
            fgBitmap = createBitmapXorImage((RsWBBitmapRes) mBackGroundRes, shapeSize, 255);
        } else if (mBackGroundRes != null && mBackGroundRes instanceof WBColorRes) {
            fgBitmap = createColorXorImage((WBColorRes) mBackGroundRes, shapeSize, 255);
        } else if (mBackGroundRes != null && mBackGroundRes instanceof WBImageRes) {
            fgBitmap = createPatternsXorImage((WBImageRes) mBackGroundRes, shapeSize, 255);
        }else{
            WBColorRes res = new WBColorRes();
            res.setColorValue(-1);
            fgBitmap = createColorXorImage(res,shapeSize, 255);

        }
        return fgBitmap;
    }


    /**
     * 设置是否可以旋转
     *
     * @param enable <code>true</code> 能旋转 <code>false</code> 不能旋转
     */
    public void setRotationEnable(boolean enable) {
        img_pic.SetRotationEnable(enable);
    }

    /**
     * 设置是否可以缩放
     *
     * @param enable <code>true</code> 能缩放 <code>false</code> 不能缩放
     */
    public void setScaleEnable(boolean enable) {
        img_pic.setScaleEnabled(enable);
    }

    /**
     * Only takes effect once a shape is set; before that the resource is just stored. Each branch
     * also needs mBackGroundRes non-null, and when no branch matches mBmpFg stays null and img_fg
     * is left empty.
     */
    public void setForeground(WBRes foregroundRes) {
        if (foregroundRes != null) {
            currentForeRes = foregroundRes;
            if (currentShapeRes != null) {
                img_fg.setImageBitmap(null);
                if (mBmpFg != null && !mBmpFg.isRecycled()) {
                    mBmpFg.recycle();
                    mBmpFg = null;
                }
                //按前景生成相应图片
                if (mBackGroundRes != null && foregroundRes instanceof RsWBBitmapRes) {
                    mBmpFg = createBitmapXorImage((RsWBBitmapRes) foregroundRes, shapeSize, 255);
                } else if (mBackGroundRes != null && foregroundRes instanceof WBColorRes) {
                    mBmpFg = createColorXorImage((WBColorRes) foregroundRes, shapeSize, 255);
                } else if (mBackGroundRes != null && foregroundRes instanceof WBImageRes) {
                    mBmpFg = createPatternsXorImage((WBImageRes) foregroundRes, shapeSize, 255);
                }

                img_fg.setImageBitmap(mBmpFg);
            }
        }

    }

    /**
     * Detaches and recycles the foreground; while a shape is still set, getResultBitmap then
     * builds a temporary one from mBackGroundRes.
     */
    public void setForgroundNull(){
        img_fg.setImageBitmap(null);
        if (mBmpFg != null && !mBmpFg.isRecycled()) {
            mBmpFg.recycle();
            mBmpFg = null;
        }
    }


    /**
     * Rebuilds the foreground from the stored shape and mBackGroundRes; nothing happens if no
     * shape was ever set.
     */
    public void restorShapeAndFroground() {
        if (currentShapeRes != null) {
            setShape(currentShapeRes, "0");
        }
    }

    /**
     * Stacks, from bottom to top, white, the picture, the foreground and the sticker layer into a
     * new size by size ARGB_8888 bitmap owned by the caller, scaling each layer to size.
     */
    public Bitmap getResultBitmap(int size) {
        Paint mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);

        Bitmap returnedBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The draw filter adds anti-aliasing and bitmap filtering to every draw on this canvas,
        // including the stretched layers.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // 把背景涂成白色
        canvas.drawColor(Color.WHITE);

        // The picture copy is only needed for this draw, so it is recycled right after.
        Bitmap mResizeBitmap = createPicImage(size);
        if (mResizeBitmap != null) {
            canvas.drawBitmap(mResizeBitmap, 0, 0, mPaint);
            if (!mResizeBitmap.isRecycled()) {
                mResizeBitmap.recycle();
            }
        }


        // Without a shape no foreground layer is drawn, even if mBmpFg holds a bitmap.
        if (currentShapeRes != null) {
            if (mBmpFg != null) {
                mPaint.setAlpha(viewAlpha);
                Rect srcRect = new Rect();
                Rect desRect = new Rect();
                srcRect.left = 0;
                srcRect.top = 0;
                srcRect.right = mBmpFg.getWidth();
                srcRect.bottom = mBmpFg.getHeight();

                desRect.left = 0;
                desRect.top = 0;
                desRect.right = size;
                desRect.bottom = size;

                // Same hue filter that handleHueValue puts on img_fg, applied together with the
                // static shape alpha set on the paint above.
                ColorFilter clrfilter = ColorFilterGenerator.adjustHue(mHueValue);
                mPaint.setColorFilter(clrfilter);

                canvas.drawBitmap(mBmpFg, srcRect, desRect, mPaint);
            } else {
                // With no cached foreground, a temporary one is built at shapeSize, stretched into
                // size and recycled; mBmpFg stays null.
                Bitmap shapedForg = withShapeFgProcess();

                ColorFilter clrfilter = ColorFilterGenerator.adjustHue(mHueValue);
                mPaint.setColorFilter(clrfilter);
                canvas.drawBitmap(shapedForg, null, new Rect(0, 0, size, size), mPaint);
                if (!shapedForg.isRecycled()) {
                    shapedForg.recycle();
                }
            }
        }

        // Stickers are rendered by the sticker canvas at its own size and stretched to size, so
        // their relative positions match the screen.
        Bitmap bm_stick = stickerCanvasView.getResultBitmap();
        Rect rect2 = new Rect();
        Rect rect3 = new Rect();

        rect2.left = 0;
        rect2.top = 0;
        rect2.right = bm_stick.getWidth();
        rect2.bottom = bm_stick.getHeight();

        rect3.left = 0;
        rect3.top = 0;
        rect3.right = size;
        rect3.bottom = size;

        canvas.drawBitmap(bm_stick, rect2, rect3, null);

        return returnedBitmap;
    }

    /**
     * 背景图片处理，用于拉伸及平铺
     */
    public Bitmap createBgImage(boolean isFitX, Bitmap bgImage, int canvansize) {
        // Tiled when isFitX is true, otherwise stretched to a square, which ignores the source
        // aspect ratio. The stretched result may be the source itself when it already has the
        // target size, which callers check before recycling the source.
        if (isFitX) {
            return createTileFgImage(bgImage, canvansize);
        } else {
            Bitmap mResizeBitmap = Bitmap.createScaledBitmap(bgImage, canvansize, canvansize, false);
            return mResizeBitmap;
        }

    }

    /**
     * Repeats the tile from the top-left corner into a new ARGB_8888 square; counts round up so
     * the last row and column are clipped at the edge. For a 960 canvas and a 300 pixel wide tile,
     * (960 + 299) / 300 = 4 columns start at 0, 300, 600 and 900.
     */
    private Bitmap createTileFgImage(Bitmap fgImage, int canvansize) {
        int bitmapWidth = fgImage.getWidth();
        int bitmapHeight = fgImage.getHeight();
        int hCount = (canvansize + bitmapWidth - 1) / bitmapWidth;
        int vCount = (canvansize + bitmapHeight - 1) / bitmapHeight;

        Bitmap mResizeBitmap = Bitmap.createBitmap(canvansize, canvansize, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mResizeBitmap);
        for (int i = 0; i < hCount; i++) {

            float x = i * bitmapWidth;
            canvas.drawBitmap(fgImage, x, 0f, null);

            // Row 0 is drawn just above, so the inner loop starts at 1.
            for (int j = 1; j < vCount; j++) {
                float y = j * bitmapHeight;
                canvas.drawBitmap(fgImage, x, y, null);
            }

        }


        return mResizeBitmap;
    }

    /**
     * Returns a transparent size square when there is no picture, so getResultBitmap can draw it
     * without checks.
     */
    public Bitmap createPicImage(int size) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        if (img_pic == null) {
            return result;
        }
        // The cast expects the picture view to hold a FastBitmapDrawable; any other drawable class
        // throws ClassCastException.
        FastBitmapDrawable draws = (FastBitmapDrawable) img_pic.getDrawable();
        if (draws == null) {
            return result;
        }
        Bitmap bitmap = draws.getBitmap();
        if (bitmap == null) {
            return result;
        }
        Canvas canvas = new Canvas(result);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // The view matrix maps bitmap pixels to view pixels with the user's pan, zoom and
        // rotation; scaling by size over the view width then maps view pixels to output pixels.
        // With a 480 pixel wide view and size 960, toRatio is 2 and a point shown at x = 100 lands
        // at x = 200. The same ratio is used for both axes.
        Matrix m = img_pic.getImageViewMatrix();

        Matrix mNewMatrix = new Matrix();
        mNewMatrix.set(m);
        float toRatio = size / ((float) img_pic.getWidth());
        mNewMatrix.postScale(toRatio, toRatio);
        canvas.drawBitmap(bitmap, mNewMatrix, null);


        return result;

    }

    /**
     * 获取形状png图片
     *
     * @param alpha   255 为完全不透明
     */
    public Bitmap createBitmapXorImage(RsWBBitmapRes rs, int size, int alpha) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.argb(alpha, 255, 255, 255));
        mPaint.setDither(false);
        mPaint.setAntiAlias(true);
        Canvas canvas = new Canvas(result);

        // 把背景涂成白色
        canvas.drawColor(Color.WHITE);
        // The source and the stretched copy are both recycled here, so the bitmap returned by
        // getImageBitmap is consumed by this call.
        Bitmap bgimage = rs.getImageBitmap();
        Bitmap mResizeBitmap = createBgImage(false, bgimage, size);
        if (mResizeBitmap != bgimage) {
            bgimage.recycle();
        }

        canvas.drawBitmap(mResizeBitmap, 0, 0, mPaint);
        mResizeBitmap.recycle();

        //绘制背景结束
        // 获取前景 mask
        if (currentShapeRes != null) {
            // The mask bitmap from getLocalImageBitmap is recycled in every path, either directly
            // or as out.
            Bitmap bgmask = currentShapeRes.getLocalImageBitmap();
            Bitmap out = Bitmap.createScaledBitmap(bgmask, size, size, false);
            if (out != bgmask) {
                bgmask.recycle();
            }

            // The background is fully opaque at this point, so XOR clears it where the mask is
            // opaque, leaving a hole the picture shows through, while DST_IN keeps it only where
            // the mask is opaque and makes the outside transparent.
            if (currentShapeRes.getShapeMode() == ShapeRes.ShapeMode.OPAQUE) {
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            } else {
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }
            canvas.drawBitmap(out, 0, 0, mPaint);
            out.recycle();

            // The shadow is drawn after the mask, so the mask does not cut it.
            this.withShdowImageProcess(canvas);

        }


        return result;
    }

    private Bitmap getColorVeinsBitmap(Bitmap originalImage, WBColorRes res) {
        if (originalImage == null) {
            return null;
        }

        final int width = originalImage.getWidth();
        final int height = originalImage.getHeight();

        Bitmap bmp = null;
        Canvas canvas = null;

        int resColor = Color.WHITE;
        if (res != null) {
            resColor = res.getColorValue();
        }

        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bmp);

        // 把背景涂成白色
        canvas.drawColor(resColor);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        canvas.drawBitmap(originalImage, 0, 0, paint);

        return bmp;
    }

    /**
     * Draws the shape's shadow, when it has one, at the canvas origin at its own pixel size with
     * default blending, then recycles it, so the bitmap returned by getLocalShadeImageBitmap is
     * consumed here.
     */
    private void withShdowImageProcess(Canvas canvas) {
        Bitmap Shadow = currentShapeRes.getLocalShadeImageBitmap();

        if (Shadow != null) {
            Paint paint = new Paint();
            canvas.drawBitmap(Shadow, 0, 0, paint);

        }

        if (Shadow != null && !Shadow.isRecycled()) {
            Shadow.recycle();
        }

    }

    /**
     * Same mask and shadow steps as createBitmapXorImage, over a GradientDrawable stretched to the
     * square; no white fill is laid under the gradient first.
     */
    public Bitmap createGradientXorImage(GradientDrawable bgDrawable, int size, int alpha) {
        Rect canvasRect = new Rect(0, 0, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.argb(alpha, 255, 255, 255));
        mPaint.setDither(false);
        mPaint.setAntiAlias(true);
        Canvas canvas = new Canvas(result);
        bgDrawable.setBounds(canvasRect);
        bgDrawable.draw(canvas);

        // 获取前景 mask
        if (currentShapeRes != null) {
            Bitmap bgmask = currentShapeRes.getLocalImageBitmap();
            Bitmap out = Bitmap.createScaledBitmap(bgmask, size, size, false);
            if (out != bgmask) {
                bgmask.recycle();
            }
            if (currentShapeRes.getShapeMode() == ShapeRes.ShapeMode.OPAQUE) {
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            } else {
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }
            canvas.drawBitmap(out, 0, 0, mPaint);
            out.recycle();
            this.withShdowImageProcess(canvas);

        }

        return result;
    }

    /**
     * Fills the square with the resource color, or white for a null resource, then applies the
     * same mask and shadow steps as createBitmapXorImage; here the paint is used only for the mask
     * draw.
     */
    public Bitmap createColorXorImage(WBColorRes colorRes, int size, int alpha) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.argb(alpha, 255, 255, 255));
        mPaint.setDither(false);
        mPaint.setAntiAlias(true);
        int mediumcolor = Color.WHITE;
        if (colorRes != null) {
            mediumcolor = colorRes.getColorValue();
        }

        canvas.drawColor(mediumcolor);

        // 获取前景 mask
        if (currentShapeRes != null) {
            Bitmap bgmask = currentShapeRes.getLocalImageBitmap();
            Bitmap out = Bitmap.createScaledBitmap(bgmask, size, size, false);
            if (out != bgmask) {
                bgmask.recycle();
            }
            if (currentShapeRes.getShapeMode() == ShapeRes.ShapeMode.OPAQUE) {
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            } else {
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }
            canvas.drawBitmap(out, 0, 0, mPaint);
            out.recycle();
            this.withShdowImageProcess(canvas);
        }

        return result;
    }

    /**
     * Pattern resources with fit type TITLE are tiled from the top-left and all others stretched,
     * over a white fill; the mask and shadow steps then follow as in createBitmapXorImage. The
     * tile source is recycled when a new bitmap was made, and the drawn background right after
     * drawing.
     */
    public Bitmap createPatternsXorImage(WBImageRes patternsRes, int size, int alpha) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint mPaint = new Paint();
        mPaint.setColor(Color.argb(alpha, 255, 255, 255));
        mPaint.setDither(false);
        mPaint.setAntiAlias(true);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);

        Bitmap tileImage = patternsRes.getLocalImageBitmap();
        Bitmap bgImage = createBgImage(patternsRes.getFitType() == WBImageRes.FitType.TITLE, tileImage,
                size);
        if (bgImage != tileImage) {
            tileImage.recycle();
        }

        canvas.drawBitmap(bgImage, 0, 0, mPaint);
        bgImage.recycle();
        // 获取前景 mask
        if (currentShapeRes != null) {
            Bitmap bgmask = currentShapeRes.getLocalImageBitmap();
            Bitmap out = Bitmap.createScaledBitmap(bgmask, size, size, false);
            if (out != bgmask) {
                bgmask.recycle();
            }
            if (currentShapeRes.getShapeMode() == ShapeRes.ShapeMode.OPAQUE) {
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            } else {
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }
            canvas.drawBitmap(out, 0, 0, mPaint);
            out.recycle();
            this.withShdowImageProcess(canvas);

        }

        return result;
    }

    /**
     * Detaches and recycles both the foreground and the picture, clearing each view first; sticker
     * bitmaps are not touched.
     */
    public void clearResource() {
        img_fg.setImageBitmap(null);
        if (mBmpFg != null && !mBmpFg.isRecycled()) {
            mBmpFg.recycle();
            mBmpFg = null;
        }

        img_pic.setImageBitmap(null);
        if (mPic != null && !mPic.isRecycled()) {
            mPic.recycle();
            mPic = null;
        }
    }

    /**
     * Same call as setRotationEnable.
     */
    public void SetSizeRotation(boolean rotation) {
        img_pic.SetRotationEnable(rotation);
    }

    /**
     * Same call as setScaleEnable.
     */
    public void SetSizeScale(boolean sacle) {
        img_pic.setScaleEnabled(sacle);
    }

    public void setPicRotation(float rotate) {
        img_pic.rotation(rotate);
    }

    public void setPicReversal(float reversal) {
        img_pic.reversal(reversal);
    }

    /**
     * Drops the user's transform, then zooms back to the fit scale recorded by the last
     * setPictureImageBitmap.
     */
    public void setPicReset() {
        img_pic.resetMatrix();

        img_pic.zoomToWithoutCenter(fitScale, 0);

        img_pic.invalidate();
    }

    /**
     * The factor is relative to the current scale: 1.5 at scale 2 asks for 3, and 0.5 halves it.
     */
    public void zoom(float preCentage) {

        float currentscale = img_pic.getScale();
        float targetScale = currentscale * preCentage;

        img_pic.zoomToWithoutCenter(targetScale, 0);
    }


    /**
     * 调整HUE值
     */
    public void handleHueValue(float hue) {
        // Ignored while there is no foreground bitmap, and then the hue is not stored either, so a
        // later export uses the previous value.
        if (img_fg == null || mBmpFg == null) {
            return;
        }
        mHueValue = hue;
        ColorFilter clrfilter = ColorFilterGenerator.adjustHue(hue);
        img_fg.setColorFilter(clrfilter);
    }
    /**
     * The inflated sticker layer; each sticker method and getResultBitmap go through it.
     */
    private MyStickerCanvasView_Framer stickerCanvasView;
    public MyStickerCanvasView_Framer getStickerCanvasView() {
        return stickerCanvasView;
    }

    /**
     * Only swaps the field; the inflated child stays in the layout, and the new view is not given
     * this class as its callback here.
     */
    public void setStickerCanvasView(MyStickerCanvasView_Framer stickerCanvasView)  {
        this.stickerCanvasView = stickerCanvasView;
    }

    private ImageTransformPanel panel;
    /**
     * Turns the panel's delete mode on or off, keeps its editor mode off, then redraws.
     */
    private void ischoosemodel(boolean b){
        ImageTransformPanel transformPanel=stickerCanvasView.getImageTransformPanel();
        transformPanel.setIsdelete(b);
        transformPanel.setDiy_editor(false);
        stickerCanvasView.invalidate();
    }
    /**
     * Inverts the flag: unclick(true) switches delete mode off.
     */
    public void unclick(boolean b){
        ischoosemodel(!b);
    }
    /**
     * Text sticker last pressed; read by getselectsticker and cleared by noStickerSelected.
     */
    private SmallTextSticker seltextsticker;
    public SmallTextSticker getselectsticker(){
        return seltextsticker;
    }



    /**
     * Puts the transform panel into text mode, the counterpart of the picture mode set in
     * onImageDown and addSticker.
     */
    public void setstickerfortext() {
        panel=stickerCanvasView.getImageTransformPanel();
        panel.setPicture(false);
        panel.setDiy_editor(false);
    }

    @Override
    public void onMoveSticker() {
        // The touch flag is set through the Handler so it runs after the current event is handled;
        // the Handler is bound to the looper of the thread that constructs this view.
        handler.post(new Runnable() {
            @Override
            public void run() {
                stickerCanvasView.setTouchResult(true);
            }
        });
    }

    /**
     * Text sticker last selected or double-clicked; updateWatermarkSticker refreshes it.
     */
    private SmallTextSticker textSticker;
    private EditTextStickerInterface textStickerInterface;
    public void setTextStickerInterface(EditTextStickerInterface textStickerInterface) { this.textStickerInterface = textStickerInterface; }
    private Handler handler = new Handler();
    @Override
    public void copySticker() {
        // Adds the picture of the last addSticker or addbrushsticker call again, with its flags or
        // canvas, so the copy has the same size. tempX and tempY already hold that position plus
        // 8, so each copy lands 8 px right of and below the previous one. Adding at (100, 100)
        // and then copying places the copy at (108, 108).
        if (seletedSticker != null) {
            // The branch follows the selected sticker's name, which is "brush" only for stickers
            // made by addbrushsticker, while the bitmap and position come from the last add call.
            if ("brush".equals(seletedSticker.name)) {
                addbrushsticker(tempBitmap, tempX, tempY, tempCanvasWidth, tempCanvasHeight);
            } else {
                addSticker(tempBitmap, tempX, tempY, isNumber, largernum);
            }
        }
    }

    @Override
    public void onlongtouch(final Sticker sticker) {
    }

    @Override
    public void onChoosesel(Sticker sticker) {
    }


    @Override
    public void mirror(Sticker sticker) {
    }

    @Override
    public void bringToFront(StickerRenderable sticker) {
        if (sticker != null) {
            stickerCanvasView.getStickersRenderer().removeSprite(sticker);
            stickerCanvasView.getStickersRenderer().addSticker(sticker);
        }
    }

    @Override
    public void editButtonClicked(Sticker sticker) {
        // A null argument falls back to the canvas's getCurRemoveSticker. Image stickers clear the
        // selected image field, text stickers release their image and clear textSticker; then the
        // canvas drops its selected sticker and every image sticker is deselected.
        if (sticker == null) {
            sticker = stickerCanvasView.getCurRemoveSticker();
        }
        if (sticker instanceof ImageSticker) {
            seletedSticker = (ImageSticker) sticker;
            seletedSticker.getBitmap();
            seletedSticker = null;
        } else if (sticker instanceof SmallTextSticker) {
            ((SmallTextSticker) sticker).releaseImage();
            textSticker = null;
        }
        stickerCanvasView.removeCurSelectedSticker();

        stickerCanvasView.setTouchResult(false);
        noselectsticker();

    }

    @Override
    public void noStickerSelected() {
        // The touch flag is cleared 200 ms after the selection is cancelled, while both
        // selected-sticker fields are reset at once.
        stickerCanvasView.cancelSelected();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stickerCanvasView.setTouchResult(false);
            }
        }, 200);
        seletedSticker = null;
        seltextsticker = null;
        noselectsticker();
    }

    @Override
    public void onDoubleClicked(Sticker sticker) {
        // Only text stickers open the editor, and only when an interface is set; the sticker is
        // kept in textSticker so updateWatermarkSticker can refresh it after editing.
        if (sticker instanceof SmallTextSticker) {
            if (textStickerInterface != null) {
                textSticker = (SmallTextSticker) sticker;
                textStickerInterface.editTextSticker(textSticker.getTextDrawer());
            }

        }
    }

    public void updateWatermarkSticker() {
        try {
            // Regenerates the text sticker's bitmap and resizes the canvas's current sticker to
            // it; any exception is printed and swallowed.
            if (this.textSticker != null) {
                textSticker.updateBitmap();
                stickerCanvasView.replaceCurrentStickerSize(textSticker.getWidth(), textSticker.getHeight());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStickerUpTouch(Sticker sticker) {
    }

    @Override
    public void onImageDown(Sticker sticker) {
        // Switches the transform panel to picture or text mode by sticker class and records the
        // sticker as the current selection; other sticker classes only turn editor mode off.
        panel=stickerCanvasView.getImageTransformPanel();
        panel.setDiy_editor(false);
        if(sticker instanceof ImageSticker){
            panel.setPicture(true);
            seletedSticker=(ImageSticker)sticker;
        }else if(sticker instanceof SmallTextSticker){
            panel.setPicture(false);
            seltextsticker=(SmallTextSticker)sticker;
        }
    }

    @Override
    public void stickerSelected(Sticker sticker) {
        // Tapping an image sticker toggles it: its old flag is read before every image sticker is
        // deselected, so a selected sticker ends deselected with the touch flag off, and an
        // unselected one ends as the only flagged image sticker with the touch flag on. Text
        // stickers are stored in textSticker and turn the touch flag on.
        if(sticker instanceof ImageSticker){
            seletedSticker=(ImageSticker)sticker;
            boolean is=seletedSticker.isSelect();
            Iterator iterator = stickerCanvasView.getStickers().iterator();

            while (iterator.hasNext()) {
                StickerRenderable sticker1 = (StickerRenderable) iterator.next();
                Sticker  sticker2 = sticker1.getSticker();
                if (sticker2 instanceof ImageSticker) {
                    ImageSticker sticker3= (ImageSticker) sticker2;
                    if (sticker3!= null) {
                        sticker3.setIsSelect(false);
                    }
                }
            }
            if (is) {
                stickerCanvasView.cancelSelected();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stickerCanvasView.setTouchResult(false);
                    }
                });
            } else {
                seletedSticker.setIsSelect(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stickerCanvasView.setTouchResult(true);
                    }
                });
            }
        }else if(sticker instanceof SmallTextSticker){
            textSticker=(SmallTextSticker)sticker;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvasView.setTouchResult(true);
                }
            });
        }
    }

    /**
     * Transparent padding in pixels added on each side of an image sticker's bitmap.
     */
    private int margin = 5;

    /**
     * Flags of the last addSticker call, replayed by copySticker.
     */
    boolean isNumber;
    int largernum;
    float tempX, tempY;
    // the picture, and for a brush sticker its canvas, of the last sticker added, for copySticker
    Bitmap tempBitmap;
    /**
     * Canvas size of the last addbrushsticker call, replayed by copySticker.
     */
    float tempCanvasWidth, tempCanvasHeight;

    /**
     * Deselects the others, then adds the bitmap as a new selected image sticker, shrunk to fit
     * the screen, padded by margin and scaled. Errors are printed and swallowed, and the finally
     * block puts the transform panel in picture mode in every case.
     */
    public void addSticker(Bitmap bitmap, float x, float y, boolean isNumber, int largernum) {
        tempX = x + 8.0f;
        tempY = y + 8.0f;
        tempBitmap = bitmap;
        this.isNumber = isNumber;
        this.largernum = largernum;
        try {
            noselectsticker();
            final ImageSticker sticker = new ImageSticker(getWidth());
            sticker.setNumber(isNumber);
            sticker.setIsSelect(true);
            int bitmapwidth = bitmap.getWidth();
            float scale = 1.0f;
            double top = 1.0, left = 1.0;
            // shrink step by step while the padded bitmap exceeds the screen
            if ((margin * 2 + bitmapwidth) * left > sticker.getScreenWidth()) {
                left = 0.8;
                if ((margin * 2 + bitmapwidth) * left > sticker.getScreenWidth()) {
                    left = 0.6;
                }
            }
            if ((margin * 2 + bitmap.getHeight()) * top > sticker.getScreenHeight()) {
                top = 0.8;
                if ((margin * 2 + bitmap.getHeight()) * top > sticker.getScreenHeight()) {
                    top = 0.6;
                }
            }
            // Each axis gets 1, 0.8 or 0.6 and their product shrinks the bitmap. A 1000 pixel wide
            // bitmap on a 900 pixel screen has padded width 1010 > 900, then 808 fits, so left is
            // 0.8; with the height fitting, the bitmap is scaled by 0.8. The string round trip
            // turns the double product into a float.
            if (Float.valueOf("" + top * left) < 1.0) {
                bitmap = BitmapUtil.scaleBitmap(bitmap, Float.valueOf("" + top * left));
            }
            // The padded copy holds the bitmap at (margin, margin), so a 100 by 80 bitmap becomes
            // 110 by 90 with a 5 pixel transparent border.
            Bitmap newbitmap = Bitmap.createBitmap(bitmap.getWidth() + margin * 2, bitmap.getHeight() + margin * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newbitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bitmap, margin, margin, null);
            sticker.setBitmap(newbitmap);

            // Unless largernum is 1, the longer side is scaled to half the screen: a 600 by 400
            // bitmap on a 1080 pixel wide screen gets 540 / 600 = 0.9. A padded width under 300
            // overrides this with 1.4.
            if(largernum!=1){
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    scale = sticker.getScreenWidth() / 2.0f / bitmap.getWidth();
                } else {
                    scale = sticker.getScreenHeight() / 2.0f / bitmap.getHeight();
                }
            }
            if (newbitmap.getWidth() < 300) {
                scale = 1.4f;
            }

            Matrix Posteriormatrix = new Matrix();
            Matrix matrix = new Matrix();
            Matrix matrixScale = new Matrix();
            matrixScale.postScale(scale, scale);
            // The translation subtracts half the unpadded bitmap size from (x, y) with integer
            // halving: for x = 500 and a 201 pixel wide bitmap it is 500 - 100 = 400.
            matrix.postTranslate(x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2);
            seletedSticker = sticker;
            stickerCanvasView.addSticker(sticker, Posteriormatrix, matrix, matrixScale);
            if (stickerCanvasView.getVisibility() != View.VISIBLE) {
                stickerCanvasView.setVisibility(View.VISIBLE);
            }
            stickerCanvasView.onShow();

            // Posted so the redraw, focus, selection and touch flag run after the current call
            // returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvasView.invalidate();
                    stickerCanvasView.findFocus();
                    stickerCanvasView.setSelected(true);
                    stickerCanvasView.setTouchResult(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            panel=stickerCanvasView.getImageTransformPanel();
            panel.setPicture(true);
            panel.setDiy_editor(false);
        }
    }

    /**
     * Image sticker last added, pressed or selected; copySticker checks its name.
     */
    private ImageSticker seletedSticker;

    /**
     * Adds a drawn brush bitmap as a selected image sticker named "brush", mapping touch
     * coordinates from the drawing canvas size to this view; a canvasWidth of -1 keeps the ratio
     * at 1.
     */
    public void addbrushsticker(Bitmap b, float touchX, float touchY, float canvasWidth, float cavasHeight) {
        tempX = touchX + 8.0f;
        tempY = touchY + 8.0f;
        tempBitmap = b;
        tempCanvasWidth = canvasWidth;
        tempCanvasHeight = cavasHeight;
        try {
            noselectsticker();
            ImageSticker sticker = new ImageSticker(getWidth());
            sticker.setNumber(false);
            sticker.setIsSelect(true);
            float ratio = 1.0f;
            if (canvasWidth != -1) {
                // The smaller axis ratio keeps the whole canvas inside this view: a 1080 by 1080
                // view and a 540 by 720 canvas give min(2, 1.5) = 1.5.
                ratio = Math.min(getWidth() / canvasWidth, getHeight() / cavasHeight);
            }

            // large bitmaps are stored at half size and scaled back up by the sticker matrix
            float bitmapRatio = ratio;
            // Over one million pixels, or both sides over 240 times FotoCollageApplication.dpsize,
            // counts as large.
            if (b.getWidth() * b.getHeight() > 1000000 || (b.getWidth() > 240.0f * FotoCollageApplication.dpsize && b.getHeight() > 240.0f * FotoCollageApplication.dpsize)) {
                bitmapRatio = ratio / 2;
            }

            Bitmap bitmap = b;
            // A large bitmap is redrawn at bitmapRatio into a new bitmap, its size truncated to
            // int; otherwise a mutable copy is taken, so the sticker does not hold the caller's
            // bitmap, which stays in tempBitmap for copySticker.
            if (bitmapRatio != ratio) {
                bitmap = Bitmap.createBitmap((int) (b.getWidth() * bitmapRatio), (int) (b.getHeight() * bitmapRatio), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Matrix tempmatrx = new Matrix();
                tempmatrx.postScale(bitmapRatio, bitmapRatio);
                canvas.drawBitmap(b, tempmatrx, null);
            } else {
                bitmap = b.copy(b.getConfig(), true);
            }
            // copy can return null, and then the method returns before the sticker is added or the
            // touch flag changes.
            if (bitmap == null) {
                return;
            }
            sticker.setBitmap(bitmap);
            sticker.name = "brush";
            Matrix matrix = new Matrix();
            Matrix matrix2 = new Matrix();
            Matrix matrixScale = new Matrix();

            float positionX, positionY;
            // The large case scales the half-size bitmap by 2 and offsets by half its size; the
            // other case scales by ratio and shifts by half the size the ratio adds. With ratio
            // 1.5, a 100 pixel wide bitmap and touchX 40 give 60 - 100 * (1 - 1.5) / 2 = 85. With
            // the same ratio, a large 2000 pixel wide bitmap is stored 1500 wide and touchX 10
            // gives 15 + 750 = 765.
            if (bitmapRatio == ratio / 2) {
                matrixScale.postScale(2, 2);
                positionX = touchX * ratio + bitmap.getWidth() / 2;
                positionY = touchY * ratio + bitmap.getHeight() / 2;
            } else {
                matrixScale.postScale(ratio, ratio);
                positionX = touchX * ratio - bitmap.getWidth() * (1 - ratio) / 2;
                positionY = touchY * ratio - bitmap.getHeight() * (1 - ratio) / 2;
            }

            matrix2.postTranslate(positionX, positionY);

            seletedSticker = sticker;
            stickerCanvasView.addSticker(sticker, matrix, matrix2, matrixScale);
            if (stickerCanvasView.getVisibility() != View.VISIBLE) {
                stickerCanvasView.setVisibility(View.VISIBLE);
            }
            stickerCanvasView.onShow();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvasView.invalidate();
                    stickerCanvasView.findFocus();
                    stickerCanvasView.setSelected(true);
                    stickerCanvasView.setTouchResult(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the selection flag on every image sticker in the canvas; text stickers are skipped.
     */
    private void noselectsticker() {
        Iterator iterator = stickerCanvasView.getStickers().iterator();

        while (iterator.hasNext()) {
            StickerRenderable sticker = (StickerRenderable) iterator.next();
            Sticker  sticker1 = sticker.getSticker();
            if (sticker1 instanceof ImageSticker) {
                ImageSticker sticker2= (ImageSticker) sticker1;
                if (sticker2 != null) {
                    sticker2.setIsSelect(false);
                }
            }
        }

    }
}
