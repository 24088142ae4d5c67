package cntv.sdk.player.code;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * What MediaPlayer reports to the layer above it (CNMediaPlayer).
 */
public interface OnMediaPlayerListeners {

    /** A kernel was created for the current source. */
    void onCreated();

    /** The kernel was released. */
    void onDestroy();

    /**
     * A source is about to be opened; returning true means the listener dealt with it (e.g. an
     * empty path) and nothing is opened.
     */
    boolean onSetVideoPath(String path, long start);

    /** The path being opened; the listener may rewrite MediaPlayer's path. */
    void onVideoPath(String videoPath);

    /** True when the current attempt is over and nothing more should be opened. */
    boolean invalidStamp();

    /** The absolute begin position of the stream being opened. */
    long getBeginPosition();

    void onPrepared();

    void onRendering();

    void onVideoSizeChanged(int width, int height);

    void onCompletion();

    void onSeekComplete();

    void onBufferBegin();

    void onBufferEnd();

    void onBufferingUpdate(int percent);

    void onBufferingUpdateComplete();

    void onShowPauseBitmap(Bitmap bitmap, boolean isShow);

    void onError(int what, int extra, String message, Map<String, String> otherInfo);

    /** Whether an encrypted source needs the DRM check before it is prepared. */
    boolean isDrmAgentCheck();

    void onDrmAgentCheckFail(int code, int subCode);

    void onP2pBuffering();

    void onP2pBufferSuccess(String p2pUrl);

    void onP2pBufferNoCopyright(int code, int errorCode, String p2pUrl);

    void onP2pBufferFail(int code, int errorCode, String p2pUrl);
}
