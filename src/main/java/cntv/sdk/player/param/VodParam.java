/*
 * Holds the inputs for playing one on-demand video: ids, titles, channel, classification levels,
 * token data, a player host URL, and music and DRM HLS priority flags. It is a plain set of
 * setters and getters. getTitle and getVodId turn null into an empty string, and setPlayerHostUrl
 * ignores null. The remaining getters return fields as stored, possibly null.
 */
package cntv.sdk.player.param;

public class VodParam extends Param {

    private String vodId;

    private String title;

    private String channel;

    private String vsetId;

    private String vsetTitle;

    private String em;

    private String firstClassify;

    private String secondClassify;

    private String thirdClassify;

    private boolean isMusic;

    private String vToken;

    private int vTokenPos;

    /**
     * Defaults to true until setVodDrmHlsPriority changes it.
     */
    private boolean isVodDrmHlsPriority = true;

    /**
     * Starts empty and stays non-null, because setPlayerHostUrl drops null input.
     */
    private String playerHostUrl = "";

    public String getPlayerHostUrl() {
        return playerHostUrl;
    }

    public String getChannel() {
        return channel;
    }

    public String getEm() {
        return em;
    }

    public String getFirstClassify() {
        return firstClassify;
    }

    public String getSecondClassify() {
        return secondClassify;
    }

    public String getThirdClassify() {
        return thirdClassify;
    }

    /**
     * Returns an empty string rather than null when no title was set, as getVodId does.
     */
    public String getTitle() {
        if (title == null) {
            return "";
        }
        return title;
    }

    public String getVToken() {
        return vToken;
    }

    public int getVTokenPos() {
        return vTokenPos;
    }

    public String getVodId() {
        if (vodId == null) {
            return "";
        }
        return vodId;
    }

    public String getVsetId() {
        return vsetId;
    }

    public String getVsetTitle() {
        return vsetTitle;
    }

    public boolean isMusic() {
        return isMusic;
    }

    public boolean isVodDrmHlsPriority() {
        return isVodDrmHlsPriority;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEm(String em) {
        this.em = em;
    }

    public void setFirstClassify(String firstClassify) {
        this.firstClassify = firstClassify;
    }

    public void setMusic(boolean music) {
        isMusic = music;
    }

    /**
     * A null argument leaves the previous value in place, so a later null does not clear a host
     * URL set earlier.
     */
    public void setPlayerHostUrl(String playerHostUrl) {
        if(playerHostUrl != null){
            this.playerHostUrl = playerHostUrl;
        }
    }

    public void setSecondClassify(String secondClassify) {
        this.secondClassify = secondClassify;
    }

    public void setThirdClassify(String thirdClassify) {
        this.thirdClassify = thirdClassify;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVToken(String vToken) {
        this.vToken = vToken;
    }

    public void setVTokenPos(int vTokenPos) {
        this.vTokenPos = vTokenPos;
    }

    public void setVodDrmHlsPriority(boolean vodDrmHlsPriority) {
        isVodDrmHlsPriority = vodDrmHlsPriority;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public void setVsetId(String vsetId) {
        this.vsetId = vsetId;
    }

    public void setVsetTitle(String vsetTitle) {
        this.vsetTitle = vsetTitle;
    }

    /**
     * Lists only the id, title, channel, set and classification fields, leaving out the music
     * flag, token fields, host URL and DRM priority, then appends the base class's text.
     */
    @Override
    public String toString() {
        return "VodParam{" +
                "vodId='" + vodId + '\'' +
                ", title='" + title + '\'' +
                ", channel='" + channel + '\'' +
                ", vsetId='" + vsetId + '\'' +
                ", vsetTitle='" + vsetTitle + '\'' +
                ", em='" + em + '\'' +
                ", firstClassify='" + firstClassify + '\'' +
                ", secondClassify='" + secondClassify + '\'' +
                ", thirdClassify='" + thirdClassify + '\'' +
                "}" + super.toString();
    }

}
