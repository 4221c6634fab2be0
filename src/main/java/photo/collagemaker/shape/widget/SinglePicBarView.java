/*
 * Builds the toolbar shown for one selected picture. It inflates a fixed layout, binds each button
 * to a constant of SinglePicBtns, and forwards every click to one SinglePicListener set from
 * outside. Construction runs iniView, which sizes the bar for the screen and calls initview to
 * look up the buttons before any click handler is attached. On screens no wider than 540 dp the
 * bar sits in a HorizontalScrollView, and the first bar sized in the process scrolls forward and
 * back once. Callers can drop buttons with removeButton and show flip or mirror state with the two
 * selection setters.
 */
package photo.collagemaker.shape.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.newsticker.util.ClickStyle;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class SinglePicBarView extends RelativeLayout {
    private SinglePicListener singlePicListener;
    public enum SinglePicBtns{
        BREAK,
        REPLACE,
        FLIP,
        MIRROR,
        ROTATE,
        CIRCULAR,
        ZOOM_IN,
        ZOOM_OUT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        FILTER,
        CROP,
    }

    /**
     * Filled by initview from the inflated layout; the flip and mirror buttons have no field and
     * are looked up by id where needed.
     */
    private View btn_hide,btn_replace,btn_rotate,btn_zoom_in,btn_zoom_out,btn_shang,btn_xia,btn_zuo,btn_you,btn_adjust;
                private HorizontalScrollView bottomScroll;
    /**
     * Static, so it is shared by every instance: once one bar has run the scroll hint, later bars
     * in the same process skip it.
     */
    private static boolean isScroll = true;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view, and the hint runnables run there.
     */
    private Handler handler = new Handler();
    /**
     * Distance of the scroll hint, converted to pixels with ScreenInfoUtil.dip2px each time a hint
     * scroll runs.
     */
    private static final int barWidthDp = 388;
    int num = 0;

    public SinglePicBarView(Context context) {
        super(context);
        iniView();
    }

    /**
     * Inflates the layout into this view, chooses the wide or scrolling arrangement, then wires
     * each button to its command. Every handler reads singlePicListener at click time, so clicks
     * before setSinglePicListener are dropped, and a later listener replaces the earlier one.
     */
    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cms_view_single_pic_bar, this, true);

        // Above 540 dp the button row is forced to the full screen width, and bottomScroll stays
        // null, which turns off the scroll hint in onSizeChanged.
        if(ScreenInfoUtil.screenWidthDp(getContext()) > 540){
            View view=(View)findViewById(R.id.single_pic_layout);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenInfoUtil.screenWidth(getContext()), FrameLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            view.setMinimumWidth(ScreenInfoUtil.screenWidth(getContext()));
        }else{
            bottomScroll = (HorizontalScrollView)findViewById(R.id.single_pic_scroll);
        }

        // Must come before the handlers below, because btn_hide and the other button fields stay
        // null until initview fills them.
        initview();
        btn_hide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView.this.singlePicListener != null){
                    SinglePicBarView.this.singlePicListener.onClick(SinglePicBtns.BREAK);
                }
            }
        });

        btn_adjust.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView.this.singlePicListener != null){
                    SinglePicBarView.this.singlePicListener.onClick(SinglePicBtns.FILTER);
                }
            }
        });

        btn_replace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView.this.singlePicListener != null){
                    SinglePicBarView.this.singlePicListener.onClick(SinglePicBtns.REPLACE);
                }
            }
        });

        // Flip and mirror are found by id here rather than kept in fields; their selected look is
        // set through img_flip and img_mirror.
        findViewById(R.id.btn_flip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView.this.singlePicListener != null){
                    SinglePicBarView.this.singlePicListener.onClick(SinglePicBtns.FLIP);
                }
            }
        });

        findViewById(R.id.btn_mirror).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView.this.singlePicListener != null){
                    SinglePicBarView.this.singlePicListener.onClick(SinglePicBtns.MIRROR);
                }
            }
        });

        btn_rotate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView.this.singlePicListener != null){
                    SinglePicBarView.this.singlePicListener.onClick(SinglePicBtns.ROTATE);
                }
            }
        });

        btn_zoom_in.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView.this.singlePicListener != null){
                    SinglePicBarView.this.singlePicListener.onClick(SinglePicBtns.ZOOM_IN);
                }
            }
        });

        btn_zoom_out.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView.this.singlePicListener != null){
                    SinglePicBarView.this.singlePicListener.onClick(SinglePicBtns.ZOOM_OUT);
                }
            }
        });

        // btn_zuo, btn_you, btn_shang and btn_xia send LEFT, RIGHT, TOP and BOTTOM, in that order.
        btn_zuo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView.this.singlePicListener != null){
                    SinglePicBarView.this.singlePicListener.onClick(SinglePicBtns.LEFT);
                }
            }
        });

        btn_you.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView.this.singlePicListener != null){
                    SinglePicBarView.this.singlePicListener.onClick(SinglePicBtns.RIGHT);
                }
            }
        });

        btn_shang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView.this.singlePicListener != null){
                    SinglePicBarView.this.singlePicListener.onClick(SinglePicBtns.TOP);
                }
            }
        });

        btn_xia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView.this.singlePicListener != null){
                    SinglePicBarView.this.singlePicListener.onClick(SinglePicBtns.BOTTOM);
                }
            }
        });

        btn_crop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView.this.singlePicListener != null){
                    SinglePicBarView.this.singlePicListener.onClick(SinglePicBtns.CROP);
                }
            }
        });
    }


    private View  btn_crop;
    /**
     * Resolves the button fields, applies ClickStyle to ten of them, and then sets the app font on
     * every TextView in the bar. It assumes the layout holds every id: a missing one leaves a null
     * field, and iniView fails when it attaches that button's handler.
     */
    private void initview() {
        btn_hide = findViewById(R.id.btn_hide);
        btn_replace = findViewById(R.id.btn_replace);
        btn_rotate = findViewById(R.id.btn_rotate);
        btn_zoom_in = findViewById(R.id.btn_zoom_in);
        btn_zoom_out = findViewById(R.id.btn_zoom_out);
        btn_shang = findViewById(R.id.btn_shang);
        btn_xia = findViewById(R.id.btn_xia);
        btn_zuo = findViewById(R.id.btn_zuo);
        btn_you = findViewById(R.id.btn_you);
        btn_adjust = findViewById(R.id.btn_adjust);
        btn_crop = findViewById(R.id.btn_crop);

        ClickStyle.setClickStyle(btn_hide);
        ClickStyle.setClickStyle(btn_replace);
        ClickStyle.setClickStyle(btn_rotate);
        ClickStyle.setClickStyle(btn_zoom_in);
        ClickStyle.setClickStyle(btn_zoom_out);
        ClickStyle.setClickStyle(btn_shang);
        ClickStyle.setClickStyle(btn_xia);
        ClickStyle.setClickStyle(btn_zuo);
        ClickStyle.setClickStyle(btn_you);
        ClickStyle.setClickStyle(btn_adjust);

        settexttype(SinglePicBarView.this);
    }


    /**
     * Walks the view tree depth-first and gives every TextView FotoCollageApplication.TextFont. A
     * TextView found as a child is also limited to one line with an end ellipsis, so long labels
     * cannot widen a button. A TextView passed in directly gets only the font, and a null view
     * does nothing.
     */
    public void settexttype(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(FotoCollageApplication.TextFont);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View v = ((ViewGroup) view).getChildAt(i);
                    if (v instanceof TextView) {
                        ((TextView) v).setTypeface(FotoCollageApplication.TextFont);
                        ((TextView) v).setMaxLines(1);
                        ((TextView) v).setEllipsize(TextUtils.TruncateAt.END);
                    }else if(v instanceof ViewGroup){
                        // Recurses into nested containers so that labels inside button groups are
                        // reached.
                        settexttype(v);
                    }
                }
            }
        }
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs on every size change, but the static isScroll flag lets the hint start only once.
        // When bottomScroll is null, as on wide screens, nothing is posted.
        super.onSizeChanged(w, h, oldw, oldh);
        // Scroll the bar forward and back once to hint that it is scrollable
        if(isScroll && bottomScroll != null){
            isScroll = false;
            // At 1000 ms the bar scrolls right by 388 dp. At 2300 ms the second runnable scrolls
            // back by the same amount, after the first smooth scroll has had time to settle.
            // HorizontalScrollView clamps scrolling to its range, so a bar that starts at the left
            // edge ends there even when its content is shorter than 388 dp.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomScroll.smoothScrollBy(ScreenInfoUtil.dip2px(getContext(),barWidthDp),0);
                }
            },1000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomScroll.smoothScrollBy(-ScreenInfoUtil.dip2px(getContext(),barWidthDp),0);
                }
            },2300);
        }
    }

    /**
     * Removes the view with resId from the button row, so the command it sends disappears from the
     * bar. The row is cast to LinearLayout, so single_pic_layout in the layout must be one.
     */
    public void removeButton(int resId){
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.single_pic_layout);
        linearLayout.removeView(findViewById(resId));
    }

    /**
     * Replaces any earlier listener; passing null silences every button.
     */
    public void setSinglePicListener(SinglePicListener singlePicListener) {
        this.singlePicListener = singlePicListener;
    }

    /**
     * Only changes the selected state of the icon for display; no listener is called.
     */
    public void setMirrorSelected(boolean mirrorSelected) {
        findViewById(R.id.img_mirror).setSelected(mirrorSelected);
    }
    public void setFlipSelected(boolean flipSelected) {
        findViewById(R.id.img_flip).setSelected(flipSelected);
    }

    /**
     * Single callback for the whole bar. It receives the command of the pressed button from the
     * click handler on the view's thread.
     */
    public interface SinglePicListener{
        public void onClick(SinglePicBtns singlePicBtn);
    }
}
