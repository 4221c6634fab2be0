/*
 * Hosts the filter and adjust panels over a photo and produces the edited bitmap through the
 * supplied ProcessDialog. setSrcBitmap loads the image asynchronously, stores its RGB copy in
 * BitmapIoCache under cachename, then builds the filter strip and the adjust panel. Picking a new
 * filter re-renders that cached original and resets every adjustment. Picking the same filter
 * again opens a strength slider. Adjust items open a shared slider bar, keep per-item state in the
 * list of Bean_Myadjust entries, and call setFilter to re-render through FilterTask. The dialog
 * must be set with setDialog before any filtering runs, because every render path calls show or
 * hide on it.
 */
package photo.collagemaker.shape.view.AdjustFilterView;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.activity.AdjustActivity;
import photo.collagemaker.shape.activity.TemplateCollageActivity;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.gpufilters.instafilter.GPUFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterFactory;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.GPUFilterType;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilter;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father.GPUImageFilterGroup;
import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.listener.OnPostFilteredListener;
import photo.collagemaker.shape.gpufilters.instafilter.resource.GPUFilterRes;
import photo.collagemaker.shape.lib.bitmap.AsyncBitmapCrop23;
import photo.collagemaker.shape.lib.bitmap.OnBitmapCropListener;
import photo.collagemaker.shape.lib.io.BitmapIoCache;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.utils.AnimUtil;
import photo.collagemaker.shape.view.SeekBarView;
import photo.collagemaker.shape.widget.FilterBarView;
import photo.collagemaker.shape.widget.adjust.AdjustBarLayoutFor200;
import photo.collagemaker.shape.widget.adjust.Adjustview;
import photo.collagemaker.shape.widget.adjust.Bean_Myadjust;
import photo.collagemaker.shape.widget.adjust.MyadjustAdapter;

/**
 * Two tabs share recparent. The filter strip fills it, and the adjust panel is stacked above it
 * and hidden or shown. menuparent holds at most one AdjustBarLayoutFor200 slider at a time.
 */
public class AdjustFilterView extends RelativeLayout {
    private FilterBarView filterView;
    private ImageView filter;
    private ImageView adjust;
    private Adjustview adjustbar;
    /**
     * Toolbar shown with the colour chooser when the colour item is tapped. It is hidden again by
     * the colour confirm button.
     */
    private View toorBar;
    private View btn_sure;
    private RelativeLayout recparent;
    /**
     * Image that setFilter feeds into FilterTask. It starts as the loaded photo and is replaced by
     * each filter result, so adjustments run on the filtered image.
     */
    private Bitmap srcBitmap;
    private Bitmap restltbit;
    private Context context;
    private GPUFilterType ftype;
    private Handler handler;
    /**
     * Set while the slider bar is sliding out. The enter and cancel handlers in AdjustClick ignore
     * taps while it is true.
     */
    private boolean isAnimation = false;
    private GPUFilterRes gpuFilterRes;
    /**
     * Active tab: 0 is the filter strip (the starting tab) and 1 is the adjust panel, matching
     * showtype_filter and showtype_adjust.
     */
    private int showtype = 0;
    private int showtype_adjust = 1;
    private int showtype_filter = 0;
    private AdjustBarLayoutFor200 adjustBarLayout;
    /**
     * Index of the last filter chosen in the strip. OnFilterListener compares against it to tell a
     * repeat tap from a new choice.
     */
    private int filterPos;
    private RelativeLayout menuparent;
    private ProcessDialog dialog;
    /**
     * Adjust state indexed by position: 4 is the colour entry, and 8, 9 and 10 are the red, green
     * and blue channels whose changes also mark entry 4 as changed.
     */
    private ArrayList<Bean_Myadjust> list;
    private View choosecolor;
    /**
     * Key under which the unfiltered source RGB is cached. Every filter render reads from it, so
     * filters never stack on each other.
     */
    private String cachename;
    /**
     * Filter strength on the slider's scale. It resets to 100 whenever a new filter is chosen, and
     * it is passed on to FilterTask and dialog.changebit.
     */
    private int filterProgress;
    private View btn_surecolor;

    /**
     * Each constructor keeps the handler used for show and hide animations, then inflates and
     * wires the layout through init.
     */
    public AdjustFilterView(Context context, Handler handler) {
        super(context);
        this.handler = handler;
        init();
    }

    public AdjustFilterView(Context context, AttributeSet attrs, int defStyle, Handler handler) {
        super(context, attrs, defStyle);
        this.handler = handler;
        init();
    }

    public AdjustFilterView(Context context, AttributeSet attrs, Handler handler) {
        super(context, attrs);
        this.handler = handler;
        init();
    }

    /**
     * Inflates the layout into this view and hooks up the tab buttons and the confirm buttons. The
     * adjust panel and filter strip are created later, once a bitmap has loaded.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cms_adjustfilterview, this, true);
        // Bitmaps, filters and resource strings use the application context, while inflation uses
        // the view's own context.
        context=FotoCollageApplication.context;
        filter = (ImageView) findViewById(R.id.filter);
        adjust = (ImageView) findViewById(R.id.adjust);
        btn_sure = findViewById(R.id.btn_sure);
        toorBar = findViewById(R.id.toorBar);
        menuparent = (RelativeLayout) findViewById(R.id.menuparent);
        btn_surecolor=findViewById(R.id.btn_surecolor);
        recparent = (RelativeLayout) findViewById(R.id.recparent);
        // Reads the cache key once, so this view uses the key the collage activity held at
        // construction time.
        cachename= TemplateCollageActivity.cachename;
        btn_surecolor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 hidecolor();
            }
        });
        filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setshowtype(showtype_filter);
            }
        });
        adjust.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setshowtype(showtype_adjust);
            }
        });

        // The main confirm button only closes the dialog. The result has already been handed over
        // through dialog.changebit.
        btn_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.close();
            }
        });
    }

    /**
     * Switches tabs. It does nothing before the first bitmap has loaded, when adjustbar is still
     * null, or when the tab is already active. Only the adjust panel is shown or hidden; the
     * filter strip stays underneath.
     */
    private void setshowtype(int showtype2) {
        if (showtype2 != showtype && adjustbar != null) {
            if (showtype2 == showtype_filter) {
                filter.setImageResource(R.drawable.cms_img_filter_sel);
                adjust.setImageResource(R.drawable.cms_edit_adjust);
                AnimUtil.viewhideanim(adjustbar,handler);
            } else {
                filter.setImageResource(R.drawable.cms_img_filter);
                adjust.setImageResource(R.drawable.cms_edit_adjust_sel);
                // The panel is added as GONE, so it is made visible before the show animation
                // runs.
                adjustbar.setVisibility(VISIBLE);
                AnimUtil.viewshowanim(adjustbar,handler);
            }
            showtype = showtype2;
        }
    }

    /**
     * Hides the colour toolbar and chooser opened by AdjustClick for entry 4. choosecolor is only
     * set once a bitmap has loaded.
     */
    public void hidecolor() {
        AnimUtil.viewhideanim(toorBar,handler);
        AnimUtil.viewhideanim(choosecolor, handler);
    }

    public void setDialog(ProcessDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Starts an asynchronous crop of the image at uri, limited by maxsize, and builds the panels
     * when it finishes. A null lis means a fresh session, so the default eleven-entry list is
     * built. Otherwise the caller's adjustment state is reused, and the entry indices must follow
     * the same layout.
     */
    public void setSrcBitmap(Uri uri, final GPUFilterType filterType, int maxsize, ArrayList<Bean_Myadjust> lis) {
        list=lis;
        if (list==null){
            initadjustlist();
        }
        this.ftype = filterType;
        AsyncBitmapCrop23 task = new AsyncBitmapCrop23();
        task.setData(context, uri, maxsize);
        task.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap rgb) {
                // A failed or already recycled crop result leaves the view unchanged, with no
                // panels created.
                if (rgb == null || rgb.isRecycled()) {
                    return;
                }
                srcBitmap = rgb;
                // Caches the unfiltered original, which filter selection and strength changes
                // re-render from.
                BitmapIoCache.putRGB(cachename, rgb);
                // A repeat load replaces the filter strip. The old one is detached and disposed
                // first, so two strips never stack in recparent.
                if (filterView != null) {
                    recparent.removeView(filterView);
                    filterView.dispose();
                }
                filterView = new FilterBarView(context, srcBitmap);
                filterView.setmListener(new OnFilterListener());
                filterView.selectFilter(filterType);
                filterView.setLayoutParams(new LayoutParams(-1, -1));
                recparent.addView(filterView);

                // The adjust panel is created once and reused across loads. Its colour-chooser
                // callbacks are rebound on each load.
                if (adjustbar == null) {
                    adjustbar = new Adjustview(context);
                    adjustbar.setAdapterOnClick(new MyAdapterClick(), list);
                }
                // The red, green and blue buttons open the slider for entries 8, 9 and 10 of list.
                adjustbar.setChoosecolor(new Adjustview.ChooseColor() {
                    @Override
                    public void choosered() {
                        AdjustClick(8,list.get(8));
                    }

                    @Override
                    public void choosegreen() {
                        AdjustClick(9,list.get(9));
                    }

                    @Override
                    public void chooseblue() {
                        AdjustClick(10,list.get(10));
                    }
                });
                // -1 is MATCH_PARENT in both directions. The panel starts GONE because the filter
                // tab is active.
                adjustbar.setLayoutParams(new LayoutParams(-1, -1));
                adjustbar.setVisibility(View.GONE);
                choosecolor = adjustbar.getChoosecolorview();
                // Android throws if a view that already has a parent is added again, so the reused
                // panel is removed before being re-added.
                recparent.removeView(adjustbar);
                recparent.addView(adjustbar);
            }
        });
        task.execute();
    }


    /**
     * Opens the slider for one adjust entry. A tap does nothing while a slider bar already exists,
     * because everything below is guarded by the null check. The bar is nulled again only when
     * hidefor200 finishes.
     */
    public void AdjustClick(final int adjustType, final Bean_Myadjust bean_Myadjust) {
        // Entry 4 opens the red, green and blue chooser instead of a slider. Its own value comes
        // from those three channels.
        if (adjustType == 4) {
            AnimUtil.viewshowanim(toorBar,handler);
            AnimUtil.viewshowanim(choosecolor,handler);
            return;
        }
        // The shown code never sets adjustBarLayout to null before this call, so a tap while the
        // strength slider or another adjust slider is open is ignored.
        if (adjustBarLayout == null) {
            adjustBarLayout = new AdjustBarLayoutFor200(context);
            adjustBarLayout.setVisibility(View.INVISIBLE);
            menuparent.addView(adjustBarLayout);
            // The bar slides up from its own height, which is only known after a layout pass. It
            // is therefore added invisible, and the animation starts after a short delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adjustBarLayout != null) {
                        adjustBarLayout.setVisibility(View.VISIBLE);
                        adjustBarLayout.clearAnimation();
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, adjustBarLayout.getHeight(), 0);
                        translateAnimation.setDuration(300);
                        adjustBarLayout.startAnimation(translateAnimation);
                    }
                }
            }, 10);
            // Items with a maximum of 200 are two-sided, centred sliders. setRightdian switches
            // the bar to that style.
            if (bean_Myadjust.getMaxprogress() == 200) {
                adjustBarLayout.setRightdian(true);
            } else {
                adjustBarLayout.setRightdian(false);
            }
            // -1 marks an entry the user has never moved. The slider is placed at its initial
            // value, while the label reads 0.
            if (bean_Myadjust.getProgress() == -1) {
                adjustBarLayout.setProgress(bean_Myadjust.getChushi());
                adjustBarLayout.initTextProgress(0);
            } else {
                if (bean_Myadjust.getMaxprogress() == 200) {
                    adjustBarLayout.initTextProgress(bean_Myadjust.getProgress());
                    adjustBarLayout.setProgress(bean_Myadjust.getProgress());
                } else {
                    adjustBarLayout.initTextProgress(bean_Myadjust.getProgress());
                    adjustBarLayout.setProgress(bean_Myadjust.getProgress());
                }
            }
            adjustBarLayout.setCentertv(bean_Myadjust.getName());
            adjustBarLayout.setAdjust_seek_bar(new SeekBarView.OnSeekBarChangeListener() {
                @Override
                public void onProgress(int progress) {
                    // On two-sided sliders, values from -2 to 2 snap to 0. For example, a drag to
                    // 2 is reset to 0 on the bar and on the label.
                    if (bean_Myadjust.getMaxprogress() == 200) {
                        // snap values close to the centre back to zero
                        if (-3 < progress && progress < 3) {
                            progress = 0;
                            adjustBarLayout.setProgress(progress);
                        }
                        adjustBarLayout.initTextProgress(progress);
                    } else {
                        adjustBarLayout.initTextProgress(progress);
                    }
                    // An entry counts as changed whenever it differs from its initial value. A
                    // channel change also flags the colour entry 4, so the adjust panel can mark
                    // it.
                    if (progress !=bean_Myadjust.getChushi()) {
                        bean_Myadjust.setHaschange(true);
                        if (adjustType == 8 || adjustType == 9 || adjustType == 10) {
                             list.get(4).setHaschange(true);
                        }
                    } else {
                        bean_Myadjust.setHaschange(false);
                    }
                    // Only the stored value changes while dragging. The image is re-rendered once,
                    // in onFinished, when the drag ends.
                    bean_Myadjust.setProgress(progress);
                }

                @Override
                public void onFinished(int progress) {
                    setFilter();
                }
            });
            // Confirm keeps the current value as the new baseline for cancel, updates the changed
            // flags, refreshes the adjust panel and slides the bar away.
            adjustBarLayout.setBtn_adjust_enter(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAnimation) {
                        if (adjustType==8||adjustType==9||adjustType==10){
                            adjustbar.changecolor();
                        }
                        bean_Myadjust.setOldprogress(bean_Myadjust.getProgress());
                        // Back at the initial value, the entry is cleared. Entry 4 is also
                        // cleared, but only when none of the three channels is still changed, so
                        // one reset channel does not hide changes to the others.
                        if (bean_Myadjust.getProgress()==bean_Myadjust.getChushi()){
                             bean_Myadjust.setHaschange(false);
                            if (!list.get(8).isHaschange()&&!list.get(10).isHaschange()&&!list.get(9).isHaschange()){
                            list.get(4).setHaschange(false);
                        }
                            try {
                                adjustbar.datachange();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            // A value of -1 here means the slider was opened and confirmed without
                            // ever moving, so the flags are left as they were.
                            if (bean_Myadjust.getProgress() != -1) {
                                bean_Myadjust.setHaschange(true);
                                if (adjustType == 8 || adjustType == 9 || adjustType == 10) {
                                    list.get(4).setHaschange(true);
                                }
                                {
                                try {
                                adjustbar.datachange();
                                } catch (Exception e) {
                                e.printStackTrace();
                                    }
                                }
                            }
                        }
                        hidefor200();
                    }
                }
            });
            // Cancel restores the value saved at the last confirm and recomputes the changed flags
            // from that saved value rather than the current one.
            adjustBarLayout.setBtn_adjust_cancel(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAnimation) {
                        if (adjustType==8||adjustType==9||adjustType==10){
                            adjustbar.changecolor();
                        }
                        // The flag is written through list.get(adjustType). This is the same entry
                        // object only when the caller passed the bean stored at that index.
                        if (bean_Myadjust.getOldprogress()==bean_Myadjust.getChushi())
                        {
                            list.get(adjustType).setHaschange(false);
                            if (!list.get(8).isHaschange()&&!list.get(10).isHaschange()&&!list.get(9).isHaschange()){
                                list.get(4).setHaschange(false);
                            }
                            try {
                                adjustbar.datachange();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            if (bean_Myadjust.getOldprogress() != -1) {
                                list.get(adjustType).setHaschange(true);
                                if (adjustType == 8 || adjustType == 9 || adjustType == 10) {
                                    list.get(4).setHaschange(true);
                                }
                                try {
                                    adjustbar.datachange();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The image is re-rendered only when the value actually moved since the
                        // last confirm. Otherwise it is left as it is, and the old value is
                        // written back either way.
                        if (bean_Myadjust.getProgress()!=bean_Myadjust.getOldprogress()){
                            list.get(adjustType).setProgress(bean_Myadjust.getOldprogress());
                            setFilter();
                        }else{
                            list.get(adjustType).setProgress(bean_Myadjust.getOldprogress());
                        }
                        hidefor200();
                    }
                }
            });
        }
    }

    /**
     * Builds the default adjustment entries when list is null. When list already exists, it
     * instead re-renders the current state through setFilter, which needs the dialog to be set.
     */
    private List<Bean_Myadjust> initadjustlist() {
        if(list==null) {
            list = new ArrayList<Bean_Myadjust>();
            // The order defines the indices used across this class: 0 to 3 are brightness,
            // contrast, warmth and saturation; 4 is colour; 5 to 7 are highlights, sharpen and
            // vignette; 8 to 10 are the red, green and blue channels.
            list.add(new Bean_Myadjust(false, R.drawable.cms_btn_brightness_pressed, context.getString(R.string.adjust_brightness), 200, 0, -1, R.drawable.cms_btn_brightness));
            list.add(new Bean_Myadjust(false, R.drawable.cms_btn_contrast_pressed, context.getString(R.string.adjust_contrast), 200, 0, -1, R.drawable.cms_btn_contrast));
            list.add(new Bean_Myadjust(false, R.drawable.cms_btn_warmth_pressed, context.getString(R.string.adjust_warmth), 200, 0, -1, R.drawable.cms_btn_warmth));
            list.add(new Bean_Myadjust(false, R.drawable.cms_btn_saturation_pressed, context.getString(R.string.adjust_saturation), 200, 0, -1, R.drawable.cms_btn_saturation));
            list.add(new Bean_Myadjust(false, R.drawable.cms_btn_adjust_color_selected, context.getString(R.string.adjust_color), 100, 0, -1, R.drawable.cms_btn_adjust_color));
            list.add(new Bean_Myadjust(false, R.drawable.cms_btn_highlights_pressed, context.getString(R.string.adjust_highlights), 200, 0, -1, R.drawable.cms_btn_highlights));
            list.add(new Bean_Myadjust(false, R.drawable.cms_btn_sharpen_pressed, context.getString(R.string.adjust_sharpen), 100, 0, -1, R.drawable.cms_btn_sharpen));
            list.add(new Bean_Myadjust(false, R.drawable.cms_btn_vignette_pressed, context.getString(R.string.adjust_vignette), 100, 0, -1, R.drawable.cms_btn_vignette));
            list.add(new Bean_Myadjust(false, R.drawable.cms_adjust_red, context.getString(R.string.adjust_color), 100, 0, -1, R.drawable.cms_adjust_redchange));
            list.add(new Bean_Myadjust(false, R.drawable.cms_adjust_green, context.getString(R.string.adjust_color), 100, 0, -1, R.drawable.cms_adjust_greenchange));
            list.add(new Bean_Myadjust(false, R.drawable.cms_adjust_blue, context.getString(R.string.adjust_color), 100, 0, -1, R.drawable.cms_adjust_bluechange));
        }else{
            setFilter();
        }
        return list;
    }

    /**
     * Opens the strength slider for the selected filter, using the same slide-in timing as
     * AdjustClick. Enter and cancel both just close the bar, because each drag end has already
     * rendered the result.
     */
    private void addAdjustLayout() {
        if (adjustBarLayout == null) {
            adjustBarLayout = new AdjustBarLayoutFor200(context);
            adjustBarLayout.setVisibility(View.INVISIBLE);
            menuparent.addView(adjustBarLayout);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adjustBarLayout != null) {
                        adjustBarLayout.setVisibility(View.VISIBLE);
                        adjustBarLayout.clearAnimation();
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, adjustBarLayout.getHeight(), 0);
                        translateAnimation.setDuration(300);
                        adjustBarLayout.startAnimation(translateAnimation);
                    }
                }
            }, 10);
            // The slider starts at the strength last used for this filter, which is 100 right
            // after the filter was chosen.
            adjustBarLayout.initTextProgress(filterProgress);
            adjustBarLayout.setProgress(filterProgress);
            adjustBarLayout.setCentertv(getResources().getString(R.string.bottom_8filter));
            adjustBarLayout.setAdjust_seek_bar(new SeekBarView.OnSeekBarChangeListener() {
                @Override
                public void onProgress(int progress) {
                    filterProgress = progress;
                    adjustBarLayout.initTextProgress(progress);
                }

                @Override
                public void onFinished(int progress) {
                    // Renders the new strength once per drag end, not on every progress step.
                    adjustAllFilter(filterProgress);
                }
            });
            adjustBarLayout.setBtn_adjust_cancel(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidefor200();
                }
            });
            adjustBarLayout.setBtn_adjust_enter(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidefor200();
                }
            });
        }
    }

    /**
     * Re-renders the current filter at strength p. It copies the filters of a freshly created
     * group for the filter type into a new group, sets each one's mix, and runs the group on the
     * cached original.
     */
    private void adjustAllFilter(final int p) {
        dialog.show();
        GPUImageFilterGroup filter = new GPUImageFilterGroup();
        // The factory result is cast straight to a group, so this path needs the filter type to
        // produce a GPUImageFilterGroup.
        GPUImageFilterGroup nomal = (GPUImageFilterGroup) GPUFilterFactory.createFilterForType(context, gpuFilterRes.getFilterType());
        for (GPUImageFilter f : nomal.getFilters()) {
            // AdjustActivity.range maps the slider value into a mix between 0.0 and 1.0 for each
            // sub-filter.
            f.setMix(AdjustActivity.range(p, 0.0f, 1.0f));
            filter.addFilter(f);
        }
        // The source is the cached original rather than srcBitmap, so repeated strength changes do
        // not compound.
        GPUFilter.asyncFilterForFilter(BitmapIoCache.getBitmapFromRGB(cachename), filter, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap src) {
                // A null dialog means destory has run. The late result is then dropped instead of
                // being delivered.
                if (dialog == null) {
                    return;
                }
                dialog.changebit(src, gpuFilterRes.getFilterType(), p, list);
                srcBitmap = src;
                restltbit = src;
                dialog.hide();
            }
        });
    }

    /**
     * Slides the current slider bar down and removes it. Clearing the field lets the next
     * AdjustClick or addAdjustLayout build a fresh bar. It does nothing when no bar is open.
     */
    public void hidefor200() {
        if (adjustBarLayout != null) {
            try {
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, adjustBarLayout.getHeight());
                translateAnimation.setDuration(300);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Blocks the enter and cancel handlers until the bar is gone, so a second
                        // tap cannot start a second hide.
                        isAnimation = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Runs only when the slide-out finishes, so the bar stays on screen for
                        // the full 300 ms.
                        isAnimation = false;
                        adjustBarLayout.setVisibility(View.GONE);
                        menuparent.removeView(adjustBarLayout);
                        adjustBarLayout = null;
                    }
                });
                adjustBarLayout.startAnimation(translateAnimation);
            } catch (Exception e) {
                // If the animation cannot start, the bar is removed at once, so no stale bar
                // blocks later AdjustClick calls.
                e.printStackTrace();
                isAnimation = false;
                if (adjustBarLayout != null) {
                    adjustBarLayout.setVisibility(View.GONE);
                    menuparent.removeView(adjustBarLayout);
                    adjustBarLayout = null;
                }
            }
        }
    }

    /**
     * Re-renders srcBitmap with the current filter type, every entry in list and filterProgress on
     * a FilterTask. The dialog is shown first, and the rendered result goes to the dialog passed
     * into the task. It does nothing while list is null.
     */
    private void setFilter() {
        if (list != null) {
            dialog.show();
            FilterTask task = new FilterTask(ftype, list, context, handler, srcBitmap, dialog, filterProgress);
            task.execute();
        }
    }

    /**
     * Drops the dialog and handler, so pending filter callbacks return early, and disposes the
     * filter strip.
     */
    public void destory() {
        dialog = null;
        handler=null;
        if(filterView!=null) {
            filterView.dispose();
        }
        filterView=null;
    }

    /**
     * Receives selections from the filter strip. A repeat tap on the same nonzero position opens
     * the strength slider; any other tap applies the filter fresh.
     */
    protected class OnFilterListener implements FilterBarView.OnFilterBarViewListener {

        @Override
        public void resourceFilterChanged(WBRes resource, String data, int resType, int t) {
            GPUFilterRes res = (GPUFilterRes) resource;
            gpuFilterRes = res;
            // Keeps the previous position before overwriting it, so the repeat check compares old
            // and new positions.
            int filterPos2 = filterPos;
            filterPos = t;
            if (t != 0 && filterPos == filterPos2) {
                // same filter selected again: open its strength bar
                if (!res.getName().contains("S")) {
                    // Filters whose name contains "S" get no strength slider.
                    addAdjustLayout();
                }
            } else {
                // A new filter discards all adjustments: the list is rebuilt with defaults and
                // pushed to the adjust panel.
                list=null;
                initadjustlist();
                adjustbar.setList(list);
                // A new filter starts at full strength, and 100 is also what changebit receives
                // below.
                filterProgress = 100;
                ftype = res.getFilterType();
                dialog.show();
                dialog.setGputype(res.getFilterType());
                // The new filter is applied to the cached original. Its result becomes srcBitmap,
                // which later adjustments build on.
                GPUFilter.asyncFilterForType(context, BitmapIoCache.getBitmapFromRGB(cachename), res.getFilterType(), new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap src) {
                        if (dialog == null) {
                            return;
                        }
                        dialog.changebit(src, gpuFilterRes.getFilterType(), 100, list);
                        srcBitmap = src;
                        dialog.hide();
                        restltbit = src;
                    }
                });
            }
        }

        @Override
        public void onFilterBarDisappear() {

        }
    }
    /**
     * Forwards taps on adjust-panel items to AdjustClick with the tapped index and entry.
     */
    private class MyAdapterClick implements MyadjustAdapter.MyOnClickListener {

        @Override
        public void onClick(int adjustType, Bean_Myadjust bean_Myadjust) {
            AdjustClick(adjustType, bean_Myadjust);
        }
    }

}
