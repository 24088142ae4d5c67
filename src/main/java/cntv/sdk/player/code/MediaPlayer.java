/*
 * Wraps an IJK-style or Exo-based playback kernel in a state machine that drives a render view
 * inside a host ViewGroup. setVideoPath stores the path and a seek offset. openVideo releases any
 * previous kernel, and openVideoCreate builds a new one, attaches the private listener fields and
 * then either calls prepareAsync at once or first runs a DRM agent check that prepares on success.
 * mCurrentState tracks what the kernel has reached and mTargetState what the caller asked for, so
 * start, pause and seek calls made before preparation are honoured later from onPrepared and the
 * surface callbacks. Kernel events go to the OnMediaPlayerListeners given to
 * setMediaPlayerListeners, which has to be set before setVideoPath because most paths call it
 * without a null check. suspend and resume release and reopen the kernel while keeping the path
 * and the states.
 */
package cntv.sdk.player.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cntv.player.media.player.KooLoadLibraryManager;
import cntv.player.media.player.KooMediaPlayer;
import cntv.player.media.player.KooXP2P;
import cntv.sdk.player.config.CNPlayer;
import cntv.sdk.player.exo.IjkExo2MediaPlayer;
import cntv.sdk.player.util.HttpUrlParser;
import cntv.sdk.player.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.extend.widget.IRenderView;
import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

abstract class MediaPlayer implements ICNMediaPlayer {

    private final String TAG = "MediaPlayer";
    /**
     * mCurrentState and mTargetState hold only these values; isInPlaybackState counts PREPARED,
     * PLAYING and PAUSED as the states in which the kernel accepts control calls.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * State the kernel has actually reached, set by the kernel callbacks and by start, pause and
     * the release paths.
     */
    private int mCurrentState;
    /**
     * State the caller asked for; onPrepared and onSurfaceCreated call start() only when this is
     * PLAYING, so a start requested early is carried out once the kernel is ready.
     */
    private int mTargetState;


    private final ViewGroup mViewGroup;
    /**
     * Holder from the last onSurfaceCreated whose view matched mRenderView; it is cleared in
     * onSurfaceDestroyed only when shouldRelease is true.
     */
    private IRenderView.b mSurfaceHolder;
    /**
     * Package-private; setVideoPath sets it and playerReset clears it, and openVideo does nothing
     * while it is null.
     */
    String mPath;
    /**
     * Current kernel, wrapped by createPlayer in a TransformMediaPlayerProxy; it is null when
     * nothing is open, and most getters and control calls check for that.
     */
    protected IOwnMediaPlayer mMediaPlayer;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Sample aspect ratio numerator and denominator from the size callback; setRenderView passes
     * them to a newly attached view only when both are positive.
     */
    private int mVideoSarNum;
    private int mVideoSarDen;
    private String mUrl;
    /**
     * Created on each open that takes the DRM path, and released on every release, on reset and
     * after each check result.
     */
    private AbstractDRMAgent mUDRMAgent;
    private DRMAgentCheckListener mDrmAgentCheckListener;
    /**
     * Position in ms to seek to once prepared; seekToAndStart stores a request here while the
     * kernel is not playable and sets it to 0 after an immediate seek.
     */
    long mSeekWhenPrepared;
    private int mCurrentBufferPercentage;
    /**
     * Surface size recorded by onSurfaceChanged; onPrepared compares it with the video size to
     * decide whether it can start without waiting for a resize.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private final Context mAppContext;
    private int mVideoRotationDegree;
    /**
     * Kept so that a render view attached later in setRenderView gets the same mode that
     * setAspectRatio last set.
     */
    private int mAspectRatio;
    private OnMediaPlayerListeners mListeners;
    /**
     * Filled with "source_req_url" by initAgentServerSipCip and cleared on every release and
     * reset; getExtra hands out this same map object.
     */
    private Map<String, String> extraMap = new HashMap<String, String>();
    /**
     * Defaults to true; together with the listener's isDrmAgentCheck it decides whether an open
     * goes through the DRM check, and it is given to the Exo kernel when that kernel is built.
     */
    private boolean isDrm = true;
    private boolean isTencentP2P = false;
    private boolean isLocal = false;//本次播放是否为本地播放
    /**
     * Used as the DRM content id only for local playback; for network playback the "contentid"
     * query parameter of the URL is used instead.
     */
    private String contentId = "";
    /**
     * Set and cleared by the buffering start and end info events; isBuffering reports it only in a
     * playback state.
     */
    private boolean mBuffering;//是否正在缓冲
    private IRenderView mRenderView;
    /**
     * When false, setEnableRenderView detaches and drops the view, and onPrepared starts playback
     * without comparing the surface and video sizes.
     */
    private boolean mEnableRenderView = true;
/**
 * Last pair returned by getSipCip in which at least one element was not "0"; release and
 * playerReset clear it.
 */
private String[] mSipCip;
    /**
     * Set by suspend and cleared by resume; while it is true, onPrepared returns at once, so a
     * kernel that finishes preparing then is neither marked PREPARED nor started.
     */
    private boolean isSuspend = false;
    protected boolean mKernelType = false;//播放内核类型，true为EXO，false为IJK
    protected boolean isAudio = false;//播放类型 是否为音频
    /**
     * Read from the listeners' getBeginPosition once per open and returned by getBeginPosition.
     */
    private long mBeginPosition;//开始播放位置
    /**
     * Frame captured by pause(); onSurfaceChanged sends it again while paused, and start() hands
     * it over with false and recycles it.
     */
    private Bitmap mFullPauseBitmap;//全屏暂停时的bitmap
    /**
     * setSpeed writes this whenever it finds an inner kernel, before it checks whether that kernel
     * type supports speed changes.
     */
    protected float mSpeed = 1.0f;//当前的播放倍数


    /**
     * Keeps the application context for system services and kernel creation, while the render view
     * is built from the ViewGroup's own context; no kernel is opened here.
     */
    public MediaPlayer(Context context, ViewGroup viewGroup) {

        Logger.debug(TAG, context.toString());
        mAppContext = context.getApplicationContext();
        mViewGroup = viewGroup;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /**
     * Reads size and SAR back from the kernel instead of from the callback arguments; the render
     * view and the listeners are updated only when both width and height are non-zero, so a 0x0
     * report changes the fields but goes no further.
     */
    IOwnMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener =
            new IOwnMediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(IOwnMediaPlayer mp, int width, int height, int num, int den) {
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    mVideoSarNum = mp.getVideoSarNum();
                    mVideoSarDen = mp.getVideoSarDen();
                    if (mVideoWidth != 0 && mVideoHeight != 0) {
                        if (mRenderView != null) {
                            mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                            mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                        }
                        mListeners.onVideoSizeChanged(mVideoWidth, mVideoHeight);
                    }
                }
            };


    /**
     * Marks the kernel prepared, replays a pending seek and notifies the listeners before deciding
     * whether to start. With a render view and a known video size it starts here only when the
     * view need not wait for a resize or the surface already has the video's size; otherwise the
     * start is left to the surface callbacks. Without a render view enabled or without a size, it
     * starts whenever the target is PLAYING.
     */
    IOwnMediaPlayer.OnPreparedListener mPreparedListener = new IOwnMediaPlayer.OnPreparedListener() {
        public void onPrepared(IOwnMediaPlayer mp) {
            // Returning here leaves mCurrentState at PREPARING, which resume checks together with
            // mTargetState to decide whether to reopen.
            if (isSuspend) return;
            Logger.debug(TAG, "IjkPlayer_OnPrepared");
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            // mSeekWhenPrepared may be changed after seekTo() call

            long seekToPosition = mSeekWhenPrepared;
            if (seekToPosition != 0) {
                Logger.debug(TAG, "IjkPlayer_OnPrepared");
                seekTo(seekToPosition);
            }
            mListeners.onPrepared();
            if (mEnableRenderView
                    && mVideoWidth != 0 && mVideoHeight != 0)
            {
                // With no render view the method returns here without starting, even when
                // mTargetState is PLAYING.
                if (mRenderView == null) return;
                mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                if (!mRenderView.shouldWaitForResize()
                        || (mSurfaceWidth == mVideoWidth
                        && mSurfaceHeight == mVideoHeight))
                {// We didn't actually change the size (it was already at the size
                    // we need), so we won't get a "surface changed" callback, so
                    // start the video here instead of in the callback.
                    if (mTargetState == STATE_PLAYING ) {

                        start();
                    }
                }
            } else {
                if (mTargetState == STATE_PLAYING) {
                    start();
                }

            }
        }
    };

    /**
     * Both states become PLAYBACK_COMPLETED, so isInPlaybackState turns false; later start or seek
     * calls only record the target and do not reach the kernel until it is reopened.
     */
    private final IOwnMediaPlayer.OnCompletionListener mCompletionListener =
            new IOwnMediaPlayer.OnCompletionListener() {
                public void onCompletion(IOwnMediaPlayer mp) {
                    Logger.debug(TAG, "onCompletion");
                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    mTargetState = STATE_PLAYBACK_COMPLETED;
                    mListeners.onCompletion();
                }
            };

    private final IOwnMediaPlayer.OnSeekCompleteListener mSeekCompleteListener =
            new IOwnMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IOwnMediaPlayer iMediaPlayer) {
                    Logger.debug(TAG, "onSeekComplete");
                    mListeners.onSeekComplete();
                }
            };

    /**
     * Translates kernel info codes into listener calls. Code 3 reports rendering only for video
     * content and 10002 only for audio content, so each content type is reported from its own
     * stream. 10001 passes arg2 to the render view as rotation degrees, and the buffering codes
     * toggle mBuffering. Every code returns true.
     */
    private final IOwnMediaPlayer.OnInfoListener mInfoListener =
            new IOwnMediaPlayer.OnInfoListener() {
                public boolean onInfo(IOwnMediaPlayer mp, int arg1, int arg2) {
                    Logger.debug(TAG, "IjkPlayer_Info:what=" + arg1 + "\u2014\u2014extra=" + arg2);
                    switch (arg1) {
                        case 3://视频渲染
                            Logger.debug(TAG, "IjkPlayer_Info: 视频渲染开始");
                            if (isAudio) { break; }
                            mListeners.onRendering();
                            break;
                        case 10002://音频渲染
                            Logger.debug(TAG, "IjkPlayer_Info: 音频渲染开始");
                            if (isAudio) { mListeners.onRendering();}
                            break;
                        case 10001:
                            mVideoRotationDegree = arg2;
                            Logger.debug(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + arg2);
                            if (mRenderView != null)
                                mRenderView.setVideoRotation(arg2);
                            break;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START://开始缓冲
                            mBuffering = true;
                            mListeners.onBufferBegin();
                            break;
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END://缓冲结束
                            mBuffering = false;
                            mListeners.onBufferEnd();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            };
    /**
     * Collects optional P2P error details, moves both states to ERROR, adds the Exo kernel's error
     * message when that kernel is active, and forwards everything to onError. p2pbody stays null
     * unless isTencentP2P is set, the inner kernel is a KooMediaPlayer and its server info
     * contains "{".
     */
    private final IOwnMediaPlayer.OnErrorListener mErrorListener =
            new IOwnMediaPlayer.OnErrorListener() {
                public boolean onError(IOwnMediaPlayer mp, int framework_err, int impl_err) {
                    IMediaPlayer internalPlayer = getIMediaPlayer();
                    Map<String,String> p2pbody = null;
                    if (isTencentP2P && internalPlayer instanceof KooMediaPlayer) {
                        try {
                            String fullServerInfo = ((KooMediaPlayer) internalPlayer).FullServerInfo();
                            if (fullServerInfo != null && !fullServerInfo.isEmpty() && fullServerInfo.contains("{")) {
                                // Takes the text from the first "{" up to the first "}" and adds
                                // the brace back, so only a flat object is parsed;
                                // 'x{"errcode":5,"errmsg":"m"}y' becomes
                                // '{"errcode":5,"errmsg":"m"}'. A missing "}" or a "}" before the
                                // "{" makes substring throw, and the catch below only logs it.
                                fullServerInfo = fullServerInfo.substring(fullServerInfo.indexOf("{"), fullServerInfo.indexOf("}")) + "}";
                                JSONObject jsonObject = new JSONObject(fullServerInfo);
                                p2pbody = new HashMap();
                                // p2pbody already exists at this point, so for codes 2002 and
                                // 1004, or when getInt throws, listeners receive an empty map
                                // instead of null.
                                int errcode =jsonObject.getInt("errcode");
                                // 错误码 2002、1004 不回传详细错误信息
                                if (errcode != 2002 && errcode != 1004) {
                                    p2pbody.put("errcode", "" + jsonObject.getInt("errcode"));
                                    p2pbody.put("errmsg", jsonObject.getString("errmsg"));
                                    Logger.debug(TAG, "Error: p2pbody=" + p2pbody);
                                }
                            }
                        } catch (Exception e) {
                            Logger.error("Error", e.toString());
                        }
                    }
                    Logger.debug(TAG, "Error: what=" + framework_err +
                            "-extra=" + impl_err);
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;
                    String errorMessage = "";
                    // An error message is read only when the Exo kernel is selected; for the IJK
                    // kernel onError gets an empty string.
                    if (mKernelType && internalPlayer instanceof IjkExo2MediaPlayer) {
                        errorMessage = ((IjkExo2MediaPlayer)internalPlayer).getErrorMessage();
                    }
                    mListeners.onError(framework_err, impl_err, errorMessage, p2pbody);
                    return true;
                }
            };

    /**
     * Forwards only changes of the percentage, so repeated values are dropped; the sequence 40,
     * 40, 100, 100 gives updates for 40 and 100 and one onBufferingUpdateComplete.
     */
    private final IOwnMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener =
            new IOwnMediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(IOwnMediaPlayer mp, int percent) {
                    if (mCurrentBufferPercentage != percent) {
                        mCurrentBufferPercentage = percent;
                        mListeners.onBufferingUpdate(percent);
                        if (percent == 100) {
                            mListeners.onBufferingUpdateComplete();
                        }
                    }
                }
            };


    /**
     * Retries are only logged; the listeners are not told.
     */
    private final IOwnMediaPlayer.OnRetryPlayListener mOnRetryPlayListener =
            new IOwnMediaPlayer.OnRetryPlayListener() {

                @Override
                public void onRetryPlay(IOwnMediaPlayer iMediaPlayer, int retryCnt) {
                    Logger.debug(TAG, "onRetryPlay");
                }

            };

    /**
     * Builds a new kernel on every open according to mKernelType: the IJK kernel is configured
     * from CNPlayer settings, and the Exo kernel gets the DRM flag. Both are wrapped in
     * TransformMediaPlayerProxy, which getIMediaPlayer later unwraps.
     */
    private IOwnMediaPlayer createPlayer() {
        AbstractMediaPlayer mediaPlayer;
        if (!mKernelType) {//KooMediaPlayer内核

            KooLoadLibraryManager.loadUpdateLibrariesOnce(mAppContext, CNPlayer.INSTANCE.isDebug());

            KooMediaPlayer prePlayer = new KooMediaPlayer();

            prePlayer.initPlayer();
            // A value of 0 stops the kernel from starting itself after prepare, so playback begins
            // only through start() from onPrepared or the surface callbacks.
            prePlayer.setOption(4, "start-on-prepared", 0L);
            Long playerMaxBufferSize = CNPlayer.INSTANCE.getPlayerBufferSize();
            // The buffer limit is set only when it is positive; 0 or a negative value leaves the
            // kernel default in place.
            if (playerMaxBufferSize > 0) {
                prePlayer.setOption(4, "max-buffer-size", playerMaxBufferSize.longValue());
            }

            // One hardware-decoding setting drives all three mediacodec options, so they are
            // always on or off together.
            int isValue = CNPlayer.INSTANCE.isHardDecoding() ? 1 : 0;
            //硬解

            prePlayer.setOption(4, "soundtouch", 1L);
            prePlayer.setOption(4, "mediacodec", isValue);
            prePlayer.setOption(4, "mediacodec-auto-rotate", isValue);
            prePlayer.setOption(4, "mediacodec-handle-resolution-change", isValue);
            //开启精确seek
            prePlayer.setOption(4, "enable-accurate-seek", 1L);
            prePlayer.setOption(1, "dns_cache_clear", 1L);
            prePlayer.setOption(2, "async-init-decoder", 1L);

            mediaPlayer = prePlayer;

        } else {//Exo2MediaPlayer内核

            IjkExo2MediaPlayer prePlayer = new IjkExo2MediaPlayer(mAppContext);
            // The flag is read when the kernel is built, so a later setDrm call affects only the
            // next open.
            prePlayer.setDrm(isDrm);
            mediaPlayer = prePlayer;
        }
        return new TransformMediaPlayerProxy(mediaPlayer);
    }

    /**
     * Unwraps mMediaPlayer to the inner kernel, either straight from a TransformMediaPlayerProxy
     * or through one OwnMediaPlayerProxy layer first. It returns null when nothing is open or the
     * wrapping has another shape; callers test the result with instanceof, so null just skips
     * kernel-specific work.
     */
    private IMediaPlayer getIMediaPlayer(){
        IOwnMediaPlayer p = mMediaPlayer;
        if (p instanceof TransformMediaPlayerProxy)
        {}
        else if (p instanceof OwnMediaPlayerProxy) {
            p = ((OwnMediaPlayerProxy) p).getInternalMediaPlayer();
            if (!(p instanceof TransformMediaPlayerProxy))
                return null;
        }
        else
            return null;
        return ((TransformMediaPlayerProxy)p).getInternalMediaPlayer();
    }



    /**
     * Surface callbacks from the render view; each one returns early when holder.b() is not the
     * current mRenderView, so a removed view cannot rebind or restart the kernel.
     */
    IRenderView.a mSHCallback = new IRenderView.a() {
        @Override
        public void onSurfaceChanged(IRenderView.b holder, int format, int w, int h) {
            Logger.debug(TAG, "Surface-Changed");
            if (holder.b() != mRenderView) {
                Logger.debug(TAG, "onSurfaceChanged: unmatched render callback");
                return;
            }

            mSurfaceWidth = w;
            mSurfaceHeight = h;
            // While paused, a surface change sends the captured pause frame to the listeners again
            // with true, provided it has not been recycled.
            if (mTargetState == STATE_PAUSED) {//暂停时，去返回值
                if (mFullPauseBitmap != null && !mFullPauseBitmap.isRecycled()) {
                    if (mListeners != null) {
                        Logger.debug(TAG, "mFullPauseBitmap 调用 ");
                        mListeners.onShowPauseBitmap(mFullPauseBitmap, true);
                    }
                }
            }
        }

        @Override
        public void onSurfaceCreated(IRenderView.b holder, int width, int height) {
            Logger.debug(TAG, "Surface-Created");
            if (holder.b() != mRenderView) {
                Logger.debug(TAG, "onSurfaceCreated: unmatched render callback");
                return;
            }
            // A new surface is bound to an open kernel and a pending start is carried out; with no
            // kernel open the stored path is opened, which does nothing while mPath is null.
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                Logger.debug(TAG, "onSurfaceCreated: bindSurfaceHolder(MediaPlayer, SurfaceHolder)");
                bindSurfaceHolder(mMediaPlayer, mSurfaceHolder);
                if (mTargetState == STATE_PLAYING)
                {
                    Logger.debug(TAG, "onSurfaceCreated 调用 start() 1");
                    start();
                }
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.b holder, boolean shouldRelease) {
            Logger.debug(TAG, "Surface-Destroyed shouldRelease=" + shouldRelease);
            if (holder.b() != mRenderView) {
                Logger.debug(TAG, "onSurfaceDestroyed: unmatched render callback");
                return;
            }
            // Only shouldRelease drops the stored holder, but the kernel's display is detached in
            // either case.
            if (shouldRelease) {
                mSurfaceHolder = null;
            }
            bindSurfaceHolder(mMediaPlayer, null);
        }
    };

    /**
     * Creates the view once and registers the surface callback on it; later calls return the same
     * view until disabling the view or playerReset clears mRenderView.
     */
    private IRenderView getRenderView() {
        if (mRenderView == null) {
            Logger.debug(TAG, "getRenderView()：new TextureRenderView(mViewGroup.getContext())");
            tv.danmaku.ijk.media.extend.widget.a view = new tv.danmaku.ijk.media.extend.widget.a(mViewGroup.getContext());
            view.addRenderCallback(mSHCallback);
            return mRenderView = view;
        }
        return mRenderView;
    }

    /**
     * Enabling attaches the view, creating it if needed, and disabling detaches and drops it;
     * resume calls this again so that a reopened kernel gets a view.
     */
    public void setEnableRenderView(boolean enableRenderView) {
        mEnableRenderView = enableRenderView;

        IRenderView renderView = mEnableRenderView ? getRenderView() : null;
        setRenderView(renderView);
    }

    /**
     * A null holder detaches the kernel's display; otherwise the kernel is handed to the holder.
     */
    private void bindSurfaceHolder(IOwnMediaPlayer mediaPlayer, IRenderView.b holder) {
        if (mediaPlayer == null) return;
        if (holder == null) {
            mediaPlayer.setDisplay(null);

           return;
        }
        Logger.debug(TAG, "bindToMediaPlayer 成功");
        holder.a(mediaPlayer);
    }

    /**
     * Removes the previous view without freeing its memory, then moves the given view out of any
     * old parent and into mViewGroup. It then applies the stored aspect ratio, size, SAR and
     * rotation so that a view attached during playback matches the stream. These later lines work
     * on mRenderView, so the given view must already be stored there, as getRenderView does.
     */
    private void setRenderView(IRenderView renderView) {
        if (mRenderView != null && mRenderView != renderView) {
            removeRenderView(mRenderView, false);
            mRenderView = null;
        }

        if (renderView == null) return;

        Logger.debug(TAG, "setRenderView：设置新的渲染视图");
        View viewGroup = renderView.getView();
        viewGroup.setKeepScreenOn(true);
        try {
            ViewGroup parent = (ViewGroup) viewGroup.getParent();
            if (parent != null) {
                parent.removeView(viewGroup);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "viewGroup.removeView(renderUIView)  error" + e.toString());
        }
        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the view keeps its own measured size and
        // sits centred in the container.
        viewGroup.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 17));
        viewGroup.setKeepScreenOn(true);
        // Index 0 places the video beneath any other children of the container.
        mViewGroup.addView(viewGroup, 0);

        mRenderView.setAspectRatio(mAspectRatio);
        int videoWidth = mVideoWidth;
        if (videoWidth > 0 && mVideoHeight > 0)
            mRenderView.setVideoSize(videoWidth, mVideoHeight);
        if (mVideoSarNum > 0 && mVideoSarDen > 0)
            mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);

        mRenderView.setVideoRotation(mVideoRotationDegree);


    }

    /**
     * playerReset passes true and setRenderView passes false to setOwnSurface. The callback is
     * removed together with the view, so its later surface events no longer reach this player.
     */
    private void removeRenderView(IRenderView renderView, boolean isDestroyMemory) {
        renderView.setOwnSurface(isDestroyMemory);//是否销毁申请的内存
        View view = renderView.getView();
        mViewGroup.removeView(view);
        renderView.removeRenderCallback(mSHCallback);
        Logger.debug(TAG, "removeRenderView：旧的渲染视图已移除");
    }

    /**
     * Needs to be called before setVideoPath, because the open path and the kernel callbacks call
     * the listeners without checking for null.
     */
    void setMediaPlayerListeners(OnMediaPlayerListeners listeners) {
        this.mListeners = listeners;
    }


    public void setDrm(boolean isDrm) {
        this.isDrm = isDrm;
    }

    public void setTencentP2P(boolean b) {
        isTencentP2P = b;
    }

    public void setVideoPath(String path) {
        setVideoPath(path, 0);
    }

    /**
     * The listeners can take over the request by returning true from onSetVideoPath; then neither
     * path nor offset is stored and nothing opens. Otherwise SeekWhen, in ms, is replayed in
     * onPrepared.
     */
    public void setVideoPath(String Path, long SeekWhen) {
        Logger.debug(TAG, "setVideoPath(Path：" + Path + ", SeekWhen：" + SeekWhen);
        if (mListeners.onSetVideoPath(Path, SeekWhen)) return;
        mPath = Path;
        mSeekWhenPrepared = SeekWhen;
        openVideo();
    }

    /**
     * Used as the DRM content id only when setLocal(true) was called before the open.
     */
    protected void setContentId(String s){
        contentId = s;
    }
    protected void setLocal(Boolean s){
        isLocal = s;
    }

    /**
     * A true invalidStamp aborts everything, and a null path waits quietly for setVideoPath.
     * Otherwise the old kernel is released with the target state kept, so a start requested
     * earlier still applies to the new kernel.
     */
    private void openVideo() {
        if (mListeners.invalidStamp()) return;
        if (mPath == null) {
            Logger.debug(TAG, "尚未准备播放（Path == Null），稍后将重试。");
            return;
        }
        if (mListeners != null)
            mListeners.onVideoPath(mPath);
        release(false);
        openVideoCreate(Uri.parse(mPath), isDrm);
    }

    /**
     * Every listener is attached before setDataSource and prepare, so callbacks fired while
     * preparing reach the fields above.
     */
    private void openVideoCreate(Uri uri, boolean isDrm) {
        Logger.debug(TAG, "openVideoCreate");

        try {
            mMediaPlayer = createPlayer();
            // Read once per open; getBeginPosition returns this value until the next open.
            mBeginPosition = mListeners.getBeginPosition();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnRetryPlayListener(mOnRetryPlayListener);
            // Reset so that the first buffering percentage of the new stream is forwarded even
            // when it equals the previous stream's last value.
            mCurrentBufferPercentage = 0;
            mUrl = uri.toString();
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mListeners.onCreated();

            // Fetched before the branch so the DRM agent type can follow the kernel type.
            IMediaPlayer internalPlayer = getIMediaPlayer();

            // Prepares at once when the listeners turn DRM checking off or isDrm is false; only
            // when both are on does prepare wait for the agent.
            if (!mListeners.isDrmAgentCheck() || !isDrm) {
                Logger.debug(TAG, "MediaPlayer -> prepareAsync()");
                if (mMediaPlayer != null) {
                    mCurrentState = STATE_PREPARING;
                    mMediaPlayer.prepareAsync(); //回调到 mPreparedListener.onPrepared()
                }
            } else {
                // DRM 初始化
                mCurrentState = STATE_PREPARING;
                // The previous agent is released before it is replaced.
                if (mUDRMAgent != null) {
                    mUDRMAgent.release();
                }
                if (internalPlayer instanceof KooMediaPlayer) {
                    mUDRMAgent = new DRMAgent((KooMediaPlayer) internalPlayer);
                } else if (internalPlayer instanceof IjkExo2MediaPlayer) {
                    mUDRMAgent = new ExoDRMAgent();
                }
                Logger.debug("drm_log", "-----》 drm instance 实例创建: " + mUDRMAgent);
                mDrmAgentCheckListener = new DRMAgentCheckListener() {
                    @Override
                    public void onDrmAgentCheckSuccess(int i) {
                        Logger.debug(TAG, "MediaPlayer -> prepareAsync()-Drm");
                        // The agent is released before prepare; a failing prepare is reported
                        // through mErrorListener with extra code 2, the same code used for
                        // IllegalStateException below.
                        releaseDrmListener();
                        try {
                            if (mMediaPlayer != null) {
                                mCurrentState = STATE_PREPARING;
                                mMediaPlayer.prepareAsync();
                            }
                        } catch (Exception ex) {
                            Logger.error(TAG, "Unable to open content: " + mUrl, ex);
                            mCurrentState = STATE_ERROR;
                            mTargetState = STATE_ERROR;
                            mErrorListener.onError(mMediaPlayer, 1, 2);
                        }
                    }

                    /**
                     * 签权失败回调
                     */

                    @Override
                    public void onDrmAgentCheckFail(int what, int extra) {
                        // Both states become ERROR and only onDrmAgentCheckFail is called, with
                        // the agent's own codes; onError is not called on this path.
                        Logger.debug(TAG, "Unable to open content: " + mUrl + "-" + "DrmAgentCheckFail");
                        mCurrentState = STATE_ERROR;
                        mTargetState = STATE_ERROR;
                        mListeners.onDrmAgentCheckFail(what, extra);
                        releaseDrmListener();
                    }


                };

                mUDRMAgent.setMDRMAgentCheckListener(mDrmAgentCheckListener);
                String contentid = contentId;

                if (!isLocal) {
                    contentid = uri.getQueryParameter("contentid");
                }
                mUDRMAgent.check(contentid, mUrl, isLocal);
            }
        } catch (IOException ex) {
            // The three catches give what = 1 with extra 0 for IOException, 1 for
            // IllegalArgumentException and 2 for IllegalStateException, and go through
            // mErrorListener so the listeners see the same onError path as kernel errors.
            Logger.error(TAG, "Unable to open content: " + uri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, 1, 0);
        } catch (IllegalArgumentException ex) {
            Logger.error(TAG, "Unable to open content: " + uri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, 1, 1);
        } catch (IllegalStateException ex) {
            Logger.error(TAG, "Unable to open content: " + uri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, 1, 2);
        }
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        // Stored even without a view, so a view attached later in setRenderView gets it.
        mAspectRatio = aspectRatio;

        IRenderView renderView = mRenderView;
        if (renderView != null) {
            renderView.setAspectRatio(mAspectRatio);
        }
    }

    /**
     * justStopPlayer and stopPlayback both run playerReset: the path is cleared, the view is
     * removed with its memory freed, and the kernel is stopped and released, so playing again
     * needs a new setVideoPath.
     */
    @Override
    public void justStopPlayer() {
        Logger.debug(TAG, "--->> justStopPlayer()");
        playerReset();
        Logger.debug(TAG, "<<--- justStopPlayer()");
    }

    @Override
    public void stopPlayback() {
        Logger.debug(TAG, "--->> stopPlayback()");
        playerReset();
        Logger.debug(TAG, "<<--- stopPlayback()");
    }

    /**
     * Reaches the kernel only in PREPARED, PLAYING or PAUSED; in any other state it only records
     * PLAYING as the target, which onPrepared or onSurfaceCreated honours later. A kept pause
     * frame is handed to the listeners with false and recycled before playback resumes.
     */
    @Override
    public void start() {
        if (isInPlaybackState()) {
            if (mFullPauseBitmap != null && !mFullPauseBitmap.isRecycled()) {//是否可用
                Logger.debug(TAG, "--->> mFullPauseBitmap.isRecycled()");
                mListeners.onShowPauseBitmap(mFullPauseBitmap, false);
                mFullPauseBitmap.recycle();
                mFullPauseBitmap = null;
            }
            IRenderView renderView = mRenderView;
            if (renderView != null) {
                renderView.setPlayerPauseState(false);

            }
            Logger.debug(TAG, "--->> start()");
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;

        }
        mTargetState = STATE_PLAYING;
    }

    /**
     * A frame is captured only when the kernel was actually playing; pausing from PREPARED sets
     * PAUSED without a frame. PAUSED is recorded as the target even before preparation, so
     * onPrepared will not start on its own.
     */
    @Override
    public void pause() {
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                IRenderView renderView = mRenderView;
                if (renderView != null) {
                    renderView.setPlayerPauseState(true);
                }
                // getBitmap returns null when there is no view or the view is not the widget.a
                // class, and then no frame is kept.
                mFullPauseBitmap = getBitmap();//全屏状态下的暂停图片
            }
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public long getDuration() {
        // Returns 0 outside PREPARED, PLAYING and PAUSED, including after completion and after an
        // error.
        if (isInPlaybackState()) {
            if (mMediaPlayer != null) return mMediaPlayer.getDuration();
        }

        return 0;
    }

    @Override
    public long getCurrentPosition() {
        // Wider than isInPlaybackState: a position is still read after completion or an error as
        // long as a kernel exists, and 0 is returned while idle or preparing.
        if (isInGetCurrentPositionState()) {
            if (mMediaPlayer != null) return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(long msec) {
        seekToAndStart(msec, false);
    }

    /**
     * In a playback state, a target at or past the end is clamped to duration - 1; with a duration
     * of 60000, a request of 70000 seeks to 59999, and a stream reporting a duration of 0 turns
     * any seek into -1. Otherwise msec is stored for onPrepared, and autoStart is not kept.
     */
    @Override
    public void seekToAndStart(long msec, boolean autoStart) {
        if (isInPlaybackState()) {
            if (msec >= getDuration()) {
                msec = getDuration() - 1;
            }
            mMediaPlayer.seekTo(msec);
            if (autoStart && !isPlaying()) {
                start();
            }
            msec = 0;
        }

        mSeekWhenPrepared = msec;
    }

    /**
     * @return 媒体源位置
     */
    @Override
    public String getDataSource() {
        // Empty before the first open; after that it is the last URL given to a kernel, which
        // release keeps.
        if (mUrl == null) {
            return "";
        }
        return mUrl;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public boolean isBuffering() {
        // Reports false outside a playback state even if a buffering start was seen.
        return isInPlaybackState() && mBuffering;
    }

    @Override
    public int getBufferPercentage() {
        // Last forwarded percentage, or 0 when no kernel is open.
        if (mMediaPlayer != null) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    /**
     * shouldForce skips the kernel check so resume can treat a suspended player as in playback.
     * After suspend from PLAYING, the kernel is null but mCurrentState is still PLAYING, so
     * isInPlaybackState(true) is true and resume reopens.
     */
    protected boolean isInPlaybackState(boolean shouldForce) {
        return (shouldForce || mMediaPlayer != null) &&
                mCurrentState != STATE_PLAYBACK_COMPLETED &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING;
    }

    @Override
    public boolean isInPlaybackState() {
        return isInPlaybackState(false);
    }

    private boolean isPauseState() {
        // Counts PREPARED as paused, since a prepared kernel has not started.
        return mCurrentState == STATE_PAUSED || mCurrentState == STATE_PREPARED;
    }

    protected boolean isInGetCurrentPositionState() {
        return (mMediaPlayer != null &&
                mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Ignored without a kernel, and not stored for the next one.
        if (mMediaPlayer != null) mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * Releases the agent but keeps the reference in mUDRMAgent.
     */
    private void releaseDrmListener(){
        if (mUDRMAgent != null) {
            mUDRMAgent.release();
        }
    }

    /**
     * Releases the kernel and clears the target state; the path and the render view are kept, so a
     * later setVideoPath or resume can open again.
     */
    @Override
    public void release() {
        release(true);
    }

    /**
     * Always resets mCurrentState; openVideo passes false so the target survives reopening.
     */
    private void release(boolean cleartargetstate) {
        release(cleartargetstate, true);
    }

    /**
     * cleartargetstate resets mTargetState, and cleartargetstate2 resets mCurrentState and turns
     * on the log line. suspend passes false for both so resume can see what to reopen. Per-stream
     * data is dropped before the kernel is reset and released. An exception from the kernel is
     * logged and swallowed, and any state changes after the throwing call are then skipped.
     */
    private void release(boolean cleartargetstate, boolean cleartargetstate2) {
        if(cleartargetstate2) Logger.debug(TAG, "------->> release()");
        mBuffering = false;
        mSipCip = null;
        extraMap.clear();
        if (mUDRMAgent != null) {
            mUDRMAgent.release();
        }

        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.release();

                mMediaPlayer = null;
                // onDestroy fires only when a kernel was open.
                mListeners.onDestroy();
                if (cleartargetstate2) mCurrentState = STATE_IDLE;
                if (cleartargetstate) mTargetState = STATE_IDLE;
                AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
                if (am != null) {
                    am.abandonAudioFocus(null);
                }

            }
        } catch (Exception e1) {
            Logger.debug(TAG, "release exception:" + e1);
        }
    }

    /**
     * Unlike release, this clears mPath, frees the render view's memory and uses stop instead of
     * reset. It has no try/catch, so an exception from the kernel reaches the caller. Both states
     * return to IDLE only when a kernel was open.
     */
    private void playerReset() {
        mBuffering = false;
        mPath = null;
        mSipCip = null;
        extraMap.clear();

        IRenderView renderView = mRenderView;
        if (renderView != null) {
            removeRenderView(renderView, true);
            mRenderView = null;
        }

        if (mUDRMAgent != null) {
            mUDRMAgent.release();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();

            mMediaPlayer = null;
            mListeners.onDestroy();
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
            AudioManager am = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.abandonAudioFocus(null);
            }
        }
    }

    @Override
    public IOwnMediaPlayer getMediaPlayer() {
        // Returns the proxy wrapper rather than the inner kernel, or null when nothing is open.
        return mMediaPlayer;
    }

    /**
     * All three getBitmap overloads read from the render view only when it is the widget.a class
     * that getRenderView creates, and return null otherwise or when there is no view.
     */
    @Override
    public Bitmap getBitmap() {
        IRenderView renderView = mRenderView;
        if (renderView != null && renderView.getView() instanceof tv.danmaku.ijk.media.extend.widget.a) {
            return ((tv.danmaku.ijk.media.extend.widget.a) mRenderView.getView()).getBitmap();
        } else {
            return null;
        }
    }

    @Override
    public Bitmap getBitmap(int viewW, int viewH) {
        IRenderView renderView = mRenderView;
        if (renderView != null && renderView.getView() instanceof tv.danmaku.ijk.media.extend.widget.a) {
            return ((tv.danmaku.ijk.media.extend.widget.a) mRenderView.getView()).getBitmap(viewW, viewH);
        } else {
            return null;
        }
    }

    @Override
    public Bitmap getBitmap(Bitmap bitmap) {
        IRenderView renderView = mRenderView;
        if (renderView != null && renderView.getView() instanceof tv.danmaku.ijk.media.extend.widget.a) {
            return ((tv.danmaku.ijk.media.extend.widget.a) mRenderView.getView()).getBitmap(bitmap);
        } else {
            return null;
        }
    }

    @Override
    public Map<String, String> getExtra() {
        // Live map, cleared on every release; only getSipCip with the IJK kernel fills it.
        return extraMap;
    }

    @Override
    public void suspend(){
        Logger.debug(TAG, "--->> suspend()");
        isSuspend = true;
        Logger.debug(TAG, "mTargetState = " + mTargetState + "  mCurrentState = " + mCurrentState + "isInPlaybackState(true) =" + isInPlaybackState(true));
        // The second condition covers suspending during preparation with a start pending: the
        // kernel is released and PREPARING is kept for resume.
        if (isInPlaybackState() || (mTargetState == STATE_PLAYING && mCurrentState == STATE_PREPARING) ) {
            release(false, false);
        }
        Logger.debug(TAG, "suspend() <<---");

    }

    @Override
    public void resume(){
        Logger.debug( TAG,"--->> resume()");
        if (isTencentP2P) {
            if (CNPlayer.INSTANCE.getXP2PInitOk()) KooXP2P.resume();
        }
        isSuspend = false;
        Logger.debug(TAG, "mTargetState = " + mTargetState + "  mCurrentState = " + mCurrentState + "isInPlaybackState(true) =" + isInPlaybackState(true));
        if (isInPlaybackState(true) || (mTargetState == STATE_PLAYING && mCurrentState == STATE_PREPARING) ) {
            openVideo();
            // Runs after openVideo, so when the view's surface is created the new kernel already
            // exists and onSurfaceCreated binds it.
            setEnableRenderView(mEnableRenderView);
        }
        Logger.debug(TAG, "resume() <<---");
    }

    /**
     * Parses the IJK kernel's FullServerInfo text into a [sip, cip] pair and a "source_req_url"
     * entry in extraMap, while the Exo kernel supplies its own pair. It returns null without a
     * kernel, for other kernel types or when parsing throws. When the text contains "2002" or
     * "1004", only Location is read and both values stay "0".
     */
    private String[] initAgentServerSipCip(){
        if (mMediaPlayer != null) {
            IMediaPlayer player = getIMediaPlayer();
            if(player instanceof KooMediaPlayer){
                try {
                    String Sip = "0", Cip = "0";
                    extraMap.clear();
                    String[] header = new String[2];
                    String fullServerInfo = ((KooMediaPlayer) player).FullServerInfo();
                    Logger.debug("BigdataHeader", "========> initAgentServerSipCip header: " + fullServerInfo);
                    if (fullServerInfo != null && !fullServerInfo.isEmpty()) {
                        boolean haspcode = fullServerInfo.contains("2002") || fullServerInfo.contains("1004");
                        if (haspcode) {
                            if (fullServerInfo.contains("Location:")) {
                                // Each field is read from just after its "Name: " prefix up to the
                                // next newline; without a newline, the value runs to the
                                // next-to-last character of the whole text.
                                int i = fullServerInfo.indexOf("Location: ") + 10;
                                String s = fullServerInfo.substring(i, fullServerInfo.length() - 1);
                                int end = s.indexOf("\n");
                                if (end != -1) s = fullServerInfo.substring(i, end + i);
                                if (s != null && !s.isEmpty()) extraMap.put("source_req_url", s);
                            }
                        } else if (fullServerInfo.contains("GET")) {
                            // For example, "GET /a/b HTTP/1.1\nHost" gives "/a/b HTTP/1.1".
                            int i = fullServerInfo.indexOf("GET ") + 4;
                            String s = fullServerInfo.substring(i, fullServerInfo.length() - 1);
                            int end = s.indexOf("\n");
                            if (end != -1) s = fullServerInfo.substring(i, end + i);
                            if (s != null && !s.isEmpty()) extraMap.put("source_req_url", s);
                        } else if (fullServerInfo.contains("http")) {
                            // Used when neither a redirect nor a request line is present; the URL
                            // is then extracted by HttpUrlParser.
                            String url = HttpUrlParser.extractUrl(fullServerInfo);
                            extraMap.put("source_req_url", url);
                        }

                        if (fullServerInfo.contains("cdnsip:") && !haspcode) {
                            int i = fullServerInfo.indexOf("cdnsip: ") + 8;
                            String s = fullServerInfo.substring(i, fullServerInfo.length() - 1);
                            int end = s.indexOf("\n");
                            if (end != -1) s = fullServerInfo.substring(i, end + i);
                            Sip = s;
                            if (!s.equals("0")) header[0] = Sip;
                            Logger.debug("Bigdata", "initAgentServer Sip=" + Sip);
                        }

                        if (fullServerInfo.contains("cdncip:") && !haspcode) {
                            int i = fullServerInfo.indexOf("cdncip: ") + 8;
                            String s = fullServerInfo.substring(i, fullServerInfo.length() - 1);
                            int end = s.indexOf("\n");
                            if (end != -1) s = fullServerInfo.substring(i, end + i);
                            Cip = s;
                            if (!s.equals("0")) header[1] = Cip;
                            Logger.debug("Bigdata", "initAgentServer Cip=" + Cip);
                        }
                    }
                    // The pair is built from Sip and Cip, which default to "0"; text containing
                    // only "cdnsip: S1\n" gives ["S1", "0"].
                    header[0] = Sip;
                    header[1] = Cip;
                    return header;
                } catch (Exception e) {
                    Logger.error("Error", e.toString());
                }
            } else if (player instanceof IjkExo2MediaPlayer) {
                String[] sipCip = ((IjkExo2MediaPlayer) getIMediaPlayer()).getSipCip();
                return sipCip;
            }
        }
        return null;
    }

    @Override
    public String[] getSipCip() {
        // A new pair replaces the cached one only when one of its elements is not "0"; ["0", "0"]
        // or null keeps the previous pair, which release clears.
        String[] sipCip = initAgentServerSipCip();
        if (sipCip!=null && sipCip.length >=2 && (!sipCip[0].equals("0") || !sipCip[1].equals("0"))) {
            mSipCip = sipCip;
        }
        return mSipCip;
    }

    @Override
    public long getBeginPosition() {
        // Value read from the listeners at the last open.
        return mBeginPosition;
    }

    @Override
    public String getPlayerType() {
        return mKernelType ? "EXO" : "IJK";
    }

    @Override
    public String getPlayerVersion() {
        // Empty without a kernel; the IJK kernel reports its version through KooMediaPlayer, and
        // the Exo kernel returns a fixed string.
        if (mMediaPlayer != null) {
            if (!mKernelType) return KooMediaPlayer.DRMPlayerVersion();
            return "2.15.1";
        }
        return "";
    }

    @Override
    public long getBitRate() {
        IMediaPlayer xplayer = getIMediaPlayer();
        // Only the IJK kernel reports a bit rate; Exo or no kernel gives 0.
        return xplayer instanceof  KooMediaPlayer ? ((KooMediaPlayer) xplayer).getBitRate() : 0;
    }

    @Override
    public boolean setSpeed(float speed) {
        IMediaPlayer xplayer = getIMediaPlayer();
        if (xplayer == null) {
            return false;
        }
        mSpeed = speed;
        if (!mKernelType && xplayer instanceof KooMediaPlayer) {
            ((KooMediaPlayer) xplayer).setSpeed(speed);
            return true;
        } else if (xplayer instanceof IjkExo2MediaPlayer) {
            ((IjkExo2MediaPlayer) xplayer).setSpeed(speed, 1.0f);
            return true;
        }
        return false;
    }
}
