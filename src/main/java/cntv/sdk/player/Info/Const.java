/*
 * Playback type codes stored in CNVideoInfo's flag and switched on by setSeekPosition.
 */
package cntv.sdk.player.Info;

public class Const {
    public static final int NONE = 0;
    public static final int LIVE = 101;
    public static final int VOD = 102;
    public static final int TIMESHIFT = 105;
    public static final int BACK = 104;
    public static final int LOCAL = 106;

}
