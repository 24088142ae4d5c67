/*
 * Plain holder of a new post's fields, filled through its setters and read back through its
 * getters. It does no checking or conversion of its own.
 */
package cn.ixtato.app.componenthome.fans.vo;

import java.util.List;

/**
 * A new post as sent to message/push.do: mentioned panda (atid, atname), topic (topicid, topic
 * without '#'), type 1 images / 2 video, text, video address and image list.
 */
public class FaBuVO {

    /**
     * Stays 0 until set, since an int field cannot be empty.
     */
    private int atid;
    private String atname;
    /**
     * Stays 0 until set, like atid.
     */
    private int topicid;
    private String topic;
    private String messageUrlParam;
    /**
     * Stays 0 if never set, which is neither 1 nor 2.
     */
    private int type;
    private String title;
    private String message;
    private String videoImg;
    private String videoUrl;
    /**
     * Null until set.
     */
    private List<PictureParameter> imgurls;

    public int getAtid() {
        return atid;
    }

    public void setAtid(int atid) {
        this.atid = atid;
    }

    public String getAtname() {
        return atname;
    }

    public void setAtname(String atname) {
        this.atname = atname;
    }

    public int getTopicid() {
        return topicid;
    }

    public void setTopicid(int topicid) {
        this.topicid = topicid;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getMessageUrlParam() {
        return messageUrlParam;
    }

    public void setMessageUrlParam(String messageUrlParam) {
        this.messageUrlParam = messageUrlParam;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<PictureParameter> getImgurls() {
        return imgurls;
    }

    /**
     * Keeps the list it is given rather than a copy, so the caller's later changes to that list
     * show here.
     */
    public void setImgurls(List<PictureParameter> imgurls) {
        this.imgurls = imgurls;
    }
}
