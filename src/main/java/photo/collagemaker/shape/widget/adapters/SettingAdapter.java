/*
 * Binds a list of SettingBean entries to setting rows in a RecyclerView. Each row shows an icon, a
 * label, and either a version text or a forward arrow. The row at position 4 gets a two-line
 * label, with the save-path title above the bean's display text in smaller grey type, and it never
 * shows the arrow. The bean with id 7 shows the application's version name and ignores taps. Every
 * other row passes its bean id to the SettingItem listener set through SetOnClikListener.
 */
package photo.collagemaker.shape.widget.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.home.SettingBean;
import photo.collagemaker.shape.interfaces.SettingItem;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the ids carried by SettingBean entries and passed to the click listener;
     * VERSION_ID equals the literal 7 checked in onBindViewHolder.
     */
    public static final int SIZE_ID = 1;
    public static final int RATE_ID = 2;
    public static final int FEEDBACK_ID = 3;
    public static final int INSTAGRAM_ID = 4;
    public static final int FACEBOOK_ID = 5;
    public static final int RESTPRE_ID = 6;
    public static final int VERSION_ID = 7;
    public static final int LANGUAGE_ID = 8;
    public static final int SAVE_PATH_ID = 9;
    private Activity activity = null;
    private Context context = null;
    private List<SettingBean> items;
    public SettingItem item;

    /**
     * The argument is cast to both Context and Activity, so it must be an Activity or construction
     * throws ClassCastException.
     */
    public SettingAdapter(Object context, List<SettingBean> item) {
        this.context = (Context) context;
        activity = (Activity) context;
        this.items = item;
    }

    @Override
    public SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingHolder(LayoutInflater.from(context).inflate(R.layout.cms_item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, final int position) {
        SettingHolder holder = (SettingHolder) h;
        final SettingBean settingBean = items.get(position);
        // This row is chosen by position, not by bean id, so the save-path entry must stay fifth
        // in the list.
        if (position == 4) {
            SpannableString spanString = new SpannableString(context.getResources().getString(R.string.settingsavepath));
            // The true flag makes the size density-independent: the title is 16 dp and the path
            // line below it is 10 dp.
            spanString.setSpan(new AbsoluteSizeSpan(16, true), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString spanpath = new SpannableString(settingBean.getShowText());
            spanpath.setSpan(new AbsoluteSizeSpan(10, true), 0, spanpath.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanpath.setSpan(new ForegroundColorSpan(Color.parseColor("#959595")), 0, spanpath.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder multipleText = new SpannableStringBuilder();
            multipleText.append(spanString);
            // The newline puts the path on its own line under the title, inside the same TextView.
            multipleText.append("\n");
            multipleText.append(spanpath);
            holder.tvName.setText(multipleText);
        } else {
            holder.tvName.setText(settingBean.getItemName());
        }
        holder.tvName.setTypeface(FotoCollageApplication.TextFont);
        holder.ivIcon.setImageResource(settingBean.getImageResource());
        // When status is true, the version text shows in place of the arrow. Otherwise the version
        // text is hidden and the arrow shows on every row except position 4.
        if (settingBean.isStatus()) {
            holder.version.setVisibility(View.VISIBLE);
            holder.ivGo.setVisibility(View.GONE);
        } else {
            holder.version.setVisibility(View.GONE);
            if (position == 4) {
                holder.ivGo.setVisibility(View.GONE);
            } else {
                holder.ivGo.setVisibility(View.VISIBLE);
            }
        }
        // Only the row whose bean id is 7 receives the version name.
        if (settingBean.getId() == 7) {
            holder.version.setText(FotoCollageApplication.versionname);
        }
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is called without a null check, so it must be set before any row other than
                // the version row is tapped.
                if (settingBean.getId() != 7) {
                    item.OnItemClik(v, settingBean.getId());
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Finds the row's views once when the holder is created, so binding does not look them up
     * again.
     */
    class SettingHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName, version;
        private LinearLayout llItem;
        private ImageView ivGo;

        public SettingHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivGo = (ImageView) itemView.findViewById(R.id.iv_go);
            version = (TextView) itemView.findViewById(R.id.tv_version);
        }
    }

    public void SetOnClikListener(SettingItem item) {
        this.item = item;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor is stored by reference and must be non-null. Later
        // changes to it appear only after the adapter is notified.
        return items.size();
    }

}
