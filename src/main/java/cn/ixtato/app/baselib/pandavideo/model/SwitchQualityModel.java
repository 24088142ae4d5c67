package cn.ixtato.app.baselib.pandavideo.model;

/**
 * One selectable stream quality. quality is the bitrate read from the stream URL; lists sort by
 * it from low to high.
 */
public class SwitchQualityModel implements Comparable<SwitchQualityModel> {

    private int quality;
    //画质名称，如 标清、高清
    private String qualityDesc;
    private String url;
    private String title;
    private String duration;

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getQualityDesc() {
        return qualityDesc;
    }

    public void setQualityDesc(String qualityDesc) {
        this.qualityDesc = qualityDesc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public int compareTo(SwitchQualityModel other) {
        return Integer.compare(quality, other.quality);
    }
}
