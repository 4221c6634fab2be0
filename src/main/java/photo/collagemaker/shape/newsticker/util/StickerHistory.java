/*
 * Keeps a per-sticker use count in preferences and turns it back into StickerRes objects, most
 * used first. Each map key is JSON text holding a sticker's name, icon path, image path and
 * location type; each value is the count as a decimal string. The singleton loads the map on first
 * getInstance, drops entries whose file or asset can no longer be opened, and saves the pruned
 * map. addSticker and removeSticker change only memory, so callers must call putHistory to
 * persist.
 */
package photo.collagemaker.shape.newsticker.util;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

import photo.collagemaker.shape.lib.resource.WBRes;
import photo.collagemaker.shape.lib.resource.WBRes.LocationType;
import photo.collagemaker.shape.newsticker.resources.res.StickerRes;
import photo.collagemaker.shape.utils.PreferencesUtil;

public class StickerHistory{
	static private StickerHistory stickerHistory;
	private static String STICKER_HISTORY_KEY = "new_sticker_history";
	/**
	 * Replaced on every getInstance call, even after the singleton exists; the constructor and the
	 * StickerRes objects read it.
	 */
	private static Context context;
	/**
	 * getStickerResHistory examines at most this many entries, taking the highest counts first.
	 */
	private int maxSize = 30;
	private HashMap<String,String> hashMap;
	/**
	 * Set true when the map is empty after loading, and set false by addSticker; removeSticker
	 * does not set it back.
	 */
	private boolean isNull;
	
	private StickerHistory(){
		hashMap = (HashMap<String, String>) PreferencesUtil.getAll(context,STICKER_HISTORY_KEY);
		List<String> deleteList = new ArrayList<String>();
    	if(null==hashMap){
    		hashMap = new HashMap<String, String>();
    	}
    	// 删除图片已不存在的历史记录
    	if(hashMap.size() > 0){
    		try{
    			Iterator it = hashMap.keySet().iterator();
    			while(it.hasNext()) {
    				String key = (String) it.next();
	    			JSONObject json = new JSONObject(key);
	    			String value = json.getString("imagePath");
	    			String locationType = json.getString("locationType");
	    			// CACHE entries are file paths on disk; every other location type is checked
	    			// by opening the path as an asset, and a failure to open marks the entry for
	    			// deletion.
	    			if(locationType.equals("CACHE")){
	    				File testFile = new File(value);
	    				if(!testFile.exists()) {
		    				deleteList.add(key);
	    				}
	    			}
	    			else {
	    				try {
	    					InputStream test = context.getResources().getAssets().open(value);
	    					test.close();
	    				} catch (Exception e) {
	    					deleteList.add(key);
	    				}
	    			}
	    		}
    			// Entries are removed only after the iteration ends, because removing through the
    			// map during keySet iteration would throw ConcurrentModificationException.
    			for (String sticker : deleteList) {
    				hashMap.remove(sticker);
				}
    		} catch (Exception e) {
				e.printStackTrace();
			}
    	} 
    	if(hashMap.size()==0){
    		isNull = true;
    	}
    	// The map is saved right away, even when nothing was pruned.
    	putHistory();
	}
	
	static public StickerHistory getInstance(Context c){
		// The context is assigned before construction because the constructor reads it.
		context = c;
		if(null==stickerHistory){
			stickerHistory = new StickerHistory();
		}
		return stickerHistory;
	}
	
	public List<StickerRes> getStickerResHistory() {
		// 对HashMap进行排序
		List<Entry<String, String>> mapList = new ArrayList<Entry<String, String>>();
		Iterator<Entry<String, String>> it = hashMap.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			mapList.add(entry);
		}
		Collections.sort(mapList, new Comparator<Entry<String, String>>() {
			@Override
			public int compare(Entry<String, String> o1,
					Entry<String, String> o2) {
				int n1 = Integer.parseInt(o1.getValue());
				int n2 = Integer.parseInt(o2.getValue());
				// Sorts by descending count; for example, counts 5, 2 and 9 come out as 9, 5, 2.
				return n1 > n2 ? -1 : n1 < n2 ? 1 : 0;
			}
		});

        List<StickerRes> stickerResList = new ArrayList<>();
        int i=0;
        for (Entry<String, String> entry : mapList) {
            try {
                JSONObject json = new JSONObject(entry.getKey());
                String name = json.getString("name");
                String iconFileName = json.getString("iconPath");
                String imageFileName = json.getString("imagePath");
                String locationType = json.getString("locationType");
                LocationType iconType = LocationType.ASSERT;
                if (null != locationType && locationType.equals("CACHE")) {
                    iconType = WBRes.LocationType.CACHE;
                }
                StickerRes stickerRes = new StickerRes();
                stickerRes.setContext(context);
                stickerRes.setName(name);
                stickerRes.setIconFileName(iconFileName);
                stickerRes.setIconType(iconType);
                stickerRes.setImageFileName(imageFileName);
                stickerRes.setImageType(iconType);
                // A CACHE sticker whose file vanished after loading is left out of the list but
                // still counts toward maxSize.
                if (!locationType.equals("CACHE") || (locationType.equals("CACHE") && new File(imageFileName).exists())) {
                    stickerResList.add(stickerRes);
                }
                // i counts entries that parsed; at the 30th one i equals 29 and the loop stops, so
                // at most 30 are returned.
                if (i != maxSize-1) {
                    i++;
                } else {
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		return stickerResList;
	}

	public void addSticker(StickerRes res) {
        // Excludes null names, two specific built-in names, and names already starting with
        // history, so a re-added history item does not get a second prefix.
        if(null!=res.getName() && !res.getName().equals("stickers/foto_1.png") && !res.getName().equals("stickers/foto_2.png") && !res.getName().startsWith("history")) {
            Map<String, String> map = new HashMap<String, String>();
            String name = res.getName();
            map.put("name", "history_" + name);
            map.put("iconPath", res.getIconFileName());
            map.put("imagePath", res.getImageFileName());
            map.put("locationType", res.getIconType().name());
            JSONObject json = new JSONObject(map);
            String key = json.toString();
            // The lookup matches only if the JSON text is exactly the same, so the same four field
            // values must produce the same key string.
            String value = hashMap.get(key);
            if (null == value) {
                hashMap.put(key, "" + 1);
            } else {
                // For example, a stored "3" becomes "4".
                int newValue = Integer.parseInt(value) + 1;
                hashMap.put(key, "" + newValue);
            }
            isNull = false;
        }
	}
	
	/**
	 * Builds the key the same way as addSticker but with no name filter; a key that is not present
	 * leaves the map unchanged.
	 */
	public void removeSticker(StickerRes res) {
		Map<String, String> map = new HashMap<String, String>();
		String name = res.getName();
		map.put("name", "history_" + name);
		map.put("iconPath", res.getIconFileName());
		map.put("imagePath", res.getImageFileName());
		map.put("locationType", res.getIconType().name());
		JSONObject json = new JSONObject(map);
		String key = json.toString();
		hashMap.remove(key);
	}
	
	public boolean isNull() {
		return isNull;
	}
	
	public void putHistory() {
		PreferencesUtil.save(context,STICKER_HISTORY_KEY, hashMap);
	}
	
    /**
     * Same descending-count order as the comparator inside getStickerResHistory.
     */
    private class SortByNumber implements Comparator<Entry<String, String>> {
        @Override
        public int compare(Entry<String, String> o1, Entry<String, String> o2) {
            int n1 = Integer.parseInt(o1.getValue());
            int n2 = Integer.parseInt(o2.getValue());
            return n1 > n2 ? -1 : n1 < n2 ? 1 : 0;
        }
    }

}
