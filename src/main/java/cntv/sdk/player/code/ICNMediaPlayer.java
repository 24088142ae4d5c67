package cntv.sdk.player.code;

import android.graphics.Bitmap;

import java.util.Map;

import cntv.sdk.player.Info.CNVideoInfo;
import cntv.sdk.player.bean.PlayMode;

/**
 * The player a CNVideoView drives (CNMediaPlayer on top of MediaPlayer), and the CallBack through
 * which it reports to the view.
 */
public interface ICNMediaPlayer {

    /** Analyses the info and plays it once prepare() was called. */
    void setVideoInfo(CNVideoInfo videoInfo);

    CNVideoInfo getCurrentVideoInfo();

    void prepare();

    void start();

    void pause();

    void resume();

    void suspend();

    void replay();

    void retry();

    void release();

    /** Stops and tears the player down, reporting a stop status. */
    void stopPlayback();

    /** Stops and tears the player down without reporting. */
    void justStopPlayer();

    void seekTo(long msec);

    void seekToAndStart(long msec, boolean autoStart);

    void switchRate(PlayMode playMode);

    void switchMusic(PlayMode playMode);

    boolean setSpeed(float speed);

    void setVolume(float leftVolume, float rightVolume);

    void setAspectRatio(int aspectRatio);

    boolean isPlaying();

    boolean isInPlaybackState();

    boolean isDrm();

    int getCurrentVideoState();

    long getCurrentPosition();

    long getDuration();

    long getBeginPosition();

    /** Absolute time reached in a time-shift stream: begin position plus playback position. */
    long getLiveTimeShiftCurrentPosition();

    int getBufferPercentage();

    long getBitRate();

    String getDataSource();

    String getPlayerType();

    String getPlayerVersion();

    /** The CDN server and client IPs of the current stream, or null. */
    String[] getSipCip();

    Map<String, String> getExtra();

    IOwnMediaPlayer getMediaPlayer();

    Bitmap getBitmap();

    Bitmap getBitmap(int width, int height);

    Bitmap getBitmap(Bitmap bitmap);

    void startPollingLiveTimeShiftProgramAndCopyright();

    void stopPollingLiveTimeShiftProgramAndCopyright();

    interface CallBack {

        CNVideoInfo getCurrentVideoInfo();

        /** The status of the current info changed; listeners read it from the info. */
        void onMediaPlayerStateSync();

        void onMediaPlayerPrepared();

        void onMediaPlayerRendering();

        void onMediaPlayerCompletion();

        void onMediaPlayerBufferBegin();

        void onMediaPlayerBufferEnd();

        /** Playback failed and the given P2P mode may be tried instead. */
        void onMediaPlayerErrorToP2p(PlayMode p2pMode);

        void onBufferingUpdate(int percent);

        void onBufferingUpdateComplete();

        void onShowPauseBitmap(Bitmap bitmap, boolean isShow);

        void onSubtitleShow(long duration, String text);

        void onSubtitleHide(long duration);
    }
}
