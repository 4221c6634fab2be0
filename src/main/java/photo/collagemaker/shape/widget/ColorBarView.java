/*
 * A row of color choices. It inflates a layout, adds one tappable swatch to color_btns_layout for
 * each hex string in colors, and reports picks through SelectColorListener. A swatch is painted
 * with its opaque color, but the callback receives the same RGB with alpha 0x77. The separate
 * color_none button reports -1.
 */
package photo.collagemaker.shape.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.mediapicker.widget.PickerImageView;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class ColorBarView extends FrameLayout {

    private LinearLayout colorLayout;
    /**
     * Six-digit RRGGBB strings without a '#', which is added when they are parsed. Each entry
     * added here becomes one more swatch.
     */
    private String[] colors = {
            "f8d9f7",
            "f8e71c",
            "f5a623",
            "50e3c2",
            "7ed321",
            "4a90e2"};

    public interface SelectColorListener {
        void onSelectColor(int color);
    }

    private SelectColorListener selectColorListener;

    public void setSelectColorListener(SelectColorListener selectColorListener) {
        this.selectColorListener = selectColorListener;
    }

    public ColorBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cms_view_color_bar, this, true);

        colorLayout = (LinearLayout) findViewById(R.id.color_btns_layout);

        addColorView();

        findViewById(R.id.color_none).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectColorListener != null) {
                    // -1 is the same int as opaque white (0xFFFFFFFF). No swatch produces it,
                    // because swatch callbacks carry alpha 0x77.
                    selectColorListener.onSelectColor(-1);
                }
            }
        });
    }

    private void addColorView() {
        for (int i = 0; i < colors.length; i++) {
            final FrameLayout f = new FrameLayout(getContext());
            // Each swatch cell is 60 by 100 dp and holds a centred 50 by 60 dp color block. The
            // cell, not the block, receives the click.
            f.setLayoutParams(new FrameLayout.LayoutParams(ScreenInfoUtil.dip2px(getContext(), 60), ScreenInfoUtil.dip2px(getContext(), 100)));
            PickerImageView pickerImageView = new PickerImageView(getContext());
            pickerImageView.setBackgroundColor(Color.parseColor("#" + colors[i]));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenInfoUtil.dip2px(getContext(), 50), ScreenInfoUtil.dip2px(getContext(), 60));
            layoutParams.gravity = Gravity.CENTER;
            f.addView(pickerImageView, layoutParams);

            // Copied into a final local so the anonymous listener captures this iteration's index.
            final int finalI = i;
            f.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectColorListener != null) {
                        // Prefixing 77 makes an ARGB string. For f8e71c the listener gets
                        // #77f8e71c, whose alpha 0x77 is 119 of 255, even though the swatch was
                        // painted opaque.
                        selectColorListener.onSelectColor(Color.parseColor("#77" + colors[finalI]));
                    }
                }
            });

            colorLayout.addView(f);
        }
    }
}
