package cn.ixtato.app.componenthome.bean;

/**
 * Push payload kept for app start. id is the jump type as text (1 album, 2 live, 3 video, ...);
 * title is URL-encoded.
 */
public class Mypanda {

    private String id;
    private String title;
    private String image;
    private String url;
    private String guid;
    private String videoLength;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getGuid() {
        return guid;
    }

    public String getVideoLength() {
        return videoLength;
    }
}
