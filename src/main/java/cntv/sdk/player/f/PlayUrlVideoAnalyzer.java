package cntv.sdk.player.f;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cntv.sdk.player.Info.CNVideoInfo;
import cntv.sdk.player.Info.Const;
import cntv.sdk.player.Info.LiveVideoInfo;
import cntv.sdk.player.Info.VideoErrorInfo;
import cntv.sdk.player.Info.VideoErrorInfoHelper;
import cntv.sdk.player.Info.VodVideoInfo;
import cntv.sdk.player.bean.PlayMode;
import cntv.sdk.player.config.CNPlayer;
import cntv.sdk.player.param.Param;
import cntv.sdk.player.util.Logger;

/**
 * Analyzer for infos whose param carries the play URLs (Param.isPlayerUrl(), i.e. LiveUrlParam /
 * VodUrlParam). It runs on the main thread after analyze() returns and drops its result when the
 * info was stamped again meanwhile (a newer attempt started).
 * - URL params: the info's play modes come from the param; the checked one (else the first) is
 *   selected. Time-shift (105) and back (104) also need the channel's hls4 address from the live
 *   VDN info. Success adds the "ready" status (24 live, 27 on-demand, 37 time-shift, 47 back), syncs,
 *   and reports success; the player then plays once prepare() was called.
 * - Id params (channel or video id to be resolved through the VDN service) are not analysed here:
 *   the VDN request signing is not part of this SDK copy. They end with a "V-9999" error and status
 *   62 (live) or 69 (on-demand), after which the player stops.
 * Polling keeps a LiveVideoInfo's current program (updateCurrentProgram) in step with the playing
 * time every CNPlayer program polling interval, while program polling is enabled on the info.
 */
class PlayUrlVideoAnalyzer implements VideoAnalyzer {

    private static final String TAG = "VideoAnalyzer";

    static final int STATUS_READY_LIVE = 24;
    static final int STATUS_READY_VOD = 27;
    static final int STATUS_READY_TIMESHIFT = 37;
    static final int STATUS_READY_BACK = 47;
    static final int STATUS_ERROR_LIVE = 62;
    static final int STATUS_ERROR_VOD = 69;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AnalyzeCallback callback;
    private boolean polling;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    PlayUrlVideoAnalyzer(AnalyzeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void analyze() {
        CNVideoInfo info = callback.getCurrentVideoInfo();
        if (info == null) {
            return;
        }
        final CNVideoInfo target = info;
        final long stamp = info.getStamp();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback.getCurrentVideoInfo() != target || target.getStamp() != stamp) {
                    Logger.log(TAG, "analysis dropped: a newer attempt started");
                    return;
                }
                analyzeNow(target);
            }
        });
    }

    private void analyzeNow(CNVideoInfo info) {
        Param param = info.getParam();
        if (param == null || !param.isPlayerUrl()) {
            fail(info, new VideoErrorInfo()
                    .setType(info.getFlag())
                    .setStageFlag("V")
                    .setCode("V-9999")
                    .setMessage("no play URL: id params need the VDN service"));
            return;
        }
        PlayMode mode = info.getPlayMode();
        if (mode == null) {
            mode = info.defPlayMode();
        }
        int flag = info.getFlag();
        if (flag == Const.TIMESHIFT || flag == Const.BACK) {
            if (!(info instanceof LiveVideoInfo) || TextUtils.isEmpty(((LiveVideoInfo) info).getLiveVdnHls4())) {
                VideoErrorInfo error = VideoErrorInfoHelper.getTimeShiftBackNoHls4ErrorCode(flag);
                if (info instanceof LiveVideoInfo) {
                    ((LiveVideoInfo) info).setTimeShiftBackNoHls4ErrorInfo(error);
                }
                fail(info, error);
                return;
            }
        } else if (mode == null || TextUtils.isEmpty(mode.getPlayUrl())) {
            fail(info, VideoErrorInfoHelper.getCheckParamErrorCode("没有可播放的地址"));
            return;
        }
        info.setPrepareData(true);
        info.addStatus(readyStatus(flag));
        callback.onAnalyzeTargetVideoSync();
        callback.onAnalyzeTargetVideoSuccess();
    }

    private static int readyStatus(int flag) {
        switch (flag) {
            case Const.LIVE:
                return STATUS_READY_LIVE;
            case Const.TIMESHIFT:
                return STATUS_READY_TIMESHIFT;
            case Const.BACK:
                return STATUS_READY_BACK;
            default:
                return STATUS_READY_VOD;
        }
    }

    private void fail(CNVideoInfo info, VideoErrorInfo error) {
        Logger.error(TAG, "analysis failed: " + error);
        info.setPlayerErrorInfo(error);
        if (info instanceof LiveVideoInfo) {
            ((LiveVideoInfo) info).setLiveVdnErrorInfo(error);
        } else if (info instanceof VodVideoInfo) {
            ((VodVideoInfo) info).setVodVdnErrorInfo(error);
        }
        info.addStatus(info instanceof VodVideoInfo ? STATUS_ERROR_VOD : STATUS_ERROR_LIVE);
        callback.onAnalyzeTargetVideoError();
    }

    @Override
    public void startPollingLiveTimeShiftProgramAndCopyright() {
        CNVideoInfo info = callback.getCurrentVideoInfo();
        if (!(info instanceof LiveVideoInfo) || !info.isEnableProgramPolling()) {
            return;
        }
        polling = true;
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    @Override
    public void stopPollingLiveTimeShiftProgramAndCopyright() {
        polling = false;
        handler.removeCallbacks(pollTask);
    }

    private void poll() {
        CNVideoInfo info = callback.getCurrentVideoInfo();
        if (!polling || !(info instanceof LiveVideoInfo) || !info.isEnableProgramPolling()) {
            polling = false;
            return;
        }
        long time = info.getFlag() == Const.TIMESHIFT
                ? callback.getLiveTimeShiftCurrentPosition()
                : System.currentTimeMillis();
        if (((LiveVideoInfo) info).updateCurrentProgram(time)) {
            Logger.log(TAG, "current program: " + ((LiveVideoInfo) info).getCurrentProgram());
        }
        handler.postDelayed(pollTask, Math.max(1000, CNPlayer.INSTANCE.getProgramPollingTime()));
    }
}
