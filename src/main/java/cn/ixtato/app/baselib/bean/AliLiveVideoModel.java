/*
 * Serializable holder for live-channel playback statistics: viewer location and network, CDN,
 * channel identity, two encrypted strings and the player button states. Every field is a String
 * that starts as "", so a fresh object yields "" rather than null from every getter until a setter
 * runs. Numeric codes such as play state or full-screen are kept as digit strings like "1", not
 * ints, and nothing here checks them. Unlike AliVideoModel it has no video length, favourite or
 * bitrate-switch fields, and it uses bt_liv_pl in place of bt_vod_pl.
 */
package cn.ixtato.app.baselib.bean;

import java.io.Serializable;

/**
 * All fields are Strings, and String is Serializable, so the whole object serializes without
 * custom handling.
 */
public class AliLiveVideoModel implements Serializable {

    //码率
    private String bit = "";
    //cdn
    private String cdn = "";
    //cdn名称
    private String cdn_n = "";
    //ISP
    private String lc_isp = "";
    //对应国标城市码
    private String lc_city = "";
    //对应国标省份码
    private String lc_prov = "";
    //国家名称
    private String lc_coun = "";
    //IP
    private String lc_ip = "";
    //进入频道前的唯一session id
    private String client_sid = "";
    //频道名
    private String ch_n = "";
    //频道id
    private String ch_id = "";
    //播放url，只有hls
    private String ch_url = "";
    //数据统计接口加密串
    private String hbss = "";
    //body内容加密串
    private String kanumber = "";
    //播放1开始，暂停2，自然结束3，加速4，减速5，跳转6
    private String bt_pl = "";
    //全屏，默认小屏（0） 全屏（1）
    private String bt_fs = "";
    //分享，默认没分享（0）分享（1）
    private String bt_shr = "";
    //音量
    private String bt_vol = "";
    //截图，默认没截图（0）截图（1）
    private String bt_pic = "";
    //锁屏，默认没锁（0）锁（1）
    private String bt_lock = "";
    //状态描述
    private String bt_liv_pl = "";

    /**
     * Getters return the stored reference and setters store the argument exactly as given,
     * including null, so a null set here later comes back from the getter in place of the ""
     * default.
     */
    public String getBit() {
        return bit;
    }

    public void setBit(String bit) {
        this.bit = bit;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public String getCdn_n() {
        return cdn_n;
    }

    public void setCdn_n(String cdn_n) {
        this.cdn_n = cdn_n;
    }

    public String getLc_isp() {
        return lc_isp;
    }

    public void setLc_isp(String lc_isp) {
        this.lc_isp = lc_isp;
    }

    public String getLc_city() {
        return lc_city;
    }

    public void setLc_city(String lc_city) {
        this.lc_city = lc_city;
    }

    public String getLc_prov() {
        return lc_prov;
    }

    public void setLc_prov(String lc_prov) {
        this.lc_prov = lc_prov;
    }

    public String getLc_coun() {
        return lc_coun;
    }

    public void setLc_coun(String lc_coun) {
        this.lc_coun = lc_coun;
    }

    public String getLc_ip() {
        return lc_ip;
    }

    public void setLc_ip(String lc_ip) {
        this.lc_ip = lc_ip;
    }

    public String getClient_sid() {
        return client_sid;
    }

    public void setClient_sid(String client_sid) {
        this.client_sid = client_sid;
    }

    public String getCh_n() {
        return ch_n;
    }

    public void setCh_n(String ch_n) {
        this.ch_n = ch_n;
    }

    public String getCh_id() {
        return ch_id;
    }

    public void setCh_id(String ch_id) {
        this.ch_id = ch_id;
    }

    public String getCh_url() {
        return ch_url;
    }

    public void setCh_url(String ch_url) {
        this.ch_url = ch_url;
    }

    /**
     * kanumber is the body encryption string named in its field comment; this class only stores it
     * and does not compute or check it.
     */
    public String getKanumber() {
        return kanumber;
    }

    public void setKanumber(String kanumber) {
        this.kanumber = kanumber;
    }


    /**
     * Callers pass the play-state code as a string, for example "2" for pause or "3" for natural
     * end, per the field comment; any other string is stored unchanged.
     */
    public String getBt_pl() {
        return bt_pl;
    }

    public void setBt_pl(String bt_pl) {
        this.bt_pl = bt_pl;
    }

    /**
     * Full-screen is "0" for the small screen and "1" for full screen; because the default is "",
     * an unset value is neither of these.
     */
    public String getBt_fs() {
        return bt_fs;
    }

    public void setBt_fs(String bt_fs) {
        this.bt_fs = bt_fs;
    }

    public String getBt_shr() {
        return bt_shr;
    }

    public void setBt_shr(String bt_shr) {
        this.bt_shr = bt_shr;
    }

    public String getBt_vol() {
        return bt_vol;
    }

    public void setBt_vol(String bt_vol) {
        this.bt_vol = bt_vol;
    }

    public String getBt_pic() {
        return bt_pic;
    }

    public void setBt_pic(String bt_pic) {
        this.bt_pic = bt_pic;
    }

    public String getBt_lock() {
        return bt_lock;
    }

    public void setBt_lock(String bt_lock) {
        this.bt_lock = bt_lock;
    }

    public String getBt_liv_pl() {
        return bt_liv_pl;
    }

    public void setBt_liv_pl(String bt_liv_pl) {
        this.bt_liv_pl = bt_liv_pl;
    }

    /**
     * hbss is declared next to kanumber but its accessors come last; the order of accessors has no
     * effect on behaviour.
     */
    public String getHbss() {
        return hbss;
    }

    public void setHbss(String hbss) {
        this.hbss = hbss;
    }
}
