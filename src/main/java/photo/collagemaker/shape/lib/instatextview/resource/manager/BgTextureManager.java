/*
 * Lists the text background textures once per process. The first getInstance call builds the list
 * from the asset folder's file names, and getList returns that same list, so every caller shares
 * it. The static loadTextures can build such a list for any asset folder.
 */
package photo.collagemaker.shape.lib.instatextview.resource.manager;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.collagemaker.shape.lib.instatextview.resource.TextureRes;
import photo.collagemaker.shape.lib.resource.WBRes;

/**
 * The text background textures: every image in the asset folder text/bg_texture, by file name.
 */
public class BgTextureManager {
    public static final String TEXT_TEXTURE_DIR = "text/text_texture";
    public static final String BG_TEXTURE_DIR = "text/bg_texture";

    /**
     * The instance is created on the first getInstance call and kept from then on.
     */
    private static BgTextureManager instance;
    private final List<TextureRes> list;

    private BgTextureManager(Context context) {
        list = loadTextures(context, BG_TEXTURE_DIR);
    }

    public static BgTextureManager getInstance(Context context) {
        if (instance == null) {
            // The application context is passed on because every TextureRes keeps the context it
            // is given, so the textures do not hold on to an activity.
            instance = new BgTextureManager(context.getApplicationContext());
        }
        return instance;
    }

    public TextureRes getRes(int index) {
        return list.get(index);
    }

    public int getCount() {
        return list.size();
    }

    public List<TextureRes> getList() {
        return list;
    }

    /**
     * One TextureRes per file in the asset folder, sorted by name.
     */
    public static List<TextureRes> loadTextures(Context context, String dir) {
        List<TextureRes> result = new ArrayList<TextureRes>();
        try {
            // If listing the folder fails, the list stays empty and the error is only printed.
            String[] names = context.getAssets().list(dir);
            if (names == null) {
                return result;
            }
            // Sorting by name keeps the order, and so each texture's index, the same on every run.
            Arrays.sort(names);
            for (String name : names) {
                TextureRes res = new TextureRes();
                res.setContext(context);
                res.setName(name);
                // The icon and the full image both name the same asset file.
                res.setIconFileName(dir + "/" + name);
                res.setIconType(WBRes.LocationType.ASSERT);
                res.setImageFileName(dir + "/" + name);
                res.setImageType(WBRes.LocationType.ASSERT);
                result.add(res);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
