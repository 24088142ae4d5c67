/*
 * Full-screen live-stream player built on StandardGSYVideoPlayer that adds a quality picker, an
 * emoji chat bar, screenshot and GIF capture with a share panel, and no-Wi-Fi, no-network and
 * retry overlays. initView registers this player as click listener on every control, so onClick's
 * id switch routes taps to the capture, share, quality and retry handlers, most of which call back
 * into the hosting BaseLiveActivity through casts of mContext. GIF recording runs on a
 * self-reposting Handler tick that adds elapsed time to downSecond and drives the progress bar
 * until stop, cancel or the bar's maximum ends it. The host's isNowRecordGifCut flag and the local
 * mNowRecordGifCut are set and cleared together and gate most UI-state changes, while player
 * states go to Conviva and user actions go to an optional LiveListener.
 */
package cn.ixtato.app.baselib.pandavideo.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.baseinterface.SetPlayState;
import cn.ixtato.app.baselib.dialog.ShareVideoLayout;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.listener.LiveListener;
import cn.ixtato.app.baselib.listener.ShareListener;
import cn.ixtato.app.baselib.pandavideo.adapter.AdapterMediaQuality;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.BitmapUtil;
import cn.ixtato.app.baselib.utils.ConvivaCountUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.L;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.conviva.api.Client;
import com.conviva.api.ConvivaException;
import com.conviva.api.player.PlayerStateManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoGifSaveListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.FileUtils;
import com.shuyu.gsyvideoplayer.utils.GifCreateHelper;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

/**
 * 直播播放器（全屏时的）
 */
public class SampleIpandaFullLiveVideo  extends StandardGSYVideoPlayer {

    /**
     * The what-code of the recording tick; ticks are both sent and removed by this value, so each
     * stop, cancel and release path clears pending ticks with it.
     */
    private static final int MESSAGE_POST_RECORD = 4020;    //录视频加载进度

    private Context context;    //播放器上下文
    private EmojiKeyboard mEmotionKeyboard;    //表情键盘

    /**
     * Quality entries handed in by setUp(List, ...); mQualityPosition indexes into this list, so
     * it must hold an entry at that index whenever initMediaQuality or switchQuality reads it.
     */
    private List<SwitchQualityModel> qualityModels = new ArrayList<SwitchQualityModel>();   //画质选择
    private AdapterMediaQuality mQualityAdapter;    //画质适配器
    /**
     * Starts at 0 and changes only through setUp's default pick and a successful switchQuality.
     */
    private int mQualityPosition = 0;   //当前选择的画质

    private ImageView ivThumb;  //缩略图
    private ImageView topShare;
    private TextView fullBite;
    private LinearLayout biteLayout;
    private ListView biteListView;
    private TextView tvTip; //提示语
    private ImageView ivBack;

    private LinearLayout llShareSaveLocal;  //直接保存到本地
    private ImageView ivCutBg;  //截图，剪切图片，七分享展示图片的地方
    private ProgressBar cutProgressBar;     //进度条
    private LinearLayout llShareLayout;     //分享UI主布局
    private RelativeLayout rlCutShareLayout;    //截图分享UI主布局
    private  LinearLayout llShareWxmoments;     //微信朋友圈
    private  LinearLayout llShareWx ;           //微信好友
    private  LinearLayout llShareQq;           //QQ
    private  LinearLayout llShareSina ;         //微博
    private  LinearLayout llShareQqzone ;       //QQ空间
    private  LinearLayout llShareFacebook ;     //FACEBOOK
    private  LinearLayout llShareTwitter ;      //TWITTER

    private LinearLayout llShareLayoutBg;       //分享UI背景
    private LinearLayout llFullBottomSend;      //UI下部主布局
    private EmojiLayout emojiLayout;  //表情键盘

    //截图，录像相关
    private GifCreateHelper mGifCreateHelper;       //录像帮助类
    /**
     * Slide-in animation played by onShare when the share panel appears.
     */
    private Animation animationIn;                  //分享UI动画
    private LinearLayout llCut;                     //右边面板布局
    private LinearLayout llStopRecord;              //录视频布局
    private ImageView llPicBtn;                     //截图按钮
    private ImageView llGifBtn;                     //录像按钮
    private ShareVideoLayout llshareVideoLayout;    //分享UI布局
    private TextView tvRemaind;

    private TextView tvCancel;
    /**
     * Set by a successful screenshot or GIF and passed to each share target; it keeps the previous
     * capture's path until a new capture replaces it.
     */
    private String picPath;       //截图或者gif图的路径

    private LinearLayout llRemind;      //提示布局UI

    private RelativeLayout rlTryAgain;  //尝试布局UI
    private TextView tvErrorTip;        //错误提示文本
    private ImageView ivTryAgain;       //尝试再次播放
    private ImageView ivTryAgainBack;   //重试面板返回按钮

    private RelativeLayout rlNoWife;    //无WIFI面板
    private ImageView ivNoWifeBack;     //无WIFI返回按钮
    private TextView tvMobilePlay;      //4G切换接续播放

    private RelativeLayout rlNoNet;     //无网络面板
    private ImageView ivNoNetBack;      //无网络面板返回按钮
    private ImageView ivTryagainNoNet;  //无网络面板重试

    private LiveListener mLiveListener;   //用户行为监听

    /**
     * True while the quality list is open; hideAllWidget keeps the top and bottom bars up while it
     * is set, and isNoNeedCheckUiState treats it as an overlay that blocks tap toggling.
     */
    private boolean mIsShowQuality = false;
    //录视频状态
    private int downSecond = 0;    //按下毫秒数(每隔30ms累加)
    /**
     * Set after the first release so later release calls skip the keyboard, GIF and media-player
     * cleanup.
     */
    private boolean isRelease = false;
    /**
     * Chooses what the cancel text does: true after a finished screenshot or GIF (close the share
     * layout and resume), false while recording (abort the GIF).
     */
    private boolean isCancel = false;
    /**
     * Last volume percent seen by showVolumeDialog, used to tell whether the current swipe raised
     * or lowered the volume.
     */
    private int curVolume = 0;      //当前音量值

    /**
     * 0 means no tick has been handled since startGif, so the next tick adds a fixed 30 ms instead
     * of a measured difference.
     */
    private long lastDownSecondTime = 0; // 上次down事件时间

    /**
     * These texts also act as state markers: doNetChangeCancelGif treats texts 1 and 2 as a
     * recording in progress and doNetChangeCancelClickBack treats texts 3 and 4 as a finished
     * capture, so editing one string changes both the label and those checks.
     */
    private String mTipText1 = "至少3秒以上才行哦";
    private String mTipText2 = "5秒后即可分享";
    private String mTipText3 = "录制完成";
    private String mTipText4 = "截图完成";
    /**
     * Each tick adds the real time since the previous tick, capped at 150 ms, then startTimer
     * updates the UI and schedules the next tick. Example: the first tick adds 30, a tick 32 ms
     * later adds 32, and a tick delayed by 400 ms adds only 150, so a stalled thread advances the
     * count by less than the wall clock.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_POST_RECORD:
                    long temp = 0;
                    if (lastDownSecondTime == 0) {
                        //第一次按下，添加30ms
                        temp = 30;
                    } else {
                        //计算时间差
                        temp = System.currentTimeMillis() - lastDownSecondTime;
                        LogUtil.LogI("yan", "temp-->" + temp);
                        // The cap keeps one late tick from pushing the recorded length up by more
                        // than 150 ms.
                        if (temp > 150) {
                            //时间差大于150ms，只添加150ms
                            temp = 150;
                        }
                    }
                    // Stored after the difference is taken so the next tick measures from this
                    // one.
                    lastDownSecondTime = System.currentTimeMillis();
                    LogUtil.LogI("yan", "lastDownSecondTime-->" + lastDownSecondTime + "\n current-->" + temp);
                    downSecond += temp;
                    LogUtil.LogI("yan","downSecond-->"+downSecond);
                    // startTimer either finishes the recording or posts the next tick; the loop
                    // continues only through this call.
                    startTimer();
                    break;
            }
            ;
        }
    };

    public SampleIpandaFullLiveVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleIpandaFullLiveVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleIpandaFullLiveVideo(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_live_video_panda_land_fulllive;
    }

    @Override
    protected void init(Context context) {
        // initView looks up views in the layout the base player inflates during init, so it has to
        // follow super.init.
        super.init(context);
        this.context = context;
        // initView must run before initEmotionKeyboardFull, which binds llFullBottomSend that
        // initView looks up.
        initView();
        emojiLayout = (EmojiLayout) findViewById(R.id.elEmotion_full);
        initEmotionKeyboardFull();
        emojiLayout = (EmojiLayout) findViewById(R.id.elEmotion_full);
        // Both flags are set after the views are wired; onBackPressed and backFromFull test the
        // full-screen flag.
        mIfCurrentIsFullscreen=true;
        mIsLive = true;
    }

    /**
     * 表情键盘
     * //初始化表情键盘
     */
    private void initEmotionKeyboardFull() {
        // Binds the chat EditText, emoji panel, the two toggle buttons and the keyboard helper
        // view into one EmojiKeyboard chain; context must be an Activity or the cast throws
        // ClassCastException.
        EditText et_full_chat = (EditText) this.findViewById(R.id.et_full_chat);
        emojiLayout = (EmojiLayout) this.findViewById(R.id.elEmotion_full);
        mEmotionKeyboard = EmojiKeyboard.getInt((Activity) context)
                .bindToEmotionEditLayout(llFullBottomSend)
                .bindToEmotionLayout(emojiLayout)
                .bindToEditText(et_full_chat)
                .bindToEmotionButton((ImageView) this.findViewById(R.id.iv_full_expression))
                .bindToFaceEmotionButton((ImageView) this.findViewById(R.id.iv_full_expression_text))
                .bindToHorizontalView(this.findViewById(R.id.keyboard_help_rl));
    }

    /**
     * Returns true when the back press was spent closing an open emoji panel in full screen, so
     * the caller should not handle it further; false in every other case.
     */
    public boolean onBackPressed(){
        if (mIfCurrentIsFullscreen && null!=emojiLayout && emojiLayout.isShown() && null!=mEmotionKeyboard){
            mEmotionKeyboard.interceptBackPress();
            return true;
        }
        return false;
    }

    /**
     * Looks up every overlay view and makes this player the click listener of each, so onClick's
     * id switch is the single dispatch point; the GIF helper is created here as well.
     */
    private void initView() {

        Log.e("mao", "enter mIfCurrentIsFullscreen");
        ivThumb = (ImageView) this.findViewById(R.id.iv_thumb);
        topShare = (ImageView) this.findViewById(R.id.top_share);
        ivBack = (ImageView) this.findViewById(R.id.back);
        fullBite = (TextView) this.findViewById(R.id.full_bite);
        llCut = (LinearLayout) this.findViewById(R.id.ll_cut);
        llStopRecord = (LinearLayout) this.findViewById(R.id.ll_stop_record);
        llPicBtn = (ImageView) this.findViewById(R.id.ll_btn_pic);
        llGifBtn = (ImageView) this.findViewById(R.id.ll_btn_gif);
        llshareVideoLayout = (ShareVideoLayout) this.findViewById(R.id.share_video_layout);
        animationIn = AnimationUtils.loadAnimation(context, R.anim.slide_down_in);

        tvRemaind = (TextView) this.findViewById(R.id.tv_remaind);

        rlCutShareLayout = (RelativeLayout) this.findViewById(R.id.rl_cutShareLayout);
        llShareLayout = (LinearLayout) this.findViewById(R.id.ll_shareLayout);
        cutProgressBar = (ProgressBar) this.findViewById(R.id.cutgifProgress);
        tvTip = (TextView) this.findViewById(R.id.tv_tip);
        ivCutBg = (ImageView) this.findViewById(R.id.iv_cut_bg);

        llShareWxmoments = (LinearLayout) this.findViewById(R.id.ll_share_wxmoments);
        llShareWx = (LinearLayout) this.findViewById(R.id.ll_share_wx);
        llShareQq = (LinearLayout) this.findViewById(R.id.ll_share_qq);
        llShareSina = (LinearLayout) this.findViewById(R.id.ll_share_sina);
        llShareQqzone = (LinearLayout) this.findViewById(R.id.ll_share_qqzone);
        llShareFacebook = (LinearLayout) this.findViewById(R.id.ll_share_facebook);
        llShareTwitter = (LinearLayout) this.findViewById(R.id.ll_share_twitter);
        llShareSaveLocal = (LinearLayout) this.findViewById(R.id.ll_share_saveLocal);

        tvCancel = (TextView) this.findViewById(R.id.tv_cancel);
        llShareLayoutBg = (LinearLayout) this.findViewById(R.id.ll_share_Layout_bg);
        llRemind = (LinearLayout) this.findViewById(R.id.ll_remind);
        llFullBottomSend=(LinearLayout) this.findViewById(R.id.ll_full_bottom_send);
        //初始化GIF图帮助类
        initGifHelper();
        topShare.setOnClickListener(this);
        fullBite.setOnClickListener(this);
        llPicBtn.setOnClickListener(this);
        llGifBtn.setOnClickListener(this);
        llStopRecord.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        llShareWxmoments.setOnClickListener(this);
        llShareWx.setOnClickListener(this);
        llShareQq.setOnClickListener(this);
        llShareSina.setOnClickListener(this);
        llShareQqzone.setOnClickListener(this);
        llShareFacebook.setOnClickListener(this);
        llShareTwitter.setOnClickListener(this);
        llShareSaveLocal.setOnClickListener(this);

        rlTryAgain = (RelativeLayout) this.findViewById(R.id.rl_tryagain);
        tvErrorTip = (TextView) this.findViewById(R.id.tv_error_tip);
        ivTryAgain = (ImageView) this.findViewById(R.id.iv_tryagain);
        ivTryAgainBack = (ImageView) this.findViewById(R.id.iv_tryagain_back);

        rlNoWife = (RelativeLayout) this.findViewById(R.id.rl_no_wife);
        ivNoWifeBack = (ImageView) this.findViewById(R.id.iv_no_wife_back);
        tvMobilePlay = (TextView) this.findViewById(R.id.tv_mobile_play);

        rlNoNet = (RelativeLayout) this.findViewById(R.id.rl_no_net);
        ivNoNetBack = (ImageView) this.findViewById(R.id.iv_no_net_back);
        ivTryagainNoNet = (ImageView) this.findViewById(R.id.iv_tryagain_no_net);

        // Back buttons on the retry, no-Wi-Fi and no-network panels start hidden.
        setViewShowState(ivTryAgainBack,View.GONE);
        setViewShowState(ivNoWifeBack,View.GONE);
        setViewShowState(ivNoNetBack,View.GONE);

        rlTryAgain.setOnClickListener(this);
        rlNoWife.setOnClickListener(this);
        rlNoNet.setOnClickListener(this);
        tvMobilePlay.setOnClickListener(this);
        ivNoWifeBack.setOnClickListener(this);
        ivTryAgain.setOnClickListener(this);
        ivTryAgainBack.setOnClickListener(this);
        ivNoNetBack.setOnClickListener(this);
        ivTryagainNoNet.setOnClickListener(this);

        // Share-panel state codes are forwarded unchanged to the LiveListener when one is set.
        llshareVideoLayout.setShareListener(new ShareListener() {
            @Override
            public void onShareState(int state) {
                if (null!=mLiveListener){
                    mLiveListener.onShareState(state);
                }
            }
        });
    }

    /**
     * 滑动调节音量时，通知监听音量增大(1)或减小(0)
     */
    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        super.showVolumeDialog(deltaY, volumePercent);
        // An unchanged percent counts as a decrease. Example: with curVolume 40, a swipe to 55
        // reports 1; a following swipe that stays at 55 reports 0.
        if (volumePercent>curVolume){//增大音量
            if (null!=mLiveListener){
                mLiveListener.onVolumeState(1);
            }
        }else{//减小音量
            if (null!=mLiveListener){
                mLiveListener.onVolumeState(0);
            }
        }
        // curVolume starts at 0, so the first swipe to any non-zero percent reports an increase.
        curVolume = volumePercent;
    }

    /**
     * Must run after qualityModels is set: it labels the quality button with the current entry's
     * description, builds the list adapter marked at mQualityPosition, and routes list taps to
     * switchQuality with from 0.
     */
    public void initMediaQuality() {
        biteLayout = (LinearLayout) this.findViewById(R.id.biteLayout);
        biteLayout.setOnClickListener(this);
        biteListView = (ListView) this.findViewById(R.id.biteListView);

        if (null != qualityModels) {
            // The list must not be empty here, since the entry at mQualityPosition is read
            // directly.
            fullBite.setText(qualityModels.get(mQualityPosition).getQualityDesc());
        }

        mQualityAdapter = new AdapterMediaQuality(mContext, qualityModels);
        mQualityAdapter.setMediaQuality(mQualityPosition);
        biteListView.setAdapter(mQualityAdapter);
        biteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap is acted on only when FunctionUtils.isFastDoubleClick returns false.
                if (!FunctionUtils.isFastDoubleClick()) {
                    switchQuality(position, 0);
                }
            }
        });
    }

    /**
     * 切换画质
     *
     * @param quality 画质
     * @param from    0正常手动点击切换 1后台自动切换 2不提示
     */
    public void switchQuality(String quality, int from) {
        // Finds the first entry whose description equals quality and switches only when one is
        // found and differs from the current one, so this path never shows the already-current
        // toast; a null quality throws inside the loop and is logged by the catch.
        try {
            if (null != qualityModels) {
                int position = -1;
                for (int i = 0; i < qualityModels.size(); i++) {
                    if (quality.equals(qualityModels.get(i).getQualityDesc())) {
                        position = i;
                        break;
                    }
                }
                if (position != -1 && mQualityPosition != position) {
                    switchQuality(position, from);
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("switchQuality error = " + e.toString());
        }
    }

    /**
     * 切换画质
     *
     * @param position 画质
     * @param from     0正常手动点击切换 1后台自动切换 2不提示
     */
    public void switchQuality(int position, int from) {
        try {
            if (mQualityPosition != position && null != qualityModels) {
                // Switching proceeds only from playing, paused or buffering-start; in any other
                // state the call returns silently with no toast and no position change.
                if (mCurrentState == CURRENT_STATE_PLAYING ||
                        mCurrentState == CURRENT_STATE_PAUSE ||
                        mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                } else {
                    return;
                }

                if (null == getGSYVideoManager().getMediaPlayer()) {
                    return;
                }
                final String name = qualityModels.get(position).getQualityDesc();
                final String url = qualityModels.get(position).getUrl();
                // The old player is paused and released before the new URL is set up, and the
                // restart is posted 500 ms later on a new Handler.
                onVideoPause();
                getGSYVideoManager().releaseMediaPlayer();
                cancelProgressTimer();
                hideAllWidget();
                // The delayed block repeats cancelProgressTimer and hideAllWidget after
                // startPlayLogic, so the restarted player also opens with no progress timer and
                // the controls hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setUp(url, mCache, mTitle);
                        startPlayLogic();
                        cancelProgressTimer();
                        hideAllWidget();
                    }
                }, 500);
                // Position, label and adapter highlight change at once, before the delayed restart
                // runs.
                mQualityPosition = position;
                fullBite.setText(name);
                mQualityAdapter.setMediaQuality(mQualityPosition);
                mQualityAdapter.notifyDataSetChanged();
                // A manual switch comes from the open list, so toggling here closes it.
                if (from == 0) {
                    toggleMediaQuality();
                }
                // from 1 shows a fixed standard-definition message whatever entry was picked; from
                // 2 shows nothing.
                if (from == 0) {
                    ToastManager.show("已切换成" + name);
                } else if (from == 1) {
                    ToastManager.show("已自动切换为标清播放");
                }
            } else {
                // Reached when the position equals the current one or the list is null; the toast
                // is suppressed only for from 2.
                if (from != 2) {
                    ToastManager.show("您已在当前清晰度");
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("switchQuality error = " + e.toString());
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    /**
     * Replaces the base behaviour without calling super: it marks the host as playing, then pauses
     * through doPauseWithUserState whenever the named full-play activity is not on top, so a
     * stream that finishes preparing behind another screen is paused.
     */
    @Override
    public void onAfterPreparedPlay() {
        LogUtil.LogI("enter onAfterPreparedPlay === " + mIfCurrentIsFullscreen);

        CommonUtil.hideNavKey(mContext);
        ((BaseLiveActivity) mContext).isPlay = true;

        if (!((BaseLiveActivity) mContext).isTopActivity("cn.ixtato.app.componenthome.ui.LiveFullPlayActivity")) {
            ((BaseLiveActivity) mContext).doPauseWithUserState();
        }
    }

    /**
     * 直接调用doPause()
     */
    public void doGoPause() {
        ((BaseLiveActivity) mContext).doPause();
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
    }

    /**
     * Does not call super; resumes through onLiveVideoResume only when no capture is in progress
     * and the host is not sharing.
     */
    @Override
    public void onVideoResume() {
        if (!((BaseLiveActivity) mContext).isNowRecordGifCut) {
            if (!((BaseLiveActivity) mContext).isDoShare()) {//视频分享的时候不能调用onResume()
                onLiveVideoResume();
            }
        }
    }

    @Override
    public void release() {
        // super.release runs on every call; the block below runs once, guarded by isRelease, and
        // tears down the emoji keyboard, any GIF task, pending record ticks and the media player.
        super.release();
        LogUtil.LogI("enter release");
        if (!isRelease) {
            if (null != mEmotionKeyboard) {
                mEmotionKeyboard.onDestroy();
            }
            if (null != mGifCreateHelper) {
                mGifCreateHelper.cancelTask();
            }
            mHandler.removeMessages(MESSAGE_POST_RECORD);
            getGSYVideoManager().releaseMediaPlayer();
            isRelease = true;
        }
    }

    /**
     * Empty override, so the base player's completion handling never runs for this player.
     */
    @Override
    public void onCompletion() {
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
    }

    /**
     * Starting is refused only when the host's network check passes and mUrl is empty; otherwise
     * the base handles the click and the listener then receives the state as it stands after that.
     */
    @Override
    protected void clickStartIcon() {
        if (((BaseLiveActivity) mContext).isCheckNetWork() && TextUtils.isEmpty(mUrl)) {
            Debuger.printfError("********" + getResources().getString(com.shuyu.gsyvideoplayer.R.string.no_url));
            LogUtil.LogE("clickStartIcon error = 播放地址无效");
        } else {
            super.clickStartIcon();
            if (null!=mLiveListener){
                mLiveListener.clickStartIcon(mCurrentState);
            }
        }
    }

    /**
     * Double taps are ignored while a capture, the quality list or any of the three network/error
     * panels is up.
     */
    @Override
    protected void touchDoubleUp() {
        if (!isNoNeedCheckUiState()) {
            super.touchDoubleUp();
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs before the double-click throttle below, so base controls respond even
        // to fast repeated taps.
        super.onClick(v);

        if (!FunctionUtils.isFastDoubleClick()) {
            int i = v.getId();
            // Confirms playback over mobile data: the no-Wi-Fi panel is hidden and the host
            // continues.
            if (i == R.id.tv_mobile_play) {
                setViewShowState(rlNoWife,GONE);
                ((BaseLiveActivity) mContext).sureMobilePlay();
            } else if (i == R.id.ll_btn_pic) {
                ((BaseLiveActivity) mContext).isNowRecordGifCut = true;
                // Both capture flags are set before shotImage so the state-driven UI methods,
                // which return early while capturing, leave the screenshot layout alone; the
                // listener receives 0 for a picture.
                mNowRecordGifCut = true;
                changeUiToCutPic();
                shotImage();
                if (null!=mLiveListener){
                    mLiveListener.onCutPicState(0);
                }
            } else if (i == R.id.ll_btn_gif) {
                ((BaseLiveActivity) mContext).isNowRecordGifCut = true;
                mNowRecordGifCut = true;
                changeUiToCutGif();
                // downSecond is zeroed and the first tick scheduled before startGif resets
                // lastDownSecondTime; that tick is delayed 30 ms, so the reset happens before it
                // runs. The listener receives 1 for a GIF.
                downSecond = 0;
                startTimer();
                startGif();
                if (null!=mLiveListener){
                    mLiveListener.onCutPicState(1);
                }
            } else if (i == R.id.ll_stop_record) {
                // Recordings shorter than 3000 ms are discarded: cancelGif stops the ticks,
                // cancels the helper task and deletes its files, then the capture UI is hidden.
                if (downSecond < 1000) {
                    //手指抬起时时间不足1000毫秒，取消了生成gif，并且失败
                    cancelGif();
                    changeUiToCutGifCancel();
                    return;
                }
                if (downSecond < 3000) {
                    cancelGif();
                    changeUiToCutGifCancel();
                    return;
                }

                //录制完成
                mHandler.removeMessages(MESSAGE_POST_RECORD);
                ((BaseLiveActivity) mContext).curUserPlayState = getCurrentState();
                // At 3000 ms or more, pending ticks are removed, the current play state is saved
                // on the host, playback pauses, and stopGif encodes using the current downSecond,
                // which is not reset here.
                doGoPause();
                stopGif();
                changeUiToCutGifFinish();

            } else if (i == R.id.tv_cancel) {
                // With isCancel true a finished capture is showing: its image is recycled, the
                // layout hidden and the host resumed; with it false the text aborts the recording.
                if (isCancel) {
                    //取消分享的Layout
                    ((BaseLiveActivity) mContext).isNowRecordGifCut = false;
                    mNowRecordGifCut = false;
                    //两个界面同时返回
                    BitmapUtil.recycleViewPhoto(ivCutBg);
                    if (null!=rlCutShareLayout){
                        rlCutShareLayout.setVisibility(View.GONE);
                    }
                    ((BaseLiveActivity) mContext).onResume();
                } else {
                    cancelGif();
                    changeUiToCutGifCancel();
                }
            } else if (i == R.id.biteLayout) {
                // The quality panel and the quality label both toggle the quality list.
                changeUiToBite();
            } else if (i == R.id.full_bite) {
                changeUiToBite();
            } else if (i == R.id.top_share) {
                onShare();
            } else if (i == R.id.iv_tryagain) {
                // Retries only when a network is available; otherwise the tap does nothing.
                if (FunctionUtils.checkNetworkInfo()){
                    tryAgain();
                }
            } else if (i == R.id.iv_tryagain_no_net) {
                tryUpdate();
            } else if (i == R.id.iv_tryagain_back) {
                ((BaseLiveActivity) mContext).onFinish();
            } else if (i == R.id.iv_no_wife_back) {
                // Leaving from the no-Wi-Fi panel during a capture first closes a finished
                // capture's share layout; the host finishes in either case.
                if (((BaseLiveActivity) mContext).isNowRecordGifCut) {
                    //录制Gif图过程中退出
                    doNetChangeCancelClickBack();
                }
                ((BaseLiveActivity) mContext).onFinish();
            } else if (i == R.id.iv_no_net_back) {
                // Same exit path as the no-Wi-Fi back button. The share-target branches after it
                // hand picPath, from the last screenshot or GIF, to the host's onShare with each
                // platform's name, Sina as a plain string.
                if (((BaseLiveActivity) mContext).isNowRecordGifCut) {
                    //录制Gif图过程中退出
                    doNetChangeCancelClickBack();
                }
                ((BaseLiveActivity) mContext).onFinish();
            } else if (i == R.id.ll_share_wxmoments) {
                ((BaseLiveActivity) mContext).onShare(WechatMoments.NAME, picPath);
            } else if (i == R.id.ll_share_wx) {
                ((BaseLiveActivity) mContext).onShare(Wechat.NAME, picPath);
            } else if (i == R.id.ll_share_qq) {
                ((BaseLiveActivity) mContext).onShare(QQ.NAME, picPath);
            } else if (i == R.id.ll_share_sina) {
                ((BaseLiveActivity) mContext).onShare("Sina", picPath);
            } else if (i == R.id.ll_share_qqzone) {
                ((BaseLiveActivity) mContext).onShare(QZone.NAME, picPath);
            } else if (i == R.id.ll_share_facebook) {
                ((BaseLiveActivity) mContext).onShare(Facebook.NAME, picPath);
            } else if (i == R.id.ll_share_twitter) {
                ((BaseLiveActivity) mContext).onShare(Twitter.NAME, picPath);
            }

            // Navigation keys are hidden after every handled click except taps on the three
            // overlay panels themselves.
            if (v.getId() != R.id.rl_tryagain && v.getId() != R.id.rl_no_wife && v.getId() != R.id.rl_no_net) {
                CommonUtil.hideNavKey(mContext);
            }
        }
    }

    /**
     * Saves the play state on the host only when curUserPlayState still holds -2 and the player is
     * playing, then pauses, logs an analytics event, and slides in the share panel filled from the
     * host's PlayDoInfo. A null PlayDoInfo shows a toast instead; any exception is logged.
     */
    public void onShare() {
        try {

            PlayDoInfo playDoInfo = ((BaseLiveActivity) mContext).getPlayDoInfo();
            if (null != playDoInfo) {
                if (((BaseLiveActivity) mContext).curUserPlayState == -2 && isInPlayingState()) {
                    ((BaseLiveActivity) mContext).curUserPlayState = getCurrentState();
                }
                ((BaseLiveActivity) mContext).doPause();

                Map<String, Object> paramap = new HashMap<>();
                paramap.put("pid", playDoInfo.getVid());
                paramap.put("type", "直播");
                AliCountUtils.setCustomEvent(mContext, "910003", paramap);

                llshareVideoLayout.setPlayState((SetPlayState) mContext);
                llshareVideoLayout.startAnimation(animationIn);
                llshareVideoLayout.setVisibility(View.VISIBLE);
                // The callbacks passed here only log each outcome.
                llshareVideoLayout.initShareData(mContext, playDoInfo.getTitle(),
                        playDoInfo.getTitle(), playDoInfo.getImage(),
                        playDoInfo.getVid(),
                        "13",//直播13
                        playDoInfo.getVid(), "",
                        "", 8, new ShareSDKUtils.ShareCallback() {
                            @Override
                            public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
                                LogUtil.LogI("enter share shareSuccess");
                            }

                            @Override
                            public void shareError(Platform platform, int i, Throwable throwable) {
                                LogUtil.LogI("enter share shareError");
                            }

                            @Override
                            public void shareCancel(Platform platform, int i) {
                                LogUtil.LogI("enter share shareCancel");
                            }
                        });

                // Controls are hidden so only the share panel remains over the paused video.
                hideAllWidget();
            } else {
                ToastManager.show(mContext.getString(R.string.video_data_deletion));
            }
        } catch (Exception e) {
            LogUtil.LogE("分享 error=" + e.toString());
        }
    }

    /**
     * 重试更新播放地址
     */
    public void tryUpdate() {

        // With a network, reloads mUrl when set, resets the UI and asks the host to resume;
        // without one, shows the no-data error. The no-network panel is hidden in both cases.
        if (FunctionUtils.checkNetworkInfo()){
            if (null != mUrl) {
                setUp(mUrl, mCache, mTitle);
                startPlayLogic();
            }
            changeUiToNormal();
            ((BaseLiveActivity) mContext).videoResume();
        } else {
            changeUiToNoDataError(Utils.getString(R.string.video_data_deletion));
        }
        setViewShowState(rlNoNet,GONE);
    }

    /**
     * Unlike tryUpdate it does no network check of its own (onClick checks before calling) and
     * asks the host to request again; both the retry and no-network panels are hidden.
     */
    public void tryAgain() {
        if (null != mUrl) {
            setUp(mUrl, mCache, mTitle);
            startPlayLogic();
        }
        ((BaseLiveActivity) mContext).againRequest();

        setViewShowState(rlTryAgain,GONE);
        setViewShowState(rlNoNet,GONE);
        changeUiToNormal();
    }

    /**
     * 启动定时
     */
    private void startTimer() {
        // Below 3000 ms the first tip is shown; from 3000 ms on, the bar switches to its second
        // drawable and the second tip appears. The drawable is set again on every tick past 3000.
        LogUtil.LogI("{startTimer}downSecond=" + downSecond);
        if (downSecond < 3000) {
            tvTip.setText(mTipText1);
        } else if (downSecond >= 3000) {
            cutProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_color));
            tvTip.setText(mTipText2);
        }
        // Progress is raw milliseconds, so the bar's maximum is the recording limit in
        // milliseconds.
        cutProgressBar.setProgress(downSecond);

        // Reaching the maximum mirrors the stop button, with stopGif called before downSecond is
        // zeroed so the helper still receives the full length.
        if (downSecond >= cutProgressBar.getMax()) {
            LogUtil.LogI("enter downSecond =" + downSecond);
            ((BaseLiveActivity) mContext).curUserPlayState = getCurrentState();
            doGoPause();
            stopGif();
            downSecond = 0;
            mHandler.removeMessages(MESSAGE_POST_RECORD);
            changeUiToCutGifFinish();
        } else {
            // Next tick in 30 ms; the handler measures the real spacing instead of assuming it.
            mHandler.sendEmptyMessageDelayed(MESSAGE_POST_RECORD, 30);
        }
    }

    private void initGifHelper() {
        // Creates the helper bound to this player, with the numeric arguments passed as given; the
        // result work is posted to this view so it runs on the UI thread.
        mGifCreateHelper = new GifCreateHelper(this, new GSYVideoGifSaveListener() {
            @Override
            public void result(final boolean success, final File file) {
                SampleIpandaFullLiveVideo.this.post(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) mContext).dismissLoadDialog();
                        if (success) {
                            picPath = file.getAbsolutePath();
                            Glide.with(mContext).load(file).placeholder(R.drawable.placeholder_img).
                                    error(R.drawable.placeholder_img).
                                    into(ivCutBg);
                            try {
                                String path = file.getAbsolutePath();
                                // fileName keeps the leading slash: for /a/b/IPanda1.gif it is
                                // /IPanda1.gif, used as the title given to MediaStore.
                                String fileName = path.substring(path.lastIndexOf("/"), path.length());
                                LogUtil.LogI("success =" + success + "|file=" + path + "|" + fileName);
                                // A FileNotFoundException here is printed and the media-scan
                                // broadcast below still goes out.
                                MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                                        path, fileName, null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                            setViewShowState(llRemind,VISIBLE);
                            ToastManager.show("已保存到本地");

                            tvRemaind.setText("已保存到本地，可以分享给好友哦~");
                        } else {
                            ToastManager.show("录制gif失败");
                        }
                    }
                });
            }

            @Override
            public void process(int curPosition, int total) {
                // Progress is only logged.
                LogUtil.LogI("curPosition =" + curPosition + "|total=" + total);
                Debuger.printfError(" current " + curPosition + " total " + total);
            }
        }, 150, 1, 5, 50);
    }

    /**
     * 开启gif input
     */
    private void startGif() {
        // Clears the remind text and resets lastDownSecondTime so the first tick adds the fixed 30
        // ms; frames are written under the temp path.
        tvRemaind.setText("");
        lastDownSecondTime = 0;
        mGifCreateHelper.startGif(new File(FileUtils.getTempPath(context)));
    }

    /**
     * 关闭重置gif
     */
    private void cancelGif(){
        // Acts only while the host's capture flag is set; a second call does nothing because the
        // first one clears both flags before cancelling the task and asking the helper to delete
        // its files.
        if (((BaseLiveActivity) mContext).isNowRecordGifCut) {
            ((BaseLiveActivity) mContext).isNowRecordGifCut = false;
            mNowRecordGifCut = false;
            mHandler.removeMessages(MESSAGE_POST_RECORD);
            mGifCreateHelper.cancelTask();
            mGifCreateHelper.deleteFiles();
        }
    }

    /**
     * 关闭gif输出
     */
    private void stopGif() {
        // Opens a non-cancellable loading dialog that the helper's result callback closes; the
        // name embeds the current time in milliseconds, and downSecond is passed as the recorded
        // length.
        ToastManager.show("正在生成gif，请稍后");
        ((BaseActivity) mContext).showLoadingDialogNotCancel();
        String fileName = "IPanda" + System.currentTimeMillis() + ".gif";
        mGifCreateHelper.stopGif(new File(FileUtils.getPath(context), fileName), downSecond);
    }


    /**
     * Asks the render proxy for the current frame. With a bitmap, it saves the play state under
     * the same -2 rule as onShare, pauses, shows the finished screenshot UI, writes the file and
     * loads it into ivCutBg; a null bitmap leaves the capture UI unchanged.
     */
    private void shotImage() {
        taskShotPic(new GSYVideoShotListener() {
            @Override
            public void getBitmap(Bitmap bitmap) {
                try {
                    if (bitmap != null) {
                        if (((BaseLiveActivity) mContext).curUserPlayState == -2 && isInPlayingState()) {
                            ((BaseLiveActivity) mContext).curUserPlayState = getCurrentState();
                        }
                        doGoPause();
                        changeUiToCutPicFinish();
                        // If saveBitmap throws FileNotFoundException the outer catch clears both
                        // capture flags, hides the capture layout and resumes the host; a null
                        // file only skips the saving steps.
                        File saveFile = cn.ixtato.app.baselib.pandavideo.utils.CommonUtil.saveBitmap(bitmap);
                        if (null != saveFile) {
                            picPath = saveFile.getAbsolutePath();
                            Glide.with(mContext).load(saveFile).placeholder(R.drawable.placeholder_img).
                                    error(R.drawable.placeholder_img).
                                    into(ivCutBg);

                            try {
                                String path = saveFile.getAbsolutePath();
                                String fileName = path.substring(path.lastIndexOf("/"), path.length());
                                MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                                        path, fileName, null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(saveFile.getPath()))));
                            ToastManager.show("已保存到系统相册");
                            tvRemaind.setText("已保存到系统相册,可以分享给好友哦~");
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ((BaseLiveActivity) mContext).isNowRecordGifCut = false;
                    mNowRecordGifCut = false;
                    setViewShowState(rlCutShareLayout,GONE);
                    ToastManager.show("截图失败");
                    ((BaseLiveActivity) mContext).onResume();
                }
            }
        });
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // Navigation keys are hidden again whenever a surface becomes available.
        CommonUtil.hideNavKey(mContext);
    }

    /**
     * Shortcut that sets up a single URL without caching.
     */
    public boolean setUp(String url, String title) {
        return setUp(url, false, title);
    }

    public void setUp(final List<SwitchQualityModel> switchQualityModels,
                      boolean cacheWithPlay, String title) {
        // Stores the list, picks a default entry, initialises the quality list and then sets up
        // the chosen entry's URL.
        qualityModels = switchQualityModels;

        boolean is4G = FunctionUtils.checkNetworkMobile(mContext);
        boolean isWife = FunctionUtils.isWifi(mContext);

        // The first entry that is "高清" on Wi-Fi or "自适应" on mobile data wins. Example: on Wi-Fi
        // with [标清, 高清, 自适应] index 1 is chosen; with no match mQualityPosition keeps its previous
        // value, 0 on a new player.
        for (int i = 0; i < switchQualityModels.size(); i++) {
            if (isWife && switchQualityModels.get(i).getQualityDesc().equals("高清")) {
                mQualityPosition = i;
                break;
            } else if (is4G && switchQualityModels.get(i).getQualityDesc().equals("自适应")) {
                mQualityPosition = i;
                break;
            }
        }
        initMediaQuality();
        setEnlargeImageRes(R.mipmap.chuangkou_quanping);
        setUp(switchQualityModels.get(mQualityPosition).getUrl(), cacheWithPlay, title);
    }

    @Override
    protected boolean backFromFull(Context context) {
        // Leaving full screen during a capture runs cancelGif first, clearing both flags and
        // removing the helper's files.
        if (mIfCurrentIsFullscreen && ((BaseLiveActivity) mContext).isNowRecordGifCut) {
            cancelGif();
        }
        return super.backFromFull(context);
    }

    @Override
    protected void lockTouchLogic() {
        // Unlocking restores the unlocked icon and reports 0; locking closes the quality list,
        // hides all controls and reports 1.
        if (mLockCurScreen) {
            mLockScreen.setImageResource(R.mipmap.iv_lock);
            mLockCurScreen = false;

            if (null!=mLiveListener){
                mLiveListener.onLockTouchState(0);
            }
        } else {
            mLockScreen.setImageResource(R.drawable.lock);
            mLockCurScreen = true;
            closeMediaQuality();
            hideAllWidget();
            if (null!=mLiveListener){
                mLiveListener.onLockTouchState(1);
            }
        }
    }

    @Override
    protected void onClickUiToggle() {
        // Priority order: a locked screen only shows the lock button; an open emoji panel is
        // closed instead; otherwise the soft keyboard is hidden and, unless an overlay or capture
        // is active, the controls for the current state toggle on the bottom bar's visibility.
        // Other states do nothing.
        if (mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen,VISIBLE);
        } else if (null != emojiLayout && emojiLayout.getVisibility() != View.GONE) {//表情键盘
            mEmotionKeyboard.interceptBackPress();
        } else {
            if (null != mEmotionKeyboard) {
                mEmotionKeyboard.hideSoftInput();
            }

            if (!isNoNeedCheckUiState()) {
                if (mCurrentState == CURRENT_STATE_PREPAREING) {
                    if (mBottomContainer != null) {
                        if (mBottomContainer.getVisibility() == View.VISIBLE) {
                            changeUiToPrepareingClear();
                        } else {
                            changeUiToPreparingShow();
                        }
                    }
                } else if (mCurrentState == CURRENT_STATE_PLAYING) {
                    if (mBottomContainer != null) {
                        if (mBottomContainer.getVisibility() == View.VISIBLE) {
                            changeUiToPlayingClear();
                        } else {
                            changeUiToPlayingShow();
                        }
                    }
                } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                    if (mBottomContainer != null) {
                        if (mBottomContainer.getVisibility() == View.VISIBLE) {
                            changeUiToPauseClear();
                        } else {
                            changeUiToPauseShow();
                        }
                    }
                } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                    if (mBottomContainer != null) {
                        if (mBottomContainer.getVisibility() == View.VISIBLE) {
                            changeUiToCompleteClear();
                        } else {
                            changeUiToCompleteShow();
                        }
                    }
                } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    if (mBottomContainer != null) {
                        if (mBottomContainer.getVisibility() == View.VISIBLE) {
                            changeUiToPlayingBufferingClear();
                        } else {
                            changeUiToPlayingBufferingShow();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void hideAllWidget() {
        LogUtil.LogI("enter hideAllWidget");
        // While the quality list is open the bars stay up; the side panel and lock button are
        // animated out whenever they are visible.
        if (!mIsShowQuality) {
            if (mBottomContainer.getVisibility() == View.VISIBLE) {
                mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_out));
                mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_out));
                setViewShowState(mBottomContainer,INVISIBLE);
                setViewShowState(mTopContainer,INVISIBLE);
            }
        }

        if (llCut.getVisibility() == View.VISIBLE) {
            llCut.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_out));
            setViewShowState(llCut,INVISIBLE);
        }

        if (mLockScreen.getVisibility() == View.VISIBLE) {
            mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_out));
            setViewShowState(mLockScreen,GONE);
        }
    }

    // 切换码率操作
    private void changeUiToBite() {
        // Toggling the quality list also forces both bars visible and hides the capture side
        // panel.
        LogUtil.LogI("enter changeUiToBite");
        CommonUtil.hideNavKey(mContext);
        toggleMediaQuality();
        setViewShowState(mTopContainer,VISIBLE);
        setViewShowState(mBottomContainer,VISIBLE);
        setViewShowState(llCut,INVISIBLE);
    }

    //截取图片ui
    private void changeUiToCutPic() {
        // Clears the previous capture image and tip and hides the bars, progress bar and lock
        // button before the frame is taken.
        LogUtil.LogI("enter changeUiToCutPic");
        CommonUtil.hideNavKey(mContext);
        ivCutBg.setImageDrawable(null);
        tvTip.setText("");
        setViewShowState(mBottomContainer,INVISIBLE);
        setViewShowState(mTopContainer,INVISIBLE);
        setViewShowState(cutProgressBar,GONE);
        setViewShowState(mLockScreen,GONE);

    }

    //截图完成，分享界面
    private void changeUiToCutPicFinish() {
        // isCancel true makes the cancel text close this layout; every share target is shown
        // again, including those the GIF finish screen hides.
        isCancel = true;

        LogUtil.LogI("enter changeUiToCutPicFinish");
        setViewShowState(llCut,INVISIBLE);
        setViewShowState(tvTip,VISIBLE);
        tvTip.setText(mTipText4);
        setViewShowState(llShareTwitter,VISIBLE);
        setViewShowState(llShareFacebook,VISIBLE);
        setViewShowState(llShareSina,VISIBLE);
        setViewShowState(llShareWxmoments,VISIBLE);
        setViewShowState(rlCutShareLayout,VISIBLE);
        setViewShowState(llShareLayout,VISIBLE);
        setViewShowState(tvCancel,VISIBLE);
        setViewShowState(llShareLayoutBg,VISIBLE);
        setViewShowState(llRemind,VISIBLE);
    }

    //录gif ui
    private void changeUiToCutGif() {
        // isCancel false makes the cancel text abort the recording; the bar restarts at 0 with the
        // red drawable that startTimer replaces at 3000 ms.
        isCancel = false;
        LogUtil.LogI("enter changeUiToCutGif");

        CommonUtil.hideNavKey(mContext);
        ivCutBg.setImageDrawable(null);
        setViewShowState(mBottomContainer,INVISIBLE);
        setViewShowState(mTopContainer,INVISIBLE);
        setViewShowState(mLockScreen,GONE);

        setViewShowState(llStopRecord,VISIBLE);
        setViewShowState(llCut,GONE);
        setViewShowState(rlCutShareLayout,VISIBLE);
        setViewShowState(tvTip,VISIBLE);

        tvTip.setText("");
        setViewShowState(tvCancel,VISIBLE);
        setViewShowState(llRemind,INVISIBLE);
        setViewShowState(llShareLayoutBg,INVISIBLE);
        setViewShowState(cutProgressBar,VISIBLE);
        cutProgressBar.setProgress(0);
        cutProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.gif_progressbar_color_red));
        setViewShowState(llShareLayout,INVISIBLE);

    }

    //取消录gif后的状态
    private void changeUiToCutGifCancel() {
        // Hides every capture view after an abort; the capture flags are cleared by cancelGif, not
        // here.
        LogUtil.LogI("enter changeUiToCutGifCancel");
        CommonUtil.hideNavKey(mContext);
        setViewShowState(cutProgressBar,GONE);
        setViewShowState(tvTip,GONE);
        setViewShowState(llStopRecord,GONE);
        setViewShowState(llCut,GONE);
        setViewShowState(rlCutShareLayout,GONE);
    }

    //录视频完成后的状态
    private void changeUiToCutGifFinish() {
        // isCancel true; Twitter, Facebook, Sina and WeChat Moments are hidden for GIFs, leaving
        // the other targets and saving.
        isCancel =true;
        LogUtil.LogI("enter changeUiToCutGifFinish");
        CommonUtil.hideNavKey(mContext);
        tvTip.setText(mTipText3);
        setViewShowState(llStopRecord,GONE);
        setViewShowState(llShareTwitter,GONE);
        setViewShowState(llShareFacebook,GONE);
        setViewShowState(llShareSina,GONE);
        setViewShowState(llShareWxmoments,GONE);
        setViewShowState(llShareLayout,VISIBLE);
        setViewShowState(llShareLayoutBg,VISIBLE);
        setViewShowState(tvCancel,VISIBLE);
    }

    @Override
    protected void changeUiToNormal() {
        // Returns to the bare player: bars, side panel, lock and retry panel hidden, thumbnail
        // shown, loading animation reset.
        LogUtil.LogI("enter changeUiToNormal");
        setViewShowState(mTopContainer,INVISIBLE);
        setViewShowState(mBottomContainer,INVISIBLE);
        setViewShowState(llCut,INVISIBLE);
        setViewShowState(ivThumb,VISIBLE);
        setViewShowState(mLockScreen,GONE);
        setViewShowState(rlTryAgain,INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        // Shows bars, loading and thumbnail while hiding the side panel, retry panel and lock; the
        // download animation starts only when its current state is 0.
        LogUtil.LogI("enter changeUiToPreparingShow");
        setViewShowState(mTopContainer,VISIBLE);
        setViewShowState(mBottomContainer,VISIBLE);
        setViewShowState(mLoadingProgressBar,VISIBLE);
        setViewShowState(ivThumb,VISIBLE);

        setViewShowState(llCut,INVISIBLE);
        setViewShowState(rlTryAgain,INVISIBLE);
        setViewShowState(mLockScreen,GONE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
            if (enDownloadView.getCurrentState() == 0) {
                enDownloadView.start();
            }
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        // Always stops the host's buffering timer and hides loading, then returns early while
        // capturing or locked. Otherwise it slides in hidden bars, shows the side panel and lock
        // button (animated on every call), updates the start icon and reports PLAYING, which is
        // therefore not reported while capturing or locked.
        LogUtil.LogI("enter changeUiToPlayingShow");
        ((BaseLiveActivity) mContext).cancelPlayingBufferingTimer();
        setViewShowState(mLoadingProgressBar,INVISIBLE);

        if (null == mContext ||
                ((BaseLiveActivity) mContext).isNowRecordGifCut
                || mLockCurScreen) {
            return;
        }
        if (mTopContainer.getVisibility() != View.VISIBLE) {
            mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_in));
            mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in));
            setViewShowState(mTopContainer,VISIBLE);
            setViewShowState(mBottomContainer,VISIBLE);
        }
        setViewShowState(ivThumb,INVISIBLE);
        setViewShowState(rlTryAgain,INVISIBLE);

        // llCut is looked up again if it is null before its visibility is checked.
        if (llCut == null) {
            llCut = (LinearLayout) findViewById(R.id.ll_cut);
        }
        if (null != mContext
                && null != llCut &&
                llCut.getVisibility() != View.VISIBLE) {
            llCut.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_enter));
            setViewShowState(llCut,VISIBLE);
            setViewShowState(llStopRecord,GONE);
        }

        mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_enter));
        setViewShowState(mLockScreen,VISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }

        updateStartImage();
        onPlayerStateChange(PlayerStateManager.PlayerState.PLAYING);
    }

    @Override
    public void changeUiToPauseShow() {
        // Like the playing case, but updatePauseCover runs before the early return, the lock
        // button animates only when hidden, and PAUSED is reported.
        LogUtil.LogI("enter changeUiToPauseShow");
        ((BaseLiveActivity) mContext).cancelPlayingBufferingTimer();
        setViewShowState(mLoadingProgressBar,INVISIBLE);

        updatePauseCover();

        if (((BaseLiveActivity) mContext).isNowRecordGifCut
                || mLockCurScreen) {
            return;
        }
        if (mTopContainer.getVisibility() != View.VISIBLE) {
            mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_in));
            mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in));
            setViewShowState(mTopContainer,VISIBLE);
            setViewShowState(mBottomContainer,VISIBLE);
        }
        setViewShowState(ivThumb,INVISIBLE);
        setViewShowState(rlTryAgain,INVISIBLE);

        if (llCut == null) {
            llCut = (LinearLayout) findViewById(R.id.ll_cut);
        }
        if (null != mContext
                && null != llCut
                && llCut.getVisibility() != View.VISIBLE) {
            llCut.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_enter));
            setViewShowState(llCut,VISIBLE);
            setViewShowState(llStopRecord,GONE);
        }
        if (mLockScreen.getVisibility() != View.VISIBLE) {
            mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_enter));
            setViewShowState(mLockScreen,VISIBLE);
        }
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }

        updateStartImage();
        onPlayerStateChange(PlayerStateManager.PlayerState.PAUSED);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        // The host's buffering timer starts and loading shows even while capturing or locked;
        // BUFFERING is reported only past the early return.
        LogUtil.LogI("enter changeUiToPlayingBufferingShow");
        ((BaseLiveActivity) mContext).startPlayingBufferingTimer();
        setViewShowState(mLoadingProgressBar,VISIBLE);

        if (((BaseLiveActivity) mContext).isNowRecordGifCut
                || mLockCurScreen) {
            return;
        }
        setViewShowState(mTopContainer,VISIBLE);
        setViewShowState(mBottomContainer,VISIBLE);
        setViewShowState(ivThumb,VISIBLE);
        setViewShowState(llCut,INVISIBLE);
        setViewShowState(rlTryAgain,INVISIBLE);

        setViewShowState(mLockScreen,GONE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
            if (enDownloadView.getCurrentState() == 0) {
                enDownloadView.start();
            }
        }

       onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
    }

    @Override
    protected void changeUiToCompleteShow() {
        // Completion shows the retry panel, and a capture in progress is cancelled with its layout
        // and stop button hidden.
        LogUtil.LogI("enter changeUiToCompleteShow");
        setViewShowState(mTopContainer,INVISIBLE);
        setViewShowState(mBottomContainer,INVISIBLE);
        setViewShowState(mLoadingProgressBar,INVISIBLE);
        setViewShowState(ivThumb,INVISIBLE);
        setViewShowState(rlTryAgain,VISIBLE);

        setViewShowState(llCut,INVISIBLE);

        setViewShowState(mLockScreen,GONE);

        if (((BaseLiveActivity) mContext).isNowRecordGifCut) {
            cancelGif();
            setViewShowState(rlCutShareLayout,INVISIBLE);
            setViewShowState(llStopRecord,INVISIBLE);
        }
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }

        updateStartImage();
    }


    /**
     * Hides the no-Wi-Fi and no-network panels, each of which also aborts a recording in progress,
     * sets the error text and shows the retry panel through changeUiToError.
     */
    public void changeUiToNoDataError(String tip) {
        LogUtil.LogI("enter changeUiToNoDataError");
        toggleLayoutNoWife(GONE);
        toggleLayoutNoNet(GONE);
        tvErrorTip.setText(tip);
        changeUiToError();
    }

    @Override
    public void changeUiToError() {
        // Same layout as completion: retry panel shown, other controls hidden, and a capture in
        // progress cancelled.
        LogUtil.LogI("enter changeUiToError");
        setViewShowState(mTopContainer,INVISIBLE);
        setViewShowState(mBottomContainer,INVISIBLE);
        setViewShowState(mLoadingProgressBar,INVISIBLE);
        setViewShowState(ivThumb,INVISIBLE);
        setViewShowState(rlTryAgain,VISIBLE);

        setViewShowState(llCut,INVISIBLE);
        setViewShowState(mLockScreen,GONE);

        if (((BaseLiveActivity) mContext).isNowRecordGifCut) {
            cancelGif();
            setViewShowState(rlCutShareLayout,INVISIBLE);
            setViewShowState(llStopRecord,INVISIBLE);
        }
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }

        updateStartImage();
    }

    @Override
    public void onError(int what, int extra) {
        // Base error handling runs every time; the FATAL Conviva report is sent only when
        // isFastDoubleClick returns false. Example: what 1 and extra -1004 give
        // Panda_Android:what:1 extra:-1004.
        super.onError(what, extra);
        if (!FunctionUtils.isFastDoubleClick()){
            String errorText = String.format("Panda_Android:what:%d extra:%d", what, extra);
            ConvivaCountUtils.sendError(errorText, Client.ErrorSeverity.FATAL);
        }
    }

    @Override
    protected void changeUiToClear() {
        // Hides every control with slide-out animations on the bars, side panel and lock; the
        // playing-clear and pause-clear handlers both use it.
        LogUtil.LogI("enter changeUiToClear");
        mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_out));
        mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_out));
        setViewShowState(mTopContainer,INVISIBLE);
        setViewShowState(mBottomContainer,INVISIBLE);
        setViewShowState(mLoadingProgressBar,INVISIBLE);
        setViewShowState(ivThumb,INVISIBLE);
        setViewShowState(rlTryAgain,INVISIBLE);
        llCut.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_out));
        setViewShowState(llCut,INVISIBLE);
        mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_out));
        setViewShowState(mLockScreen,GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    protected void changeUiToCompleteClear() {
        // Unlike the other clear states, the retry panel stays visible here.
        LogUtil.LogI("enter changeUiToCompleteClear");
        setViewShowState(mTopContainer,INVISIBLE);
        setViewShowState(mBottomContainer,INVISIBLE);
        setViewShowState(mLoadingProgressBar,INVISIBLE);
        setViewShowState(ivThumb,INVISIBLE);
        setViewShowState(llCut,INVISIBLE);
        setViewShowState(rlTryAgain,VISIBLE);

        setViewShowState(mLockScreen,GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    @Override
    protected void changeUiToPrepareingClear() {
        // Hides the controls while keeping the thumbnail visible during preparation.
        LogUtil.LogI("enter changeUiToPrepareingClear");
        setViewShowState(mTopContainer,INVISIBLE);
        setViewShowState(mBottomContainer,INVISIBLE);
        setViewShowState(ivThumb,VISIBLE);
        setViewShowState(llCut,INVISIBLE);
        setViewShowState(rlTryAgain,INVISIBLE);

        setViewShowState(mLockScreen,GONE);
    }

    @Override
    protected void changeUiToPlayingClear() {
        LogUtil.LogI("enter changeUiToPlayingClear");
        changeUiToClear();
    }

    @Override
    protected void changeUiToPauseClear() {
        LogUtil.LogI("enter changeUiToPauseClear");
        changeUiToClear();
        updatePauseCover();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        // Keeps loading and thumbnail visible, and starts the download animation when its current
        // state is 0.
        LogUtil.LogI("enter changeUiToPlayingBufferingClear");
        setViewShowState(mTopContainer,INVISIBLE);
        setViewShowState(mBottomContainer,INVISIBLE);
        setViewShowState(mLoadingProgressBar,VISIBLE);
        setViewShowState(ivThumb,VISIBLE);
        setViewShowState(llCut,INVISIBLE);
        setViewShowState(rlTryAgain,INVISIBLE);
        setViewShowState(mLockScreen,GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
            if (enDownloadView.getCurrentState() == 0) {
                enDownloadView.start();
            }
        }
        updateStartImage();
    }

    /**
     * Resource ids the base player uses for its seek-progress, volume and brightness dialogs.
     */
    @Override
    protected int getProgressDialogLayoutId() {
        return R.layout.video_progress_dialog;
    }

    @Override
    protected int getProgressDialogProgressId() {
        return R.id.duration_progressbar;
    }

    @Override
    protected int getProgressDialogCurrentDurationTextId() {
        return R.id.tv_current;
    }

    @Override
    protected int getProgressDialogAllDurationTextId() {
        return R.id.tv_duration;
    }

    @Override
    protected int getProgressDialogImageId() {
        return R.id.duration_image_tip;
    }

    @Override
    protected int getVolumeLayoutId() {
        return R.layout.layout_full_video_volume_dialog;
    }

    @Override
    protected int getVolumeProgressId() {
        return R.id.volume_progressbar;
    }

    @Override
    protected int getBrightnessLayoutId() {
        return R.layout.video_full_brightness;
    }

    @Override
    protected int getBrightnessTextId() {
        return R.id.app_video_brightness;
    }

    @Override
    protected void updateStartImage() {
        // Only the playing state calls play on the animated button or shows the pause image; every
        // other state, error included, shows the play form.
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            enPlayView.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                enPlayView.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                enPlayView.pause();
            } else {
                enPlayView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.mipmap.quanping_zanting);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.mipmap.quanping_bofang);
            } else {
                imageView.setImageResource(R.mipmap.quanping_bofang);
            }
        }
    }

    /**
     * Hides the list and clears the flag that keeps the bars up in hideAllWidget.
     */
    private void closeMediaQuality() {
        setViewShowState(biteLayout,INVISIBLE);
        mIsShowQuality = false;
    }

    /**
     * Opening the list also starts the base timer that dismisses the controls.
     */
    private void toggleMediaQuality() {
        if (mIsShowQuality) {
            closeMediaQuality();
        } else {
            startDismissControlViewTimer();
            biteLayout.setVisibility(View.VISIBLE);
            mIsShowQuality = true;
        }
    }

    @Override
    public void setDialogVolumeProgressBar(Drawable bar) {
        // Only stores the drawable; super is not called.
        mVolumeProgressDrawable = bar;
    }

    @Override
    public void taskShotPic(GSYVideoShotListener gsyVideoShotListener) {
        // Screenshots go to the current player's render proxy; with no proxy the request is
        // dropped and the listener is never called.
        taskShotPic(gsyVideoShotListener, false);
    }

    @Override
    public void taskShotPic(GSYVideoShotListener gsyVideoShotListener, boolean high) {
        if (getCurrentPlayer().getRenderProxy() != null) {
            getCurrentPlayer().getRenderProxy().taskShotPic(gsyVideoShotListener, high);
        }
    }

    @Override
    public void saveFrame(File file, GSYVideoShotSaveListener gsyVideoShotSaveListener) {
        saveFrame(file, false, gsyVideoShotSaveListener);
    }

    @Override
    public void saveFrame(File file, boolean high, GSYVideoShotSaveListener gsyVideoShotSaveListener) {
        // Frame saves follow the same rule: no render proxy, no save and no callback.
        if (getCurrentPlayer().getRenderProxy() != null) {
            getCurrentPlayer().getRenderProxy().saveFrame(file, high, gsyVideoShotSaveListener);
        }
    }

    public TextView getFullBite() {
        return fullBite;
    }

    public void toggleLayoutNoWife(int VISIBLE) {
        // The parameter named VISIBLE hides the inherited constant, so the panel takes whatever
        // value is passed; each call also aborts a recording in progress.
        setViewShowState(rlNoWife,VISIBLE);
        doNetChangeCancelGif();
    }

    public void toggleLayoutNoNet(int VISIBLE) {
        setViewShowState(rlNoNet,VISIBLE);
        doNetChangeCancelGif();
    }

    /**
     * Detects an active recording by the tip text, since texts 1 and 2 are only set by startTimer
     * during recording, and aborts it; any other state is left alone.
     */
    public void doNetChangeCancelGif() {
        //视频录制时期，网络突然断开，取消录制
        if (tvTip.getVisibility() == View.VISIBLE
                && (tvTip.getText().toString().equals(mTipText1)
                || tvTip.getText().toString().equals(mTipText2))
                ) {
            //关闭录制gif并且重置staus
            cancelGif();
            changeUiToCutGifCancel();
        }
    }

    /**
     * Detects a finished screenshot or GIF by tip texts 3 and 4 and closes it: flags cleared,
     * image recycled, layout hidden.
     */
    public void doNetChangeCancelClickBack() {
        if (tvTip.getVisibility() == View.VISIBLE
                && (tvTip.getText().toString().equals(mTipText3)
                || tvTip.getText().toString().equals(mTipText4))
                ) {
            ((BaseLiveActivity) mContext).isNowRecordGifCut = false;
            mNowRecordGifCut = false;
            BitmapUtil.recycleViewPhoto(ivCutBg);
            if (null!=rlCutShareLayout){
                rlCutShareLayout.setVisibility(View.GONE);
            }
        }
    }

    public boolean isFullShareLayoutShow() {
        // Each visibility query returns false when its view has not been looked up.
        return null != llshareVideoLayout && llshareVideoLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isLayoutNoWifeShow() {
        return null != rlNoWife && rlNoWife.getVisibility() == View.VISIBLE;
    }

    public boolean isLayoutNoNetShow() {
        return null != rlNoNet && rlNoNet.getVisibility() == View.VISIBLE;
    }

    public boolean isLayoutRlTryAgainShow() {
        return null != rlTryAgain && rlTryAgain.getVisibility() == View.VISIBLE;
    }

    /**
     * 是否需要检测ui状态
     */
    public boolean isNoNeedCheckUiState() {
        // True while a capture, the quality list or any of the three panels is up; onClickUiToggle
        // and touchDoubleUp skip control toggling then.
        return ((BaseLiveActivity) mContext).isNowRecordGifCut || mIsShowQuality ||
                isLayoutNoWifeShow() || isLayoutNoNetShow() || isLayoutRlTryAgainShow();
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    /**
     * 设置监听
     */
    public void setLiveListener(LiveListener liveListener) {
        // Keeps the first non-null listener; later calls are ignored once one is stored.
        if (null == mLiveListener){
            this.mLiveListener = liveListener;
        }
    }

    /**
     * 播放器状态监听
     */
    public void onPlayerStateChange(PlayerStateManager.PlayerState playerState){
        // Does nothing when ConvivaCountUtils has no player state manager; a ConvivaException is
        // printed and swallowed.
        if ( null!=ConvivaCountUtils.getPlayerStateManager() ){
            try {
                ConvivaCountUtils.getPlayerStateManager().setPlayerState(playerState);
                L.e("ConvivaCountUtils",playerState.toString());
            } catch (ConvivaException e) {
                e.printStackTrace();
            }
        }
    }

}
