package photo.collagemaker.shape.collage;

/**
 * Templates that cannot take the 4:3 ratio: their SVG shapes are drawn at the scale of the longer
 * side and would not fit the shorter cells.
 */
public class CollageCheck {
    /**
     * Pairs of photo count and 1-based template number.
     */
    private static final int[][] BAN_4_3 = {{1, 3}, {1, 4}, {1, 5}, {1, 6}, {1, 7}, {1, 18}, {3, 11}};

    public static boolean isBan(int photoCount, int templateNumber) {
        for (int[] ban : BAN_4_3) {
            if (ban[0] == photoCount && ban[1] == templateNumber) {
                return true;
            }
        }
        return false;
    }
}
