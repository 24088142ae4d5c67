/*
 * Serializable per-channel settings held as raw strings: channel, lb, video type, a pipe-separated
 * bitrate list, login and VIP bitrates, a Priority value, and audio and DRM flags. Each boolean
 * helper treats its flag as set only when it equals exactly "1". So null, empty, "0" or "true" all
 * read as false.
 */
package cntv.sdk.player.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class LSChannelInfo implements Serializable {
    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String channel;
    private String lb;
    private String video_type;
    private String bitrate;
    private String login_bitrate;
    private String vip_bitrate;
    private String Priority;
    private String audio;
    private String drm;


    public String getAudio() {
        return audio;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String[] getBitrateArray() {
        // Returns null, not an empty array, for a null or empty bitrate. "a|b|c" gives
        // ["a","b","c"]. The pipe is escaped because split takes a regex, and a bare | would split
        // between every character. Trailing empty entries are dropped by split, so "a|b|" gives
        // ["a","b"].
        return TextUtils.isEmpty(bitrate) ? null : bitrate.split("\\|");
    }

    public String getChannel() {
        return channel;
    }

    public String getDrm() {
        return drm;
    }

    public String getLb() {
        return lb;
    }

    public String getLogin_bitrate() {
        return login_bitrate;
    }

    public String getPriority() {
        return Priority;
    }


    public String getVideo_type() {
        return video_type;
    }

    public String getVip_bitrate() {
        return vip_bitrate;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDrm(String drm) {
        this.drm = drm;
    }

    public void setLb(String lb) {
        this.lb = lb;
    }

    public void setLogin_bitrate(String login_bitrate) {
        this.login_bitrate = login_bitrate;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public void setVip_bitrate(String vip_bitrate) {
        this.vip_bitrate = vip_bitrate;
    }

    public boolean isAllowLiveBack() {
        // TextUtils.equals accepts null, so a missing lb yields false instead of throwing.
        return TextUtils.equals("1", lb);
    }

    /**
     * False without a bitrate or a Priority. This is a substring test on the raw string, so a
     * Priority that is part of a longer entry also matches.
     */
    public boolean isBitrateContainsPriority() {
        return bitrate != null && Priority != null && bitrate.contains(Priority);
    }

    public boolean isHasAudio() {
        return TextUtils.equals("1", audio);
    }

    public boolean isNeedDrm() {
        return TextUtils.equals("1", drm);
    }

    @Override
    public String toString() {
        // Leaves out login_bitrate and vip_bitrate.
        return "LSChannelInfo{" +
                "channel='" + channel + '\'' +
                ", lb='" + lb + '\'' +
                ", video_type='" + video_type + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", Priority='" + Priority + '\'' +
                ", audio='" + audio + '\'' +
                ", drm='" + drm + '\'' +
                '}';
    }
}
