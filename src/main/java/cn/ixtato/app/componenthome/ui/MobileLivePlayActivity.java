/*
 * Runs a live and on-demand player page for a list of mobile live items, with a two-column episode
 * grid, an auto-scrolling comment strip, praise, sharing and comment sending. The launch intent's
 * PlayDoInfo seeds playLiveEntity, and dealPageData then fires network requests whose results all
 * come back through the apiRequests listener, keyed by the WHAT_ constants. A playable HLS address
 * goes to requestSecVod, whose stream feeds handlerXX to build a quality list; setLiveUp or
 * setDemandUp hands that list to the player before play(). The isSuc flags record finished
 * requests so againRequest repeats only the missing ones, and the analytics models lvm,
 * mContentMetadata and tags are updated alongside playback state. Player calls go through
 * getCurPlay so they reach the fullscreen copy whenever one exists.
 */
package cn.ixtato.app.componenthome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.bean.AliLiveVideoModel;
import cn.ixtato.app.baselib.bean.CommitNewCommentInfo;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.comment.bean.Comment;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import cn.ixtato.app.baselib.db.HistoryFlowModel_Table;
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.listener.VideoListener;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.MobileLiveVideoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayLiveEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.ConvivaCountUtils;
import cn.ixtato.app.baselib.utils.CountUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.baselib.utils.Foreground;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.KeyBoardUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.SinaShareUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;
import cn.ixtato.app.baselib.utils.VdnUtil;
import cn.ixtato.app.baselib.widget.LikeStarMobile;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.adapter.NewAutoPollAdapter;
import cn.ixtato.app.componenthome.base.LiveConstans;
import cn.ixtato.app.componenthome.util.VodUtil;
import cn.ixtato.app.componenthome.video.entity.LiveData;
import cn.ixtato.app.componenthome.video.entity.LiveHlsCdnModel;
import cn.ixtato.app.componenthome.video.entity.LiveLcModel;
import cn.ixtato.app.componenthome.video.entity.PlayModeBean;
import cn.ixtato.app.componenthome.video.entity.VodHlsModel;
import cn.ixtato.app.componenthome.view.NewAutoPollRecyclerView;
import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.conviva.api.Client;
import com.conviva.api.ContentMetadata;
import com.conviva.api.ConvivaException;
import com.conviva.api.player.PlayerStateManager;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.shuyu.gsyvideoplayer.GSYPreViewManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registered as a router path so other modules can open this page; the caller puts a serializable
 * PlayDoInfo under the "live" extra and may add a "type" string.
 */
@Route(path = "/live/mobileLive")
public class MobileLivePlayActivity extends BaseLiveActivity implements View.OnClickListener {

    /**
     * Request codes passed to apiRequests. A success arrives with this value in msg.what, and a
     * failure arrives with what == -1 and this value in msg.whatTag. WHAT_GAOQING3 and
     * WHAT_PLAYSIGN are used by handlerXX for the quality-list steps instead.
     */
    private final int WHAT_VIDEOCOMMENT = 1;
    private final int WHAT_PANDAMOBILELIVELIST = 2;
    private final int WHAT_COMMITCOMMENT = 3;
    private final int WHAT_PRAISEADD = 5;
    private final int WHAT_GETPRAISENUM = 7;
    private final int WHAT_GET_LIVE_DATA = 8;
    private final int WHAT_VIDEODANMU = 9;
    private final int WHAT_VIDEO_PLAYURL = 11;
    private final int WHAT_PLAYSIGN = 12;
    private final int WHAT_GAOQING3 = 13;

    /**
     * True while the episode grid is shown. The perspective button toggles it, and taps on the
     * root or the default bottom bar clear it when they hide the grid.
     */
    private boolean isStartAnimationIn = false;
    private Context mContext;

    /**
     * flag stays true until the first onPrepared after a start, a completion or an episode switch.
     * Together with isFlag it decides which buffering, prepared and replay events the player
     * callbacks send.
     */
    private boolean flag = true;
    private boolean isFlag = false;

    //  视频播放组件 相关控件
    private SampleIpandaVideo videoPlayer;

    private Animation animationIn;
    private Animation animationOut;

    // 评论 设置为默认 下次默认加载的评论页
    private int commentCurrentPage = 1;
    //选集列表
    private RecyclerView rvVideo;
    //播放数据
    private PlayDoInfo playDoInfo;
    // 移动直播列表数据请求 集合
    private List<PlayLiveEntity> playLiveEntities = new ArrayList<>();
    // 直播播放地址
    private String livePath;
    // 是否正处于编辑 状态
    private boolean isOpenEdit = false;
    /**
     * currentChannel keeps the last id given to requestLive. mplayUrl is the address whose quality
     * list handlerXX builds, and it is also the single-quality fallback URL. p2pLocalUrl is the
     * channel value sent with the live request.
     */
    private String currentChannel;
    private LikeStarMobile mLikeStar;
    private String mplayUrl;
    private String p2pLocalUrl;
    //右上角关闭按钮
    private ImageView ivClose;
    //返回键
    ImageView mImgBack;
    // 最新评论
    private NewAutoPollRecyclerView rvComments;
    /**
     * Adapter for rvComments; setPoll(false) stops its auto-scroll when the player enters
     * fullscreen.
     */
    private NewAutoPollAdapter mCommentsAdapter;
    //最新评论的第一项position
    private int firstItemPosition;

    // 状态栏占位
    protected View mLlRootHead;
    // 默认全屏的屏幕转换类
    OrientationUtils orientationUtils;
    /**
     * The item now playing. logicDispose creates it from the intent, the episode-list response
     * replaces it with the matching list entry, and onItemClickExtract swaps it on selection. The
     * id getters return "" while it is null.
     */
    private PlayLiveEntity playLiveEntity;
    // 实际显示在界面上的title值
    String channTitle = "";
    /**
     * Each flag is set when the matching response arrives. againRequest reads them to repeat only
     * unfinished requests, and onResume reads the two address flags before restarting a player.
     * onItemClickExtract clears the address and danmu flags for the new item.
     */
    private boolean isSucReqLiveUrl = false;
    private boolean isSucReqVideoUrl = false;
    private boolean isSucVideolist = false;
    private boolean isSucZbVideoCommet = false;
    private boolean isSucVideoDanmu = false;
    private boolean isSucGetPraiseNum = false;
    private BaseRecyclerAdapter<PlayLiveEntity> mVideoListAdapter;
    private String strContent = "";
    EditText etChat;
    EditText etFullChat;
    /**
     * Target id for sent comments. It is set only in logicDispose from the launch item's vid, so
     * episode switches do not change it; commitComment also derives Utils.commitSuccess from it.
     */
    private String commitId = "";
    private Comment comment;
    /**
     * Mirrors the player's lock button. While it is true, back presses only reveal mView, the view
     * passed by the lock callback, instead of leaving the page.
     */
    private boolean isLock = false;
    private View mView;
    private TextView tvLookNum;
    private TextView tvBottomLookNum;
    /**
     * curVolume holds the latest level reported by onVolumeState, and curVolume1 snapshots it when
     * a touch volume gesture starts. The next report can then be compared with the level before
     * the gesture.
     */
    private int curVolume = 0;
    private int curVolume1 = 0;
    LinearLayout mLlRoot;
    /**
     * Set by an episode switch. The next successful live address consumes it to send one selection
     * event and then clears it.
     */
    private boolean isSelected = false;
    /**
     * URL of the last live-address request, reported as the stream URL when address requests fail.
     */
    private String mErrorUrl = "";
    /**
     * Replay count. It is incremented in onStartPrepared once the first preparation has finished
     * and is sent in lvm.
     */
    private int kanumber = 0;  //播放次数统计
    /**
     * Analytics model for live-video events. Its channel fields start from the intent, are
     * overwritten on episode switch, and receive CDN and location data from each live response.
     */
    private AliLiveVideoModel lvm = new AliLiveVideoModel();
    // 板块
    private String module;
    // 位置 类型名称
    private String location;
    FrameLayout mFlNotNet;
    private ImageView ivHead;
    private ImageView ivSwitchPerspective;
    Button btnHalfSend;
    LinearLayout llHalfBottomSend;
    private ImageView ivShare;
    private ImageView ivPraise;
    RelativeLayout rlHalfBottomDefault;
    private EmojiLayout emojiLayout;
    private EmojiKeyboard mEmotionKeyboard;
    /**
     * Content metadata reused across Conviva sessions. streamUrl stays unset until a live address
     * is found, and onResume and showNetWifi rebuild a session only once it holds text.
     */
    private ContentMetadata mContentMetadata = new ContentMetadata();
    /**
     * Custom tag map shared by the live success path and onItemClickExtract. The error paths build
     * their own local maps and leave this one untouched.
     */
    private Map<String, String> tags = new HashMap<>();
    /**
     * Set on a background thread from VodUtil.isHSD for the live URL. Every session rebuild
     * reports 2000 kbps when it is true and 500 kbps otherwise.
     */
    public boolean isHSD = false;

    /**
     * Receives every apiRequests response. Each response first dismisses the loading dialog and is
     * ignored once the activity is finishing. Any exception inside a branch is caught and logged
     * at the end, so one malformed response does not stop later ones.
     */
    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                dismissLoadDialog();
                if (MobileLivePlayActivity.this.isFinishing()) return;
                switch (msg.what) {
                    // Failure branch. Address requests show the no-data error and report a Conviva
                    // error in a new session built from the launch item's vid and mErrorUrl; the
                    // other request types only update their own part of the UI.
                    case -1: {
                        //请求失败
                        if (msg.whatTag == WHAT_GET_LIVE_DATA || msg.whatTag == WHAT_VIDEO_PLAYURL) {
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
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
                            tags.put("streamMBR", "5");
                            tags.put("videoProfileType", "vdn");
                            tags.put("hasAds", "F");
                            mContentMetadata.custom = tags;
                            // The error text appends "&msg:" and the failure object only when
                            // msg.obj has non-blank text; an obj of "timeout" gives "...code:" +
                            // ERROR_CODE + "&msg:timeout".
                            ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:" + ConvivaCountUtils.ERROR_CODE
                                    + (msg.obj != null && msg.obj.toString().trim().length() != 0 ? "&msg:" + msg.obj : ""));
                        } else if (msg.whatTag == WHAT_PANDAMOBILELIVELIST) {
                            // An episode-list failure blanks the player only when no live address
                            // has been obtained, so a stream that is already set up is left alone.
                            if (!isSucReqLiveUrl) {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            }
                            ToastManager.show("获取选集数据失败");
                        } else if (msg.whatTag == WHAT_VIDEODANMU) {
                            SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
                            sampleIpandaVideo.setDanmuData(null);
                        } else if (msg.whatTag == WHAT_VIDEOCOMMENT) {
                            // Steps the comment page back by one but never below 1, so a retry
                            // asks for the same page again.
                            if (commentCurrentPage != 1) {
                                commentCurrentPage--;
                            }
                            LogUtil.LogE("获取评论失败");
                        } else if (msg.whatTag == WHAT_COMMITCOMMENT) {
                            // The failure object carries the server code. "20000" clears the
                            // stored user and opens the login route; any other value only asks the
                            // user to retry.
                            String code = (String) msg.obj;
                            if (code != null && "20000".equals(code)) {
                                ToastManager.show("登录失效，请重新登录");
                                UserManager.getInstance().clearUser();
                                ARouter.getInstance().build("/person/login").navigation();
                            } else {
                                ToastManager.show("发送失败，请重试");
                            }
                        } else if (msg.whatTag == WHAT_GETPRAISENUM) {
                            // A failed praise request still shows a fixed count instead of leaving
                            // the label hidden.
                            tvLookNum.setText("15人");
                            tvLookNum.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    case WHAT_VIDEOCOMMENT: {
                        // Only a non-null response with status "4000" is used. Its comments are
                        // appended to the auto-poll adapter and polling restarts; a null comment
                        // list leaves the strip as it was.
                        isSucZbVideoCommet = true;
                        CommentInfo commentInfo = (CommentInfo) msg.obj;
                        if (commentInfo == null || !"4000".equals(commentInfo.getStatus())) {
                            LogUtil.LogE("获取评论失败");
                        } else {
                            List<Comment> comments = commentInfo.getData().getContent();
                            commentInfo.getData().getTotal();
                            if (comments != null) {
                                mCommentsAdapter.addAll(comments);
                                mCommentsAdapter.notifyDataSetChanged();
                                rvComments.start();
                            }
                        }
                    }
                    break;
                    case WHAT_PANDAMOBILELIVELIST: {

                        //返回移动直播数据
                        isSucVideolist = true;
                        // Status "4000" counts as success. "1004" fails silently and every other
                        // failure shows a toast; the return leaves handlerMessage entirely, not
                        // just the switch.
                        MobileLiveVideoInfo liveVideoInfo = (MobileLiveVideoInfo) msg.obj;
                        if (liveVideoInfo == null || !"4000".equals(liveVideoInfo.getStatus())) {
                            if (liveVideoInfo == null || !"1004".equals(liveVideoInfo.getStatus())) {
                                ToastManager.show("获取选集数据失败");
                            }
                            return;
                        }
                        // Only the first flow's list is used. An empty list shows the failure
                        // toast and leaves the grid empty.
                        playLiveEntities = liveVideoInfo.getData().getFlow().get(0).getList();
                        if (playLiveEntities.size() > 0) {
                            for (int i = 0; i < playLiveEntities.size(); i++) {
                                // Finds the entry whose id matches the current item. If the launch
                                // entity has no vid, comments and praise are fetched with the
                                // entry's vid. The entry then replaces playLiveEntity with its
                                // index as position, which getCurPlayPosition and the grid marker
                                // use.
                                if (playLiveEntities.get(i).getId().equals(getCurPlayId())) {
                                    if (TextUtils.isEmpty(playLiveEntity.getVid())) {
                                        getCommentsData(playLiveEntities.get(i).getVid());
                                        getPraiseNum(playLiveEntities.get(i).getVid());
                                    }
                                    playLiveEntity = playLiveEntities.get(i);
                                    playLiveEntity.setPosition(i);
                                    getCurPlay().setTitle(playLiveEntity.getTitle());
                                    getCurPlay().getTitleTextView().setText(playLiveEntity.getTitle());
                                    break;
                                }
                            }
                            // All entries go into the grid even when none matched the current id.
                            mVideoListAdapter.addAll(playLiveEntities);
                        } else {
                            ToastManager.show("获取选集数据失败");
                        }
                    }
                    break;
                    case WHAT_COMMITCOMMENT:
                        //发送评论结果
                        CommitNewCommentInfo resp = (CommitNewCommentInfo) msg.obj;
                        // On a successful send the keyboard is hidden, both the half-screen and
                        // fullscreen inputs are cleared, a success event is sent and the emoji
                        // panel is collapsed through interceptBackPress.
                        if (resp != null && "4000".equals(resp.getStatus())) {
                            KeyBoardUtils.hideInput(MobileLivePlayActivity.this);
                            etChat.setText("");
                            ToastManager.show("发送成功，请等待审核");
                            Map<String, Object> paramap = new HashMap<>();
                            paramap.put("pid", playDoInfo.getVid());
                            paramap.put("type", "直播");
                            paramap.put("success", "成功");
                            AliCountUtils.setCustomEvent(mContext, "910004", paramap);
                            if (((SampleIpandaVideo) getCurPlay()).getEtFullChat() != null) {
                                ((SampleIpandaVideo) getCurPlay()).getEtFullChat().setText("");
                            }
                            if (mEmotionKeyboard != null) {
                                mEmotionKeyboard.interceptBackPress();
                            }
                        } else {
                            ToastManager.show(getString(R.string.send_fail));
                        }
                        break;

                    case WHAT_GETPRAISENUM: {
                        //点赞数据返回
                        isSucGetPraiseNum = true;
                        // The label is derived as num * 15 + 19, so num 3 reads "64人". Any other
                        // status falls back to "15人".
                        PraiseNumInfo praiseNumInfo = (PraiseNumInfo) msg.obj;
                        if (praiseNumInfo != null && praiseNumInfo.getStatus().equals("4000")) {
                            int num = praiseNumInfo.getData().getNum();
                            tvLookNum.setVisibility(View.VISIBLE);
                            tvLookNum.setText((num * 15 + 19) + "人");
                        } else {
                            tvLookNum.setText("15人");
                            tvLookNum.setVisibility(View.VISIBLE);
                            LogUtil.LogE("WHAT_GETPRAISENUM error =" + praiseNumInfo.getStatus());
                        }
                        break;
                    }
                    case WHAT_GET_LIVE_DATA: {
                        // 获取直播视频播放地址
                        LiveData data = (LiveData) msg.obj;
                        // Live-address response. Null data shows the deletion error. Otherwise a
                        // non-blank ack selects between refusal handling and the protection
                        // checks, and a blank ack is treated as missing data and reported with
                        // code V-4010.
                        if (data == null) {
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            showToast(R.string.video_data_deletion);
                        } else {
                            if (data.getAck() != null && data.getAck().trim().length() != 0) {
                                // When ack is "no", a status of "0" or "2" shows the live-status
                                // message. Any other status only reports V-4007 to Conviva and
                                // leaves the UI unchanged here.
                                if (data.getAck().equals("no")) {
                                    if (AppUtils.notIsEmpty(data.getStatus()) && (data.getStatus().equals("0") || data.getStatus().equals("2"))) {
                                        ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.status_live));
                                        showToast(R.string.status_live);
                                    } else {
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
                                        tags.put("streamMBR", "5");
                                        tags.put("videoProfileType", "vdn");
                                        tags.put("hasAds", "F");
                                        mContentMetadata.custom = tags;
                                        ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4007");

                                    }
                                } else {
                                    // Other ack values check status "0"/"2" first, then
                                    // video_protect "0" and "1", each with its own message; only
                                    // when none of these match is the address used.
                                    if (AppUtils.notIsEmpty(data.getStatus()) && (data.getStatus().equals("0") || data.getStatus().equals("2"))) {
                                        ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.status_live));
                                        showToast(R.string.status_live);
                                    } else if (AppUtils.notIsEmpty(data.getVideo_protect()) && data.getVideo_protect().equals("0")) {
                                        ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_protect_0));
                                        showToast(R.string.video_protect_0);
                                    } else if (AppUtils.notIsEmpty(data.getVideo_protect()) && data.getVideo_protect().equals("1")) {
                                        ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_protect_1));
                                        showToast(R.string.video_protect_1);
                                    } else {
                                        // This path writes into the shared tags field, not a local
                                        // map, so values written earlier by onItemClickExtract
                                        // stay in it.
                                        LiveHlsCdnModel lcm = data.getHls_cdn_info();
                                        LiveLcModel lcModel = data.getLc();
                                        mContentMetadata.streamType = ContentMetadata.StreamType.LIVE;
                                        mContentMetadata.viewerId = UserManager.getInstance().isUserLogged() ? UserManager.getInstance().getUserId() : AppUtils.getUniqueID(mContext);
                                        mContentMetadata.applicationName = "APP_Panda_CDN_LIVE_PLAYER";
                                        tags.put("streamProtocol", "HLS");
                                        tags.put("playerVersion", AppUtils.getVersionName(mContext));
                                        tags.put("P2PStyle", "F");
                                        tags.put("appName", "APP.Panda");
                                        tags.put("cdnCode", lcm.getCdn_code());
                                        tags.put("playScene", "APP.Panda.Android");
                                        tags.put("streamMBR", "1");
                                        tags.put("vdnCityCode", lcModel.getCity_code());
                                        tags.put("vdnCountryCode", lcModel.getCountry_code());
                                        tags.put("vdnIP", lcModel.getIp());
                                        tags.put("vdnISPCode", lcModel.getIsp_code());
                                        tags.put("vdnProvinceCode", lcModel.getProvice_code());
                                        tags.put("vdnSID", data.getClient_sid());
                                        tags.put("videoProfileType", "vdn");
                                        tags.put("hasAds", "F");
                                        mContentMetadata.custom = tags;

                                        if (data.getHls_url() != null) {
                                            // Picks hls1 when it is non-empty, else hls3 when
                                            // non-empty, else hls2. With hls1 and hls3 both empty
                                            // the result is hls2 even if that is empty too.
                                            livePath = !TextUtils.isEmpty(data.getHls_url().getHls1()) ? data.getHls_url().getHls1() : TextUtils.isEmpty(data.getHls_url().getHls3()) ? data.getHls_url().getHls2() : data.getHls_url().getHls3();
                                            LogUtil.LogI("livePath=" + livePath);
                                            // Only a null result shows the no-data error; an empty
                                            // string is still passed on as the URL.
                                            if (livePath != null) {
                                                isSucReqLiveUrl = true;

                                                // Copies the CDN and location data from this
                                                // response into lvm so later heartbeat and button
                                                // events carry them.
                                                lvm.setBit("0");
                                                lvm.setCdn(lcm.getCdn_code());
                                                lvm.setCdn_n(lcm.getCdn_name());
                                                lvm.setLc_isp(lcModel.getIsp_code());
                                                lvm.setLc_city(lcModel.getCity_code());
                                                lvm.setLc_prov(lcModel.getProvice_code());
                                                lvm.setLc_coun(lcModel.getCountry_code());
                                                lvm.setLc_ip(lcModel.getIp());
                                                lvm.setClient_sid(data.getClient_sid());

                                                // Channel name and id fall back to the launch item
                                                // only when lvm has none. The Conviva asset name and
                                                // the channel tags are set here only in that case;
                                                // otherwise they keep the values from
                                                // onItemClickExtract.
                                                if (!AppUtils.notIsEmpty(lvm.getCh_n())) {
                                                    lvm.setCh_n(playDoInfo.getTitle());
                                                }
                                                if (!AppUtils.notIsEmpty(lvm.getCh_id())) {
                                                    lvm.setCh_id(playDoInfo.getVid());

                                                    mContentMetadata.assetName = playDoInfo.getVid();

                                                    tags.put("channel", playDoInfo.getVid());
                                                    tags.put("contentId",playDoInfo.getVid());
                                                }

                                                lvm.setCh_url(livePath);


                                                // After an episode switch this sends one selection
                                                // event with bt_liv_pl "3" and clears isSelected, so
                                                // later reloads of the same item do not repeat it.
                                                if (isSelected) {
                                                    lvm.setBt_liv_pl("3");
                                                    AliCountUtils.setLiveVideoEvent(mContext, "940013", lvm);
                                                    isSelected = false;
                                                }

                                                // The session is created before the bitrate is
                                                // known; the thread below sets the bitrate once
                                                // VodUtil.isHSD returns.
                                                mContentMetadata.streamUrl = livePath;
                                                ConvivaCountUtils.createSession(mContentMetadata);


                                                // VodUtil.isHSD runs off the main thread because it
                                                // works from the stream URL. A ConvivaException from
                                                // setting the bitrate is only printed.
                                                new Thread(){
                                                    @Override
                                                    public void run() {
                                                        isHSD = VodUtil.isHSD(livePath);
                                                        try {
                                                            if (ConvivaCountUtils.getPlayerStateManager() != null){
                                                                if (isHSD){
                                                                    ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(2000);
                                                                }else{
                                                                    ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(500);
                                                                }
                                                            }
                                                        } catch (ConvivaException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }.start();

                                                LogUtil.LogI("enter setUp url =" + livePath);
                                                mplayUrl = livePath;
                                                // mplayUrl must be assigned before requestSecVod,
                                                // because handlerXX reads it both to parse the
                                                // quality list and as the fallback address.
                                                requestSecVod(livePath);
                                            } else {
                                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                                            }
                                        } else {
                                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                                            // With no hls_url object at all, V-4010 is reported on
                                            // the current metadata without rebuilding the tags.
                                            mContentMetadata.assetName = playDoInfo.getVid();
                                            mContentMetadata.streamUrl = mErrorUrl;
                                            ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4010");
                                        }
                                    }
                                }
                            } else {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                                mContentMetadata.assetName = playDoInfo.getVid();
                                mContentMetadata.streamUrl = mErrorUrl;
                                mContentMetadata.streamType = ContentMetadata.StreamType.LIVE;
                                mContentMetadata.viewerId = UserManager.getInstance().isUserLogged() ? UserManager.getInstance().getUserId() : AppUtils.getUniqueID(mContext);
                                mContentMetadata.applicationName = "APP_Panda_CDN_LIVE_PLAYER";
                                Map<String, String> tags = new HashMap<>();
                                tags.put("channel", playDoInfo.getVid());
                                tags.put("contentId",playDoInfo.getVid());
                                tags.put("streamProtocol", "HLS");
                                tags.put("playerVersion", AppUtils.getVersionName(mContext));
                                tags.put("P2PStyle", "F");
                                tags.put("appName", "APP.Panda");
                                tags.put("playScene", "APP.Panda.Android");
                                tags.put("streamMBR", "5");
                                tags.put("videoProfileType", "vdn");
                                tags.put("hasAds", "F");
                                mContentMetadata.custom = tags;


                                ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4010");

                            }
                        }
                        break;
                    }
                    case WHAT_VIDEODANMU: {
                        //弹幕数据返回
                        isSucVideoDanmu = true;
                        CommentInfo commentInfo1 = (CommentInfo) msg.obj;
                        // Status "4000" passes the whole CommentInfo to the current player. Other
                        // statuses leave earlier danmu in place, while the failure branch clears
                        // it with null.
                        if ("4000".equals(commentInfo1.getStatus())) {
                            SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
                            sampleIpandaVideo.setDanmuData(commentInfo1);
                        }
                        break;
                    }
                    case WHAT_VIDEO_PLAYURL: {
                        //返回选集地址
                        VodHlsModel data = (VodHlsModel) msg.obj;
                        if (null == data) {
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                        } else if (data.getHls_url() == null || data.getHls_url().trim().length() == 0) {
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                        } else {
                            if (null != data.getIs_invalid_copyright() && !"".equals(data.getIs_invalid_copyright())
                                    && "0".equals(data.getIs_invalid_copyright())) {
                                isSucReqVideoUrl = true;
                                mplayUrl = data.getHls_url();
                                requestSecVod(data.getHls_url());
                            } else {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.no_copyright));
                                showToast(R.string.no_copyright);
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });

    /**
     * Receives player button and gesture callbacks and turns them into lvm fields plus analytics
     * events. It is attached to the current player and to Foreground in initView, and again in
     * onConfigurationChanged.
     */
    private VideoListener mVideoListener = new VideoListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void clickStartIcon(int state) {
            // Only states 2 and 5 set bt_pl, to "1" and "0"; other states send nothing. The
            // heartbeat reads bt_pl to decide whether to report.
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
            lvm.setBt_fs("" + state);
            AliCountUtils.setLiveVideoEvent(mContext, "940004", lvm);
        }

        @Override
        public void onCollectState(int state) {
        }

        @Override
        public void onShareState(int state) {
            lvm.setBt_shr("" + state);
            AliCountUtils.setLiveVideoEvent(mContext, "940006", lvm);
        }

        @Override
        public void onVolumeState(int state) {
            // Compares the new level with the snapshot taken when the gesture began. curVolume1 4
            // with state 6 gives "1", and state 4 or lower gives "0". Only lvm is updated here; no
            // event is sent.
            if (state > curVolume1) {
                lvm.setBt_vol("1");
            } else {
                lvm.setBt_vol("0");
            }
            curVolume = state;
        }

        @Override
        public void onQualityState(String state) {
        }

        @Override
        public void onCutPicState(int state) {
            lvm.setBt_pic("" + state);
            AliCountUtils.setLiveVideoEvent(mContext, "940010", lvm);
        }

        @Override
        public void onLockTouchState(int state) {
            lvm.setBt_lock("" + state);
            AliCountUtils.setLiveVideoEvent(mContext, "940011", lvm);
        }

        @Override
        public void onIsForeground() {
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Retry hook. It repeats each request whose success flag is still false; when a live address
     * is already known it rebuilds the Conviva session and bitrate instead.
     */
    @Override
    public void againRequest() {
        LogUtil.LogI("enter againRequest =" + isSucReqLiveUrl);
        try {
            if (!isSucVideolist) {
                getMobileLiveInfoData();
            }
            // A live item without an address asks for it again. Every other case, a live item with
            // an address or any on-demand item, rebuilds the session.
            if (playLiveEntity.isLive() && !isSucReqLiveUrl) {
                requestLive(getCurPlayId());
            } else {
                try {
                    ConvivaCountUtils.createSession(mContentMetadata);
                    if (ConvivaCountUtils.getPlayerStateManager() != null){
                        if (isHSD){
                            ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(2000);
                        }else{
                            ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(500);
                        }
                    }
                } catch (ConvivaException e) {
                    e.printStackTrace();
                }
            }
            if (!playLiveEntity.isLive() && !isSucReqVideoUrl) {
                requestDemand(getCurPlayId());
            }
            // Both branches request comments with getVid, which is the current item's id.
            if (!isSucZbVideoCommet) {
                if (playLiveEntity.isLive()) {
                    getCommentsData(getVid());
                } else {
                    getCommentsData(getVid());
                }
            }
            if (!isSucVideoDanmu) {
                onRequestDanmu(1);
            }
            // getVid and getCurPlayId return the same id, so live and on-demand items ask for
            // praise with the same value.
            if (!isSucGetPraiseNum) {
                if (playLiveEntity.isLive()) {
                    getPraiseNum(getVid());
                } else {
                    getPraiseNum(getCurPlayId());
                }
            }

        } catch (Exception e) {
            LogUtil.LogE("againRequest error =" + e.toString());

        }
    }

    @Override
    public void setupViewLayout() {
        this.setContentView(R.layout.live_activity_mobile_live_play);
    }

    @Override
    public void initView() {
        // Finds views in the layout set by setupViewLayout and wires the player. Data loading
        // starts later from logicDispose, after these views exist.
        videoPlayer = (SampleIpandaVideo) findView(R.id.video_player);
        mLlRoot = (LinearLayout) findView(R.id.demand_ll_root);
        // Marks the global video type and the player's type as "12"; onDestroy resets
        // Utils.VIODE_TYPE to "0".
        Utils.VIODE_TYPE = "12";
        ((SampleIpandaVideo) videoPlayer).setType("12");
        tvLookNum = (TextView) findView(R.id.tv_look_num);
        tvBottomLookNum = (TextView) findView(R.id.tv_bottom_look_num);
        tvBottomLookNum.setVisibility(View.VISIBLE);
        // Sizes the top placeholder to the status-bar height so the content starts below it.
        mLlRootHead = findViewById(R.id.topv);
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);

        rvComments = (NewAutoPollRecyclerView) findView(R.id.rv_comments);
        // Records the first visible comment on each scroll-state change so onQuitFullscreen can
        // scroll back to it.
        rvComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    linearManager.findLastVisibleItemPosition();
                    firstItemPosition = linearManager.findFirstVisibleItemPosition();
                }
            }
        });
        rvVideo = (RecyclerView) findView(R.id.rv_video_list);
        ivHead = (ImageView) findView(R.id.iv_head);
        ivClose = (ImageView) findView(R.id.iv_close);
        ivSwitchPerspective = (ImageView) findView(R.id.iv_mobile_live_switch_perspective);
        btnHalfSend = (Button) findViewById(R.id.btn_half_send);
        llHalfBottomSend = (LinearLayout) findViewById(R.id.ll_half_bottom_send);
        etChat = (EditText) findViewById(R.id.et_chat);

        // Restores a draft kept in Utils.EDIT_TEXT, turning emoticon codes back into images;
        // commitComment clears that draft.
        if (null != Utils.EDIT_TEXT && Utils.EDIT_TEXT.length() != 0) {
            etChat.setText(EmojiUtils.replaceEmoticons(Utils.EDIT_TEXT));
        }

        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // After each edit, broadcasts an empty or an input action based on the trimmed
                // text, so other components can react to whether there is something to send.
                Intent action = new Intent();
                String content = editable.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    action.setAction("com.ipanda.api.edittext.empty");
                } else {
                    action.setAction("com.ipanda.api.edittext.input");
                }
                sendBroadcast(action);
            }
        });
        etFullChat = (EditText) findViewById(R.id.et_full_chat);
        rlHalfBottomDefault = (RelativeLayout) findViewById(R.id.rl_half_bottom_default);
        rlHalfBottomDefault.setOnClickListener(this);
        ivShare = (ImageView) findView(R.id.iv_mobile_live_share);
        ivPraise = (ImageView) findView(R.id.iv_mobile_live_praise);
        mLikeStar = (LikeStarMobile) findViewById(R.id.likestar);
        mFlNotNet = (FrameLayout) findViewById(R.id.fl_no_net);
        mImgBack = (ImageView) findViewById(R.id.iv_back_img);
        // The back image releases the inline player and finishes directly, skipping the fullscreen
        // and keyboard checks in onBackPressed.
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.release();
                finish();
            }
        });
        // initListView runs before mContext is assigned; it uses only the base context field and
        // this.
        initListView();
        this.mContext = this;
        this.animationIn = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
        this.animationOut = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);

        initEmotionKeyboard();
        ((SampleIpandaVideo) getCurPlay()).setVideoListener(mVideoListener);
        Foreground.get().setVideoListener(mVideoListener);
        // Tapping the no-network overlay reloads all page data, but only after a network check
        // passes; otherwise the overlay stays.
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.checkNetworkInfo()) {
                    mFlNotNet.setVisibility(View.GONE);
                    dealPageData();
                }
            }
        });
        // Configures the same videoPlayer found above and creates orientationUtils, which back
        // handling, rotation and setRotateEnable depend on.
        initVideoPlayer();
    }

    @Override
    public void listener() {
        ivHead.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivSwitchPerspective.setOnClickListener(this);
        btnHalfSend.setOnClickListener(this);
        ivPraise.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        mLlRoot.setOnClickListener(this);
    }

    /**
     * Starts the initial requests for the live address, the episode list, the comments and the
     * praise count; praise is skipped when there is no id. The responses can arrive in any order
     * and all land in apiRequests.
     */
    private void dealPageData() {
        LogUtil.LogI("进入移动直播页");
        showLoadingDialog();
        requestLive(getCurPlayId());   // 获取播放地址
        getMobileLiveInfoData(); // 获取选集地址
        getCommentsData(getVid()); // 获取评论
        if (!TextUtils.isEmpty(getVid()))
            getPraiseNum(getVid()); // 获取点赞
    }

    @Override
    public void logicDispose() {
        // 读取跳转传入的播放数据
        Intent intent = getIntent();
        // Reads the launch item from the "live" extra. A missing intent, a missing PlayDoInfo or
        // an empty vid each show the address-not-exist toast and load nothing.
        if (intent != null) {
            playDoInfo = (PlayDoInfo) intent.getSerializableExtra("live");
            if (playDoInfo != null) {
                commitId = playDoInfo.getVid();
            }
            if (playLiveEntities == null) {
                playLiveEntities = new LinkedList<>();
            }
            if (playDoInfo == null) {
                showToast(R.string.video_address_not_exist);
            } else {
                // The entity is created even when vid is empty, so later getters see an object,
                // but one with an empty id.
                playLiveEntity = new PlayLiveEntity();
                if (TextUtils.isEmpty(playDoInfo.getVid())) {
                    showToast(R.string.video_address_not_exist);
                } else {
                    playLiveEntity.setId(playDoInfo.getVid());
                    playLiveEntity.setUrl(playDoInfo.getUrl());
                    playLiveEntity.setImage(playDoInfo.getImage());
                    channTitle = playDoInfo.getTitle();
                    playLiveEntity.setTitle(channTitle);
                    // 板块
                    module = playDoInfo.getModule();
                    // 位置 类型名称
                    location = getIntent().getStringExtra("type");
                    CountUtils.shareModule = playDoInfo.getModule();
                    // Seeds the lvm channel fields, so the live response falls back to playDoInfo
                    // only when these are empty.
                    this.lvm.setCh_n(playDoInfo.getTitle());
                    this.lvm.setCh_id(playDoInfo.getVid());
                    this.lvm.setCh_url(playDoInfo.getUrl());
                    // Without a connection only the overlay is shown; its click handler runs
                    // dealPageData later.
                    if (isConnected()) {
                        dealPageData();
                    } else {
                        mFlNotNet.setVisibility(View.VISIBLE);
                    }
                    // Sets the global display type before any video is set up.
                    GSYVideoType.setShowType(-4);
                }
            }
        } else {
            showToast(R.string.video_address_not_exist);
        }
    }

    /**
     * Live items start at position 0 with no duration text. The title comes from the current
     * entity when present; otherwise channTitle keeps its previous value.
     */
    private void setLiveUp(List<SwitchQualityModel> list) {
        if (playLiveEntity != null) {
            channTitle = playLiveEntity.getTitle();
        }
        SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
        sampleIpandaVideo.setUp(list, false, channTitle, 0, "");
    }

    /**
     * On-demand items resume from the saved history position for the entity id, stored in seconds.
     * "90" seeks to 90000 ms and passes 90 to setUp, while a value below 1, an empty value or no
     * row starts at 0.
     */
    private void setDemandUp(List<SwitchQualityModel> list) {
        HistoryFlowModel model = null;
        String videoLenth = "";
        if (playLiveEntity != null) {
            channTitle = playLiveEntity.getTitle();
            videoLenth = playLiveEntity.getTime();
            model = getPlayHistoryPosition(playLiveEntity.getId());
        }
        SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
        if (null != model) {
            String position = model.position;
            if (!TextUtils.isEmpty(position)) {
                // Long.parseLong throws on non-numeric text; the exception reaches handlerXX's
                // catch, so the item is not set up.
                long longPosition = Long.parseLong(position);
                if (longPosition < 1) {
                    sampleIpandaVideo.setUp(list, false, channTitle, 0, videoLenth);
                } else {
                    sampleIpandaVideo.setSeekOnStart(longPosition * 1000);
                    sampleIpandaVideo.setUp(list, false, channTitle, longPosition, videoLenth);
                }
            } else {
                sampleIpandaVideo.setUp(list, false, channTitle, 0, videoLenth);
            }
        } else {
            sampleIpandaVideo.setUp(list, false, channTitle, 0, videoLenth);
        }

    }

    /**
     * DBFlow single-row query by vid; it returns null when no history row exists.
     */
    private HistoryFlowModel getPlayHistoryPosition(String videoId) {
        HistoryFlowModel model = SQLite.select().from(HistoryFlowModel.class).where(HistoryFlowModel_Table.vid.eq(videoId)).querySingle();
        return model;
    }

    /**
     * Two-step quality pipeline on the main looper. WHAT_GAOQING3 carries the open playlist stream
     * from requestSecVod, and WHAT_PLAYSIGN carries the parsed quality list that configures and
     * starts the player.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerXX = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case WHAT_GAOQING3:
                        InputStream is = (InputStream) msg.obj;
                        // Parsing runs on a new thread and reports back through this same handler,
                        // so setUp and play run on the main thread.
                        new Thread() {
                            @Override
                            public void run() {
                                ArrayList<PlayModeBean> playList = VodUtil.setBitRate(mplayUrl, is);
                                Message playMsg = handlerXX.obtainMessage();
                                playMsg.what = WHAT_PLAYSIGN;
                                playMsg.obj = playList;
                                handlerXX.sendMessage(playMsg);
                            }
                        }.start();
                        break;
                    case WHAT_PLAYSIGN:
                        ArrayList<PlayModeBean> playList = (ArrayList<PlayModeBean>) msg.obj;
                        // A null or empty list, including the one requestSecVod sends after a
                        // network error, falls back to a single "标清" entry using mplayUrl; without
                        // mplayUrl the no-data error is shown.
                        if (null == playList || playList.size() == 0) {
                            // 没有分辨率列表时直接使用原播放地址
                            if (null != mplayUrl) {
                                List<SwitchQualityModel> list = new ArrayList<>();
                                SwitchQualityModel switchVideoModel = new SwitchQualityModel();
                                switchVideoModel.setQualityDesc("标清");
                                switchVideoModel.setUrl(mplayUrl);
                                list.add(switchVideoModel);
                                if (playLiveEntity.isLive()) {
                                    setLiveUp(list);
                                    play();
                                } else {
                                    setDemandUp(list);
                                    play();
                                }
                            } else {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                                showToast(R.string.video_data_deletion);
                            }
                            break;
                        }
                        // Each parsed mode becomes one quality entry in list order, keeping its
                        // title and URL.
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
                        // isLive chooses between live setUp, with no resume, and on-demand setUp,
                        // which resumes from history; both then call play.
                        if (playLiveEntity.isLive()) {
                            setLiveUp(list);
                            play();
                        } else {
                            setDemandUp(list);
                            play();
                        }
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
     * mHandler and mRun hide the lock view again two seconds after a back press has revealed it.
     */
    private Handler mHandler = new Handler();
    private Runnable mRun = new Runnable() {
        public void run() {
            mView.setVisibility(View.GONE);

        }
    };
    /**
     * Heartbeat period in milliseconds, 20 s. timeHndlerFlag makes sure the loop is started only
     * once per activity.
     */
    private int heartbeatNum = 20000;
    private boolean timeHndlerFlag = false;
    Handler mTimerHandler = new Handler();
    // 播放心跳统计
    Runnable myTimerRun = new Runnable() {
        @Override
        public void run() {
            // Reports while bt_pl is empty or "1", skips while it is "0", then reschedules itself.
            // onDestroy removes the callback and nulls the handler, so any run already in progress
            // does not reschedule.
            if (!AppUtils.notIsEmpty(lvm.getBt_pl()) || lvm.getBt_pl().equals("1")) {
                AliCountUtils.setLiveVideoEvent(mContext, "930002", lvm);
            }
            if (mTimerHandler != null) {
                mTimerHandler.postDelayed(myTimerRun, heartbeatNum);
            }
        }
    };

    /**
     * Starts or resumes playback only while no share layout, GIF recording or landscape login flow
     * is active and this activity is on top; otherwise the call does nothing.
     */
    @Override
    public synchronized void play() {

        if (!isDoShare() && !isNowRecordGifCut && !isLandGoLogin && isTopActivity("cn.ixtato.app.componenthome.ui.MobileLivePlayActivity")) {
            // The first call registers the volume receiver once, and returns without playing when
            // checkNetwork() returns true.
            if (isFirstrequestVod) {
                registerInterVolume();
                isFirstrequestVod = false;
                if (checkNetwork()) {
                    return;
                }
            }
            // With network checking off, or when checkNetwork() returns false, live items go
            // through doNetVideoResume; on-demand items resume if already playing and otherwise
            // start from the URL they were set up with.
            if (!isCheckNetWork || !checkNetwork()) {
                if (playLiveEntity.isLive()) {
                    doNetVideoResume();
                } else {
                    if (getCurPlay().isInPlayingState()) {
                        doNetVideoResume();
                    } else {
                        getCurPlay().startPlayLogic();
                    }
                    curUserPlayState = -2;
                }
            }

        }
    }

    /**
     * Resumes according to which pause was recorded. A user pause in curUserPlayState keeps the
     * player paused, and a system pause in curSysTemPlayState resumes it; -2 in curUserPlayState
     * means no user state is held.
     */
    public void doNetVideoResume() {
        LogUtil.LogI("curUserPlayState =" + curUserPlayState + "|curSysTemPlayState =" + curSysTemPlayState + "curPlayJinDu =" + curPlayJinDu + "|" + isDoShare() + "|" + isNowRecordGifCut);
        if (isInPlayingState()) {
            // A user pause is honoured by pausing again. Rotation is re-enabled and the state
            // cleared only when no share or GIF flow is open.
            if (curUserPlayState == GSYBaseVideoPlayer.CURRENT_STATE_PAUSE) {
                doPause();
                if (!isDoShare() && !isNowRecordGifCut) {
                    curUserPlayState = -2;
                    setRotateEnable(true);
                } else {
                    setRotateEnable(false);
                }
            } else if (curSysTemPlayState == GSYBaseVideoPlayer.CURRENT_STATE_PAUSE) {
                if (!isDoShare() && !isNowRecordGifCut) {
                    isPause = false;
                    if (playLiveEntity.isLive()) {
                        // After a network loss a live stream is started from scratch instead of
                        // resumed.
                        if (isChangeNoNet) {
                            isChangeNoNet = false;
                            getCurPlay().startPlayLogic();
                        } else {
                            getCurPlay().onVideoResume();
                        }
                        curUserPlayState = -2;
                        setRotateEnable(true);
                    } else {
                        getCurPlay().onVideoResume();
                        setRotateEnable(true);
                        curUserPlayState = -2;
                    }
                } else {
                    setRotateEnable(false);
                }
            }
        } else {
            // When not playing, a missing address is requested again. Comments use the entity URL
            // here, not its id.
            if (playLiveEntity != null && playLiveEntity.isLive() && !isSucReqLiveUrl) {
                requestLive(playLiveEntity.getId());
                getCommentsData(playLiveEntity.getUrl());
                getPraiseNum(playLiveEntity.getId());
            } else if (playLiveEntity != null && !playLiveEntity.isLive() && !isSucReqVideoUrl) {
                requestDemand(playLiveEntity.getId());
                getCommentsData(playLiveEntity.getUrl());
                getPraiseNum(playLiveEntity.getId());
            } else {
                // Reached when the address for the item's type is already known, or when there is
                // no entity; the player starts whatever URL it holds.
                getCurPlay().startPlayLogic();


            }
            curUserPlayState = -2;
        }
    }

    /**
     * Records the player's state as the user state only when none is held, so an earlier user
     * pause is not overwritten, then pauses.
     */
    @Override
    public void doPauseWithUserState() {
        if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
            curUserPlayState = getCurPlay().getCurrentState();
        }
        doPause();
    }

    @Override
    public void doPause() {
        // A system pause is recorded only when the player was actually playing; doNetVideoResume
        // and onResume rely on it to resume.
        if (getCurPlay().isInPlayingState()) {
            getCurPlay().onVideoPause();
            curSysTemPlayState = GSYBaseVideoPlayer.CURRENT_STATE_PAUSE;
        }
    }

    @Override
    public boolean isCheckNetWork() {
        return isCheckNetWork;
    }

    /**
     * Mobile-data prompt. It keeps the user state, pauses, replaces the no-network layout with the
     * mobile-data layout and locks rotation.
     */
    @Override
    public synchronized void showNetworkChangeDialgo() {
        if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
            curUserPlayState = getCurPlay().getCurrentState();
        }
        doPause();
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoNet(View.GONE);
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoWife(View.VISIBLE);
        setRotateEnable(false);
    }

    @Override
    public boolean isLlNoWifeShow() {
        return ((SampleIpandaVideo) getCurPlay()).isLayoutNoWifeShow();
    }

    @Override
    public boolean isLlNoNetShow() {
        return ((SampleIpandaVideo) getCurPlay()).isLayoutNoNetShow();
    }

    /**
     * The user accepted mobile data. Network checking is switched off before play so play does not
     * prompt again, and a player that has played switches to the "标清" quality with argument 1.
     */
    @Override
    public void sureMobilePlay() {
        isCheckNetWork = false;
        play();
        if (isPlay) {
            switchQuality("标清", 1);
        }
    }

    /**
     * No network. It reports a fatal player error, pauses while keeping the user state, shows the
     * no-network layout and locks rotation.
     */
    @Override
    public void noNetShow() {
        ToastManager.show("网络连接失败");
        ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", -10000, 0), Client.ErrorSeverity.FATAL);

        if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
            curUserPlayState = getCurPlay().getCurrentState();
        }
        doPause();
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoWife(View.GONE);
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoNet(View.VISIBLE);
        setRotateEnable(false);
    }

    @Override
    public void showNetWifi() {
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoWife(View.GONE);
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoNet(View.GONE);

        // Rebuilds the Conviva session only when none exists and a stream URL is known, then marks
        // the player as buffering.
        if (!ConvivaCountUtils.isExitSession() && mContentMetadata.streamUrl != null && mContentMetadata.streamUrl.trim().length() != 0){

            try {
                ConvivaCountUtils.createSession(mContentMetadata);
                if (ConvivaCountUtils.getPlayerStateManager() != null){
                    if (isHSD){
                        ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(2000);
                    }else{
                        ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(500);
                    }
                }

                ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
            } catch (ConvivaException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void switchQuality(String qualityDesc, int f) {

        ((SampleIpandaVideo) getCurPlay()).switchQuality(qualityDesc, f);
    }

    @Override
    public void tryUpdate() {

        ((SampleIpandaVideo) getCurPlay()).tryUpdate();
    }

    /**
     * Live-address request. It sends a request event with a fresh model, stamps lvm.hbss with the
     * current time in seconds, and sends the channel, client, timestamp, version and decoded uid;
     * the answer arrives as WHAT_GET_LIVE_DATA.
     */
    public void requestLive(String curPlayID) {
        AliCountUtils.setLiveVideoEvent(mContext, "930001", new AliLiveVideoModel());

        lvm.setHbss(System.currentTimeMillis() / 1000 + "");
        currentChannel = curPlayID;
        if (currentChannel == null) {
            showToast(R.string.video_data_deletion);
        } else {
            // The channel value is a fixed scheme prefix followed by the channel id.
            p2pLocalUrl = "pa://cctv_p2p_hd" + currentChannel;

            Map<String, String> reqMap = new HashMap<>();
            reqMap.put("channel", p2pLocalUrl);
            reqMap.put("client", "androidapp");
            reqMap.put("tsp", VdnUtil.getTsp() + "");
            reqMap.put("vn", VdnUtil.getVn());
            reqMap.put("vc", VdnUtil.getVc());
            reqMap.put("uid", VdnUtil.getDecodeUID());
            String url = IpandaApi.live;
            String lastUrl = DataParseUtil.appendParameter(url, reqMap);
            // Kept so failure reports name the exact request URL.
            mErrorUrl = lastUrl;
            apiRequests.getEntityKeyValueRequest(LiveData.class, lastUrl, WHAT_GET_LIVE_DATA);

        }
    }

    /**
     * On-demand address request by pid; the answer arrives as WHAT_VIDEO_PLAYURL.
     */
    public void requestDemand(String curPlayID) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("pid", curPlayID);
        reqMap.put("tsp", VdnUtil.getTsp() + "");
        reqMap.put("vn", VdnUtil.getVn());
        reqMap.put("vc", VdnUtil.getVc());
        String url = IpandaApi.getVideoInfoForCBox;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(VodHlsModel.class, lastUrl, WHAT_VIDEO_PLAYURL);
    }

    /**
     * Opens the playlist URL on a new thread and hands the open InputStream to handlerXX, which
     * parses it on a further thread.
     */
    private void requestSecVod(final String path) {
        new Thread() {
            public void run() {
                InputStream is;
                try {
                    URL myURL = new URL(path);
                    System.out.println(path);
                    URLConnection ucon = myURL.openConnection();
                    is = ucon.getInputStream();
                    Message msg = new Message();
                    msg.what = WHAT_GAOQING3;
                    msg.obj = is;
                    handlerXX.sendMessage(msg);
                } catch (Exception e) {
                    // 获取分辨率地址失败
                    // 直接开始播放原播放地址
                    ArrayList<PlayModeBean> playList = new ArrayList<>();
                    // Any failure to open the URL sends an empty list, which handlerXX turns into
                    // a single entry for mplayUrl, so playback is still attempted.
                    Message msg = new Message();
                    msg.what = WHAT_PLAYSIGN;
                    msg.obj = playList;
                    handlerXX.sendMessage(msg);
                    LogUtil.LogE("获取分辨率地址 error" + e.toString());
                }
            }

        }.start();
    }


    /**
     * Binds the emoji keyboard to the half-screen edit bars, the content area, the edit text and
     * the buttons. Its interceptBackPress is later used to close the panel after a send, on back
     * and on rotation.
     */
    private void initEmotionKeyboard() {
        emojiLayout = (EmojiLayout) findViewById(R.id.elEmotion);
        mEmotionKeyboard = EmojiKeyboard.getInt(this)
                .bindToPreEmotionEditLayout(findViewById(R.id.rl_half_bottom_default))
                .bindToEmotionEditLayout(findViewById(R.id.ll_half_bottom_send))
                .bindToContent((LinearLayout) findViewById(R.id.rl_content))
                .bindToEmotionLayout(emojiLayout)
                .bindToEditText(etChat)
                .bindToEmotionButton((ImageView) findViewById(R.id.iv_half_expression))
                .bindToFaceEmotionButton((ImageView) findViewById(R.id.iv_half_expression_text))
                .bindToComentButton((ImageView) findViewById(R.id.iv_half_expression_coment))
                .bindPreEmotionToEmotionButton((findViewById(R.id.iv_mobile_live_danmu)), "mobileliveplay")
                .bindPreEmotionToEmotionButton((findViewById(R.id.tv_bottom_look_num)), "mobileliveplay", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });


    }

    @Override
    public void finish() {
        // The exit animation is set right after finish so it replaces the default transition.
        super.finish();
        //退出时向下滑出
        this.overridePendingTransition(0, R.anim.slide_down_out_long);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

    }

    /**
     * Sets up the two-column episode grid and the vertical comment strip.
     */
    private void initListView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        rvVideo.setLayoutManager(layoutManager);
        rvVideo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildPosition(view);
                parent.getChildLayoutPosition(view);
                // Positions 0, 2, 4 and so on form the left column and get a right gap scaled by
                // the screen proportion; a proportion of 0.5 gives 18 px.
                if (pos % 2 == 0) {
                    outRect.right = (int) (36 * FunctionUtils.calculateProportion(MobileLivePlayActivity.this));
                }
            }
        });
        rvVideo.setNestedScrollingEnabled(false);
        mVideoListAdapter = new MyBaseRecyclerAdapter<PlayLiveEntity>(context, null, R.layout.live_video_list_item) {

            @Override
            protected void convert(BaseViewHolder helper, PlayLiveEntity item, int position) {
                try {
                    ImageView ivVideo = (ImageView) helper.getView(R.id.iv_video);
                    Glide.with(MobileLivePlayActivity.this.context)
                            .load(item.getImage())
                            .placeholder(R.drawable.placeholder_img)
                            .error(R.drawable.placeholder_img)
                            .into(ivVideo);
                    helper.setText(R.id.tv_title, item.getTitle());
                    // Shows the playing marker only on the item at the current position;
                    // onItemClickExtract calls notifyDataSetChanged so the marker moves.
                    if (position == getCurPlayPosition()) {
                        helper.setVisible(R.id.tv_state, true);
                    } else {
                        helper.setVisible(R.id.tv_state, false);
                    }
                    helper.setVisible(R.id.ll_video_close, false);
                } catch (Exception e) {
                    LogUtil.LogE("选集展示 error =" + e.toString());
                }
            }

        };
        mVideoListAdapter.openLoadingMore(false);

        rvVideo.setAdapter(mVideoListAdapter);
        mVideoListAdapter.openLoadAnimation(false);
        mVideoListAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // isFastDoubleClick(800) filters repeated taps; the chosen entry is then played
                // through onItemClickExtract.
                if (!FunctionUtils.isFastDoubleClick(800)) {
                    PlayLiveEntity playLiveEntity = mVideoListAdapter.getData().get(position);
                    onItemClickExtract(playLiveEntity, position, true);
                }

            }
        });
        mCommentsAdapter = new NewAutoPollAdapter(this, null);

        rvComments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvComments.setAdapter(mCommentsAdapter);
    }

    private void controllEditOpen(boolean open) {
        if (open) {
            rlHalfBottomDefault.setVisibility(View.GONE);
            llHalfBottomSend.setVisibility(View.VISIBLE);
        } else {
            rlHalfBottomDefault.setVisibility(View.VISIBLE);
            llHalfBottomSend.setVisibility(View.GONE);
        }
    }


    /**
     * Global IJK options set before any video starts: format "safe" 0, a protocol whitelist, and
     * "framedrop" 50 in the player category.
     */
    private void initVideoPlayer() {
        VideoOptionModel videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
        VideoOptionModel videoOptionModel2 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto");
        VideoOptionModel videoOptionModel3 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 50);
        List<VideoOptionModel> videoOptionModels = new ArrayList<>();
        videoOptionModels.add(videoOptionModel);
        videoOptionModels.add(videoOptionModel2);
        videoOptionModels.add(videoOptionModel3);
        GSYVideoManager.instance().setOptionModelList(videoOptionModels);

        resolveNormalVideoUI();
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        // The player starts in live mode; onItemClickExtract later switches it according to
        // whether the item has a duration.
        videoPlayer.setmIsLive(true);
        videoPlayer.changeUiToLive();

        // 是否跟随系统旋转设置
        orientationUtils.setRotateWithSystem(true);

        //设置隐藏全屏动画
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setIsTouchWiget(true);
        //不自动根据重力旋转
        videoPlayer.setRotateViewAuto(false);
        //横屏是否锁定全屏后的手动旋转
        videoPlayer.setLockLand(false);
        //竖屏是否需要锁定
        videoPlayer.setNeedLockFull(true);
        //设置进度拖到系数
        videoPlayer.setSeekRatio(1);
        // Player callbacks send analytics and manage the comment strip around fullscreen.
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                // While flag is true, the very first start only sets isFlag, and later starts
                // before preparation send a buffering event. Once flag is false, each start counts
                // a replay in kanumber.
                if (flag) {
                    if (isFlag) {

                        AliCountUtils.setLiveVideoEvent(mContext, "930005", lvm);

                        ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
                    }
                    isFlag = true;

                } else {

                    kanumber++;
                    lvm.setKanumber(kanumber + "");
                    AliCountUtils.setLiveVideoEvent(mContext, "930007", lvm);

                    ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);

                }
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                super.onTouchScreenSeekVolume(url, objects);
                curVolume1 = curVolume;
                AliCountUtils.setLiveVideoEvent(mContext, "940007", lvm);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                Debuger.printfError("***** onPrepared **** " + objects[0]);//title
                Debuger.printfError("***** onPrepared **** " + objects[1]);//当前非全屏player
                super.onPrepared(url, objects);

                // The first preparation sets bt_pl to "1", starts the heartbeat once per activity
                // and clears flag; later preparations send a different event.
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
                super.onEnterFullscreen(url, objects);
                // Stops the inline comment strip from auto-scrolling during fullscreen;
                // onQuitFullscreen restarts it at the saved position.
                mCommentsAdapter.setPoll(false);
                Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                rvComments.start();
                rvComments.scrollToPosition(firstItemPosition);
                Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                LogUtil.LogE("enter onClickStop");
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
                LogUtil.LogE("enter onVideoResume");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                LogUtil.LogI("enter onPlayError");

                // Clearing isPlay keeps sureMobilePlay, onConfigurationChanged and onDestroy from
                // treating the player as having played.
                isPlay = false;
                ToastManager.show(getString(R.string.vod_tryagain_text));
                ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", -10000, 0), Client.ErrorSeverity.FATAL);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                isPlay = false;

                // Completion resets flag, so the next start is handled as a first preparation
                // again.
                flag = true;
                AliCountUtils.setLiveVideoEvent(mContext, "930003", lvm);
                ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", -10000, 0), Client.ErrorSeverity.FATAL);


            }
        });
        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Keeps the lock state and the lock view for onBackPressed. While locked, both
                // orientationUtils and the player's auto-rotate are disabled.
                isLock = lock;
                mView = view;
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                    videoPlayer.setRotateViewAuto(!lock);
                }
            }
        });
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {

            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // At 100 % progress every video is released and the next episode starts.
                if (progress == 100) {
                    GSYVideoManager.releaseAllVideos();

                    playNext();
                    Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);

                }
            }
        });


        videoPlayer.getIvBack().setVisibility(View.GONE);
    }


    /**
     * Toggles orientationUtils and the player's auto-rotate together; either may still be null
     * early in creation.
     */
    @Override
    public void setRotateEnable(boolean isEnable) {
        if (orientationUtils != null) {
            orientationUtils.setEnable(isEnable);
        }
        if (videoPlayer != null) {
            videoPlayer.setRotateViewAuto(isEnable);
        }
    }

    /**
     * Advances one step in the episode list. With 5 entries and position 3 it plays index 4; at
     * position 4 it shows the last-episode toast. Position -1 (no entity) plays index 0 when the
     * list is not empty.
     */
    private void playNext() {
        int curPlayPosition = getCurPlayPosition();
        if (curPlayPosition < playLiveEntities.size() - 1) {
            curPlayPosition++;

            PlayLiveEntity playLiveEntity = playLiveEntities.get(curPlayPosition);
            onItemClickExtract(playLiveEntity, curPlayPosition, true);

        } else {
            ToastManager.show("已到最后一集");
        }
    }


    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();

            // Praise uses its own isFastDoubleClick(50) check, while every other button shares the
            // no-argument check; each praise animates the star and sends one praise request.
            if (!FunctionUtils.isFastDoubleClick(50) && id == R.id.iv_mobile_live_praise) {
                mLikeStar.startPlay();
                praiseVideo(getCurPlayId());

            } else if (!FunctionUtils.isFastDoubleClick()) {

                // Share records an event, keeps the user state and pauses, locks rotation, and
                // opens the share popup for the current entity.
                if (id == R.id.iv_mobile_live_share) {
                    Map<String, Object> paramap = new HashMap<>();
                    paramap.put("pid", playDoInfo.getVid());
                    paramap.put("type", "点播");
                    AliCountUtils.setCustomEvent(mContext, "910003", paramap);
                    if (playLiveEntity != null) {
                        if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
                            curUserPlayState = getCurPlay().getCurrentState();
                        }
                        doPause();
                        setRotateEnable(false);

                        shareController = new ShareController(this);
                        shareController.showPopWindow(this,playLiveEntity.getTitle() ,playLiveEntity.getTitle(), playLiveEntity.getImage(), playLiveEntity.getId(), "12",playLiveEntity.getId(), "",7, new ShareSDKUtils.ShareCallback() {
                            @Override
                            public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
                                // A successful share sends an extra event only when the module
                                // recorded in logicDispose is "-".
                                if (CountUtils.shareModule.equals("-")) {
                                    Map<String, Object> paramap = new HashMap<>();
                                    paramap.put("pid", "邀请好友");
                                    paramap.put("type", "邀请好友");
                                    AliCountUtils.setCustomEvent(mContext, "910003", paramap);
                                }
                            }

                            @Override
                            public void shareError(Platform platform, int i, Throwable throwable) {

                            }

                            @Override
                            public void shareCancel(Platform platform, int i) {

                            }
                        },false);

                        setRotateEnable(false);



                    } else {
                        showToast(R.string.video_data_deletion);
                    }
                } else if (id == R.id.iv_mobile_live_switch_perspective) {
                    // Toggles the episode grid with the slide animations and keeps
                    // isStartAnimationIn in step.
                    if (isStartAnimationIn) {
                        rvVideo.startAnimation(animationOut);
                        rvVideo.setVisibility(View.GONE);
                        isStartAnimationIn = false;
                    } else {
                        isStartAnimationIn = true;
                        rvVideo.startAnimation(animationIn);
                        rvVideo.setVisibility(View.VISIBLE);
                    }
                } else if (id == R.id.iv_close) {
                    onFinish();
                } else if (id == R.id.demand_ll_root || id == R.id.rl_half_bottom_default) {
                    if (rvVideo != null && rvVideo.getVisibility() == View.VISIBLE) {
                        rvVideo.startAnimation(animationOut);
                        rvVideo.setVisibility(View.GONE);
                        isStartAnimationIn = false;
                    }

                } else if (id == R.id.btn_half_send) {
                    // A comment stored under the "coment" preference takes priority over the typed
                    // text and is removed before use, so it is sent only once.
                    String str = SPUtils.getStringPreference("coment", "coment", "");
                    SPUtils.deletePrefereceKey("coment", "coment");

                    String content;
                    if (null != str && str.length() != 0) {
                        content = str;
                    } else {
                        content = etChat.getText().toString().trim();
                    }
                    commitComment(false, content);
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("onClick error =" + e.toString());
        }

    }

    /**
     * Asks for the praise count of objectId.
     */
    private void getPraiseNum(String objectId) {
        // Praise-count request; its result drives the label in the WHAT_GETPRAISENUM branch.
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        String url = IpandaApi.getPraiseNum;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_GETPRAISENUM);

    }

    /**
     * Episode-list request posted with the move-video action; the first response of any type
     * dismisses the loading dialog.
     */
    private void getMobileLiveInfoData() {
        showLoadingDialog();
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("action", LiveConstans.ACTION_MOVEVIDEO);
        apiRequests.postEntityRequest(MobileLiveVideoInfo.class, reqMap, LiveConstans.MOVEVIDEO, WHAT_PANDAMOBILELIVELIST);
    }

    /**
     * Requests up to 300 comments for the page in commentCurrentPage.
     */
    private void getCommentsData(String objectId) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("page", commentCurrentPage + "");
        reqMap.put("prepage", "300");
        reqMap.put("nature", "1");
        reqMap.put("itemid", objectId);
        String url = IpandaApi.getLiveCommentsDataGettree;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(CommentInfo.class, lastUrl, WHAT_VIDEOCOMMENT);
    }

    public void commitComment(boolean isDanmu, String content) {
        // Utils.commitSuccess is true only for a non-empty commitId that does not contain "http:".
        if (null != commitId && false == commitId.contains("http:") && commitId.length() != 0) {
            Utils.commitSuccess = true;
        } else {
            Utils.commitSuccess = false;
        }

        strContent = content;
        // The saved draft is cleared before validation, so rejected text is not restored later.
        Utils.EDIT_TEXT = "";
        LogUtil.LogI("{commitComment}enter demandPlay");
        if (!TextUtils.isEmpty(content)) {
            // Length is measured with EmojiUtils.getTextLength; anything over 40 is refused with a
            // toast.
            if (EmojiUtils.getTextLength(content) > 40) {
                ToastManager.show("内容过长，最多输入40个字符");
            } else {
                String author = UserManager.getInstance().getNickName();
                String uid = UserManager.getInstance().getUserId();
                // The sent message is kept in comment but not added to the strip here; the reply
                // branch only shows a pending-review toast.
                comment = new Comment();
                comment.setAuthor(author);
                comment.setDateline(DateUtil.currentTimeMillis() / 1000 + "");
                comment.setAgree(0);
                comment.setMessage(content);
                HashMap<String, String> reqMap = new HashMap<>();
                reqMap.put("app", "ipandaAPP");
                reqMap.put("itemid", commitId);
                // Danmu sends add relative_time "0"; normal comments leave it out.
                if (isDanmu) {
                    reqMap.put("relative_time", "0");
                }
                reqMap.put("message", content);
                reqMap.put("authorid", uid);
                reqMap.put("author", author);
                String userSeqId = UserManager.getInstance().getUserId();
                String verifycode = UserManager.getInstance().getVerifycode();
                // The user id and verify code go both as separate headers and inside a Cookie
                // header built from the same values.
                Headers headers = new Headers.Builder()
                        .add("userSeqId", userSeqId)
                        .add("verifycode", verifycode)
                        .add("Cookie", "userSeqId=" + userSeqId + ";verifycode=" + verifycode)
                        .build();

                String url = IpandaApi.replyComment;
                apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, reqMap, headers, url, WHAT_COMMITCOMMENT);
            }
        } else {
            ToastManager.show("评论不能为空");
        }

    }

    /**
     * Adds one praise for the id; its response passes only through the listener's common steps,
     * such as dismissing the dialog.
     */
    private void praiseVideo(String objectId) {
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        reqMap.put("num", "1");
        String url = IpandaApi.praiseAdd;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(CommentInfo.class, lastUrl, WHAT_PRAISEADD);
    }

    /**
     * Each check can consume the back press, in this order: lock hint, fullscreen player, emoji
     * panel, edit bar, share or GIF layouts, then leaving window fullscreen. Only when none
     * applies does the page close.
     */
    @Override
    public void onBackPressed() {
        // mView was set by the lock callback. It is shown for 2000 ms, and each press restarts the
        // timer.
        if (isLock) {
            mHandler.removeCallbacks(mRun);
            mView.setVisibility(View.VISIBLE);
            mHandler.postDelayed(mRun, 2000);
            return;
        }
        // 如果视频框属于全屏状态
        if (videoPlayer.getCurrentPlayer() != null && ((SampleIpandaVideo) getCurPlay()).onBackPressed()) {
            return;
        }
        if (null != emojiLayout && mEmotionKeyboard.interceptBackPress()) {
            return;
        }
        if (isOpenEdit) {
            isOpenEdit = false;
            controllEditOpen(isOpenEdit);
            return;
        }
        // While a GIF recording or the full share layout is open, back is swallowed. If a network
        // layout is also showing, a GIF recording is cancelled and the press goes on.
        if (isNowRecordGifCut || isFullVideoShowShareLayout()) {
            if (isLlNoWifeShow() || isLlNoNetShow()) {
                if (isNowRecordGifCut) {
                    ((SampleIpandaVideo) getCurPlay()).doNetChangeCancelClickBack();
                }
            } else {
                return;
            }
        }
        // 当前非全屏状态下自动退出
        if (null != orientationUtils) {
            // Returns to portrait before trying to leave window fullscreen.
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // After a 500 ms delay, Conviva sessions are destroyed only if AppUtils reports the app in
        // the background.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(500);
                    if (AppUtils.isBackground(mContext)) {
                        //进入后台了
                        ConvivaCountUtils.destroyActiveSessions();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        AliCountUtils.onPause(mContext);
        // The user state is captured only when no share, GIF or network layout is open, but
        // playback is paused in every case.
        if (!isDoShare() && !isNowRecordGifCut && !isLlNoNetShow() && !isLlNoWifeShow()) {
            if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
                curUserPlayState = getCurPlay().getCurrentState();
            }
            LogUtil.LogI("enter onPause curUserPlayState=" + curUserPlayState);
        }
        doPause();
        super.onPause();
        // Set after the pause; the resume branches in onResume and doNetVideoResume clear it.
        isPause = true;
    }

    @Override
    public void onResume() {
        LogUtil.LogI("enter onResume" + isDoShare() + "|curUserPlayState=" + curUserPlayState + "|curSysTemPlayState =" + curSysTemPlayState + "|" + getCurPlay().getCurrentState());
        super.onResume();

        // Rebuilds the Conviva session on return when a stream URL is known and no session exists.
        if (!ConvivaCountUtils.isExitSession() && mContentMetadata.streamUrl != null && mContentMetadata.streamUrl.trim().length() != 0){

            try {
                ConvivaCountUtils.createSession(mContentMetadata);
                if (ConvivaCountUtils.getPlayerStateManager() != null){
                    if (isHSD){
                        ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(2000);
                    }else{
                        ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(500);
                    }
                }

                ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
            } catch (ConvivaException e) {
                e.printStackTrace();
            }
        }



        try {
            Map<String, Object> map = new HashMap<>();
            // The title is URL-encoded as UTF-8; a missing playDoInfo throws here and is only
            // printed.
            map.put("ch_n", URLEncoder.encode(playDoInfo.getTitle(), "UTF-8"));
            map.put("ch_id", playDoInfo.getVid());
            AliCountUtils.onResume(mContext, "page_4_mplayer", "4.4.0.0", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.LogI("移动直播onResume" + getFangxiang());
        // When returning from GIF, share or login while not in landscape, a transparent dialog and
        // countdown appear after 1000 ms, or 1500 ms when isGoshareSina was set, which is then
        // cleared.
        if ((isNowRecordGifCut || isGotoSharePage || isLandGoLogin) && (!getFangxiang().equals("landscape"))) {
            int time = 1000;
            if (isGoshareSina) {
                time = 1500;
                isGoshareSina = false;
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
        // Playback is left alone while a no-network or mobile-data layout is visible.
        if (isLlNoNetShow() || isLlNoWifeShow()) {
            return;
        }

        // Being on top again ends any landscape login flow.
        if (isTopActivity("cn.ixtato.app.componenthome.ui.MobileLivePlayActivity")) {
            isLandGoLogin = false;
        }

        // Follows the same resume rules as doNetVideoResume, but rotation follows the lock state
        // instead of always being enabled.
        if (isInPlayingState()) {
            if (curUserPlayState == GSYBaseVideoPlayer.CURRENT_STATE_PAUSE) {
                if (!isLandGoLogin && !isNowRecordGifCut && !isDoShare()) {
                    isLandGoLogin = false;
                    setRotateEnable(!isLock);
                    curUserPlayState = -2;
                } else {
                    setRotateEnable(false);
                }
                doPause();
            } else if (curSysTemPlayState == GSYBaseVideoPlayer.CURRENT_STATE_PAUSE) {
                if (!isLandGoLogin && !isNowRecordGifCut && !isDoShare()) {
                    isPause = false;
                    if (playLiveEntity.isLive()) {
                        if (isChangeNoNet) {
                            isChangeNoNet = false;
                            getCurPlay().startPlayLogic();
                        } else {
                            getCurPlay().onVideoResume();
                        }
                    } else {
                        getCurPlay().onVideoResume();
                    }
                    setRotateEnable(!isLock);
                    curUserPlayState = -2;
                } else {
                    doPause();
                    setRotateEnable(false);
                }
            }
        } else {
            //播放器处于初始状态且已拿到播放地址时重新开始播放
            if (getCurPlay().getCurrentState() == 0 && !TextUtils.isEmpty(getCurPlay().mUrl) && (isSucReqLiveUrl || isSucReqVideoUrl)) {
                // A player still in state 0, holding a URL after a successful address request, is
                // started fresh.
                getCurPlay().startPlayLogic();
                curUserPlayState = -2;
            }
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Delivers results of a Weibo share that return through a new intent.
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
     * Stops the heartbeat, sends closing events, resets shared Utils values, then releases the
     * players and the Conviva sessions.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacks(myTimerRun);
        }
        // Nulling both means a heartbeat run already in progress finds no handler and does not
        // reschedule.
        myTimerRun = null;
        mTimerHandler = null;
        AliCountUtils.setLiveVideoEvent(mContext, "930003", lvm);
        AliCountUtils.setLiveVideoEvent(mContext, "940017", lvm);
        if (null != mHandler)
            mHandler.removeCallbacks(mRun);
        SinaShareUtils.onDestroy();
        // Resets the global statics this page sets, so the next page does not see them.
        Utils.commitSuccess = false;
        Utils.EDIT_TEXT = "";
        Utils.VIODE_TYPE = "0";

        // The current player is released only if playback happened; the manager calls below
        // release everything regardless.
        if (isPlay) {
            getCurPlay().release();
        }
        ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.STOPPED);

        ConvivaCountUtils.destroyActiveSessions();

        GSYPreViewManager.instance().releaseMediaPlayer();
        GSYVideoManager.releaseAllVideos();

        if (orientationUtils != null)
            orientationUtils.releaseListener();

    }

    @Override
    public void onPlayResume() {
        LogUtil.LogI("enter onPlayResume");
        // Reuses the whole onResume logic, including its super call.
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
     * Switches to another episode. It releases the current video, decides live or on-demand,
     * clears the URLs on both the inline and the current player, resets state and address flags,
     * and requests the new address.
     */
    @Override
    public void onItemClickExtract(PlayLiveEntity playLiveEntity, int curPlayPosition, boolean isScroll) {
        try {
            ((SampleIpandaVideo) getCurPlay()).releaseCurVideo();
            GSYVideoManager.releaseAllVideos();

            ((SampleIpandaVideo) getCurPlay()).changeUiToNormal();
            String time = playLiveEntity.getTime();
            // An empty time marks the entry as live and any duration marks it on-demand, which
            // selects requestLive or requestDemand below.
            if (TextUtils.isEmpty(time)) {
                playLiveEntity.setLive(true);
                getCurPlay().setmIsLive(true);
            } else {
                playLiveEntity.setLive(false);
                getCurPlay().setmIsLive(false);
            }

            // Both players' URLs are cleared so onResume's restart check cannot start the old
            // stream.
            videoPlayer.mOriginUrl = "";
            videoPlayer.mUrl = "";
            getCurPlay().mUrl = "";
            getCurPlay().mOriginUrl = "";

            curUserPlayState = -2;
            setRotateEnable(false);
            isPlay = false;
            isChangeNoNet = false;
            // The address and danmu flags are reset but the comment and praise flags are not, so
            // againRequest does not refetch those for the new entry.
            isSucReqVideoUrl = false;
            isSucReqLiveUrl = false;
            isSucVideoDanmu = false;

            this.playLiveEntity = playLiveEntity;
            this.playLiveEntity.setPosition(curPlayPosition);
            ((SampleIpandaVideo) getCurPlay()).changeUiToLive();
            if (!TextUtils.isEmpty(playLiveEntity.getTitle())) {
                channTitle = playLiveEntity.getTitle();
            } else {
                channTitle = "";
            }

            mVideoListAdapter.notifyDataSetChanged();
            if (TextUtils.isEmpty(playLiveEntity.getId())) {
                showToast(R.string.video_data_deletion);
                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
            } else {
                // Setting flag makes the next preparation count as the first. The old session is
                // closed before the tags, asset name and lvm take the new id.
                flag = true;
                AliCountUtils.setLiveVideoEvent(mContext, "930003", lvm);
                ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.STOPPED);
                ConvivaCountUtils.destroyActiveSessions();
                mContentMetadata.assetName = playLiveEntity.getId();
                tags.put("channel", playLiveEntity.getId());
                tags.put("contentId", playLiveEntity.getId());

                lvm.setCh_id(playLiveEntity.getId());
                lvm.setCh_n(playLiveEntity.getTitle());


                // The next successful live response consumes this to send the selection event
                // once.
                isSelected = true;
                showLoadingDialog();
                if (this.playLiveEntity.isLive()) {
                    requestLive(playLiveEntity.getId());

                } else {
                    requestDemand(playLiveEntity.getId());
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("选集切换 error =" + e.toString());
        }
    }

    @Override
    public void onItemClickExtract(PlayVodByVidEntity id, PlayVodByVsidEntity vsid, int currentPosition, boolean isScrollTop) {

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
    public List<PlayLiveEntity> getPlayLiveEntities() {
        // Reads the grid adapter's data, while getExtractTotal counts the list from the last
        // episode-list response.
        return mVideoListAdapter.getData();
    }

    @Override
    public int getCurrentPlayIndex() {
        return getCurPlayPosition();
    }

    @Override
    public int getExtractTotal() {
        return playLiveEntities.size();
    }

    @Override
    public int getExtractCurrentPage() {
        return 0;
    }

    @Override
    public void onPlayNext(boolean pause) {
        playNext();
    }

    @Override
    public void onRequestDanmu(int currentPage) {
        // Live danmu reuses the comment endpoint with itemtype "0" and 300 per page. On-demand
        // danmu uses the barrage endpoint with 100 per page, from relative_time 0 to a very large
        // end time.
        if (playLiveEntity.isLive()) {
            //直播弹幕数据获取和评论是相同的
            Map<String, String> reqMap = new HashMap<>();
            reqMap.put("app", "ipandaAPP");
            reqMap.put("itemtype", "0");
            reqMap.put("page", "" + currentPage);
            reqMap.put("prepage", "300");
            reqMap.put("nature", "1");
            reqMap.put("itemid", getVid());
            String url = IpandaApi.getLiveCommentsDataGettree;
            String lastUrl = DataParseUtil.appendParameter(url, reqMap);
            apiRequests.getEntityKeyValueRequest(CommentInfo.class, lastUrl, WHAT_VIDEODANMU);
        } else {
            Map<String, String> reqMap = new HashMap<>();
            reqMap.put("app", "ipandaAPP");
            reqMap.put("itemid", getCurPlayId());
            reqMap.put("prepage", "100");
            reqMap.put("page", "" + currentPage);
            reqMap.put("relative_time", "0");
            reqMap.put("relative_end_time", "9999999999 ");
            String url = IpandaApi.pandabarrage;
            String lastUrl = DataParseUtil.appendParameter(url, reqMap);
            apiRequests.getEntityKeyValueRequest(CommentInfo.class, lastUrl, WHAT_VIDEODANMU);
        }
    }

    @Override
    public void onSendDanmu(String msg) {
        // Without a user id a danmu send starts login, filtered by the double-click check;
        // otherwise the text is sent as a comment with the danmu flag.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            if (!FunctionUtils.isFastDoubleClick())
                LoginUtil.doLoginOrBind("mobileliveplay");
        } else {
            commitComment(true, msg);
        }
    }

    @Override
    public boolean getCollectState() {
        return false;
    }

    @Override
    public void onCollect() {

    }

    /**
     * Shares a local image with the current entity's share data. An empty path does nothing, and
     * errors are only logged.
     */
    @Override
    public void onShare(String platName, String imagePath) {
        try {
            if (!TextUtils.isEmpty(imagePath)) {
                ShareSDKUtils shareSDKUtils = ShareSDKUtils.getInstance(this);
                if (shareSDKUtils != null) {
                    shareSDKUtils.setmShareCallback(new ShareSDKUtils.ShareCallback() {
                        @Override
                        public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {

                            if (CountUtils.shareModule.equals("-")) {
                                Map<String, Object> paramap = new HashMap<>();
                                paramap.put("pid", "邀请好友");
                                paramap.put("type", "邀请好友");
                                AliCountUtils.setCustomEvent(mContext, "910003", paramap);
                            }

                        }

                        @Override
                        public void shareError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void shareCancel(Platform platform, int i) {

                        }
                    });
                    shareSDKUtils.initShareData(playLiveEntity.getTitle(), playLiveEntity.getTitle(), playLiveEntity.getImage(), playLiveEntity.getId(), "12", "", playLiveEntity.getId(), "",7);
                    shareSDKUtils.shareLocalImage(platName, imagePath);
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("分享error =" + e.toString());
        }
    }

    @Override
    public void onLoadDown() {

    }

    /**
     * Rotation can hand playback to a new fullscreen player, so the video listener is attached
     * again first.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((SampleIpandaVideo) getCurPlay()).setVideoListener(mVideoListener);
        Foreground.get().setVideoListener(mVideoListener);
        LogUtil.LogI("enter 移动直播onConfigurationChanged isNowRecordGifCut =" + isNowRecordGifCut + "|isShare =" + isDoShare() + "isGotoSharePage ="
                + isGotoSharePage + "|isLandGoLogin =" + isLandGoLogin + "|" + orientationUtils.isEnable() + "|" + Build.MODEL + "|" + Build.BRAND + "newConfig.orientation=" + newConfig.orientation);
        // Orientation 1 is portrait; while a GIF, share or login flow is pending, a portrait
        // change is not forwarded to the player.
        if ((isNowRecordGifCut || isDoShare() || isGotoSharePage || isLandGoLogin) && newConfig.orientation == 1) {
            //不调用，不再横屏播放
        } else {
            // Only a player that has played is told about the change; the transparent dialog is
            // dismissed one second later.
            if (isPlay) {
                videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissTouMingLoadDialog();
                    }
                }, 1000);
            }

        }
        // Closes the emoji panel on every configuration change.
        if (null != mEmotionKeyboard) {
            mEmotionKeyboard.interceptBackPress();

        }
    }

    private void resolveNormalVideoUI() {
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.setShowPauseCover(true);
        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores double taps and taps while a player dialog is showing. It rotates by
                // click when not already in landscape, then opens window fullscreen.
                if (FunctionUtils.isFastDoubleClick())
                    return;
                if (videoPlayer.isDialogShow()) return;
                if (orientationUtils.getIsLand() != 1) {
                    orientationUtils.resolveByClick();
                }
                videoPlayer.startWindowFullscreen(MobileLivePlayActivity.this, true, true);

            }
        });
    }


    /**
     * 获取当前播放器（全屏时为全屏播放器）
     */
    private GSYBaseVideoPlayer getCurPlay() {
        // Returns the fullscreen player when one exists, else the inline one; UI and state calls
        // go through this so they reach whichever player is visible.
        if (videoPlayer.getCurrentPlayer() != null) {
            return videoPlayer.getCurrentPlayer();
        }
        return videoPlayer;
    }

    // 获取VID
    public String getCurPlayId() {
        return playLiveEntity != null ? playLiveEntity.getId() : "";
    }

    // 获取PID链接
    public String getCurPlayUrl1() {
        return playLiveEntity != null ? playLiveEntity.getUrl() : "";
    }

    /**
     * Same value as getCurPlayId; both return "" when there is no entity.
     */
    public String getVid() {
        return playLiveEntity != null ? playLiveEntity.getId() : "";
    }

    @Override
    public PlayLiveEntity getCurPlayLiveEntity() {
        return playLiveEntity;
    }

    // 获取当前选集位置
    public int getCurPlayPosition() {
        // Returns -1 when there is no entity, which never matches a grid position, so no item is
        // marked.
        return playLiveEntity != null ? playLiveEntity.getPosition() : -1;

    }

    /**
     * With a fullscreen player its share layout decides. Otherwise the share popup's visibility
     * decides, and the result is false if no popup has been created.
     */
    @Override
    public boolean isDoShare() {
        SampleIpandaVideo gsyVideoPlayer = null;
        gsyVideoPlayer = (SampleIpandaVideo) videoPlayer.getFullWindowPlayer();
        return gsyVideoPlayer != null ? ((SampleIpandaVideo) gsyVideoPlayer).isFullShareLayoutShow() : shareController != null && shareController.isShareDiaogShow();

    }

    /**
     * Only a fullscreen player's share layout counts here; the inline share popup is ignored.
     */
    public boolean isFullVideoShowShareLayout() {
        SampleIpandaVideo gsyVideoPlayer = null;
        gsyVideoPlayer = (SampleIpandaVideo) videoPlayer.getFullWindowPlayer();
        if (null != gsyVideoPlayer) {
            return ((SampleIpandaVideo) gsyVideoPlayer).isFullShareLayoutShow();
        } else {
            return false;
        }
    }
}
