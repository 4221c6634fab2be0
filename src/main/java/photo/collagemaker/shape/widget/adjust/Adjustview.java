/*
 * Shows a horizontal RecyclerView of adjustment items through MyadjustAdapter, plus a colour
 * chooser panel with red, green and blue buttons that slides in and out. setAdapterOnClick must
 * run before datachange, changecolor or showchoosecolor, because that is where the adapter
 * receives its list. changecolor reads list entries 8 to 10, which the adapter leaves out of the
 * rows it shows. The panel slides up by listh pixels over 300 ms when shown. When hidden, it
 * slides back down and is set to GONE once the same 300 ms have passed.
 */
package photo.collagemaker.shape.widget.adjust;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import photo.collage.maker.photoeditor.shape.R;

public class Adjustview extends RelativeLayout {

    private RecyclerView listView;
    private Context context;
    private MyadjustAdapter adapter;
    private LinearLayout choosecolor;
    private ImageView choosecolor_red,choosecolor_green,choosecolor_blue;
    public Adjustview(Context context) {
        super(context);
        init();
    }

    public Adjustview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cms_adjustview, this, true);
        listView = (RecyclerView) findViewById(R.id.myrec);
        choosecolor=(LinearLayout)findViewById(R.id.choosecolor);

        choosecolor_red=(ImageView)findViewById(R.id.choosecolor_red);
        choosecolor_green=(ImageView)findViewById(R.id.choosecolor_green);
        choosecolor_blue=(ImageView)findViewById(R.id.choosecolor_blue);
        // Giving the panel a click listener makes it clickable, so taps on it are consumed instead
        // of reaching views behind it.
        choosecolor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The adapter is only created here; the RecyclerView gets it in setAdapterOnClick.
        adapter = new MyadjustAdapter(context);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * The list and listener are set before the adapter is attached, so the first rows bound
     * already carry the click handler.
     */
    public void setAdapterOnClick(MyadjustAdapter.MyOnClickListener onClick, List<Bean_Myadjust> curlist) {
        adapter.setList(curlist);
        adapter.setOnClickListener(onClick);
        listView.setAdapter(adapter);
    }

    public void setList(List<Bean_Myadjust> curlist) {
        if (adapter != null) {
            adapter.setList(curlist);
        }
    }

    /**
     * Each button's handler reads chooseColor when clicked, so a later call replaces the callbacks
     * for all three buttons.
     */
    public void setChoosecolor(ChooseColor choosecolor){
        this.chooseColor=choosecolor;
        choosecolor_red.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseColor.choosered();
            }
        });
        choosecolor_green.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseColor.choosegreen();
            }
        });
        choosecolor_blue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseColor.chooseblue();
            }
        });
    }

    /**
     * After this, listView and adapter are null, so datachange, changecolor, showchoosecolor and
     * hidechoosecolor must not be called again.
     */
    public void dispose() {
        if (listView != null) {
            listView.removeAllViews();
            listView = null;
            adapter = null;
        }
    }

    public void datachange() {
        adapter.notifyDataSetChanged();
    }


    public void showchoosecolor() {

        // Read once and cached. getDimension returns pixels as a float, and the cast truncates,
        // e.g. 95.7 becomes 95.
        if(listh==-1){
            listh=(int)getResources().getDimension(R.dimen.size95);
        }
        // Icons are refreshed before the panel becomes visible, so it never appears with stale
        // change marks.
        changecolor();
        choosecolor.setVisibility(VISIBLE);
        // Starts the panel listh pixels below its laid-out position and moves it up into place.
        Animation translateAnimation = new TranslateAnimation(0, 0, listh, 0);
        translateAnimation.setDuration(300);
        choosecolor.startAnimation(translateAnimation);
    }
    public View getChoosecolorview(){
        return choosecolor;
    }

    // -1 until the slide distance is read from the resources
    private int listh = -1;

    public void hidechoosecolor() {
        // This is the reverse slide, listh pixels downward. If it runs before any show, listh is
        // still -1 and the panel moves one pixel up instead.
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, listh);
        translateAnimation.setDuration(300);
        choosecolor.startAnimation(translateAnimation);
        // A view animation does not move the view's layout, so without this GONE the panel would
        // reappear in place once the animation ends. The 300 ms delay matches the animation's
        // duration.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                choosecolor.setVisibility(GONE);
            }
        }, 300);
    }
    /**
     * Entries 8, 9 and 10 drive the red, green and blue icons in that order, so the list needs at
     * least 11 items. A set haschange flag selects the "change" drawable.
     */
    public void changecolor(){
        if(adapter.getList().get(8).isHaschange()){
            choosecolor_red.setImageResource(R.drawable.cms_adjust_redchange);
        }else {
            choosecolor_red.setImageResource(R.drawable.cms_adjust_red);
        }
        if(adapter.getList().get(9).isHaschange()){
            choosecolor_green.setImageResource(R.drawable.cms_adjust_greenchange);
        }else {
            choosecolor_green.setImageResource(R.drawable.cms_adjust_green);
        }
        if(adapter.getList().get(10).isHaschange()){
            choosecolor_blue.setImageResource(R.drawable.cms_adjust_bluechange);
        }else {
            choosecolor_blue.setImageResource(R.drawable.cms_adjust_blue);
        }
    }
    private ChooseColor chooseColor;
    public interface ChooseColor{
        void choosered();
        void choosegreen();
        void chooseblue();
    }
}
