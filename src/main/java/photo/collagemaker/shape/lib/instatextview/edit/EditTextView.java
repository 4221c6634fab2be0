/*
 * Provides a full-screen text editing panel with a bottom tab bar: a keyboard tab, a font list, a
 * color panel and a settings panel, each bound to the same TextFixedView. iniView inflates the
 * layout, wires each tab button and its icon to a shared click listener, and sizes the edit area
 * to the screen. editText loads a TextDrawer into the field and opens the keyboard, while
 * finishEditText and cancelEdit hand control back to the attached InstaTextView. onSizeChanged
 * measures how much height the soft keyboard takes, gives that height to the panel area, and
 * treats the keyboard closing while typing as a cancel.
 */
package photo.collagemaker.shape.lib.instatextview.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.lib.instatextview.text.TextDrawer;
import photo.collagemaker.shape.lib.instatextview.textview.EditColorView;
import photo.collagemaker.shape.lib.instatextview.textview.InstaTextView;
import photo.collagemaker.shape.lib.instatextview.textview.SettingView;
import photo.collagemaker.shape.lib.instatextview.utils.SelectorImageView;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class EditTextView extends FrameLayout {

	private FrameLayout listLayout, editLayout;
	private View keyButton, typefaceButton, colorButton, settingButton,
			finishButton;
	private FontAdapter fontAdapter;

	private SelectorImageView keyImage, typefaceImage, colorImage, settingImage;
	private ListView fontList;
	private TextFixedView editText;
	private InputMethodManager imm;

	private EditColorView editColorView;

	
	private RelativeLayout colorLayout;

	private SettingView settingView;

	private RelativeLayout settingLayout;



	
	/**
	 * Posts run on the looper of the thread that constructed the view; onSizeChanged and editText
	 * defer work through it.
	 */
	private Handler handler = new Handler();

	/**
	 * Set by the first keyboard-active resize, so that first pass, where the height difference is
	 * still zero, does not cancel the edit.
	 */
	private boolean onCreateFlag = false;

	/**
	 * True while the keyboard tab is meant to be open; invalidViews clears it so that resizes
	 * caused by switching to another panel are ignored in onSizeChanged.
	 */
	private boolean showInputFlag = true;

	/**
	 * Height from the first onSizeChanged, kept as the keyboard-closed reference; 0 means not yet
	 * measured.
	 */
	private int topViewHeight = 0;
	private String shadowname;
	private InstaTextView instaTextView;

	public EditTextView(Context context) {
		super(context);
		iniView();
	}

	public EditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}

	public EditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		iniView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Consumes every touch, so events never pass through to views behind this panel.
		return true;
	}

	View rootLayout;

	private void iniView() {
		// Inflated with no parent; it is attached with MATCH_PARENT at the end of this method.
		rootLayout = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.cms_edit_text_view, null);
		editLayout = (FrameLayout) rootLayout.findViewById(R.id.edit_layout);
		listLayout = (FrameLayout) rootLayout.findViewById(R.id.list_layout);
		keyButton = rootLayout.findViewById(R.id.bottom_key);
		typefaceButton = rootLayout.findViewById(R.id.bottom_typeface);
		colorButton = rootLayout.findViewById(R.id.bottom_color);
		settingButton = rootLayout.findViewById(R.id.bottom_setting);
		finishButton = rootLayout.findViewById(R.id.bottom_finish);
		fontList = (ListView) rootLayout.findViewById(R.id.font_list_view);
		editText = (TextFixedView) rootLayout.findViewById(R.id.editText1);
		keyImage = (SelectorImageView) rootLayout.findViewById(R.id.image_key);
		// Each icon gets a normal and a pressed asset path, loads them, and has its own touch
		// handling turned off; it is given the same click listener as its button further down.
		keyImage.setImgPath("text/text_ui/cms_img_keyboard.png");
		keyImage.setImgPressedPath("text/text_ui/cms_img_keyboard_press.png");
		keyImage.loadImage();
		keyImage.setTouchFlag(false);
		typefaceImage = (SelectorImageView) rootLayout
				.findViewById(R.id.image_typeface);
		typefaceImage.setImgPath("text/text_ui/cms_img_text.png");
		typefaceImage.setImgPressedPath("text/text_ui/cms_img_text_press.png");
		typefaceImage.loadImage();
		typefaceImage.setTouchFlag(false);
		colorImage = (SelectorImageView) rootLayout
				.findViewById(R.id.image_color);
		colorImage.setImgPath("text/text_ui/cms_img_color.png");
		colorImage.setImgPressedPath("text/text_ui/cms_img_color_press.png");
		colorImage.loadImage();
		colorImage.setTouchFlag(false);
		settingImage = (SelectorImageView) rootLayout
				.findViewById(R.id.image_setting);
		settingImage.setImgPath("text/text_ui/cms_img_edit.png");
		settingImage.setImgPressedPath("text/text_ui/cms_img_edit_press.png");
		settingImage.loadImage();
		settingImage.setTouchFlag(false);

		imm = (InputMethodManager) editText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Each tab listener acts only when its tab is not already selected: invalidViews hides
		// every panel, deselects all tabs and closes the keyboard, then the listener opens its own
		// part. Every tap, repeated or not, also logs a "TextWidget" event to InstaTextView's
		// static listener when one is set.
		OnClickListener keyClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!keyButton.isSelected()) {
					invalidViews();
					// Reopening the keyboard sets showInputFlag again, so onSizeChanged resumes
					// tracking the keyboard height.
					imm.showSoftInput(editText, 0);
					showInputFlag = true;
					keyButton.setSelected(true);
					if (!editText.isShowCaretFlag()) {
						editText.setShowCaretFlag(true);
					}
				}
				if (InstaTextView.flurryAgentListener != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("editButton", "key");
					InstaTextView.flurryAgentListener.logEvent("TextWidget", map);
				}
			}
		};
		OnClickListener typeClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!typefaceButton.isSelected()) {
					invalidViews();
					if (fontList != null) {
						fontList.setVisibility(View.VISIBLE);
					}
					typefaceButton.setSelected(true);
					
					// The caret is hidden while a panel other than the keyboard is shown.
					if (editText.isShowCaretFlag()) {
						editText.setShowCaretFlag(false);
					}
				}
				
				if (InstaTextView.flurryAgentListener != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("editButton", "Font");
					InstaTextView.flurryAgentListener.logEvent("TextWidget", map);
				}
			}
		};

		OnClickListener finishClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// getTextDrawer is read before finishEditText clears the field, so the edited
				// drawer is the one passed on.
				finishEditText(editText.getTextDrawer());
			}
		};

		OnClickListener settingClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (!settingButton.isSelected()) {
					invalidViews();						
					if (settingLayout != null) {
						settingLayout.setVisibility(View.VISIBLE);
					}
					settingButton.setSelected(true);
					if (editText.isShowCaretFlag()) {
						editText.setShowCaretFlag(false);
					}

				}
				
				if (InstaTextView.flurryAgentListener != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("editButton", "pcp_setting");
					InstaTextView.flurryAgentListener.logEvent("TextWidget", map);
				}
			}
		};

		OnClickListener colorClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (!colorButton.isSelected()) {
					invalidViews();
					colorLayout.setVisibility(View.VISIBLE);
					colorButton.setSelected(true);
					if (editText.isShowCaretFlag()) {
						editText.setShowCaretFlag(false);
					}

				}				
				if (InstaTextView.flurryAgentListener != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("editButton", "color");
					InstaTextView.flurryAgentListener.logEvent("TextWidget", map);
				}
				
			}
		};

		keyButton.setOnClickListener(keyClick);
		typefaceButton.setOnClickListener(typeClick);
		finishButton.setOnClickListener(finishClick);
		colorButton.setOnClickListener(colorClick);
		settingButton.setOnClickListener(settingClick);
		keyImage.setOnClickListener(keyClick);
		typefaceImage.setOnClickListener(typeClick);
		colorImage.setOnClickListener(colorClick);
		settingImage.setOnClickListener(settingClick);

		// Starts the edit area at full screen size; onSizeChanged later replaces it with the
		// measured width and height.
		editLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenInfoUtil.screenWidth(getContext()),
				ScreenInfoUtil.screenHeight(getContext())));

		// The color view, font list and setting view each receive editText, so their changes
		// target the text being edited.
		iniColor();

		iniFont();
		
		iniSetting();

	
		addView(rootLayout, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		rootLayout.requestLayout();

	}

	/**
	 * Defers the visibility change to the handler, so it runs on a later turn of the message queue
	 * rather than immediately.
	 */
	private void showView(final View view) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				view.setVisibility(View.VISIBLE);
			}
		});
	}

	private void iniFont() {
		fontAdapter = new FontAdapter(getContext());
		fontAdapter.setEditText(editText);
		fontList.setAdapter(fontAdapter);
	}

	private void iniColor() {
		colorLayout = (RelativeLayout) rootLayout.findViewById(R.id.bg_layout);
		editColorView = (EditColorView) rootLayout
				.findViewById(R.id.edit_color_view);
		editColorView.setColorListener(editText);
	}
	
	private void iniSetting() {
		settingLayout = (RelativeLayout) rootLayout.findViewById(R.id.setting_layout);
		settingView = (SettingView) rootLayout
				.findViewById(R.id.edit_setting_view);
		settingView.setTextFixedView(editText);
	}

	/**
	 * Resets to no tab selected: hides all three panels, closes the keyboard and clears
	 * showInputFlag.
	 */
	private void invalidViews() {
		if (fontList != null) {
			fontList.setVisibility(View.GONE);

		}

		if (colorLayout != null) {
			colorLayout.setVisibility(View.GONE);
		}

		if (settingLayout != null) {
			settingLayout.setVisibility(View.GONE);
		}

		keyButton.setSelected(false);
		typefaceButton.setSelected(false);
		colorButton.setSelected(false);
		settingButton.setSelected(false);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		showInputFlag = false;

	}

	/**
	 * Syncs the panels with the drawer just loaded into editText: the font list selects the
	 * drawer's typeface index, and the color and setting views run their own iniData.
	 */
	private void iniData() {
		if (fontAdapter != null) {
			fontAdapter.setSelection(editText.getTextDrawer()
					.getTypefaceIndex());

		}
		if (editColorView != null) {
			editColorView.iniData();
		}
		if (settingView != null) {
			settingView.iniData();
		}
		
	}
	
	@Override
	protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.e("Test", "onSizeChanged: w:" + w + " h:" + h);
		if (topViewHeight == 0) {
			topViewHeight = h;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (imm != null && showInputFlag && imm.isActive()) {
					editLayout
							.setLayoutParams(new LinearLayout.LayoutParams(w, h));

					// Space taken by the soft keyboard; zero means it was closed.
					final int d = topViewHeight - h;
					if (onCreateFlag && getVisibility() == View.VISIBLE
							&& d == 0) {
						cancelEdit();
					}
					if (!onCreateFlag) {
						onCreateFlag = true;
					}
					listLayout
							.setLayoutParams(new LinearLayout.LayoutParams(w, d));
				}
			}
		});
	}

	/**
	 * Starts editing a drawer; null is ignored. Focus and the keyboard are requested, the keyboard
	 * tab is selected and the panels are synced through iniData. The drawer's shadow layer is
	 * copied to the field, and its enum name is passed to the setting view.
	 */
	public void editText(TextDrawer textDrawer) {
		if (textDrawer != null) {
			editText.setTextDrawer(textDrawer);
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			imm.showSoftInput(editText, 0);
			showInputFlag = true;
			keyButton.setSelected(true);
			iniData();
			if (!editText.isShowCaretFlag()) {
				editText.setShowCaretFlag(true);
			}
			editText.setPaintShadowLayer(textDrawer.getPaintShadowLayer());
			shadowname = textDrawer.getPaintShadowLayer().name();
			if(settingView != null){
				settingView.setpos(shadowname);
			}
			invalidate();

			// editText.textChanged runs 300 ms later through the handler, after the calls above
			// have returned.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					editText.textChanged();

				}
			}, 300);
		}
	}
	
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			editText.loadImage();
			loadImage();
			keyImage.loadImage();
			typefaceImage.loadImage();
			colorImage.loadImage();
			settingImage.loadImage();
		} else if (visibility == View.INVISIBLE) {
			editText.dispose();
			if(settingView != null){
				settingView.loadImage();				
			}
			
			keyImage.releaseImage();
			typefaceImage.releaseImage();
			colorImage.releaseImage();
			settingImage.releaseImage();
		}

	}

		/**
		 * Loads images only for the setting view, when it exists.
		 */
		public void loadImage(){
		if(settingView != null){
			settingView.loadImage();
		}
		
	}

	/**
	 * Clears the background resource, detaches the drawable's callback, recycles its bitmap unless
	 * it is already recycled, and removes the image. A null view does nothing, and a view with no
	 * drawable only reaches the gc request.
	 */
	public void releaseImage(ImageView imageView) {
		if (imageView != null) {
			BitmapDrawable bgDrawable = (BitmapDrawable) imageView.getDrawable();
			
			if(bgDrawable!= null){
				imageView.setBackgroundResource(0);
				bgDrawable.setCallback(null);
				Bitmap bitmap = bgDrawable.getBitmap();
				
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				imageView.setImageBitmap(null);
			}		
			System.gc();
		}
	}

	/**
	 * Clears the field's drawer and resets the tabs before handing the finished drawer to
	 * InstaTextView, whose finishEditText runs before callFinishEditText; without an attached
	 * InstaTextView only the local reset happens.
	 */
	public void finishEditText(TextDrawer textDrawer) {
		editText.setTextDrawer(null);
		invalidViews();
		if (instaTextView != null) {
			instaTextView.finishEditText(textDrawer);
			instaTextView.callFinishEditText();
		}
	}

	public InstaTextView getInstaTextView() {
		return instaTextView;
	}

	public void setInstaTextView(InstaTextView instaTextView) {
		this.instaTextView = instaTextView;
	}

	/**
	 * Also reached from onSizeChanged when the keyboard closes while typing. It calls
	 * callFinishEditText before cancelEdit and does nothing without an attached InstaTextView.
	 */
	public void cancelEdit() {
		if (instaTextView != null) {
			instaTextView.callFinishEditText();
			instaTextView.cancelEdit();
		}
	}
	
}
