/*
 * Supplies the sticker grid: cell 0 is a fixed add button, and each further cell shows one saved
 * thumbnail from external storage. Cell position p maps to resList index p - 1. initData rebuilds
 * resList by recursively scanning <external storage>/<app name>/.diysticker_small, both at
 * construction and after each delete. Taps and long presses go to listeners set by the activity.
 * In delete mode, each sticker cell shows an icon that removes the thumbnail and its full-size
 * file from disk and then rescans.
 */
package photo.collagemaker.shape.widget.stickers.diy_sticker.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.packages.AppPackages;
import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.widget.stickers.diy_sticker.NewDiystickerActivity;
import photo.collagemaker.shape.widget.stickers.diy_sticker.res.Diy_StickerRes;

public class DiyStickerRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemMessageListener onItemMessageListener;
    private boolean isShowDelete;
    private OnItemDeleteListener listener;
    private ViewHolder holder;
    private int stickerIndex;
    private boolean isMessage = true;
    public DiyStickerRecyAdapter(Context mContext) {
        this.mContext = mContext;
        holders = new ArrayList<>();
        initData();
    }
    /**
     * resList is replaced with a new list rather than cleared, so a list obtained earlier from
     * getResList keeps the old entries.
     */
    public void initData() {
        resList = new ArrayList<>();
        final String APP_NAME = AppPackages.getAppName(mContext.getPackageName());
        String path = Environment.getExternalStorageDirectory().getPath();
        String end_path = NewDiystickerActivity.NEW_SMALL_SAVE_LOCATION;
        // 从cache中获取扣图列表
        getResListFromNative(new File(path + "/" + APP_NAME + end_path), resList);
    }

    private List<Diy_StickerRes> resList;
    private List<ViewHolder> holders;
    public List<Diy_StickerRes> getResList() {
        return resList;
    }

    /**
     * Recurses into directories and turns each non-empty file into a Diy_StickerRes whose icon and
     * image both point at that file, named "diy_" plus its file name (a.png becomes diy_a.png). A
     * directory that cannot be listed adds nothing. A non-directory with length 0 is deleted and
     * skipped. This also covers a missing root, since length is 0 for a file that does not exist,
     * so the list stays empty.
     */
    private void getResListFromNative(File fileDir, List<Diy_StickerRes> resMap) {
        if (fileDir.isDirectory()) {
            File[] subfiles = fileDir.listFiles();
            if (subfiles == null) {
                return;
            }
            for (File tfile : subfiles) {
                getResListFromNative(tfile, resMap);
            }
            return;
        }
        if (fileDir == null || fileDir.length() == 0) {
            fileDir.delete();
            return;
        }
        final String path = fileDir.getAbsolutePath();
        String namefile = "diy_" + path.substring(path.lastIndexOf("/") + 1);
        Diy_StickerRes wbRes = new Diy_StickerRes();
        wbRes.setContext(mContext);
        wbRes.setName(namefile);
        wbRes.setIconFileName(path);
        wbRes.setImageFileName(path);
        wbRes.setIconType(WBRes.LocationType.CACHE);
        wbRes.setImageType(WBRes.LocationType.CACHE);
        resMap.add(wbRes);
        // The list is re-sorted after every added file, so it stays in Diy_StickerRes.compareTo
        // order.
        Collections.sort(resMap, new Comparator<Diy_StickerRes>() {
            public int compare(Diy_StickerRes file1, Diy_StickerRes file2) {
                return file1.compareTo(file2);
            }
        });
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, and onBindViewHolder sets each cell's size and
        // padding.
        View item = inflater.inflate(R.layout.cms_ds_layout_diysticker_grid_item, null, true);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder holder1 = (ViewHolder) holder;

        // Both listeners are called without a null check, so they must be set before the grid is
        // touched. The handlers keep the position from bind time.
        holder1.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(null, null, position, 0);
            }
        });
        holder1.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickListener.onItemLongClick(null, null, position, 0);
                // Returning false leaves the long press unconsumed, so the view can still deliver
                // a normal click when the finger lifts.
                return false;
            }
        });
        // Recycled holders can move between the add cell and sticker cells, so each branch resets
        // the size, padding, image and delete-icon visibility.
        if (position == 0) {

            ViewGroup.LayoutParams layoutParams = holder1.item.getLayoutParams();
            layoutParams.width = ScreenInfoUtil.dip2px(mContext,70);
            layoutParams.height = ScreenInfoUtil.dip2px(mContext,70);
            Glide.with(mContext).load(R.drawable.cms_diy_add).into(holder1.item);
            holder1.item.setPadding(0, 0, 0, 0);
            holder1.delete.setVisibility(View.INVISIBLE);
            holder1.selected.setVisibility(View.INVISIBLE);
        } else {
            final Diy_StickerRes wbRes = resList.get(position - 1);
            holder1.item.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder1.item.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            holder1.item.setPadding(20,20,20,20);
             Glide.with(mContext).load(wbRes.getIconFileNameTest()).into(holder1.item);
            // setShowDelete rebinds every cell, so this branch shows or hides the delete icons.
            if (isShowDelete) {
                holder1.delete.setVisibility(View.VISIBLE);
                holder1.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the thumbnail, then the full-size file found by removing
                        // "_small" from its path, e.g. .../.diysticker_small/a.png becomes
                        // .../.diysticker/a.png. The list is then rebuilt from disk rather than
                        // having one item removed.
                        String icon_path = wbRes.getIconFileName();
                        File file = new File(icon_path);
                        file.delete();
                        if (file.length() == 0) {
                            file.delete();
                        }
                        String path = icon_path.replace("_small", "");
                        icon_path = path;
                        File file1 = new File(icon_path);
                        file1.delete();
                        if (file1.length() == 0) {
                            file1.delete();
                        }
                        initData();
                        notifyDataSetChanged();

                    }
                });
            } else {
                holder1.delete.setVisibility(View.INVISIBLE);

            }

        }
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra cell for the add button: 4 saved stickers give 5 cells, and an empty folder
        // still gives 1.
        return resList.size() + 1;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemMessageListener(OnItemMessageListener onItemMessageListener) {
        this.onItemMessageListener = onItemMessageListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {

        this.listener = onItemDeleteListener;
    }

    public void setSelected(int position,int length){
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item;
        private ImageView selected;
        private ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (ImageView) itemView.findViewById(R.id.item_icon);
            selected = (ImageView) itemView.findViewById(R.id.item_selected);
            delete = (ImageView) itemView.findViewById(R.id.item_delete);
        }
    }


    public interface OnItemMessageListener {
        void onItemMessageClick(int listSize);
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemDeleteListener {
        void itemDelete(Diy_StickerRes wbRes);
    }

}
