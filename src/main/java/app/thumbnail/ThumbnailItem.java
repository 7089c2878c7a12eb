/*
 * Mutable pair holding a thumbnail's time position and its image filename. VodThumbnailSeek builds
 * these, and SpecificRangeHandler turns their filenames into fetch URLs.
 */
package app.thumbnail;

public class ThumbnailItem {
    public int time;
    public String filename;

    public ThumbnailItem(int time, String filename) {
        this.time = time;
        this.filename = filename;
    }

    public int getTime() {
        return this.time;
    }

    public String getFilename() {
        return this.filename;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
