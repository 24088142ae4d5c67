/*
 * Runs the on-screen controls of a CNVideoView for on-demand and live playback: it wires buttons,
 * seek bars and touch gestures, and moves the video view between a half-screen and a full-screen
 * VideoGestureRelativeLayout. Player state arrives in syncUpdateController, which starts a
 * once-a-second progress refresh handled by onWeakHandleMessage; that handler also shows the
 * control bars and hides them 3 s later while something is playing. Comments fetched by the host
 * BaseLiveActivity come back through setDanmuData, are converted to JSON and restart the danmaku
 * overlay, whose drawingFinished callback asks the host for more. An episode list, a resolution
 * picker, a screenshot-and-share panel and an emoji input bar also call back into the host. Shared
 * flags such as isFullScreen, isLocked, isProjection, mIsShowExtract and isCutPic gate most
 * handlers, and onCreate has to run before the view-handling methods because it looks up the views
 * they use.
 */
package cn.ixtato.app.componenthome.ui.new_;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.bean.MessageEvent;
import cn.ixtato.app.baselib.comment.bean.Comment;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.adapter.DanamakuAdapter;
import cn.ixtato.app.baselib.pandavideo.danmu.AcFunDanmakuParser2;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.utils.CommonUtil;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.BitmapUtil;
import cn.ixtato.app.baselib.utils.DisplayUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;
import cn.ixtato.app.baselib.utils.kongzhi.KongZhiTiaozhuan;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;
import cn.ixtato.app.componenthome.fans.activity.ForenDetailActivity;
import cn.ixtato.app.componenthome.fans.activity.UserPageActivity;
import cn.ixtato.app.componenthome.ui.DemandPlayActivity;
import cn.ixtato.app.componenthome.ui.MobileLivePlayActivity;
import cn.ixtato.app.componenthome.ui.widget.VideoGestureRelativeLayout;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import cntv.sdk.player.CNVideoView;
import cntv.sdk.player.Info.VideoErrorInfo;
import cntv.sdk.player.bean.PlayMode;
import cntv.sdk.player.controller.CNVideoController;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.RequestLoadMoreListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.JSONSource;
import master.flame.danmaku.danmaku.util.SystemClock;
import master.flame.danmaku.ui.widget.DanmakuView;

import moe.codeest.enviews.ENDownloadView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of the player SDK's CNVideoController. It is the click listener for the screenshot and
 * share buttons, which are routed through onClick(View). It is also the gesture listener for both
 * the half-screen and the full-screen VideoGestureRelativeLayout, whose callbacks drive seeking,
 * volume, brightness and tap handling.
 */
public class VodVideoController extends CNVideoController implements View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener {

    private String tagName = "VodVideoController-->";
    private ImageView              iv_play;
    private ImageView              iv_full_screen;
    private SeekBar                mSeekBar;
    private TextView               mErrorRetryBtn;
    private ImageView              mCompleteReplayBtn;
    private LinearLayout           ly_error;
    private RelativeLayout         ly_complete_replay;
    private TextView               tv_error_code;
    private LinearLayout           ly_share;
    private LinearLayout           ly_resolvingpower;
    private LinearLayout           ly_time;
    private LinearLayout           ly_time_fullscreen;
    private ENDownloadView         mNewLoadBar;
    private RelativeLayout         reply_view;
    private RelativeLayout                 rlReplay;
    private LinearLayout                 llReplay;
    private LinearLayout                 llNext;
    private ImageView                     ivReplayBack;
    private RelativeLayout rlCutShareLayout;
    private RelativeLayout                 rl_cutShareLayout01;
    private LinearLayout              llShareLayout;
    private ImageView                     ivCutBg;
    private LinearLayout             ll_cut;
    private LinearLayout           llShareWxmoments;
    private LinearLayout           llShareWx;
    private LinearLayout           llShareQq;
    private LinearLayout           llShareSina;
    private LinearLayout           llShareQqzone;
    private LinearLayout           llShareFacebook;
    private LinearLayout           llShareTwitter;
    private LinearLayout           llShareSaveLocal;
    private TextView               tvCancel;
    private LinearLayout           llShareLayoutBg;
    private LinearLayout           llRemind;
    private TextView               tvRemaind;
    private LinearLayout            vode_bottom;
    private LinearLayout           top_linearlayout;
    private ImageView                     mTopShare;
    private ImageView                     mTop_collect;
    private LinearLayout            llFullBottomSend;
    private Button btnFullSend;
    private Button btnHalfSend;
    private EditText                 etFullChat;
    private EmojiKeyboard                mEmotionKeyboard;              // 表情键盘类
    private LinearLayout           llBf;
    ImageView editDanmu;
    private ImageView              mIv_Next;
    private ImageView                     quan_iv_next;
    private TextView                tv_xuanji;
    private FrameLayout fl_extract;
    private RecyclerView               rv_extract;
    private TextView                 title;
    private RelativeLayout          mland_relativeView;

    private ImageView              iv_lock_full;
    private ImageView              iv_close_fullscreen;
    ImageView iv_close_fullscreen01;
    private TextView                tv_start_time_fullscreen;
    private TextView                tv_stop_time;
    private TextView                tv_stop_time_fullscreen;
    private SeekBar                seek_bar_fullscreen;
    private ImageView              iv_play_fullscreen;
    /**
     * Episode-list adapter for videoType 1. initVideoData creates it anew each time the list
     * opens, and it is null until then; addExtractByVsidList and onLoadingEnd leave it alone while
     * it is null.
     */
    public BaseRecyclerAdapter<PlayVodByVidEntity> mAdapterByVidExtract;

    /**
     * Episode-list adapter for videoType 2, built the same way by initVideoData;
     * addExtractByVsidsList appends pages to it once it exists.
     */
    private BaseRecyclerAdapter<PlayVodByVsidEntity>                                mAdapterByVsidExtract;

    /**
     * What codes handled by onWeakHandleMessage. Codes 1 to 3 run the once-a-second progress
     * refresh and the show-then-hide cycle of the control bars. Codes 4 to 10 update the controls
     * for projection playback instead of the local player.
     */
    private final int WHAT_UPDATE_PROGRESS             = 1;
    private final int WHAT_SHOW_PLAY_BTN               = 2;
    private final int WHAT_HIDE_PLAY_BTN               = 3;
    private final int projection_play_loading = 4;
    private final int projection_play_start= 5;
    private final int projection_play_pause= 6;
    private final int projection_play_completion= 7;
    private final int projection_play_stop= 8;
    private final int projection_play_error= 9;
    private final  int projection_update_play_position= 10;

    /**
     * Centre play area that is shown together with iv_play in half screen; the full-screen paths
     * set it GONE.
     */
    private       RelativeLayout             ll_center;
    private       EmojiLayout                  emojiLayout;          // 表情键盘控件
    /**
     * Episode last picked in the videoType 2 list. Its title is copied into the title view and it
     * is handed to the host's onItemClickExtract.
     */
    private PlayVodByVsidEntity   playVodByVsidEntity;
    /**
     * Episode last picked in the videoType 1 list, used the same way as the vsid entity above.
     */
    private  PlayVodByVidEntity playVodByVidEntity;
    private  ImageView full_img00;
    public  boolean isXuanji=false;//控制选集是否点击的标志位

    /**
     * Bottom bar whose visibility onCreate sets according to the hosting activity's class.
     */
    private View               bottom_quanping;
    private  ImageView           llPicBtn;
    private    boolean        mIsShowExtract = false;    // 控制是否显示切换选集数的标识

    private  boolean        isCutPic = false;    // 是否处于截图分享状态
    VideoGestureRelativeLayout    videoges;
    /**
     * Index of the episode currently playing. The list adapters highlight the row at this index,
     * and it is re-read from the host activity when the list opens and when loading ends.
     */
    private int                curPlayPosition    = 0;
    /**
     * Video view that setFullScreen and setNormalScreen move between mHalfScreenLayout and
     * mFullScreenLayoutNew, so that only one of the two layouts holds it at a time.
     */
    private CNVideoView mCNVideoView;
    private VideoGestureRelativeLayout      mHalfScreenLayout;
    private VideoGestureRelativeLayout      mFullScreenLayoutNew;
    private Window                          mWindow;
    private Activity                        mActivity;

    public DataXiongMao data;
    public void setDataXiongMao(DataXiongMao data){
        this.data=data;
    }
    public DataXiongMao getData(){
        return data;
    }
    /**
     * Last page of the episode list that was fetched. The load-more callbacks increment it before
     * asking the host for the next page, and opening the list resets it from the host.
     */
    private int extractCurrentPage;
    private int extractTotal           = 0;
    public  boolean isWifi             = false;  //网络监听的标签，当前网络状态
    private boolean isAgreeNetWorkPlayer = false;  //是否同意流量播放
    private boolean isProjection = false;  //投屏的true
    private boolean isProjectionPlaying = false;  //投屏
    /**
     * Projection duration and position are only applied in the projection_update_play_position
     * message. The time labels multiply the position by 1000 for getTimeStr, while the seek bars
     * take both values as they are.
     */
    private long projectionDuration = 0;
    private long projectionPosition = 0;

    private ImageView                 mIv_thumb;                 //视频未开始播放前显示的点播和直播的头图

    private boolean isFullScreen = false;                             // 是否是全屏的状态
    private boolean isLocked = false;                                 // 是否被锁屏
    private ImageView openDanmu;

    private TextView tv_resolvingpower;
    private RadioGroup rg_choice_resolvingpower;

    private boolean isHearVideo=false;                    //是否转成仅听视频
    /**
     * Screen size read in onCreate from the display metrics. The seek gesture uses one of the two
     * values as the drag width, depending on orientation.
     */
    int        mScreenWidth  = 0;

    int        mScreenHeight = 0;
    /**
     * isStartDanmu makes setDanmuData start the danmaku view at most once per round of data.
     * drawingFinished clears it, together with isQueryDanmu, before asking for more data, so the
     * next page delivered restarts the view.
     */
    private boolean isQueryDanmu = false;
    private boolean isStartDanmu = false;
    private IDanmakuView mDanmakuView;
    private BaseDanmakuParser mParser;
    private DanmakuContext mDanmakuContext;
    /**
     * Toggled by the open_danmu button. resolveDanmakuShow and startDanmaku read it to decide
     * whether the overlay is shown.
     */
    private boolean mDanmaKuShow = true;
    /**
     * Starts true and chooses between two branches in setDanmuData and drawingFinished. In the
     * live branch every request asks for page 1 and each result replaces the data; in the paged
     * branch pages accumulate in danmus.
     */
    boolean         mIsLive      = true;
    private int curDanmuPage = 1;// 弹幕接口请求参数，当前页，从1开始
    /**
     * In the paged branch every page is appended here and the whole list is converted again, so
     * each restart of the overlay carries all the comments received so far.
     */
    private List<Comment> danmus = new ArrayList<>();
    // 是否所有弹幕数据请求完毕
    private boolean mAllDown;
    /**
     * Ceiling of the music stream volume, read once in initVolmeData. The volume drag divides the
     * layout height by it to get the number of pixels per volume step.
     */
    private int maxVolume = 0;
    /**
     * oldVolume and brightness are snapshots taken in onDown. Each move callback therefore adjusts
     * relative to the values at the start of the gesture instead of compounding its own changes.
     */
    private int oldVolume = 0;
    private float brightness = 1.0f;
    /**
     * Seek target in milliseconds, computed during a horizontal drag and copied to cureentData for
     * onEndFF_REW.
     */
    protected int mSeekTimePosition;
    /** 设备屏幕亮度的计算辅助类 */
    private BrightnessHelper mBrightnessHelper;
    private long times;
    private long historyPosition;
    /**
     * A value of -1 means no seek position is stored. The prepared callback then starts
     * full-screen VOD danmaku at currentDuration instead.
     */
    private long mDanmakuStartSeekPosition = -1;

    /**
     * Window attributes captured in initVolmeData when the context is an Activity. The brightness
     * gesture changes screenBrightness on this object and writes it back with setAttributes.
     */
    private WindowManager.LayoutParams mLayoutParams;

    /**
     * Starts as the thumbnail source given to the constructor. After a screenshot it is replaced
     * by the path of the saved file, which the share buttons then pass to the host.
     */
    private String picPath;

    public IDanmakuView getDanmakuView() {
        return mDanmakuView;
    }



    /**
     * 初始化弹幕控件
     */
    private float mScreenDendity;
    /**
     * Configures the danmaku view only when the context is a BaseLiveActivity; otherwise
     * mDanmakuView stays null and the methods that null-check it do nothing. The prepared callback
     * registered here picks the start time, and drawingFinished requests further data from the
     * host.
     */
    private void initDanmaku() {
        if( mContext instanceof BaseLiveActivity ) {
            mDanmakuView = (DanmakuView) findView(R.id.danmaku_view);
            mScreenDendity = ((BaseLiveActivity)mContext).screenDendity;
            // 设置图文混排的最大行数
            HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
            maxLinesPair.put( BaseDanmaku.TYPE_SCROLL_RL, 3 ); // 滚动弹幕最大显示3行
            // 设置防弹幕重叠
            HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
            overlappingEnablePair.put( BaseDanmaku.TYPE_SCROLL_RL, true );
            overlappingEnablePair.put( BaseDanmaku.TYPE_FIX_TOP, true );

            // The adapter wraps mDanmakuView and is passed to the SpannedCacheStuffer as its proxy
            // for items that mix text and images.
            DanamakuAdapter danmuAdapter = new DanamakuAdapter( mDanmakuView );
            // 创建弹幕框架管理实例
            mDanmakuContext = DanmakuContext.create();
            // Sets a stroke style of width 3, no merging of duplicate texts, a scroll speed factor
            // of 1.8, text scaled by 1.2 and a margin of 40 between items. These combine with the
            // per-type maps above, which limit lines and prevent overlap.
            mDanmakuContext.setDanmakuStyle( IDisplayer.DANMAKU_STYLE_STROKEN, 3 )
                    .setDuplicateMergingEnabled(false)
                    .setScrollSpeedFactor(1.8f)
                    .setScaleTextSize(1.2f)
                    .setCacheStuffer(new SpannedCacheStuffer(), danmuAdapter) // 图文混排使用SpannedCacheStuffer
                    .setMaximumLines(maxLinesPair)
                    .preventOverlapping(overlappingEnablePair)
                    .setDanmakuMargin(40);

            mDanmakuView.setCallback( new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer danmakuTimer) {

                }
                @Override
                public void drawingFinished() {

                    // Runs when the view has drawn what it was given. While mAllDown is false it
                    // clears both start flags and asks the host for more: page 1 again in live
                    // mode, or the next page otherwise. The reply then comes back through
                    // setDanmuData and restarts the view with fresh data.
                    if (!mAllDown) {
                        LogUtil.LogI(mAllDown ? "弹幕数据已全部请求完毕，不再请求" : "请求接下来的100条弹幕数据");
                        isStartDanmu = false;
                        isQueryDanmu = false;
                        if (mIsLive) {
                            ((BaseLiveActivity) mContext).onRequestDanmu(1);
                        } else {
                            // The page counter moves forward before the request. setDanmuData
                            // moves it back by one when that request returns nothing usable, so
                            // the same page is asked for again the next time.
                            curDanmuPage = curDanmuPage + 1;// 下一页
                            ((BaseLiveActivity) mContext).onRequestDanmu(curDanmuPage);
                        }
                    }
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                    // The tag is turned into text and then parsed, so only a tag whose text reads
                    // "true" (in any case) logs the last-item message. A null tag becomes "null"
                    // and parses as false.
                    String isLastTag = danmaku.tag + "";
                    if (Boolean.parseBoolean(isLastTag)) {
                        LogUtil.LogI("最后一条弹幕显示了，弹幕文字是：" + danmaku.text + ",显示时间是第" + (danmaku.getTime() / 1000) + "秒");
                    }
                }
                @Override
                public void prepared() {

                    // Returns early when no danmaku view is set, since setStartDanmukuTime uses
                    // the view without checking it.
                    if (getDanmakuView() == null){
                        return;
                    }

                    LogUtil.LogI("enter danmu prepared historyPosition = " +historyPosition);
                    times = SystemClock.uptimeMillis();
                    // Live starts from 0. VOD in full screen starts at the stored seek position,
                    // or at the current playback position when it is -1. Half-screen VOD starts
                    // at historyPosition.
                    if(mIsLive){
                        // In live mode only full screen starts the view, at 0; in half screen the
                        // view is prepared but not started here.
                        if (isFullScreen){
                            setStartDanmukuTime(0);
                        }
                    }else {
                        if (isFullScreen){
                            LogUtil.LogI("enter danmu prepared getDanmakuStartSeekPosition = " +getDanmakuStartSeekPosition());
                            if(getDanmakuStartSeekPosition() != -1){
                                setStartDanmukuTime(getDanmakuStartSeekPosition());
                            }else {
                                setStartDanmukuTime(currentDuration);
                            }
                        }else {
                            setStartDanmukuTime(historyPosition);
                        }
                    }
                }
            });
        }
    }
    public long getDanmakuStartSeekPosition() {
        return mDanmakuStartSeekPosition;
    }
    /**
     * A positive time in ms starts the overlay at that point, while 0 or any negative value starts
     * it from its beginning. For example, a historyPosition of 0 calls start() with no argument.
     */
    private void setStartDanmukuTime(long startTime){
        if(startTime > 0){
            mDanmakuView.start(startTime);
        }else {
            mDanmakuView.start();
        }
    }

    /**
     * Does nothing until onCreate has found the title view.
     */
    public void setTitle(String pTitle) {
        if (this.title!=null) {
        this.title.setText(pTitle);
        }else{
            return;
        }
    }

    /**
     * Tip text shown by changeUiToCutPicFinish once a screenshot has been saved.
     */
    private String mTipText4="截图完成";
    /**
     * Set by changeUiToCutPicFinish. The cancel button closes the screenshot panel only once this
     * is true, and nothing in this class sets it back to false.
     */
    private boolean isCancel = false;
    /**
     * Last value given to setCollectStatus.
     */
    private int collect_status = 0;
    /**
     * Holds the activity passed to the constructor, and onCreate replaces it with getContext().
     * Most calls to the host cast it to BaseLiveActivity.
     */
    private Context mContext;
    /**
     * The two Boolean arguments are unboxed into primitive fields here, so passing null throws a
     * NullPointerException. The screen size read here goes into screenWidth and screenHeight,
     * which are separate from the mScreenWidth pair set in onCreate.
     */
    public VodVideoController(Activity pActivity, CNVideoView player, VideoGestureRelativeLayout pScreenLayout, VideoGestureRelativeLayout pScreenLayout1, Boolean pIs_wifi, Boolean pMIs_auto_network_player, String pPicPath) {
        super();
        this.mCNVideoView = player;
        // Keeps the display awake while the video view is on screen.
        mCNVideoView.setKeepScreenOn(true);
        this.mHalfScreenLayout = pScreenLayout;
        this.mFullScreenLayoutNew = pScreenLayout1;
        this.mCNVideoView.setBackgroundColor(Color.parseColor("#00000000"));
        mActivity = pActivity;
        isWifi = pIs_wifi;
        isAgreeNetWorkPlayer = pMIs_auto_network_player;
        DisplayMetrics outMetrics = mActivity.getResources().getDisplayMetrics();
         screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        picPath = pPicPath;
        Log.e("aaaa",""+screenWidth);
        Log.e("aaaa",""+screenHeight);
        mContext = pActivity;
    }
    /**
     * 设置弹幕框架管理实例为start状态，才显示弹幕
     */
    public void onDanmakuResume() {
        // Resumes the view only when it is prepared and paused. Repeated calls, or calls made
        // before startDanmaku, therefore have no effect.
        if( null != mDanmakuView && mDanmakuView.isPrepared() && mDanmakuView.isPaused() ) {
            mDanmakuView.resume();
        }
    }
    /**
     * Applies mDanmaKuShow to the overlay, to the selected state of the open_danmu button and to
     * the edit button. It reports the choice as a custom event, with "bt_bar" set to 1 when shown
     * and 2 when hidden. It returns at once when there is no video view, and the posted task
     * returns when there is no danmaku view.
     */
    public void resolveDanmakuShow() {

        if (mCNVideoView == null){
            return;
        }
        mCNVideoView.post(new Runnable() {
            @Override
            public void run() {
                if (mDanmakuView == null){
                    return;
                }
                HashMap map = new HashMap();
                // While the video plays, the view is resumed around hide and paused again
                // afterwards, and resumed for show. When paused, hide is direct and show is
                // wrapped in resume/pause. Posted to the video view so it runs on the UI thread.
                if (!mDanmaKuShow) {
                    if (mCNVideoView.isPlaying()) {
                        onDanmakuResume();
                        mDanmakuView.hide();
                        onDanmakuPause();
                    } else {
                        mDanmakuView.hide();
                    }
                    openDanmu.setSelected(false);
                    editDanmu.setVisibility(View.INVISIBLE);
                    map.put("bt_bar", "2");

                } else {
                    if (!mCNVideoView.isPlaying()) {
                        onDanmakuResume();
                        mDanmakuView.show();
                        onDanmakuPause();
                    }else {
                        onDanmakuResume();
                        mDanmakuView.show();
                    }
                    openDanmu.setSelected(true);
                    editDanmu.setVisibility(View.VISIBLE);
                    map.put("bt_bar", "1");
                }
                AliCountUtils.setCustomEvent(getContext(),"900014", map);
            }
        });
    }
    /**
     * Registers the callback used for the next-item, share, collect and playback-finished actions;
     * every caller in this class checks it for null first.
     */
    public void setVodeControllerFace(VodeControllerFace control) {
            this.mVodeControllerFaceListener = control;
        }
    private VodeControllerFace mVodeControllerFaceListener;
    /**
     * Once the player is prepared the poster image is hidden; onLoadingBegin shows it again.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        mIv_thumb.setVisibility(View.GONE);
    }
    @Override
    public int getLayoutId() {
        Log.e("aaa","----"+isFullScreen);
        return R.layout.new_vod_video_controller;
    }

    /**
     * Receives a page of comments from the host. In live mode each page replaces jsonArray, and an
     * empty page marks all data as received. In the paged branch pages accumulate in danmus, and
     * all data counts as received once the count reaches the total; for example, pages of 100, 100
     * and 50 against a total of 250 finish on the third page. In both branches the view is started
     * only while isStartDanmu is false, so later pages just refresh the stored data until
     * drawingFinished clears that flag.
     */
    public void setDanmuData(CommentInfo result){
        if (mIsLive && mCNVideoView != null){
            try {
                // A missing result starts the view once with no items instead of leaving it
                // unstarted.
                if (result == null || result.getData() == null){
                    if(!isStartDanmu){
                        isQueryDanmu = false;
                        isStartDanmu = true;
                        startDanmaku("");
                    }
                    return;
                }

                List<Comment> comments = result.getData().getContent();
                // A null content list throws here and falls into the catch below, which starts the
                // view empty if it has not been started yet.
                int size = comments.size();
                LogUtil.LogI("size=" + size);
                // In live mode paging ends only on an empty page.
                mAllDown = size > 0 ? false : true;
                LogUtil.LogI(mAllDown ? "弹幕数据全部请求完毕" : "弹幕数据未请求完毕");
                isQueryDanmu = true;
                // jsonArray keeps the previous page when this one is empty.
                if(size > 0){
                    jsonArray = convertData(comments, size);
                }

                if(!isStartDanmu){
                    isStartDanmu = true;
                    if(size > 0){
                        startDanmaku(jsonArray.toString());
                    }else {
                        startDanmaku("");
                    }
                }
            }catch (Exception e){
                if(!isStartDanmu){
                    isQueryDanmu = false;
                    isStartDanmu = true;
                    startDanmaku("");
                }
                LogUtil.LogI("弹幕数据请求成功，处理数据异常，异常信息：" + e.getMessage());
            }
        }else {
            try {
                if (result == null || result.getData() == null || mCNVideoView == null){
                    // Undoes the increment made in drawingFinished so the failed page is requested
                    // again; a counter already at 1 is left at 1.
                    if(curDanmuPage != 1){
                        curDanmuPage = curDanmuPage-1;
                    }
                    if(!isStartDanmu){
                        isQueryDanmu = false;
                        isStartDanmu = true;
                        startDanmaku("");
                    }
                    return;
                }


                List<Comment> comments = result.getData().getContent();
                // addAll throws for a null content list, and the catch below handles that the same
                // way as a missing result.
                danmus.addAll(comments);

                int size = danmus.size();
                LogUtil.LogI("size=" + size);
                // Example: with a total of 250, collecting 100 gives false; once 250 are collected
                // it gives true and drawingFinished stops requesting.
                mAllDown = size >= result.getData().getTotal() ? true : false;
                LogUtil.LogI(mAllDown ? "弹幕数据全部请求完毕" : "弹幕数据未请求完毕");
                isQueryDanmu = true;
                if(size > 0){
                    jsonArray = convertData(danmus, size);
                }

                if(!isStartDanmu){
                    isStartDanmu = true;
                    if(size > 0){
                        startDanmaku(jsonArray.toString());
                    }else {
                        startDanmaku("");
                    }
                }
            }catch (Exception e){
                // The local copy is used only for the comparison; the decrement is applied to the
                // field.
                int curDanmuPage = this.curDanmuPage;
                if(curDanmuPage != 1){
                    this.curDanmuPage = this.curDanmuPage - 1;
                }
                // Unlike the live branch, an error here starts the empty overlay only while the
                // video is playing.
                if(!isStartDanmu){
                    if(mCNVideoView != null && mCNVideoView.isPlaying()){
                        isQueryDanmu = false;
                        isStartDanmu = true;
                        startDanmaku("");
                    }
                }

                LogUtil.LogI("弹幕数据请求成功，处理数据异常，异常信息：" + e.getMessage());
            }
        }

    }

    /**
     * The palette array is rebuilt on every getColor call, and each converted comment gets one of
     * the six colours at random.
     */
    private int[] COLORS;
    int color1 = Color.parseColor("#7ff75b");
    int color2 = Color.parseColor("#ffffff");
    int color3 = Color.parseColor("#ff5353");
    int color4 = Color.parseColor("#42ebff");
    int color5 = Color.parseColor("#fad400");
    int color6 = Color.parseColor("#ff7f01");
    /**
     * Despite its name, this holds the last playback position in ms polled by the progress tick,
     * not the length of the video. The seek drag, the danmaku start time and getCurrentDuration
     * all read it.
     */
    private int currentDuration = 0;
    /**
     * Value 1 builds the episode list from vid entities and 2 builds it from vsid entities. Value
     * 3 hides the share, collect, danmaku and screenshot controls through hideVidoeDeng03 and
     * shows the replay panel on completion.
     */
    private int videoType = 1;
    //是否是直播
    private boolean isLiving = false;

    private boolean isListBiao = false;

    private int getColor(){
        COLORS = new int[]{color1, color2,color3,color4, color5,color6};
        return COLORS[VodVideoController.getRandomNum(COLORS.length)];
    }
    /**
     * Returns the length only while the video is playing and 0 otherwise, so a drag on a paused
     * video leaves the seek target at currentDuration. Converting through a String and parseInt
     * throws a NumberFormatException for a length beyond Integer.MAX_VALUE ms.
     */
    private int getDuration(){
        if (mCNVideoView != null  && mCNVideoView.isPlaying()) {
            return Integer.parseInt(String.valueOf(Player().getDuration()));
        }
        return 0;
    }
    /**
     * 创建任意N以内的随机数
     * @param n
     * @return
     */
    public static int getRandomNum(int n){
        // n must be positive or nextInt throws. The result lies between 0 and n-1; for example, n
        // = 6 gives an index from 0 to 5.
        Random rand = new Random();
        return rand.nextInt(n);
    }
    /**
     * Called only from the full-screen double tap. When listening only, outside full screen or
     * locked, it hides the controls at once and queues the show message. That message is handled
     * after hideControllView has run, so the controls come back until the 3 s hide. Otherwise it
     * shows the full-screen bars and toggles playback. Only a resume queues the show message, so
     * after a pause hideControllView leaves the bars hidden.
     */
    private void onclickView() {
        if (isHearVideo||!isFullScreen||isLocked){
            Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
            Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
            hideControllView();
            return;
         }

            iv_lock_full.setVisibility(View.VISIBLE);
            ly_time_fullscreen.setVisibility(View.VISIBLE);
            mland_relativeView.setVisibility(View.VISIBLE);
            top_linearlayout.setVisibility(View.VISIBLE);
            ll_cut.setVisibility(View.VISIBLE);
            //设置视频的播放暂停开关
            if (Player().isPlaying()) {
                Player().pause();
            } else {
                Player().start();
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
            }
            hideControllView();
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate() {

        // Takes the context, reads audio and window state, looks up every view and wires all
        // listeners. It then sets up the danmaku view and the emoji keyboard, both of which need
        // views found earlier. Most listeners return first when the episode list or the screenshot
        // panel is open (mIsShowExtract or isCutPic).
        mContext = getContext();
        // initVolmeData needs mContext, which is assigned just above.
        initVolmeData();
        full_img00 = findView(R.id.full_img00);
        bottom_quanping = findView(R.id.bottom_quanping);

        mScreenWidth = mContext .getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // Both gesture layouts report to this controller; the half-screen one is registered
        // further down.
        mFullScreenLayoutNew.setVideoGestureListener(this);
        reply_view=findView(R.id.reply_view);
        rlReplay=findView(R.id.rl_replay);
        llReplay=findView(R.id.ll_replay);
        llNext=findView(R.id.ll_nextBtn);
        ivReplayBack=findView(R.id.iv_replay_back);
        // Hides the replay panel and lets the registered callback start the next item.
        llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                setViewShowState(reply_view, View.GONE);
                setViewShowState(rlReplay, View.GONE);
                if ( mVodeControllerFaceListener != null ) {
                    //播放下一个

                    mVodeControllerFaceListener.onBofangFinish();
                }
            }
        });
        // Hides the replay panel and asks the host activity to play again; nothing is played when
        // the host is not a BaseLiveActivity.
        llReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                setViewShowState(reply_view, View.GONE);
                setViewShowState(rlReplay, View.GONE);

                if (mContext instanceof BaseLiveActivity){
                    ((BaseLiveActivity)mContext).play();
                }
            }
        });
        // Leaves full screen by clearing the flags and requesting sensor portrait orientation;
        // this handler does not move the video view itself.
        ivReplayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                setViewShowState(reply_view, View.GONE);
                setViewShowState(rlReplay, View.GONE);
                isFullScreen = false;
                KongZhiTiaozhuan.getInstance().isKongzhi = false;
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        });
        rlCutShareLayout = (RelativeLayout) findView(R.id.rl_cutShareLayout);
        rl_cutShareLayout01 = (RelativeLayout) findView(R.id.rl_cutShareLayout01);
        llShareLayout = (LinearLayout) findView(R.id.ll_shareLayout);
        ivCutBg = (ImageView) findView(R.id.iv_cut_bg);
        ll_cut = (LinearLayout) findView(R.id.ll_cut);
        llShareWxmoments = (LinearLayout) findView(R.id.ll_share_wxmoments);
        llShareWx = (LinearLayout) findView(R.id.ll_share_wx);
        llShareQq = (LinearLayout) findView(R.id.ll_share_qq);
        llShareSina = (LinearLayout) findView(R.id.ll_share_sina);
        llShareQqzone = (LinearLayout) findView(R.id.ll_share_qqzone);
        llShareFacebook = (LinearLayout) findView(R.id.ll_share_facebook);
        llShareTwitter = (LinearLayout) findView(R.id.ll_share_twitter);
        llShareSaveLocal = (LinearLayout) findView(R.id.ll_share_saveLocal);
        tvCancel = (TextView) findView(R.id.tv_cancel);
        llShareLayoutBg = (LinearLayout) findView(R.id.ll_share_Layout_bg);
        llRemind = (LinearLayout) findView(R.id.ll_remind);
        llPicBtn= (ImageView)findView(R.id.ll_btn_pic);

        // These buttons all go to onClick(View), which dispatches on the view id.
        tvCancel.setOnClickListener(this);
        llPicBtn.setOnClickListener(this);
        llShareWxmoments.setOnClickListener(this);
        llShareWx.setOnClickListener(this);
        llShareQq.setOnClickListener(this);
        llShareSina.setOnClickListener(this);
        llShareQqzone.setOnClickListener(this);
        llShareFacebook.setOnClickListener(this);
        llShareTwitter.setOnClickListener(this);
        llShareSaveLocal.setOnClickListener(this);
        mHalfScreenLayout.setVideoGestureListener(this);

        vode_bottom=findView(R.id.vode_bottom);
        top_linearlayout=findView(R.id.top_linearlayout);
        mTopShare = (ImageView) findView(R.id.top_share);
        mTop_collect = (ImageView) findView(R.id.top_collect);
        llFullBottomSend=(LinearLayout)findView(R.id.ll_full_bottom_send);
        btnFullSend = (Button) findView(R.id.btn_full_send);
        btnHalfSend = (Button) findView(R.id.btn_half_send);
        etFullChat=(EditText)findView(R.id.et_full_chat);
        editDanmu=(ImageView)findView(R.id.edit_danmu);
        mIv_thumb= (ImageView) findView(R.id.iv_thumb);
        // When a thumbnail source is set, Glide loads it once into a target that puts the same
        // drawable into both full_img00 and the poster view. The placeholder is used while loading
        // and on error.
        if (!TextUtils.isEmpty(picPath)) {
            SimpleTarget<GlideDrawable> target=new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    full_img00.setImageDrawable(resource);
                    mIv_thumb.setImageDrawable(resource);
                }
            };
            Glide.with(mContext).load(picPath).placeholder(R.drawable.placeholder_video_img_bg)
                    .error(R.drawable.placeholder_video_img_bg)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(target);
        }
        iv_lock_full =(ImageView)findView(R.id.iv_lock_full);
        tv_share_wechat=(TextView)findView(R.id.tv_share_wechat);
        tv_share_wechat_circle=(TextView)findView(R.id.tv_share_wechat_circle);
        tv_share_sina=(TextView)findView(R.id.tv_share_sina);
        tv_share_qq=(TextView)findView(R.id.tv_share_qq);
        llBf=(LinearLayout)findView(R.id.ll_bf);
        ly_share =(LinearLayout)findView(R.id.ly_share);
        tv_resolvingpower =(TextView)findView(R.id.tv_resolvingpower);
        tv_xuanji=findView(R.id.tv_xuanji);
        fl_extract=findView(R.id.fl_extract);
        rv_extract=findView(R.id.rv_extract);
        title=findView(R.id.title);
        ly_resolvingpower=findView(R.id.ly_resolvingpower);
        rg_choice_resolvingpower=findView(R.id.rg_choice_resolvingpower);
        ly_time=findView(R.id.ly_time);
        ly_time_fullscreen=findView(R.id.ly_time_fullscreen);
        mland_relativeView=findView(R.id.land_relativeView);
        iv_close_fullscreen=findView(R.id.iv_close_fullscreen);
        tv_start_time=findView(R.id.tv_start_time);
        tv_start_time_fullscreen=findView(R.id.tv_start_time_fullscreen);
        tv_stop_time=findView(R.id.tv_stop_time);
        tv_stop_time_fullscreen=findView(R.id.tv_stop_time_fullscreen);
        iv_full_screen=findView(R.id.iv_full_screen);
        ly_error= (LinearLayout) findView(R.id.ly_error);
        ly_complete_replay= findView(R.id.ly_complete_replay);
        tv_error_code= (TextView)findView(R.id.tv_error_code);
        tv_tip= (TextView)findView(R.id.tv_tip);
        btnFullSend
                = (Button) findView(R.id.btn_full_send);
        btnHalfSend
                = (Button) findView(R.id.btn_half_send);
        iv_close_fullscreen01
                =findView(R.id.iv_close_fullscreen01);
        // Both send buttons go through onClick01, which does not read its argument.
        btnFullSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                onClick01(v);
            }
        });
        btnHalfSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                onClick01(v);
            }
        });
        // Opens the episode list. It refuses when the host has no vid list. It then sets
        // mIsShowExtract, which blocks the other controls until an episode is chosen, rebuilds the
        // list, and scrolls to the current item when that item is past the first.
        tv_xuanji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof BaseLiveActivity && ((BaseLiveActivity) mContext).getPlayVodByVidEntities() == null){
                    ToastManager.show("暂无视频啦~");
                    return;
                }
                mIsShowExtract = true;
                initVideoData();
                // When isXuanji is true the panel stays hidden even though the list has been
                // rebuilt.
                if (!isXuanji){
                    if (fl_extract != null){
                        fl_extract.setVisibility(View.VISIBLE);
                    }
                }
                curPlayPosition = ((BaseLiveActivity)mContext).getCurrentPlayIndex();
                extractCurrentPage = ((BaseLiveActivity)mContext).getExtractCurrentPage();

                if (curPlayPosition > 0) {
                    if (rv_extract != null) {
                        rv_extract.scrollToPosition(curPlayPosition);
                    }
                    if (mAdapterByVidExtract != null) {
                        mAdapterByVidExtract.notifyDataSetChanged();
                    }
                }
            }
        });

        // Only records the full-screen state and requests landscape orientation; moving the video
        // view is left to setFullScreen.
        iv_full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                isFullScreen = true;
                KongZhiTiaozhuan.getInstance().isKongzhi = true;
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        // Toggles the lock. Locking hides the time bar and top bar and swaps the icon. Unlocking
        // shows the top bar again but leaves the time bar for the next show message. For videoType
        // 3 the screenshot bar stays INVISIBLE in both states; otherwise it becomes GONE when
        // locked.
        iv_lock_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                // The full-screen bottom area is hidden on both lock and unlock.
                mland_relativeView.setVisibility(View.GONE);
                if (isLocked) {
                    isLocked = false;
                    iv_lock_full.setImageResource(R.mipmap.ic_lock_full_false);
                    top_linearlayout.setVisibility(View.VISIBLE);
                    if (videoType == 3) {
                        ll_cut.setVisibility(View.INVISIBLE);
                    } else {
                        ll_cut.setVisibility(View.VISIBLE);
                    }
                } else {
                    isLocked = true;
                    iv_lock_full.setImageResource(R.mipmap.ic_lock_full_true);
                    ly_time_fullscreen.setVisibility(View.GONE);
                    top_linearlayout.setVisibility(View.GONE);
                    if (videoType == 3) {
                        ll_cut.setVisibility(View.INVISIBLE);
                    } else {
                        ll_cut.setVisibility(View.GONE);
                    }
                }
            }
        });
        iv_close_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                isFullScreen = false;
                KongZhiTiaozhuan.getInstance().isKongzhi = false;
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        });
        // Acts only when the host is a UserPageActivity; elsewhere the click is ignored.
        iv_close_fullscreen01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                if (mContext instanceof UserPageActivity) {
                    isFullScreen = false;
                    KongZhiTiaozhuan.getInstance().isKongzhi = false;
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        });

        iv_play=findView(R.id.iv_play);
        ll_center=findView(R.id.ll_center);
        mIv_Next=findView(R.id.iv_next);
        quan_iv_next=findView(R.id.quaniv_next);

        iv_play_fullscreen=findView(R.id.iv_play_fullscreen);
        // In projection mode the three play buttons only flip isProjectionPlaying and do not touch
        // the local player. A resume queues the show message, so the bars reappear and then hide
        // automatically.
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                if (!isProjection) {
                    if (Player().isPlaying()) {
                        Player().pause();
                    } else {
                        Player().start();
                        Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                        Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                    }
                } else {
                    isProjectionPlaying = !isProjectionPlaying;
                }
            }
        });
        // Besides toggling playback, starting from this overlay records consent to play off Wi-Fi.
        // As a result showNoPlayUI keeps the overlay hidden, and syncUpdateController can start
        // later videos by itself.
        llBf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                if (!isProjection) {
                    if (Player().isPlaying()) {
                        Player().pause();
                    } else {
                        Player().start();
                        llBf.setVisibility(View.GONE);
                        isAgreeNetWorkPlayer = true;
                        Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                        Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                    }
                } else {
                    isProjectionPlaying = !isProjectionPlaying;
                }
            }
        });
        iv_play_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                if (!isProjection) {
                    if (Player().isPlaying()) {
                        Player().pause();
                    } else {
                        Player().start();
                        Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                        Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                    }
                } else {
                    isProjectionPlaying = !isProjectionPlaying;
                }
            }
        });
        mNewLoadBar = (ENDownloadView) findView(R.id.mloading);
        mNewLoadBar.setVisibility(View.GONE);
        mSeekBar = (SeekBar) findView(R.id.seek_bar);
        seek_bar_fullscreen= (SeekBar) findView(R.id.seek_bar_fullscreen);
        // Seeking happens only when the thumb is released. The progress is in ms, because
        // onWeakHandleMessage sets the bar maximum to the duration. Drags are ignored while
        // projecting.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                if (isProjection()){
                    return;
                }
                Player().seekTo(seekBar.getProgress());
            }
        });
        seek_bar_fullscreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                if (isProjection()){
                    return;
                }
                Player().seekTo(seekBar.getProgress());

            }
        });

        mErrorRetryBtn = (TextView) findView(R.id.error_retry_btn);
        ly_error.setVisibility(View.GONE);
        // Hides the error panel and asks the player to retry the current source.
        mErrorRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                ly_error.setVisibility(View.GONE);
                Player().retry();
            }
        });
        mCompleteReplayBtn = (ImageView) findView(R.id.complete_replay_btn);
        ly_complete_replay.setVisibility(View.GONE);
        // Hides the finish panel and the poster, and re-applies the layout for the current screen
        // mode. The speed is read before replay() and set again after it, so the replay keeps the
        // chosen speed.
        mCompleteReplayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                mIv_thumb.setVisibility(View.GONE);
                ly_complete_replay.setVisibility(View.GONE);
                hideVidoeDeng03();
                if (isFullScreen){
                    setFullScreen();
                }else {
                    setNormalScreen();
                }
                float speed=Player().getCurrentVideoInfo().getSpeed();
                Player().replay();
                Player().setSpeed(speed);
            }
        });
        ly_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                ly_share.setVisibility(View.GONE);
            }
        });
        // A click on the resolution panel itself closes it.
        ly_resolvingpower.setOnClickListener(v -> {
            if (mIsShowExtract || isCutPic){
                return;
            }
            ly_resolvingpower.setVisibility(View.GONE);
        });
        // The radio ids are the list indexes assigned when the buttons were built, so checkedId
        // selects the play mode directly. Because of the visibility check, buttons checked while
        // the panel is still hidden during building switch nothing.
        rg_choice_resolvingpower.setOnCheckedChangeListener((group, checkedId) -> {
            if (mIsShowExtract || isCutPic){
                return;
            }
            if (ly_resolvingpower.getVisibility()== View.VISIBLE){
                PlayMode playMode=getCurrentVideoInfo().getPlayModeList().get(checkedId);
                tv_resolvingpower.setText(playMode.getTitle());
                Player().switchRate(playMode);
                ly_resolvingpower.setVisibility(View.GONE);
            }
        });
        // Rebuilds one radio button per play mode on every click, with the id equal to its index
        // and the current mode pre-checked, then shows the panel. When there are no modes it only
        // shows a toast.
        tv_resolvingpower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                if (getCurrentVideoInfo().getPlayModeList()!=null&&getCurrentVideoInfo().getPlayModeList().size()!=0){
                    // Old buttons are removed first, so opening the panel repeatedly does not
                    // duplicate entries.
                    rg_choice_resolvingpower.removeAllViewsInLayout();
                    for (int i=0;i<getCurrentVideoInfo().getPlayModeList().size();i++){
                        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        PlayMode playMode=getCurrentVideoInfo().getPlayModeList().get(i);
                        RadioButton radioButton=new RadioButton(getContext());
                        // Ids from 0 to n-1 match the play-mode list indexes that the
                        // checked-change listener looks up.
                        radioButton.setId(i);
                        radioButton.setTag(playMode.getDefinition().getName());
                        radioButton.setText(playMode.getTitle());
                        radioButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.selector_theme_trans_round);
                        radioButton.setTextColor(R.drawable.selector_theme_white_textcolor);
                        radioButton.setChecked(playMode.isChecked());
                        radioButton.setButtonDrawable(null);
                        radioButton.setTextColor(Color.WHITE);
                        radioButton.setTextSize(11);
                        radioButton.setTypeface(Typeface.DEFAULT_BOLD);
                        radioButton.setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(),6));
                        radioButton.setPadding(DisplayUtils.dip2px(getContext(),15),DisplayUtils.dip2px(getContext(),15),DisplayUtils.dip2px(getContext(),15),DisplayUtils.dip2px(getContext(),15));

                        rg_choice_resolvingpower.addView(radioButton,layoutParams);
                    }
                    ly_resolvingpower.setVisibility(View.VISIBLE);
                }else {
                    Toast.makeText(mContext,"暂无其他清晰度切换",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Sets the initial label when the current mode is already known.
        if (getCurrentVideoInfo()!=null&& getCurrentVideoInfo().getPlayMode()!=null){
            tv_resolvingpower.setText(getCurrentVideoInfo().getPlayMode().getTitle());
        }
        editDanmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                // Shows the full-screen input bar for typing a danmaku.
                llFullBottomSend.setVisibility(View.VISIBLE);
            }
        });
        // Share and collect are delegated to the registered callback; the collect button is passed
        // along so the callback can change its state.
        mTopShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                if (mVodeControllerFaceListener != null) {
                    mVodeControllerFaceListener.onShareData();
                }
            }
        });
        mTop_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                if (mVodeControllerFaceListener != null) {
                    mVodeControllerFaceListener.onCollectData(mTop_collect);
                }
            }
        });
        mIv_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                if (mVodeControllerFaceListener != null) {
                    mVodeControllerFaceListener.onPlayNextData();
                }
            }
        });
        // The full-screen next button posts an EventBus event, whereas mIv_Next uses the callback.
        quan_iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                EventBus.getDefault().post(new MessageEvent("play_finish_comltion"));
            }
        });
        // Some hosts remove the bottom bar entirely (GONE), while others keep its space
        // (INVISIBLE).
        if (mContext instanceof FansHomeActivity||mContext instanceof UserPageActivity ){
            if (bottom_quanping!=null){
                bottom_quanping.setVisibility(View.GONE);
            }
        }
        else if (mContext instanceof DemandPlayActivity||mContext instanceof ForenDetailActivity||mContext instanceof MobileLivePlayActivity){
            if (bottom_quanping!=null){
                bottom_quanping.setVisibility(View.INVISIBLE);
            }
        }
        openDanmu = (ImageView) findView(R.id.open_danmu);
        // Danmaku starts switched on, matching the initial value of mDanmaKuShow.
        openDanmu.setSelected(true);
        editDanmu.setVisibility(View.VISIBLE);
        findView(R.id.open_danmu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic){
                    return;
                }
                mDanmaKuShow = !mDanmaKuShow;
                resolveDanmakuShow();
            }
        });
        // Both calls use views found above, so they have to stay at the end of onCreate.
        initDanmaku();
        initEmotionKeyboardFull();
    }

    /**
     * Reads the maximum volume of the music stream and creates the brightness helper. When the
     * context is an Activity, it also keeps that Activity's window and attributes, along with the
     * current screenBrightness, for the gesture handlers.
     */
    private void initVolmeData() {
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mBrightnessHelper = new BrightnessHelper(mContext);
        if (mContext instanceof Activity) {
            mWindow = ((Activity)mContext).getWindow();
            mLayoutParams = mWindow.getAttributes();
            brightness = mLayoutParams.screenBrightness;
        }
    }

    /**
     * Last converted danmaku data. setDanmuData fills it, and startDmenu restarts the overlay from
     * it.
     */
    private JSONArray jsonArray;
    /**
     * Builds one JSON object for each of the first size comments. Each object holds the relative
     * time, the pid, the message, a random colour, the live flag and an isLast string. For size 3
     * the isLast values are "false", "false" and "true". A JSONException skips only the comment
     * that caused it.
     */
    private JSONArray convertData(List<Comment> result, int size) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i <size; i++) {
            Comment comment = result.get(i);
            JSONObject jb = new JSONObject();
            try {
                jb.put("relative_time", comment.getRelative_time());
                jb.put("pid", comment.getPid());
                // An empty message is replaced by the message of the first info entry.
                jb.put("message", TextUtils.isEmpty(comment.getMessage()) ? getDanmuMessage(comment) : comment.getMessage());
                jb.put("color", getColor());
                jb.put("isLive", mIsLive);
                jb.put("isLast", (i == (size - 1)) + "");
                jsonArray.put(jb);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return jsonArray;
    }


    /**
     * 设置弹幕框架管理实例为pause状态，暂停弹幕
     */
    public void onDanmakuPause() {
        // Pauses the view only when it is prepared and running, so repeated calls have no further
        // effect.
        if( null != mDanmakuView && mDanmakuView.isPrepared() && !mDanmakuView.isPaused() ) {
            mDanmakuView.pause();
        }
    }
    /**
     * Returns the "message" value of the first info map when info exists, and the comment's own
     * message otherwise. The author values are read but not used.
     */
    private String getDanmuMessage(Comment comment) {
        String msg = "";
        if(comment.getInfo() == null || comment.getInfo().size() == 0){
            String user = comment.getAuthor();
            String message = comment.getMessage();

            msg = message;
        }else {
            String user = (String) ((Map)comment.getInfo().get(0)).get("author");
            String message = (String) ((Map)comment.getInfo().get(0)).get("message");

            msg = message;
        }
        return msg;
    }
    /**
     * 开始播放弹幕
     */
    public void startDanmaku(String message) {
        // Replaces whatever the view was showing. A parser is built from the given JSON text, the
        // view is released and prepared again, and it is hidden unless the screen is full and
        // danmaku is switched on. Preparing triggers the prepared callback in initDanmaku, which
        // picks the start time.
        if( mDanmakuView != null ) {
            LogUtil.LogD("enter startDanmaku");
            mParser = createParser(message);
            // The old data is released before prepare, so each call restarts the overlay from
            // scratch instead of adding to it.
            mDanmakuView.release();
            mDanmakuView.prepare(mParser, mDanmakuContext);
            if( !isFullScreen || !mDanmaKuShow ) {
                mDanmakuView.hide();
            }
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }
    /**
     * 创建一个弹幕解析器
     */
    private BaseDanmakuParser createParser(String responseValue) {
        // Returns null when the JSON text cannot be loaded, and startDanmaku passes that null on
        // to prepare.
        try {
            AcFunDanmakuParser2 parser = new AcFunDanmakuParser2();
            parser.load(new JSONSource(responseValue));
            return parser;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 。加载更多选集
     * @param result
     */
    public void addExtractByVsidList(List<PlayVodByVidEntity> result,int total) {

        // Despite its name, this appends vid entities to the videoType 1 list, passing total to
        // the adapter. Nothing happens before the list has been opened.
        if (mAdapterByVidExtract != null ){
            mAdapterByVidExtract.notifyDataChangeAfterLoadMore(result,total);
        }
    }
    public void addExtractByVsidsList(List<PlayVodByVsidEntity> result,int total) {

        // Appends vsid entities to the videoType 2 list under the same conditions.
        if (mAdapterByVsidExtract != null ){
            mAdapterByVsidExtract.notifyDataChangeAfterLoadMore(result,total);
        }
    }
    /**
     * 控制选集的显示
     */
    private void initVideoData() {
        // Rebuilds the episode list each time it opens. It creates a new adapter for the current
        // videoType with row highlighting, click handling and paging, loads the first page from
        // the host, and scrolls to the current item. In each row two views share the same click
        // logic, guarded against fast double clicks: it plays the picked item, closes the panel
        // and clears mIsShowExtract.
        rv_extract.setVisibility(View.VISIBLE);
        rv_extract.setItemAnimator(new DefaultItemAnimator());
        rv_extract.setLayoutManager(new LinearLayoutManager(mContext));
        curPlayPosition = ((BaseLiveActivity)mContext).getCurrentPlayIndex();
        extractCurrentPage = ((BaseLiveActivity)mContext).getExtractCurrentPage();

        if (videoType == 1){
            List<PlayVodByVidEntity> playVodByVidEntities = ((BaseLiveActivity) mContext).getPlayVodByVidEntities();
            List<PlayVodByVidEntity> list=    playVodByVidEntities;
            // Returns before any adapter exists when the host has no list, so the panel shows no
            // rows.
            if (list == null)  return;
            mAdapterByVidExtract = new BaseRecyclerAdapter<PlayVodByVidEntity>(mContext, null, R.layout.live_adapter_extract_item) {
                @Override
                protected void convert(BaseViewHolder holder, final PlayVodByVidEntity entity, final int position) {
                    if (position == curPlayPosition) {
                        holder.setVisible2(R.id.iv_state, true);
                        holder.setTextColor(R.id.tv_desc, mContext.getResources().getColor(R.color.green));
                    } else { // 不能使用else-if 防止产生脏数据
                        holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
                        holder.setTextColor(R.id.tv_desc, mContext.getResources().getColor(R.color.common_colorWhite));
                    }
                    LogUtil.LogI("选集：" + entity.getVideoTitle());
                    holder.setText(R.id.tv_desc, entity.getVideoTitle());
                    holder.getView(R.id.tv_desc).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!FunctionUtils.isFastDoubleClick()) {
                                curPlayPosition = position;
                                // The entity is taken from the adapter's data by row position.
                                // This branch casts the host to DemandPlayActivity, while the vsid
                                // list casts it to BaseLiveActivity.
                                playVodByVidEntity = mAdapterByVidExtract.getData().get(position);
                                if (title != null){
                                    title.setText(playVodByVidEntity.getVideoTitle());
                                }
                                ((DemandPlayActivity) mContext).onItemClickExtract(playVodByVidEntity, null, curPlayPosition, true);
                                mAdapterByVidExtract.notifyDataSetChanged();
                                rv_extract.scrollToPosition(position);
                                isXuanji=false;
                                if (fl_extract != null) {
                                    fl_extract.setVisibility(View.GONE);
                                }
                                mIsShowExtract = false;
                            }
                        }
                    });
                    holder.setOnClickListener(R.id.ll_switch_extract, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        if (!FunctionUtils.isFastDoubleClick()) {
                            curPlayPosition = position;
                            playVodByVidEntity = mAdapterByVidExtract.getData().get(position);
                            if (title != null){
                                title.setText(playVodByVidEntity.getVideoTitle());
                            }
                            ((DemandPlayActivity) mContext).onItemClickExtract(playVodByVidEntity, null, curPlayPosition, true);
                            mAdapterByVidExtract.notifyDataSetChanged();
                            rv_extract.scrollToPosition(position);
                            isXuanji=false;
                            mIsShowExtract = false;
                            if (fl_extract != null){
                                fl_extract.setVisibility(View.GONE);
                            }
                        }
                        }
                    });
                }
            };
            rv_extract.setAdapter(mAdapterByVidExtract);
            mAdapterByVidExtract.openLoadAnimation(false);
            mAdapterByVidExtract.openLoadingMore(true);
            // A load-more request waits 500 ms, then increments the page and asks the host for it;
            // addExtractByVsidList is the method that appends such a page.
            mAdapterByVidExtract.setOnLoadMoreListener(new RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            extractCurrentPage++;
                            ((BaseLiveActivity)mContext).getVideoListByVid(extractCurrentPage,false);
                        }
                    }, 500);
                }
            });
            // The host's cached list and total seed the adapter.
            if (list!= null && list.size() > 0) {
                mAdapterByVidExtract.notifyDataChangeAfterLoadMore(list,((BaseLiveActivity)mContext).getExtractTotal());
            }
            // Position 0 needs no scroll.
            if (curPlayPosition > 0){
                rv_extract.scrollToPosition(curPlayPosition);
            }

        }else if (videoType == 2){
            // Unlike the vid branch, a null vsid list still builds an adapter, which starts empty.
            List<PlayVodByVsidEntity> playVodByVsidEntities = ((BaseLiveActivity) mContext).getPlayVodByVsidEntities();
            mAdapterByVsidExtract = new BaseRecyclerAdapter<PlayVodByVsidEntity>(mContext, null, R.layout.live_adapter_extract_item) {
                @Override
                protected void convert(BaseViewHolder holder, final PlayVodByVsidEntity entity, final int position) {
                    holder.setText(R.id.tv_desc, entity.getVideo_title());

                    if (position == curPlayPosition) {
                        holder.setVisible(R.id.iv_state, true);
                        holder.setTextColor(R.id.tv_desc, mContext.getResources().getColor(R.color.green));
                    } else { // 不能使用else-if 防止产生脏数据
                        holder.setVisible(R.id.iv_state, false);
                        holder.setTextColor(R.id.tv_desc, mContext.getResources().getColor(R.color.common_colorWhite));
                    }

                    holder.setOnClickListener(R.id.ll_switch_extract, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        if (!FunctionUtils.isFastDoubleClick()) {
                            curPlayPosition = position;
                            playVodByVsidEntity = mAdapterByVsidExtract.getData().get(position);
                            title.setText(playVodByVsidEntity.getVideo_title());
                            ((BaseLiveActivity) mContext).onItemClickExtract(null, playVodByVsidEntity, curPlayPosition,true);
                            mAdapterByVsidExtract.notifyDataSetChanged();
                            rv_extract.scrollToPosition(position);
                            isXuanji=false;
                            if (fl_extract != null){
                                fl_extract.setVisibility(View.GONE);
                            }
                            mIsShowExtract = false;
                        }
                        }
                    });
                    holder.getView(R.id.tv_desc).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        if (!FunctionUtils.isFastDoubleClick()) {
                            curPlayPosition = position;
                            playVodByVsidEntity = mAdapterByVsidExtract.getData().get(position);
                            title.setText(playVodByVsidEntity.getVideo_title());
                            ((BaseLiveActivity) mContext).onItemClickExtract(null, playVodByVsidEntity, curPlayPosition,true);
                            mAdapterByVsidExtract.notifyDataSetChanged();
                            rv_extract.scrollToPosition(position);
                            isXuanji=false;
                            if (fl_extract != null){
                                fl_extract.setVisibility(View.GONE);
                            }
                            mIsShowExtract = false;
                        }
                        }
                    });
                }
            };
            rv_extract.setAdapter(mAdapterByVsidExtract);
            mAdapterByVsidExtract.openLoadAnimation(false);
            mAdapterByVsidExtract.openLoadingMore(true);

            mAdapterByVsidExtract.setOnLoadMoreListener(new RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            extractCurrentPage++;
                            LogUtil.LogE("enter onLoadMoreRequestedonLoadMoreRequested");
                            ((BaseLiveActivity) mContext).getVideoListByVsid(extractCurrentPage,false);
                        }
                    }, 500);
                }
            });
            if (playVodByVsidEntities != null && playVodByVsidEntities.size() > 0 && mContext instanceof BaseLiveActivity) {
                mAdapterByVsidExtract.notifyDataChangeAfterLoadMore(playVodByVsidEntities,((BaseLiveActivity)mContext).getExtractTotal());
            }
            if (curPlayPosition > 0){
                rv_extract.scrollToPosition(curPlayPosition);
            }
        }
    }
    private TextView tv_share_wechat;
    private TextView tv_share_wechat_circle;
    private TextView tv_share_sina;
    private TextView tv_share_qq;
    private TextView tv_tip;

    /**
     * A value of 0 shows the collect button unselected and any other value shows it selected.
     * Before onCreate only the value is stored.
     */
    public void setCollectStatus(int collectStatus) {
        collect_status = collectStatus;
        if (collectStatus == 0){
            if (mTop_collect != null)
            mTop_collect.setSelected(false);
        }else {
            if (mTop_collect != null)
            mTop_collect.setSelected(true);
        }
    }

    /**
     * 初始化表情键盘
     */
    private void initEmotionKeyboardFull() {
        // Restores any draft kept in Utils.EDIT_TEXT, with emoticons replaced, and routes the
        // keyboard's send action through onClick01. It binds the emoji keyboard to the input bar,
        // the emoji panel, the edit text, the three emoji buttons, the edit-danmaku button and the
        // full-screen layout.
        final EditText et_full_chat = (EditText) findView(R.id.et_full_chat);
        if (Utils.EDIT_TEXT!=null&&Utils.EDIT_TEXT.length()!=0){
            et_full_chat.setText(EmojiUtils.replaceEmoticons(Utils.EDIT_TEXT));
        }
        emojiLayout = (EmojiLayout) findView(R.id.elEmotion_full);
        et_full_chat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the send action, even when the text is empty and only a
                // toast is shown.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = null;
                    try {
                        content = v.getText().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(content)) {
                        ToastManager.show("评论不能为空");
                        return true;
                    }
                    onClick01(btnFullSend);
                    return true;
                }
                return false;
            }
        });
        mEmotionKeyboard = EmojiKeyboard.getInt((Activity) mContext)
                .bindToEmotionEditLayout(llFullBottomSend)
                .bindToEmotionLayout(emojiLayout)
                .bindToEditText(et_full_chat)
                .bindToEmotionButton((ImageView) findView(R.id.iv_full_expression))
                .bindToFaceEmotionButton((ImageView) findView(R.id.iv_full_expression_text))
                .bindToComentButton((ImageView) findView(R.id.iv_full_expression_coment))
                .bindPreEmotionToEmotionButton(editDanmu,"SampleIpandaVideo")
                .bindToHorizontalView(mFullScreenLayoutNew);
        btnFullSend.setVisibility(View.VISIBLE);
    }
    /**
     * Prefers text saved in the "coment" preference, deleting it so it is used only once, and
     * otherwise falls back to the edit text. Empty text, or text longer than 40 units as counted
     * by EmojiUtils.getTextLength, stops with a toast. Otherwise the host sends the text, the
     * field is cleared and an open emoji panel is closed.
     */
    private void onClick01(View v) {
        String content = SPUtils.getStringPreference("coment","coment","");
        SPUtils.deletePrefereceKey("coment","coment");
        if (content==null||content.length()==0){
            content = etFullChat.getText().toString().trim();
        }
        if (TextUtils.isEmpty(content)) {
            ToastManager.show("评论不能为空");
            return;
        }
        if (EmojiUtils.getTextLength(content) > 40) {
            ToastManager.show("内容过长，最多输入40个字符");
            return;
        }
        if (mContext instanceof BaseLiveActivity){
            ((BaseLiveActivity)mContext).onSendDanmu(content);
        }

        etFullChat.setText("");
        if (emojiLayout != null && emojiLayout.getVisibility() != View.GONE) {
            mEmotionKeyboard.interceptBackPress();
        }
    }
    /**
     * Does nothing while projecting or in listen-only mode. Otherwise it stops the progress tick
     * before pausing, so the seek bars stop moving.
     */
    public  void    pauseVideo(){
        //投屏状态不能暂停
        if (mCNVideoView == null ){
            return;
        }
        if (isProjection)
            return;
        if (isHearVideo)   return;
        Handler().removeMessages(WHAT_UPDATE_PROGRESS);
        mCNVideoView.pause();
    }


    /**
     * Computes a seek target from a horizontal drag without seeking. The value waits in
     * cureentData until onEndFF_REW applies it when the finger lifts.
     */
    @Override
    public void onFF_REWGesture(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY){
        // The offset is measured from the down point of the gesture, so it is the total drag
        // rather than the step since the last callback.
        float off =moveEvent.getX()-downEvent.getX();
        int  duration = getDuration();
        // In landscape the stored height is used as the drag width, because mScreenWidth and
        // mScreenHeight were read only once, in onCreate.
        float width =  com.shuyu.gsyvideoplayer.utils.CommonUtil.getCurrentScreenLand((Activity) mContext) ? mScreenHeight : mScreenWidth;
        // Seek target in ms: the current position plus a share of the duration scaled by the
        // horizontal drag, divided by mSeekRatio (1.5) so a full-width drag covers two thirds of
        // the video. For example, a 360 px drag on a 1080 px wide screen with a 600000 ms video
        // adds 360 * 600000 / 1080 / 1.5 = 133333 ms. Only the upper bound is clamped, to the
        // duration when it is known.
        mSeekTimePosition = (int) (currentDuration + (off * duration / width / mSeekRatio));
        if (duration > 0 && mSeekTimePosition > duration) {
            mSeekTimePosition = duration;
        }

        String seekTime = com.shuyu.gsyvideoplayer.utils.CommonUtil.stringForTime(mSeekTimePosition);
        String totalTime = com.shuyu.gsyvideoplayer.utils.CommonUtil.stringForTime(duration);
        Log.e("aaaaa","seekTime==="+seekTime);
        Log.e("aaaaa","totalTime==="+totalTime);
        cureentData = mSeekTimePosition;
    }

    /**
     * Applies the drag's seek target unless a panel is open or the video is being projected.
     */
    @Override
    public void onEndFF_REW(MotionEvent event) {
        if (mIsShowExtract || isCutPic){
            return;
        }
        Log.e(TAG, "设置进度为" + newProgress);
        if (isProjection()){
            return;
        }
        Player().seekTo(cureentData);
    }

    /**
     * Log tag used by the gesture handlers.
     */
    String TAG = "AAA";
    /**
     * Seek target from the last horizontal drag, in ms.
     */
    int cureentData=0;
    /**
     * Moves the video view into the full-screen layout and switches the bars. The half-screen bars
     * are swapped for the full-screen ones only when the time bar is showing, and the full-screen
     * bars stay hidden while locked. It then shows the danmaku view and shows the danmaku edit
     * button only for a logged-in user. videoType 3 hiding is applied last, so it overrides the
     * visibilities set above.
     */
    public  void    setFullScreen(){
        isXuanji = false;
        isFullScreen = true;
        // The shared isKongzhi flag is set together with isFullScreen each time the screen mode
        // changes.
        KongZhiTiaozhuan.getInstance().isKongzhi = true;
        tv_resolvingpower.setVisibility(isHearVideo ? View.GONE : View.VISIBLE);
        // The view is detached from the half-screen layout and from any other remaining parent,
        // because addView throws IllegalStateException for a child that still has a parent.
        mHalfScreenLayout.removeView(mCNVideoView);
        if( mCNVideoView != null && mCNVideoView.getParent() != null ) {
            ViewGroup parent =(ViewGroup)mCNVideoView.getParent();
            parent.removeView(mCNVideoView);
        }
        mFullScreenLayoutNew.setVisibility(View.VISIBLE);
        mFullScreenLayoutNew.addView(mCNVideoView);
        if (ly_time.getVisibility() == View.VISIBLE){
            iv_play.setVisibility(View.GONE);
            ll_center.setVisibility(View.GONE);
            llBf.setVisibility(View.GONE);
            ly_time.setVisibility(View.GONE);
            if ( !isLocked ) {
            ly_time_fullscreen.setVisibility(View.VISIBLE);
            mland_relativeView.setVisibility(View.VISIBLE);
            top_linearlayout.setVisibility(View.VISIBLE);
            if (videoType == 3) {
                ll_cut.setVisibility(View.INVISIBLE);
            } else {
                ll_cut.setVisibility(View.VISIBLE);
            }
            }
        }
        if (getCurrentVideoInfo()!=null&& getCurrentVideoInfo().getPlayMode()!=null){
            tv_resolvingpower.setText(getCurrentVideoInfo().getPlayMode().getTitle());
        }
        // Projection hides the resolution and lock buttons. Otherwise the resolution button
        // follows listen-only mode.
        if (isProjection){
            tv_resolvingpower.setVisibility(View.GONE);
            iv_lock_full.setVisibility(View.GONE);
        } else {
            tv_resolvingpower.setVisibility(isHearVideo ? View.GONE : View.VISIBLE);
            iv_lock_full.setVisibility(View.VISIBLE);
        }
        if (mDanmakuView  != null){
            mDanmakuView.setVisibility(View.VISIBLE);
        }
        if (reply_view.getVisibility() == View.VISIBLE){
            setViewShowState(reply_view, View.GONE);
            setViewShowState(rlReplay, View.GONE);
        }
        // An empty user id leaves the edit button invisible.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserId())){
            editDanmu.setVisibility(View.INVISIBLE);
        }else {
            editDanmu.setVisibility(View.VISIBLE);
        }
        hideVidoeDeng03();
    }
    /**
     * Reverses setFullScreen. The video view returns to the half-screen layout, and the
     * full-screen bars give way to the half-screen time bar if they were showing. The danmaku
     * view, share panel, resolution panel and lock button are hidden, and videoType 3 hiding is
     * applied again.
     */
    public  void    setNormalScreen(){
        isFullScreen = false;
        KongZhiTiaozhuan.getInstance().isKongzhi = false;
        mFullScreenLayoutNew.removeView(mCNVideoView);
        if( mCNVideoView != null && mCNVideoView.getParent() != null ) {
            ViewGroup parent =(ViewGroup)mCNVideoView.getParent();
            parent.removeView(mCNVideoView);
        }
        mHalfScreenLayout.addView(mCNVideoView);
        if (ly_time_fullscreen.getVisibility() == View.VISIBLE){
            ly_time_fullscreen.setVisibility(View.GONE);
            mland_relativeView.setVisibility(View.GONE);
            top_linearlayout.setVisibility(View.GONE);
            if (videoType == 3) {
                ll_cut.setVisibility(View.GONE);
            }else {
                ll_cut.setVisibility(View.GONE);
            }
            ly_time.setVisibility(View.VISIBLE);
        }
        if (mDanmakuView  != null){
            mDanmakuView.setVisibility(View.GONE);
        }
        tv_resolvingpower.setVisibility(isHearVideo ? View.GONE : View.VISIBLE);
        mFullScreenLayoutNew.setVisibility(View.GONE);
        ly_share.setVisibility(View.GONE);
        ly_resolvingpower.setVisibility(View.GONE);
        iv_lock_full.setVisibility(View.GONE);
        if (reply_view.getVisibility() == View.VISIBLE){
            setViewShowState(reply_view, View.GONE);
            setViewShowState(rlReplay, View.GONE);
        }
        hideVidoeDeng03();
    }

    /**
     * 设置播放器控制栏的显示
     */
    @Override
    public void syncUpdateController() {
        // 播放器SDK的状态码
        switch (getCurrentVideoInfo().getCurrentState()) {
            // The cases group SDK state codes. This group starts playback only on Wi-Fi or after
            // consent. With a non-empty audio list in listen-only mode it switches to the first
            // audio rate; otherwise listen-only is cleared and the video starts. A code that is
            // not listed reaches only changePlayBtn at the end.
            case 24:
            case 27:
            case 37:
            case 47:
                if ( isWifi || isAgreeNetWorkPlayer ){
                    if (!mCNVideoView.getCurrentVideoInfo().getAudioList().isEmpty() && isHearVideo){
                        isHearVideo=true;
                        mCNVideoView.switchRate(mCNVideoView.getCurrentVideoInfo().getAudioList().get(0));
                    }else {
                        if (isHearVideo){
                            isHearVideo=false;
                        }
                        mCNVideoView.start();
                    }
                }
                break;
            // This code sets both labels and both bar maxima to the duration, and starts the
            // progress tick.
            case 110:
                int duration = (int) Player().getDuration();
                tv_stop_time.setText(getTimeStr(Player().getDuration()));
                tv_stop_time_fullscreen.setText(getTimeStr(Player().getDuration()));
                mSeekBar.setMax(duration);
                seek_bar_fullscreen.setMax(duration);
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                Handler().sendEmptyMessage(WHAT_UPDATE_PROGRESS);
                break;
            // In full screen this code runs startDmenu and re-applies the danmaku show flag; the
            // progress tick restarts in both modes.
            case 101:
                if(isFullScreen){
                    startDmenu();
                    this.resolveDanmakuShow();
                }
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                Handler().sendEmptyMessage(WHAT_UPDATE_PROGRESS);
                break;
            // These codes pause the overlay in full screen and stop the progress tick, so the bars
            // freeze at the current position.
            case 102:
            case 103:
            case 105:
                if (isFullScreen){
                    onDanmakuPause();
                }
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                break;
            // This code restarts the progress tick.
            case 104:
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                Handler().sendEmptyMessage(WHAT_UPDATE_PROGRESS);
                break;
            // This code stops the tick and shows a failure toast.
            case 114:
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                Toast.makeText(mContext, "播放失败", Toast.LENGTH_SHORT).show();
                break;
            case 115:
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                break;
            // These codes only show a toast and leave the tick as it is.
            case 26:
                Toast.makeText(mContext, "直播无版权", Toast.LENGTH_SHORT).show();
                break;
            case 68:
                Toast.makeText(mContext, "播放器SDK鉴权失败", Toast.LENGTH_SHORT).show();
                break;
        }
        // Every state update, including unlisted codes, re-syncs the play button icons.
        changePlayBtn();
    }
    /**
     * After 1000 ms, posted to a Handler on the calling thread, it re-enables rotation on the host
     * and marks the host as playing. In live full-screen mode it also restarts the overlay from
     * the latest jsonArray.
     */
    public void startDmenu(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof BaseLiveActivity){
                    ((BaseLiveActivity)mContext).setRotateEnable(true);
                    ((BaseLiveActivity)mContext).isPlay = true;
                }
                if( mIsLive && isFullScreen ) {
                    if(jsonArray != null){
                        startDanmaku(jsonArray.toString());
                    }else {
                        startDanmaku("");
                    }

                }
            }
        }, 1000);
    }
    /**
     * 同步播放按钮，暂停按钮
     */
    private void changePlayBtn() {
        if (Player().isPlaying()) {
            showPlayingUI();
        } else {
            showNoPlayUI();
        }
    }

    /**
     * Swaps only the two button images; their visibility is left as it is.
     */
    private void showPlayingUI(){
        iv_play.setImageResource(R.mipmap.quanping_zanting);
        iv_play_fullscreen.setImageResource(R.mipmap.ic_fullscreen_play);
    }

    /**
     * llBf shows only when neither Wi-Fi nor consent applies, while iv_play and ll_center show
     * only on Wi-Fi; in full screen ll_center stays hidden. Removing the pending hide message
     * keeps the controls visible while paused.
     */
    private void showNoPlayUI(){
        llBf.setVisibility(isWifi || isAgreeNetWorkPlayer ? View.GONE : View.VISIBLE);
        iv_play.setVisibility(isWifi ? View.VISIBLE : View.GONE);
        ll_center.setVisibility(isWifi ? View.VISIBLE : View.GONE);
        if (isFullScreen){
            ll_center.setVisibility(View.GONE);
        }
        iv_play.setImageResource(R.mipmap.quanping_bofang);
        iv_play_fullscreen.setImageResource(R.mipmap.ic_fullscreen_pause);
        iv_play_fullscreen.setVisibility(View.VISIBLE);
        Handler().removeMessages(WHAT_HIDE_PLAY_BTN);
    }


    /**
     * @param utc
     * @return 常用类型的格式时间
     */
    public  String getTimeStr(long utc) {
        // Converts ms to mm:ss, or to hours:mm:ss with a single "0" before the hour. Example:
        // 3725000 ms gives 3725 s, 62 min and 1 h, leaving 2 min and 5 s, so "01:02:05"; 65000 ms
        // gives "01:05".
        long second = utc / 1000;
        long minute = second / 60;
        long hour = minute / 60;
        minute = minute % 60;
        second = second % 60;
        if (hour == 0) {
            return  (minute < 10 ? "0" + minute : minute) + ":" +
                    (second < 10 ? "0" + second : second);
        }
        return "0"+hour + ":" + (minute < 10 ? "0" + minute : minute)+ ":"
                + (second < 10 ? "0" + second : second);
    }
    /**
     * Returns the last position polled by the progress tick, in ms.
     */
    public  int getCurrentDuration() {
        return currentDuration;
    }
    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
    }
    /**
     * The progress case polls the player, updates both bars and labels, and re-queues itself every
     * 1000 ms. It removes any queued copy first, so only one chain runs, and it stops while
     * projecting. The show case reveals the bars for the current mode and schedules the hide. The
     * hide case acts only while something is playing, so a paused video keeps its controls.
     */
    @Override
    public void onWeakHandleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_UPDATE_PROGRESS:
                int position = 0;
                // While projecting the tick does not reschedule itself, so the chain ends until a
                // state update restarts it.
                if( !isProjection ) {
                    position = (int) Player().getCurrentPosition();
                    currentDuration = position;
                    Log.e("MediaPlayer", "position:"+position);
                    Log.e("MediaPlayer", "Duration:"+Player().getDuration());
                    mSeekBar.setProgress(position);
                    seek_bar_fullscreen.setProgress(position);
                    tv_start_time.setText(getTimeStr(position));
                    tv_start_time_fullscreen.setText(getTimeStr(position));
                    int duration = (int) Player().getDuration();
                    tv_stop_time.setText(getTimeStr(Player().getDuration()));
                    tv_stop_time_fullscreen.setText(getTimeStr(Player().getDuration()));
                    mSeekBar.setMax(duration);
                    seek_bar_fullscreen.setMax(duration);

                    Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                    Handler().sendEmptyMessageDelayed(WHAT_UPDATE_PROGRESS, 1000);

                }
                break;
            case WHAT_SHOW_PLAY_BTN:
                if (isFullScreen){
                    if (!isLocked){
                        ly_time_fullscreen.setVisibility(View.VISIBLE);
                        mland_relativeView.setVisibility(View.VISIBLE);
                        top_linearlayout.setVisibility(View.VISIBLE);
                        if (videoType == 3){
                            ll_cut.setVisibility(View.INVISIBLE);
                        }else {
                            ll_cut.setVisibility(View.VISIBLE);
                        }
                    }
                    // The lock button is not shown during projection.
                    if (!isProjection){
                        iv_lock_full.setVisibility(View.VISIBLE);
                    }
                    ll_center.setVisibility(View.GONE);

                }else {
                    iv_play.setVisibility(View.VISIBLE);
                    ll_center.setVisibility(View.VISIBLE);
                    ly_time.setVisibility(View.VISIBLE);
                }
                // The pending hide is removed first, so each show restarts the full 3000 ms
                // countdown.
                Handler().removeMessages(WHAT_HIDE_PLAY_BTN);
                Handler().sendEmptyMessageDelayed(WHAT_HIDE_PLAY_BTN, 3000);  //延时3s
                break;
            case WHAT_HIDE_PLAY_BTN:
                if (Player().isPlaying() || ( isProjection && isProjectionPlaying)){
                    hideControllView();
                }
                break;
            // The projection cases mirror the local states. Loading shows the spinner through
            // onLoadingBegin, and start shows the playing icons. Pause, completion, stop and error
            // stop the spinner, show the paused UI and re-show the controls.
            case projection_play_loading:
                isProjectionPlaying = false;
                onLoadingBegin();
                changePlayBtn();
                break;
            case projection_play_start:
                isProjectionPlaying = true;
                mNewLoadBar.setVisibility(View.GONE);
                mNewLoadBar.reset();
                showPlayingUI();
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                break;
            case projection_play_pause:
                isProjectionPlaying = false;
                mNewLoadBar.setVisibility(View.GONE);
                mNewLoadBar.reset();
                showNoPlayUI();
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                break;
            case projection_play_completion:
                isProjectionPlaying = false;
                mIv_thumb.setVisibility(View.GONE);
                mNewLoadBar.setVisibility(View.GONE);
                mNewLoadBar.reset();
                showNoPlayUI();
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                break;
            case projection_play_stop:
                isProjectionPlaying = false;
                mNewLoadBar.setVisibility(View.GONE);
                mNewLoadBar.reset();
                mIv_thumb.setVisibility(View.GONE);
                showNoPlayUI();
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                break;
            case projection_play_error:
                isProjectionPlaying = false;
                mNewLoadBar.setVisibility(View.GONE);
                mNewLoadBar.reset();
                mIv_thumb.setVisibility(View.GONE);
                showNoPlayUI();
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                break;
            case projection_update_play_position:
                isProjectionPlaying = true;
                // The position is multiplied by 1000 before getTimeStr; for example, 90 gives
                // "01:30".
                tv_start_time.setText(getTimeStr(projectionPosition * 1000));
                tv_start_time_fullscreen.setText(getTimeStr(projectionPosition * 1000));
                mSeekBar.setMax((int) projectionDuration);
                mSeekBar.setProgress((int) projectionPosition);
                seek_bar_fullscreen.setMax((int) projectionDuration);
                seek_bar_fullscreen.setProgress((int) projectionPosition);
                break;
        }
    }
    @Override
    public void onSubtitleShow(long position, String caption) {

    }

    @Override
    public void onSubtitleHide(long position) {

    }
    /**
     * At the end of playback, videoType 3 shows the replay panel and the poster. When a callback
     * is registered, the "autoPlay" preference (true when unset) chooses between playing the next
     * item and showing the replay panel, whose back button appears only in full screen.
     */
    @Override
    public void onCompletion() {
       if (videoType == 3) {
           ly_complete_replay.setVisibility(View.VISIBLE);
           mIv_thumb.setVisibility(View.VISIBLE);
       }

        if ( mVodeControllerFaceListener != null ) {
            ll_center.setVisibility(View.GONE);
            boolean autoPlay = SPUtils.getBooleanPreference("user", "autoPlay", true);
            if (autoPlay) {
                //播放下一个
                mVodeControllerFaceListener.onBofangFinish();
            } else {
                setViewShowState(reply_view, View.VISIBLE);
                setViewShowState(rlReplay, View.VISIBLE);
                if (isFullScreen) {
                    setViewShowState(ivReplayBack, View.VISIBLE);
                } else {
                    setViewShowState(ivReplayBack, View.INVISIBLE);
                }
            }

        }
    }
    public void isLieBiao(boolean isLie){
        this.isListBiao = isLie;
    }
    public void setLivingBoolean(boolean isLiving){
         this.isLiving = isLiving;
    }

    /**
     * Applies videoType 3 hiding at once. hideVidoeDeng03 null-checks each view, so this works
     * even before onCreate has looked them up.
     */
    public void setVideoType(int type){
        videoType = type;
        hideVidoeDeng03();
    }
    /**
     * Shows the replay panel and hides the poster; both views are null-checked so this works
     * before onCreate.
     */
    public  void setFinishUI(){
        if (ly_complete_replay != null) {
            ly_complete_replay.setVisibility(View.VISIBLE);
        }
        if (mIv_thumb != null) {
            mIv_thumb.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the panel with the error code; the retry button hides it again.
     */
    @Override
    public void onError(VideoErrorInfo errorInfo) {
        tv_error_code.setText("错误码：" + errorInfo.getCode());
        ly_error.setVisibility(View.VISIBLE);
    }
    /**
     * Shows and starts the loading animation and shows the poster. It hides the replay and error
     * panels and all the control bars.
     */
    @Override
    public void onLoadingBegin() {
        mNewLoadBar.setVisibility(View.VISIBLE);
        mNewLoadBar.start();
        ly_complete_replay.setVisibility(View.GONE);
        ly_error.setVisibility(View.GONE);
        mIv_thumb.setVisibility(View.VISIBLE);
        hideControllView();
    }

    /**
     * Hides every control bar for both modes, closes the replay panel if it is open, and
     * re-applies videoType 3 hiding. For videoType 3 the screenshot bar stays INVISIBLE, so it
     * keeps its layout space.
     */
    public  void    hideControllView(){
        iv_play.setVisibility(View.GONE);
        ll_center.setVisibility(View.GONE);
        ly_time.setVisibility(View.GONE);
        ly_time_fullscreen.setVisibility(View.GONE);
        top_linearlayout.setVisibility(View.GONE);
        if (videoType == 3) {
            ll_cut.setVisibility(View.INVISIBLE);
        }else {
            ll_cut.setVisibility(View.GONE);
        }
        iv_lock_full.setVisibility(View.GONE);
        if (reply_view.getVisibility() == View.VISIBLE){
            setViewShowState(reply_view, View.GONE);
            setViewShowState(rlReplay, View.GONE);
        }
        hideVidoeDeng03();
    }

    /**
     * Affects only videoType 3. The share, collect, danmaku and screenshot controls become
     * invisible. In half screen the next and close-01 buttons are hidden; in full screen the
     * full-screen next button and the episode entry are removed and close-01 is shown. For other
     * types nothing here changes or restores these views.
     */
    private void hideVidoeDeng03() {
        if (videoType == 3) {
            if (editDanmu!=null){
                editDanmu.setVisibility(View.INVISIBLE);
            }
            if (mTopShare != null){
                mTopShare.setVisibility(View.INVISIBLE);
            }
            if (mTop_collect != null){
            mTop_collect.setVisibility(View.INVISIBLE);
        }
        if (openDanmu!=null){
            openDanmu.setVisibility(View.INVISIBLE);
        }
        if (ll_cut != null){
            ll_cut.setVisibility(View.INVISIBLE);
        }
        if (!isFullScreen){
            if (mIv_Next!=null){
            mIv_Next.setVisibility(View.INVISIBLE);
        }
        if (iv_close_fullscreen01!=null){
            iv_close_fullscreen01.setVisibility(View.GONE);
        }
        }else {
            if (quan_iv_next!=null){
            quan_iv_next.setVisibility(View.GONE);
        }
        if (tv_xuanji!=null){
            tv_xuanji.setVisibility(View.GONE);
        }
        if (iv_close_fullscreen01!=null){
            iv_close_fullscreen01.setVisibility(View.VISIBLE);
        }
        }
        }
    }

    /**
     * Stops the loading animation and, for a DemandPlayActivity host, resets its stored position
     * to "0". It hides the poster, refreshes the episode highlight when videoType is not 3, and
     * queues the show message.
     */
    @Override
    public void onLoadingEnd() {
        mNewLoadBar.setVisibility(View.GONE);
        mNewLoadBar.reset();
        if (mContext instanceof DemandPlayActivity){
            ((DemandPlayActivity)mContext).getPlayDoInfo().setPosition("0");
        }
        hideVidoeDeng03();
        mIv_thumb.setVisibility(View.GONE);
        if (videoType != 3) {
            // Casts the host to BaseLiveActivity whenever videoType is not 3.
            curPlayPosition = ((BaseLiveActivity) mContext).getCurrentPlayIndex();
            if (curPlayPosition > 0) {
                if  (rv_extract != null) {
                    rv_extract.scrollToPosition(curPlayPosition);
                }
                if  (mAdapterByVsidExtract != null) {
                    mAdapterByVsidExtract.notifyDataSetChanged();
                }
                if  (mAdapterByVidExtract!= null) {
                    mAdapterByVidExtract.notifyDataSetChanged();
                }
            }
        }
        Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
        Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
    }
    /**
     * tv_start_time is the half-screen position label.
     */
    private TextView tv_start_time,tv_start_time_fullscreen_unused_guard;
    public   boolean isProjection() {
        return isProjection;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public  boolean isProjectionPlaying() {
        return isProjectionPlaying;
    }

    /**
     * Handles the buttons registered with setOnClickListener(this) and ignores fast repeated
     * clicks. Cancel closes the screenshot panel only after a capture has finished. The screenshot
     * button saves the player's current frame and shows it, inserts it into MediaStore, broadcasts
     * a scan of the file and opens the share panel; a null file or any exception resets isCutPic.
     * The share buttons pass a platform name and picPath to the host.
     */
    @Override
    public void onClick(View v) {
        if (!FunctionUtils.isFastDoubleClick()) {
            int id = v.getId();
            if (id == R.id.tv_cancel) {//取消按钮
                if (isCancel) {
                    isCutPic = false;
                    ((BaseLiveActivity)mContext).isNowRecordGifCut = false;
                    // The captured bitmap in ivCutBg is recycled before the panel is hidden, and
                    // then the host's onResume is called directly.
                    BitmapUtil.recycleViewPhoto(ivCutBg);
                    if (rlCutShareLayout != null) {
                        rl_cutShareLayout01.setVisibility(View.GONE);
                        rlCutShareLayout.setVisibility(View.GONE);
                    }
                    ((BaseLiveActivity)mContext).onResume();
                }
            } else if (id == R.id.ll_btn_pic) {//分享的截屏的按钮
                isCutPic = true;
                try {
                    File file= CommonUtil.saveBitmap(Player().getBitmap());
                    if (file != null) {
                        // picPath now points at the screenshot, so later share clicks send this
                        // file.
                        picPath = file.getAbsolutePath();
                        Glide.with(mContext).load(file).placeholder(cn.ixtato.app.baselib.R.drawable.placeholder_img)
                                .error(cn.ixtato.app.baselib.R.drawable.placeholder_img).into(ivCutBg);
                        try {
                            //通知相册更新
                            String path = file.getAbsolutePath();
                            // The name keeps the leading slash; for example, "/pics/a.png" gives
                            // "/a.png".
                            String name = path.substring(path.lastIndexOf("/"), path.length());
                            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), path, name, null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        mContext.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .fromFile(new File(file.getPath()))));
                        ToastManager.show("已保存到系统相册");
                        changeUiToCutPicFinish();
                    } else {
                        isCutPic = false;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    isCutPic = false;
                }
            } else if (id == cn.ixtato.app.baselib.R.id.ll_share_wxmoments) {
                // Each share branch does nothing when the host is not a BaseLiveActivity.
                if (mContext instanceof  BaseLiveActivity){
                    ((BaseLiveActivity)mContext).onShare(WechatMoments.NAME,picPath);
                }
            } else if (id == cn.ixtato.app.baselib.R.id.ll_share_wx) {
                if (mContext instanceof  BaseLiveActivity){
                    ((BaseLiveActivity)mContext).onShare(Wechat.NAME,picPath);
                }
            } else if (id == cn.ixtato.app.baselib.R.id.ll_share_qq) {
                if (mContext instanceof  BaseLiveActivity){
                    ((BaseLiveActivity)mContext).onShare(QQ.NAME,picPath);
                }
            } else if (id == cn.ixtato.app.baselib.R.id.ll_share_sina) {
                if (mContext instanceof  BaseLiveActivity){
                    ((BaseLiveActivity)mContext).onShare("Sina",picPath);
                }
            } else if (id == cn.ixtato.app.baselib.R.id.ll_share_qqzone) {
                if (mContext instanceof  BaseLiveActivity){
                    ((BaseLiveActivity)mContext).onShare(QZone.NAME,picPath);
                }
            } else if (id == cn.ixtato.app.baselib.R.id.ll_share_facebook) {
                if (mContext instanceof  BaseLiveActivity){
                    ((BaseLiveActivity)mContext).onShare(Facebook.NAME,picPath);
                }
            } else if (id == cn.ixtato.app.baselib.R.id.ll_share_twitter) {
                if (mContext instanceof  BaseLiveActivity){
                    ((BaseLiveActivity)mContext).onShare(Twitter.NAME,picPath);
                }
            }
        }
    }



    /**
     * 改变UI截图完成
     */
    private void changeUiToCutPicFinish() {
        // Setting isCancel here lets the cancel button close the panel from now on. The screenshot
        // bar is hidden, and the tip, share items and captured image are shown; setViewShowState
        // skips any view that was never found.
        isCancel = true;
        LogUtil.LogI("enter changeUiToCutPicFinish");
        setViewShowState(ll_cut, View.INVISIBLE);
        setViewShowState(tv_tip, View.VISIBLE);
        tv_tip.setText(mTipText4);
        setViewShowState(llShareTwitter, View.VISIBLE);
        setViewShowState(llShareFacebook, View.VISIBLE);
        setViewShowState(llShareSina, View.VISIBLE);
        setViewShowState(llShareWxmoments, View.VISIBLE);
        setViewShowState(rlCutShareLayout, View.VISIBLE);
        setViewShowState(rl_cutShareLayout01, View.VISIBLE);

        setViewShowState(llShareLayout, View.VISIBLE);
        setViewShowState(tvCancel, View.VISIBLE);
        setViewShowState(llShareLayoutBg, View.VISIBLE);

        setViewShowState(llRemind, View.VISIBLE);
        setViewShowState(ivCutBg, View.VISIBLE);
        setViewShowState(tvRemaind, View.VISIBLE);
    }
    /**
     * Null views are ignored.
     */
    protected void setViewShowState(View view, int visibllity) {
        if (view != null) {
            view.setVisibility(visibllity);
        }
    }

    private AudioManager mAudioManager;
    /**
     * Despite its name, this changes window brightness. The upward drag, as a fraction of the
     * visible layout's height, is added to the brightness captured in onDown and clamped to 0..1.
     * For a 600 px layout, a 150 px upward drag adds 0.25, so 0.5 becomes 0.75. If both layouts
     * are visible, the half-screen one is used because it is checked last.
     */
    @Override
    public void onVolumeGesture(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY){
        if (mIsShowExtract || isCutPic){
            return;
        }
        Log.d(TAG, "onBrightnessGesture: old"+ brightness);
        VideoGestureRelativeLayout mLayout = null;
        if (mFullScreenLayoutNew != null && mFullScreenLayoutNew.getVisibility() == View.VISIBLE) {
            mLayout = mFullScreenLayoutNew;
        }
        if (mHalfScreenLayout != null && mHalfScreenLayout.getVisibility() == View.VISIBLE) {
            mLayout = mHalfScreenLayout;
        }
        if (mLayout != null) {
            float percent = (downEvent.getY() - moveEvent.getY()) / mLayout.getHeight();
            // The local variable shadows the field, so the snapshot taken in onDown stays the base
            // for the whole drag.
            float brightness = this.brightness + percent;
            Log.d(TAG, "onBrightnessGesture: new" + brightness);
            if (brightness < 0) {
                brightness = 0f;
            } else if (brightness > 1.0f) {
                brightness = 1f;
            }
            mLayoutParams.screenBrightness = brightness;
            mWindow.setAttributes(mLayoutParams);
        }

    }

    /**
     * Despite its name, this sets the music stream volume. The layout height divided by maxVolume,
     * using integer division, gives the pixels per step, and the upward drag in steps is added to
     * oldVolume. For a 1080 px layout and a maximum of 15, each step is 72 px, so a 216 px upward
     * drag adds 3. FLAG_PLAY_SOUND plays the feedback tone on each change.
     */
    @Override
    public void onBrightnessGesture(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY){
        if (mIsShowExtract || isCutPic){
            return;
        }
        Log.d(TAG, "onVolumeGesture: oldVolume "+ oldVolume);
        if (mFullScreenLayoutNew != null && mFullScreenLayoutNew.getVisibility() == View.VISIBLE) {
            int height = mFullScreenLayoutNew.getHeight() / maxVolume;
            int volume = (int) ((downEvent.getY() - moveEvent.getY()) / height + oldVolume);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
        }
        if (mHalfScreenLayout != null && mHalfScreenLayout.getVisibility() == View.VISIBLE) {
            int height = mHalfScreenLayout.getHeight() / maxVolume;
            int volume = (int) ((downEvent.getY() - moveEvent.getY()) / height + oldVolume);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    private int newProgress = 0;

    /**
     * Divisor in the horizontal seek formula.
     */
    protected float mSeekRatio = 1.5f;
    /**
     * In listen-only full screen without the lock, a single tap shows the bars and toggles
     * playback. In every other case it only queues the show message, which restarts the 3 s hide
     * timer.
     */
    @Override
    public void onSingleTapGesture(MotionEvent event){
        if (mIsShowExtract || isCutPic){
            return;
        }

        if (isHearVideo && isFullScreen && !isLocked){
            iv_lock_full.setVisibility(View.VISIBLE);
            ly_time_fullscreen.setVisibility(View.VISIBLE);
            top_linearlayout.setVisibility(View.VISIBLE);
            ll_cut.setVisibility(View.VISIBLE);
            mland_relativeView.setVisibility(View.VISIBLE);
            if (Player().isPlaying()) {
                Player().pause();
            } else {
                Player().start();
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
            }
            return;
        }
        Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
        Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
    }

    /**
     * A double tap in full screen is passed on to onclickView. Outside full screen the show
     * message is queued, because the listen-only branch below also requires full screen.
     */
    @Override
    public void onDoubleTapGesture(MotionEvent event) {
        if (mIsShowExtract || isCutPic) {
            return;
        }

        if (isFullScreen) {
            onclickView();
            return;
        }

        if (isHearVideo && isFullScreen && !isLocked) {
            iv_lock_full.setVisibility(View.VISIBLE);
            ly_time_fullscreen.setVisibility(View.VISIBLE);
            top_linearlayout.setVisibility(View.VISIBLE);
            if (videoType == 3) {
                ll_cut.setVisibility(View.INVISIBLE);
            } else {
                ll_cut.setVisibility(View.VISIBLE);
            }
            mland_relativeView.setVisibility(View.VISIBLE);
            if (Player().isPlaying()) {
                Player().pause();
            } else {
                Player().start();
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
            }
        } else {
            Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
            Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
        }


    }




    /**
     * Copied from newProgress on each down event.
     */
    private int oldProgress = 0;
    /**
     * Snapshots volume and brightness when a finger goes down, so the move handlers work relative
     * to these values. A screenBrightness of -1 means the window follows the system setting; the
     * helper's reading is then divided by 255f, so 204 becomes 0.8.
     */
    @Override
    public void onDown(MotionEvent event) {
        oldProgress = newProgress;
        oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
         brightness = mLayoutParams.screenBrightness;
        if (brightness == -1) {
            brightness = mBrightnessHelper.getBrightness() / 255f;
        }

    }





    private int screenWidth;
    private int screenHeight;

}
