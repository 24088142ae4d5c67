/*
 * Holds a live channel's VDN answer and serves VdnInfo's two abstract address getters from it.
 * getHls1 reads the first address from the nested HlsUrl set. getHleEncUrl returns the encrypted
 * address exactly as stored. toString adds both fields to VdnInfo's common fields.
 */
package cntv.sdk.player.bean;

/**
 * The VDN answer for a live channel: the HLS address set (hls4 is the CDN address that time-shift
 * and back play use, hls6 the audio-only one) and the encrypted address.
 */
public class LiveVdnInfo extends VdnInfo {

    private HlsUrl hls_url;
    private String hls_enc_url;

    public HlsUrl getHls_url() {
        return hls_url;
    }

    public void setHls_url(HlsUrl hls_url) {
        this.hls_url = hls_url;
    }

    @Override
    public String getHls1() {
        // Returns null instead of throwing when the answer had no hls_url object, so callers must
        // handle a null first address.
        return hls_url == null ? null : hls_url.getHls1();
    }

    @Override
    public String getHleEncUrl() {
        return hls_enc_url;
    }

    public void setHls_enc_url(String hls_enc_url) {
        this.hls_enc_url = hls_enc_url;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a TimeShiftBackCopyrightVdnInfo prints under its own
        // name while sharing this format.
        return getClass().getSimpleName() + "{" + super.toString() +
                ", hls_url=" + hls_url +
                ", hls_enc_url='" + hls_enc_url + '\'' +
                '}';
    }

    /**
     * The six addresses of the hls_url object. This class reads only hls1 itself; the others are
     * reached only through their getters.
     */
    public static class HlsUrl {
        private String hls1;
        private String hls2;
        private String hls3;
        private String hls4;
        private String hls5;
        private String hls6;

        public String getHls1() {
            return hls1;
        }

        public void setHls1(String hls1) {
            this.hls1 = hls1;
        }

        public String getHls2() {
            return hls2;
        }

        public void setHls2(String hls2) {
            this.hls2 = hls2;
        }

        public String getHls3() {
            return hls3;
        }

        public void setHls3(String hls3) {
            this.hls3 = hls3;
        }

        public String getHls4() {
            return hls4;
        }

        public void setHls4(String hls4) {
            this.hls4 = hls4;
        }

        public String getHls5() {
            return hls5;
        }

        public void setHls5(String hls5) {
            this.hls5 = hls5;
        }

        public String getHls6() {
            return hls6;
        }

        public void setHls6(String hls6) {
            this.hls6 = hls6;
        }

        @Override
        public String toString() {
            return "HlsUrl{hls1='" + hls1 + "', hls2='" + hls2 + "', hls3='" + hls3
                    + "', hls4='" + hls4 + "', hls5='" + hls5 + "', hls6='" + hls6 + "'}";
        }
    }
}
