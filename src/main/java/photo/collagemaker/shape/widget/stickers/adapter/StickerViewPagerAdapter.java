/*
 * Feeds a fixed set of prebuilt views to a ViewPager, one per page. instantiateItem attaches the
 * view for a position and returns the view itself as the page key. destroyItem detaches it, and
 * isViewFromObject matches pages by identity.
 */
package photo.collagemaker.shape.widget.stickers.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerViewPagerAdapter extends PagerAdapter {

    private CopyOnWriteArrayList<View> views;

    public StickerViewPagerAdapter(ArrayList<View> views) {
        // Copies the caller's list, so later changes to that ArrayList do not change the pages.
        this.views = new CopyOnWriteArrayList<>(views);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent. Detaching it from any previous parent first keeps
        // addView from throwing when a page is instantiated again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is only detached; it stays in views and is reattached when the page comes back.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
