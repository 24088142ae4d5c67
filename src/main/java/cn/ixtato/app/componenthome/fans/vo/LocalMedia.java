package cn.ixtato.app.componenthome.fans.vo;

/**
 * A picked local file for a post: path, duration (ms, 0 for images), media type, MIME type such as
 * "image/png", and size in bytes.
 */
public class LocalMedia {

    private String path;
    private long duration;
    private int mimeType;
    private String pictureType;
    private long size;

    public LocalMedia(String path, long duration, int mimeType, String pictureType, long size) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public int getMimeType() {
        return mimeType;
    }

    public String getPictureType() {
        return pictureType;
    }

    public long getSize() {
        return size;
    }
}
