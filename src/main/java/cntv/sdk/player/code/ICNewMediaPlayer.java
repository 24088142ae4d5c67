package cntv.sdk.player.code;

import cntv.sdk.player.bean.PlayMode;

/**
 * A player that can also switch subtitles.
 */
public interface ICNewMediaPlayer extends ICNMediaPlayer {

    /** Shows the subtitle track of the given subtitle mode (PlayMode.Type.TYPE_SUBTITLE). */
    void switchSubTitle(PlayMode playMode);
}
