package cntv.sdk.player.copyright;

/**
 * Holds the copyright statement the player shows (its url and version) and whether the plain tips
 * or the "statement updated" tips are to be shown. One instance per process.
 */
public class CopyrightTipsHelper {

    public static final CopyrightTipsHelper instance = new CopyrightTipsHelper();

    private String url = "";
    private String version = "";
    private boolean showTips;
    private boolean showUpdateTips;

    private CopyrightTipsHelper() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version == null ? "" : version;
    }

    /** Whether the statement tips are to be shown. */
    public void showTips(boolean show) {
        showTips = show;
    }

    /** Whether the tips telling that the statement was updated are to be shown. */
    public void showUpdateTips(boolean show) {
        showUpdateTips = show;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public boolean isShowUpdateTips() {
        return showUpdateTips;
    }
}
