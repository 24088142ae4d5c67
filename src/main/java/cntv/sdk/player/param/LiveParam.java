/*
 * Holds the inputs for playing one live channel: its id, name, id config, bitrate maps per source
 * and CDN, token data, channel info, and DRM and music flags. Values arrive through setters and
 * are read back through getters. setChannelId normalizes the id. The channelId, channelName and
 * playserName getters turn null into an empty string, while the other getters return fields as
 * stored.
 */
package cntv.sdk.player.param;

import android.text.TextUtils;

import cntv.sdk.player.bean.LSChannelInfo;

import java.util.Map;

public class LiveParam extends Param implements ILiveStrategyParam {

    private String channelId;
    private String channelName;
    private String channelIdConfig;

    private String playserName;

    /**
     * Defaults to true until setDrm changes it.
     */
    private boolean isDrm = true;

    private Map<String, String> lsBitrateInfo;

    private Map<String, String> lsCdnBitrateInfo;

    private boolean isMusic;

    private String vToken;

    private int vTokenPos;

    private LSChannelInfo channelInfo;

    /**
     * Starts empty, though setAdBitrateRange stores whatever it is given, null included.
     */
    private String adBitrateRange = "";

    public String getAdBitrateRange() {
        return adBitrateRange;
    }

    public String getChannelId() {
        if (channelId == null) {
            return "";
        }
        return channelId;
    }

    /**
     * Unlike getChannelId, this returns null when no config was set.
     */
    @Override
    public String getChannelIdConfig() {
        return channelIdConfig;
    }

    public LSChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public String getChannelName() {
        if (channelName == null) {
            return "";
        }
        return channelName;
    }

    @Override
    public Map<String, String> getLSBitrateInfo() {
        return lsBitrateInfo;
    }

    @Override
    public Map<String, String> getLSCdnBitrateInfo() {
        return lsCdnBitrateInfo;
    }

    public String getPlayserName() {
        if (playserName == null) {
            return "";
        }
        return playserName;
    }

    public String getvToken() {
        return vToken;
    }

    public int getvTokenPos() {
        return vTokenPos;
    }

    public boolean isDrm() {
        return isDrm;
    }

    public boolean isMusic() {
        return isMusic;
    }

    public void setAdBitrateRange(String adBitrateRange) {
        this.adBitrateRange = adBitrateRange;
    }

    public void setChannelId(String channelId) {
        // Null or empty input stores an empty string. Otherwise the id is trimmed, then every
        // match of the pattern is deleted wherever it occurs. The pattern is a p followed by a, d
        // or o and then the fixed scheme-and-host text, so an id made of that prefix plus a suffix
        // keeps only the suffix.
        if (TextUtils.isEmpty(channelId)) {
            this.channelId = "";
        } else {
            this.channelId = channelId.trim().replaceAll("p[ado]://cctv_p2p_hd", "");
        }
    }

    public void setChannelIdConfig(String channelIdConfig) {
        this.channelIdConfig = channelIdConfig;
    }

    public void setChannelInfo(LSChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDrm(boolean drm) {
        isDrm = drm;
    }

    public void setLSBitrateInfo(Map<String, String> lsBitrateInfo) {
        this.lsBitrateInfo = lsBitrateInfo;
    }

    public void setLSCdnBitrateInfo(Map<String, String> lsCdnBitrateInfo) {
        this.lsCdnBitrateInfo = lsCdnBitrateInfo;
    }

    public void setMusic(boolean music) {
        isMusic = music;
    }

    public void setPlayserName(String playserName) {
        this.playserName = playserName;
    }

    public void setvToken(String vToken) {
        this.vToken = vToken;
    }

    public void setvTokenPos(int vTokenPos) {
        this.vTokenPos = vTokenPos;
    }

    /**
     * Prints channelIdConfig under the isLSChannelDrm label and leaves out playserName, the token
     * fields, the flags and the channel info, then appends the base class's text.
     */
    @Override
    public String toString() {
        return "LiveParam{" +
                "channelId='" + channelId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", isLSChannelDrm=" + channelIdConfig +
                ", lsBitrateInfo=" + lsBitrateInfo +
                ", lsCdnBitrateInfo=" + lsCdnBitrateInfo +
                "}" + super.toString();
    }

}
