/*
 * A frame layout that shows a horizontal strip of background images for one of five asset groups,
 * chosen by bgType, and reports picks to a listener. init inflates the layout and makes the root
 * at least as tall as dip2px(110). It fetches the resource array from the matching singleton
 * manager and hands it to a WBScrollBarArrayAdapter. A tap highlights the item and passes the
 * resource at that position, from the same manager, to the listener. The back button disposes the
 * adapter before calling onBack. Because the managers are singletons, bgcount only takes effect
 * the first time a group is loaded.
 */
package photo.collagemaker.shape.widget.bg.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.resource.WBImageRes;
import photo.collagemaker.shape.lib.resource.widget.WBScrollBarArrayAdapter;
import photo.collagemaker.shape.lib.ui.HorizontalListView;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

/**
 * 描述： 背景图片列表视图
 */
public class PPCollageBackgroundView_ImageView extends FrameLayout {

    private Context mContext;

    private HorizontalListView mBackgroundImageHorizontalListView;
    private WBScrollBarArrayAdapter mBackgroundImageAdapter;

    private OnPPCollageBackgroundImageChooseListener mListener;

    int mBarHeight = 0;
    private int mBgType = 1;
    private int mBgCount = 0;

    /**
     * bgType picks manager 1 to 5, and bgcount is forwarded to that manager. height is compared
     * with the converted 110 to size the bar.
     */
    public PPCollageBackgroundView_ImageView(Context context, AttributeSet attrs, int height, int bgType, int bgcount) {
        super(context, attrs);
        this.mContext = context;
        mBarHeight = height;
        mBgType = bgType;
        mBgCount = bgcount;
        // init reads mBarHeight, mBgType and mBgCount, so they must be assigned before this call.
        this.init(context);
    }

    /**
     * The listener is optional; without one, taps only move the highlight.
     */
    public void setOnCommonCollageBackgroundImageChooseListener(OnPPCollageBackgroundImageChooseListener listener) {
        this.mListener = listener;
    }

    private void init(Context context) {

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.cms_background_image_pro, this, true);

        RelativeLayout mLayout = (RelativeLayout) this.findViewById(R.id.ly_root);
        LayoutParams params = (LayoutParams) (mLayout.getLayoutParams());
        int mheight = ScreenInfoUtil.dip2px(mContext, 110);
        // The larger value wins: if dip2px returns 220, a bar height of 200 gives 220 and a bar
        // height of 300 gives 300.
        if (mBarHeight > mheight) {
            params.height = mBarHeight;
        } else {
            params.height = mheight;
        }

        this.mBackgroundImageHorizontalListView = (HorizontalListView) this.findViewById(R.id.hrzBackgroundImage);

        // ress stays null for a bgType outside 1 to 5, and getResArray also returns null for an
        // empty group, so the adapter may receive null.
        WBImageRes[] ress = null;
        //根据背景类型加载素材
        switch (mBgType) {
            case 1:
                ress = PPCollageBackgroundImageManager1.getSingletManager(context, mBgCount).getResArray();
                break;
            case 2:
                ress = PPCollageBackgroundImageManager2.getSingletManager(context, mBgCount).getResArray();
                break;
            case 3:
                ress = PPCollageBackgroundImageManager3.getSingletManager(context, mBgCount).getResArray();
                break;
            case 4:
                ress = PPCollageBackgroundImageManager4.getSingletManager(context, mBgCount).getResArray();
                break;
            case 5:
                ress = PPCollageBackgroundImageManager5.getSingletManager(context, mBgCount).getResArray();
                break;
            default:
                break;
        }

        this.mBackgroundImageAdapter = new WBScrollBarArrayAdapter(context, ress);
        this.mBackgroundImageAdapter.setImageBorderViewLayout(110, 70, 70);
        this.mBackgroundImageAdapter.setSelectBorderColor(this.getResources().getColor(R.color.app_theme_color));
        this.mBackgroundImageHorizontalListView.setAdapter(this.mBackgroundImageAdapter);
        // -1 matches no list position, so the strip starts with nothing highlighted.
        this.mBackgroundImageAdapter.setSelectPosition(-1);
        this.mBackgroundImageHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
                // The highlight moves even when no listener is set.
                mBackgroundImageAdapter.setSelectPosition(pos);
                if (mListener != null) {
                    // The manager already exists from init, so this returns the same instance and
                    // pos indexes the array the strip shows. getRes gives null for a position out
                    // of range.
                    if (mBgType == 1) {
                        mListener.onPPCollageSelectedImage(PPCollageBackgroundImageManager1.getSingletManager(mContext, mBgCount).
                                getRes(pos));
                    } else if (mBgType == 2) {
                        mListener.onPPCollageSelectedImage(PPCollageBackgroundImageManager2.getSingletManager(mContext, mBgCount).
                                getRes(pos));
                    } else if (mBgType == 3) {
                        mListener.onPPCollageSelectedImage(PPCollageBackgroundImageManager3.getSingletManager(mContext, mBgCount).
                                getRes(pos));
                    } else if (mBgType == 4) {
                        mListener.onPPCollageSelectedImage(PPCollageBackgroundImageManager4.getSingletManager(mContext, mBgCount).
                                getRes(pos));
                    } else if (mBgType == 5) {
                        mListener.onPPCollageSelectedImage(PPCollageBackgroundImageManager5.getSingletManager(mContext, mBgCount).
                                getRes(pos));
                    }
                }
            }
        });

        this.findViewById(R.id.ly_background_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The adapter is disposed and nulled before the listener is told, so any work done
                // in onBack sees the strip already released.
                dispose();
                if (mListener != null) {
                    mListener.onBack();
                }
            }
        });
    }

    /**
     * A second call does nothing, because the adapter field is set to null after the first.
     */
    public void dispose() {
        if (this.mBackgroundImageAdapter != null) {
            this.mBackgroundImageAdapter.dispose();
            this.mBackgroundImageAdapter = null;
        }
    }

    public interface OnPPCollageBackgroundImageChooseListener {

        void onPPCollageSelectedImage(WBImageRes res); // 选中背景图片

        void onBack(); // 回到上一层

    }
}
