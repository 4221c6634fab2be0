/*
 * Builds a template preview as a LayoutBuilder. scale maps template units to preview pixels, and
 * lines of both kinds are kept in a private list so that line-bounded cells can find them. Each
 * cell is built into a LayoutPuzzle as a plain, shape or line-bounded cell. Controls, bindings and
 * stickers are accepted and dropped. Because cells look up lines when they are built, the builder
 * depends on LayoutFactory sending lines before layouts; the result is read with getResult once
 * the walk is done.
 */
package photo.collagemaker.shape.collage.create;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import photo.collagemaker.shape.collage.CircularDrawExecutor;
import photo.collagemaker.shape.collage.CollageConfig;
import photo.collagemaker.shape.collage.ImageExtras;
import photo.collagemaker.shape.collage.MaskDrawExecutor;
import photo.collagemaker.shape.collage.PuzzleExtras;
import photo.collagemaker.shape.collage.SvgPathParser;
import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.collage.core.LayoutLine;
import photo.collagemaker.shape.collage.core.LinePathImageLayout;
import photo.collagemaker.shape.collage.core.ShapeMaskHolder;
import photo.collagemaker.shape.collage.core.ShapePathImageLayout;
import photo.collagemaker.shape.collage.core.SpecialShapePathImageLayout;

/**
 * Builds the small square preview of a template for the template list: the same cells at
 * size pixels for the whole layout, without dividers, handles or decorations.
 */
public class SampleLayoutBuilder implements LayoutBuilder {
    private Context context;
    private float scale;
    private LayoutPuzzle layoutPuzzle;
    private List<LayoutLine> lines = new ArrayList<>();

    public SampleLayoutBuilder(Context context, int size) {
        this.context = context;
        // Every template coordinate is multiplied by this factor, e.g. a left edge of 500 units
        // lands at 500 times scale pixels.
        this.scale = size / CollageConfig.LayoutSize;
        layoutPuzzle = new LayoutPuzzle();
    }

    @Override
    public void setPuzzleExtras(PuzzleExtras puzzleExtras) {
        layoutPuzzle.setPuzzleExtras(puzzleExtras);
    }

    @Override
    public void buildLayout(String name, Rect rect, ImageExtras imageExtras) {
        ImageLayout imageLayout;
        // "shape" gives a ShapePathImageLayout and "special_shape" its subclass. Any other type
        // with path_mask set is treated as a cell bounded by lines.
        if (imageExtras.isPathMaskFlag() && ("shape".equals(imageExtras.getPathMaskType())
                || "special_shape".equals(imageExtras.getPathMaskType()))) {
            ShapePathImageLayout shape = "shape".equals(imageExtras.getPathMaskType())
                    ? new ShapePathImageLayout(context, 1) : new SpecialShapePathImageLayout(context, 1);
            addMasks(shape, imageExtras.getPathMaskData());
            imageLayout = shape;
        } else if (imageExtras.isPathMaskFlag()) {
            LinePathImageLayout linePath = new LinePathImageLayout(context);
            List<LayoutLine> list = new ArrayList<>();
            // line_order is a comma-separated list of names. Each is looked up with a probe
            // LayoutLine that carries only the name, so the match rests on how LayoutLine compares
            // instances. Names not found are skipped, and the rest keep the listed order.
            for (String lineName : imageExtras.getLineOrder().split(",")) {
                int pos = lines.indexOf(new LayoutLine(lineName, 0, 0, 0, 0));
                if (pos != -1) {
                    list.add(lines.get(pos));
                }
            }
            linePath.setLineList(list);
            imageLayout = linePath;
        } else {
            imageLayout = new ImageLayout(context);
        }
        // When both the circular and the mask flags are set, the mask drawer is installed after
        // the circular one.
        if (imageExtras.isCircular()) {
            imageLayout.setLayoutDraw(new CircularDrawExecutor(imageLayout));
        }
        if (imageExtras.isMaskLayout()) {
            imageLayout.setLayoutDraw(new MaskDrawExecutor(imageLayout, imageExtras.getMaskPath()));
        }
        imageLayout.setName(name);
        // The cell rect is scaled like the lines, so cells and line-bounded shapes share one pixel
        // space.
        imageLayout.setLocationRect(new RectF(rect.left * scale, rect.top * scale, rect.right * scale, rect.bottom * scale));
        imageLayout.setLayoutPuzzle(layoutPuzzle);
        imageLayout.setImageExtras(imageExtras);
        layoutPuzzle.addImageLayout(imageLayout);
    }

    /**
     * Each entry names an SVG asset; only the d attribute of its first path element is used. The
     * path is scaled by the same factor as the cells and kept as a holder, shown-only unless
     * PathMaskOnly is false. Any failure, such as a missing asset, no path element or bad JSON,
     * stops the loop, but holders added before it stay.
     */
    private void addMasks(ShapePathImageLayout layout, String data) {
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Document doc;
                // try-with-resources closes the asset stream once the XML is parsed.
                try (InputStream in = context.getAssets().open(object.getString("PathMaskPath"))) {
                    doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                }
                String d = doc.getDocumentElement().getElementsByTagName("path").item(0)
                        .getAttributes().getNamedItem("d").getNodeValue();
                Path path = new SvgPathParser().parsePath(d);
                ShapeMaskHolder holder = new ShapeMaskHolder();
                holder.iniPathRecord(path, scale);
                holder.setPathOnly(object.optBoolean("PathMaskOnly", true));
                layout.addMaskHolder(holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void buildHorizontalControl(String name, Rect rect) {
    }

    @Override
    public void buildVerticalControl(String name, Rect rect) {
    }

    @Override
    public void buildTiltControl(String name, Rect rect, String lineName) {
    }

    @Override
    public void buildPublicLine(String name, Rect rect, boolean fromY, float minBorder, float maxBorder) {
        // A public line is kept like a private one, and its axis and bounds are dropped.
        buildPrivateLine(name, rect);
    }

    @Override
    public void buildPrivateLine(String name, Rect rect) {
        lines.add(new LayoutLine(name, rect.left * scale, rect.top * scale, rect.right * scale, rect.bottom * scale));
    }

    @Override
    public void buildVerticalBinding(String controlName, List<String> left, List<String> right) {
    }

    @Override
    public void buildHorizontalBinding(String controlName, List<String> top, List<String> bottom) {
    }

    @Override
    public void buildStickerImageLayout(String name, Rect rect, String imagePathFile) {
    }

    public LayoutPuzzle getResult() {
        return layoutPuzzle;
    }
}
