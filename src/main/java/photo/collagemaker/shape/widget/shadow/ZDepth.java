package photo.collagemaker.shape.widget.shadow;

/**
 * Shadow strengths: alpha, vertical offset (dp) and blur radius (dp) of a sharper top shadow and
 * a softer bottom shadow.
 */
public enum ZDepth {
    Depth0(0, 0, 0.0f, 0.0f, 0.0f, 0.0f),
    Depth1(30, 61, 1.0f, 1.0f, 1.0f, 1.0f),
    Depth2(40, 56, 3.0f, 2.0f, 3.0f, 3.0f),
    Depth3(48, 56, 10.0f, 3.0f, 10.0f, 3.0f),
    Depth4(64, 56, 14.0f, 5.0f, 14.0f, 5.0f),
    Depth5(76, 56, 19.0f, 6.0f, 19.0f, 6.0f);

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
