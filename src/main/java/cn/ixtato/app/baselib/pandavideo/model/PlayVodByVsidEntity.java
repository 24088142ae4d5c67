/*
 * Serializable holder for one album video. Most fields have only getters, so after construction
 * these methods can change only guid, show_title and position. The image and URL getters turn a
 * null field into "" in place, then return the text with every backslash removed. toString prints
 * the stored values without that stripping.
 */
package cn.ixtato.app.baselib.pandavideo.model;

import java.io.Serializable;

/**
 * One video of an album (vsid) list. Text fields start as ""; the URL accessors also turn null
 * into "" and remove backslashes.
 */
public class PlayVodByVsidEntity implements Serializable {
    /**
     * Starting every text field at "" means the plain getters return "" rather than null on a
     * freshly built object.
     */
    private String guid = "";
    private String video_id = "";
    private String video_title = "";
    private String show_title = "";
    private String video_image = "";
    private String video_url = "";
    private String video_length = "";
    private String video_brief = "";
    private String pubdate = "";

    /**
     * Stays -1 until setPosition is called.
     */
    private int position = -1;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getShow_title() {
        return show_title;
    }

    public void setShow_title(String show_title) {
        this.show_title = show_title;
    }

    public String getVideo_image() {
        // The null check writes "" back into the field, so calling this getter can change the
        // object.
        if (video_image == null) {
            video_image = "";
        }
        return video_image.replaceAll("\\\\", "");
    }

    public String getVideo_url() {
        if (video_url == null) {
            video_url = "";
        }
        return video_url.replaceAll("\\\\", "");
    }

    public String getVideo_length() {
        return video_length;
    }

    public String getVideo_brief() {
        return video_brief;
    }

    public String getPubdate() {
        return pubdate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so the image and url here may still contain the backslashes that
        // the getters strip.
        return "PlayVodByVsidEntity{" +
                "guid='" + guid + '\'' +
                ", video_id='" + video_id + '\'' +
                ", video_title='" + video_title + '\'' +
                ", show_title='" + show_title + '\'' +
                ", video_image='" + video_image + '\'' +
                ", video_url='" + video_url + '\'' +
                ", video_length='" + video_length + '\'' +
                ", video_brief='" + video_brief + '\'' +
                ", pubdate='" + pubdate + '\'' +
                ", position=" + position +
                '}';
    }
}
