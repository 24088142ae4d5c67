/*
 * Describes one selectable playback option (audio, subtitle, video or VOD) with its title, URL,
 * bandwidth, definition, bitrate tier and selection state. setPlayUrl is the only place the URL is
 * derived. If this option has P2P enabled and CNPlayer reports XP2P initialised, it rewrites the
 * raw URL with HttpUrlParser.toP2PUrl. It also records the host and the raw URL. The P2P and live
 * flags are read at that moment, so setUseP2P and setLive must be called before setPlayUrl to take
 * effect. switchOriginalUrl later restores the raw URL.
 */
package cntv.sdk.player.bean;

import android.text.TextUtils;

import cntv.sdk.player.config.CNPlayer;
import cntv.sdk.player.util.Logger;
import cntv.sdk.player.util.HttpUrlParser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

public class PlayMode {
    private String title;
    private String playUrl = "";
    private boolean isChecked;
    private int bandWidth;
    /**
     * -1 until setIndex is called.
     */
    private int index = -1;
    private Definition definition; // 清晰度
    private int mType; //模式
    private String subtitleLang; // 字幕语言
    private int bitrateType = BitrateType.BITRATE_NORMAL;
    private boolean isLive = false;
    private boolean isUseP2P = false;
    /**
     * hostUrl and originalUrl stay empty until setPlayUrl runs.
     */
    private String hostUrl = "";
    private String originalUrl = "";


    public PlayMode(@PlayModeType int type, Definition definition) {
        mType = type;
        // Only VIDEO and VOD require a definition. AUDIO and SUBTITLE may pass null, and
        // setDefinition can still store null later without this check.
        if ((type == Type.TYPE_VIDEO || type == Type.TYPE_VOD) && definition == null) {
            throw new NullPointerException("Definition null");
        }
        this.definition = definition;
    }

    @Override
    public boolean equals(Object obj) {
        // Object.equals is an identity check, so the same instance returns true at once.
        if (super.equals(obj)) {
            return true;
        }
        if (!(obj instanceof PlayMode)) {
            return false;
        }
        // Equality covers only title, playUrl, bandWidth and definition. Type, index, checked
        // state, subtitle language and bitrate type are ignored. playUrl is the possibly
        // P2P-rewritten URL, so two options built from the same raw URL can differ.
        return TextUtils.equals(title, ((PlayMode) obj).title)
                && TextUtils.equals(playUrl, ((PlayMode) obj).playUrl)
                && bandWidth == ((PlayMode) obj).bandWidth
                && Objects.equals(definition, ((PlayMode) obj).definition)
                ;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public int getBitrateType() {
        return bitrateType;
    }

    public Definition getDefinition() {
        return definition;
    }

    public String getHostUrl(boolean isPlaying) {
        // Returns "" unless the caller passes true.
        return isPlaying ? hostUrl : "";
    }

    public int getIndex() {
        return index;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getSubtitleLang() {
        return subtitleLang;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return mType;
    }

    public boolean isAutoDefinition() {
        // Null-safe: false without a definition, and true only for Definition.AD.
        return definition == null ? false : definition.equals(Definition.AD);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isUseP2P() {
        return isUseP2P;
    }

    public void setBandWidth(int bandWidth) {
        this.bandWidth = bandWidth;
    }

    public void setBitrateType(int bitrateType) {
        this.bitrateType = bitrateType;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDefinition(Definition definition) {
        this.definition = definition;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    /**
     * 原始地址
     *
     * @param playUrl
     */
    public void setPlayUrl(String playUrl) {
        Logger.log("p2p_state", "P2P接口 调用前前前前前====》:" + playUrl);
        // Both conditions must hold for the rewrite, otherwise the raw URL is used unchanged.
        // isLive tells toP2PUrl which kind of stream it is.
        String urlParam = isUseP2P && CNPlayer.INSTANCE.getXP2PInitOk() ?
                HttpUrlParser.toP2PUrl(playUrl, isLive) : playUrl;
        Logger.log("p2p_state", "P2P接口 调用后后后后《=====:" + urlParam);
        // The host is taken from the raw URL, not from the rewritten one.
        hostUrl = HttpUrlParser.getHostUrl(playUrl);
        // Throws NullPointerException if the chosen URL is null. By then hostUrl has already been
        // updated, but playUrl and originalUrl keep their old values.
        this.playUrl = Objects.requireNonNull(urlParam);
        // Keeps the raw input so switchOriginalUrl can drop the P2P rewrite.
        originalUrl = playUrl;
    }

    public void setSubtitleLang(String subtitleLang) {
        this.subtitleLang = subtitleLang;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public void setUseP2P(boolean useP2P) {
        Logger.log("p2p_state", "app P2P开关:" + useP2P);
        isUseP2P = useP2P;
    }

    public void switchOriginalUrl() {
        // hostUrl is left as it was, since it already came from the raw URL.
        playUrl = originalUrl;
    }

    @Override
    public String toString() {
        // Omits isLive, isUseP2P, hostUrl and originalUrl.
        return "PlayMode{" +
                "title='" + title + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", isChecked=" + isChecked +
                ", bandWidth=" + bandWidth +
                ", definition=" + definition +
                ", index=" + index +
                ", mType=" + mType +
                ", subtitleLang='" + subtitleLang + '\'' +
                ", bitrateType=" + bitrateType +
                '}';
    }

    /**
     * SOURCE retention means the compiler discards this annotation; it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayModeType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayModeBitrateType {
    }

    /**
     * Values for bitrateType; new instances start at BITRATE_NORMAL.
     */
    public static class BitrateType {
        public static final int BITRATE_NORMAL = 0;
        public static final int BITRATE_VIP = 1;
        public static final int BITRATE_LOGIN = 2;
    }

    public static class Type {
        public static final int TYPE_AUDIO = 1;
        public static final int TYPE_SUBTITLE = 2;
        public static final int TYPE_VIDEO = 3;
        public static final int TYPE_VOD = 4;
    }
}
