/* Stand-in for the ijkplayer library (not served by the Maven registry here): base of the players.
 * It keeps the listeners (with notifyOn* helpers for subclasses) and, since no native decoder is
 * here, plays nothing but keeps player state: prepareAsync() reports onPrepared on the main looper,
 * start/pause/seekTo move a position clock (seekTo reports onSeekComplete), and when getDuration()
 * is above 0 (a subclass may override it; the base knows no media and returns 0) playing up to it
 * reports onCompletion. Video size is 0 x 0 unless a subclass calls notifyOnVideoSizeChanged. */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public abstract class AbstractMediaPlayer implements IMediaPlayer {

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_COMPLETED = 7;
    private static final int STATE_END = 8;

    /**
     * Prepared, seek-complete and completion events here all go through the main looper.
     * ijkplayer's IjkMediaPlayer instead posts its events to the looper of the thread that created
     * it, whenever that thread has one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::onReachedEnd;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private int state = STATE_IDLE;
    private String dataSource;
    private long basePosition;
    private long baseUptime;
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    protected SurfaceHolder mSurfaceHolder;
    protected Surface mSurface;
    protected float mLeftVolume = 1f;
    protected float mRightVolume = 1f;
    protected int mAudioStreamType;
    protected boolean mScreenOnWhilePlaying;

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        mSurface = holder != null ? holder.getSurface() : null;
    }

    @Override
    public void setSurface(Surface surface) {
        mSurfaceHolder = null;
        mSurface = surface;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != STATE_IDLE && state != STATE_INITIALIZED) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        if (path == null) {
            throw new IllegalArgumentException("null data source");
        }
        dataSource = path;
        state = STATE_INITIALIZED;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        if (state != STATE_INITIALIZED && state != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = STATE_PREPARING;
        handler.post(() -> {
            if (state == STATE_PREPARING) {
                state = STATE_PREPARED;
                basePosition = 0;
                notifyOnPrepared();
            }
        });
    }

    @Override
    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            if (state == STATE_COMPLETED) {
                basePosition = 0;
            }
            state = STATE_STARTED;
            baseUptime = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    @Override
    public void pause() {
        if (state == STATE_STARTED) {
            basePosition = getCurrentPosition();
            state = STATE_PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void stop() {
        if (state >= STATE_PREPARED && state <= STATE_COMPLETED) {
            basePosition = getCurrentPosition();
            state = STATE_STOPPED;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void seekTo(long msec) {
        if (state < STATE_PREPARED || state > STATE_COMPLETED || state == STATE_STOPPED) {
            return;
        }
        long duration = getDuration();
        basePosition = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        baseUptime = SystemClock.uptimeMillis();
        if (state == STATE_COMPLETED) {
            state = STATE_PAUSED;
        }
        if (state == STATE_STARTED) {
            scheduleCompletion();
        }
        handler.post(this::notifyOnSeekComplete);
    }

    @Override
    public long getCurrentPosition() {
        long position = basePosition;
        if (state == STATE_STARTED) {
            position += SystemClock.uptimeMillis() - baseUptime;
        }
        long duration = getDuration();
        return duration > 0 ? Math.min(position, duration) : position;
    }

    /** No media is decoded here, so the length is unknown (0). */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoSarNum() {
        return videoSarNum;
    }

    @Override
    public int getVideoSarDen() {
        return videoSarDen;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mAudioStreamType = streamType;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mScreenOnWhilePlaying = screenOn;
    }

    /** Back to idle: the data source and position are dropped, the listeners stay. */
    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        dataSource = null;
        basePosition = 0;
        videoWidth = 0;
        videoHeight = 0;
        videoSarNum = 0;
        videoSarDen = 0;
    }

    /** Ends the player: nothing more is reported and the listeners are dropped. */
    @Override
    public void release() {
        reset();
        state = STATE_END;
        mSurfaceHolder = null;
        mSurface = null;
        resetListeners();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        long duration = getDuration();
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - getCurrentPosition()));
        }
    }

    private void onReachedEnd() {
        if (state == STATE_STARTED) {
            basePosition = getDuration();
            state = STATE_COMPLETED;
            notifyOnCompletion();
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void resetListeners() {
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    protected final void notifyOnPrepared() {
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    protected final void notifyOnCompletion() {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    protected final void notifyOnBufferingUpdate(int percent) {
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    protected final void notifyOnSeekComplete() {
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete(this);
        }
    }

    /** Records the new video size and reports it. */
    protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        // ijkplayer's base class only forwards this call, and IjkMediaPlayer keeps the size fields
        // itself. Here the base stores them, so getVideoWidth and the other size getters return
        // the last values passed in, or 0 before any call.
        videoWidth = width;
        videoHeight = height;
        videoSarNum = sarNum;
        videoSarDen = sarDen;
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
        }
    }

    /** Reports an error; the player then counts as stopped. */
    protected final boolean notifyOnError(int what, int extra) {
        // ijkplayer's notifyOnError only calls the listener. This one also cancels the pending
        // completion, so no onCompletion follows the error, and start() is then ignored until
        // prepareAsync() is called and reports prepared again.
        handler.removeCallbacks(completion);
        if (state >= STATE_PREPARING && state <= STATE_COMPLETED) {
            state = STATE_STOPPED;
        }
        return onErrorListener != null && onErrorListener.onError(this, what, extra);
    }

    protected final boolean notifyOnInfo(int what, int extra) {
        return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
    }
}
