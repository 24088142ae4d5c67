package cn.ixtato.app.baselib.pandavideo.model;

import cn.ixtato.app.baselib.utils.LogUtil;

import java.io.Serializable;

public class PlayVodByVidEntity implements Serializable {
    /**
     * VideoListByVidInfo copies at most id, url, title, image, guid, focus date, length, brief,
     * num and album id into these entities, so the other fields keep their "" default there.
     */
    private String pubDate = "";
    private String videoSource = "";
    private String videoUrl = "";
    private String videoTitle = "";
    private String videoPlayID = "";
    private String videoFocusDate = "";
    private String videoType = "";
    private String videoTag = "";

    private String commentNum = "";
    private String videoImage = "";
    private String num = "";
    private String templateType = "";
    private String videoID = "";
    private String videoLength = "";
    private String videoPageId = "";
    private String brief = "";
    private String album_id = "";

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    /**
     * Starts at -1 and changes only through setPosition; in this class it is read only by
     * getPosition and toString.
     */
    private int position = -1;

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    /**
     * The null check and stripping are repeated here so the returned value is cleaned whatever the
     * field holds; the cleaned string is handed to LogUtil.LogE on every read.
     */
    public String getVideoUrl() {
        if(videoUrl == null){
            videoUrl = "";
        }

        // The regex "\\\\" matches one literal backslash, so replaceAll removes each of them; for
        // example "a\/b" becomes "a/b".
        String vUrl = videoUrl.replaceAll("\\\\","");
        LogUtil.LogE("单视频 vUrl = "+vUrl);
        return vUrl;
    }

    public void setVideoUrl(String videoUrl) {
        // Null is mapped to "" first because calling replaceAll on a null reference would throw a
        // NullPointerException.
        if(videoUrl == null){
            videoUrl = "";
        }

        videoUrl = videoUrl.replaceAll("\\\\","");
        this.videoUrl = videoUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoPlayID() {
        return videoPlayID;
    }

    public void setVideoPlayID(String videoPlayID) {
        this.videoPlayID = videoPlayID;
    }

    public String getVideoFocusDate() {
        return videoFocusDate;
    }

    public void setVideoFocusDate(String videoFocusDate) {
        this.videoFocusDate = videoFocusDate;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoPageId() {
        return videoPageId;
    }

    public void setVideoPageId(String videoPageId) {
        this.videoPageId = videoPageId;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Prints every field except album_id, with the URL as stored, which is already stripped if it
     * came in through setVideoUrl.
     */
    @Override
    public String toString() {
        return "PlayVodByVidEntity{" +
                "pubDate='" + pubDate + '\'' +
                ", videoSource='" + videoSource + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoPlayID='" + videoPlayID + '\'' +
                ", videoFocusDate='" + videoFocusDate + '\'' +
                ", videoType='" + videoType + '\'' +
                ", videoTag='" + videoTag + '\'' +
                ", commentNum='" + commentNum + '\'' +
                ", videoImage='" + videoImage + '\'' +
                ", num='" + num + '\'' +
                ", templateType='" + templateType + '\'' +
                ", videoID='" + videoID + '\'' +
                ", videoLength='" + videoLength + '\'' +
                ", videoPageId='" + videoPageId + '\'' +
                ", brief='" + brief + '\'' +
                ", position=" + position +
                '}';
    }
}
