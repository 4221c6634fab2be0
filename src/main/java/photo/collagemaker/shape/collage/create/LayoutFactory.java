/*
 * Walks a template JSON in a fixed order and turns each entry into one LayoutBuilder call. Lines
 * come before cells because a cell names its lines in line_order, and the bindings come after
 * every cell and control so each name they list already exists. Required keys (name, rect, line,
 * image) throw JSONException when missing. That exception stops the walk after it is logged,
 * leaving the builder with whatever was built so far. Optional keys fall back to defaults.
 */
package photo.collagemaker.shape.collage.create;

import android.graphics.Rect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.collage.ImageExtras;
import photo.collagemaker.shape.collage.PuzzleExtras;

/**
 * Reads a template JSON object and hands its parts to a LayoutBuilder: the extras first, then
 * the lines, cells, divider bands, tilt handles and decorations, and the bindings last, as the
 * builder needs. All rects are [left, top, right, bottom] in layout units (a line's rect is its
 * two end points x1, y1, x2, y2).
 * <pre>
 * { "extras": {"blur_background", "blur_image_number", "image_background"},
 *   "public_lines": [{"name", "rect", "from_y", "min", "max"}],
 *   "private_lines": [{"name", "rect"}],
 *   "layouts": [{"name", "rect", "position_type", "path_mask", "path_mask_type",
 *                "path_mask_data": [...], "line_order", "change_lines": [...],
 *                "padding_orientation": [...], "circular", "mask", "mask_path",
 *                "image_order", "flip_vertical", "flip_horizontal"}],
 *   "h_controls": [{"name", "rect", "top": [names], "bottom": [names]}],
 *   "v_controls": [{"name", "rect", "left": [names], "right": [names]}],
 *   "tilt_controls": [{"name", "rect", "line"}],
 *   "stickers": [{"name", "rect", "image"}] }
 * </pre>
 */
public class LayoutFactory {

    public void buildLayouts(JSONObject json, LayoutBuilder builder) {
        // A null template makes no builder call at all, not even for the extras.
        if (json == null) {
            return;
        }
        try {
            // Extras are passed even when the template has no extras object; the defaults are no
            // blurred background, one blur image and no image background.
            PuzzleExtras puzzleExtras = new PuzzleExtras();
            JSONObject extras = json.optJSONObject("extras");
            if (extras != null) {
                puzzleExtras.setBlurBackground(extras.optBoolean("blur_background"));
                puzzleExtras.setBlurImageNumber(extras.optInt("blur_image_number", 1));
                puzzleExtras.setImageBackground(extras.optBoolean("image_background"));
            }
            builder.setPuzzleExtras(puzzleExtras);

            JSONArray array = json.optJSONArray("public_lines");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // A line without min or max gets the range 0 to 1000.
                builder.buildPublicLine(o.getString("name"), rect(o), o.optBoolean("from_y"),
                        (float) o.optDouble("min", 0), (float) o.optDouble("max", 1000));
            }
            array = json.optJSONArray("private_lines");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                builder.buildPrivateLine(o.getString("name"), rect(o));
            }
            array = json.optJSONArray("layouts");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                builder.buildLayout(o.getString("name"), rect(o), imageExtras(o));
            }
            // The control arrays are kept in variables because they are walked twice, first to
            // build the bands and again at the end for their bindings.
            JSONArray hArray = json.optJSONArray("h_controls");
            for (int i = 0; hArray != null && i < hArray.length(); i++) {
                JSONObject o = hArray.getJSONObject(i);
                builder.buildHorizontalControl(o.getString("name"), rect(o));
            }
            JSONArray vArray = json.optJSONArray("v_controls");
            for (int i = 0; vArray != null && i < vArray.length(); i++) {
                JSONObject o = vArray.getJSONObject(i);
                builder.buildVerticalControl(o.getString("name"), rect(o));
            }
            JSONArray tilts = json.optJSONArray("tilt_controls");
            for (int i = 0; tilts != null && i < tilts.length(); i++) {
                JSONObject o = tilts.getJSONObject(i);
                builder.buildTiltControl(o.getString("name"), rect(o), o.getString("line"));
            }
            JSONArray stickers = json.optJSONArray("stickers");
            for (int i = 0; stickers != null && i < stickers.length(); i++) {
                JSONObject o = stickers.getJSONObject(i);
                builder.buildStickerImageLayout(o.getString("name"), rect(o), o.getString("image"));
            }
            // Bindings run after stickers, so every named cell and control exists when they are
            // linked.
            for (int i = 0; hArray != null && i < hArray.length(); i++) {
                JSONObject o = hArray.getJSONObject(i);
                builder.buildHorizontalBinding(o.getString("name"), names(o, "top"), names(o, "bottom"));
            }
            for (int i = 0; vArray != null && i < vArray.length(); i++) {
                JSONObject o = vArray.getJSONObject(i);
                builder.buildVerticalBinding(o.getString("name"), names(o, "left"), names(o, "right"));
            }
        } catch (JSONException e) {
            // Parts built before the failing entry stay in the builder; the rest of the template
            // is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Reads exactly the first four entries and ignores any more; fewer than four throws. getInt
     * truncates fractions, so 12.7 becomes 12.
     */
    private static Rect rect(JSONObject o) throws JSONException {
        JSONArray r = o.getJSONArray("rect");
        return new Rect(r.getInt(0), r.getInt(1), r.getInt(2), r.getInt(3));
    }

    /**
     * A missing key yields an empty list, never null, so bindings can loop over it directly.
     */
    private static List<String> names(JSONObject o, String key) throws JSONException {
        List<String> list = new ArrayList<>();
        JSONArray array = o.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /**
     * Every cell option gets a value. position_type, path_mask_type and mask_path default to null,
     * line_order to an empty string, image_order to 0 and the flags to false.
     */
    private static ImageExtras imageExtras(JSONObject o) {
        ImageExtras extras = new ImageExtras();
        extras.setPositionType(o.optString("position_type", null));
        extras.setPathMaskFlag(o.optBoolean("path_mask"));
        extras.setPathMaskType(o.optString("path_mask_type", null));
        JSONArray data = o.optJSONArray("path_mask_data");
        // The mask entries are stored as JSON text; an absent array becomes an empty one, which
        // parses to no masks.
        extras.setPathMaskData(data == null ? "[]" : data.toString());
        extras.setLineOrder(o.optString("line_order", ""));
        // change_lines and padding_orientation stay null when the template lacks them.
        extras.setChangeLinesJSON(o.optJSONArray("change_lines"));
        extras.setPaddingOrientationJSON(o.optJSONArray("padding_orientation"));
        extras.setCircular(o.optBoolean("circular"));
        extras.setMaskLayout(o.optBoolean("mask"));
        extras.setMaskPath(o.optString("mask_path", null));
        extras.setImageOrder(o.optInt("image_order", 0));
        extras.setFlipVertical(o.optBoolean("flip_vertical"));
        extras.setFlipHorizontal(o.optBoolean("flip_horizontal"));
        return extras;
    }
}
