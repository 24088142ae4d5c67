/*
 * Carries the values for opening a play page as a plain Serializable holder. Each field has a
 * setter and a getter that store and return it with no checks, defaults or conversion. Every
 * String field starts null and videoType starts 0. A caller that skips a setter gets those values
 * back.
 */
package cn.ixtato.app.baselib.pandavideo.model;

import java.io.Serializable;

/**
 * What a play page is opened with. videoType 1 plays the single video vid, 2 the album videosId.
 * position is the start offset in milliseconds as text ("-1" = watched to the end).
 */
public class PlayDoInfo implements Serializable {

    private String vid;
    private String videosId;
    private String title;
    private String image;
    private String url;
    //来源模块，用于统计
    private String module;
    private int videoType;
    /**
     * Kept as text rather than a number, so whoever reads it has to parse it. A null or
     * non-numeric value is left to that reader.
     */
    private String position;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVideosId() {
        return videosId;
    }

    public void setVideosId(String videosId) {
        this.videosId = videosId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
