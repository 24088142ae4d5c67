package cntv.sdk.player;

import cntv.sdk.player.Info.CNVideoInfo;

/**
 * A listener to the playback of a CNVideoView (statuses, buffering, subtitles), e.g. a tracker
 * made by CNVideoTrackerFactory.
 */
public interface OnCNVideoListener {

    void onVideoStatusUpdate(CNVideoInfo videoInfo, int status);

    void onBufferingUpdate(CNVideoInfo videoInfo, int percent);

    void onBufferingUpdateComplete(CNVideoInfo videoInfo);

    void onSubtitleShow(long duration, String text);

    void onSubtitleHide(long duration);
}
