/*
 * Plays one on-demand video and fills the page around it. The video is found either directly by
 * play id (videoType 1) or as the first entry of a video-set list (videoType 2). Every network
 * reply comes back through the apiRequests handler, keyed by request tag, and per-request success
 * flags let againRequest repeat only the calls that have not finished. The stream path runs in
 * order: requestDemand, then the tag-11 reply, then requestSecVod on a worker thread, then
 * handlerXX building quality entries, then setDemandUp and play. onItemClickExtract and the
 * recommendation click both save history, tear down the player and analytics, reset per-video
 * state and request again.
 */
package cn.ixtato.app.componenthome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.bean.AliVideoModel;
import cn.ixtato.app.baselib.bean.CommentPraiseCollectInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.listener.VideoListener;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.widget.MarqueeView;
import cn.ixtato.app.componenthome.bean.ExcellentRecommendInfo;
import cn.ixtato.app.componenthome.bean.HdtgResponseBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.conviva.api.ContentMetadata;
import com.github.library.BaseRecyclerAdapter;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import java.util.List;
import android.os.Message;
import android.text.TextUtils;
import android.widget.SeekBar;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.bean.AddCollectionEntity;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.bean.CommitNewCommentInfo;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.pandavideo.model.VideoListByVidInfo;
import cn.ixtato.app.baselib.pandavideo.model.VideoListByVsidInfo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.ConvivaCountUtils;
import cn.ixtato.app.baselib.utils.KeyBoardUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.util.VodUtil;
import cn.ixtato.app.componenthome.video.entity.PlayModeBean;
import cn.ixtato.app.componenthome.video.entity.VodCdnModel;
import cn.ixtato.app.componenthome.video.entity.VodHlsCdnModel;
import cn.ixtato.app.componenthome.video.entity.VodHlsModel;
import cn.ixtato.app.componenthome.video.entity.VodLcModel;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.AnimationUtils;
import cn.ixtato.app.baselib.utils.CountUtils;
import cn.ixtato.app.baselib.utils.Foreground;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.Utils;
import com.conviva.api.ConvivaException;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.ViewGroup;
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.baselib.web.WebViewActivity;
import com.bumptech.glide.Glide;
import com.conviva.api.player.PlayerStateManager;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import android.os.Build;
import cn.ixtato.app.baselib.utils.DateUtil;
import com.github.library.listener.RequestLoadMoreListener;
import android.graphics.drawable.Drawable;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import de.hdodenhof.circleimageview.CircleImageView;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import com.conviva.api.Client;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.db.HistoryFlowModel_Table;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.VdnUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import android.content.res.Configuration;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.SinaShareUtils;
import cn.sharesdk.framework.Platform;
import com.sina.weibo.sdk.share.WbShareCallback;
import de.greenrobot.event.EventBus;
import android.util.Base64;
import cn.ixtato.app.componenthome.base.LiveConstans;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import java.util.Random;
import okhttp3.Headers;
import android.support.annotation.NonNull;
import android.util.Log;
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.pandavideo.model.PlayLiveEntity;
import com.google.gson.reflect.TypeToken;

/**
 * On-demand player page opened through the "/live/play" route. It plays one video chosen either by
 * vid or from a vsid episode list. It also loads episodes, comments, praise and collect state,
 * recommendations, promotions and danmu, and it reports playback analytics.
 *
 * ARouter finds this activity by this path string, so callers that navigate by it break if it
 * changes.
 */
@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {

    /**
     * Assigned to this activity in initView, after initVideoPlayer has already run. The player
     * callbacks registered there only read it later, once playback events arrive.
     */
    private Context mContext;

    /**
     * The view handed over by the player's LockClickListener. While the screen is locked,
     * onBackPressed makes it visible and mRun hides it again two seconds later. onPlayNext drops
     * the reference.
     */
    private View mView;

    /**
     * The player view from the layout. Most code goes through getCurPlay instead, because in
     * fullscreen the GSY library plays in a separate instance and calls must reach that one.
     */
    private SampleIpandaVideo videoPlayer;
    /**
     * Created disabled in initVideoPlayer, so the screen does not follow the sensor until
     * setRotateEnable(true) is called, for example when playback resumes or onPlayNext runs.
     */
    OrientationUtils orientationUtils;

    /**
     * True while the all-comments panel llAllComments is slid in. Every path that hides the panel
     * resets it, so the next toggle from the header button or from the eleventh comment row slides
     * the panel in again instead of out.
     */
    private boolean isStartAnimationIn = false;

    /**
     * Written only by operatecollect. It holds the id sent as object_id when a collection is
     * added.
     */
    private String videoId;
    /**
     * Column name found by getVideoTitle. When it is non-empty, onItemClickExtract leaves the
     * header title alone instead of replacing it with the chosen episode's title, so a series
     * keeps its series name while episodes change.
     */
    private String videoName = "";

    /**
     * Only the entity matching videoType describes the playing video. getCurPlayId,
     * getCurPlayPosition and getDemandCurEntity read that one, and each entity stores its index in
     * the episode list through setPosition so the adapters can highlight it.
     */
    private PlayVodByVidEntity playVodByVidEntity;  //根据videoId请求返回的数据
    private PlayVodByVsidEntity playVodByVsidEntity;    //根据vsid请求返回的数据

    /**
     * Two views of the same episode list: the horizontal strip in the comments header and the
     * vertical list in the slide-up more-episodes panel. At start only the pair matching videoType
     * is built. A recommendation click on a video-set page builds the vid pair afterwards.
     */
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractByVidAdapter;  //视频抽取数据Adapter
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractMoreByVidAdapter;  //视频抽取数据Adapter
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractMoreByVsidAdapter;

    /**
     * These values equal playDoInfo.getVideoType() and also the literal 1 and 2 that several
     * methods compare against videoType. Changing them here alone would make the two kinds of
     * checks disagree.
     */
    private int TYPE_VID = 1;   //标识符：当前页面播放的是根据video请求的数据
    private int TYPE_VSID = 2;  //标识符：当前页面播放的是根据video后的接口请求的数据

    /**
     * Local copy of the comment being posted, built by commitComment from the user's profile and
     * message. It is set back to null when the post is rejected.
     */
    private SecondaryCommentBean.Content comment;

    /**
     * Set to a label naming where the current video was picked: the recommendation list or the
     * episode list.
     */
    private String vdLocation;  //入口地址

    /**
     * Set by playNext when there is no further episode. While true, onPause skips saving history
     * and onConfigurationChanged still lets the player rotate. Choosing any other video clears it.
     */
    private boolean isLast;

    private boolean isOpenTvBrief = false;  //是否展开节目简介的标识

    /**
     * Holds the collect id of the current video. A non-empty id other than "0" means collected, so
     * the next collect click deletes by that id. Tag 19 fills it, tag 8 sets it after adding, tag
     * 17 resets it to "0", and a video change drops it to null.
     */
    private CommentPraiseCollectInfo commentPraiseCollectInfo;  //评论点赞分享数据
    /**
     * 节目简介部分控件
     */
    TextView tvVideoTitle;  //节目简介标题
    View briefLine;         //节目简介下划线
    private ImageView ivJianjieArrow;    //节目简介折叠后向上箭头
    TextView tvBrief;    //节目简介内容
    TextView tvCommentNum;      //评论数量
    TextView tvPraiseNum;   //点赞数量
    /**
     * Made visible by the tag-9 reply only when more than five recommendations arrive. Its click
     * appends the cached rest and hides the button again.
     */
    TextView tvRecommendMore;   //推荐视频更多按钮

    /**
     * 外部控件
     */
    FrameLayout flNotNet;
    /**
     * Back arrow outside the player. Its click releases the player before finishing the activity.
     */
    ImageView mImgBack;

    /**
     * 分享,点赞，收藏
     */
    TextView tvDanmu;   //弹幕
    LinearLayout llPraise;  //点赞
    LinearLayout llShare;   //分享
    LinearLayout llCollect;   //收藏
    ImageView ivPraise;   //点赞
    ImageView ivShare;   //分享
    ImageView ivCollect;   //收藏

    /**
     * 评论部分控件
     */
    private TextView tv_nocomments;  //暂无评论
    private LinearLayout llOpenAllComments; //进入查看全部评论
    /**
     * Slide-in panel that contains rvAllComments. Its visibility changes always go together with
     * isStartAnimationIn.
     */
    private LinearLayout llAllComments; //查看全部评论部分-未反序
    private RecyclerView rvComments; //精彩评论列表
    /**
     * Paged list of every comment, filled page by page from tag-3 replies through load-more.
     */
    private RecyclerView rvAllComments;  //全部评论列表

    /**
     * Layout manager of the horizontal episode strip. It is kept so onQuitFullscreen can scroll
     * the strip back to the playing episode with zero offset.
     */
    private LinearLayoutManager rvVideoExtractLayoutManager;

    /**
     * 选集
     */
    private int extractTotal;

    /**
     * 查看更多选集弹出控件
     */

    //查看更多选集控件
    RelativeLayout rlMoreExtract;  //查看更多选集弹出能
    LinearLayout llMoreExtractClick;    //查看更多选集点击空白处关闭
    LinearLayout llMoreExtract;
    ImageView ivCloseMoreExtract;
    /**
     * Vertical episode list inside llMoreExtract, bound to one of the More adapters according to
     * videoType.
     */
    private RecyclerView rvVideoMoreExtract;


    /**
     * 推荐视频
     */
    private BaseRecyclerAdapter<ExcellentRecommendInfo.ExcellentRecommend> mVideoRecommendAdapter;
    /**
     * One-based page of comments requested next. Load-more increments it before calling
     * getVideoComments, and a failed reply steps it back so the retry asks for the same page. A
     * video change resets it to 1, and only page 1 fills the top comment list.
     */
    private int commentCurrentPage = 1;
    /**
     * One-based episode page, shared by both episode lists and the player. getVideoListByVid and
     * getVideoListByVsid store the page they request, load-more increments it first, and a failed
     * reply steps it back unless it is already 1.
     */
    private int extractCurrentPage = 1;  //选集
    /**
     * isFlag and flag together decide which analytics event a prepare reports. flag is true while
     * the next prepare is the start of a video, and isFlag starts false so the page's very first
     * start skips event 920005. Trace: the first onStartPrepared sends nothing and sets isFlag.
     * onPrepared then sends 920006 and clears flag. Any later onStartPrepared counts a kanumber
     * and sends 920007, until a video change or completion sets flag again.
     */
    private boolean isFlag = false;
    private boolean flag = true;

    /**
     * Horizontal episode strip inside the comments header.
     */
    private RecyclerView rvVideoExtract;  //外部视频抽取控件

    /**
     * 视频播放参数权限相关
     */
    private boolean isLock = false; //是否锁定状态（是否登录）
    /**
     * Source of the next stream setup: 1 after a recommendation click, 2 after an episode choice.
     * Once the quality list is built, handlerXX reports event 940014 with bt_vod_pl "1" or "2",
     * then resets this to -1 so a retry of the same video sends nothing.
     */
    private int isClickItem = -1;    //查看更多选集点击的选集所在的position


    /**
     * Stream address taken from hls_url in the tag-11 reply. requestSecVod fetches it,
     * VodUtil.setBitRate receives it with the playlist stream, and it becomes the only quality
     * when no variants are found. History rows that are updated store it as pageurl.
     */
    private String mplayUrl;
    /**
     * Title for the player. It starts as the intent title, and setDemandUp overwrites it with the
     * current entity's title before the player is set up.
     */
    private String title;//评论头部标题

    /**
     * Promotion items from the tag-18 reply, in the same order as the marquee titles, so a marquee
     * position indexes straight into this list.
     */
    private List<HdtgResponseBean.Data> hdtgList;

    /**
     * 弹幕输入框部分控件
     */
    LinearLayout llHalfBottomDefault;
    LinearLayout llHalfBottomSend;
    /**
     * Half-screen comment input. Its TextWatcher mirrors the text into content and broadcasts
     * whether it is empty.
     */
    EditText etChat;
    Button btnHalfSend;
    ImageView ivCloseAllCommon;

    /**
     * 表情部分
     */
    private EmojiLayout emojiLayout;
    /**
     * Built in initEmotionKeyboard. Many paths call interceptBackPress on it to collapse the emoji
     * panel, and onBackPressed treats a true result as the back press being consumed.
     */
    private EmojiKeyboard mEmotionKeyboard;

    /**
     * 评论部分评论列表数据适配器
     */
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mCommentsAdapter;    //热门评论adapter
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mAllCommentsAdapter;    //全部评论adapter
//是否默认播放
    private boolean isDefaultScroll = false;       //是否只滚动一次RecycleView到当前播放项（选集）的位置
    private String location;    //评论上报参数
    private String module;      //评论上报参数
    /**
     * Raw text of etChat after every change, written by its TextWatcher.
     */
    private String content;
    /**
     * Last content handed to commitComment, stored before the length and emptiness checks.
     */
    private String strContent;  //添加评论
    /**
     * Loaded in initView and shared by the all-comments panel and the more-episodes panel.
     */
    private Animation animationIn;  //进入动画
    private Animation animationOut; //退出动画
    /**
     * Main-thread handler that posts mRun. onBackPressed removes the pending callback before each
     * post, so only the latest two-second timer for the lock view runs.
     */
    private Handler mHandler = new Handler();
    private MarqueeView marqueeView; //滚动轮播控件
    /**
     * Hides the lock view. It is posted two seconds after a back press while locked.
     */
    private Runnable mRun = new Runnable() {
        @Override
        public void run() {
            if (mView != null) {
                mView.setVisibility(View.GONE);
            }
        }
    };
    EditText etFullChat;
    /**
     * Id the episode list requests are built from: the vid for videoType 1, the video-set id for
     * videoType 2, and the recommendation id after a recommendation click. A null value makes
     * getVideoListByVid and getVideoListByVsid send nothing.
     */
    private String queryId = "";//是否是点击下一集播放
    /**
     * Each isSuc flag is set when its reply reaches the handler, before the content is checked,
     * and cleared when that data must be fetched again. againRequest and the network callbacks
     * re-issue only the requests whose flag is still false.
     */
    private boolean isSucVideolistByVideoId = false;
    private boolean isSucVideolistById = false;
    private boolean isSucExcellentIntroduction = false;
    /**
     * Set by the danmu reply (tag 15). isSucZbVideoCommet is set by the comment list reply (tag
     * 3).
     */
    private boolean isSucVideoCommet = false;
    private boolean isSucZbVideoCommet = false;
    private boolean isSucGetPraiseNum = false;  //是否成功获取点赞数量的标识
    private boolean isSucGetCollectState = false;   //判断是否收藏的标识
    private boolean isSucGetHdtgList = false;   //是否成功获取互动发集列表的标识
    private boolean isSucReqVideoUrl = false;    //是否成功请求视频播放地址
//收藏状态
    private boolean isDefaultPlay = false;    //判断是否是默认播放
//数据是否为空
    private boolean isNextPlay = false;    //是否自动播放下一个
//专辑集数是否默认滚动
    private boolean isEmpty = false;    //后台接口返回的选集列表集合中的数量是否为空的标识
    /**
     * Single receiver for apiRequests replies. msg.what is the tag passed with the request,
     * matching the WHAT_ constants, or -1 when the request failed, in which case msg.whatTag
     * carries the original tag. Any reply closes the loading dialog, and replies that arrive while
     * the activity is finishing are ignored. An exception in any branch is caught and only logged,
     * which leaves the page as far as that branch got.
     */
    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                // The dialog is shared by requests that run in parallel, so whichever reply
                // arrives first hides it.
                dismissLoadDialog();
                if (!isFinishing()) {
                    switch (msg.what) {
                        case -1:
                            // A failed episode page steps the page counter back, so the next
                            // load-more asks for the same page. It also ends the loading footer of
                            // both lists and of the player's own list. For a video set, a failed
                            // list leaves no current video, so the player shows the data-missing
                            // error too.
                            if (msg.whatTag == WHAT_VIDEOLISTBYID || msg.whatTag == WHAT_VIDEOLIST_BYVIDEOID) {
                                if (extractCurrentPage != 1) {
                                    extractCurrentPage--;
                                }
                                if (msg.whatTag == WHAT_VIDEOLISTBYID) {
                                    if (mExtractByVidAdapter != null) {
                                        mExtractByVidAdapter.notifyDataChangeAfterLoadMore(true);
                                    }
                                    if (mExtractMoreByVidAdapter != null) {
                                        mExtractMoreByVidAdapter.notifyDataChangeAfterLoadMore(true);
                                    }
                                } else {
                                    if (mExtractByVsidAdapter != null) {
                                        mExtractByVsidAdapter.notifyDataChangeAfterLoadMore(true);
                                    }
                                    if (mExtractMoreByVsidAdapter != null) {
                                        mExtractMoreByVsidAdapter.notifyDataChangeAfterLoadMore(true);
                                    }
                                    ((SampleIpandaVideo) getCurPlay())
                                            .changeUiToNoDataError(getString(R.string.video_data_deletion));
                                }
                                ((SampleIpandaVideo) getCurPlay()).notifyDataChangeAfterLoadMore();
                            } else if (msg.whatTag == WHAT_VIDEO_PLAYURL) {
                                ((SampleIpandaVideo) getCurPlay()).
                                        changeUiToNoDataError(getString(R.string.video_data_deletion));
                                // The stream info request failed, so one error is reported with a
                                // new analytics session. The asset name is the current id in
                                // brackets followed by its title: an id ABC and title Pandas give
                                // "[ABC]Pandas".
                                if (videoType == TYPE_VID) {
                                    mContentMetadata.assetName = "[" + (playVodByVidEntity.getVideoPlayID() != null ? playVodByVidEntity.getVideoPlayID() : "") + "]" + playVodByVidEntity.getVideoTitle();
                                } else if (videoType == TYPE_VSID) {
                                    mContentMetadata.assetName = "[" + (playVodByVsidEntity.getGuid() != null ? playVodByVsidEntity.getGuid() : "") + "]" + playVodByVsidEntity.getVideo_title();
                                }
                                // No stream address exists yet, so the request URL saved by
                                // requestDemand is used as the stream URL of the report.
                                mContentMetadata.streamUrl = mErrorUrl;
                                mContentMetadata.streamType = ContentMetadata.StreamType.VOD;
                                // The logged-in user's id when there is one, otherwise the
                                // device's unique id from AppUtils.
                                mContentMetadata.viewerId = UserManager.getInstance().isUserLogged() ? UserManager.getInstance().getUserId() : AppUtils.getUniqueID(mContext);
                                mContentMetadata.applicationName = "APP_Panda_VOD_PLAYER";

                                // Fixed custom tags, the same set sent by the failure branches of
                                // the tag-11 reply. contentId comes from playDoInfo's vid, which
                                // requestDemand updates on every request.
                                Map<String, String> tags = new HashMap<String, String>();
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

                                // The error text gets "&msg:" plus msg.obj only when msg.obj has
                                // non-blank text. A null or whitespace-only obj leaves just the
                                // code part.
                                ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:" + ConvivaCountUtils.ERROR_CODE + (msg.obj != null && msg.obj.toString().trim().length() != 0 ? "&msg:" + msg.obj : ""));
                            } else if (msg.whatTag == WHAT_VIDEODANMU) {
                                ((SampleIpandaVideo) getCurPlay()).setDanmuData(null);
                            } else if (msg.whatTag == WHAT_VIDEOCOMMENT) {
                                // A failed comment page steps the page back, closes the
                                // all-comments panel if it is open, and ends the load-more footer.
                                if (commentCurrentPage != 1) {
                                    commentCurrentPage--;
                                }
                                if (isStartAnimationIn) {
                                    llAllComments.startAnimation(animationOut);
                                    llAllComments.setVisibility(View.GONE);
                                    isStartAnimationIn = false;
                                }
                                if (mAllCommentsAdapter != null) {
                                    mAllCommentsAdapter.notifyDataChangeAfterLoadMore(true);
                                }
                                LogUtil.LogE("获取评论失败");
                            } else if (msg.whatTag == WHAT_COLLECTADD) {
                                ToastManager.show("收藏失败");
                                CollectionMaima("910001", "失败");
                            } else if (msg.whatTag == WHAT_COLLECTDELETE) {
                                ToastManager.show("取消收藏失败");
                                CollectionMaima("910002", "失败");
                            } else if (msg.whatTag == WHAT_PRAISEADD || msg.whatTag == WHAT_AGREECOMMENT) {
                                ToastManager.show("点赞失败");
                            } else if (msg.whatTag == WHAT_COMMITCOMMENT) {
                                // msg.obj holds the failure code as a string here. Code "20000"
                                // clears the stored user and opens the login route. Any other code
                                // only asks the user to try again.
                                String code = (String) msg.obj;
                                if (code != null && "20000".equals(code)) {
                                    ToastManager.show("登录失效，请重新登录");
                                    UserManager.getInstance().clearUser();
                                    ARouter.getInstance().build("/person/login").navigation();
                                } else {
                                    ToastManager.show("发送失败，请重试");
                                }
                            } else if (msg.whatTag == WHAT_HDTGLIST) {
                                // Without promotions the row in the header is hidden.
                                rlGuanggao.setVisibility(View.GONE);
                            }
                            break;
                        // Episode list fetched by play id, for the first page and for every
                        // load-more. Only the first reply, while isDefaultPlay is false, sets up
                        // the current video. Every non-empty page is then appended to the player
                        // and to both adapters.
                        case 1:
                            // Marked before the content is checked, so againRequest does not
                            // repeat the call even when the reply carries no usable list.
                            isSucVideolistByVideoId = true;
                            VideoListByVidInfo videoListByVidInfo = (VideoListByVidInfo) msg.obj;
                            SampleIpandaVideo nicePlayer = (SampleIpandaVideo) getCurPlay();

                            if (videoListByVidInfo != null) {

                                if (!isDefaultPlay) {
                                    VideoListByVidInfo.Video video = videoListByVidInfo.getVideo();
                                    getVideoTitle(video);
                                    if (video != null && video.getVideoInfo() != null) {
                                        // The response's video info replaces the entity built from
                                        // the intent, so the current video now carries brief, url,
                                        // length and image from the server.
                                        playVodByVidEntity = video.getVideoInfo();

                                        // Page analytics for the player page: v_n is the UTF-8
                                        // URL-encoded title from playDoInfo, and v_id is the play
                                        // id or an empty string.
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        if (playDoInfo.getTitle() != null) {
                                            map.put("v_n", URLEncoder.encode(playDoInfo.getTitle(), "UTF-8"));
                                        } else {
                                            map.put("v_n", "");
                                        }
                                        map.put("v_id", playVodByVidEntity.getVideoPlayID() != null ? playVodByVidEntity.getVideoPlayID() : "");
                                        // album_id is read through nested fields inside a try. A
                                        // missing part only leaves ai null and v_vset empty, and
                                        // the rest of the reply is still handled.
                                        String ai = null;
                                        try {
                                            ai = videoListByVidInfo.data.video.album_id;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // The check uses album_id, while the value sent is the
                                            // column's getVideoAlbumId.
                                            if (!TextUtils.isEmpty(ai)) {
                                                map.put("v_vset", videoListByVidInfo.getVideo().getColumn().getVideoAlbumId());
                                            } else {
                                                map.put("v_vset", "");
                                            }
                                            AliCountUtils.setPageDetail(mContext,
                                                    "page_4_vodplayer", map);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        tvBrief.setText(playVodByVidEntity.getBrief());
                                        // Records the view on the server for logged-in users. The
                                        // reply to that request, tag 14, has no case in this
                                        // handler.
                                        setVideoRecordToServer(playVodByVidEntity.getVideoPlayID(), playVodByVidEntity.getVideoUrl());

                                    } else {
                                        // Without video info only a toast is shown. isDefaultPlay
                                        // is still set below, so later pages do not try the setup
                                        // again.
                                        showToast(R.string.video_data_deletion);
                                    }
                                    isDefaultPlay = true;
                                }

                                List<PlayVodByVidEntity> tempPlayVodByVidEntities = videoListByVidInfo.getVideo().getVideoList();
                                if (tempPlayVodByVidEntities != null && tempPlayVodByVidEntities.size() > 0) {
                                    // First page only: look for the current play id in the page
                                    // and store its index. If it is found, both lists scroll there
                                    // and extractTotal is the server total. If the position is -1
                                    // after the search, the current video is inserted at index 0
                                    // and the total grows by one so it still shows. Example: a
                                    // total of 30 without the current id gives a page starting
                                    // with the current video and extractTotal 31.
                                    if (!isDefaultScroll) {
                                        if (playVodByVidEntity != null) {
                                            for (int i = 0; i < tempPlayVodByVidEntities.size(); i++) {
                                                if (playVodByVidEntity.getVideoPlayID().equals(tempPlayVodByVidEntities.get(i).getVideoPlayID())) {
                                                    playVodByVidEntity.setPosition(i);
                                                    break;
                                                }
                                            }
                                            if (playVodByVidEntity.getPosition() != -1) {
                                                rvVideoExtract.scrollToPosition(playVodByVidEntity.getPosition());
                                                rvVideoMoreExtract.scrollToPosition(playVodByVidEntity.getPosition());
                                                extractTotal = videoListByVidInfo.getVideo().getTotal();
                                            } else {
                                                playVodByVidEntity.setPosition(0);
                                                tempPlayVodByVidEntities.add(0, playVodByVidEntity);
                                                extractTotal = videoListByVidInfo.getVideo().getTotal() + 1;
                                            }
                                        }
                                        isDefaultScroll = true;
                                    }
                                    // The strip uses notifyAfterLoadMoreWithOutNoMoreView while
                                    // the panel uses notifyDataChangeAfterLoadMore.
                                    // onQuitFullscreen later adds the no-more footer to the panel
                                    // once all items are loaded.
                                    nicePlayer.addExtractByVidList(tempPlayVodByVidEntities, extractTotal);
                                    mExtractByVidAdapter.notifyAfterLoadMoreWithOutNoMoreView(tempPlayVodByVidEntities, extractTotal);
                                    mExtractMoreByVidAdapter.notifyDataChangeAfterLoadMore(tempPlayVodByVidEntities, extractTotal);
                                    // playNext requested this page because the current episode was
                                    // the last one loaded. The page's first item becomes the next
                                    // episode, at the current position plus one. Example: current
                                    // 99 on a fully loaded first page of 100 plays item 0 of page
                                    // 2 as position 100.
                                    if (isNextPlay) {
                                        isNextPlay = false;
                                        onItemClickExtract(tempPlayVodByVidEntities.get(0), null, playVodByVidEntity.getPosition() + 1, true);
                                    }
                                } else {
                                    // An empty page after the first means the list is exhausted,
                                    // so load-more is closed everywhere and a no-more toast is
                                    // shown. An empty first page is reported as a failed query.
                                    if (extractCurrentPage > 1) {
                                        if (nicePlayer != null) {
                                            nicePlayer.closeLoadMore();
                                        }
                                        if (mExtractByVidAdapter != null) {
                                            mExtractByVidAdapter.notifyDataChangeAfterLoadMore(false);
                                        }
                                        if (mExtractMoreByVidAdapter != null) {
                                            mExtractMoreByVidAdapter.notifyDataChangeAfterLoadMore(false);
                                        }
                                        showToast("没有更多了");
                                    } else {
                                        showToast(R.string.video_extract_data_query_fail);
                                    }

                                }
                            } else {
                                // A missing reply object ends the loading footers of the player
                                // and both adapters and shows the query failure toast.
                                nicePlayer.notifyDataChangeAfterLoadMore();
                                if (mExtractByVidAdapter != null) {
                                    mExtractByVidAdapter.notifyDataChangeAfterLoadMore(true);
                                }
                                if (mExtractMoreByVidAdapter != null) {
                                    mExtractMoreByVidAdapter.notifyDataChangeAfterLoadMore(true);
                                }
                                if (videoListByVidInfo == null || !"1004".equals(videoListByVidInfo.getStatus())) {
                                    showToast(R.string.video_extract_data_query_fail);
                                }
                            }
                            break;
                        case 20:
                            // Reply to getVideoListByVidGetName. It is used only to set the header
                            // title for a video-set page.
                            VideoListByVidInfo tempVideoListByVidInfoName = (VideoListByVidInfo) msg.obj;

                            VideoListByVidInfo.Video vName = tempVideoListByVidInfoName.getVideo();

                            getVideoTitle(vName);
                            break;
                        // Episode list fetched by video-set id. Only the first reply picks entry 0
                        // as the current video and from there issues every per-video request,
                        // because dealPageData sends none for videoType 2. Each non-empty page is
                        // appended.
                        case 2:
                            isSucVideolistById = true;
                            VideoListByVsidInfo videoListByVsidInfo = null;
                            // A reply of another type would fail the cast. It is caught here, so
                            // the null branch below handles it.
                            try {
                                videoListByVsidInfo = (VideoListByVsidInfo) msg.obj;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SampleIpandaVideo nicePlayer2 = (SampleIpandaVideo) getCurPlay();
                            if (videoListByVsidInfo != null) {

                                List<PlayVodByVsidEntity> tempPlayVodByVsidEntities = videoListByVsidInfo.getData().getVideo();

                                if (tempPlayVodByVsidEntities != null && tempPlayVodByVsidEntities.size() > 0) {
                                    if (!isDefaultPlay) {
                                        if (tempPlayVodByVsidEntities.size() > 0) {
                                            playVodByVsidEntity = tempPlayVodByVsidEntities.get(0);
                                            playVodByVsidEntity.setPosition(0);
                                            LogUtil.LogI("enter playVodByVsidEntity = " + playVodByVsidEntity.toString());

                                            Map<String, Object> map = new HashMap<String, Object>();
                                            if (playDoInfo.getTitle() != null) {
                                                map.put("v_n", URLEncoder.encode(playDoInfo.getTitle(), "UTF-8"));
                                            } else {
                                                map.put("v_n", "");
                                            }
                                            map.put("v_id", playVodByVsidEntity.getGuid() != null ? playVodByVsidEntity.getGuid() : "");
                                            // v_vset is the video-set id the page was opened with,
                                            // or empty when queryId is null.
                                            map.put("v_vset", queryId != null ? queryId : "");
                                            AliCountUtils.setPageDetail(mContext,
                                                    "page_4_vodplayer", map);

                                            tvBrief.setText(playVodByVsidEntity.getVideo_brief());
                                            // The stream address, comments, praise count, collect
                                            // state and a title lookup all start from the chosen
                                            // entry's guid.
                                            requestDemand(playVodByVsidEntity.getGuid());

                                            getVideoComments(playVodByVsidEntity.getGuid());
                                            getPraiseNum(playVodByVsidEntity.getGuid());
                                            getReqCollectState(playVodByVsidEntity.getGuid());
                                            getVideoListByVidGetName(playVodByVsidEntity.getGuid());
                                        } else {
                                            showToast(R.string.video_extract_data_query_fail);
                                        }
                                        isDefaultPlay = true;
                                    }

                                    // Unlike the vid reply, the total is taken from the count of
                                    // every page.
                                    extractTotal = videoListByVsidInfo.getData().getCount();
                                    nicePlayer2.addExtractByVsidList(tempPlayVodByVsidEntities, extractTotal);
                                    mExtractByVsidAdapter.notifyAfterLoadMoreWithOutNoMoreView(tempPlayVodByVsidEntities, extractTotal);
                                    mExtractMoreByVsidAdapter.notifyDataChangeAfterLoadMore(tempPlayVodByVsidEntities, extractTotal);
                                    if (isNextPlay) {
                                        isNextPlay = false;
                                        onItemClickExtract(null, tempPlayVodByVsidEntities.get(0), playVodByVsidEntity.getPosition() + 1, true);
                                    }
                                } else {
                                    showToast("找不到相关视频");
                                }
                            } else {
                                // A missing reply object ends the loading footers and shows the
                                // not-found toast.
                                nicePlayer2.notifyDataChangeAfterLoadMore();
                                if (mExtractByVsidAdapter != null) {
                                    mExtractByVsidAdapter.notifyDataChangeAfterLoadMore(true);
                                }
                                if (mExtractMoreByVsidAdapter != null) {
                                    mExtractMoreByVsidAdapter.notifyDataChangeAfterLoadMore(true);
                                }
                                if (videoListByVsidInfo == null || !"1004".equals(videoListByVsidInfo.getStatus())) {
                                    showToast("找不到相关视频");
                                }
                            }
                            break;

                        // Comment list page. The total arrives as a string, and an empty or zero
                        // total shows the no-comments label. Otherwise the header count is
                        // updated, page 1 fills the top list, and every page goes to the
                        // all-comments list.
                        case 3:
                            isSucZbVideoCommet = true;
                            SecondaryCommentBean commentTreeInfo = (SecondaryCommentBean) msg.obj;


                            if (commentTreeInfo == null || commentTreeInfo.getCode() != 0) {

                                tv_nocomments.setVisibility(View.VISIBLE);
                                if (mAllCommentsAdapter != null) {
                                    mAllCommentsAdapter.notifyDataChangeAfterLoadMore(true);
                                }
                                LogUtil.LogE("获取评论失败");

                            } else {
                                {
                                    int total = 0;

                                    if (TextUtils.isEmpty(commentTreeInfo.getData().getTotal())) {
                                        total = 0;
                                    } else {
                                        // Integer.valueOf throws on a non-numeric total. The outer
                                        // catch logs it and this page is dropped.
                                        total = Integer.valueOf(commentTreeInfo.getData().getTotal());
                                    }

                                    if (total == 0) {
                                        tv_nocomments.setVisibility(View.VISIBLE);
                                        if (mAllCommentsAdapter != null) {
                                            mAllCommentsAdapter.notifyDataChangeAfterLoadMore(true);
                                        }
                                        if (isStartAnimationIn) {
                                            llAllComments.startAnimation(animationOut);
                                            llAllComments.setVisibility(View.GONE);
                                            isStartAnimationIn = false;
                                        }
                                    } else {
                                        tv_nocomments.setVisibility(View.GONE);
                                        // Counts above 9999 are shown as "1万+": 12000 shows "1万+",
                                        // 9999 shows "9999". onClick later parses this label when
                                        // the panel is opened.
                                        tvCommentNum.setText(total > 9999 ? "1万+" : "" + total);
                                        List<SecondaryCommentBean.Content> comments = commentTreeInfo.getData().getContent();
                                        LogUtil.LogI("enter comments =" + comments.size() + "|" + total);
                                        // The top list only takes page 1. When the total is above
                                        // ten, an empty Content is appended as the eleventh row.
                                        // The top adapter renders row ten as the more-comments
                                        // entry, and its click toggles the panel. Example: a total
                                        // of 25 and ten comments give eleven rows.
                                        if (commentCurrentPage == 1) {
                                            if (total > 10) {
                                                List<SecondaryCommentBean.Content> content = new ArrayList<>();
                                                content.addAll(comments);
                                                content.add(new SecondaryCommentBean.Content());
                                                mCommentsAdapter.addAll(content);
                                            } else {
                                                mCommentsAdapter.addAll(comments);
                                            }
                                        }
                                        // The total lets the adapter decide whether more pages
                                        // remain after this one.
                                        mAllCommentsAdapter.notifyDataChangeAfterLoadMore(comments, total);
                                    }

                                }
                            }
                            break;

                        case 4:
                            // Praise count for the current video. Status "4000" is the success
                            // value this handler checks, and the label is capped at "1万+" like the
                            // comment count.
                            isSucGetPraiseNum = true;
                            PraiseNumInfo praiseNumInfo = (PraiseNumInfo) msg.obj;
                            if (praiseNumInfo != null && praiseNumInfo.getStatus().equals("4000")) {
                                tvPraiseNum.setText(praiseNumInfo.getData().getNum() > 9999 ? "1万+" : "" + praiseNumInfo.getData().getNum());
                            } else {
                                LogUtil.LogE("WHAT_GETPRAISENUM error =" + praiseNumInfo.getStatus());
                            }
                            break;
                        case 5:
                            // Reply to commitComment. On status "4000" the keyboard and both
                            // inputs are cleared, event 910004 is reported with the current id,
                            // the current player handles a back press and the emoji panel
                            // collapses. Any other status drops the local comment and shows the
                            // failure text.
                            CommitNewCommentInfo resp = (CommitNewCommentInfo) msg.obj;
                            if (resp != null && "4000".equals(resp.getStatus())) {
                                KeyBoardUtils.hideInput(DemandPlayActivity.this);
                                etChat.setText("");
                                ToastManager.show("发送成功，请等待审核");
                                Map<String, Object> paramap = new HashMap<String, Object>();

                                if (videoType == TYPE_VID) {
                                    paramap.put("pid", playVodByVidEntity.getVideoPlayID() != null ? playVodByVidEntity.getVideoPlayID() : "");
                                } else if (videoType == TYPE_VSID) {
                                    paramap.put("pid", playVodByVsidEntity.getGuid() != null ? playVodByVsidEntity.getGuid() : "");
                                }

                                paramap.put("type", "点播");
                                paramap.put("success", "成功");
                                AliCountUtils.setCustomEvent(mContext, "910004", paramap);

                                if (((SampleIpandaVideo) getCurPlay()).getEtFullChat() != null)
                                    ((SampleIpandaVideo) getCurPlay()).getEtFullChat().setText("");

                                ((SampleIpandaVideo) videoPlayer.getCurrentPlayer()).onBackPressed();

                                if (mEmotionKeyboard != null) {
                                    mEmotionKeyboard.interceptBackPress();
                                }
                            } else {
                                comment = null;
                                ToastManager.show(getString(R.string.send_fail));
                            }
                            break;
                        // Reply to praiseVideo. On "4000", event 910005 is reported as success and
                        // the play id is stored under "dianzan", so later taps are refused
                        // locally. The label goes up by one unless it is already "1万+", and 9999
                        // becomes "1万+". Otherwise 910005 is reported as failed.
                        case 6:
                            PraiseNumInfo videoPraiseNumInfo = (PraiseNumInfo) msg.obj;
                            if (videoPraiseNumInfo != null && "4000".equals(videoPraiseNumInfo.getStatus())) {

                                Map<String, Object> paramap = new HashMap<String, Object>();

                                if (videoType == TYPE_VID) {
                                    paramap.put("pid", playVodByVidEntity.getVideoPlayID() != null ? playVodByVidEntity.getVideoPlayID() : "");
                                } else if (videoType == TYPE_VSID) {
                                    paramap.put("pid", playVodByVsidEntity.getGuid() != null ? playVodByVsidEntity.getGuid() : "");
                                }
                                paramap.put("type", "点播");
                                paramap.put("success", "成功");
                                AliCountUtils.setCustomEvent(mContext, "910005", paramap);

                                SPUtils.setBooleanPreferences("dianzan", getCurPlayId(), true);
                                ivPraise.setSelected(true);
                                String strNums = tvPraiseNum.getText().toString();
                                if (!strNums.equals("1万+")) {
                                    // The label only ever holds a number or "1万+", and the latter
                                    // is skipped above.
                                    int num = Integer.valueOf(strNums);
                                    num++;
                                    if (num > 9999) {
                                        tvPraiseNum.setText("1万+");
                                    } else {
                                        tvPraiseNum.setText(num + "");
                                    }
                                }
                            } else {
                                ToastManager.show("点赞失败");
                                Map<String, Object> paramap = new HashMap<String, Object>();

                                if (videoType == TYPE_VID) {
                                    paramap.put("pid", playVodByVidEntity.getVideoPlayID() != null ? playVodByVidEntity.getVideoPlayID() : "");
                                } else if (videoType == TYPE_VSID) {
                                    paramap.put("pid", playVodByVsidEntity.getGuid() != null ? playVodByVsidEntity.getGuid() : "");
                                }

                                paramap.put("type", "点播");
                                paramap.put("success", "失败");
                                AliCountUtils.setCustomEvent(mContext, "910005", paramap);
                            }
                            break;
                        // Reply to agreeComment, where msg.arg2 is the data index the tap came
                        // from. Indexes above nine can only be in the all-comments list. Indexes
                        // zero to nine are updated in the top list and at the same index in the
                        // all-comments list, since both were filled from the same first page in
                        // the same order.
                        case 7:
                            BaseResponse res = (BaseResponse) msg.obj;

                            if (res != null && "0".equals(res.getCode())) {

                                if (msg.arg2 > 9) {
                                    SecondaryCommentBean.Content ctBean = mAllCommentsAdapter.getData().get(msg.arg2);
                                    if (ctBean != null) {
                                        int agree = ((SecondaryCommentBean.Info) ctBean.getInfo().get(0)).getAgree(); //赞数
                                        // The count is raised locally by one, and the list is not
                                        // reloaded.
                                        agree = agree + 1;


                                        // The praised-marker key is pid, tid and authorid
                                        // concatenated. Both adapters read the same key to draw
                                        // the selected icon and to refuse a second tap.
                                        SPUtils.setBooleanPreferences("dianzan", (((SecondaryCommentBean.Info) mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).getPid() + "" + ((SecondaryCommentBean.Info) mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).getTid() + "" + ((SecondaryCommentBean.Info) mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).getAuthorid()), true);



                                        ((SecondaryCommentBean.Info) mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).setAgree(agree);
                                        // notifyItemChanged takes an adapter position, so the
                                        // header count is added to the data index.
                                        mAllCommentsAdapter.notifyItemChanged(mAllCommentsAdapter.getHeaderViewCount() + msg.arg2);
                                    }
                                } else {
                                    SecondaryCommentBean.Content ctBean = mCommentsAdapter.getData().get(msg.arg2);
                                    if (ctBean != null) {
                                        int agree = ((SecondaryCommentBean.Info) ctBean.getInfo().get(0)).getAgree(); //赞数
                                        agree = agree + 1;

                                        SPUtils.setBooleanPreferences("dianzan", (((SecondaryCommentBean.Info) mCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).getPid() + "" + ((SecondaryCommentBean.Info) mCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).getTid() + "" + ((SecondaryCommentBean.Info) mCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).getAuthorid()), true);

                                        ((SecondaryCommentBean.Info) mCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).setAgree(agree);
                                        ((SecondaryCommentBean.Info) mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).setAgree(agree);
                                        mCommentsAdapter.notifyItemChanged(mCommentsAdapter.getHeaderViewCount() + msg.arg2);
                                        mAllCommentsAdapter.notifyItemChanged(mAllCommentsAdapter.getHeaderViewCount() + msg.arg2);
                                    }
                                }
                            } else if (!(res == null || TextUtils.isEmpty(res.getMsg())) && res.getMsg().contains("顶过")) {
                                // The server says this comment was already praised. The local
                                // marker is written from the all-comments entry at that index, so
                                // the icon is shown selected from now on.
                                SPUtils.setBooleanPreferences("dianzan", (((SecondaryCommentBean.Info) mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).getPid() + "" + ((SecondaryCommentBean.Info) mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).getTid() + "" + ((SecondaryCommentBean.Info) mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).getAuthorid()), true);
                                ToastManager.show("已点赞");
                            }
                            break;
                        // Reply to adding a collection. Status "4000" stores the returned collect
                        // id, selects the icon, updates the player and reports 910001 as success.
                        // A message containing "Collection has been added" is treated as collected
                        // too, without the analytics event. Anything else is a failure.
                        case 8:
                            AddCollectionEntity addCollectionEntity = (AddCollectionEntity) msg.obj;
                            if (addCollectionEntity != null) {
                                if ("4000".equals(addCollectionEntity.getStatus())) {
                                    if (commentPraiseCollectInfo == null) {
                                        commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                    }
                                    commentPraiseCollectInfo.setCollect_id(addCollectionEntity.getCollect_id());
                                    ivCollect.setSelected(true);


                                    SampleIpandaVideo nicePlayer4 = (SampleIpandaVideo) getCurPlay();
                                    nicePlayer4.setCollectState(false, true);
                                    ToastManager.show(getString(R.string.collect_success));

                                    CollectionMaima("910001", "成功");
                                }
                                else {
                                    if (!TextUtils.isEmpty(addCollectionEntity.getMsg()) && addCollectionEntity.getMsg().contains("Collection has been added")) {
                                        if (commentPraiseCollectInfo == null) {
                                            commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                        }
                                        commentPraiseCollectInfo.setCollect_id(addCollectionEntity.getCollect_id());
                                        ivCollect.setSelected(true);

                                        SampleIpandaVideo nicePlayer3 = (SampleIpandaVideo) getCurPlay();
                                        nicePlayer3.setCollectState(false, true);
                                        ToastManager.show(getString(R.string.collect_success));
                                    } else {
                                        ToastManager.show("收藏失败");
                                        CollectionMaima("910001", "失败");
                                    }
                                }
                            } else {
                                ToastManager.show("收藏失败");
                                CollectionMaima("910001", "失败");
                            }
                            break;
                        case 9:
                            // Recommendation list. With more than five items, the first five are
                            // shown and the rest are stored as JSON under the "user" preference
                            // key excellentRecommend for the more button; eight items give five
                            // shown and three cached. Five or fewer items are all shown.
                            isSucExcellentIntroduction = true;
                            ExcellentRecommendInfo excellentRecommendInfo = (ExcellentRecommendInfo) msg.obj;
                            List<ExcellentRecommendInfo.ExcellentRecommend> excellentRecommends = excellentRecommendInfo.getData();
                            int size = excellentRecommends.size();
                            if (size > 5) {
                                Gson gson = new Gson();
                                String s = gson.toJson(excellentRecommends.subList(5, size));
                                SPUtils.setStringPreferences("user", "excellentRecommend", s);
                                mVideoRecommendAdapter.addAll(excellentRecommends.subList(0, 5));/*精彩推荐数据*/
                                tvRecommendMore.setVisibility(View.VISIBLE);
                            } else {
                                mVideoRecommendAdapter.addAll(excellentRecommends);/*精彩推荐数据*/
                            }
                            break;

                        // Reply to requestDemand with the stream info. A blank ack reports V-4006
                        // and stops. Ack "yes" fills cvm and the metadata; then a blank hls_url,
                        // status 002/003/004 or video_protect 0 or 1 each show a message, report
                        // V-4006 and stop. Otherwise the stream is accepted and requestSecVod
                        // starts. Any other ack checks the status, then reports V-4001.
                        case 11:
                            VodHlsModel data = (VodHlsModel) msg.obj;
                            if (data != null) {

                                if (data.getAck() == null || data.getAck().trim().length() == 0) {
                                    ((SampleIpandaVideo) getCurPlay()).
                                            changeUiToNoDataError(getString(R.string.video_data_deletion));
                                    if (videoType == TYPE_VID) {
                                        mContentMetadata.assetName = "[" + (playVodByVidEntity.getVideoPlayID() != null ? playVodByVidEntity.getVideoPlayID() : "") + "]" + playVodByVidEntity.getVideoTitle();
                                    } else if (videoType == TYPE_VSID) {
                                        mContentMetadata.assetName = "[" + (playVodByVsidEntity.getGuid() != null ? playVodByVsidEntity.getGuid() : "") + "]" + playVodByVsidEntity.getVideo_title();
                                    }
                                    mContentMetadata.streamType = ContentMetadata.StreamType.VOD;
                                    mContentMetadata.streamUrl = mErrorUrl;
                                    mContentMetadata.viewerId = UserManager.getInstance().isUserLogged() ? UserManager.getInstance().getUserId() : AppUtils.getUniqueID(mContext);
                                    mContentMetadata.applicationName = "APP_Panda_VOD_PLAYER";

                                    Map<String, String> tags = new HashMap<String, String>();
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

                                    ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4006");
                                    return;
                                }
                                if (data.getAck().equals("yes")) {//SUCESS

                                    if (data.getCdn_info() != null && data.getCdn_info().getCdn_name() != null) {
                                        data.getCdn_info().getCdn_name();
                                    }


                                    // CDN and location data returned with the stream are copied
                                    // into cvm, which every later analytics event sends.
                                    VodHlsCdnModel vcm = data.getHls_cdn_info();
                                    VodCdnModel cInfo = data.getCdn_info();
                                    VodLcModel lcModel = data.getLc();

                                    // The bit rate starts as "850", the same value handlerXX gives
                                    // the session in kbps. Quality changes overwrite both.
                                    cvm.setBit("850");
                                    cvm.setCdn(vcm.getCdn_code());
                                    cvm.setCdn_n(vcm.getCdn_name());
                                    cvm.setLc_isp(lcModel.getIsp_code());
                                    cvm.setLc_city(lcModel.getCity_code());
                                    cvm.setLc_prov(lcModel.getProvice_code());
                                    cvm.setLc_coun(lcModel.getCountry_code());
                                    cvm.setLc_ip(lcModel.getIp());
                                    cvm.setClient_sid(data.getClient_sid());

                                    cvm.setV_n(data.getTitle());
                                    cvm.setV_id(playDoInfo.getVid());
                                    cvm.setV_url(mplayUrl);
                                    // Length and heartbeat start are in seconds: totalLength is
                                    // converted to int, and the epoch milliseconds are divided by
                                    // 1000.
                                    cvm.setV_len("" + AppUtils.doubleToInt(data.getVideo().getTotalLength()));
                                    cvm.setV_sec("0");
                                    cvm.setHbss(System.currentTimeMillis() / 1000 + "");

                                    // With a successful reply, the asset name uses the server
                                    // title instead of the entity title.
                                    if (videoType == TYPE_VID) {
                                        mContentMetadata.assetName = "[" + (playVodByVidEntity.getVideoPlayID() != null ? playVodByVidEntity.getVideoPlayID() : "") + "]" + data.getTitle();
                                    } else if (videoType == TYPE_VSID) {
                                        mContentMetadata.assetName = "[" + (playVodByVsidEntity.getGuid() != null ? playVodByVsidEntity.getGuid() : "") + "]" + data.getTitle();
                                    }
                                    mContentMetadata.streamType = ContentMetadata.StreamType.VOD;
                                    mContentMetadata.viewerId = UserManager.getInstance().isUserLogged() ? UserManager.getInstance().getUserId() : AppUtils.getUniqueID(mContext);
                                    mContentMetadata.applicationName = "APP_Panda_VOD_PLAYER";
                                    mContentMetadata.duration = AppUtils.doubleToInt(data.getVideo().getTotalLength());

                                    Map<String, String> tags = new HashMap<String, String>();
                                    tags.put("channel", data.getPlay_channel());
                                    tags.put("contentId", playDoInfo.getVid());
                                    tags.put("streamProtocol", "HLS");
                                    tags.put("playerVersion", AppUtils.getVersionName(mContext));
                                    tags.put("P2PStyle", "F");
                                    tags.put("appName", "APP.Panda");
                                    tags.put("playScene", "APP.Panda.Android");
                                    tags.put("streamMBR", "5");
                                    tags.put("vdnCityCode", lcModel.getCity_code());
                                    tags.put("vdnCountryCode", lcModel.getCountry_code());
                                    tags.put("vdnIP", lcModel.getIp());
                                    tags.put("vdnISPCode", lcModel.getIsp_code());
                                    tags.put("vdnProvinceCode", lcModel.getProvice_code());
                                    tags.put("vdnSID", data.getClient_sid());
                                    tags.put("videoProfileType", "vdn");
                                    tags.put("hasAds", "F");
                                    mContentMetadata.custom = tags;

                                    // From here on, each rejection shows an error in the player
                                    // and reports V-4006 on a new session, using the
                                    // mContentMetadata filled above.
                                    if ((data.getHls_url() == null || data.getHls_url().trim().length() == 0)) {
                                        ((SampleIpandaVideo) getCurPlay())
                                                .changeUiToNoDataError(getString(R.string.video_data_deletion));
                                        mContentMetadata.streamUrl = mErrorUrl;
                                        ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4006");
                                        return;
                                    }


                                    if (AppUtils.notIsEmpty(data.getStatus())) {
                                        if (data.getStatus().equals("002") || data.getStatus().equals("003") || data.getStatus().equals("004")) {
                                            ((SampleIpandaVideo) getCurPlay())
                                                    .changeUiToNoDataError(getString(R.string.status_video));
                                            showToast(R.string.status_video);
                                            ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4006");
                                            return;
                                        }

                                    }
                                    if (AppUtils.notIsEmpty(data.getVideo_protect())) {
                                        if (data.getVideo_protect().equals("0")) {
                                            ((SampleIpandaVideo) getCurPlay())
                                                    .changeUiToNoDataError(getString(R.string.video_protect_0));
                                            showToast(R.string.video_protect_0);
                                            ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4006");
                                            return;

                                        } else if (data.getVideo_protect().equals("1")) {

                                            ((SampleIpandaVideo) getCurPlay())
                                                    .changeUiToNoDataError(getString(R.string.video_protect_1));
                                            showToast(R.string.video_protect_1);
                                            ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4006");
                                            return;
                                        }
                                    }


                                    // Marking success here makes againRequest and doNetVideoResume
                                    // recreate the session or start playback instead of asking for
                                    // the address again.
                                    isSucReqVideoUrl = true;
                                    mplayUrl = data.getHls_url();


                                    // This runs after the tags map was attached to the metadata,
                                    // so the entry still lands in the same map. An address
                                    // containing ".mp4" takes the plain CDN code; any other
                                    // address takes the HLS CDN code.
                                    if (mplayUrl.indexOf(".mp4") != -1) {
                                        tags.put("cdnCode", cInfo.getCdn_code());
                                    } else {
                                        tags.put("cdnCode", vcm.getCdn_code());
                                    }

                                    mContentMetadata.streamUrl = mplayUrl;
                                    // Continues in handlerXX once the playlist has been read off
                                    // the main thread.
                                    requestSecVod(data.getHls_url());

                                } else {
                                    if (AppUtils.notIsEmpty(data.getStatus())) {
                                        if (data.getStatus().equals("002") || data.getStatus().equals("003") || data.getStatus().equals("004")) {
                                            ((SampleIpandaVideo) getCurPlay())
                                                    .changeUiToNoDataError(getString(R.string.status_video));
                                            showToast(R.string.status_video);
                                            ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4006");
                                            return;
                                        }
                                    }

                                    if (videoType == TYPE_VID) {
                                        mContentMetadata.assetName = "[" + (playVodByVidEntity.getVideoPlayID() != null ? playVodByVidEntity.getVideoPlayID() : "") + "]" + playVodByVidEntity.getVideoTitle();
                                    } else if (videoType == TYPE_VSID) {
                                        mContentMetadata.assetName = "[" + (playVodByVsidEntity.getGuid() != null ? playVodByVsidEntity.getGuid() : "") + "]" + playVodByVsidEntity.getVideo_title();
                                    }
                                    mContentMetadata.streamUrl = mErrorUrl;
                                    mContentMetadata.streamType = ContentMetadata.StreamType.VOD;
                                    mContentMetadata.viewerId = UserManager.getInstance().isUserLogged() ? UserManager.getInstance().getUserId() : AppUtils.getUniqueID(mContext);
                                    mContentMetadata.applicationName = "APP_Panda_VOD_PLAYER";

                                    Map<String, String> tags = new HashMap<String, String>();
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

                                    ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4001");

                                }


                            } else {
                                ((SampleIpandaVideo) getCurPlay())
                                        .changeUiToNoDataError(getString(R.string.video_data_deletion));
                            }
                            break;
                        // Danmu list for the current video. A "4000" status hands the data to the
                        // player; other statuses are only logged.
                        case 15:  //弹幕
                            isSucVideoCommet = true;
                            CommentInfo commentInfo = (CommentInfo) msg.obj;
                            if ("4000".equals(commentInfo.getStatus())) {
                                SampleIpandaVideo nicePlayer1 = (SampleIpandaVideo) getCurPlay();
                                nicePlayer1.setDanmuData(commentInfo);
                            } else {
                                LogUtil.LogE("WHAT_VIDEODANMU empty data =" + commentInfo.getMsg());
                            }
                            break;
                        // Reply to deleting a collection. On "4000" the stored collect id becomes
                        // "0", which operatecollect treats as not collected; the icon is
                        // deselected, the player is updated and 910002 is reported as success.
                        // Otherwise 910002 is reported as failed.
                        case 17:
                            BaseResponse baseResponse = (BaseResponse) msg.obj;
                            if (baseResponse != null) {
                                if ("4000".equals(baseResponse.getStatus())) {
                                    if (commentPraiseCollectInfo == null) {
                                        commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                    } else {
                                        commentPraiseCollectInfo.setCollect_id("0");
                                    }
                                    ivCollect.setSelected(false);

                                    SampleIpandaVideo nicePlayer3 = (SampleIpandaVideo) getCurPlay();
                                    nicePlayer3.setCollectState(false, false);
                                    ToastManager.show("已取消收藏");

                                    CollectionMaima("910002", "成功");
                                } else {
                                    ToastManager.show("取消收藏失败");
                                    CollectionMaima("910002", "失败");
                                }
                            } else {
                                ToastManager.show("取消收藏失败");
                                CollectionMaima("910002", "失败");
                            }
                            break;
                        // Promotion list. A non-empty list shows the header row and starts the
                        // marquee with the titles in list order. An empty list hides the row.
                        case 18:
                            isSucGetHdtgList = true;
                            HdtgResponseBean bean = (HdtgResponseBean) msg.obj;
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                rlGuanggao.setVisibility(View.VISIBLE);
                                List<String> info = new ArrayList<>();
                                hdtgList = bean.getData();
                                for (HdtgResponseBean.Data bean1 : bean.getData()) {
                                    info.add(bean1.getTitle());
                                }
                                marqueeView.startWithList(info);
                            } else {
                                rlGuanggao.setVisibility(View.GONE);
                            }

                            break;
                        // Collect state, requested when a video opens or changes. The returned
                        // collect id is stored as is: "0" shows the icon unselected, any other
                        // value shows it selected. The player's setCollectState gets true as its
                        // first argument here and false in the add and delete replies.
                        case 19://收藏状态
                            isSucGetCollectState = true;
                            AddCollectionEntity collectionEntity = (AddCollectionEntity) msg.obj;
                            if (collectionEntity != null && collectionEntity.getStatus().equals("4000")) {
                                String isCollect = collectionEntity.getCollect_id();

                                if (commentPraiseCollectInfo == null) {
                                    commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                }

                                commentPraiseCollectInfo.setCollect_id(isCollect);
                                SampleIpandaVideo nicePlayer3 = (SampleIpandaVideo) getCurPlay();
                                if (isCollect.equals("0")) {
                                    ivCollect.setSelected(false);
                                    nicePlayer3.setCollectState(true, false);
                                } else {
                                    ivCollect.setSelected(true);
                                    nicePlayer3.setCollectState(true, true);
                                }
                            } else {
                                LogUtil.LogE("WHAT_COLLECTSTATE error =" + collectionEntity.getStatus());
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                // The dialog is dismissed here as well, so a failing branch does not leave it on
                // screen.
                dismissLoadDialog();
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });
    /**
     * Shared analytics model. The player callbacks, the heartbeat and the stream reply all write
     * fields into this one object, and every AliCountUtils.setVideoEvent call sends its current
     * values, so each event carries whatever the latest callbacks stored.
     */
    private AliVideoModel cvm = new AliVideoModel();// 通讯heartbeatNum毫秒
    /**
     * Set on the first onPrepared of a video start and never reset, so only one heartbeat loop
     * runs for the whole activity across video changes.
     */
    private boolean timeHndlerFlag = false;


    // 周期性上报播放心跳统计
    private int heartbeatNum = 20000;   //心跳数
    /**
     * Heartbeat loop. Each run refreshes quality and URL in cvm, sends event 920002 only when
     * bt_pl is empty or "1", and always posts itself again. bt_pl is "1" after prepare, a seek or
     * start state 2, and "0" after start state 5, so no heartbeat event is sent in that state.
     * onDestroy removes the callback.
     */
    Handler TimerHandler = new Handler();
    Runnable myTimerRun = new Runnable() {
        @Override
        public void run() {
            // Quality and URL are refreshed before each loop, since a quality switch changes both
            // without touching the heartbeat.
            cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
            cvm.setV_url(((SampleIpandaVideo) getCurPlay()).mUrl);

            if (!AppUtils.notIsEmpty(cvm.getBt_pl()) || cvm.getBt_pl().equals("1")) {
                AliCountUtils.setVideoEvent(mContext, "920002", cvm);
            }

            TimerHandler.postDelayed(myTimerRun, heartbeatNum); //以20秒为周期重复调用
        }
    };

    //添加播放记录用的
    private boolean isPlayCompleteWithNotAuto;  //播完整集不自动播下一集标识
    /**
     * Set when a video completes or when playNext finds no further episode.
     */
    private boolean isPlayComplete;

    /**
     * block：播放器曝光相关参数
     */
    //统计页埋点
    private long mLong = 0; //当前时间戳
    /**
     * URL of the last stream info request. It is used as the stream URL in error reports, because
     * no stream address exists when they are sent.
     */
    private String mErrorUrl = "";
    /**
     * Tags that route replies to the handler cases. Most request methods pass the literal numbers
     * rather than these constants, so a value changed here alone no longer matches its request.
     */
    private final int WHAT_VIDEOLIST_BYVIDEOID = 1;//根据vid获取剧集列表
    private final int WHAT_VIDEOLIST_BYVIDEOID_GETNAME = 20;//在根据vid获取剧集列表
    private final int WHAT_VIDEOLISTBYID = 2;//根据vsid获取剧集列表
    private final int WHAT_VIDEOCOMMENT = 3;//评论列表
    private final int WHAT_GETPRAISENUM = 4;//获取点赞数
    private final int WHAT_COMMITCOMMENT = 5;//提交评论
    private final int WHAT_PRAISEADD = 6;//点赞
    private final int WHAT_AGREECOMMENT = 7;//顶一下
    private final int WHAT_COLLECTADD = 8;//收藏
    private final int WHAT_EXCELLENTRECOMMEND = 9;//视频推荐
    private final int WHAT_VIDEO_PLAYURL = 11;//播放地址url
    /**
     * WHAT_PLAYSIGN and WHAT_GAOQING3 are messages for handlerXX, not apiRequests tags.
     */
    private final int WHAT_PLAYSIGN = 12;//多码率切换
    private final int WHAT_GAOQING3 = 13;//获取多码率接口访问url
    /**
     * Tags 14 and 16 are sent by setVideoRecordToServer and setVideoPosition. The reply handler
     * has no case for them.
     */
    private final int WHAT_SETVIDEORECORD = 14;   //添加播放记录
//视频播放数记录
    private final int WHAT_VIDEODANMU = 15;//弹幕评论
    private final int WHAT_SETVIDEPOSITION = 16;   //记录用户播放当前视频的时间
//视频播放位置记录
    private final int WHAT_COLLECTDELETE = 17;   //取消某用户的某个收藏，收藏
//取消收藏
    private final int WHAT_HDTGLIST = 18;   //互动发集列表
//活动推广列表
    private final int WHAT_COLLECTSTATE = 19;   //获取用户收藏状态
    /**
     * Read from the intent extra "play". requestDemand overwrites its vid with every requested id,
     * so contentId in later reports and the fallback id in operatecollect follow the current
     * video.
     */
    private PlayDoInfo playDoInfo;

    /**
     * Reused for every analytics session. Each flow overwrites the fields it knows before creating
     * a session or reporting an error.
     */
    private ContentMetadata mContentMetadata = new ContentMetadata();
    /**
     * Counts prepares that started while flag was false, meaning not at the start of a video. It
     * is sent as kanumber with event 920007 and never reset during the activity.
     */
    private int kanumber = 0;
    /**
     * Either 1 or 2, taken from the intent; a recommendation click forces it to 1. Nearly every
     * branch in this class splits on it.
     */
    private int videoType = 1;


    /**
     * Player UI callbacks turned into analytics events through cvm. The listener is registered on
     * the current player and on Foreground in initView, and registered again after every
     * configuration change because the current player instance may then differ.
     */
    private VideoListener mVideoListener = new VideoListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            AliCountUtils.setVideoEvent(mContext, "940001", cvm);
            ConvivaCountUtils.seekTo(mLong);
            // Marks playback as running, so the heartbeat events resume after a seek.
            cvm.setBt_pl("1");

        }

        @Override
        public void clickStartIcon(int state) {

            // Only states 2 and 5 are reported. State 2 sets bt_pl "1" and state 5 sets "0", which
            // also stops or restarts the heartbeat's event.
            if (state == 2) {
                cvm.setBt_pl("1");
                AliCountUtils.setVideoEvent(mContext, "940003", cvm);
            } else if (state == 5) {
                cvm.setBt_pl("0");
                AliCountUtils.setVideoEvent(mContext, "940003", cvm);
            }
        }

        @Override
        public void windowFullscreenState(int isFullscreen) {

            // The callback's value is sent as a string, so 1 becomes "1".
            cvm.setBt_fs("" + isFullscreen);
            AliCountUtils.setVideoEvent(mContext, "940004", cvm);

        }

        @Override
        public void onCollectState(int isCollect) {


            cvm.setBt_fav("" + isCollect);
            AliCountUtils.setVideoEvent(mContext, "940005", cvm);
        }

        @Override
        public void onShareState(int isShare) {

            cvm.setBt_shr("" + isShare);
            AliCountUtils.setVideoEvent(mContext, "940006", cvm);
        }

        @Override
        public void onVolumeState(int value) {
            // Direction is judged against curVolume1, the level saved when the volume gesture
            // started in onTouchScreenSeekVolume. This callback only records the direction; the
            // event is sent by that gesture callback.
            if (value > curVolume1) {
                cvm.setBt_vol("1");
            } else {
                cvm.setBt_vol("0");
            }

            curVolume = value;
        }

        @Override
        public void onIsForeground() {
        }

        @Override
        public void onQualityState(String quality) {

            // A quality switch starts a new stream, so the session is detached and attached again
            // and the new path and bit rate are sent. A quality that is not a number makes
            // Integer.valueOf throw, which is caught and logged.
            cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
            cvm.setV_url(((SampleIpandaVideo) getCurPlay()).path);
            cvm.setBt_bit(quality);
            AliCountUtils.setVideoEvent(mContext, "940009", cvm);

            ConvivaCountUtils.detachPlayerToSession();
            ConvivaCountUtils.attachPlayerToSession();
            try {
                mContentMetadata.streamUrl = ((SampleIpandaVideo) getCurPlay()).path;
                ConvivaCountUtils.updataMetaData(mContentMetadata);
                ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(Integer.valueOf(((SampleIpandaVideo) getCurPlay()).quality));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onCutPicState(int isCut) {
            cvm.setBt_pic("" + isCut);
            AliCountUtils.setVideoEvent(mContext, "940010", cvm);
        }

        @Override
        public void onLockTouchState(int isLockTouch) {

            cvm.setBt_lock("" + isLockTouch);
            AliCountUtils.setVideoEvent(mContext, "940011", cvm);
        }
    };
    /**
     * True while the send bar is shown instead of the default bar. Dragging either comment list or
     * a back press closes it through controllEditOpen.
     */
    private boolean isOpenEdit = false;   //是否是编写评论状态
    private RelativeLayout rlAllComments;
    private int curVolume = 0;  //当前播放音量
    private int curVolume1 = 0;  //进入播放前的原始音量
    private RelativeLayout rlGuanggao;  //广告遮罩
    /**
     * Intent extra "in", or 1 when absent. It is only logged, in onDestroy.
     */
    int ssnum = 1;

    /**
     * Main-thread handler for the stream setup. WHAT_GAOQING3 carries the playlist stream opened
     * by requestSecVod and hands it to a worker thread. WHAT_PLAYSIGN carries the parsed qualities
     * and sets up and starts the player. Exceptions are caught and logged.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerXX = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                switch (msg.what) {

                    case WHAT_GAOQING3:
                        InputStream is = (InputStream) msg.obj;

                        // VodUtil.setBitRate gets the playlist stream, so it runs on a new thread.
                        // The result comes back through handlerXX as WHAT_PLAYSIGN.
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
                        // Each parsed track becomes a SwitchQualityModel with its title and URL.
                        // The entry titled "高清" supplies the URL for cvm and for the session
                        // metadata.
                        if (playList != null && playList.size() != 0) {
                            List<SwitchQualityModel> list = new ArrayList<SwitchQualityModel>();

                            for (int i = 0; i < playList.size(); i++) {
                                PlayModeBean track = playList.get(i);
                                String name = track.getTitle();
                                String palyUrl = track.getPlayUrl();
                                SwitchQualityModel switchVideoModel = new SwitchQualityModel();
                                switchVideoModel.setQualityDesc(name);
                                switchVideoModel.setUrl(palyUrl);
                                list.add(switchVideoModel);
                                LogUtil.LogI("name=" + name);
                                LogUtil.LogI("palyUrl=" + palyUrl);
                            }

                            for (SwitchQualityModel model : list) {


                                if (model.getQualityDesc().equals("高清")) {
                                    cvm.setV_url(model.getUrl());
                                    mContentMetadata.streamUrl = model.getUrl();
                                }
                            }
                            setDemandUp(list);
                            play();

                        } else {
                            // No variants, including the empty list requestSecVod sends on
                            // failure: mplayUrl alone becomes a single "标清" quality. Without
                            // mplayUrl the player shows the data-missing error.
                            if (mplayUrl != null) {
                                List<SwitchQualityModel> list = new ArrayList<SwitchQualityModel>();

                                SwitchQualityModel switchVideoModel = new SwitchQualityModel();
                                switchVideoModel.setQualityDesc("标清");
                                switchVideoModel.setUrl(mplayUrl);

                                cvm.setV_url(mplayUrl);
                                mContentMetadata.streamUrl = mplayUrl;

                                list.add(switchVideoModel);
                                setDemandUp(list);
                                play();
                            } else {
                                ((SampleIpandaVideo) getCurPlay()).
                                        changeUiToNoDataError(getString(R.string.video_data_deletion));
                                showToast(R.string.video_data_deletion);

                            }
                        }

                        // The session is created after the player setup on every path, with 850
                        // kbps as the starting bit rate to match cvm.
                        ConvivaCountUtils.createSession(mContentMetadata);
                        ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(850);

                        if (isClickItem == 1) {
                            cvm.setBt_vod_pl("1");
                            AliCountUtils.setVideoEvent(mContext, "940014", cvm);
                        } else if (isClickItem == 2) {
                            cvm.setBt_vod_pl("2");
                            AliCountUtils.setVideoEvent(mContext, "940014", cvm);
                        }
                        // Reset so a later setup without a new click sends no 940014 event.
                        isClickItem = -1;
                        break;
                }
            } catch (Exception e) {
                LogUtil.LogE("播放地址 error" + e.toString());
            }
        }
    };

    public DemandPlayActivity() {
    }


    /**
     * Reports a collect outcome. disposition is the event code (910001 for adding and 910002 for
     * removing in this class), pid is the current video's id, and success is the text result.
     */
    private void CollectionMaima(String disposition, String success) {
        Map<String , Object> paramap = new HashMap<>();
        if (videoType == TYPE_VID) {
            paramap.put("pid", playVodByVidEntity.getVideoPlayID() != null ? playVodByVidEntity.getVideoPlayID() : "");
        } else if (videoType == TYPE_VSID) {
            paramap.put("pid", playVodByVsidEntity.getGuid() != null ? playVodByVsidEntity.getGuid() : "");
        }
        paramap.put("type", "点播");
        paramap.put("success", success);
        AliCountUtils.setCustomEvent(mContext,disposition,paramap);
    }

    /**
     * Sets the header title from a by-id reply. The column name wins and is kept in videoName;
     * without it, the first list item's title is used, or empty text. When the column has no name
     * and the list is empty, the title is left unchanged. A null video clears it.
     */
    private void getVideoTitle(VideoListByVidInfo.Video video) {
        if(video != null){
            if(video.getColumn() != null){
                videoName = video.getColumn().getName();
                if(!TextUtils.isEmpty(videoName)){
                    tvVideoTitle.setText(videoName);
                    return;
                }
            }
            if(video.getVideoList() != null && video.getVideoList().size()>0){
                String name = ((PlayVodByVidEntity) video.getVideoList().get(0)).getVideoTitle();
                if(!TextUtils.isEmpty(name)){
                    tvVideoTitle.setText(name);
                }else{
                    tvVideoTitle.setText("");
                }
            }
        }else{
            tvVideoTitle.setText("");
        }
    }
    ///////////////////////////////////////////////////////////////////////////
    // 加载失败，重新加载
    ///////////////////////////////////////////////////////////////////////////


    @Override
    public void againRequest() {
        // Retries after a failure. Each request whose success flag is false is sent again with the
        // current page or id.
        try {
            if (videoType == TYPE_VID) {//by vid,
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
            // When the stream address was already fetched, only the analytics session is
            // recreated, at 850 kbps.
            if (!isSucReqVideoUrl) {
                LogUtil.LogE("againRequest requestDemand");
                requestDemand(getCurPlayId());

            } else {
                try {
                    ConvivaCountUtils.createSession(mContentMetadata);
                    ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(850);
                } catch (ConvivaException e) {
                    e.printStackTrace();
                }

            }
            if (!isSucZbVideoCommet) {
                LogUtil.LogE("againRequest getVideoComments");
                getVideoComments(getCurPlayId());
            }
            if (!isSucGetPraiseNum) {
                LogUtil.LogE("againRequest isSucGetPraiseNum");
                getPraiseNum(getCurPlayId());
            }
            if (!isSucGetCollectState) {
                LogUtil.LogE("againRequest isSucGetCollectState");
                getReqCollectState(getCurPlayId());
            }
            if (!isSucExcellentIntroduction) {
                LogUtil.LogE("againRequest getExcellentRecommend");
                getExcellentRecommend();
            }
            if (!isSucVideoCommet) {
                LogUtil.LogE("againRequest onRequestDanmu");
                onRequestDanmu(1);
            }
            if (!isSucGetHdtgList) {
                LogUtil.LogE("againRequest getHdtgList");
                getHdtgList();
            }
        } catch (Exception e) {
            LogUtil.LogE("enter againRequest error =" + e.toString());
        }

    }

    /**
     * Entry point for loading. A missing id shows the address toast only. Without a network the
     * no-network layer is shown, and tapping it retries through dealPageData.
     */
    @Override
    public void logicDispose() {
        LogUtil.LogI("进入点播页");

        if (isEmpty) {        //地址为空的时候
            showToast(R.string.video_address_not_exist);
        } else {
            if (isConnected()) {
                dealPageData();
            } else {
                flNotNet.setVisibility(View.VISIBLE);
            }

            GSYVideoType.setShowType(-4);
        }


    }

    /**
     * Starts the first round of requests. A vid page already knows its video and asks for
     * everything at once. A video-set page asks only for the list, and the list reply issues the
     * per-video requests for entry 0.
     */
    private void dealPageData() {
        showLoadingDialog();
        if (videoType == TYPE_VID) {//by vid,
            requestDemand(getCurPlayId());
            getVideoComments(getCurPlayId());
            getPraiseNum(getCurPlayId());
            getReqCollectState(getCurPlayId());
            getVideoListByVid(extractCurrentPage, false);


        } else if (videoType == TYPE_VSID) {////by vsid

            getVideoListByVsid(extractCurrentPage, false);
        }
        getExcellentRecommend();
        getHdtgList();
    }

    /**
     * Layout for the page; initView then finds its views.
     */
    @Override
    public void setupViewLayout() {
        setContentView(R.layout.live_activity_demand_play);
    }

    /**
     * Finds the views, sets up the player, then reads the intent. An empty id returns before the
     * header, adapters and emoji keyboard are built, which is why listener checks
     * llMoreExtractClick for null before attaching handlers.
     */
    @Override
    public void initView() {
        videoPlayer = (SampleIpandaVideo) findView(R.id.video_player);
        // Global value set to "1" while this page exists. onDestroy sets it back to "0".
        Utils.VIODE_TYPE = "1";

        // 更多精彩布局
        rvVideoMoreExtract = (RecyclerView) findView(R.id.rv_more_extract);
        ivCloseMoreExtract = (ImageView) findView(R.id.iv_close_more_extract);
        llMoreExtract = (LinearLayout) findView(R.id.ll_more_extract);
        rlMoreExtract = (RelativeLayout) findView(R.id.rl_more_extract);

        //评论
        rvComments = (RecyclerView) findView(R.id.rv_comments);
        //全部评论
        llAllComments = (LinearLayout) findView(R.id.ll_all_comments);
        rlAllComments = (RelativeLayout) findView(R.id.rl_all_comments);
        rvAllComments = (RecyclerView) findView(R.id.rv_all_comments);
        ivCloseAllCommon = (ImageView) findView(R.id.iv_close_all_common);
        llOpenAllComments = (LinearLayout) findViewById(R.id.ll_open_all_comments);
        tvDanmu = (TextView)findViewById(R.id.tv_danmu);
        etChat = (EditText) findViewById(R.id.et_chat);
        // After every change, the raw text is kept in content and a broadcast is sent with action
        // edittext.empty or edittext.input, depending on whether the trimmed text is empty.
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = s.toString();
                Intent intertAction = new Intent();
                String text = s.toString().trim();
                if (TextUtils.isEmpty(text)) {
                    intertAction.setAction("com.ipanda.api.edittext.empty");
                } else {
                    intertAction.setAction("com.ipanda.api.edittext.input");
                }
                sendBroadcast(intertAction);
            }
        });
        btnHalfSend = (Button) findViewById(R.id.btn_half_send);
        llHalfBottomSend = (LinearLayout) findViewById(R.id.ll_half_bottom_send);
        etFullChat = (EditText) findViewById(R.id.et_full_chat);
        llHalfBottomDefault = (LinearLayout) findViewById(R.id.ll_half_bottom_default);

        tvPraiseNum = (TextView) findViewById(R.id.tv_praise_num);
        tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivPraise = (ImageView) findViewById(R.id.iv_praise);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);

        llShare = (LinearLayout) findViewById(R.id.ll_open_all_share);
        llPraise = (LinearLayout) findViewById(R.id.ll_open_all_praise);
        llCollect = (LinearLayout) findViewById(R.id.ll_open_all_collect);

        flNotNet = (FrameLayout)findViewById(R.id.fl_no_net);
        // Tapping the no-network layer retries only when FunctionUtils.checkNetworkInfo reports a
        // connection.
        flNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FunctionUtils.checkNetworkInfo()){
                flNotNet.setVisibility(View.GONE);
                dealPageData();
                }
            }
        });
        mImgBack = (ImageView) findViewById(R.id.iv_back_img);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player is released before the activity finishes.
                videoPlayer.release();
                finish();
            }
        });
        // Runs before mContext is assigned. Nothing in it reads mContext until callbacks fire.
        initVideoPlayer();

        mContext = this;
        Intent intent = getIntent();

        if (intent != null) {
            playDoInfo = (PlayDoInfo) intent.getSerializableExtra("play");
            ssnum = intent.getIntExtra("in",1);
            if (playDoInfo != null) {
                // videoType must be set before initHeadView and initMoreExtract below, which pick
                // their adapters from it.
                videoType = playDoInfo.getVideoType();
                if (videoType == TYPE_VID) {
                    if (TextUtils.isEmpty(playDoInfo.getVid())) {
                        isEmpty = true;
                        showToast(R.string.video_address_not_exist);
                        return;
                    }
                    // queryId starts as the intent id. The current entity is built from the
                    // intent's id and title until the first list reply replaces or confirms it.
                    queryId = playDoInfo.getVid();
                    playVodByVidEntity = new PlayVodByVidEntity();
                    playVodByVidEntity.setVideoPlayID(playDoInfo.getVid());
                    playVodByVidEntity.setVideoTitle(playDoInfo.getTitle());

                } else if (videoType == TYPE_VSID) {
                    if (TextUtils.isEmpty(playDoInfo.getVideosId())) {
                        isEmpty = true;
                        showToast(R.string.video_address_not_exist);
                        return;
                    }
                    queryId = playDoInfo.getVideosId();
                    playVodByVsidEntity = new PlayVodByVsidEntity();
                    playVodByVsidEntity.setGuid(playDoInfo.getVideosId());
                    playVodByVsidEntity.setShow_title(playDoInfo.getTitle());

                }
                // The player is told the type too, so its own episode list uses the matching
                // entity class.
                videoPlayer.setVideoType(videoType);

                if (!TextUtils.isEmpty(playDoInfo.getPosition())) {
                    videoPlayer.setSeekOnStart(Long.valueOf(playDoInfo.getPosition()));
                }
                LogUtil.LogI("playVodEntity curPlayID =" + getCurPlayId() + "|" + videoType);

                this.title = playDoInfo.getTitle();
                this.module = playDoInfo.getModule();
                // location comes from the intent extra "type" and module from playDoInfo. module
                // is also handed to the promotion targets.
                this.location = getIntent().getStringExtra("type");
                CountUtils.shareModule = playDoInfo.getModule();

                // 添加头部布局
                View headerView = getLayoutInflater().inflate(R.layout.live_demand_comments_list_head, null);
                // The header holds the title, brief, episode strip, recommendations and
                // promotions. It is added as the header of the top comment list, so all of it
                // scrolls with the comments.
                initHeadView(headerView);
                initMoreExtract();
                initRvComments(headerView);
                initRvAllComments();

                //初始化切换动画
                animationIn = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
                animationOut=  AnimationUtils.loadAnimation(this, R.anim.slide_down_out);

                // Needs etChat and the bottom bars found above.
                initEmotionKeyboard();

                ((SampleIpandaVideo) getCurPlay()).setVideoListener(mVideoListener);
                // Foreground gets the same listener object, so its callbacks write into the same
                // cvm.
                Foreground.get().setVideoListener(mVideoListener);
            } else {
                showToast(R.string.video_address_not_exist);
            }

        } else {
            showToast(R.string.video_address_not_exist);
        }
    }


    /**
     * Click handlers for the header, the panels and the praise, share and collect buttons; all of
     * them are handled by onClick.
     */
    @Override
    public void listener() {
        // llMoreExtractClick is found in initHeadView, which initView skips for an empty id. In
        // that case no click handler is attached at all.
        if (llMoreExtractClick != null) {
            llMoreExtractClick.setOnClickListener(this);
            rlMoreExtract.setOnClickListener(this);
            ivCloseMoreExtract.setOnClickListener(this);
            ivCloseAllCommon.setOnClickListener(this);
            tvRecommendMore.setOnClickListener(this);
            llOpenAllComments.setOnClickListener(this);
            rlAllComments.setOnClickListener(this);
            btnHalfSend.setOnClickListener(this);

            ivShare.setOnClickListener(this);
            ivPraise.setOnClickListener(this);
            ivCollect.setOnClickListener(this);
            llShare.setOnClickListener(this);
            llPraise.setOnClickListener(this);
            llCollect.setOnClickListener(this);


        }

    }

    /**
     * Binds the default bar, the send bar, the content area, the emoji layout, etChat and the
     * expression and comment buttons to one EmojiKeyboard. tv_danmu switches from the default bar
     * to the editor.
     */
    private void initEmotionKeyboard() {
        //表情布局
        emojiLayout = (EmojiLayout) findViewById(R.id.elEmotion);


        // 绑定布局
        mEmotionKeyboard = EmojiKeyboard.getInt(this).bindToPreEmotionEditLayout(findViewById (R.id.ll_half_bottom_default)).bindToEmotionEditLayout(findViewById(R.id.ll_half_bottom_send)).bindToContent(findViewById(R.id.rl_content)).bindToEmotionLayout(emojiLayout).bindToEditText(etChat).bindToEmotionButton((ImageView) findViewById(R.id.iv_half_expression)).bindToFaceEmotionButton((ImageView) findViewById(R.id.iv_half_expression_text)).bindToComentButton((ImageView) findViewById(R.id.iv_half_expression_coment)).bindPreEmotionToEmotionButton(findViewById (R.id.tv_danmu), "demandplay", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    /**
     * Builds the header: the title, the collapsed brief, the episode strip with the adapter for
     * videoType, the recommendation list with its click handler, and the promotion marquee.
     */
    private void initHeadView(View convertView) {
        convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        tvVideoTitle = (TextView) convertView.findViewById(R.id.tv_video_title);
        tvVideoTitle.setFocusable(true);
        tvVideoTitle.setFocusableInTouchMode(true);
        tvVideoTitle.requestFocus();
        tvVideoTitle.requestFocusFromTouch();
        tv_nocomments=(TextView)convertView.findViewById(R.id.tv_nocomments);
        rlGuanggao = (RelativeLayout) convertView.findViewById(R.id.rl_guanggao);
        ivJianjieArrow = (ImageView) convertView.findViewById(R.id.iv_jianjie_arrow);

        tvBrief = (TextView) convertView.findViewById(R.id.tv_brief);
        briefLine = convertView.findViewById(R.id.tv_brief_line);
        // The brief and its divider start hidden, and the ll_jianjie click toggles both.
        briefLine.setVisibility(View.GONE);
        tvBrief.setVisibility(View.GONE);
        LinearLayout llJianjie = (LinearLayout) convertView.findViewById(R.id.ll_jianjie);
        llJianjie.setOnClickListener(this);

        llMoreExtractClick = (LinearLayout) convertView.findViewById(R.id.ll_more_extract_click);

        tvRecommendMore = (TextView) convertView.findViewById(R.id.tv_video_recommend_more);
        rvVideoExtract = (RecyclerView) convertView.findViewById(R.id.rv_video_extract);

        RecyclerView rvVideoRecommend = (RecyclerView) convertView.findViewById(R.id.rv_video_recommend);

        rvVideoExtractLayoutManager = new LinearLayoutManager(context);
        rvVideoExtractLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvVideoExtract.setLayoutManager(rvVideoExtractLayoutManager);
        if (videoType == TYPE_VID)
            initExtractByVidAdapter();
        else if (videoType == TYPE_VSID) {
            initExtractByVsidAdapter();
        }

        rvVideoRecommend.setItemAnimator(new DefaultItemAnimator());
        rvVideoRecommend.setLayoutManager(new LinearLayoutManager(this));
        rvVideoRecommend.setNestedScrollingEnabled(false);
        // Recommendation row: the image is loaded with a placeholder on start and on error, and
        // the duration label is hidden when the item has no time.
        mVideoRecommendAdapter = new MyBaseRecyclerAdapter<ExcellentRecommendInfo.ExcellentRecommend>(this, null, R.layout.live_recommend_item) {
            @Override
            protected void convert(BaseViewHolder helper, final ExcellentRecommendInfo.ExcellentRecommend entity, final int position) {
                try {
                    ImageView imgView = helper.getView(R.id.iv_video);
                    Glide.with(mContext).load(entity.getImage()).asBitmap().placeholder(R.drawable.placeholder_img)
                            .error(R.drawable.placeholder_img).into(imgView);

                    if (TextUtils.isEmpty(entity.getTime())) {
                        helper.setVisible(R.id.tv_play_len, false);
                    } else {
                        helper.setVisible(R.id.tv_play_len, true);
                    }
                    helper.setText(R.id.tv_play_len, entity.getTime());
                    helper.setText(R.id.tv_title, entity.getTitle());

                } catch (Exception e) {
                    LogUtil.LogE("convet error" + e.toString());
                }
            }
        };
        rvVideoRecommend.setAdapter(mVideoRecommendAdapter);
        mVideoRecommendAdapter.openLoadAnimation(false);
        // A recommendation starts a new by-id video on this same page. The old video is ended and
        // saved, all per-video state is reset, and the same requests as a vid page are sent with
        // the recommendation id.
        mVideoRecommendAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    if (!FunctionUtils.isFastDoubleClick(800)) {
                        LogUtil.LogI("enter mVideoRecommendAdapter" + position);
                        ExcellentRecommendInfo.ExcellentRecommend excellentRecommend = mVideoRecommendAdapter.getData().get(position);
                        if (excellentRecommend != null) {

                            // Both are set, so the next prepare counts as a video start and
                            // reports 920005.
                            flag = true;
                            isFlag = true;

                            cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
                            cvm.setV_url(((SampleIpandaVideo) getCurPlay()).mUrl);
                            // Event 920003 and a stopped player state close the old video in
                            // analytics before its session is destroyed.
                            AliCountUtils.setVideoEvent(mContext, "920003", cvm);
                            ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.STOPPED);
                            ConvivaCountUtils.destroyActiveSessions();
                            isClickItem = 1;
                            vdLocation = "精彩推荐";

                            if (isLast) {
                                isLast = false;
                            }
                            // History was already saved on auto-completion, so it is not saved
                            // twice.
                            if (isPlayCompleteWithNotAuto) {
                                isPlayCompleteWithNotAuto = false;
                            } else {
                                setPlayHistoryPosition();
                            }
                            LogUtil.LogI("点击列表播放");
                            ((SampleIpandaVideo) getCurPlay()).releaseCurVideo();
                            GSYVideoManager.releaseAllVideos();
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNormal();
                            // Both the view and its current instance, which may differ in
                            // fullscreen, lose their URLs before the new address arrives.
                            videoPlayer.mUrl = "";
                            videoPlayer.mOriginUrl = "";
                            ((SampleIpandaVideo) getCurPlay()).mUrl = "";
                            ((SampleIpandaVideo) getCurPlay()).mOriginUrl = "";
                            setRotateEnable(false);


                            // A recommendation is always a by-id video. A video-set page switches
                            // to videoType 1 and builds the vid adapters, which replace the vsid
                            // ones on both recycler views.
                            if (videoType == TYPE_VSID) {
                                videoType = TYPE_VID;
                                ((SampleIpandaVideo) getCurPlay()).setVideoType(TYPE_VID);
                                initExtractByVidAdapter();
                                initExtractMoreByVidAdapter();
                            }

                            isPlay = false;//视频播放状态
                            curUserPlayState = -2;

                            // The new by-id list must be fetched. The video-set flag is marked
                            // done, so it is not retried for this page.
                            isSucVideolistByVideoId = false;//视频相关的剧集信息是否获取
                            isSucVideolistById = true;//我的电视互动是否获取
                            isSucVideoCommet = false;//回门的评论是否获取
                            isSucZbVideoCommet = false;//直播互动的评论是否获取
                            isSucGetPraiseNum = false;//视频点赞的数量点赞的数量是否获取
                            isSucGetCollectState = false;//视频收藏的状态
                            isSucReqVideoUrl = false;//视频播放的链接是否访问成功

                            // Counters, flags and labels return to their initial values, so the
                            // replies for the new video run the first-page setup again.
                            extractCurrentPage = 1;
                            commentCurrentPage = 1;
                            isDefaultPlay = false;
                            isDefaultScroll = false;

                            tvCommentNum.setText("0");
                            tvPraiseNum.setText("0");
                            ivCollect.setSelected(false);
                            commentPraiseCollectInfo = null;
                            // queryId becomes the recommendation id, so the list request below and
                            // later load-more pages use it.
                            queryId = excellentRecommend.getId();
                            playVodByVidEntity = new PlayVodByVidEntity();


                            playVodByVidEntity.setVideoPlayID(excellentRecommend.getId());
                            playVodByVidEntity.setVideoTitle(excellentRecommend.getTitle());


                            playVodByVsidEntity = new PlayVodByVsidEntity();


                            extractTotal = 0;
                            isNextPlay = false;
                            if (videoType == TYPE_VID) {
                                mExtractByVidAdapter.removeAll();
                                mExtractMoreByVidAdapter.removeAll();
                            } else if (videoType == TYPE_VSID) {
                                mExtractByVsidAdapter.removeAll();
                                mExtractMoreByVsidAdapter.removeAll();
                            }


                            mCommentsAdapter.removeAll();
                            mAllCommentsAdapter.removeAll();
                            showLoadingDialog();

                            //获取播放地址
                            requestDemand(playVodByVidEntity.getVideoPlayID());
                            //获取评论、点赞数、收藏状态和选集
                            getVideoComments(playVodByVidEntity.getVideoPlayID());
                            getPraiseNum(playVodByVidEntity.getVideoPlayID());
                            getReqCollectState(playVodByVidEntity.getVideoPlayID());
                            getVideoListByVid(extractCurrentPage, false);
                        } else {
                            showToast(R.string.video_data_deletion);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.LogE("精彩推荐点击 error" + e.toString());
                }

            }
        });

        marqueeView = (MarqueeView) convertView.findViewById(R.id.marqueeView);
        // Promotion click by item type: "1" opens a live page chosen by stype, "2" a by-id demand
        // page, "3" a video-set demand page, "5" a web page, "6" the funpicdetail route, and "7"
        // an H5 page. Type "4" does nothing. Before opening another player page, the video is
        // paused with user state and isGotoPlayPage is set, so onResume restarts it on return.
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                try {
                    if (!FunctionUtils.isFastDoubleClick()) {
                        if (hdtgList != null) {
                            HdtgResponseBean.Data data = hdtgList.get(position);
                            if ("1".equals(data.getType())) {
                                PlayDoInfo playDoInfo = new PlayDoInfo();
                                playDoInfo.setVid(data.getId());
                                playDoInfo.setTitle(data.getTitle());
                                playDoInfo.setImage(data.getImage());
                                playDoInfo.setModule(module);
                                Intent intent = null;
                                if ("1".equals(hdtgList.get(position).getStype())) {
                                    intent = new Intent(DemandPlayActivity.this, MobileLivePlayActivity.class);
                                } else if ("2".equals(hdtgList.get(position).getStype())) {
                                    intent = new Intent(DemandPlayActivity.this, LivePlayActivity.class);
                                } else if ("3".equals(hdtgList.get(position).getStype())) {
                                    intent = new Intent(DemandPlayActivity.this, LiveFullPlayActivity.class);
                                }
                                isGotoPlayPage = true;
                                doPauseWithUserState();
                                intent.putExtra("live", playDoInfo);
                                DemandPlayActivity.this.startActivity(intent);
                            }
//            点播
                            else if ("2".equals(hdtgList.get(position).getType())) {
                                PlayDoInfo playDoInfo = new PlayDoInfo();
                                playDoInfo.setVid(data.getId());
                                playDoInfo.setTitle(data.getTitle());
                                playDoInfo.setImage(data.getImage());
                                playDoInfo.setVideoType(1);
                                playDoInfo.setModule(module);
                                Intent intent = new Intent(DemandPlayActivity.this, DemandPlayActivity.class);
                                intent.putExtra("play", playDoInfo);
                                isGotoPlayPage = true;
                                doPauseWithUserState();
                                DemandPlayActivity.this.startActivity(intent);
                            }
//            点播精简视播放页
                            else if ("3".equals(hdtgList.get(position).getType())) {
                                PlayDoInfo playDoInfo = new PlayDoInfo();
                                playDoInfo.setVideosId(data.getId());
                                playDoInfo.setTitle(data.getTitle());
                                playDoInfo.setImage(data.getImage());
                                playDoInfo.setVideoType(2);
                                playDoInfo.setModule(module);

                                Intent intent = new Intent(DemandPlayActivity.this, DemandPlayActivity.class);
                                intent.putExtra("play", playDoInfo);
                                isGotoPlayPage = true;
                                doPauseWithUserState();
                                DemandPlayActivity.this.startActivity(intent);
                            }
//            4,//图文直播
                            else if ("4".equals(hdtgList.get(position).getType())) {

                            }
//            5,//外链
                            else if ("5".equals(hdtgList.get(position).getType())) {
                                Intent intent = new Intent(DemandPlayActivity.this, WebViewActivity.class);
                                intent.putExtra("detailId", data.getId());
                                intent.putExtra("title", data.getTitle());
                                intent.putExtra("image", data.getImage());
                                intent.putExtra("module", module);
                                intent.putExtra("url", data.getUrl());
                                DemandPlayActivity.this.startActivity(intent);
                            }
//            6,//方片图集
                            else if ("6".equals(hdtgList.get(position).getType())) {
                                ARouter.getInstance().build("/live/funpicdetail").withString("album_id", data.getId()).withString("title", data
                                        .getTitle()).withString("module", module).navigation();
                            }
//            7,//h5页面
                            else if ("7".equals(hdtgList.get(position).getType())) {
                                Intent intent = new Intent(DemandPlayActivity.this, H5Activity.class);
                                intent.putExtra("url", data.getUrl());
                                intent.putExtra("title", data.getTitle());
                                intent.putExtra("module", module);
                                DemandPlayActivity.this.startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.LogE("广告位点击 error" + e.toString());
                }


            }
        });
    }

    /**
     * Vertical list in the more-episodes panel, with the adapter matching videoType.
     */
    private void initMoreExtract() {

        rvVideoMoreExtract.setItemAnimator(new DefaultItemAnimator());
        rvVideoMoreExtract.setLayoutManager(new LinearLayoutManager(this));

        if (videoType == TYPE_VID) {
            initExtractMoreByVidAdapter();
        } else if (videoType == TYPE_VSID) {
            initExtractMoreByVsidAdapter();
        }
    }//点播 选集为空

    /**
     * Horizontal episode strip for by-id lists. The row at getCurPlayPosition shows the playing
     * mark and the selected background. Every other row clears them, which matters because rows
     * are recycled.
     */
    private void initExtractByVidAdapter() {
        mExtractByVidAdapter = new MyBaseRecyclerAdapter<PlayVodByVidEntity>(this, null, R.layout.live_extract_item) {
            @Override
            protected void convert(BaseViewHolder helper, PlayVodByVidEntity entity, int position) {
                try {
                    helper.setText(R.id.tv_content, entity.getVideoTitle());
                    if (position == getCurPlayPosition()) {
                        helper.setVisible(R.id.tv_is_playing, true);
                        helper.getView(R.id.rl_extract).setSelected(true);
                    } else {
                        helper.setVisible(R.id.tv_is_playing, false);
                        helper.getView(R.id.rl_extract).setSelected(false);
                    }
                    String videoLength = entity.getVideoLength();

                } catch (Exception e) {
                    LogUtil.LogE("选集展示 error" + e.toString());
                }
            }
        };
        rvVideoExtract.setAdapter(mExtractByVidAdapter);
//加载更多的动画
        mExtractByVidAdapter.openLoadingMore(true);
//加载动画
        mExtractByVidAdapter.openLoadAnimation(false);
// 加载更多回调
        mExtractByVidAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Load-more waits 500 ms, then asks for the next page. A failed reply steps the
                // page back.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        extractCurrentPage++;
                        getVideoListByVid(extractCurrentPage, false);

                    }
                }, 500);
            }
        });
        mExtractByVidAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a network only a toast is shown. A tap that follows the previous one
                // within 800 ms is ignored, which keeps double taps from starting two switches.
                if (!FunctionUtils.checkNetworkInfo()) {
                    ToastManager.show("请连接网络");
                } else {
                    try {
                        if (!FunctionUtils.isFastDoubleClick(800)) {
                            PlayVodByVidEntity tempPlayVodByVidEntity;
                            tempPlayVodByVidEntity = mExtractByVidAdapter.getData().get(position);
                            cvm.setV_id(tempPlayVodByVidEntity.getVideoPlayID());
                            onItemClickExtract(tempPlayVodByVidEntity, null, position, true);
                        }
                    } catch (Exception e) {
                        LogUtil.LogE("选集点击 error" + e.toString());
                    }
                }
            }
        });
    }

    /**
     * Vertical panel list for by-id episodes, showing image, title, date and duration, with a
     * green title on the playing row.
     */
    private void initExtractMoreByVidAdapter() {
        mExtractMoreByVidAdapter = new MyBaseRecyclerAdapter<PlayVodByVidEntity>(this, null, R.layout.live_extract_more_item) {
            @Override
            protected void convert(BaseViewHolder helper, PlayVodByVidEntity entity, int position) {
                try {
                    ImageView imgView = (ImageView) helper.getView(R.id.iv_bg);
                    Glide.with(mContext).load(entity.getVideoImage()).placeholder(R.drawable.placeholder_img).error(R.drawable.placeholder_img).into(imgView);// 图片占位
                    helper.setText(R.id.tv_content, entity.getVideoTitle());
                    helper.setText(R.id.tv_time, FunctionUtils.convertDateymdhMs2ymd(entity.getVideoFocusDate()));
                    String videoLength = entity.getVideoLength();
                    // Lengths of three characters or fewer are hidden. Longer ones are converted
                    // to seconds and back into the displayed time text.
                    if (!TextUtils.isEmpty(videoLength) && videoLength.length() > 3) {
                        String last = cn.ixtato.app.baselib.utils.DateUtil.timeToDate(cn.ixtato.app.baselib.utils.DateUtil.timeTosecond(videoLength));
                        helper.setVisible(R.id.tv_length, true);
                        helper.setText(R.id.tv_length, last);
                    } else {
                        helper.setVisible2(R.id.tv_length, false);
                    }
                    if (position == getCurPlayPosition()) {
                        // Context.getColor exists from API 23; older devices use
                        // Resources.getColor.
                        if (Build.VERSION.SDK_INT >= 23) {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getColor(R.color.common_bg_titlegreen));
                        } else {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getResources().getColor(R.color.common_bg_titlegreen));
                        }

                    } else {
                        if (Build.VERSION.SDK_INT >= 23) {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getColor(R.color.common_titleBlack));
                        } else {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getResources().getColor(R.color.common_titleBlack));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.LogE("更多选集展示 error" + e.toString());
                }
            }
        };
        rvVideoMoreExtract.setAdapter(mExtractMoreByVidAdapter);
//加载更多的动画
        mExtractMoreByVidAdapter.openLoadingMore(true);
//加载动画
        mExtractMoreByVidAdapter.openLoadAnimation(false);
// 加载更多回调
        mExtractMoreByVidAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        extractCurrentPage++;
                        getVideoListByVid(extractCurrentPage, false);

                    }
                }, 500);
            }
        });
        mExtractMoreByVidAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!FunctionUtils.isFastDoubleClick(800)) {

                    PlayVodByVidEntity tempPlayVodByVidEntity;
                    tempPlayVodByVidEntity = mExtractMoreByVidAdapter.getData().get(position);
                    onItemClickExtract(tempPlayVodByVidEntity, null, position, true);
                }
            }
        });
    }

    /**
     * Horizontal strip for video-set episodes. It has the same highlighting and load-more as the
     * by-id strip, but the list is fetched by video-set id.
     */
    private void initExtractByVsidAdapter() {
        mExtractByVsidAdapter = new MyBaseRecyclerAdapter<PlayVodByVsidEntity>(this, null, R.layout.live_extract_item) {
            @Override
            protected void convert(BaseViewHolder helper, PlayVodByVsidEntity entity, int position) {
                try {
                    helper.setText(R.id.tv_content, entity.getVideo_title());
                    if (position == getCurPlayPosition()) {
                        helper.setVisible(R.id.tv_is_playing, true);
                        helper.getView(R.id.rl_extract).setSelected(true);
                    } else {
                        helper.setVisible(R.id.tv_is_playing, false);
                        helper.getView(R.id.rl_extract).setSelected(false);
                    }
                } catch (Exception e) {
                    LogUtil.LogE("选集展示 error" + e.toString());
                }
            }
        };
        rvVideoExtract.setAdapter(mExtractByVsidAdapter);
//加载更多的动画
        mExtractByVsidAdapter.openLoadingMore(true);
//加载动画
        mExtractByVsidAdapter.openLoadAnimation(false);
// 加载更多回调
        mExtractByVsidAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        extractCurrentPage++;
                        getVideoListByVsid(extractCurrentPage, false);

                    }
                }, 500);
            }
        });
        mExtractByVsidAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!FunctionUtils.isFastDoubleClick(800)) {

                    PlayVodByVsidEntity tempPlayVodByVsidEntity;
                    tempPlayVodByVsidEntity = mExtractByVsidAdapter.getData().get(position);
                    onItemClickExtract(null, tempPlayVodByVsidEntity, position, true);
                }
            }
        });

    }

    /**
     * Panel list for video-set episodes. It shows pubdate in place of the focus date.
     */
    private void initExtractMoreByVsidAdapter() {
        mExtractMoreByVsidAdapter = new MyBaseRecyclerAdapter<PlayVodByVsidEntity>(this, null, R.layout.live_extract_more_item) {
            @Override
            protected void convert(BaseViewHolder helper, PlayVodByVsidEntity entity, int position) {
                try {
                    ImageView imgView = (ImageView) helper.getView(R.id.iv_bg);
                    Glide.with(mContext).load(entity.getVideo_image()).placeholder(R.drawable.placeholder_img).error(R.drawable.placeholder_img).into(imgView);// 图片占位
                    helper.setText(R.id.tv_content, entity.getVideo_title());
                    String videoLength = entity.getVideo_length();
                    if (!TextUtils.isEmpty(videoLength) && videoLength.length() > 3) {
                        helper.setVisible(R.id.tv_length, true);
                        String last = cn.ixtato.app.baselib.utils.DateUtil.timeToDate(cn.ixtato.app.baselib.utils.DateUtil.timeTosecond(videoLength));
                        helper.setText(R.id.tv_length, last);
                    } else {
                        helper.setVisible2(R.id.tv_length, false);
                    }
                    helper.setText(R.id.tv_time, FunctionUtils.convertDateymdhMs2ymd(entity.getPubdate()));

                    if (position == getCurPlayPosition()) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getColor(R.color.common_bg_titlegreen));
                        } else {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getResources().getColor(R.color.common_bg_titlegreen));
                        }

                    } else {
                        if (Build.VERSION.SDK_INT >= 23) {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getColor(R.color.common_titleBlack));
                        } else {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getResources().getColor(R.color.common_titleBlack));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.LogE("更多选集展示 error" + e.toString());
                }
            }
        };
        rvVideoMoreExtract.setAdapter(mExtractMoreByVsidAdapter);
//加载更多的动画
        mExtractMoreByVsidAdapter.openLoadingMore(true);
//加载动画
        mExtractMoreByVsidAdapter.openLoadAnimation(false);
// 加载更多回调
        mExtractMoreByVsidAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        extractCurrentPage++;
                        getVideoListByVsid(extractCurrentPage, false);

                    }
                }, 500);
            }
        });
        mExtractMoreByVsidAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!FunctionUtils.isFastDoubleClick(800)) {
                    LogUtil.LogI("enter mExtractAdapter" + position);
                    PlayVodByVsidEntity tempPlayVodByVsidEntity;
                    tempPlayVodByVsidEntity = mExtractMoreByVsidAdapter.getData().get(position);
                    onItemClickExtract(null, tempPlayVodByVsidEntity, position, true);
                }
            }
        });

    }
    /**
     * Top comment list with the page header. Data indexes 0 to 9 are comments. Index 10 is the
     * placeholder added by the tag-3 reply and shows only the more-comments text.
     */
    private void initRvComments(View headerView) {
        rvComments.setItemAnimator(new DefaultItemAnimator());
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        rvComments.setAdapter(mCommentsAdapter = new MyBaseRecyclerAdapter<SecondaryCommentBean.Content>(this, null, R.layout.live_adapter_comments_item) {
            @Override
            protected void convert(final BaseViewHolder helper, final SecondaryCommentBean.Content item, final int position) {
                try {
                    if (position < 10) {
                        helper.setVisible(R.id.iv_head, true);
                        helper.setVisible(R.id.iv_headbg, true);
                        helper.setVisible(R.id.ll_person_info, true);
                        helper.setVisible(R.id.tv_click_formorecomments, false);

                        // tv_time gets the author here and is overwritten with the date further
                        // down.
                        helper.setText(R.id.tv_time, item.getInfo().size() > 0 ? item.getInfo().get(0).getAuthor() : "");
                        helper.setText(R.id.tv_name, item.getInfo().size() > 0 ? item.getInfo().get(0).getAuthor() : "");
                        TextView tv_content = (TextView) helper.getView(R.id.tv_content);
                        // The original text size is cached in the tag on first bind, so recycled
                        // rows scale emoji to that size and not to a size changed by an earlier
                        // bind.
                        if (tv_content.getTag() == null) {
                            int temp = (int) tv_content.getTextSize();
                            tv_content.setTag(temp);
                        }
                        tv_content.setText(item.getInfo().size() > 0 ? EmojiUtils.replaceEmoticons(item.getInfo().get(0).getMessage(), (int) tv_content.getTag()) : "");
                        // Comments without a pid cannot be praised, so the icon is hidden and the
                        // count is blank.
                        if (TextUtils.isEmpty(item.getInfo().get(0).getPid())) {
                            helper.getView(R.id.iv_item_praise).setVisibility(View.GONE);
                            helper.setText(R.id.tv_praise_num, "");
                        } else {
                            helper.getView(R.id.iv_item_praise).setSelected(SPUtils.getBooleanPreference("dianzan", item.getInfo().get(0).getPid() + item.getInfo().get(0).getTid() + item.getInfo().get(0).getAuthorid(), false));
                            helper.getView(R.id.iv_item_praise).setVisibility(View.VISIBLE);
                            helper.setText(R.id.tv_praise_num, item.getInfo().get(0).getAgree() > 9999 ? "1万+" : item.getInfo().get(0).getAgree() + "");
                        }
                        if (item.getInfo().size() > 0) {
                            // Avatar target: the ring background is shown either way, and a failed
                            // load shows the default avatar.
                            SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    CircleImageView imageView = helper.getView(R.id.iv_head);
                                    CircleImageView imageView_bg = helper.getView(R.id.iv_headbg);
                                    imageView_bg.setVisibility(View.VISIBLE);
                                    imageView.setImageDrawable(null);
                                    imageView.setImageDrawable(resource);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    CircleImageView imageView = helper.getView(R.id.iv_head);
                                    CircleImageView imageView_bg = helper.getView(R.id.iv_headbg);
                                    imageView_bg.setVisibility(View.VISIBLE);
                                    imageView.setImageDrawable(null);
                                    imageView.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                                }
                            };
                            Glide.with(DemandPlayActivity.this.context).load(item.getInfo().get(0).getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(simpleTarget);
                        }
                        helper.setText(R.id.tv_time, item.getInfo().size() > 0 ? FunctionUtils.convertDatewith000(item.getInfo().get(0).getDateline()) : "");
                        helper.setOnClickListener(R.id.iv_item_praise, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap within the fast-click window is ignored, and an already
                                // praised comment only shows a toast. Otherwise agreeComment gets
                                // this data index, which the tag-7 reply uses to update the row.
                                if (!FunctionUtils.isFastDoubleClick()) {//非快速点击
                                    if (SPUtils.getBooleanPreference("dianzan", item.getInfo().get(0).getPid() + item.getInfo().get(0).getTid() + item.getInfo().get(0).getAuthorid(), false)) {
                                        ToastManager.show("已点赞");
                                    } else {
                                        agreeComment(item.getInfo().get(0).getPid(), item.getInfo().get(0).getTid(), item.getInfo().get(0).getAuthorid(), getCurPlayId(), position);
                                    }
                                }
                            }
                        });
                    } else {
                        helper.setVisible(R.id.iv_head, false);
                        helper.setVisible(R.id.iv_headbg, false);
                        helper.setVisible(R.id.ll_person_info, false);
                        helper.setVisible(R.id.tv_click_formorecomments, true);
                    }
                } catch (Exception e) {
                    LogUtil.LogE("评论展示 error" + e.toString());
                }
            }
        });

        mCommentsAdapter.addHeaderView(headerView);
        mCommentsAdapter.openLoadAnimation(false);
        mCommentsAdapter.openLoadingMore(false);
        mCommentsAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Index 10 is the placeholder row, and its click toggles the all-comments panel.
                if(position==10){//点击第11个切换全部评论列表的显示
                    if(isStartAnimationIn){
                        llAllComments.startAnimation(animationOut);
                        llAllComments.setVisibility(View.GONE);
                        isStartAnimationIn=false;
                    }else{
                        isStartAnimationIn=true;
                        llAllComments.startAnimation(animationIn);
                        llAllComments.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        rvComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so dragging the list closes the
                // send bar.
                if (newState == 1) {
                    isOpenEdit = false;
                    controllEditOpen(isOpenEdit);
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = ((LinearLayoutManager) layoutManager);
                        int lastPosition = linearManager.findLastVisibleItemPosition();
                        int firstPosition = linearManager.findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    /**
     * Paged list of all comments, without a header. It is bound like the top list but has no
     * placeholder rule.
     */
    private void initRvAllComments() {
        rvAllComments.setItemAnimator(new DefaultItemAnimator());
        rvAllComments.setLayoutManager(new LinearLayoutManager(this));
        rvAllComments.setAdapter(mAllCommentsAdapter = new MyBaseRecyclerAdapter<SecondaryCommentBean.Content>(this, null, R.layout.live_adapter_comments_item) {
            @Override
            protected void convert(final BaseViewHolder helper, final SecondaryCommentBean.Content item, final int position) {
                try {
                    helper.setText(R.id.tv_name, item.getInfo().size() > 0 ? item.getInfo().get(0).getAuthor() : "");
                    TextView tv_content = (TextView) helper.getView(R.id.tv_content);
                    if (tv_content.getTag() == null) {
                        int temp = (int) tv_content.getTextSize();
                        tv_content.setTag(temp);
                    }
                    tv_content.setText(item.getInfo().size() > 0 ? EmojiUtils.replaceEmoticons(item.getInfo().get(0).getMessage(), (int) tv_content.getTag()) : "");
                    if (TextUtils.isEmpty(item.getInfo().get(0).getPid())) {
                        helper.getView(R.id.iv_item_praise).setVisibility(View.GONE);
                        helper.setText(R.id.tv_praise_num, "");
                    } else {
                        helper.getView(R.id.iv_item_praise).setSelected(SPUtils.getBooleanPreference("dianzan", item.getInfo().get(0).getPid() + item.getInfo().get(0).getTid() + item.getInfo().get(0).getAuthorid(), false));
                        helper.getView(R.id.iv_item_praise).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_praise_num, item.getInfo().get(0).getAgree() > 9999 ? "1万+" : item.getInfo().get(0).getAgree() + "");
                    }
                    if (item.getInfo().size() > 0) {
                        SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                CircleImageView imageView = helper.getView(R.id.iv_head);
                                CircleImageView imageView_bg = helper.getView(R.id.iv_headbg);
                                imageView_bg.setVisibility(View.VISIBLE);
                                imageView.setImageDrawable(null);
                                imageView.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                CircleImageView imageView = helper.getView(R.id.iv_head);
                                CircleImageView imageView_bg = helper.getView(R.id.iv_headbg);
                                imageView_bg.setVisibility(View.VISIBLE);
                                imageView.setImageDrawable(null);
                                imageView.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                            }
                        };
                        Glide.with(DemandPlayActivity.this.context).load(item.getInfo().get(0).getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(simpleTarget);
                    }
                    helper.setText(R.id.tv_time, item.getInfo().size() > 0 ? FunctionUtils.convertDatewith000(item.getInfo().get(0).getDateline()) : "");
                    helper.setOnClickListener(R.id.iv_item_praise, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!FunctionUtils.isFastDoubleClick()) {//非快速点击
                                if (SPUtils.getBooleanPreference("dianzan", item.getInfo().get(0).getPid() + item.getInfo().get(0).getTid() + item.getInfo().get(0).getAuthorid(), false)) {
                                    ToastManager.show("已点赞");
                                } else {
                                    agreeComment(item.getInfo().get(0).getPid(), item.getInfo().get(0).getTid(), item.getInfo().get(0).getAuthorid(), getCurPlayId(), position);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.LogE("评论展示 error" + e.toString());
                }
            }
        });
        mAllCommentsAdapter.openLoadAnimation(false);
        mAllCommentsAdapter.openLoadingMore(true);
        // Load-more waits 500 ms, raises commentCurrentPage and requests that page for the current
        // id.
        mAllCommentsAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentCurrentPage++;
                        getVideoComments(getCurPlayId());
                    }
                }, 500);
            }
        });
        mAllCommentsAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        rvAllComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 1) {
                    isOpenEdit = false;
                    controllEditOpen(isOpenEdit);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The default bar and the send bar are shown alternately, never both at once.
     */
    private void controllEditOpen(boolean open) {
        if (open) {
            llHalfBottomDefault.setVisibility(View.GONE);
            llHalfBottomSend.setVisibility(View.VISIBLE);
        } else {
            llHalfBottomDefault.setVisibility(View.VISIBLE);
            llHalfBottomSend.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the GSY option list, the normal UI, orientation handling and callbacks. The first two
     * options go to category 1 and framedrop to category 4, applied to every player through
     * GSYVideoManager.
     */
    private void initVideoPlayer() {
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(1, "safe", 0);
        VideoOptionModel videoOptionModel2 =
                new VideoOptionModel(1, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto");
        VideoOptionModel videoOptionModel3 =
                new VideoOptionModel(4, "framedrop", 50);
        List<VideoOptionModel> videoOptionModels = new ArrayList<>();
        videoOptionModels.add(videoOptionModel);
        videoOptionModels.add(videoOptionModel2);
        videoOptionModels.add(videoOptionModel3);
        GSYVideoManager.instance().setOptionModelList(videoOptionModels);
        resolveNormalVideoUI();

        orientationUtils = new OrientationUtils(this, videoPlayer);
        // Rotation starts off, and setRotateEnable turns it on when playback resumes.
        orientationUtils.setEnable(false);
        videoPlayer.setmIsLive(false);
        videoPlayer.changeUiToLive();
        orientationUtils.setRotateWithSystem(true);
        videoPlayer.setShowFullAnimation(false);

        videoPlayer.setIsTouchWiget(true);
        //是否旋转
        videoPlayer.setRotateViewAuto(false);
        //是否需要全屏锁定屏幕功能
        videoPlayer.setLockLand(false);
        videoPlayer.setNeedLockFull(true);
        videoPlayer.setSeekRatio(1);


        // Playback callbacks drive analytics. A video start, rebuffering, completion and errors
        // each send their event through cvm, and any prepare start moves the analytics player
        // state to buffering.
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                if (flag) {
                    if(isFlag){
                        cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
                        cvm.setV_url(((SampleIpandaVideo) getCurPlay()).mUrl);
                        AliCountUtils.setVideoEvent(mContext, "920005", cvm);
                    }
                    isFlag=true;
                } else {
                    kanumber++;
                    cvm.setKanumber("" + kanumber);
                    cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
                    cvm.setV_url(((SampleIpandaVideo) getCurPlay()).mUrl);
                    AliCountUtils.setVideoEvent(mContext, "920007", cvm);
                }
                //设置播放状态为缓冲
                ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                if (mEmotionKeyboard != null) {
                    mEmotionKeyboard.onPause();
                }
                Debuger.printfError("***** onPrepared **** " + objects[0]);
                Debuger.printfError("***** onPrepared **** " + objects[1]);
                super.onPrepared(url, objects);
                if (flag) {
                    cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
                    cvm.setV_url(((SampleIpandaVideo) getCurPlay()).mUrl);
                    AliCountUtils.setVideoEvent(mContext, "920006", cvm);
                    cvm.setBt_pl("1");
                    // Starts the heartbeat the first time only; timeHndlerFlag stays true
                    // afterwards.
                    if (!timeHndlerFlag) {
                        timeHndlerFlag = true;
                        TimerHandler.postDelayed(myTimerRun, heartbeatNum);
                    }
                    flag = false;
                } else {
                    cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
                    cvm.setV_url(((SampleIpandaVideo) getCurPlay()).mUrl);
                    AliCountUtils.setVideoEvent(mContext, "920008", cvm);
                }
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                LogUtil.LogI("enter onEnterFullscreen");
                if (mEmotionKeyboard != null) {
                    mEmotionKeyboard.onResume();
                }
                Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // Leaving fullscreen scrolls the strip to the playing episode and returns to
                // portrait. A panel list holding at least extractTotal rows gets the no-more
                // footer, for example 30 of 30 loaded.
                LogUtil.LogI("enter onQuitFullscreen");
                //退出全屏时,滚到当前播放的位置
                if (videoType == TYPE_VID) {
                    if (playVodByVidEntity != null && rvVideoExtractLayoutManager != null) {
                        rvVideoExtractLayoutManager.scrollToPositionWithOffset(playVodByVidEntity.getPosition(), 0);
                    }
                } else if (videoType == TYPE_VSID) {
                    if (playVodByVsidEntity != null && rvVideoExtractLayoutManager != null) {
                        rvVideoExtractLayoutManager.scrollToPositionWithOffset(playVodByVsidEntity.getPosition(), 0);
                    }
                }
                Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
                if (mExtractMoreByVidAdapter != null && mExtractMoreByVidAdapter.getItemCount() >= extractTotal) {
                    mExtractMoreByVidAdapter.addNoMoreView();
                }
                if (mExtractMoreByVsidAdapter != null && mExtractMoreByVsidAdapter.getItemCount() >= extractTotal) {
                    mExtractMoreByVsidAdapter.addNoMoreView();
                }
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                LogUtil.LogE("enter onClickStop");
                // Stopping from either the normal or the fullscreen button saves the position.
                setPlayHistoryPosition();
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                LogUtil.LogE("enter onClickStopFullscreen");
                setPlayHistoryPosition();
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
                LogUtil.LogI("enter onPlayError");
                // The error is reported as fatal with what -10000 and extra 0.
                isPlay = false;
                ToastManager.show(getString(cn.ixtato.app.componenthome.R.string.vod_tryagain_text));
                ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", -10000, 0), Client.ErrorSeverity.FATAL);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // History is saved first, then isPlayCompleteWithNotAuto makes the next switch
                // skip a second save. flag true makes the next prepare a video start, and the
                // session ends with a stopped state.
                isPlayComplete = true;
                setPlayHistoryPosition();
                isPlayCompleteWithNotAuto = true;

                LogUtil.LogI("enter onAutoComplete");
                isPlay = false;
                setRotateEnable(false);
                flag = true;
                cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
                cvm.setV_url(((SampleIpandaVideo) getCurPlay()).mUrl);
                AliCountUtils.setVideoEvent(mContext, "920003", cvm);
                ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.STOPPED);
                ConvivaCountUtils.destroyActiveSessions();
                // The heartbeat start time is reset, in seconds.
                cvm.setHbss("" + System.currentTimeMillis() / 1000);
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                super.onTouchScreenSeekVolume(url, objects);
                LogUtil.LogI("enter onTouchScreenSeekVolume");
                // Saves the level at the start of a volume gesture, so onVolumeState can compare
                // against it.
                curVolume1 = curVolume;
                AliCountUtils.setVideoEvent(mContext, "940007", cvm);
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
                super.onClickSeekbar(url, objects);
            }
        });

        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking disables orientation and auto-rotation, and unlocking restores both.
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
                // The position is kept in milliseconds and sent in cvm as whole seconds: 65432 ms
                // gives "65".
                mLong = currentPosition;
                if (cvm != null) {
                    cvm.setV_sec("" + currentPosition / 1000);
                }
            }
        });
    }

    @Override
    public int getChangingConfigurations() {
        // Each time the framework asks for changing configurations, the emoji panel is collapsed
        // first; the value returned is the default one.
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
        return super.getChangingConfigurations();
    }

    @Override
    public void setRotateEnable(boolean isEnable) {
        // Both the sensor handling and the player's auto-rotation follow the same switch.
        if (orientationUtils != null) {
            orientationUtils.setEnable(isEnable);
        }
        if (videoPlayer != null) {
            videoPlayer.setRotateViewAuto(isEnable);
        }
    }

    //播放下一集
    private void playNext() {
        //获取当前播放位置
        int curPlayPosition = getCurPlayPosition();
        // Positions are 0-based within the loaded list, and extractTotal is the server total. If
        // the current item is last loaded but not last overall, the next page is fetched with
        // isNext true and its first item plays; otherwise the next loaded item plays. Example:
        // with a total of 250 and 100 loaded, current 99 fetches page 2, current 40 plays 41, and
        // current 249 shows the last-episode toast and releases all players.
        if (videoType == TYPE_VID) {
            if (curPlayPosition < extractTotal - 1) {
                //最后一集,请求下一页数据
                if ((curPlayPosition == mExtractByVidAdapter.getData().size() - 1)) {
                    extractCurrentPage++;
                    getVideoListByVid(extractCurrentPage, true);
                } else {
                    curPlayPosition++;
                    PlayVodByVidEntity tempPlayVodByVidEntity = mExtractByVidAdapter.getData().get(curPlayPosition);
                    onItemClickExtract(tempPlayVodByVidEntity, null, curPlayPosition, true);
                }
            } else {
                isPlayComplete = true;
                isLast = true;
                ToastManager.show("已到最后一集");
                GSYVideoManager.releaseAllVideos();
            }
        } else if (videoType == TYPE_VSID) {
            // Like the vid branch, this is bounded by extractTotal, not by the loaded list size.
            if (curPlayPosition < extractTotal - 1) {
                //最后一集,请求下一页数据
                if ((curPlayPosition == mExtractByVsidAdapter.getData().size() - 1)) {
                    extractCurrentPage++;
                    getVideoListByVsid(extractCurrentPage, true);
                } else {
                    curPlayPosition++;
                    PlayVodByVsidEntity tempPlayVodByVsidEntity = mExtractByVsidAdapter.getData().get(curPlayPosition);
                    onItemClickExtract(null, tempPlayVodByVsidEntity, curPlayPosition, true);
                }
            } else {
                isPlayComplete = true;
                isLast = true;
                ToastManager.show("已到最后一集");
                GSYVideoManager.releaseAllVideos();
            }
        }
    }

    //保存当前视频的播放历史记录
    private void setPlayHistoryPosition() {
        // Saves the current position locally and, for logged-in users, on the server. Nothing is
        // saved without an entity or id, or when the length converts to 0. A position within one
        // second of the length is stored as -1: length 600 with 599, 600 or 601 gives -1, while
        // 598 stays 598.
        if (getDemandCurEntity() == null) {
            return;
        }
        SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
        // Cleared on every save, so the flag only skips the one save right after auto-completion.
        isPlayCompleteWithNotAuto = false;

        // Seconds, truncated from the player's milliseconds.
        int position = sampleIpandaVideo.getCurrentPositionWhenPlaying() / 1000;
        LogUtil.LogE("记录当前播放进度：" + position);
        if (videoType == 1) {
            if (playVodByVidEntity == null || TextUtils.isEmpty(playVodByVidEntity.getVideoPlayID())) {
                return;
            }
            int length = DateUtil.timeTosecond(playVodByVidEntity.getVideoLength());
            if (length == 0) {
                return;
            }

            //接近结尾时记为已播完
            if (length - position > -2 && length - position < 2) {
                position = -1;
            }

            // The server position is sent only when logged in; the local row is written for
            // everyone.
            if (UserManager.getInstance().isUserLogged()) {
                setVideoPosition(playVodByVidEntity.getVideoPlayID(), position + "");
            }

            HistoryFlowModel model = getPlayHistoryPosition(playVodByVidEntity.getVideoPlayID());
            LogUtil.LogE("视频ID：" + playVodByVidEntity.getVideoPlayID());
            // A new row gets every field from the entity, with isCloud "1" for logged-in users;
            // for guests, old guest rows are pruned first. An existing row has its cloud flag,
            // type, pageurl from mplayUrl, image, position and playtime updated.
            if (model == null) {
                model = new HistoryFlowModel();
                model.pageurl = playVodByVidEntity.getVideoUrl();
                model.clienttype = "2";

                if (UserManager.getInstance().isUserLogged()) {
                    model.isCloud = "1";
                } else {
                    model.isCloud = "0";
                    isNeedDeleteLocalData();
                }

                model.videoType = videoType;
                model.position = position + "";
                model.playtime = System.currentTimeMillis() / 1000 + "";
                model.vid = playVodByVidEntity.getVideoPlayID();
                model.videoimg = playVodByVidEntity.getVideoImage();
                model.title = playVodByVidEntity.getVideoTitle();
                model.length = playVodByVidEntity.getVideoLength();

                model.uid = SPUtils.getStringPreference("user", "userSeqId", "");
                model.ip = FunctionUtils.getIpAddress(this);
                model.insert();
            } else {
                if (UserManager.getInstance().isUserLogged()) {
                    model.isCloud = "1";
                } else {
                    model.isCloud = "0";
                }
                model.videoType = videoType;
                model.pageurl = mplayUrl;
                model.clienttype = "2";
                model.videoimg = playVodByVidEntity.getVideoImage();
                model.position = position + "";
                model.playtime = System.currentTimeMillis() / 1000 + "";
                model.update();
            }

        } else if (videoType == 2) {
            if (playVodByVsidEntity == null || TextUtils.isEmpty(playVodByVsidEntity.getGuid())) {
                return;
            }
            int length = DateUtil.timeTosecond(playVodByVsidEntity.getVideo_length());
            if (length == 0) {
                return;
            }

            //接近结尾时记为已播完
            if (length - position > -2 && length - position < 2) {
                position = -1;
            }

            if (UserManager.getInstance().isUserLogged()) {
                setVideoPosition(playVodByVsidEntity.getGuid(), position + "");
            }

            HistoryFlowModel model = getPlayHistoryPosition(playVodByVsidEntity.getGuid());
            LogUtil.LogE("视频ID：" + playVodByVsidEntity.getGuid());
            if (model == null) {
                model = new HistoryFlowModel();
                model.pageurl = playVodByVsidEntity.getVideo_url();
                model.clienttype = "2";

                if (UserManager.getInstance().isUserLogged()) {
                    model.isCloud = "1";
                } else {
                    model.isCloud = "0";
                    isNeedDeleteLocalData();
                }

                model.videoType = videoType;
                model.position = position + "";
                model.playtime = System.currentTimeMillis() / 1000 + "";
                model.vid = playVodByVsidEntity.getGuid();
                model.videoimg = playVodByVsidEntity.getVideo_image();
                model.title = playVodByVsidEntity.getVideo_title();
                model.length = playVodByVsidEntity.getVideo_length();

                model.uid = SPUtils.getStringPreference("user", "userSeqId", "");
                model.ip = FunctionUtils.getIpAddress(this);
                model.insert();
            } else {
                if (UserManager.getInstance().isUserLogged()) {
                    model.isCloud = "1";
                } else {
                    model.isCloud = "0";
                }
                model.videoType = videoType;
                model.pageurl = mplayUrl;
                model.clienttype = "2";
                model.videoimg = playVodByVsidEntity.getVideo_image();
                model.position = position + "";
                model.playtime = System.currentTimeMillis() / 1000 + "";
                model.update();
            }
        }
    }

    /**
     * 本地历史记录达到50条时，删除第50条及以后的记录
     */
    private void isNeedDeleteLocalData() {
        // Guest rows, newest playtime first. At 50 or more, index 49 onward is deleted, keeping
        // the 49 newest, so the insert that follows brings the total to 50. Example: 60 rows lose
        // 11.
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

    /**
     * 缓存历史记录
     *
     * @param vid
     * @param url
     */
    private void setVideoRecordToServer(String vid, String url) {
        // Only for logged-in users. The page URL is URL-encoded with UTF-8 and playtime is in
        // epoch seconds; the request uses tag 14 with method setVideoRecord.
        if (UserManager.getInstance().isUserLogged()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("uid", UserManager.getInstance().getUserId());
            hashMap.put("vid", vid);
            hashMap.put("ip", FunctionUtils.getIpAddress(this));
            try {
                hashMap.put("pageurl", URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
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
        // Sends the position string, -1 for a finished video, with tag 16 and method
        // setVideoPosition.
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
        // First local row whose vid matches, regardless of user or cloud flag; null when none
        // exists.
        HistoryFlowModel results = SQLite.select().
                from(HistoryFlowModel.class).
                where(HistoryFlowModel_Table.vid.eq(videoId)).
                querySingle();
        return results;
    }
    //获取m3u8分辨率线程
    private void requestSecVod(final String path) {
        // Opens the playlist URL on a new thread and passes its input stream to handlerXX as
        // WHAT_GAOQING3. On any exception, an empty list goes as WHAT_PLAYSIGN instead, so the
        // single-quality fallback plays mplayUrl.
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
                    msg.obj = is;
                    handlerXX.sendMessage(msg);
                } catch (Exception e) {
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

    /**
     * Asks for the stream info of pid. Event 920001 goes with a fresh empty model, the heartbeat
     * start time is reset, and logged-in users record the view. playDoInfo's vid becomes pid, and
     * the query gets client, tsp, vn, vc and uid from VdnUtil. The full URL is kept as mErrorUrl
     * and the request goes out as tag 11.
     */
    public void requestDemand(String pid) {
        AliCountUtils.setVideoEvent(mContext, "920001", new AliVideoModel());
        cvm.setHbss(System.currentTimeMillis() / 1000 + "");
        if (UserManager.getInstance().isUserLogged()) {//用户登录时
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

        mErrorUrl = url;
        apiRequests.getEntityKeyValueRequest(VodHlsModel.class, url, 11);
    }

    /**
     * 这里对点播做处理
     */
    private void setDemandUp(List<SwitchQualityModel> list) {
        // Hands the qualities to the player with title, length and a resume point from local
        // history. A stored position of 1 or more seconds seeks to position × 1000 ms, so "125"
        // gives 125000. A position of "0" or "-1" (a finished video), an empty value, or no row
        // all start from 0.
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
        SampleIpandaVideo currentPlayer = (SampleIpandaVideo) getCurPlay();
        if (results != null) {
            String position = results.position;
            if (!TextUtils.isEmpty(position)) {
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
        // Nothing happens while sharing, recording a GIF, logging in from landscape, or when
        // another activity is on top. The first call registers the volume receiver and checks the
        // network once. isCheckNetWork repeats that check until sureMobilePlay clears it, and
        // checkNetwork returning true stops here.
        LogUtil.LogE("mcl : ", "void play() 开始播放");
        if (isDoShare() || isNowRecordGifCut || isLandGoLogin || !isTopActivity("cn.ixtato.app.componenthome.ui.DemandPlayActivity")) {//分享时不处理
            return;
        }
        if (isFirstrequestVod) {
            registerInterVolume();
            isFirstrequestVod = false;
            if (checkNetwork()) return;
        }
        if (isCheckNetWork) {
            if (checkNetwork()) return;
        }
        // A player already in a playing state goes through doNetVideoResume; otherwise playback
        // starts from scratch.
        if (getCurPlay().isInPlayingState()) {
            doNetVideoResume();
        } else {
            getCurPlay().startPlayLogic();
        }
        curUserPlayState = -2;
    }

    /*** 控件有网情况下点击重播按钮需要执行的代码 */
    public void doNetVideoResume() {
        // A player in a playing state stays paused if the user paused it, or resumes if only the
        // system paused it, unless a share or GIF recording is open. A player not yet playing
        // fetches the address and per-video data again when the address never arrived, and
        // otherwise starts playing.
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
        // Pauses, remembers a user-state pause, swaps the no-network layer for the mobile-data
        // layer, stops rotation, and retries the episode list if it never arrived.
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
        // The user accepted mobile data: no further checks are made, playback starts, and the "标清"
        // quality at index 1 is selected when isPlay is true.
        isCheckNetWork = false;
        play();
        if (isPlay) {
            switchQuality("标清", 1);
        }
    }

    @Override
    public void noNetShow() {
        // Reports a fatal error, pauses, and shows the no-network layer in place of the
        // mobile-data layer.
        ToastManager.show("网络连接失败");
        ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", -10000, 0), Client.ErrorSeverity.FATAL);
        doPauseWithUserState();
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoWife(View.GONE);
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoNet(View.VISIBLE);
        setRotateEnable(false);
    }

    /**
     * Hides both network layers, recreates a closed analytics session when a stream URL is known,
     * and requests the episode list again if it never arrived.
     */
    @Override
    public void showNetWifi() {
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoWife(View.GONE);
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoNet(View.GONE);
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
        // Records the player's state as the user's choice only when nothing is recorded yet (-2)
        // and the player is playing. onResume and doNetVideoResume then treat state 5 as a user
        // pause and keep the video paused.
        if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
            curUserPlayState = getCurPlay().getCurrentState();
        }
        doPause();
    }

    //暂停
    @Override
    public void doPause() {
        // Stores the position and sets curSysTemPlayState to 5, so a later resume knows the system
        // paused it.
        if (getCurPlay().isInPlayingState()) {
            getCurPlay().onVideoPause();
            curPlayJinDu = getCurPlay().getCurrentPositionWhenPlaying();
            curSysTemPlayState = 5;
        }
    }

    @Override
    public void onBackPressed() {
        // Back press order: the lock flashes the lock view; otherwise the player, then the emoji
        // keyboard, may consume it. After that the send bar, the all-comments panel and the
        // episode panel close one at a time. During a GIF recording or fullscreen share it is
        // swallowed unless a network layer is shown. Finally portrait is restored, fullscreen is
        // left, or the activity closes.
        if (isLock) {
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
                        // GSYVideoManager.backFromWindowFull returns true when it closed a
                        // fullscreen window, and then the activity stays open.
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

        // After 500 ms on a background thread, analytics sessions end only if
        // AppUtils.isBackground reports the app in the background.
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

        // The user state is recorded only for a plain pause, not when a share, GIF recording,
        // network layer or another player page caused it.
        if (!isDoShare() && !isNowRecordGifCut && !isLlNoNetShow() && !isLlNoWifeShow() && !isGotoPlayPage) {
            if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
                curUserPlayState = getCurPlay().getCurrentState();
            }
            LogUtil.LogI("enter onPause curUserPlayState=" + curUserPlayState);
        }
        doPause();

        LogUtil.LogI("暂停播放");

        // Saves history unless the video just finished or the last episode was reached, since in
        // those cases it is already saved.
        if (!isPlayCompleteWithNotAuto && !isLast) {//正常暂停保存播放进度
            setPlayHistoryPosition();
        }

        isPause = true;

        super.onPause();
    }


    // ******************************************** activity的生命周期 ***************************************************************************

    @Override
    public void onResume() {

        LogUtil.LogI("enter onResume" + isDoShare() + "|curUserPlayState=" + curUserPlayState + "|curSysTemPlayState =" + curSysTemPlayState + "|" + getCurPlay().getCurrentState());
        super.onResume();

        // A session closed in onPause is recreated when a stream URL is known, using the current
        // quality as the bit rate.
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

        // Returning in portrait from GIF recording, a share page or login shows the transparent
        // dialog and starts countDown after 1000 ms, or after 1500 ms when isGoshareSina was set.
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
        if (isLlNoNetShow() || isLlNoWifeShow()) {
            isGotoPlayPage = false;

        } else {
            if (isTopActivity("cn.ixtato.app.componenthome.ui.DemandPlayActivity")) {
                isLandGoLogin = false;
            }
            // Back from another player page: after one second the player restarts at curPlayJinDu
            // if it is set, then pauses again if the user had paused.
            if (isGotoPlayPage) {
                isGotoPlayPage = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (curPlayJinDu > 0) {
                            // curPlayJinDu is the millisecond position stored by doPause.
                            videoPlayer.setSeekOnStart(curPlayJinDu);
                        }
                        videoPlayer.startPlayLogic();


                        if (curUserPlayState == 5) {
                            doPause();
                        }
                    }
                }, 1000);

            } else if (isInPlayingState()) {

                // While a share, GIF recording or login is pending, the video stays paused and
                // rotation stays off. Otherwise a user pause stays paused and a system pause
                // resumes, with rotation following the lock.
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
                    // State 0 is checked together with a set URL and a successful address request
                    // before playback starts.
                    getCurPlay().startPlayLogic();
                    curUserPlayState = -2;
                }

            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Delivers the share result from SinaShareUtils as a toast.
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
        // Stops the lock and heartbeat timers, resets the shared Utils values, unregisters
        // listeners, and releases the player and keyboard. It then sends the final 920003 and
        // 940017 events and ends all sessions.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRun);
        }
        if(TimerHandler!=null){
            TimerHandler.removeCallbacks(myTimerRun);
        }

        // The runnable and handler are dropped only after their callbacks were removed.
        myTimerRun = null;
        TimerHandler = null;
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
        // Switches to an episode. History of the old one is saved unless the video just completed,
        // and the player and old session are torn down. Per-video flags, comments, praise and
        // collect state are reset, and the chosen entity with its position becomes current before
        // its requests go out. The list flags stay, because the list itself does not change.
        if (isLast) {
            isLast = false;
        }
        if (isPlayCompleteWithNotAuto) {
            isPlayCompleteWithNotAuto = false;

        } else {
            setPlayHistoryPosition();

        }


        LogUtil.LogI("点击播放");
        ((SampleIpandaVideo) getCurPlay()).mCurrentPosition = 0;
        ((SampleIpandaVideo) getCurPlay()).releaseCurVideo();
        // Releases every player, including a fullscreen instance.
        GSYVideoManager.releaseAllVideos();


        ((SampleIpandaVideo) getCurPlay()).changeUiToNormal();

        videoPlayer.mUrl = "";
        videoPlayer.mOriginUrl = "";
        ((SampleIpandaVideo) getCurPlay()).mUrl = "";
        ((SampleIpandaVideo) getCurPlay()).mOriginUrl = "";

        curUserPlayState = -2;
        setRotateEnable(false);
        isPlay = false;
        isSucReqVideoUrl = false;
        isSucZbVideoCommet = false;
        isSucVideoCommet = false;
        isSucGetPraiseNum = false;
        isSucGetCollectState = false;

        commentCurrentPage = 1;
        mCommentsAdapter.removeAll(); //清空评论区域
        mAllCommentsAdapter.removeAll(); //清空横屏评论区域
        tvCommentNum.setText("0");
        tvPraiseNum.setText("0");
        ivCollect.setSelected(false);
        commentPraiseCollectInfo = null;
        flag = true;

        cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
        // Ends the old video in analytics before its session is destroyed.
        AliCountUtils.setVideoEvent(mContext, "920003", cvm);
        ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.STOPPED);
        ConvivaCountUtils.destroyActiveSessions();

        vdLocation = "选集";

        if (videoType == TYPE_VID) {
            playVodByVidEntity = vodByVidEntity;
            // With no column name, the header shows the episode title, or nothing when that is
            // empty.
            if (TextUtils.isEmpty(videoName)) {
                if (playVodByVidEntity.getVideoTitle() != null && playVodByVidEntity.getVideoTitle().length() > 0) {
                    tvVideoTitle.setText(playVodByVidEntity.getVideoTitle());
                } else {
                    tvVideoTitle.setText("");
                }
            }
            // The index stored here is what getCurPlayPosition returns, so the adapters redraw
            // with this row highlighted.
            playVodByVidEntity.setPosition(position);
            tvBrief.setText(vodByVidEntity.getBrief());
            ((SampleIpandaVideo) getCurPlay()).updateExtract(position);
            mExtractByVidAdapter.notifyDataSetChanged();
            mExtractMoreByVidAdapter.notifyDataSetChanged();

            rvVideoExtract.scrollToPosition(position);
            rvVideoMoreExtract.scrollToPosition(position);

            // An episode without an id only shows the data-missing error and sends no requests.
            if (TextUtils.isEmpty(vodByVidEntity.getVideoPlayID())) {
                showToast(cn.ixtato.app.componenthome.R.string.video_data_deletion);
                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(cn.ixtato.app.componenthome.R.string.video_data_deletion));

            } else {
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

        // Marks the setup as an episode choice for event 940014. The automatic next-episode path
        // comes through here too.
        isClickItem = 2;
    }


    @Override
    public void onSendDanmu(String content) {
        // Users who need login or real-name binding go to LoginUtil; others post the text as
        // danmu.
        if (UserManager.getInstance().isNeedLoginOrReal()) {
            LoginUtil.doLoginOrBind("demandplay");
        } else {
            commitComment(true, content);
        }
    }

    @Override
    public boolean getCollectState() {
        // Answers from the collect icon's selected state, which the collect replies keep current.
        return ivCollect.isSelected();
    }

    @Override
    public void onCollect() {
        // Only a missing entity for the current video type blocks collecting. A missing
        // commentPraiseCollectInfo leads to an add below.
        if (videoType == 1 && playVodByVidEntity == null) {
            showToast(cn.ixtato.app.componenthome.R.string.video_data_deletion);
        } else if (videoType == 2 && playVodByVsidEntity == null) {
            showToast(cn.ixtato.app.componenthome.R.string.video_data_deletion);
        } else {
            // No stored id means add. A stored id is passed on, and operatecollect deletes only
            // when it is not "0".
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
        // Shares a local picture; an empty path does nothing. The callback reports 910003 with the
        // current id, or with fixed invite values when CountUtils.shareModule is "-".
        if (!TextUtils.isEmpty(picPath)) {
            ShareSDKUtils shareSDKUtils = ShareSDKUtils.getInstance(this);//调用前必须先调用ShareSDKUtils.getInstance(ctx)初始化
            if (shareSDKUtils != null) {
                shareSDKUtils.setmShareCallback(new ShareSDKUtils.ShareCallback() {
                    @Override
                    public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
                        LogUtil.LogI("enter shareSuccess");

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
        // Listeners are set again on the possibly new current player. In portrait, etChat gets
        // back the text stored in Utils.EDIT_TEXT with emoticons replaced. The player rotates with
        // the new configuration when playing and unlocked, or at the last episode, except for a
        // change back to portrait while a share, GIF recording or login is pending.
        super.onConfigurationChanged(newConfig);

        ((SampleIpandaVideo) getCurPlay()).setVideoListener(mVideoListener);
        Foreground.get().setVideoListener(mVideoListener);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            if (etChat != null) {
                if (Utils.EDIT_TEXT != null && Utils.EDIT_TEXT.length() != 0) {
                    etChat.setText(EmojiUtils.replaceEmoticons(Utils.EDIT_TEXT));

                }
            }

        }
        LogUtil.LogI("enter 点播onConfigurationChanged isNowRecordGifCut =" + isNowRecordGifCut + "|isShare =" + isDoShare() + "isGotoSharePage =" + isGotoSharePage + "|isLandGoLogin =" + isLandGoLogin + "|" + orientationUtils.isEnable() + "|" + Build.MODEL + "|" + Build.BRAND + "|newConfig.orientation=" + newConfig.orientation);

        if (!(isNowRecordGifCut || isDoShare() || isGotoSharePage || isLandGoLogin) || (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT)) {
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

    /**
     * Shows the title and back button and sets up the fullscreen button. The button ignores double
     * taps and taps while a dialog is open, turns to landscape if not there already, sets type "1"
     * and opens the fullscreen window.
     */
    private void resolveNormalVideoUI() {
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.setShowPauseCover(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //增加全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.isFastDoubleClick() || videoPlayer.isDialogShow()){
                    return;
                }
                if (orientationUtils.getIsLand() != 1) {
                    orientationUtils.resolveByClick();
                }

                videoPlayer.type = "1";

                videoPlayer.startWindowFullscreen(DemandPlayActivity.this, true, true);
            }
        });

    }

    /**
     * The current instance from the GSY player, which is the fullscreen one while fullscreen is
     * open; otherwise videoPlayer itself.
     */
    public GSYBaseVideoPlayer getCurPlay() {
        if (videoPlayer != null && videoPlayer.getCurrentPlayer() != null) {
            return videoPlayer.getCurrentPlayer();
        }
        return videoPlayer;
    }

    private void getExcellentRecommend() {

        // Recommendation list request, tag 9.
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("action", LiveConstans.ACTION_EXCELLENT_RECOMMEND);
        apiRequests.postAbsoluteEntityRequest(ExcellentRecommendInfo.class, reqMap, "http://www.video-portal.example/khd2/page/jctj/index.json?client=9", 9);
    }

    /**
     * Stores isNext and the page before sending, so the reply knows both. Nothing is sent when
     * queryId is null.
     */
    @Override
    public void getVideoListByVsid(int currentPage, boolean isNext) {
        if (queryId != null) {
            isNextPlay = isNext;
            extractCurrentPage = currentPage;
            HashMap<String, Object> reqMap = new HashMap<String, Object>();
            reqMap.put("object_id", queryId);
            reqMap.put("page", currentPage);
            reqMap.put("pageSize", "5");
            reqMap.put("action", LiveConstans.ACTION_VIDEOLIST_BYID);
            // The URL asks for page currentPage with 100 items. currentPage also reaches reqMap
            // and extractCurrentPage.
            apiRequests.postAbsoluteEntityRequest(VideoListByVsidInfo.class, reqMap, IpandaApi.videoset + "?id=" + queryId + ("&p=" + currentPage + "&n=100&serviceId=panda"), 2);
        }
    }

    /**
     * Next episode requested by the player. It clears the lock and its view, reports 940019 and
     * enables rotation. A manual next saves history unless it was already saved; the automatic
     * path skips this because onAutoComplete already saved. playNext then picks the episode.
     */
    @Override
    public void onPlayNext(boolean isAuto) {
            isLock = false;
            mView = null;
            AliCountUtils.setVideoEvent(mContext, "940019", cvm);
            LogUtil.LogE("mcl ", "视频播放下一集");
            setRotateEnable(true);
            final SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
            LogUtil.LogE("自动播放下一集，当前进度：" + (sampleIpandaVideo.getCurrentPositionWhenPlaying()));
            if (!isAuto) {                                                     //自动播放完毕的回调  不能在这里记录进度
                if (!isPlayCompleteWithNotAuto) {
                    setPlayHistoryPosition();
                }
            }
            playNext();
    }

    @Override
    public void onRequestDanmu(int curDanmuPage) {
        // Danmu page of up to 100 items for the current id, covering relative times from 0 onward;
        // the reply arrives as tag 15.
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", getCurPlayId());
        reqMap.put("prepage", "100");
        reqMap.put("page", "" + curDanmuPage);
        reqMap.put("relative_time", "0");
        reqMap.put("relative_end_time", "9999999999 ");
        String barrageUrl = IpandaApi.pandabarrage;
        barrageUrl = DataParseUtil.appendParameter(barrageUrl, reqMap);
        apiRequests.getEntityKeyValueRequest(CommentInfo.class, barrageUrl, 15);
    }

    @Override
    public void getVideoListByVid(int currentPage, boolean isNext) {
        // Requests one episode page for queryId, 100 items per page, with tag 1. isNext and the
        // page are stored first for the reply.
        if (queryId != null) {
            isNextPlay = isNext;
            extractCurrentPage = currentPage;
            HashMap<String, Object> reqMap = new HashMap<String, Object>();
            if (queryId.contains("VIDE")) {
                reqMap.put("video_id", queryId);
            } else {
                reqMap.put("video_playid", queryId);
            }
            reqMap.put("object_id", queryId);
            reqMap.put("page", currentPage);
            reqMap.put("pageSize", "100");
            reqMap.put("dbtype", "");
            reqMap.put("action", LiveConstans.ACTION_VIDEOLIST_BYVIDEOID);
            String requestUrl = IpandaApi.video + "?guid=" + queryId + "&n=100&p=" + currentPage + "&serviceId=panda";

            apiRequests.getEntityKeyValueRequestAbs(VideoListByVidInfo.class, requestUrl, null, 1);
        }
    }

    /**
     * 获取视频集 里面的集名称
     *
     * @param guid
     */
    public void getVideoListByVidGetName(String guid) {
        // Requests the first page of 12 items for guid with tag 20. That reply only sets the
        // header title.
        if (guid != null) {
            HashMap<String, Object> reqMap = new HashMap<String, Object>();
            //如果包含VIDE
            if (guid.contains("VIDE")) {
                reqMap.put("video_id", guid);
            } else {
                reqMap.put("video_playid", guid);
            }
            reqMap.put("object_id", guid);
            reqMap.put("page", 1);
            reqMap.put("pageSize", 9999);
            reqMap.put("dbtype", "");
            reqMap.put("action", LiveConstans.ACTION_VIDEOLIST_BYVIDEOID);
            String requestUrl = IpandaApi.video + "?guid=" + guid + "&n=12&p=1&serviceId=panda";

            apiRequests.getEntityKeyValueRequestAbs(VideoListByVidInfo.class, requestUrl, null, 20);
        }
    }


    /**
     * 查询收藏状态
     *
     * @param objectId
     */
    private void getReqCollectState(String objectId) {
        // Asks for the collect state of objectId with the stored user id; the reply is tag 19.
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("user_id", UserManager.getInstance().getUserId());
        reqMap.put("object_id", objectId);
        reqMap.put("collect_type", "1");

        reqMap.put("callback", "cb");
        apiRequests.getJsRequest(AddCollectionEntity.class, IpandaApi.getReqCollectState, reqMap, 19);
    }

    /**
     * 获取点赞数量
     *
     * @param objectId
     */
    private void getPraiseNum(String objectId) {
        // The praise icon is set from the local marker right away, and the count comes back as tag
        // 4. Nothing happens for an empty id.
        if (!TextUtils.isEmpty(objectId)) {
            if (SPUtils.getBooleanPreference("dianzan", objectId, false)) {
                ivPraise.setSelected(true);
            } else {
                ivPraise.setSelected(false);
            }


            HashMap<String, String> reqMap = new HashMap<String, String>();
            reqMap.put("type", "ipanda");
            reqMap.put("id", objectId);
            String url = IpandaApi.getPraiseNum;
            url = DataParseUtil.appendParameter(url, reqMap);
            apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, url, 4);
        }
    }

    /**
     * 评论二级列表
     *
     * @param objectId
     */
    private void getVideoComments(String objectId) {
        // Requests comment page commentCurrentPage, ten per page with avatars, as tag 3. The top
        // list and the position-10 placeholder rely on this page size of ten.
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("page", "" + commentCurrentPage);
        reqMap.put("prepage", "10");
        reqMap.put("avatar", "1");
        reqMap.put("itemid", objectId);
        String url = IpandaApi.commentDatas;
        url = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(SecondaryCommentBean.class, url, 3);
    }


    /**
     * 给评论点赞
     *
     * @param pid
     */
    private void agreeComment(String pid, String tid, String authorid, String objectId, int position) {
        // Praises a comment. Guests add a data token from getData. The data index rides in arg2 of
        // the message, and the user id and verify code go both as headers and as a cookie. The
        // reply comes back as tag 7.
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", objectId);
        reqMap.put("tid", tid);
        reqMap.put("pid", pid);
        if (!UserManager.getInstance().isUserLogged()) {
            reqMap.put("data", getData());
        }

        String url = IpandaApi.agreeComment;

        url = DataParseUtil.appendParameter(url, reqMap);

        Message message = new Message();
        message.what = 7;
        message.arg2 = position;


        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();

        Headers headers = new Headers.Builder().add("userSeqId", userSeqId).add("verifycode", verifycode).add("Cookie", "userSeqId=" + userSeqId + ";verifycode=" + verifycode).build();

        apiRequests.getEntityKeyValueWithMessageRequest(BaseResponse.class, url, message, headers);
    }


    /**
     * Base64 of "uid=<random int>&time=<epoch seconds>" in UTF-8; the random int may be negative.
     * Base64.DEFAULT ends the output with a newline. Returns an empty string if UTF-8 is
     * unsupported.
     */
    public String getData() {
        Random random1 = new Random();
        long _uid = random1.nextInt();
        long _time = System.currentTimeMillis() / 1000;
        String text = "uid=" + _uid + "&time=" + _time;

        String encodedText = "";
        try {
            encodedText = Base64.encodeToString(text.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedText;
    }

    /**
     * One fast-click guard covers every button, and any exception is logged.
     */
    @Override
    public void onClick(View v) {
        try {
            if(!FunctionUtils.isFastDoubleClick()) {
                int id = v.getId();
                if (id == R.id.tv_video_recommend_more) {
                    // Restores the recommendations cached by the tag-9 reply and hides the more
                    // button. An empty cache gives null, and nothing changes.
                    String cacheExcellentRecommend=SPUtils.getStringPreference("user","excellentRecommend","");
                    Gson gson=new Gson();
                    List<ExcellentRecommendInfo.ExcellentRecommend> excellentRecommends=gson.fromJson(cacheExcellentRecommend,new TypeToken<List<ExcellentRecommendInfo.ExcellentRecommend>>(){}.getType());//反序列化
                    if(excellentRecommends!=null){
                        mVideoRecommendAdapter.addAll(excellentRecommends);
                        tvRecommendMore.setVisibility(View.GONE);
                    }
                } else if (id == R.id.ll_more_extract_click) {
                    llMoreExtract.startAnimation(animationIn);
                    llMoreExtract.setVisibility(View.VISIBLE);
                } else if (id == R.id.iv_close_more_extract) {
                    llMoreExtract.startAnimation(animationOut);
                    llMoreExtract.setVisibility(View.GONE);
                } else if (id == R.id.iv_close_all_common) {
                    llAllComments.startAnimation(animationOut);
                    llAllComments.setVisibility(View.GONE);
                    isStartAnimationIn = false;
                } else if (id == R.id.ll_open_all_comments) {
                    // The panel opens only for a non-empty, non-zero count label; otherwise a
                    // no-comments toast is shown.
                    if (!TextUtils.isEmpty(tvCommentNum.getText().toString()) && Integer.valueOf(tvCommentNum.getText().toString()) != 0) {
                        if (isStartAnimationIn) {
                            llAllComments.startAnimation(animationOut);
                            llAllComments.setVisibility(View.GONE);
                            isStartAnimationIn = false;
                        } else {
                            isStartAnimationIn = true;
                            llAllComments.startAnimation(animationIn);
                            llAllComments.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastManager.show("暂无评论");
                    }
                } else if (id == R.id.ll_jianjie) {
                    isOpenTvBrief = !isOpenTvBrief;
                    if (isOpenTvBrief) {
                        // The arrow turns 90 degrees around its centre when the brief opens, and
                        // back to 0 when it closes.
                        ivJianjieArrow.setPivotX(ivJianjieArrow.getWidth() / 2);
                        ivJianjieArrow.setPivotY(ivJianjieArrow.getHeight() / 2);
                        ivJianjieArrow.animate().rotation(90);
                        tvBrief.setVisibility(View.VISIBLE);
                        briefLine.setVisibility(View.VISIBLE);
                    } else {
                        ivJianjieArrow.setPivotX(ivJianjieArrow.getWidth() / 2);
                        ivJianjieArrow.setPivotY(ivJianjieArrow.getHeight() / 2);
                        ivJianjieArrow.animate().rotation(0);
                        tvBrief.setVisibility(View.GONE);
                        briefLine.setVisibility(View.GONE);
                    }
                } else if (id == R.id.iv_share || id == R.id.ll_open_all_share) {
                    // Sharing needs the current entity. It pauses with user state, stops rotation
                    // and reports 910003. It then opens the share popup with title, image, ids,
                    // length and a type of 1 for by-id or 5 for video-set videos.
                    if (videoType == 1 && playVodByVidEntity == null) {
                        showToast(R.string.video_data_deletion);
                    } else if (videoType == 2 && playVodByVsidEntity == null) {
                        showToast(R.string.video_data_deletion);
                    } else {
                        doPauseWithUserState();
                        setRotateEnable(false);
                        shareController = new ShareController(DemandPlayActivity.this);
                        Map<String, Object> paramap = new HashMap<>();
                        if (videoType == TYPE_VID) {
                            paramap.put("pid", playVodByVidEntity.getVideoPlayID() != null ? playVodByVidEntity.getVideoPlayID() : "");
                        } else if (videoType == TYPE_VSID) {
                            paramap.put("pid", playVodByVsidEntity.getGuid() != null ? playVodByVsidEntity.getGuid() : "");
                        }
                        paramap.put("type", "点播");
                        AliCountUtils.setCustomEvent(mContext, "910003", paramap);
                        // Utils.URL carries the current video's URL for the share flow.
                        Utils.URL = (videoType == 1 ? playVodByVidEntity.getVideoUrl() : playVodByVsidEntity.getVideo_url());
                        shareController.showPopWindow(DemandPlayActivity.this, (videoType == 1 ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getVideo_title()), (videoType == 1 ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getVideo_title())
                                , (videoType == 1 ? playVodByVidEntity.getVideoImage() : playVodByVsidEntity.getVideo_image()),
                                (videoType == 1 ? playVodByVidEntity.getVideoID() : playVodByVsidEntity.getVideo_id())
                                , "3", (videoType == 1 ? playVodByVidEntity.getVideoPlayID() : playVodByVsidEntity.getGuid())
                                , (videoType == 1 ? playVodByVidEntity.getVideoLength() : playVodByVsidEntity.getVideo_length()), (videoType == 1 ? 1 : 5), new ShareSDKUtils.ShareCallback() {
                                            @Override
                                            public void shareSuccess(Platform platform, int errorCode, HashMap<String, Object> hashMap) {
                                                LogUtil.LogI("enter shareSuccess shareSuccess");
                                                if (CountUtils.shareModule.equals("-")) {
                                                    Map<String, Object> paramap = new HashMap<String, Object>();
                                                    paramap.put("pid", "邀请好友");
                                                    paramap.put("type", "邀请好友");
                                                    AliCountUtils.setCustomEvent(mContext, "910003", paramap);
                                                }
                                            }

                                            @Override
                                            public void shareError(Platform platform, int errorCode, Throwable throwable) {
                                                LogUtil.LogI("enter shareError shareError");
                                            }

                                            @Override
                                            public void shareCancel(Platform platform, int errorCode) {
                                                LogUtil.LogI("enter shareCancel shareCancel");
                                            }
                                        }
                                , false);
                        setRotateEnable(false);
                    }
                } else if (id == R.id.iv_praise || id == R.id.ll_open_all_praise) {
                    // A praise already stored locally for this id blocks another request.
                    boolean isPaise = SPUtils.getBooleanPreference("dianzan", getCurPlayId(), false);
                    if (isPaise) {
                        ToastManager.show("已点赞");
                        return;
                    }
                    praiseVideo(getCurPlayId());
                } else if (id == R.id.iv_collect || id == R.id.ll_open_all_collect) {
                    LogUtil.LogI("点击事件 collect");
                    // Only a missing entity for the current video type blocks collecting. A
                    // missing commentPraiseCollectInfo leads to an add below.
                    if (videoType == 1 && playVodByVidEntity == null) {
                        showToast(R.string.video_data_deletion);
                    } else if (videoType == 2 && playVodByVsidEntity == null) {
                        showToast(R.string.video_data_deletion);
                    } else {
                        if (commentPraiseCollectInfo != null && !TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())) {
                            operatecollect(commentPraiseCollectInfo.getCollect_id(), "1", videoType == 1 ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getVideo_title(), System.currentTimeMillis() / 1000 + "", videoType == 1 ? playVodByVidEntity.getVideoImage() : playVodByVsidEntity.getVideo_image(), videoType == 1 ? playVodByVidEntity.getVideoUrl() : playVodByVsidEntity.getVideo_url());
                        } else {
                            operatecollect("", "1", videoType == 1 ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getVideo_title(), System.currentTimeMillis() / 1000 + "", videoType == 1 ? playVodByVidEntity.getVideoImage() : playVodByVsidEntity.getVideo_image(), videoType == 1 ? playVodByVidEntity.getVideoUrl() : playVodByVsidEntity.getVideo_url());
                        }
                    }
                } else if (id == R.id.btn_half_send) {
                    // A comment stored under the "coment" preference is used once and deleted;
                    // otherwise the trimmed input text is posted.
                    if (UserManager.getInstance().isNeedLoginOrReal()) {
                        LoginUtil.doLoginOrBind("demandplay");
                    } else {
                        String coment = SPUtils.getStringPreference("coment", "coment", "");
                        SPUtils.deletePrefereceKey("coment", "coment");
                        if (coment == null || coment.length() == 0) {
                            coment = etChat.getText().toString().trim();
                        }
                        Log.d(this.getClass().getSimpleName(), "content-->" + coment);
                        commitComment(false, coment);
                    }
                }
            }
        }catch (Exception e){
            LogUtil.LogE("onClick ="+e.toString());
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Closes with the long slide-down animation.
        overridePendingTransition(0, R.anim.slide_down_out_long);
    }

    public String getCurPlayId() {
        // Id of the current entity for videoType, or an empty string when none exists.
        if (videoType == TYPE_VID) {
            if (playVodByVidEntity != null)
                return playVodByVidEntity.getVideoPlayID();
        } else if (videoType == TYPE_VSID) {
            if (playVodByVsidEntity != null)
                return playVodByVsidEntity.getGuid();
        }
        return "";
    }

    @Override
    public Object getDemandCurEntity() {
        // The current entity for videoType. setPlayHistoryPosition returns early when this is
        // null.
        return videoType == TYPE_VID ? playVodByVidEntity : videoType == TYPE_VSID ? playVodByVsidEntity : null;
    }

    public int getCurPlayPosition() {
        // Index of the current entity in the episode list, or -1 when none exists.
        if (videoType == TYPE_VID) {
            if (playVodByVidEntity != null)
                return playVodByVidEntity.getPosition();
        } else if (videoType == TYPE_VSID) {
            if (playVodByVsidEntity != null)
                return playVodByVsidEntity.getPosition();
        }
        return -1;
    }


    @Override
    public List<PlayVodByVidEntity> getPlayVodByVidEntities() {
        // Episode data exposed through the interface: the strip adapter's data here, with the
        // total and the page in the getters below.
        return mExtractByVidAdapter.getData();
    }

    @Override
    public List<PlayVodByVsidEntity> getPlayVodByVsidEntities() {
        return mExtractByVsidAdapter.getData();
    }

    @Override
    public int getExtractTotal() {
        return extractTotal;
    }

    /**
     * Live-entry members of the shared interface; this page has no live entries.
     */
    @Override
    public void onItemClickExtract(PlayLiveEntity playLiveEntity, int curPlayPosition, boolean isScroll) {

    }

    @Override
    public List<PlayLiveEntity> getPlayLiveEntities() {
        return null;
    }

    @Override
    public int getCurrentPlayIndex() {
        return getCurPlayPosition();
    }

    @Override
    public int getExtractCurrentPage() {
        return extractCurrentPage;
    }

    //专题精彩推荐
    private void getHdtgList() {
        // Promotion request with action svc30025, tag 18.
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "svc30025");
        apiRequests.getEntityKeyValueRequestAbs(HdtgResponseBean.class, "http://www.video-host.example/khd2/page/hdtg/index.json", map, 18);
    }

    /**
     * 操作收藏：collect_id 有效时删除收藏，否则添加收藏
     */
    private void operatecollect(String collect_id, String collect_type, String object_title, String collect_date, String object_logo, String object_url) {
        // The id comes from the current entity, falling back to playDoInfo's vid. Users who need
        // login go to LoginUtil.
        videoId = videoType == TYPE_VID ? playVodByVidEntity.getVideoPlayID() : playVodByVsidEntity.getGuid();
        if (TextUtils.isEmpty(videoId)) {
            videoId = playDoInfo.getVid();
        }
        LogUtil.LogI("点播operatecollect");
        if (UserManager.getInstance().isNeedLoginOrReal()) {
            LoginUtil.doLoginOrBind("demandplay");
        } else {
            showLoadingDialog();
            HashMap<String, Object> paramMap;
            // Delete only for a real id. "0" is what the delete reply stores, and it means no
            // collection, so an add is sent with title, date, logo and URL as tag 8.
            if ((!TextUtils.isEmpty(collect_id) && !"0".equals(collect_id))) {//删除
                paramMap = new HashMap<>();
                paramMap.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
                paramMap.put("collect_id", collect_id);
                paramMap.put("collect_type", collect_type);
                apiRequests.getJsRequest(BaseResponse.class, IpandaApi.delCollect, paramMap, 17);
            } else {//添加
                paramMap = new HashMap<>();
                paramMap.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
                paramMap.put("object_id", videoId);
                paramMap.put("object_title", object_title);
                paramMap.put("collect_date", collect_date);
                paramMap.put("object_logo", object_logo);
                paramMap.put("object_url", object_url);
                paramMap.put("collect_type", collect_type);
                paramMap.put("source", "2");
                paramMap.put("product", "8");
                apiRequests.getJsRequest(AddCollectionEntity.class, IpandaApi.addCollection, paramMap, 8);
            }
        }
    }

    /**
     * 延迟滚动评论列表
     */
    private void jumpListComment() {
        // When the top list holds more than one item, after 500 ms the all-comments list scrolls
        // to the top and the top list scrolls to index 1, the first row after the header.
        if (mCommentsAdapter != null) {
            int count = mCommentsAdapter.getItemCount();
            LogUtil.LogI("enter jumpListComment count" + count);
            if (count > 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rvAllComments.scrollToPosition(0);
                        rvComments.scrollToPosition(1);
                    }
                }, 500L);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result straight to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 发送评论
     */
    public void commitComment(boolean isDanmu, String content) {
        // Utils.commitSuccess is set from the id before validation: true for a non-empty id
        // without "http:". Empty text, or text longer than 40 by EmojiUtils.getTextLength, is
        // refused with a toast. Otherwise a local comment is built and the post goes out as tag 5,
        // with danmu adding relative_time in milliseconds.
        if (getCurPlayId() != null && !getCurPlayId().contains("http:")
                && getCurPlayId().length() != 0) {
            Utils.commitSuccess = true;
        } else {
            Utils.commitSuccess = false;
        }
        strContent = content;
        Utils.EDIT_TEXT = "";
        LogUtil.LogI("{commitComment}enter demandPlay");
        if (TextUtils.isEmpty(content)) {
            ToastManager.show("评论不能为空");
        } else if (EmojiUtils.getTextLength(content) > 40) {
            ToastManager.show("内容过长，最多输入40个字符");
        } else {
            String author;
            String uid;

            author = UserManager.getInstance().getNickName();
            uid = UserManager.getInstance().getUserId();

            comment = new SecondaryCommentBean.Content();
            SecondaryCommentBean.Info info = new SecondaryCommentBean.Info();
            info.setAuthor(UserManager.getInstance().getNickName());
            info.setDateline(DateUtil.currentTimeMillis() / 1000 + "");
            info.setAgree(0);
            info.setAvatar(UserManager.getInstance().getUserFace());
            info.setMessage(content);
            comment.setCount("1");
            List<SecondaryCommentBean.Info> infoList = new ArrayList<>();
            infoList.add(info);
            comment.setInfo(infoList);

            HashMap<String, String> reqMap = new HashMap<>();

            reqMap.put("app", "ipandaAPP");
            reqMap.put("itemid", getCurPlayId());
            if (isDanmu) {
                reqMap.put("relative_time", getCurPlay().getCurrentPositionWhenPlaying() + "");
            }
            reqMap.put("message", content);
            reqMap.put("authorid", uid);
            reqMap.put("author", author);

            String userSeqId = UserManager.getInstance().getUserId();
            String verifycode = UserManager.getInstance().getVerifycode();
            Headers headers = new Headers.Builder()
                    .add("userSeqId", userSeqId)
                    .add("verifycode", verifycode)
                    .add("Cookie", "userSeqId=" + userSeqId + ";verifycode=" + verifycode)
                    .build();
            String url = IpandaApi.replyComment;
            apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, reqMap, headers, url, 5);
        }
    }

    /**
     * 点赞接口
     *
     * @param playerId 点赞的id
     */
    private void praiseVideo(String playerId) {
        // Adds one praise for playerId; the reply is tag 6.
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");// 客户端请写ipanda
        reqMap.put("id", playerId);
        reqMap.put("num", "1");

        String url = IpandaApi.praiseAdd;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);

        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, 6);
    }

    @Override
    public void onPlayResume() {
        // Reuses the whole onResume path.
        LogUtil.LogI("enter onPlayResume");
        onResume();
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public int onPlayDestroy() {
        return 0;
    }

    @Override
    public boolean isDoShare() {
        // In fullscreen the full window's share layout decides. Otherwise the share dialog
        // decides, which is false before any share was opened.
        SampleIpandaVideo gsyVideoPlayer = (SampleIpandaVideo) videoPlayer.getFullWindowPlayer();
        if (gsyVideoPlayer != null) {
            return gsyVideoPlayer.isFullShareLayoutShow();
        }
        return shareController != null ? shareController.isShareDiaogShow() : false;
    }

    public boolean isFullVideoShowShareLayout() {
        // Only the fullscreen share layout counts; the result is false without a fullscreen
        // instance.
        SampleIpandaVideo gsyVideoPlayer = (SampleIpandaVideo) videoPlayer.getFullWindowPlayer();
        if (gsyVideoPlayer != null) {
            return gsyVideoPlayer.isFullShareLayoutShow();
        }
        return false;
    }
}
