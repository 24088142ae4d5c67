package cntv.sdk.player.Info;

/**
 * What a controller is told when content may not be played for lack of copyright: the status that
 * stopped it (25 no video copyright, 30 no audio copyright) and the tips to show.
 */
public class NoCopyrightInfo {

    private final int status;
    private final String tips;

    public NoCopyrightInfo(int status, String tips) {
        this.status = status;
        this.tips = tips == null ? "" : tips;
    }

    public int getStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }

    @Override
    public String toString() {
        return "NoCopyrightInfo{status=" + status + ", tips='" + tips + "'}";
    }
}
