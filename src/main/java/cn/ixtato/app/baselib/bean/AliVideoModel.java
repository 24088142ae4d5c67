/*
 * Serializable holder for on-demand video playback statistics: viewer location and network, CDN,
 * video identity, length and ad time, two encrypted strings and the player button states. Every
 * field is a String that starts as "", so getters return "" instead of null until a setter runs.
 * Codes such as play state, favourite or bitrate switch are digit strings like "0" or "1", and
 * nothing here validates them. Compared with AliLiveVideoModel it adds v_len, v_sec, bt_fav and
 * bt_bit, and uses bt_vod_pl for the status description.
 */
package cn.ixtato.app.baselib.bean;

import java.io.Serializable;

/**
 * Only String fields are declared, so default Java serialization covers the whole object.
 */
public class AliVideoModel implements Serializable {

    private String bit = "";         //码率
    private String cdn = "";         //cdn
    private String cdn_n = "";       //cdn名称
    private String lc_isp = "";      //ISP
    private String lc_city = "";    //对应国标城市码
    private String lc_prov = "";    //对应国标省份码
    private String lc_coun = "";    //国家名称
    private String lc_ip = "";      //IP
    private String client_sid = "";  //客户端生成session ID
    private String v_n = "";    //视频名称
    private String v_id = "";    //视频id
    private String v_url = "";    //视频播放url为封装packageid
    /**
     * Length and ad time are also kept as text, so a caller doing arithmetic must parse them and
     * handle "" for unset values.
     */
    private String v_len = "";    //视频长度
    private String v_sec = "";    //视频播放广告时间
    private String hbss = "";    //数据统计接口加密串
    private String kanumber = "";
    private String bt_pl = "";//播放1开始，暂停2，自然结束3，加速4，减速5，跳转6
    private String bt_fs = "";//全屏，默认小屏（0） 全屏（1）
    private String bt_fav = "";//收藏，默认没收藏（0）收藏（1）
    private String bt_shr = "";//分享，默认没分享（0）分享（1）
    private String bt_vol = "";//音量
    /**
     * The bitrate switch expects "0", "1" or "2" for low, middle and high, but any string is
     * accepted as stored.
     */
    private String bt_bit = "";//码率切换，0-低，1-中，2-高
    private String bt_pic = "";//截图，默认没截图（0）截图（1）
    private String bt_lock = "";//锁屏，默认没锁（0）锁（1）
    private String bt_vod_pl = "";//状态描述

    /**
     * Setters store the argument as given, null included, and getters return that same reference.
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

    public String getV_n() {
        return v_n;
    }

    public void setV_n(String v_n) {
        this.v_n = v_n;
    }

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getV_url() {
        return v_url;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }

    public String getV_len() {
        return v_len;
    }

    public void setV_len(String v_len) {
        this.v_len = v_len;
    }

    public String getV_sec() {
        return v_sec;
    }

    public void setV_sec(String v_sec) {
        this.v_sec = v_sec;
    }

    public String getKanumber() {
        return kanumber;
    }

    public void setKanumber(String kanumber) {
        this.kanumber = kanumber;
    }

    /**
     * Play state uses the digit codes from the field comment, for example "4" for speed up and "6"
     * for seek, passed as strings.
     */
    public String getBt_pl() {
        return bt_pl;
    }

    public void setBt_pl(String bt_pl) {
        this.bt_pl = bt_pl;
    }

    public String getBt_fs() {
        return bt_fs;
    }

    public void setBt_fs(String bt_fs) {
        this.bt_fs = bt_fs;
    }

    /**
     * Favourite is "1" when favourited and "0" otherwise; an untouched object reports "", which
     * matches neither.
     */
    public String getBt_fav() {
        return bt_fav;
    }

    public void setBt_fav(String bt_fav) {
        this.bt_fav = bt_fav;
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

    public String getBt_bit() {
        return bt_bit;
    }

    public void setBt_bit(String bt_bit) {
        this.bt_bit = bt_bit;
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

    public String getBt_vod_pl() {
        return bt_vod_pl;
    }

    public void setBt_vod_pl(String bt_vod_pl) {
        this.bt_vod_pl = bt_vod_pl;
    }

    /**
     * hbss accessors sit at the end although the field is declared among the location fields;
     * order has no effect.
     */
    public String getHbss() {
        return hbss;
    }

    public void setHbss(String hbss) {
        this.hbss = hbss;
    }
}
