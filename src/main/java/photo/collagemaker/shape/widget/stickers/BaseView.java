/*
 * Base FrameLayout that runs the initView then initData hooks from its constructor, which both
 * shorter constructors reach; loadData is an empty hook.
 */
package photo.collagemaker.shape.widget.stickers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseView extends FrameLayout {
    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These hooks run before subclass fields are assigned, so they cannot read those fields.
        initView();
        initData();
    }

    protected void initView() { }

    protected void initData() { }

    public void loadData() {}
}
