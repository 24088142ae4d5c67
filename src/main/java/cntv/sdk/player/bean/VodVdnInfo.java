package cntv.sdk.player.bean;

import android.text.TextUtils;

import cntv.sdk.player.util.HttpUrlParser;

/**
 * The VDN answer for an on-demand video. getHleEncUrl picks the address to play: the audio address
 * for music when there is one, the encrypted hls_enc2_url when DRM HLS has priority and it is
 * given, else the plain hls_url. The priority, kernel and music flags are set by VodVideoInfo, not
 * read from the answer.
 */
public class VodVdnInfo extends VdnInfo {

    private String hls_url;
    private String hls_enc2_url;
    private String hls_audio_url;
    private String default_stream;
    private String client_sid;
    private String play_channel;
    private String contentid;
    private VodVideo video;

    private transient boolean vodDrmHlsPriority;
    private transient boolean kernelType;
    private transient boolean music;

    @Override
    public String getHls1() {
        return hls_url;
    }

    @Override
    public String getHleEncUrl() {
        if (music && !TextUtils.isEmpty(hls_audio_url)) {
            return hls_audio_url;
        }
        if (vodDrmHlsPriority && !TextUtils.isEmpty(hls_enc2_url)) {
            return hls_enc2_url;
        }
        return hls_url;
    }

    /**
     * The url with this video's content id as "contentid" parameter (the DRM agent reads it from
     * there); unchanged when the answer has no content id or the url is empty.
     */
    public String urlAddContentId(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(contentid)) {
            return url;
        }
        return HttpUrlParser.setParam(url, "contentid", contentid);
    }

    public String getHls_url() {
        return hls_url;
    }

    public void setHls_url(String hls_url) {
        this.hls_url = hls_url;
    }

    public String getHls_enc2_url() {
        return hls_enc2_url;
    }

    public void setHls_enc2_url(String hls_enc2_url) {
        this.hls_enc2_url = hls_enc2_url;
    }

    public String getHls_audio_url() {
        return hls_audio_url;
    }

    public void setHls_audio_url(String hls_audio_url) {
        this.hls_audio_url = hls_audio_url;
    }

    public String getDefault_stream() {
        return default_stream;
    }

    public void setDefault_stream(String default_stream) {
        this.default_stream = default_stream;
    }

    public String getClient_sid() {
        return client_sid;
    }

    public void setClient_sid(String client_sid) {
        this.client_sid = client_sid;
    }

    public String getPlay_channel() {
        return play_channel;
    }

    public void setPlay_channel(String play_channel) {
        this.play_channel = play_channel;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public VodVideo getVideo() {
        return video;
    }

    public void setVideo(VodVideo video) {
        this.video = video;
    }

    public boolean isVodDrmHlsPriority() {
        return vodDrmHlsPriority;
    }

    public void setVodDrmHlsPriority(boolean vodDrmHlsPriority) {
        this.vodDrmHlsPriority = vodDrmHlsPriority;
    }

    public boolean isKernelType() {
        return kernelType;
    }

    public void setKernelType(boolean kernelType) {
        this.kernelType = kernelType;
    }

    public boolean isMusic() {
        return music;
    }

    public void setMusic(boolean music) {
        this.music = music;
    }

    @Override
    public String toString() {
        return "VodVdnInfo{" + super.toString() +
                ", hls_url='" + hls_url + '\'' +
                ", hls_enc2_url='" + hls_enc2_url + '\'' +
                ", hls_audio_url='" + hls_audio_url + '\'' +
                ", default_stream='" + default_stream + '\'' +
                ", client_sid='" + client_sid + '\'' +
                ", play_channel='" + play_channel + '\'' +
                ", contentid='" + contentid + '\'' +
                '}';
    }
}
