/*
 * A sticker whose picture can be painted over with brush strokes that use the sticker's own
 * original pixels as paint, with undo and redo. A stroke is built from screen points through
 * addFirstPoint, addNextPoint and pathover. Each step calls setbit, which redraws the base bitmap
 * plus every stroke, mapped through invert, into a new showbit that drawInCanvas paints. setBitmap
 * must run first so addpaint and shader exist, and resetinvert must run before a stroke so invert
 * is set. pathback and pathgo move strokes between paths and removepaths, and drawpathbitmap bakes
 * showbit into bitmap and drops the history.
 */
package photo.collagemaker.shape.widget.stickers.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import java.util.LinkedList;

public class BrushSticker extends Sticker {

    // 保存显示图片;
    private Bitmap showbit;
    // 备份Oldbit为showbit存储出去;
    private Bitmap oldbit;
    // 动态添加的画笔
    private Paint addpaint;
    private Brushpath drawpath;
    // 画笔绘制完成后放入这里面;
    private LinkedList<Brushpath> paths;
    // 删除掉的画笔线路预留位置;
    private LinkedList<Brushpath> removepaths;
    /**
     * Tiles oldbit, so strokes paint with the sticker's pixels as they were before any stroke. It
     * is created from oldbit in setBitmap and rebuilt from oldbit in mirror.
     */
    BitmapShader shader;
    /**
     * Inverse of transform, set by resetinvert. It maps stored screen-space stroke paths into
     * bitmap pixel coordinates.
     */
    private Matrix invert;
    private BtShow btShow;
    private boolean isOntouch;
    /**
     * Last stroke point in screen coordinates. It is the control point for the next curve segment
     * and the centre of the brush circle drawn while isOntouch.
     */
    protected PointF lastPoint;
    /**
     * Brush opacity as a percentage. setAlpha_paint converts it to 0–255, so 100 gives 255 and 40
     * gives 102.
     */
    private int addpaintpos = 0;
    private int brushwidth = 0;
    protected Paint mPaintc = new Paint();
    /**
     * Picture opacity as a percentage. The default of 100 is only recorded; mPaint's alpha is not
     * changed until setAlpha_pic is called.
     */
    private int paintpos = 100;

    public BrushSticker(int width) {
        super(width);
    }

    public BrushSticker(int width, int height, boolean isFreePuzzleBitmap, int keyIndex) {
        super(width, height, isFreePuzzleBitmap, keyIndex);
    }

    public BrushSticker(int screenWidth, int stickerWidth, int stickerHeight) {
        super(screenWidth, stickerWidth, stickerHeight);
    }

    public BrushSticker(boolean isFreePuzzleBitmap, int keyIndex) {
        super(isFreePuzzleBitmap, keyIndex);
    }

    /**
     * 如果笔刷有显示到bitmap上,就绘制出来;
     */
    public void setisOntouch(boolean isOntouch) {
        this.isOntouch = isOntouch;
    }

    public void setBtShow(BtShow btShow) {
        this.btShow = btShow;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Null or recycled input is ignored. Otherwise the same bitmap object becomes bitmap,
        // showbit and oldbit, with no copy made.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (this.bitmap != null) {
            this.bitmap = null;
            showbit = null;
            oldbit = null;
        }
        this.bitmap = bitmap;
        this.showbit = bitmap;
        this.oldbit = bitmap;
        if (this.bitmap != null) {
            // Scale limits are set relative to the bitmap's longest side.
            maxscale = StickerRenderable.maxsize / Math.max(this.bitmap.getWidth(), this.bitmap.getHeight());
            minscale = StickerRenderable.minsize / Math.max(this.bitmap.getWidth(), this.bitmap.getHeight());
        }
        mPaint.setAntiAlias(false);
        mPaint.setFilterBitmap(false);

        addpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        addpaint.setStyle(Paint.Style.STROKE);
        addpaint.setAntiAlias(true);
        shader = new BitmapShader(oldbit, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        addpaint.setStrokeCap(Paint.Cap.ROUND);
        // With PorterDuff SRC a stroke replaces the pixels beneath it instead of blending. At the
        // default alpha 0 it leaves them transparent; at higher alpha it writes oldbit's pixels
        // back at that opacity.
        addpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        addpaint.setAlpha(0);
        // mPaintc is a translucent white (alpha 200) used only for the brush-position circle.
        mPaintc.setColor(0xffffffff);
        mPaintc.setAlpha(200);
    }

    public void setAlpha_pic(int paintpos) {
        this.paintpos = paintpos;
        // Converts a 0–100 percentage to paint alpha with integer math, e.g. 60 * 255 / 100 = 153.
        mPaint.setAlpha(this.paintpos * 255 / 100);
    }

    public void setAlpha_paint(int addpaintpos) {
        this.addpaintpos = addpaintpos;
        addpaint.setAlpha(this.addpaintpos * 255 / 100);
    }

    public void setClearwidth(int width, float scale) {
        this.brushwidth = width;
        // Width is scaled down by 10 and by the given scale, e.g. width 30 at scale 2 gives a 6.0
        // px stroke.
        addpaint.setStrokeWidth(scale * width / 10);
    }

    @Override
    public void drawInCanvas(Canvas canvas) {
        if (showbit != null && !showbit.isRecycled()) {
            canvas.drawBitmap(showbit, transform, mPaint);
        }
        if (isOntouch && lastPoint != null) {
            // The circle's radius equals the stroke width, so the marker is twice as wide as the
            // stroke. It is drawn in screen coordinates because lastPoint is not transformed.
            canvas.drawCircle(lastPoint.x, lastPoint.y, addpaint.getStrokeWidth(), mPaintc);
        }
    }

    public void addFirstPoint(float x, float y) {
        // The point is lifted 10 px above the touch; addNextPoint applies the same offset so the
        // whole stroke shifts consistently.
        PointF firstPoint = new PointF(x, y - 10);
        if (paths == null) {
            paths = new LinkedList<>();
        }
        if (removepaths == null) {
            removepaths = new LinkedList<>();
        }
        // drawpath is null after each pathover, so every new stroke gets a fresh Brushpath.
        if (drawpath == null) {
            drawpath = new Brushpath();
        }
        // Copies addpaint so the stroke keeps the alpha and width current at its start; later
        // slider changes do not alter finished strokes.
        drawpath.paint = new Paint(addpaint);
        drawpath.paint.setShader(shader);
        drawpath.paint.setStrokeWidth(addpaint.getStrokeWidth());

        try {
            // Softens the stroke edge with a blur of 30% of its width, e.g. 1.8 px for a 6 px
            // stroke. BlurMaskFilter rejects a radius of 0, which is why this is wrapped: a
            // zero-width brush just draws unblurred.
            drawpath.paint.setMaskFilter(new BlurMaskFilter(addpaint.getStrokeWidth() * 0.3f,
                    BlurMaskFilter.Blur.NORMAL));
        } catch (Exception e) {
            e.printStackTrace();
        }

        drawpath.path.moveTo(firstPoint.x, firstPoint.y);
        lastPoint = firstPoint;
        setbit();

    }

    public void addNextPoint(float x, float y) {
        PointF currentPoint = new PointF(x, y - 10);
        // Curves to the midpoint using the previous point as control to smooth the line. From last
        // (0,0) to current (10,20), the control is (0,0) and the end is (5,10).
        drawpath.path.quadTo(lastPoint.x, lastPoint.y, (currentPoint.x + lastPoint.x) / 2,
                (currentPoint.y + lastPoint.y) / 2);
        lastPoint = currentPoint;
        setbit();

    }

    /**
     * Commits the current stroke. A new stroke invalidates redo, so removepaths is cleared. This
     * needs addFirstPoint to have run, since that creates both lists.
     */
    public void pathover() {
        paths.add(drawpath);
        drawpath = null;
        removepaths.clear();
        setbit();
    }

    /**
     * 进行笔路绘制;
     */
    private void setbit() {
        // Rebuilds the whole image on every touch step: a new ARGB_8888 bitmap of the sticker's
        // size, the unpainted base drawn at 0,0, then each stroke in order.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawBitmap(bitmap, 0, 0, null);
        if (paths != null && paths.size() > 0) {
            for (Brushpath path : paths) {
                if (path.path != null) {
                    // The stored path stays in screen coordinates. A copy is mapped through invert
                    // each redraw, so the original is never altered.
                    Path p = new Path(path.path);
                    p.transform(invert);
                    c.drawPath(p, path.paint);
                }
            }
        }
        if (drawpath != null) {
            if (drawpath.path != null) {
                Path p = new Path(drawpath.path);
                p.transform(invert);
                c.drawPath(p, drawpath.paint);
            }
        }
        showbit = null;
        showbit = b;
        canuse();
    }

    /**
     * Redo: moves the most recently undone stroke back onto paths and redraws.
     */
    public void pathgo() {
        if (removepaths != null && removepaths.size() > 0) {
            paths.add(removepaths.getLast());
            removepaths.removeLast();
            setbit();
        }
    }

    /**
     * 对笔路执行back操作;
     */
    public void pathback() {
        // Undo: the last stroke moves to removepaths, where pathgo can restore it.
        if (paths != null && paths.size() > 0) {
            removepaths.add(paths.getLast());
            paths.removeLast();
            setbit();
        }
    }

    private void canuse() {
        if (btShow != null) {
            // Tells the listener first whether redo is possible, then whether undo is possible.
            btShow.btshow(removepaths != null && removepaths.size() > 0, paths != null && paths.size() > 0);
        }
    }

    class Brushpath {

        private Path path;
        private Paint paint;

        public Brushpath() {
            path = new Path();
        }

    }

    public void resetinvert() {
        invert = null;
        Matrix m = new Matrix();
        transform.invert(m);
        invert = m;
    }

    /**
     * Bakes the painted result into bitmap, so later strokes draw over it. History is dropped and
     * both lists are nulled; the next addFirstPoint recreates them. btShow must be set here, since
     * it is called without a null check.
     */
    public void drawpathbitmap() {
        bitmap = null;
        bitmap = showbit;
        if (paths != null) {
            paths.clear();
        }
        if (removepaths != null) {
            removepaths.clear();
        }
        paths = null;
        removepaths = null;
        btShow.btshow(false, false);
    }

    private float distance(PointF start, PointF end) {
        float endX = end.x;
        float startX = start.x;
        float endY = end.y;
        float startY = start.y;
        // Straight-line distance, e.g. from (0,0) to (3,4) gives 5.
        return (float) Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
    }

    /**
     * Drops the references to oldbit and showbit only; bitmap is kept.
     */
    public void destory() {
        oldbit = null;
        showbit = null;
    }

    public interface BtShow {
        void btshow(boolean isgo, boolean isover);
    }

    public int getAddpaintpos() {
        return addpaintpos;
    }

    public int getPaintpos() {
        return paintpos;
    }

    public int getBrushwidth() {
        return brushwidth;
    }

    /**
     * Applies m to oldbit, bitmap and showbit, all cut at bitmap's size. The shader is rebuilt so
     * new strokes sample the transformed original.
     */
    public void mirror(Matrix m) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap bit = Bitmap.createBitmap(oldbit, 0, 0, width, height, m, true);
        oldbit = null;
        oldbit = bit;
        shader = new BitmapShader(oldbit, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Bitmap bit2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        bitmap = null;
        bitmap = bit2;
        Bitmap bit3 = Bitmap.createBitmap(showbit, 0, 0, width, height, m, true);
        showbit = null;
        showbit = bit3;
    }

    public Bitmap getOldbit() {
        return oldbit;
    }

}
