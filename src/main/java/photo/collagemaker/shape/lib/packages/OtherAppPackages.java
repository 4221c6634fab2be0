package photo.collagemaker.shape.lib.packages;

/**
 * Packages of the apps the share screen sends images to.
 */
public class OtherAppPackages {
    public static final String whatsappPackage = "com.whatsapp";
    public static final String twitterPackage = "com.twitter.android";
    public static final String facebookPackage = "com.facebook.katana";
    public static final String messengerPackage = "com.facebook.orca";
    public static final String instagramPackage = "com.instagram.android";
}
