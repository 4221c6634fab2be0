package photo.collagemaker.shape.home;

/**
 * A home banner: the action its tap starts and the asset path of its picture.
 */
public class Banner {
    private String action;
    private String assetPath;

    public Banner(String action, String assetPath) {
        this.action = action;
        this.assetPath = assetPath;
    }

    public String getAction() {
        return action;
    }

    public String getAssetPath() {
        return assetPath;
    }
}
