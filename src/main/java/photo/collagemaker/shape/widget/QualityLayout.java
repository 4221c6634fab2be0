/*
 * Settings panel for export quality. It inflates a radio group with three main choices (large,
 * middle, auto) and three companion buttons, reads the stored OUTSIZE preference to check one
 * choice and set SysConfig.EXPORT_SIZE, and then writes the string and integer preferences
 * whenever the checked button changes. Each companion button maps to one main button, which the
 * listener checks in its place. setOnClickListener hands one listener to this view and to all six
 * buttons, so a caller hears any tap.
 */
package photo.collagemaker.shape.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.application.SysConfig;
import photo.collagemaker.shape.utils.PreferencesUtil;
import photo.collagemaker.shape.utils.UtilsShared;

public class QualityLayout extends FrameLayout {

    private RadioButton auto,large,middle,hightv,autotv,regulartv;
    private Context mContext;


    public QualityLayout(@NonNull Context context) {
        this(context, null);
        // mContext is assigned only after the chained constructors, including initLayout, have
        // run, so initLayout cannot use it; the other two constructors leave it null.
        mContext=context;
    }

    public QualityLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QualityLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.cms_layout_quality, this,true);

        RadioGroup group = (RadioGroup) findViewById(R.id.group);

        middle = (RadioButton) findViewById(R.id.radio_middle);
        large = (RadioButton) findViewById(R.id.radio_large);
        auto = (RadioButton) findViewById(R.id.radio_auto);
        hightv= (RadioButton) findViewById(R.id.hightv);
        regulartv= (RadioButton) findViewById(R.id.regulartv);
        autotv= (RadioButton) findViewById(R.id.autotv);

        Drawable drawableleft1=getResources().getDrawable(R.drawable.cms_selector_radio);
        // Each drawable is given a square bound of size18 because setCompoundDrawables uses the
        // bounds as given, unlike the WithIntrinsicBounds variant.
        drawableleft1.setBounds(0,0,(int)getResources().getDimension(R.dimen.size18),(int)getResources().getDimension(R.dimen.size18));
        Drawable drawableleft3=getResources().getDrawable(R.drawable.cms_selector_radio);
        drawableleft3.setBounds(0,0,(int)getResources().getDimension(R.dimen.size18),(int)getResources().getDimension(R.dimen.size18));
        large.setCompoundDrawables(drawableleft1,null,null,null);
        middle.setCompoundDrawables(drawableleft3,null,null,null);
        Drawable drawableleft4=getResources().getDrawable(R.drawable.cms_selector_radio);
        drawableleft4.setBounds(0,0,(int)getResources().getDimension(R.dimen.size18),(int)getResources().getDimension(R.dimen.size18));
        auto.setCompoundDrawables(drawableleft4,null,null,null);
        // The default "" sends a missing preference to the auto branch. Note the mapping for
        // EXPORT_SIZE: middle sets SysConfig.MINI, and auto sets SysConfig.MIDDLE.
        if (UtilsShared.getString(getContext(), UtilsShared.SettingField.OUTSIZE,"").equals(SysConfig.MIX)){
            middle.setChecked(true);
            SysConfig.EXPORT_SIZE=SysConfig.MINI;
        }else if (UtilsShared.getString(getContext(), UtilsShared.SettingField.OUTSIZE,"").equals(SysConfig.MAX)){
            large.setChecked(true);
            SysConfig.EXPORT_SIZE=SysConfig.LARGE;
        }else {
            // These checks run before the change listener is attached below, so restoring the
            // saved choice does not rewrite the preferences.
            auto.setChecked(true);
            SysConfig.EXPORT_SIZE=SysConfig.MIDDLE;
        }
        // The title and content views are looked up through the com.star R class, not the app's
        // own R class.
        TextView title= (TextView) findViewById(com.star.R.id.title);
        title.setTypeface(FotoCollageApplication.TextFont);
        title.getPaint().setFakeBoldText(true);

        middle.setTypeface(FotoCollageApplication.TextFont);
        large.setTypeface(FotoCollageApplication.TextFont);
        hightv.setTypeface(FotoCollageApplication.TextFont);
        regulartv.setTypeface(FotoCollageApplication.TextFont);
        auto.setTypeface(FotoCollageApplication.TextFont);
        autotv.setTypeface(FotoCollageApplication.TextFont);

        // Only the preferences are written here; SysConfig.EXPORT_SIZE is set only in initLayout,
        // from the stored value.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // A tap on a companion button checks its main button, which fires this listener
                // again with the main id; that second pass takes the same branch and writes the
                // same values.
                if (checkedId == large.getId() || checkedId == hightv.getId()) {
                    large.setChecked(true);
                    UtilsShared.setString(getContext(), UtilsShared.SettingField.OUTSIZE,SysConfig.MAX);
                    UtilsShared.setInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT,SysConfig.MAX_SIZE);
                }else if (checkedId == middle.getId()|| checkedId == regulartv.getId()) {
                    middle.setChecked(true);
                    UtilsShared.setString(getContext(), UtilsShared.SettingField.OUTSIZE,SysConfig.MIX);
                    UtilsShared.setInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT,SysConfig.MIX_SIZE);
                }else if (checkedId == auto.getId()|| checkedId == autotv.getId()) {
                    auto.setChecked(true);
                    UtilsShared.setString(getContext(), UtilsShared.SettingField.OUTSIZE,SysConfig.AUTO);
                    UtilsShared.setInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT,SysConfig.AUTO_SIZE);
                }
            }
        });
        LinearLayout content=(LinearLayout) findViewById(com.star.R.id.content);
        LayoutParams layoutParams = (LayoutParams) content.getLayoutParams();
    }

    /**
     * Passing the listener to the six buttons as well as to this view lets one listener hear taps
     * anywhere on the panel; passing null clears it on all of them.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.radio_middle).setOnClickListener(l);
        findViewById(R.id.radio_large).setOnClickListener(l);
        findViewById(R.id.hightv).setOnClickListener(l);
        findViewById(R.id.regulartv).setOnClickListener(l);
        findViewById(R.id.radio_auto).setOnClickListener(l);
        findViewById(R.id.autotv).setOnClickListener(l);
    }

    /**
     * Saves under the "photo_size" group with the key "cms_size", separate from the OUTSIZE
     * setting that the radio group reads and writes.
     */
    private void saveSize(String size){
        PreferencesUtil.save(getContext(), "photo_size", "cms_size", size);
    }

    private int getSize(){
      return   0;
    }

}
