/*
 * Builds a two-row settings panel in code. The first row has one sample tile per shadow direction
 * and the second one per alignment, one tile for each constant of TextDrawer.SHADOWALIGN and
 * TextDrawer.TEXTALIGN. Tapping a tile passes that choice to the attached TextFixedView, when one
 * is set, and moves the highlight in its row. iniData works the other way: it reads the current
 * drawer and highlights its values. The static titles are read only once, in iniView from the
 * constructor, so they must be assigned before the view is created.
 */
package photo.collagemaker.shape.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import photo.collagemaker.shape.lib.instatextview.edit.TextFixedView;
import photo.collagemaker.shape.lib.instatextview.text.TextDrawer;

/**
 * Settings page of the text editor: the shadow direction and the alignment of the lines. Each
 * choice is a letter drawn the way the text will look.
 */
public class SettingView extends FrameLayout {
    /** Titles of the two rows; set before the view is built. */
    public static String text_Alignment, text_text_shadow;

    /**
     * Background of the chosen tile; NORMAL is the resting background that option gives every
     * tile.
     */
    private static final int SELECTED = Color.parseColor("#FB187C");
    private static final int NORMAL = Color.parseColor("#555555");

    private TextFixedView textFixedView;
    /**
     * Both arrays are indexed by enum ordinal and sized to the enum's value count, so each
     * constant has exactly one tile; setpos and markAlign rely on that to reach every tile.
     */
    private final TextView[] shadowViews = new TextView[TextDrawer.SHADOWALIGN.values().length];
    private final TextView[] alignViews = new TextView[TextDrawer.TEXTALIGN.values().length];

    public SettingView(Context context) {
        super(context);
        iniView();
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * Children are added top to bottom in this order: shadow title, shadow row, alignment title,
     * alignment row.
     */
    private void iniView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title(text_text_shadow));
        LinearLayout shadowRow = row();
        for (final TextDrawer.SHADOWALIGN shadow : TextDrawer.SHADOWALIGN.values()) {
            TextView v = option("A");
            // Shadow radius and offset are both 3dp in pixels, e.g. 6px at density 2.
            float d = 3 * getResources().getDisplayMetrics().density;
            switch (shadow) {
                case BOTTOM:
                    v.setShadowLayer(d, 0, d, Color.BLACK);
                    break;
                case RIGHT_BOTTOM:
                    v.setShadowLayer(d, d, d, Color.BLACK);
                    break;
                case LEFT_BOTTOM:
                    // The negative x offset casts the shadow to the left.
                    v.setShadowLayer(d, -d, d, Color.BLACK);
                    break;
                // Any other constant leaves the letter without a shadow, which is how the
                // no-shadow choice is shown.
                default:
                    break;
            }
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (textFixedView != null) {
                        textFixedView.setPaintShadowLayer(shadow);
                    }
                    // setpos takes a name, so the enum goes through name() and is matched back by
                    // string.
                    setpos(shadow.name());
                }
            });
            shadowViews[shadow.ordinal()] = v;
            // Zero width with weight 1 splits the row evenly among its tiles.
            shadowRow.addView(v, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        root.addView(shadowRow);
        root.addView(title(text_Alignment));
        LinearLayout alignRow = row();
        for (final TextDrawer.TEXTALIGN align : TextDrawer.TEXTALIGN.values()) {
            // Two lines of different length, so the chosen alignment is visible in the sample.
            TextView v = option("A\nAAA");
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            // LEFT and RIGHT pin the text to that side; every other constant centres it.
            v.setGravity(align == TextDrawer.TEXTALIGN.LEFT ? Gravity.LEFT | Gravity.CENTER_VERTICAL
                    : align == TextDrawer.TEXTALIGN.RIGHT ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (textFixedView != null) {
                        textFixedView.setTextAlign(align);
                    }
                    markAlign(align);
                }
            });
            alignViews[align.ordinal()] = v;
            alignRow.addView(v, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        root.addView(alignRow);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView title(String text) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setTextColor(Color.WHITE);
        // 8dp padding on every side but the bottom, so the title sits close to the row under it.
        int p = Math.round(8 * getResources().getDisplayMetrics().density);
        v.setPadding(p, p, p, 0);
        return v;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        // Rows are a fixed 48dp high; the tiles fill that height through MATCH_PARENT.
        row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                Math.round(48 * getResources().getDisplayMetrics().density)));
        return row;
    }

    private TextView option(String text) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setTextColor(Color.WHITE);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        v.setGravity(Gravity.CENTER);
        int p = Math.round(4 * getResources().getDisplayMetrics().density);
        // 16dp of horizontal and 4dp of vertical padding, with 4dp taken in pixels first.
        v.setPadding(p * 4, p, p * 4, p);
        v.setBackgroundColor(NORMAL);
        return v;
    }

    public void setTextFixedView(TextFixedView textFixedView) {
        this.textFixedView = textFixedView;
    }

    /**
     * Marks the choices of the text being edited.
     */
    public void iniData() {
        // Without a view or a drawer nothing is changed and the highlights stay as they were.
        if (textFixedView != null && textFixedView.getTextDrawer() != null) {
            TextDrawer drawer = textFixedView.getTextDrawer();
            // Passes the shadow by name(), the same string path the tile clicks use.
            setpos(drawer.getPaintShadowLayer().name());
            markAlign(drawer.getTextAlign());
        }
    }

    public void loadImage() {
        // Only requests a redraw; no image is loaded here.
        invalidate();
    }

    /**
     * Marks the shadow choice of this name.
     */
    public void setpos(String shadowName) {
        for (TextDrawer.SHADOWALIGN shadow : TextDrawer.SHADOWALIGN.values()) {
            // A name that matches no constant, including null, leaves every tile in NORMAL.
            shadowViews[shadow.ordinal()].setBackgroundColor(shadow.name().equals(shadowName) ? SELECTED : NORMAL);
        }
    }

    private void markAlign(TextDrawer.TEXTALIGN selected) {
        for (TextDrawer.TEXTALIGN align : TextDrawer.TEXTALIGN.values()) {
            // A null selection leaves every alignment tile unhighlighted.
            alignViews[align.ordinal()].setBackgroundColor(align == selected ? SELECTED : NORMAL);
        }
    }
}
