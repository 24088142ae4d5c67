package cn.ixtato.app.componenthome.ui;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.bean.AliVideoModel;
import cn.ixtato.app.baselib.bean.CommentPraiseCollectInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.listener.VideoListener;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.ConvivaCountUtils;
import cn.ixtato.app.baselib.utils.CountUtils;
import cn.ixtato.app.baselib.utils.Foreground;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.SinaShareUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;
import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.conviva.api.ContentMetadata;
import com.conviva.api.ConvivaException;
import com.conviva.api.player.PlayerStateManager;
import com.github.library.BaseRecyclerAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.sina.weibo.sdk.share.WbShareCallback;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/live/play")//点播播放页面
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {

    // ******************************************** 变量 ***************************************************************************

    private boolean flag = true;
    /**
     * Comment paging starts at 1.
     */
    private int commentCurrentPage = 1;
    /**
     * onCollect compares videoType against the literals 1 and 2, which equal these values.
     */
    private int TYPE_VID = 1;
    private int TYPE_VSID = 2;
    private int videoType;
    private String videoName;
    private boolean isLock;
    private boolean isSucVideoCommet;
    private boolean isSucZbVideoCommet;
    private boolean isSucGetPraiseNum;
    private boolean isSucGetCollectState;
    private boolean isSucReqVideoUrl;
    private CommentPraiseCollectInfo commentPraiseCollectInfo;
    private PlayVodByVidEntity playVodByVidEntity;
    private PlayVodByVsidEntity playVodByVsidEntity;
    Handler TimerHandler;
    Runnable myTimerRun;
    private Handler mHandler;
    private Runnable mRun;
    int ssnum;


    // ******************************************** 基础组件 ***************************************************************************
    private Context mContext;
    private EmojiKeyboard mEmotionKeyboard;
    EditText etChat;
    ImageView ivCollect;
    TextView tvBrief;
    TextView tvCommentNum;
    TextView tvPraiseNum;
    TextView tvVideoTitle;
    private RecyclerView rvVideoExtract;
    private RecyclerView rvVideoMoreExtract;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mAllCommentsAdapter;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mCommentsAdapter;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractMoreByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractMoreByVsidAdapter;
    // ********************************************播放器 ********************************************

    private SampleIpandaVideo videoPlayer;
    OrientationUtils orientationUtils;

    // ******************************************** 点播截图 ********************************************
    private boolean isLast; //是否为最后一个视频
    private String vdLocation;
    private boolean isPlayCompleteWithNotAuto; //播放完成且未自动切换下一集
    private boolean isEmpty;
    private int isClickItem; //2:不是第一次点集播放
    private AliVideoModel cvm;
    private ContentMetadata mContentMetadata;
    private VideoListener mVideoListener;


    // ******************************************** activity的生命周期 ***************************************************************************

    @Override
    public void onResume() {

        // getCurPlay() must be non-null here and in the rest of the lifecycle code.
        LogUtil.LogI("enter onResume" + isDoShare() + "|curUserPlayState=" + curUserPlayState + "|curSysTemPlayState =" + curSysTemPlayState + "|" + getCurPlay().getCurrentState());
        super.onResume();

        // A Conviva session is created only when none exists and the stream URL is non-blank.
        // mContentMetadata must be non-null here. quality must be a decimal integer string,
        // because Integer.valueOf throws NumberFormatException, which this catch does not handle.
        if (!ConvivaCountUtils.isExitSession() && mContentMetadata.streamUrl != null && mContentMetadata.streamUrl.trim().length() != 0) {
            try {
                ConvivaCountUtils.createSession(mContentMetadata);	//创建监控 session
                ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(Integer.valueOf(((SampleIpandaVideo) getCurPlay()).quality));
                ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
            } catch (ConvivaException e) {
                e.printStackTrace();
            }
        }

        AliCountUtils.onResume(mContext, "page_4_vodplayer", "4.1.0.0");
        LogUtil.LogI("点播onResume" + getFangxiang());

        // After GIF cutting, a share page or a login started in landscape, the transparent dialog
        // and countdown appear only outside landscape. The delay is 1500 ms after a Sina share and
        // 1000 ms otherwise. isGoshareSina is cleared on both paths, so the longer delay applies
        // once.
        if ((isNowRecordGifCut || isGotoSharePage || isLandGoLogin) && !getFangxiang().equals("landscape")) {

            final int time;
            if (isGoshareSina) {
                time = 1500;
                isGoshareSina = false;
            } else {
                time = 1000;
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTouMingDialog();
                    countDown();
                }
            }, time);


        } else {
            isGoshareSina = false;
            dismissTouMingLoadDialog();
        }
        isGotoSharePage = false;
        // While the no-network or no-Wi-Fi overlay shows, the pending play request is dropped and
        // playback is not resumed.
        if (isLlNoNetShow() || isLlNoWifeShow()) {
            isGotoPlayPage = false;

        } else {
            // isLandGoLogin is cleared only once this activity is on top again.
            if (isTopActivity("cn.ixtato.app.componenthome.ui.DemandPlayActivity")) {
                isLandGoLogin = false;
            }
            // Playback restarts after 1000 ms and seeks to curPlayJinDu only when it is positive.
            // If curUserPlayState is 5, it is paused again right after starting.
            if (isGotoPlayPage) {
                isGotoPlayPage = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (curPlayJinDu > 0) {
                            videoPlayer.setSeekOnStart(curPlayJinDu);
                        }
                        videoPlayer.startPlayLogic();


                        if (curUserPlayState == 5) {
                            doPause();
                        }
                    }
                }, 1000);

            } else if (isInPlayingState()) {

                // When curUserPlayState is 5, the player stays paused. Rotation stays off while
                // login, GIF cutting or sharing is pending. Otherwise rotation follows isLock and
                // the state resets to -2.
                if (curUserPlayState == 5) {
                    if (isLandGoLogin || isNowRecordGifCut || isDoShare()) {
                        setRotateEnable(false);
                    } else {
                        isLandGoLogin = false;
                        setRotateEnable(!isLock);
                        curUserPlayState = -2;
                    }
                    doPause();

                } else if (curSysTemPlayState == 5) {
                    // When curSysTemPlayState is 5, a pending login, GIF cut or share keeps the
                    // video paused with rotation off. Otherwise the video resumes, and rotation
                    // returns unless locked.
                    if (isLandGoLogin || isNowRecordGifCut || isDoShare()) {
                        doPause();
                        setRotateEnable(false);
                    } else {
                        isPause = false;
                        getCurPlay().onVideoResume();
                        if (!isLock) {
                            setRotateEnable(true);
                        }
                        curUserPlayState = -2;

                    }
                }
            } else {
                // 0: 播放器处于初始状态
                if (getCurPlay().getCurrentState() == 0 && !TextUtils.isEmpty(getCurPlay().mUrl) && isSucReqVideoUrl) {
                    // Start only when a URL exists and the URL request succeeded.
                    getCurPlay().startPlayLogic();
                    curUserPlayState = -2;
                }

            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo share result arrives through onNewIntent.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending callbacks are removed so the runnables cannot fire after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRun);
        }
        if(TimerHandler!=null){
            TimerHandler.removeCallbacks(myTimerRun);
        }

        myTimerRun = null;
        TimerHandler = null;
        // These Utils fields are static and outlive the activity, so they are reset for the next
        // one.
        Utils.commitSuccess = false;
        Utils.EDIT_TEXT = "";
        Utils.VIODE_TYPE = "0";

        SinaShareUtils.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        LogUtil.LogI("enter onDestroy" + ssnum);
        doUnregisterReceiver();
        getCurPlay().release();
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.onDestroy();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        playVodByVidEntity = null;
        playVodByVsidEntity = null;

        // cvm must be non-null. The final bitrate and URL go with events 920003 and 940017.
        cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
        cvm.setV_url(((SampleIpandaVideo) getCurPlay()).mUrl);
        AliCountUtils.setVideoEvent(mContext, "920003", cvm);
        AliCountUtils.setVideoEvent(mContext, "940017", cvm);
        ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.STOPPED);

        ConvivaCountUtils.destroyActiveSessions();
    }


    // ******************************************** Interface  ********************************************

    @Override
    public void onItemClickExtract(PlayVodByVidEntity vodByVidEntity, PlayVodByVsidEntity vodByVsidEntity, int position, boolean isScroll) {
        if (isLast) {
            isLast = false;
        }
        // When playback ended without moving on automatically, no history position is saved.
        // Otherwise the current position is saved before the player is reset.
        if (isPlayCompleteWithNotAuto) {
            isPlayCompleteWithNotAuto = false;

        } else {
            setPlayHistoryPosition();

        }


        LogUtil.LogI("点击播放");
        ((SampleIpandaVideo) getCurPlay()).mCurrentPosition = 0;
        ((SampleIpandaVideo) getCurPlay()).releaseCurVideo();
        GSYVideoManager.releaseAllVideos();


        ((SampleIpandaVideo) getCurPlay()).changeUiToNormal();

        // URLs are cleared on both videoPlayer and the current player.
        videoPlayer.mUrl = "";
        videoPlayer.mOriginUrl = "";
        ((SampleIpandaVideo) getCurPlay()).mUrl = "";
        ((SampleIpandaVideo) getCurPlay()).mOriginUrl = "";

        curUserPlayState = -2;
        setRotateEnable(false);
        isPlay = false;
        // Clearing isSucReqVideoUrl and the URLs above keeps onResume's initial-state branch from
        // restarting the previous episode before the new request succeeds.
        isSucReqVideoUrl = false;
        isSucZbVideoCommet = false;
        isSucVideoCommet = false;
        isSucGetPraiseNum = false;
        isSucGetCollectState = false;

        // Comment paging starts again at page 1 for the new episode.
        commentCurrentPage = 1;
        mCommentsAdapter.removeAll(); //清空评论区域
        mAllCommentsAdapter.removeAll(); //清空横屏评论区域
        tvCommentNum.setText("0");
        tvPraiseNum.setText("0");
        ivCollect.setSelected(false);
        commentPraiseCollectInfo = null;
        flag = true;

        // The old episode's analytics are closed first: event 920003 with its bitrate, and all
        // Conviva sessions. onResume opens a new session only when none exists.
        cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
        AliCountUtils.setVideoEvent(mContext, "920003", cvm);
        ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.STOPPED);
        ConvivaCountUtils.destroyActiveSessions();

        vdLocation = "选集";

        // VID items are keyed by getVideoPlayID and VSID items by getGuid. Any other videoType
        // loads nothing. The title is replaced only when videoName is empty.
        if (videoType == TYPE_VID) {
            playVodByVidEntity = vodByVidEntity;
            if (TextUtils.isEmpty(videoName)) {
                if (playVodByVidEntity.getVideoTitle() != null && playVodByVidEntity.getVideoTitle().length() > 0) {
                    tvVideoTitle.setText(playVodByVidEntity.getVideoTitle());
                } else {
                    tvVideoTitle.setText("");
                }
            }
            playVodByVidEntity.setPosition(position);
            tvBrief.setText(vodByVidEntity.getBrief());
            ((SampleIpandaVideo) getCurPlay()).updateExtract(position);
            mExtractByVidAdapter.notifyDataSetChanged();
            mExtractMoreByVidAdapter.notifyDataSetChanged();

            // Both episode lists scroll to the chosen position.
            rvVideoExtract.scrollToPosition(position);
            rvVideoMoreExtract.scrollToPosition(position);

            // An empty play id shows the deletion error and sends no requests, so no loading
            // dialog is shown.
            if (TextUtils.isEmpty(vodByVidEntity.getVideoPlayID())) {
                showToast(cn.ixtato.app.componenthome.R.string.video_data_deletion);
                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(cn.ixtato.app.componenthome.R.string.video_data_deletion));

            } else {
                // The stream, comments, praise count and collect state are all requested with the
                // same id.
                showLoadingDialog();
                requestDemand(vodByVidEntity.getVideoPlayID());
                getVideoComments(vodByVidEntity.getVideoPlayID());
                getPraiseNum(vodByVidEntity.getVideoPlayID());
                getReqCollectState(vodByVidEntity.getVideoPlayID());

            }
        } else if (videoType == TYPE_VSID) {
            playVodByVsidEntity = vodByVsidEntity;
            if (TextUtils.isEmpty(videoName)) {
                if (playVodByVsidEntity.getVideo_title() != null && playVodByVsidEntity.getVideo_title().length() > 0) {
                    tvVideoTitle.setText(playVodByVsidEntity.getVideo_title());
                } else {
                    tvVideoTitle.setText("");
                }
            }
            playVodByVsidEntity.setPosition(position);
            tvBrief.setText(vodByVsidEntity.getVideo_brief());
            ((SampleIpandaVideo) getCurPlay()).updateExtract(position);

            mExtractByVsidAdapter.notifyDataSetChanged();
            mExtractMoreByVsidAdapter.notifyDataSetChanged();


            rvVideoExtract.scrollToPosition(position);
            rvVideoMoreExtract.scrollToPosition(position);


            if (TextUtils.isEmpty(playVodByVsidEntity.getGuid())) {
                showToast(cn.ixtato.app.componenthome.R.string.video_data_deletion);
                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(cn.ixtato.app.componenthome.R.string.video_data_deletion));

            } else {
                showLoadingDialog();
                requestDemand(vodByVsidEntity.getGuid());
                getVideoComments(vodByVsidEntity.getGuid());
                getPraiseNum(vodByVsidEntity.getGuid());
                getReqCollectState(vodByVsidEntity.getGuid());
            }

        }

        isClickItem = 2;
    }


    @Override
    public void onSendDanmu(String content) {
        // Users who need to log in or complete real-name checks go to the login flow, and the
        // comment is not sent.
        if (UserManager.getInstance().isNeedLoginOrReal()) {
            LoginUtil.doLoginOrBind("demandplay");
        } else {
            commitComment(true, content);
        }
    }

    @Override
    public boolean getCollectState() {
        return ivCollect.isSelected();
    }

    @Override
    public void onCollect() {
        // Java reads this as (videoType == 1 && playVodByVidEntity == null) ||
        // commentPraiseCollectInfo == null, so a null commentPraiseCollectInfo shows the deletion
        // toast for either video type.
        if (((videoType == 1) && playVodByVidEntity == null || commentPraiseCollectInfo == null)) {
            showToast(cn.ixtato.app.componenthome.R.string.video_data_deletion);
        } else if (videoType == 2 && playVodByVsidEntity == null) {
            showToast(cn.ixtato.app.componenthome.R.string.video_data_deletion);
        } else {
            // An empty collect id goes to operatecollect as "". Otherwise the stored id is passed.
            // The time is in seconds, e.g. 1700000000123 ms becomes "1700000000". The literals 1
            // and 2 match TYPE_VID and TYPE_VSID.
            if (commentPraiseCollectInfo == null || TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())) {
                operatecollect("", "1",
                        videoType == 1 ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getVideo_title(),
                        System.currentTimeMillis() / 1000 + "",
                        videoType == 1 ? playVodByVidEntity.getVideoImage() : playVodByVsidEntity.getVideo_image(),
                        videoType == 1 ? playVodByVidEntity.getVideoUrl() : playVodByVsidEntity.getVideo_url());
            } else if (commentPraiseCollectInfo != null && !TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())) {
                operatecollect(commentPraiseCollectInfo.getCollect_id(), "1",
                        videoType == 1 ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getVideo_title(),
                        System.currentTimeMillis() / 1000 + "",
                        videoType == 1 ? playVodByVidEntity.getVideoImage() : playVodByVsidEntity.getVideo_image(),
                        videoType == 1 ? playVodByVidEntity.getVideoUrl() : playVodByVsidEntity.getVideo_url());
            }

        }

    }

    @Override
    public void onShare(String platname, String picPath) {
        // An empty picture path shares nothing.
        if (!TextUtils.isEmpty(picPath)) {
            ShareSDKUtils shareSDKUtils = ShareSDKUtils.getInstance(this);//调用前必须先调用ShareSDKUtils.getInstance(ctx)初始化
            if (shareSDKUtils != null) {
                shareSDKUtils.setmShareCallback(new ShareSDKUtils.ShareCallback() {
                    @Override
                    public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
                        LogUtil.LogI("enter shareSuccess");

                        // A shareModule of "-" reports an invite event. Otherwise the current
                        // entity's id is reported, with null sent as "". That entity must be
                        // non-null.
                        if (CountUtils.shareModule.equals("-")) {
                            Map<String, Object> paramap = new HashMap<>();
                            paramap.put("pid", "邀请好友");
                            paramap.put("type", "邀请好友");
                            AliCountUtils.setCustomEvent(mContext, "910003", paramap);
                        } else {
                            Map<String, Object> paramap = new HashMap<>();
                            if (videoType == TYPE_VID) {
                                paramap.put("pid", playVodByVidEntity.getVideoPlayID() != null ? playVodByVidEntity.getVideoPlayID() : "");
                            } else if (videoType == TYPE_VSID) {
                                paramap.put("pid", playVodByVsidEntity.getGuid() != null ? playVodByVsidEntity.getGuid() : "");
                            }
                            paramap.put("type", "点播");
                            AliCountUtils.setCustomEvent(mContext, "910003", paramap);

                        }
                    }

                    @Override
                    public void shareError(Platform platform, int i, Throwable throwable) {
                        LogUtil.LogI("enter shareError");
                    }

                    @Override
                    public void shareCancel(Platform platform, int i) {
                        LogUtil.LogI("enter shareCancel");
                    }
                });
                shareSDKUtils.shareLocalImage(platname, picPath);

            }
        }
    }


    @Override
    public void onLoadDown() {

    }

    // ******************************************** 屏幕的监听 ********************************************

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The video listener is attached again on every configuration change, both to the player
        // and to Foreground.
        super.onConfigurationChanged(newConfig);

        ((SampleIpandaVideo) getCurPlay()).setVideoListener(mVideoListener);
        Foreground.get().setVideoListener(mVideoListener);
        // In portrait, the chat draft kept in Utils.EDIT_TEXT is restored with emoticons replaced.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            if (etChat != null) {
                if (Utils.EDIT_TEXT != null && Utils.EDIT_TEXT.length() != 0) {
                    etChat.setText(EmojiUtils.replaceEmoticons(Utils.EDIT_TEXT));

                }
            }

        }
        // orientationUtils must be non-null here.
        LogUtil.LogI("enter 点播onConfigurationChanged isNowRecordGifCut =" + isNowRecordGifCut + "|isShare =" + isDoShare() + "isGotoSharePage =" + isGotoSharePage + "|isLandGoLogin =" + isLandGoLogin + "|" + orientationUtils.isEnable() + "|" + Build.MODEL + "|" + Build.BRAND + "|newConfig.orientation=" + newConfig.orientation);

        // Returning to portrait while GIF cutting, sharing or login is pending skips the player's
        // rotation handling. Landscape changes are always passed on.
        if (!(isNowRecordGifCut || isDoShare() || isGotoSharePage || isLandGoLogin) || (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT)) {
            // The player rotates only while playing and unlocked, or on the last video. The
            // transparent dialog from onResume is dismissed 1000 ms later.
            if (isPlay && !isLock) {
                videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissTouMingLoadDialog();
                    }
                }, 1000);
            } else if (isLast) {
                videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
            }
        }

        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
    }


}
