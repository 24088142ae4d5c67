/*
 * Drives one playback session on top of MediaPlayer. setVideoInfo starts an analyzer, and its
 * AnalyzeCallback results pick a play URL from the current CNVideoInfo and hand it to the base
 * player. The video info is never held in a field here. Methods fetch it from the
 * ICNMediaPlayer.CallBack, record numbered status codes on it, and notify the callback through
 * onMediaPlayerStateSync. Base-player events arrive through mediaPlayerListeners, which update the
 * same info. Playback begins only once both prepare and a successful analysis have happened, in
 * either order. retry, replay and the switch methods release the player, reset the info and play
 * again.
 */
package cntv.sdk.player.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;

import cntv.sdk.player.Info.CNVideoInfo;
import cntv.sdk.player.Info.LiveVideoInfo;
import cntv.sdk.player.Info.StatusVideoInfo;
import cntv.sdk.player.Info.VideoErrorInfo;
import cntv.sdk.player.Info.VideoErrorInfoHelper;
import cntv.sdk.player.Info.VodVideoInfo;
import cntv.sdk.player.bean.Definition;
import cntv.sdk.player.bean.PlayMode;
import cntv.sdk.player.f.VideoAnalyzer;
import cntv.sdk.player.f.VideoAnalyzerFactory;
import cntv.sdk.player.util.HttpUrlParser;
import cntv.sdk.player.util.Logger;
import cntv.sdk.player.param.Param;
import cntv.sdk.player.param.VodUrlParam;

import java.util.Map;

public class CNMediaPlayer extends MediaPlayer implements VideoAnalyzer.AnalyzeCallback {
    public static final int STATE_ERROR = 1;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_COPYRIGHT = 1;
    public static final int STATE_STOP = 3;
    /**
     * Sole source of the current video info; every getCurrentVideoInfo call is answered by it.
     */
    private final ICNMediaPlayer.CallBack callBack;
    /**
     * Starts at 0. The code here only sets it to 1 (STATE_LOADING or a literal 1) or to STATE_STOP
     * (3), and invalidStamp compares it against STATE_STOP.
     */
    private int mCurrentState = 0;
    private VideoAnalyzer mVideoPresenter;
    /**
     * With isVideoSuccess, forms a two-flag handshake between prepare and
     * onAnalyzeTargetVideoSuccess, so whichever of the two happens second triggers playback.
     */
    private boolean isPrepareAsync;
    private boolean isVideoSuccess;
    //媒体播放器监听
    private final OnMediaPlayerListeners mediaPlayerListeners = new OnMediaPlayerListeners() {
        @Override
        public void onSeekComplete() {
            onMediaPlayerStateSync(117);
        }

        @Override
        public long getBeginPosition() {
            CNVideoInfo videoInfo = getCurrentVideoInfo();
            // Flag 101 returns the wall clock now. Flag 105 returns the live info's begin time,
            // but a 105 info that is not a LiveVideoInfo falls through to default and yields 0, as
            // does any other flag.
            switch (videoInfo.getFlag()) {
                case 101:
                    return System.currentTimeMillis();
                case 105:
                    if (videoInfo instanceof LiveVideoInfo) {
                        LiveVideoInfo liveVideoInfo = (LiveVideoInfo) videoInfo;
                        return liveVideoInfo.getBeginTimeMillis();
                    }
                default:
                    return 0;
            }
        }

        @Override
        public void onCreated() {
            // Links the info to this player while the underlying player exists; onDestroy clears
            // the link.
            getCurrentVideoInfo().setMediaPlayer(CNMediaPlayer.this);
            onMediaPlayerStateSync(108);
        }

        @Override
        public void onDestroy() {
            getCurrentVideoInfo().setMediaPlayer(null);
        }

        @Override
        public void onBufferingUpdate(int percent) {
            callBack.onBufferingUpdate(percent);
        }

        @Override
        public void onBufferingUpdateComplete() {
            callBack.onBufferingUpdateComplete();
        }

        @Override
        public void onBufferBegin() {
            getCurrentVideoInfo().addStatus(112);
            callBack.onMediaPlayerBufferBegin();
        }

        @Override
        public void onBufferEnd() {
            getCurrentVideoInfo().addStatus(113);
            callBack.onMediaPlayerBufferEnd();
        }

        @Override
        public void onShowPauseBitmap(Bitmap pauseBitmap, boolean isShow) {
            callBack.onShowPauseBitmap(pauseBitmap, isShow);
        }

        @Override
        public void onPrepared() {
            final CNVideoInfo videoInfo = getCurrentVideoInfo();
            // For flags 101 and 105, the current program is updated from the base class's begin
            // position, not this listener's, before status 110 is recorded and the callback is
            // told.
            if (videoInfo.getFlag() == 101 || videoInfo.getFlag() == 105) {
                if (videoInfo instanceof LiveVideoInfo)
                    ((LiveVideoInfo) videoInfo).updateCurrentProgram(CNMediaPlayer.super.getBeginPosition());
            }
            videoInfo.addStatus(110);
            callBack.onMediaPlayerPrepared();
        }

        @Override
        public boolean onSetVideoPath(String path, long start) {
            CNVideoInfo videoInfo = getCurrentVideoInfo();
            // An empty or null path records error K-0-0 and status 114, which sets STATE_STOP, and
            // returns true. Any other path reports status 107 and returns false.
            if (TextUtils.isEmpty(path)) {
                VideoErrorInfo errorInfo = new VideoErrorInfo()
                        .setType(1)
                        .setCode("K-0-0")
                        .setMessage("播放地址为空")
                        .setStageFlag("K");
                videoInfo.setPlayerErrorInfo(errorInfo);
                onMediaPlayerStateSync(114);
                return true;
            }
            //标记当前播放地址是否为P2P
            videoInfo.setPlayUrlP2P(path.contains("127.0.0.1"));
            onMediaPlayerStateSync(107);
            return false;
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            CNVideoInfo videoInfo = getCurrentVideoInfo();
            videoInfo.setVideoWidth(width);
            videoInfo.setVideoHeight(height);
            onMediaPlayerStateSync(128);
        }

        @Override
        public void onRendering() {
            getCurrentVideoInfo().addStatus(111);
            callBack.onMediaPlayerRendering();
        }

        @Override
        public void onCompletion() {
            mCurrentState = STATE_STOP;
            getCurrentVideoInfo().addStatus(115);
            callBack.onMediaPlayerCompletion();
        }

        @Override
        public void onError(int type, int code, String message, Map<String, String> otherInfo) {
            CNVideoInfo videoInfo = getCurrentVideoInfo();
            // Saves the position before teardown, so retry can fall back to it when the released
            // player reports no position.
            videoInfo.setSeekPosition(getCurrentPosition());
            videoInfo.setPlayerErrorInfo(VideoErrorInfoHelper.getPlayerErrorCode(1, type, code, message, otherInfo));
            onMediaPlayerStateSync(114);
            //停止、释放播放器
            stopPlayback();
            release();
        }

        @Override
        public boolean isDrmAgentCheck() {
            return true;
        }

        @Override
        public void onDrmAgentCheckFail(int code, int subCode) {
            final CNVideoInfo videoInfo = getCurrentVideoInfo();
            // Reported only while status 111, which onRendering adds, is not on record, so a
            // failure after rendering began is ignored here.
            if (!videoInfo.isStatus(111)) {
                videoInfo.setDrmErrorInfo(VideoErrorInfoHelper.getDrmErrorCode(3, code, subCode));
                onMediaPlayerStateSync(118);
            }
        }

        @Override
        public void onP2pBuffering() {
            CNVideoInfo videoInfo = getCurrentVideoInfo();
            // Clears the stored P2P path while buffering. Only a LiveVideoInfo carries one, but
            // status 119 is reported for any info.
            if (videoInfo instanceof LiveVideoInfo) {
                ((LiveVideoInfo) videoInfo).setLiveP2pPath("");
            }
            onMediaPlayerStateSync(119);
        }

        @Override
        public void onP2pBufferSuccess(String p2pUrl) {
            CNVideoInfo videoInfo = getCurrentVideoInfo();
            if (videoInfo instanceof LiveVideoInfo) {
                ((LiveVideoInfo) videoInfo).setLiveP2pPath(p2pUrl);
            }
            onMediaPlayerStateSync(120);
        }

        @Override
        public void onP2pBufferNoCopyright(int code, int errorCode, String p2pUrl) {
            CNVideoInfo videoInfo = getCurrentVideoInfo();
            if (videoInfo instanceof LiveVideoInfo) {
                ((LiveVideoInfo) videoInfo).setLiveP2pNoCopyrightCode(errorCode);
                ((LiveVideoInfo) videoInfo).setLiveP2pPath(p2pUrl);
            }
            onMediaPlayerStateSync(122);
        }

        @Override
        public void onP2pBufferFail(int code, int errorCode, String p2pUrl) {
            CNVideoInfo videoInfo = getCurrentVideoInfo();
            if (videoInfo instanceof LiveVideoInfo) {
                ((LiveVideoInfo) videoInfo).setLiveP2pPath(p2pUrl);
            }
            VideoErrorInfo videoErrorInfo = VideoErrorInfoHelper.getP2PErrorCode(5, code, errorCode);
            videoInfo.setP2pErrorInfo(videoErrorInfo);
            onMediaPlayerStateSync(121);
        }

        @Override
        public boolean invalidStamp() {
            // True once playback has stopped through completion, an error status or stopPlayback.
            return STATE_STOP == mCurrentState;
        }

        @Override
        public void onVideoPath(String videoPath) {
            // For a loopback path, the hbss parameter is set to the info's value: replaced in
            // place if it is present, otherwise appended after the URL's separator. The result
            // goes into mPath, not videoPath. A non-loopback path leaves mPath untouched.
            boolean isP2P = videoPath.contains("127.0.0.1");
            getCurrentVideoInfo().setPlayUrlP2P(isP2P);
            if (isP2P) {
                if (videoPath.contains("hbss="))
                    mPath = HttpUrlParser.replaceParam(videoPath, "hbss", getCurrentVideoInfo().getHbss());
                else
                    mPath = HttpUrlParser.withParamSeparator(videoPath) + "hbss=" + getCurrentVideoInfo().getHbss();
            }
        }
    };

    public CNMediaPlayer(Context context, ViewGroup viewParent, ICNMediaPlayer.CallBack callBack) {
        super(context, viewParent);
        this.callBack = callBack;
        // Registers the listener so base-player events update the current info and reach callBack.
        this.setMediaPlayerListeners(mediaPlayerListeners);
    }

    private void analyzeTargetVideo() {
        // Does nothing until setVideoInfo has created the analyzer, so retry or replay before then
        // restarts playback without any analysis.
        if (mVideoPresenter != null)
            mVideoPresenter.analyze();
    }

    private void playVideoInfo(CNVideoInfo videoInfo) {
        // DRM is on only for non-audio DRM content. Flag 106 below turns DRM and the P2P mode off
        // again.
        setDrm(videoInfo.isDrm() && !videoInfo.isAudioTv());
        isAudio = videoInfo.isAudioTv();
        Param param = videoInfo.getParam();
        setLocal(param.isPlayerUrl());
        if (param instanceof VodUrlParam)
            setContentId(((VodUrlParam) param).getContentId());
        mKernelType = videoInfo.isKernelType();
        // Chooses the URL by flag. 105 uses the time-shift path with no start position and 101
        // starts at 0, while 102, 104 and 106 start at the saved seek position. Other flags set no
        // path at all.
        switch (videoInfo.getFlag()) {
            case 105://直播回看
                setVideoPath(videoInfo.getTimeShiftPath());
                break;
            case 101://直播
            case 102://点播 -- 普通
                videoPlay(videoInfo, videoInfo.getFlag() == 102 ? videoInfo.getSeekPosition() : 0);
                break;
            case 104:
                setVideoPath(videoInfo.getBackPath(), videoInfo.getSeekPosition());
                break;
            case 106:
                setDrm(false);
                setTencentP2P(false);
                setVideoPath(videoInfo.getPath(), videoInfo.getSeekPosition());
                break;
        }
        // Applied after the path for every flag, so audio content never gets a render view.
        setEnableRenderView(!videoInfo.isAudioTv());
    }

    private void videoPlay(CNVideoInfo videoInfo, long currentPosition) {
        PlayMode playMode = videoInfo.getPlayMode();
        // Falls back to the default play mode. If that is null too, the empty string is passed,
        // which onSetVideoPath turns into error K-0-0 when called with it.
        if (playMode == null)
            playMode = videoInfo.defPlayMode();
        setVideoPath(playMode == null ? "" : playMode.getPlayUrl(), currentPosition);
    }

    @Override
    public CNVideoInfo getCurrentVideoInfo() {
        return callBack.getCurrentVideoInfo();
    }

    @Override
    public int getCurrentVideoState() {
        return mCurrentState;
    }

    @Override
    public long getLiveTimeShiftCurrentPosition() {
        // Absolute time-shift position is the begin position plus the playback offset, e.g.
        // 1,000,000 + 30,000 = 1,030,000.
        return getBeginPosition() + getCurrentPosition();
    }

    @Override
    public boolean isDrm() {
        return getCurrentVideoInfo().isDrm();
    }

    @Override
    public void justStopPlayer() {
        super.justStopPlayer();
    }

    @Override
    public void onAnalyzeTargetVideoError() {
        // Errors take the same route as a sync notification, so teardown happens only when the
        // state is 62 or 69.
        onAnalyzeTargetVideoSync();
    }

    @Override
    public void onAnalyzeTargetVideoSuccess() {
        // If analysis finishes first, the flag is stored and the method returns; prepare later
        // calls back in. If prepare came first, both flags are cleared and playback starts
        // immediately with the stored speed.
        isVideoSuccess = true;
        if (!isPrepareAsync) return;
        isVideoSuccess = false;
        isPrepareAsync = false;
        CNVideoInfo videoInfo = getCurrentVideoInfo();
        playVideoInfo(videoInfo);
        setSpeed(videoInfo.getSpeed());
    }

    @Override
    public void onAnalyzeTargetVideoSync() {
        CNVideoInfo videoInfo = getCurrentVideoInfo();
        // State is captured before the callback runs. For 62 or 69 the base player is stopped
        // directly, skipping this class's stop-status report, and then released.
        int currentStatus = videoInfo.getCurrentState();
        callBack.onMediaPlayerStateSync();
        if (currentStatus == 62 || currentStatus == 69) {
            super.stopPlayback();
            release();
        }
    }

    void onMediaPlayerStateSync(int state) {
        // The status is added and the callback fires before mCurrentState changes, so the callback
        // still sees the old state. After that, 103, 105, 109, 114, 115, 118 and 121–124 give
        // STATE_STOP, 106 and 126 give STATE_LOADING, and any other status leaves it unchanged.
        getCurrentVideoInfo().addStatus(state);
        callBack.onMediaPlayerStateSync();
        switch (state) {
            case 105:
            case 114:
            case 115:
            case 121:
            case 122:
            case 123:
            case 124:
                mCurrentState = STATE_STOP;
                break;
            case 103:
            case 109:
            case 118:
                mCurrentState = STATE_STOP;
                break;
            case 126:
            case 106:
                mCurrentState = STATE_LOADING;
                break;
        }
    }

    @Override
    public void onVdnJsonError(String url, Exception errorMsg, String resultJsonStr) {
        CNVideoInfo videoInfo = getCurrentVideoInfo();
        // Recorded only when the info exists, the URL is non-empty and an exception is given.
        // Status 76 leaves mCurrentState alone.
        if (videoInfo != null && !TextUtils.isEmpty(url) && errorMsg != null) {
            videoInfo.setVdnUrl(url);
            videoInfo.setVdnResponseStr(resultJsonStr);
            videoInfo.setVdnJsonException(errorMsg);
            onMediaPlayerStateSync(76);
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Status 102 is reported after the base pause and does not change mCurrentState.
        onMediaPlayerStateSync(102);
    }

    @Override
    public void prepare() {
        // If analysis already succeeded, this replays that success, which now sees isPrepareAsync
        // set and starts playback.
        isPrepareAsync = true;
        if (isVideoSuccess) onAnalyzeTargetVideoSuccess();
    }

    @Override
    public void release() {
        CNVideoInfo videoInfo = getCurrentVideoInfo();
        if (videoInfo != null) videoInfo.clearCdnSipCip();
        // Status 109 marks STATE_STOP before the base release runs; retry, replay and the switches
        // all reach this first.
        onMediaPlayerStateSync(109);
        super.release();
    }

    @Override
    public void replay() {
        // Starts over from position 0 with reload off. isPrepareAsync is set before analysis so a
        // successful analysis plays at once. start reports status 101 before analysis begins.
        release();
        mCurrentState = 1;
        CNVideoInfo videoInfo = getCurrentVideoInfo();
        videoInfo.setSeekPosition(0);
        videoInfo.setReload(false);
        videoInfo.reset(100);
        videoInfo.stickStamp();
        videoInfo.setSpeed(1F);
        isPrepareAsync = true;
        start();
        analyzeTargetVideo();
    }

    @Override
    public void resume() {
        Logger.info("MediaPlayer", "resume( PLAYER_RESUME ) 是否执行：" + (isInPlaybackState(true)));
        CNVideoInfo videoInfo = getCurrentVideoInfo();
        // State 1 is set before the check. Status 104 is reported only if the player can play and
        // status 105, which suspend records, is on record.
        mCurrentState = 1;
        if (isInPlaybackState(true) && videoInfo.isStatus(105)) {
            onMediaPlayerStateSync(104);
        }
        // The seek position saved by suspend becomes the restart point. The saved speed is
        // reapplied, then the stored value goes back to 1.
        mSeekWhenPrepared = videoInfo.getSeekPosition();
        super.resume();
        setSpeed(videoInfo.getSpeed());
        videoInfo.setSpeed(1F);
    }

    @Override
    public void retry() {
        CNVideoInfo videoInfo = getCurrentVideoInfo();
        // Read before release, which tears the player down. A position of 0 or less, such as after
        // onError released the player, falls back to the saved seek position.
        long currentPosition = getCurrentPosition();
        if (currentPosition <= 0)
            currentPosition = videoInfo.getSeekPosition();
        Logger.info("CNVideoView", "-->> retry() currentPosition=" + currentPosition);
        release();
        PlayMode PlayMode = videoInfo.getPlayMode();
        // For play mode type 3, its definition is copied into the request param so the new
        // analysis asks for the same definition.
        if (PlayMode != null && PlayMode.getType() == 3) {
            Definition definition = videoInfo.getPlayMode().getDefinition();
            if (definition != null) {
                Param param = videoInfo.getParam();
                param.setDefinition(definition);
            }
        }
        mCurrentState = 1;
        // Unlike replay, this keeps the current speed and position and sets reload to true.
        videoInfo.setSpeed(mSpeed);
        videoInfo.reset(100);
        videoInfo.setSeekPosition(currentPosition);
        videoInfo.setReload(true);
        videoInfo.stickStamp();
        isPrepareAsync = true;
        start();
        analyzeTargetVideo();
    }

    @Override
    public void seekToAndStart(long position, boolean restart) {
        super.seekToAndStart(position, restart);
        // Status 116 is reported after the seek is issued; onSeekComplete later reports 117.
        getCurrentVideoInfo().setSeekPosition(position);
        onMediaPlayerStateSync(116);
    }

    @Override
    public void setVideoInfo(CNVideoInfo videoInfo) {
        // Only the P2P flag is taken from the argument. A fresh analyzer bound to this player is
        // built on every call, and its result comes back through the AnalyzeCallback methods.
        mCurrentState = 1;
        setTencentP2P(videoInfo.isTencentP2P());
        //分析视频获取播放地址
        mVideoPresenter = VideoAnalyzerFactory.create(this);
        analyzeTargetVideo();
    }

    @Override
    public void start() {
        super.start();
        onMediaPlayerStateSync(101);
    }

    @Override
    public void startPollingLiveTimeShiftProgramAndCopyright() {
        try {
            CNVideoInfo videoInfo = getCurrentVideoInfo();
            // Polling starts only for flags 101 or 105 with a LiveVideoInfo and an existing
            // analyzer. Any exception is logged and swallowed.
            boolean isLive = videoInfo.getFlag() == 101 || videoInfo.getFlag() == 105;
            boolean isMultiInfo = videoInfo instanceof LiveVideoInfo;
            if (isLive && isMultiInfo) {
                if (mVideoPresenter != null) {
                    mVideoPresenter.startPollingLiveTimeShiftProgramAndCopyright();
                }
            }
        } catch (Exception e) {
            Logger.error("MediaPlayer", "startPollingLiveTimeShiftProgramAndCopyright :" + e);
        }
    }

    @Override
    public void stopPlayback() {
        StatusVideoInfo currentVideoInfo = getCurrentVideoInfo();
        // A stop status is reported only if an underlying player exists and no error status 114 is
        // on record. It is 103 when not yet stopped and 125 when already stopped.
        if (mMediaPlayer != null && !currentVideoInfo.isStatus(114)) {
            Logger.info("MediaPlayer", "stopPlayback( PLAYER_STOPLAYBACK ) 是否执行：" + (STATE_STOP != getCurrentVideoState()));
            onMediaPlayerStateSync(STATE_STOP != getCurrentVideoState() ? 103 : 125);
        }
        super.stopPlayback();
        // Set after the base stop whether or not a status was reported.
        mCurrentState = STATE_STOP;
    }

    @Override
    public void stopPollingLiveTimeShiftProgramAndCopyright() {
        try {
            CNVideoInfo videoInfo = getCurrentVideoInfo();
            // Same guard and exception handling as startPollingLiveTimeShiftProgramAndCopyright.
            boolean isLive = videoInfo.getFlag() == 101 || videoInfo.getFlag() == 105;
            boolean isMultiInfo = videoInfo instanceof LiveVideoInfo;
            if (isLive && isMultiInfo) {
                if (mVideoPresenter != null) {
                    mVideoPresenter.stopPollingLiveTimeShiftProgramAndCopyright();
                }
            }
        } catch (Exception e) {
            Logger.error("MediaPlayer", "stopPollingLiveTimeShiftProgramAndCopyright :" + e);
        }
    }

    @Override
    public void suspend() {
        Logger.info("MediaPlayer", "suspend( PLAYER_SUSPEND ) 是否执行：" + (isInPlaybackState()));
        CNVideoInfo videoInfo = getCurrentVideoInfo();
        // Status 105 marks the suspension that resume checks for.
        if (isInPlaybackState(true)) {
            onMediaPlayerStateSync(105);
        }
        long currentPosition = getCurrentPosition();
        if (currentPosition <= 0)
            currentPosition = videoInfo.getSeekPosition();
        // For flag 105 with a positive absolute position, begintimeabs in mPath is rewritten so
        // the reopened stream starts where playback left off. For example, begin 1,000,000 plus
        // position 30,000 gives begintimeabs=1030000.
        if (videoInfo.getFlag() == 105 && getLiveTimeShiftCurrentPosition() > 0) {
            mPath = HttpUrlParser.replaceParam(mPath, "begintimeabs", "" + getLiveTimeShiftCurrentPosition());
        }
        // Speed and position are stored on the info for resume to restore.
        videoInfo.setSpeed(mSpeed);
        videoInfo.setSeekPosition(currentPosition);
        super.suspend();
    }

    @Override
    public void switchMusic(PlayMode playMode) {
        CNVideoInfo videoInfo = getCurrentVideoInfo();
        //直播下的版权校验
        if (videoInfo.getFlag() == 101 &&
                !videoInfo.getParam().isPlayerUrl() &&
                videoInfo instanceof LiveVideoInfo) {
            LiveVideoInfo liveVideoInfo = (LiveVideoInfo) videoInfo;
            //无音频版权且播放方式为音频 -> 回调没版权
            if (playMode.getType() == 1 && !liveVideoInfo.isHasAudioCopyright()) {
                //无音频版权
                videoInfo.addStatus(30);
                this.onAnalyzeTargetVideoSync();
                //停止视频播放并释放
                super.stopPlayback();
                release();
                return;
            }
        }
        //点播下的版权校验
        if (videoInfo.getFlag() == 102
                && !videoInfo.getParam().isPlayerUrl()
                && videoInfo instanceof VodVideoInfo) {
            VodVideoInfo videoVodVideoInfo = (VodVideoInfo) videoInfo;
            //无音频版权且播放方式为音频 -> 回调没版权
            if (playMode.getType() == 1
                    && !videoVodVideoInfo.isHasAudioCopyright()) {
                //无音频版权
                videoInfo.addStatus(30);
                this.onAnalyzeTargetVideoSync();
                //停止视频播放并释放
                super.stopPlayback();
                release();
                return;
            }
        }
        // An audio mode is accepted only for flags 101 and 102; otherwise the call returns and
        // playback is left untouched.
        if (playMode.getType() == 1) {
            if (videoInfo.getFlag() != 101 && videoInfo.getFlag() != 102) {
                return;
            }
        }
        // The current position is not saved here. For flag 102, playVideoInfo starts at whatever
        // seek position was last stored.
        release();
        videoInfo.reset(100);
        videoInfo.setPlayMode(playMode);
        videoInfo.setReload(false);
        // Status 106 sets STATE_LOADING before the new path is applied.
        onMediaPlayerStateSync(106);
        playVideoInfo(videoInfo);
        setSpeed(mSpeed);
        start();
    }

    @Override
    public void switchRate(PlayMode playMode) {
        CNVideoInfo videoInfo = getCurrentVideoInfo();
        //直播下的版权校验
        if (videoInfo.getFlag() == 101 &&
                !videoInfo.getParam().isPlayerUrl() &&
                videoInfo instanceof LiveVideoInfo) {
            LiveVideoInfo videoLiveInfo = (LiveVideoInfo) videoInfo;
            //无音频版权且播放方式为音频 -> 回调没版权
            if (playMode.getType() == 1 && !videoLiveInfo.isHasAudioCopyright()) {
                //无音频版权
                videoInfo.addStatus(30);
                this.onAnalyzeTargetVideoSync();
                //停止视频播放并释放
                super.stopPlayback();
                release();
                return;
            } else if ((playMode.getType() == 3 || playMode.getType() == 4)
                    && !videoLiveInfo.isHasVideoCopyright()) {
                //无视频版权 -> 回调没版权 -> 退出播放
                videoInfo.addStatus(25);
                this.onAnalyzeTargetVideoSync();
                //停止视频播放并释放
                super.stopPlayback();
                release();
                return;
            }
        }
        //点播下的版权校验
        if (videoInfo.getFlag() == 102
                && !videoInfo.getParam().isPlayerUrl()
                && videoInfo instanceof VodVideoInfo) {
            VodVideoInfo videoVodVideoInfo = (VodVideoInfo) videoInfo;
            //无音频版权且播放方式为音频 -> 回调没版权
            if (playMode.getType() == 1
                    && !videoVodVideoInfo.isHasAudioCopyright()) {
                //无音频版权
                videoInfo.addStatus(30);
                this.onAnalyzeTargetVideoSync();
                //停止视频播放并释放
                super.stopPlayback();
                release();
                return;
            } else if ((playMode.getType() == 3 || playMode.getType() == 4)
                    && !videoVodVideoInfo.isHasVideoCopyright()) {
                //无视频版权
                videoInfo.addStatus(25);
                this.onAnalyzeTargetVideoSync();
                //停止视频播放并释放
                super.stopPlayback();
                release();
                return;
            }
        }
        // As in switchMusic, an audio mode is accepted only for flags 101 and 102.
        if (playMode.getType() == 1) {
            if (videoInfo.getFlag() != 101 && videoInfo.getFlag() != 102) {
                return;
            }
        }

        // Read before release tears the player down, then stored as the seek position so flags
        // 102, 104 and 106 resume from it.
        long currentPosition = getCurrentPosition();
        release();
        videoInfo.reset(100);
        videoInfo.setPlayMode(playMode);
        videoInfo.setSeekPosition(currentPosition);
        videoInfo.setReload(false);
        onMediaPlayerStateSync(106);
        playVideoInfo(videoInfo);
        setSpeed(mSpeed);
        start();
    }
}
