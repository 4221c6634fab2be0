/*
 * Turns a ZDepth's dp values into pixels for the current screen by multiplying each offset and
 * blur radius by the display density, while the alphas are copied as they are. For example, a 10
 * dp offset at density 2 becomes 20 px.
 */
package photo.collagemaker.shape.widget.shadow;

import android.content.Context;

/**
 * A ZDepth converted to pixels for one screen density.
 */
public class ZDepthParam {
    public int mAlphaTopShadow;
    public int mAlphaBottomShadow;
    public float mOffsetYTopShadowPx;
    public float mOffsetYBottomShadowPx;
    public float mBlurTopShadowPx;
    public float mBlurBottomShadowPx;

    public void initZDepth(Context context, ZDepth zDepth) {
        float density = context.getResources().getDisplayMetrics().density;
        mAlphaTopShadow = zDepth.mAlphaTopShadow;
        mAlphaBottomShadow = zDepth.mAlphaBottomShadow;
        mOffsetYTopShadowPx = zDepth.mOffsetYTopShadowDp * density;
        mOffsetYBottomShadowPx = zDepth.mOffsetYBottomShadowDp * density;
        mBlurTopShadowPx = zDepth.mBlurTopShadowDp * density;
        mBlurBottomShadowPx = zDepth.mBlurBottomShadowDp * density;
    }
}
