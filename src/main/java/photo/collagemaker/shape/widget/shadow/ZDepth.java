package photo.collagemaker.shape.widget.shadow;

/**
 * Shadow strengths: alpha, vertical offset (dp) and blur radius (dp) of a sharper top shadow and
 * a softer bottom shadow.
 */
public enum ZDepth {
    Depth3(48, 56, 10.0f, 3.0f, 10.0f, 3.0f);

    final int mAlphaTopShadow;
    final int mAlphaBottomShadow;
    final float mOffsetYTopShadowDp;
    final float mOffsetYBottomShadowDp;
    final float mBlurTopShadowDp;
    final float mBlurBottomShadowDp;

    ZDepth(int alphaTop, int alphaBottom, float offsetTop, float offsetBottom, float blurTop, float blurBottom) {
        mAlphaTopShadow = alphaTop;
        mAlphaBottomShadow = alphaBottom;
        mOffsetYTopShadowDp = offsetTop;
        mOffsetYBottomShadowDp = offsetBottom;
        mBlurTopShadowDp = blurTop;
        mBlurBottomShadowDp = blurBottom;
    }
}
