package cntv.sdk.player;

import android.graphics.Bitmap;

import cntv.sdk.player.Info.CNVideoInfo;
import cntv.sdk.player.bean.PlayMode;
import cntv.sdk.player.controller.CNVideoController;

/**
 * What an app can do with a video view (CNVideoView).
 */
public interface ICNVideoView {

    /** Starts analysing the info for playback; false when it cannot be played. */
    boolean setVideoInfo(CNVideoInfo videoInfo);

    CNVideoInfo getCurrentVideoInfo();

    /** Plays the analysed info as soon as the analysis is done. */
    void prepare();

    void start();

    void pause();

    void resume();

    void suspend();

    void replay();

    void retry();

    void stopPlayback();

    void seekTo(long msec);

    void seekToAndStart(long msec);

    void switchRate(PlayMode playMode);

    void switchMusic(CNVideoInfo videoInfo, PlayMode playMode);

    void switchSubTitle(PlayMode playMode);

    /** Analyses the current info again and plays it. */
    void setAnalyzeTargetVideoSuccessPlay();

    boolean setSpeed(float speed);

    void setVolume(float volume);

    void setVolume(float leftVolume, float rightVolume);

    void setScaleMode(int scaleMode);

    void setVideoController(CNVideoController videoController);

    CNVideoController getVideoController();

    void addVideoListener(OnCNVideoListener listener);

    void removeVideoListener(OnCNVideoListener listener);

    boolean isPlaying();

    boolean isInPlaybackState();

    int getCurrentVideoState();

    long getCurrentPosition();

    long getDuration();

    long getBeginPosition();

    long getBitRate();

    Bitmap getBitmap();

    Bitmap getBitmap(int width, int height);

    Bitmap getBitmap(Bitmap bitmap);
}
