/*
 * Bridges an ijk IMediaPlayer kernel to the IOwnMediaPlayer contract. Playback, query and setup
 * calls delegate one to one. Each listener setter wraps the given listener in an ijk listener that
 * swaps the kernel argument for this proxy, so code above sees only IOwnMediaPlayer. The retry
 * listener is only stored, never given to the kernel.
 */
package cntv.sdk.player.code;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Adapts an ijk IMediaPlayer kernel to IOwnMediaPlayer. Calls go straight to the kernel; its
 * events are reported to the IOwnMediaPlayer listeners with this proxy as the player.
 */
public class TransformMediaPlayerProxy implements IOwnMediaPlayer {

    /**
     * The ijk kernel behind this adapter. It is set once at construction and never replaced, so
     * one adapter serves one kernel for its whole life.
     */
    private final IMediaPlayer mInternal;
    /** Kept for kernels that retry a source by themselves; the Koo and Exo kernels report none. */
    private OnRetryPlayListener mRetryPlayListener;

    public TransformMediaPlayerProxy(IMediaPlayer internal) {
        mInternal = internal;
    }

    /**
     * Gives the raw kernel, typed as IMediaPlayer rather than IOwnMediaPlayer, for calls this
     * contract does not cover.
     */
    public IMediaPlayer getInternalMediaPlayer() {
        return mInternal;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mInternal.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        mInternal.setSurface(surface);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        // An IOException thrown by the kernel's setDataSource reaches the caller directly; nothing
        // is caught or wrapped.
        mInternal.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        mInternal.prepareAsync();
    }

    @Override
    public void start() {
        mInternal.start();
    }

    @Override
    public void pause() {
        mInternal.pause();
    }

    @Override
    public void stop() {
        mInternal.stop();
    }

    @Override
    public void reset() {
        mInternal.reset();
    }

    @Override
    public void release() {
        mInternal.release();
    }

    @Override
    public void seekTo(long msec) {
        // Positions pass through as long milliseconds, with no conversion or clamping.
        mInternal.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return mInternal.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mInternal.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mInternal.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return mInternal.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mInternal.getVideoHeight();
    }

    @Override
    public int getVideoSarNum() {
        return mInternal.getVideoSarNum();
    }

    @Override
    public int getVideoSarDen() {
        return mInternal.getVideoSarDen();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mInternal.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mInternal.setAudioStreamType(streamType);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mInternal.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // A null listener clears the kernel's listener rather than being wrapped; a wrapper around
        // null would throw a NullPointerException when the event fired. Each call installs a fresh
        // wrapper in place of the kernel's previous listener.
        mInternal.setOnPreparedListener(listener == null ? null : new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Passes this proxy instead of the ijk player mp, so the receiver gets an
                // IOwnMediaPlayer it can call back into.
                listener.onPrepared(TransformMediaPlayerProxy.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mInternal.setOnVideoSizeChangedListener(listener == null ? null : new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                // Size and sample-aspect values go through untouched; only the player argument is
                // swapped.
                listener.onVideoSizeChanged(TransformMediaPlayerProxy.this, width, height, sarNum, sarDen);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mInternal.setOnCompletionListener(listener == null ? null : new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                listener.onCompletion(TransformMediaPlayerProxy.this);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mInternal.setOnSeekCompleteListener(listener == null ? null : new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                listener.onSeekComplete(TransformMediaPlayerProxy.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mInternal.setOnErrorListener(listener == null ? null : new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // The listener's boolean goes back to the kernel unchanged; this adapter adds no
                // decision of its own.
                return listener.onError(TransformMediaPlayerProxy.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mInternal.setOnInfoListener(listener == null ? null : new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // As with onError, the kernel gets the listener's own result, and what and extra
                // are passed on unaltered.
                return listener.onInfo(TransformMediaPlayerProxy.this, what, extra);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mInternal.setOnBufferingUpdateListener(listener == null ? null : new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // percent is forwarded as the kernel reports it, with no range check.
                listener.onBufferingUpdate(TransformMediaPlayerProxy.this, percent);
            }
        });
    }

    @Override
    public void setOnRetryPlayListener(OnRetryPlayListener listener) {
        // Stored in a field and not passed to the kernel; a later call overwrites it, and null
        // clears it.
        mRetryPlayListener = listener;
    }
}
