/*
 * Static holders that every caller in the process shares: a map from string keys to StickerRes and
 * a list of strings, with no synchronization.
 */
package photo.collagemaker.shape.newsticker.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import photo.collagemaker.shape.newsticker.resources.res.StickerRes;

public class StickerSwap {
    public static Map<String,StickerRes> resMap = new HashMap<>();
    public static List<String> stringList = new ArrayList<>();
}
