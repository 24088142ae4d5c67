package cn.ixtato.app.componenthome.fans.model;

/**
 * Reply of the video upload: title and the uuid the post refers to the video by.
 */
public class ReleaseVideo {

    private String title;
    private String uuid;

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }
}
