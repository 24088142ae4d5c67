package cn.ixtato.app.componenthome.video.entity;

/**
 * One bitrate stream read from an HLS master playlist: its display name and its URL.
 */
public class PlayModeBean {

    private String title;
    private String playUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
