package cn.ixtato.app.componenthome.video.entity;

import java.util.List;
import java.util.Map;

/**
 * VDN reply for one video. ack "yes" means the address was granted; status ("002" to "004" block
 * playback), video_protect and is_invalid_copyright ("0" = playable) carry the rights state.
 */
public class VodHlsModel {

    private String ack;
    private String status;
    private String title;
    private String hls_url;
    private String client_sid;
    private String video_protect;
    private String is_invalid_copyright;
    private String play_channel;
    private Video video;
    private VodCdnModel cdn_info;
    private VodHlsCdnModel hls_cdn_info;
    private VodLcModel lc;

    public String getAck() {
        return ack;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getHls_url() {
        return hls_url;
    }

    public String getClient_sid() {
        return client_sid;
    }

    public String getVideo_protect() {
        return video_protect;
    }

    public String getIs_invalid_copyright() {
        return is_invalid_copyright;
    }

    public String getPlay_channel() {
        return play_channel;
    }

    public Video getVideo() {
        return video;
    }

    public VodCdnModel getCdn_info() {
        return cdn_info;
    }

    public VodHlsCdnModel getHls_cdn_info() {
        return hls_cdn_info;
    }

    public VodLcModel getLc() {
        return lc;
    }

    /**
     * totalLength is the length in seconds (may have decimals); chapters are the segments, each
     * a map read for its "duration".
     */
    public static class Video {

        public List<Map<String, String>> chapters;
        private String totalLength;

        public List<Map<String, String>> getChapters() {
            return chapters;
        }

        public String getTotalLength() {
            return totalLength;
        }
    }
}
