package cn.ixtato.app.componenthome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.bean.AddCollectionEntity;
import cn.ixtato.app.baselib.bean.AliVideoModel;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.bean.CommentPraiseCollectInfo;
import cn.ixtato.app.baselib.bean.CommitNewCommentInfo;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.listener.VideoListener;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.pandavideo.model.VideoListByVidInfo;
import cn.ixtato.app.baselib.pandavideo.model.VideoListByVsidInfo;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.ConvivaCountUtils;
import cn.ixtato.app.baselib.utils.KeyBoardUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.widget.MarqueeView;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.ExcellentRecommendInfo;
import cn.ixtato.app.componenthome.bean.HdtgResponseBean;
import cn.ixtato.app.componenthome.util.VodUtil;
import cn.ixtato.app.componenthome.video.entity.PlayModeBean;
import cn.ixtato.app.componenthome.video.entity.VodCdnModel;
import cn.ixtato.app.componenthome.video.entity.VodHlsCdnModel;
import cn.ixtato.app.componenthome.video.entity.VodHlsModel;
import cn.ixtato.app.componenthome.video.entity.VodLcModel;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.conviva.api.ContentMetadata;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * On-demand player page opened through the "/live/play" route. It plays one video chosen either by
 * vid or from a vsid episode list. It also loads episodes, comments, praise and collect state,
 * recommendations, promotions and danmu, and it reports playback analytics.
 */
@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {

    private Context mContext;

    private SecondaryCommentBean.Content comment;
    private CommentPraiseCollectInfo commentPraiseCollectInfo;

    private SampleIpandaVideo videoPlayer;

    private View mView;

    private EmojiKeyboard mEmotionKeyboard;

    private boolean isStartAnimationIn = false;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mCommentsAdapter;
    private LinearLayout llAllComments;
    private Animation animationOut;

    /**
     * Both page counters start at 1 and are stepped back after a failed load.
     */
    private int commentCurrentPage = 1;
    private int extractCurrentPage = 1;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractMoreByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractMoreByVsidAdapter;
    /**
     * videoType is compared with these two values. Its default of 1 selects the vid path.
     */
    private int TYPE_VID = 1;
    private int TYPE_VSID = 2;

    /**
     * Total episode count passed to the player and adapters. On the vid path it is one more than
     * the server total when the current video had to be prepended.
     */
    private int extractTotal;
    private Handler mHandler = new Handler();
    /**
     * Hides mView when posted. mView may still be null, hence the check.
     */
    private Runnable mRun = new Runnable() {
        @Override
        public void run() {
            if (mView != null) {
                mView.setVisibility(View.GONE);
            }
        }
    };

    private PlayVodByVidEntity playVodByVidEntity;
    private PlayVodByVsidEntity playVodByVsidEntity;
    private PlayDoInfo playDoInfo;
    private String queryId = "";


    /**
     * These values must stay equal to the literal case labels in apiRequests (1, 20, 2, 3 and so
     * on). On failure the request id arrives in whatTag under what == -1.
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
    private final int WHAT_PLAYSIGN = 12;//多码率切换
    private final int WHAT_GAOQING3 = 13;//获取多码率接口访问url
    private final int WHAT_SETVIDEORECORD = 14;//视频播放数记录
    private final int WHAT_VIDEODANMU = 15;//弹幕评论
    private final int WHAT_SETVIDEPOSITION = 16;//视频播放位置记录
    private final int WHAT_COLLECTDELETE = 17;//取消收藏
    private final int WHAT_HDTGLIST = 18;//活动推广列表
    private final int WHAT_COLLECTSTATE = 19;//收藏状态
    /**
     * Set on the first episode-list response so the video to play is chosen only once.
     */
    private boolean isDefaultPlay = false;//是否默认播放
    /**
     * Set once the episode lists have been scrolled to the current video.
     */
    private boolean isDefaultScroll = false;//专辑集数是否默认滚动
    private boolean isEmpty = false;//数据是否为空
    /**
     * When set, the next episode-list response starts playing the first item of the newly loaded
     * page.
     */
    private boolean isNextPlay = false;//是否是点击下一集播放
    /**
     * Each isSuc flag is set when a response of its kind arrives, whatever its content.
     * isSucVideoCommet is set by the danmu response and isSucZbVideoCommet by the comment list.
     */
    private boolean isSucVideolistByVideoId = false;
    private boolean isSucVideolistById = false;
    private boolean isSucExcellentIntroduction = false;
    private boolean isSucVideoCommet = false;
    private boolean isSucZbVideoCommet = false;
    private boolean isSucGetPraiseNum = false;
    private boolean isSucGetCollectState = false;
    private boolean isSucGetHdtgList = false;
    private boolean isSucReqVideoUrl = false;
    private String videoName = "";
    private boolean isLock = false;
    private int videoType = 1;
    private int kanumber = 0;
    private BaseRecyclerAdapter<ExcellentRecommendInfo.ExcellentRecommend> mVideoRecommendAdapter;


    private RecyclerView rvVideoExtract;
    private RecyclerView rvVideoMoreExtract;
    EditText etChat;
    ImageView ivCollect;
    ImageView ivPraise;
    TextView tvBrief;
    TextView tvCommentNum;
    TextView tvPraiseNum;
    TextView tvRecommendMore;
    private RelativeLayout rlGuanggao;
    private MarqueeView marqueeView;
    private List<HdtgResponseBean.Data> hdtgList;
    /**
     * Last HLS URL from the play-URL response. The bitrate parsing and the single-track fallback
     * depend on it.
     */
    private String mplayUrl;
    /**
     * Stream URL reported with error sessions when no playable URL exists.
     */
    private String mErrorUrl = "";

    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mAllCommentsAdapter;


    private TextView tv_nocomments;

    public DemandPlayActivity() {
    }

    //统计页埋点
    private long mLong = 0;
    /**
     * One analytics model is reused for every video event, so each event also carries the button
     * values set by earlier events.
     */
    private AliVideoModel cvm = new AliVideoModel();
    private int curVolume = 0;
    private int curVolume1 = 0;
    /**
     * 1 or 2 marks how the current play was started and selects the bt_vod_pl value; -1 means no
     * pending click event.
     */
    private int isClickItem = -1;

    /**
     * Reused session metadata. Each report overwrites assetName, streamUrl and custom before
     * sending.
     */
    private ContentMetadata mContentMetadata = new ContentMetadata();

    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                // The loading dialog is dismissed first so it closes on every response, including
                // failures and exceptions.
                dismissLoadDialog();
                // Responses arriving while the activity is finishing are ignored, so no view is
                // updated after close.
                if (!isFinishing()) {
                    switch (msg.what) {
                        case -1:
                            if (msg.whatTag == WHAT_VIDEOLISTBYID || msg.whatTag == WHAT_VIDEOLIST_BYVIDEOID) {
                                // A failed page load steps the page counter back, so the next
                                // load-more asks for the same page again. Page 1 is never
                                // decremented below 1.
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
                                if (videoType == TYPE_VID) {
                                    // The asset name has the form "[id]title", with an empty id
                                    // when the id is null, e.g. "[]title".
                                    mContentMetadata.assetName = "[" + (playVodByVidEntity.getVideoPlayID() != null ? playVodByVidEntity.getVideoPlayID() : "") + "]" + playVodByVidEntity.getVideoTitle();
                                } else if (videoType == TYPE_VSID) {
                                    mContentMetadata.assetName = "[" + (playVodByVsidEntity.getGuid() != null ? playVodByVsidEntity.getGuid() : "") + "]" + playVodByVsidEntity.getVideo_title();
                                }
                                mContentMetadata.streamUrl = mErrorUrl;
                                mContentMetadata.streamType = ContentMetadata.StreamType.VOD;
                                // Logged-in users are reported by user id, others by the device's
                                // unique id.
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

                                // The server message is appended only when msg.obj is non-blank,
                                // e.g. "...code:<ERROR_CODE>&msg:timeout". Otherwise only the code
                                // is sent.
                                ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:" + ConvivaCountUtils.ERROR_CODE + (msg.obj != null && msg.obj.toString().trim().length() != 0 ? "&msg:" + msg.obj : ""));
                            } else if (msg.whatTag == WHAT_VIDEODANMU) {
                                ((SampleIpandaVideo) getCurPlay()).setDanmuData(null);
                            } else if (msg.whatTag == WHAT_VIDEOCOMMENT) {
                                // A failed comment page steps the page counter back so it is
                                // requested again. Page 1 stays at 1.
                                if (commentCurrentPage != 1) {
                                    commentCurrentPage--;
                                }
                                // A failed comment load also closes the full-comment panel if it
                                // is open.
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
                                String code = (String) msg.obj;
                                // Code "20000" is handled as an expired login: the user is cleared
                                // and the login route is opened. Any other failure only asks the
                                // user to retry.
                                if (code != null && "20000".equals(code)) {
                                    ToastManager.show("登录失效，请重新登录");
                                    UserManager.getInstance().clearUser();
                                    ARouter.getInstance().build("/person/login").navigation();
                                } else {
                                    ToastManager.show("发送失败，请重试");
                                }
                            } else if (msg.whatTag == WHAT_HDTGLIST) {
                                rlGuanggao.setVisibility(View.GONE);
                            }
                            break;
                        case 1:
                            isSucVideolistByVideoId = true;
                            VideoListByVidInfo videoListByVidInfo = (VideoListByVidInfo) msg.obj;
                            SampleIpandaVideo nicePlayer = (SampleIpandaVideo) getCurPlay();

                            if (videoListByVidInfo != null) {

                                // Only the first successful response picks the video to play and
                                // sends its page analytics. Later pages only append episodes.
                                if (!isDefaultPlay) {
                                    VideoListByVidInfo.Video video = videoListByVidInfo.getVideo();
                                    getVideoTitle(video);
                                    if (video != null && video.getVideoInfo() != null) {
                                        playVodByVidEntity = video.getVideoInfo();

                                        Map<String, Object> map = new HashMap<String, Object>();
                                        if (playDoInfo.getTitle() != null) {
                                            map.put("v_n", URLEncoder.encode(playDoInfo.getTitle(), "UTF-8"));
                                        } else {
                                            map.put("v_n", "");
                                        }
                                        map.put("v_id", playVodByVidEntity.getVideoPlayID() != null ? playVodByVidEntity.getVideoPlayID() : "");
                                        String ai = null;
                                        try {
                                            // album_id is read through nested fields; any failure
                                            // leaves it null and v_vset empty.
                                            ai = videoListByVidInfo.data.video.album_id;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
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
                                        // The vid path records the play and passes the video URL
                                        // to the server as soon as the first video is chosen.
                                        setVideoRecordToServer(playVodByVidEntity.getVideoPlayID(), playVodByVidEntity.getVideoUrl());

                                    } else {
                                        showToast(R.string.video_data_deletion);
                                    }
                                    isDefaultPlay = true;
                                }

                                List<PlayVodByVidEntity> tempPlayVodByVidEntities = videoListByVidInfo.getVideo().getVideoList();
                                if (tempPlayVodByVidEntities != null && tempPlayVodByVidEntities.size() > 0) {
                                    // The episode lists are scrolled to the current video only
                                    // once, on the first page that contains episodes.
                                    if (!isDefaultScroll) {
                                        if (playVodByVidEntity != null) {
                                            for (int i = 0; i < tempPlayVodByVidEntities.size(); i++) {
                                                // Matching is by getVideoPlayID, so the current
                                                // entity must have a non-null play id here.
                                                if (playVodByVidEntity.getVideoPlayID().equals(tempPlayVodByVidEntities.get(i).getVideoPlayID())) {
                                                    playVodByVidEntity.setPosition(i);
                                                    break;
                                                }
                                            }
                                            // A position still reading -1 after the search means
                                            // the current video is not on this page. It is then
                                            // prepended at index 0 and the total is raised by one.
                                            // For example, a server total of 30 becomes 31.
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
                                    // The same page and total go to the player's episode list and
                                    // to both adapters so their positions stay aligned.
                                    nicePlayer.addExtractByVidList(tempPlayVodByVidEntities, extractTotal);
                                    mExtractByVidAdapter.notifyAfterLoadMoreWithOutNoMoreView(tempPlayVodByVidEntities, extractTotal);
                                    mExtractMoreByVidAdapter.notifyDataChangeAfterLoadMore(tempPlayVodByVidEntities, extractTotal);
                                    if (isNextPlay) {
                                        isNextPlay = false;
                                        // For "next episode", once the next page has arrived, its
                                        // first item is played at the current position + 1.
                                        onItemClickExtract(tempPlayVodByVidEntities.get(0), null, playVodByVidEntity.getPosition() + 1, true);
                                    }
                                } else {
                                    // An empty page after page 1 means the end of the list:
                                    // load-more is closed and "no more" is shown. An empty first
                                    // page is a query failure.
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
                                nicePlayer.notifyDataChangeAfterLoadMore();
                                if (mExtractByVidAdapter != null) {
                                    mExtractByVidAdapter.notifyDataChangeAfterLoadMore(true);
                                }
                                if (mExtractMoreByVidAdapter != null) {
                                    mExtractMoreByVidAdapter.notifyDataChangeAfterLoadMore(true);
                                }
                                if (!videoListByVidInfo.getStatus().equals("1004")) {
                                    showToast(R.string.video_extract_data_query_fail);
                                }
                            }
                            break;
                        // This case label must stay equal to WHAT_VIDEOLIST_BYVIDEOID_GETNAME. It
                        // only refreshes the title and does not touch the episode lists.
                        case 20:
                            VideoListByVidInfo tempVideoListByVidInfoName = (VideoListByVidInfo) msg.obj;

                            VideoListByVidInfo.Video vName = tempVideoListByVidInfoName.getVideo();

                            getVideoTitle(vName);
                            break;
                        case 2:
                            isSucVideolistById = true;
                            VideoListByVsidInfo videoListByVsidInfo = null;
                            try {
                                videoListByVsidInfo = (VideoListByVsidInfo) msg.obj;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SampleIpandaVideo nicePlayer2 = (SampleIpandaVideo) getCurPlay();
                            if (videoListByVsidInfo != null) {

                                // An empty or missing video list shows "not found" and leaves
                                // playback unchanged.
                                List<PlayVodByVsidEntity> tempPlayVodByVsidEntities = videoListByVsidInfo.getData().getVideo();

                                if (tempPlayVodByVsidEntities != null && tempPlayVodByVsidEntities.size() > 0) {
                                    // The first vsid response makes the first episode current. It
                                    // then starts the play-URL, comment, praise, collect-state and
                                    // name requests, all keyed by that episode's guid.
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
                                            map.put("v_vset", queryId != null ? queryId : "");
                                            AliCountUtils.setPageDetail(mContext,
                                                    "page_4_vodplayer", map);

                                            tvBrief.setText(playVodByVsidEntity.getVideo_brief());
                                            requestDemand(playVodByVsidEntity.getGuid());

                                            getVideoComments(playVodByVsidEntity.getGuid());
                                            getPraiseNum(playVodByVsidEntity.getGuid());
                                            getReqCollectState(playVodByVsidEntity.getGuid());
                                            // This is the by-vid request whose answer (case 20) is
                                            // used only to set the title.
                                            getVideoListByVidGetName(playVodByVsidEntity.getGuid());
                                        } else {
                                            showToast(R.string.video_extract_data_query_fail);
                                        }
                                        isDefaultPlay = true;
                                    }

                                    // On the vsid path the total comes directly from the server
                                    // count.
                                    extractTotal = videoListByVsidInfo.getData().getCount();
                                    nicePlayer2.addExtractByVsidList(tempPlayVodByVsidEntities, extractTotal);
                                    mExtractByVsidAdapter.notifyAfterLoadMoreWithOutNoMoreView(tempPlayVodByVsidEntities, extractTotal);
                                    mExtractMoreByVsidAdapter.notifyDataChangeAfterLoadMore(tempPlayVodByVsidEntities, extractTotal);
                                    if (isNextPlay) {
                                        isNextPlay = false;
                                        // Same as the vid path: after the next page arrives, its
                                        // first item is played at the current position + 1.
                                        onItemClickExtract(null, tempPlayVodByVsidEntities.get(0), playVodByVsidEntity.getPosition() + 1, true);
                                    }
                                } else {
                                    showToast("找不到相关视频");
                                }
                            } else {
                                nicePlayer2.notifyDataChangeAfterLoadMore();
                                if (mExtractByVsidAdapter != null) {
                                    mExtractByVsidAdapter.notifyDataChangeAfterLoadMore(true);
                                }
                                if (mExtractMoreByVsidAdapter != null) {
                                    mExtractMoreByVsidAdapter.notifyDataChangeAfterLoadMore(true);
                                }
                                if (!videoListByVsidInfo.getStatus().equals("1004")) {
                                    showToast("找不到相关视频");
                                }
                            }
                            break;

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

                                    // An empty total is read as 0. A non-numeric total makes
                                    // Integer.valueOf throw, which is caught by the outer catch
                                    // and leaves the lists unchanged.
                                    if (TextUtils.isEmpty(commentTreeInfo.getData().getTotal())) {
                                        total = 0;
                                    } else {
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
                                        // Counts above 9999 are capped to "1万+". For example,
                                        // 12345 shows "1万+" and 9999 shows "9999".
                                        tvCommentNum.setText(total > 9999 ? "1万+" : "" + total);
                                        List<SecondaryCommentBean.Content> comments = commentTreeInfo.getData().getContent();
                                        LogUtil.LogI("enter comments =" + comments.size() + "|" + total);
                                        // Only page 1 fills the short preview list. When total
                                        // exceeds 10, one empty Content is appended after the
                                        // comments as an extra trailing entry.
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
                                        // The full comment list receives every page, including
                                        // page 1.
                                        mAllCommentsAdapter.notifyDataChangeAfterLoadMore(comments, total);
                                    }

                                }
                            }
                            break;

                        case 4:
                            isSucGetPraiseNum = true;
                            PraiseNumInfo praiseNumInfo = (PraiseNumInfo) msg.obj;
                            if (praiseNumInfo != null && praiseNumInfo.getStatus().equals("4000")) {
                                tvPraiseNum.setText(praiseNumInfo.getData().getNum() > 9999 ? "1万+" : "" + praiseNumInfo.getData().getNum());
                            } else {
                                LogUtil.LogE("WHAT_GETPRAISENUM error =" + praiseNumInfo.getStatus());
                            }
                            break;
                        case 5:
                            CommitNewCommentInfo resp = (CommitNewCommentInfo) msg.obj;
                            // Status "4000" is handled as success: input is cleared, the keyboard
                            // and full-screen chat are closed, and event 910004 is sent.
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
                                // A failed send clears the comment being replied to.
                                comment = null;
                                ToastManager.show(getString(R.string.send_fail));
                            }
                            break;
                        case 6:
                            PraiseNumInfo videoPraiseNumInfo = (PraiseNumInfo) msg.obj;
                            // Success and failure both send event 910005, differing only in the
                            // "success" value.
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

                                // The video's praised flag is stored under "dianzan" keyed by
                                // getCurPlayId().
                                SPUtils.setBooleanPreferences("dianzan", getCurPlayId(), true);
                                ivPraise.setSelected(true);
                                String strNums = tvPraiseNum.getText().toString();
                                // The displayed count is incremented locally instead of
                                // re-fetched. Once it reads "1万+" it is left as is; "9999" + 1
                                // becomes "1万+".
                                if (!strNums.equals("1万+")) {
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
                        case 7:
                            BaseResponse res = (BaseResponse) msg.obj;

                            if (res != null && "0".equals(res.getCode())) {

                                // Positions above 9 exist only in the full comment list, so only
                                // that list is updated. Positions 0 to 9 are updated in both lists
                                // below, which relies on both lists holding the same first-page
                                // comments at the same index.
                                if (msg.arg2 > 9) {
                                    SecondaryCommentBean.Content ctBean = mAllCommentsAdapter.getData().get(msg.arg2);
                                    if (ctBean != null) {
                                        // Only the first Info entry of a comment carries its agree
                                        // count.
                                        int agree = ((SecondaryCommentBean.Info) ctBean.getInfo().get(0)).getAgree(); //赞数
                                        agree = agree + 1;


                                        // The "agreed" flag is stored under "dianzan" with a key
                                        // made by joining pid, tid and authorid as text. For
                                        // example, pid 7, tid 8 and authorid 9 give the key "789".
                                        // The same key must be built wherever this flag is read.
                                        SPUtils.setBooleanPreferences("dianzan", (((SecondaryCommentBean.Info) mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).getPid() + "" + ((SecondaryCommentBean.Info) mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).getTid() + "" + ((SecondaryCommentBean.Info) mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).getAuthorid()), true);



                                        ((SecondaryCommentBean.Info) mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).setAgree(agree);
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
                                // This looks up msg.arg2 in the full comment list for either index
                                // range, because that list holds every loaded position.
                                SPUtils.setBooleanPreferences("dianzan", (((SecondaryCommentBean.Info) mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).getPid() + "" + ((SecondaryCommentBean.Info) mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).getTid() + "" + ((SecondaryCommentBean.Info) mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0)).getAuthorid()), true);
                                ToastManager.show("已点赞");
                            }
                            break;
                        case 8:
                            AddCollectionEntity addCollectionEntity = (AddCollectionEntity) msg.obj;
                            if (addCollectionEntity != null) {
                                // Status "4000" means the collect succeeded; the returned collect
                                // id is kept for later delete requests.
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
                                    // A "Collection has been added" message is handled like
                                    // success in the UI, but no collection analytics event is sent
                                    // for it.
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
                            isSucExcellentIntroduction = true;
                            ExcellentRecommendInfo excellentRecommendInfo = (ExcellentRecommendInfo) msg.obj;
                            List<ExcellentRecommendInfo.ExcellentRecommend> excellentRecommends = excellentRecommendInfo.getData();
                            int size = excellentRecommends.size();
                            // With more than 5 recommendations, only the first 5 are shown. The
                            // rest are stored as JSON under "user"/"excellentRecommend" and the
                            // "more" entry is shown. For example, 8 items show 5 and store 3.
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

                        case 11:
                            VodHlsModel data = (VodHlsModel) msg.obj;
                            if (data != null) {

                                // An empty or blank ack is reported as error V-4006 and ends
                                // handling before any analytics model is filled.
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
                                // Only an ack of exactly "yes" leads to playback. Any other ack
                                // goes to the V-4001 report below.
                                if (data.getAck().equals("yes")) {//SUCESS

                                    if (data.getCdn_info() != null && data.getCdn_info().getCdn_name() != null) {
                                        data.getCdn_info().getCdn_name();
                                    }


                                    VodHlsCdnModel vcm = data.getHls_cdn_info();
                                    VodCdnModel cInfo = data.getCdn_info();
                                    VodLcModel lcModel = data.getLc();

                                    // The initial bitrate "850" matches the setBitrateKbps(850)
                                    // sent when the session is created.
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
                                    cvm.setV_len("" + AppUtils.doubleToInt(data.getVideo().getTotalLength()));
                                    cvm.setV_sec("0");
                                    cvm.setHbss(System.currentTimeMillis() / 1000 + "");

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

                                    // A missing HLS URL is reported as V-4006 with mErrorUrl as
                                    // the stream, and playback is not started.
                                    if ((data.getHls_url() == null || data.getHls_url().trim().length() == 0)) {
                                        ((SampleIpandaVideo) getCurPlay())
                                                .changeUiToNoDataError(getString(R.string.video_data_deletion));
                                        mContentMetadata.streamUrl = mErrorUrl;
                                        ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4006");
                                        return;
                                    }


                                    if (AppUtils.notIsEmpty(data.getStatus())) {
                                        // Status "002", "003" or "004" blocks playback with the
                                        // status_video message.
                                        if (data.getStatus().equals("002") || data.getStatus().equals("003") || data.getStatus().equals("004")) {
                                            ((SampleIpandaVideo) getCurPlay())
                                                    .changeUiToNoDataError(getString(R.string.status_video));
                                            showToast(R.string.status_video);
                                            ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4006");
                                            return;
                                        }

                                    }
                                    if (AppUtils.notIsEmpty(data.getVideo_protect())) {
                                        // video_protect "0" and "1" each block playback with their
                                        // own message. Any other value lets playback continue.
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


                                    // Reached only when no status or protection check returned
                                    // early, so the flag means a playable URL was received.
                                    isSucReqVideoUrl = true;
                                    // mplayUrl must be set before requestSecVod. The WHAT_GAOQING3
                                    // handler parses bitrates relative to it, and the
                                    // WHAT_PLAYSIGN fallback plays it.
                                    mplayUrl = data.getHls_url();


                                    // The cdnCode tag comes from cdn_info when the URL contains
                                    // ".mp4", otherwise from hls_cdn_info. tags is the same map
                                    // already assigned to mContentMetadata.custom, so the entry
                                    // added here is visible there too.
                                    if (mplayUrl.indexOf(".mp4") != -1) {
                                        tags.put("cdnCode", cInfo.getCdn_code());
                                    } else {
                                        tags.put("cdnCode", vcm.getCdn_code());
                                    }

                                    mContentMetadata.streamUrl = mplayUrl;
                                    requestSecVod(data.getHls_url());

                                } else {
                                    // Even when ack is not "yes", the blocking statuses are
                                    // checked first so the user sees the status message instead of
                                    // the generic failure.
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

                                    // Any other non-"yes" ack is reported as V-4001, unlike the
                                    // V-4006 used for the empty-ack and blocked cases.
                                    ConvivaCountUtils.reportErrorWithNewSession(mContentMetadata, "Panda_Android:code:V-4001");

                                }


                            } else {
                                ((SampleIpandaVideo) getCurPlay())
                                        .changeUiToNoDataError(getString(R.string.video_data_deletion));
                            }
                            break;
                        case 15:  //弹幕
                            isSucVideoCommet = true;
                            CommentInfo commentInfo = (CommentInfo) msg.obj;
                            // Only status "4000" passes danmu to the player; other statuses are
                            // only logged.
                            if ("4000".equals(commentInfo.getStatus())) {
                                SampleIpandaVideo nicePlayer1 = (SampleIpandaVideo) getCurPlay();
                                nicePlayer1.setDanmuData(commentInfo);
                            } else {
                                LogUtil.LogE("WHAT_VIDEODANMU empty data =" + commentInfo.getMsg());
                            }
                            break;
                        case 17:
                            BaseResponse baseResponse = (BaseResponse) msg.obj;
                            if (baseResponse != null) {
                                if ("4000".equals(baseResponse.getStatus())) {
                                    if (commentPraiseCollectInfo == null) {
                                        commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                    } else {
                                        // Collect id "0" is the value case 19 reads as "not
                                        // collected".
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
                        case 18:
                            isSucGetHdtgList = true;
                            HdtgResponseBean bean = (HdtgResponseBean) msg.obj;
                            // The promotion bar is shown only when there is data. Titles go to the
                            // marquee in the same order as hdtgList, so indexes match.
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
                                // Collect id "0" means not collected; any other id means collected
                                // and is kept for later delete requests.
                                if (isCollect.equals("0")) {
                                    ivCollect.setSelected(false);
                                    // Only this initial state load passes true as the first
                                    // argument to setCollectState.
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
                // Any exception while handling a response is only logged, so one bad payload
                // leaves the page as it was without crashing.
                dismissLoadDialog();
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });


    private VideoListener mVideoListener = new VideoListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            AliCountUtils.setVideoEvent(mContext, "940001", cvm);
            // The seek is forwarded with mLong.
            ConvivaCountUtils.seekTo(mLong);
            cvm.setBt_pl("1");

        }

        @Override
        public void clickStartIcon(int state) {

            // Only states 2 and 5 are recorded, as bt_pl "1" and "0". Other states send no event.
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
            // The volume direction compares the new value with curVolume1; the value is then
            // stored in curVolume.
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

            cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
            cvm.setV_url(((SampleIpandaVideo) getCurPlay()).path);
            cvm.setBt_bit(quality);
            AliCountUtils.setVideoEvent(mContext, "940009", cvm);

            // The player is detached and re-attached before the metadata update so the session
            // follows the newly selected stream.
            ConvivaCountUtils.detachPlayerToSession();
            ConvivaCountUtils.attachPlayerToSession();
            try {
                mContentMetadata.streamUrl = ((SampleIpandaVideo) getCurPlay()).path;
                ConvivaCountUtils.updataMetaData(mContentMetadata);
                // quality must parse as an integer. A non-numeric value throws here and is only
                // printed, leaving the old bitrate reported.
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


    @SuppressLint("HandlerLeak")
    private Handler handlerXX = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                switch (msg.what) {

                    case WHAT_GAOQING3:
                        InputStream is = (InputStream) msg.obj;

                        // The stream is parsed off the main thread. The result is posted back to
                        // this handler as WHAT_PLAYSIGN so the UI and player are touched on the
                        // main thread.
                        new Thread() {
                            @Override
                            public void run() {
                                // The stream is parsed against mplayUrl, which case 11 set before
                                // requesting it.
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
                        // Each parsed track becomes one quality option with its title and URL.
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

                            // The "高清" track becomes the analytics and session URL. If several
                            // tracks share that name, the last one wins.
                            for (SwitchQualityModel model : list) {


                                if (model.getQualityDesc().equals("高清")) {
                                    cvm.setV_url(model.getUrl());
                                    mContentMetadata.streamUrl = model.getUrl();
                                }
                            }
                            setDemandUp(list);
                            play();

                        } else {
                            // With no bitrate list, the plain HLS URL is offered as a single "标清"
                            // track.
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

                        // A session is created after every WHAT_PLAYSIGN, including the branch
                        // that shows an error, with the starting bitrate of 850 kbps.
                        ConvivaCountUtils.createSession(mContentMetadata);
                        ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(850);

                        if (isClickItem == 1) {
                            cvm.setBt_vod_pl("1");
                            AliCountUtils.setVideoEvent(mContext, "940014", cvm);
                        } else if (isClickItem == 2) {
                            cvm.setBt_vod_pl("2");
                            AliCountUtils.setVideoEvent(mContext, "940014", cvm);
                        }
                        // isClickItem is reset after each use so event 940014 is sent once per
                        // item click.
                        isClickItem = -1;
                        break;
                }
            } catch (Exception e) {
                LogUtil.LogE("播放地址 error" + e.toString());
            }
        }
    };


    // 周期性上报播放心跳统计
    private int heartbeatNum = 20000;// 通讯heartbeatNum毫秒
    private boolean timeHndlerFlag = false;

    Handler TimerHandler = new Handler();
    Runnable myTimerRun = new Runnable() {
        @Override
        public void run() {
            cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
            cvm.setV_url(((SampleIpandaVideo) getCurPlay()).mUrl);

            // A heartbeat is sent when bt_pl is empty or "1". It is skipped only while bt_pl holds
            // another value such as "0".
            if (!AppUtils.notIsEmpty(cvm.getBt_pl()) || cvm.getBt_pl().equals("1")) {
                AliCountUtils.setVideoEvent(mContext, "920002", cvm);
            }

            // The runnable reschedules itself every heartbeatNum ms (20000 ms = 20 s), so it keeps
            // running until its callbacks are removed from TimerHandler.
            TimerHandler.postDelayed(myTimerRun, heartbeatNum); //以20秒为周期重复调用
        }
    };

    int ssnum = 1;
}
