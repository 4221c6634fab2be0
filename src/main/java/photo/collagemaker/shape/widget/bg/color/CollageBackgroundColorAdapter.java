/*
 * Feeds a horizontal list of background colour swatches. Each row is inflated from a layout,
 * painted with a rounded drawable built from the colour at that position in the shared colour
 * manager, and marked selected when its position equals selectPos. Every holder created is kept in
 * holderList so that dispose can strip the swatch backgrounds. setSelectpos calls dispose before
 * notifyDataSetChanged, so a new selection clears the old drawables and getView then rebuilds
 * them.
 */
package photo.collagemaker.shape.widget.bg.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.resource.WBColorRes;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class CollageBackgroundColorAdapter extends BaseAdapter {

	private CollageBackgroundColorManager mManager;
	/**
	 * Every Holder created by getView, so dispose can reach them; recycled rows are found through
	 * their view tag instead of this list.
	 */
	private List<Holder> holderList=null;
	private Context mContext=null;
	/**
	 * Index of the highlighted swatch; it starts at 0, the first entry in the manager's list.
	 */
	private int selectPos=0;
	
	public CollageBackgroundColorAdapter(Context context){

		mManager= CollageBackgroundColorManager.getSingletManager(context);
	
		holderList=new ArrayList<Holder>();
		mContext=context;

	}

	public void dispose(){
		if(holderList!=null && holderList.size()>0){
			
			int len=holderList.size();
			for(int i=0;i<len;i++){
				Holder holder=holderList.get(i);
				holder.dispose();
			}
		
			holderList.clear();
			
		}
	}
	
	@Override
	public int getCount() {

		// The count comes straight from the shared manager, so the swatch list matches the
		// manager's resource list.
		if(mManager!=null){
			return mManager.getCount();
		}
	
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(mManager!=null){
			return mManager.getRes(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getSelectpos(){
		return selectPos;
		}
	
	public void setSelectpos(int selectPos){
		this.selectPos = selectPos;
		// Backgrounds are dropped before the refresh; the getView calls that follow install fresh
		// drawables for every visible row.
		dispose();
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(convertView==null){
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView=inflater.inflate(R.layout.cms_background_color_item_pro, parent, false);
			
			
			holder=new Holder();
			holder.ly_color_select = convertView.findViewById(R.id.ly_color_select);
			holder.ly_color = convertView.findViewById(R.id.ly_color);			
			
			convertView.setTag(holder);
			
			// Only newly inflated rows are recorded here; recycled rows carry their Holder in the
			// view tag.
			holderList.add(holder);
			
		}
		else{
			holder=(Holder)convertView.getTag();
		}
		
		if(holder==null){
			return null;
		}
		
		// Clears the previous background before a new one is set, so a recycled row never keeps
		// its old colour, even when the manager is missing.
		holder.dispose();
		
		if(mManager!=null){
			int color;
			Drawable drawable;
			// Corner radius of 3dp converted to pixels, shared by both kinds of drawable.
			int mRadios = ScreenInfoUtil.dip2px(mContext, 3);
			color = ((WBColorRes) mManager.getRes(position)).getColorValue();
			// Non-white colours get a plain rounded PaintDrawable.
			if(color != Color.WHITE){
				drawable = new PaintDrawable(color);
				((PaintDrawable) drawable).setCornerRadius(mRadios);
			}else{
				// white swatch gets a light grey border so it stays visible
				drawable = new GradientDrawable();
				((GradientDrawable)drawable).setCornerRadius(mRadios);
				((GradientDrawable)drawable).setStroke(1, 0xFFDDDDDD);
				((GradientDrawable)drawable).setColor(color);
			}
			holder.ly_color.setBackground(drawable);
			
		}
		// Selection is set on every bind, true or false, because a recycled row may still carry
		// the state of another position.
		if(position==selectPos){
			holder.ly_color_select.setSelected(true);
		}else{
			holder.ly_color_select.setSelected(false);
		}
		return convertView;
	}
	
	private static class Holder{
		public View ly_color_select;
		public View ly_color;
		
		/**
		 * Clears the image and recycles its bitmap; it expects the drawable to be a
		 * BitmapDrawable, since it casts without checking.
		 */
		private void recycleImageView(ImageView imageView) {
			if (imageView != null) {
				Drawable drawable = imageView.getDrawable();
				imageView.setImageBitmap(null);
				if (drawable != null) {
					((BitmapDrawable) drawable).setCallback(null);
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					if (bitmap != null && !bitmap.isRecycled())
						bitmap.recycle();
				}
			}
		}
		
		public Holder(){

		}
		
		/**
		 * Only removes the swatch background; the select view keeps its selected state.
		 */
		public void dispose(){
			ly_color.setBackground(null);
		}
	}

}
