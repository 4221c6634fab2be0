/*
 * Keeps the stickers in a StickersRenderer, draws them, and draws the ImageTransformPanel around
 * the selected one. Touch is a small state machine kept in mode. ACTION_DOWN either hits a panel
 * button or a sticker: delete, mirror and copy act at once, the scale button starts
 * MODE_SCALE_BUTTON, and a sticker hit starts MODE_DRAG. A second finger switches to MODE_PINCH,
 * while up or cancel returns to MODE_NONE. MOVE events translate, or scale and rotate, the
 * selected renderable according to mode. A set MoveStickerStateCallback hears each step and takes
 * over delete, deselect and bring-to-front.
 */
package photo.collagemaker.shape.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.widget.stickers.core.Sticker;
import photo.collagemaker.shape.widget.stickers.core.StickerRenderable;
import photo.collagemaker.shape.widget.stickers.core.StickersRenderer;
import photo.collagemaker.shape.widget.stickers.util.ImageTransformPanel;
import photo.collagemaker.shape.widget.stickers.util.MoveStickerStateCallback;
import photo.collagemaker.shape.widget.stickers.util.StickerCopyCallBack;

/**
 * The sticker layer: holds the stickers, draws them with the transform panel around the selected
 * one, and moves, scales, turns, mirrors, copies and deletes them by touch.
 */
public class MyStickerCanvasView_Framer extends View {
    /**
     * What MOVE events do in the current gesture; set on down or second-finger down, cleared on up
     * or cancel.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE_BUTTON = 2;
    private static final int MODE_PINCH = 3;

    private final StickersRenderer renderer = new StickersRenderer();
    private final ImageTransformPanel panel;
    /**
     * The renderable that the panel surrounds and every gesture acts on, or null; select() keeps
     * it and the panel in step.
     */
    private StickerRenderable selected;
    private MoveStickerStateCallback callback;
    private StickerCopyCallBack copyCallBack;
    /**
     * Returned from ACTION_DOWN when no sticker is hit; false lets the touch go to views below,
     * and the rest of that gesture then does not reach this view.
     */
    private boolean touchResult;

    private int mode = MODE_NONE;
    /**
     * Previous finger position; drag moves the sticker by the change since this point.
     */
    private float lastX, lastY;
    /**
     * Down point, used only for the touch-slop test before a drag starts.
     */
    private float downX, downY;
    /**
     * Previous distance and angle, in degrees, between sticker centre and finger or between two
     * fingers; the ratio and difference to the next values give the scale and turn.
     */
    private float lastDistance, lastAngle;
    /**
     * Stays false through a tap; an up in drag mode with moved false counts as a tap.
     */
    private boolean moved;
    /**
     * Time and renderable of the last tap, checked in onDown to detect a double tap on the same
     * sticker.
     */
    private long lastUpTime;
    private StickerRenderable lastUpSprite;
    private final int touchSlop;
    /**
     * Posted on a drag down and removed by a move past slop, a second finger, up or cancel, so it
     * reports only a finger held still for the long-press timeout.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (mode == MODE_DRAG && !moved && selected != null && callback != null) {
                callback.onlongtouch(selected.getSticker());
            }
        }
    };

    public MyStickerCanvasView_Framer(Context context) {
        this(context, null);
    }

    public MyStickerCanvasView_Framer(Context context, AttributeSet attrs) {
        super(context, attrs);
        panel = new ImageTransformPanel(getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Starts drawing from a clean touch state.
     */
    public void startRender() {
        mode = MODE_NONE;
        invalidate();
    }

    /**
     * The callback gets every touch report; when it is also a StickerCopyCallBack it gets the copy
     * button too.
     */
    public void setStickerCallBack(MoveStickerStateCallback callback) {
        this.callback = callback;
        // The same object may serve as both callbacks; otherwise the copy button does nothing.
        this.copyCallBack = callback instanceof StickerCopyCallBack ? (StickerCopyCallBack) callback : null;
    }

    /**
     * Adds the sticker on top and selects it. Its transform is the scale about the bitmap centre,
     * then position, then posterior.
     */
    public void addSticker(Sticker sticker, Matrix posterior, Matrix position, Matrix scale) {
        StickerRenderable sprite = new StickerRenderable(sticker, posterior, position, scale);
        renderer.addSticker(sprite);
        // A newly added sticker becomes the selection, so the panel appears around it at once.
        select(sprite);
        invalidate();
    }

    private void select(StickerRenderable sprite) {
        selected = sprite;
        panel.setStickerRenderable(sprite);
    }

    public StickersRenderer getStickersRenderer() {
        return renderer;
    }

    public List<StickerRenderable> getStickers() {
        return renderer.getSprites();
    }

    /**
     * Builds a new list on each call, in drawing order.
     */
    public List<StickerRenderable> getDiyStickers() {
        List<StickerRenderable> list = new ArrayList<StickerRenderable>();
        for (StickerRenderable sprite : renderer.getSprites()) {
            if (sprite.getSticker() instanceof DiySticker) {
                list.add(sprite);
            }
        }
        return list;
    }

    /**
     * Number of stickers other than diy pictures.
     */
    public int getStickersCount() {
        // For example 5 stickers of which 2 are diy pictures gives 3.
        return renderer.getSprites().size() - getDiyStickers().size();
    }

    public ImageTransformPanel getImageTransformPanel() {
        return panel;
    }

    /**
     * Whether a touch that hits no sticker is still taken by this layer.
     */
    public void setTouchResult(boolean touchResult) {
        this.touchResult = touchResult;
    }

    /**
     * The sticker the delete button works on: the selected one.
     */
    public Sticker getCurRemoveSticker() {
        return selected == null ? null : selected.getSticker();
    }

    public void removeCurSelectedSticker() {
        if (selected != null) {
            renderer.removeSprite(selected);
            // The panel is cleared too, so nothing is drawn around the removed sticker.
            select(null);
            invalidate();
        }
    }

    public void cancelSelected() {
        select(null);
        invalidate();
    }

    /**
     * The selected sticker's bitmap now has this size; its centre stays where it was.
     */
    public void replaceCurrentStickerSize(int width, int height) {
        if (selected != null) {
            selected.replaceSize(width, height);
            invalidate();
        }
    }

    public void onShow() {
        setVisibility(View.VISIBLE);
        invalidate();
    }

    /**
     * The stickers alone, without the panel, at the size of this view.
     */
    public Bitmap getResultBitmap() {
        // Each side is at least 1 because Bitmap.createBitmap rejects a zero size, which the view
        // has before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        renderer.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer.draw(canvas);
        if (selected != null) {
            panel.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(x, y);
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third does not restart it. The spread
                // and angle are taken now so scaling starts from the current fingers.
                if (selected != null && event.getPointerCount() == 2) {
                    mode = MODE_PINCH;
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                    removeCallbacks(longPress);
                    if (callback != null) {
                        callback.onChoosesel(selected.getSticker());
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                onMove(event, x, y);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the pinch, and the remaining finger does not drag,
                // since mode is no longer MODE_DRAG.
                if (mode == MODE_PINCH) {
                    mode = MODE_NONE;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (selected != null) {
                    Sticker sticker = selected.getSticker();
                    // A cancelled gesture is not recorded as a tap.
                    if (mode == MODE_DRAG && !moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        lastUpTime = event.getEventTime();
                        lastUpSprite = selected;
                        if (callback != null) {
                            callback.stickerSelected(sticker);
                        }
                    }
                    // Sent on every up or cancel while a sticker is selected, tap or not.
                    if (callback != null) {
                        callback.onStickerUpTouch(sticker);
                    }
                }
                mode = MODE_NONE;
                invalidate();
                return true;
        }
        return true;
    }

    private boolean onDown(float x, float y) {
        moved = false;
        downX = lastX = x;
        downY = lastY = y;
        if (selected != null) {
            // Panel buttons are checked before the hit test, so a button lying over another
            // sticker still wins.
            switch (panel.findButton(x, y)) {
                case ImageTransformPanel.DELETE:
                    // With a callback, the delete button only reports through editButtonClicked
                    // and removal is left to the callback; without one, the sticker is removed
                    // here.
                    mode = MODE_NONE;
                    if (callback != null) {
                        callback.editButtonClicked(selected.getSticker());
                    } else {
                        removeCurSelectedSticker();
                    }
                    invalidate();
                    return true;
                case ImageTransformPanel.MIRROR:
                    mode = MODE_NONE;
                    selected.mirror();
                    if (callback != null) {
                        callback.mirror(selected.getSticker());
                    }
                    invalidate();
                    return true;
                case ImageTransformPanel.COPY:
                    mode = MODE_NONE;
                    if (copyCallBack != null) {
                        copyCallBack.copySticker();
                    }
                    invalidate();
                    return true;
                case ImageTransformPanel.SCALE:
                    mode = MODE_SCALE_BUTTON;
                    PointF c = selected.getCenter();
                    // Later moves scale by the distance ratio and turn by the angle change: a
                    // finger going from 100 to 150 px from the centre and from 0° to 30° scales by
                    // 1.5 and turns 30°.
                    lastDistance = distance(c.x, c.y, x, y);
                    lastAngle = angle(c.x, c.y, x, y);
                    return true;
                default:
                    break;
            }
        }
        StickerRenderable hit = renderer.findSprite(x, y);
        // Without a callback the selection is dropped here; with one, the callback decides.
        if (hit == null) {
            mode = MODE_NONE;
            if (callback != null) {
                callback.noStickerSelected();
            } else {
                cancelSelected();
            }
            return touchResult;
        }
        Sticker sticker = hit.getSticker();
        select(hit);
        // Diy pictures keep their place in the stack; other stickers are raised to the top, by the
        // callback or by removing and re-adding them.
        if (!(sticker instanceof DiySticker)) {
            if (callback != null) {
                callback.bringToFront(hit);
            } else {
                renderer.removeSprite(hit);
                renderer.addSticker(hit);
            }
        }
        if (callback != null) {
            callback.onImageDown(sticker);
        }
        mode = MODE_DRAG;
        // SystemClock.uptimeMillis shares its time base with MotionEvent event times, so it can be
        // compared with lastUpTime.
        long now = android.os.SystemClock.uptimeMillis();
        if (hit == lastUpSprite && now - lastUpTime < ViewConfiguration.getDoubleTapTimeout() && callback != null) {
            // Clearing the record keeps a third quick tap from counting as another double tap.
            lastUpSprite = null;
            callback.onDoubleClicked(sticker);
        }
        postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
        invalidate();
        return true;
    }

    private void onMove(MotionEvent event, float x, float y) {
        if (selected == null) {
            return;
        }
        switch (mode) {
            case MODE_DRAG:
                // Moves within the touch slop are ignored, and lastX stays at the down point, so
                // the first real move shifts the sticker by the full distance from the down point.
                if (!moved && Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                    return;
                }
                moved = true;
                removeCallbacks(longPress);
                selected.translate(x - lastX, y - lastY);
                break;
            case MODE_SCALE_BUTTON: {
                PointF c = selected.getCenter();
                float d = distance(c.x, c.y, x, y);
                float a = angle(c.x, c.y, x, y);
                // A finger exactly on the centre gives distance 0; the guard skips scaling then
                // instead of dividing by zero.
                if (lastDistance > 0) {
                    // atan2 angles lie in −180°..180°, so crossing that line gives a difference
                    // near ±360°, close to a full turn.
                    selected.scaleAndRotate(d / lastDistance, a - lastAngle);
                }
                lastDistance = d;
                lastAngle = a;
                moved = true;
                break;
            }
            case MODE_PINCH:
                // Guards against events where one finger has already left before ACTION_POINTER_UP
                // arrives.
                if (event.getPointerCount() >= 2) {
                    float d = distance(event);
                    float a = angle(event);
                    if (lastDistance > 0) {
                        selected.scaleAndRotate(d / lastDistance, a - lastAngle);
                    }
                    lastDistance = d;
                    lastAngle = a;
                    moved = true;
                }
                break;
            default:
                // With no gesture under way a move reports nothing and causes no redraw.
                return;
        }
        // Updated only after a handled move, so the slop return above keeps the down point as the
        // reference.
        lastX = x;
        lastY = y;
        if (callback != null) {
            callback.onMoveSticker();
        }
        invalidate();
    }

    private static float distance(MotionEvent e) {
        return distance(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
    }

    private static float angle(MotionEvent e) {
        return angle(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
    }

    private static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
