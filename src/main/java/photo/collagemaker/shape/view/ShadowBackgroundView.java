/*
 * Draws drop shadows under each image cell of a collage puzzle, either live in onDraw or onto an
 * export canvas in drawInBitmap. For each layout it picks one of four preallocated shadow shapes
 * from the layout's draw executor, fits it to the cell's rectangle (squared and centred for
 * ovals), configures it with ZDepth.Depth3 parameters and lets it paint. mShadow is shared state
 * switched per cell, so the shape must be chosen before squareRect and setParameter run. setPuzzle
 * must be called first: onDraw draws nothing without a puzzle, and drawInBitmap expects one.
 */
package photo.collagemaker.shape.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.List;

import photo.collagemaker.shape.collage.CircularDrawExecutor;
import photo.collagemaker.shape.collage.CollageConfig;
import photo.collagemaker.shape.collage.PathMaskDrawExecutor;
import photo.collagemaker.shape.collage.SpecialPathMaskDrawExecutor;
import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.collage.core.LinePathImageLayout;
import photo.collagemaker.shape.collage.core.ShapePathImageLayout;
import photo.collagemaker.shape.collage.core.SpecialShapePathImageLayout;
import photo.collagemaker.shape.collage.create.LayoutPuzzle;
import photo.collagemaker.shape.utils.ScreenInfoUtil;
import photo.collagemaker.shape.widget.shadow.Shadow;
import photo.collagemaker.shape.widget.shadow.ShadowOval;
import photo.collagemaker.shape.widget.shadow.ShadowPath;
import photo.collagemaker.shape.widget.shadow.ShadowRect;
import photo.collagemaker.shape.widget.shadow.SpecialShadowPath;
import photo.collagemaker.shape.widget.shadow.ZDepth;
import photo.collagemaker.shape.widget.shadow.ZDepthParam;

/**
 * 为拼图设计的阴影View
 */

public class ShadowBackgroundView extends View {
    /**
     * Each value maps in setShape to one of the shadow instances built in iniView.
     */
    public enum ShadowMode {
        RECT,
        OVAL,
        PATH,
        SPECIAL_PATH
    }
    
    /**
     * Source of the image layouts to shadow; null until setPuzzle is called.
     */
    private LayoutPuzzle puzzle;
    /**
     * Active shadow, always one of the instances created in iniView; it is reassigned for every
     * layout while drawing.
     */
    private Shadow mShadow = null;
    private RectF drawRect;
    /**
     * Multiplied by roundSize to give the rectangle corner radius in layout units, so the default
     * 0 gives square corners.
     */
    private float roundScale = 0;
    private float roundSize = CollageConfig.LayoutSize;
    
    private ShadowOval shadowOval;
    private ShadowRect shadowRect;
    private ShadowPath shadowPath;

    private SpecialShadowPath specialShadowPath;
    /**
     * Handed to the special path shadow only in onDraw.
     */
    private float pathStrokeWidth;
    
    /**
     * Depth3 parameters for on-screen drawing; drawInBitmap builds its own rescaled copy instead.
     */
    private ZDepthParam param;

    public ShadowBackgroundView(Context context) {
        super(context);
        iniView();
    }

    public ShadowBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }
    
    /**
     * All shadow objects are created once here so drawing reuses them; the view starts in
     * rectangle mode.
     */
    private void iniView(){
        param = new ZDepthParam();
        param.initZDepth(getContext(), ZDepth.Depth3);
        shadowOval = new ShadowOval();
        shadowRect = new ShadowRect();
        shadowPath = new ShadowPath();
        specialShadowPath = new SpecialShadowPath(getContext());
        mShadow = shadowRect;
        drawRect = new RectF();
    }
    /**
     * true selects the rectangle shadow, false the oval one.
     */
    @Deprecated
    public void setShape(boolean b){
        if(b){
            if(!(mShadow instanceof ShadowRect)){
                mShadow = shadowRect;
            }
        }else{
            if(!(mShadow instanceof ShadowOval)){
                mShadow = shadowOval;
            }
        }
    }
    
    /**
     * A null mode matches no branch and leaves the current shadow unchanged; the instanceof checks
     * only skip reassigning the same object.
     */
    public void setShape(ShadowMode mode){
        if(mode == ShadowMode.RECT){
            if(!(mShadow instanceof ShadowRect)){
                mShadow = shadowRect;
            }
        } else if(mode == ShadowMode.OVAL) {
            if(!(mShadow instanceof ShadowOval)){
                mShadow = shadowOval;
            }
        } else if(mode == ShadowMode.PATH){
            if(!(mShadow instanceof ShadowPath)){
                mShadow = shadowPath;
            }
        } else if(mode == ShadowMode.SPECIAL_PATH){
            if(!(mShadow instanceof SpecialShadowPath)){
                mShadow = specialShadowPath;
            }
        }
        
    }
    
    public void setPuzzle(LayoutPuzzle puzzle) {
        this.puzzle = puzzle;
        // The corner radius base comes from the puzzle, so roundScale is applied relative to it.
        roundSize = puzzle.getMinRelativelySize();
    }
    
    public void setLayoutRound(float scale){
        this.roundScale = scale;
    }
    
    public void setPathStrokeWidth(float width){
        this.pathStrokeWidth = width;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (puzzle != null) {
            for (ImageLayout layout : puzzle.getImageLayouts()) {
                // The layout rectangle is filled into the reused drawRect and shifted by the
                // padding, because the onDraw canvas origin is the view's outer corner.
                layout.getShowLocationRect(drawRect);
                drawRect.left += getPaddingLeft();
                drawRect.right += getPaddingLeft();
                drawRect.top += getPaddingTop();
                drawRect.bottom += getPaddingTop();
                shadowRect.setRoundSize(CollageConfig.getSingleton().layout2screen(
                        roundSize * roundScale));
                //选择阴影的形状
                if(layout.getLayoutDraw() instanceof SpecialPathMaskDrawExecutor){
                    // The executor checks run in this order and the first match wins; any other
                    // executor falls back to a rectangle shadow.
                    setShape(ShadowMode.SPECIAL_PATH);
                }else if(layout.getLayoutDraw() instanceof CircularDrawExecutor){
                    setShape(ShadowMode.OVAL);
                }else if(layout.getLayoutDraw() instanceof PathMaskDrawExecutor){
                    setShape(ShadowMode.PATH);
                }else{
                    setShape(ShadowMode.RECT);
                }
                
                // Must follow setShape, because squareRect only acts while the oval shadow is
                // active.
                squareRect(drawRect);
                if(mShadow instanceof SpecialShadowPath){
                    ((SpecialShadowPath)mShadow).setStrokeWidth(this.pathStrokeWidth);
                }
                // The int casts drop the fractional part of each edge.
                mShadow.setParameter(param, (int) (drawRect.left), (int) (drawRect.top), (int)(drawRect.right), (int)drawRect.bottom);//通过SParameter的参数设置阴影屏蔽矩形
                // Path shadows also need the cell outline: line layouts supply getPath, shape
                // layouts getDrawPath.
                if (mShadow instanceof ShadowPath
                        && layout instanceof LinePathImageLayout){
                    ((ShadowPath)mShadow).setPath(((LinePathImageLayout)layout).getPath());
                }
                if (mShadow instanceof ShadowPath
                        && layout instanceof ShapePathImageLayout){
                    ((ShadowPath)mShadow).setPath(((ShapePathImageLayout)layout).getDrawPath());
                }
                if (mShadow instanceof SpecialShadowPath
                        && layout instanceof SpecialShapePathImageLayout){
                    ((SpecialShadowPath)mShadow).setPath(((SpecialShapePathImageLayout)layout).getDrawPath());
                }
                // All cells draw onto the same canvas in layout order, so a later shadow paints
                // over earlier ones.
                mShadow.onDraw(canvas);
            }
        }
    }
    /**
     * 对指定View关闭硬件加速，改用软件渲染
     */
    public void disableHardwareRendering(View v){
        // Layer types exist only from API level 11, so older devices are left as they are.
        if (Build.VERSION.SDK_INT >= 11){
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
    /**
     * 专为生成的位图准备的绘制
     */
    public void drawInBitmap(Canvas canvas, float scaleX, float scaleY, float transPadding,
            int lastLoyoutWidth, int lastLayoutHeight, int outWidth, int outHeight){
        // Maps each cell from the last on-screen layout size (lastLoyoutWidth by lastLayoutHeight)
        // to the output size, then draws its shadow onto the export canvas.
        CollageConfig config = CollageConfig.getSingleton();
        Matrix matrix = new Matrix();
        // The translate is applied before the scale, so padding is scaled too: with transPadding
        // 20 and scaleX 2, a left edge at 10 becomes (10 + 10) * 2 = 40.
        matrix.postTranslate(transPadding/2, transPadding/2);
        matrix.postScale(scaleX, scaleY); // 缩放整个拼接区域显示比例
        RectF layoutRectF = new RectF();
        for (ImageLayout layout : puzzle.getImageLayouts()) {
            layout.getShowLocationRect(layoutRectF);

            matrix.mapRect(layoutRectF);
            // Each edge is converted separately, x edges against the widths and y edges against
            // the heights.
            RectF rect = new RectF(CollageConfig.screen2out(layoutRectF.left,
                    lastLoyoutWidth, outWidth), CollageConfig.screen2out(
                    layoutRectF.top,
                    lastLayoutHeight, outHeight),
                    CollageConfig.screen2out(layoutRectF.right,
                            lastLoyoutWidth, outWidth), CollageConfig
                    .screen2out(layoutRectF.bottom,
                            lastLayoutHeight, outHeight));
            
            // The radius is computed against the export canvas's larger side rather than the
            // view's size.
            shadowRect.setRoundSize(config.layout2screen(roundSize * roundScale, Math.max(canvas.getWidth(), canvas.getHeight())));
            //选择阴影的形状
            if(layout.getLayoutDraw() instanceof SpecialPathMaskDrawExecutor){
                setShape(ShadowMode.SPECIAL_PATH);
            }else if(layout.getLayoutDraw() instanceof CircularDrawExecutor){
                setShape(ShadowMode.OVAL);
            }else if(layout.getLayoutDraw() instanceof PathMaskDrawExecutor){
                setShape(ShadowMode.PATH);
            }else{
                setShape(ShadowMode.RECT);
            }
            
            squareRect(rect);
            
            specialShadowPath.setSize(lastLoyoutWidth, lastLayoutHeight);
            
            // A fresh parameter object per cell keeps the rescaling below from compounding; blur
            // and vertical offsets are converted with screen2out from lastLayoutHeight to the
            // view's current height.
            final ZDepthParam param = new ZDepthParam();
            param.initZDepth(getContext(), ZDepth.Depth3);
            //设置阴影也需要根据比例变化
            param.mBlurTopShadowPx = CollageConfig.screen2out(param.mBlurTopShadowPx, lastLayoutHeight, getHeight());
            param.mBlurBottomShadowPx = CollageConfig.screen2out(param.mBlurBottomShadowPx, lastLayoutHeight, getHeight());
            
            param.mOffsetYTopShadowPx = CollageConfig.screen2out(param.mOffsetYTopShadowPx, lastLayoutHeight, getHeight());
            param.mOffsetYBottomShadowPx = CollageConfig.screen2out(param.mOffsetYBottomShadowPx, lastLayoutHeight, getHeight());
            // The rectangle and oval shadows keep these bounds; the path branches below replace
            // them with bounds anchored at 0,0.
            mShadow.setParameter(param, (int) (rect.left), (int) (rect.top),
                    (int) (rect.right), (int) (rect.bottom));// 通过SParameter的参数设置阴影屏蔽矩形
            if (mShadow instanceof ShadowPath
                    && layout instanceof LinePathImageLayout) {
                // Path shadows get a mask from the origin to the cell's far corner, because the
                // path itself carries absolute output coordinates.
                mShadow.setParameter(param, 0,0,
                        (int) (rect.right), (int) (rect.bottom));// 通过SParameter的参数设置阴影屏蔽矩形

                Path pathTemp = new Path();
                LinePathImageLayout l = (LinePathImageLayout)layout;
                // With rounded corners the Bezier list is read in triples: a line to point i, then
                // a quadratic curve through control point i+1 ending at i+2, so its size is
                // expected to be a multiple of three.
                if(l.getLayoutRound() != 0){
                    List<PointF> temp = l.getBezierPointList();
                    // One-shot flag: non-null only until the first point, which starts the subpath
                    // with moveTo.
                    Integer hasMoved = 1;
                    for(int i = 0; i < temp.size(); i+=3){
                        // transPadding / 2 * 2 equals transPadding, added after scaling.
                        float pathToX = CollageConfig.screen2out(temp.get(i).x, lastLoyoutWidth, outWidth) * scaleX + transPadding / 2 * 2;
                        float pathToY = CollageConfig.screen2out(temp.get(i).y, lastLoyoutWidth, outWidth) * scaleX + transPadding / 2 * 2;
                        if (hasMoved != null) {
                            pathTemp.moveTo(pathToX, pathToY);
                            hasMoved = null;
                        }
                        pathTemp.lineTo(pathToX, pathToY);
                        pathTemp.quadTo(
                                CollageConfig.screen2out(temp.get(i+1).x, lastLoyoutWidth, outWidth) * scaleX + transPadding / 2 * 2,
                                CollageConfig.screen2out(temp.get(i+1).y, lastLoyoutWidth, outWidth) * scaleX + transPadding / 2 * 2,
                                CollageConfig.screen2out(temp.get(i+2).x, lastLoyoutWidth, outWidth) * scaleX + transPadding / 2 * 2,
                                CollageConfig.screen2out(temp.get(i+2).y, lastLoyoutWidth, outWidth) * scaleX + transPadding / 2 * 2);
                    }
                    
                }else{
                    Integer hasMoved = 1;
                    // Without rounding the outline is a straight-edged polygon through the vertex
                    // points.
                    for (PointF point : ((LinePathImageLayout) layout).getVertexPointList()) {
                        float pathToX = CollageConfig.screen2out(point.x, lastLoyoutWidth, outWidth) * scaleX + transPadding / 2 * 2;
                        float pathToY = CollageConfig.screen2out(point.y, lastLoyoutWidth, outWidth) * scaleX + transPadding / 2 * 2;
                        if (hasMoved != null) {
                            pathTemp.moveTo(pathToX, pathToY);
                            hasMoved = null;
                        }
                        Log.i("MyData", "name "+l.getName()+" x "+pathToX + " y "+pathToY);
                        pathTemp.lineTo(pathToX, pathToY);
                    
                    }
                }
                
                
                // Closing joins the last point back to the first so the shadow fills the whole
                // polygon.
                pathTemp.close();
                ((ShadowPath)mShadow).setPath(pathTemp);
            }else if(mShadow instanceof ShadowPath
                    && layout instanceof ShapePathImageLayout){
                mShadow.setParameter(param, 0,0,
                        (int) (rect.right), (int) (rect.bottom));// 通过SParameter的参数设置阴影屏蔽矩形
                // The draw path is copied so transforming it leaves the layout's own path
                // untouched. Example: lastLoyoutWidth 1000, scaleX 1 and outWidth 500 give scale
                // 2, then the path moves to the cell's converted top-left.
                Path pathTemp = new Path(((ShapePathImageLayout) layout).getDrawPath());
                RectF layoutRect = new RectF();
                ((ShapePathImageLayout) layout).getShowLocationRect(layoutRect);
                Matrix m = new Matrix();
                float scale = lastLoyoutWidth * scaleX / outWidth;
                m.setScale(scale, scale);
                m.postTranslate(CollageConfig.screen2out(layoutRect.left, lastLoyoutWidth, outWidth) * scaleX + transPadding / 2 * 2
                        , CollageConfig.screen2out(layoutRect.top, lastLayoutHeight, outHeight) * scaleY + transPadding / 2 * 2);
                pathTemp.transform(m);
                pathTemp.close();
                ((ShadowPath)mShadow).setPath(pathTemp);
            }else if(mShadow instanceof SpecialShadowPath
                    && layout instanceof SpecialShapePathImageLayout){
                mShadow.setParameter(param, 0,0,
                        (int) (rect.right), (int) (rect.bottom));// 通过SParameter的参数设置阴影屏蔽矩形
                // Same transform as the shape branch, applied to the special layout's draw path.
                Path pathTemp = new Path(((SpecialShapePathImageLayout) layout).getDrawPath());
                RectF layoutRect = new RectF();
                ((SpecialShapePathImageLayout) layout).getShowLocationRect(layoutRect);
                Matrix m = new Matrix();
                float scale = lastLoyoutWidth * scaleX / outWidth;
                m.setScale(scale, scale);
                m.postTranslate(CollageConfig.screen2out(layoutRect.left, lastLoyoutWidth, outWidth) * scaleX + transPadding / 2 * 2
                        , CollageConfig.screen2out(layoutRect.top, lastLayoutHeight, outHeight) * scaleY + transPadding / 2 * 2);
                 
                pathTemp.transform(m);
                pathTemp.close();
                ((ShadowPath)mShadow).setPath(pathTemp);
            }
            // The special path is rendered into a bitmap at factor 2, and its alpha is extracted
            // through a paint with a 15 px normal blur at alpha 80; offsetXY receives the offset
            // extractAlpha reports for the blurred bitmap.
            if (mShadow instanceof SpecialShadowPath) {
                Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                outPaint.setAlpha(80);
                BlurMaskFilter filter = new BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL);
                outPaint.setMaskFilter(filter);
                int[] offsetXY = new int[2];
                // 关键，此行代码可以实现绘制阴影
                Bitmap bitmap = ((SpecialShadowPath)mShadow).drawInBitmap(2f).extractAlpha(outPaint, offsetXY);
                
                // The canvas is shifted by the negated offset (converted by dip2px) only for this
                // bitmap, then shifted back so later cells stay in place.
                canvas.translate(-ScreenInfoUtil.dip2px(getContext(), offsetXY[0]), -ScreenInfoUtil.dip2px(getContext(), offsetXY[1]));
                canvas.drawBitmap(bitmap, 0, 0, outPaint);
                canvas.translate(ScreenInfoUtil.dip2px(getContext(), offsetXY[0]), ScreenInfoUtil.dip2px(getContext(), offsetXY[1]));
            } else {
                mShadow.onDraw(canvas);
            }
        }
    }
    
    /**
     * Only the oval is squared: the longer side shrinks equally on both ends so the circle stays
     * centred. Example: a 100 by 60 rect gives seg 20, so left and right each move in by 20 and
     * the rect becomes 60 by 60.
     */
    private void squareRect(RectF rect) {
        if(mShadow != shadowOval)
            return;
        if(rect.width() < rect.height()){
            float seg = (rect.height() - rect.width()) / 2;
            rect.top += seg;
            rect.bottom -= seg;
        }else{
            float seg = (rect.width() - rect.height()) / 2;
            rect.left += seg;
            rect.right -= seg;
        }
    }
}
