package cn.ixtato.app.componenthome.video.entity;

/**
 * CDN serving the mp4 files of a video.
 */
public class VodCdnModel {

    private String cdn_code;
    private String cdn_name;

    public String getCdn_code() {
        return cdn_code;
    }

    public String getCdn_name() {
        return cdn_name;
    }
}
