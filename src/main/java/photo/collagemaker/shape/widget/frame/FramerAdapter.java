/*
 * Shows one list of frames as 56 dp cells built in code, each with an asset icon, a corner badge
 * and a border on the selected position. The badge and a tap are both decided in the same order: a
 * frame marked for download first, then a locked frame, then a plain one. A tap downloads the
 * frame, asks the listener for an ad, or selects the frame and reports its position. The lock
 * comes from the frame's ad flag, a global ad-purchase setting and a per-frame boolean in the
 * Framerspkey preferences. Update is always sent before showAD or Clickpos.
 */
package photo.collagemaker.shape.widget.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import photo.collagemaker.shape.lib.GoogleDownloadServer.Downloaded;
import photo.collagemaker.shape.lib.GoogleDownloadServer.GoogleServiceUtils;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.utils.UtilsShared;

/**
 * Icons of one frame list. A frame not on the device is downloaded first; one locked behind an ad
 * (until unlocked or ads are bought) asks for the ad; any other is chosen.
 */
public class FramerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnClickpos {
        void showAD(FrameManager frameManager);

        void close();

        void Clickpos(int pos, int buypos);

        void Update(FrameManager frameManager);

        void setBuyID(String skuid);
    }

    private Context context;
    private List<FrameManager> frames;
    /**
     * listIndex tells the listener which list a Clickpos came from.
     */
    private int listIndex;
    /**
     * selectedPos starts at 0, so the first cell has the border until a position is set.
     */
    private int selectedPos;
    private OnClickpos onClickpos;

    public FramerAdapter(Context context, List<FrameManager> frames, int listIndex) {
        this.context = context;
        this.frames = frames;
        this.listIndex = listIndex;
    }

    public void setOnClickpos(OnClickpos onClickpos) {
        this.onClickpos = onClickpos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        // The whole list is redrawn so the border moves from the old cell to the new one.
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public FrameManager getFrame(int pos) {
        // Returns null for a null list or any position outside 0 to size-1.
        return frames == null || pos < 0 || pos >= frames.size() ? null : frames.get(pos);
    }

    /**
     * Locked while it needs an ad that was neither watched nor bought away.
     */
    public boolean isLocked(FrameManager frame) {
        // A frame without the ad flag or without an ad key is never locked.
        if (!frame.isShowAd() || frame.getADKey() == null) {
            return false;
        }
        // When the ad-purchase setting is true, every frame is unlocked.
        if (UtilsShared.getBoolean(context, UtilsShared.SettingField.ISBUY_AD, false)) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(FrameManager.Framerspkey, 0);
        // Defaults to true: the frame stays locked until false is stored under its ad key.
        return sp.getBoolean(frame.getADKey(), true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = ScreenInfoUtil.dip2px(context, 56);
        int pad = ScreenInfoUtil.dip2px(context, 4);
        FrameLayout item = new FrameLayout(context);
        // RecyclerView.LayoutParams are used because the cell is a direct child of the
        // RecyclerView.
        item.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        item.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(9);
        badge.setBackgroundColor(0x99000000);
        item.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // The anonymous subclass is needed because ViewHolder is abstract. Binding finds the icon
        // at child 0 and the badge at child 1, so the addView order above must stay.
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getAdapterPosition returns -1 while the layout is pending, so the bind argument is used
        // instead.
        final int pos = holder.getAdapterPosition() < 0 ? position : holder.getAdapterPosition();
        final FrameManager frame = frames.get(pos);
        FrameLayout item = (FrameLayout) holder.itemView;
        ImageView icon = (ImageView) item.getChildAt(0);
        TextView badge = (TextView) item.getChildAt(1);
        icon.setImageBitmap(BitmapUtil.getImageFromAssetsFile(context.getResources(), "framer/" + frame.getStringlogo()));
        // The download badge takes precedence over the AD badge.
        if (frame.isDown()) {
            badge.setText("\u2193");
            badge.setVisibility(View.VISIBLE);
        } else if (isLocked(frame)) {
            badge.setText("AD");
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
        if (pos == selectedPos) {
            GradientDrawable border = new GradientDrawable();
            border.setStroke(ScreenInfoUtil.dip2px(context, 2), Color.parseColor("#FB5065"));
            item.setBackground(border);
        } else {
            item.setBackground(null);
        }
        // A new listener on each bind keeps the captured pos and frame in step with the recycled
        // cell.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(pos, frame);
            }
        });
    }

    private void click(final int pos, final FrameManager frame) {
        if (onClickpos == null) {
            return;
        }
        // On a successful download the flag is cleared and click runs again, so the frame then
        // goes through the lock check. Failure or error only redraws the cell, and progress is
        // ignored.
        if (frame.isDown()) {
            GoogleServiceUtils utils = new GoogleServiceUtils(context);
            utils.downBack = new Downloaded() {
                @Override
                public void onDownloaded() {
                    frame.setDown(false);
                    click(pos, frame);
                }

                @Override
                public void onDownloadFailure() {
                    notifyDataSetChanged();
                }

                @Override
                public void onDownloadError() {
                    notifyDataSetChanged();
                }

                @Override
                public void onDownloadProgress(int currentPercent, int downloadedSize) {
                }
            };
            utils.startDownloadFramer(frame.getStringlogo());
            return;
        }
        // Update is sent before the lock check, so the listener learns of the frame even when it
        // will show the ad.
        onClickpos.Update(frame);
        if (isLocked(frame)) {
            onClickpos.showAD(frame);
            return;
        }
        // Only an unlocked frame moves the border and is reported through Clickpos.
        setSelectedPos(pos);
        onClickpos.Clickpos(pos, listIndex);
    }

    @Override
    public int getItemCount() {
        return frames == null ? 0 : frames.size();
    }
}
