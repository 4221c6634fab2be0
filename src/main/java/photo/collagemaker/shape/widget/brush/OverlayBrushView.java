/*
 * Shows a preview bitmap, sized from the view by screenScale, on which shape-brush stamps are
 * drawn as the user touches. ACTION_DOWN opens a new stroke in historyPointList with its pen in
 * historyPenList at the same index, and sampled ACTION_MOVE points join the newest stroke; each
 * point is queued in drawPointList and flushed onto the preview by drawInImageView. Undo pops the
 * newest stroke and replays the rest onto a cleared preview, and drawInBitmap replays all strokes
 * onto any canvas. startBrushEdit and endBrushEdit toggle touchLock and load or release the pen's
 * bitmaps.
 */
package photo.collagemaker.shape.widget.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.widget.brush.manager.ShapeBrushManager;
import photo.collagemaker.shape.widget.brush.res.BrushPoint;
import photo.collagemaker.shape.widget.brush.res.BrushRes;
import photo.collagemaker.shape.widget.brush.res.ShapeBrushRes;

public class OverlayBrushView extends AppCompatImageView {

    /**
     * Pen used for new points and for drawing; replays switch it per stroke and then restore it.
     */
    private ShapeBrushRes currentBrushRes;
    private boolean touchLock;
    /**
     * Points waiting to be drawn onto the preview.
     */
    private List<BrushPoint> drawPointList = new ArrayList<>();

    /**
     * In view coordinates; when isLookMe is set only points inside it are drawn.
     */
    private RectF editRectF = new RectF();
    /**
     * Pen of each stroke, index-aligned with historyPointList, which as a Stack iterates from
     * oldest to newest.
     */
    private List<BrushRes> historyPenList = new ArrayList<>();
    private Stack<List<BrushPoint>> historyPointList = new Stack<>();
    private Bitmap screenBitmap;
    private boolean isLookMe = false;

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditRectF(RectF editRectF) {
        this.editRectF = editRectF;
    }

    public void setLookMe(boolean isLookMe) {
        this.isLookMe = isLookMe;
    }

    /**
     * wbRes must be a ShapeBrushRes. Also makes the preview bitmap if none exists and the view has
     * a size, e.g. 1000x1500 at scale 0.8 gives 800x1200; before layout the size is 0 and nothing
     * is made, so later drawing does nothing.
     */
    public void setBrushResFoundMap(WBRes wbRes) {

        if (wbRes != null) {
            currentBrushRes = (ShapeBrushRes) wbRes;
            currentBrushRes.loadBitmaps(getContext());
        } else {
            currentBrushRes = null;
        }

        /*预览位图不存在时按缩放比例创建*/
        if (null == screenBitmap || screenBitmap.isRecycled()) {
            int screenW = Math.round(getWidth() * screenScale);
            int screenH = Math.round(getHeight() * screenScale);
            if ((screenW > 0) && (screenH > 0)) {
                screenBitmap = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
                setImageBitmap(screenBitmap);
            }
        }
    }

    /**
     * Switches the pen without touching the preview; used when replaying onto a caller's canvas.
     */
    public void setBrushRes(WBRes wbRes) {

        if (wbRes != null) {
            currentBrushRes = (ShapeBrushRes) wbRes;
            currentBrushRes.loadBitmaps(getContext());
        } else {
            currentBrushRes = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed while editing is locked or no pen is set.
        if (touchLock || currentBrushRes == null) return false;

        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE: {

                // Move points are kept only when the millisecond clock is a multiple of 5, which
                // thins the stroke; the listener still fires on every move. ACTION_UP has no case.
                if (System.currentTimeMillis() % 5 == 0) addPath(eventX, eventY);

                if (listener != null) listener.brushListener();

                break;
            }
            case MotionEvent.ACTION_DOWN: {

                addHistory(eventX, eventY);
                break;
            }
        }

        return true;
    }

    /**
     * Starts a stroke: the first point opens a new list and the current pen is recorded beside it,
     * then the point is drawn at once.
     */
    public void addHistory(float x, float y) {

        List<BrushPoint> current = new ArrayList<>();

        BrushPoint pp = new BrushPoint(x, y, currentBrushRes);
        current.add(pp);
        drawPointList.add(pp);

        historyPointList.push(current);
        historyPenList.add(currentBrushRes);

        drawInImageView();
    }

    public void addPath(float x, float y) {

        BrushPoint pp = new BrushPoint(x, y, currentBrushRes);

        drawPointList.add(pp);
        // With no stroke open, the point is drawn but not recorded, so undo and replay never see
        // it.
        if (!historyPointList.isEmpty()) {
            historyPointList.peek().add(pp);
        }
        drawInImageView();
    }

    public void removeHistory() {

        if (!historyPointList.isEmpty()) {
            ShapeBrushRes originPen = currentBrushRes;//保存原始的画笔
            // The stroke is removed even when the preview is missing and the method returns before
            // redrawing.
            historyPointList.pop();
            historyPenList.remove(historyPenList.size() - 1);

            if ((null == screenBitmap) || screenBitmap.isRecycled()) return;

            Canvas canvas = new Canvas(screenBitmap);
            // CLEAR mode wipes to transparent regardless of the color argument.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Points are stored in view coordinates; a 1000-wide view with an 800-wide preview
            // gives 0.8, so x 500 lands at 400.
            float scalex = (float) canvas.getWidth() / getWidth();
            float scaley = (float) canvas.getHeight() / getHeight();

            int i = 0;
            for (List<BrushPoint> points : historyPointList) {
                BrushRes res = historyPenList.get(i);
                // A null pen entry keeps the pen of the previous stroke.
                if (res != null) setBrushResFoundMap(res);
                for (BrushPoint point : points) {

                    drawBrush(canvas, point, scalex, scaley);
                }
                i++;
            }
            //还原原始画笔
            setBrushResFoundMap(originPen);

            setImageBitmap(screenBitmap);
        }
    }

    /*将待绘制的点添加到bitmap上，然后将结果显示出来*/
    public void drawInImageView() {

        if ((null == screenBitmap) || screenBitmap.isRecycled()) return;

        Canvas canvas = new Canvas(screenBitmap);

        Iterator<BrushPoint> pointIterator = drawPointList.iterator();
        float scalex = (float) canvas.getWidth() / getWidth();
        float scaley = (float) canvas.getHeight() / getHeight();
        // Draws every queued point, oldest first, and empties the queue.
        while (pointIterator.hasNext()) {
            BrushPoint point = pointIterator.next();
            drawBrush(canvas, point, scalex, scaley);
            pointIterator.remove();
        }

        setImageBitmap(screenBitmap);
    }

    /*释放预览位图*/
    public void releasePreview() {

        // The image view is detached first so it never draws the recycled bitmap.
        if ((null != screenBitmap) && !screenBitmap.isRecycled()) {
            setImageBitmap(null);
            screenBitmap.recycle();
            screenBitmap = null;
        }
    }

    /*将历史笔刷全部绘制到画布上*/
    public void drawInBitmap(Canvas canvas) {

        // Pens are switched with setBrushRes here, which never creates a preview bitmap.
        if (null == canvas) return;

        /*保存画笔*/
        ShapeBrushRes originPen = currentBrushRes;

        /*绘制路径*/
        float scalex = (float) canvas.getWidth() / getWidth();
        float scaley = (float) canvas.getHeight() / getHeight();

        int i = 0;
        for (List<BrushPoint> points : historyPointList) {
            BrushRes res = historyPenList.get(i);
            if (res != null) setBrushRes(res);
            for (BrushPoint point : points) {

                drawBrush(canvas, point, scalex, scaley);
            }
            i++;
        }

        /*还原画笔*/
        setBrushRes(originPen);
    }

    /*重新生成预览图*/
    public void undoPreview() {

        // Casts truncate where setBrushResFoundMap rounds: a 1001-wide view at 0.8 gives 800 here
        // and 801 there.
        int screenW = (int) (getWidth() * screenScale);
        int screenH = (int) (getHeight() * screenScale);
        screenBitmap = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);

        if ((null != screenBitmap) && !screenBitmap.isRecycled()) {

            drawInBitmap(new Canvas(screenBitmap));
            setImageBitmap(screenBitmap);
        }
    }

    /**
     * editRectF is tested with unscaled view coordinates, edges included, while drawing uses
     * scaled ones; color, image index and rotation come from the point.
     */
    public void drawBrush(Canvas canvas, BrushPoint point, float scalex, float scaley) {

        float eventX = point.x * scalex;
        float eventY = point.y * scaley;

        if (!isLookMe) {

            currentBrushRes.drawBrushInCanvas(canvas, eventX, eventY, point.color, point.imageIndex, point.rotateDegree, 0, 1.0f);

        }/*isLookMe*/ else {

            if ((point.x >= editRectF.left) && (point.x <= editRectF.right)
                    && (point.y >= editRectF.top) && (point.y <= editRectF.bottom)) {

                currentBrushRes.drawBrushInCanvas(canvas, eventX, eventY, point.color, point.imageIndex, point.rotateDegree, 0, 1.0f);
            }
        }
    }

    /*判断是否有历史*/
    public boolean havePoints() {

        // True once any stroke has been opened and not undone or cleared.
        return !historyPointList.isEmpty();
    }

    public void dispose() {
        /*清除预览图*/
        if ((null != screenBitmap) && !screenBitmap.isRecycled()) {
            screenBitmap.recycle();
            screenBitmap = null;
        }
        /*释放画笔资源*/
        if (currentBrushRes != null) currentBrushRes.releaseBitmap();
    }

    public Bitmap getScreenBitmap() {
        return screenBitmap;
    }

    public void endBrushEdit() {

        // Releases the pen's bitmaps and locks touch; the preview survives only if strokes exist,
        // otherwise setImageBitmap receives null and the view shows nothing.
        if (currentBrushRes != null) currentBrushRes.releaseBitmap();
        /*如果完全没有绘制内容，释放预览图*/
        if (historyPointList.isEmpty()) {

            if ((null != screenBitmap) && !screenBitmap.isRecycled()) {
                screenBitmap.recycle();
                screenBitmap = null;
            }

            setImageBitmap(screenBitmap);
        }

        touchLock = true;
    }

    public void startBrushEdit() {

        // Defaults to the first resource of ShapeBrushManager, then loads its bitmaps and ensures
        // the preview exists.
        if (currentBrushRes == null)
            currentBrushRes = (ShapeBrushRes) ShapeBrushManager.getSingletManager(getContext()).getRes(0);
        setBrushResFoundMap(currentBrushRes);
        setBrushResFoundMap(currentBrushRes);

        touchLock = false;
    }

    public float getScreenScale() {
        return screenScale;
    }

    /**
     * Only affects preview bitmaps created after it changes.
     */
    private float screenScale = 0.8f;

    public void setScreenScale(float screenScale) {
        this.screenScale = screenScale;
    }

    public void clearBrush() {

        // Wipes the preview pixels and both histories; points still queued in drawPointList are
        // kept.
        if ((null != screenBitmap) && !screenBitmap.isRecycled()) {

            Canvas canvas = new Canvas(screenBitmap);
            canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
            setImageBitmap(screenBitmap);
        }

        historyPenList.clear();
        historyPointList.clear();
    }

    private UseBrushListener listener;

    public interface UseBrushListener {
        void brushListener();
    }

    public void setUseBrushListener(UseBrushListener listener) {
        this.listener = listener;
    }
}
