package cn.ixtato.app.componenthome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.bean.AliVideoModel;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import cn.ixtato.app.baselib.db.HistoryFlowModel_Table;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.ConvivaCountUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.VdnUtil;
import cn.ixtato.app.componenthome.video.entity.PlayModeBean;
import cn.ixtato.app.componenthome.video.entity.VodHlsModel;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.conviva.api.Client;
import com.conviva.api.ContentMetadata;
import com.conviva.api.ConvivaException;
import com.conviva.api.player.PlayerStateManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This screen plays on-demand video. videoType chooses between the vid entity (TYPE_VID) and the
 * vsid entity (TYPE_VSID).
 */
@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {

    LinearLayout llMoreExtract;
    private Context mContext;
    private EmojiKeyboard mEmotionKeyboard;
    private EmojiLayout emojiLayout;
    private View mView;
    private Handler mHandler;
    private Runnable mRun;
    private Animation animationOut;
    OrientationUtils orientationUtils;
    private String title;
    /**
     * 根据视频id获取视频信息
     */
    private PlayVodByVsidEntity playVodByVsidEntity;
    /**
     * 根据vid点播视频
     */
    private PlayVodByVidEntity playVodByVidEntity;
    private SampleIpandaVideo videoPlayer;
    private PlayDoInfo playDoInfo;

    private boolean isPlayCompleteWithNotAuto;
    /**
     * 是否最后一次请求
     */
    private boolean isLast;

    private LinearLayout llAllComments;
    private boolean isStartAnimationIn = false;
    private int extractCurrentPage = 1;
    private int TYPE_VID = 1;
    private int TYPE_VSID = 2;
    private boolean isOpenEdit = false;
    //标记是否成功获取过点播列表
    private boolean isSucVideolistByVideoId;
    //标记是否成功获取过点播列表
    private boolean isSucVideolistById;
    //标记是否成功获取过视频url
    private boolean isSucReqVideoUrl;
    private boolean isLock;
    private int videoType;
    private AliVideoModel cvm;
    private ContentMetadata mContentMetadata;

    /**
     * 本地历史记录达到50条时，删除第50条及以后的记录
     */
    private void isNeedDeleteLocalData() {
        // Only local records (isCloud "0") are read, newest playtime first. Index 49 onward is
        // deleted, so 49 records remain. For example, 53 rows delete indices 49 to 52 and 52 rows
        // delete three; fewer than 50 deletes nothing.
        List<HistoryFlowModel> historyFlowModels = new Select().from(HistoryFlowModel.class).where(HistoryFlowModel_Table.isCloud.eq("0")).orderBy(HistoryFlowModel_Table.playtime, false).queryList();
        if (historyFlowModels != null && historyFlowModels.size() >= 50) {
            for (int i = 49; i < historyFlowModels.size(); i++) {
                HistoryFlowModel historyFlowModel = historyFlowModels.get(i);
                if (historyFlowModel != null) {
                    historyFlowModel.delete();
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests;
    @SuppressLint("HandlerLeak")
    private Handler handlerXX;

    /**
     * 缓存历史记录
     *
     * @param vid
     * @param url
     */
    private void setVideoRecordToServer(String vid, String url) {
        if (UserManager.getInstance().isUserLogged()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("uid", UserManager.getInstance().getUserId());
            hashMap.put("vid", vid);
            hashMap.put("ip", FunctionUtils.getIpAddress(this));
            try {
                // Java always supports UTF-8, so this catch is not reached in practice. If it
                // were, pageurl would be left out.
                hashMap.put("pageurl", URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // playtime is sent in whole seconds. For example, 1234567 ms becomes 1234.
            hashMap.put("playtime", System.currentTimeMillis() / 1000);
            hashMap.put("clienttype", "2");
            HashMap<String, String> urlMap = new HashMap<>();
            urlMap.put("method", "newvideoformobile.setVideoRecord");
            urlMap.put("client", "9");
            apiRequests.getJsRequest(BaseResponse.class, IpandaApi.userVideoRecordList, hashMap, 14, urlMap);
        }
    }

    /**
     * 历史记录之续播 调用
     * uid 用户id vid 视频id
     * position 播放时间
     */
    private void setVideoPosition(String vid, String position) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", UserManager.getInstance().getUserId());
        hashMap.put("vid", vid);
        hashMap.put("position", position);
        HashMap<String, String> urlMap = new HashMap<>();
        urlMap.put("method", "newvideoformobile.setVideoPosition");
        urlMap.put("client", "9");
        apiRequests.getJsRequest(BaseResponse.class, IpandaApi.userVideoRecordList, hashMap, 16, urlMap);
    }

    /**
     * 获取该条视频上一次播放到的位置
     *
     * @param videoId
     * @return
     */
    private HistoryFlowModel getPlayHistoryPosition(String videoId) {
        HistoryFlowModel results = SQLite.select().
                from(HistoryFlowModel.class).
                where(HistoryFlowModel_Table.vid.eq(videoId)).
                querySingle();
        return results;
    }

    private String mErrorUrl;
    //获取m3u8分辨率线程
    private void requestSecVod(final String path) {
        // The connection is opened off the main thread, because Android rejects network calls made
        // on the UI thread. The result always comes back through handlerXX, never directly.
        new Thread() {
            @Override
            public void run() {
                try {
                    URL myURL = new URL(path);
                    System.out.println(path);
                    URLConnection ucon = myURL.openConnection();
                    InputStream is = ucon.getInputStream();
                    Message msg = new Message();
                    msg.what = 13;
                    // The open stream is passed as the message payload, so the handler of message
                    // 13 owns reading and closing it. Nothing in this thread closes it.
                    msg.obj = is;
                    handlerXX.sendMessage(msg);
                } catch (Exception e) {
                    // On any failure an empty list is sent as message 12, so the receiver gets a
                    // result even when there are no qualities.
                    ArrayList<PlayModeBean> list = new ArrayList<>();
                    Message msg = new Message();
                    msg.what = 12;
                    msg.obj = list;
                    handlerXX.sendMessage(msg);
                    LogUtil.LogE("获取分辨率地址 error" + e.toString());
                }
            }
        }.start();
    }

    public void requestDemand(String pid) {
        AliCountUtils.setVideoEvent(mContext, "920001", new AliVideoModel());
        // hbss is stored as a seconds string, taken at the moment playback is requested.
        cvm.setHbss(System.currentTimeMillis() / 1000 + "");
        if (UserManager.getInstance().isUserLogged()) {//用户登录时
            // The values 1 and 2 are the same as TYPE_VID and TYPE_VSID.
            if (videoType == 1) {
                if (playVodByVidEntity != null) {
                    setVideoRecordToServer(playVodByVidEntity.getVideoPlayID(), playVodByVidEntity.getVideoUrl());
                }
            } else if (videoType == 2) {
                if (playVodByVsidEntity != null) {
                    setVideoRecordToServer(playVodByVsidEntity.getGuid(), playVodByVsidEntity.getVideo_url());
                }
            }
        }
        
        // The vid is stored before the request so the response for code 11 can be matched to this
        // pid.
        playDoInfo.setVid(pid);
        
        // pid
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("client", "androidapp");

        params.put("tsp", VdnUtil.getTsp()+"");
        params.put("vn", VdnUtil.getVn());
        params.put("vc", VdnUtil.getVc());
        params.put("uid", VdnUtil.getDecodeUID());

        String url = IpandaApi.getVideoInfoForCBox;
        url = DataParseUtil.appendParameter(url, params);

        // The full request URL, including its query parameters, is kept for error reporting.
        mErrorUrl = url;
        // Request code 11 marks this response. Codes 14 and 16 below mark the record and position
        // uploads.
        apiRequests.getEntityKeyValueRequest(VodHlsModel.class, url, 11);
    }

    /**
     * 这里对点播做处理
     */
    private void setDemandUp(List<SwitchQualityModel> list) {
        String videoLenth = "";
        HistoryFlowModel results = null;
        if (videoType == TYPE_VID) {
            if (playVodByVidEntity != null) {
                title = playVodByVidEntity.getVideoTitle();
                videoLenth = playVodByVidEntity.getVideoLength();
                results = getPlayHistoryPosition(playVodByVidEntity.getVideoPlayID());
            }
        } else if (videoType == TYPE_VSID) {
            if (playVodByVsidEntity != null) {
                title = playVodByVsidEntity.getVideo_title();
                videoLenth = playVodByVsidEntity.getVideo_length();
                results = getPlayHistoryPosition(playVodByVsidEntity.getGuid());
            }
        }
        // This cast assumes the current player is always a SampleIpandaVideo.
        SampleIpandaVideo currentPlayer = (SampleIpandaVideo) getCurPlay();
        if (results != null) {
            String position = results.position;
            if (!TextUtils.isEmpty(position)) {
                // position must hold whole seconds, because the seek takes milliseconds. For
                // example, "90" seeks to 90000 ms. Values below 1 and empty values start from 0.
                long temp = Long.parseLong(position);
                if (temp >= 1) {
                    //判断大小在可以跳转的范围
                    currentPlayer.setSeekOnStart(temp * 1000);
                    currentPlayer.setUp(list, false, title, temp, videoLenth);
                } else {
                    currentPlayer.setUp(list, false, title, 0, videoLenth);
                }
            } else {
                currentPlayer.setUp(list, false, title, 0, videoLenth);
            }
        } else {
            currentPlayer.setUp(list, false, title, 0, videoLenth);
        }
    }

    /**
     * 播放（只针对网络连接正常情况下有效）
     */
    @Override
    public synchronized void play() {
        LogUtil.LogE("mcl : ", "void play() 开始播放");
        // Play requests are ignored while sharing, recording a GIF, logging in from landscape, or
        // when this screen is not on top.
        if (isDoShare() || isNowRecordGifCut || isLandGoLogin || !isTopActivity("cn.ixtato.app.componenthome.ui.DemandPlayActivity")) {//分享时不处理
            return;
        }
        // The volume receiver is registered only on the first play. After that, network checks run
        // only while isCheckNetWork is true.
        if (isFirstrequestVod) {
            registerInterVolume();
            isFirstrequestVod = false;
            if (checkNetwork()) return;
        }
        if (isCheckNetWork) {
            if (checkNetwork()) return;
        }
        if (getCurPlay().isInPlayingState()) {
            doNetVideoResume();
        } else {
            getCurPlay().startPlayLogic();
        }
        // -2 means no user pause is recorded. Other methods test for it before saving a state.
        curUserPlayState = -2;
    }

    /*** 控件有网情况下点击重播按钮需要执行的代码 */
    public void doNetVideoResume() {
        LogUtil.LogI("curUserPlayState =" + curUserPlayState + "|curSysTemPlayState =" + curSysTemPlayState + "curPlayJinDu =" + curPlayJinDu+"|"+isDoShare()+"|"+isNowRecordGifCut);
        if (isInPlayingState()) {
            // 5 为暂停状态
            if (curUserPlayState == 5) {
                doPause();
                if (!isDoShare() && !isNowRecordGifCut) {
                    curUserPlayState = -2;
                    setRotateEnable(true);
                } else {
                    setRotateEnable(false);
                }
            } else if (curSysTemPlayState == 5) {
                if (!isDoShare() && !isNowRecordGifCut) {
                    isPause = false;
                    getCurPlay().onVideoResume();
                    setRotateEnable(true);
                    curUserPlayState = -2;
                } else {
                    setRotateEnable(false);
                }
            }
        } else {
            // If the video URL was never fetched, the URL, comments, praise count and favourite
            // state are all requested again instead of starting playback.
            if (videoType == TYPE_VID && null != playVodByVidEntity && !isSucReqVideoUrl) {
                requestDemand(playVodByVidEntity.getVideoPlayID());
                getVideoComments(playVodByVidEntity.getVideoPlayID());
                getPraiseNum(playVodByVidEntity.getVideoPlayID());
                getReqCollectState(playVodByVidEntity.getVideoPlayID());
            } else if (videoType == TYPE_VSID && null != playVodByVsidEntity && !isSucReqVideoUrl) {
                requestDemand(playVodByVsidEntity.getGuid());
                getVideoComments(playVodByVsidEntity.getGuid());
                getPraiseNum(playVodByVsidEntity.getGuid());
                getReqCollectState(playVodByVsidEntity.getGuid());
            }else {
                getCurPlay().startPlayLogic();
            }
            curUserPlayState = -2;//重置用户暂停状态
        }
    }

    //是否每次都选择流量播放
    @Override
    public boolean isCheckNetWork() {
        return isCheckNetWork;
    }

    //显示非wifi提示dialog
    @Override
    public void showNetworkChangeDialgo() {
        doPauseWithUserState();
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoNet(View.GONE);
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoWife(View.VISIBLE);
        setRotateEnable(false);
        if (videoType == TYPE_VID) {
            if (!isSucVideolistByVideoId) {
                LogUtil.LogE("againRequest getVideoListByVid");
                getVideoListByVid(extractCurrentPage, false);
            }
        } else if (videoType == TYPE_VSID) {
            if (!isSucVideolistById) {
                LogUtil.LogE("againRequest getVideoListByVsid");
                getVideoListByVsid(extractCurrentPage, false);
            }
        }

    }

    /**
     * 当前非wifi显示
     *
     * @return
     */
    @Override
    public boolean isLlNoWifeShow() {
        return ((SampleIpandaVideo) getCurPlay()).isLayoutNoWifeShow();
    }

    /**
     * 当前无网络显示
     *
     * @return
     */
    @Override
    public boolean isLlNoNetShow() {
        return ((SampleIpandaVideo) getCurPlay()).isLayoutNoNetShow();
    }

    /**
     * 点击仍旧播放时记录isCheckNetWork
     */
    @Override
    public void sureMobilePlay() {
        // Once the user accepts mobile data, later play() calls skip the network check.
        isCheckNetWork = false;
        play();
        if (isPlay) {
            // On mobile data, playback switches to the "标清" quality at index 1.
            switchQuality("标清", 1);
        }
    }

    @Override
    public void noNetShow() {
        ToastManager.show("网络连接失败");
        // A lost connection is reported to Conviva as a fatal error with code -10000.
        ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", -10000, 0), Client.ErrorSeverity.FATAL);
        doPauseWithUserState();
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoWife(View.GONE);
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoNet(View.VISIBLE);
        setRotateEnable(false);
    }

    @Override
    public void showNetWifi() {
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoWife(View.GONE);
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoNet(View.GONE);
        // The Conviva session is rebuilt only when the stored stream URL is not blank. The player
        // state is set to BUFFERING so the new session starts in the right state.
        if (!ConvivaCountUtils.isExitSession()) {//如果conviva session被关闭
            if (null != mContentMetadata.streamUrl && mContentMetadata.streamUrl.trim().length() != 0) {
                try {
                    ConvivaCountUtils.createSession(mContentMetadata);
                    ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(Integer.valueOf(((SampleIpandaVideo) getCurPlay()).quality));
                    ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
                } catch (ConvivaException e) {
                    e.printStackTrace();
                }

            }
        }
        if (videoType == TYPE_VID) {
            if (!isSucVideolistByVideoId) {
                LogUtil.LogE("againRequest getVideoListByVid");
                getVideoListByVid(extractCurrentPage, false);
            }
        } else if (videoType == TYPE_VSID) {
            if (!isSucVideolistById) {
                LogUtil.LogE("againRequest getVideoListByVsid");
                getVideoListByVsid(extractCurrentPage, false);
            }
        }

    }

    /**
     * 切换画质
     *
     * @param name
     * @param position
     */
    @Override
    public void switchQuality(String name, int position) {
        ((SampleIpandaVideo) getCurPlay()).switchQuality(name, position);
    }

    //是否- 以用户意志 暂停播放
    @Override
    public void doPauseWithUserState() {
        // The first user pause is kept. Later pauses do not replace a stored state.
        if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
            curUserPlayState = getCurPlay().getCurrentState();
        }
        doPause();
    }

    //暂停
    @Override
    public void doPause() {
        if (getCurPlay().isInPlayingState()) {
            getCurPlay().onVideoPause();
            // The position and system pause state (5) are recorded only if the player was actually
            // playing.
            curPlayJinDu = getCurPlay().getCurrentPositionWhenPlaying();
            curSysTemPlayState = 5;
        }
    }

    @Override
    public void onBackPressed() {
        if (isLock) {
            // The earlier hide task is removed first, so only one hide is pending. This keeps the
            // locked overlay visible for a full 2000 ms.
            mHandler.removeCallbacks(mRun);
            if (mView != null) {
                mView.setVisibility(View.VISIBLE);
            }
            mHandler.postDelayed(mRun, 2000);
        } else if ((videoPlayer.getCurrentPlayer() == null || !((SampleIpandaVideo) videoPlayer.getCurrentPlayer()).onBackPressed())
                && (null == emojiLayout || !mEmotionKeyboard.interceptBackPress())) {
            if (isOpenEdit) {
                isOpenEdit = false;
                controllEditOpen(isOpenEdit);
            } else {
                if (isStartAnimationIn) {
                    llAllComments.startAnimation(animationOut);
                    llAllComments.setVisibility(View.GONE);
                    isStartAnimationIn = false;
                } else {
                    if (llMoreExtract.getVisibility() == View.VISIBLE) {
                        llMoreExtract.startAnimation(animationOut);
                        llMoreExtract.setVisibility(View.GONE);
                    } else {
                        LogUtil.LogI("enter orientationUtils.isEnable() =" + orientationUtils.isEnable());
                        // While recording a GIF or showing the share layout, Back is swallowed
                        // unless a no-Wi-Fi or no-network prompt is shown.
                        if (isNowRecordGifCut||isFullVideoShowShareLayout()) {
                            if (isLlNoWifeShow() || isLlNoNetShow()) {
                                if (isNowRecordGifCut) {
                                    ((SampleIpandaVideo) getCurPlay()).doNetChangeCancelClickBack();
                                }
                            } else {
                                return;
                            }
                        }
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                        // backFromWindowFull returns true when it has left full screen, and the
                        // activity then stays open.
                        if (GSYVideoManager.backFromWindowFull(this)) {
                            return;
                        }
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {

        // The check waits 500 ms so that moving to another screen of this app is not taken as the
        // app going to the background. Conviva sessions are destroyed only when the app really is
        // in the background.
        new Thread(() -> {
            try {
                Thread.sleep(500);
                if (AppUtils.isBackground(mContext)) {
                    ConvivaCountUtils.destroyActiveSessions();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
        AliCountUtils.onPause(mContext);
        LogUtil.LogI("enter onPause");

        // The user pause state is recorded only when the pause is not caused by sharing, GIF
        // recording, a network prompt or opening another play page. It is also recorded only if
        // none is stored yet (-2), so an earlier user choice is never overwritten.
        if (!isDoShare() && !isNowRecordGifCut && !isLlNoNetShow() && !isLlNoWifeShow() && !isGotoPlayPage) {
            if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
                curUserPlayState = getCurPlay().getCurrentState();
            }
            LogUtil.LogI("enter onPause curUserPlayState=" + curUserPlayState);
        }
        doPause();

        LogUtil.LogI("暂停播放");

        // Progress is saved on a normal pause only. It is skipped after a non-auto completion or
        // when isLast is set.
        if (!isPlayCompleteWithNotAuto && !isLast) {//正常暂停保存播放进度
            setPlayHistoryPosition();
        }

        isPause = true;

        // isPause is set before super.onPause() so that later state checks already see the paused
        // flag.
        super.onPause();
    }

}
