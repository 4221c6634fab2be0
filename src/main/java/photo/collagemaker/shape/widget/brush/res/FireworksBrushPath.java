package photo.collagemaker.shape.widget.brush.res;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

/**
 * Scatters the image of a FireworksBrushRes around the stroke at random sizes and turns. The
 * scatter comes from a seed kept with the stroke, so undo and redo replay the same picture.
 */
public class FireworksBrushPath extends BrushPath {
    private final long seed;
    private Random random;

    public FireworksBrushPath(BrushRes brushRes) {
        this(brushRes, System.nanoTime());
    }

    private FireworksBrushPath(BrushRes brushRes, long seed) {
        super(brushRes);
        this.seed = seed;
    }

    @Override
    public void draw(Canvas canvas) {
        random = new Random(seed);
        float size = getStrokeWidth(canvas) * 2;
        stampAlong(canvas, ((FireworksBrushRes) brushRes).getBitmap(), size, size * 0.7f, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    @Override
    protected void placeStamp(Matrix matrix, int n) {
        float s = 0.5f + random.nextFloat();
        matrix.postScale(s, s);
        matrix.postRotate(random.nextInt(360));
        matrix.postTranslate((random.nextFloat() - 0.5f) * 40f, (random.nextFloat() - 0.5f) * 40f);
    }

    @Override
    protected BrushPath newPath() {
        return new FireworksBrushPath(brushRes, seed);
    }
}
