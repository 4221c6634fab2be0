/*
 * Provides a brush-size slider: the user drags a thumb along a track, and a preview circle follows
 * beneath it. Moving right shrinks the preview's padding, so the shown size grows from 2dp to
 * 24dp. On touch-down the thumb is captured if the finger lands near it, and its margins are
 * recorded. Each move then offsets the thumb from those recorded margins and calls changeShowSize,
 * which places the preview, computes the new size and reports it to the listener. After every size
 * change, a posted task puts both views back at the default size.
 */
package photo.collagemaker.shape.widget.brush;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class BrushSizeAdjustBar extends FrameLayout {
    private View seekRoot;//拖动条
    private View seekBarBg;
    private ImageView thumb;//拖动小圆点
    private ImageView showSize;//拖着移动的圆点

    /**
     * Given in dp here, and replaced by its pixel value in iniView, so it holds pixels once the
     * constructor returns.
     */
    private int defaultSize = 10;
    private int maxShowSize;
    private int minShowSize;

    private int nowShowSize;

    public BrushSizeAdjustBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cms_view_brush_size_adjust, this, true);

        thumb = findViewById(R.id.thumb);
        seekRoot = findViewById(R.id.seekbar_root);
        seekBarBg = findViewById(R.id.brush_seekbar_bg);


        GradientDrawable gradientDrawable = new GradientDrawable();
        // The thumb is a filled shape with rounded corners.
        gradientDrawable.setColor(Color.parseColor("#FF3366"));
        gradientDrawable.setCornerRadius(ScreenInfoUtil.dip2px(getContext(), 24));
        thumb.setImageDrawable(gradientDrawable);

        showSize = findViewById(R.id.show_size);

        defaultSize = ScreenInfoUtil.dip2px(getContext(), defaultSize);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        // The preview's fill has alpha 0, so it is fully transparent.
        gradientDrawable2.setColor(Color.argb(0, 255, 255, 255));
        gradientDrawable2.setCornerRadius(ScreenInfoUtil.dip2px(getContext(), 50));
        showSize.setImageDrawable(gradientDrawable2);

        seekRoot.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Capture is decided only on touch-down; moves from a touch that started
                        // away from the thumb are ignored. The listener returns true so the track
                        // receives the rest of the gesture.
                        capture = inRangeOfView(thumb, event);
                        if (capture) {
                            startCoords = event.getX();
                            // The starting margins are saved so that each move is applied relative
                            // to where the drag began, not added up step by step.
                            lastThumbCoords = ((RelativeLayout.LayoutParams) thumb.getLayoutParams()).leftMargin;
                            lastshowSizeCoords = ((RelativeLayout.LayoutParams) showSize.getLayoutParams()).leftMargin;

                            capture = true;
                        } else {
                            capture = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (capture) {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thumb
                                    .getLayoutParams();
                            float leftMargin = lastThumbCoords + event.getX() - startCoords;

                            // Example: with a 300px track, a 60px preview and a 20px thumb, the
                            // thumb can move between 20 and 260. These are the margins that centre
                            // it over the preview at either end.
                            int startMargin = (showSize.getWidth() - thumb.getWidth()) / 2;

                            if (leftMargin <= seekRoot.getWidth() - (showSize.getWidth() + thumb.getWidth()) / 2 && leftMargin >= startMargin) {
                                lp.leftMargin = Math.round(leftMargin);
                                thumb.setLayoutParams(lp);
                            }

                            // Called even when the thumb was clamped; changeShowSize applies its
                            // own bounds.
                            changeShowSize(event.getX() - startCoords);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        capture = false;
                        break;
                }
                return true;
            }
        });

        minShowSize = ScreenInfoUtil.dip2px(getContext(), 2);
        maxShowSize = ScreenInfoUtil.dip2px(getContext(), 24);

    }

    private void changeShowSize(float margin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) showSize.getLayoutParams();

        // The preview margin is the thumb margin minus half the width difference, so the preview
        // stays centred under the thumb.
        int leftmargin = Math.round(lastThumbCoords + margin - (showSize.getWidth() - thumb.getWidth()) / 2.0F);
        int max = seekRoot.getWidth() - showSize.getWidth();

        // An out-of-range margin leaves the size unchanged and notifies no one.
        if(leftmargin>max || leftmargin<0)
        {
            return;
        }
        float leftMarginPercent = (float) leftmargin / max;
        // the further right, the smaller the padding and the larger the shown size
        int padding = Math.round(maxShowSize - minShowSize - (maxShowSize - minShowSize) * leftMarginPercent) / 2;

        nowShowSize = maxShowSize - padding * 2;

        if (listener != null)
            listener.onChangeSize(nowShowSize);

        showSize.setPadding(padding, padding, padding, padding);

        lp.leftMargin = leftmargin;
    }

    private float startCoords;
    private float lastThumbCoords;
    private float lastshowSizeCoords;
    private boolean capture;
    /**
     * Used only to post the initial placement.
     */
    private Handler handler = new Handler();

    /**
     * The hit box is the thumb's bounds grown by 10dp on every side, using the thumb's size
     * whatever view is passed in.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        final int x = view.getLeft();
        final int y = view.getTop();

        int extent = ScreenInfoUtil.dip2px(getContext(), 10);

        RectF bound = new RectF(x - extent, y - extent, x + thumb.getWidth() + extent, y
                + thumb.getHeight() + extent);
        if (bound.contains(ev.getX(), ev.getY())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Posting defers placement until after the current layout pass, when child widths are set.
        // Any earlier drag position is discarded, and the listener is not called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Example: default 10, min 2, max 24 gives 8/22 ≈ 0.364 of the free track width
                // (track minus preview) as the preview's left margin.
                float left = (seekRoot.getWidth() - showSize.getWidth()) * ((float) (defaultSize - minShowSize) / (float) (maxShowSize-minShowSize));

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) showSize.getLayoutParams();
                lp.leftMargin = Math.round(left);
                showSize.setLayoutParams(lp);

                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
                // The thumb margin is set so it sits centred over the preview.
                lp2.leftMargin = Math.round(left + (showSize.getWidth() - thumb.getWidth()) / 2.0F);
                thumb.setLayoutParams(lp2);

                // Example: (24dp - 10dp) / 2 = 7dp of padding, leaving a visible size of 10dp.
                // This matches changeShowSize's size = max - 2 × padding.
                int padding = (maxShowSize - defaultSize)/2;
                showSize.setPadding(padding,padding,padding,padding);
            }
        });
    }

    /**
     * Optional; while it is null, size changes are not reported.
     */
    private BrushSizeChangeListener listener;


    public void setListener(BrushSizeChangeListener listener) {
        this.listener = listener;
    }

    public interface BrushSizeChangeListener {
        /**
         * Receives the size in pixels, between the 2dp and 24dp limits, derived as maximum minus
         * twice the padding.
         */
        void onChangeSize(int brushSize);
    }
}
