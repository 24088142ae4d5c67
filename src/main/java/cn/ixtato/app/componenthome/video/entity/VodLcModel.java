package cn.ixtato.app.componenthome.video.entity;

/**
 * Client location as seen by the VDN server (video).
 */
public class VodLcModel {

    private String ip;
    private String isp_code;
    private String city_code;
    private String provice_code;
    private String country_code;

    public String getIp() {
        return ip;
    }

    public String getIsp_code() {
        return isp_code;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getProvice_code() {
        return provice_code;
    }

    public String getCountry_code() {
        return country_code;
    }
}
