/*
 * Holds the state of one adjustment item: two icon resources chosen between by haschange, a
 * display name, a maximum, the chushi value, the current progress and a saved previous progress.
 * Fields are plain and unchecked; no setter enforces a range or any link between progress,
 * maxprogress and chushi.
 */
package photo.collagemaker.shape.widget.adjust;

public class Bean_Myadjust {
    private boolean haschange;
    private int src;
    private String name;
    private int maxprogress;
    private int chushi;
    private int progress;//控制器上显示的数据
    private int oldprogress;//记录滑动控制器之前的数据
    /**
     * MyadjustAdapter shows this icon when haschange is false and src when it is true.
     */
    private int changesrc;

    public Bean_Myadjust(boolean haschange, int src, String name, int maxprogress, int chushi, int progress,int changesrc) {
        this.haschange = haschange;
        this.src = src;
        this.name = name;
        this.maxprogress = maxprogress;
        this.chushi = chushi;
        this.progress=progress;
        // oldprogress is seeded from chushi, not from progress. For example, chushi 50 with
        // progress 0 gives oldprogress 50.
        this.oldprogress=chushi;
        this.changesrc=changesrc;
    }

    public int getChangesrc() {
        return changesrc;
    }

    public void setChangesrc(int changesrc) {
        this.changesrc = changesrc;
    }

    public boolean isHaschange() {
        return haschange;
    }

    public void setHaschange(boolean haschange) {
        this.haschange = haschange;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMaxprogress() {
        return maxprogress;
    }

    public void setMaxprogress(int maxprogress) {
        this.maxprogress = maxprogress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public int getChushi() {
        return chushi;
    }

    public void setChushi(int chushi) {
        this.chushi = chushi;
    }

    public void setOldprogress(int oldprogress) {
        this.oldprogress = oldprogress;
    }

    public int getOldprogress() {
        return oldprogress;
    }
}
