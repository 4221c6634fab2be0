/*
 * Builds and caches two ordered catalogs of frame entries from a bundled JSON asset, and also
 * serves as the entry type itself. getManager creates one shared instance whose private
 * constructor runs init and then initGala. Each of those parses the asset into a map from id
 * string to Frambean lists, then wraps chosen ids in entries carrying a logo file name, online,
 * ad, purchase and display metadata. For entries flagged as needing download, each builder then
 * checks saved files on disk and clears the flag once every listed file exists. getlistlogo and
 * getlistGala hand out the lists, rebuilding them if an earlier build left them null.
 */
package photo.collagemaker.shape.widget.frame;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import photo.collagemaker.shape.application.FotoCollageApplication;
import photo.collagemaker.shape.lib.GoogleDownloadServer.GoogleServiceUtils;
import photo.collagemaker.shape.utils.FileUtils;

/**
 * Instances play two roles. The shared one from getManager holds the two catalog lists. Every
 * entry inside those lists uses only the per-frame fields and leaves both list fields null.
 */
public class FrameManager {

    /**
     * Single shared instance, created on the first getManager call and kept in this static field
     * afterwards.
     */
    private static FrameManager manager;
    /**
     * General catalog filled by init. It stays null if the asset could not be read or did not
     * parse to a non-empty map, which makes getlistlogo retry.
     */
    private List<FrameManager> frameManagerList;
    /**
     * Second catalog filled by initGala, with the same null-and-retry rule as frameManagerList.
     */
    private List<FrameManager> frameManagerListGala;

    /**
     * Frame id. It is also the key looked up in the parsed asset map and the folder name under
     * /.framer/ for downloaded files.
     */
    private int icon_id;
    /**
     * Logo file name derived from the id, such as 52.png for id 52, or noframer.png for id 0 in
     * the constructors that check for it.
     */
    private String stringlogo;
    /**
     * Per-frame Frambean list taken from the asset map. It is null for the id 0 entry and for any
     * id the map lacks.
     */
    private ArrayList<Frambean> stringinfo;
    /**
     * True while the frame's files still need fetching. Only entries built with it true are
     * rechecked against disk in init and initGala.
     */
    private boolean isDown;
    /**
     * Set false by the two- and seven-argument constructors and true by every constructor that
     * takes isDown.
     */
    private boolean isOnline;
    /**
     * isShowAd and ADKey are stored as given by the constructors that take them; the others leave
     * false and null.
     */
    private boolean isShowAd;
    private String ADKey;
    /**
     * isBuy is set by the nine- and ten-argument constructors. buyKey and price are set only by
     * the ten-argument one.
     */
    private boolean isBuy;
    private String buyKey;
    /**
     * Display metadata passed in by the longer constructors, otherwise null: colour as a hex
     * string such as #FDB373, a name, and size as a digit string.
     */
    private String color;
    private String name;
    private String size;
    private String price;

    /**
     * Public, static and non-final, so any code can reassign this one value shared by all
     * instances.
     */
    public static String Framerspkey = "frameradshow";


    /**
     * Inline JSON arrays whose objects carry postion, isOnline, path, w, h, marginleft, margintop,
     * bottomcenter and topcenter fields. As instance field initializers they are assigned on every
     * construction, catalog entries included.
     */
    private String json61 = "[{\"postion\":1,\"isOnline\":false,\"path\":\"framer/61/2.png\",\"w\":66,\"h\":96,\"marginleft\":2,\"margintop\":2,\"bottomcenter\":false,\"topcenter\":false},{\"postion\":2,\"isOnline\":false,\"path\":\"framer/61/3.png\",\"w\":64,\"h\":96,\"marginleft\":0,\"margintop\":2,\"bottomcenter\":false,\"topcenter\":false},{\"postion\":0,\"isOnline\":false,\"path\":\"framer/61/1.png\",\"w\":227,\"h\":80,\"marginleft\":0,\"margintop\":0,\"bottomcenter\":false,\"topcenter\":true},{\"postion\":0,\"isOnline\":false,\"path\":\"framer/61/4.png\",\"w\":270,\"h\":77,\"marginleft\":0,\"margintop\":0,\"bottomcenter\":true,\"topcenter\":false}]";
    private String json62 = "[{\"postion\":1,\"isOnline\":false,\"path\":\"framer/62/1.png\",\"w\":48,\"h\":116,\"marginleft\":0,\"margintop\":0,\"bottomcenter\":false,\"topcenter\":false},{\"postion\":2,\"isOnline\":false,\"path\":\"framer/62/2.png\",\"w\":85,\"h\":156,\"marginleft\":0,\"margintop\":0,\"bottomcenter\":false,\"topcenter\":false},{\"postion\":4,\"isOnline\":false,\"path\":\"framer/62/3.png\",\"w\":70,\"h\":132,\"marginleft\":0,\"margintop\":0,\"bottomcenter\":false,\"topcenter\":false},{\"postion\":3,\"isOnline\":false,\"path\":\"framer/62/4.png\",\"w\":150,\"h\":108,\"marginleft\":0,\"margintop\":0,\"bottomcenter\":false,\"topcenter\":false}]";
    private String json63 = "[{\"postion\":2,\"isOnline\":false,\"path\":\"framer/63/2.png\",\"w\":150,\"h\":152,\"marginleft\":0,\"margintop\":0,\"bottomcenter\":false,\"topcenter\":false},{\"postion\":4,\"isOnline\":false,\"path\":\"framer/63/1.png\",\"w\":167,\"h\":181,\"marginleft\":4,\"margintop\":0,\"bottomcenter\":false,\"topcenter\":false}]";

    /**
     * Lazily creates the shared instance. The method is synchronized on the class and the inner
     * block locks the same monitor, so only one thread at a time runs the null check and
     * construction. FotoCollageApplication.context must be ready first, because construction reads
     * an asset through it; otherwise the failure is caught and both lists stay null until a getter
     * retries.
     */
    public static synchronized FrameManager getManager() {
        synchronized (FrameManager.class) {
            if (manager == null) {
                manager = new FrameManager();
            }
        }
        return manager;
    }

    /**
     * Builds both catalogs eagerly. init and initGala each read and parse the asset on their own,
     * so the file is parsed twice.
     */
    private FrameManager() {
        init();
        initGala();
    }

    /**
     * Entry for a bundled frame: not online and not flagged for download. Id 0 gets noframer.png
     * as its logo; any other id gets the id plus .png.
     */
    public FrameManager(int icon_id, ArrayList<Frambean> stringinfo) {
        super();
        this.icon_id = icon_id;
        if (icon_id == 0) {
            this.stringlogo = "noframer.png";
        } else {
            this.stringlogo = this.icon_id + ".png";
        }
        this.stringinfo = stringinfo;
        isDown = false;
        isOnline = false;
    }

    /**
     * Entry for a downloadable frame: always online, with isDown taken from the caller. The logo
     * is always the id plus .png, so id 0 here would give 0.png rather than noframer.png.
     */
    public FrameManager(int icon_id, ArrayList<Frambean> stringinfo,
                         boolean isDown) {
        super();
        this.icon_id = icon_id;
        this.stringlogo = this.icon_id + ".png";
        this.stringinfo = stringinfo;
        this.isDown = isDown;
        isOnline = true;
    }

    /**
     * Bundled entry (offline, not flagged for download) that also carries the ad flag, ad key and
     * display metadata. It keeps the id 0 logo check.
     */
    public FrameManager(int icon_id, ArrayList<Frambean> stringinfo,
                        boolean isShowAd, String adKey, String color, String name, String size) {
        super();
        this.icon_id = icon_id;
        if (icon_id == 0) {
            this.stringlogo = "noframer.png";
        } else {
            this.stringlogo = this.icon_id + ".png";
        }
        this.stringinfo = stringinfo;
        isDown = false;
        isOnline = false;
        this.isShowAd = isShowAd;
        ADKey = adKey;
        this.name = name;
        this.size = size;
        this.color = color;
    }

    /**
     * Online entry with download flag, ad flag and ad key, but no display metadata or purchase
     * fields.
     */
    public FrameManager(int icon_id, ArrayList<Frambean> stringinfo,
                         boolean isDown, boolean isShowAd, String adKey) {
        super();
        this.icon_id = icon_id;
        this.stringlogo = this.icon_id + ".png";
        this.stringinfo = stringinfo;
        this.isDown = isDown;
        isOnline = true;
        this.isShowAd = isShowAd;
        ADKey = adKey;
    }

    /**
     * Online entry with download, ad and purchase flags, ad key and display metadata. Every
     * grouped entry in both catalogs uses this form, e.g. id 56 with #FDB373 and Good morning.
     */
    public FrameManager(int icon_id, ArrayList<Frambean> stringinfo,
                         boolean isDown, boolean isShowAd, boolean isBuy, String adKey, String color, String name, String size) {
        super();
        this.icon_id = icon_id;
        this.stringlogo = this.icon_id + ".png";
        this.stringinfo = stringinfo;
        this.isDown = isDown;
        isOnline = true;
        this.isShowAd = isShowAd;
        ADKey = adKey;
        this.isBuy = isBuy;
        this.color = color;
        this.name = name;
        this.size = size;
    }

    /**
     * Online entry carrying a purchase key and price in place of an ad key. Neither init nor
     * initGala uses this form.
     */
    public FrameManager(int icon_id, ArrayList<Frambean> stringinfo, boolean isDown, boolean isShowAd, boolean isBuy, String buyKey, String price, String color, String name, String size) {
        super();
        this.icon_id = icon_id;
        this.stringlogo = this.icon_id + ".png";
        this.stringinfo = stringinfo;
        this.isDown = isDown;
        isOnline = true;
        this.isShowAd = isShowAd;
        this.buyKey = buyKey;
        this.isBuy = isBuy;
        this.color = color;
        this.name = name;
        this.size = size;
        this.price = price;
    }

    /**
     * Reads the whole asset json/framer/framerRefresh.json into one string, parses it into a map
     * keyed by id string, then builds frameManagerList in a fixed order. Any exception at any step
     * is printed and swallowed, leaving whatever state had been reached.
     */
    private void init() {
        try {
            StringBuilder builder = new StringBuilder();
            InputStreamReader inputStreamReader = new InputStreamReader(
                    FotoCollageApplication.context.getAssets().open(
                            "json/framer/framerRefresh.json"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = "";
            // Lines are appended without separators. JSON tolerates this because line breaks
            // between tokens are only whitespace, though a break inside a string literal would
            // join its two halves.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            String jsonString = builder.toString();
            inputStreamReader.close();
            reader.close();

            // The anonymous TypeToken subclass keeps the generic map type at runtime, so Gson
            // builds ArrayList<Frambean> values rather than raw maps.
            Type type = new TypeToken<Map<String, ArrayList<Frambean>>>() {
            }.getType();
            Map<String, ArrayList<Frambean>> mFrambeans = fromToJson(
                    jsonString, type);

            // A null or empty map returns before the list is created. frameManagerList then stays
            // null and getlistlogo will call init again.
            if (mFrambeans == null || mFrambeans.size() == 0) {
                return;
            }

            // A fresh list replaces any earlier one, so a repeated init rebuilds from scratch
            // rather than appending.
            frameManagerList = new ArrayList<>();
            // Index 0 is always the no-frame entry: id 0, noframer.png and no Frambean data.
            frameManagerList.add(new FrameManager(0, null));
            // Map lookups use the id as a string. A key missing from the asset gives null
            // stringinfo without any error.
            frameManagerList.add(new FrameManager(52, mFrambeans.get("52")));
            // Entries are grouped by shared ad key, colour, name and size. The order of the add
            // calls is the order of the list.
            frameManagerList.add(new FrameManager(56, mFrambeans.get("56"),
                    true, true, false, "framer_easter","#FDB373", "Good morning", "3"));
            frameManagerList.add(new FrameManager(55, mFrambeans.get("55"),
                    true, true, false, "framer_easter","#FDB373", "Good morning", "3"));
            frameManagerList.add(new FrameManager(53, mFrambeans.get("53"),
                    true, true, false, "framer_easter","#FDB373", "Good morning", "3"));
            // Three-argument online entries, flagged for download, with no ad or display metadata.
            frameManagerList.add(new FrameManager(59, mFrambeans.get("59"),
                    true));
            frameManagerList.add(new FrameManager(58, mFrambeans.get("58"),
                    true));
            frameManagerList.add(new FrameManager(60, mFrambeans.get("60"),
                    true));
            frameManagerList.add(new FrameManager(54, mFrambeans.get("54"),
                    true));
            frameManagerList.add(new FrameManager(57, mFrambeans.get("57"),
                    true, true, false, "framer_freshDay","#D17EF2", "Fresh Day", "3"));
            frameManagerList.add(new FrameManager(51, mFrambeans.get("51"),
                    true, true, false, "framer_freshDay","#D17EF2", "Fresh Day", "3"));
            frameManagerList.add(new FrameManager(50, mFrambeans.get("50"),
                    true, true, false, "framer_freshDay","#D17EF2", "Fresh Day", "3"));

            // Bundled entries are offline and not flagged, so the disk check below skips them.
            frameManagerList.add(new FrameManager(15, mFrambeans.get("15")));
            frameManagerList.add(new FrameManager(32, mFrambeans.get("32")));
            frameManagerList.add(new FrameManager(18, mFrambeans.get("18")));
            frameManagerList.add(new FrameManager(16, mFrambeans.get("16")));
            frameManagerList.add(new FrameManager(9, mFrambeans.get("9")));
            frameManagerList.add(new FrameManager(10, mFrambeans.get("10")));
            frameManagerList.add(new FrameManager(39, mFrambeans.get("39")));
            frameManagerList.add(new FrameManager(40, mFrambeans.get("40")));
            frameManagerList.add(new FrameManager(34, mFrambeans.get("34")));
            frameManagerList.add(new FrameManager(11, mFrambeans.get("11")));
            frameManagerList.add(new FrameManager(12, mFrambeans.get("12")));
            // Seven-argument form: these entries have the ad flag and metadata but are offline and
            // not flagged for download, so the disk check also skips them.
            frameManagerList.add(new FrameManager(17, mFrambeans.get("17"),
                    true, "framer_youMe","#F180BC", "You & Me", "4"));
            frameManagerList.add(new FrameManager(42, mFrambeans.get("42"),
                    true, "framer_youMe","#F180BC", "You & Me", "4"));

            frameManagerList.add(new FrameManager(19, mFrambeans.get("19"),
                    true, "framer_youMe","#F180BC", "You & Me", "4"));
            frameManagerList.add(new FrameManager(24, mFrambeans.get("24"),
                    true, "framer_youMe","#F180BC", "You & Me", "4"));

            frameManagerList.add(new FrameManager(25, mFrambeans.get("25"),
                    true));
            frameManagerList.add(new FrameManager(41, mFrambeans.get("41"),
                    true));

            frameManagerList.add(new FrameManager(7, mFrambeans.get("7"),
                    true));
            frameManagerList.add(new FrameManager(31, mFrambeans.get("31"),
                    true));
            frameManagerList.add(new FrameManager(20, mFrambeans.get("20"),
                    true));
            frameManagerList.add(new FrameManager(21, mFrambeans.get("21"),
                    true));
            frameManagerList.add(new FrameManager(23, mFrambeans.get("23"),
                    true));
            frameManagerList.add(new FrameManager(14, mFrambeans.get("14"),
                    true));
            frameManagerList.add(new FrameManager(22, mFrambeans.get("22"),
                    true));
            frameManagerList.add(new FrameManager(36, mFrambeans.get("36"),
                    true));
            frameManagerList.add(new FrameManager(8, mFrambeans.get("8"),
                    true));
            frameManagerList.add(new FrameManager(26, mFrambeans.get("26"),
                    true));

            // Download check: for each flagged entry, reads the saved list of relative file names
            // for that id and clears the flag only if every named file exists under
            // /.framer/<id>/.
            try {
                for (FrameManager frameLogoBean : frameManagerList) {
                    // Entries that are not flagged are never touched here, so an offline entry
                    // cannot become flagged.
                    if (frameLogoBean.isDown()) {
                        try {
                            final int id = frameLogoBean.getIcon_id();
                            // A null result means no saved list, so the frame is treated as still
                            // needing download.
                            String json = FileUtils.jsonToStringForFramer(GoogleServiceUtils.getFramerJsonSavePath(String.valueOf(id)));
                            if (json != null) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<String>>() {
                                }.getType();
                                // Example: paths [a.png, b.png] with a.png present and b.png
                                // missing sets the flag false, then true, then breaks, leaving it
                                // true. With both files present it ends false. An empty list runs
                                // no iteration, so the flag stays true.
                                List<String> paths = gson.fromJson(json, listType);
                                for (String s : paths) {
                                    File file1 = new File(GoogleServiceUtils.getFramerSavePath("/.framer/" + id + "/" + s));
                                    // The first missing file re-flags the entry and stops the
                                    // scan, overwriting any false set for earlier files.
                                    if (!file1.exists()) {
                                        frameLogoBean.setDown(true);
                                        break;
                                    } else {
                                        frameLogoBean.setDown(false);
                                    }
                                }
                            } else {
                                frameLogoBean.setDown(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // Reached only by an exception escaping the loop itself, since each entry's work
                // has its own handler.
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Asset, context or parse failures land here and leave frameManagerList null.
            e.printStackTrace();
        }

    }

    /**
     * Same procedure as init, reading the same asset, but builds frameManagerListGala from a
     * different set of ids.
     */
    private void initGala() {
        try {
            StringBuilder builder = new StringBuilder();
            InputStreamReader inputStreamReader = new InputStreamReader(
                    FotoCollageApplication.context.getAssets().open(
                            "json/framer/framerRefresh.json"));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            String jsonString = builder.toString();
            inputStreamReader.close();
            reader.close();

            Type type = new TypeToken<Map<String, ArrayList<Frambean>>>() {
            }.getType();
            Map<String, ArrayList<Frambean>> mFrambeans = fromToJson(
                    jsonString, type);

            // Same null-and-retry rule: getlistGala calls initGala again while this list is null.
            if (mFrambeans == null || mFrambeans.size() == 0) {
                return;
            }
            frameManagerListGala = new ArrayList<>();
            // Index 0 is again the no-frame entry.
            frameManagerListGala.add(new FrameManager(0, null));
            frameManagerListGala
                    .add(new FrameManager(13, mFrambeans.get("13"),
                            true, true, false, "framer_birthday","#F98282", "Happy Birthday", "3"));
            frameManagerListGala
                    .add(new FrameManager(43, mFrambeans.get("43"),
                            true, true, false, "framer_birthday","#F98282", "Happy Birthday", "3"));
            frameManagerListGala
                    .add(new FrameManager(45, mFrambeans.get("45"),
                            true, true, false, "framer_birthday","#F98282", "Happy Birthday", "3"));

            // Ids 61 to 63 take their Frambean lists from the asset map like the others, not from
            // the json61, json62 and json63 fields.
            frameManagerListGala
                    .add(new FrameManager(61, mFrambeans.get("61"),
                            true, true, false, "framer_mothersday","#D17EF2", "Mother's Day", "3"));
            frameManagerListGala
                    .add(new FrameManager(62, mFrambeans.get("62"),
                            true, true, false, "framer_mothersday","#D17EF2", "Mother's Day", "3"));
            frameManagerListGala
                    .add(new FrameManager(63, mFrambeans.get("63"),
                            true, true, false, "framer_mothersday","#D17EF2", "Mother's Day", "3"));

            // Three-argument online entries, flagged for download, with no ad or display metadata.
            frameManagerListGala
                    .add(new FrameManager(44, mFrambeans.get("44"),
                            true));
            frameManagerListGala
                    .add(new FrameManager(46, mFrambeans.get("46"),
                            true));
            frameManagerListGala
                    .add(new FrameManager(47, mFrambeans.get("47"),
                            true, true, false, "framer_easter","#75C4B8", "Happy Easter", "3"));
            frameManagerListGala
                    .add(new FrameManager(49, mFrambeans.get("49"),
                            true, true, false, "framer_easter","#75C4B8", "Happy Easter", "3"));
            frameManagerListGala
                    .add(new FrameManager(48, mFrambeans.get("48"),
                            true, true, false, "framer_easter","#75C4B8", "Happy Easter", "3"));

            frameManagerListGala
                    .add(new FrameManager(1, mFrambeans.get("1"),
                            true, true, false, "framer_easter","#5ABD85", "Merry Christmas", "4"));
            frameManagerListGala
                    .add(new FrameManager(6, mFrambeans.get("6"),
                            true, true, false, "framer_easter","#5ABD85", "Merry Christmas", "4"));
            frameManagerListGala
                    .add(new FrameManager(2, mFrambeans.get("2"),
                            true, true, false, "framer_easter","#5ABD85", "Merry Christmas", "4"));
            frameManagerListGala
                    .add(new FrameManager(4, mFrambeans.get("4"),
                            true, true, false, "framer_easter","#5ABD85", "Merry Christmas","4"));

            frameManagerListGala.add(new FrameManager(5, mFrambeans
                    .get("5"), true));
            frameManagerListGala.add(new FrameManager(3, mFrambeans
                    .get("3"), true));

            frameManagerListGala.add(new FrameManager(29, mFrambeans
                    .get("29"), true));
            frameManagerListGala
                    .add(new FrameManager(27, mFrambeans.get("27"),
                            true, true, false, "framer_easter","#8EAECC", "Happy New Year", "3"));
            frameManagerListGala
                    .add(new FrameManager(28, mFrambeans.get("28"),
                            true, true, false, "framer_easter","#8EAECC", "Happy New Year", "3"));
            frameManagerListGala
                    .add(new FrameManager(38, mFrambeans.get("38"),
                            true, true, false, "framer_easter","#8EAECC", "Happy New Year", "3"));
            frameManagerListGala
                    .add(new FrameManager(30, mFrambeans.get("30"),
                            true, true, false, "framer_easter","#8EAECC", "Happy New Year", "3"));

            frameManagerListGala.add(new FrameManager(33, mFrambeans.get("33"),
                    true));
            frameManagerListGala.add(new FrameManager(35, mFrambeans.get("35"),
                    true));
            frameManagerListGala.add(new FrameManager(37, mFrambeans.get("37"),
                    true));

            // Same disk check as in init, applied to the second catalog.
            try {
                for (FrameManager frameLogoBean : frameManagerListGala) {
                    if (frameLogoBean.isDown()) {
                        try {
                            final int id = frameLogoBean.getIcon_id();
                            String json = FileUtils.jsonToStringForFramer(GoogleServiceUtils.getFramerJsonSavePath(String.valueOf(id)));
                            if (json != null) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<String>>() {
                                }.getType();
                                List<String> paths = gson.fromJson(json, listType);
                                for (String s : paths) {
                                    File file1 = new File(GoogleServiceUtils.getFramerSavePath("/.framer/" + id + "/" + s));
                                    if (!file1.exists()) {
                                        frameLogoBean.setDown(true);
                                        break;
                                    } else {
                                        frameLogoBean.setDown(false);
                                    }
                                }
                            } else {
                                frameLogoBean.setDown(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached list, running init again only while it is null. It can still return null
     * if the asset build fails again. The list itself is returned, so changes a caller makes are
     * seen by every later caller.
     */
    public List<FrameManager> getlistlogo() {
        if (frameManagerList == null) {
            init();
        }
        return frameManagerList;
    }

    /**
     * Same lazy retry as getlistlogo, through initGala; it may also return null.
     */
    public List<FrameManager> getlistGala() {
        if (frameManagerListGala == null) {
            initGala();
        }
        return frameManagerListGala;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public String getStringlogo() {
        return stringlogo;
    }

    public void setStringlogo(String stringlogo) {
        this.stringlogo = stringlogo;
    }

    public ArrayList<Frambean> getStringinfo() {
        return stringinfo;
    }

    public void setStringinfo(ArrayList<Frambean> stringinfo) {
        this.stringinfo = stringinfo;
    }

    /**
     * Reflects the disk check done at build time. It changes afterwards only when some caller
     * invokes setDown.
     */
    public boolean isDown() {
        return isDown;
    }

    /**
     * The build-time disk check uses this. Because entries live in shared lists, a change made
     * here is visible to every holder of the same entry.
     */
    public void setDown(boolean isDown) {
        this.isDown = isDown;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isShowAd() {
        return isShowAd;
    }

    public void setShowAd(boolean isShowAd) {
        this.isShowAd = isShowAd;
    }

    public String getADKey() {
        return ADKey;
    }

    public void setADKey(String aDKey) {
        ADKey = aDKey;
    }
    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getBuyKey() {
        return buyKey;
    }

    public void setBuyKey(String buyKey) {
        this.buyKey = buyKey;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Generic Gson parse. T is taken from the assignment target, so a Type that does not match it
     * fails with ClassCastException at the caller, not here.
     */
    public static <T> T fromToJson(String jsonStr, Type type) {
        Gson gson = new Gson();
        // A new Gson is created on each call. A null result is treated by init and initGala the
        // same as an empty map.
        T t = gson.fromJson(jsonStr, type);
        return t;
    }
}
