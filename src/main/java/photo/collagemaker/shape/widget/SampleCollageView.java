/*
 * Square preview tile that centers a background image and a content container of the same size,
 * seven-eighths of the screen width, and treats the whole tile as one button. It swallows every
 * touch at dispatch, so its children never receive any, and on each ACTION_UP it calls the stored
 * listener. The single-argument addView and removeAllViews act on the container only.
 */
package photo.collagemaker.shape.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class SampleCollageView extends RelativeLayout {

    private ImageView bgImage;
    private RelativeLayout conteneur;
    private OnClickListener listener;

    public SampleCollageView(Context context) {
        super(context);
        iniView();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // super is not called, so the framework's own click handling stays unset and the listener
        // fires only from dispatchTouchEvent.
        this.listener=listener;
    }

    private void iniView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.cms_view_sample_collage, this,true);

        bgImage= (ImageView) findViewById(R.id.bg_image);
        conteneur= (RelativeLayout) findViewById(R.id.conteneur);

       // Screen width minus an eighth, with integer division: 1080 px gives 1080 - 135 = 945.
       int size = ScreenInfoUtil.screenWidth(getContext())-(ScreenInfoUtil.screenWidth(getContext())/8);
        RelativeLayout.LayoutParams bgParams=new RelativeLayout.LayoutParams(size,size);
        // -1 is the value of RelativeLayout.TRUE, so both views are centered.
        bgParams.addRule(CENTER_IN_PARENT,-1);
        bgImage.setLayoutParams(bgParams);

        RelativeLayout.LayoutParams conteneurParams=new RelativeLayout.LayoutParams(size,size);
        conteneurParams.addRule(CENTER_IN_PARENT,-1);
        conteneur.setLayoutParams(conteneurParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction()==MotionEvent.ACTION_UP){
            if(listener!=null){
                // The clicked view is passed as null, so the listener must not use its argument.
                listener.onClick(null);
            }
        }
        // Returning true without calling super keeps every event, including the first ACTION_DOWN,
        // from reaching the children.
        return true;
    }

    @Override
    public void addView(View child) {
        if (conteneur != null) {
            conteneur.addView(child);
        }
    }
    public void setBgBitmap(Bitmap bitmap){
        bgImage.setImageBitmap(bitmap);
    }

    @Override
    public void removeAllViews() {
        if (conteneur != null) {
            conteneur.removeAllViews();
        }
    }
}
