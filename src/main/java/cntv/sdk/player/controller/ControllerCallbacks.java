package cntv.sdk.player.controller;

import cntv.sdk.player.Info.NoCopyrightInfo;
import cntv.sdk.player.Info.VideoErrorInfo;

/**
 * The playback events a video controller (CNVideoController) gets from its view.
 */
public interface ControllerCallbacks {

    /** Called for every status change; the status is the info's current state. */
    void syncUpdateController();

    void onPrepared();

    void onRenderingStart();

    void onSeekComplete();

    void onCompletion();

    void onLoadingBegin();

    void onLoadingEnd();

    void onBufferingUpdate(int percent);

    void onBufferingUpdateComplete();

    void onError(VideoErrorInfo info);

    void onNoCopyright(NoCopyrightInfo noCopyrightInfo);

    void onSubtitleShow(long showTime, String content);

    void onSubtitleHide(long hideTime);
}
