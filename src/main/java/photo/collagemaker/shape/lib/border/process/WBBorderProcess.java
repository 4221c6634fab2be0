/*
 * Builds decorative frames from eight pieces supplied by a WBBorderRes: four corners and four edge
 * bands, whose insets are measured on a square design map of mapSize units. getBorderRate fits the
 * image into that map's inner area, and processBorder uses the fitted rate either to build a
 * reduced frame bitmap or to draw a full-size frame onto a canvas. The public entry points call
 * processBorder and, on OutOfMemoryError, retry with a larger reduction factor.
 * processNinePathBitmap then pads the photo by the insets converted to image pixels and stretches
 * the frame over the padded result. TileBitmapVertical and TileBitmapHorizon tile the edge bands,
 * and calcWithRate rounds the scaled piece sizes.
 */
package photo.collagemaker.shape.lib.border.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.border.res.WBBorderRes;
import photo.collagemaker.shape.lib.border.res.WBBorderReturns;

public class WBBorderProcess {

    /**
     * Side length of the square design space that getBorderRate uses for every resource;
     * processBorder halves it for the output size and scales pieces against it unless
     * res.getMapSize() is positive.
     */
    static int mapSize = 2048;

    /**
     * Returns the scale from image pixels to map units that fits the whole image inside the map
     * minus the insets on both sides, taking the smaller axis rate so neither side overflows.
     * Example: a 1000x500 image with all four insets 100 gives rateX 1848/1000 = 1.848 and rateY
     * 1848/500 = 3.696, so the result is 1.848.
     */
    protected static float getBorderRate(int width, int height, WBBorderRes res) {
        float rateX =
                (float) (mapSize - res.getInnerPx() - res.getInnerPx2()) / width;
        float rateY =
                (float) (mapSize - res.getInnerPy() - res.getInnerPy2()) / height;
        return (rateX < rateY) ? rateX : rateY;
    }

    /**
     * Builds a reduced-size frame bitmap. When width > height, the width stays destSize and the
     * height is computed from the fitted image height plus its insets, divided by twice factor;
     * otherwise the height stays destSize and the width is computed. Corners are drawn first
     * because their sizes fix where the bands go. On OutOfMemoryError, the partly built bitmaps
     * are recycled and the error is rethrown so callers can retry with a larger factor.
     */
    protected static Bitmap processBorder(Context ctx, int width, int height,
                                          WBBorderRes res, int factor, boolean isForePreview) {
        Bitmap tmpBitmap = null;
        // The output side is half the map, 1024 pixels; preview mode also divides it by factor, so
        // factor 2 gives 512.
        int destSize = mapSize / 2;
        if (isForePreview) {
            destSize = mapSize / 2 / factor;
        }
        int destHeight = destSize;
        int destWidth = destSize;
        // After doubling, with factor 1 the recomputed side is divided by 2, matching the halving
        // of mapSize into destSize.
        factor *= 2;

        float rate = getBorderRate(width, height, res);
        // Example: a 1000x500 image with insets of 100 and factor 1 gives rate 1.848, so
        // destHeight = (1.848 * 500 + 200) / 2 = 562 while destWidth stays 1024.
        if (width > height) {
            destHeight =
                    (int) ((rate * height + res.getInnerPy() + res.getInnerPy2()) / factor);
        } else {
            destWidth =
                    (int) ((rate * width + res.getInnerPx() + res.getInnerPx2()) / factor);
        }

        // This is the scale from resource piece pixels to output pixels: 1024 / 2048 = 0.5, unless
        // the resource reports its own positive map size.
        float componentDestSizeRate = destSize / (float) mapSize;
        if (res.getMapSize() > 0) {
            componentDestSizeRate = destSize / (float) res.getMapSize();
        }
        // A transparent drawable scaled to the computed size serves as the blank drawing surface;
        // the decoded original is recycled right after scaling because only the scaled copy is
        // used.
        tmpBitmap =
                BitmapFactory.decodeResource(ctx.getResources(), R.drawable.cms_res_tranparent);
        Bitmap dstImg = Bitmap.createScaledBitmap(tmpBitmap, destWidth,
                destHeight, false);
        tmpBitmap.recycle();
        tmpBitmap = null;
        Canvas canvas = new Canvas(dstImg);
        Paint paint = new Paint();
        // bitmaps that are released together with the destination when memory runs out
        Bitmap rightBottomBitmap = null;
        Bitmap bottomBandBitmap = null;
        try {
            // Corners are drawn at their scaled natural size, flush to each output corner; their
            // widths and heights are kept because the edge bands are laid out between them.
            tmpBitmap = res.getLeftTopCornorBitmap();
            int leftTopWidth = calcWithRate(tmpBitmap.getWidth(), componentDestSizeRate);
            int leftTopHeight =
                    calcWithRate(tmpBitmap.getHeight(), componentDestSizeRate);
            Rect destRc = new Rect(0, 0, leftTopWidth, leftTopHeight);
            canvas.drawBitmap(tmpBitmap, null, destRc, paint);
            tmpBitmap.recycle();
            tmpBitmap = null;

            tmpBitmap = res.getLeftBottomCornorBitmap();
            int leftBottomWidth = calcWithRate(tmpBitmap.getWidth(), componentDestSizeRate);
            int leftBottomHeight = calcWithRate(tmpBitmap.getHeight(), componentDestSizeRate);
            destRc = new Rect(0, destHeight - leftBottomHeight, 0 + leftBottomWidth,
                    destHeight - leftBottomHeight + leftBottomHeight);
            canvas.drawBitmap(tmpBitmap, null, destRc, null);
            tmpBitmap.recycle();
            tmpBitmap = null;

            tmpBitmap = res.getRightTopCornorBitmap();
            int rightTopWidth = calcWithRate(tmpBitmap.getWidth(), componentDestSizeRate);
            int rightTopHeight = calcWithRate(tmpBitmap.getHeight(), componentDestSizeRate);
            destRc =
                    new Rect(destWidth - rightTopWidth, 0, destWidth - rightTopWidth + rightTopWidth,
                            0 + rightTopHeight);
            canvas.drawBitmap(tmpBitmap, null, destRc, null);
            tmpBitmap.recycle();
            tmpBitmap = null;

            rightBottomBitmap = res.getRightBottomCornorBitmap();
            int rightBottomWidth = calcWithRate(rightBottomBitmap.getWidth(), componentDestSizeRate);
            int rightBottomHeight = calcWithRate(rightBottomBitmap.getHeight(), componentDestSizeRate);
            destRc =
                    new Rect(destWidth - rightBottomWidth, destHeight - rightBottomHeight, destWidth
                            - rightBottomWidth + rightBottomWidth, destHeight - rightBottomHeight + rightBottomHeight);
            canvas.drawBitmap(rightBottomBitmap, null, destRc, null);
            rightBottomBitmap.recycle();

            // The left band takes the scaled piece width and spans from below the top-left corner
            // to above the bottom-left corner. The piece is tiled to about that height, then
            // stretched into destRc to fit exactly.
            tmpBitmap = res.getLeftBitmap();
            int newWidth = calcWithRate(tmpBitmap.getWidth(), componentDestSizeRate);
            int newHeight = calcWithRate(tmpBitmap.getHeight(), componentDestSizeRate);
            destRc = new Rect(0, 0 + leftTopHeight, 0 + newWidth, destHeight
                    - leftBottomHeight);
            // When the corners meet or overlap, the span is empty or inverted and the band is
            // skipped.
            if (destRc.height() > 0) {
                Bitmap bandBitmap =
                        TileBitmapVertical(tmpBitmap, destRc.height(), newWidth, newHeight);
                // The source piece is recycled only when tiling produced a separate bitmap, so the
                // band drawn next is never a recycled one.
                if (bandBitmap != tmpBitmap) {
                    tmpBitmap.recycle();
                    tmpBitmap = null;
                }
                canvas.drawBitmap(bandBitmap, null, destRc, null);
                bandBitmap.recycle();
                bandBitmap = null;
            }

            // The top band spans horizontally between the two top corners, using the scaled piece
            // height.
            tmpBitmap = res.getTopBitmap();
            newHeight = calcWithRate(tmpBitmap.getHeight(), componentDestSizeRate);
            newWidth = calcWithRate(tmpBitmap.getWidth(), componentDestSizeRate);
            destRc = new Rect(0 + leftTopWidth, 0, destWidth
                    - rightTopWidth, 0 + newHeight);
            if (destRc.width() > 0) {
                Bitmap bandBitmap =
                        TileBitmapHorizon(tmpBitmap, destRc.width(), newWidth, newHeight);
                if (bandBitmap != tmpBitmap) {
                    tmpBitmap.recycle();
                    tmpBitmap = null;
                }

                canvas.drawBitmap(bandBitmap, null, destRc, null);
                bandBitmap.recycle();
                bandBitmap = null;
            }

            // The right band is right-aligned and runs from under the top-right corner to above
            // the bottom-right corner.
            tmpBitmap = res.getRightBitmap();
            newWidth = calcWithRate(tmpBitmap.getWidth(), componentDestSizeRate);
            newHeight = calcWithRate(tmpBitmap.getHeight(), componentDestSizeRate);
            destRc = new Rect(destWidth - newWidth, 0 + rightTopHeight, destWidth
                    - newWidth + newWidth, destHeight
                    - rightBottomHeight);
            if (destRc.height() > 0) {
                Bitmap bandBitmap =
                        TileBitmapVertical(tmpBitmap, destRc.height(), newWidth, newHeight);
                if (bandBitmap != tmpBitmap) {
                    tmpBitmap.recycle();
                    tmpBitmap = null;
                }
                canvas.drawBitmap(bandBitmap, null, destRc, null);
                bandBitmap.recycle();
                bandBitmap = null;
            }

            // The bottom band sits on the bottom edge between the bottom corners; its tiled result
            // is held in bottomBandBitmap so the error handler can reach it.
            tmpBitmap = res.getBottomBitmap();
            newWidth = calcWithRate(tmpBitmap.getWidth(), componentDestSizeRate);
            newHeight = calcWithRate(tmpBitmap.getHeight(), componentDestSizeRate);
            destRc =
                    new Rect(0 + leftBottomWidth, destHeight
                            - newHeight, destWidth - rightBottomWidth,
                            destHeight - newHeight + newHeight);
            if (destRc.width() > 0) {
                bottomBandBitmap =
                        TileBitmapHorizon(tmpBitmap, destRc.width(), newWidth, newHeight);
                if (bottomBandBitmap != tmpBitmap) {
                    tmpBitmap.recycle();
                    tmpBitmap = null;
                }
                canvas.drawBitmap(bottomBandBitmap, null, destRc, null);
                bottomBandBitmap.recycle();
            }
        } catch (OutOfMemoryError e) {
            // The destination is recycled before rethrowing, so its memory is available to the
            // caller's retry with a larger factor.
            if (dstImg != null && !dstImg.isRecycled()) {
                dstImg.recycle();
                dstImg = null;
            }
            if (rightBottomBitmap != null) {
                rightBottomBitmap.recycle();
            }
            if (bottomBandBitmap != null) {
                bottomBandBitmap.recycle();
            }
            throw e;
        }
        return dstImg;
    }

    /**
     * Draws the frame at full image size directly onto the given canvas, treating it as width x
     * height and scaling pieces by 1/rate to convert map units back to image pixels. Piece order
     * and layout match the bitmap variant. An OutOfMemoryError is caught and ignored, leaving
     * whatever was already drawn.
     */
    protected static void processBorder(Context ctx, int width, int height,
                                        WBBorderRes res, int factor, Canvas canvas) {
        Bitmap tmpBitmap = null;
        int destHeight = height;
        int destWidth = width;
        float rate = getBorderRate(width, height, res);
        // Example: rate 1.848 gives about 0.541, so a 200-pixel corner piece is drawn 108 pixels
        // wide.
        float destSizeRate = 1 / rate;
        Paint paint = new Paint();
        // Anti-aliasing applies only to the top-left corner; the other pieces are drawn with a
        // null paint.
        paint.setAntiAlias(true);
        try {
            tmpBitmap = res.getLeftTopCornorBitmap();
            int leftTopWidth = calcWithRate(tmpBitmap.getWidth(), destSizeRate);
            int leftTopHeight = calcWithRate(tmpBitmap.getHeight(), destSizeRate);
            Rect destRc = new Rect(0, 0, leftTopWidth, leftTopHeight);
            canvas.drawBitmap(tmpBitmap, null, destRc, paint);
            tmpBitmap.recycle();
            tmpBitmap = null;

            tmpBitmap = res.getLeftBottomCornorBitmap();
            int leftBottomWidth = calcWithRate(tmpBitmap.getWidth(), destSizeRate);
            int leftBottomHeight = calcWithRate(tmpBitmap.getHeight(), destSizeRate);
            destRc = new Rect(0, destHeight - leftBottomHeight, 0 + leftBottomWidth,
                    destHeight - leftBottomHeight + leftBottomHeight);
            canvas.drawBitmap(tmpBitmap, null, destRc, null);
            tmpBitmap.recycle();
            tmpBitmap = null;

            tmpBitmap = res.getRightTopCornorBitmap();
            int rightTopWidth = calcWithRate(tmpBitmap.getWidth(), destSizeRate);
            int rightTopHeight = calcWithRate(tmpBitmap.getHeight(), destSizeRate);
            destRc =
                    new Rect(destWidth - rightTopWidth, 0, destWidth - rightTopWidth + rightTopWidth,
                            0 + rightTopHeight);
            canvas.drawBitmap(tmpBitmap, null, destRc, null);
            tmpBitmap.recycle();
            tmpBitmap = null;

            // Here the bottom-right corner stays in tmpBitmap, because the empty catch releases
            // nothing on failure.
            tmpBitmap = res.getRightBottomCornorBitmap();
            int rightBottomWidth = calcWithRate(tmpBitmap.getWidth(), destSizeRate);
            int rightBottomHeight = calcWithRate(tmpBitmap.getHeight(), destSizeRate);
            destRc =
                    new Rect(destWidth - rightBottomWidth, destHeight - rightBottomHeight, destWidth
                            - rightBottomWidth + rightBottomWidth, destHeight - rightBottomHeight + rightBottomHeight);
            canvas.drawBitmap(tmpBitmap, null, destRc, null);
            tmpBitmap.recycle();
            tmpBitmap = null;

            // Bands are tiled and stretched between the corners as in the bitmap variant, but with
            // image-pixel sizes.
            tmpBitmap = res.getLeftBitmap();
            int newWidth = calcWithRate(tmpBitmap.getWidth(), destSizeRate);
            int newHeight = calcWithRate(tmpBitmap.getHeight(), destSizeRate);
            destRc = new Rect(0, 0 + leftTopHeight, 0 + newWidth, destHeight
                    - leftBottomHeight);
            if (destRc.height() > 0) {
                Bitmap bandBitmap =
                        TileBitmapVertical(tmpBitmap, destRc.height(), newWidth, newHeight);
                if (bandBitmap != tmpBitmap) {
                    tmpBitmap.recycle();
                    tmpBitmap = null;
                }
                canvas.drawBitmap(bandBitmap, null, destRc, null);
                bandBitmap.recycle();
                bandBitmap = null;
            }

            tmpBitmap = res.getTopBitmap();
            newHeight = calcWithRate(tmpBitmap.getHeight(), destSizeRate);
            newWidth = calcWithRate(tmpBitmap.getWidth(), destSizeRate);
            destRc = new Rect(0 + leftTopWidth, 0, destWidth
                    - rightTopWidth, 0 + newHeight);
            if (destRc.width() > 0) {
                Bitmap bandBitmap =
                        TileBitmapHorizon(tmpBitmap, destRc.width(), newWidth, newHeight);
                if (bandBitmap != tmpBitmap) {
                    tmpBitmap.recycle();
                    tmpBitmap = null;
                }
                canvas.drawBitmap(bandBitmap, null, destRc, null);
                bandBitmap.recycle();
                bandBitmap = null;
            }

            tmpBitmap = res.getRightBitmap();
            newWidth = calcWithRate(tmpBitmap.getWidth(), destSizeRate);
            newHeight = calcWithRate(tmpBitmap.getHeight(), destSizeRate);
            destRc = new Rect(destWidth - newWidth, 0 + rightTopHeight, destWidth
                    - newWidth + newWidth, destHeight
                    - rightBottomHeight);
            if (destRc.height() > 0) {
                Bitmap bandBitmap =
                        TileBitmapVertical(tmpBitmap, destRc.height(), newWidth, newHeight);
                if (bandBitmap != tmpBitmap) {
                    tmpBitmap.recycle();
                    tmpBitmap = null;
                }
                canvas.drawBitmap(bandBitmap, null, destRc, null);
                bandBitmap.recycle();
                bandBitmap = null;
            }

            tmpBitmap = res.getBottomBitmap();
            newWidth = calcWithRate(tmpBitmap.getWidth(), destSizeRate);
            newHeight = calcWithRate(tmpBitmap.getHeight(), destSizeRate);
            destRc =
                    new Rect(0 + leftBottomWidth, destHeight
                            - newHeight, destWidth - rightBottomWidth,
                            destHeight - newHeight + newHeight);
            if (destRc.width() > 0) {
                Bitmap bandBitmap =
                        TileBitmapHorizon(tmpBitmap, destRc.width(), newWidth, newHeight);
                if (bandBitmap != tmpBitmap) {
                    tmpBitmap.recycle();
                    tmpBitmap = null;
                }
                canvas.drawBitmap(bandBitmap, null, destRc, null);
                bandBitmap.recycle();
                bandBitmap = null;
            }
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Builds a frame bitmap without a photo, trying factors 1, 2 and 4 in turn when memory runs
     * out; if all three fail, the returned bitmap is null. The paddings tell the caller how far
     * inside the frame the photo must sit.
     */
    public static WBBorderReturns processNinePathBorderOuter(Context ctx,
                                                             int width, int height, WBBorderRes res, boolean isForePreview) {
        Bitmap bitmap = null;
        try {
            bitmap = processBorder(ctx, width, height, res, 1, isForePreview);
        } catch (OutOfMemoryError e1) {
            try {
                bitmap = processBorder(ctx, width, height, res, 2,
                        isForePreview);
            } catch (OutOfMemoryError e2) {
                try {
                    bitmap = processBorder(ctx, width, height, res,
                            4, isForePreview);
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
            }
        }
        // The paddings convert map-unit insets to image pixels by dividing by the fit rate and
        // truncating: an inset of 100 with rate 1.848 gives 54.
        float rate = getBorderRate(width, height, res);
        int paddingLeft = (int) (res.getInnerPx() / rate);
        int paddingTop = (int) (res.getInnerPy() / rate);
        int paddingRight = (int) (res.getInnerPx2() / rate);
        int paddingBottom = (int) (res.getInnerPy2() / rate);
        return new WBBorderReturns(bitmap, paddingLeft, paddingTop,
                paddingRight, paddingBottom);
    }

    /**
     * Allocates a width x height ARGB_8888 bitmap and draws the full-size frame into it through a
     * new Canvas wrapping that bitmap; returns null when allocation or drawing runs out of memory.
     */
    public static Bitmap processNinePathBorderOuter(Context ctx, int width,
                                                    int height, WBBorderRes res, Canvas canvas) {
        try {
            Bitmap bitmap = null;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            processBorder(ctx, width, height, res, 1, canvas);
            return bitmap;
        } catch (OutOfMemoryError e1) {
        }
        return null;
    }

    /**
     * Returns a new bitmap of the photo surrounded by its frame: the photo is padded by the insets
     * converted to its own pixel scale, and the reduced frame is stretched over the whole padded
     * area. Unlike processNinePathBorderOuter, a failure at factor 4 is rethrown.
     */
    public static Bitmap processNinePathBitmap(Context ctx, Bitmap bmp,
                                               WBBorderRes res, boolean isForePreview) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        Bitmap bmpBorder = null;
        try {
            bmpBorder = processBorder(ctx, width, height, res, 1, isForePreview);
        } catch (OutOfMemoryError e1) {
            try {
                bmpBorder = processBorder(ctx, width, height, res, 2,
                        isForePreview);
            } catch (OutOfMemoryError e2) {
                bmpBorder = null;
                try {
                    bmpBorder = processBorder(ctx, width, height, res,
                            4, isForePreview);
                } catch (OutOfMemoryError e) {
                    throw e;
                }
            }
        }

        // This uses the same padding conversion as processNinePathBorderOuter, and the picture
        // grows by both paddings on each axis: a 1000x500 photo with all paddings 54 becomes
        // 1108x608.
        float rate = getBorderRate(width, height, res);
        int paddingLeft = (int) (res.getInnerPx() / rate);
        int paddingTop = (int) (res.getInnerPy() / rate);
        int paddingRight = (int) (res.getInnerPx2() / rate);
        int paddingBottom = (int) (res.getInnerPy2() / rate);
        int pictureWidth = width + paddingLeft + paddingRight;
        int pictureHeight = height + paddingTop + paddingBottom;

        Bitmap combineBitmap = null;
        try {
            combineBitmap =
                    Bitmap.createBitmap(pictureWidth, pictureHeight,
                            Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // If the combined bitmap cannot be allocated, the frame is released and rebuilt at a
            // smaller factor (2, then 4, then 8) to free memory before each new allocation
            // attempt; an error in the last attempt propagates.
            try {
                if (bmpBorder != null && !bmpBorder.isRecycled()) {
                    bmpBorder.recycle();
                    bmpBorder = null;
                }
                bmpBorder = processBorder(ctx, width, height, res, 2,
                        isForePreview);
                combineBitmap =
                        Bitmap.createBitmap(pictureWidth, pictureHeight,
                                Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e2) {
                try {
                    if (bmpBorder != null && !bmpBorder.isRecycled()) {
                        bmpBorder.recycle();
                        bmpBorder = null;
                    }
                    bmpBorder = processBorder(ctx, width, height, res,
                            4, isForePreview);
                    combineBitmap =
                            Bitmap.createBitmap(pictureWidth, pictureHeight,
                                    Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e4) {
                    if (bmpBorder != null && !bmpBorder.isRecycled()) {
                        bmpBorder.recycle();
                    }
                    bmpBorder = processBorder(ctx, width, height, res,
                            8, isForePreview);
                    combineBitmap =
                            Bitmap.createBitmap(pictureWidth, pictureHeight,
                                    Bitmap.Config.ARGB_8888);
                }
            }
        }

        // The photo is drawn first at the padding offset, then the frame is stretched with
        // filtering over the full picture, so the frame is layered above the photo.
        Canvas resCanvas = new Canvas(combineBitmap);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        resCanvas.drawBitmap(
                bmp,
                new Rect(0, 0, width, height),
                new Rect(paddingLeft, paddingTop, width + paddingLeft, height
                        + paddingTop), paint);
        bmpBorder.getWidth();
        bmpBorder.getHeight();
        resCanvas.drawBitmap(
                bmpBorder,
                null,
                new Rect(0, 0, pictureWidth, pictureHeight), paint);
        // The frame is recycled once composited; bmp is not recycled here.
        bmpBorder.recycle();
        return combineBitmap;
    }

    /**
     * Returns a same-size ARGB_8888 copy of bmp drawn onto a new canvas; the same rectangle serves
     * as source and destination, so nothing is scaled.
     */
    public static Bitmap fromBmp(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap nbmp;
        nbmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(nbmp);
        Paint paint = new Paint();
        Rect dstRect = new Rect();
        dstRect.left = 0;
        dstRect.right = width;
        dstRect.top = 0;
        dstRect.bottom = height;
        cv.drawBitmap(bmp, dstRect, dstRect, paint);
        return nbmp;
    }

    /**
     * Builds a strip destWidth wide by stacking copies of the piece, each pathHeight tall, a whole
     * number of times close to destHeight; the caller stretches the strip to the exact height.
     * pathHeight must be non-zero, because the integer division throws ArithmeticException on
     * zero.
     */
    private static Bitmap TileBitmapVertical(Bitmap bitmap, int destHeight,
                                             int destWidth, int pathHeight) {
        Bitmap resBmp;
        int num = destHeight / pathHeight;
        if (destHeight % pathHeight != 0) {
            // round the tile count to the nearest whole number
            int num1 = num + 1;
            // Example: destHeight 250 and pathHeight 60 give num 4 with remainder 10. Five tiles
            // would overshoot by 50 and four undershoot by 10, so num stays 4 and the strip is 240
            // tall; ties keep the lower count.
            if (pathHeight * num1 - destHeight < destHeight - pathHeight * num)
                num = num1;
        }
        int rectHeight = num * pathHeight;
        // When num is zero, as with destHeight 20 and pathHeight 60, the strip takes destHeight
        // and the single piece is stretched into it instead of tiled.
        if (rectHeight <= 0)
            rectHeight = destHeight;
        resBmp =
                Bitmap.createBitmap(destWidth, rectHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(resBmp);

        Rect rectSrc = new Rect(0, 0, destWidth, pathHeight);
        int mRect = rectSrc.height();
        Rect rectDst = new Rect(0, 0, destWidth, rectHeight);
        if (num == 0)
            cv.drawBitmap(bitmap, null, rectDst, null);
        else {
            // rectSrc is the destination slot for each copy and moves down one tile height after
            // each draw.
            for (int i = 0; i < num; i++) {
                cv.drawBitmap(bitmap, null, rectSrc, null);
                rectSrc.top += mRect;
                rectSrc.bottom += mRect;
            }
        }
        return resBmp;
    }

    /**
     * This is the horizontal counterpart of TileBitmapVertical: copies are laid left to right,
     * each pathWidth wide and pathHeight tall, and the same rounding and zero-count rules apply.
     */
    private static Bitmap TileBitmapHorizon(Bitmap bitmap, int destWidth,
                                            int pathWidth, int pathHeight) {
        Bitmap resBmp;
        int num = destWidth / pathWidth;
        if (destWidth % pathWidth != 0) {
            // round the tile count to the nearest whole number
            int num1 = num + 1;
            // Example: destWidth 150 and pathWidth 40 give 3 tiles with remainder 30. Four tiles
            // overshoot by only 10, so num becomes 4 and the strip is 160 wide.
            if (pathWidth * num1 - destWidth < destWidth - pathWidth * num)
                num = num1;
        }
        int rectWidth = num * pathWidth;
        if (rectWidth <= 0)
            rectWidth = destWidth;
        resBmp =
                Bitmap.createBitmap(rectWidth, pathHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(resBmp);

        Rect rectSrc = new Rect(0, 0, pathWidth, pathHeight);
        int mRect = rectSrc.width();
        Rect rectDst = new Rect(0, 0, rectWidth, pathHeight);
        if (num == 0)
            cv.drawBitmap(bitmap, null, rectDst, null);
        else {
            for (int i = 0; i < num; i++) {
                cv.drawBitmap(bitmap, null, rectSrc, null);
                rectSrc.left += mRect;
                rectSrc.right += mRect;
            }
        }
        return resBmp;
    }

    /**
     * Scales x by rate and rounds half up for non-negative products: 75 * 0.5 = 37.5 becomes 38,
     * and 73 * 0.5 = 36.5 becomes 37. A product below 0.5 gives 0.
     */
    private static int calcWithRate(int x, float rate) {
        float value = rate * x;
        int resvalue = (int) value;
        if (((float) Math.abs(value - resvalue)) >= 0.5f) {
            resvalue++;
        }
        return resvalue;
    }

}
