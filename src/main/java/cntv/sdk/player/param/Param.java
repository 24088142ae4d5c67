package cntv.sdk.player.param;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

import cntv.sdk.player.bean.BitrateBean;
import cntv.sdk.player.bean.Definition;

/**
 * Parameters shared by live and on-demand playback. String getters never return null; the bitrate
 * name lists start empty.
 */
public class Param {

    /** True when the caller hands in play URLs itself instead of ids to analyse. */
    private boolean isPlayerUrl;
    private boolean isUseP2P;
    private boolean isCloseConviva;
    private String crumbs = "";
    private String userId = "";
    private String videoProfileType = "";
    private Definition definition;
    private ArrayMap<Definition, BitrateBean> definitions;
    private List<String> vipBitrate = new ArrayList<>();
    private List<String> loginBitrate = new ArrayList<>();

    public boolean isPlayerUrl() {
        return isPlayerUrl;
    }

    public void setPlayerUrl(boolean playerUrl) {
        isPlayerUrl = playerUrl;
    }

    public boolean isUseP2P() {
        return isUseP2P;
    }

    public void setUseP2P(boolean useP2P) {
        isUseP2P = useP2P;
    }

    public boolean isCloseConviva() {
        return isCloseConviva;
    }

    public void setCloseConviva(boolean closeConviva) {
        isCloseConviva = closeConviva;
    }

    public String getCrumbs() {
        return crumbs;
    }

    public void setCrumbs(String crumbs) {
        this.crumbs = crumbs == null ? "" : crumbs;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public String getVideoProfileType() {
        return videoProfileType;
    }

    public void setVideoProfileType(String videoProfileType) {
        this.videoProfileType = videoProfileType == null ? "" : videoProfileType;
    }

    /** The definition to select by default, or null. */
    public Definition getDefinition() {
        return definition;
    }

    public void setDefinition(Definition definition) {
        this.definition = definition;
    }

    /** The bitrate behind each available definition, or null when none were given. */
    public ArrayMap<Definition, BitrateBean> getDefinitions() {
        return definitions;
    }

    public void setDefinitions(ArrayMap<Definition, BitrateBean> definitions) {
        this.definitions = definitions;
    }

    /** Definition names (as Definition.getName()) that need a VIP account. */
    public List<String> getVipBitrate() {
        return vipBitrate;
    }

    public void setVipBitrate(List<String> vipBitrate) {
        this.vipBitrate = vipBitrate == null ? new ArrayList<String>() : vipBitrate;
    }

    /** Definition names (as Definition.getName()) that need a signed-in user. */
    public List<String> getLoginBitrate() {
        return loginBitrate;
    }

    public void setLoginBitrate(List<String> loginBitrate) {
        this.loginBitrate = loginBitrate == null ? new ArrayList<String>() : loginBitrate;
    }

    @Override
    public String toString() {
        return "Param{" +
                "isPlayerUrl=" + isPlayerUrl +
                ", isUseP2P=" + isUseP2P +
                ", isCloseConviva=" + isCloseConviva +
                ", crumbs='" + crumbs + '\'' +
                ", userId='" + userId + '\'' +
                ", videoProfileType='" + videoProfileType + '\'' +
                ", definition=" + definition +
                ", definitions=" + definitions +
                ", vipBitrate=" + vipBitrate +
                ", loginBitrate=" + loginBitrate +
                '}';
    }
}
