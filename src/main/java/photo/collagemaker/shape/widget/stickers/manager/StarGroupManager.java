/*
 * Base for managers that hold a list of group resources. The constructor fills a copy-on-write
 * list from the subclass's initGroups, and lookups by position or name read that list. getResList
 * hands out the live list, so a subclass or caller can add or remove groups later.
 */
package photo.collagemaker.shape.widget.stickers.manager;

import android.content.Context;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import photo.collagemaker.shape.widget.stickers.res.StarGroupRes;

public abstract class StarGroupManager<T extends StarGroupRes> implements StarBaseManager {
    private final Context context;
    private List<T> resList;

    StarGroupManager(Context context) {
        this.context = context;
        resList = new CopyOnWriteArrayList<>();
        // initGroups runs inside this constructor, before the subclass constructor body, so it
        // must not rely on subclass state that the body sets.
        resList.addAll(initGroups());
    }

    public Context getContext() {
        return context;
    }

    protected abstract Collection<? extends T> initGroups();

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public StarGroupRes getRes(int pos) {
        if (resList != null && resList.size() > 0) {
            // A non-empty list still throws IndexOutOfBoundsException for a pos outside 0..size-1.
            return resList.get(pos);
        }
        return null;
    }

    @Override
    public StarGroupRes getRes(String name) {
        StarGroupRes res;
        for (int i = 0; i < resList.size(); i++) {
            res = resList.get(i);
            // Names must match exactly; the first match in list order wins, and null means no
            // match.
            if (res.getName().compareTo(name) == 0) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    public List<T> getResList() {
        return resList;
    }
}
