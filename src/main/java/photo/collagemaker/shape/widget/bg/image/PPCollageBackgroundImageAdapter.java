/*
 * A list adapter that shows background thumbnails and a check mark on the selected row. It only
 * gets a data source when bgType is 4; for any other type it reports zero items. getView inflates
 * or reuses a row and records each new Holder. It recycles the bitmaps the row's views held, then
 * loads the thumbnail and, for the selected position, a freshly decoded check mark. setSelectpos
 * recycles bitmaps in every recorded holder before asking for a redraw, so all visible rows rebind
 * with new bitmaps.
 */
package photo.collagemaker.shape.widget.bg.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.resource.manager.WBManager;

public class PPCollageBackgroundImageAdapter extends BaseAdapter{
	private Context mContext;
	private int selectPos = 0; // 当前选中的位置
	private WBManager mManager;
	private int mBgType = 1;
	/**
	 * Every holder created by getView is kept here so dispose can recycle bitmaps in rows that are
	 * not being bound at the moment.
	 */
	private List<Holder> holderList = new ArrayList<Holder>();//记录holder
	public PPCollageBackgroundImageAdapter(Context context, int bgType, int bgCount) {
		mContext = context;
		mBgType = bgType;
		// Only type 4 builds a manager; otherwise mManager stays null, so getCount returns 0 and
		// getItem returns null.
		if (mBgType == 4) {
			mManager = PPCollageBackgroundImageManager4.getSingletManager(context, bgCount);
		}
	}
	
	public void dispose(){
		//首先清除所有Holder中的资源
		if (holderList != null && holderList.size() > 0) {
			for (int i = 0; i < holderList.size(); i++) {
				holderList.get(i).disposeAll();
			}
			holderList.clear();
		}
	}
	
	@Override
	public int getCount() {
		if (mManager != null) {
			return mManager.getCount();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mManager != null) {
			return mManager.getRes(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSelectpos() {
		return selectPos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cms_background_image_item_pro,
					parent,false);
			holder = new Holder();
			holder.img_main = (ImageView)convertView.findViewById(R.id.img_main);
			holder.img_icon = (ImageView)convertView.findViewById(R.id.img_icon);
			convertView.setTag(holder);
			//每一个holder对象放入集合
			holderList.add(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		if (holder == null) {
			return null;
		}
		//对holder中持有的资源做回收
		holder.disposeAll();
		if (mManager != null) {
			holder.img_main.setImageBitmap(mManager.getRes(position).getIconBitmap());
		}
		if (position == selectPos) {
			if(selectPos >= 0){
				holder.img_icon.setVisibility(View.VISIBLE);
				// The check mark is decoded again on each bind because disposeAll recycled the
				// previous copy.
				holder.img_icon.setImageBitmap(BitmapUtil.getImageFromResourceFile(mContext.getResources(), R.drawable.cms_bottombar_checked));
			}
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout
			// whether or not they are selected.
			holder.img_icon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public void setSelectpos(int selelctpos) {
		selectPos = selelctpos;
		// Recycling first means the rebind triggered by notifyDataSetChanged loads fresh bitmaps
		// in every row.
		dispose();
		notifyDataSetChanged();
	}

	private static class Holder {
		public ImageView img_main;
		public ImageView img_icon;
		public Holder(){
			
		}
		/**
		 * 释放一个ImageView上的bitmap
		 */
		private void recycleImageView(ImageView iv){
			if (iv != null) {
				Drawable d = iv.getDrawable();
				// The view is cleared before its bitmap is recycled, so it no longer refers to
				// that bitmap when it draws again.
				iv.setImageBitmap(null);
		        if (d != null) {
		        	// The cast relies on the drawable coming from setImageBitmap, which wraps the
		        	// bitmap in a BitmapDrawable.
		        	BitmapDrawable bd = (BitmapDrawable) d;
		            bd.setCallback(null);
		            Bitmap bitmap = bd.getBitmap();
		            // Bitmaps that are already recycled are skipped, so repeated disposal of the
		            // same row does not recycle twice.
		            if(bitmap != null && !bitmap.isRecycled()){
		            	bitmap.recycle();
		            }
		        }
			}
		}
		
		/**
		 * 对各个资源执行回收操作
		 */
		public void disposeAll(){
			recycleImageView(img_main);
			recycleImageView(img_icon);
		}
	}
}
