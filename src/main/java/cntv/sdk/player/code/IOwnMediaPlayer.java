/*
 * Defines the playback contract: surface and source setup, the prepare, start, pause, stop, reset
 * and release lifecycle, seeking, size queries, and one listener interface per event. Each
 * callback hands back the IOwnMediaPlayer that raised it, so an adapter can pass itself rather
 * than the kernel it wraps. OnErrorListener and OnInfoListener return a boolean to their caller.
 */
package cntv.sdk.player.code;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The SDK's own player contract that MediaPlayer drives; a kernel (Koo or Exo) is adapted to it by
 * TransformMediaPlayerProxy.
 */
public interface IOwnMediaPlayer {

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    /**
     * Declared to throw IOException, so callers opening a source must handle a failed data-source
     * call.
     */
    void setDataSource(String path) throws IOException;

    /**
     * Preparation is asynchronous: readiness arrives through OnPreparedListener, not on return
     * from this call.
     */
    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    /**
     * Positions and durations are long milliseconds, matching seekTo's msec argument.
     */
    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    int getVideoWidth();

    int getVideoHeight();

    /**
     * The sample aspect ratio as a numerator and a denominator, the same pair
     * OnVideoSizeChangedListener delivers along with width and height.
     */
    int getVideoSarNum();

    int getVideoSarDen();

    void setVolume(float leftVolume, float rightVolume);

    void setAudioStreamType(int streamType);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnRetryPlayListener(OnRetryPlayListener listener);

    interface OnPreparedListener {
        void onPrepared(IOwnMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IOwnMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnCompletionListener {
        void onCompletion(IOwnMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IOwnMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IOwnMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IOwnMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IOwnMediaPlayer mp, int percent);
    }

    /** The kernel is about to retry the source by itself (retryCnt-th time). */
    interface OnRetryPlayListener {
        void onRetryPlay(IOwnMediaPlayer mp, int retryCnt);
    }
}
