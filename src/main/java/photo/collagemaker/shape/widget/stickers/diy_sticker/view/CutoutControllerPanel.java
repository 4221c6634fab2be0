/*
 * Outlines a four-corner shape and draws a zoom button on one corner, then tells a listener on
 * each touch down whether that button was hit. Callers supply corner coordinates and margins
 * through setPanelAttribute or setPts, and drawing happens only while ishape is true and pts is
 * non-null. marginHeight is always added to y, and marginWidth is added to x unless isAccordant is
 * set. The button's bounds are set during drawing, so hit-testing uses the position from the last
 * draw.
 */
package photo.collagemaker.shape.widget.stickers.diy_sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import photo.collage.maker.photoeditor.shape.R;
import photo.collagemaker.shape.utils.ScreenInfoUtil;

public class CutoutControllerPanel extends ImageView
{
  private boolean isAccordant;
  private boolean isClickButton;
  private boolean ishape;
  private CutoutControllerPanel.OnClickListener listener;
  private float marginHeight;
  private float marginWidth;
  private float[] pts;
  /**
   * Half the side of the zoom button's square, from 15 dp converted to pixels.
   */
  private float offPoint = ScreenInfoUtil.dip2px(getContext(), 15.0F);
  private Drawable scaleButton = getResources().getDrawable(R.drawable.cms_sticker_zoom);

  public CutoutControllerPanel(Context context) { this(context, null); }

  public CutoutControllerPanel(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public CutoutControllerPanel(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }

  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if ((this.ishape) && (this.pts != null)) {
      drawScaleButtonBounds(canvas);

    }
  }


  public boolean onTouchEvent(MotionEvent event)
  {
    // Zero is ACTION_DOWN with no pointer index, so extra fingers and moves skip the button test.
    if (event.getAction() == 0)
    {
      if (isClickScaleButton(event))
        this.isClickButton = true;
      else
        this.isClickButton = false;
      if (this.listener != null)
      {
        this.listener.onClick(this.isClickButton);

        return super.onTouchEvent(event);
      }

    }

    return super.onTouchEvent(event);
  }

  /**
   * pts holds four x,y corners. Edges run 0→3, 0→2, 2→1 and 3→1 by corner index, so corners 0 and
   * 1 are opposite. With isAccordant false, marginWidth 20 and pts[0] 100, the line starts at x
   * 120.
   */
  public void drawScaleButtonBounds(Canvas canvas)
  {
    Paint paint = new Paint();
    paint.setDither(true);
    paint.setAntiAlias(true);
    paint.setColor(Color.parseColor("#4285f4"));
    paint.setStrokeWidth(ScreenInfoUtil.dip2px(getContext(), 2.0F));
    float f1;
    float f2;
    if (this.isAccordant)
      f1 = this.pts[0];
    else
      f1 = this.pts[0] + this.marginWidth;
    float f4 = this.marginHeight;
    float f5 = this.pts[1];
    if (this.isAccordant)
      f2 = this.pts[6];
    else
      f2 = this.pts[6] + this.marginWidth;
    float f6 = this.marginHeight;
    canvas.drawLine(f1, f4 + f5, f2, f6 + this.pts[7], paint);
    if (this.isAccordant)
      f1 = this.pts[0];
    else
      f1 = this.pts[0] + this.marginWidth;
    f4 = this.marginHeight;
    f5 = this.pts[1];
    if (this.isAccordant)
      f2 = this.pts[4];
    else
      f2 = this.pts[4] + this.marginWidth;
    f6 = this.marginHeight;
    canvas.drawLine(f1, f4 + f5, f2, f6 + this.pts[5], paint);
    if (this.isAccordant)
      f1 = this.pts[4];
    else
      f1 = this.pts[4] + this.marginWidth;
    f4 = this.marginHeight;
    f5 = this.pts[5];
    if (this.isAccordant)
      f2 = this.pts[2];
    else
      f2 = this.pts[2] + this.marginWidth;
    f6 = this.marginHeight;
    canvas.drawLine(f1, f4 + f5, f2, f6 + this.pts[3], paint);
    if (this.isAccordant)
      f1 = this.pts[6];
    else
      f1 = this.pts[6] + this.marginWidth;
    f4 = this.marginHeight;
    f5 = this.pts[7];
    if (this.isAccordant)
      f2 = this.pts[2];
    else
      f2 = this.pts[2] + this.marginWidth;
    f6 = this.marginHeight;
    canvas.drawLine(f1, f4 + f5, f2, f6 + this.pts[3], paint);
    // The zoom button sits centered on the corner at pts[2], pts[3]
    if (this.isAccordant)
      f2 = this.pts[2];
    else
      f2 = this.pts[2] + this.marginWidth;
    f6 = this.pts[3] + this.marginHeight;
    // A centre of (300, 400) with offPoint 45 px gives bounds 255, 355, 345, 445.
    this.scaleButton.setBounds((int)(f2 - this.offPoint), (int)(f6 - this.offPoint), (int)(f2 + this.offPoint), (int)(f6 + this.offPoint));
    this.scaleButton.draw(canvas);
  }

  public boolean ishape() { return this.ishape; }

  public void setIshape(boolean ishape) {
    this.ishape = ishape;
    invalidate();
  }

  public boolean isClickScaleButton(MotionEvent event) {
    // copyBounds gives a separate Rect, so widening it by 4 px on each side for the hit test
    // leaves the drawn button unchanged.
    Rect bounds = this.scaleButton.copyBounds();
    bounds.inset(-4, -4);
    return bounds.contains((int)event.getX(), (int)event.getY());
  }

  /**
   * Returns marginHeight only.
   */
  public float getMargin()
  {
    return this.marginHeight;
  }

  public void setAccordant(boolean isAccordant)
  {
    this.isAccordant = isAccordant;
    invalidate();
  }

  /**
   * The array is kept by reference, so later changes to it show on the next draw.
   */
  public void setPanelAttribute(boolean ishape, float[] pts, float marginHeight, float marginWidth) {
    this.ishape = ishape;
    this.pts = pts;
    this.marginHeight = marginHeight;
    this.marginWidth = marginWidth;
    requestLayout();
  }

  private float distance(PointF first, PointF second) {
    return (float)Math.sqrt((second.x - first.x) * (second.x - first.x) + (second.y - first.y) * (second.y - first.y));
  }

  private float rotate(MotionEvent event) {
    return (float)Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
  }

  public void setPts(float[] pts)
  {
    this.pts = pts;
    invalidate();
  }

  public void setOnClickListener(CutoutControllerPanel.OnClickListener listener)
  {
    this.listener = listener;
  }

  /**
   * onClick receives true when the touch down landed inside the zoom button's widened bounds.
   */
  public static abstract interface OnClickListener
  {
    public abstract void onClick(boolean isClickButton);
  }
}
