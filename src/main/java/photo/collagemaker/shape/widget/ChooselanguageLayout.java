/*
 * A language-picker panel. It inflates a layout with 14 radio buttons, gives each one a sized
 * selector drawable and the app font, and checks the button whose value equals
 * FragmentActivityTemplate.info. When the checked button changes, the listener maps its id to a
 * language value and stores it through FragmentActivityTemplate.setsplocalinfo. If that call
 * returns true, the listener calls the Restar callback. All the language values and the current
 * choice live in static fields of FragmentActivityTemplate, which this panel reads and writes.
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
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.parent.FragmentActivityTemplate;

public class ChooselanguageLayout extends FrameLayout {
    /**
     * Called after a newly chosen language has been stored successfully; the panel itself restarts
     * nothing.
     */
    public interface Restar {
        void restart();
    }

    private Restar restar;

    private Context mContext;
    /**
     * Side length in pixels of each radio button's selector drawable. It is set in initLayout
     * before the buttons are styled.
     */
    int size;

    public ChooselanguageLayout(@NonNull Context context) {
        this(context, null);
        // Runs only after the chained constructors, initLayout included, have finished. The other
        // two constructors leave mContext null.
        mContext = context;
    }

    public ChooselanguageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooselanguageLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cms_choose_language, this, true);

        RadioGroup group = (RadioGroup) findViewById(R.id.group);

        // getDimension returns pixels as a float, and the cast drops the fraction. This must be
        // set before the RadioButton calls, which use it for the drawable bounds.
        size = (int) getResources().getDimension(R.dimen.size18);

        // Each call styles one button and may check it. This happens before the group listener is
        // attached at the end of initLayout, so the initial check does not trigger a language
        // change or a restart.
        RadioButton(R.id.radio_en);
        RadioButton(R.id.radio_cn);
        RadioButton(R.id.radio_cn2);
        RadioButton(R.id.radio_es);
        RadioButton(R.id.radio_br);
        RadioButton(R.id.radio_fr);
        RadioButton(R.id.radio_de);

        RadioButton(R.id.radio_ja);
        RadioButton(R.id.radio_it);
        RadioButton(R.id.radio_ar);
        RadioButton(R.id.radio_ko);
        RadioButton(R.id.radio_in);
        RadioButton(R.id.radio_tu);
        RadioButton(R.id.radio_ru);

        // The title id comes from com.star.R, not from the app's R class.
        TextView title = (TextView) findViewById(com.star.R.id.title);
        title.setTypeface(FotoCollageApplication.TextFont);
        title.getPaint().setFakeBoldText(true);

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Fallback value made from the stored locale's language followed by its country.
                // It is kept only when checkedId matches no button, for example -1 when the group
                // is cleared.
                String s = FragmentActivityTemplate.localeinfo.getLanguage() + FragmentActivityTemplate.localeinfo.getCountry();
                if (checkedId == R.id.radio_en) {
                    s = FragmentActivityTemplate.envalue;
                } else if (checkedId == R.id.radio_cn) {
                    s = FragmentActivityTemplate.cnvalue;
                } else if (checkedId == R.id.radio_cn2) {
                    s = FragmentActivityTemplate.cn2value;
                } else if (checkedId == R.id.radio_es) {
                    s = FragmentActivityTemplate.esvalue;
                } else if (checkedId == R.id.radio_br) {
                    s = FragmentActivityTemplate.brvalue;
                } else if (checkedId == R.id.radio_fr) {
                    s = FragmentActivityTemplate.frvalue;
                } else if (checkedId == R.id.radio_de) {
                    s = FragmentActivityTemplate.devalue;
                } else if (checkedId == R.id.radio_ja) {
                    s = FragmentActivityTemplate.javalue;
                } else if (checkedId == R.id.radio_it) {
                    s = FragmentActivityTemplate.itvalue;
                } else if (checkedId == R.id.radio_ar) {
                    s = FragmentActivityTemplate.arvalue;
                } else if (checkedId == R.id.radio_ko) {
                    s = FragmentActivityTemplate.kovalue;
                } else if (checkedId == R.id.radio_in) {
                    s = FragmentActivityTemplate.invalue;
                } else if (checkedId == R.id.radio_tu) {
                    s = FragmentActivityTemplate.tuvalue;
                } else if (checkedId == R.id.radio_ru) {
                    s = FragmentActivityTemplate.ruvalue;
                }

                // Skipped when the chosen value already equals info, so re-checking the current
                // language does nothing. restart runs only if setsplocalinfo returns true and a
                // Restar has been set.
                if (!s.equals(FragmentActivityTemplate.info)) {
                    if (FragmentActivityTemplate.setsplocalinfo(FotoCollageApplication.context, s)) {
                        if (restar != null) {
                            restar.restart();
                        }
                    }
                }
            }
        });
    }

    /**
     * The method shares its name with the widget class; inside it, RadioButton used as a type
     * still means the Android class. A drawable is loaded on each call so every button gets its
     * own bounds. setCompoundDrawables draws it at those size-by-size bounds instead of its
     * intrinsic size.
     */
    private void RadioButton(int radioId) {
        RadioButton rb = (RadioButton) findViewById(radioId);
        Drawable drawable = getResources().getDrawable(R.drawable.cms_selector_radio);
        drawable.setBounds(0, 0, size, size);
        rb.setCompoundDrawables(drawable, null, null, null);
        rb.setTypeface(FotoCollageApplication.TextFont);
        // A button is checked only when its id and the stored info value match the same language;
        // other buttons keep the state they were inflated with.
        if (radioId == R.id.radio_en && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.envalue)) {
            rb.setChecked(true);
        } else if (radioId == R.id.radio_cn && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.cnvalue)) {
            rb.setChecked(true);
        } else if (radioId == R.id.radio_cn2 && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.cn2value)) {
            rb.setChecked(true);
        } else if (radioId == R.id.radio_es && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.esvalue)) {
            rb.setChecked(true);
        } else if (radioId == R.id.radio_br && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.brvalue)) {
            rb.setChecked(true);
        } else if (radioId == R.id.radio_fr && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.frvalue)) {
            rb.setChecked(true);
        } else if (radioId == R.id.radio_de && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.devalue)) {
            rb.setChecked(true);

        } else if (radioId == R.id.radio_ja && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.javalue)) {
            rb.setChecked(true);

        } else if (radioId == R.id.radio_it && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.itvalue)) {
            rb.setChecked(true);

        } else if (radioId == R.id.radio_ar && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.arvalue)) {
            rb.setChecked(true);

        } else if (radioId == R.id.radio_ko && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.kovalue)) {
            rb.setChecked(true);

        } else if (radioId == R.id.radio_in && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.invalue)) {
            rb.setChecked(true);

        } else if (radioId == R.id.radio_tu && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.tuvalue)) {
            rb.setChecked(true);

        } else if (radioId == R.id.radio_ru && FragmentActivityTemplate.info.equals(FragmentActivityTemplate.ruvalue)) {
            rb.setChecked(true);

        }
    }

    /**
     * Besides the panel, the same listener goes to all 14 buttons, and passing null clears them
     * all. Clicking a button still also reaches the group's check-change listener.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.radio_en).setOnClickListener(l);
        findViewById(R.id.radio_cn).setOnClickListener(l);
        findViewById(R.id.radio_cn2).setOnClickListener(l);
        findViewById(R.id.radio_es).setOnClickListener(l);
        findViewById(R.id.radio_br).setOnClickListener(l);
        findViewById(R.id.radio_fr).setOnClickListener(l);
        findViewById(R.id.radio_de).setOnClickListener(l);

        findViewById(R.id.radio_ja).setOnClickListener(l);
        findViewById(R.id.radio_it).setOnClickListener(l);
        findViewById(R.id.radio_ar).setOnClickListener(l);
        findViewById(R.id.radio_ko).setOnClickListener(l);
        findViewById(R.id.radio_in).setOnClickListener(l);
        findViewById(R.id.radio_tu).setOnClickListener(l);
        findViewById(R.id.radio_ru).setOnClickListener(l);
    }

    /**
     * Until a Restar is set, a chosen language is still stored but no restart follows.
     */
    public void setRestar(Restar restar) {
        this.restar = restar;
    }
}
