/*
 * Builds one tall picture from the photos chosen in the gallery screen and lets the user edit and
 * share it. The URI list is cloned from GalleryActivity and handed to the LongPicView once, in the
 * first onStart; a progress dialog stays up until the view's load callback fires. The bottom panel
 * shows the view's own bitmap list in a grid, where items can be long-press dragged to reorder,
 * deleted, or added from the system picker. Sharing renders the view into a size-capped RGB_565
 * bitmap and passes it to ShareActivity through SwapBitmap.swapIn.
 */
package photo.collagemaker.shape.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.collage.core.Bitwithuri;
import photo.collagemaker.shape.lib.GoogleDownloadServer.Firebase;
import photo.collagemaker.shape.lib.swap.SwapBitmap;
import photo.collagemaker.shape.newsticker.util.ClickStyle;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;
import photo.collagemaker.shape.utils.AnimUtil;
import photo.collagemaker.shape.utils.UtilsShared;
import photo.collagemaker.shape.view.LongpicView.LongPicView;
import photo.collagemaker.shape.widget.adapters.LongRecAdapter;

public class LongpicActivity extends FragmentActivityTemplate {
    /**
     * Request code for the system image picker; onActivityResult only acts on results that carry
     * this code.
     */
    private static int addLongpic = 1;

    private ArrayList<Uri> uriList;


    private Handler handler = new Handler();
    private View centerll, bottomrl, btn_share, img_confirm;
    private View framerll, countsc, collage_ad, cqImageView;
    private TextView numtv, framertv, selecttv;
    private ImageView frameriv, topiv;
    private FrameLayout nativeView;
    /**
     * Mirrors the border state in the view. setIsaddframer takes no argument, so this flag must
     * flip on every call to keep the icon in step.
     */
    private boolean hasframer = false;
    private RecyclerView myrec;
    private LongRecAdapter adapter;
    private LongPicView longpic;
    private ItemTouchHelper helper;
    /**
     * The same list the grid adapter shows and the drag handler reorders; filled from
     * longpic.getBitmaps() each time the panel opens.
     */
    private ArrayList<Bitwithuri> bitwithuris;
    /**
     * Renders the whole LongPicView into a bitmap, shrinking it so the RGB_565 buffer (2 bytes per
     * pixel) stays near 20,971,520 bytes, but never below 800 px wide. Example: 1080 x 20000 needs
     * 43,200,000 bytes; sqrt(20971520 / 43200000) ≈ 0.697, but 800/1080 ≈ 0.741 is larger, so the
     * output is 800 x 14814.
     */
    private View.OnClickListener share = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            float f1 = longpic.getWidth(), f2 = longpic.getHeight();
            if (longpic.getWidth() * longpic.getHeight() * 2 > 20971520) {//超过20Mb
                // Scaling both sides by the square root scales the area, and so the byte count, by
                // exactly the ratio of the limit to the current size.
                double i = Math.sqrt(20971520 / ((double) (longpic.getWidth() * longpic.getHeight()) * 2));
                i = (800d / longpic.getWidth()) > i ? (800d / longpic.getWidth()) : i;//最小800
                f1 = (float) (f1 * i);
                f2 = (float) (f2 * i);
            }
            Bitmap bmp = Bitmap.createBitmap((int) f1, (int) f2, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bmp);
            // Scaling the canvas instead of the view lets the view draw at its normal size while
            // landing in the smaller bitmap.
            c.scale(f1 / longpic.getWidth(), f2 / longpic.getHeight());
            // Offsets by the view's scroll position, so a direct draw call lines up with what the
            // view shows when drawn through its parent.
            c.translate(-longpic.getScrollX(), -longpic.getScrollY());
            longpic.draw(c);
            // The bitmap reaches ShareActivity through this static field, not through the intent.
            SwapBitmap.swapIn = bmp;
            TemplateCollageActivity.ispng = false;
            Intent intent = new Intent(LongpicActivity.this, ShareActivity.class);
            // Outputs taller than 4000 px are flagged in the static islongpic, which onDestroy
            // resets.
            if (SwapBitmap.swapIn.getHeight() > 4000) {
                islongpic = true;
            } else {
                islongpic = false;

            }
            startActivity(intent);
        }
    };
    public static boolean islongpic = false;
    private boolean isShowedAd = false;
    private boolean isbuy = false;
    /**
     * True until the first onStart; keeps the URI list from being reloaded into the view each time
     * the activity comes back from the share screen.
     */
    private boolean iscreate=true;//启动activity

    @Override
    protected void onCreate(final Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.cms_activity_longpic);

        // If the list is empty, startchoosepic calls finish(), but the rest of onCreate still
        // runs.
        uriList = (ArrayList<Uri>) GalleryActivity.uriList.clone();
        if (uriList == null || uriList.size() == 0) {
            Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
            startchoosepic();
        }

        setFirebase(uriList);

        init();

        initad();

    }

    /**
     * When no purchase is stored, the ad area is made INVISIBLE rather than GONE, so it keeps its
     * space. The SDK check picks which loader runs, and any exception is caught so ad setup cannot
     * crash the screen.
     */
    private void initad() {
        boolean isbuy = UtilsShared.getBoolean(LongpicActivity.this, UtilsShared.SettingField.ISBUY_AD, false);
        if (isbuy) {
            collage_ad.setVisibility(View.GONE);
        } else {
            collage_ad.setVisibility(View.INVISIBLE);
            try {

                ADShow();
                if (Build.VERSION.SDK_INT == FotoCollageApplication.LOLLIPOP) {
                    loadAdmobNormalAd();
                } else {
                    loadNativeAdsAdvanced();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void ADShow() {

    }

    protected void loadNativeAdsAdvanced() {

    }

    protected void loadAdmobNormalAd() {

    }


    private void init() {
        longpic = (LongPicView) findViewById(R.id.longpic);
        numtv = (TextView) findViewById(R.id.numtv);

        centerll = findViewById(R.id.centerll);
        collage_ad = findViewById(R.id.collage_ad);
        framertv = (TextView) findViewById(R.id.framertv);
        framerll = findViewById(R.id.framerll);
        countsc = findViewById(R.id.countsc);
        bottomrl = findViewById(R.id.bottomrl);
        selecttv = (TextView) findViewById(R.id.selecttv);
        frameriv = (ImageView) findViewById(R.id.frameriv);
        myrec = (RecyclerView) findViewById(R.id.myrec);
        topiv = (ImageView) findViewById(R.id.topiv);
        nativeView = (FrameLayout) findViewById(R.id.admob_ad);
        img_confirm = findViewById(R.id.img_confirm);
        btn_share = findViewById(R.id.btn_share);

        btn_share.setOnClickListener(share);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startchoosepic();
            }
        });
        img_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidemenu();
            }
        });
        ClickStyle.setClickSpringQuick(img_confirm, this);
        centerll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showmenu();
            }
        });
        numtv.setTypeface(FotoCollageApplication.TextFont);
        framertv.setTypeface(FotoCollageApplication.TextFont);
        selecttv.setTypeface(FotoCollageApplication.TextFont);

        // Toggles the border in the view and swaps the icon to match the new hasframer value.
        framerll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longpic.setIsaddframer();
                hasframer = !hasframer;
                if (hasframer) {
                    frameriv.setImageResource(R.drawable.cms_longpic_framer_n);
                } else {
                    frameriv.setImageResource(R.drawable.cms_longpic_framer);
                }
            }
        });

        // Cached in a field because hidemenu and showmenu use it to decide whether the ad area may
        // be shown again.
        isbuy = UtilsShared.getBoolean(LongpicActivity.this, UtilsShared.SettingField.ISBUY_AD, false);
        if (isbuy) {
            collage_ad.setVisibility(View.GONE);
        }
        // Closes the progress dialog that onStart opens before setUriList, once the view reports
        // loading is done.
        longpic.setLoad(new LongPicView.onLoad() {
            @Override
            public void loadover() {
                dismissProcessDialog();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(iscreate){
            showProcessDialog();
            longpic.setUriList(uriList);
            iscreate=false;
        }
        // Labels and the picture count are refreshed on every start; the count comes from uriList,
        // not from the view.
        framertv.setText(R.string.bottom_2border);
        numtv.setText(uriList.size() + " " + getString(R.string.longpic_pics));
        selecttv.setText(getString(R.string.longpic_selpic));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Goes back to the gallery in long-picture mode and closes this screen, so returning discards
     * the current arrangement.
     */
    private void startchoosepic() {
        Intent intent = new Intent(LongpicActivity.this, GalleryActivity.class);
        intent.putExtra("start_activity_key", 102);
        intent.putExtra("max_select_pic_key", 20);
        intent.putExtra(FotoCollageApplication.isLongpic, true);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key takes the same path as the on-screen back button and is
            // consumed.
            case KeyEvent.KEYCODE_BACK:
                startchoosepic();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Does nothing unless the edit panel is showing. Otherwise it restores the share button and
     * the ad area, unless ads were bought, then calls reset on the view so it picks up the edited
     * order.
     */
    private void hidemenu() {
        if (bottomrl.getVisibility() != View.GONE) {
            if (!isbuy) {
                collage_ad.setVisibility(View.VISIBLE);
            }
            btn_share.setVisibility(View.VISIBLE);
            AnimUtil.viewhideanim(bottomrl, handler);
            longpic.reset();
            // The count here is taken from the view's bitmap list, which reflects deletes and
            // reorders made in the grid.
            numtv.setText(longpic.getBitmaps().size() + " " + getString(R.string.longpic_pics));
            topiv.setImageResource(R.drawable.cms_longpic_top2);
        }
    }

    /**
     * Opens the edit panel only if it is not already visible. The adapter, grid and drag helper
     * are built on first use and reused after that.
     */
    private void showmenu() {
        if (bottomrl.getVisibility() != View.VISIBLE) {
            if (!isbuy) {
                collage_ad.setVisibility(View.GONE);
            }
            bitwithuris = longpic.getBitmaps();
            // The adapter is built once, around the list fetched on the first open of the panel.
            if (adapter == null) {
                adapter = new LongRecAdapter(bitwithuris, this);
                adapter.setLongPicinterface(new LongRecAdapter.LongPicinterface() {
                    @Override
                    public void delete(Bitwithuri uri) {
                        deleteitem(uri);
                    }

                    @Override
                    public void add() {
                        addimg();
                    }
                });
                // Four-column grid; getMovementFlags below therefore allows dragging in all four
                // directions.
                myrec.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
                myrec.setAdapter(adapter);
            }
            if (helper == null) {
                helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // The last position can never be dragged, and onMove refuses it as a
                        // target, so that item always stays at the end.
                        if (viewHolder.getLayoutPosition() == adapter.getItemCount() - 1) {
                            return makeMovementFlags(0, 0);
                        } else {
                            int dragflag;
                            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                                dragflag = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                dragflag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                            } else {
                                dragflag = 0;
                            }
                            return makeMovementFlags(dragflag, 0);
                        }
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // Moves the item by repeated neighbour swaps, not one swap, so the items
                        // in between shift by one. Example: from 1 to 4 swaps (1,2), (2,3), (3,4),
                        // and the old items 2 to 4 move down to 1 to 3.
                        if (target.getLayoutPosition() != adapter.getItemCount() - 1 && viewHolder.getLayoutPosition() != adapter.getItemCount() - 1) {
                            int fromPosition = viewHolder.getAdapterPosition();
                            int toPosition = target.getAdapterPosition();

                            if (fromPosition < toPosition) {
                                for (int i = fromPosition; i < toPosition; i++) {
                                    Collections.swap(bitwithuris, i, i + 1);
                                }
                            } else {
                                for (int i = fromPosition; i > toPosition; i--) {
                                    Collections.swap(bitwithuris, i, i - 1);
                                }
                            }
                            adapter.notifyItemMoved(fromPosition, toPosition);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean isItemViewSwipeEnabled() {
                        return super.isItemViewSwipeEnabled();
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                    }

                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        // Tints the item while it is dragged; clearView removes the tint when the
                        // drag ends.
                        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                            viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.crop_4f));
                        }
                        super.onSelectedChanged(viewHolder, actionState);
                    }

                    @Override
                    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        super.clearView(recyclerView, viewHolder);
                        // Rebinds every cell after a drop so each position matches the reordered
                        // list.
                        viewHolder.itemView.setBackgroundColor(0);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }

                    // Dragging starts with a long press, because no drag handle is wired up.
                    @Override
                    public boolean isLongPressDragEnabled() {
                        return true;
                    }
                });
                helper.attachToRecyclerView(myrec);
            }
            AnimUtil.viewshowanim(bottomrl, handler);
            btn_share.setVisibility(View.GONE);
            topiv.setImageResource(R.drawable.cms_longpic_top1);
        }
    }


    /**
     * Shows a limit message once uriList reaches FotoCollageApplication.longpicnum; the literal
     * "15" in the resource text is replaced with that limit. Otherwise the panel is closed before
     * the system picker opens.
     */
    private void addimg() {
        if (uriList.size() >= FotoCollageApplication.longpicnum) {
            Toast.makeText(this, getString(R.string.cannotaddimg).replace("15", String.valueOf(FotoCollageApplication.longpicnum)), Toast.LENGTH_SHORT).show();
        } else {
            hidemenu();
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, addLongpic);
        }
    }

    private void deleteitem(Bitwithuri uri) {
        // The index is taken before removal so the adapter is told which old position went away;
        // uriList is updated too so the count and add limit stay right.
        int index = bitwithuris.indexOf(uri);
        bitwithuris.remove(uri);
        adapter.removeData(index);
        uriList.remove(uri.getUri());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of -1 is Activity.RESULT_OK. The picked URI goes into both the view and
        // uriList, and the new count is logged again.
        if (data != null && resultCode == -1) {
            if (requestCode == addLongpic) {
                longpic.addUri(data.getData());
                adapter.notifyDataSetChanged();
                uriList.add(data.getData());
                numtv.setText(uriList.size() + " " + getString(R.string.longpic_pics));
                setFirebase(uriList);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view's images and resets the static long-picture flag for the next use.
        longpic.clear();
        islongpic = false;
    }

    /**
     * Logs the number of pictures as a string under the "longpic" key. Nothing is logged for an
     * empty or null list, and any exception is printed and swallowed so analytics cannot break the
     * flow.
     */
    private void setFirebase(ArrayList<Uri> uris) {
        try {
            if (uris == null || uris.size() == 0) {
                return;
            }
            FirebaseAnalytics mFirebaseAnalytics = Firebase.getFirebaseAnalytics();
            Bundle bu = new Bundle();
            bu.putString("longpic", String.valueOf(uris.size()));
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(Firebase.FIREBASE_CLICK_OPTIONS, bu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
