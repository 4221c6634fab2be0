/*
 * Builds a frame-picking panel entirely in code. A tab bar holds two equal-width text tabs and a
 * fixed-width done cell, and a 64 dp horizontal RecyclerView sits below it. Two FramerAdapters are
 * created once from FrameManager's two lists, and showTab only swaps which one the RecyclerView
 * shows and recolours the tabs. The listener given to setClickByAd is shared by both adapters and
 * the done cell. Until it is set, taps do nothing, and dispose detaches everything again.
 */
package photo.collagemaker.shape.widget.frame;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import photo.collagemaker.shape.utils.ScreenInfoUtil;

/**
 * The frame panel: two tabs for the two frame lists, the icons of the open one, and a done button.
 */
public class FrameViewNew extends LinearLayout {
    private RecyclerView recyclerView;
    /**
     * Index 0 holds the logo list and index 1 the Gala list. Each adapter's index is also its
     * listIndex, reported as the second argument of Clickpos.
     */
    private FramerAdapter[] adapters = new FramerAdapter[2];
    private TextView[] tabs = new TextView[2];
    /**
     * tab is the index currently shown; setUpdate reads it to find the selected frame.
     */
    private int tab;
    private FramerAdapter.OnClickpos onClickpos;

    public FrameViewNew(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#222222"));
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        String[] names = {"Frame", "Gala"};
        for (int i = 0; i < 2; i++) {
            // A final copy of i lets each anonymous listener capture its own tab index.
            final int index = i;
            tabs[i] = new TextView(context);
            tabs[i].setText(names[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(0, ScreenInfoUtil.dip2px(context, 6), 0, ScreenInfoUtil.dip2px(context, 6));
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            // A width of 0 with weight 1 splits the space left after the 48 dp done cell equally
            // between the two tabs.
            bar.addView(tabs[i], new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView done = new TextView(context);
        done.setText("\u2713");
        done.setTextColor(Color.WHITE);
        done.setGravity(Gravity.CENTER);
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickpos != null) {
                    onClickpos.close();
                }
            }
        });
        bar.addView(done, new LayoutParams(ScreenInfoUtil.dip2px(context, 48), ViewGroup.LayoutParams.MATCH_PARENT));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(context, 64)));
        adapters[0] = new FramerAdapter(context, FrameManager.getManager().getlistlogo(), 0);
        adapters[1] = new FramerAdapter(context, FrameManager.getManager().getlistGala(), 1);
        // Both adapters must exist before this call, since showTab hands one to the RecyclerView.
        showTab(0);
    }

    private void showTab(int index) {
        tab = index;
        for (int i = 0; i < 2; i++) {
            tabs[i].setTextColor(i == index ? Color.parseColor("#FB5065") : Color.WHITE);
        }
        recyclerView.setAdapter(adapters[index]);
    }

    /**
     * Marks the frame at pos of the first list as chosen.
     */
    public void setClickPos(int pos) {
        // Only the first list's adapter is changed; the Gala list keeps its own selection.
        adapters[0].setSelectedPos(pos);
    }

    public void setClickByAd(FramerAdapter.OnClickpos onClickpos) {
        this.onClickpos = onClickpos;
        adapters[0].setOnClickpos(onClickpos);
        adapters[1].setOnClickpos(onClickpos);
    }

    /**
     * Reports the chosen frame again (its lock may have changed) and redraws the icons.
     */
    public void setUpdate() {
        // getFrame returns null for a position outside the list, for example the default
        // selectedPos 0 on an empty list. In that case no Update is sent, but the icons are still
        // redrawn.
        FrameManager frame = adapters[tab].getFrame(adapters[tab].getSelectedPos());
        if (onClickpos != null && frame != null) {
            onClickpos.Update(frame);
        }
        update();
    }

    public void update() {
        // Both lists are redrawn because the ad-purchase setting checked in isLocked affects the
        // badges of every list.
        adapters[0].notifyDataSetChanged();
        adapters[1].notifyDataSetChanged();
    }

    public void dispose() {
        // With the adapter detached and the listeners null, the adapters' click returns early and
        // the done cell does nothing.
        recyclerView.setAdapter(null);
        onClickpos = null;
        adapters[0].setOnClickpos(null);
        adapters[1].setOnClickpos(null);
    }
}
