/*
 * Holds the descriptive fields of one video as a mutable bean with plain getters and setters, and
 * no validation or copying between them.
 */
package cn.ixtato.app.baselib.bean;

public class VideoModel {
    private String vdName;
    private String vdUrl;
    private String vid;
    /**
     * Starts as "-" rather than null, so getCdn returns "-" until setCdn is called, and a later
     * setCdn(null) replaces it with null.
     */
    private String cdn = "-";
    private String liveName;
    private String lName;
    /**
     * Boxed Double rather than double, so getVideoDuration returns null until a duration is set,
     * and unboxing it before then throws.
     */
    private Double videoDuration;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVdName() {
        return vdName;
    }

    public void setVdName(String vdName) {
        this.vdName = vdName;
    }

    public String getVdUrl() {
        return vdUrl;
    }

    public void setVdUrl(String vdUrl) {
        this.vdUrl = vdUrl;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public Double getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(Double videoDuration) {
        this.videoDuration = videoDuration;
    }
}
