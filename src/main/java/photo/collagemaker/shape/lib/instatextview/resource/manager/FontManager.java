package photo.collagemaker.shape.lib.instatextview.resource.manager;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.lib.instatextview.resource.FontRes;
import photo.collagemaker.shape.lib.resource.WBRes;

/**
 * The fonts of the text editor, in list order: the system font, fonts shipped in assets/fonts and
 * fonts downloaded into text_fonts on first use. Each but the first has a preview image in
 * assets/text/font_preview.
 */
public class FontManager {
    private final List<FontRes> resList = new ArrayList<FontRes>();

    public FontManager() {
        this("collage");
    }

    /**
     * The app set; the collage app uses the fonts listed here.
     */
    public FontManager(String appSet) {
        resList.add(initItem("Default", null, null, WBRes.LocationType.ASSERT));
        resList.add(initItem("Mono", "fonts/DejaVuSansMono-Oblique.ttf", "text/font_preview/font_1.png", WBRes.LocationType.ASSERT));
        resList.add(initItem("Serif", "text_fonts/DejaVuSerif.ttf", "text/font_preview/font_2.png", WBRes.LocationType.ONLINE));
    }

    private FontRes initItem(String name, String fontFileName, String fontImageName, WBRes.LocationType type) {
        FontRes res = new FontRes();
        res.setName(name);
        res.setFontFileName(fontFileName);
        res.setFontImageName(fontImageName);
        res.setLocationType(type);
        if (type == WBRes.LocationType.ONLINE) {
            res.setOnlinePath(fontFileName);
        }
        return res;
    }

    public FontRes getRes(int index) {
        return resList.get(index);
    }

    public int getCount() {
        return resList.size();
    }
}
