package cn.ixtato.app.componenthome.video.entity;

/**
 * VDN reply for a live channel. ack "yes" means the address was granted; status and
 * video_protect carry the copyright / protection state; hls_url holds the stream addresses.
 */
public class LiveData {

    private String ack;
    private String status;
    private String video_protect;
    private String client_sid;
    private HlsUrl hls_url;
    private LiveHlsCdnModel hls_cdn_info;
    private LiveLcModel lc;

    public String getAck() {
        return ack;
    }

    public String getStatus() {
        return status;
    }

    public String getVideo_protect() {
        return video_protect;
    }

    public String getClient_sid() {
        return client_sid;
    }

    public HlsUrl getHls_url() {
        return hls_url;
    }

    public LiveHlsCdnModel getHls_cdn_info() {
        return hls_cdn_info;
    }

    public LiveLcModel getLc() {
        return lc;
    }

    public static class HlsUrl {

        private String hls1;
        private String hls2;
        private String hls3;

        public String getHls1() {
            return hls1;
        }

        public String getHls2() {
            return hls2;
        }

        public String getHls3() {
            return hls3;
        }
    }
}
