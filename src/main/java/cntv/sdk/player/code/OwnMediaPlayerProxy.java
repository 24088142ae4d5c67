/*
 * Forwards every IOwnMediaPlayer call unchanged to one wrapped player fixed at construction. A
 * subclass can override only the calls it alters and inherit plain delegation for the rest. The
 * listener setters pass the given listener straight to the wrapped player, so events name the
 * wrapped player, not this proxy, as their source. TransformMediaPlayerProxy instead wraps its
 * listeners. Proxies can be nested, and getInternalMediaPlayer removes one layer per call.
 */
package cntv.sdk.player.code;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * An IOwnMediaPlayer that wraps another one and passes every call on to it; a subclass overrides
 * what it changes. MediaPlayer looks through it (getInternalMediaPlayer) to the kernel.
 */
public class OwnMediaPlayerProxy implements IOwnMediaPlayer {

    /**
     * Final and set once, with no null check here, so a null wrapped player fails with a
     * NullPointerException at the first forwarded call, not at construction.
     */
    private final IOwnMediaPlayer mInternal;

    public OwnMediaPlayerProxy(IOwnMediaPlayer internal) {
        mInternal = internal;
    }

    /**
     * Returns only the directly wrapped player. Reaching a kernel through nested proxies takes one
     * call per layer.
     */
    public IOwnMediaPlayer getInternalMediaPlayer() {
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
        // Any IOException from the wrapped player propagates unchanged to the caller.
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
        // Releases the wrapped player itself; the proxy holds no resources of its own, so nothing
        // else is freed.
        mInternal.release();
    }

    @Override
    public void seekTo(long msec) {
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
    public void setOnPreparedListener(OnPreparedListener listener) {
        // The listener is registered as is, so the IOwnMediaPlayer handed to onPrepared is the
        // wrapped player, not this proxy. The same holds for every listener setter below.
        mInternal.setOnPreparedListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mInternal.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mInternal.setOnCompletionListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mInternal.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mInternal.setOnErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mInternal.setOnInfoListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mInternal.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnRetryPlayListener(OnRetryPlayListener listener) {
        mInternal.setOnRetryPlayListener(listener);
    }
}
