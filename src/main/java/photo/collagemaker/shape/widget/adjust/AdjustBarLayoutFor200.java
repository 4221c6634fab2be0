/*
 * Inflates an adjustment bar holding a progress label, a centre caption, a custom seek bar and
 * cancel/confirm buttons, and exposes setters that pass listeners and values on to those child
 * views. initUI looks up every child once, during construction, so each setter can be called any
 * time after the constructor returns. Both labels take the static AdjustUtil.typeface, which is
 * read only at construction, so it must be assigned before this view is created. The progress
 * label is not tied to the seek bar; callers keep the two in step themselves.
 */
package photo.collagemaker.shape.widget.adjust;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.view.SeekBarView;

public class AdjustBarLayoutFor200 extends FrameLayout {

    private TextView txtProgress;

    private FrameLayout btn_adjust_cancel;

    private FrameLayout btn_adjust_enter;
    private SeekBarView adjust_seek_bar;

    public AdjustBarLayoutFor200(Context context) {
        super(context);
        initUI();
    }

    private TextView centertv;
    public void setCentertv(String centetText){
        centertv.setText(centetText);
    }


    /**
     * Init UI
     */
    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this frame (attachToRoot true) is what lets the findViewById calls below
        // find the inflated children on this view.
        inflater.inflate(R.layout.cms_layout_adjust200, this, true);

        txtProgress = (TextView) findViewById(R.id.txtProgress);
        txtProgress.setTypeface(AdjustUtil.typeface);
        centertv=(TextView)findViewById(R.id.centertv);
        centertv.setTypeface(AdjustUtil.typeface);
        LinearLayout root_layout = (LinearLayout) findViewById(R.id.root_layout);


        adjust_seek_bar = (SeekBarView) findViewById(R.id.myseekbar);
        btn_adjust_cancel = (FrameLayout) findViewById(R.id.btn_adjust_cancel);
        btn_adjust_enter = (FrameLayout) findViewById(R.id.btn_adjust_enter);
        // The drawable is swapped in only on API 21 and above; older versions keep whatever
        // background the layout declares.
        if (Build.VERSION.SDK_INT >= 21) {
            btn_adjust_enter.setBackgroundResource(R.drawable.cms_ripple_bg);
            btn_adjust_cancel.setBackgroundResource(R.drawable.cms_ripple_bg);
        }
    }



    public void setBtn_adjust_cancel(View.OnClickListener onClickListener){
        btn_adjust_cancel.setOnClickListener(onClickListener);
    }
    public void setBtn_adjust_enter(View.OnClickListener onClickListener){
        btn_adjust_enter.setOnClickListener(onClickListener);
    }
    public void setAdjust_seek_bar(SeekBarView.OnSeekBarChangeListener onSeekBarChangeListener){
        adjust_seek_bar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }
    public void setAdjust_seek_barProgress(int progress){
        adjust_seek_bar.setProgress(progress);
    }
    public void initTextProgress(int p){
        // Concatenating with an empty string turns the int into decimal text, e.g. 45 becomes
        // "45".
        txtProgress.setText(p+"");
    }

    /**
     * Sets the progress the SeekBar should
     * jump to, if it does not exceed the maximum.
     *
     * @param progress
     * the progress in SeekBar
     */
    public void setProgress(int progress) {
        // A value above getmax() is dropped, not clamped: with a max of 100, setProgress(150)
        // leaves the bar where it was. There is no lower bound check.
        if (progress <= adjust_seek_bar.getmax())
            adjust_seek_bar.setProgress(progress);
    }

    public void setRightdian(boolean hasright){
        if(hasright){
            adjust_seek_bar.setCenterModeEnable(true);
        }else {
            adjust_seek_bar.setCenterModeEnable(false);
        }
    }


}
