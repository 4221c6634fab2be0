/*
 * Collects finger strokes as BrushPath objects and bakes each finished stroke into an offscreen
 * ARGB bitmap, drawing that bitmap plus the stroke in progress on every frame. setBitmap must run
 * first: its first call resizes the view through its FrameLayout params to the image's aspect
 * ratio, and every call allocates the offscreen bitmap from those params. brushPathList holds
 * committed strokes and RemovePathList holds undone ones; undo and redo move one stroke between
 * them and rebuild the bitmap by replaying brushPathList. getbrushbitmap crops the bitmap to the
 * padded bounding box of all stroke points.
 */
package photo.collagemaker.shape.widget.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.widget.brush.res.BackGroundBrushPath;
import photo.collagemaker.shape.widget.brush.res.BackGroundBrushRes;
import photo.collagemaker.shape.widget.brush.res.BaseBrushPath;
import photo.collagemaker.shape.widget.brush.res.BaseBrushPathxu;
import photo.collagemaker.shape.widget.brush.res.BaseBrushRes;
import photo.collagemaker.shape.widget.brush.res.BaseBrushResxu;
import photo.collagemaker.shape.widget.brush.res.BrushPath;
import photo.collagemaker.shape.widget.brush.res.BrushPoint;
import photo.collagemaker.shape.widget.brush.res.BrushRes;
import photo.collagemaker.shape.widget.brush.res.ClearBrushPath;
import photo.collagemaker.shape.widget.brush.res.FireworksBrushPath;
import photo.collagemaker.shape.widget.brush.res.FireworksBrushRes;
import photo.collagemaker.shape.widget.brush.res.OuterGlowBrushPath;
import photo.collagemaker.shape.widget.brush.res.OuterGlowBrushRes;
import photo.collagemaker.shape.widget.brush.res.PicBrushPath;
import photo.collagemaker.shape.widget.brush.res.PicBrushRes;
import photo.collagemaker.shape.widget.brush.res.ShapeBrushPath;
import photo.collagemaker.shape.widget.brush.res.ShapeBrushRes;

/*使用Path绘制笔刷路径*/
public class DissolveBrushView extends View {

    private static final String TAG = "DissolveBrushView";
    /**
     * Committed strokes, oldest first; undo and redo rebuild the bitmap by drawing this list in
     * order.
     */
    public List<BrushPath> brushPathList;
    /**
     * Strokes taken off by undo, most recent last, so redo restores them in reverse order of
     * removal; every new committed stroke empties it.
     */
    public List<BrushPath> RemovePathList;
    /**
     * Bounding box of stroke points, filled by getResultBitmap and then padded and clamped by
     * getbrushbitmap.
     */
    public float maxx;
    public float maxy;
    public float minx;
    public float miny;
    public float scale = 1f;
    private BrushRes selectRes;
    /**
     * Subtracted from the view height before choosing between a top margin and centering; only
     * read on the first setBitmap call, so it must be set before that.
     */
    private int bottomEmployHeight;
    /**
     * Stroke being drawn between ACTION_DOWN and ACTION_UP; null otherwise.
     */
    private BrushPath nowBrushPath;
    /**
     * Guards the one-time layout resize in setBitmap.
     */
    private boolean isCreate = true;
    /**
     * Offscreen bitmap holding committed strokes; its size comes from the layout params, not from
     * getWidth().
     */
    private Bitmap brushbit;
    private Paint paint = new Paint();
    /**
     * Padding in pixels added around the bounding box when cropping; getResultBitmap may raise it
     * for shape strokes.
     */
    private int more;
    /**
     * Stays -1 until createSrcBitmap runs with layout params present; resetbitmap uses this to
     * decide whether to read the params again.
     */
    private int srcHeight = -1;
    private int srcWidth = -1;
    FrameLayout.LayoutParams lp;
    private ClickListener clickListener;
    /**
     * True when the image fits by height and the view is centered by gravity instead of a top
     * margin.
     */
    private boolean isFillShowImage;
    /**
     * Stroke size in pixels; divided by the view width to give each new path's stroke width scale.
     */
    private float brushSize;
    public DissolveBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        if (brushPathList == null) {
            brushPathList = new ArrayList<>();
        }

        if (RemovePathList == null) {
            RemovePathList = new ArrayList<>();
        }
        disableHardwareRendering(this);
    }

    public boolean isRedoEmpty() {
        // True when there is nothing to redo, including after dispose.
        if (RemovePathList==null||RemovePathList.size()==0){
            return true;
        }else {
            return false;
        }
    }

    public boolean canUndo(){
        if(brushPathList==null||brushPathList.size()==0){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Call after layout, since the first call reads getWidth and getHeight; every call replaces
     * the bitmap with a blank one without touching the history lists.
     */
    public void setBitmap(int width, int height) {

        if (isCreate) {
            isCreate = false;
            iniViewSize(width, height);
        }
        createSrcBitmap();
        invalidate();
    }

    /**
     * Sizes the view to the bitmap's aspect ratio. Landscape 800x600 in a 1080x1920 view with
     * bottomEmployHeight 200: rate 1.333, validHeight 1720, imgH 810, so topMargin is (1720-810)/2
     * = 455 and the view becomes 1080x810. Portrait 600x800 in the same view: imgH stays 1920,
     * above 1720, so the view is centered; vWidth 1440 exceeds 1080, so it becomes 1080x1440.
     */
    private void iniViewSize(int bmWidth, int bmHeight) {

        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();

        float bmRate = (float) bmWidth / bmHeight;
        lp = (FrameLayout.LayoutParams) this.getLayoutParams();
        if (null != lp) {

            int validHeight = this.getHeight() - bottomEmployHeight;
            int imgH = getHeight();
            // A square image takes this branch and also the portrait sizing branch below.
            if (bmWidth >= bmHeight) {
                imgH = Math.round(getWidth() / bmRate);
            }
            if (validHeight > imgH) {
                lp.topMargin = (validHeight - imgH) / 2;
                isFillShowImage = false;
            } else {
                isFillShowImage = true;
                lp.gravity = Gravity.CENTER;
            }
            if (bmWidth <= bmHeight) {
                int vWidth = Math.round(viewHeight * bmRate);
                if (vWidth > viewWidth) {
                    lp.width = viewWidth;
                    lp.height = Math.round(viewWidth / bmRate);
                } else {
                    lp.width = vWidth;
                    lp.height = viewHeight;
                }
            } else {
                lp.height = imgH;
                lp.width = viewWidth;
            }
            this.setLayoutParams(lp);
        }
    }

    /**
     * Reads the params set by iniViewSize; a zero width or height falls back to 360 or 600 pixels.
     * Without params no bitmap is made, and onDraw and putBrushToBitmap then do nothing.
     */
    private void createSrcBitmap() {
        FrameLayout.LayoutParams paramso = (FrameLayout.LayoutParams) this.getLayoutParams();
        if (brushbit != null) {
            brushbit=null;
        }

        if (null != paramso) {
            srcWidth = paramso.width;
            srcHeight = paramso.height;
            if (srcWidth == 0) {
                srcWidth = 360;
            }
            if (srcHeight == 0) {
                srcHeight = 600;
            }
            brushbit = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        }
    }


    public BrushRes getSelectRes() {
        return selectRes;
    }

    /**
     * Shape and fireworks resources load their bitmaps here, before a stroke can use them;
     * BaseBrushRes and other types load nothing.
     */
    public void setSelectBrushRes(BrushRes result) {
        selectRes = result;
        if (!(selectRes instanceof BaseBrushRes)) {
            if (selectRes instanceof ShapeBrushRes) {
                ((ShapeBrushRes) selectRes).loadBitmaps(getContext());
            } else {
                if (selectRes instanceof FireworksBrushRes) {
                    ((FireworksBrushRes) selectRes).loadBitmap();
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A path is made once per gesture; its stroke width scale is brushSize relative to
                // the view width, e.g. 54 / 1080 = 0.05. A null selectRes gives a ClearBrushPath.
                if (nowBrushPath == null) {
                    nowBrushPath = createBrushPath(selectRes);
                    nowBrushPath.setStrokeWidthScale(brushSize / getWidth());
                }
                //添加第一个点坐标
                nowBrushPath.addFirstPoint(eventX, eventY);
                clickListener.onDown();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (nowBrushPath != null) {
                    // For shape paths isshoulddraw decides per move event; when it returns true
                    // the point is not added, only a redraw is requested.
                    if (nowBrushPath instanceof ShapeBrushPath) {
                        if(nowBrushPath.isshoulddraw(eventX, eventY,brushSize)) {
                            invalidate();
                            break;
                        }
                    }
                    //添加后面的路径点
                    nowBrushPath.addNextPoint(eventX, eventY);
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
                //绘制笔刷历史到位图
                if (nowBrushPath != null) {
                    // Committing happens only here, so a stroke counts for undo once the finger
                    // lifts.
                    putBrushToBitmap(nowBrushPath);
                }
                //将当前笔刷重置为空
                nowBrushPath = null;
                invalidate();
                clickListener.onUp();
                break;
        }
        return true;
    }

    //将笔刷历史绘制到位图上
    private void putBrushToBitmap(BrushPath nowPath) {
        // Without a bitmap the stroke is also left out of history, since this return comes before
        // the add.
        if ((null == brushbit) || (brushbit.isRecycled())) return;
        brushPathList.add(nowPath);
        // A new stroke makes the undone strokes unreachable, so redo is emptied.
        RemovePathList.clear();
        //将笔刷路径绘制到位图上
        Canvas canvas = new Canvas(brushbit);
        // With clear bits 0 and set bits anti-alias and bitmap filtering, the filter turns those
        // flags on for every paint the path draws with.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        nowPath.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if ((null == brushbit) || (brushbit.isRecycled())) return;
        // Committed strokes first, then the live stroke on top, which is not yet in the bitmap.
        canvas.drawBitmap(brushbit, 0, 0, paint);
        if (nowBrushPath != null) {
            nowBrushPath.draw(canvas);
        }
    }

    public Bitmap getBrushbit() {
        return brushbit;
    }

    /**
     * The first matching instanceof wins, so the order of the checks decides the path type for a
     * resource matching more than one; an unmatched non-null resource gives null.
     */
    private BrushPath createBrushPath(BrushRes mPenMode) {
        if (mPenMode instanceof BaseBrushRes) {
            return new BaseBrushPath(mPenMode);
        } else if (mPenMode instanceof OuterGlowBrushRes) {
            return new OuterGlowBrushPath(mPenMode);
        } else if (mPenMode instanceof BaseBrushResxu) {
            return new BaseBrushPathxu(mPenMode, getWidth());
        } else if (mPenMode instanceof ShapeBrushRes) {
            return new ShapeBrushPath(mPenMode,brushSize);
        }else if(mPenMode instanceof FireworksBrushRes) {
            return new FireworksBrushPath(mPenMode);
        }else if(mPenMode instanceof BackGroundBrushRes) {
            return new BackGroundBrushPath(mPenMode);
        }else if(mPenMode instanceof PicBrushRes) {
            return new PicBrushPath(mPenMode);
        }else if(mPenMode==null){
            return new ClearBrushPath();
        }
        return null;
    }

    //移除笔刷历史
    public void removeHistory() {
        // Undo: moves the newest stroke to RemovePathList and rebuilds the bitmap from a blank one
        // by replaying the rest.
        if (brushPathList.size() == 0) {
            return;
        }
        resetbitmap();
        RemovePathList.add(brushPathList.remove(brushPathList.size() - 1));
        Canvas canvas = new Canvas(brushbit);
        for (BrushPath path1 : brushPathList) {
            path1.draw(canvas);
        }
        invalidate();
    }
    private void resetbitmap(){
        // srcWidth -1 means no bitmap was ever made from the layout params, so they are read
        // again; otherwise a blank bitmap of the last size replaces the old one.
        if(srcWidth==-1||srcHeight==-1){
            createSrcBitmap();
        }else {
            brushbit=null;
            brushbit = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        }
    }
    public List<BrushPath> getBrush(){
        return brushPathList;
    }

    public void backHistory(){
        // Redo: the most recently undone stroke goes back to the end of brushPathList, then every
        // stroke is replayed.
        if(RemovePathList.size()==0){
            return;
        }
        resetbitmap();
        brushPathList.add(RemovePathList.remove(RemovePathList.size()-1));
        Canvas canvas = new Canvas(brushbit);
        for (BrushPath path1 : brushPathList) {
            path1.draw(canvas);
        }
        invalidate();
    }
    //清除笔刷历史
    public void clearHistory() {
        // Only the lists are emptied; brushbit keeps its pixels until resetbitmap or setBitmap
        // replaces it.
        if (RemovePathList != null) {
            RemovePathList.clear();
        }

        if (brushPathList != null) {
            brushPathList.clear();
        }
        invalidate();
    }
    public  void setBrushSize(float size) {
        this.brushSize=size;
    }

    public void dispose() {
        // After this only the null-checking queries (isNoBrush, isCanRemoveBrush, canUndo,
        // isUndoEmpty, isRedoEmpty) handle the null lists; the other methods expect them.
        brushPathList=null;
        RemovePathList=null;
        brushbit=null;
    }

    public void setBottomEmployHeight(final int height) {
        bottomEmployHeight = height;
    }

    public void disableHardwareRendering(View v) {
        // setLayerType exists from API 11; the view then renders on a software layer.
        if(Build.VERSION.SDK_INT >= 11) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, (Paint)null);
        }
    }

    public boolean isFillShowImage() {
        return isFillShowImage;
    }

    public interface ClickListener {
        void onDown();
        void onUp();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isUndoEmpty(){
        if(brushPathList==null||brushPathList.size()==0){
            return true;
        }else {
            return false;
        }

    }
    /**
     * Scans every committed stroke. For shape strokes it raises more to two thirds of the brush
     * bitmap width with integer division, e.g. 30 gives 20 and 31 gives 10*2 = 20. With
     * isSetBrushSize true it first sets the inverted range minx = width, maxx = 0 so any point
     * narrows it, then widens the box to cover each point; shape paths give BrushPoint lists,
     * others PointF lists.
     */
    public void getResultBitmap(boolean isSetBrushSize) {
        if(isSetBrushSize) {
            minx = getWidth();
            maxx = 0;
            miny = getHeight();
            maxy = 0;
        }

        for (BrushPath path : brushPathList) {
            // Points are read from the path returned by copyAndScaleCoords(1, 0, 0).
            BrushPath  pathS=path.copyAndScaleCoords(1,0,0);
            if(pathS instanceof ShapeBrushPath){
                more=Math.max(((int)((ShapeBrushPath) pathS).getbitmapBrushWidth())/3*2,more);
                KLog.e(Integer.valueOf(more));
                KLog.e(Integer.valueOf(more));
            }
            if(isSetBrushSize) {
                if (pathS instanceof ShapeBrushPath) {
                    for (BrushPoint p : ((ShapeBrushPath) pathS).getBrushPointList()) {
                        if (p.x > maxx) {
                            maxx = p.x;
                        }

                        if (p.x < minx) {
                            minx = p.x;
                        }

                        if (p.y > maxy) {
                            maxy = p.y;
                        }

                        if (p.y < miny) {
                            miny = p.y;
                        }
                    }
                } else {
                    for (PointF p1 : pathS.getPointFList()) {

                        if (p1.x > maxx) {

                            maxx = p1.x;
                        }

                        if (p1.x < minx) {
                            minx = p1.x;
                        }

                        if (p1.y > maxy) {

                            maxy = p1.y;
                        }

                        if (p1.y < miny) {
                            miny = p1.y;
                        }
                    }
                }
            }

        }
    }
    /**
     * Returns null with no strokes. Otherwise pads the stroke box by the larger of the given
     * margin and the shape-brush margin, clamped to the bitmap, e.g. minx 50 with more 20 gives
     * 30, minx 10 gives 0, and maxx 1070 on a 1080-wide bitmap gives 1080.
     */
    public Bitmap getbrushbitmap(int more) {
        this.more=more;

        if(brushPathList==null||brushPathList.size()==0){
            return null;
        }else {
            getResultBitmap(true);
            if (minx - this.more > 0) {
                minx = minx - this.more;
            } else {
                minx = 0;
            }


            if (maxx + this.more > brushbit.getWidth()) {
                maxx = brushbit.getWidth();
            } else {
                maxx = maxx + this.more;
            }

            if (miny - this.more > 0) {
                miny = miny - this.more;
            } else {
                miny = 0;
            }

            if (maxy + this.more > brushbit.getHeight()) {
                maxy = brushbit.getHeight();
            } else {
                maxy = maxy + this.more;
            }
            // If the padded box is smaller than the bitmap in either direction that region is cut
            // out; otherwise a mutable copy of the whole bitmap is returned.
            if (maxx - minx < brushbit.getWidth() || maxy - miny < brushbit.getHeight()) {
                Bitmap bitmap = Bitmap.createBitmap(brushbit, (int) minx, (int) miny, (int) (maxx - minx), (int) (maxy - miny), new Matrix(), false);
                return bitmap;
            } else {
                return brushbit.copy(brushbit.getConfig(), true);
            }
        }
    }

    /**
     * Same result as isUndoEmpty.
     */
    public boolean isNoBrush(){
        if(brushPathList==null){
            return true;
        }else{
            if(brushPathList.size()==0){
                return  true;
            }else {
                return false;
            }
        }
    }

    public boolean isCanRemoveBrush(){
        // True when RemovePathList is null or empty, matching isRedoEmpty.
        if(RemovePathList==null){
            return true;
        }else{
            if(RemovePathList.size()==0){
                return  true;
            }else {
                return false;
            }
        }
    }
}
