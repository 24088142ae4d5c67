/*
 * Live-stream player view built on StandardGSYVideoPlayer that adds a scrolling danmaku overlay,
 * screenshot and GIF capture with a share panel, a quality list, an episode list, and overlays for
 * mobile data, no network and errors. The hosting context must be a BaseLiveActivity: most methods
 * cast mContext to it to read flags such as isNowRecordGifCut and curUserPlayState, or to pause,
 * request danmaku, switch episodes and share. An inline instance and a fullscreen instance
 * coexist. startWindowFullscreen copies quality, episode, overlay and danmaku state into the
 * fullscreen copy, and resolveNormalVideoShow copies it back and releases the fullscreen danmaku.
 * Danmaku batches arrive from the activity through setDanmuData, are converted to JSON, parsed and
 * drawn, and drawingFinished asks for the next batch until an empty one comes back.
 */
package cn.ixtato.app.baselib.pandavideo.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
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
import cn.ixtato.app.baselib.comment.bean.Comment;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.dialog.ShareVideoLayout;
import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.listener.LiveListener;
import cn.ixtato.app.baselib.listener.ShareListener;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.adapter.AdapterMediaQuality;
import cn.ixtato.app.baselib.pandavideo.adapter.DanamakuAdapter;
import cn.ixtato.app.baselib.pandavideo.danmu.AcFunDanmakuParser;
import cn.ixtato.app.baselib.pandavideo.danmu.AcFunDanmakuParser2;
import cn.ixtato.app.baselib.pandavideo.danmu.BiliDanmukuParser;
import cn.ixtato.app.baselib.pandavideo.model.PlayLiveEntity;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.utils.BitmapUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.KeyBoardUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;
import cn.ixtato.app.baselib.utils.cache.Cache;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.shuyu.gsyvideoplayer.listener.GSYVideoGifSaveListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.FileUtils;
import com.shuyu.gsyvideoplayer.utils.GifCreateHelper;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.JSONSource;
import master.flame.danmaku.ui.widget.DanmakuView;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 StandardGSYVideoPlayer
 * 直播视频播放器
 */
public class SampleIpandaLiveVideo extends StandardGSYVideoPlayer {
    private ImageView ivBack;
    private ImageView ivThumb;
    /**
     * Read only by the first setUp: when true, an extra leading quality entry is added, which
     * moves the default quality index from 0 to 1.
     */
    private boolean isSurpotP2p;
    private ImageView ivNoWifeBack;
    private TextView tvMobilePlay;
    private ImageView ivNoNetBack;
    private ImageView ivTryagainNoNet, ivTryAgain, ivTryAgainBack;
    /**
     * Overlay panels. rlNoWife offers playback over mobile data through tvMobilePlay, rlNoNet
     * offers a network retry through tryUpdate, and rlTryAgain shows tvErrorTip with a retry
     * through tryAgain. Their visibility is read back by isNoNeedCheckUiState and copied between
     * the inline and fullscreen players.
     */
    private RelativeLayout rlTryAgain, rlNoWife, rlNoNet;
    /**
     * Last converted danmaku batch. onAfterPreparedPlay restarts from it, startWindowFullscreen
     * and resolveNormalVideoShow hand it between players, and releaseDanmaku sets it back to null.
     */
    private JSONArray jsonArray;

    /**
     * 最大声音
     */
    private static final int MAX_VOICE_SEEK = 100;
    private static final int INVALID_VALUE = -1;
    /**
     * gif录制计时消息
     */
    private static final int MESSAGE_POST_RECORD = 4020;
    /**
     * 窗口模式：精简顶部
     */
    private LinearLayout llCenter;
    /*** 顶部电池电量*/
    private ProgressBar topBattery;
    /*** 顶部系统时间*/
    private TextView topSystime;
    /**
     * 弹幕开关
     */
    private ImageView openDanmu;
    /**
     * Shown or hidden together with openDanmu's selected state in resolveDanmakuShow, and also
     * bound to the emoji keyboard as its preceding button.
     */
    private ImageView editDanmaku;
    /**
     * 码率切换按钮
     */
    private TextView fullBite;
    /**
     * 选集按钮
     */
    private TextView fullExtract;
    /**
     * 停止录制
     */
    private LinearLayout llStopRecord;

    /**
     * 顶部分享
     */
    private ImageView topShare;
    /**
     * 顶部收藏
     */
    private ImageView topCollect;
    /**
     * 录制按钮
     */
    private LinearLayout llCut;
    /**
     * 图片切图按钮
     */
    private ImageView llPicBtn;
    /**
     * gif切图按钮
     */
    private ImageView llGifBtn;

    /**
     * 录制完成背景图
     */
    private ImageView ivCutBg;
    /**
     * 录制完成提示
     */
    private TextView tvTip;
    /**
     * Hint shown after a capture is saved; startGif clears it when a new recording begins.
     */
    private TextView tvRemaind;
    /**
     * Message inside rlTryAgain. Its text is copied to the other player when switching between
     * inline and fullscreen, so the same error stays on screen.
     */
    private TextView tvErrorTip;
    /**
     * 是否是取消状态
     */
    private boolean isCancel;

    /**
     * Share sheet opened by onShare. Its isGoShare flag is read and reset through
     * isFullVideoGoShare and setFullVideoGoShare.
     */
    private ShareVideoLayout llshareVideoLayout;
    /**
     * Container for the capture preview, recording progress, tip and share buttons. The capture
     * methods show and hide it, and tv_cancel closes it once a capture has finished.
     */
    private RelativeLayout rlCutShareLayout;
    private LinearLayout llShareLayout;
    private LinearLayout llShareLayoutBg;
    /**
     * Progress is set to downSecond, the recorded milliseconds. When downSecond reaches the bar's
     * max, startTimer ends the GIF by itself.
     */
    private ProgressBar cutProgressBar;
    private LinearLayout llShareWxmoments;
    private LinearLayout llShareWx;
    private LinearLayout llShareQq;
    private LinearLayout llShareSina;
    private LinearLayout llShareQqzone;
    private LinearLayout llShareFacebook;
    private LinearLayout llShareTwitter;
    private LinearLayout llShareSaveLocal;
    private TextView tvCancel;
    private LinearLayout llRemind;
    /**
     * Slide-in animation that onShare plays when the share sheet opens.
     */
    private Animation animationIn;
    /**
     * Bottom input bar holding etFullChat. The emoji keyboard binds to it, and resolveDanmakuShow
     * hides it when danmaku are switched off.
     */
    private LinearLayout llFullBottomSend;
    private Button btnFullSend;
    private Button btnHalfSend;
    private EditText etFullChat;
    /**
     * 弹幕控件
     */
    private IDanmakuView mDanmakuView;
    /**
     * 弹幕解析
     */
    private BaseDanmakuParser mParser;
    /**
     * gif录制
     */
    private GifCreateHelper mGifCreateHelper;
    private DanmakuContext mDanmakuContext;
    private EmojiKeyboard mEmotionKeyboard;
    private EmojiLayout emojiLayout;
    /**
     * Path of the last saved screenshot or GIF. Each share-button branch in onClick passes it to
     * the activity's onShare.
     */
    private String picPath;

    /**
     * 码率切换
     */
    private LinearLayout biteLayout;
    private ListView biteListView;

    /**
     * Adapter of biteListView. Its selected index mirrors mQualityPosition.
     */
    private AdapterMediaQuality mQualityAdapter;
    private LinearLayout extractLayout;
    /**
     * extract
     */
    private RecyclerView rvExtract;

    /**
     * Episode adapter built in initExtract. full_extract treats it being null or empty as having
     * nothing to show.
     */
    private BaseRecyclerAdapter<PlayLiveEntity> mAdapterLiveExtract;
    /**
     * 码率列表
     */
    private List<SwitchQualityModel> qualityModels = new ArrayList<>();

    /**
     * initExtract replaces this with the activity's list, so the adapter shows the activity's own
     * data.
     */
    private List<PlayLiveEntity> playLiveEntities = new ArrayList<>();
    /**
     * 弹幕缓存文件
     */
    private Cache mDanmuCache;

    /**
     * Context received by init. initEmotionKeyboardFull casts it to an Activity, and the GIF
     * helpers use it to build file paths.
     */
    private Context context;
    private boolean mIsShowExtract =false;
    /**
     * Index of the highlighted episode. It is copied to the fullscreen player and back, and
     * changed by clicking an episode.
     */
    private int curPlayPosition = 0;
    private int extractCurrentPage;
    /**
     * Index into qualityModels of the active quality. It drives fullBite's label and the adapter
     * highlight, and it travels between the inline and fullscreen players.
     */
    private int mQualityPosition = 0;
    private LiveListener mLiveListener;
    /**
     * User danmaku switch, default on. onClick flips it for open_danmu, and it is carried across
     * fullscreen changes.
     */
    private boolean mDanmaKuShow = true;
    /**
     * The four tip texts also act as state markers: doNetChangeCancelGif matches tvTip against the
     * first two (recording in progress), and doNetChangeCancelClickBack matches it against the
     * last two (capture finished).
     */
    private String mTipText1 = "至少3秒以上才行哦";
    private String mTipText2 = "5秒后即可分享";
    private String mTipText3 = "录制完成";
    private String mTipText4 = "截图完成";
    private boolean mIsShowQuality = false;
    private int mMaxVolume;
    private  int mCurVolume = -1;
    private PlayLiveEntity playLiveEntity;
    /**
     * Tracks whether toggleEtFull last opened the input bar, so the next call closes it.
     */
    private boolean isOpenLayoutSend = false;
    /**
     * Screen density taken from the activity in initDanmaku. addDanmaku uses it to scale text
     * size.
     */
    private float mScreenDendity;
    /**
     * Milliseconds of GIF recording accumulated by mHandler ticks. onClick compares it against
     * 3000 to decide cancel or finish, and stopGif passes it on as the recording length.
     */
    private int downSecond = 0;

    /**
     * 是否已经初始化MeidaPlayer一系列参数一次
     */
    private boolean isFirstInit = false;
    /**
     * 屏蔽多次弹幕的重要判断
     */
    private boolean isStartDanmu = false;
    /**
     * True once setDanmuData has handled a response. While false, onAfterPreparedPlay requests a
     * batch instead of starting from jsonArray.
     */
    private boolean isQueryDanmu = false;
    /**
     * false 为没有取完，true为取完
     */
    private boolean mAllDown;

    /**
     * View of the inline layout only, hidden through setZhanweiV.
     */
    View zhanweiView;
    /**
     * Live type code. The values "2" and "12" choose which activity must be in front in
     * onAfterPreparedPlay, and "2" versus any other value picks the numeric category passed to the
     * share sheet.
     */
    private String type = "2";

    /**
     * All three constructors only pass their arguments to the superclass.
     */
    public SampleIpandaLiveVideo(Context context,Boolean fullFlag) {
        super(context, fullFlag);
    }
    public SampleIpandaLiveVideo(Context context) {
        super(context);
    }
    public SampleIpandaLiveVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fullscreen instances inflate the landscape layout that holds the danmaku, capture, share and
     * list views. Inline instances get the compact layout, so those fields stay null there, which
     * is why many methods check for null or check mIfCurrentIsFullscreen first.
     */
    @Override
    public int getLayoutId() {
        return mIfCurrentIsFullscreen ?  R.layout.sample_live_video_panda_land: R.layout.sample_live_video_panda;
    }

    @Override
    protected void init(Context context) {
        // initView runs after super.init so the layout's views are there to be found, and the
        // context is stored first because initEmotionKeyboardFull casts it to an Activity.
        super.init(context);
        this.context = context;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mIsLive = true;
        // Only the fullscreen layout has these views, so the danmaku view, GIF helper, emoji
        // keyboard and capture or share click handling are set up only on this branch.
        if(mIfCurrentIsFullscreen) {
            topBattery = (ProgressBar) findViewById(R.id.top_battery);
            topSystime = (TextView) findViewById(R.id.top_systime);
            openDanmu = (ImageView) findViewById(R.id.open_danmu);
            // Starts selected to match mDanmaKuShow's default of true.
            openDanmu.setSelected(true);
            editDanmaku = (ImageView) findViewById(R.id.edit_danmu);
            topShare = (ImageView) findViewById(R.id.top_share);
            topCollect = (ImageView) findViewById(R.id.top_collect);
            setViewShowState(topCollect, GONE);
            fullBite = (TextView) findViewById(R.id.full_bite);
            fullExtract = (TextView) findViewById(R.id.full_extract);
            llStopRecord = (LinearLayout) findViewById(R.id.ll_stop_record);
            llCut = (LinearLayout) findViewById(R.id.ll_cut);
            llPicBtn = (ImageView) findViewById(R.id.ll_btn_pic);
            llGifBtn = (ImageView) findViewById(R.id.ll_btn_gif);
            tvRemaind = (TextView) findViewById(R.id.tv_remaind);
            llshareVideoLayout = (ShareVideoLayout) findViewById(R.id.share_video_layout);
            animationIn = AnimationUtils.loadAnimation
                    (context, R.anim.slide_down_in);
            rlCutShareLayout = (RelativeLayout) findViewById(R.id.rl_cutShareLayout);
            llShareLayout = (LinearLayout) findViewById(R.id.ll_shareLayout);
            cutProgressBar = (ProgressBar) findViewById(R.id.cutgifProgress);
            tvTip = (TextView) findViewById(R.id.tv_tip);
            ivCutBg = (ImageView) findViewById(R.id.iv_cut_bg);
            llShareWxmoments = (LinearLayout) findViewById(R.id.ll_share_wxmoments);
            llShareWx = (LinearLayout) findViewById(R.id.ll_share_wx);
            llShareQq = (LinearLayout) findViewById(R.id.ll_share_qq);
            llShareSina = (LinearLayout) findViewById(R.id.ll_share_sina);
            llShareQqzone = (LinearLayout) findViewById(R.id.ll_share_qqzone);
            llShareFacebook = (LinearLayout) findViewById(R.id.ll_share_facebook);
            llShareTwitter = (LinearLayout) findViewById(R.id.ll_share_twitter);
            llShareSaveLocal = (LinearLayout) findViewById(R.id.ll_share_saveLocal);
            tvCancel = (TextView) findViewById(R.id.tv_cancel);
            llShareLayoutBg = (LinearLayout) findViewById(R.id.ll_share_Layout_bg);
            llRemind = (LinearLayout) findViewById(R.id.ll_remind);
            llFullBottomSend = (LinearLayout) findViewById(R.id.ll_full_bottom_send);
            btnFullSend = (Button) findViewById(R.id.btn_full_send);
            btnHalfSend = (Button) findViewById(R.id.btn_half_send);
            etFullChat = (EditText) findViewById(R.id.et_full_chat);
            mDanmakuView = (DanmakuView) findViewById(R.id.danmaku_view);
            // initDanmaku needs mDanmakuView, found just above, because it sets the draw callback
            // on it. initGifHelper must run before any GIF button can be used.
            initDanmaku();
            initGifHelper();
            openDanmu.setOnClickListener(this);
            btnFullSend.setOnClickListener(this);
            btnHalfSend.setOnClickListener(this);
            topShare.setOnClickListener(this);
            fullBite.setOnClickListener(this);
            fullExtract.setOnClickListener(this);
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
            initEmotionKeyboardFull();
            // Share-sheet state changes go to the LiveListener only if one has been registered.
            llshareVideoLayout.setShareListener(new ShareListener() {
                @Override
                public void onShareState(int state) {
                    if (mLiveListener != null) {
                        mLiveListener.onShareState(state);
                    }
                }
            });
        }
        else{
            zhanweiView = findViewById(R.id.zhanweiV);
            llCenter = (LinearLayout)findViewById(R.id.ll_center);
            // 隐藏顶部标题
            setViewShowState(mTitleTextView, View.INVISIBLE);
        }
        // These views exist in both layouts and are bound for every instance.
        ivThumb = (ImageView) findViewById(R.id.iv_thumb);
        ivBack = (ImageView) findViewById(R.id.back);
        rlNoWife = (RelativeLayout) findViewById(R.id.rl_no_wife);
        ivNoWifeBack = (ImageView) findViewById(R.id.iv_no_wife_back);
        tvMobilePlay = (TextView) findViewById(R.id.tv_mobile_play);
        rlNoNet = (RelativeLayout) findViewById(R.id.rl_no_net);
        ivNoNetBack = (ImageView) findViewById(R.id.iv_no_net_back);
        ivTryagainNoNet = (ImageView) findViewById(R.id.iv_tryagain_no_net);
        rlTryAgain = (RelativeLayout) findViewById(R.id.rl_tryagain);
        tvErrorTip = (TextView) findViewById(R.id.tv_error_tip);
        ivTryAgain = (ImageView) findViewById(R.id.iv_tryagain);
        ivTryAgainBack = (ImageView) findViewById(R.id.iv_tryagain_back);
        // The back arrows on the overlays are shown and clickable only in fullscreen. Inline, they
        // keep their layout visibility and have no click listener.
        if (mIfCurrentIsFullscreen) {
            setViewShowState(ivTryAgainBack, View.VISIBLE);
            setViewShowState(ivNoWifeBack, View.VISIBLE);
            setViewShowState(ivNoNetBack, View.VISIBLE);
            ivNoWifeBack.setOnClickListener(this);
            ivTryAgainBack.setOnClickListener(this);
            ivNoNetBack.setOnClickListener(this);
        }
        // Registering listeners on the overlay containers makes them absorb taps. onClick has no
        // branch for their ids, and it also skips re-hiding the navigation keys for them.
        rlNoWife.setOnClickListener(this);
        rlNoNet.setOnClickListener(this);
        tvMobilePlay.setOnClickListener(this);
        ivTryagainNoNet.setOnClickListener(this);
        rlTryAgain.setOnClickListener(this);
        ivTryAgain.setOnClickListener(this);
    }


    /**
     * 全屏模式键盘
     */
    private void initEmotionKeyboardFull(){
        /**获取表情键盘*/
        EditText et_full_chat = (EditText)findViewById(R.id.et_full_chat);
        emojiLayout = (EmojiLayout) findViewById(R.id.elEmotion_full);
        // Builds one emoji keyboard tied to the bottom input bar, the emoji panel, the input field
        // and its toggle buttons. editDanmaku is bound under this class's name as the button that
        // opens the panel, and the result is kept for back handling, toggles and teardown.
        mEmotionKeyboard = EmojiKeyboard.getInt((Activity) context).bindToEmotionEditLayout(llFullBottomSend)
                .bindToEmotionLayout(emojiLayout)
                .bindToEditText(et_full_chat)
                .bindToEmotionButton((ImageView) findViewById(R.id.iv_full_expression))
                .bindToFaceEmotionButton((ImageView) findViewById(R.id.iv_full_expression_text))
                .bindToComentButton((ImageView) findViewById(R.id.iv_half_expression_coment))
                .bindPreEmotionToEmotionButton(editDanmaku, "SampleIpandaLiveVideo")
                .bindToHorizontalView(findViewById(R.id.keyboard_help_rl));
    }
    /**
     * 初始化 MediaQuality
     */
    private void initMediaQuality(){
        // 在全屏的时候
        biteLayout = (LinearLayout) findViewById(R.id.biteLayout);
        biteListView = (ListView) findViewById(R.id.biteListView);
        biteLayout.setOnClickListener(this);
        // A precondition: qualityModels must already hold an entry at mQualityPosition. setUp
        // fills the list, and startWindowFullscreen assigns both the list and the index before
        // calling this.
        if(qualityModels != null){
            fullBite.setText(qualityModels.get(mQualityPosition).getQualityDesc());
        }
        mQualityAdapter = new AdapterMediaQuality(mContext, qualityModels);
        mQualityAdapter.setMediaQuality(mQualityPosition);
        biteListView.setAdapter(mQualityAdapter);
        biteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Item clicks pass through the shared fast-double-click filter, so a quick second
                // tap is ignored.
                if (!FunctionUtils.isFastDoubleClick()) {
                    String name = ((SwitchQualityModel) mQualityAdapter.getItem(i)).getQualityDesc();
                    // A switch happens only for a different entry, while playing or paused, with a
                    // live media player. Picking the current entry, or any entry in another state,
                    // changes nothing and leaves the list open.
                    if (mQualityPosition != i && ( mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) && getGSYVideoManager().getMediaPlayer() != null) {
                        // Pausing through onVideoPause also pauses the danmaku. The player is then
                        // released and progress updates stopped before the label, index and
                        // highlight change and the list closes.
                        onVideoPause();
                        //强制在某些时刻释放
                        getGSYVideoManager().releaseMediaPlayer();
                        cancelProgressTimer();
                        hideAllWidget();
                        fullBite.setText(name);
                        mQualityPosition=i;
                        mQualityAdapter.setMediaQuality(mQualityPosition);
                        mQualityAdapter.notifyDataSetChanged();
                        toggleMediaQuality();
                    }
                }
            }
        });
    }

    /**
     * 设置从TopActivity码值
     * @param quality
     */
    public void setQuality(String quality){
        // fullBite exists only in the fullscreen layout, so on the inline player this call does
        // nothing.
        if(fullBite !=null){
            fullBite.setText(quality);
        }
    }

    /**
     * 初始化extract
     */
    private void initExtract(){
        extractLayout = (LinearLayout) findViewById(R.id.ll_extract);
        extractLayout.setOnClickListener(this);
        rvExtract = (RecyclerView) findViewById(R.id.rv_extract);
        rvExtract.setItemAnimator(new DefaultItemAnimator());
        rvExtract.setLayoutManager(new LinearLayoutManager(mContext));

        // The list, current index and page are read from the hosting activity each time this runs,
        // so the fullscreen episode list mirrors the activity's state at the moment fullscreen
        // opens.
        playLiveEntities = ((BaseLiveActivity)mContext).getPlayLiveEntities();
        curPlayPosition = ((BaseLiveActivity)mContext).getCurrentPlayIndex();
        extractCurrentPage = ((BaseLiveActivity)mContext).getExtractCurrentPage();

        /**
         * 选集列表
         */
        rvExtract.setAdapter(mAdapterLiveExtract = new BaseRecyclerAdapter<PlayLiveEntity>(mContext, playLiveEntities,
                R.layout.live_adapter_extract_item) {
            @Override
            protected void convert(BaseViewHolder helper, PlayLiveEntity item, final int position) {
                // Only the row at curPlayPosition gets the state icon and green text. Every other
                // row is reset, because rows are recycled.
                if(position == curPlayPosition){
                    helper.setVisible2(R.id.iv_state, true);
                    helper.setTextColor(R.id.tv_desc, getResources().getColor(R.color.green));
                }else{
                    helper.setVisible2(R.id.iv_state, false);
                    helper.setTextColor(R.id.tv_desc, getResources().getColor(R.color.common_colorWhite));
                }
                helper.setText(R.id.tv_desc, item.getTitle());
                helper.setOnClickListener(R.id.ll_switch_extract, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FunctionUtils.isFastDoubleClick()) {
                            // The click handler captures its row position. It stores the new index
                            // and entity and updates the title before the list is refreshed.
                            curPlayPosition = position;
                            playLiveEntity = mAdapterLiveExtract.getData().get(position);
                            getTitleTextView().setText(playLiveEntity.getTitle());
                            hideAllWidget();
                            ((BaseLiveActivity)mContext).onItemClickExtract(playLiveEntity, curPlayPosition, true);
                            mAdapterLiveExtract.notifyDataSetChanged();
                            toggleExtract();
                            rvExtract.scrollToPosition(position);
                        }
                    }
                });
            }
        });
        mAdapterLiveExtract.openLoadAnimation(false);
        mAdapterLiveExtract.openLoadingMore(false);
        // 滚动到当前播放的选集
        if(curPlayPosition > 0){
            // Index 0 is already at the top, so only positive indexes scroll.
            rvExtract.scrollToPosition(curPlayPosition);
        }
    }
    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    /**
     * 预加载成功后回调
     */
    @Override
    public void onAfterPreparedPlay() {
        LogUtil.LogI("enter onAfterPreparedPlay === " + mIfCurrentIsFullscreen);
        // Navigation keys are hidden again once playback is ready in fullscreen, when the
        // superclass's mHideKey flag asks for it.
        if (mHideKey && mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }

        // After 1000 ms, rotation is enabled and the activity's isPlay is set. A fullscreen player
        // without running danmaku then starts from the cached batch if setDanmuData has already
        // answered, or asks the activity for a batch. isStartDanmu stops a second start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseLiveActivity)mContext).setRotateEnable(true);
                ((BaseLiveActivity)mContext).isPlay = true;
                if(mIfCurrentIsFullscreen
                        && !isStartDanmu){
                    if(isQueryDanmu){
                        isStartDanmu = true;
                        if(jsonArray!=null){
                            startDanmaku(jsonArray.toString());
                        }else{
                            startDanmaku("");
                        }
                    }else{
                        ((BaseLiveActivity)mContext).onRequestDanmu(1);
                    }
                }
            }
        }, 1000);
        // 预加载完成时页面不在前台则暂停
        if(type.equals("2")){
            // Types "2" and "12" each check their own activity class name. If that activity is not
            // in front, playback is paused through the activity. Any other type skips the check.
            if(!((BaseLiveActivity) mContext).isTopActivity("cn.ixtato.app.componenthome.ui.LivePlayActivity")) {
                ((BaseLiveActivity) mContext).doPauseWithUserState();

            }
        }else  if(type.equals("12")){
            if(!((BaseLiveActivity) mContext).isTopActivity("cn.ixtato.app.componenthome.ui.MobileLivePlayActivity")) {

                ((BaseLiveActivity) mContext).doPauseWithUserState();
            }
        }
    }
    /**
     * 暂停播放
     */
    public void doGoPause() {
            ((BaseLiveActivity) mContext).doPause();
    }

    @Override
    public void onVideoPause() {
        // Danmaku pause together with the video. onDanmakuPause ignores a view that is not
        // prepared or is already paused.
        super.onVideoPause();
        onDanmakuPause();
    }

    /**
     * 暂停弹幕
     */
    public void onDanmakuPause(){
        // Only a prepared, running view is paused, so repeated calls are harmless.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && !mDanmakuView.isPaused()) {
            mDanmakuView.pause();
        }
    }

    @Override
    public void onVideoResume() {
        LogUtil.LogI("enter onVideoResume11|"+((BaseLiveActivity)mContext).isNowRecordGifCut + "|"+((BaseLiveActivity) mContext).isDoShare());
        // Resume is skipped while a capture is in progress or the share flow is active, which
        // leaves the frozen frame on screen under the capture or share layer.
        if(!((BaseLiveActivity)mContext).isNowRecordGifCut && !((BaseLiveActivity) mContext).isDoShare()){
            onLiveVideoResume();
        }
    }

    @Override
    public void release() {
        // Order: the superclass releases first, then danmaku state is cleared, pending GIF ticks
        // are removed, the media player is released, and any running GIF task is cancelled.
        super.release();
        LogUtil.LogI("enter release");
        releaseDanmaku();

        // 这里必须要释放一次
        mHandler.removeMessages(MESSAGE_POST_RECORD);
        getGSYVideoManager().releaseMediaPlayer();

        // 取消gif任务
        if (mGifCreateHelper != null) {
            mGifCreateHelper.cancelTask();
        }
    }

    /**
     * 释放当前视频及弹幕
     */
    public void releaseCurVideo() {
        // Zeroing mSaveChangeViewTIme makes the elapsed-time test pass, so releaseVideos runs
        // whenever this player is the current media listener. Danmaku state and the media player
        // are released either way.
        LogUtil.LogI("enter releaseCurVideo");
        //强制在某些时刻释放
        mSaveChangeViewTIme = 0;
        if (isCurrentMediaListener() && (System.currentTimeMillis() - mSaveChangeViewTIme) > 2000) {
            releaseVideos();
        }
        // 销毁弹幕
        releaseDanmaku();

        // 这里必须要释放一次
        getGSYVideoManager().releaseMediaPlayer();
    }

    /**
     * 恢复弹幕
     */
    public void onDanmakuResume() {
        // Mirrors onDanmakuPause: only a prepared, paused view is resumed.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            LogUtil.LogE("enter onDanmakuResume");
            mDanmakuView.resume();
        }
    }

    /**
     * 直播不处理播放完成
     */
    @Override
    public void onCompletion() {
    }

    @Override
    public void onSeekComplete () {
        super.onSeekComplete();
    }

    //修改状态为播放状态
    @Override
    protected void clickStartIcon() {
        // With a network available but an empty URL, only an error is logged. Otherwise the
        // superclass toggles playback and the listener receives the resulting state.
        if(((BaseLiveActivity) mContext).isCheckNetWork() && TextUtils.isEmpty(mUrl)) {
            Debuger.printfError("********" + getResources().getString(com.shuyu.gsyvideoplayer.R.string.no_url));
            LogUtil.LogE("clickStartIcon error = 播放地址无效");
        }else{
            super.clickStartIcon();
            if(mLiveListener != null){
                mLiveListener.clickStartIcon(mCurrentState);
            }
        }
    }

    // 特殊界面状态下不响应双击
    @Override
    protected void touchDoubleUp() {
        // isNoNeedCheckUiState covers an active capture, an open quality or episode list, and any
        // of the three overlays.
        if(!isNoNeedCheckUiState()){
            super.touchDoubleUp();
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own controls first. The branches below react only to this
        // layout's ids, behind a fast-double-click filter.
        super.onClick(v);

        if(!FunctionUtils.isFastDoubleClick()){
            int i = v.getId();
            if (i == R.id.tv_mobile_play) {
                // Hides the mobile-data overlay and lets the activity confirm that playback may
                // continue over mobile data.
                setViewShowState(rlNoWife, GONE);
                ((BaseLiveActivity)mContext).sureMobilePlay();

            } else if (i == R.id.open_danmu) {
                // Flips the switch. resolveDanmakuShow then applies it on the UI queue and updates
                // the button and the input bar.
                mDanmaKuShow = !mDanmaKuShow;
                resolveDanmakuShow();
            } else if (i == R.id.ll_btn_pic) {
                ((BaseLiveActivity) mContext).setRotateEnable(false);
                ((BaseLiveActivity) mContext).isNowRecordGifCut = true;
                // Screenshot branch. Rotation is blocked and both capture flags are set, which
                // stops UI toggling and video resume until tv_cancel, an error or a failure clears
                // them. The listener receives 0 for a picture.
                mNowRecordGifCut = true;
                changeUiToCutPic();
                shotImage();
                if(mLiveListener != null){
                    mLiveListener.onCutPicState(0);
                }
            }else if (i == R.id.ll_btn_gif) {
                ((BaseLiveActivity) mContext).setRotateEnable(false);
                ((BaseLiveActivity) mContext).isNowRecordGifCut = true;
                mNowRecordGifCut = true;
                changeUiToCutGif();
                // GIF branch. The counter restarts at 0 and startTimer schedules the first 30 ms
                // tick before the recorder starts. The listener receives 1.
                downSecond = 0;
                startTimer();
                startGif();
                if(mLiveListener != null){
                    mLiveListener.onCutPicState(1);
                }
            }
            else if (i == R.id.ll_stop_record) {
                // Stopping before 3000 ms discards the recording. For example, stopping at 2400 ms
                // cancels it, while 3200 ms pauses playback and builds the GIF from the frames
                // taken so far.
                if (downSecond < 1000) {
                    cancelGif();
                    changeUiToCutGifCancel();
                    return;
                } else if (downSecond < 3000) {
                    cancelGif();
                    changeUiToCutGifCancel();
                    return;
                } else {
                    // Pending ticks are removed first so the timer cannot also finish the GIF.
                    // Playback state is saved only when curUserPlayState is still -2 and the video
                    // plays, so a value stored earlier is kept.
                    mHandler.removeMessages(MESSAGE_POST_RECORD);
                    if (((BaseLiveActivity) mContext).curUserPlayState == -2
                            && isInPlayingState()) {
                        ((BaseLiveActivity) mContext).curUserPlayState = getCurrentState();
                    }
                    doGoPause();
                    stopGif();
                    changeUiToCutGifFinish();
                }
            } else if (i == R.id.tv_cancel) {
                // 截图或录制完成后关闭
                if (isCancel) {
                    ((BaseLiveActivity) mContext).isNowRecordGifCut = false;
                    // isCancel is true only after a capture has finished. The preview bitmap is
                    // then recycled, the layer hidden, and the activity's onResume called to
                    // restore playback. Before that, the same button aborts the GIF.
                    mNowRecordGifCut = false;
                    BitmapUtil.recycleViewPhoto(ivCutBg);
                    if (rlCutShareLayout != null) {
                        rlCutShareLayout.setVisibility(GONE);
                    }
                    /**回到源头强制监听事件*/
                    ((BaseLiveActivity) mContext).onResume();
                } else {
                    cancelGif();
                    changeUiToCutGifCancel();
                }
            } else if (i == R.id.biteLayout) {
                changeUiToBite();
            } else if (i == R.id.full_bite) {
                changeUiToBite();
            } else if (i == R.id.ll_extract) {
                changeUiToExtract();
            } else if (i == R.id.full_extract) {
                // With no episode adapter or an empty list, a toast is shown and the list stays
                // closed.
                if(mAdapterLiveExtract == null || mAdapterLiveExtract.getData().size() == 0){
                    ToastManager.show("没有更多视角信息");
                    return;
                }
                changeUiToExtract();
            } else if (i == R.id.btn_full_send) {
                // Without login or verification, the activity is flagged for a landscape login
                // return, rotation is blocked, and the login flow starts. Nothing is sent.
                if(UserManager.getInstance().isNeedLoginOrReal()) {
                        ((BaseLiveActivity) mContext).isLandGoLogin = true;
                        ((BaseLiveActivity) mContext).setRotateEnable(false);
                    LoginUtil.doLoginOrBind("live");
                    return;
                }
                // 读取上一个Act传过来的值
                String str = SPUtils.getStringPreference("coment", "coment", "");
                // The stored value is deleted right after it is read, so it is used once. An empty
                // or missing value falls back to the trimmed input field.
                SPUtils.deletePrefereceKey("coment", "coment");
                String content = (str != null && str.length() != 0) ? str : etFullChat
                        .getText().toString().trim();
                // 发送弹幕
                ((BaseLiveActivity)mContext).onSendDanmu(content);
                // The activity receives the content before these checks run, so the checks only
                // show a toast or close the emoji panel. Length is measured with
                // EmojiUtils.getTextLength, and anything above 40 gets the length toast.
                if (TextUtils.isEmpty(content)) {
                    ToastManager.show("评论不能为空");
                    return;
                } else if (EmojiUtils.getTextLength(content) > 40) {
                    ToastManager.show("内容过长，最多输入40个字符");
                    return;
                } else if (emojiLayout != null && emojiLayout.getVisibility() != View.GONE) {
                    mEmotionKeyboard.interceptBackPress();
                    return;
                }
            } else if (i == R.id.top_share) {
                onShare();
            } else if (i == R.id.iv_tryagain) {
                tryAgain();
            } else if (i == R.id.iv_tryagain_no_net) {
                tryUpdate();
            } else if (i == R.id.iv_no_wife_back || i == R.id.iv_no_net_back) {
                // If a finished capture layer is up, it is closed before the back button is
                // clicked programmatically.
                if(((BaseLiveActivity)mContext).isNowRecordGifCut){
                    doNetChangeCancelClickBack();
                }
                getBackButton().performClick();
            } else if (i == R.id.iv_tryagain_back) {
                getBackButton().performClick();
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
            // After any fullscreen click, navigation keys are hidden again, except for taps on the
            // three overlay containers.
            if (mHideKey && mIfCurrentIsFullscreen && i != R.id.rl_tryagain && i != R.id.rl_no_wife && i != R.id.rl_no_net) {
                CommonUtil.hideNavKey(mContext);
            }
        }
    }

    /**
     * 分享
     */
    public void onShare() {
        try {
            PlayLiveEntity playLiveEntity = ((BaseLiveActivity)mContext).getCurPlayLiveEntity();
            if (playLiveEntity != null) {
                // Playback state is saved only when curUserPlayState is still -2 and the video
                // plays. The video is then paused and rotation blocked while the sheet is open.
                if(((BaseLiveActivity) mContext).curUserPlayState == -2
                        && isInPlayingState()){
                    ((BaseLiveActivity) mContext).curUserPlayState = getCurrentState();
                }
                ((BaseLiveActivity) mContext).doPause();
                ((BaseLiveActivity) mContext).setRotateEnable(false);
                // The activity, cast to SetPlayState, is handed to the sheet so it can restore
                // playback. isGoShare is cleared before the sheet slides in.
                llshareVideoLayout.setPlayState((SetPlayState) mContext);
                llshareVideoLayout.isGoShare = false;
                llshareVideoLayout.startAnimation(animationIn);
                llshareVideoLayout.setVisibility(View.VISIBLE);
                // The title is passed as both title and description, the id is passed twice, and
                // the numeric category is 4 for type "2" and 7 for any other type.
                llshareVideoLayout.initShareData(mContext, playLiveEntity.getTitle(), playLiveEntity.getTitle(),
                        playLiveEntity.getImage(), playLiveEntity.getId(), type, playLiveEntity.getId(),
                        "", "", "2".equals(type) ? 4 : 7,
                        new ShareSDKUtils.ShareCallback() {
                            // All three share results are only logged. Restoring playback is left
                            // to the sheet through the SetPlayState given above.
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
                hideAllWidget();
            } else {
                ToastManager.show(mContext.getString(R.string.video_data_deletion));
            }
        } catch (Exception e) {
            LogUtil.LogE("分享 error=" + e.toString());
        }
    }

    /**
     *
     * tryagain 去联网
     */
    public void tryUpdate() {
        // With a network, the stored URL is set up again and started, the UI reset, and the
        // activity's normal state restored. Without one, the error overlay shows. Either way the
        // no-network overlay is hidden.
        if(FunctionUtils.checkNetworkInfo()) {
            if (mUrl != null) {
                setUp(mUrl, mCache, mTitle);
                startPlayLogic();
            }
            changeUiToNormal();
            // 无网的正常状恢复
            ((BaseLiveActivity) mContext).videoResume();
        }else{
            changeUiToNoDataError(Utils.getString(R.string.video_data_deletion));

        }
        setViewShowState(rlNoNet, GONE);
    }

    /**
     * 重试
     */
    public void tryAgain() {
        // Restarts the stored URL if there is one, has the activity repeat its request, hides both
        // retry and no-network overlays, and resets the UI.
        if(mUrl!=null) {
            setUp(mUrl, mCache, mTitle);
            startPlayLogic();
        }
        ((BaseLiveActivity)mContext).againRequest();
        // 同时 其他异常弹窗也不见了

        setViewShowState(rlTryAgain, GONE);
        setViewShowState(rlNoNet, GONE);
        changeUiToNormal();
    }


    /**
     * gif录制计时
     */
    public Handler mHandler = new Handler() {
        // Each tick adds the real elapsed time, capped at 150 ms, to downSecond. The first tick
        // after startGif, with lastDownSecondTime at 0, counts a fixed 30 ms. For example, ticks
        // arriving 30, 40 and 400 ms apart add 30, 40 and 150. startTimer then schedules the next
        // tick.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_POST_RECORD:
                    long temp = 0;
                    if (lastDownSecondTime == 0){
                        temp = 30;
                    }else{
                        temp = System.currentTimeMillis() - lastDownSecondTime;
                        LogUtil.LogI("gif_timer", "temp-->" + temp);
                        if (temp > 150) {
                            temp = 150;
                        }
                    }
                    lastDownSecondTime = System.currentTimeMillis();
                    LogUtil.LogI("gif_timer", "lastDownSecondTime-->" + lastDownSecondTime + "\n current-->" + temp);
                    downSecond += temp;
                    LogUtil.LogI("gif_timer", "downSecond-->" + downSecond);
                    startTimer();
                    break;
            }
        }
    };

    /**
     * Runs once from onClick with downSecond at 0, and then after every tick. Below 3000 ms the
     * first tip shows. From 3000 ms the bar switches drawable and the second tip shows.
     */
    private void startTimer() {
        LogUtil.LogI("{startTimer}downSecond=" + downSecond);
        if (downSecond < 3000) {
            tvTip.setText(mTipText1);
        } else if (downSecond >= 3000) {
            cutProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_color));
            tvTip.setText(mTipText2);
        }
        cutProgressBar.setProgress(downSecond);
        // Reaching the bar's max ends the recording by itself. Playback is paused, and stopGif
        // runs before downSecond is zeroed because it passes the recorded length. Then the ticks
        // stop and the finish UI appears.
        if (downSecond >= cutProgressBar.getMax()) {
            LogUtil.LogI("enter downSecond =" + downSecond);
            if (((BaseLiveActivity) mContext).curUserPlayState == -2
                    && isInPlayingState()) {
                ((BaseLiveActivity) mContext).curUserPlayState = getCurrentState();
            }
            doGoPause();
            stopGif();
            downSecond = 0;
            mHandler.removeMessages(MESSAGE_POST_RECORD);
            changeUiToCutGifFinish();
        } else {
            // Not at max yet, so the next tick is queued 30 ms later.
            mHandler.sendEmptyMessageDelayed(MESSAGE_POST_RECORD, 30);
        }
    }

    private void initGifHelper() {
        // The save callback is posted to the view's UI thread before it touches views or dismisses
        // the loading dialog that stopGif opened.
        mGifCreateHelper = new GifCreateHelper(this, new GSYVideoGifSaveListener() {
            @Override
            public void result(final boolean success, final File file) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) mContext).dismissLoadDialog();
                        if (success) {
                            // On success, the path is kept for sharing, the GIF is shown in the
                            // preview, copied into the gallery, and announced to the media
                            // scanner.
                            picPath = file.getAbsolutePath();
                            Glide.with(mContext).load(file).placeholder(R.drawable.placeholder_img)
                                    .error(R.drawable.placeholder_img).into(ivCutBg);
                            try {
                                String file1 = file.getAbsolutePath();
                                // The name starts at the last slash, so it keeps that slash. For
                                // example, "/a/b/x.gif" gives "/x.gif".
                                String fileName = file1.substring(file1.lastIndexOf("/"), file1.length());
                                LogUtil.LogI("success =" + success + "|file=" + file1 + "|" + fileName);
                                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file1, fileName, null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(file.getPath()))));
                            setViewShowState(llRemind, VISIBLE);
                            ToastManager.show("已保存到本地");
                            tvRemaind.setText("已保存到本地，可以分享给好友哦~");
                        }else {
                            ToastManager.show("录制gif失败");
                        }
                    }
                });
            }

            @Override
            public void process(int curPosition, int total) {
                // Progress callbacks are only logged. The visible progress comes from downSecond
                // instead.
                LogUtil.LogI("curPosition =" + curPosition + "|total=" + total);
                Debuger.printfError(" current " + curPosition + " total " + total);
            }
        }, 150, 1, 5, 50);
    }

    private void startGif() {
        // Zeroing lastDownSecondTime makes the first tick count a fixed 30 ms. Frames are written
        // under the temp path.
        tvRemaind.setText("");
        lastDownSecondTime = 0;
        mGifCreateHelper.startGif(new File(FileUtils.getTempPath(context)));
    }

    private void cancelGif() {
        // Acts only while the activity flag says a capture runs, so repeated calls from back,
        // error or network handling are harmless. It clears both flags, stops the ticks, aborts
        // the helper and deletes its frame files.
        if (((BaseLiveActivity) mContext).isNowRecordGifCut) {
            ((BaseLiveActivity) mContext).isNowRecordGifCut = false;
            mNowRecordGifCut = false;
            mHandler.removeMessages(MESSAGE_POST_RECORD);
            mGifCreateHelper.cancelTask();
            mGifCreateHelper.deleteFiles();
        }
    }

    private void stopGif() {
        // A non-cancellable loading dialog stays up until the helper's result callback dismisses
        // it. The output name carries the current time in milliseconds, and downSecond is passed
        // as the recorded length.
        ToastManager.show("正在生成gif，请稍后");
        ((BaseActivity) mContext).showLoadingDialogNotCancel();
        String name = "IPanda" + System.currentTimeMillis() + ".gif";
        mGifCreateHelper.stopGif(new File(FileUtils.getPath(context), name), downSecond);
    }

    private void shotImage() {
        // With a bitmap, playback is paused, the finish UI is shown, and the frame is saved,
        // previewed, copied into the gallery and announced to the scanner. A FileNotFoundException
        // clears both capture flags, hides the layer, and restores playback through the activity's
        // onResume.
        taskShotPic(new GSYVideoShotListener() {
            @Override
            public void getBitmap(Bitmap bitmap) {
                try {
                    if (bitmap != null) {
                        if (((BaseLiveActivity) mContext).curUserPlayState == -2
                                && isInPlayingState()) {
                            ((BaseLiveActivity) mContext).curUserPlayState = getCurrentState();
                        }
                        doGoPause();
                        changeUiToCutPicFinish();
                        File file = cn.ixtato.app.baselib.pandavideo.utils.CommonUtil.saveBitmap(bitmap);
                        if (file != null) {
                            picPath = file.getAbsolutePath();
                            Glide.with(mContext).load(file).
                                    placeholder(R.drawable.placeholder_img)
                                    .error(R.drawable.placeholder_img).into(ivCutBg);
                            try {
                                String file1 = file.getAbsolutePath();
                                // As with the GIF, the name keeps the leading slash taken from the
                                // path.
                                String fileName = file1.substring(file1.lastIndexOf("/"), file1.length());
                                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file1, fileName, null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(file.getPath()))));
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

    /**
     * 点击全屏 or 初始化后
     *
     * @param surface 画布
     */
    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // A surface becomes available when the player is first set up or switches to fullscreen,
        // so navigation keys are hidden again here in fullscreen.
        if (mHideKey && mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
    }

    /**
     * @param url   播放地址
     * @param title 标题
     */
    public void setUp(String url, String title) {
        // The quality list is built once. With P2P it is [极速, 高清] and index 1 picks 高清. Without
        // it, it is [高清] and index 0.
        if (!isFirstInit) {
            if (isSurpotP2p) {
                SwitchQualityModel switchVideoModel = new SwitchQualityModel();
                switchVideoModel.setQualityDesc("极速");
                qualityModels.add(switchVideoModel);
            }
            SwitchQualityModel switchVideoModel = new SwitchQualityModel();
            switchVideoModel.setQualityDesc("高清");
            qualityModels.add(switchVideoModel);

            int size = qualityModels.size();
            if (qualityModels != null) {
                if (size == 2) {
                    mQualityPosition = 1;
                } else {
                    mQualityPosition = 0;
                }
            }
            setEnlargeImageRes(R.mipmap.chuangkou_quanping);
            // Setting the flag stops later setUp calls, for example on episode switches, from
            // adding duplicate entries.
            isFirstInit = true;
        }

        // Every setUp, first or not, also asks the activity for a danmaku batch.
        setUp(url, false, title);
        ((BaseLiveActivity)mContext).onRequestDanmu(1);
    }

    public boolean onBackPressed() {
        /**软键盘*/
        if(mIfCurrentIsFullscreen && emojiLayout !=null && emojiLayout.isShown() && mEmotionKeyboard != null){
            mEmotionKeyboard.interceptBackPress();
            return true;
        }
        return false;
    }

    @Override
    protected boolean
    backFromFull(Context context) {
        // 退出全屏时取消正在进行的录制
        if(mIfCurrentIsFullscreen && ((BaseLiveActivity)mContext).isNowRecordGifCut){
            cancelGif();
        }
        return super.backFromFull(context);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {

        // The emoji panel is closed on the inline player before the fullscreen copy is created.
        if(mEmotionKeyboard!=null) {
            mEmotionKeyboard.interceptBackPress();
        }

        SampleIpandaLiveVideo sampleVideo = (SampleIpandaLiveVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        LogUtil.LogI("startWindowFullscreen 进入全屏"+mIfCurrentIsFullscreen);
        // State is copied in order. qualityModels and mQualityPosition must be set before
        // initMediaQuality reads them. The list object is shared by reference, not duplicated.
        // initExtract reads its data from the activity.
        if (sampleVideo != null) {
            // 1. 码率列表
            sampleVideo.type =  type;
            // 2. 选集模块，进入全屏后默认位置
            sampleVideo.curPlayPosition = curPlayPosition;
            sampleVideo.qualityModels = qualityModels;
            sampleVideo.mQualityPosition = mQualityPosition;            // 码率下标
            sampleVideo.initMediaQuality();
            sampleVideo.isFirstInit = isFirstInit;
            sampleVideo.initExtract();
            // An open overlay is shown again on the fullscreen copy. toggleLayoutNoWife and
            // toggleLayoutNoNet also cancel a GIF in progress there.
            if(isLayoutNoWifeShow()){
                sampleVideo.toggleLayoutNoWife(VISIBLE);
                sampleVideo.toggleLayoutNoNet(GONE);
            }
            if(isLayoutNoNetShow()){
                sampleVideo.toggleLayoutNoWife(GONE);
                sampleVideo.toggleLayoutNoNet(VISIBLE);
            }
            if(isLayoutRlTryAgainShow()){
                sampleVideo.changeUiToNoDataError(tvErrorTip.getText().toString());
            }
            // 3. 弹幕
            // 保持弹幕开关
            sampleVideo.mDanmaKuShow = mDanmaKuShow;
            sampleVideo.resolveDanmakuShow();

            // mAllDown and jsonArray are copied before startDanmaku, so the fullscreen player
            // keeps the paging state and starts from the batch already fetched.
            sampleVideo.mAllDown = mAllDown;

            // 传递已缓存的弹幕内容
            sampleVideo.jsonArray = jsonArray;

            if(jsonArray!=null) {
                LogUtil.LogE("enter startWindowFullscreen =" + jsonArray.toString());
                sampleVideo.startDanmaku(jsonArray.toString());     // 开始发送到数据
            }else {
                sampleVideo.startDanmaku("");     // 开始发送到数据
            }

        }
        // The listener receives 1 for entering fullscreen.
        if(mLiveListener != null){
            mLiveListener.windowFullscreenState(1);
        }
        return sampleVideo;


    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // The emoji keyboard bound to the fullscreen views is closed and destroyed, and the field
        // is nulled so this inline player does not use it again.
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // 隐藏键盘，恢复竖屏播放
        if(mEmotionKeyboard!=null) {
            mEmotionKeyboard.hideNavKey(context);
            mEmotionKeyboard.interceptBackPress();
            mEmotionKeyboard.onDestroy();
        }
        LogUtil.LogI("resolveNormalVideoShow 退出全屏");
        // State flows back from the fullscreen player. Any recording there is cancelled, and type,
        // episode and quality indexes are taken over.
        if (gsyVideoPlayer != null) {
            mIfCurrentIsFullscreen = false;
            mEmotionKeyboard = null;
            SampleIpandaLiveVideo sampleVideo = (SampleIpandaLiveVideo) gsyVideoPlayer;
            // 取消全屏下的录制
            sampleVideo.cancelGif();
            type = sampleVideo.type;
            curPlayPosition = sampleVideo.curPlayPosition;
            mQualityPosition = sampleVideo.mQualityPosition;

            // Overlay visibility is rebuilt from the fullscreen player: neither shown hides both
            // here, otherwise the one shown there is shown here.
            if(!sampleVideo.isLayoutNoWifeShow() && !sampleVideo.isLayoutNoNetShow()){
                toggleLayoutNoWife(GONE);
                toggleLayoutNoNet(GONE);
            }else if(sampleVideo.isLayoutNoWifeShow()){
                toggleLayoutNoWife(VISIBLE);
                toggleLayoutNoNet(GONE);
            }else if(sampleVideo.isLayoutNoNetShow()){
                toggleLayoutNoWife(GONE);
                toggleLayoutNoNet(VISIBLE);
            }
            if(sampleVideo.isLayoutRlTryAgainShow()){
                changeUiToNoDataError(sampleVideo.tvErrorTip.getText().toString());
            }
            // 保持弹幕开关
            mDanmaKuShow = sampleVideo.mDanmaKuShow;

            // mAllDown and jsonArray are taken before releaseDanmaku runs on the fullscreen
            // player, because that call resets both fields there.
            mAllDown = sampleVideo.mAllDown;

            // 取回已缓存的弹幕内容
            jsonArray = sampleVideo.jsonArray;
            // 释放全屏播放器的弹幕
            sampleVideo.releaseDanmaku();
        }
    }

    /*****************************弹幕操作*****************************/
    /**
     * init danmaku
     */
    private void initDanmaku() {
        // 屏幕密度
        mScreenDendity = ((BaseLiveActivity)mContext).screenDendity;

        // 设置最大显示行数 - 3
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3);
        // 设置是否禁止重叠 true:禁止
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        // DanamakuAdapter wraps the danmaku view and is passed to setCacheStuffer with the spanned
        // stuffer.
        DanamakuAdapter danamakuAdapter = new DanamakuAdapter(mDanmakuView);
        mDanmakuContext = DanmakuContext.create();
        // 描边样式
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)
                .setDuplicateMergingEnabled(false)  // 不合并重复弹幕
                .setScrollSpeedFactor(1.8f)        // 滚动速度
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(),danamakuAdapter)  // 图文混排
                .setMaximumLines(maxLinesPair)                             // 滚动弹幕最大显示3行
                .preventOverlapping(overlappingEnablePair)  // 禁止重叠
                .setDanmakuMargin(40);                      // 弹幕间距

        // The callback drives paging and pausing. drawingFinished asks for more data, danmakuShown
        // pauses when playback has stopped, and prepared starts drawing.
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {
                // When a batch has been drawn and the last response was not empty, the start and
                // query flags are cleared so the next setDanmuData can start danmaku again, and a
                // new batch is requested.
                LogUtil.LogI("enter drawingFinished");
                // 未取完时继续请求
                if(!mAllDown) {
                    LogUtil.LogI(mAllDown ? "弹幕数据已全部请求完毕，不再请求" : "请求最新的100条弹幕数据");
                    isStartDanmu = false;
                    isQueryDanmu = false;
                    ((BaseLiveActivity)mContext).onRequestDanmu(1);
                }
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
                // 暂停或缓冲时暂停弹幕
                if(getCurrentState() == CURRENT_STATE_PAUSE || getCurrentState() == CURRENT_STATE_PLAYING_BUFFERING_START ){
                    onDanmakuPause();
                } else {
                    // Items whose tag string parses as true are logged as the last item shown.
                    if (Boolean.parseBoolean(danmaku.tag + "")) {
                        LogUtil.LogI("最后一条弹幕显示了，弹幕文字是：" + danmaku.text + ",显示时间是第" + danmaku.getTime() / 1000 + "秒");
                    }
                }
            }

            @Override
            public void prepared() {
                // 全屏时开始弹幕
                if(getDanmakuView() != null && mIfCurrentIsFullscreen){
                    // Drawing starts only on the fullscreen player, from time 0.
                    setStartDanmukuTime(0);
                }
            }
        });
    }

    /**
     * 开始播放时间
     * 驱动播放
     *
     * @param ms
     */
    private void setStartDanmukuTime(long ms) {
        // A positive time starts drawing at that offset. Zero or a negative time starts from the
        // view's default.
        if (ms > 0) {
            mDanmakuView.start(ms);
        } else {
            mDanmakuView.start();
        }
    }

    /**
     * 设置弹幕数据
     *
     * @param commentInfo
     */
    public void setDanmuData(CommentInfo commentInfo) {
        // Handles each batch from the activity. A non-empty batch marks more data to come and
        // replaces jsonArray. An empty one sets mAllDown, which ends the request loop in
        // drawingFinished.
        try {
            if (commentInfo != null
                    && commentInfo.getData() != null) {
                List<Comment> danmus = commentInfo.getData().getContent();
                int size = danmus.size();
                LogUtil.LogI("size=" + size);

                // reset status
                if(size > 0){
                    mAllDown = false;
                }else{
                    mAllDown = true;
                }

                LogUtil.LogI(mAllDown ? "弹幕数据全部请求完毕" : "弹幕数据未请求完毕");
                // Marks that a response arrived, so onAfterPreparedPlay can start from jsonArray
                // instead of requesting again.
                isQueryDanmu = true;
                if(size > 0 ) {
                            jsonArray = convertData(danmus,size);
                }
                // Starts only if nothing runs yet and the video is playing. Otherwise the batch
                // waits in jsonArray for onAfterPreparedPlay or a fullscreen switch.
                if (!isStartDanmu && isInPlayingState()) {
                        isStartDanmu = true;
                        if(size>0){
                            startDanmaku(jsonArray.toString());
                        }else{
                            startDanmaku("");
                        }
                }
            } else {
                // Null data, or data without content, starts an empty danmaku set so drawing still
                // runs, and leaves isQueryDanmu false.
                if (!isStartDanmu && isInPlayingState()) {
                    // 弹幕数据为空
                    isQueryDanmu = false;
                    isStartDanmu = true;
                    startDanmaku("");
                }
            }
        } catch (Exception e) {
            // A failure while processing the batch falls back to the same empty start, under the
            // same not-started and playing conditions.
            if (!isStartDanmu && isInPlayingState()) {
                // 弹幕数据为空
                isQueryDanmu = false;
                isStartDanmu = true;
                startDanmaku("");
            }
            LogUtil.LogI("弹幕数据请求成功，处理数据异常，异常信息：" + e.getMessage());
        }

    }

    /**
     * 转换为弹幕解析所需的JSON格式
     */
    private JSONArray convertData(List<Comment> danmus,int size) {
        // For example, 3 comments give 3 objects whose isLast values are "false", "false", "true".
        // Each object also gets a random color from COLORS and isLive true. A JSONException skips
        // only that comment.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < size; i++) {
            Comment contentEntity = danmus.get(i);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("relative_time", contentEntity.getRelative_time());
                jsonObj.put("pid", contentEntity.getPid());
                jsonObj.put("message", contentEntity.getMessage());
                jsonObj.put("color", getColor());
                jsonObj.put("isLive", true);
                jsonObj.put("isLast", (i == size - 1) + "");
                jsonArray.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * 打开弹幕
     */
    public void startDanmaku(String jsonArr) {
        // Only the fullscreen player draws danmaku. The view is released and prepared again with a
        // fresh parser, and the prepared callback then starts it. A switched-off overlay is hidden
        // right away.
        if(mDanmakuView != null && mIfCurrentIsFullscreen) {
            LogUtil.LogI("enter startDanmaku");
            mParser = createParser(jsonArr);

            mDanmakuView.release();
            mDanmakuView.prepare(mParser, mDanmakuContext);

            if (!mDanmaKuShow) {
                getDanmakuView().hide();
            }
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * 根据JSON数据创建弹幕解析器
     *
     * @param stream
     * @return
     */
    private BaseDanmakuParser createParser(String stream) {
        // A null stream gives a parser that yields an empty set. Any other string is loaded as
        // JSON into AcFunDanmakuParser2. A JSONException is printed and null is returned.
        BaseDanmakuParser parser;

        if (stream == null) {
            parser = new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();//创建弹幕数据，可必须返回，否则解析出错
                }
            };
        } else {
            try {
                parser = new AcFunDanmakuParser2();
                ((AcFunDanmakuParser2) parser).load(new JSONSource(stream));
            } catch (JSONException e) {
                e.printStackTrace();
                parser = null;
            }
        }

        return parser;
    }

    /**
     * 通过流
     */
    private BaseDanmakuParser createParserA(InputStream stream) {
        //直播ACFUN获取数据接口
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);
        // A load failure is only printed. The parser is still built from whatever data source the
        // loader holds.
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new AcFunDanmakuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;
    }

    private BaseDanmakuParser createParserB(InputStream stream) {

        BaseDanmakuParser parser;

        // Same null handling as createParser. Otherwise the stream is loaded with the Bili loader
        // into a BiliDanmukuParser.
        if (stream == null) {
            parser = new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();//创建弹幕数据，可必须返回，否则解析出错
                }
            };
        } else {
            ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
            try {
                loader.load(stream);
            } catch (IllegalDataException e) {
                e.printStackTrace();
            }
            parser = new BiliDanmukuParser();
            IDataSource<?> dataSource = loader.getDataSource();
            parser.load(dataSource);
        }

        return parser;
    }

    /**
     * 根据开关打开/关闭弹幕
     */
    private void resolveDanmakuShow() {
        // Runs later on the UI queue. When playback is paused or buffering, the view is resumed
        // just for the show or hide call and then paused again, so it stays paused like the video.
        post(new Runnable() {
            @Override
            public void run() {
                LogUtil.LogI("mDanmaKuShow = " + mDanmaKuShow);
                if (getDanmakuView() != null) {
                    if (mDanmaKuShow) {
                        if (mCurrentState != CURRENT_STATE_PAUSE
                                && mCurrentState != CURRENT_STATE_PLAYING_BUFFERING_START) {
                            mDanmakuView.show();
                        } else {
                            onDanmakuResume();
                            mDanmakuView.show();
                            onDanmakuPause();
                        }
                        openDanmu.setSelected(true);
                        setViewShowState(editDanmaku, VISIBLE);
                    } else {
                        if (mCurrentState != CURRENT_STATE_PAUSE
                                && mCurrentState != CURRENT_STATE_PLAYING_BUFFERING_START) {
                            mDanmakuView.hide();
                        } else {
                            onDanmakuResume();
                            mDanmakuView.hide();
                            onDanmakuPause();
                        }
                        openDanmu.setSelected(false);
                        // Switching off also hides the input bar and the edit button, so no
                        // danmaku can be typed while they are hidden.
                        setViewShowState(llFullBottomSend, INVISIBLE);
                        setViewShowState(editDanmaku, INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 拖动弹幕
     */
    private void resolveDanmakuSeek(final SampleIpandaLiveVideo gsyVideoPlayer, final long time) {
        // Seeks the given player's danmaku only when a media player exists, playback has started
        // once, and that danmaku view is prepared.
        if (getGSYVideoManager().getMediaPlayer() != null && mHadPlay) {
            if (gsyVideoPlayer.getDanmakuView() != null && gsyVideoPlayer.getDanmakuView().isPrepared()) {
                LogUtil.LogI("enter danmu resolveDanmakuSeek =" + time);
                gsyVideoPlayer.getDanmakuView().seekTo(time);
            }
        }
    }

    /**
     * 释放弹幕
     */
    private void releaseDanmaku() {
        // 自身弹幕状态
        isStartDanmu = false;
        // Clearing the flags and the cached batch means the next preparation or setDanmuData
        // starts the request-and-start cycle from scratch.
        isQueryDanmu = false;
        mAllDown = false;
        jsonArray = null;
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            LogUtil.LogI("release danmu");
            mDanmakuView.release();
        }
    }

    public BaseDanmakuParser getParser() {
        return mParser;
    }

    public DanmakuContext getDanmakuContext() {
        return mDanmakuContext;
    }

    public IDanmakuView getDanmakuView() {
        return mDanmakuView;
    }

    /**
     * 弹幕唯一入口
     *
     * @param islive  是否是直播弹幕
     * @param content 要显示的内容
     */
    public void addDanmaku(boolean islive, String content) {
        // Creates a right-to-left scrolling item only when the context and view exist. Otherwise
        // the call does nothing.
        BaseDanmaku danmaku = mDanmakuContext == null ? null : mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mDanmakuContext);
        if (danmaku != null && mDanmakuView != null) {
            // Emoticon codes in the text are replaced with images sized by Emoji.dip2px(24).
            danmaku.text = EmojiUtils.replaceEmoticons(content, Emoji.dip2px(24));
            danmaku.padding = 5;
            danmaku.priority = 1;  // 1:即使要被填充也会显示,0可能会被丢弃
            danmaku.isLive = islive;
            // Scheduled 5 ms after the view's current time, so it appears almost at once.
            danmaku.setTime(mDanmakuView.getCurrentTime() + 5);
            // Text size scales with density. For example, density 3.0 gives 16 × 2.4 = 38.4, and
            // density 2.0 gives 22.4.
            danmaku.textSize = 16 *(mScreenDendity - 0.6f);  // 适配
            // 弹幕颜色
            int color = getColor();
            danmaku.textColor = color;
            danmaku.borderColor = color;
            mDanmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * Instance field initializers run in the order written, so these values are parsed before
     * COLORS is built from them.
     */
    int color1 = Color.parseColor("#7ff75b");
    int color2 = Color.parseColor("#ffffff");
    int color3 = Color.parseColor("#ff5353");
    int color4 = Color.parseColor("#42ebff");
    int color5 = Color.parseColor("#fad400");
    int color6 = Color.parseColor("#ff7f01");

    private int[] COLORS = {color1, color2, color3, color4, color5, color6};

    /**
     * Picks one of the six colors at random for each danmaku, so both converted batches and typed
     * ones get varied colors.
     */
    private int getColor() {
        return COLORS[getRandomNum(COLORS.length)];
    }

    /**
     * @param number 上限（不含）
     * @return [0, number) 内的随机数
     */
    public static int getRandomNum(int number) {
        // A new Random is made per call. nextInt throws IllegalArgumentException when number is
        // zero or negative.
        Random random = new Random();
        int result = random.nextInt(number);
        return result;
    }

    /**
     * Time of the previous GIF tick in milliseconds. startGif resets it to 0 so the first tick
     * counts a fixed 30 ms.
     */
    private long lastDownSecondTime = 0;

    @Override
    protected void lockTouchLogic() {
        // Unlocking swaps the icon and reports 0 to the listener. Locking also closes the episode
        // and quality lists, hides every control, and reports 1.
        if (mLockCurScreen) {
            // 等待解锁状态 即点击后解锁
            mLockScreen.setImageResource(R.mipmap.iv_lock);
            mLockCurScreen = false;
            if(mLiveListener !=null){
                mLiveListener.onLockTouchState(0);
            }
        } else {
            // 加锁时隐藏码率、选集、底部等控件
            mLockScreen.setImageResource(R.drawable.lock);
            mLockCurScreen = true;
            closeExtract();
            closeMediaQuality();
            hideAllWidget();
            if(mLiveListener !=null){
                mLiveListener.onLockTouchState(1);
            }
        }
    }

    /**
     * 点击界面切换控件显示
     */
    @Override
    protected void onClickUiToggle() {
        // A locked fullscreen shows only the lock button. An open emoji panel is closed instead.
        // Otherwise the soft keyboard is hidden and, outside special states, the controls toggle
        // according to the play state.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
        }else if(emojiLayout != null && emojiLayout.getVisibility() != View.GONE ) {
            mEmotionKeyboard.interceptBackPress();
        }
        else {
            // 隐藏键盘
            if(mEmotionKeyboard != null) {
                mEmotionKeyboard.hideSoftInput();
            }
            // 当前状态不需要切换控件显示
            if(isNoNeedCheckUiState()){
                return;
            }

            if (mCurrentState == CURRENT_STATE_PREPAREING) {
                if (mBottomContainer != null) {
                    if (mBottomContainer.getVisibility() == VISIBLE) {
                        changeUiToPrepareingClear();
                    } else {
                        changeUiToPreparingShow();
                    }
                }
            } else if (mCurrentState == CURRENT_STATE_PLAYING) {
                if (mBottomContainer != null) {
                    if (mBottomContainer.getVisibility() == VISIBLE) {
                        changeUiToPlayingClear();
                    } else {
                        changeUiToPlayingShow();
                    }
                }
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                if (mBottomContainer != null) {
                    if (mBottomContainer.getVisibility() == VISIBLE) {
                        changeUiToPauseClear();
                    } else {
                        changeUiToPauseShow();
                    }
                }
            } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                // 播放完成时不处理
            } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                if (mBottomContainer != null) {
                    if (mBottomContainer.getVisibility() == VISIBLE) {
                        changeUiToPlayingBufferingClear();
                    } else {
                        changeUiToPlayingBufferingShow();
                    }
                }
            }
        }
    }

    /**
     * 隐藏所有控件
     */
    @Override
    public void hideAllWidget() {
        LogUtil.LogI("enter hideAllWidget");

        // The top and bottom bars slide out when the bottom bar is visible, unless both the
        // quality and episode lists are flagged open at once.
        if((!mIsShowQuality || !mIsShowExtract) && mBottomContainer.getVisibility() == View.VISIBLE){
            mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_out));
            mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_out));
            setViewShowState(mBottomContainer, View.INVISIBLE);
            setViewShowState(mTopContainer, View.INVISIBLE);
        }
        // The capture buttons and the lock icon exist only in fullscreen. Each slides out only if
        // it is currently visible.
        if (mIfCurrentIsFullscreen && llCut != null && llCut.getVisibility() == View.VISIBLE) {
            llCut.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_out));
            setViewShowState(llCut, View.INVISIBLE);
        }
        if (mIfCurrentIsFullscreen && mLockScreen != null && mLockScreen.getVisibility() == View.VISIBLE) {
            mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_out));
            setViewShowState(mLockScreen, View.INVISIBLE);
        }
        setViewShowState(llCenter,INVISIBLE);
    }

    /**
     * 码率列表
     */
    private void changeUiToBite(){
        LogUtil.LogI("enter changeUiToBite");
        if (mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
        // An open episode list is closed first so only one list shows. The bars stay visible and
        // the capture buttons hide while the quality list is toggled.
        if(mIsShowExtract){
            setViewShowState(extractLayout, View.INVISIBLE);
            mIsShowExtract = false;
        }
        toggleMediaQuality();
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(llCut, View.INVISIBLE);
    }

    /**
     * 显示选集列表
     */
    private void changeUiToExtract(){
        LogUtil.LogI("enter changeUiToExtract");
        if (mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
        // Same as changeUiToBite with the roles swapped: the quality list is closed before the
        // episode list is toggled.
        if(mIsShowQuality){
            setViewShowState(biteLayout , View.INVISIBLE);
            mIsShowQuality = false;
        }
        toggleExtract();
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(llCut, View.INVISIBLE);

    }

    /**
     * 截屏功能界面
     */
    private void changeUiToCutPic() {
        LogUtil.LogI("enter changeUiToCutPic");
        if (mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
        // The previous preview and tip are cleared. The progress bar is hidden because a
        // screenshot has no timer.
        ivCutBg.setImageDrawable(null);
        tvTip.setText("");
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(cutProgressBar, GONE);
        setViewShowState(mLockScreen, GONE);
    }

    /**
     * 截屏完成界面
     */
    private void changeUiToCutPicFinish() {
        // isCancel becomes true, so tv_cancel now closes the result layer. A screenshot shows
        // every share button, unlike a GIF.
        isCancel = true;
        LogUtil.LogI("enter changeUiToCutPicFinish");
        setViewShowState(llCut, View.INVISIBLE);
        setViewShowState(tvTip, VISIBLE);
        tvTip.setText(mTipText4);
        setViewShowState(llShareTwitter, View.VISIBLE);
        setViewShowState(llShareFacebook, View.VISIBLE);
        setViewShowState(llShareSina, View.VISIBLE);
        setViewShowState(llShareWxmoments, View.VISIBLE);
        setViewShowState(rlCutShareLayout, View.VISIBLE);
        setViewShowState(llShareLayout, View.VISIBLE);
        setViewShowState(tvCancel, View.VISIBLE);
        setViewShowState(llShareLayoutBg, View.VISIBLE);
        setViewShowState(llRemind, View.VISIBLE);
    }

    private void changeUiToCutGif() {
        // isCancel is false, so tv_cancel aborts the recording. The progress bar restarts at 0
        // with its red drawable, and startTimer changes it from 3000 ms on.
        isCancel = false;
        LogUtil.LogI("enter changeUiToCutGif");
        if (mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
        ivCutBg.setImageDrawable(null);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(llStopRecord, VISIBLE);
        setViewShowState(llCut, GONE);
        setViewShowState(rlCutShareLayout, View.VISIBLE);
        setViewShowState(tvTip, VISIBLE);
        tvTip.setText("");
        setViewShowState(tvCancel, VISIBLE);
        setViewShowState(llRemind, View.INVISIBLE);
        setViewShowState(llShareLayoutBg, View.INVISIBLE);
        setViewShowState(cutProgressBar, View.VISIBLE);
        cutProgressBar.setProgress(0);
        cutProgressBar.setProgressDrawable(mContext.getResources()
                .getDrawable(R.drawable.gif_progressbar_color_red));
        setViewShowState(llShareLayout, View.INVISIBLE);
    }

    /**
     * 截gif取消
     */
    private void changeUiToCutGifCancel() {
        // Only changes visibility. Callers run cancelGif first, which clears the capture flags and
        // stops the helper.
        LogUtil.LogI("enter changeUiToCutGifCancel");
        if (mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
        setViewShowState(cutProgressBar, GONE);
        setViewShowState(tvTip, GONE);
        setViewShowState(llStopRecord, GONE);
        setViewShowState(llCut, GONE);
        setViewShowState(rlCutShareLayout, View.GONE);
    }

    /**
     * 截gif完成
     */
    private void changeUiToCutGifFinish() {
        // Finished GIFs hide four of the share buttons that changeUiToCutPicFinish shows, leaving
        // the others and save-local.
        isCancel = true;
        LogUtil.LogI("enter changeUiToCutGifFinish");
        if (mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
        tvTip.setText(mTipText3);
        setViewShowState(llStopRecord, GONE);
        setViewShowState(llShareTwitter, View.GONE);
        setViewShowState(llShareFacebook, View.GONE);
        setViewShowState(llShareSina, View.GONE);
        setViewShowState(llShareWxmoments, View.GONE);
        setViewShowState(llShareLayout, View.VISIBLE);
        setViewShowState(llShareLayoutBg, View.VISIBLE);
        setViewShowState(tvCancel, View.VISIBLE);
    }

    @Override
    public void changeUiToNormal() {
        LogUtil.LogI("enter changeUiToNormal");
        // Hides every control and overlay except the thumbnail, and resets the loading animation.
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(llCut,INVISIBLE);
        setViewShowState(llCenter,INVISIBLE);

        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(ivThumb, VISIBLE);
        setViewShowState(rlTryAgain, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        LogUtil.LogI("enter changeUiToPreparingShow");
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
        setViewShowState(ivThumb, View.VISIBLE);
        setViewShowState(rlTryAgain, INVISIBLE);

        if (mIfCurrentIsFullscreen) {
            // In fullscreen the capture buttons and lock icon are hidden while preparing.
            setViewShowState(llCut, INVISIBLE);
            setViewShowState(llCenter,INVISIBLE);
            // 滑动时候
            setViewShowState(mLockScreen, GONE);
        }
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
            if (enDownloadView.getCurrentState() == ENDownloadView.STATE_PRE) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        LogUtil.LogI("enter changeUiToPlayingShow");
        ((BaseLiveActivity)mContext).cancelPlayingBufferingTimer();
        onDanmakuResume();
        setViewShowState(mLoadingProgressBar, INVISIBLE);

        // Controls appear only when no capture is running and the screen is not locked. The bars
        // animate in only if they were hidden.
        if (mContext == null || !((BaseLiveActivity)mContext).isNowRecordGifCut && !mLockCurScreen){
            if (mTopContainer.getVisibility() != View.VISIBLE){
                mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_in));
                mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in));
                setViewShowState(mTopContainer, VISIBLE);
                setViewShowState(mBottomContainer, VISIBLE);
            }
            setViewShowState(ivThumb, View.INVISIBLE);
            setViewShowState(rlTryAgain, INVISIBLE);
            if (mIfCurrentIsFullscreen) {
                // fix null
                if (llCut == null) {
                    llCut = (LinearLayout) findViewById(R.id.ll_cut);
                }
                if (mContext != null && llCut != null && llCut.getVisibility() != View.VISIBLE) {
                    llCut.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_enter));
                    setViewShowState(llCut, View.VISIBLE);
                    setViewShowState(llStopRecord, View.GONE);
                }

                // In fullscreen the lock icon slides in again on every call. The capture buttons
                // slide in only if they were hidden, and the stop-record button is hidden with
                // them.
                mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_enter));
                setViewShowState(mLockScreen, View.VISIBLE);
            }else{
                setViewShowState(llCenter,VISIBLE);
            }
            if (mLoadingProgressBar instanceof ENDownloadView) {
                ((ENDownloadView) mLoadingProgressBar).reset();
            }
            updateStartImage();
        }
    }

    /**
     * 点击了暂停按钮
     * 修改UI上状态
     */
    public void changeUiToPauseStartButtonShow() {
        LogUtil.LogI("enter changeUiToPauseStartButtonShow");
        // Only the inline layout has llCenter, so fullscreen does nothing here.
        if (!mIfCurrentIsFullscreen) {
            setViewShowState(llCenter, VISIBLE);
        }
    }

    @Override
    public void changeUiToPauseShow() {
        LogUtil.LogI("enter changeUiToPauseShow");
        // The buffering timer is cancelled, danmaku paused and the pause cover updated before the
        // early return. A locked or capturing screen still pauses these but shows no controls.
        startDismissControlViewTimer();

        ((BaseLiveActivity) mContext).cancelPlayingBufferingTimer();
        onDanmakuPause();
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        updatePauseCover();
        if (((BaseLiveActivity)mContext).isNowRecordGifCut || mLockCurScreen){
            return;
        }

        if (mTopContainer.getVisibility() != View.VISIBLE){
            mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_in));
            mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in));
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
        }
        // 屏蔽错误内容展示
        setViewShowState(ivThumb, View.INVISIBLE);
        setViewShowState(rlTryAgain, INVISIBLE);
        if (mIfCurrentIsFullscreen) {
            // fix null
            if (llCut == null) {
                llCut = (LinearLayout) findViewById(R.id.ll_cut);
            }
            if (mContext != null && llCut != null && llCut.getVisibility() != View.VISIBLE) {
                llCut.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_enter));
                setViewShowState(llCut, View.VISIBLE);
                setViewShowState(llStopRecord, View.GONE);
            }
            // Unlike the play state, the lock icon animates in only when it was not already
            // visible.
            if (mLockScreen.getVisibility() != View.VISIBLE) {
                mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_enter));
                setViewShowState(mLockScreen, View.VISIBLE);
            }
        }else{
            setViewShowState(llCenter,VISIBLE);
        }
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        LogUtil.LogI("enter changeUiToPlayingBufferingShow");

        ((BaseLiveActivity)mContext).startPlayingBufferingTimer();

        onDanmakuPause();
        setViewShowState(mLoadingProgressBar, VISIBLE);
        // 面板操作
        if (!((BaseLiveActivity)mContext).isNowRecordGifCut && !mLockCurScreen){
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(ivThumb, View.VISIBLE);
            setViewShowState(rlTryAgain, INVISIBLE);
            if (mIfCurrentIsFullscreen) {
                setViewShowState(llCut, INVISIBLE);
                // 滑动时候
                setViewShowState(mLockScreen, GONE);
            } else {
                setViewShowState(llCenter,INVISIBLE);
            }
            if (mLoadingProgressBar instanceof ENDownloadView) {
                ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
                if (enDownloadView.getCurrentState() == ENDownloadView.STATE_PRE) {
                    ((ENDownloadView) mLoadingProgressBar).start();
                }
            }
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        LogUtil.LogI("enter changeUiToCompleteShow");
        // A live stream reaching completion releases danmaku and shows the retry overlay.
        releaseDanmaku();

        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(ivThumb, INVISIBLE);
        setViewShowState(rlTryAgain, VISIBLE);
        if (mIfCurrentIsFullscreen) {
            setViewShowState(llCut, INVISIBLE);
            // 滑动时候
            setViewShowState(mLockScreen, GONE);
            // 正在录制时取消录制
            if(((BaseLiveActivity) mContext).isNowRecordGifCut){
                cancelGif();
                setViewShowState(rlCutShareLayout, INVISIBLE);
                setViewShowState(llStopRecord, INVISIBLE);
            }
        } else {
            setViewShowState(llCenter, INVISIBLE);
        }
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

     public void changeUiToNoDataError(String tip){
         LogUtil.LogI("enter changeUiToNoDataError");
         // Hiding the network overlays also cancels a GIF in progress through
         // doNetChangeCancelGif. The tip is set before the error UI shows the retry overlay.
         toggleLayoutNoWife(GONE);
         toggleLayoutNoNet(GONE);
         tvErrorTip.setText(tip);
         changeUiToError();

    }

    @Override
    public void changeUiToError() {
        LogUtil.LogI("enter changeUiToError");
        ((BaseLiveActivity) mContext).setRotateEnable(false);
        releaseDanmaku();

        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(ivThumb, INVISIBLE);
        setViewShowState(rlTryAgain, VISIBLE);
        if (mIfCurrentIsFullscreen) {
            setViewShowState(llCut, INVISIBLE);
            // 滑动时候
            setViewShowState(mLockScreen, GONE);
            // 正在录制时取消录制
            if(((BaseLiveActivity) mContext).isNowRecordGifCut){
                cancelGif();
                setViewShowState(rlCutShareLayout, INVISIBLE);
                setViewShowState(llStopRecord, INVISIBLE);
            }
            ((BaseLiveActivity) mContext).closeShareDialog();
        } else {
            setViewShowState(llCenter, VISIBLE);
        }
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }


    /********clear**********/
    /**公共清封装**/
    @Override
    protected void changeUiToClear() {
        LogUtil.LogI("enter changeUiToClear");
        // Shared clear step for the play and pause states. In fullscreen it also slides out the
        // capture buttons and lock icon; these are only bound in fullscreen.
        mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_out));
        mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_out));
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(ivThumb, INVISIBLE);
        setViewShowState(rlTryAgain, INVISIBLE);
        if (mIfCurrentIsFullscreen) {
            llCut.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_out));
            setViewShowState(llCut, INVISIBLE);
            mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_out));
            setViewShowState(mLockScreen, GONE);
        } else {
            setViewShowState(llCenter, INVISIBLE);
        }
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }
    @Override
    protected void changeUiToCompleteClear() {
        LogUtil.LogI("enter changeUiToCompleteClear");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(ivThumb, INVISIBLE);
        // Completion keeps the retry overlay visible even with the controls cleared.
        setViewShowState(rlTryAgain, VISIBLE);
        if (mIfCurrentIsFullscreen) {
            setViewShowState(llCut, INVISIBLE);
            setViewShowState(mLockScreen, GONE);
        } else {
            setViewShowState(llCenter, INVISIBLE);
        }
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    @Override
    protected void changeUiToPrepareingClear() {
        LogUtil.LogI("enter changeUiToPrepareingClear");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(ivThumb, VISIBLE);
        setViewShowState(rlTryAgain, INVISIBLE);
        if (mIfCurrentIsFullscreen) {
            setViewShowState(llCut, INVISIBLE);
            setViewShowState(mLockScreen, GONE);
        } else {
            setViewShowState(llCenter, INVISIBLE);
        }
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    protected void changeUiToPlayingClear() {
        LogUtil.LogI("enter changeUiToPlayingClear");
        // Clearing during play is the shared clear with no extra step. The pause version also
        // refreshes the pause cover.
        changeUiToClear();
    }


    @Override
    protected void changeUiToPauseClear() {
        LogUtil.LogI("enter changeUiToPauseClear");
        changeUiToClear();
        // 更新图片
        updatePauseCover();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        LogUtil.LogI("enter changeUiToPlayingBufferingClear");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(ivThumb, VISIBLE);
        setViewShowState(rlTryAgain, INVISIBLE);
        if (mIfCurrentIsFullscreen) {
            setViewShowState(llCut, INVISIBLE);
            // 滑动时候
            setViewShowState(mLockScreen, GONE);
        } else {
            setViewShowState(llCenter,INVISIBLE);
        }

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
            if (enDownloadView.getCurrentState() == ENDownloadView.STATE_PRE) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
        updateStartImage();
    }

    @Override
    protected void stopAutoXuanZhan() {
        ((BaseLiveActivity) mContext).setRotateEnable(false);
    }

    @Override
    protected void startAutoXuanZhan() {
        // Rotation is enabled again only once playback has started, with no capture running and no
        // share in progress.
        if (((BaseLiveActivity) mContext).isPlay && !((BaseLiveActivity)mContext).isNowRecordGifCut && !((BaseLiveActivity)mContext).isDoShare()) {
            ((BaseLiveActivity) mContext).setRotateEnable(true);
        }
    }

    @Override
    protected int getProgressDialogLayoutId() {
        return R.layout.video_progress_dialog;
    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        super.showVolumeDialog(deltaY, volumePercent);

        // Compares with the previous percent: higher reports 1, equal or lower reports 0. For
        // example, 40 then 55 reports 1, and 55 then 55 reports 0.
        if(volumePercent > curVolume){
            if(mLiveListener !=null){
                mLiveListener.onVolumeState(1);
            }
        }else{
            if(mLiveListener !=null){
                mLiveListener.onVolumeState(0);
            }
        }
        curVolume = volumePercent;
    }
    /**
     * Last volume percent seen by showVolumeDialog. It starts at 0, so the first positive percent
     * reports a rise.
     */
    private int curVolume = 0;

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
        // Fullscreen and inline use different volume layouts. The brightness layout below is
        // picked the same way.
        if(mIfCurrentIsFullscreen) {
            return R.layout.layout_full_video_volume_dialog;
        }else {
            return R.layout.layout_video_volume_dialog;
        }
    }

    @Override
    protected int getVolumeProgressId() {
        return R.id.volume_progressbar;
    }

    @Override
    protected int getBrightnessLayoutId() {
        if(mIfCurrentIsFullscreen){
            return R.layout.video_full_brightness;
        }else {
            return R.layout.video_brightness;
        }
    }

    @Override
    protected int getBrightnessTextId() {
        return R.id.app_video_brightness;
    }

    /******************************子类特殊状态*/
    @Override
    protected void updateStartImage() {
        // Only the playing state shows the pause look. The error state and every other state show
        // the play look.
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
     * 切换全屏输入框
     */
    private void toggleEtFull() {
        // Alternates between hiding the input bar, clearing focus and hiding the keyboard, and
        // showing the bar, focusing the field and showing the keyboard.
        if (isOpenLayoutSend) {
            setViewShowState(llFullBottomSend, View.INVISIBLE);
            if(etFullChat != null){
                etFullChat.clearFocus();
            }
            KeyBoardUtils.forceHideKeyBoard(mContext, etFullChat);
            isOpenLayoutSend = false;
        } else {
            setViewShowState(llFullBottomSend, View.VISIBLE);
            if(etFullChat!=null) {
                etFullChat.requestFocus();
            }
            KeyBoardUtils.forceShowKeyBoard(mContext, etFullChat);
            isOpenLayoutSend = true;
        }
    }

    private void closeMediaQuality(){
        setViewShowState(biteLayout, View.INVISIBLE);
        mIsShowQuality = false;
    }

    private void closeExtract(){
        setViewShowState(extractLayout, View.INVISIBLE);
        mIsShowExtract = false;
    }

    /**
     * Opening restarts the control-dismiss timer and shows the list. Closing only hides it and
     * clears the flag.
     */
    private void toggleMediaQuality() {
        if (mIsShowQuality) {
            closeMediaQuality();
        } else {
            startDismissControlViewTimer();
            setViewShowState(biteLayout, View.VISIBLE);
            mIsShowQuality = true;
        }
    }

    /**
     * Same toggle as toggleMediaQuality, for the episode list.
     */
    private void toggleExtract(){
        if(mIsShowExtract){
            closeExtract();
        }else{
            startDismissControlViewTimer();
            setViewShowState(extractLayout,View.VISIBLE);
            mIsShowExtract = true;
        }
    }

    @Override
    public void setDialogVolumeProgressBar(Drawable drawable) {
        this.mVolumeProgressDrawable = drawable;
    }

    /**
     * 快速截图
     *
     * @param gsyVideoShotListener 结果返回
     */
    @Override
    public void taskShotPic(GSYVideoShotListener gsyVideoShotListener) {
        taskShotPic(gsyVideoShotListener, false);
    }

    /**
     * 快速截图
     *
     * @param gsyVideoShotListener 结果返回
     * @param high                 是否需要高清的
     */
    @Override
    public void taskShotPic(GSYVideoShotListener gsyVideoShotListener, boolean high) {
        // Uses the current player's render proxy. Without one, the listener is never called, so
        // the capture layer from changeUiToCutPic stays up.
        if(getCurrentPlayer().getRenderProxy() !=null) {
            getCurrentPlayer().getRenderProxy().taskShotPic(gsyVideoShotListener, high);
        }
    }

    @Override
    public void saveFrame(File file, GSYVideoShotSaveListener gsyVideoShotSaveListener) {
        saveFrame(file, false, gsyVideoShotSaveListener);
    }

    @Override
    public void saveFrame(File file, boolean high, GSYVideoShotSaveListener gsyVideoShotSaveListener) {
        // Same render-proxy check as taskShotPic. Without a proxy, the save listener is never
        // called.
        if(getCurrentPlayer().getRenderProxy() !=null) {
            getCurrentPlayer().getRenderProxy().saveFrame(file, high, gsyVideoShotSaveListener);
        }
    }

    public EditText getEtFullChat() {
        return etFullChat;
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public TextView getFullBite() {
        return fullBite;
    }

    /** 隐藏占位View*/
    public void setZhanweiV(){
        setViewShowState(zhanweiView,GONE);
    }
    public void setType(String type) {
        this.type = type;
    }

    public boolean isSurpotP2p() {
        return isSurpotP2p;
    }
    public void setSurpotP2p(boolean surpotP2p) {
        isSurpotP2p = surpotP2p;
    }

    /**
     * The parameter named VISIBLE hides View.VISIBLE inside this method, so the value passed in is
     * what gets applied. Any visibility change also cancels a GIF that is still recording.
     */
    public void toggleLayoutNoWife( int VISIBLE){
        setViewShowState(rlNoWife,VISIBLE);
        // 网络状态变化时取消录制
        doNetChangeCancelGif();
    }

    public void toggleLayoutNoNet( int VISIBLE){
        setViewShowState(rlNoNet,VISIBLE);
        doNetChangeCancelGif();
    }

    /**
     * 录制gif过程中网络变化时取消录制
     */
    public void doNetChangeCancelGif(){
        // A recording is detected by tvTip showing one of the two in-progress tips. That happens
        // only in fullscreen, between a GIF start and its finish or cancel.
        if(mIfCurrentIsFullscreen && tvTip.getVisibility() == View.VISIBLE
                && (tvTip.getText().toString().equals(mTipText1)
                || tvTip.getText().toString().equals(mTipText2))){
            cancelGif();
            changeUiToCutGifCancel();
        }
    }
    /**截图或录制完成后点击返回时关闭分享层*/
    public void doNetChangeCancelClickBack(){
        // A finished capture is detected by tvTip showing the GIF or screenshot finish text. The
        // capture flags are cleared, the preview recycled and the layer hidden, without calling
        // the activity's onResume.
        if(mIfCurrentIsFullscreen && tvTip.getVisibility() == View.VISIBLE
                && (tvTip.getText().toString().equals(mTipText3)
                || tvTip.getText().toString().equals(mTipText4))){
            ((BaseLiveActivity) mContext).isNowRecordGifCut = false;
            mNowRecordGifCut = false;
            BitmapUtil.recycleViewPhoto(ivCutBg);
            if (rlCutShareLayout != null) {
                rlCutShareLayout.setVisibility(GONE);
            }
        }
    }

    public boolean isFullShareLayoutShow(){
        // Returns false on the inline player, which never binds the share sheet.
        return llshareVideoLayout != null && llshareVideoLayout.getVisibility() == View.VISIBLE;
    }
    public boolean  isFullVideoGoShare(){
        return llshareVideoLayout != null && llshareVideoLayout.isGoShare;
    }
    public void setFullVideoGoShare(){
        if(llshareVideoLayout != null ) {
            llshareVideoLayout.isGoShare = false;
        }
    }

    public boolean isLayoutNoWifeShow(){
        return rlNoWife != null && rlNoWife.getVisibility() == View.VISIBLE;
    }
    public boolean isLayoutNoNetShow(){
        return rlNoNet != null && rlNoNet.getVisibility() == View.VISIBLE;
    }
    public boolean isLayoutRlTryAgainShow(){
        return rlTryAgain != null && rlTryAgain.getVisibility() == View.VISIBLE;
    }

    /**
     * 当前是否处于无需切换控件显示的状态
     */
    public boolean isNoNeedCheckUiState(){
        // True during a capture, with either list open, or with any overlay showing.
        // onClickUiToggle and touchDoubleUp then leave the controls as they are.
        return ((BaseLiveActivity)mContext).isNowRecordGifCut ||  mIsShowExtract ||  mIsShowQuality
                ||isLayoutNoWifeShow() ||  isLayoutNoNetShow() ||  isLayoutRlTryAgainShow();
    }

    public LiveListener setLiveListener(LiveListener liveListener){
        // Only the first listener is kept. Later calls return it without replacing it.
        if(mLiveListener == null){
            mLiveListener = liveListener;
        }
        return mLiveListener;
    }
}
