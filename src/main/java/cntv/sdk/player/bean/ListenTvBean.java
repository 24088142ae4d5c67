/*
 * Plain holder for a group of HLS and audio stream URL strings, each with a getter and a setter.
 * No field has a default, so every getter returns null until its setter is called. The class does
 * no validation, decoding or choosing among the URLs. Callers must pick the variant they need and
 * check it for null themselves.
 */
package cntv.sdk.player.bean;

public class ListenTvBean {

    private String hls_h5_url;
    private String hls_enc_url;
    private String hls_h5e_url;
    private String hls_enc2_url;
    private String hls_audio_url;
    private String audio_mp3;

    public String getAudio_mp3() {
        return audio_mp3;
    }

    public String getHls_audio_url() {
        return hls_audio_url;
    }

    public String getHls_enc2_url() {
        return hls_enc2_url;
    }

    public String getHls_enc_url() {
        return hls_enc_url;
    }

    public String getHls_h5_url() {
        return hls_h5_url;
    }

    public String getHls_h5e_url() {
        return hls_h5e_url;
    }

    public void setAudio_mp3(String audio_mp3) {
        this.audio_mp3 = audio_mp3;
    }

    public void setHls_audio_url(String hls_audio_url) {
        this.hls_audio_url = hls_audio_url;
    }

    public void setHls_enc2_url(String hls_enc2_url) {
        this.hls_enc2_url = hls_enc2_url;
    }

    public void setHls_enc_url(String hls_enc_url) {
        this.hls_enc_url = hls_enc_url;
    }

    public void setHls_h5_url(String hls_h5_url) {
        this.hls_h5_url = hls_h5_url;
    }

    public void setHls_h5e_url(String hls_h5e_url) {
        this.hls_h5e_url = hls_h5e_url;
    }
}
