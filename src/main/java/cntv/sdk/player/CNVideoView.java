/*
 * Hosts a media player inside a FrameLayout and forwards the playback API to it, returning 0, -1,
 * null or false when no player exists. setVideoInfo and switchMusic build the player through
 * PlayerFactory after an authorization check and a parameter check. The player's CallBack methods
 * relay state changes to the listeners in mVideoListenerInfo, which also feeds any attached
 * controller. onMediaPlayerStateSync stops polling for listed states and drops the player for two
 * of them. A receiver for screen-off and close-system-dialogs intents lets audio programmes skip
 * suspend and resume after a home press.
 */
package cntv.sdk.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cntv.sdk.player.Info.CNVideoInfo;
import cntv.sdk.player.Info.VideoErrorInfo;
import cntv.sdk.player.Info.VideoErrorInfoHelper;
import cntv.sdk.player.bean.PlayMode;
import cntv.sdk.player.broadcast.VideoBroadcast;
import cntv.sdk.player.code.ICNMediaPlayer;
import cntv.sdk.player.code.ICNewMediaPlayer;
import cntv.sdk.player.code.PlayerFactory;
import cntv.sdk.player.config.CNPlayer;
import cntv.sdk.player.controller.CNVideoController;
import cntv.sdk.player.controller.ControllerCallbacks;
import cntv.sdk.player.util.Logger;

import tv.danmaku.ijk.media.extend.widget.IRenderView;
import tv.danmaku.ijk.media.extend.widget.b;

public class CNVideoView extends FrameLayout implements ICNVideoView,
        ICNMediaPlayer.CallBack {
    /**
     * Null until setVideoInfo or switchMusic succeeds, and reset to null by stopPlayback, by
     * setVideoInfo and by states 103 and 125 in onMediaPlayerStateSync; almost every method checks
     * it before use.
     */
    private ICNMediaPlayer mMediaPlayer;
    private CNVideoController mVideoController;
    private VideoListenerInfo mVideoListenerInfo = new VideoListenerInfo();
    /**
     * Kept after the player is dropped, so replay and retry can rebuild a player from it through
     * setVideoInfo.
     */
    private CNVideoInfo mVideoInfo;
    private VideoBroadcast mBroadcast;

    public CNVideoView(Context context) {
        this(context, null);
    }

    public CNVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CNVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered here at construction; onAttachedToWindow registers again only when
        // onDetachedFromWindow has cleared mBroadcast.
        registerVideoBroadcast();
    }

    @Override
    public void addVideoListener(OnCNVideoListener listener) {
        if (listener == null) {
            return;
        }
        mVideoListenerInfo.addVideoListener(listener);
    }

    @Override
    public long getBeginPosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getBeginPosition();
        }
        return 0;
    }

    @Override
    public long getBitRate() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getBitRate();
        }
        return 0;
    }

    @Override
    public Bitmap getBitmap() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getBitmap();
        }
        return null;
    }

    @Override
    public Bitmap getBitmap(int width, int height) {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getBitmap(width, height);
        }
        return null;
    }

    @Override
    public Bitmap getBitmap(Bitmap bitmap) {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getBitmap(bitmap);
        }
        return null;
    }

    @Override
    public long getCurrentPosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public CNVideoInfo<?> getCurrentVideoInfo() {
        return mVideoInfo;
    }

    @Override
    public int getCurrentVideoState() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentVideoState();
        }
        return -1;
    }

    @Override
    public long getDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public CNVideoController getVideoController() {
        return mVideoController;
    }

    @Override
    public boolean isInPlaybackState() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isInPlaybackState();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Player events are relayed only while a player exists, so events arriving after the player
     * was dropped reach no listener.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        if (mMediaPlayer != null) {
            mVideoListenerInfo.onBufferingUpdate(getCurrentVideoInfo(), percent);
        }
    }

    @Override
    public void onBufferingUpdateComplete() {
        if (mMediaPlayer != null) {
            mVideoListenerInfo.onBufferingUpdateComplete(getCurrentVideoInfo());
        }
    }

    /**
     * The reported state is read from the current video info rather than passed in, so the player
     * must update that info before calling back.
     */
    @Override
    public void onMediaPlayerBufferBegin() {
        if (mMediaPlayer != null) {
            mVideoListenerInfo.onVideoStatusUpdate(getCurrentVideoInfo(),
                    getCurrentVideoInfo().getCurrentState());
        }
    }

    @Override
    public void onMediaPlayerBufferEnd() {
        if (mMediaPlayer != null) {
            mVideoListenerInfo.onVideoStatusUpdate(getCurrentVideoInfo(),
                    getCurrentVideoInfo().getCurrentState());
        }
    }

    @Override
    public void onMediaPlayerCompletion() {
        if (mMediaPlayer != null) {
            mVideoListenerInfo.onVideoStatusUpdate(getCurrentVideoInfo(),
                    getCurrentVideoInfo().getCurrentState());
        }
    }

    @Override
    public void onMediaPlayerErrorToP2p(PlayMode p2pMode) {
        // Goes through switchRate, which does nothing when the requested mode equals the current
        // one.
        switchRate(p2pMode);
    }

    @Override
    public void onMediaPlayerPrepared() {
        if (mMediaPlayer != null) {
            mVideoListenerInfo.onVideoStatusUpdate(getCurrentVideoInfo(),
                    getCurrentVideoInfo().getCurrentState());
            // Polling starts once the player is prepared; onMediaPlayerStateSync stops it for the
            // listed states.
            mMediaPlayer.startPollingLiveTimeShiftProgramAndCopyright();
        }
    }

    @Override
    public void onMediaPlayerRendering() {
        if (mMediaPlayer != null) {
            mVideoListenerInfo.onVideoStatusUpdate(getCurrentVideoInfo(),
                    getCurrentVideoInfo().getCurrentState());
        }
    }

    /**
     * Unlike the other callbacks this has no player check, because setVideoInfo, switchMusic and
     * sendParamError call it before any player exists; mVideoInfo must be non-null.
     */
    @Override
    public void onMediaPlayerStateSync() {
        CNVideoInfo videoInfo = getCurrentVideoInfo();
        int state = videoInfo.getCurrentState();
        mVideoListenerInfo.onVideoStatusUpdate(videoInfo, state);
        // Listeners hear the state first. The first group of states stops polling but keeps the
        // player, while 103 and 125 also discard it, so replay and retry then rebuild from
        // mVideoInfo.
        switch (state) {
            case 62:
            case 69:
            case 105:
            case 109:
            case 114:
            case 115:
            case 118:
            case 123:
            case 124:
                if (mMediaPlayer != null) {
                    mMediaPlayer.stopPollingLiveTimeShiftProgramAndCopyright();
                }
                break;
            case 103:
            case 125:
                if (mMediaPlayer != null) {
                    mMediaPlayer.stopPollingLiveTimeShiftProgramAndCopyright();
                }
                mMediaPlayer = null;
                break;
        }
    }

    @Override
    public void onShowPauseBitmap(Bitmap bitmap, boolean isCaptureView) {
    }

    @Override
    public void onSubtitleHide(long duration) {
        if (mMediaPlayer != null) {
            mVideoListenerInfo.onSubtitleHide(duration);
        }
    }

    @Override
    public void onSubtitleShow(long duration, String text) {
        if (mMediaPlayer != null) {
            mVideoListenerInfo.onSubtitleShow(duration, text);
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null) {
            // The frame captured just before pausing is stored as this view's tag.
            setTag(mMediaPlayer.getBitmap());
            mMediaPlayer.pause();
        }
    }

    @Override
    public void prepare() {
        if (mMediaPlayer != null) {
            mMediaPlayer.prepare();
        }
    }

    @Override
    public void removeVideoListener(OnCNVideoListener listener) {
        if (listener == null) {
            return;
        }
        mVideoListenerInfo.removeVideoListener(listener);
    }

    @Override
    public void replay() {
        // When the player has been dropped, replay and retry rebuild one from the kept info; if
        // that info is null, setVideoInfo returns false and nothing happens.
        if (mMediaPlayer != null) {
            mMediaPlayer.replay();
        } else {
            setVideoInfo(mVideoInfo);
        }
    }

    @Override
    public void resume() {
        if (mMediaPlayer != null) {
            // An already playing player returns here, which also skips re-adding the broadcast
            // callback.
            if (mMediaPlayer.isPlaying()) {
                return;
            }
            mMediaPlayer.resume();

        }

        if (mBroadcast != null) {
            // Re-adds the callback that suspend removed, so home presses are handled again after
            // resuming.
            mBroadcast.addCallback(videoBroadcastCallback);//注册广播回调
        }
    }

    @Override
    public void retry() {
        if (mMediaPlayer != null) {
            mMediaPlayer.retry();
        } else {
            setVideoInfo(mVideoInfo);
        }
    }

    @Override
    public void seekTo(long msec) {
        if (mMediaPlayer != null) {
            // false seeks without starting; seekToAndStart passes true.
            mMediaPlayer.seekToAndStart(msec, false);
        }
    }

    @Override
    public void seekToAndStart(long msec) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekToAndStart(msec, true);
        }
    }

    @Override
    public void setAnalyzeTargetVideoSuccessPlay() {
        if (mMediaPlayer != null) {
            // Hands the current info to the existing player again.
            mMediaPlayer.setVideoInfo(getCurrentVideoInfo());
        }
    }

    /**
     * 设置播放窗体的圆角
     * 圆角为0表示无圆角
     */
    public void setRadius(float radius) {
        setOutlineProvider(new b(radius));
        // setClipToOutline clips the view's drawing to the shape from its outline provider.
        setClipToOutline(true);
    }

    @Override
    public void setScaleMode(int scaleMode) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setAspectRatio(scaleMode);
        }
    }

    @Override
    public boolean setSpeed(float speed) {
        if (mMediaPlayer != null) {
            return mMediaPlayer.setSpeed(speed);
        }
        return false;
    }

    @Override
    public void setVideoController(CNVideoController videoController) {
        // 移除已经有的View提供者
        int start = 0;
        // Child 0 is kept when it is an IRenderView and every later child is removed, so the old
        // controller views go and the video surface stays; with children [render, controller],
        // start is 1 and one view is removed.
        if (getChildAt(0) instanceof IRenderView) {
            start = 1;
        }

        removeViews(start, getChildCount() - start);
        //移除Controller监听
        if (mVideoController != null) {
            // The old controller is detached and unhooked from the listener relay before a new one
            // is attached.
            mVideoController.onDetached();
            mVideoListenerInfo.setControllerListener((ControllerCallbacks) null);
            mVideoController = null;
        }
        if (videoController != null) {
            View view;
            if (videoController.getControllerView() != null) {
                // 自定义View作为控制器
                view = videoController.getControllerView();
                // 添加view
                addView(view);
            } else {
                // xml文件作为控制器
                view = View.inflate(getContext(),
                        videoController.getLayoutId(), this);
            }

            // 初始化控制器
            videoController.onAttach(this, view);
            // onCreate follows onAttach, and the controller is registered as a listener only
            // afterwards, so it receives later state updates.
            videoController.onCreate();
            mVideoController = videoController;
            mVideoListenerInfo.setControllerListener(mVideoController);
        }
    }

    /**
     * Returns false for null info, failed authorization or bad parameters, and true once a new
     * player has the info.
     */
    @Override
    public boolean setVideoInfo(CNVideoInfo videoInfo) {
        if (videoInfo == null) {
            return false;
        }
        if (mMediaPlayer != null) {
            // The old player is stopped and the old info stamped before mVideoInfo is replaced,
            // because the stamp at this step acts on the previous info.
            mMediaPlayer.justStopPlayer();
            mVideoInfo.stickStamp();
            mMediaPlayer = null;
        }
        mVideoInfo = videoInfo;

        // On failed authorization, status 68 and any auth error info are added and reported
        // through onMediaPlayerStateSync; no player is created.
        if (!CNPlayer.INSTANCE.isAuth()) {
            VideoErrorInfo authenErrorInfo = CNPlayer.INSTANCE.getAuthenErrorInfo();
            if (authenErrorInfo != null) {
                videoInfo.setAuthErrorInfo(authenErrorInfo);
            }
            videoInfo.addStatus(68);
            onMediaPlayerStateSync();
            return false;
        }

        //如果出入参数错误直接返回。
        if (sendParamError(videoInfo)) return false;

        // The player passed to the factory is null here, because any old player was cleared above.
        mMediaPlayer = PlayerFactory.createCNMediaPlayer(mMediaPlayer, videoInfo, getContext(), this, this);
        // The info is reset and its config built before setVideoInfo hands it to the player.
        videoInfo.reset(100);
        PlayerFactory.createPlaeyConfig(videoInfo);
        mVideoInfo.setReload(false);
        mVideoInfo.stickStamp();
        mMediaPlayer.setVideoInfo(videoInfo);
        return true;

    }

    @Override
    public void setVolume(float volume) {
        if (mMediaPlayer != null) {
            // The one volume is applied to both channels.
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stopPlayback();
            // Stamps the info of the stopped player before dropping the player.
            mVideoInfo.stickStamp();
            mMediaPlayer = null;
        }
    }

    @Override
    public void suspend() {
        // For an audio programme with the screen off or after a home press, suspend returns
        // without suspending the player or removing the broadcast callback.
        if (isAudio()) {
            Logger.info("MediaPlayer", "--->> suspend()");
            return;
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.suspend();
        }
        if (mBroadcast != null) {
            mBroadcast.removeCallback(videoBroadcastCallback);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBroadcast == null) {
            registerVideoBroadcast();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before super so the application-context receiver does not outlive the view.
        unregisterVideoBroadcast();
        super.onDetachedFromWindow();
    }

    @Override
    public void switchMusic(CNVideoInfo videoInfo, PlayMode playMode) {
        // Null arguments are ignored silently, and an existing player is fully stopped through
        // stopPlayback, unlike setVideoInfo which uses justStopPlayer.
        if (videoInfo == null || playMode == null) {
            return;
        }
        if (mMediaPlayer != null) {
            stopPlayback();
        }
        mVideoInfo = videoInfo;

        if (!CNPlayer.INSTANCE.isAuth()) {
            VideoErrorInfo authenErrorInfo = CNPlayer.INSTANCE.getAuthenErrorInfo();
            if (authenErrorInfo != null) {
                videoInfo.setAuthErrorInfo(authenErrorInfo);
            }
            videoInfo.addStatus(68);
            onMediaPlayerStateSync();
            return;
        }
        //如果出入参数错误直接返回。
        if (sendParamError(videoInfo)) return;

        mMediaPlayer = PlayerFactory.createCNMediaPlayer(mMediaPlayer, videoInfo, getContext(), this, this);
        videoInfo.reset(100);
        PlayerFactory.createPlaeyConfig(videoInfo);
        mVideoInfo.setReload(false);
        mVideoInfo.stickStamp();
        // The new player is started through switchMusic with the given mode instead of
        // setVideoInfo.
        mMediaPlayer.switchMusic(playMode);
    }

    @Override
    public void switchRate(PlayMode playMode) {
        if (mMediaPlayer == null) {
            return;
        }
        PlayMode playModeCur = getCurrentVideoInfo().getPlayMode();
        // Nothing happens when the mode is null or equals the current mode.
        if (playMode != null && !playMode.equals(playModeCur)) {
            if (mMediaPlayer != null) {
                mMediaPlayer.switchRate(playMode);
            }
        }
    }

    @Override
    public void switchSubTitle(PlayMode playMode) {
        // Only an ICNewMediaPlayer with a mode of type 2 switches subtitles; when the player is
        // one, playMode must be non-null.
        if ((mMediaPlayer instanceof ICNewMediaPlayer)
                && 2 == playMode.getType()) {
            ICNewMediaPlayer iCNewMediaPlayer = (ICNewMediaPlayer) mMediaPlayer;
            iCNewMediaPlayer.switchSubTitle(playMode);
        }
    }

    public void updateVideoInfo(CNVideoInfo videoInfo) {
        // Replaces the info without touching the player.
        this.mVideoInfo = videoInfo;
    }

    /**
     * Set by the broadcast callback, and cleared when isAudio consumes it and by registering or
     * unregistering the receiver.
     */
    boolean isHomeClick = false;

    /**
     * 音频节目在灭屏或按下home键后返回true，此时不暂停播放。
     */
    private boolean isAudio() {
        // Returns true only for audio TV info when the screen is non-interactive or the home flag
        // is set. Consuming the flag clears it, so one home press excuses one suspend.
        if (mVideoInfo != null && mVideoInfo.isAudioTv()) {
            Logger.info("MediaPlayer", "isAudio()  ---202");

            if (getContext() != null) {
                PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                //屏幕灭屏。
                if (!powerManager.isInteractive()) {
                    return true;
                }
            }

            //home按键点击
            if (isHomeClick) {
                Logger.info("MediaPlayer", "isAudio()  ---214");
                isHomeClick = false;
                return true;
            }
        }

        Logger.info("MediaPlayer", "isAudio()  ---218");
        return false;
    }

    /**
     * 注册音频视频后台广播相关
     */
    private void registerVideoBroadcast() {
        // Any earlier receiver is unregistered first, so repeated calls keep one registration.
        // Registering on the application context means it must be unregistered explicitly, as
        // onDetachedFromWindow does.
        isHomeClick = false;//初始化播放器的时候初始化状态
        unregisterVideoBroadcast();
        mBroadcast = new VideoBroadcast();
        mBroadcast.addCallback(videoBroadcastCallback);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);//屏幕灭屏广播
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//home键监听
        if (getContext() != null) {
            getContext().getApplicationContext().registerReceiver(mBroadcast, filter);
        }
    }

    private VideoBroadcast.VideoBroadcastCallback videoBroadcastCallback = new VideoBroadcast.VideoBroadcastCallback() {

        @Override
        public void onHomeClick() {
            // The flag is set for any programme, but resume runs only for audio TV with a player
            // that is not playing and was not suspended by the user.
            isHomeClick = true;
            Logger.info("MediaPlayer", "onHomeClick");

            if (mVideoInfo != null && mVideoInfo.isAudioTv()) {
                if (mMediaPlayer != null && !mMediaPlayer.isPlaying() && !mVideoInfo.isSuspendFromUser()) {
                    Logger.info("MediaPlayer", "执行onHomeClickresume播放");
                    resume();
                }
            }
        }
    };

    /**
     * 如果出入参数错误直接返回。
     */
    private boolean sendParamError(CNVideoInfo videoInfo) {

        // Failed parameters add status 42 and an error, which onMediaPlayerStateSync reports; the
        // caller then returns without creating a player.
        if (!videoInfo.checkParam()) {
            videoInfo.addStatus(42);
            videoInfo.setPlayerErrorInfo(VideoErrorInfoHelper.getCheckParamErrorCode("参数错误 ,title或Id为空。"));
            onMediaPlayerStateSync();
            return true;
        }
        return false;
    }

    /**
     * 反注册获取消息广播
     */
    private void unregisterVideoBroadcast() {
        isHomeClick = false;
        if (mBroadcast != null) {
            if (getContext() != null) {
                // Unregistered from the application context, where registerVideoBroadcast
                // registered it.
                getContext().getApplicationContext().unregisterReceiver(mBroadcast);
            }
            mBroadcast = null;
        }
    }
}
