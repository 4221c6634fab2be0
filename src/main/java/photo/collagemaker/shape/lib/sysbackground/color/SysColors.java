/*
 * Holds a fixed table of 34 colour ints read by index; length gives its size for adapters and
 * range checks.
 */
package photo.collagemaker.shape.lib.sysbackground.color;

/**
 * The fixed colour palette of the text and background colour bars.
 */
public class SysColors {

    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFFE0E0E0, 0xFF9E9E9E, 0xFF616161, 0xFF000000,
            0xFFFF1744, 0xFFF50057, 0xFFD500F9, 0xFF651FFF, 0xFF3D5AFE,
            0xFF2979FF, 0xFF00B0FF, 0xFF00E5FF, 0xFF1DE9B6, 0xFF00E676,
            0xFF76FF03, 0xFFC6FF00, 0xFFFFEA00, 0xFFFFC400, 0xFFFF9100,
            0xFFFF3D00, 0xFF8D6E63, 0xFF795548, 0xFF5D4037, 0xFFB71C1C,
            0xFF880E4F, 0xFF4A148C, 0xFF1A237E, 0xFF0D47A1, 0xFF006064,
            0xFF1B5E20, 0xFFF57F17, 0xFFE65100, 0xFF3E2723
    };

    public static int length = COLORS.length;

    /**
     * There is no range check here: an index below 0, or at length or above, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getColor(int index) {
        return COLORS[index];
    }
}
