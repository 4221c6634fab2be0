package photo.collagemaker.shape.lib.utils;

/**
 * Where each photo of a freestyle collage starts: centre x and y as fractions of the canvas,
 * rotation in degrees and size as a fraction of the canvas width. For every photo count there
 * are three arrangements: a grid, a ring and a diagonal cascade.
 */
public class CollagePoint {

    public float x;
    public float y;
    public float rotation;
    public float size;

    private static final int VARIANTS = 3;
    private static final int MAX_PHOTOS = 20;
    private static CollagePoint[][][] points;

    public CollagePoint(float x, float y, float rotation, float size) {
        this.x = x;
        this.y = y;
        this.rotation = rotation;
        this.size = size;
    }

    /**
     * Builds the arrangements for 1 to 20 photos.
     */
    public static void init() {
        points = new CollagePoint[MAX_PHOTOS][VARIANTS][];
        for (int n = 1; n <= MAX_PHOTOS; n++) {
            int cols = (int) Math.ceil(Math.sqrt(n));
            int rows = (int) Math.ceil(n / (double) cols);
            float cell = 1f / cols;
            CollagePoint[] grid = new CollagePoint[n];
            CollagePoint[] ring = new CollagePoint[n];
            CollagePoint[] cascade = new CollagePoint[n];
            for (int i = 0; i < n; i++) {
                float tilt = (i % 2 == 0 ? 1 : -1) * (5 + 3 * (i % 3));
                grid[i] = new CollagePoint((i % cols + 0.5f) * cell, (i / cols + 0.5f) / rows, tilt, cell * 0.9f);
                double angle = 2 * Math.PI * i / n;
                float radius = n == 1 ? 0 : 0.3f;
                ring[i] = new CollagePoint(0.5f + radius * (float) Math.cos(angle),
                        0.5f + radius * (float) Math.sin(angle), (float) Math.toDegrees(angle) / 8, n == 1 ? 0.8f : 0.35f);
                float step = n == 1 ? 0 : 0.6f / (n - 1);
                cascade[i] = new CollagePoint(0.2f + step * i, 0.2f + step * i, -tilt, 0.5f);
            }
            points[n - 1][0] = grid;
            points[n - 1][1] = ring;
            points[n - 1][2] = cascade;
        }
    }

    /**
     * Number of arrangements for photosMinus1 + 1 photos.
     */
    public static int getsize(int photosMinus1) {
        return VARIANTS;
    }

    public static CollagePoint[] getCollagePoint(int photosMinus1, int variant) {
        if (points == null) {
            init();
        }
        int n = Math.max(0, Math.min(photosMinus1, MAX_PHOTOS - 1));
        return points[n][variant % VARIANTS];
    }
}
