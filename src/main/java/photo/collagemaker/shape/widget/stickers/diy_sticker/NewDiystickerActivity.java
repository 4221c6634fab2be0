/*
 * Runs the screen that lists saved cutout stickers in a three-column grid and returns a chosen
 * image path to the caller. The first cell opens the system gallery. A picked image is test-loaded
 * with Glide and, if it decodes, handed by URI to NewCutoutActivity, whose returned path is passed
 * on. Tapping a saved sticker returns its full-size path, and a long press toggles the adapter's
 * delete mode. The caller gets result code 0 with a "data" string list on a choice, or DIY_CLOSE
 * on back, a top-bar tap, or a pull down on a grid already resting at its top.
 */
package photo.collagemaker.shape.widget.stickers.diy_sticker;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.utils.UtilsShared;
import photo.collagemaker.shape.widget.stickers.diy_sticker.adapter.DiyStickerRecyAdapter;
import photo.collagemaker.shape.widget.stickers.diy_sticker.res.Diy_StickerRes;
import photo.collagemaker.shape.widget.stickers.diy_sticker.res.OnVerticalScrollListener;
import photo.collagemaker.shape.widget.stickers.diy_sticker.res.RecyclerItemClickListener;

/**
 * 功能：“discy_sticker”扣图界面，主activity
 */

public class NewDiystickerActivity extends FragmentActivityTemplate {
     /**
      * Directory suffixes placed after <external storage>/<app name>. The adapter scans the _small
      * directory for thumbnails, and removing "_small" from a thumbnail path turns that directory
      * name into the full-size one.
      */
     public static String NEW_SAVE_LOCATION = "/.diysticker";
    public static String NEW_SMALL_SAVE_LOCATION = "/.diysticker_small";
    /**
     * Result code for closing without a choice; it differs from the code 0 that setDataResult
     * sends with a path.
     */
    public static final int DIY_CLOSE = 1044;
    public static final int REQUESTDIYSTICKER = 0;
    private FrameLayout contentPanel;

    private ImageView diysicker_topline;
    private RecyclerView diysicker_grid;
    private RelativeLayout rootview;
    private DiyStickerRecyAdapter adapter;
    private ImageView diysticker_init;
    /**
     * Paths sent back under "data". Each choosing route adds at most one entry right before
     * setDataResult finishes the activity, so an out-of-range tap returns an empty list.
     */
    private ArrayList<String> returndatas = new ArrayList<>();
    /**
     * Posted 100 ms after the grid reaches its top to re-arm closing. Every other scroll callback
     * removes it first, so a pending re-arm cannot undo their reset.
     */
    private final Runnable enableClose = new Runnable() {
        @Override
        public void run() {
            Close_recycleView = true;
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_ds_activity_diy_sicker);
        UtilsShared.setBoolean(this, UtilsShared.SettingField.ISSHOWDIY, false);
        // initview must run first, because initdata and initRcySlide use the grid and placeholder
        // views it looks up.
        initview();
        initdata();
        initRcySlide();

    }


    private void initdata() {
        adapter = new DiyStickerRecyAdapter(this);
        diysicker_grid.setLayoutManager(new GridLayoutManager(this,3));
        diysicker_grid.setAdapter(adapter);
        adapter.setOnItemMessageListener(new DiyStickerRecyAdapter.OnItemMessageListener() {
            @Override
            public void onItemMessageClick(int position) {
                // Shows the empty-state image only when the reported value is 1, and hides it for
                // any other value.
                if (position != 1 ){
                    diysticker_init.setVisibility(View.INVISIBLE);
                } else {
                    diysticker_init.setVisibility(View.VISIBLE);
                }
            }
        });

        adapter.setOnItemClickListener(new DiyStickerRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cell 0 is the add cell, and the gallery result returns in onActivityResult under
                // GETPICTURE. If starting the picker throws, for example because no app handles
                // ACTION_PICK, the exception is printed and the screen stays open.
                if (position == 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        NewDiystickerActivity.this.startActivityForResult(intent, GETPICTURE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // While delete mode is on, taps on sticker cells return here without choosing
                    // anything.
                    if(!adapter.isShowDelete()){

                    } else {
                        return;
                    }
                    // Positions are shifted by one for the add cell, so position 3 reads resList
                    // index 2. Removing "_small" maps .../.diysticker_small/a.png to the full-size
                    // .../.diysticker/a.png.
                    if ((position - 1) < adapter.getResList().size()) {
                        returndatas.add(adapter.getResList().get(position - 1).getImageFileName().replace("_small",""));
                    }
                    setDataResult();
                }
            }
        });
        adapter.setOnItemLongClickListener(new DiyStickerRecyAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setShowDelete(!adapter.isShowDelete());

            }
        });

    }
    protected void openActivity(List<String> paths, Map<String, Diy_StickerRes> resMap) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter already scanned storage during onCreate, so the placeholder shows only when
        // no saved sticker was found.
        if (adapter.getResList().size()==0) {
            diysticker_init.setVisibility(View.VISIBLE);
        }else {
            diysticker_init.setVisibility(View.INVISIBLE);
        }
    }

    public static final int GETPICTURE = 0;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (data != null && requestCode == GETPICTURE) {
            final Uri file = data.getData();
            // The picked image is loaded into the nullimg_test view only as a check that it
            // decodes. The cutout screen opens from the success callback, and returning false lets
            // Glide still set the drawable.
            Glide.with(getApplicationContext()).load(file).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Intent intent = new Intent(getApplicationContext(), NewCutoutActivity.class);
                    intent.putExtra("uri", file.toString());
                    NewDiystickerActivity.this.startActivityForResult(intent, 4132);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A toast appears only when the exception carries a message; both paths return
                    // false, so Glide's normal failure handling still runs.
                    if (e != null && e.getMessage() != null) {
                        Toast.makeText(getApplicationContext(), getText(R.string.imgload_faile), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return false;
                }
            }).into((ImageView) findViewById(R.id.nullimg_test));
        }else if (data != null && requestCode == 4132){
            // The path that NewCutoutActivity sent under "data" is returned straight to the
            // caller.
            returndatas.add(data.getStringExtra("data"));
            setDataResult();
        }
    }

    /**
     * overridePendingTransition must follow finish for the slide-down animation to apply to this
     * exit.
     */
    public void setDataResult(){
        Intent intent2 = new Intent();
        intent2.putStringArrayListExtra("data", returndatas);
        this.setResult(0, intent2);
        NewDiystickerActivity.this.finish();
        NewDiystickerActivity.this.overridePendingTransition(0, R.anim.down_hide_anim_quick);

    }

    @Override
    public void onBackPressed() {
        // setResult without an Intent, so the caller receives null data along with DIY_CLOSE.
        this.setResult(DIY_CLOSE);
        NewDiystickerActivity.this.finish();
        NewDiystickerActivity.this.overridePendingTransition(0, R.anim.down_hide_anim_quick);
    }

    private void initview() {
        contentPanel = (FrameLayout) this.findViewById(com.star.R.id.contentPanel);
        diysicker_topline = (ImageView) this.findViewById(R.id.diysicker_topline);
        diysicker_grid = (RecyclerView) this.findViewById(R.id.diysicker_grid);
        rootview = (RelativeLayout)this.findViewById(R.id.rootview);
        diysticker_init = (ImageView) findViewById(R.id.diysticker_init);
        diysicker_topline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewDiystickerActivity.this.setResult(DIY_CLOSE);
                NewDiystickerActivity.this.finish();
                NewDiystickerActivity.this.overridePendingTransition(0, R.anim.down_hide_anim_quick);
            }

        });
    }

    // 初始化，RecycleView的滑动事件
    private void initRcySlide() {
        // The click callbacks here are empty because the adapter handles taps. onScroll closes the
        // screen only while Close_recycleView is true.
        diysicker_grid.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }

            @Override
            public void onScroll(View view, int state) {
                if (Close_recycleView) {
                    NewDiystickerActivity.this.setResult(DIY_CLOSE);
                    NewDiystickerActivity.this.finish();
                    NewDiystickerActivity.this.overridePendingTransition(0, R.anim.down_hide_anim_quick);
                }
            }
        }));
        // Every callback except onScrolledToTop cancels a pending enableClose and disarms closing.
        // Only a grid that has settled at its top for 100 ms can then be closed by a further pull.
        diysicker_grid.addOnScrollListener(new OnVerticalScrollListener() {
            //向上滑动
            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                KLog.e(1);
                diysicker_grid.removeCallbacks(enableClose);
                Close_recycleView = false;
            }

            //向下滑动
            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                KLog.e(2);
                diysicker_grid.removeCallbacks(enableClose);
                Close_recycleView = false;
            }

            //滑到到到顶部
            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();
                // The flag turns true 100 ms after the top is reached, on the main thread. A
                // further pull at the top then closes the screen, and the scroll that reached the
                // top does not. Any other scroll direction sets it back to false.
                diysicker_grid.removeCallbacks(enableClose);
                diysicker_grid.postDelayed(enableClose, 100);
                KLog.e(3);
            }

            //滑到到到底部部
            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                KLog.e(4);
                diysicker_grid.removeCallbacks(enableClose);
                Close_recycleView = false;
            }
        });
    }

    /**
     * This field is static, so all instances share it and it keeps its last value when the screen
     * reopens in the same process. It starts true, so a pull on a freshly opened grid can close it
     * before any scroll.
     */
    public static boolean Close_recycleView = true;

}
