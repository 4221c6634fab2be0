package photo.collagemaker.shape.collage.core;

import android.content.Context;

import java.util.List;

import photo.collagemaker.shape.collage.SpecialPathMaskDrawExecutor;

/**
 * A shaped cell whose shape may reach past the cell (CenterLenth) and is drawn with an outline as
 * wide as the padding.
 */
public class SpecialShapePathImageLayout extends ShapePathImageLayout {

    public SpecialShapePathImageLayout(Context context, int shapeType) {
        super(context, shapeType);
        setLayoutDraw(new SpecialPathMaskDrawExecutor(this));
    }

    public List getMaskHolders() {
        return maskHolders;
    }
}
