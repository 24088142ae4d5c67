package cntv.sdk.player.Info;

/**
 * The copyright statement to show in the player: its page url, its version, and forceUpdate ("1"
 * shows the update tips even when the version is already known).
 */
public class CopyRightConfigInfo {

    private String url;
    private String version;
    private String forceUpdate;

    public CopyRightConfigInfo() {
    }

    public CopyRightConfigInfo(String url, String version, String forceUpdate) {
        this.url = url;
        this.version = version;
        this.forceUpdate = forceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
