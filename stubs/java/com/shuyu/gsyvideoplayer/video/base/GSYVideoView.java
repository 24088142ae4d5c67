/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): the player view's
 * state machine. It keeps the url and title, drives GSYVideoManager's shared MediaPlayer
 * (normal -> preparing -> playing <-> paused -> auto complete / error), renders into a TextureView
 * added to the layout's surface_container, and reports to VideoAllCallBack. The UI reaction to each
 * state lives in the subclasses (setStateAndUi). */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;

import java.io.File;
import java.util.Map;

public class GSYVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;

    public static final int CURRENT_STATE_PREPAREING = 1;

    public static final int CURRENT_STATE_PLAYING = 2;

    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;

    public static final int CURRENT_STATE_PAUSE = 5;

    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    public static final int CURRENT_STATE_ERROR = 7;

    /** -1 until setUp (or another transition) gives the first state. */
    protected int mCurrentState = -1;

    protected Context mContext;

    public String mUrl;

    public String mOriginUrl;

    public boolean mIfCurrentIsFullscreen;

    protected String mTitle;

    protected boolean mCache;

    protected File mCachePath;

    protected Map<String, String> mMapHeadData;

    /** Position kept at pause / before a release, in ms. */
    public long mCurrentPosition;

    /** Position to seek to once the next preparation has started playing, in ms (-1: none). */
    protected long mSeekOnStart = -1;

    protected boolean mHadPlay;

    protected boolean mIsLive;

    protected int videoType;

    protected int mPlayPosition = -22;

    protected String mPlayTag = "";

    /** Network type seen when playback started ("NORMAL" before any). */
    protected String mNetSate = "NORMAL";

    protected boolean mHideKey = true;

    /** Time of the last switch between inline and full screen; release() skips the release right after one. */
    protected long mSaveChangeViewTIme;

    protected boolean mNowRecordGifCut;

    protected boolean mStartAfterPrepared = true;

    protected boolean mPauseBeforePrepared;

    protected boolean mReleaseWhenLossAudio = true;

    protected boolean mShowPauseCover = true;

    /** Last frame captured when pausing (only while setShowPauseCover(true)). */
    protected Bitmap mFullPauseBitmap;

    protected ViewGroup mTextureViewContainer;

    protected GSYRenderView mRenderView;

    protected Surface mSurface;

    protected VideoAllCallBack mVideoAllCallBack;

    protected AudioManager mAudioManager;

    private NetInfoModule mNetInfoModule;

    private int mStateBeforeBuffering = -1;

    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        if (mReleaseWhenLossAudio) {
                            releaseVideos();
                        } else {
                            onVideoPause();
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        onVideoPause();
                    }
                }
            };

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** fullFlag true builds the full-screen variant (getLayoutId sees mIfCurrentIsFullscreen). */
    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    /** Layout inflated into the player; 0 inflates nothing. */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        View container = findViewById(R.id.surface_container);
        mTextureViewContainer = container instanceof ViewGroup ? (ViewGroup) container : null;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /* ---------------- set up and start ---------------- */

    /** Keeps url and title and returns to the normal state; false (nothing changed) for an empty url. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (!setUpLazy(url, cacheWithPlay, null, null, title)) {
            return false;
        }
        mHadPlay = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Keeps url, headers and title without touching the current state; false for an empty url. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData,
                             String title) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        mUrl = url;
        mOriginUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mMapHeadData = mapHeadData;
        setTitle(title);
        return true;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** Starts preparing the url (as a tap on the thumbnail would). */
    public void startPlayLogic() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStartThumb(mUrl, mTitle, this);
        }
        prepareVideo();
    }

    /**
     * Makes this view the manager's listener (the previous one is told onCompletion), adds the
     * render view and prepares the url; state becomes PREPAREING.
     */
    protected void prepareVideo() {
        GSYVideoManager manager = getGSYVideoManager();
        GSYVideoView previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        mPauseBeforePrepared = false;
        mStateBeforeBuffering = -1;
        addTextureView();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        listenerNetWorkState();
        manager.prepare(mUrl, mMapHeadData, getContext());
    }

    /** MediaPlayer prepared: starts (or holds paused when paused meanwhile / setStartAfterPrepared(false)). */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mHadPlay = true;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
        if (mPauseBeforePrepared || !mStartAfterPrepared) {
            mPauseBeforePrepared = false;
            setStateAndUi(CURRENT_STATE_PAUSE);
            return;
        }
        startAfterPrepared();
    }

    /** Starts the prepared player, seeks to the pending start position and enters PLAYING. */
    public void startAfterPrepared() {
        mHadPlay = true;
        requestAudioFocus();
        GSYVideoManager manager = getGSYVideoManager();
        manager.start();
        if (mSeekOnStart > 0) {
            manager.seekTo(mSeekOnStart);
            mSeekOnStart = -1;
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
        onAfterPreparedPlay();
    }

    /** Hook run once playback really started after a preparation. */
    public void onAfterPreparedPlay() {
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /* ---------------- pause / resume / release ---------------- */

    /** Pauses when this view owns the playing media player; a pause while preparing is kept for onPrepared. */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
            return;
        }
        if (!isCurrentMediaListener()) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            GSYVideoManager manager = getGSYVideoManager();
            mCurrentPosition = manager.getCurrentPosition();
            manager.pause();
            if (mShowPauseCover && mRenderView != null) {
                mFullPauseBitmap = mRenderView.getFrame(false);
            }
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /** Resumes a paused player (re-preparing at the kept position if the media player was released). */
    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = false;
            return;
        }
        if (mCurrentState != CURRENT_STATE_PAUSE || !isCurrentMediaListener()) {
            return;
        }
        resumeInternal();
    }

    /** Live resume: a paused live stream is opened again, so it continues at the live edge. */
    public void onLiveVideoResume() {
        if (mCurrentState != CURRENT_STATE_PAUSE || !isCurrentMediaListener()) {
            return;
        }
        mSeekOnStart = -1;
        prepareVideo();
    }

    protected void resumeInternal() {
        GSYVideoManager manager = getGSYVideoManager();
        if (manager.getMediaPlayer() == null) {
            mSeekOnStart = mCurrentPosition;
            prepareVideo();
            return;
        }
        requestAudioFocus();
        manager.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** Back to the normal state (the media player is released if this view owns it). */
    public void onVideoReset() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * Releases all playback when this view is the manager's listener, unless an inline/full-screen
     * switch happened within the last 2 s.
     */
    public void release() {
        if (isCurrentMediaListener() && System.currentTimeMillis() - mSaveChangeViewTIme > 2000) {
            releaseVideos();
        }
    }

    protected void releaseVideos() {
        GSYVideoManager.releaseAllVideos();
    }

    /* ---------------- media player events (from GSYVideoManager) ---------------- */

    public void onAutoCompletion() {
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        abandonAudioFocus();
        unListenerNetWorkState();
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    /** This view lost playback (another view started, or all videos were released). */
    public void onCompletion() {
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        abandonAudioFocus();
        unListenerNetWorkState();
        setStateAndUi(CURRENT_STATE_NORMAL);
        removeTextureView();
    }

    public void onError(int what, int extra) {
        abandonAudioFocus();
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    /** Buffering start / end switch to PLAYING_BUFFERING_START and back. */
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                mStateBeforeBuffering = mCurrentState;
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mStateBeforeBuffering != -1 && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                int state = mStateBeforeBuffering;
                mStateBeforeBuffering = -1;
                setStateAndUi(state);
            }
        }
    }

    public void onBufferingUpdate(int percent) {
    }

    public void onSeekComplete() {
    }

    public void onVideoSizeChanged() {
        if (mRenderView != null) {
            mRenderView.setVideoSize(getGSYVideoManager().getVideoWidth(), getGSYVideoManager().getVideoHeight());
        }
    }

    /** Records the state; subclasses add the UI for it. NORMAL releases the media player this view owns. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_NORMAL && isCurrentMediaListener()) {
            getGSYVideoManager().releaseMediaPlayer();
            mFullPauseBitmap = null;
        }
    }

    /* ---------------- queries ---------------- */

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    /** Media duration in ms (0 while unknown). */
    public int getDuration() {
        return getGSYVideoManager().getDuration();
    }

    /** Playback position in ms while playing, paused or buffering, else 0. */
    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            return getGSYVideoManager().getCurrentPosition();
        }
        return 0;
    }

    public void seekTo(long position) {
        getGSYVideoManager().seekTo(position);
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public Context getActivityContext() {
        Context activity = CommonUtil.scanForActivity(getContext());
        return activity != null ? activity : getContext();
    }

    /* ---------------- setters ---------------- */

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setmIsLive(boolean isLive) {
        mIsLive = isLive;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    /** true: losing audio focus for good releases playback; false: it only pauses. */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }

    /* ---------------- render surface ---------------- */

    /** Puts a fresh render view into surface_container (nothing when the layout has none). */
    protected void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        removeTextureView();
        mRenderView = new GSYRenderView(getContext());
        mRenderView.setSurfaceTextureListener(this);
        mRenderView.setVideoSize(getGSYVideoManager().getVideoWidth(), getGSYVideoManager().getVideoHeight());
        mTextureViewContainer.addView(mRenderView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
    }

    protected void removeTextureView() {
        if (mRenderView != null && mTextureViewContainer != null) {
            mTextureViewContainer.removeView(mRenderView);
        }
        mRenderView = null;
    }

    public GSYRenderView getRenderProxy() {
        return mRenderView;
    }

    public void onSurfaceAvailable(Surface surface) {
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setDisplay(surface);
        }
    }

    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    public void onSurfaceUpdated(Surface surface) {
    }

    /** The surface is gone: the media player stops drawing into it and it is released. */
    public boolean onSurfaceDestroyed(Surface surface) {
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setDisplay(null);
        }
        releaseSurface(surface);
        return true;
    }

    protected void releaseSurface(Surface surface) {
        if (surface != null) {
            surface.release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        onSurfaceAvailable(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        onSurfaceSizeChanged(mSurface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Surface surface = mSurface;
        mSurface = null;
        return onSurfaceDestroyed(surface);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        onSurfaceUpdated(mSurface);
    }

    /* ---------------- audio focus and network ---------------- */

    @SuppressWarnings("deprecation")
    protected void requestAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    @SuppressWarnings("deprecation")
    protected void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

    /** Starts following network changes (reported to onNetWorkChanged) for this playback. */
    protected void listenerNetWorkState() {
        if (mNetInfoModule == null) {
            mNetInfoModule = new NetInfoModule(getContext(), new NetInfoModule.NetChangeListener() {
                @Override
                public void changed(String newState) {
                    onNetWorkChanged(newState);
                }
            });
        }
        mNetInfoModule.onHostResume();
    }

    protected void unListenerNetWorkState() {
        if (mNetInfoModule != null) {
            mNetInfoModule.onHostPause();
        }
    }

    /** A network change during playback: losing the network while playing pauses. */
    protected void onNetWorkChanged(String state) {
        Debuger.printfLog("network changed to " + state);
        if ("NONE".equals(state) && mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        }
    }
}
