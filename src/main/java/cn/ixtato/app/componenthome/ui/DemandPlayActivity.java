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

/**
 * ARouter finds this activity by this path string, so callers that navigate by it break if it
 * changes.
 */
@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {

    private Context mContext;

    private View mView;

    private SampleIpandaVideo videoPlayer;
    OrientationUtils orientationUtils;

    private boolean isStartAnimationIn = false;

    private String videoId;

    private String videoName;

    /**
     * Normally only one of these two drives the page, chosen by TYPE_VID or TYPE_VSID.
     */
    private PlayVodByVidEntity playVodByVidEntity;  //根据videoId请求返回的数据
    private PlayVodByVsidEntity playVodByVsidEntity;    //根据vsid请求返回的数据

    /**
     * The vid and vsid lists each get their own adapters for the inline row and for the
     * more-episodes popup, so each RecyclerView holds its own adapter instance.
     */
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractByVidAdapter;  //视频抽取数据Adapter
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractMoreByVidAdapter;  //视频抽取数据Adapter
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractMoreByVsidAdapter;

    /**
     * These are instance fields rather than static constants. They must stay distinct, because
     * they record whether the playing list came from the vid request or the vsid request.
     */
    private int TYPE_VID = 1;   //标识符：当前页面播放的是根据video请求的数据
    private int TYPE_VSID = 2;  //标识符：当前页面播放的是根据video后的接口请求的数据

    private SecondaryCommentBean.Content comment;

    private String vdLocation;  //入口地址

    private boolean isLast;

    private boolean isOpenTvBrief = false;  //是否展开节目简介的标识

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
    TextView tvRecommendMore;   //推荐视频更多按钮

    /**
     * 外部控件
     */
    FrameLayout flNotNet;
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
    private LinearLayout llAllComments; //查看全部评论部分-未反序
    private RecyclerView rvComments; //精彩评论列表
    private RecyclerView rvAllComments;  //全部评论列表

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
    private RecyclerView rvVideoMoreExtract;


    /**
     * 推荐视频
     */
    private BaseRecyclerAdapter<ExcellentRecommendInfo.ExcellentRecommend> mVideoRecommendAdapter;
    /**
     * Paging counters start at 1, so a reset should go back to 1, not 0.
     */
    private int commentCurrentPage = 1;
    private int extractCurrentPage = 1;  //选集
    private boolean isFlag = false;
    private boolean flag = true;

    private RecyclerView rvVideoExtract;  //外部视频抽取控件

    /**
     * 视频播放参数权限相关
     */
    private boolean isLock; //是否锁定状态（是否登录）
    /**
     * This is an int position in the more-episodes list, not a flag.
     */
    private int isClickItem;    //查看更多选集点击的选集所在的position


    private String mplayUrl;
    private String title;//评论头部标题

    private List<HdtgResponseBean.Data> hdtgList;

    /**
     * 弹幕输入框部分控件
     */
    LinearLayout llHalfBottomDefault;
    LinearLayout llHalfBottomSend;
    EditText etChat;
    Button btnHalfSend;
    ImageView ivCloseAllCommon;

    /**
     * 表情部分
     */
    private EmojiLayout emojiLayout;
    private EmojiKeyboard mEmotionKeyboard;

    /**
     * 评论部分评论列表数据适配器
     */
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mCommentsAdapter;    //热门评论adapter
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mAllCommentsAdapter;    //全部评论adapter
    private boolean isDefaultScroll;       //是否只滚动一次RecycleView到当前播放项（选集）的位置
    private String location;    //评论上报参数
    private String module;      //评论上报参数
    private String content;
    private String strContent;  //添加评论
    private Animation animationIn;  //进入动画
    private Animation animationOut; //退出动画
    private Handler mHandler;
    private MarqueeView marqueeView; //滚动轮播控件
    private Runnable mRun;
    EditText etFullChat;
    /**
     * This starts as an empty string rather than null, so it can be used before a query sets it.
     */
    private String queryId = "";
    private boolean isSucVideolistByVideoId;
    private boolean isSucVideolistById;
    private boolean isSucExcellentIntroduction;
    private boolean isSucVideoCommet;
    private boolean isSucZbVideoCommet;
    private boolean isSucGetPraiseNum;  //是否成功获取点赞数量的标识
    private boolean isSucGetCollectState;   //判断是否收藏的标识
    private boolean isSucGetHdtgList;   //是否成功获取互动发集列表的标识
    private boolean isSucReqVideoUrl;    //是否成功请求视频播放地址
    private boolean isDefaultPlay;    //判断是否是默认播放
    private boolean isNextPlay;    //是否自动播放下一个
    private boolean isEmpty;    //后台接口返回的选集列表集合中的数量是否为空的标识
    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests;
    private AliVideoModel cvm;
    private boolean timeHndlerFlag;
    private int heartbeatNum;   //心跳数
    Handler TimerHandler;
    Runnable myTimerRun;

    //添加播放记录用的
    private boolean isPlayCompleteWithNotAuto;  //播完整集不自动播下一集标识
    private boolean isPlayComplete;

    /**
     * block：播放器曝光相关参数
     */
    private long mLong; //当前时间戳
    private String mErrorUrl;
    /**
     * These are blank finals, so every constructor must assign each of them exactly once, and
     * nothing can change them after construction. Two with the same value could not be told apart
     * where they are compared.
     */
    private final int WHAT_VIDEOLIST_BYVIDEOID;
    private final int WHAT_VIDEOLIST_BYVIDEOID_GETNAME;
    private final int WHAT_VIDEOLISTBYID;
    private final int WHAT_VIDEOCOMMENT;
    private final int WHAT_GETPRAISENUM;
    private final int WHAT_COMMITCOMMENT;
    private final int WHAT_PRAISEADD;
    private final int WHAT_AGREECOMMENT;
    private final int WHAT_COLLECTADD;
    private final int WHAT_EXCELLENTRECOMMEND;
    private final int WHAT_VIDEO_PLAYURL;
    private final int WHAT_PLAYSIGN;
    private final int WHAT_GAOQING3;
    private final int WHAT_SETVIDEORECORD;   //添加播放记录
    private final int WHAT_VIDEODANMU;   //弹幕
    private final int WHAT_SETVIDEPOSITION;   //记录用户播放当前视频的时间
    private final int WHAT_COLLECTDELETE;   //取消某用户的某个收藏，收藏
    private final int WHAT_HDTGLIST;   //互动发集列表
    private final int WHAT_COLLECTSTATE;   //获取用户收藏状态
    private PlayDoInfo playDoInfo;
    private ContentMetadata mContentMetadata;
    private int kanumber;
    private int videoType;
    private VideoListener mVideoListener;
    private boolean isOpenEdit = false;   //是否是编写评论状态
    private RelativeLayout rlAllComments;
    private int curVolume;  //当前播放音量
    private int curVolume1;  //进入播放前的原始音量
    private RelativeLayout rlGuanggao;  //广告遮罩
    int ssnum;

    /**
     * This only silences the lint warning about a Handler that may keep the activity alive. It
     * does not change how the handler behaves at runtime.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerXX;


}
