/*
 * A smaller variant of SinglePicBarView with five buttons, inflated from its own layout. It sends
 * BREAK, FILTER, FLIP, MIRROR or CROP through the same SinglePicListener interface and
 * SinglePicBtns enum. Construction inflates the layout, sizes it for wide screens, and looks up
 * the buttons, and only then attaches click handlers that forward to the listener if one is set.
 * It has no scroll hint and no removeButton, and its font pass does not limit label lines.
 */
package photo.collagemaker.shape.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.newsticker.util.ClickStyle;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class SinglePicBarView_Diy extends RelativeLayout {
    /**
     * Typed with SinglePicBarView's interface, so one listener implementation can serve either
     * bar.
     */
    private SinglePicBarView.SinglePicListener singlePicListener;


    private View btn_hide,btn_adjust,btn_crop;
    private HorizontalScrollView bottomScroll;

    public SinglePicBarView_Diy(Context context) {
        super(context);
        iniView();
    }

    /**
     * Follows the same order as SinglePicBarView: inflate, size, resolve fields with initview,
     * then attach handlers. btn_hide, btn_adjust and btn_crop are null until initview runs.
     */
    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cms_view_single_pic_bar_diy, this, true);

        // Above 540 dp the row is stretched to the full screen width and bottomScroll stays null;
        // otherwise bottomScroll is taken from the layout.
        if(ScreenInfoUtil.screenWidthDp(getContext()) > 540){
            View view=(View)findViewById(R.id.single_pic_layout);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenInfoUtil.screenWidth(getContext()), FrameLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            view.setMinimumWidth(ScreenInfoUtil.screenWidth(getContext()));
        }else{
            bottomScroll = (HorizontalScrollView)findViewById(R.id.single_pic_scroll);
        }
        initview();
        btn_hide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler reads the listener at click time, so clicks before
                // setSinglePicListener are ignored.
                if(SinglePicBarView_Diy.this.singlePicListener != null){
                    SinglePicBarView_Diy.this.singlePicListener.onClick(SinglePicBarView.SinglePicBtns.BREAK);
                }
            }
        });

        btn_adjust.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView_Diy.this.singlePicListener != null){
                    SinglePicBarView_Diy.this.singlePicListener.onClick(SinglePicBarView.SinglePicBtns.FILTER);
                }
            }
        });



        // Flip and mirror are found by id here and not kept in fields; img_flip and img_mirror
        // carry their selected look.
        findViewById(R.id.btn_flip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView_Diy.this.singlePicListener != null){
                    SinglePicBarView_Diy.this.singlePicListener.onClick(SinglePicBarView.SinglePicBtns.FLIP);
                }
            }
        });

        findViewById(R.id.btn_mirror).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView_Diy.this.singlePicListener != null){
                    SinglePicBarView_Diy.this.singlePicListener.onClick(SinglePicBarView.SinglePicBtns.MIRROR);
                }
            }
        });

        btn_crop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SinglePicBarView_Diy.this.singlePicListener != null){
                    SinglePicBarView_Diy.this.singlePicListener.onClick(SinglePicBarView.SinglePicBtns.CROP);
                }
            }
        });
    }


    /**
     * Replaces any earlier listener; passing null silences all five buttons.
     */
    public void setSinglePicListener(SinglePicBarView.SinglePicListener singlePicListener) {
        this.singlePicListener = singlePicListener;
    }


    /**
     * Resolves the three stored buttons and gives each the ClickStyle treatment, then applies the
     * app font across the inflated tree.
     */
    private void initview() {
        btn_hide = findViewById(R.id.btn_hide);
        btn_adjust = findViewById(R.id.btn_adjust);
        btn_crop = findViewById(R.id.btn_crop);

        ClickStyle.setClickStyle(btn_adjust);
        ClickStyle.setClickStyle(btn_crop);
        ClickStyle.setClickStyle(btn_hide);

        settexttype(SinglePicBarView_Diy.this);
    }


    /**
     * Depth-first font pass: every TextView under the given view gets
     * FotoCollageApplication.TextFont, and nested ViewGroups are searched recursively. Unlike
     * SinglePicBarView, it leaves max lines and ellipsizing unchanged, so labels may wrap.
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
                    }else if(v instanceof ViewGroup){
                        settexttype(v);
                    }
                }
            }
        }
    }

    /**
     * These only set the selected state of the icons to show the current flip or mirror state; no
     * listener is called.
     */
    public void setMirrorSelected(boolean mirrorSelected) {
        findViewById(R.id.img_mirror).setSelected(mirrorSelected);
    }
    public void setFlipSelected(boolean flipSelected) {
        findViewById(R.id.img_flip).setSelected(flipSelected);
    }

}
