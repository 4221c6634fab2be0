/*
 * Caches template lists by photo count for the whole process. The first request for a count lists
 * the asset folder for that count and sorts the files by their leading number. It then makes a
 * PuzzleRes for each JSON file and loads it at once. The list is cached even when it is empty or
 * was cut short by an exception, so later calls return it without reading assets again.
 */
package photo.collagemaker.shape.collage.resource;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the templates for each photo count. The templates for n photos are the JSON assets
 * puzzle/n/1.json, puzzle/n/2.json, ... in number order; they are read the first time that count
 * is asked for.
 */
public class LayoutPuzzleManage {
    private static LayoutPuzzleManage manager;
    private Context context;
    private Map<Integer, List<PuzzleRes>> puzzles = new HashMap<>();

    private LayoutPuzzleManage(Context context) {
        // Holding the application context means the static instance keeps no Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static LayoutPuzzleManage getSingletManager(Context context) {
        // Only the first caller's context is used; contexts passed later are ignored.
        if (manager == null) {
            manager = new LayoutPuzzleManage(context);
        }
        return manager;
    }

    public List<PuzzleRes> getPuzzleRess(int imageNumber) {
        List<PuzzleRes> list = puzzles.get(imageNumber);
        if (list == null) {
            list = new ArrayList<>();
            String folder = "puzzle/" + imageNumber;
            try {
                String[] files = context.getAssets().list(folder);
                if (files != null) {
                    // Numeric order puts 2.json before 10.json, where plain string order would put
                    // 10 first.
                    Arrays.sort(files, new Comparator<String>() {
                        @Override
                        public int compare(String a, String b) {
                            return number(a) - number(b);
                        }
                    });
                    for (String file : files) {
                        if (!file.endsWith(".json")) {
                            continue;
                        }
                        PuzzleRes res = new PuzzleRes();
                        res.setContext(context);
                        // puzzle/3/2.json gets the name 3_2.
                        res.setName(imageNumber + "_" + number(file));
                        res.setImageNumber(imageNumber);
                        res.setLayoutPath(folder + "/" + file);
                        res.loadDataFromFile();
                        list.add(res);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            puzzles.put(imageNumber, list);
        }
        return list;
    }

    private static int number(String file) {
        // Parses the text before the first dot, e.g. 12.json gives 12; a name with no dot or a
        // non-numeric prefix gives Integer.MAX_VALUE and sorts last.
        try {
            return Integer.parseInt(file.substring(0, file.indexOf('.')));
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }
}
