/*
 * Draws a colored stroke frame around the selected ImageLayout and places four PullButtonViews at
 * the midpoints of its edges. It keeps two rectangles: locationRect, the cell's bounds in the
 * parent, and showRect, the same bounds inset by paddingLayout, which drive this view's margins
 * and size. The change*Mobile methods move one edge of both rectangles and reposition the buttons.
 * setShowButton uses a LayoutPuzzle's divider controls to decide which buttons are visible.
 * setLocationRect must run before setSelectedImageLayout or setPaddingLayout, because those read
 * the rectangles it creates.
 */
package photo.collagemaker.shape.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import photo.collagemaker.shape.collage.core.HorizontalControlLayout;
import photo.collagemaker.shape.collage.core.ImageLayout;
import photo.collagemaker.shape.collage.core.LayoutBase;
import photo.collagemaker.shape.collage.core.LinePathImageLayout;
import photo.collagemaker.shape.collage.core.VerticalControlLayout;
import photo.collagemaker.shape.collage.create.LayoutPuzzle;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class SelectedLayout extends View implements LayoutBase {

    private Paint paint;
    private ImageLayout imageLayout; //当前编辑的区域控件
    private LayoutPuzzle layoutPuzzle;
    private RectF showRect; //in父视图显示矩阵
    private RectF locationRect;//出版图片坐标
    private ViewGroup pullBtnFather;//包含选择按钮的父容器
    private PullButtonView topPullBtn;
    private PullButtonView bottomPullBtn;
    private PullButtonView leftPullBtn;
    private PullButtonView rightPullBtn;
    private float paddingLayout = 0;//上、下、左、右缩放值
    private int profileWidth;//框边宽度

    public SelectedLayout(Context context) {
        super(context);

        paint = new Paint();
        // Stroke width is 2.25 dp converted to whole pixels by ScreenInfoUtil; onDraw insets the
        // frame by half of it.
        profileWidth = ScreenInfoUtil.dip2px(context, 2.25f);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#FB5065"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(profileWidth);
        // The buttons exist from here on but appear on screen only after setBtnFather adds them to
        // a container.
        topPullBtn = new PullButtonView(context);
        bottomPullBtn = new PullButtonView(context);
        leftPullBtn = new PullButtonView(context);
        rightPullBtn = new PullButtonView(context);
    }

    public void setBtnFather(ViewGroup rl) {
        pullBtnFather = rl;
        // Adds all four buttons to the container; a view can have only one parent, so a second
        // call with the same buttons makes addView throw IllegalStateException.
        pullBtnFather.addView(topPullBtn);
        pullBtnFather.addView(bottomPullBtn);
        pullBtnFather.addView(leftPullBtn);
        pullBtnFather.addView(rightPullBtn);
    }

    //设置选择框按钮显示与否
    public void setShowButton(LayoutPuzzle puzzle) {
        // A button stays hidden unless some divider control lists imageLayout on the matching
        // side. Membership in a horizontal control's top list shows the bottom button, and its
        // bottom list the top button. Vertical controls map their left list to the right button
        // and their right list to the left button.
        boolean showTop = false;
        boolean showBottom = false;
        boolean showLeft = false;
        boolean showRight = false;
        for (HorizontalControlLayout hc : puzzle.getHorControls()) {//横向分部符
            if (hc.getTopLayouts().indexOf(imageLayout) != -1) {
                showBottom = true;
            }
            if (hc.getBottomLayouts().indexOf(imageLayout) != -1) {
                showTop = true;
            }
        }

        for (VerticalControlLayout vc : puzzle.getVerControls()) {//纵向分部符
            if (vc.getLeftLayouts().indexOf(imageLayout) != -1) {
                showRight = true;
            }
            if (vc.getRightLayouts().indexOf(imageLayout) != -1) {
                showLeft = true;
            }
        }

        topPullBtn.setVisibility(showTop ? VISIBLE : INVISIBLE);
        bottomPullBtn.setVisibility(showBottom ? VISIBLE : INVISIBLE);
        leftPullBtn.setVisibility(showLeft ? VISIBLE : INVISIBLE);
        rightPullBtn.setVisibility(showRight ? VISIBLE : INVISIBLE);
    }

    public void setSelectedImageLayout(ImageLayout il) {
        imageLayout = il;
        // Resets showRect to an exact copy of locationRect, without the padding inset that
        // setLocationRect applies, then rebuilds the layout params; locationRect must already be
        // set or this throws NullPointerException.
        showRect = new RectF();
        showRect.left = locationRect.left;
        showRect.right = locationRect.right;
        showRect.top = locationRect.top;
        showRect.bottom = locationRect.bottom;
        createViewLocation();
        requestLayout();
    }

    public ImageLayout getSelectedImageLayout() {
        return imageLayout;
    }

    public void setLayoutPuzzle(LayoutPuzzle lp) {
        layoutPuzzle = lp;
    }

    @Override
    public void setLocationRect(RectF location) {
        // showRect shrinks by paddingLayout on each side. For example, padding 4 turns 100 x 100
        // into 92 x 92.
        locationRect = new RectF(location);
        showRect = new RectF();
        showRect.left = locationRect.left + paddingLayout;
        showRect.right = locationRect.right - paddingLayout;
        showRect.top = locationRect.top + paddingLayout;
        showRect.bottom = locationRect.bottom - paddingLayout;

        // Builds new layout params from showRect; later edge moves and padding changes edit these
        // same params in place.
        createViewLocation();

        changePullBtns();
    }

    @Override
    public void getLocationRect(RectF rect) {
        // Copies into the caller's rect, which needs setLocationRect to have run first.
        rect.set(locationRect);
    }

    @Override
    public void changeTopMobile(float offsetTop) {
        // Moving the top edge changes both the top margin and the height, keeping the bottom edge
        // fixed.
        locationRect.top += offsetTop;
        showRect.top += offsetTop;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.topMargin = (int) showRect.top;
        // The +1 offsets truncation of the cast: a height of 99.6 becomes (int) 100.6 = 100.
        lp.height = (int) (showRect.height() + 1);
        changePullBtns();
    }

    @Override
    public void changeLeftMobile(float offsetLeft) {
        // Margin and width change together so the right edge stays where it was.
        locationRect.left += offsetLeft;
        showRect.left += offsetLeft;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.leftMargin = (int) showRect.left;
        lp.width = (int) (showRect.width() + 1);
        changePullBtns();
    }

    @Override
    public void changeRightMobile(float offsetRight) {
        // Only the width changes, since the left margin already fixes where the view starts;
        // changeBottomMobile does the same with the height.
        locationRect.right += offsetRight;
        showRect.right += offsetRight;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.width = (int) (showRect.width() + 1);
        changePullBtns();
    }

    @Override
    public void changeBottomMobile(float offsetBottom) {
        locationRect.bottom += offsetBottom;
        showRect.bottom += offsetBottom;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.height = (int) (showRect.height() + 1);
        changePullBtns();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A path-shaped cell gets its own outline traced; any other layout takes the rectangle
        // branch, which runs only once locationRect is set.
        if(imageLayout instanceof LinePathImageLayout)
        {
            // Switches this view to a software layer on API 11 and above before the path is
            // stroked.
            enabledHardwareRendering(this);
            paint.setStyle(Paint.Style.STROKE);
            LinePathImageLayout pathLayout = (LinePathImageLayout)imageLayout;
            Path bottomPath = new Path();
            bottomPath.addPath(pathLayout.getPath());
            Matrix matrix = new Matrix();
            // Shrinks the path by one stroke width and shifts it by half, so the stroke's outer
            // edge stays inside the view: for a 200-wide cell and a 6 px stroke, x scales by
            // 194/200 = 0.97, spans 0 to 194, shifts to 3 to 197, and the 3 px half-stroke then
            // reaches 0 and 200.
            matrix.setScale((locationRect.width()-profileWidth)/locationRect.width(),(locationRect.height()-profileWidth)/locationRect.height());
            matrix.postTranslate(profileWidth/2,profileWidth/2);
            bottomPath.transform(matrix);
            canvas.drawPath(bottomPath,paint);
        }
        else if (locationRect != null) {
            // Inset by half the stroke on each side so the whole stroke lies inside the view;
            // profileWidth / 2 is integer division, so a 7 px stroke gives 3.
            canvas.drawRect(new RectF(profileWidth / 2, profileWidth / 2, showRect.width() - profileWidth / 2, showRect.height() - profileWidth / 2), paint);
        }
    }

    private void enabledHardwareRendering(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * The LayoutBase callbacks from here on do nothing: getName returns null, centreDistance
     * returns 0 and contains always answers false, so this frame never claims a touch point.
     */
    @Override
    public void setName(String name) {

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void addLeftLayout(LayoutBase f) {
        return;
    }

    @Override
    public void addRightLayout(LayoutBase f) {
        return;
    }

    @Override
    public void addTopLayout(LayoutBase f) {
        return;
    }

    @Override
    public void addBottomLayout(LayoutBase f) {
        return;
    }

    @Override
    public float centreDistance(LayoutBase l) {
        return 0;
    }

    @Override
    public boolean contains(float x, float y) {
        return false;
    }

    /**
     * Recomputes showRect with the new inset and edits the existing params, so locationRect and
     * params from createViewLocation must already exist.
     */
    public void setPaddingLayout(float paddingLayout) {
        this.paddingLayout = paddingLayout;
        showRect.left = locationRect.left + this.paddingLayout;
        showRect.right = locationRect.right - this.paddingLayout;
        showRect.top = locationRect.top + this.paddingLayout;
        showRect.bottom = locationRect.bottom - this.paddingLayout;

        changeViewLocation();
    }

    private void changeViewLocation() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();

        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 10.4 becomes
        // 10 and 10.6 becomes 11.
        lp.leftMargin = (int) (showRect.left + 0.5f);
        lp.topMargin = (int) (showRect.top + 0.5f);
        lp.width = (int) (showRect.width() + 0.5f);
        lp.height = (int) (showRect.height() + 0.5f);
    }

    private void createViewLocation() {
        // Sets a new params object on each call, which requests a new layout; the size given to
        // the constructor is overwritten with the rounded values below.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) showRect.width(), (int) showRect.height());
        lp.leftMargin = (int) (showRect.left + 0.5f);
        lp.topMargin = (int) (showRect.top + 0.5f);
        lp.width = (int) (showRect.width() + 0.5f);
        lp.height = (int) (showRect.height() + 0.5f);
        setLayoutParams(lp);
    }

    private void changePullBtns() {
        if (topPullBtn != null) {
            // Buttons sit on the midpoints of the unpadded locationRect edges, not the inset
            // frame: for (0, 0, 200, 100) the top button centres at (100, 0) and the right one at
            // (200, 50).
            topPullBtn.setCentreLocation(locationRect.left + locationRect.width() / 2, locationRect.top);
        }
        if (bottomPullBtn != null) {
            bottomPullBtn.setCentreLocation(locationRect.left + locationRect.width() / 2, locationRect.bottom);
        }
        if (leftPullBtn != null) {
            leftPullBtn.setCentreLocation(locationRect.left, locationRect.top + locationRect.height() / 2);
        }
        if (rightPullBtn != null) {
            rightPullBtn.setCentreLocation(locationRect.right, locationRect.top + locationRect.height() / 2);
        }
    }
}
