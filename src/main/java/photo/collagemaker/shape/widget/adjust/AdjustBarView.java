/*
 * Hosts three custom seek bars (in, out and round) and relays each live progress change to one
 * AdjustBarInProgressListener. It also records the latest values in static fields, which are
 * shared by every instance. The in and out bars both write seekBar, so it holds whichever of the
 * two moved last. seekRound holds the round bar's value. Nothing is recorded or reported until a
 * listener is set, and only live progress is relayed, because the finish callbacks are empty.
 */
package photo.collagemaker.shape.widget.adjust;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.view.SeekBarView;

public class AdjustBarView extends FrameLayout {

    private View.OnClickListener listener;
    /**
     * Static, so every instance shares it; it is written by both the in bar and the out bar.
     */
    public static int seekBar;
    public static int seekRound;
    /**
     * Has one callback per bar, each passed that bar's raw progress.
     */
    public interface AdjustBarInProgressListener {

        void onInProgressChanged(int progress);
        void onOutProgressChanged(int progress);
        void onRoundChanged(int progress);
    }
    private AdjustBarInProgressListener adjustBarProgressListener;
    public void setAdjustBarProgressListener(AdjustBarInProgressListener seekbarProgressListener) {
        adjustBarProgressListener = seekbarProgressListener;
    }
    public AdjustBarView(Context context) {
        super(context);
        iniView();
    }

    private SeekBarView seekBar_in;
    private SeekBarView seekBar_out;
    private SeekBarView seekRoundBar;


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cms_view_adjust_bar, this, true);
        seekBar_in = (SeekBarView) findViewById(R.id.adjust_seek_bar_in);
        seekBar_in.setOnSeekBarProgressListener(new SeekBarView.OnSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                // With no listener set, the static field is not updated either, so it keeps its
                // old value until a listener is attached and the bar moves again.
                if (null != adjustBarProgressListener) {
                    seekBar = progress;
                    adjustBarProgressListener.onInProgressChanged(progress);
                }
            }

            @Override
            public void onFinished(int progress) {

            }
        });
        seekBar_out = (SeekBarView) findViewById(R.id.adjust_seek_bar_out);
        seekBar_out.setOnSeekBarProgressListener(new SeekBarView.OnSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                if (null != adjustBarProgressListener) {
                    seekBar = progress;
                    adjustBarProgressListener.onOutProgressChanged(progress);
                }
            }

            @Override
            public void onFinished(int progress) {

            }
        });
        seekRoundBar = (SeekBarView) findViewById(R.id.adjust_seek_bar_round);
        seekRoundBar.setOnSeekBarProgressListener(new SeekBarView.OnSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                if (null != adjustBarProgressListener) {
                    seekRound = progress;
                    adjustBarProgressListener.onRoundChanged(progress);
                }
            }

            @Override
            public void onFinished(int progress) {

            }
        });

    }


    public void setSwitchOnClcikListener(View.OnClickListener listener) {
        this.listener = listener;
    }


    /**
     * Skips silently when the in bar was not found in the inflated layout.
     */
    public void setSeekBarInProgress(int progress) {
        if (null != seekBar_in) {
            seekBar_in.setProgress(progress);
        }
    }

    public void setSeekRoundBarProgress(int progress) {
        if (null != seekRoundBar) {
            seekRoundBar.setProgress(progress);
        }
    }

    private void showSelected(View view) {

    }
}
