/*
 * Serializable holder for one live-list entry. Most fields have a getter and setter that store and
 * return the value unchanged. time has only a getter. live starts true and position starts -1.
 * Neither live nor time is derived from the other here.
 */
package cn.ixtato.app.baselib.pandavideo.model;

import java.io.Serializable;

/**
 * One live channel or live-list episode. An entry without time is live; with a time it is played
 * on demand. position is its index in the current list, -1 until set.
 */
public class PlayLiveEntity implements Serializable {

    private String id;
    private String vid;
    private String pid;
    private String title;
    private String image;
    private String url;
    private String des;
    private String status;
    /**
     * No setter exists, so this stays null unless it is filled by some means other than these
     * methods.
     */
    private String time;
    private int order;
    /**
     * Starts true and is never computed from time. setLive is the only method here that changes
     * it.
     */
    private boolean live = true;

    /**
     * setPosition accepts any int, so -1 can be set again after a real index.
     */
    private int position = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
