/*
 * Assembles one LayoutPuzzle from a series of build callbacks: image cells, horizontal, vertical
 * and tilt controls, public and private divider lines, stickers, and the bindings that tie
 * controls to the layouts beside them. Each geometric builder converts the caller's Rect from
 * layout units to screen units in place, through the CollageConfig singleton, wraps it in the
 * matching layout object and adds that object to the shared puzzle. setPuzzleExtras is where
 * CollageConfig.CreateSingleton is called; every other builder reads CollageConfig.getSingleton().
 * Lines must be built before the cells and tilt controls that name them, and layouts before the
 * bindings that name them. getResult hands the finished puzzle back.
 */
package photo.collagemaker.shape.collage.create;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import photo.collagemaker.shape.collage.CircularDrawExecutor;
import photo.collagemaker.shape.collage.CollageConfig;
import photo.collagemaker.shape.collage.ImageExtras;
import photo.collagemaker.shape.collage.MaskDrawExecutor;
import photo.collagemaker.shape.collage.PuzzleExtras;
import photo.collagemaker.shape.collage.SvgPathParser;
import photo.collagemaker.shape.collage.core.ChangeLineHandler;
import photo.collagemaker.shape.collage.core.HorizontalControlLayout;
import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.collage.core.LayoutLine;
import photo.collagemaker.shape.collage.core.LinePathImageLayout;
import photo.collagemaker.shape.collage.core.ShapeMaskHolder;
import photo.collagemaker.shape.collage.core.ShapePathImageLayout;
import photo.collagemaker.shape.collage.core.SpecialShapePathImageLayout;
import photo.collagemaker.shape.collage.core.StickerImageLayout;
import photo.collagemaker.shape.collage.core.TiltControlLayout;
import photo.collagemaker.shape.collage.core.VerticalControlLayout;

/**
 * Keeps state across calls: one puzzle that every build call adds to, plus name-indexed lists of
 * public and private lines that later cells, tilt controls and change-line handlers resolve names
 * against.
 */
public class DefaultLayoutBuilder implements LayoutBuilder{
    private Context context;
    private LayoutPuzzle layoutPuzzle;
    /**
     * Starts at CollageConfig.LayoutSize and only ever decreases: each buildLayout call lowers it
     * to the smallest raw width or height seen so far. getResult copies the final value into the
     * puzzle.
     */
    private float minRelativelySize = CollageConfig.LayoutSize;

    /**
     * Lines shared by reference between every cell and control that names them. Lookups use
     * indexOf with a probe LayoutLine that carries only the name and zero coordinates, so matching
     * depends on LayoutLine.equals.
     */
    private List<LayoutLine> publicLines;
    /**
     * Template lines. Callers receive clones of these, so each cell or handler gets its own copy
     * rather than the stored instance.
     */
    private List<LayoutLine> privateLines;

    /**
     * Creates the single puzzle this builder fills; the builder never resets it, so each build
     * call adds to that same puzzle.
     */
    public DefaultLayoutBuilder(Context context) {
        this.context = context;
        layoutPuzzle=new LayoutPuzzle();
    }

    @Override
    public void setPuzzleExtras(PuzzleExtras puzzleExtras) {
        layoutPuzzle.setPuzzleExtras(puzzleExtras);
        CollageConfig.CreateSingleton(context);
    }

    @Override
    public void buildLayout(String name, Rect llayoutRect, ImageExtras imageExtras) {
        CollageConfig config= CollageConfig.getSingleton();
        // The minimum is taken from the raw rect, before conversion, so it stays in layout units.
        // With a 300x200 rect and a current value above 200, the value becomes 200.
        minRelativelySize=Math.min(llayoutRect.width(), minRelativelySize);
        minRelativelySize=Math.min(llayoutRect.height(), minRelativelySize);
        // In "center" mode both axes use the width scale, and the vertical coordinates are then
        // shifted by half of (screen height − screen width). On a 1080x1920 screen the shift is
        // (1920−1080)/2 = 420, so top and bottom each gain 420 pixels after scaling.
        if (imageExtras.getPositionType() != null && imageExtras.getPositionType().equals("center")) {
            float defaultValue = (config.getScreenHeight() - config.getScreenWidth()) / 2.0F;
            llayoutRect.left = (int) config.layout2screenW(llayoutRect.left);
            llayoutRect.right = (int) config.layout2screenW(llayoutRect.right);
            llayoutRect.top = (int) config.layout2screenW(llayoutRect.top) + (int) defaultValue;
            llayoutRect.bottom = (int) config.layout2screenW(llayoutRect.bottom) + (int) defaultValue;
        } else {
            llayoutRect.left = (int) config.layout2screenW(llayoutRect.left);
            llayoutRect.right = (int) config.layout2screenW(llayoutRect.right);
            llayoutRect.top = (int) config.layout2screenH(llayoutRect.top);
            llayoutRect.bottom = (int) config.layout2screenH(llayoutRect.bottom);
        }
        ImageLayout imageLayout;
        if (imageExtras.isPathMaskFlag()) {
            // For a special shape, the rect can be stretched after parsing. The first mask
            // holder's CenterLenth is used for this, so the mask data is expected to yield at
            // least one holder.
            if("special_shape".equals(imageExtras.getPathMaskType())){
                imageLayout= new SpecialShapePathImageLayout(context,1);
                parsePathData(imageExtras, (SpecialShapePathImageLayout)imageLayout, llayoutRect);
                imageLayout.setName(name);


                ShapeMaskHolder shapeMaskHolder= (ShapeMaskHolder) ((SpecialShapePathImageLayout)imageLayout).getMaskHolders().get(0);
                // off is the difference between scaling CenterLenth along the larger screen axis
                // and along the smaller one. Half of it grows the rect downward for BOTTOM
                // gravity2 or upward for TOP. The compound assignment truncates: off = 31 adds 15
                // to bottom. Any other gravity2 leaves the rect unchanged.
                if(shapeMaskHolder.getCenterLenth()!=0) {
                    float off = 0;
                    int maxWidth=(int)config.getScreenWidth();
                    int maxHeight=(int)config.getScreenHeight();
                    if (maxWidth > maxHeight) {
                        off = config.layout2screenW(shapeMaskHolder.getCenterLenth()) - config.layout2screenH(shapeMaskHolder.getCenterLenth());
                    } else {
                        off = config.layout2screenH(shapeMaskHolder.getCenterLenth()) - config.layout2screenW(shapeMaskHolder.getCenterLenth());
                    }
                    if(shapeMaskHolder.getShapeGravity2() == Gravity.BOTTOM){
                        llayoutRect.bottom+= off / 2;
                    }else if(shapeMaskHolder.getShapeGravity2()==Gravity.TOP){
                        llayoutRect.top-=off/2;
                    }
                }
            }else if("shape".equals(imageExtras.getPathMaskType())){
                imageLayout=new ShapePathImageLayout(context,1);
                imageLayout.setName(name);
                parsePathData(imageExtras, (ShapePathImageLayout) imageLayout, llayoutRect);
            }else {
                // A line-path cell is bounded by the lines named, comma-separated, in the line
                // order. Each name is looked up among public lines first, and the shared instance
                // is kept. Failing that, it is looked up among private lines, and a clone is kept.
                // A name found in neither list is dropped. The resulting list keeps the order of
                // the names.
                imageLayout = new LinePathImageLayout(context);
                imageLayout.setName(name);
                String[] lines=imageExtras.getLineOrder().split(",");
                List<LayoutLine> layoutLineList=new ArrayList<>();
                for(String line:lines){
                    LayoutLine linetmp=new LayoutLine(line,0,0,0,0);
                    int pos=publicLines==null?-1:publicLines.indexOf(linetmp);
                    if(pos!=-1) {
                        layoutLineList.add(publicLines.get(pos));
                    }else{
                        pos=privateLines==null?-1:privateLines.indexOf(linetmp);
                        if(pos!=-1){
                            try {
                                layoutLineList.add(privateLines.get(pos).clone());
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The handlers capture the public lines by reference and their own clones of
                // private lines. They are independent of layoutLineList, so building them before
                // setLineList does not matter.
                List<ChangeLineHandler> handlers=getLineHandlers((LinePathImageLayout)imageLayout, imageExtras);
                ((LinePathImageLayout) imageLayout).setLineList(layoutLineList);
                ((LinePathImageLayout) imageLayout).setHandlers(handlers);
                // Maps each padding key to its orientation, parsed from "key-value" strings in the
                // image extras.
                Map<String, String> paddingOrientation = getPaddingOrientationMap(imageExtras);
                ((LinePathImageLayout) imageLayout).setPaddingOrientation(paddingOrientation);

            }
        } else {
            // A cell without a path mask is a plain ImageLayout. Its name is assigned further
            // down, shared with every branch.
            imageLayout = new ImageLayout(context);
        }
        // setLayoutDraw may be called twice. The mask executor is passed after the circular one,
        // so when both flags are set it is the last executor given to the cell.
        if (imageExtras.isCircular()) {
            imageLayout.setLayoutDraw(new CircularDrawExecutor(imageLayout));
        }
        if (imageExtras.isMaskLayout()) {
            imageLayout.setLayoutDraw(new MaskDrawExecutor(imageLayout, imageExtras.getMaskPath()));
        }
        // Uses the converted rect, including any special-shape stretch, so the stretch must happen
        // before this point.
        imageLayout.setLocationRect(new RectF(llayoutRect));
        imageLayout.setName(name);

        imageLayout.setLayoutPuzzle(layoutPuzzle);
        imageLayout.setImageExtras(imageExtras);
        // Bindings look cells up by name in the puzzle, so a cell must be added here before
        // buildVerticalBinding or buildHorizontalBinding refers to it.
        layoutPuzzle.addImageLayout(imageLayout);
    }

    @Override
    public void buildHorizontalControl(String name, Rect rect) {
        CollageConfig config=CollageConfig.getSingleton();
        rect.left=(int)config.layout2screenW(rect.left);
        rect.right=(int)config.layout2screenW(rect.right);
        rect.top=(int)config.layout2screenH(rect.top-36);
        rect.bottom=(int)config.layout2screenH(rect.bottom+36);
        HorizontalControlLayout horizontalControlLayout=new HorizontalControlLayout();
        horizontalControlLayout.setName(name);
        horizontalControlLayout.setLocationRect(new RectF(rect));
        layoutPuzzle.addHorizontalControlLayout(horizontalControlLayout);
    }

    @Override
    public void buildVerticalControl(String name, Rect rect) {
        CollageConfig config=CollageConfig.getSingleton();
        rect.left=(int)config.layout2screenW(rect.left-36);
        rect.right=(int)config.layout2screenW(rect.right+36);
        rect.top=(int)config.layout2screenH(rect.top);
        rect.bottom=(int)config.layout2screenH(rect.bottom);
        VerticalControlLayout verticalControlLayout=new VerticalControlLayout();
        verticalControlLayout.setName(name);
        verticalControlLayout.setLocationRect(new RectF(rect));
        layoutPuzzle.addVerticalControlLayout(verticalControlLayout);
    }

    @Override
    public void buildTiltControl(String name, Rect rect, String lineName) {
        CollageConfig config=CollageConfig.getSingleton();
        rect.left=(int)config.layout2screenW(rect.left);
        rect.right=(int)config.layout2screenW(rect.right);
        rect.top=(int)config.layout2screenH(rect.top);
        rect.bottom=(int)config.layout2screenH(rect.bottom);
        TiltControlLayout tiltControlLayout=new TiltControlLayout(context);
        tiltControlLayout.setName(name);
        tiltControlLayout.setLocationRect(new RectF(rect));
        tiltControlLayout.setLine(publicLines.get(publicLines.indexOf(new LayoutLine(lineName,0,0,0,0))));
        layoutPuzzle.addTiltControlLayout(tiltControlLayout);

    }


    @Override
    public void buildPublicLine(String name, Rect lineRect,boolean fromY,float minBorder,float maxBorder) {
        if(publicLines==null){
            publicLines=new ArrayList<>();
        }
        CollageConfig config=CollageConfig.getSingleton();
        lineRect.left=(int)config.layout2screenW(lineRect.left);
        lineRect.right=(int)config.layout2screenW(lineRect.right);
        lineRect.top=(int)config.layout2screenH(lineRect.top);
        lineRect.bottom=(int)config.layout2screenH(lineRect.bottom);
        LayoutLine line;
        line = new LayoutLine(name, lineRect.left, lineRect.top, lineRect.right, lineRect.bottom);
        line.setPublic(true);
        line.setBorderFromY(fromY);
        line.setMinBorder(config.layout2screenW(minBorder));
        line.setMaxBorder(config.layout2screenH(maxBorder));
        publicLines.add(line);
        layoutPuzzle.addLayoutLine(line);
    }

    @Override
    public void buildPrivateLine(String name, Rect lineRect) {
        if(privateLines==null){
            privateLines=new ArrayList<>();
        }
        CollageConfig config=CollageConfig.getSingleton();
        lineRect.left=(int)config.layout2screenW(lineRect.left);
        lineRect.right=(int)config.layout2screenW(lineRect.right);
        lineRect.top=(int)config.layout2screenH(lineRect.top);
        lineRect.bottom=(int)config.layout2screenH(lineRect.bottom);
        LayoutLine layoutLine=new LayoutLine(name,lineRect.left,lineRect.top,lineRect.right,lineRect.bottom);
        privateLines.add(layoutLine);
        layoutPuzzle.addLayoutLine(layoutLine);
    }

    @Override
    public void buildVerticalBinding(String controlName, List<String> left, List<String> right) {
        List<VerticalControlLayout> verticalControlLayouts= layoutPuzzle.getVerControls();
        for(VerticalControlLayout verticalControlLayout:verticalControlLayouts) {
            if (verticalControlLayout.getName().equals(controlName)) {
                for (String sl : left) {
                    List<ImageLayout> imageLayouts= layoutPuzzle.getImageLayouts();
                    for (ImageLayout imageLayout : imageLayouts) {
                        if (imageLayout.getName().equals(sl)) {
                            verticalControlLayout.addLeftLayout(imageLayout);
                        }
                    }
                    List<HorizontalControlLayout> horizontalControlLayouts= layoutPuzzle.getHorControls();
                    for (HorizontalControlLayout horizontalControlLayout : horizontalControlLayouts) {
                        if (horizontalControlLayout.getName().equals(sl)) {
                            verticalControlLayout.addLeftLayout(horizontalControlLayout);
                        }
                    }
                    List<VerticalControlLayout> vLayouts= layoutPuzzle.getVerControls();
                    for (VerticalControlLayout verticalControlLayoutV : vLayouts) {
                        if (verticalControlLayoutV.getName().equals(sl)) {
                            verticalControlLayout.addLeftLayout(verticalControlLayoutV);
                        }
                    }
                }
                for (String sl : right) {
                    List<ImageLayout> imageLayouts= layoutPuzzle.getImageLayouts();
                    for (ImageLayout imageLayout : imageLayouts) {
                        if (imageLayout.getName().equals(sl)) {
                            verticalControlLayout.addRightLayout(imageLayout);
                        }
                    }
                    List<HorizontalControlLayout> horizontalControlLayouts= layoutPuzzle.getHorControls();
                    for (HorizontalControlLayout horizontalControlLayout : horizontalControlLayouts) {
                        if (horizontalControlLayout.getName().equals(sl)) {
                            verticalControlLayout.addRightLayout(horizontalControlLayout);
                        }
                    }
                    List<VerticalControlLayout> vLayouts= layoutPuzzle.getVerControls();
                    for (VerticalControlLayout verticalControlLayoutV : vLayouts) {
                        if (verticalControlLayoutV.getName().equals(sl)) {
                            verticalControlLayout.addRightLayout(verticalControlLayoutV);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void buildHorizontalBinding(String controlName, List<String> top, List<String> bottom) {
        List<HorizontalControlLayout> horizontalControlLayouts= layoutPuzzle.getHorControls();
        for(HorizontalControlLayout horizontalControlLayout:horizontalControlLayouts) {
            if (horizontalControlLayout.getName().equals(controlName)) {
                for (String sl : top) {
                    List<ImageLayout> imageLayouts= layoutPuzzle.getImageLayouts();
                    for (ImageLayout imageLayout : imageLayouts) {
                        if (imageLayout.getName().equals(sl)) {
                            horizontalControlLayout.addTopLayout(imageLayout);
                        }
                    }
                    List<VerticalControlLayout> vLayouts= layoutPuzzle.getVerControls();
                    for (VerticalControlLayout verticalControlLayoutV : vLayouts) {
                        if (verticalControlLayoutV.getName().equals(sl)) {
                            horizontalControlLayout.addTopLayout(verticalControlLayoutV);
                        }
                    }
                    List<HorizontalControlLayout> hLayouts= layoutPuzzle.getHorControls();
                    for (HorizontalControlLayout horizontalControlLayoutH : hLayouts) {
                        if (horizontalControlLayoutH.getName().equals(sl)) {
                            horizontalControlLayout.addTopLayout(horizontalControlLayoutH);
                        }
                    }
                }
                for (String sl : bottom) {
                    List<ImageLayout> imageLayouts= layoutPuzzle.getImageLayouts();
                    for (ImageLayout imageLayout : imageLayouts) {
                        if (imageLayout.getName().equals(sl)) {
                            horizontalControlLayout.addBottomLayout(imageLayout);
                        }
                    }
                    List<VerticalControlLayout> vLayouts= layoutPuzzle.getVerControls();
                    for (VerticalControlLayout verticalControlLayoutV : vLayouts) {
                        if (verticalControlLayoutV.getName().equals(sl)) {
                            horizontalControlLayout.addBottomLayout(verticalControlLayoutV);
                        }
                    }
                    List<HorizontalControlLayout> hLayouts= layoutPuzzle.getHorControls();
                    for (HorizontalControlLayout horizontalControlLayoutH : hLayouts) {
                        if (horizontalControlLayoutH.getName().equals(sl)) {
                            horizontalControlLayout.addBottomLayout(horizontalControlLayoutH);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void buildStickerImageLayout(String name,Rect rect, String imagePathFile) {
        CollageConfig config=CollageConfig.getSingleton();
        rect.left=(int)config.layout2screenW(rect.left);
        rect.right=(int)config.layout2screenW(rect.right);
        rect.top=(int)config.layout2screenH(rect.top);
        rect.bottom=(int)config.layout2screenH(rect.bottom);
        StickerImageLayout stickerImageLayout = new StickerImageLayout(context);
        stickerImageLayout.setName(name);
        stickerImageLayout.setImagePathFile(imagePathFile);
        stickerImageLayout.setLocationRect(new RectF(rect));
        layoutPuzzle.addStickerLayout(stickerImageLayout);
    }

    /**
     * The minimum size is applied when the result is fetched, so it reflects every buildLayout
     * call made before. Repeated calls return the same puzzle object.
     */
    public LayoutPuzzle getResult() {
        layoutPuzzle.setMinRelativelySize(minRelativelySize);
        return layoutPuzzle;
    }
    /**
     * Turns the JSON array of mask descriptors into mask holders, one per element. For each
     * element, the asset named by PathMaskPath is parsed as XML, and the d attribute of its first
     * path element is parsed into a Path scaled to the screen. The optional gravities,
     * PathMaskOnly and CenterLenth are then applied. A JSONException stops the loop, and holders
     * added before it stay on the layout.
     */
    private void parsePathData(ImageExtras imageExtras, SpecialShapePathImageLayout imageLayout, Rect llayoutRect) {
        try {
            JSONArray array = new JSONArray(imageExtras.getPathMaskData());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String mPathData = null;
                Path mPath = null;
                // A new factory and parser are created for each descriptor. Asset or XML failures
                // are caught and printed, which leaves mPathData null.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document doc;
                    try (InputStream in = context.getAssets().open(object.getString("PathMaskPath"))) {
                        doc = builder.parse(in);
                    }

                    Element root = doc.getDocumentElement();
                    NodeList items = root.getElementsByTagName("path");
                    // Only the first path element is read; any later paths in the same file are
                    // ignored.
                    NamedNodeMap attrs = items.item(0).getAttributes();
                    mPathData = attrs.getNamedItem("d").getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    mPath = new SvgPathParser().parsePath(mPathData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // scale from the 1000-unit path space to the screen
                float imageScale = CollageConfig.getSingleton().layout2screen(1000) / 1000f;

                ShapeMaskHolder shapeMaskHolder = new ShapeMaskHolder();
                shapeMaskHolder.iniPathRecord(mPath, imageScale);


                // The gravity words bottom, top, right, left and center map to the Gravity
                // constants. Any other word stores 0. When the key is absent or null, the holder
                // keeps whatever gravity it had.
                if (!object.isNull("PathMaskGravity")) {
                    String gravity = object.getString("PathMaskGravity");
                    if ("bottom".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity(Gravity.BOTTOM);
                    } else if ("top".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity(Gravity.TOP);
                    } else if ("right".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity(Gravity.RIGHT);
                    } else if ("left".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity(Gravity.LEFT);
                    } else if ("center".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity(Gravity.CENTER);
                    } else {
                        shapeMaskHolder.setShapeGravity(0);
                    }
                }


                // Same word-to-constant mapping as above, for the second gravity. buildLayout
                // reads it to decide whether the special-shape rect grows at the bottom or the
                // top.
                if (!object.isNull("PathMaskGravity2")) {
                    String gravity = object.getString("PathMaskGravity2");
                    if ("bottom".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity2(Gravity.BOTTOM);
                    } else if ("top".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity2(Gravity.TOP);
                    } else if ("right".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity2(Gravity.RIGHT);
                    } else if ("left".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity2(Gravity.LEFT);
                    } else if ("center".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity2(Gravity.CENTER);
                    } else {
                        shapeMaskHolder.setShapeGravity2(0);
                    }
                }
                if (!object.isNull("PathMaskOnly")) {
                    shapeMaskHolder.setPathOnly(object.getBoolean("PathMaskOnly"));
                }
                // The value stored here is what buildLayout reads back through getCenterLenth to
                // compute the stretch offset.
                if (!object.isNull("CenterLenth")) {
                    shapeMaskHolder.setCenterLenth(object.getInt("CenterLenth"));
                }

                imageLayout.addMaskHolder(shapeMaskHolder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same pipeline as the special-shape overload, with two differences. It also reads
     * PathMaskname into the holder. It fills CenterLenth from the key PathMaskPart instead of
     * CenterLenth.
     */
    private void parsePathData(ImageExtras imageExtras, ShapePathImageLayout imageLayout, Rect llayoutRect) {
        try {
            JSONArray array = new JSONArray(imageExtras.getPathMaskData());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String mPathData = null;
                Path mPath = null;
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document doc;
                    try (InputStream in = context.getAssets().open(object.getString("PathMaskPath"))) {
                        doc = builder.parse(in);
                    }

                    Element root = doc.getDocumentElement();
                    NodeList items = root.getElementsByTagName("path");
                    NamedNodeMap attrs = items.item(0).getAttributes();
                    mPathData = attrs.getNamedItem("d").getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    mPath = new SvgPathParser().parsePath(mPathData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // scale from the 1000-unit path space to the screen
                float imageScale = CollageConfig.getSingleton().layout2screen(1000) / 1000f;

                ShapeMaskHolder shapeMaskHolder = new ShapeMaskHolder();
                shapeMaskHolder.iniPathRecord(mPath, imageScale);


                if (!object.isNull("PathMaskGravity")) {
                    String gravity = object.getString("PathMaskGravity");
                    if ("bottom".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity(Gravity.BOTTOM);
                    } else if ("top".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity(Gravity.TOP);
                    } else if ("right".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity(Gravity.RIGHT);
                    } else if ("left".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity(Gravity.LEFT);
                    } else if ("center".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity(Gravity.CENTER);
                    } else {
                        shapeMaskHolder.setShapeGravity(0);
                    }
                }
                // The name is copied only when the key is present and non-null; otherwise the
                // holder keeps its own default.
                if (!object.isNull("PathMaskname")) {
                    shapeMaskHolder.setShapename(object.getString("PathMaskname"));
                }



                if (!object.isNull("PathMaskGravity2")) {
                    String gravity = object.getString("PathMaskGravity2");
                    if ("bottom".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity2(Gravity.BOTTOM);
                    } else if ("top".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity2(Gravity.TOP);
                    } else if ("right".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity2(Gravity.RIGHT);
                    } else if ("left".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity2(Gravity.LEFT);
                    } else if ("center".equals(gravity)) {
                        shapeMaskHolder.setShapeGravity2(Gravity.CENTER);
                    } else {
                        shapeMaskHolder.setShapeGravity2(0);
                    }
                }
                if (!object.isNull("PathMaskOnly")) {
                    shapeMaskHolder.setPathOnly(object.getBoolean("PathMaskOnly"));
                }
                // This JSON key differs from the special-shape overload, which reads CenterLenth.
                if (!object.isNull("PathMaskPart")) {
                    shapeMaskHolder.setCenterLenth(object.getInt("PathMaskPart"));
                }

                imageLayout.addMaskHolder(shapeMaskHolder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds one ChangeLineHandler per element of the change-lines array; an empty list is
     * returned when the array is null. Each element is parsed in its own try, so a JSONException
     * skips only that handler. The moved line must be an existing public line, and the handler
     * holds the shared instance.
     */
    private List<ChangeLineHandler> getLineHandlers(LinePathImageLayout layout, ImageExtras imageExtras) {
        JSONArray changeLineArray = imageExtras.getChangeLinesJSON();
        List<ChangeLineHandler> handlers = new ArrayList<>();
        if (changeLineArray != null) {
            CollageConfig config = CollageConfig.getSingleton();
            for (int i = 0; i < changeLineArray.length(); i++) {
                try {
                    ChangeLineHandler handler = new ChangeLineHandler();
                    handler.setLayout(layout);
                    JSONObject jsonObject = changeLineArray.getJSONObject(i);
                    String name = jsonObject.getString("name");//被变化的线的名字
                    handler.setMoveLine(publicLines.get(publicLines.indexOf(new LayoutLine(name,0,0,0,0))));
                    // limit is scaled by the width factor. limit_y is scaled by the height factor
                    // and also sets thresholdFromY. When both keys are present, limit_y is applied
                    // second and its threshold is the one kept.
                    if (!jsonObject.isNull("limit")) {
                        int value = Integer.valueOf(jsonObject.getString("limit"));
                        handler.setThreshold((int) config.layout2screenW(value));
                    }
                    if (!jsonObject.isNull("limit_y")) {
                        int value = Integer.valueOf(jsonObject.getString("limit_y"));
                        handler.setThreshold((int) config.layout2screenH(value));
                        handler.setThresholdFromY(true);
                    }
                    // "cms_add" selects ADD and "del" selects DEL. Any other word leaves the mode
                    // unset on the handler. padding_change below uses "add" rather than "cms_add".
                    if (!jsonObject.isNull("greater_than")) {
                        String val = jsonObject.getString("greater_than");
                        if ("cms_add".equals(val)) {
                            handler.setGreaterThan(ChangeLineHandler.ChangeMode.ADD);
                        } else if ("del".equals(val)) {
                            handler.setGreaterThan(ChangeLineHandler.ChangeMode.DEL);
                        }
                    }
                    if (!jsonObject.isNull("less_than")) {
                        String val = jsonObject.getString("less_than");
                        if ("cms_add".equals(val)) {
                            handler.setLessThan(ChangeLineHandler.ChangeMode.ADD);
                        } else if ("del".equals(val)) {
                            handler.setLessThan(ChangeLineHandler.ChangeMode.DEL);
                        }
                    }
                    if (!jsonObject.isNull("padding_change")) {
                        String val = jsonObject.getString("padding_change");
                        if ("add".equals(val)) {
                            handler.setPaddingMode(ChangeLineHandler.ChangeMode.ADD);
                        } else if ("del".equals(val)) {
                            handler.setPaddingMode(ChangeLineHandler.ChangeMode.DEL);
                        }
                    }
                    // Each added line is a clone of a named private line, chained to a previous
                    // line. The previous line is the shared public instance when one exists,
                    // otherwise a clone of a private line, otherwise null. The added line itself
                    // must exist among private lines.
                    if (!jsonObject.isNull("add_lines")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("add_lines");
                        List<LayoutLine> lines = new ArrayList<>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            String name1 = jsonObject1.getString("name");
                            LayoutLine line = privateLines.get(privateLines.indexOf(new LayoutLine(name1,0,0,0,0)));
                            try {
                                line = line.clone();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                            String previous = jsonObject1.getString("previous");
                            LayoutLine previousLine = null;
                            int index = publicLines.indexOf(new LayoutLine(previous, 0, 0, 0, 0));
                            if (index != -1) {
                                previousLine = publicLines.get(index);
                            } else {
                                index = privateLines.indexOf(new LayoutLine(previous, 0, 0, 0, 0));
                                if (index != -1) {
                                    try {
                                        previousLine = privateLines.get(index).clone();
                                    } catch (CloneNotSupportedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            line.setPreviousLine(previousLine);
                            lines.add(line);
                        }
                        handler.setChangeLine(lines);
                    }
                    handlers.add(handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return handlers;
    }

    /**
     * Splits each array string on '-' and maps the first part to the second: "a-b" gives a→b, and
     * "a-b-c" also gives a→b. Each entry is expected to contain a '-'. A repeated key keeps the
     * last value. A null array yields an empty map.
     */
    private Map<String, String> getPaddingOrientationMap( ImageExtras imageExtras) {
        JSONArray jsonArray = imageExtras.getPaddingOrientationJSON();
        Map<String, String> map = new HashMap<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    String s = jsonArray.getString(i);
                    String[] strings = s.split("-");
                    map.put(strings[0], strings[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

}
