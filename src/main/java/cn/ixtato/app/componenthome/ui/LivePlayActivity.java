/*
 * Drives a live-channel playback screen: it reads the channel from the launching intent, then
 * fires the stream-address, perspective-list, comment and praise-count requests, whose replies all
 * come back through the one apiRequests callback and are dispatched on the request code. A usable
 * stream-address reply fills the analytics model lvm and the Conviva metadata, then requestSecVod
 * reads the playlist on a worker thread and handlerXX turns it into quality entries before setUp
 * and play start the player. Per-request success flags let againRequest repeat only the calls that
 * have not yet succeeded, and a perspective switch resets those flags and issues the requests
 * again. Pausing and resuming across lifecycle, network and share events goes through
 * curUserPlayState and curSysTemPlayState, where -2 means no recorded user state and 5 means
 * paused. getCurPlay routes player calls to the full-screen player whenever one exists.
 */
package cn.ixtato.app.componenthome.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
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
import cn.ixtato.app.baselib.bean.XmLiveInfo;
import cn.ixtato.app.baselib.comment.bean.Comment;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.listener.VideoListener;
import cn.ixtato.app.baselib.manager.UserManager;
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
import cn.ixtato.app.baselib.widget.LikeStar;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.adapter.NewAutoPollAdapter;
import cn.ixtato.app.componenthome.util.VodUtil;
import cn.ixtato.app.componenthome.video.entity.LiveData;
import cn.ixtato.app.componenthome.video.entity.LiveHlsCdnModel;
import cn.ixtato.app.componenthome.video.entity.LiveLcModel;
import cn.ixtato.app.componenthome.video.entity.PlayModeBean;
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
import com.shuyu.gsyvideoplayer.GSYPreViewManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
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
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Headers;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 直播
 */
@Route(path = "/live/live")
public class LivePlayActivity extends BaseLiveActivity implements View.OnClickListener {

    /**
     * Request codes handed to apiRequests. A success comes back with the code as msg.what, and the
     * callback switches on the matching literals 1, 2, 3, 5, 7, 8 and 9. A failure arrives as
     * msg.what -1 with the code in whatTag. WHAT_GAOQING3 and WHAT_PLAYSIGN are used only by
     * handlerXX for the playlist step.
     */
    private final int WHAT_VIDEOCOMMENT = 1;//直播评论
    private final int WHAT_PANDALIVELIST = 2;
    private final int WHAT_COMMITCOMMENT = 3;
    private final int WHAT_PRAISEADD = 5;
    private final int WHAT_GETPRAISENUM = 7;//点赞数
    private final int WHAT_GET_LIVE_DATA = 8;
    private final int WHAT_VIDEODANMU = 9;//弹幕
    private final int WHAT_PLAYSIGN = 12;
    private final int WHAT_GAOQING3 = 13;
    /**
     * True while the perspective list rvVideo is slid in. The switch-perspective button toggles
     * it, and taps on the root layouts clear it.
     */
    private boolean isStartAnimationIn = false;
    /**
     * True until the first onPrepared after a fresh start. While it is false, each onStartPrepared
     * is counted as a stall in kanumber. onAutoComplete and a perspective switch set it back to
     * true.
     */
    private boolean flag = true;
    /**
     * Lets onStartPrepared skip its report on the very first call. After that, fresh starts report
     * buffering.
     */
    private boolean isFlag = false;
    private NewAutoPollAdapter mCommentsAdapter;
    private RecyclerView rvVideo;
    private BaseRecyclerAdapter<PlayLiveEntity> mVideoListAdapter;
    private Animation animationIn;
    private Animation animationOut;
    private PlayLiveEntity playLiveEntity;
    private ImageView ivHead;
    private ImageView ivClose;
    private ImageView ivSwitchPerspective;
    private ImageView ivPraise;
    private ImageView ivShare;
    private NewAutoPollRecyclerView rvComments;
    private LikeStar mLikeStar;
    private EmojiKeyboard mEmotionKeyboard;
    Button btnHalfSend;
    private PlayDoInfo playDoInfo;
    private String currentChannel;
    /**
     * Page sent by getLiveCommentsData. A failed comment request rolls it back by one unless it is
     * already 1, and a perspective switch resets it to 1.
     */
    private int commentCurrentPage = 1;
    private Context mContext;
    /**
     * Perspective entries built from the list reply in case 2 and then added to mVideoListAdapter.
     */
    private List<PlayLiveEntity> playLiveEntities = new ArrayList<>();
    /**
     * Read by onBackPressed: when true, a back press closes the send bar through controllEditOpen
     * instead of leaving the screen.
     */
    private boolean isOpenEdit = false;
    //频道标题
    String channTitle = "";
    //各请求是否成功
    private boolean isSucReqLiveUrl = false;
    /**
     * These flags, together with isSucReqLiveUrl above, are set when the matching reply arrives,
     * and againRequest repeats only the requests whose flag is still false. onItemClickExtract
     * clears all of them except isSucVideolist, because the perspective-list request takes no
     * channel parameter.
     */
    private boolean isSucVideolist = false;
    private boolean isSucZbVideoCommet = false;
    private boolean isSucVideoDanmu = false;
    private boolean isSucGetPraiseNum = false;
    private String strContent = "";
    LinearLayout llHalfBottomSend;
    RelativeLayout rlHalfBottomDefault;
    EditText etChat;
    EditText etFullChat;
    TextView mTvComent;
    private EmojiLayout emojiLayout;
    //观看人数
    private TextView tvLookNum;
    private TextView tvBottomLookNum;
    //锁屏按钮
    private View mView;
    //锁屏
    private boolean isLock = false;
    //播放器
    private SampleIpandaVideo videoPlayer;
    //视屏地址
    private String livePath;
    //自动旋转
    OrientationUtils orientationUtils;
    //卡顿次数
    private int kanumber = 0;
    //当前音量
    private int curVolume = 0;
    /**
     * Volume snapshot taken when a touch volume gesture begins. onVolumeState compares the new
     * level with it to decide whether the volume went up or down.
     */
    private int curVolume1 = 0;
    //是否由视角列表切换
    private boolean isSelected = false;
    //评论对象
    private Comment comment;
    ImageView mImgBack;
    //请求失败时上报的地址
    private String mErrorUrl = "";
    //埋点直播
    public AliLiveVideoModel lvm = new AliLiveVideoModel();

    /**
     * Set on a worker thread from VodUtil.isHSD(livePath). The session-creating paths in case 8,
     * againRequest, showNetWifi and onResume report 2000 kbps when it is true and 500 kbps
     * otherwise.
     */
    public boolean isHSD = false;
    LinearLayout mLlRoot;
    RelativeLayout mRlRoot;
    /**
     * Resized to the status bar height in initView.
     */
    protected View mLlRootHead;

    FrameLayout mFlNotNet;
    private String module, location;
    /**
     * Conviva metadata shared by every path that creates a session. Case 8 fills it for the loaded
     * stream, and onItemClickExtract rewrites the channel fields before a new request.
     */
    private ContentMetadata mContentMetadata = new ContentMetadata();
    /**
     * Custom tags for mContentMetadata. The success path in case 8 and onItemClickExtract write
     * into this shared map. The error paths build their own local map, so an error report does not
     * change this one.
     */
    private Map<String, String> tags = new HashMap<>();
    /*包括获取直播视频地址，视频列表，评论，发表评论，弹幕*/
    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        // Single callback for all apiRequests replies. It first dismisses the loading dialog and
        // ignores any reply once the activity is finishing. Everything is wrapped in a catch-all,
        // so an exception while handling a reply is logged instead of crashing the screen.
        @SuppressLint("SetTextI18n")
        @Override
        public void handlerMessage(final HandlerMessage msg) {
            try {
                dismissLoadDialog();
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    // Comment page reply. Status "4000" is treated as success: the comments are
                    // appended and the auto-scrolling list is started.
                    case 1://评论
                        // The flag is set even when the status is not a success, so againRequest
                        // will not repeat this request.
                        isSucZbVideoCommet = true;
                        CommentInfo commentInfo = (CommentInfo) msg.obj;
                        if (commentInfo != null && "4000".equals(commentInfo.getStatus())) {
                            //成功
                            List<Comment> comments = commentInfo.getData().getContent();
                            commentInfo.getData().getTotal();
                            if (comments != null) {
                                mCommentsAdapter.addAll(comments);
                                mCommentsAdapter.notifyDataSetChanged();
                                rvComments.start();
                            }
                        } else {
                            LogUtil.LogE("获取评论失败");
                        }
                        break;
                    // Failure path: whatTag holds the request code of the call that failed.
                    case -1://请求失败
                        // Stream-address failure: shows the no-data state on the current player
                        // and files a Conviva error in a fresh session. The session uses the
                        // request URL saved in mErrorUrl as its stream URL.
                        if (msg.whatTag == WHAT_GET_LIVE_DATA) {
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
                            // The message is ERROR_CODE alone when obj is null or blank. Otherwise
                            // "&msg:" and the obj text are appended.
                            ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:" + ConvivaCountUtils.ERROR_CODE + ((msg.obj == null || msg.obj.toString().trim().length() == 0) ? "" : "&msg:" + msg.obj));
                        } else if (msg.whatTag == WHAT_PANDALIVELIST) {
                            // A failed perspective list blanks the player only if no stream
                            // address has loaded yet, so a stream that is already playing keeps
                            // running.
                            if (!isSucReqLiveUrl) {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            }
                            ToastManager.show("获取视角数据失败");
                        } else if (msg.whatTag == WHAT_VIDEODANMU) {
                            SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
                            sampleIpandaVideo.setDanmuData(null);
                        } else if (msg.whatTag == WHAT_VIDEOCOMMENT) {
                            // Rolls the page back so the next attempt asks for the same page. For
                            // example, a failure on page 3 returns to 2, while page 1 stays 1.
                            if (commentCurrentPage != 1) {
                                commentCurrentPage = commentCurrentPage - 1;
                            }
                            LogUtil.LogE("获取评论失败");
                        } else if (msg.whatTag == WHAT_COMMITCOMMENT) {
                            String code = (String) msg.obj;
                            // Status "20000" is handled as an expired login: the user is cleared
                            // and the login route is opened. Any other code only asks the user to
                            // retry.
                            if (code != null && "20000".equals(code)) {
                                ToastManager.show("登录失效，请重新登录");
                                UserManager.getInstance().clearUser();
                                ARouter.getInstance().build("/person/login").navigation();
                            } else {
                                ToastManager.show("发送失败，请重试");
                            }
                        } else if (msg.whatTag == WHAT_GETPRAISENUM) {
                            // With no count available, the viewer label falls back to a fixed
                            // figure and is made visible.
                            tvLookNum.setText("15人");
                            tvLookNum.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2://xml
                        // Marked as received before parsing, so even an empty or null list is not
                        // requested again by againRequest.
                        isSucVideolist = true;
                        XmLiveInfo xmLiveInfo = (XmLiveInfo) msg.obj;
                        if (xmLiveInfo != null) {
                            for (XmLiveInfo.ListBean listBean : xmLiveInfo.getList()) {
                                PlayLiveEntity playLiveEntity = new PlayLiveEntity();
                                playLiveEntity.setImage(listBean.getImage());
                                playLiveEntity.setTitle(listBean.getTitle());
                                playLiveEntity.setId(listBean.getId());
                                playLiveEntity.setUrl(listBean.getUrl());
                                playLiveEntity.setDes(listBean.getDes());
                                playLiveEntity.setVid(listBean.getVid());
                                playLiveEntity.setPid(listBean.getPid());
                                playLiveEntity.setStatus(listBean.getStatus());
                                // Integer.valueOf throws on a non-numeric order. The outer catch
                                // then logs it and the loop stops, so the adapter is never filled.
                                playLiveEntity.setOrder(Integer.valueOf(listBean.getOrder()));
                                playLiveEntities.add(playLiveEntity);
                            }
                            if (playLiveEntities.size() > 0) {
                                for (int i = 0; i < playLiveEntities.size(); i++) {
                                    // Finds the entry whose id matches the current channel. It
                                    // stores that entry's index so getCurPlayPosition can
                                    // highlight its row, and it gives the entry's title to the
                                    // player.
                                    if (playLiveEntities.get(i).getId().equals(getCurPlayId())) {
                                        playLiveEntity = playLiveEntities.get(i);
                                        playLiveEntity.setPosition(i);
                                        getCurPlay().setTitle(playLiveEntity.getTitle());
                                        getCurPlay().getTitleTextView().setText(playLiveEntity.getTitle());
                                        break;
                                    }
                                }
                                mVideoListAdapter.addAll(playLiveEntities);
                            } else {
                                ToastManager.show("获取视角数据失败");
                            }
                        } else {
                            ToastManager.show("获取视角数据失败");
                        }
                        break;
                    case 3://提交评论
                        // Comment submit reply. "4000" counts as success, and the toast tells the
                        // user the comment awaits review.
                        CommitNewCommentInfo resp = ((CommitNewCommentInfo) msg.obj);
                        if (resp != null && "4000".equals(resp.getStatus())) {
                            //成功
                            KeyBoardUtils.hideInput(LivePlayActivity.this);
                            // On success, both the half-screen and the full-screen inputs are
                            // cleared, and the emoji panel is closed through interceptBackPress.
                            etChat.setText("");
                            ToastManager.show("发送成功，请等待审核");
                            Map<String, Object> paramap = new HashMap<>();
                            paramap.put("pid", playDoInfo.getVid());
                            paramap.put("type", "直播");
                            paramap.put("success", "成功");
                            AliCountUtils.setCustomEvent(mContext, "910004", paramap);
                            if (((SampleIpandaVideo) getCurPlay()).getEtFullChat() != null)
                                ((SampleIpandaVideo) getCurPlay()).getEtFullChat().setText("");
                            if (mEmotionKeyboard != null) {
                                mEmotionKeyboard.interceptBackPress();
                            }
                        } else {
                            ToastManager.show(getString(R.string.send_fail));
                        }
                        break;
                    // The praise-add reply carries nothing that the screen uses.
                    case 5:
                        break;
                    case 7://点赞
                        // Set before parsing, like the other received flags.
                        isSucGetPraiseNum = true;
                        PraiseNumInfo praiseNumInfo = (PraiseNumInfo) msg.obj;
                        if (praiseNumInfo != null && praiseNumInfo.getStatus().equals("4000")) {
                            // The shown viewer count is derived from the praise count as 19 + num
                            // × 15. For num = 10 that gives 169, shown as "169人". For num = 6666
                            // it gives 100009, which reaches 100000, so integer division by 10000
                            // shows "10万人".
                            int num = praiseNumInfo.getData().getNum();
                            tvLookNum.setVisibility(View.VISIBLE);
                            if (19 + num * 15 >= 100000) {
                                int wan = (19 + num * 15) / 10000;
                                tvLookNum.setText(wan + "万人");
                            } else {
                                tvLookNum.setText((19 + num * 15) + "人");
                            }
                        } else {
                            // A non-success status falls back to the same fixed label as a failed
                            // request.
                            tvLookNum.setText("15人");
                            tvLookNum.setVisibility(View.VISIBLE);
                            LogUtil.LogE("WHAT_GETPRAISENUM error =" + praiseNumInfo.getStatus());
                        }
                        break;
                    // Stream-address reply. The checks run in order, and each failing check shows
                    // an error on the player and returns: a null reply, a blank ack (reported to
                    // Conviva as V-4010), an ack of "no", a status of 0 or 2, and a video_protect
                    // of 0 or 1. Only after every check passes is an address chosen.
                    case 8://得到视频地址和类型

                        LiveData data3 = (LiveData) msg.obj;
                        if (data3 == null) {
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            showToast(R.string.video_data_deletion);
                            return;
                        }
                        if (data3.getAck() == null || data3.getAck().trim().length() == 0) {
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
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
                            ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4010");
                            return;
                        }
                        // With ack "no", a status of 0 or 2 shows the status message. Any other
                        // status is only reported to Conviva as V-4007, and the player view is
                        // left as it is.
                        if (data3.getAck().equals("no")) {
                            if (AppUtils.notIsEmpty(data3.getStatus()) && (data3.getStatus().equals("0") || data3.getStatus().equals("2"))) {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.status_live));
                                showToast(R.string.status_live);
                                return;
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
                            tags.put("streamMBR", "5");
                            tags.put("videoProfileType", "vdn");
                            tags.put("hasAds", "F");
                            mContentMetadata.custom = tags;
                            ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4007");
                            return;
                        }
                        // The same status rule applies when ack is anything other than "no".
                        if (AppUtils.notIsEmpty(data3.getStatus()) && (data3.getStatus().equals("0") || data3.getStatus().equals("2"))) {
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.status_live));
                            showToast(R.string.status_live);
                            return;
                        }
                        // video_protect values 0 and 1 each block playback with their own message.
                        // Any other value falls through to playback.
                        if (AppUtils.notIsEmpty(data3.getVideo_protect())) {
                            if (data3.getVideo_protect().equals("0")) {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_protect_0));
                                showToast(R.string.video_protect_0);
                                return;
                            } else if (data3.getVideo_protect().equals("1")) {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_protect_1));
                                showToast(R.string.video_protect_1);
                                return;
                            }
                        }
                        LiveHlsCdnModel lcm = data3.getHls_cdn_info();
                        LiveLcModel lcModel = data3.getLc();
                        // Fills the shared Conviva metadata and tags with the CDN and location
                        // data from the reply. These values stay in place for later sessions
                        // created by againRequest, showNetWifi and onResume.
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
                        tags.put("vdnSID", data3.getClient_sid());
                        tags.put("videoProfileType", "vdn");
                        tags.put("hasAds", "F");
                        mContentMetadata.custom = tags;

                        if (data3.getHls_url() != null) {

                            // Address choice: hls1 if it is non-empty, otherwise hls3 if it is
                            // non-empty, otherwise hls2. With hls1 empty and hls3 "x", the result
                            // is "x". With both empty, the result is hls2, which may itself be
                            // null or empty.
                            livePath = !TextUtils.isEmpty(data3.getHls_url().getHls1()) ? data3.getHls_url().getHls1() : (TextUtils.isEmpty(data3.getHls_url().getHls3()) ? data3.getHls_url().getHls2() : data3.getHls_url().getHls3());
                            LogUtil.LogI("livePath=" + livePath);
                            // Only a non-null address marks the stream as loaded. An empty string
                            // still passes this check and goes on to requestSecVod.
                            if (livePath != null) {
                                isSucReqLiveUrl = true;
                                ArrayList<String> strings = new ArrayList<>();
                                lvm.setBit("0");
                                lvm.setCdn(lcm.getCdn_code());
                                lvm.setCdn_n(lcm.getCdn_name());
                                lvm.setLc_isp(lcModel.getIsp_code());
                                lvm.setLc_city(lcModel.getCity_code());
                                lvm.setLc_prov(lcModel.getProvice_code());
                                lvm.setLc_coun(lcModel.getCountry_code());
                                lvm.setLc_ip(lcModel.getIp());
                                lvm.setClient_sid(data3.getClient_sid());
                                // The channel name and id are filled only when empty, so the
                                // values onItemClickExtract set for a chosen perspective are kept.
                                // The id branch also seeds the Conviva channel tags on the first
                                // load.
                                if (!AppUtils.notIsEmpty(lvm.getCh_n())) {
                                    lvm.setCh_n(playDoInfo.getTitle());
                                }
                                if (!AppUtils.notIsEmpty(lvm.getCh_id())) {
                                    lvm.setCh_id(playDoInfo.getVid());
                                    mContentMetadata.assetName = playDoInfo.getVid();
                                    tags.put("channel", playDoInfo.getVid());
                                    tags.put("contentId", playDoInfo.getVid());
                                }
                                lvm.setCh_url(livePath);
                                // A stream reached by picking a perspective sends one extra
                                // analytics event. The flag is then cleared, so a later reload
                                // does not repeat the event.
                                if (isSelected) {
                                    lvm.setBt_liv_pl("3");
                                    AliCountUtils.setLiveVideoEvent(mContext, "940013", lvm);
                                    isSelected = false;
                                }
                                mContentMetadata.streamUrl = livePath;
                                ConvivaCountUtils.createSession(mContentMetadata);
                                // isHSD is worked out off the main thread. The bitrate is then set
                                // on the session just created, and any ConvivaException there is
                                // dropped.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        isHSD = VodUtil.isHSD(livePath);
                                        try {
                                            if (ConvivaCountUtils.getPlayerStateManager() != null) {
                                                if (isHSD) {
                                                    ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(2000);
                                                } else {
                                                    ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(500);
                                                }
                                            }
                                        } catch (ConvivaException e) {
                                        }
                                    }
                                }.start();
                                // Hands the address to requestSecVod, which reads the playlist and
                                // ends in handlerXX starting playback.
                                requestSecVod(livePath);
                            } else {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            }
                        } else {
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            // A reply without hls_url is reported as V-4010, using the metadata
                            // already filled above and the request URL.
                            mContentMetadata.assetName = playDoInfo.getVid();
                            mContentMetadata.streamUrl = mErrorUrl;
                            ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4010");
                        }

                        break;
                    case 9:
                        // Danmu reply: the data goes to the player only on status "4000", but the
                        // received flag is set either way.
                        isSucVideoDanmu = true;
                        CommentInfo commentInfo1 = (CommentInfo) msg.obj;
                        if ("4000".equals(commentInfo1.getStatus())) {
                            SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
                            sampleIpandaVideo.setDanmuData(commentInfo1);
                        }
                        break;
                }

            } catch (Exception e) {
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });

    /**
     * Retry entry point: it re-issues each request whose success flag is still false. When the
     * stream address has already loaded, it does not request it again. Instead it recreates the
     * Conviva session from the saved metadata and sets the bitrate from isHSD.
     */
    @Override
    public void againRequest() {
        LogUtil.LogI("enter againRequest =" + isSucReqLiveUrl);
        try {
            if (!isSucVideolist) {
                getLiveInfoData();
            }
            if (!isSucReqLiveUrl) {
                requestLive(getCurPlayId());
            } else {
                try {
                    ConvivaCountUtils.createSession(mContentMetadata);

                    if (ConvivaCountUtils.getPlayerStateManager() != null) {
                        if (isHSD) {
                            ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(2000);
                        } else {
                            ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(500);
                        }
                    }
                } catch (ConvivaException e) {
                    e.printStackTrace();
                }
            }
            if (!isSucZbVideoCommet) {
                getLiveCommentsData(getCurPlayId());
            }
            if (!isSucVideoDanmu) {
                // Danmu retries restart from page 1.
                onRequestDanmu(1);
            }
            if (!isSucGetPraiseNum) {
                getPraiseNum(getCurPlayId());
            }
        } catch (Exception e) {
            LogUtil.LogE("againRequest error =" + e.toString());
        }
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.live_activity_live_play);
    }

    /**
     * Binds the views and wires the input box, the lists, the emoji keyboard, the player and the
     * listeners. mContext is assigned only after initListView, so nothing before that line may
     * rely on it.
     */
    @Override
    public void initView() {
        videoPlayer = (SampleIpandaVideo) findView(R.id.video_player);
        mLlRoot = (LinearLayout) findView(R.id.demand_ll_root);
        mRlRoot = (RelativeLayout) findView(R.id.rl_person);
        // Marks the shared video type as "2". onDestroy resets it to "0".
        Utils.VIODE_TYPE = "2";
        videoPlayer.setType("2");
        tvLookNum = (TextView) findView(R.id.tv_look_num);
        tvBottomLookNum = (TextView) findView(R.id.tv_bottom_look_num);
        tvBottomLookNum.setVisibility(View.VISIBLE);
        rvComments = (NewAutoPollRecyclerView) findView(R.id.rv_comments);
        rvVideo = (RecyclerView) findView(R.id.rv_video_list);
        ivHead = (ImageView) findView(R.id.iv_head);
        ivClose = (ImageView) findView(R.id.iv_close);
        ivSwitchPerspective = (ImageView) findView(R.id.iv_mobile_live_switch_perspective);
        btnHalfSend = (Button) findViewById(R.id.btn_half_send);
        llHalfBottomSend = (LinearLayout) findViewById(R.id.ll_half_bottom_send);
        etChat = (EditText) findViewById(R.id.et_chat);
        // Restores a draft kept in Utils.EDIT_TEXT, turning emoticon codes back into images.
        // commitComment and onDestroy clear the draft.
        if (Utils.EDIT_TEXT != null && Utils.EDIT_TEXT.length() != 0) {
            etChat.setText(EmojiUtils.replaceEmoticons(Utils.EDIT_TEXT));
        }
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every edit, the trimmed text decides which of two broadcasts is sent, so
                // receivers can tell whether the box is empty. Text made only of whitespace counts
                // as empty.
                Intent action = new Intent();
                String content = s.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    action.setAction("com.ipanda.api.edittext.empty");
                } else {
                    action.setAction("com.ipanda.api.edittext.input");
                }
                sendBroadcast(action);
            }
        });
        mTvComent = (TextView) findViewById(R.id.iv_half_expression_coment_tv);
        etFullChat = (EditText) findViewById(R.id.et_full_chat);
        rlHalfBottomDefault = (RelativeLayout) findViewById(R.id.rl_half_bottom_default);
        rlHalfBottomDefault.setOnClickListener(this);
        ivShare = (ImageView) findView(R.id.iv_mobile_live_share);
        ivPraise = (ImageView) findView(R.id.iv_mobile_live_praise);
        mLikeStar = (LikeStar) findViewById(R.id.likestar);
        mFlNotNet = (FrameLayout) findViewById(R.id.fl_no_net);
        mLlRootHead = findViewById(R.id.topv);
        // The top spacer is sized to the status bar height.
        RelativeLayout.LayoutParams head_lp = (RelativeLayout.LayoutParams) mLlRootHead.getLayoutParams();
        head_lp.height = AppUtils.getStatusBarHeight();
        mLlRootHead.setLayoutParams(head_lp);
        mImgBack = (ImageView) findViewById(R.id.iv_back_img);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released before the activity finishes.
                videoPlayer.release();
                finish();
            }
        });
        initListView();
        mContext = this;
        animationIn = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
        animationOut = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
        // initEmotionKeyboard uses etChat and the bottom bars, so it must run after those views
        // are found above.
        initEmotionKeyboard();
        ((SampleIpandaVideo) getCurPlay()).setVideoListener(mVideoListener);
        // The same listener is given to the player and to Foreground. onConfigurationChanged sets
        // both again.
        Foreground.get().setVideoListener(mVideoListener);
        // Tapping the no-network overlay reloads the page only once the network check passes.
        // Otherwise the overlay stays.
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.checkNetworkInfo()) {
                    mFlNotNet.setVisibility(View.GONE);
                    dealPageData();
                }
            }
        });

        initVideoPlayer();
        randomPraise();
        // Registers the onActionSendClick subscriber. The receiver catches the same send action
        // when it arrives as a broadcast, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
        //注册发送评论广播
        IntentFilter filter = new IntentFilter("com.api.action");
        super.registerReceiver(broadcastReceiver, filter);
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
     * Initial load: shows the loading dialog and issues the stream, perspective-list, comment and
     * praise requests for the current id. Their replies may arrive in any order.
     */
    private void dealPageData() {
        LogUtil.LogI("进入直播页");
        showLoadingDialog();
        requestLive(getCurPlayId());
        getLiveInfoData();
        getLiveCommentsData(getCurPlayId());
        getPraiseNum(getCurPlayId());
    }

    /**
     * Reads the channel from the "live" extra. Without that extra, or with an empty vid, only a
     * toast is shown and no request is made. Otherwise a placeholder entity holding the vid and
     * title is created so getCurPlayId works before the perspective list arrives. Loading then
     * starts only when connected; if not, the no-network overlay is shown.
     */
    @Override
    public void logicDispose() {
        Intent intent = getIntent();
        if (intent != null) {
            playDoInfo = (PlayDoInfo) (intent.getSerializableExtra("live"));
            if (playLiveEntities == null) {
                playLiveEntities = new LinkedList<>();
            }
            if (playDoInfo == null) {
                showToast(R.string.video_address_not_exist);
            } else {
                if (TextUtils.isEmpty(playDoInfo.getVid())) {
                    showToast(R.string.video_address_not_exist);
                } else {
                    module = playDoInfo.getModule();
                    location = getIntent().getStringExtra("type");
                    CountUtils.shareModule = playDoInfo.getModule();
                    playLiveEntity = new PlayLiveEntity();
                    playLiveEntity.setId(playDoInfo.getVid());
                    channTitle = playDoInfo.getTitle();
                    playLiveEntity.setTitle(channTitle);
                    if (isConnected()) {
                        dealPageData();
                    } else {
                        mFlNotNet.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            showToast(R.string.video_address_not_exist);
        }
    }

    /**
     * 设置播放地址
     *
     * @param url
     */
    private void setUp(List<SwitchQualityModel> url) {
        // The title comes from the current entity when there is one, otherwise from channTitle as
        // set by the intent or by the last switch.
        if (playLiveEntity != null) {
            channTitle = playLiveEntity.getTitle();
        }
        SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
        sampleIpandaVideo.setUp(url, false, channTitle, 0L, "");
    }

    /**
     * 恢复
     */
    @Override
    public synchronized void play() {
        // Resumes only when isDoShare, isNowRecordGifCut and isLandGoLogin are all false and this
        // activity is on top. On the first call it also registers the volume-key listener, and it
        // stops there if checkNetwork reports true. Later calls resume when no network check is
        // pending or when checkNetwork returns false. Because of short-circuit evaluation, the
        // check runs only while isCheckNetWork is true.
        if (!isDoShare() && !isNowRecordGifCut && !isLandGoLogin && isTopActivity("cn.ixtato.app.componenthome.ui.LivePlayActivity")) {
            //每次第一次进来
            if (isFirstrequestVod) {
                //监听系统音量键
                registerInterVolume();
                isFirstrequestVod = false;
                if (checkNetwork()) return;
            }
            //显示无wifi情况下，直接点击播放的情况--播放的时候
            if (!isCheckNetWork || !checkNetwork()) {
                //不需提示的直接播放
                doNetVideoResume();
            }
        }
    }

    /**
     * 网络视频恢复
     */
    public void doNetVideoResume() {
        LogUtil.LogI("curUserPlayState =" + curUserPlayState + "|" + "curSysTemPlayState =" + curSysTemPlayState + "curPlayJinDu =" + curPlayJinDu + "|" + isDoShare() + "|" + isNowRecordGifCut);
        // In a playing state, a recorded user pause (5) is respected: the player stays paused, and
        // the record is cleared to -2 unless a share or isNowRecordGifCut is active. A system
        // pause (curSysTemPlayState 5) is resumed instead, or restarted from scratch when
        // isChangeNoNet is set.
        if (isInPlayingState()) {
            //在播放中的状态
            if (curUserPlayState == 5) { //当前是用户操作的暂停的状态。
                doPause();
                if (!isDoShare() && !isNowRecordGifCut) {
                    //视频恢复
                    curUserPlayState = -2;
                    setRotateEnable(true);
                } else {
                    setRotateEnable(false);
                }
            } else if (curSysTemPlayState == 5) {//当前用户在播放中的状态，系统处于暂停的状态。
                if (!isDoShare() && !isNowRecordGifCut) {
                    isPause = false;
                    LogUtil.LogI("doNetVideoResume mCurrentState =" + getCurPlay().getCurrentState());
                    if (isChangeNoNet) {
                        isChangeNoNet = false;
                        getCurPlay().startPlayLogic();
                    } else {
                        getCurPlay().onVideoResume();
                    }
                    curUserPlayState = -2;
                    setRotateEnable(true);
                } else {
                    setRotateEnable(false);
                }
            }
        } else {
            // Outside a playing state, if the address never loaded, the stream, comment and praise
            // requests are repeated. Otherwise playback is started again.
            if (playLiveEntity != null && !isSucReqLiveUrl) {
                requestLive(playLiveEntity.getId());
                getLiveCommentsData(playLiveEntity.getId());
                getPraiseNum(playLiveEntity.getId());
            } else {
                //仅仅是网络不同导致的暂停
                getCurPlay().startPlayLogic();
            }
            curUserPlayState = -2;//变成用户行为正常状态
        }
    }

    @Override
    public void doPause() {
        if (getCurPlay().isInPlayingState()) {
            getCurPlay().onVideoPause();
            curSysTemPlayState = 5;//系统暂停的状态
        }
    }

    @Override
    public boolean isCheckNetWork() {
        return isCheckNetWork;
    }

    @Override
    public void doPauseWithUserState() {
        // Records the player's state only when no user state is held (-2), so a user pause
        // recorded earlier is not overwritten. For example, a player paused by the user reads 5
        // here and stays paused on resume.
        if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
            curUserPlayState = getCurPlay().getCurrentState();
        }
        doPause();
    }

    @Override
    public synchronized void showNetworkChangeDialgo() {
        // Same capture-then-pause step as doPauseWithUserState. It then swaps the no-network
        // overlay for the mobile-data prompt and disables rotation.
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

    @Override
    public void sureMobilePlay() {
        // Clearing isCheckNetWork lets play() resume without prompting again. If isPlay is set,
        // the quality is then switched to the 标清 entry.
        isCheckNetWork = false;
        play();
        if (isPlay) {
            switchQuality("标清", 1);
        }
    }

    @Override
    public void noNetShow() {
        ToastManager.show("网络连接失败");
        // The network loss is sent to Conviva as a fatal error before the state capture and pause.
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
        // Recreates a Conviva session only when none exists and a stream URL has been recorded. It
        // then sets the bitrate from isHSD and marks the player as buffering.
        if (!ConvivaCountUtils.isExitSession() && mContentMetadata.streamUrl != null && mContentMetadata.streamUrl.trim().length() != 0) {
            try {
                ConvivaCountUtils.createSession(mContentMetadata);

                if (ConvivaCountUtils.getPlayerStateManager() != null) {
                    if (isHSD) {
                        ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(2000);
                    } else {
                        ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(500);
                    }
                }

                ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
            } catch (ConvivaException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 切换清晰度
     *
     */
    @Override
    public void switchQuality(String quality, int from) {
        ((SampleIpandaVideo) getCurPlay()).switchQuality(quality, from);
    }

    @Override
    public void tryUpdate() {
        ((SampleIpandaVideo) getCurPlay()).tryUpdate();
    }


    /**
     * Channel value sent by requestLive: a fixed prefix followed by the channel id.
     */
    private String p2pLocalUrl;

    /**
     * 请求视频地址
     *
     */
    public void requestLive(String curPlayID) {
        // Reports the request start with an empty model and stamps lvm with the current time in
        // seconds. A null id only shows a toast. getCurPlayId returns an empty string rather than
        // null, so an empty id still sends a request. The full URL is kept in mErrorUrl for error
        // reports, and the reply lands in case 8, or in the failure case with whatTag 8.
        AliCountUtils.setLiveVideoEvent(mContext, "930001", new AliLiveVideoModel());
        lvm.setHbss("" + (System.currentTimeMillis() / 1000));
        currentChannel = curPlayID;
        if (currentChannel == null) {
            showToast(R.string.video_data_deletion);
        } else {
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
            mErrorUrl = lastUrl;
            apiRequests.getEntityKeyValueRequest(LiveData.class, lastUrl, WHAT_GET_LIVE_DATA);
        }
    }

    private EditText.OnEditorActionListener onEditorActionListener = new EditText.OnEditorActionListener() {

        // Handles the keyboard's send action. An empty box shows a toast; otherwise the send
        // button's tap handler is reused. Returning true consumes the action, and any other action
        // falls through.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String contentEditor = null;
                try {
                    contentEditor = v.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(contentEditor)) {
                    ToastManager.show("评论不能为空");
                } else {
                    onClick(btnHalfSend);
                }
                // 处理事件
                return true;
            }
            return false;
        }
    };

    /**
     * 初始化表情面板
     */
    private void initEmotionKeyboard() {
        // Wires the emoji keyboard to the two bottom bars, the content view, the emoji pager,
        // etChat and the buttons that open the editor. The editor-action listener set here routes
        // keyboard sends into onClick.
        emojiLayout = (EmojiLayout) findViewById(R.id.elEmotion);
        etChat.setOnEditorActionListener(onEditorActionListener);
        mEmotionKeyboard = EmojiKeyboard.getInt(this)
                .bindToPreEmotionEditLayout(findViewById(R.id.rl_half_bottom_default))//底部编辑第一层布局
                .bindToEmotionEditLayout(findViewById(R.id.ll_half_bottom_send))//底部编辑第二层布局
                .bindToContent(findViewById(R.id.rl_content))//编辑的contentView
                .bindToEmotionLayout(emojiLayout)//添加表情viewpager
                .bindToEditText(etChat)// 编辑框
                .bindToEmotionButton((ImageView) findViewById(R.id.iv_half_expression))//表情按钮
                .bindToFaceEmotionButton((ImageView) findViewById(R.id.iv_half_expression_text))//发送按钮
                .bindToComentButton((ImageView) findViewById(R.id.iv_half_expression_coment))//评论列表按钮
                .bindPreEmotionToEmotionButton(findViewById(R.id.iv_mobile_live_danmu), "mobileliveplay")//第一层布局打开弹幕编辑框
                .bindPreEmotionToEmotionButton(findViewById(R.id.tv_bottom_look_num), "mobileliveplay", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out exit animation after finishing.
        overridePendingTransition(0, R.anim.slide_down_out_long);
    }


    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    private void initListView() {
        // Two-column grid. Child positions 0, 2, 4 and so on, the left column, get a right margin
        // of 36 scaled by FunctionUtils.calculateProportion. For a proportion of 0.5, that margin
        // is 18 px.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvVideo.setLayoutManager(layoutManager);
        rvVideo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildPosition(view);
                parent.getChildLayoutPosition(view);
                if (pos % 2 == 0) {
                    outRect.right = (int) (36 * FunctionUtils.calculateProportion(LivePlayActivity.this));
                }
            }
        });
        rvVideo.setNestedScrollingEnabled(false);
        mVideoListAdapter = new MyBaseRecyclerAdapter<PlayLiveEntity>(context,
                null, R.layout.live_video_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, PlayLiveEntity item,
                                   int position) {
                try {
                    ImageView ivVideo = (ImageView) helper.getView(R.id.iv_video);
                    // Loads the thumbnail with Glide, using the placeholder both while loading and
                    // on failure.
                    Glide.with(LivePlayActivity.this.context).load(item.getImage()).placeholder(R.drawable.placeholder_img).error(R.drawable.placeholder_img).into(ivVideo);
                    helper.setText(R.id.tv_title, item.getTitle());
                    // The state badge shows only on the row at the current perspective position.
                    // onItemClickExtract moves the badge by calling notifyDataSetChanged.
                    if (position == getCurPlayPosition()) {
                        helper.setVisible(R.id.tv_state, true);
                    } else {
                        helper.setVisible(R.id.tv_state, false);
                    }
                    helper.setVisible(R.id.ll_video_close, false);
                    // The status defaults to 1 when it cannot be parsed. Only status 2 shows the
                    // overlay, with the entry's description or empty text if it has none.
                    int statusCamera=1;
                    try {
                        statusCamera=Integer.parseInt(item.getStatus());
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    if(statusCamera == 2){
                        helper.setVisible(R.id.layout_meng, true);
                        helper.setText(R.id.tv_meng, TextUtils.isEmpty(item.getDes()) ? "" : item.getDes());
                    }else{
                        helper.setVisible(R.id.layout_meng, false);
                    }
                } catch (Exception e) {
                    LogUtil.LogE("视角展示 error =" + e.toString());
                }
            }
        };
        mVideoListAdapter.openLoadingMore(false);
        rvVideo.setAdapter(mVideoListAdapter);
        mVideoListAdapter.openLoadAnimation(false);
        mVideoListAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayLiveEntity entity = mVideoListAdapter.getData().get(position);
                // Taps within 800 ms of the previous one are ignored.
                if (!FunctionUtils.isFastDoubleClick(800))
                    onItemClickExtract(entity, position, true);
            }
        });

        mCommentsAdapter = new NewAutoPollAdapter(this, null);
        rvComments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvComments.setAdapter(mCommentsAdapter);
    }

    /**
     * 评论编辑框是否打开
     *
     * @param open true展开
     */
    private void controllEditOpen(boolean open) {
        // Shows exactly one of the two bottom bars: the send bar when open, the default bar
        // otherwise.
        if (open) {
            rlHalfBottomDefault.setVisibility(View.GONE);
            llHalfBottomSend.setVisibility(View.VISIBLE);
        } else {
            rlHalfBottomDefault.setVisibility(View.VISIBLE);
            llHalfBottomSend.setVisibility(View.GONE);
        }

    }

    private void initVideoPlayer() {
        // 1: format 类选项, 4: player 类选项
        VideoOptionModel videoOptionModel = new VideoOptionModel(1, "safe", 0);
        // Option values are safe 0, a whitelist of allowed input protocols, and framedrop 50. They
        // are set on the shared GSYVideoManager instance rather than on this player.
        VideoOptionModel videoOptionModel1 = new VideoOptionModel(1, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto");
        VideoOptionModel videoOptionModel2 = new VideoOptionModel(4, "framedrop", 50);
        List<VideoOptionModel> videoOptionModels = new ArrayList<>();
        videoOptionModels.add(videoOptionModel);
        videoOptionModels.add(videoOptionModel1);
        videoOptionModels.add(videoOptionModel2);
        GSYVideoManager.instance().setOptionModelList(videoOptionModels);
        resolveNormalVideoUI();
        // Rotation starts disabled. setRotateEnable turns it on once playback resumes, and the
        // lock button toggles it.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        orientationUtils.setEnable(false);

        videoPlayer.setmIsLive(true);
        videoPlayer.changeUiToLive();
        orientationUtils.setRotateWithSystem(true);
        videoPlayer.setShowFullAnimation(false);

        videoPlayer.setIsTouchWiget(true);
        videoPlayer.setRotateViewAuto(false);

        videoPlayer.setLockLand(false);

        videoPlayer.setNeedLockFull(true);

        videoPlayer.setSeekRatio(1);

        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                // With flag set, the first call is skipped through isFlag, and later calls report
                // a fresh start and buffering. With flag cleared, playback has already prepared
                // once, so each new prepare counts as a stall: kanumber goes up and is reported.
                // For example, two rebuffers after the first prepare give kanumber 2.
                if (flag) {
                    if (isFlag) {
                        AliCountUtils.setLiveVideoEvent(mContext, "930005", lvm);
                        ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
                    }
                    isFlag = true;
                } else {
                    kanumber++;
                    lvm.setKanumber("" + kanumber);
                    AliCountUtils.setLiveVideoEvent(mContext, "930007", lvm);
                    ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);

                }

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                super.onTouchScreenSeekVolume(url, objects);
                //开始滑动屏幕调节声音的时候与curVolume进行比较是增大还是变小。
                curVolume1 = curVolume;
                AliCountUtils.setLiveVideoEvent(mContext, "940007", lvm);
            }


            @Override
            public void onPrepared(String url, Object... objects) {
                Debuger.printfError("***** onPrepared **** " + objects[0]);
                Debuger.printfError("***** onPrepared **** " + objects[1]);
                super.onPrepared(url, objects);
                // First prepare after a fresh start: sets bt_pl to "1" and starts the heartbeat.
                // timeHndlerFlag stays true afterwards, so the heartbeat is started at most once
                // per activity. It then reports success and clears flag. Later prepares send a
                // different event.
                if (flag) {
                    lvm.setBt_pl("1");
                    if (!timeHndlerFlag) {
                        timeHndlerFlag = true;
                        //播放成功发送心跳包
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
                Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                // Leaving full screen also returns the orientation helper to portrait.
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
                // A play error clears isPlay, which onConfigurationChanged, sureMobilePlay and
                // onDestroy check. It also reports a fatal Conviva error.
                isPlay = false;
                ToastManager.show(getString(R.string.vod_tryagain_text));
                ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", -10000, 0), Client.ErrorSeverity.FATAL);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                isPlay = false;
                // Resetting flag makes the next prepare count as a fresh start again rather than
                // as a stall.
                flag = true;
                AliCountUtils.setLiveVideoEvent(mContext, "930003", lvm);
                ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", -10000, 0), Client.ErrorSeverity.FATAL);
            }
        });
        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // The lock state is kept for onBackPressed, and the lock view is kept so back
                // presses can show it briefly. Locking disables rotation, and unlocking enables it
                // again.
                isLock = lock;
                mView = view;
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                    videoPlayer.setRotateViewAuto(!lock);
                }
            }
        });
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
            }
        });
        // The player's own back icon is hidden; the activity's mImgBack handles leaving.
        videoPlayer.getIvBack().setVisibility(View.GONE);
    }

    @Override
    public void setRotateEnable(boolean isEnable) {
        // Each helper is null-checked, since either can be null when this runs before
        // initVideoPlayer.
        if (orientationUtils != null)
            orientationUtils.setEnable(isEnable);
        if (videoPlayer != null)
            videoPlayer.setRotateViewAuto(isEnable);
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // Praise is handled first, with its own 50 ms debounce, and sends a praise request for
            // the current channel.
            if (!FunctionUtils.isFastDoubleClick(50) && id == R.id.iv_mobile_live_praise) {
                mLikeStar.startPlay();
                praiseVideo(getCurPlayId());
            }
            if (!FunctionUtils.isFastDoubleClick()) {
                if (id == R.id.iv_mobile_live_share) {
                    // Sharing needs a current entity. The player state is captured and playback
                    // paused before the share popup opens, and rotation stays off while it shows.
                    if (playLiveEntity == null) {
                        showToast(R.string.video_data_deletion);
                        return;
                    }
                    //暂停
                    if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
                        curUserPlayState = getCurPlay().getCurrentState();
                    }
                    doPause();
                    setRotateEnable(false);
                    shareController = new ShareController(this);
                    Map<String, Object> paramap = new HashMap<>();
                    paramap.put("pid", playDoInfo.getVid());
                    paramap.put("type", "帖子");
                    AliCountUtils.setCustomEvent(this, "910003", paramap);
                    if (playLiveEntity.getUrl() != null && playLiveEntity.getUrl().length() != 0) {
                        // A non-empty entity URL is stored in Utils.URL; otherwise the previous
                        // value is left in place.
                        Utils.URL = playLiveEntity.getUrl();
                    }
                    shareController.showPopWindow(this, playLiveEntity.getTitle(), playLiveEntity.getTitle(), playLiveEntity.getImage(), playLiveEntity.getId(),
                            "2", playLiveEntity.getId(), "", 4, new ShareSDKUtils.ShareCallback() {
                                @Override
                                public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    // A successful share reports an extra event only when the
                                    // share module is "-".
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
                            }, false);
                    setRotateEnable(false);
                } else if (id == R.id.iv_mobile_live_switch_perspective) {
                    Map<String, Object> paramap = new HashMap<>();
                    AliCountUtils.setCustomEvent(mContext, "910007", paramap);
                    // Toggles the perspective list with the slide animations, keeping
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
                } else if (id == R.id.demand_ll_root || id == R.id.rl_half_bottom_default || id == R.id.rl_person) {
                    // Taps on the root areas hide an open perspective list.
                    if (rvVideo != null && rvVideo.getVisibility() == View.VISIBLE) {
                        rvVideo.startAnimation(animationOut);
                        rvVideo.setVisibility(View.GONE);
                        isStartAnimationIn = false;
                    }
                } else if (id == R.id.btn_half_send) {
                    // A comment stored under "coment" takes priority over the text box. It is
                    // deleted before use, so it is sent only once. When none is stored, the
                    // trimmed box text is sent.
                    String str = SPUtils.getStringPreference("coment", "coment", "");
                    SPUtils.deletePrefereceKey("coment", "coment");
                    if (str == null || str.length() == 0) {
                        str = etChat.getText().toString().trim();
                    }
                    commitComment(false, str, getCurPlayId());
                }

            }
        } catch (Exception e) {
            LogUtil.LogE("onClick error =" + e.toString());
        }
    }

    /**
     * Timer driving the like-star animation. time is the delay before its next run, 5000 ms for
     * the first run.
     */
    private Timer timer;
    private TimerTask task;
    private int time = 5000;

    private void randomPraise() {
        // Cancels any pending timer and schedules a single run after time ms. Each run schedules
        // the next one by calling this method again.
        stopTimer();
        initTimer();
        timer.schedule(task, time);
    }

    private void initTimer() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Random random = new Random();
                // nextInt(11) gives a value from 0 to 10, so the next delay is between 5 and 15 s.
                // For example, 3 gives 8000 ms.
                int time1 = random.nextInt(11);
                time = (time1 + 5) * 1000;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread. The seven star animations are skipped in full
                        // screen or while the emoji editor is open, but the next run is scheduled
                        // either way.
                        if (!getCurPlay().mIfCurrentIsFullscreen && !mEmotionKeyboard.isShowEmotionEditLayout()) {
                            for (int j = 0; j < 7; j++) {
                                mLikeStar.startPlay();
                            }
                        }
                        randomPraise();
                    }
                });
            }
        };
    }

    private void stopTimer() {
        // Cancels and clears both the timer and the task so randomPraise can build fresh ones.
        // onDestroy calls it to end the chain.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * 获取点赞数
     *
     */
    private void getPraiseNum(String objectId) {
        // Skipped for an empty id. No reply then arrives, so isSucGetPraiseNum stays false for
        // againRequest.
        if (!TextUtils.isEmpty(objectId)) {
            HashMap<String, String> reqMap = new HashMap<>();
            reqMap.put("type", "ipanda");
            reqMap.put("id", objectId);
            String url = IpandaApi.getPraiseNum;
            String lastUrl = DataParseUtil.appendParameter(url, reqMap);
            apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_GETPRAISENUM);
        }
    }

    /**
     * 获得直播视角
     *
     */
    private void getLiveInfoData() {
        // Perspective-list request. It has no channel parameter, and its reply is case 2.
        showLoadingDialog();
        apiRequests.getEntityKeyValueRequest(XmLiveInfo.class, IpandaApi.getXmlive, null, WHAT_PANDALIVELIST);
    }

    /**
     * 获得评论
     *
     */
    private void getLiveCommentsData(String objectId) {
        // Comments for a channel: the current page, with up to 300 per page. The reply is case 1.
        // onRequestDanmu sends the same query with its own page and a different code.
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemtype", "0");
        reqMap.put("page", "" + commentCurrentPage);
        reqMap.put("prepage", "300");
        reqMap.put("nature", "1");
        reqMap.put("itemid", objectId);
        String url = IpandaApi.getLiveCommentsData;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(CommentInfo.class, lastUrl, WHAT_VIDEOCOMMENT);
    }

    /**
     * 发表评论
     *
     * @param isDanmu
     * @param content
     */
    public void commitComment(boolean isDanmu, String content, String objectId) {
        // Saves the text and clears the draft in Utils.EDIT_TEXT before anything else. Without a
        // user id, it opens login (debounced) and sends nothing. Empty text, or text longer than
        // 40 as counted by EmojiUtils.getTextLength, is rejected with a toast.
        strContent = content;
        Utils.EDIT_TEXT = "";
        if (TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            if (!FunctionUtils.isFastDoubleClick())
                LoginUtil.doLoginOrBind("liveplay");
        } else {
            LogUtil.LogI("{commitComment}enter demandPlay");
            if (TextUtils.isEmpty(content)) {
                ToastManager.show("评论不能为空");
            } else if (EmojiUtils.getTextLength(content) > 40) {
                ToastManager.show("内容过长，最多输入40个字符");
            } else {
                String author = UserManager.getInstance().getNickName();
                String uid = UserManager.getInstance().getUserId();
                // A local Comment with the author, the time in seconds and zero likes is built and
                // kept in the comment field. It is not part of the request.
                comment = new Comment();
                comment.setAuthor(author);
                comment.setDateline(DateUtil.currentTimeMillis() / 1000 + "");
                comment.setAgree(0);
                comment.setMessage(content);
                HashMap<String, String> reqMap = new HashMap<>();
                reqMap.put("app", "ipandaAPP");
                reqMap.put("itemid", objectId);
                // Danmu posts add relative_time 0; plain comments omit it.
                if (isDanmu) {
                    reqMap.put("relative_time", "0");
                }
                reqMap.put("message", content);
                reqMap.put("authorid", uid);
                reqMap.put("author", author);
                String userSeqId = UserManager.getInstance().getUserId();
                String verifycode = UserManager.getInstance().getVerifycode();
                // Credentials travel both as headers and inside a Cookie header. For user id u1
                // and code v1, the cookie is "userSeqId=u1;verifycode=v1". The reply is case 3, or
                // a failure with whatTag 3.
                Headers headers = new Headers.Builder()
                        .add("userSeqId", userSeqId)
                        .add("verifycode", verifycode)
                        .add("Cookie", "userSeqId=" + userSeqId + ";" + "verifycode=" + verifycode)
                        .build();
                String url = IpandaApi.replyComment;
                apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, reqMap, headers, url, WHAT_COMMITCOMMENT);
            }
        }
    }

    /**
     * 点赞
     *
     */
    private void praiseVideo(String objectId) {
        //点赞
        HashMap<String, String> reqMap = new HashMap<>();
        // Adds one praise. The reply comes back as case 5, which does nothing.
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        reqMap.put("num", "1");
        String url = IpandaApi.praiseAdd;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(CommentInfo.class, lastUrl, 5);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order, and the first step that consumes it returns. While
        // locked, the lock view is shown for 2 s and back is swallowed.
        if (isLock) {
            mHandler.removeCallbacks(mRun);
            if (mView != null) {
                mView.setVisibility(View.VISIBLE);
            }
            mHandler.postDelayed(mRun, 2000);
            return;
        }
        // Next, the player's own back handling, then the emoji panel, then the open send bar each
        // get a chance to consume the press.
        if (videoPlayer.getCurrentPlayer() != null && ((SampleIpandaVideo) getCurPlay()).onBackPressed())
            return;
        if (emojiLayout != null) {
            if (mEmotionKeyboard.interceptBackPress())
                return;
        }
        if (isOpenEdit) {
            isOpenEdit = false;
            controllEditOpen(isOpenEdit);
            return;
        }
        // While isNowRecordGifCut is set or the full-screen share layout is up, back is swallowed
        // unless a network overlay is showing. In that case isNowRecordGifCut work is cancelled
        // and back continues.
        if (isNowRecordGifCut || isFullVideoShowShareLayout()) {
            if (isLlNoWifeShow() || isLlNoNetShow()) {
                if (isNowRecordGifCut)
                    ((SampleIpandaVideo) getCurPlay()).doNetChangeCancelClickBack();
            } else {
                return;
            }
        }
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // Leaves window full screen, if it is active, before finishing.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        // After 500 ms on a worker thread, Conviva sessions are destroyed only if AppUtils reports
        // the app as in the background. Otherwise the session is kept.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    if (AppUtils.isBackground(mContext)) {
                        ConvivaCountUtils.destroyActiveSessions();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            }).start();
        AliCountUtils.onPause(mContext);
        // The user's state is recorded only for an ordinary pause, not during a share,
        // isNowRecordGifCut or a network overlay. The player is paused in every case, and isPause
        // is set after super.onPause.
        if (!isDoShare() && !isNowRecordGifCut && !isLlNoNetShow() && !isLlNoWifeShow()) {
            //用户操作的时候
            if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
                curUserPlayState = getCurPlay().getCurrentState();
            }
            LogUtil.LogI("enter onPause curUserPlayState=" + curUserPlayState);
        }
        doPause();
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        LogUtil.LogI("enter onResume" + isDoShare() + "|curUserPlayState=" + curUserPlayState + "|curSysTemPlayState =" + curSysTemPlayState + "|" + getCurPlay().getCurrentState());
        super.onResume();
        // Recreates the Conviva session in the same way as showNetWifi.
        if (!ConvivaCountUtils.isExitSession() && mContentMetadata.streamUrl != null && mContentMetadata.streamUrl.trim().length() != 0) {
            try {
                ConvivaCountUtils.createSession(mContentMetadata);
                if (ConvivaCountUtils.getPlayerStateManager() != null) {
                    if (isHSD) {
                        ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(2000);
                    } else {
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
            // Page analytics send the URL-encoded channel title; any failure here is only printed.
            map.put("ch_n", URLEncoder.encode(playDoInfo.getTitle(), "UTF-8"));
            map.put("ch_id", playDoInfo.getVid());
            AliCountUtils.onResume(mContext, "page_4_liveplayer", "4.2.0.0", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.LogI("直播onResume" + getFangxiang());
        // Because && binds tighter than ||, the dialog is dismissed when isNowRecordGifCut,
        // isGotoSharePage and isLandGoLogin are all false, or whenever the screen is landscape.
        // Otherwise the transparent dialog and the countdown start after 1000 ms, or after 1500 ms
        // right after a Weibo share.
        if (!isNowRecordGifCut && !isGotoSharePage && !isLandGoLogin || getFangxiang().equals("landscape")) {
            isGoshareSina = false;
            dismissTouMingLoadDialog();
        } else {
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
        }
        isGotoSharePage = false;
        // The resume logic runs only when no network overlay is showing. It mirrors
        // doNetVideoResume, but respects the screen lock when enabling rotation again.
        if (!isLlNoNetShow() && !isLlNoWifeShow()) {
            if (isTopActivity("cn.ixtato.app.componenthome.ui.LivePlayActivity")) {
                isLandGoLogin = false;
            }
            if (isInPlayingState()) {
                if (curUserPlayState == 5) { //当前是用户操作的暂停的状态。
                    if (!isLandGoLogin && !isNowRecordGifCut && !isDoShare()) {
                        isLandGoLogin = false;
                        setRotateEnable(!isLock);
                        curUserPlayState = -2;
                    } else {
                        setRotateEnable(false);
                    }
                    doPause();
                } else if (curSysTemPlayState == 5) {//当前用户在播放中的状态，系统处于暂停的状态。
                    if (!isLandGoLogin && !isNowRecordGifCut && !isDoShare()) {
                        isPause = false;
                        LogUtil.LogI("onResume mCurrentState =" + getCurPlay().getCurrentState());
                        if (isChangeNoNet) {
                            isChangeNoNet = false;
                            getCurPlay().startPlayLogic();
                        } else {
                            getCurPlay().onVideoResume();
                        }
                        if (!isLock) {
                            setRotateEnable(true);
                        }
                        curUserPlayState = -2;
                    } else {
                        doPause();
                        setRotateEnable(false);
                    }
                }
            } else {
                // A player that is not playing is started only when its state is 0, it has a URL
                // and the stream address has loaded.
                if (getCurPlay().getCurrentState() == 0 && !TextUtils.isEmpty(getCurPlay().mUrl) && isSucReqLiveUrl) {
                    getCurPlay().startPlayLogic();
                    curUserPlayState = -2;
                }
            }
        }


    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the intent to the Weibo share helper and shows a toast for the outcome.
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
        // Stops the heartbeat and drops its handler and runnable, so a run already in progress
        // does not post again.
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacks(myTimerRun);
        }
        myTimerRun = null;
        mTimerHandler = null;
        //上报直播结束
        AliCountUtils.setLiveVideoEvent(mContext, "930003", lvm);
        if (mHandler != null) {
            mHandler.removeCallbacks(mRun);
        }
        // Resets the shared Utils values this screen set, then stops the like timer.
        Utils.commitSuccess = false;
        Utils.EDIT_TEXT = "";
        Utils.VIODE_TYPE = "0";
        SinaShareUtils.onDestroy();
        stopTimer();
        ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.STOPPED);
        // Marks Conviva as stopped and ends its sessions before the players are released. The
        // current player is released only if isPlay is set, and then all players are released.
        ConvivaCountUtils.destroyActiveSessions();
        AliCountUtils.setLiveVideoEvent(mContext, "940017", lvm);
        if (isPlay) {
            getCurPlay().release();
        }
        GSYPreViewManager.instance().releaseMediaPlayer();
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        // Matches the registerReceiver call in initView.
        unregisterReceiver(broadcastReceiver);
    }


    /**
     * 当前是否获得焦点
     */
    @Override
    public void onPlayResume() {
        LogUtil.LogI("enter onPlayResume");
        // Regaining focus reruns the whole onResume path.
        onResume();
    }

    /**
     * 当前是否失去焦点
     */
    @Override
    public void onPlayPause() {
    }

    @Override
    public int onPlayDestroy() {
        return 0;
    }

    /**
     * 视角点击切换
     *
     * @param liveEntity
     * @param position
     */
    @Override
    public void onItemClickExtract(PlayLiveEntity liveEntity, int position, boolean isScroll) {

        // Perspective switch: stops and clears the current stream on both the inline and the
        // current player. It resets the play state, every channel-dependent flag and the comment
        // list, then adopts the chosen entity and its position. Any exception is logged, and the
        // switch stops at the step that failed.
        try {
            ((SampleIpandaVideo) getCurPlay()).releaseCurVideo();
            GSYVideoManager.releaseAllVideos();

            ((SampleIpandaVideo) getCurPlay()).changeUiToNormal();
            videoPlayer.mOriginUrl = "";
            videoPlayer.mUrl = "";
            getCurPlay().mUrl = "";
            getCurPlay().mOriginUrl = "";

            //重新计算
            curUserPlayState = -2;
            isChangeNoNet = false;
            setRotateEnable(false);
            isPlay = false;
            isSucReqLiveUrl = false;
            isSucZbVideoCommet = false;
            isSucVideoDanmu = false;
            isSucGetPraiseNum = false;
            tvLookNum.setText("0人");
            commentCurrentPage = 1;
            rvComments.stop();
            mCommentsAdapter.removeAll();
            playLiveEntity = liveEntity;
            playLiveEntity.setPosition(position);
            if (!TextUtils.isEmpty(liveEntity.getTitle())) {
                channTitle = liveEntity.getTitle();
            } else {
                channTitle = "";
            }

            // Refreshes the grid so the state badge moves to the new position.
            mVideoListAdapter.notifyDataSetChanged();
            if (TextUtils.isEmpty(liveEntity.getId())) {
                showToast(R.string.video_data_deletion);
                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
            } else {
                // Before requesting again, it reports the end of the old channel's playback, stops
                // Conviva and destroys its sessions, and puts the new id into the metadata and
                // lvm. Case 8 then finds ch_id already set and keeps it. isSelected makes case 8
                // report the switch.
                lvm.setBt_pl("1");
                flag = true;
                AliCountUtils.setLiveVideoEvent(mContext, "930003", lvm);
                ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.STOPPED);
                ConvivaCountUtils.destroyActiveSessions();

                mContentMetadata.assetName = liveEntity.getId();
                tags.put("channel", liveEntity.getId());
                tags.put("contentId", liveEntity.getId());

                lvm.setCh_id(liveEntity.getId());
                lvm.setCh_n(liveEntity.getTitle());
                isSelected = true;
                showLoadingDialog();
                requestLive(liveEntity.getId());
                getLiveCommentsData(liveEntity.getId());
                getPraiseNum(liveEntity.getId());
            }
        } catch (Exception e) {
            LogUtil.LogE("视角切换 error =" + e.toString());
        }

    }

    @Override
    public void onItemClickExtract(PlayVodByVidEntity playVodByVidEntity, PlayVodByVsidEntity playVodByVsidEntity, int curPlayPosition, boolean isScroll) {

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
        // The perspective entries as held by the adapter.
        return mVideoListAdapter.getData();
    }

    @Override
    public int getCurrentPlayIndex() {
        return getCurPlayPosition();
    }

    @Override
    public int getExtractCurrentPage() {
        return 0;
    }

    @Override
    public void onPlayNext(boolean isAuto) {

    }

    /**
     * 请求弹幕
     *
     * @param curDanmuPage
     */
    @Override
    public void onRequestDanmu(int curDanmuPage) {
        // Danmu uses the comment query for the current channel with the given page. The reply is
        // case 9, or a failure with whatTag 9.
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemtype", "0");
        reqMap.put("page", curDanmuPage + "");
        reqMap.put("prepage", "300");
        reqMap.put("nature", "1");
        reqMap.put("itemid", getCurPlayId());
        String url = IpandaApi.getLiveCommentsData;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(CommentInfo.class, lastUrl, WHAT_VIDEODANMU);
    }

    /**
     * 发送评论
     */
    @Subscriber(tag = "onActionSendClick")
    public void onActionSendClick() {
        // Reached through EventBus by tag and through the broadcast receiver. It needs a logged-in
        // user and non-empty trimmed text before calling commitComment.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            if (!FunctionUtils.isFastDoubleClick())
                LoginUtil.doLoginOrBind("liveplay");
        } else {
            String content = etChat.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastManager.show("adfafdsf");
            } else {
                commitComment(false, content, getCurPlayId());
            }
        }
    }

    /**
     * 发送弹幕
     *
     * @param content
     */
    @Override
    public void onSendDanmu(String content) {
        // Danmu goes through commitComment with isDanmu set, after the login check.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            if (!FunctionUtils.isFastDoubleClick())
                LoginUtil.doLoginOrBind("liveplay");
        } else {
            commitComment(true, content, getCurPlayId());
        }
    }

    @Override
    public boolean getCollectState() {
        return false;
    }

    /**
     * 视频收藏
     *
     */
    @Override
    public void onCollect() {
    }

    @Override
    public void onShare(String platname, String picPath) {

        // Reports the share, then shares the local image only when a path is given.
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("pid", playDoInfo.getVid());
        paramap.put("type", "直播");
        AliCountUtils.setCustomEvent(mContext, "910003", paramap);
        try {
            if (!TextUtils.isEmpty(picPath)) {
                ShareSDKUtils shareSDKUtils = ShareSDKUtils.getInstance(this);
                if (shareSDKUtils != null) {
                    shareSDKUtils.setmShareCallback(new ShareSDKUtils.ShareCallback() {
                        @Override
                        public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
                            if (CountUtils.shareModule.equals("-")) {
                            }
                        }

                        @Override
                        public void shareError(Platform platform, int i, Throwable throwable) {
                        }

                        @Override
                        public void shareCancel(Platform platform, int i) {
                        }
                    });
                    shareSDKUtils.shareLocalImage(platname, picPath);
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("分享error =" + e.toString());
        }
    }

    /**
     * 视频下载
     */
    @Override
    public void onLoadDown() {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((SampleIpandaVideo) getCurPlay()).setVideoListener(mVideoListener);
        Foreground.get().setVideoListener(mVideoListener);
        LogUtil.LogI("enter 直播onConfigurationChanged isNowRecordGifCut =" + isNowRecordGifCut + "|isShare =" + isDoShare() + "isGotoSharePage =" + isGotoSharePage + "|isLandGoLogin =" + isLandGoLogin + "|" + orientationUtils.isEnable() + "|" + Build.MODEL + "|" + Build.BRAND + "newConfig.orientation=" + newConfig.orientation);
        // Configuration orientation 1 is portrait. The player layout follows the new configuration
        // only while isPlay is set, and in portrait only when isNowRecordGifCut, a share,
        // isGotoSharePage and isLandGoLogin are all off. In that case the transparent dialog
        // closes after 1 s. The emoji panel is closed on every configuration change.
        if ((!isNowRecordGifCut && !isDoShare() && !isGotoSharePage && !isLandGoLogin || newConfig.orientation != 1) && isPlay) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissTouMingLoadDialog();
                }
            }, 1000);
        }
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
    }

    /**
     * 设置视频基本属性
     */
    private void resolveNormalVideoUI() {
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.setShowPauseCover(true);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen button is debounced and ignored while a player dialog is shown.
                // If not already landscape (getIsLand() != 1), the orientation helper rotates
                // first, and then window full screen starts.
                if (FunctionUtils.isFastDoubleClick()) {
                    return;
                }
                if (videoPlayer.isDialogShow()) {
                    return;
                }
                if (orientationUtils.getIsLand() != 1) {
                    orientationUtils.resolveByClick();
                }
                videoPlayer.startWindowFullscreen(LivePlayActivity.this, true, true);
            }
        });
    }

    /**
     * 当前播放器
     *
     * @return
     */
    private GSYBaseVideoPlayer getCurPlay() {
        // Returns the full-screen player when one exists, otherwise the inline one, so calls reach
        // whichever player is visible.
        return videoPlayer.getCurrentPlayer() != null ? videoPlayer.getCurrentPlayer() : videoPlayer;
    }

    /**
     * 当前布局视频的id
     *
     * @return
     */
    public String getCurPlayId() {

        // An empty string when no entity is set; getPraiseNum then skips its request.
        return playLiveEntity != null ? playLiveEntity.getId() : "";
    }

    @Override
    public PlayLiveEntity getCurPlayLiveEntity() {
        return playLiveEntity;
    }

    public int getCurPlayPosition() {
        // -1 when no entity is set. That matches no list row, so no badge is shown.
        return playLiveEntity != null ? playLiveEntity.getPosition() : -1;
    }


    /**
     * 是否在分享中
     *
     * @return
     */
    @Override
    public boolean isDoShare() {
        // In full screen, sharing means the full-screen share layout is showing. Otherwise it
        // means the share dialog exists and is showing.
        SampleIpandaVideo gsyVideoPlayer = (SampleIpandaVideo) videoPlayer.getFullWindowPlayer();
        return (gsyVideoPlayer != null ? gsyVideoPlayer.isFullShareLayoutShow() : shareController != null && shareController.isShareDiaogShow());
    }

    /**
     * 全屏播放器是否在分享中
     *
     * @return
     */
    public boolean isFullVideoShowShareLayout() {
        SampleIpandaVideo gsyVideoPlayer = (SampleIpandaVideo) videoPlayer.getFullWindowPlayer();
        return gsyVideoPlayer != null ? gsyVideoPlayer.isFullShareLayoutShow() : false;
    }

    private VideoListener mVideoListener = new VideoListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void clickStartIcon(int state) {
            // Start-icon state 2 sets bt_pl to "1" and state 5 sets it to "0". The heartbeat reads
            // bt_pl to decide whether to report.
            if (state == 2) {//播放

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
            // Any level above the snapshot taken when the gesture began counts as volume up; an
            // equal or lower level counts as down. The new level becomes curVolume for the next
            // gesture.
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
            //直播不做操作
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the send action registered in initView is acted on.
            if (TextUtils.equals(intent.getAction(), "com.api.action")) {
                onActionSendClick();
            }
        }
    };

    /*定时器*/
    private boolean timeHndlerFlag = false;
    /**
     * Heartbeat interval in milliseconds.
     */
    private int heartbeatNum = 20000;

    Handler mTimerHandler = new Handler();

    //心跳上报
    Runnable myTimerRun = new Runnable() {
        @Override
        public void run() {
            // Reports while bt_pl is empty or "1", so a paused stream ("0") sends no heartbeat. It
            // reschedules itself every heartbeatNum ms until onDestroy clears mTimerHandler.
            if (!AppUtils.notIsEmpty(lvm.getBt_pl()) || lvm.getBt_pl().equals("1")) {
                AliCountUtils.setLiveVideoEvent(mContext, "930002", lvm);
            }
            if (mTimerHandler != null) {
                mTimerHandler.postDelayed(myTimerRun, heartbeatNum);
            }

        }
    };

    /**
     * Used by onBackPressed to hide the lock view 2 s after it was shown. A new press cancels the
     * pending hide first.
     */
    private Handler mHandler = new Handler();
    private Runnable mRun = new Runnable() {
        @Override
        public void run() {
            if (mView != null) {
                mView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Playlist stage on the main thread. WHAT_GAOQING3 carries the open stream from requestSecVod
     * and hands it to a worker thread for VodUtil.setBitRate, whose result comes back as
     * WHAT_PLAYSIGN.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerXX = new Handler() {
        @Override
        public void handleMessage(android.os.Message message) {
            try {
                switch (message.what) {
                    case WHAT_GAOQING3:
                        InputStream is = (InputStream) message.obj;
                        new Thread() {
                            @Override
                            public void run() {
                                ArrayList<PlayModeBean> playList = VodUtil.setBitRate(livePath, is);
                                Message msg = handlerXX.obtainMessage();
                                msg.what = WHAT_PLAYSIGN;
                                msg.obj = playList;
                                handlerXX.sendMessage(msg);

                            }
                        }.start();
                        break;
                    case WHAT_PLAYSIGN:
                        ArrayList<PlayModeBean> playList = (ArrayList<PlayModeBean>) message.obj;
                        // Each parsed entry becomes a quality option with its title and URL, and
                        // then setUp and play start playback.
                        if (playList != null && playList.size() != 0) {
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
                            setUp(list);
                            play();
                        } else {
                            // With no parsed entries, livePath alone is offered as a single 高清
                            // option. Without livePath, the player shows the no-data error.
                            if (livePath != null) {
                                List<SwitchQualityModel> list = new ArrayList<>();
                                SwitchQualityModel switchVideoModel = new SwitchQualityModel();
                                switchVideoModel.setQualityDesc("高清");
                                switchVideoModel.setUrl(livePath);
                                list.add(switchVideoModel);
                                setUp(list);
                                play();
                            } else {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                                showToast(R.string.video_data_deletion);
                            }
                        }
                        // A Conviva session is created after every playlist result, with a fixed
                        // 850 kbps instead of the isHSD rate used on the other paths.
                        ConvivaCountUtils.createSession(mContentMetadata);
                        if (ConvivaCountUtils.getPlayerStateManager() != null) {
                            ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(850);
                        }
                        break;

                }
            } catch (Exception e) {
                LogUtil.LogE("播放地址 error" + e.toString());
            }
        }
    };

    private void requestSecVod(final String path) {
        // Opens the address on a worker thread and passes the input stream to handlerXX. Any
        // exception sends an empty list instead, which ends in the single-address fallback.
        new Thread() {
            @Override
            public void run() {
                try {
                    URL myURL = null;
                    URLConnection ucon = null;
                    InputStream is = null;
                    myURL = new URL(path);
                    System.out.println(path);
                    ucon = myURL.openConnection();
                    is = ucon.getInputStream();
                    Message msg = Message.obtain();
                    msg.what = WHAT_GAOQING3;
                    msg.obj = is;
                    handlerXX.sendMessage(msg);
                } catch (Exception e) {
                    ArrayList<PlayModeBean> playList = new ArrayList<>();
                    Message msg = Message.obtain();
                    msg.what = WHAT_PLAYSIGN;
                    msg.obj = playList;
                    handlerXX.sendMessage(msg);

                    LogUtil.LogE("获取分辨率地址 error" + e.toString());
                }
            }
        }.start();
    }

}
