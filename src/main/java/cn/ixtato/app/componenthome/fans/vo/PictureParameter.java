package cn.ixtato.app.componenthome.fans.vo;

/**
 * One uploaded image of a post: its path and thumbnail path.
 */
public class PictureParameter {

    private String path;
    private String thumbnailpath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailpath() {
        return thumbnailpath;
    }

    public void setThumbnailpath(String thumbnailpath) {
        this.thumbnailpath = thumbnailpath;
    }
}
