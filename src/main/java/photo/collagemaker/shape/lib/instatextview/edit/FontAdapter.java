/*
 * Backs a list of font choices for a text editor. Row 0 shows the app name drawn in the first
 * typeface, and later rows show a preview image from assets. A null entry in the shared typeface
 * list marks a font that is not downloaded yet, so its row offers a download button that fills
 * that list slot. Tapping a loaded font applies it to the attached TextFixedView and calls
 * setSelection, which moves the done marker. setEditText must be called before any tap or download
 * completes, because both paths use editText.
 */
package photo.collagemaker.shape.lib.instatextview.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.GoogleDownloadServer.Downloaded;
import photo.collagemaker.shape.lib.GoogleDownloadServer.GoogleServiceUtils;
import photo.collagemaker.shape.lib.bitmap.BitmapUtil;
import photo.collagemaker.shape.lib.instatextview.resource.manager.FontManager;
import photo.collagemaker.shape.lib.packages.AppPackages;
import photo.collagemaker.shape.lib.instatextview.textview.InstaTextView;
import photo.collagemaker.shape.newsticker.util.ClickStyle;

public class FontAdapter extends BaseAdapter {

	private Context mContext;
	private final FontManager fManager;
	/**
	 * Shared with InstaTextView and handed to the downloader, which fills the slot at a given
	 * position after a download.
	 */
	private List<Typeface> tfList;
	private TextFixedView editText;
	// 记录选中
	private int selectionItem = 0;
	private String appName;
	/**
	 * Set to false when a download starts and to true on failure; onDownloaded changes the row
	 * only while it is false.
	 */
	private boolean clickClose = false;

	public FontAdapter(Context c) {
		mContext = c;

		tfList = InstaTextView.getTfList();
		appName = AppPackages.getAppName(mContext.getPackageName());
		// The app name decides which FontManager constructor supplies the preview and download
		// data.
		if (appName.equals("PhotoCollage Shape")){
			fManager = new FontManager("collage");
		}else {
			fManager = new FontManager();
		}
	}

	/**
	 * Every list entry becomes a row, including null entries that are not yet downloaded.
	 */
	public int getCount() {
		return tfList.size();
	}

	/**
	 * Returns the position itself rather than the typeface.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps a row's child views in its tag so recycled rows skip the findViewById lookups.
	 */
	private static class Holder{
		public ImageView fontImage;
		public RelativeLayout relativeImage; 
		public FrameLayout downFont;
		public TextView font_name2;
		public FrameLayout imageDone;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		View view = null;
		ImageView fontImage = null;
		RelativeLayout relativeImage = null;
		TextView font_name2 = null;
		FrameLayout downFont = null;
		FrameLayout imageDone = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.cms_text_font_item_view, null);
			fontImage = (ImageView) view.findViewById(R.id.font_name1);
			relativeImage = (RelativeLayout)view.findViewById(R.id.relative_img); 
			font_name2 = (TextView) view.findViewById(R.id.font_name2);
			downFont = (FrameLayout) view.findViewById(R.id.down_font);
			imageDone = (FrameLayout) view.findViewById(R.id.done);

			holder = new Holder();
			holder.fontImage = fontImage;
			holder.downFont = downFont;
			holder.font_name2 = font_name2;
			holder.imageDone = imageDone;
			holder.relativeImage = relativeImage;
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (Holder) view.getTag();
			fontImage = holder.fontImage;
			font_name2 = holder.font_name2;
			downFont = holder.downFont;
			imageDone = holder.imageDone;
			relativeImage = holder.relativeImage;
		}
		
		// Runs on every bind, whether the row is new or recycled.
		ClickStyle.setClickSpring(relativeImage, mContext);
		
		// Row 0 has no asset preview: its text view carries the click listener and tag 0 so
		// BtnFontClickListener can read the index.
		if(position == 0){
			fontImage.setVisibility(View.GONE);
			downFont.setVisibility(View.GONE);
			font_name2.setVisibility(View.VISIBLE);
			font_name2.setText(AppPackages.getAppName(mContext.getPackageName()));
			font_name2.setTypeface(tfList.get(position));
			font_name2.setOnClickListener(new BtnFontClickListener());
			font_name2.setTag(position);
		}else{
			// Positions beyond the list get no content here, only the done-marker update at the
			// end.
			if (tfList.size() > position) {
				fontImage.setVisibility(View.VISIBLE);
				font_name2.setVisibility(View.GONE);
								
				// The preview comes from an asset file named by the FontManager entry for the same
				// position.
				Bitmap bitmap = BitmapUtil.getImageFromAssetsFile(mContext.getResources(),fManager.getRes(position).getFontImageName());
				fontImage.setImageBitmap(bitmap);
				
				imageDone.setVisibility(View.GONE);
				// A null typeface means the font still has to be downloaded
				if (tfList.get(position) == null) {
					downFont.setVisibility(View.VISIBLE);
					// Both views are tagged with the position because BtnFontClickListener reads
					// the index from the clicked view's tag.
					fontImage.setTag(position);
					relativeImage.setTag(position);
				} else {
					downFont.setVisibility(View.GONE);
					fontImage.setTag(position);
					relativeImage.setTag(position);
				}
				
				imageDone.setTag(position);
				
				// Final copies let the download callbacks reach this row's views after getView has
				// returned.
				final FrameLayout downFontCopy =downFont;
				final FrameLayout doneCopy =imageDone;
				downFont.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The download goes ahead only if at least one of the two connection flags
						// is set.
						if(!GoogleServiceUtils.connGoogle && !GoogleServiceUtils.connQiniuyun){
							Toast.makeText(mContext, mContext.getText(R.string.check_net), Toast.LENGTH_SHORT).show();
							return;
						}
						clickClose = false;
						//下载字体
						GoogleServiceUtils.init(mContext).onDwonload(new Downloaded() {
							@Override
							public void onDownloadProgress(int cont_len, int total_bytes) {
							}
							
							@Override
							public void onDownloadFailure(){
								clickClose = true;
							}
							
							@Override
							public void onDownloaded() {
								if(!clickClose){
									downFontCopy.setVisibility(View.GONE);
									// The list is read again after the download, and the font is
									// applied only if the slot is now filled.
									if (InstaTextView.getTfList().get(position) != null) {
										editText.setTextTypeface(InstaTextView
												.getTfList().get(position));
										editText.getTextDrawer()
												.setTypefaceIndex(position);
										setSelection(position);
										if (selectionItem == position) {
											doneCopy.setVisibility(View.VISIBLE);
										} else {
											doneCopy.setVisibility(View.GONE);
										}
									}
								}
							}
							
							@Override
							public void onDownloadError(){
								Toast.makeText(mContext, mContext.getText(R.string.check_net), Toast.LENGTH_SHORT).show();
							}							
						}).startDownloadFonts(fManager.getRes(position).getFontFileName(), fManager.getRes(position).getOnlinePath(), tfList, position);
					}
				});
				
				relativeImage.setOnClickListener(new BtnFontClickListener());
			}	
		}
		
		// Runs for every row so a recycled view never keeps a stale marker.
		if (selectionItem == position) {
			imageDone.setVisibility(View.VISIBLE);
		} else {
			imageDone.setVisibility(View.GONE);
		}
		return view;
	}
	
	
	/**
	 * 设置选中
	 * 
	 * @param position
	 */
	public void setSelection(int position) {
		// Stores the index, then notifyDataSetChanged rebinds the rows so only this one shows the
		// done marker; the static selectnum mirrors the value.
		selectionItem = position;
		notifyDataSetChanged();
		selectnum = selectionItem;
	}

	public void setEditText(TextFixedView editText) {
		this.editText = editText;
	}
	
	/**
	 * Reads the Integer tag set in getView. A slot that is still null is ignored, so tapping an
	 * undownloaded font does nothing.
	 */
	private class BtnFontClickListener implements OnClickListener {

		public void onClick(View v) {
			int at = (Integer) v.getTag();
			if (InstaTextView.getTfList().get(at) == null) {
				return;
			}
			editText.setTextTypeface(InstaTextView.getTfList().get(at));
			editText.getTextDrawer().setTypefaceIndex(at);
			setSelection(at);
		}
	}

	/**
	 * Static copy of the last selection, readable without an adapter instance and shared by all
	 * instances.
	 */
	public static int selectnum = 0;
}
