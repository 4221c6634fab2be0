/*
 * Inflates a filter adjustment panel with a standard SeekBar, a confirm button and a cancel area,
 * and passes the caller's listeners on to them. Every constructor runs initLayout, which sets the
 * bar to 100. The int constructor then overwrites that value with the one it is given.
 */
package photo.collagemaker.shape.widget.adjust;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import photo.collage.maker.photoeditor.shape.R;

public class AdjustFilterLayout  extends FrameLayout {

    private SeekBar seekBar;
    private FrameLayout btnConfrim;
    private LinearLayout bottom_cancel;
    public AdjustFilterLayout(@NonNull Context context) {
        this(context,null);
    }
    /**
     * Delegating first guarantees initLayout has run, so seekBar is non-null before the progress
     * is applied.
     */
    public AdjustFilterLayout(@NonNull Context context, int progress) {
        this(context,null);
        seekBar.setProgress(progress);
    }
    public AdjustFilterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AdjustFilterLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate( R.layout.cms_layout_adjust_filter, this, true);
        seekBar = (SeekBar)findViewById(R.id.adjust_seek_bar);
        btnConfrim = (FrameLayout) findViewById(R.id.btn_confirm);
        // This is set before any change listener can be attached, so the default of 100 reaches no
        // caller callback.
        seekBar.setProgress(100);
        bottom_cancel = (LinearLayout)findViewById(R.id.bottom_cancel);
    }

    public void setOnProgressChangeListener(SeekBar.OnSeekBarChangeListener listenerChanged){
        seekBar.setOnSeekBarChangeListener(listenerChanged);
    }
    /**
     * Confirm and cancel share one listener; the caller tells them apart by the View passed to
     * onClick, for example by its id.
     */
    public void btnConfirmClickListener(View.OnClickListener listener){
        btnConfrim.setOnClickListener(listener);
        bottom_cancel.setOnClickListener(listener);
    }



}
