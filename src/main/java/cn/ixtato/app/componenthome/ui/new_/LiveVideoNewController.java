/*
 * Drives the overlay controls of a video player that shows either a live or an on-demand stream,
 * in a half-screen and a full-screen gesture layout, and runs a bullet-comment (danmaku) layer
 * over the video. Player state changes come in through syncUpdateController, which updates the UI
 * and posts messages to the weak handler. onWeakHandleMessage then refreshes the progress bars
 * once a second, shows the controls and hides them again three seconds later. setDanmuData turns
 * each page of comments into a JSON array, and startDanmaku re-prepares the DanmakuView with it.
 * The engine's drawingFinished callback asks the hosting BaseLiveActivity for the next page, so
 * fetching and drawing take turns. Sending comments, taking screenshots, sharing and choosing
 * episodes are all forwarded to that activity, so the controller's context must be a
 * BaseLiveActivity.
 */
package cn.ixtato.app.componenthome.ui.new_;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import cn.ixtato.app.baselib.comment.bean.Comment;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.pandavideo.adapter.DanamakuAdapter;
import cn.ixtato.app.baselib.pandavideo.danmu.AcFunDanmakuParser2;
import cn.ixtato.app.baselib.pandavideo.model.PlayLiveEntity;
import cn.ixtato.app.baselib.pandavideo.utils.CommonUtil;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.BitmapUtil;
import cn.ixtato.app.baselib.utils.DisplayUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.ui.widget.VideoGestureRelativeLayout;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import cntv.sdk.player.CNVideoView;
import cntv.sdk.player.Info.LiveVideoInfo;
import cntv.sdk.player.Info.VideoErrorInfo;
import cntv.sdk.player.Info.VodVideoInfo;
import cntv.sdk.player.bean.PlayMode;
import cntv.sdk.player.controller.CNVideoController;

import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the screenshot and share views and as gesture listener for both
 * layouts. Player(), Handler() and findView() come from CNVideoController and are used throughout.
 */
public class LiveVideoNewController extends CNVideoController implements View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener {
    private String tagName = "VodVideoController-->";
    private Context mContext;
    private ProgressBar mLoadBar;
    private ImageView iv_play;
    private ImageView iv_play_fullscreen;
    private SeekBar mSeekBar;
    private SeekBar seek_bar_fullscreen;
    private TextView tv_start_time;
    private TextView tv_stop_time;
    private TextView tv_start_time_fullscreen;
    private TextView tv_stop_time_fullscreen;
    private TextView mErrorRetryBtn;
    /**
     * Message codes for the weak handler, all handled in onWeakHandleMessage. Codes 1 to 3 drive
     * the progress loop and the show/hide timer of the controls; codes 4 to 10 report the playback
     * state of a projection session.
     */
    private final int WHAT_UPDATE_PROGRESS = 1;
    private final int WHAT_SHOW_PLAY_BTN = 2;
    private final int WHAT_HIDE_PLAY_BTN = 3;
    private final int projection_play_loading = 4;
    private final int projection_play_start = 5;
    private final int projection_play_pause = 6;
    private final int projection_play_completion = 7;
    private final int projection_play_stop = 8;
    private final int projection_play_error = 9;
    private final int projection_update_play_position = 10;
    /**
     * When true, WHAT_SHOW_PLAY_BTN leaves the full-screen time bar and top bar hidden, and single
     * taps in audio mode do nothing.
     */
    private boolean isLocked = false;//是否锁定全屏
    /**
     * When true, the resolution button is hidden, pauseVideo returns early, and for states 24, 27,
     * 37 and 47 syncUpdateController switches to the first audio track.
     */
    private boolean isHearVideo = false;
    /**
     * While true, seek-bar releases do not seek, the play buttons only flip isProjectionPlaying,
     * and the progress loop stops rescheduling itself.
     */
    private boolean isProjection = false;//是否投屏
    /**
     * Tracks whether the projection session is playing; WHAT_HIDE_PLAY_BTN hides the controls
     * while it is true, just as it does while the local player plays.
     */
    private boolean isProjectionPlaying = false;
    /**
     * Read by projection_update_play_position, which sets it directly as the maximum of both seek
     * bars.
     */
    private long projectionDuration = 0;
    /**
     * Used as the seek-bar progress as is, and multiplied by 1000 before getTimeStr, so for the
     * time label it is taken as seconds.
     */
    private long projectionPosition = 0;
    private LinearLayout ly_complete_replay;//重播
    private ImageView mCompleteReplayBtn;
    private TextView tv_error_code;
    private LinearLayout ly_time;//半屏时间条
    private LinearLayout ly_time_bar;
    private LinearLayout ly_time_bar_fullscreen;
    private LinearLayout ly_error;//错误重试
    private TextView tv_tip;//截图提示
    private ImageView iv_full_screen;//全屏按钮
    private RelativeLayout land_relativeView;
    private LinearLayout ly_time_fullscreen;//全屏时的 时间条
    private LinearLayout ll_cut, ly_top;//全屏截屏
    private VideoGestureRelativeLayout mHalfScreenLayout;//半屏布局
    private VideoGestureRelativeLayout mFullScreenLayout;//全屏布局
    private RelativeLayout rlCutShareLayout, rl_cutShareLayout01;
    private TextView tv_title;
    private ImageView iv_video_back;//全屏返回
    private TextView tvCancel;
    private LinearLayout llRemind, llShareWx, llShareWxmoments, llShareQq, llShareSina, llShareQqzone, llShareFacebook, llShareTwitter, llShareSaveLocal, llShareLayoutBg, llShareLayout;//截屏layout分享
    private ImageView iv_lock_full;//锁定全屏
    private ImageView ll_btn_pic, ivCutBg;
    private TextView tv_resolvingpower;//清晰度选择
    private LinearLayout ly_resolvingpower;//清晰度选择界面
    private RadioGroup rg_choice_resolvingpower;//清晰度单选按钮组
    private View live_top_view;
    private TextView tv_xuanji01;//选集
    private TextView tvRemaind;
    private ImageView iv_close_fullscreen;//关闭全屏按钮
    /**
     * Episode last picked in the list built by initVideo, then handed to onItemClickExtract.
     */
    private PlayLiveEntity playLiveEntity;

    /**
     * Absolute path of the last saved screenshot, passed to every share call; it stays null until
     * ll_btn_pic has saved a file.
     */
    private String picPath;
    private IDanmakuView mDanmakuView;
    private DanmakuContext mDanmakuContext;
    private BaseDanmakuParser mParser;
    private float mScreenDendity;

    /**
     * Start offset handed to the engine in the prepared callback for on-demand video in half
     * screen; a value of 0 or less starts from the beginning.
     */
    private long historyPosition;
    /**
     * Uptime recorded each time the danmaku engine reports prepared.
     */
    private long times;
    /**
     * Comments from the latest conversion. setFullScreen, setNormalScreen, startDmenu and
     * startDemnu01 reuse it to restart the engine. It is null until the first non-empty page
     * arrives.
     */
    private JSONArray jsonArray;

    private boolean isFullScreen = false;//当前是否为全屏
    private boolean isQueryDanmu = false;//是否请求过弹幕数据
    /**
     * Inside setDanmuData, only the first page after a reset re-prepares the engine; later pages
     * only replace jsonArray. drawingFinished clears this flag again before it requests more.
     */
    private boolean isStartDanmu = false;//弹幕是否已经开始
    private boolean mAllDown = false;//弹幕数据是否全部请求下来了
    private boolean mDanmaKuShow = true;//弹幕默认显示状态


    private Activity mActivity;

    private CNVideoView mCNVideoView;
    private LiveControllerListener mLiveControllerListener;

    //点播相关参数
    boolean mIsLive = true;//是否是直播

    /**
     * Page number for on-demand comments, starting at 1. drawingFinished increments it before each
     * request, and setDanmuData lowers it again when a page comes back empty-handed or fails.
     */
    private int curDanmuPage = 1;
    /**
     * Collects every on-demand page received, so each conversion rebuilds the array from all
     * comments gathered so far, not just the newest page.
     */
    private List<Comment> danmus = new ArrayList<>();


    /***************************************** 发表评论 *****************************************/
    private Button btnHalfSend, btnFullSend;
    private LinearLayout llFullBottomSend;
    private ImageView editDanmu;
    /**
     * 表情页的ViewPager
     */
    private EmojiLayout emojiLayout;
    /**
     * 输入表情前的单EditText
     */
    private EditText etFullChat;
    /**
     * 表情输入
     */
    private EmojiKeyboard mEmotionKeyboard;
    /**
     * 截屏动画用到的字段
     */

    private boolean isCancel;

    /**
     * A value of -1 means no seek. prepared() starts from this value only for on-demand video in
     * full screen, and only when it is not -1.
     */
    private long mDanmakuStartSeekPosition = -1;

    public long getDanmakuStartSeekPosition() {
        return mDanmakuStartSeekPosition;
    }

    /**
     * tv_title is bound only in onCreate, so calls made before that are ignored.
     */
    public void setTitleString(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }

    }

    public void setVideoBackground(Drawable drawable) {
        mCNVideoView.setBackground(drawable);
    }

    /**
     * The base class inflates this layout; it must contain every id that onCreate looks up with
     * findView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.live_video_controller;
    }

    /**
     * Keeps the video view and both layouts for later re-parenting. mContext set here is replaced
     * in onCreate, and every later cast to BaseLiveActivity relies on it still being the activity.
     */
    public LiveVideoNewController(Activity mActivity, CNVideoView mCNVideoView, VideoGestureRelativeLayout mHalfScreenLayout, VideoGestureRelativeLayout mFullScreenLayout) {
        super();
        this.mContext = mActivity;
        this.mCNVideoView = mCNVideoView;
        this.mHalfScreenLayout = mHalfScreenLayout;
        this.mFullScreenLayout = mFullScreenLayout;
        mFullScreenLayout.setBackgroundColor(Color.parseColor("#151515"));
        this.mActivity = mActivity;
    }

    @Override
    public void onCreate() {
        // Every cast to BaseLiveActivity in this class goes through this value, so the controller
        // must run inside such an activity.
        mContext = getContext();

        iv_video_back = ((ImageView) findView(R.id.iv_video_back));
        live_top_view = findView(R.id.live_top_view);
        tv_xuanji01 = ((TextView) findView(R.id.tv_xuanji01));
        land_relativeView = ((RelativeLayout) findView(R.id.land_relativeView));
        // Both layouts report taps to onSingleTapGesture; the controller tells them apart by
        // checking which one is visible.
        mHalfScreenLayout.setVideoGestureListener(this);
        mFullScreenLayout.setVideoGestureListener(this);
        iv_lock_full = ((ImageView) findView(R.id.iv_lock_full));
        ly_time_bar = ((LinearLayout) findView(R.id.ly_time_bar));//半屏
        ly_time_bar_fullscreen = ((LinearLayout) findView(R.id.ly_time_bar_fullscreen));
        tv_resolvingpower = ((TextView) findView(R.id.tv_resolvingpower));//进度条区域正常清晰度按钮
        ly_resolvingpower = ((LinearLayout) findView(R.id.ly_resolvingpower));//触摸清晰度需要显示的布局
        rg_choice_resolvingpower = ((RadioGroup) findView(R.id.rg_choice_resolvingpower));

        ly_time = (LinearLayout) findView(R.id.ly_time);//半屏
        ly_time_fullscreen = (LinearLayout) findView(R.id.ly_time_fullscreen);

        ly_top = (LinearLayout) findView(R.id.ly_top);//顶部
        tv_title = (TextView) findView(R.id.tv_title);
        iv_close_fullscreen = (ImageView) findView(R.id.iv_close_fullscreen);
        tv_start_time = (TextView) findView(R.id.tv_start_time);
        tv_start_time_fullscreen = (TextView) findView(R.id.tv_start_time_fullscreen);

        tv_stop_time = (TextView) findView(R.id.tv_stop_time);
        tv_stop_time_fullscreen = (TextView) findView(R.id.tv_stop_time_fullscreen);

        iv_full_screen = (ImageView) findView(R.id.iv_full_screen);
        ly_error = ((LinearLayout) findView(R.id.ly_error));
        ly_complete_replay = ((LinearLayout) findView(R.id.ly_complete_replay));
        tv_error_code = ((TextView) findView(R.id.tv_error_code));
        tv_tip = ((TextView) findView(R.id.tv_tip));
        iv_play = ((ImageView) findView(R.id.iv_play));
        iv_play_fullscreen = ((ImageView) findView(R.id.iv_play_fullscreen));
        mLoadBar = ((ProgressBar) findView(R.id.loading));
        // The loading bar stays hidden until onLoadingBegin shows it.
        mLoadBar.setVisibility(View.GONE);
        mSeekBar = (SeekBar) findView(R.id.seek_bar);
        seek_bar_fullscreen = (SeekBar) findView(R.id.seek_bar_fullscreen);

        //截屏
        rlCutShareLayout = ((RelativeLayout) findView(R.id.rl_cutShareLayout));
        rl_cutShareLayout01 = ((RelativeLayout) findView(R.id.rl_cutShareLayout01));
        llShareLayout = ((LinearLayout) findView(R.id.ll_shareLayout));
        ivCutBg = ((ImageView) findView(R.id.iv_cut_bg));
        llShareWxmoments = ((LinearLayout) findView(R.id.ll_share_wxmoments));
        llShareWx = ((LinearLayout) findView(R.id.ll_share_wx));
        llShareQq = ((LinearLayout) findView(R.id.ll_share_qq));
        llShareSina = ((LinearLayout) findView(R.id.ll_share_sina));
        llShareQqzone = ((LinearLayout) findView(R.id.ll_share_qqzone));
        llShareFacebook = ((LinearLayout) findView(R.id.ll_share_facebook));
        llShareTwitter = ((LinearLayout) findView(R.id.ll_share_twitter));
        llShareSaveLocal = ((LinearLayout) findView(R.id.ll_share_saveLocal));
        tvCancel = ((TextView) findView(R.id.tv_cancel));
        llShareLayoutBg = ((LinearLayout) findView(R.id.ll_share_Layout_bg));
        llRemind = ((LinearLayout) findView(R.id.ll_remind));
        ll_btn_pic = ((ImageView) findView(R.id.ll_btn_pic));
        // All of these route to onClick(View) below, which ignores fast repeated taps before it
        // dispatches by id.
        tvCancel.setOnClickListener(this);
        ll_btn_pic.setOnClickListener(this);
        llShareWxmoments.setOnClickListener(this);
        llShareWx.setOnClickListener(this);
        llShareQq.setOnClickListener(this);
        llShareSina.setOnClickListener(this);
        llShareQqzone.setOnClickListener(this);
        llShareFacebook.setOnClickListener(this);
        llShareTwitter.setOnClickListener(this);
        llShareSaveLocal.setOnClickListener(this);

        // Seeking happens only when the finger lifts. The progress is in milliseconds, because
        // both maximums come from getDuration in state 110 and in the progress loop.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!isProjection) {
                    Player().seekTo(seekBar.getProgress());
                }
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
                if (!isProjection) {
                    Player().seekTo(seekBar.getProgress());
                }
            }
        });

        // The error layer is hidden before retry(), so a later onError can show it again.
        mErrorRetryBtn = (TextView) findView(R.id.error_retry_btn);
        ly_error.setVisibility(View.GONE);
        mErrorRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ly_error.setVisibility(View.GONE);
                Player().retry();
            }
        });
        mCompleteReplayBtn = (ImageView) findView(R.id.complete_replay_btn);
        ly_complete_replay.setVisibility(View.GONE);
        mCompleteReplayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ly_complete_replay.setVisibility(View.GONE);
                // The speed is read before replay() and applied again after it, so a chosen speed
                // carries over to the replay.
                float currentspeed = Player().getCurrentVideoInfo().getSpeed();

                Player().replay();
                Player().setSpeed(currentspeed);
            }
        });
        // Only records the flag and asks for portrait orientation; moving the video view is left
        // to setNormalScreen.
        iv_video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFullScreen = false;
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        });
        // Tapping the backdrop closes the resolution panel without switching.
        ly_resolvingpower.setOnClickListener(view -> ly_resolvingpower.setVisibility(View.GONE));
        // checkedId is used as the list index because each button's id is set to its index when it
        // is built. While the buttons are being added the panel is still hidden, so checks raised
        // by setChecked or addView there do not trigger a switch.
        rg_choice_resolvingpower.setOnCheckedChangeListener((group, checkedId) -> {
            if (ly_resolvingpower.getVisibility() == View.VISIBLE) {
                PlayMode playMode = getCurrentVideoInfo().getPlayModeList().get(checkedId);
                tv_resolvingpower.setText(playMode.getTitle());
                Player().switchRate(playMode);
                ly_resolvingpower.setVisibility(View.GONE);
            }
        });//设置监听
        tv_resolvingpower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty mode list shows a toast and does not open the panel.
                if (getCurrentVideoInfo().getPlayModeList() == null || getCurrentVideoInfo().getPlayModeList().size() == 0) {
                    Toast.makeText(mContext, "暂无其他清晰度切换", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Old buttons are removed first, so opening the panel again does not add
                // duplicates.
                rg_choice_resolvingpower.removeAllViewsInLayout();
                for (int i = 0; i < getCurrentVideoInfo().getPlayModeList().size(); i++) {
                    LinearLayout.LayoutParams rbLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    PlayMode playMode = getCurrentVideoInfo().getPlayModeList().get(i);
                    RadioButton rb = new RadioButton(getContext());
                    // The id is the index in the play-mode list, which the checked-change listener
                    // relies on.
                    rb.setId(i);
                    rb.setTag(playMode.getDefinition().getName());
                    rb.setText(playMode.getTitle());
                    rb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.selector_theme_trans_round);
                    rb.setTextColor(R.drawable.selector_theme_white_textcolor);
                    rb.setChecked(playMode.isChecked());
                    rb.setButtonDrawable(null);
                    rb.setTextColor(Color.WHITE);
                    rb.setTextSize(11f);
                    rb.setTypeface(Typeface.DEFAULT_BOLD);
                    rb.setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 6));
                    int padding = DisplayUtils.dip2px(getContext(), 15);
                    rb.setPadding(padding, padding, padding, padding);
                    rg_choice_resolvingpower.addView(rb, rbLayoutParams);
                }
                ly_resolvingpower.setVisibility(View.VISIBLE);
            }
        });
        // Sets the title only if video info already exists at creation; setFullScreen sets it
        // again later.
        if (getCurrentVideoInfo() != null && getCurrentVideoInfo().getPlayMode() != null) {
            /**设置清晰度标题**/
            tv_resolvingpower.setText(getCurrentVideoInfo().getPlayMode().getTitle());
        }
        /***************************************** 发表评论 *****************************************/
        llFullBottomSend = (LinearLayout) findView(R.id.ll_full_bottom_send);
        btnFullSend = (Button) findView(R.id.btn_full_send);
        btnHalfSend = (Button) findView(R.id.btn_half_send);
        etFullChat = (EditText) findView(R.id.et_full_chat);
        editDanmu = (ImageView) findView(R.id.edit_danmu);
        ll_cut = (LinearLayout) findView(R.id.ll_cut);
        openDanmu = (ImageView) findView(R.id.open_danmu);

        // Starts selected to match mDanmaKuShow, which defaults to true.
        openDanmu.setSelected(true);
        editDanmu.setVisibility(View.VISIBLE);
        fl_extract = (FrameLayout) findView(R.id.fl_extract);
        rvLiveExtract = (RecyclerView) findView(R.id.rv_live_extract);
        rv_extract = (RecyclerView) findView(R.id.rv_extract);
        // These three steps read views bound above, such as llFullBottomSend, btnFullSend, ll_cut
        // and openDanmu, so they must come after the findView calls.
        initEmotionKeyboardFull();
        initDanmaku();
        initListener();
    }

    /**
     * 全屏播放/暂停切换
     */
    public void quanping_click() {
        // Same toggle as iv_play but also shows the screenshot strip. Starting playback posts
        // WHAT_SHOW_PLAY_BTN, which shows the controls and schedules their hiding 3 s later;
        // pausing leaves them as they are. In projection mode only the flag flips and the player
        // is not touched.
        ll_cut.setVisibility(View.VISIBLE);
        if (!isProjection) {
            if (Player().isPlaying()) {
                Player().pause();
            } else {
                Player().start();
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
            }
        } else {
            if (isProjectionPlaying) {
                isProjectionPlaying = false;
            } else {
                isProjectionPlaying = true;
            }

        }
    }

    /**
     * Acts only on a prepared, paused engine; in any other state the call does nothing.
     */
    public void onDanmakuResume() {
        if (null != mDanmakuView && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    /**
     * Applies mDanmaKuShow to the engine and to the toggle icons. The work is posted to the video
     * view's queue, so it runs on the UI thread after the current callback.
     */
    public void resolveDanmakuShow() {

        if (null != mCNVideoView) {
            mCNVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if (mDanmakuView == null) {
                        return;
                    }

                    HashMap< String, String > map = new HashMap<>();
                    if (mDanmaKuShow) {


                        // While the video is stopped, show() is wrapped in resume/pause so the
                        // engine ends up paused again, matching the stopped video.
                        if (!mCNVideoView.isPlaying()) {

                            onDanmakuResume();
                            mDanmakuView.show();
                            onDanmakuPause();
                        } else {
                            mDanmakuView.show();
                        }

                        openDanmu.setSelected(true);
                        editDanmu.setVisibility(View.VISIBLE);
                        map.put("bt_bar", "1");

                    } else {

                        if (!mCNVideoView.isPlaying()) {

                            onDanmakuResume();
                            mDanmakuView.hide();
                            onDanmakuPause();
                        } else {
                            mDanmakuView.hide();
                        }

                        openDanmu.setSelected(false);
                        editDanmu.setVisibility(View.INVISIBLE);
                        map.put("bt_bar", "2");
                    }

                    // Records a custom event whose bt_bar value is 1 when comments are shown and 2
                    // when they are hidden.
                    AliCountUtils.setCustomEvent(getContext(), "900014", map);
                }
            });
        }
    }


    /**
     * Builds the shared DanmakuContext: stroke style of width 3, no duplicate merging, scroll
     * speed factor 1.8, text scale 1.2, a spanned cache stuffer with the adapter, at most 3
     * scrolling lines, and a margin of 40. It also hooks up the prepare and draw callbacks.
     */
    private void initDanmaku() {
        mDanmakuView = (DanmakuView) findView(R.id.danmaku_view);
        // Casting here requires the context set in onCreate to be a BaseLiveActivity.
        mScreenDendity = ((BaseLiveActivity) mContext).screenDendity;
        HashMap< Integer, Integer > maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行

        HashMap< Integer, Boolean > overlappingEnablePair = new HashMap<>();
        // This map is passed to preventOverlapping with true for the right-to-left scrolling and
        // fixed-top types.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);//滚动弹幕
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        DanamakuAdapter danamakuAdapter = new DanamakuAdapter(mDanmakuView);
        mDanmakuContext = DanmakuContext.create();
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled
                (false).setScrollSpeedFactor(1.8f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), danamakuAdapter)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);

        // prepared() chooses where the engine starts. Live in full screen starts at 0. Live in
        // half screen is left prepared but not started. On-demand in full screen starts at the
        // seek position unless it is -1. On-demand in half screen starts at historyPosition.
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                if (getDanmakuView() != null) {

                    LogUtil.LogI("enter danmu prepared historyPosition = " + historyPosition);
                    times = SystemClock.uptimeMillis();
                    if (mIsLive) {
                        if (isFullScreen) {
                            setStartDanmukuTime(0);
                        }

                    } else {
                        if (isFullScreen) {
                            LogUtil.LogI("enter danmu prepared getDanmakuStartSeekPosition = " + getDanmakuStartSeekPosition());
                            if (getDanmakuStartSeekPosition() != -1) {
                                setStartDanmukuTime(getDanmakuStartSeekPosition());
                            }
                        } else {
                            setStartDanmukuTime(historyPosition);
                        }
                    }

                }
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

                // The tag is joined with an empty string and parsed, so a null tag becomes "null"
                // and parses to false. Only tag text equal to "true" in any case writes the log
                // line.
                if (Boolean.parseBoolean(danmaku.tag + "")) {

                    LogUtil.LogI("最后一条弹幕显示了，弹幕文字是：" + danmaku.text + ",显示时间是第" + danmaku.getTime() / 1000 + "秒");

                }
            }

            // Once the engine has drawn what it was given, and more may be available, both flags
            // are cleared so the next setDanmuData prepares the engine again. Live always asks for
            // page 1. On-demand first moves to the next page: after page 1 is drawn it asks for
            // page 2.
            @Override
            public void drawingFinished() {
                if (!mAllDown) {
                    LogUtil.LogI(mAllDown ? "弹幕数据已全部请求完毕，不再请求" : "请求接下来的100条弹幕数据");
                    isStartDanmu = false;
                    isQueryDanmu = false;
                    if (mIsLive) {
                        ((BaseLiveActivity) mContext).onRequestDanmu(1);
                    } else {
                        curDanmuPage++;
                        ((BaseLiveActivity) mContext).onRequestDanmu(curDanmuPage);
                    }

                }
            }
        });
    }

    /**
     * A positive offset starts the engine there; 0 or a negative value uses start(). For example,
     * prepared() for live full screen passes 0, which calls start().
     */
    private void setStartDanmukuTime(long uptimeMillis) {
        if (uptimeMillis > 0) {
            mDanmakuView.start(uptimeMillis);
        } else {
            mDanmakuView.start();
        }
    }

    public IDanmakuView getDanmakuView() {
        return this.mDanmakuView;
    }

    //设置弹幕数据
    public void setDanmuData(CommentInfo commentInfo) {
        if (mIsLive && mCNVideoView != null) {
            try {
                if (commentInfo != null && commentInfo.getData() != null) {
                    List< Comment > liveVideoTextMessages = commentInfo.getData().getContent();
                    // index is the page size, and convertData uses it as the number of items to
                    // convert.
                    int index = liveVideoTextMessages.size();
                    LogUtil.LogI("size=" + index);
                    if (index > 0) {
                        mAllDown = false;
                    } else {
                        mAllDown = true;
                    }

                    LogUtil.LogI(mAllDown ? "弹幕数据全部请求完毕" : "弹幕数据未请求完毕");

                    isQueryDanmu = true;
                    // An empty live page leaves jsonArray as the previous page, so later restarts
                    // replay those comments.
                    if (index > 0) {
                        jsonArray = convertData(liveVideoTextMessages, index);
                    }
                    // Only the first page after a reset prepares the engine. Later pages wait
                    // until setFullScreen, startDmenu or drawingFinished brings the engine back.
                    if (!isStartDanmu) {
                        isStartDanmu = true;
                        if (index > 0) {
                            startDanmaku(jsonArray.toString());
                        } else {
                            startDanmaku("");
                        }

                    }


                } else {
                    // A response without data still starts an empty engine once, so drawing and
                    // the drawingFinished request cycle keep going; isQueryDanmu stays false.
                    if (!isStartDanmu) {
                        isQueryDanmu = false;
                        isStartDanmu = true;
                        startDanmaku("");//没有数据 开启引擎
                    }
                }

            } catch (Exception e) {
                // Any exception while handling a live page also starts an empty engine, unless one
                // has already started.
                if (!isStartDanmu) {
                    isQueryDanmu = false;
                    isStartDanmu = true;
                    startDanmaku("");
                }
                LogUtil.LogI("弹幕数据请求成功，处理数据异常，异常信息：" + e.getMessage());
            }
        } else {
            try {
                if (commentInfo != null && commentInfo.getData() != null && mCNVideoView != null) {

                    List< Comment > content = commentInfo.getData().getContent();
                    // A null content list makes addAll throw, and the catch below then rolls back
                    // the page number.
                    danmus.addAll(content);
                    int index = danmus.size();

                    LogUtil.LogI("size=" + index);


                    // Compares the collected size with the total the server reports, not with the
                    // page size.
                    if (index >= commentInfo.getData().getTotal()) {
                        mAllDown = true;
                    } else {
                        mAllDown = false;
                    }
                    LogUtil.LogI(mAllDown ? "弹幕数据全部请求完毕" : "弹幕数据未请求完毕");

                    isQueryDanmu = true;
                    if (index > 0) {
                        jsonArray = convertData(danmus, index);
                    }
                    if (!isStartDanmu) {
                        isStartDanmu = true;
                        if (index > 0) {
                            startDanmaku(jsonArray.toString());
                        } else {
                            startDanmaku("");
                        }

                    }


                } else {
                    // The page is rolled back so the next drawingFinished asks for the same number
                    // again. If page 3 fails, the counter goes back to 2 and the next request is
                    // for 3 again. Page 1 is never lowered.
                    if (curDanmuPage != 1) {
                        curDanmuPage--;

                    }
                    if (!isStartDanmu) {
                        isQueryDanmu = false;
                        isStartDanmu = true;
                        startDanmaku("");//没有数据 开启引擎
                    }
                }

            } catch (Exception e) {
                if (curDanmuPage != 1) {
                    curDanmuPage--;

                }
                if (!isStartDanmu) {

                    // Unlike the other fallbacks, this one starts the empty engine only while the
                    // video is playing.
                    if (mCNVideoView != null && mCNVideoView.isPlaying()) {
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
     * Six fixed text colours; getColor picks one of them at random for each converted comment.
     */
    int color1 = Color.parseColor("#7ff75b");
    int color2 = Color.parseColor("#ffffff");
    int color3 = Color.parseColor("#ff5353");
    int color4 = Color.parseColor("#42ebff");
    int color5 = Color.parseColor("#fad400");
    int color6 = Color.parseColor("#ff7f01");

    int[] COLORS = {
            color1,
            color2,
            color3,
            color4,
            color5,
            color6};

    private int getColor() {
        return COLORS[getRandomNum(COLORS.length)];
    }


    /**
     * Returns a value from 0 to k-1 using a new Random on each call. k must be positive, or
     * nextInt throws IllegalArgumentException.
     */
    public static int getRandomNum(int k) {
        Random r = new Random();
        int r1 = r.nextInt(k);
        return r1;
    }

    /**
     * Converts the first index comments into the JSON shape the parser reads. isLast is the string
     * "true" only for the final item: with index 3 the values are "false", "false", "true". A
     * JSONException skips just that one item. index must not exceed the list size.
     */
    private JSONArray convertData(List< Comment > liveVideoTextMessages, int index) {
        JSONArray danmuMessageArr = new JSONArray();
        for (int i = 0; i < index; i++) {

            Comment mMessage1 = liveVideoTextMessages.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("relative_time", mMessage1.getRelative_time());
                jsonObject.put("pid", mMessage1.getPid());
                // An empty top-level message falls back to getDanmuMessage, which may take the
                // text from the first info entry.
                jsonObject.put("message", TextUtils.isEmpty(mMessage1.getMessage()) ? getDanmuMessage(mMessage1) : mMessage1.getMessage());
                jsonObject.put("color", getColor());
                jsonObject.put("isLive", mIsLive);
                jsonObject.put("isLast", (i == index - 1) + "");
                danmuMessageArr.put(jsonObject);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return danmuMessageArr;

    }

    /**
     * The counterpart of onDanmakuResume: it pauses only a prepared engine that is running.
     */
    public void onDanmakuPause() {
        if (null != mDanmakuView && mDanmakuView.isPrepared() && !mDanmakuView.isPaused()) {
            mDanmakuView.pause();
        }
    }


    /**
     * With no info entries it returns the comment's own message; otherwise it returns the message
     * value of the first info map.
     */
    private String getDanmuMessage(Comment liveVideoTextMessage) {
        String danmuMessage;
        if (liveVideoTextMessage.getInfo() == null || liveVideoTextMessage.getInfo().size() == 0) {
            String sendName = liveVideoTextMessage.getAuthor();
            danmuMessage = liveVideoTextMessage.getMessage();
        } else {
            String sendName = liveVideoTextMessage.getInfo().get(0).get("author");
            danmuMessage = liveVideoTextMessage.getInfo().get(0).get("message");
        }

        return danmuMessage;
    }


    /**
     * Replaces whatever the engine was showing. It builds a parser from data, releases the engine,
     * and prepares it again, after which the prepared callback picks the start position. The view
     * is left visible only in full screen with mDanmaKuShow set; in half screen it is always
     * hidden.
     */
    public void startDanmaku(String data) {
        if (mDanmakuView != null) {
            LogUtil.LogD("enter startDanmaku");
            mParser = createParser(data);
            mDanmakuView.release();
            mDanmakuView.prepare(mParser, mDanmakuContext);
            if (isFullScreen) {//引擎和隐藏显示分离
                if (mDanmaKuShow) {

                } else {
                    mDanmakuView.hide();
                }
            } else {
                mDanmakuView.hide();
            }
            // Turns off the FPS counter and turns on the drawing cache each time the engine is
            // re-prepared.
            mDanmakuView.showFPS(false);//不显示右上角FPS帧
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * Wraps the string in a JSONSource for AcFunDanmakuParser2 and returns null when that throws a
     * JSONException.
     */
    private BaseDanmakuParser createParser(String danmuMessage) {
        AcFunDanmakuParser2 parser = null;
        try {
            parser = new AcFunDanmakuParser2();
            parser.load(new JSONSource(danmuMessage));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return parser;
    }

    /**
     * Restores a shared draft from Utils.EDIT_TEXT, with emoticons replaced, into the full-screen
     * input. It wires the IME send key to onClick01, then binds the emoji keyboard to the input
     * layout, the emoji panel, the field and its buttons.
     */
    private void initEmotionKeyboardFull() {
        EditText content01 = (EditText) findView(R.id.et_full_chat);
        if (Utils.EDIT_TEXT != null) {
            if (Utils.EDIT_TEXT.length() != 0) {
                content01.setText(EmojiUtils.replaceEmoticons(Utils.EDIT_TEXT));
            }
        }

        emojiLayout = (EmojiLayout) findView(R.id.elEmotion_full);
        //用于监听发送键
        content01.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The send key returns true even when the text is empty, so the keyboard does not
                // handle that action itself; non-empty text goes through the same path as the
                // full-screen send button.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String textLength = null;
                    try {
                        textLength = v.getText().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(textLength)) {
                        ToastManager.show("评论不能为空");
                    } else {
                        onClick01(btnFullSend);
                    }
                    return true;
                }
                return false;
            }
        });
        // The builder ties these views together so the emoji panel and the soft keyboard switch in
        // step with llFullBottomSend and the full-screen layout.
        mEmotionKeyboard = EmojiKeyboard.getInt(mActivity)
                .bindToEmotionEditLayout(llFullBottomSend)
                .bindToEmotionLayout(emojiLayout)
                // 编辑框获取焦点
                .bindToEditText(content01)
                // 打开表情图标
                .bindToEmotionButton((ImageView) findView(R.id.iv_full_expression))
                .bindToFaceEmotionButton((ImageView) findView(R.id.iv_full_expression_text))
                .bindToComentButton((ImageView) findView(cn.ixtato.app.baselib.R.id.iv_full_expression_coment))
                .bindPreEmotionToEmotionButton(editDanmu, "SampleIpandaVideo")
                .bindToHorizontalView(mFullScreenLayout);
    }

    /***
     * 发送弹幕
     * @param view
     */
    private void onClick01(View view) {
        // A pending text stored under the "coment" preference key wins over the typed text, and
        // that key is deleted on every call, before the text is checked. Text longer than 40
        // units, as counted by EmojiUtils.getTextLength, is refused and stays in the field.
        // Accepted text goes to the activity, the field is cleared, and an open emoji panel is
        // closed.
        String messageCotent = null;

        String cont = SPUtils.getStringPreference("coment", "coment", "");
        SPUtils.deletePrefereceKey("coment", "coment");

        if (cont != null && cont.length() != 0) {

            messageCotent = cont;
        } else {
            messageCotent = etFullChat.getText().toString().trim();
        }

        if (!TextUtils.isEmpty(messageCotent)) {
            // Returning here keeps the typed text so the user can shorten it.
            if (EmojiUtils.getTextLength(messageCotent) > 40) {
                ToastManager.show("内容过长，最多输入40个字符");
                return;
            }

            ((BaseLiveActivity) mContext).onSendDanmu(messageCotent);

            etFullChat.setText("");
            // interceptBackPress is used to close the emoji panel only while it is showing.
            if (emojiLayout != null && emojiLayout.getVisibility() != View.GONE) {
                mEmotionKeyboard.interceptBackPress();
            }
        } else {
            ToastManager.show("评论不能为空");
        }
    }


    private boolean mIsShowExtract = false;


    private FrameLayout fl_extract;
    private RecyclerView rvLiveExtract;
    private RecyclerView rv_extract;
    private ImageView openDanmu;
    private BaseRecyclerAdapter< PlayLiveEntity > mAdapterLiveExtract;
    /**
     * Replaced with the activity's list each time initVideo runs.
     */
    private List< PlayLiveEntity > playLiveEntities = new ArrayList<>();
    /**
     * Row shown as playing; convert highlights it, and a tap moves it.
     */
    private int curPlayPosition = 0;
    private int extractTotal = 0;
    private int extractCurrentPage;

    /**
     * Set to true by state 26 in syncUpdateController, which also hides the top bar.
     */
    public boolean isBanQuan = false;//是否版权

    /**
     * Runs on each tap of tv_xuanji01. It shows the episode overlay, copies the activity's list,
     * current index and page, and sets a fresh adapter each time.
     */
    private void initVideo() {
        land_relativeView.setVisibility(View.VISIBLE);
        fl_extract.setVisibility(View.VISIBLE);
        rv_extract.setVisibility(View.GONE);
        rvLiveExtract.setVisibility(View.VISIBLE);
        rvLiveExtract.setItemAnimator(new DefaultItemAnimator());
        rvLiveExtract.setLayoutManager(new LinearLayoutManager(mContext));
        playLiveEntities = ((BaseLiveActivity) mContext).getPlayLiveEntities();
        curPlayPosition = ((BaseLiveActivity) mContext).getCurrentPlayIndex();
        extractCurrentPage = ((BaseLiveActivity) mContext).getExtractCurrentPage();
        rvLiveExtract.setAdapter(mAdapterLiveExtract = new BaseRecyclerAdapter< PlayLiveEntity >(mContext,
                playLiveEntities, cn.ixtato.app.baselib.R.layout.live_adapter_extract_item) {


            @Override
            protected void convert(BaseViewHolder helper, final PlayLiveEntity item, final int position) {
                // The playing row shows its state icon and green text; every other row shows white
                // text with no icon.
                if (position == curPlayPosition) {
                    helper.setVisible2(cn.ixtato.app.baselib.R.id.iv_state, true);
                    helper.setTextColor(cn.ixtato.app.baselib.R.id.tv_desc, mContext.getResources().getColor(cn.ixtato.app.baselib.R.color.green));
                } else {
                    helper.setVisible2(cn.ixtato.app.baselib.R.id.iv_state, false);
                    helper.setTextColor(cn.ixtato.app.baselib.R.id.tv_desc, mContext.getResources().getColor(cn.ixtato.app.baselib.R.color.common_colorWhite));
                }
                helper.setText(cn.ixtato.app.baselib.R.id.tv_desc, item.getTitle());
                helper.setOnClickListener(cn.ixtato.app.baselib.R.id.ll_switch_extract, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both tap targets run the same steps: ignore fast repeats, close the
                        // overlay, record the new row and entity, hide the controls, tell the
                        // activity, then redraw so the highlight moves.
                        if (FunctionUtils.isFastDoubleClick()) {
                            return;
                        }
                        fl_extract.setVisibility(View.GONE);
                        curPlayPosition = position;
                        playLiveEntity = mAdapterLiveExtract.getData().get(position);
                        hideControllView();

                        ((BaseLiveActivity) mContext).onItemClickExtract(playLiveEntity, curPlayPosition, true);
                        mAdapterLiveExtract.notifyDataSetChanged();//更新选中item
                        rvLiveExtract.scrollToPosition(position);
                    }
                });
                helper.getView(cn.ixtato.app.baselib.R.id.tv_desc).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (FunctionUtils.isFastDoubleClick()) {
                            return;
                        }
                        fl_extract.setVisibility(View.GONE);
                        curPlayPosition = position;
                        playLiveEntity = mAdapterLiveExtract.getData().get(position);
                        hideControllView();

                        ((BaseLiveActivity) mContext).onItemClickExtract(playLiveEntity, curPlayPosition, true);
                        mAdapterLiveExtract.notifyDataSetChanged();//更新选中item
                        rvLiveExtract.scrollToPosition(position);
                    }
                });


            }

        });

        mAdapterLiveExtract.openLoadAnimation(false);//禁用添加动画效果
        mAdapterLiveExtract.openLoadingMore(false);//禁止自动加载更多

        // Scrolls only when the current row is not the first one.
        if (curPlayPosition > 0) {
            rvLiveExtract.scrollToPosition(curPlayPosition);
        }
    }

    private void initListener() {
        tv_xuanji01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initVideo();
            }
        });
        // setOnClickListener marks the layout clickable; the handler itself does nothing.
        mFullScreenLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Replaces the listener set on this button in onCreate, with the same behaviour.
        iv_video_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isFullScreen = false;
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        });
        mHalfScreenLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Records full screen and asks for landscape; the view is moved by setFullScreen.
        iv_full_screen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isFullScreen = true;
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        // Locking hides the full-screen time bar, the screenshot strip and the top bar. Unlocking
        // shows them again. WHAT_SHOW_PLAY_BTN checks the flag so it does not bring them back
        // while locked.
        iv_lock_full.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLocked) {
                    isLocked = false;
                    iv_lock_full.setImageResource(R.mipmap.ic_lock_full_false);
                    ly_time_fullscreen.setVisibility(View.VISIBLE);
                    ll_cut.setVisibility(View.VISIBLE);
                    ly_top.setVisibility(View.VISIBLE);
                } else {
                    isLocked = true;
                    iv_lock_full.setImageResource(R.mipmap.ic_lock_full_true);
                    ly_time_fullscreen.setVisibility(View.GONE);
                    ll_cut.setVisibility(View.GONE);
                    ly_top.setVisibility(View.GONE);
                }

            }
        });
        iv_close_fullscreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isFullScreen = false;
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        });
        // Same toggle as quanping_click, without showing the screenshot strip.
        iv_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isProjection) {
                    if (Player().isPlaying()) {
                        Player().pause();
                    } else {
                        Player().start();
                        Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                        Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                    }
                } else {
                    if (isProjectionPlaying) {
                        isProjectionPlaying = false;
                    } else {
                        isProjectionPlaying = true;
                    }

                }
            }
        });
        iv_play_fullscreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quanping_click();
            }
        });
        // Both send buttons call onClick01, which reads etFullChat whichever button was pressed.
        btnFullSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClick01(v);
            }
        });
        btnHalfSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClick01(v);
            }
        });
        // Sharing does nothing until setLiveControllerListener has supplied a listener.
        findView(R.id.top_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLiveControllerListener != null) {
                    mLiveControllerListener.onShareData();
                }
            }
        });
        findView(R.id.open_danmu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the preference first; resolveDanmakuShow then applies it on the UI thread.
                mDanmaKuShow = !mDanmaKuShow;
                resolveDanmakuShow();
            }
        });

    }

    /**
     * 暂停播放
     */
    public void pauseVideo() {
        // Does nothing without a video view, in projection mode or in audio mode. Otherwise it
        // stops the progress loop first, so the bars freeze at the paused position.
        Log.e(tagName, "isProjection" + isProjection + ";suspendVideo");
        if (null == mCNVideoView || isProjection == true || isHearVideo == true) {
            return;
        }
        Handler().removeMessages(WHAT_UPDATE_PROGRESS);
        mCNVideoView.pause();
    }

    public void setFullScreen() {
        isFullScreen = true;
        tv_resolvingpower.setVisibility(isHearVideo ? View.GONE : View.VISIBLE);//全屏显示清晰度选择
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the video view is detached from the half layout and from any other parent before it is
        // added here.
        mHalfScreenLayout.removeView(mCNVideoView);
        if (null != mCNVideoView && mCNVideoView.getParent() != null) {
            ((ViewGroup) mCNVideoView.getParent()).removeView(mCNVideoView);
        }
        mFullScreenLayout.setVisibility(View.VISIBLE);
        mFullScreenLayout.addView(mCNVideoView);
        ImmersionBar.hideStatusBar(mActivity.getWindow());
        //显示进度条
        if (ly_time.getVisibility() == View.VISIBLE) {
            iv_play.setVisibility(View.GONE);
            ly_time.setVisibility(View.GONE);
            if (!isLocked) {
                ly_time_fullscreen.setVisibility(View.VISIBLE);
            }
        }
//全屏返回按钮显示
        iv_video_back.setVisibility(View.VISIBLE);//全屏获取焦点返回框显示
//设置清晰度标题
        if (getCurrentVideoInfo() != null && getCurrentVideoInfo().getPlayMode() != null) {
            tv_resolvingpower.setText(getCurrentVideoInfo().getPlayMode().getTitle());
        }
//全屏显示清晰度选择按钮
        if (isProjection) {
            tv_resolvingpower.setVisibility(View.GONE);
            iv_lock_full.setVisibility(View.GONE);
        } else {
            tv_resolvingpower.setVisibility(isHearVideo ? View.GONE : View.VISIBLE);
            iv_lock_full.setVisibility(View.VISIBLE);
        }
        live_top_view.setVisibility(View.VISIBLE);

        ll_cut.setVisibility(View.VISIBLE);

        land_relativeView.setVisibility(View.VISIBLE);
        if (mDanmakuView != null) {
            mDanmakuView.setVisibility(View.VISIBLE);
        }

        if (ll_cut != null) {
            setViewShowState(ll_cut, View.VISIBLE);
        }
//弹幕接口处理
        if (jsonArray != null) {
            startDanmaku(jsonArray.toString());
        }

        if (null != rlCutShareLayout) {
            rlCutShareLayout.setVisibility(View.GONE);
            rl_cutShareLayout01.setVisibility(View.GONE);
        }
        handleTimeBar();
    }

    public LiveControllerListener getmLiveControllerListener() {
        return mLiveControllerListener;
    }

    public void setLiveControllerListener(LiveControllerListener mLiveControllerListener) {
        this.mLiveControllerListener = mLiveControllerListener;
    }

    /**
     * Reverses setFullScreen: it moves the video back into the half layout, shows the status bar
     * and hides the full-screen-only views.
     */
    public void setNormalScreen() {
        isFullScreen = false;
        tv_resolvingpower.setVisibility(isHearVideo ? View.GONE : View.VISIBLE);
        mFullScreenLayout.setVisibility(View.GONE);
        mFullScreenLayout.removeView(mCNVideoView);
        if (null != mCNVideoView && mCNVideoView.getParent() != null) {
            ((ViewGroup) mCNVideoView.getParent()).removeView(mCNVideoView);
        }
        mHalfScreenLayout.addView(mCNVideoView);
        ImmersionBar.showStatusBar(mActivity.getWindow());
        if (ly_time_fullscreen.getVisibility() == View.VISIBLE) {
            ly_time_fullscreen.setVisibility(View.GONE);
            ly_time.setVisibility(View.VISIBLE);
        }
        iv_video_back.setVisibility(View.GONE);
        ly_resolvingpower.setVisibility(View.GONE);
        iv_lock_full.setVisibility(View.GONE);
        live_top_view.setVisibility(View.INVISIBLE);

        land_relativeView.setVisibility(View.GONE);
        ll_cut.setVisibility(View.INVISIBLE);


        if (mDanmakuView != null) {
            mDanmakuView.setVisibility(View.GONE);
        }

//显示弹幕引擎
        if (jsonArray != null) {
            mDanmakuView.show();
            mDanmakuView.start();
        }


        if (ll_cut != null) {
            setViewShowState(ll_cut, View.INVISIBLE);
        }
        if (null != rlCutShareLayout) {
            rlCutShareLayout.setVisibility(View.GONE);
            rl_cutShareLayout01.setVisibility(View.GONE);
        }
        handleTimeBar();
    }

    /**
     * Shows both time bars for on-demand info and hides them for live info or when there is no
     * info. The half bar uses INVISIBLE and keeps its space; the full bar uses GONE. Any other
     * info type leaves them unchanged.
     */
    private void handleTimeBar() {
        if (mCNVideoView != null && mCNVideoView.getCurrentVideoInfo() != null) {
            if (mCNVideoView.getCurrentVideoInfo() instanceof VodVideoInfo) {
                ly_time_bar.setVisibility(View.VISIBLE);
                ly_time_bar_fullscreen.setVisibility(View.VISIBLE);
            }


            if (mCNVideoView.getCurrentVideoInfo() instanceof LiveVideoInfo) {
                ly_time_bar.setVisibility(View.INVISIBLE);
                ly_time_bar_fullscreen.setVisibility(View.GONE);
            }
        } else {
            ly_time_bar.setVisibility(View.INVISIBLE);
            ly_time_bar_fullscreen.setVisibility(View.GONE);
        }
    }

    @Override
    public void syncUpdateController() {
        Log.e(tagName, "syncUpdateController");
        // Routes the player's state code to UI work and then always refreshes the play icons
        // through changePlayBtn.
        int playStat = getCurrentVideoInfo().getCurrentState();
        switch (playStat) {
            case 24:
            case 27:
            case 37:
            case 47:
                // For these states nothing happens when the video has no audio tracks; in audio
                // mode the first audio track is selected.
                if (mCNVideoView.getCurrentVideoInfo().getAudioList().isEmpty()) {//没有有声回音频
                    break;
                }
                if (isHearVideo) {//这里已经不再播放视频，而转为播放有声回视频，需要将模式切换到有声回
                    isHearVideo = true;
                    mCNVideoView.switchRate(mCNVideoView.getCurrentVideoInfo().getAudioList().get(0));
                }
                break;
            case 68://播放器SDK鉴权失败
                Toast.makeText(mContext, "播放器SDK鉴权失败", Toast.LENGTH_SHORT).show();
                break;
            case 110://准备完成，设置界面比例和时长
                // Sets both labels and both seek-bar maximums from the duration in milliseconds,
                // then starts the one-second progress loop.
                mCNVideoView.setScaleMode(0);
                int playDuration = (int) Player().getDuration();
                tv_stop_time.setText(getTimeStr(Player().getDuration()));
                tv_stop_time_fullscreen.setText(getTimeStr(Player().getDuration()));
                mSeekBar.setMax(playDuration);
                seek_bar_fullscreen.setMax(playDuration);
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                Handler().sendEmptyMessage(WHAT_UPDATE_PROGRESS);
                break;
            case 26://播放限制，版权问题
                Toast.makeText(mContext, "直播无版权", Toast.LENGTH_SHORT).show();
                isBanQuan = true;
                if (null != ly_top) {
                    ly_top.setVisibility(View.INVISIBLE);
                }
                break;
            case 114://播放失败
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                Toast.makeText(mContext, "播放失败", Toast.LENGTH_SHORT).show();
                break;
            case 115:
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                break;
            // In full screen, comments restart after the one-second delay in startDmenu and their
            // visibility is applied again; the progress loop restarts in both modes.
            case 101:
                if (isFullScreen) {

                    startDmenu();
                    resolveDanmakuShow();
                }


                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                Handler().sendEmptyMessage(WHAT_UPDATE_PROGRESS);
                break;
            // These states pause the comments in full screen and stop the progress loop.
            case 102:
            case 103:
            case 105:
                if (isFullScreen) {
                    onDanmakuPause();
                }
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                break;
            case 104:
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                Handler().sendEmptyMessage(WHAT_UPDATE_PROGRESS);
                break;
        }
        changePlayBtn();
    }

    /**
     * After one second it enables rotation and marks the activity as playing. In live full screen,
     * and only once a comment page has been handled, it marks the engine started and re-prepares
     * it. The no-argument Handler binds to the calling thread's Looper, so this must be called on
     * such a thread.
     */
    public void startDemnu01() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseLiveActivity) mContext).setRotateEnable(true);
                ((BaseLiveActivity) mContext).isPlay = true;

                if (mIsLive) {
                    if (isFullScreen) {
                        if (isQueryDanmu) {
                            isStartDanmu = true;
                            if (jsonArray != null) {
                                startDanmaku(jsonArray.toString());
                            } else {
                                startDanmaku("");
                            }
                        }


                    }

                }
            }
        }, 1000);
    }

    /**
     * Like startDemnu01 but without the isQueryDanmu check and without setting isStartDanmu, so it
     * re-prepares the engine even before any page has arrived.
     */
    public void startDmenu() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseLiveActivity) mContext).setRotateEnable(true);
                ((BaseLiveActivity) mContext).isPlay = true;

                if (mIsLive) {
                    if (isFullScreen) {

                        if (jsonArray != null) {
                            startDanmaku(jsonArray.toString());
                        } else {
                            startDanmaku("");
                        }

                    }

                }
            }
        }, 1000);
    }

    private void changePlayBtn() {
        if (Player().isPlaying()) {
            showPlayingUI();
        } else {
            showNoPlayUI();
        }
    }

    /**
     * Sets the playing icons. Half screen hides the title, top view, landscape controls and
     * screenshot strip; full screen shows them.
     */
    private void showPlayingUI() {
        Log.e(tagName, "changePlayBtn-isPlaying");
        iv_play.setImageResource(R.mipmap.ic_stop_video);
        iv_play_fullscreen.setImageResource(R.mipmap.ic_fullscreen_play);
        if (!isFullScreen) {
            tv_title.setVisibility(View.INVISIBLE);
            live_top_view.setVisibility(View.INVISIBLE);
            land_relativeView.setVisibility(View.GONE);

            ll_cut.setVisibility(View.INVISIBLE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            live_top_view.setVisibility(View.VISIBLE);
            land_relativeView.setVisibility(View.VISIBLE);
            ll_cut.setVisibility(View.VISIBLE);
        }
    }

    private void showNoPlayUI() {
        Log.e(tagName, "changePlayBtn-NoPLAY");
        iv_play.setImageResource(R.mipmap.ic_play_video);
        iv_play_fullscreen.setImageResource(R.mipmap.ic_fullscreen_pause);
        // Cancelling the pending hide keeps the controls on screen while nothing plays.
        Handler().removeMessages(WHAT_HIDE_PLAY_BTN);
    }

    /**
     * Converts milliseconds to mm:ss, or to hh:mm:ss when there is at least one hour, padding each
     * part below 10 with a zero. For example 3,725,000 ms is 3725 s, which is 1 h 2 min 5 s and
     * gives "01:02:05"; 65,000 ms gives "01:05".
     */
    public String getTimeStr(long time) {
        time = time / 1000;
        long seconds = time % 60;
        long minutes = (time / 60) % 60;
        long hours = time / 60 / 60;

        if (hours != 0) {
            return (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes)
                    + ":" + (seconds < 10 ? "0" + seconds : seconds);
        } else {
            return (minutes < 10 ? "0" + minutes : minutes)
                    + ":" + (seconds < 10 ? "0" + seconds : seconds);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        Log.e(tagName, "onBufferingUpdate");
    }

    @Override
    public void onWeakHandleMessage(Message msg) {
        switch (msg.what) {
            //进度条
            case WHAT_UPDATE_PROGRESS:
                Log.e(tagName, "WHAT_UPDATE_PROGRESS");
                if (!isProjection) {
                    // Each pass reads the position and duration, updates both bars and both label
                    // pairs, and posts itself again 1000 ms later. Removing queued copies first
                    // keeps a single loop running. In projection mode the loop is not rescheduled,
                    // so it stops.
                    int position = (int) Player().getCurrentPosition();
                    Log.e("MediaPlayer", "position:" + position);
                    Log.e("MediaPlayer", "Duration:" + Player().getDuration());
                    mSeekBar.setProgress(position);
                    seek_bar_fullscreen.setProgress(position);
                    tv_start_time.setText(getTimeStr(position));
                    tv_start_time_fullscreen.setText(getTimeStr(position));
                    int duration = (int) Player().getDuration();//长度
                    tv_stop_time.setText(getTimeStr(Player().getDuration()));
                    tv_stop_time_fullscreen.setText(getTimeStr(Player().getDuration()));
                    mSeekBar.setMax(duration);
                    seek_bar_fullscreen.setMax(duration);
                    Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                    Handler().sendEmptyMessageDelayed(WHAT_UPDATE_PROGRESS, 1000);
                }

                break;
            //显示隐藏
            case WHAT_SHOW_PLAY_BTN:
                Log.e(tagName, "WHAT_SHOW_PLAY_BTN");
                //是否全屏 是否锁屏 是否投屏
                if (isFullScreen) {
                    if (!isLocked) {
                        ly_time_fullscreen.setVisibility(View.VISIBLE);
                    }
                    if (!isProjection) {
                        iv_lock_full.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_play.setVisibility(View.VISIBLE);
                    ly_time.setVisibility(View.VISIBLE);
                }

                if (!isProjection && !isLocked) {
                    ly_top.setVisibility(View.VISIBLE);
                }

                // Restarts the 3-second hide timer each time the controls are shown, so repeated
                // taps keep them visible.
                Handler().removeMessages(WHAT_HIDE_PLAY_BTN);
                Handler().sendEmptyMessageDelayed(WHAT_HIDE_PLAY_BTN, 3 * 1000);
                break;
            case WHAT_HIDE_PLAY_BTN:
                Log.e(tagName, "WHAT_HIDE_PLAY_BTN");
                // Hides the controls only while something plays; paused or stopped video keeps
                // them on screen.
                if (Player().isPlaying() || (isProjection && isProjectionPlaying)) {
                    hideControllView();

                }
                break;
            /**
             * 开始加载视频
             */
            case projection_play_loading:
                isProjectionPlaying = false;
                Log.e(tagName, "projection_play_loading");
                // Shows the loading bar and hides the overlays through onLoadingBegin before
                // refreshing the icons.
                onLoadingBegin();
                changePlayBtn();
                break;
            /**
             * 开始播放视频
             */
            case projection_play_start:
                // Every projection state below updates isProjectionPlaying, hides the loading bar,
                // sets the icons, and shows the controls, which then auto-hide only while
                // isProjectionPlaying is true.
                isProjectionPlaying = true;
                Log.e(tagName, "projection_play_start");
                mLoadBar.setVisibility(View.GONE);
                showPlayingUI();
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                break;
            /**
             * 暂停播放视频
             */
            case projection_play_pause:
                isProjectionPlaying = false;
                Log.e(tagName, "projection_play_pause");
                mLoadBar.setVisibility(View.GONE);
                showNoPlayUI();
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                break;
            /**
             * 播放完成视频
             */
            case projection_play_completion:
                Log.e(tagName, "projection_play_completion");
                isProjectionPlaying = false;
                mLoadBar.setVisibility(View.GONE);
                showNoPlayUI();
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                break;
            /**
             * 停止播放视频
             */
            case projection_play_stop:
                isProjectionPlaying = false;
                Log.e(tagName, "projection_play_stop");
                mLoadBar.setVisibility(View.GONE);
                showNoPlayUI();
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                break;
            /**
             * 播放错误
             */
            case projection_play_error:
                isProjectionPlaying = false;
                Log.e(tagName, "projection_play_error");
                mLoadBar.setVisibility(View.GONE);
                showNoPlayUI();
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                break;
            /**
             * 播放进度
             */
            case projection_update_play_position:
                Log.e(tagName, "projection_update_play_position");
                isProjectionPlaying = true;
                // The position is multiplied by 1000 so getTimeStr, which takes milliseconds, can
                // format it.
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
    public void onCompletion() {
        Log.e(tagName, "onCompletion");
        // The replay layer stays up until its button is pressed or onLoadingBegin hides it.
        ly_complete_replay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(VideoErrorInfo playInfo) {
        Log.e(tagName, "onError");
        // The error layer stays up until retry is pressed or onLoadingBegin hides it.
        tv_error_code.setText("错误码：" + playInfo.getCode());
        ly_error.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingBegin() {
        // Starting a load refreshes the time bars for the new info, clears the replay and error
        // layers, and hides the controls.
        handleTimeBar();
        mLoadBar.setVisibility(View.VISIBLE);
        ly_complete_replay.setVisibility(View.GONE);
        ly_error.setVisibility(View.GONE);
        Log.e(tagName, "onLoadingBegin");
        hideControllView();
    }

    /**
     * 可用于关闭所有浮层
     */
    public void hideControllView() {
        // Hides the six control views, leaving the comments, share panel and episode list
        // untouched.
        iv_play.setVisibility(View.GONE);
        ly_time.setVisibility(View.GONE);
        ly_top.setVisibility(View.GONE);
        ly_time_fullscreen.setVisibility(View.GONE);
        iv_lock_full.setVisibility(View.GONE);
        ll_cut.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingEnd() {
        mLoadBar.setVisibility(View.GONE);
        Log.e(tagName, "onLoadingEnd");
        // When loading ends the controls are shown, which also schedules their hiding 3 s later.
        Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
        Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
    }

    @Override
    public void onSubtitleShow(long duration, String subtitle) {
        Log.e(tagName, "onSubtitleShow");
    }

    /**
     * Pauses only while the video is playing.
     */
    public void onPause() {
        if (mCNVideoView != null && mCNVideoView.isPlaying()) {
            mCNVideoView.pause();
        }
    }

    @Override
    public void onSubtitleHide(long duration) {
        Log.e(tagName, "onSubtitleHide");
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isProjection() {
        return isProjection;
    }

    public boolean isProjectionPlaying() {
        return isProjectionPlaying;
    }

    public boolean isFullBoolean() {
        return isFullScreen;
    }

    @Override
    public void onClick(View v) {

        // The fast-tap guard applies to every view routed here, including the share buttons and
        // cancel.
        if (FunctionUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // Cancel works only after a screenshot has opened the share panel. It clears the
            // activity's GIF flag, recycles the screenshot bitmap, closes the panel, calls the
            // activity's onResume, and in full screen restarts the comments.
            if (isCancel) {
                ((BaseLiveActivity) mContext).isNowRecordGifCut = false;
                BitmapUtil.recycleViewPhoto(ivCutBg);
                if (rlCutShareLayout != null) {
                    rl_cutShareLayout01.setVisibility(View.GONE);
                    rlCutShareLayout.setVisibility(View.GONE);
                }

                ((BaseLiveActivity) mContext).onResume();
                if (isFullScreen) {
                    startDmenu();
                    resolveDanmakuShow();
                }
            }
        } else if (id == R.id.ll_btn_pic) {
            // The share panel is shown once the screenshot is saved.
            try {
                // Saves the current frame to a file, shows it in ivCutBg, adds it to the media
                // store and asks the media scanner to index it. Any exception is only logged, and
                // the share panel stays closed.
                File picfile = CommonUtil.saveBitmap(Player().getBitmap());
                if (null != picfile) {
                    picPath = picfile.getAbsolutePath();
                    Glide.with(mContext).load(picfile).placeholder(cn.ixtato.app.baselib.R.drawable.placeholder_img).error(cn.ixtato.app.baselib.R.drawable.placeholder_img).into(ivCutBg);
                    //通知图库更新
                    try {
                        String fileName = picfile.getAbsolutePath();
                        // The title runs from the last '/' to the end, so "/a/b/x.jpg" gives
                        // "/x.jpg".
                        String uriPath = fileName.substring(fileName.lastIndexOf("/"), fileName.length());
                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), fileName, uriPath, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(picfile.getPath()))));
                    ToastManager.show("已保存到系统相册");
                    changeUiToCutPicFinish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == cn.ixtato.app.baselib.R.id.ll_share_wxmoments) {
            ((BaseLiveActivity) mContext).onShare(WechatMoments.NAME, picPath);
        } else if (id == cn.ixtato.app.baselib.R.id.ll_share_wx) {
            ((BaseLiveActivity) mContext).onShare(Wechat.NAME, picPath);
        } else if (id == cn.ixtato.app.baselib.R.id.ll_share_qq) {
            ((BaseLiveActivity) mContext).onShare(QQ.NAME, picPath);
        } else if (id == cn.ixtato.app.baselib.R.id.ll_share_sina) {
            ((BaseLiveActivity) mContext).onShare("Sina", picPath);
        } else if (id == cn.ixtato.app.baselib.R.id.ll_share_qqzone) {
            ((BaseLiveActivity) mContext).onShare(QZone.NAME, picPath);
        } else if (id == cn.ixtato.app.baselib.R.id.ll_share_facebook) {
            ((BaseLiveActivity) mContext).onShare(Facebook.NAME, picPath);
        } else if (id == cn.ixtato.app.baselib.R.id.ll_share_twitter) {
            ((BaseLiveActivity) mContext).onShare(Twitter.NAME, picPath);
        }

    }

    private void changeUiToCutPicFinish() {
        // Setting isCancel lets the cancel button close this panel later.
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

    private String mTipText4 = "截图完成";


    /**
     * Tolerates null views, so views that were never bound are skipped.
     */
    protected void setViewShowState(View view, int type) {
        if (view != null) {
            view.setVisibility(type);
        }
    }

    @Override
    public void onDown(MotionEvent e) {

    }

    @Override
    public void onSingleTapGesture(MotionEvent e) {

        // The half layout being visible marks half-screen mode. Only in audio mode, full screen
        // and unlocked does a tap toggle playback and show the full-screen bars; every other tap
        // just shows the controls. When the half layout is hidden, the tap also shows the
        // screenshot strip.
        if (mHalfScreenLayout.getVisibility() == View.VISIBLE) {
            if (isHearVideo && isFullScreen && !isLocked) {
                iv_lock_full.setVisibility(View.VISIBLE);
                ll_cut.setVisibility(View.VISIBLE);
                ly_time_fullscreen.setVisibility(View.VISIBLE);
                if (Player().isPlaying()) {
                    Player().pause();
                } else {
                    Player().start();
                    Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                    Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                }
            } else {


                Log.e(tagName, "mHalfScreenLayout");
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
            }
        } else {
            ll_cut.setVisibility(View.VISIBLE);
            Log.e(tagName, "mFullScreenLayout");
            Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
            Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
        }

    }

    /**
     * The remaining gesture callbacks are empty, so double taps and brightness, volume and seek
     * drags have no effect.
     */
    @Override
    public void onDoubleTapGesture(MotionEvent e) {

    }

    @Override
    public void onBrightnessGesture(MotionEvent dragDownEv, MotionEvent dragMoveEv, float distanceX, float distanceY) {

    }

    @Override
    public void onVolumeGesture(MotionEvent dragDownEv, MotionEvent dragMoveEv, float distanceX, float distanceY) {

    }

    @Override
    public void onFF_REWGesture(MotionEvent dragDownEv, MotionEvent dragMoveEv, float distanceX, float distanceY) {

    }

    @Override
    public void onEndFF_REW(MotionEvent e) {

    }


}
