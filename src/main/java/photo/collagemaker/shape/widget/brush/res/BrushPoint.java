package photo.collagemaker.shape.widget.brush.res;

import android.graphics.Color;

import java.util.Random;

/**
 * One stamp of a ShapeBrushRes: where it goes, which frame it shows and how far it is turned.
 */
public class BrushPoint {
    private static final Random RANDOM = new Random();

    public float x;
    public float y;
    public int color = Color.WHITE;
    public int imageIndex;
    public int rotateDegree;

    public BrushPoint(float x, float y, ShapeBrushRes res) {
        this.x = x;
        this.y = y;
        int frames = res == null ? 1 : Math.max(1, res.getRowsCount() * res.getColumnsCount());
        imageIndex = RANDOM.nextInt(frames);
        rotateDegree = RANDOM.nextInt(360);
    }
}
