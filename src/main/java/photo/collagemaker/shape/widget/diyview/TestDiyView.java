/*
 * Hosts movable photo items inside a RelativeLayout and tracks which one is selected. setUriList
 * copies the Uri list and starts getdiyImages. That method crops one image at a time, starts the
 * next crop only from the previous one's callback, and collects each result in bitmaps before a
 * final invalidate. addview wraps a bitmap in a DiyItem, sizes and places it through layout
 * params, and registers it in diylists. Its touch callback sets selitem, and changeselect then
 * clears the flag on every other item; touches handled by the container itself clear the
 * selection, and onDraw outlines the selected item.
 */
package photo.collagemaker.shape.widget.diyview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Random;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.collage.core.Bitwithuri;
import photo.collagemaker.shape.lib.bitmap.AsyncBitmapCrop23;
import photo.collagemaker.shape.lib.bitmap.OnBitmapCropListener;
import photo.collagemaker.shape.lib.utils.CollagePoint;

public class TestDiyView extends RelativeLayout{

    /**
     * Copy of the last accepted list; setUriList compares its size against new input to decide
     * whether to reload.
     */
    private ArrayList<Uri> uriList;
    /**
     * Crop results in completion order, each paired with its Uri and list index; cleared whenever
     * setUriList accepts a new list.
     */
    private ArrayList<Bitwithuri> bitmaps;
    private CollagePoint[] usepoint;
    private Random random;
    private ArrayList<DiyItem> diylists = new ArrayList<DiyItem>();
    /**
     * Item last reported through DiyTouch, or null when nothing is selected; onDraw outlines it.
     */
    private DiyItem selitem ;

    public TestDiyView(Context context) {
        super(context);
        init();
    }

    public TestDiyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * White stroke, 3 dp wide, used for the selection outline.
     */
    Paint paint;
    /**
     * Gap of 3 dp between the selected item's bounds and its outline.
     */
    private float paddsize;
    private void init(){
        random = new Random();
        paint = new Paint();
        paint.setColor(Color.WHITE);

        paint.setStrokeWidth(3 * FotoCollageApplication.dpsize);
        paint.setStyle(Paint.Style.STROKE);
        paddsize =  3 * FotoCollageApplication.dpsize;
    }

    /**
     * Returns without change for null or empty input, and also when a non-empty list of the same
     * length is already held, even if its Uris differ. Otherwise the list is cloned, so later
     * edits to the caller's list do not alter the loading sequence.
     */
    public void setUriList(ArrayList<Uri> uris){
        if(uris==null||uris.size()==0)return;
        if(uriList != null && uriList.size() != 0 && uriList.size() == uris.size())return ;
        this.uriList = (ArrayList<Uri>) uris.clone();
        if(bitmaps == null){
            bitmaps = new ArrayList<Bitwithuri>();
        }else {
            bitmaps.clear();
        }
        getdiyImages(0);
    }

    public void setUsepoint(){
        // Must run after setUriList, since it reads uriList; the point set is picked by image
        // count minus one, with a random variant among the getsize count for that entry.
        usepoint = CollagePoint.getCollagePoint(uriList.size()-1,random.nextInt(CollagePoint.getsize(uriList.size()-1)));
    }
    /**
     * Target crop size, fixed when index 0 starts and reused for the rest of the chain.
     */
    int size = 0;
    public void getdiyImages( final int index){
        requestLayout();
        // Past the last index the chain ends and the view redraws.
        if(index>=uriList.size()){
            invalidate();
            return;
        }
        if(index==0){
            if (FotoCollageApplication.islargeMemoryDevice) {
                size = 1500;
            } else {
                size = 1200;
            }
        }
        AsyncBitmapCrop23 task = new AsyncBitmapCrop23();
        // The target shrinks by 50 for each image beyond six: with 8 images on a large-memory
        // device, 1500 - 50*2 = 1400.
        task.setData(getContext(),
                uriList.get(index),size-50*Math.max(uriList.size() - 6, 0));
        task.setOnBitmapCropListener(new OnBitmapCropListener() {

            @Override
            public void onBitmapCropFinish(Bitmap bmp) {
                setdiypos(bmp ,uriList.get(index),index);
                if(bitmaps == null){
                    bitmaps = new ArrayList<Bitwithuri>();
                }
                bitmaps.add(new Bitwithuri(uriList.get(index),bmp,index));
                // Starting the next crop from this callback keeps the crops strictly one at a time
                // and in list order.
                getdiyImages(index + 1);
            }
        });
        task.execute();
    }

    private void setdiypos(Bitmap bitmap,Uri uri,int index){

    }


    public void addview(final Bitmap bitmap, float x, float y, float rotation ,Uri uri ,float bitmapsize){
        final DiyItem diyItem = new DiyItem(getContext());
        diyItem.setBitmap(bitmap);
        diyItem.setUri(uri);
        diyItem.setSelected(true);

         // The margins put the item's top-left corner one bitmap width left of x and one bitmap
         // height above y.
         x = x - bitmap.getWidth();
         y = y - bitmap.getHeight();
        float selected = bitmapsize / Math.max(bitmap.getHeight() , bitmap.getWidth());
        float HidRate = bitmap.getHeight() * selected * bitmap.getWidth() * selected;
        // The factor makes the scaled area equal bitmapsize squared: for a 200x100 bitmap and
        // bitmapsize 100, the first factor is 0.5, the area is 5000, and sqrt(10000/5000) * 0.5 ≈
        // 0.707, giving about 141x71.
        selected = (float) Math.sqrt(bitmapsize*bitmapsize/HidRate)*selected;

        // The layout is twice the scaled size in each dimension, with truncating casts, so 141.4
        // by 70.7 becomes 282 by 140.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (bitmap.getWidth() * selected) * 2, (int) (bitmap.getHeight() * selected) * 2);
        params.setMargins((int) x, (int) y, 0, 0);

        diyItem.setLayoutParams(params);
        diyItem.setRotation(rotation);
        diyItem.setscale();
        addView(diyItem);
        diyItem.setItemClick(new DiyItem.ItemClick() {
            @Override
            public void doClick() {
                // On click, the item plays the add animation without keeping its end state, and is
                // raised above its siblings.
                Animation anim  = AnimationUtils.loadAnimation(getContext(),R.anim.adddiyimg);
                anim.setFillAfter(false);
                diyItem.startAnimation(anim);
                bringChildToFront(diyItem);
            }
        });
        diylists.add(diyItem);
        // Selecting an item makes it selitem and deselects all the others.
        diyItem.setDiyTouch(new DiyTouch() {
            @Override
            public void haschooseitem(DiyItem diy) {
                selitem = diy;
                changeselect();
            }
        });
    }

    /**
     * Clears the flag on every item except selitem; when selitem is null, all items are cleared.
     */
    private void changeselect(){
        for (DiyItem diy : diylists){
            if(diy != selitem){
                diy.setIsselect(false);
            }
        }
    }

    public void noselect(){
        selitem = null;
        changeselect();
    }

    public DiyItem getSelitem(){
        return selitem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch this container handles itself clears the selection before normal handling.
        KLog.e();
        noselect();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(selitem != null){
            canvas.save();
            // The right edge uses width times scaleX, while left, top and bottom come from the
            // layout bounds; each side is pushed out by paddsize.
            RectF rt = new RectF(selitem.getLeft() - paddsize,selitem.getTop() - paddsize , selitem.getLeft() + selitem.getWidth() * selitem.getScaleX() + paddsize,selitem.getBottom() + paddsize);
            Path rtPath = new Path();
            rtPath.addRect(rt, Path.Direction.CCW);

            canvas.drawRect(rt ,paint);
            canvas.restore();
        }

    }
}
