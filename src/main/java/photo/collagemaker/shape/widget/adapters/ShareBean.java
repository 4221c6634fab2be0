package photo.collagemaker.shape.widget.adapters;

/**
 * One share target: its icon drawable and its name.
 */
public class ShareBean {
    private int imgsrc;
    private String name;

    public ShareBean(int imgsrc, String name) {
        this.imgsrc = imgsrc;
        this.name = name;
    }

    public int getImgsrc() {
        return imgsrc;
    }

    public String getName() {
        return name;
    }
}
