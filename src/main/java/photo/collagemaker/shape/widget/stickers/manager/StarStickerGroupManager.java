/*
 * Manages sticker groups: two built-in asset groups, followed by groups read from an online JSON
 * list. requestOnlineRes fetches or loads the cached list, and jsonToArray turns it into groups,
 * each with its own StarStickerManager. It then swaps them into the shared group list after the
 * built-in ones. onlineRes holds the current online groups and homecellRes the subset flagged for
 * the home cell; both are created lazily and refilled on each load.
 */
package photo.collagemaker.shape.widget.stickers.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.widget.stickers.StickerCallback;
import photo.collagemaker.shape.widget.stickers.res.StarStickerGroupRes;

public class StarStickerGroupManager extends StarGroupManager<StarStickerGroupRes> {

    private CopyOnWriteArrayList<StarStickerGroupRes> onlineRes;
    private CopyOnWriteArrayList<StarStickerGroupRes> homecellRes;
    public StarStickerGroupManager(Context context) {
        super(context);
    }

    @Override
    protected Collection<StarStickerGroupRes> initGroups() {
        // Runs from the superclass constructor, so these two groups always come first in the list.
        // Their item names use the prefix "E", giving "E1".."E24" for the first group.
        return Arrays.asList(
                createStarGroupRes("Pixel Moji", 24, "emoji", "E"),
                createStarGroupRes("In", 20, "tag", "E")
        );
    }

    /**
     * The callback may get success twice, once from the cache and once from the network, and each
     * time the group list is rebuilt.
     */
    public void requestOnlineRes(final StickerCallback callback) {

        // The base address comes from the online.server system property; when it is unset, one of
        // five numbered hosts is picked at random for each call.
        String url = System.getProperty("online.server", "https://s" + ((new Random().nextInt(5)) + 1) + ".materials.example/")
                + "Material_library/public/V1/CollageMakerShape/getGroupStickers?statue=2";

        // With IF_NONE_CACHE_REQUEST, a cached body younger than 86,400,000 ms (one day) under the
        // key getGroupStickers is used; otherwise the request is sent.
        OkGo.<String>post(url)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST).cacheTime(86400000L)
                .cacheKey("getGroupStickers")
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                        // The body is parsed before the callback fires, so the callback already
                        // sees the updated lists.
                        jsonToArray(response.body());

                        if (callback != null) {
                            callback.success();
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);

                        jsonToArray(response.body());

                        if (callback != null) {
                            callback.success();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                        super.onError(response);

                        if (callback != null) {
                            // On error the group lists are left as they were.
                            callback.error(new Error(response.message()));
                        }
                    }
                });
    }

    /**
     * Builds the groups from data[].conf[].material. A body that is null, not JSON or has no data
     * array yields empty lists, which still clears the previous online groups.
     */
    private void jsonToArray(String body) {

        List<StarStickerGroupRes> list_online = new ArrayList<>();
        List<StarStickerGroupRes> list_homecell = new ArrayList<>();
        JSONObject jsonObj = null;
        if (body != null) {
            try {
                jsonObj = JSON.parseObject(body);
            } catch (Exception e) {
                jsonObj = null;
            }
        }

        if (jsonObj != null) {
            JSONArray data = null;
            try {
                data = jsonObj.getJSONArray("data");
            } catch (Exception e) {
                data = null;
            }
            if (data != null) {
                JSONObject item = null;
                JSONObject material = null;
                JSONArray conf = null;
                JSONObject confItem;
                StarStickerGroupRes groupRes;
                for (int i = 0; i < data.size(); i++) {
                    item = data.getJSONObject(i);
                    conf = item.getJSONArray("conf");
                    for (int j = 0; j < conf.size(); j++) {
                        // An exception in one conf entry, such as a missing material object, skips
                        // only that entry.
                        try {
                            confItem = conf.getJSONObject(j);
                            material = confItem.getJSONObject("material");
                            groupRes = new StarStickerGroupRes();
                            groupRes.setName(material.getString("name"));
                            groupRes.setImage(material.getString("image"));
                            groupRes.setData_size(material.getLong("data_size"));
                            groupRes.setData_zip(material.getString("data_zip"));
                            groupRes.setIcon(material.getString("icon"));
                            groupRes.setBanner(material.getString("banner"));
                            groupRes.setThumbs(material.getString("thumbs"));
                            groupRes.setOnline(true);
                            groupRes.setCount(material.getInteger("data_number"));
                            groupRes.setContext(getContext());
                            // Each group gets its own item manager at once, which creates one
                            // sticker per data_number.
                            groupRes.setManager(new StarStickerManager(getContext(), groupRes));
                            groupRes.setIconType(WBRes.LocationType.CACHE);
                            groupRes.setImageType(WBRes.LocationType.CACHE);
                            // These three fields are read in order, so a failure stops the ones
                            // after it. For example, a sort_num that is not a number leaves
                            // homeBanner set, forces sort to 1 and leaves is_h_cell unset.
                            try {
                                groupRes.setHomeBanner("1".equals(confItem.getString("is_h_banner")));
                                groupRes.setSort(Integer.parseInt(confItem.getString("sort_num")));
                                groupRes.setIs_h_cell(confItem.getString("is_h_cell").equals("1"));
                            } catch (Exception e) {
                                groupRes.setSort(1);
                            }
                            list_online.add(groupRes);
                            if (groupRes.isIs_h_cell()){
                                list_homecell.add(groupRes);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // Ascending by sort number. Collections.sort is stable, so ties keep their order in the
        // feed: sorts 3,1,1 become 1,1,3 with the two 1s unchanged in order.
        Collections.sort(list_online, new Comparator<StarStickerGroupRes>() {
            @Override
            public int compare(StarStickerGroupRes o1, StarStickerGroupRes o2) {
                int sortNumer1 = o1.getSort();
                int sortNumer2 = o2.getSort();
                if (sortNumer1 < sortNumer2) {
                    return -1;
                } else if (sortNumer1 == sortNumer2) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        if (onlineRes == null) {
            onlineRes = new CopyOnWriteArrayList<>(list_online);
        } else {
            // Takes the instances added by the previous call out of the shared list before
            // replacing them, so reloading does not stack copies.
            getResList().removeAll(onlineRes);
            onlineRes.clear();
            onlineRes.addAll(list_online);
        }
        if (homecellRes == null) {
            homecellRes = new CopyOnWriteArrayList<>(list_homecell);
        } else {
            homecellRes.clear();
            homecellRes.addAll(list_homecell);
        }
        // Appends the online groups after the built-in ones already in the list.
        getResList().addAll(onlineRes);
    }

    /**
     * Builds an offline group: the icon is the asset stickers/<filePath>/icon.png, and resNum
     * items are later named resName plus their 1-based position.
     */
    private StarStickerGroupRes createStarGroupRes(String resGroupName, int resNum, String filePath, String resName) {

        StarStickerGroupRes groupRes = new StarStickerGroupRes();
        groupRes.setName(resGroupName);//resGroupName
        groupRes.setFileName(filePath);//resFilePath
        groupRes.setCount(resNum);//resNum
        groupRes.setItemName(resName);//resName(to be use)
        groupRes.setContext(getContext());
        groupRes.setIconType(WBRes.LocationType.ASSERT);
        groupRes.setIconFileName("stickers/" + filePath + "/icon.png");//iconFileName
        groupRes.setManager(new StarStickerManager(getContext(), groupRes));

        if (groupRes.isOnline()) {
            // This can run during the superclass constructor; onlineRes has no initializer, so a
            // list created here is not reset when that constructor returns.
            if (onlineRes == null) {
                onlineRes = new CopyOnWriteArrayList<>();
            }
            onlineRes.add(groupRes);
        }
        return groupRes;
    }

    public CopyOnWriteArrayList<StarStickerGroupRes> getOnlineRes() {
        // Lazy creation lets callers get an empty list before any online load.
        if (onlineRes == null) {
            onlineRes = new CopyOnWriteArrayList<>();
        }
        return onlineRes;
    }

    public CopyOnWriteArrayList<StarStickerGroupRes> getHomecellRes() {
        if (homecellRes==null){
            homecellRes = new CopyOnWriteArrayList<>();
        }
        return homecellRes;
    }
}
