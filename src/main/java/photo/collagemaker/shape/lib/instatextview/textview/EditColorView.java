/*
 * Edit panel for a focused text item: the user picks the text's solid color or texture and its
 * alpha, and a background color or texture with its own alpha. Each choice is written into the
 * attached TextFixedView and its TextDrawer. A caller attaches the target with setColorListener
 * and then calls iniData, which reads the drawer's stored indices back into the galleries and seek
 * bars and only then registers the listeners. Color and texture share one index space: values
 * below SysColors.length name a color, larger values name a texture (value minus
 * SysColors.length), and -1 for the background means none. Both seek bars show 255 minus alpha.
 */
package photo.collagemaker.shape.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.instatextview.edit.TextFixedView;
import photo.collagemaker.shape.lib.instatextview.resource.TextureRes;
import photo.collagemaker.shape.lib.instatextview.resource.manager.BgTextureManager;
import photo.collagemaker.shape.lib.instatextview.text.Imager;
import photo.collagemaker.shape.lib.instatextview.text.TextDrawer;
import photo.collagemaker.shape.lib.sysbackground.color.SysColors;
import photo.collagemaker.shape.lib.sysbackground.widget.colorgallery.ColorGalleryView;
import photo.collagemaker.shape.lib.sysbackground.widget.listener.OnColorChangedListener;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.view.SeekBarView;

/**
 * 该文件功能：处理文字和贴纸的模式下，获取焦点时出现的编辑框, 用于处理字体颜色，文字底框颜色或透明度改变
 */
public class EditColorView extends FrameLayout {

    private ColorGalleryView textColor; // 文字颜色选择控件
    private ImageView bgButton; // 文字背景着色按钮
    private ColorGalleryView bgColor; // 文字背景颜色选择控件
    private TextureGalleryView bgTexture; // 文字选择背景控件

    private SeekBar bgSeekBar; // 文字背景透明度调节
    private TextFixedView textFixedView; // 文字处理类

    /**
     * Background alpha is kept here even while no background is drawn, so bgButton and the
     * background gallery listeners can reapply the last slider value.
     */
    private int backgroundAlpha = 128; // 默认文字背景透明度
    /**
     * True when the background uses a solid color; while true, the bgTexture listener drops its
     * first two callbacks.
     */
    private boolean bgChangeColor = true; // 文字底框着色
    /**
     * Last chosen background in the shared color/texture index space; bgButton rebuilds the
     * background from it when switched on.
     */
    private int bgColorPoint = 33; // 文字背景颜色或纹理索引
    /**
     * True while a background is drawn; gates whether bgSeekBar changes are applied and decides
     * which way bgButton toggles.
     */
    private boolean colorSwitchFlag = false; // 颜色背景开关
    private boolean isCreated = false;

    private TextureGalleryView textTexture;
    private SeekBarView textSeekBar;
    private int textAlpha = 255;
    /**
     * True when the text uses a solid color; while true, the textTexture listener drops its first
     * two callbacks.
     */
    private boolean textChangeColor = true;
    /**
     * Label texts are read once in iniView, so they must be assigned before the view is built to
     * appear.
     */
    public static String text_text_color,text_backround_color;

    public EditColorView(Context context) {
        super(context);
        iniView();
    }

    public EditColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * Inflates the layout into this view and looks up every child; the texture galleries get their
     * adapters and all galleries get the same pointer color.
     */
    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cms_edit_color_view, this, true);
        textColor = (ColorGalleryView) findViewById(R.id.text_color_gallery);
        bgColor = (ColorGalleryView) findViewById(R.id.bg_color_gallery);

        textColor.setFocusable(true);
        textColor.setPointerColor(getResources().getColor(R.color.edit_color_text_color));
        bgColor.setFocusable(true);
        bgColor.setPointerColor(getResources().getColor(R.color.edit_color_text_color));
        textSeekBar = (SeekBarView) findViewById(R.id.text_alpha);
        bgSeekBar = (SeekBar) findViewById(R.id.bg_alpha);
        bgButton = (ImageView) findViewById(R.id.btn_bg_color);

        textTexture = (TextureGalleryView) findViewById(R.id.text_texture_gallery);
        textTexture.setAdapter(new TxtTextureAdapter(getContext()));
        textTexture.setPointerColor(getResources().getColor(R.color.edit_color_text_color));
        bgTexture = (TextureGalleryView) findViewById(R.id.bg_texture_gallery);
        bgTexture.setAdapter(new BgTextureAdapter(getContext()));
        bgTexture.setPointerColor(getResources().getColor(R.color.edit_color_text_color));

        ((TextView)findViewById(R.id.testcolor)).setText(text_text_color);
        ((TextView)findViewById(R.id.backtext)).setText(text_backround_color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isCreated) {
            isCreated = true;
            return;
        }
        // Gallery height comes from a dimen converted to dip and back to px. Items are a fifth of
        // that height wide and four times their width tall, e.g. basic_h 60 gives items 12 wide by
        // 48 tall.
        int basic_h = ScreenInfoUtil.px2dip(getContext(), getResources().getDimension(R.dimen.basic_color_gallery_h));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(w, ScreenInfoUtil.dip2px(getContext(), basic_h), 48);
        textColor.setLayoutParams(param);
        bgColor.setLayoutParams(param);
        int sub_w = basic_h / 5;
        int sub_h = sub_w * 4;
        textColor.setGalleryItemSize(sub_w, sub_h, 0, true);
        bgColor.setGalleryItemSize(sub_w, sub_h, 0, true);

        // Texture galleries get a fixed 40dp row with 30 by 30 items.
        param = new LinearLayout.LayoutParams(w, ScreenInfoUtil.dip2px(getContext(), 40), 48);
        textTexture.setLayoutParams(param);
        textTexture.setGalleryItemSize(30, 30, 0, true);
        bgTexture.setLayoutParams(param);
        bgTexture.setGalleryItemSize(30, 30, 0, true);
    }

    /**
     * Only stores the target; nothing is wired until iniData runs.
     */
    public void setColorListener(TextFixedView v) {
        this.textFixedView = v;
    }

    /**
     * When no target or drawer is attached, this does nothing and registers no listeners.
     */
    public void iniData() {
        if(textFixedView!=null&&textFixedView.getTextDrawer()!=null){
            int textColor_index = textFixedView.getTextDrawer().getPaintColorIndex();
            // Solid color: the texture pointer is parked and hidden, and the slider shows 255
            // minus the drawer's alpha, e.g. alpha 200 gives progress 55. A negative text index
            // matches neither branch and leaves the text galleries as they are.
            if(textColor_index>=0&&textColor_index<SysColors.length){//选颜色
                textChangeColor = true;
                textTexture.setPointTo(6);
                textColor.setPointTo(textColor_index);
                textColor.setPointerVisibility(View.VISIBLE);
                textTexture.setPointerVisibility(View.INVISIBLE);
                textColor.invalidate();
                textAlpha = textFixedView.getTextDrawer().getTextAlpha();
                textSeekBar.setProgress(255-textAlpha);
                textTexture.invalidate();
            }else if(textColor_index>=SysColors.length){//选纹理
                textChangeColor = false;
                textColor.setPointTo(33);
                textTexture.setPointTo(textColor_index - SysColors.length);
                textAlpha = textFixedView.getTextDrawer().getTextAlpha();
                textSeekBar.setProgress(255-textAlpha);
                textTexture.setPointerVisibility(View.VISIBLE);
                textColor.setPointerVisibility(View.INVISIBLE);
                textTexture.invalidate();
                textColor.invalidate();
            }
            int bg_color_position = textFixedView.getTextDrawer().getBgColorIndex();
            // Any index of 0 or more means a background is shown; the -1 written by bgButton means
            // none.
            colorSwitchFlag = bg_color_position >= 0;
            if (bg_color_position >= 0&&bg_color_position<SysColors.length) {
                bgChangeColor = true;
                bgColorPoint = bg_color_position;
                bgTexture.setPointTo(5);
                bgColor.setPointTo(bgColorPoint);
                backgroundAlpha = textFixedView.getTextDrawer().getBgAlpha();
                bgSeekBar.setProgress(255-backgroundAlpha);
                bgColor.setPointerVisibility(View.VISIBLE);
                bgTexture.setPointerVisibility(View.INVISIBLE);
            } else if(bg_color_position>=SysColors.length){
                bgChangeColor = false;
                bgColorPoint = bg_color_position;
                bgColor.setPointTo(33);
                bgTexture.setPointTo(bgColorPoint-SysColors.length);
                backgroundAlpha = textFixedView.getTextDrawer().getBgAlpha();
                bgSeekBar.setProgress(255-backgroundAlpha);
                bgColor.setPointerVisibility(View.INVISIBLE);
                bgTexture.setPointerVisibility(View.VISIBLE);
            }else{
                bgColor.setPointTo(33);
                bgTexture.setPointTo(5);
                bgColor.setPointerVisibility(View.INVISIBLE);
                bgTexture.setPointerVisibility(View.INVISIBLE);
            }
            // Listeners are created after the pointers are placed, and each call builds new
            // listener objects with fresh counters and flags.
            iniListener();
        }
    }

    private void iniListener() {

        textColor.setListener(new OnColorChangedListener() {
            private boolean iniFlag = true;

            @Override
            public void onColorChanged(int color) {
                // Linear search for the picked color among SysColors; its position becomes the
                // drawer's paint index so iniData can restore it. A color not in the list changes
                // nothing.
                int index = 0;
                while (iniFlag && index < SysColors.length) {
                    if (color == SysColors.getColor(index)) {
                        textColor.setPointerVisibility(View.VISIBLE);
                        textTexture.setPointerVisibility(View.INVISIBLE);
                        textFixedView.setTextColor(color);
                        textFixedView.setTextAlpha(textAlpha);
                        //将textview Drawer的值进行相应改变
                        TextDrawer textDrawer = textFixedView.getTextDrawer();
                        if (textDrawer != null) {
                            textDrawer.setPaintColorIndex(index);
                        }
                        break;
                    }
                    index++;
                }
                if (!iniFlag) {
                    iniFlag = true;
                }
            }

        });
        bgColor.setListener(new OnColorChangedListener() {
            private int index = 0;
            private boolean iniFlag = false;

            @Override
            public void onColorChanged(int color) {
                // The first callback this listener receives is dropped: the counter goes to 1 and
                // returns.
                index++;
                if (index < 2) {
                    return;
                }
                int index = 0;
                // iniFlag starts false, so the second callback skips the search and only sets the
                // flag; matching starts with the third callback.
                while (iniFlag && index < SysColors.length) {
                    if (color == SysColors.getColor(index)) {

                        bgColor.setPointerVisibility(View.VISIBLE);
                        bgTexture.setPointerVisibility(View.INVISIBLE);
                        // The old background is cleared before the picked color is set as a new
                        // drawable.
                        textFixedView.cleanBgImage();
                        textFixedView.setBgImage(new Imager.StretchDrawable(textFixedView.getTextDrawer(), new ColorDrawable(color), new Rect(-15, -10, 15, 10)), null, null, null, null);
                        textFixedView.setBgAlpha(backgroundAlpha);
                        TextDrawer textDrawer = textFixedView.getTextDrawer();
                        if (textDrawer != null) {
                            textDrawer.setBgColorIndex(index);
                        }
                        textFixedView.invalidate();
                        // Picking a color also switches the background on and records the index
                        // for bgButton.
                        colorSwitchFlag = true;
                        if (!bgButton.isSelected()) {
                            bgButton.setSelected(true);
                        }
                        bgColorPoint = index;
                        break;
                    }
                    index++;
                }
                if (!iniFlag) {
                    iniFlag = true;
                }
            }

        });

        textSeekBar.setOnSeekBarChangeListener(new SeekBarView.OnSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                // The slider is inverted: progress 0 gives alpha 255 and progress 55 gives 200.
                int a = 255-progress;
                textFixedView.setTextAlpha(a);
                textAlpha = a;
                textFixedView.invalidate();
            }

            @Override
            public void onFinished(int progress) {

            }
        });

        bgSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                // Alpha is stored even while the background is off and is applied when a
                // background is next set.
                backgroundAlpha = 255-progress;
                if (colorSwitchFlag) {
                    textFixedView.setBgAlpha(backgroundAlpha);
                    textFixedView.invalidate();
                }
            }
        });

        bgButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching off removes the background and writes -1, so iniData later sees no
                // background.
                if (colorSwitchFlag) {
                    bgButton.setSelected(false);
                    textFixedView.cleanBgImage();
                    textFixedView.invalidate();
                    colorSwitchFlag = false;
                    //将textview Drawer的值进行相应改变
                    textFixedView.getTextDrawer().setBgColorIndex(-1);
                } else {
                    textFixedView.cleanBgImage();
                    // Switching on rebuilds from bgColorPoint: a solid color when it is below
                    // SysColors.length, otherwise a tiled texture from BgTextureManager at
                    // bgColorPoint minus SysColors.length.
                    if(bgColorPoint<SysColors.length) {
                        textFixedView.setBgImage(new Imager.StretchDrawable(textFixedView.getTextDrawer(), new ColorDrawable(SysColors.getColor(bgColorPoint)), new Rect(-15, -10, 15, 10)), null, null, null, null);
                    }else{
                        TextureRes res = (TextureRes) BgTextureManager.getInstance(getContext()).getRes(bgColorPoint-SysColors.length);
                        textFixedView.getTextDrawer().setBgColorIndex(bgColorPoint);
                        BitmapDrawable bd = new BitmapDrawable(getResources(), res.getLocalImageBitmap());
                        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        textFixedView.setBgImage(new Imager.StretchDrawable(textFixedView.getTextDrawer(), bd, new Rect(-15, -10, 15, 10)), null, null, null, null);
                    }
                    // Reapplies the slider's last alpha to the rebuilt background.
                    textFixedView.setBgAlpha(backgroundAlpha);
                    textFixedView.invalidate();
                    bgButton.setSelected(true);
                    colorSwitchFlag = true;
                    // The color branch records bgColorPoint only after this check, so the color
                    // pointer shows when the drawer had no background.
                    if(textFixedView.getTextDrawer().getBgColorIndex()==-1){
                        bgColor.setPointerVisibility(View.VISIBLE);
                    }
                    textFixedView.getTextDrawer().setBgColorIndex(bgColorPoint);
                }
            }
        });

        textTexture.setOnChangedListener(new TextureGalleryView.OnChangedListener() {
            int index = 0;
            @Override
            public void onChanged(TextureRes sysTextureRes, int position) {
                // In color mode the first two callbacks are dropped and the third passes; in
                // texture mode none are dropped.
                if(textChangeColor&&index<2){
                    index++;
                    return;
                }
                textTexture.setPointerVisibility(View.VISIBLE);
                textColor.setPointerVisibility(View.INVISIBLE);
                Bitmap tile = sysTextureRes.getLocalImageBitmap();
                // The chosen texture bitmap is handed to the view as the text shader instead of a
                // solid paint color.
                textFixedView.setShaderBitmap(tile);
                //将textview Drawer的值进行相应改变
                TextDrawer textDrawer = textFixedView.getTextDrawer();
                if (textDrawer != null) {
                    // The position is offset by SysColors.length so iniData decodes it as a
                    // texture.
                    textDrawer.setPaintColorIndex(position + SysColors.length);
                }
            }
        });

        bgTexture.setOnChangedListener(new TextureGalleryView.OnChangedListener() {

            int index = 0;

            @Override
            public void onChanged(TextureRes sysTextureRes, int position) {
                // In background color mode the first two callbacks are dropped; in texture mode or
                // with no background none are.
                if(bgChangeColor&&index<2){
                    index++;
                    return;
                }
                // The position is stored in the shared index space so bgButton can rebuild this
                // texture after being toggled off.
                bgColorPoint = position + SysColors.length;
                bgTexture.setPointerVisibility(View.VISIBLE);
                bgColor.setPointerVisibility(View.INVISIBLE);
                textFixedView.cleanBgImage();
                BitmapDrawable bd = new BitmapDrawable(getResources(), sysTextureRes.getLocalImageBitmap());
                // Tiled in both directions so the texture repeats across the background.
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                textFixedView.setBgImage(new Imager.StretchDrawable(textFixedView.getTextDrawer(),bd, new Rect(-15, -10, 15, 10)), null, null, null, null);
                textFixedView.setBgAlpha(backgroundAlpha);
                textFixedView.invalidate();
                //将textview Drawer的值进行相应改变
                textFixedView.getTextDrawer().setBgColorIndex(bgColorPoint);
                // Choosing a texture also switches the background on, keeping the flag and button
                // state in step.
                colorSwitchFlag = true;
                if (!bgButton.isSelected()) {
                    bgButton.setSelected(true);
                }
            }
        });

    }

}
