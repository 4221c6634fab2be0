package photo.collagemaker.shape.lib.base.DATA;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class UtilsData {
    /**
     * Photos swapped between two cells of the collage.
     */
    public static List<Uri> changeTemp = new ArrayList<>();
}
