package cntv.sdk.player.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Fields every VDN (stream address service) answer carries: ack ("yes" when the request was
 * accepted), status, play ("0" = not playable), public, and the copyright flags with the tips to
 * show when a copyright is missing. A copyright flag counts as granted unless it is "0".
 */
public abstract class VdnInfo {

    private String ack;
    private String status;
    private String play;
    @SerializedName("public")
    private String publics;
    private String videoCopyright;
    private String audioCopyright;
    private String videoTips;
    private String audioTips;

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public String getPublics() {
        return publics;
    }

    public void setPublics(String publics) {
        this.publics = publics;
    }

    /** Whether video may be played. */
    public boolean isVideo() {
        return !"0".equals(videoCopyright);
    }

    public void setVideoCopyright(String videoCopyright) {
        this.videoCopyright = videoCopyright;
    }

    /** Whether audio-only playback may be used. */
    public boolean isAudio() {
        return !"0".equals(audioCopyright);
    }

    public void setAudioCopyright(String audioCopyright) {
        this.audioCopyright = audioCopyright;
    }

    public String getVideoTips() {
        return videoTips;
    }

    public void setVideoTips(String videoTips) {
        this.videoTips = videoTips;
    }

    public String getAudioTips() {
        return audioTips;
    }

    public void setAudioTips(String audioTips) {
        this.audioTips = audioTips;
    }

    /** The first HLS address. */
    public abstract String getHls1();

    /** The encrypted (DRM) HLS address. */
    public abstract String getHleEncUrl();

    @Override
    public String toString() {
        return "ack='" + ack + '\'' +
                ", status='" + status + '\'' +
                ", play='" + play + '\'' +
                ", public='" + publics + '\'' +
                ", videoCopyright='" + videoCopyright + '\'' +
                ", audioCopyright='" + audioCopyright + '\'' +
                ", videoTips='" + videoTips + '\'' +
                ", audioTips='" + audioTips + '\'';
    }
}
