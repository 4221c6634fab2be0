/*
 * Lets the user paint brush strokes over a bitmap that arrives through the static
 * TemplateCollageActivity.brushBitmap, then hands the painted layer back to the caller. onCreate
 * reads that bitmap, binds the views, builds four color adapters and wires the clicks. onStart
 * then sizes the DissolveBrushView once, after a delay. Five tool buttons share the index order of
 * icons and iconSels, with index 4 being the eraser. changeimg swaps the RecyclerView adapter and
 * the view's brush resource, while isclear and oldselepos remember the current tool. Confirming
 * puts the painted bitmap in the static result field and returns its offset and the view size in
 * the result Intent.
 */
package photo.collagemaker.shape.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.newsticker.util.ClickStyle;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.widget.RecItemDecoration;
import photo.collagemaker.shape.widget.brush.BrushAdapter_color;
import photo.collagemaker.shape.widget.brush.BrushSizeAdjustBar;
import photo.collagemaker.shape.widget.brush.DissolveBrushView;
import photo.collagemaker.shape.widget.brush.manager.BackGroundBrushManager;
import photo.collagemaker.shape.widget.brush.manager.BaseBrushManager;
import photo.collagemaker.shape.widget.brush.manager.BaseBrushManagerxu;
import photo.collagemaker.shape.widget.brush.manager.OuterGlowBrushManager;
import photo.collagemaker.shape.widget.brush.manager.ShapeBrushManager;
import photo.collagemaker.shape.widget.brush.res.BrushRes;

public class Tem_BrushActivity extends FragmentActivityTemplate {

    private View btn_back, btn_sure, btn_go, recparent;
    private RecyclerView myrec2;
    private DissolveBrushView brushView;
    private BrushSizeAdjustBar sizeAdjustBar;
    private ImageView imgshow, brush, brush2, brush3, brush4, eraser;

    private BrushAdapter_color adapter_color, adapter_color2, adapter_color3, adapter_color4;
    private BackGroundBrushManager backGroundBrushManager;
    private BaseBrushManager baseBrushManager;

    private Bitmap srcBitmap;
    private int w, h;
    public static Bitmap result;

    /**
     * Makes onStart load the bitmap only on the first start, so later onStart calls, such as after
     * onRestart, do not reload it.
     */
    private boolean isShareed = false;
    /**
     * True while the eraser is the active tool; cleared when a brush button or a color item is
     * chosen.
     */
    private boolean isclear = false;
    /**
     * Index of the last selected tool button: 0 to 3 for brushes and 4 for the eraser. It starts
     * at 0 to match the first brush highlighted in setclick.
     */
    int oldselepos = 0;

    /**
     * Filled in setclick in the same order as icons and iconSels, so index i in each array refers
     * to the same button.
     */
    private ImageView[] brushs;
    private int[] icons =
            {
                    R.drawable.cms_btn_brush,
                    R.drawable.cms_btn_brush2,
                    R.drawable.cms_btn_brush3,
                    R.drawable.cms_btn_brush4,
                    R.drawable.cms_btn_erase};
    private int[] iconSels =
            {
                    R.drawable.cms_btn_brush_selected,
                    R.drawable.cms_btn_brush2_selected,
                    R.drawable.cms_btn_brush3_selected,
                    R.drawable.cms_btn_brush4_selected,
                    R.drawable.cms_btn_erase_selected};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_activity_tem__brush);
        getintent();
        // init must run before initrec2 and setclick, because both use brushView and the buttons
        // it finds; setclick also builds brushs, which setbrushchoose reads.
        init();
        initrec2();
        setclick();
    }

    private void getintent() {
        srcBitmap = TemplateCollageActivity.brushBitmap;
        // Width and height are read only from a usable bitmap; otherwise w and h stay 0.
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            w = srcBitmap.getWidth();
            h = srcBitmap.getHeight();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs once, and isShareed is set even when there is no source bitmap, so a later start
        // never retries the load.
        if (!isShareed) {
            if (srcBitmap != null) {
                showProcessDialog();
                // The work runs 500 ms later on the view's message queue, behind a progress
                // dialog. imgshow then takes brushView's layout params, so the source image and
                // the strokes occupy the same area.
                brushView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        brushView.setBitmap(w, h);
                        dismissProcessDialog();
                        imgshow.setImageBitmap(srcBitmap);
                        imgshow.setLayoutParams(brushView.getLayoutParams());
                    }
                }, 500);
            }
            isShareed = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks the VM to collect garbage and run pending finalizers each time the activity
        // restarts from the stopped state.
        System.gc();
        System.runFinalization();
    }

    private void init() {
        // The field names cross the view ids: btn_go holds the view with id btn_back, and btn_back
        // holds the view with id btn_go. setclick and resetchangbt use the field names.
        btn_go = findViewById(R.id.btn_back);
        btn_back = findViewById(R.id.btn_go);
        btn_sure = findViewById(R.id.btn_sure);
        recparent = (View) findViewById(R.id.recparent);
        brush = (ImageView) findViewById(R.id.brush);
        brush2 = (ImageView) findViewById(R.id.brush2);
        brush3 = (ImageView) findViewById(R.id.brush3);
        brush4 = (ImageView) findViewById(R.id.brush4);

        brushView = (DissolveBrushView) findViewById(R.id.dissolve_brush);
        View imgtem_sure = findViewById(R.id.img_sure);
        ClickStyle.setClickStyle(btn_go);
        ClickStyle.setClickStyle(btn_back);
        ClickStyle.setClickStyle(btn_sure, imgtem_sure);

        // The initial brush size is 10 dp converted to pixels; the size bar later passes its value
        // straight to setBrushSize.
        brushView.setBrushSize(ScreenInfoUtil.dip2px(this, 10));
        brushView.setClickListener(new DissolveBrushView.ClickListener() {
            @Override
            public void onUp() {
                resetchangbt();
            }

            @Override
            public void onDown() {

            }
        });

        sizeAdjustBar = (BrushSizeAdjustBar) findViewById(R.id.brush_size_adjust);
        sizeAdjustBar.setListener(new BrushSizeAdjustBar.BrushSizeChangeListener() {
            @Override
            public void onChangeSize(int size) {
                brushView.setBrushSize(size);
            }
        });

        imgshow = (ImageView) findViewById(R.id.imgshow);
        eraser = (ImageView) findViewById(R.id.eraser);
        findViewById(R.id.gallery_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // Sets the starting state of the undo and redo buttons before any stroke exists.
        resetchangbt();
    }

    /**
     * Switches the active tool. The eraser path is ignored when brushView reports no brush or the
     * eraser is already active; otherwise it clears the brush resource, hides the color list and
     * sets isclear. The brush path is ignored if pos is already selected; otherwise it shows that
     * button's adapter and applies the adapter's current resource. Early returns leave oldselepos
     * unchanged.
     */
    private void changeimg(boolean iseraser, int pos) {
        if (iseraser) {
            if (brushView.isNoBrush())
                return;
            if (isclear)
                return;
            brushView.setSelectBrushRes(null);
            recparent.setVisibility(View.GONE);
            setbrushchoose(pos);
            isclear = !isclear;
        } else {
            if (oldselepos == pos)
                return;
            // Button indexes map to adapters as follows: 0 to adapter_color, 1 to adapter_color4,
            // 2 to adapter_color3 and 3 to adapter_color2. The next block applies the same mapping
            // to the brush resource, so pos 1 shows the BaseBrushManagerxu list and uses its
            // selected item.
            if (pos == 3)
                myrec2.setAdapter(adapter_color2);
            else if (pos == 2)
                myrec2.setAdapter(adapter_color3);
            else if (pos == 1)
                myrec2.setAdapter(adapter_color4);
            else
                myrec2.setAdapter(adapter_color);

            if (pos == 3)
                brushView.setSelectBrushRes(adapter_color2.getUseres());
            else if (pos == 0)
                brushView.setSelectBrushRes(adapter_color.getUseres());
            else if (pos == 1)
                brushView.setSelectBrushRes(adapter_color4.getUseres());
            else
                brushView.setSelectBrushRes(adapter_color3.getUseres());

            recparent.setVisibility(View.VISIBLE);

            setbrushchoose(pos);
            isclear = false;
        }
        oldselepos = pos;
    }

    /**
     * Gives button pos its selected icon and a bottom margin of 0. Every other button gets its
     * plain icon and a bottom margin of minus 5 times FotoCollageApplication.dpsize, for example
     * -15 px when dpsize is 3. brushs must already be built, and each button's layout params must
     * be RelativeLayout.LayoutParams, or the cast throws.
     */
    private void setbrushchoose(int pos) {
        for (int i = 0; i < brushs.length; i++) {
            if (i == pos) {
                brushs[i].setImageResource(iconSels[i]);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) brushs[i].getLayoutParams();
                lp.bottomMargin = 0;
                brushs[i].setLayoutParams(lp);
            } else {
                brushs[i].setImageResource(icons[i]);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) brushs[i].getLayoutParams();
                lp.bottomMargin = (int) -(5 * FotoCollageApplication.dpsize);
                brushs[i].setLayoutParams(lp);

            }
        }
    }

    /**
     * Builds one adapter per brush family from singleton managers. adapter_color receives both the
     * base and background managers, and adapter_color2 receives the shape manager with a true
     * flag.
     */
    private void initrec2() {
        myrec2 = (RecyclerView) findViewById(R.id.myrec2);
        backGroundBrushManager = BackGroundBrushManager.getSingletManager(this);
        baseBrushManager = BaseBrushManager.getSingletManager(this);
        adapter_color = new BrushAdapter_color(this, baseBrushManager, backGroundBrushManager);
        ShapeBrushManager shapeBrushManager = ShapeBrushManager.getSingletManager(this);
        adapter_color2 = new BrushAdapter_color(this, shapeBrushManager, true);
        OuterGlowBrushManager outerGlowBrushManager = OuterGlowBrushManager.getSingletManager(this);
        adapter_color3 = new BrushAdapter_color(this, outerGlowBrushManager);
        BaseBrushManagerxu brushManagerxu = BaseBrushManagerxu.getSingletManager(this);
        adapter_color4 = new BrushAdapter_color(this, brushManagerxu);

        // Each adapter's item click applies the chosen BrushRes and, through sendclickmsg, leaves
        // eraser mode without changing the highlighted button.
        adapter_color.setOnItemClickListener(new BrushAdapter_color.OnItemClickListener() {
            @Override
            public void itemClick(int pos, WBRes msg) {
                brushView.setSelectBrushRes((BrushRes) msg);
                sendclickmsg(pos);
            }
        });
        adapter_color2.setOnItemClickListener(new BrushAdapter_color.OnItemClickListener() {
            @Override
            public void itemClick(int pos, WBRes msg) {
                brushView.setSelectBrushRes((BrushRes) msg);
                sendclickmsg(pos);
            }
        });
        adapter_color3.setOnItemClickListener(new BrushAdapter_color.OnItemClickListener() {
            @Override
            public void itemClick(int pos, WBRes msg) {
                brushView.setSelectBrushRes((BrushRes) msg);
                sendclickmsg(pos);
            }
        });
        adapter_color4.setOnItemClickListener(new BrushAdapter_color.OnItemClickListener() {
            @Override
            public void itemClick(int pos, WBRes msg) {
                brushView.setSelectBrushRes((BrushRes) msg);
                sendclickmsg(pos);
            }
        });

        myrec2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        myrec2.setAdapter(adapter_color);
        // Starts with the first base brush, matching the shown adapter_color and oldselepos being
        // 0.
        brushView.setSelectBrushRes(baseBrushManager.getRes(0));
        myrec2.addItemDecoration(new RecItemDecoration());
    }

    private void setclick() {
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brushchange(true);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brushchange(false);
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dosure();
            }
        });

        eraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeimg(true, 4);
            }
        });
        brush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeimg(false, 0);
            }
        });
        brush2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeimg(false, 1);
            }
        });
        brush3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeimg(false, 2);
            }
        });
        brush4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeimg(false, 3);
            }
        });
        // Built after the listeners and before setbrushchoose(0), which reads it.
        brushs = new ImageView[]{brush, brush2, brush3, brush4, eraser};
        float dpsize = FotoCollageApplication.dpsize;
        float offset = FotoCollageApplication.dpsize;
        setbrushchoose(0);
    }

    /**
     * true calls backHistory and false calls removeHistory; the buttons are refreshed afterwards,
     * so their state follows the new history.
     */
    private void brushchange(boolean isback) {
        if (isback) {
            brushView.backHistory();
        } else {
            brushView.removeHistory();
        }
        resetchangbt();
    }

    public void sendclickmsg(int pos) {
        isclear = false;
    }

    /**
     * A button whose stack is empty is dimmed to 20% opacity and made unclickable. With an empty
     * undo stack while the eraser is active, the eraser icon is reset to its plain image, but
     * isclear stays true.
     */
    private void resetchangbt() {
        if (brushView.isUndoEmpty()) {
            btn_back.setAlpha(0.2f);
            btn_back.setClickable(false);
            if (isclear)
                eraser.setImageResource(R.drawable.cms_btn_erase);
        } else {
            btn_back.setAlpha(1f);
            btn_back.setClickable(true);
        }
        if (brushView.isRedoEmpty()) {
            btn_go.setAlpha(0.2f);
            btn_go.setClickable(false);
        } else {
            btn_go.setAlpha(1f);
            btn_go.setClickable(true);
        }
    }

    /**
     * getbrushbitmap(20) produces the painted layer. A null, recycled or blank layer closes the
     * screen with no result set. Otherwise, RESULT_OK carries minx and miny as topx and topy and
     * the view size as allx and ally, while the bitmap itself travels in the static result field.
     * Every path clears TemplateCollageActivity.brushBitmap before finishing.
     */
    private void dosure() {
        result = brushView.getbrushbitmap(20);
        if (result != null && !result.isRecycled()) {
            boolean isnull = false;
            try {
                // an untouched result equals a blank bitmap of the same size
                Bitmap nullb = Bitmap.createBitmap(result.getWidth(), result.getHeight(), result.getConfig());
                isnull = result.sameAs(nullb);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
            if (isnull) {
                result = null;
                TemplateCollageActivity.brushBitmap = null;
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("topx", brushView.minx);
                intent.putExtra("topy", brushView.miny);
                // The view size in pixels, cast to float.
                intent.putExtra("allx", (float) brushView.getWidth());
                intent.putExtra("ally", (float) brushView.getHeight());
                setResult(RESULT_OK, intent);
                TemplateCollageActivity.brushBitmap = null;
                finish();
            }
        } else {
            TemplateCollageActivity.brushBitmap = null;
            finish();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (brushView != null) {
            brushView.dispose();
        }
        BitmapUtil.RecycleImageView(imgshow);
        srcBitmap = null;
    }

    /**
     * onResume, onPause and finalize only delegate to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
