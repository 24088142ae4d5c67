/*
 * Plays one live channel full screen in landscape. The PlayDoInfo in the "live" intent extra
 * drives an address request. apiRequests checks the reply, fills the Conviva ContentMetadata and
 * the lvm statistics model, and picks an HLS address. requestSecVod fetches that playlist on a
 * worker thread, and handlerXX turns it into quality entries for SampleIpandaFullLiveVideo.
 * Pausing and resuming depend on curUserPlayState and curSysTemPlayState, shared with the base
 * class, where -2 means no user state is recorded; the lifecycle, network and share callbacks all
 * read and write them. Statistics go out as AliCountUtils events, a 20-second heartbeat and
 * Conviva sessions that are recreated on resume and destroyed in the background or on exit.
 */
package cn.ixtato.app.componenthome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.bean.AliLiveVideoModel;
import cn.ixtato.app.baselib.listener.LiveListener;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayLiveEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaFullLiveVideo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.ConvivaCountUtils;
import cn.ixtato.app.baselib.utils.CountUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.SinaShareUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.VdnUtil;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.CommitCommentResponse;
import cn.ixtato.app.componenthome.util.VodUtil;
import cn.ixtato.app.componenthome.video.entity.LiveData;
import cn.ixtato.app.componenthome.video.entity.LiveHlsCdnModel;
import cn.ixtato.app.componenthome.video.entity.LiveLcModel;
import cn.ixtato.app.componenthome.video.entity.PlayModeBean;
import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.conviva.api.Client;
import com.conviva.api.ContentMetadata;
import com.conviva.api.ConvivaException;
import com.conviva.api.player.PlayerStateManager;
import com.shuyu.gsyvideoplayer.GSYPreViewManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Opened through ARouter by path; callers must put a serializable PlayDoInfo under the extra
 * "live", or dealPageData stops at a toast.
 */
@Route(path = "/live/fulllive")
public class LiveFullPlayActivity extends BaseLiveActivity implements View.OnClickListener {


    /**
     * Codes that the apiRequests handler switches on; when a request fails, what is -1 and
     * WHAT_GET_LIVE_DATA or WHAT_COMMITCOMMENT comes back in msg.whatTag instead.
     */
    private final int WHAT_COMMITCOMMENT = 1;
    private final int WHAT_GET_LIVE_DATA = 3;

    /**
     * logicDispose shows this overlay when the page opens offline, and a tap on it retries
     * loading.
     */
    FrameLayout mFlNotNet;
    ImageView mImgBack;
    private Context mContext;
    private SampleIpandaFullLiveVideo videoPlayer;
    private PlayDoInfo playDoInfo;
    private String p2pLocalUrl;
    /**
     * Message codes for handlerXX: WHAT_GAOQING3 carries the opened playlist stream and
     * WHAT_PLAYSIGN carries the parsed quality list.
     */
    private final int WHAT_PLAYSIGN = 12;
    private final int WHAT_GAOQING3 = 13;


    /**
     * Set once a playable HLS address is found; noNetShow clears it. againRequest uses it to
     * choose between a new address request and only a new statistics session, and onResume starts
     * an idle player only while it is true.
     */
    private boolean isSucReqLiveUrl = false;
    /**
     * flag stays true until the first onPrepared and goes back to true on onAutoComplete. isFlag
     * lets the very first onStartPrepared pass silently. Together they separate the first start
     * from the later restarts that kanumber counts.
     */
    private boolean flag = true;
    private boolean isFlag = false;
    private boolean isLock = false;
    /**
     * kanumber counts preparations after the first successful one. curVolume holds the last level
     * from onVolumeState, and curVolume1 is the copy taken at the last volume swipe, used to tell
     * whether the volume rose.
     */
    private int kanumber = 0, curVolume = 0, curVolume1 = 0;
    /**
     * Full request URL saved by requestLive; error reports use it as streamUrl when no stream
     * address exists.
     */
    private String mErrorUrl = "";
    /**
     * lvm gathers channel, CDN, client location and button-state fields and goes out with every
     * AliCountUtils live event. mContentMetadata describes the stream to Conviva, and an empty
     * streamUrl in it blocks session recreation in showNetWifi and onResume.
     */
    private AliLiveVideoModel lvm = new AliLiveVideoModel();
    private ContentMetadata mContentMetadata = new ContentMetadata();

    /**
     * If no address has been obtained yet, the address request is repeated. Otherwise only a new
     * Conviva session at 500 kbps is opened, and playback itself is left to the resume paths.
     */
    @Override
    public void againRequest() {
        if (!isSucReqLiveUrl) {
            requestLive(playDoInfo);
        } else {
            try {
                ConvivaCountUtils.createSession(mContentMetadata);
                if (ConvivaCountUtils.getPlayerStateManager() != null) {
                    ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(500);
                }
            } catch (ConvivaException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.live_activity_full_live_play);
    }

    /**
     * Stretches the player to the base class's screenHeight, wires the offline overlay and the
     * back image, then configures the player. initVideoPlayer must come after findView because it
     * calls straight into videoPlayer.
     */
    @Override
    public void initView() {

        videoPlayer = (SampleIpandaFullLiveVideo) findView(R.id.video_player);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        layoutParams.height = screenHeight;
        videoPlayer.setLayoutParams(layoutParams);

        mFlNotNet = (FrameLayout) findViewById(R.id.fl_no_net);
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay hides and loading restarts only when FunctionUtils reports a
                // network; otherwise a tap does nothing and the overlay stays.
                if (FunctionUtils.checkNetworkInfo()) {
                    mFlNotNet.setVisibility(View.GONE);
                    dealPageData();
                }

            }
        });

        mImgBack = (ImageView) findViewById(R.id.iv_back_img);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });
        mContext = this;
        initVideoPlayer();//初始化播放器
        videoPlayer.setLiveListener(mLiveListener);
    }

    @Override
    public void listener() {

    }

    /**
     * Loading starts only when connected; offline, the overlay is shown and loading waits for a
     * tap on it. The player show type is set in both cases.
     */
    @Override
    public void logicDispose() {
        if (isConnected()) {
            dealPageData();
        } else {
            mFlNotNet.setVisibility(View.VISIBLE);
        }
        GSYVideoType.setShowType(-4);
    }

    /**
     * Reads the channel from the "live" extra. It copies the channel's module into
     * CountUtils.shareModule, which onShare reads later, and its title, vid and url into lvm
     * before the address request. A missing intent or extra only shows a toast, and no request is
     * sent.
     */
    private void dealPageData() {
        LogUtil.LogI("进入全屏直播页");
        showLoadingDialog();
        Intent intent = getIntent();
        if (intent != null) {
            playDoInfo = (PlayDoInfo) intent.getSerializableExtra("live");
            if (null == playDoInfo) {
                showToast(R.string.video_address_not_exist);
            } else {
                CountUtils.shareModule = playDoInfo.getModule();
                lvm.setCh_n(playDoInfo.getTitle());
                lvm.setCh_id(playDoInfo.getVid());
                lvm.setCh_url(playDoInfo.getUrl());
                requestLive(playDoInfo);
            }
        } else {
            showToast(R.string.video_address_not_exist);
        }
    }

    /**
     * playDoInfo must already be set, since the title comes from it; the only callers are the
     * handlerXX branches, which run after an address request.
     */
    private void setLiveUp(List<SwitchQualityModel> list) {
        videoPlayer.setUp(list, false, playDoInfo.getTitle());
    }


    /**
     * 隐藏底部导航栏，实现全面屏
     */
    private void hideBottomUIMenu() {
        // From API 12 to 18 only the decor view's system UI flags are set. From API 19 the
        // navigation bar is hidden and content is laid out as if it were absent. API 11 and lower
        // are left unchanged.
        if ((Build.VERSION.SDK_INT > 11) && (Build.VERSION.SDK_INT < 19)) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Resumes only when no share layout is shown, no GIF cut is recording and this activity is on
     * top. The first call registers the volume listener and stops if checkNetwork returns true.
     * After that the network is rechecked only while isCheckNetWork is set, and sureMobilePlay
     * clears it once mobile data is accepted.
     */
    @Override
    public synchronized void play() {
        if (!isDoShare() && !isNowRecordGifCut && isTopActivity("cn.ixtato.app.componenthome.ui.LiveFullPlayActivity")) {
            if (isFirstrequestVod) {
                registerInterVolume();
                isFirstrequestVod = false;
                if (checkNetwork()) {//如果是false 就是有网络
                    return;
                }
            }

            if (isCheckNetWork) {
                if (!checkNetwork()) {//如果是false 就是有网络
                    doNetVideoResume();
                }
            } else {
                doNetVideoResume();
            }

        }
    }

    /**
     * Decides between keeping a pause and resuming. With the player in a playing state, a recorded
     * user state 5 keeps it paused, while a system state 5 alone resumes it. The resume restarts
     * the stream from scratch when isChangeNoNet marks a lost network, and continues in place
     * otherwise. An idle player is started fresh. Example: if onPause captured state 5 from the
     * player, this call pauses again instead of resuming.
     */
    public void doNetVideoResume() {
        LogUtil.LogI("curUserPlayState =" + curUserPlayState + "|curSysTemPlayState =" + curSysTemPlayState + "curPlayJinDu =" + curPlayJinDu + "|" + (isDoShare()) + "|" + (isNowRecordGifCut));
        if (isInPlayingState()) {
            if (curUserPlayState == 5) {
                doPause();
                // The marker goes back to -2 only outside share and GIF mode, so the captured user
                // state survives until those layouts close.
                if (!isDoShare() && !isNowRecordGifCut) {
                    curUserPlayState = -2;
                }
            } else if (curSysTemPlayState == 5 && !isDoShare() && !isNowRecordGifCut) {
                isPause = false;
                if (isChangeNoNet) {
                    isChangeNoNet = false;
                    videoPlayer.startPlayLogic();
                } else {
                    videoPlayer.onVideoResume();
                }

                curUserPlayState = -2;
            }
        } else {
            videoPlayer.startPlayLogic();
            curUserPlayState = -2;
        }
    }

    /**
     * curSysTemPlayState becomes 5 only when a playing player was actually paused, so the resume
     * logic never treats an idle player as system-paused.
     */
    @Override
    public void doPause() {
        if (videoPlayer.isInPlayingState()) {
            videoPlayer.onVideoPause();
            curSysTemPlayState = 5;
        }
    }

    @Override
    public boolean isCheckNetWork() {
        return isCheckNetWork;
    }

    /**
     * Before pausing, copies the player's state into curUserPlayState, but only when none is
     * recorded (-2) and the player is in a playing state. A state recorded earlier is never
     * overwritten, so a later resume can still tell a user pause from a system pause.
     */
    @Override
    public void doPauseWithUserState() {
        if (curUserPlayState == -2) {
            if (videoPlayer.isInPlayingState()) {
                curUserPlayState = videoPlayer.getCurrentState();
            }
        }
        doPause();
    }

    /**
     * Records the user state and pauses in the same way as doPauseWithUserState, then swaps the
     * no-network layout for the mobile-data prompt. It is synchronized like play, so a prompt and
     * a resume on this instance do not interleave.
     */
    @Override
    public synchronized void showNetworkChangeDialgo() {
        if (curUserPlayState == -2) {
            if (videoPlayer.isInPlayingState()) {
                curUserPlayState = videoPlayer.getCurrentState();
            }
        }
        doPause();
        videoPlayer.toggleLayoutNoNet(View.GONE);
        videoPlayer.toggleLayoutNoWife(View.VISIBLE);
    }

    @Override
    public boolean isLlNoWifeShow() {
        return videoPlayer.isLayoutNoWifeShow();
    }

    @Override
    public boolean isLlNoNetShow() {
        return videoPlayer.isLayoutNoNetShow();
    }

    /**
     * 确定移动网络播放
     */
    @Override
    public void sureMobilePlay() {
        // Clearing isCheckNetWork lets play resume without a fresh network check. When isPlay is
        // set, the stream then switches to the "标清" quality with 1 as the source argument.
        isCheckNetWork = false;
        play();
        if (isPlay) {
            switchQuality("标清", 1);
        }

    }

    /**
     * 无网络时暂停播放并显示无网络提示
     */
    @Override
    public void noNetShow() {
        // Reports a fatal Conviva error with the fixed codes -10000 and 0, records the user state
        // and pauses before swapping the layouts.
        ToastManager.show("网络连接失败");
        ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", -10000, 0), Client.ErrorSeverity.FATAL);
        if (curUserPlayState == -2) {
            if (videoPlayer.isInPlayingState()) {
                curUserPlayState = videoPlayer.getCurrentState();
            }
        }
        doPause();
        // Forces againRequest to fetch the address again, and stops onResume from starting an idle
        // player with the old URL.
        isSucReqLiveUrl = false;
        videoPlayer.toggleLayoutNoWife(View.GONE);
        videoPlayer.toggleLayoutNoNet(View.VISIBLE);
    }

    /**
     * Hides both network layouts. A Conviva session is recreated at 500 kbps and marked buffering
     * only when no session exists and a stream URL has been stored, so nothing is reported before
     * the first address reply.
     */
    @Override
    public void showNetWifi() {
        videoPlayer.toggleLayoutNoNet(View.GONE);
        videoPlayer.toggleLayoutNoWife(View.GONE);
        if (!ConvivaCountUtils.isExitSession()) {
            if (mContentMetadata.streamUrl == null || mContentMetadata.streamUrl.trim().length() == 0) {
                return;
            }
            try {
                ConvivaCountUtils.createSession(mContentMetadata);
                if (ConvivaCountUtils.getPlayerStateManager() != null) {
                    ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(500);
                }
                videoPlayer.onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
            } catch (ConvivaException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void switchQuality(String quality, int from) {
        videoPlayer.switchQuality(quality, from);
    }

    /**
     * Sends a start event with an empty model and stamps lvm with the current time in seconds. It
     * then builds the query: a channel made of a fixed prefix plus the vid, the client name, and
     * tsp, vn, vc and uid from VdnUtil. A null vid only shows a toast. The reply arrives in
     * apiRequests under WHAT_GET_LIVE_DATA.
     */
    public void requestLive(PlayDoInfo liveModel) {
        AliCountUtils.setLiveVideoEvent(mContext, "930001", new AliLiveVideoModel());
        // Integer division by 1000L drops the milliseconds, so 123456 ms becomes "123".
        lvm.setHbss(System.currentTimeMillis() / 1000L + "");
        if (liveModel.getVid() == null) {
            showToast(R.string.video_data_deletion);
        } else {
            p2pLocalUrl = "pa://cctv_p2p_hd" + liveModel.getVid();
            Map<String, String> reqMap = new HashMap<>();
            reqMap.put("channel", p2pLocalUrl);
            reqMap.put("client", "androidapp");
            reqMap.put("tsp", VdnUtil.getTsp() + "");
            reqMap.put("vn", VdnUtil.getVn());
            reqMap.put("vc", VdnUtil.getVc());
            reqMap.put("uid", VdnUtil.getDecodeUID());
            String url = IpandaApi.live;
            // The full URL stays in mErrorUrl, so failure reports can name the request even when
            // no stream address comes back.
            String lastUrl = DataParseUtil.appendParameter(url, reqMap);
            mErrorUrl = lastUrl;
            apiRequests.getEntityKeyValueRequest(LiveData.class, lastUrl, WHAT_GET_LIVE_DATA);
        }
    }

    /**
     * 设置Message接口
     */
    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {

        // Handles replies to the address request and to comment submission. dismissLoadDialog runs
        // before the isFinishing check, so the dialog closes even when the activity is going away.
        // Any exception thrown while reading a reply is only logged.
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                dismissLoadDialog();
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    // Checks run in order, and the first failing one ends handling: no data, then
                    // an empty ack (reported as V-4010), then an ack of "no" (a status message or
                    // V-4007), then a status of "0" or "2", then a video_protect of "0" or "1",
                    // and finally a missing hls_url (V-4010).
                    case WHAT_GET_LIVE_DATA: {
                        LiveData data3 = (LiveData) msg.obj;
                        if (data3 == null) {
                            showToast(R.string.video_data_deletion);
                            videoPlayer.changeUiToNoDataError(getString(R.string.video_data_deletion));
                            return;
                        }
                        // No stream exists here, so every metadata field and tag comes from the
                        // request itself. streamMBR is "5" on these error paths and "1" on the
                        // success path.
                        if (data3.getAck() == null || data3.getAck().trim().length() == 0) {
                            videoPlayer.changeUiToNoDataError(getString(R.string.video_data_deletion));
                            mContentMetadata.assetName = playDoInfo.getVid();
                            mContentMetadata.streamUrl = mErrorUrl;
                            mContentMetadata.streamType = ContentMetadata.StreamType.LIVE;
                            mContentMetadata.viewerId = UserManager.getInstance().isUserLogged() ? UserManager.getInstance().getUserId() : AppUtils.getUniqueID(mContext);
                            mContentMetadata.applicationName = "APP_Panda_CDN_LIVE_PLAYER";
                            Map<String, String> tags = new HashMap<>();
                            tags.put("channel", playDoInfo.getVid());
                            tags.put("contentId", playDoInfo.getVid());
                            tags.put("streamProtocol", "HLS");
                            tags.put("playerVersion", AppUtils.getVersionName(mContext));
                            tags.put("P2PStyle", "F");
                            tags.put("appName", "APP.Panda");
                            tags.put("playScene", "APP.Panda.Android");
                            tags.put("streamMBR", "5");//码流档数
                            tags.put("videoProfileType", "vdn");
                            tags.put("hasAds", "F");
                            mContentMetadata.custom = tags;
                            ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4010");
                            return;
                        }

                        // With an ack of "no", a status of "0" or "2" shows the status message
                        // without a Conviva report; any other status is reported as V-4007.
                        if (data3.getAck().equals("no")) {
                            if (AppUtils.notIsEmpty(data3.getStatus())) {
                                if (data3.getStatus().equals("0") || data3.getStatus().equals("2")) {
                                    videoPlayer.changeUiToNoDataError(getString(R.string.status_live));
                                    showToast(R.string.status_live);
                                    return;
                                }
                            }
                            mContentMetadata.assetName = playDoInfo.getVid();
                            mContentMetadata.streamUrl = mErrorUrl;
                            mContentMetadata.streamType = ContentMetadata.StreamType.LIVE;
                            mContentMetadata.viewerId = UserManager.getInstance().isUserLogged() ? UserManager.getInstance().getUserId() : AppUtils.getUniqueID(mContext);
                            mContentMetadata.applicationName = "APP_Panda_CDN_LIVE_PLAYER";

                            Map<String, String> tags = new HashMap<>();
                            tags.put("channel", playDoInfo.getVid());
                            tags.put("contentId", playDoInfo.getVid());
                            tags.put("streamProtocol", "HLS");
                            tags.put("playerVersion", AppUtils.getVersionName(mContext));
                            tags.put("P2PStyle", "F");
                            tags.put("appName", "APP.Panda");
                            tags.put("playScene", "APP.Panda.Android");
                            tags.put("streamMBR", "5");//码流档数
                            tags.put("videoProfileType", "vdn");
                            tags.put("hasAds", "F");
                            mContentMetadata.custom = tags;
                            ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4007");

                            return;
                        }

                        // The same status check is applied to replies whose ack is not "no", and
                        // here no Conviva report follows either.
                        if (AppUtils.notIsEmpty(data3.getStatus())) {
                            if (data3.getStatus().equals("0") || data3.getStatus().equals("2")) {
                                videoPlayer.changeUiToNoDataError(getString(R.string.status_live));
                                showToast(R.string.status_live);
                                return;
                            }
                        }
                        if (AppUtils.notIsEmpty(data3.getVideo_protect())) {
                            if (data3.getVideo_protect().equals("0")) {
                                videoPlayer.changeUiToNoDataError(getString(R.string.video_protect_0));
                                showToast(R.string.video_protect_0);
                                return;
                            }
                            if (data3.getVideo_protect().equals("1")) {
                                videoPlayer.changeUiToNoDataError(getString(R.string.video_protect_1));
                                showToast(R.string.video_protect_1);
                                return;
                            }
                        }

                        // These two parts supply the CDN and client-location tags for Conviva and
                        // the matching lvm fields below.
                        LiveHlsCdnModel lcm = data3.getHls_cdn_info();
                        LiveLcModel lcModel = data3.getLc();

                        // streamUrl is left unset here. It is filled below with the chosen
                        // livePath, or with mErrorUrl when hls_url is missing.
                        mContentMetadata.assetName = playDoInfo.getVid();
                        mContentMetadata.streamType = ContentMetadata.StreamType.LIVE;
                        mContentMetadata.viewerId = UserManager.getInstance().isUserLogged() ? UserManager.getInstance().getUserId() : AppUtils.getUniqueID(mContext);
                        mContentMetadata.applicationName = "APP_Panda_CDN_LIVE_PLAYER";

                        Map<String, String> tags = new HashMap<>();
                        tags.put("channel", playDoInfo.getVid());
                        tags.put("contentId", playDoInfo.getVid());
                        tags.put("streamProtocol", "HLS");
                        tags.put("playerVersion", AppUtils.getVersionName(mContext));
                        tags.put("P2PStyle", "F");
                        tags.put("appName", "APP.Panda");
                        tags.put("cdnCode", lcm.getCdn_code());
                        tags.put("playScene", "APP.Panda.Android");
                        tags.put("streamMBR", "1");//码流档数
                        tags.put("vdnCityCode", lcModel.getCity_code());
                        tags.put("vdnCountryCode", lcModel.getCountry_code());
                        tags.put("vdnIP", lcModel.getIp());
                        tags.put("vdnISPCode", lcModel.getIsp_code());
                        tags.put("vdnProvinceCode", lcModel.getProvice_code());
                        tags.put("vdnSID", data3.getClient_sid());
                        tags.put("videoProfileType", "vdn");
                        tags.put("hasAds", "F");
                        mContentMetadata.custom = tags;

                        if (data3.getHls_url() != null) {
                            // Order of preference: hls1, then hls3, then hls2. Example: hls1 "",
                            // hls2 "b" and hls3 "c" give "c"; hls1 "", hls2 "b" and hls3 "" give
                            // "b". livePath is null only when hls1 and hls3 are empty and hls2 is
                            // null.
                            livePath = (!TextUtils.isEmpty(data3.getHls_url().getHls1()) ? data3.getHls_url().getHls1() :
                                    TextUtils.isEmpty(data3.getHls_url().getHls3()) ? data3.getHls_url().getHls2() : data3.getHls_url().getHls3());
                            LogUtil.LogI("livePath=" + livePath);
                            if (null != livePath) {
                                // The playlist fetch runs asynchronously, so playback actually
                                // starts later, when handlerXX receives WHAT_PLAYSIGN.
                                isSucReqLiveUrl = true;
                                requestSecVod(livePath);
                            } else {
                                showToast(R.string.video_data_deletion);
                                videoPlayer.changeUiToNoDataError(getString(R.string.video_data_deletion));
                            }
                            // lvm is filled even when livePath is null, and ch_url then holds
                            // null.
                            lvm.setBit("0");
                            lvm.setCdn(lcm.getCdn_code());
                            lvm.setCdn_n(lcm.getCdn_name());
                            lvm.setLc_isp(lcModel.getIsp_code());
                            lvm.setLc_city(lcModel.getCity_code());
                            lvm.setLc_prov(lcModel.getProvice_code());
                            lvm.setLc_coun(lcModel.getCountry_code());
                            lvm.setLc_ip(lcModel.getIp());
                            lvm.setClient_sid(data3.getClient_sid());
                            lvm.setCh_n(playDoInfo.getTitle());
                            lvm.setCh_id(playDoInfo.getVid());
                            lvm.setCh_url(livePath);
                            mContentMetadata.streamUrl = livePath;
                            // The session opens at 500 kbps here, and handlerXX opens it again at
                            // 850 kbps after setting up the player.
                            ConvivaCountUtils.createSession(mContentMetadata);
                            if (ConvivaCountUtils.getPlayerStateManager() != null) {
                                ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(500);
                            }

                        } else {
                            videoPlayer.changeUiToNoDataError(getString(R.string.video_data_deletion));
                            mContentMetadata.streamUrl = mErrorUrl;
                            ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4010");
                            return;
                        }
                        break;
                    }
                    // Status "4000" shows the success toast; any other status, or a null reply,
                    // shows send_fail.
                    case WHAT_COMMITCOMMENT:
                        CommitCommentResponse resp = (CommitCommentResponse) msg.obj;
                        if (resp != null && "4000".equals(resp.getStatus())) {
                            ToastManager.show("发送成功，请等待审核");
                        } else {
                            ToastManager.show(getString(R.string.send_fail));
                        }
                        break;
                    // what -1 marks a failed request, and whatTag tells which one. For the address
                    // request, the error text is ERROR_CODE plus "&msg:" and the failure object
                    // when that object has non-blank text; for example, an object "timeout" gives
                    // "...&msg:timeout".
                    case -1:
                        if (msg.whatTag == WHAT_GET_LIVE_DATA) {
                            videoPlayer.changeUiToNoDataError(getString(R.string.video_data_deletion));
                            ToastManager.show("获取视频地址失败");
                            mContentMetadata.assetName = playDoInfo.getVid();
                            mContentMetadata.streamUrl = mErrorUrl;
                            mContentMetadata.streamType = ContentMetadata.StreamType.LIVE;
                            mContentMetadata.viewerId = UserManager.getInstance().isUserLogged() ? UserManager.getInstance().getUserId() : AppUtils.getUniqueID(mContext);
                            mContentMetadata.applicationName = "APP_Panda_CDN_LIVE_PLAYER";
                            Map<String, String> tags = new HashMap<>();
                            tags.put("channel", playDoInfo.getVid());
                            tags.put("contentId", playDoInfo.getVid());
                            tags.put("streamProtocol", "HLS");
                            tags.put("playerVersion", AppUtils.getVersionName(mContext));
                            tags.put("P2PStyle", "F");
                            tags.put("appName", "APP.Panda");
                            tags.put("playScene", "APP.Panda.Android");
                            tags.put("streamMBR", "5");//码流档数
                            tags.put("videoProfileType", "vdn");
                            tags.put("hasAds", "F");
                            mContentMetadata.custom = tags;
                            ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:" + ConvivaCountUtils.ERROR_CODE + (msg.obj != null && msg.obj.toString().trim().length() != 0 ? ("&msg:" + msg.obj) : ""));
                            return;
                        }
                        // For comment submission, code "20000" clears the logged-in user and opens
                        // the "/person/login" route; every other code only shows a toast.
                        if (msg.whatTag == WHAT_COMMITCOMMENT) {
                            String code = (String) msg.obj;
                            if (code != null && "20000".equals(code)) {
                                ToastManager.show("登录失效，请重新登录");
                                UserManager.getInstance().clearUser();
                                ARouter.getInstance()
                                        .build("/person/login")
                                        .navigation();
                            } else {
                                ToastManager.show("发送失败");
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtil.LogE("handel error" + e.toString());
            }
        }

    });

    @Override
    public void setRotateEnable(boolean enable) {

    }

    /**
     * Receives clicks from the player's back icon registered in initVideoPlayer; only R.id.back
     * has an effect.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onFinish();
        }
    }

    /**
     * While the screen is locked, back only shows the lock view for 2 seconds. Removing the
     * pending mRun first restarts that window on every press. During sharing or GIF recording,
     * back is swallowed unless a network layout is showing, and in that case a recording is
     * cancelled first. The player then gets its own back handling before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (isLock) {
            mHandler.removeCallbacks(mRun);
            mView.setVisibility(View.VISIBLE);
            mHandler.postDelayed(mRun, 2000);
        } else {
            LogUtil.LogI("enter onBackPressed");
            //先退出全屏，再退出页面
            if (isNowRecordGifCut || isDoShare()) {
                if (!isLlNoWifeShow() && !isLlNoNetShow()) {
                    return;
                } else {
                    if (isNowRecordGifCut) {
                        videoPlayer.doNetChangeCancelClickBack();
                    }
                }
            }
            if (videoPlayer != null) {
                videoPlayer.onBackPressed();
            }
            super.onBackPressed();
        }

    }

    /**
     * The worker thread waits one second before asking AppUtils.isBackground, so Conviva sessions
     * are destroyed only when the app is still in the background after that delay.
     */
    @Override
    protected void onPause() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    if (AppUtils.isBackground(mContext)) {
                        ConvivaCountUtils.destroyActiveSessions();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        AliCountUtils.onPause(mContext);
        // The user state is recorded here only when no share, GIF or network layout is showing;
        // noNetShow and showNetworkChangeDialgo record it when they show their layouts.
        if (!isDoShare() && !isNowRecordGifCut && !isLlNoNetShow() && !isLlNoWifeShow()) {
            if (curUserPlayState == -2) {
                if (videoPlayer.isInPlayingState()) {
                    curUserPlayState = videoPlayer.getCurrentState();
                }
            }
            LogUtil.LogI("enter onPause curUserPlayState=" + curUserPlayState);
        }
        doPause();
        super.onPause();
        // isPause is set after super.onPause; the resume paths clear it when they resume playback.
        isPause = true;
    }


    /**
     * Restarts Conviva reporting when a stream URL is known, logs the page view with the
     * URL-encoded title and forces landscape. Unless a network layout is showing, it then applies
     * the same pause and resume rules as doNetVideoResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!ConvivaCountUtils.isExitSession()
                && mContentMetadata.streamUrl != null && mContentMetadata.streamUrl.trim().length() != 0) {
            try {
                ConvivaCountUtils.createSession(mContentMetadata);
                if (ConvivaCountUtils.getPlayerStateManager() != null) {
                    ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(500);
                }

                videoPlayer.onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
            } catch (ConvivaException e) {

            }
        }
        // The catch also covers playDoInfo still being null when the page opened offline, so a
        // failure here only skips the page statistics.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("ch_n", URLEncoder.encode(playDoInfo.getTitle(), "UTF-8"));
            map.put("ch_id", playDoInfo.getVid());
            AliCountUtils.onResume(mContext, "page_4_cnliveplayer", "4.3.0.0", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.LogI("直播中国onResume" + getFangxiang());
        // The orientation request is posted 500 ms later on a new Handler, and only when the
        // current orientation is not "landscape".
        if (!getFangxiang().equals("landscape")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }, 500);

        }
        if (!isLlNoNetShow() && !isLlNoWifeShow()) {//提示层显示时不恢复播放
            if (isInPlayingState()) {
                // Two differences from doNetVideoResume: share or GIF mode keeps a system pause in
                // place, and a player still in state 0 starts only once it has a URL and the
                // address request has succeeded.
                if (curUserPlayState == 5) {
                    if (!(isNowRecordGifCut || isDoShare())) {
                        curUserPlayState = -2;
                    }

                    doPause();
                } else if (curSysTemPlayState == 5) {
                    if (isNowRecordGifCut || isDoShare()) {
                        doPause();
                    } else {
                        isPause = false;
                        if (isChangeNoNet) {
                            isChangeNoNet = false;
                            videoPlayer.startPlayLogic();
                        } else {
                            videoPlayer.onVideoResume();
                        }
                        curUserPlayState = -2;
                    }
                }
            } else if (videoPlayer.getCurrentState() == 0) {//播放器尚未开始播放
                if (!TextUtils.isEmpty((videoPlayer).mUrl) && isSucReqLiveUrl) {
                    videoPlayer.startPlayLogic();
                    curUserPlayState = -2;
                }
            }
        }
    }

    /**
     * Passes the new intent to the Weibo share SDK, which reports the outcome of a pending share
     * through these toast callbacks.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SinaShareUtils.onNewIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                ToastManager.show("分享成功");
            }

            @Override
            public void onWbShareCancel() {
                ToastManager.show("取消");
            }

            @Override
            public void onWbShareFail() {
                ToastManager.show("分享失败");
            }
        });

    }

    /**
     * The heartbeat is stopped and its fields nulled first, so a run already queued cannot post
     * itself again. Then the two closing live events are sent, the lock-view hide is cancelled,
     * STOPPED is reported before the Conviva sessions are destroyed, and the player and the shared
     * GSY managers are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacks(myTimerRun);
        }
        myTimerRun = null;
        mTimerHandler = null;
        AliCountUtils.setLiveVideoEvent(mContext, "930003", lvm);
        AliCountUtils.setLiveVideoEvent(mContext, "940017", lvm);
        if (null != mHandler) {
            mHandler.removeCallbacks(mRun);
        }
        SinaShareUtils.onDestroy();
        videoPlayer.onPlayerStateChange(PlayerStateManager.PlayerState.STOPPED);
        ConvivaCountUtils.destroyActiveSessions();
        videoPlayer.release();
        GSYPreViewManager.instance().releaseMediaPlayer();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * This screen plays a single channel, so these overridden list, paging, next, danmu and
     * collect hooks do nothing and return null, 0 or false.
     */
    @Override
    public void onItemClickExtract(PlayLiveEntity playLiveEntity, int curPlayPosition, boolean isFullScreenPlay) {

    }

    @Override
    public List<PlayLiveEntity> getPlayLiveEntities() {
        return null;
    }

    @Override
    public void onItemClickExtract(PlayVodByVidEntity playLiveEntity, PlayVodByVsidEntity playRecordEntity, int curPlayPosition, boolean isFullScreenPlay) {

    }

    @Override
    public List<PlayVodByVidEntity> getPlayVodByVidEntities() {
        return null;
    }

    @Override
    public List<PlayVodByVsidEntity> getPlayVodByVsidEntities() {
        return null;
    }

    @Override
    public int getCurrentPlayIndex() {
        return 0;
    }

    @Override
    public int getExtractCurrentPage() {
        return 0;
    }

    @Override
    public void onPlayNext(boolean isAuto) {

    }

    @Override
    public void onRequestDanmu(int page) {

    }

    @Override
    public void onSendDanmu(String danmuContent) {
    }

    @Override
    public boolean getCollectState() {
        return false;
    }

    @Override
    public void onCollect() {

    }

    /**
     * Returns null until dealPageData has read the "live" extra.
     */
    @Override
    public PlayDoInfo getPlayDoInfo() {
        return playDoInfo;
    }

    /**
     * Shares only when a local picture path is given. On success, a custom event is logged only
     * when CountUtils.shareModule is "-"; dealPageData sets that field from the channel's module.
     * Exceptions thrown while setting up the share are logged and dropped.
     */
    @Override
    public void onShare(String platname, String picPath) {
        try {
            if (!TextUtils.isEmpty(picPath)) {
                ShareSDKUtils shareSDKUtils = ShareSDKUtils.getInstance(LiveFullPlayActivity.this);
                if (shareSDKUtils != null) {
                    shareSDKUtils.setmShareCallback(new ShareSDKUtils.ShareCallback() {
                        @Override
                        public void shareSuccess(Platform platform, int flag, HashMap<String, Object> map) {
                            if (CountUtils.shareModule.equals("-")) {
                                Map<String, Object> paramap = new HashMap<>();
                                paramap.put("pid", "邀请好友");
                                paramap.put("type", "邀请好友");
                                AliCountUtils.setCustomEvent(mContext, "910003", paramap);
                            }
                        }

                        @Override
                        public void shareError(Platform platform, int flag, Throwable t) {
                        }

                        @Override
                        public void shareCancel(Platform platform, int flag) {
                        }
                    });
                    shareSDKUtils.shareLocalImage(platname, picPath);
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("分享 error = " + e.toString());
        }
    }

    /**
     * Only logs the share, GIF and login flags together with the new orientation and device;
     * nothing is re-laid out here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.LogI("enter 直播中国onConfigurationChanged isNowRecordGifCut =" + isNowRecordGifCut
                + "|isShare =" + isDoShare() + "isGotoSharePage =" + isGotoSharePage + "|isLandGoLogin ="
                + isLandGoLogin + "|" + Build.MODEL + "|" + Build.BRAND + "newConfig.orientation="
                + newConfig.orientation);
    }

    @Override
    public void onLoadDown() {

    }

    /**
     * Runs the whole onResume path again, including the Conviva session restart, the page
     * statistics and the orientation check.
     */
    @Override
    public void onPlayResume() {
        onResume();
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public int onPlayDestroy() {
        return 0;
    }

    /**
     * 初始化playerview
     */
    private void initVideoPlayer() {
        // The three IjkMediaPlayer options go to the shared GSYVideoManager instance, not to this
        // view: the format option "safe" set to 0, a protocol whitelist that includes http, https,
        // tls, rtmp, concat and file, and the player option "framedrop" set to 50.
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
        VideoOptionModel videoOptionModel2 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto");
        VideoOptionModel videoOptionModel3 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 50);

        List<VideoOptionModel> videoOptionModels = new ArrayList<>();
        videoOptionModels.add(videoOptionModel);
        videoOptionModels.add(videoOptionModel2);
        videoOptionModels.add(videoOptionModel3);


        GSYVideoManager.instance().setOptionModelList(videoOptionModels);

        videoPlayer.setFullHideStatusBar(true);//横屏是否隐藏状态栏
        videoPlayer.setFullHideActionBar(true);//横屏是否隐藏操作栏

        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);

        videoPlayer.setShowPauseCover(true);//暂停时显示封面

        videoPlayer.setShowFullAnimation(false);//关闭全屏动画

        //全屏时显示锁屏按钮
        videoPlayer.setNeedLockFull(true);

        videoPlayer.setRotateViewAuto(false);//关闭自动旋转

        videoPlayer.setRotateWithSystem(true);//跟随系统旋转设置

        //设置返回按键功能
        videoPlayer.getIvBack().setOnClickListener(this);

        //设置播放过程中的回调
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                //准备播放时的回调
                super.onStartPrepared(url, objects);
                // Sequence example: the first call (flag true, isFlag false) sends nothing and
                // sets isFlag. A second call before onPrepared sends 930005 and reports buffering.
                // Once onPrepared has cleared flag, each further call raises kanumber, so the
                // third such restart sends kanumber "3".
                if (flag) {
                    if (isFlag) {
                        AliCountUtils.setLiveVideoEvent(mContext, "930005", lvm);
                        videoPlayer.onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
                    }
                    isFlag = true;
                } else {
                    kanumber++;
                    lvm.setKanumber(kanumber + "");
                    AliCountUtils.setLiveVideoEvent(mContext, "930007", lvm);
                    videoPlayer.onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
                }
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                //音量调节事件
                super.onTouchScreenSeekVolume(url, objects);
                // The copy is the baseline that the next onVolumeState compares against. The event
                // goes out with whatever bt_vol lvm holds at this moment.
                curVolume1 = curVolume;
                AliCountUtils.setLiveVideoEvent(mContext, "940007", lvm);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                //播放准备好时的回调
                Debuger.printfError("***** onPrepared **** " + objects[0]);//title
                Debuger.printfError("***** onPrepared **** " + objects[1]);//当前非全屏player
                super.onPrepared(url, objects);
                LogUtil.LogE("enter onPrepared");
                // The first preparation after a start or a completion marks the player as playing,
                // starts the heartbeat and clears flag. timeHndlerFlag keeps the runnable from
                // being posted twice, which would double the report rate. Later preparations only
                // send 930008.
                if (flag) {
                    lvm.setBt_pl("1");
                    if (!timeHndlerFlag) {
                        timeHndlerFlag = true;
                        if (mTimerHandler != null) {
                            mTimerHandler.postDelayed(myTimerRun, heartbeatNum);
                        }
                    }
                    AliCountUtils.setLiveVideoEvent(mContext, "930006", lvm);
                    flag = false;
                } else {
                    AliCountUtils.setLiveVideoEvent(mContext, "930008", lvm);
                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                //进入全屏事件
                super.onEnterFullscreen(url, objects);
                LogUtil.LogE("enter onEnterFullscreen");
                Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前非全屏player
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                LogUtil.LogE("enter onClickStopFullscreen");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                LogUtil.LogE("enter onClickResume");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                LogUtil.LogE("enter onClickResumeFullscreen");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                //播放过程中的错误回调，上报错误
                LogUtil.LogE("enter onPlayError");
                // Shows a retry toast and reports a fatal Conviva error with the fixed codes
                // -10000 and 0; no new attempt is started here.
                ToastManager.show(getString(R.string.vod_tryagain_text));
                ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", -10000, 0), Client.ErrorSeverity.FATAL);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                //播放过程中非错误结束回调（播放完毕）
                super.onAutoComplete(url, objects);
                LogUtil.LogE("enter onAutoComplete");
                // Resetting flag makes the next preparation count as a first start again, and a
                // fatal error with the same fixed codes is also reported.
                flag = true;
                AliCountUtils.setLiveVideoEvent(mContext, "930003", lvm);
                ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", -10000, 0), Client.ErrorSeverity.FATAL);
            }
        });

        //记录锁屏状态
        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // onBackPressed reads both values: the lock state decides whether back leaves the
                // screen, and the view is the one it shows and later hides.
                isLock = lock;
                mView = view;
            }
        });

        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
            }
        });

    }

    /**
     * mRun hides mView after the 2-second delay that onBackPressed posts; mView is set only by the
     * lock listener.
     */
    private Handler mHandler = new Handler();
    private View mView;
    private Runnable mRun = new Runnable() {
        @Override
        public void run() {
            mView.setVisibility(View.GONE);
        }
    };
    /**
     * Both are assigned in the instance initializer below and set to null in onDestroy, which ends
     * the heartbeat.
     */
    Handler mTimerHandler;
    Runnable myTimerRun;
    /**
     * Turns player UI actions into lvm fields, most followed by an event. clickStartIcon maps
     * state 2 to bt_pl "1" and state 5 to "0" and ignores other states; bt_pl in turn decides
     * whether the heartbeat reports.
     */
    private LiveListener mLiveListener = new LiveListener() {
        @Override
        public void clickStartIcon(int state) {
            if (state == 2) {
                lvm.setBt_pl("1");
                AliCountUtils.setLiveVideoEvent(mContext, "940003", lvm);
            } else if (state == 5) {
                lvm.setBt_pl("0");
                AliCountUtils.setLiveVideoEvent(mContext, "940003", lvm);
            }
        }

        @Override
        public void windowFullscreenState(int state) {
            lvm.setBt_fs(state + "");
            AliCountUtils.setLiveVideoEvent(mContext, "940004", lvm);
        }

        @Override
        public void onShareState(int state) {
            lvm.setBt_shr(state + "");
            AliCountUtils.setLiveVideoEvent(mContext, "940006", lvm);
        }

        @Override
        public void onVolumeState(int state) {
            // No event is sent here; only bt_vol and curVolume change. Example: with curVolume1 at
            // 4, state 6 gives "1" and state 4 gives "0", so an unchanged level counts as down.
            if (state > curVolume1) {
                lvm.setBt_vol("1");
            } else {
                lvm.setBt_vol("0");
            }
            curVolume = state;
        }

        @Override
        public void onCutPicState(int state) {
            lvm.setBt_pic(state + "");
            AliCountUtils.setLiveVideoEvent(mContext, "940010", lvm);
        }

        @Override
        public void onLockTouchState(int state) {
            lvm.setBt_lock(state + "");
            AliCountUtils.setLiveVideoEvent(mContext, "940011", lvm);
        }

        @Override
        public void onIsForeground() {

        }
    };

    /**
     * timeHndlerFlag makes sure the heartbeat starts once; heartbeatNum is its period in
     * milliseconds, 20 seconds.
     */
    private boolean timeHndlerFlag = false;
    private int heartbeatNum = 20000;

    /**
     * 心跳上报timer
     */
    {
        // Once onPrepared posts it, the heartbeat reposts itself every heartbeatNum ms until
        // onDestroy nulls the handler. It sends 930002 only while bt_pl is empty or "1", so a
        // pause through the start icon ("0") silences it while the timer keeps running.
        mTimerHandler = new Handler();
        myTimerRun = new Runnable() {
            @Override
            public void run() {
                if (!AppUtils.notIsEmpty(lvm.getBt_pl()) || lvm.getBt_pl().equals("1")) {
                    AliCountUtils.setLiveVideoEvent(mContext, "930002", lvm);
                }
                if (mTimerHandler != null) {
                    mTimerHandler.postDelayed(myTimerRun, heartbeatNum);
                }
            }
        };
    }


    /**
     * Built with the activity on the main thread, so these cases run there, and only the network
     * reading happens on worker threads. WHAT_GAOQING3 hands the opened stream to a new thread for
     * VodUtil.setBitRate, and the result comes back as WHAT_PLAYSIGN.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerXX = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case WHAT_PLAYSIGN:
                        ArrayList<PlayModeBean> playList = (ArrayList<PlayModeBean>) msg.obj;
                        // A null or empty list, which is also what requestSecVod sends when it
                        // fails, falls back to a single "标清" entry pointing at livePath itself, so
                        // playback goes ahead without quality choices.
                        if (playList == null || playList.size() == 0) {
                            if (null != livePath) {
                                List<SwitchQualityModel> list = new ArrayList<>();
                                SwitchQualityModel switchVideoModel = new SwitchQualityModel();
                                switchVideoModel.setQualityDesc("标清");
                                switchVideoModel.setUrl(livePath);
                                list.add(switchVideoModel);
                                setLiveUp(list);
                                play();
                            } else {
                                videoPlayer.changeUiToNoDataError(getString(R.string.video_data_deletion));
                                showToast(R.string.video_data_deletion);
                            }

                        } else {
                            // Each entry's title becomes the quality label and its playUrl the
                            // address, in the order the parser returned them.
                            List<SwitchQualityModel> list = new ArrayList<>();
                            for (int i = 0; i < playList.size(); i++) {
                                PlayModeBean modeBean = playList.get(i);
                                String name = modeBean.getTitle();
                                String palyUrl = modeBean.getPlayUrl();
                                SwitchQualityModel switchQualityModel = new SwitchQualityModel();
                                switchQualityModel.setQualityDesc(name);
                                switchQualityModel.setUrl(palyUrl);
                                list.add(switchQualityModel);
                                LogUtil.LogI("name=" + name);
                                LogUtil.LogI("palyUrl=" + palyUrl);
                            }
                            setLiveUp(list);
                            play();
                        }
                        // The session is opened here after the player is set up and reports 850
                        // kbps, while apiRequests reported 500 kbps.
                        ConvivaCountUtils.createSession(mContentMetadata);
                        if (ConvivaCountUtils.getPlayerStateManager() != null) {
                            ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(850);
                        }

                        break;

                    case WHAT_GAOQING3:
                        // The stream is captured as final so the new thread can read it; reading
                        // happens off the main thread before the result is posted back.
                        final InputStream is = (InputStream) msg.obj;
                        new Thread() {
                            @Override
                            public void run() {
                                ArrayList<PlayModeBean> playList = VodUtil.setBitRate(livePath, is);
                                Message playMsg = handlerXX.obtainMessage();
                                playMsg.what = WHAT_PLAYSIGN;
                                playMsg.obj = playList;
                                handlerXX.sendMessage(playMsg);
                            }
                        }.start();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtil.LogE("播放地址 error" + e.toString());
            }
        }
    };
    /**
     * Chosen in apiRequests; handlerXX uses it for the single-quality fallback and passes it to
     * VodUtil.setBitRate together with the playlist stream.
     */
    private String livePath;

    /**
     * Opens the playlist URL on a worker thread and forwards the stream unread to handlerXX. Any
     * failure, including a malformed URL, sends an empty list instead, so the fallback plays
     * livePath directly.
     */
    private void requestSecVod(final String path) {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL myURL = new URL(path);
                    System.out.println(path);
                    URLConnection ucon = myURL.openConnection();
                    InputStream is = ucon.getInputStream();
                    Message msg = new Message();
                    msg.what = WHAT_GAOQING3;
                    msg.obj = is;
                    handlerXX.sendMessage(msg);
                } catch (Exception e) {
                    ArrayList<PlayModeBean> playList = new ArrayList<PlayModeBean>();
                    Message msg = new Message();
                    msg.what = WHAT_PLAYSIGN;
                    msg.obj = playList;
                    handlerXX.sendMessage(msg);
                    LogUtil.LogE("获取分辨率地址 error" + e.toString());
                }
            }

        }.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean isDoShare() {
        // Returns false until videoPlayer exists, so callbacks that arrive before initView does
        // not fail here.
        return (videoPlayer != null ? videoPlayer.isFullShareLayoutShow() : false);
    }

}
