/*
 * A video player view built on StandardGSYVideoPlayer that plays live and on-demand streams in a
 * normal and a full-screen layout. On top of the base player it adds quality switching, an episode
 * ("extract") list, a danmaku overlay fed by paged comment requests, screenshot and GIF capture
 * with a share panel, and its own overlays for no-wifi, no-network, try-again and replay. The host
 * context is always cast to BaseLiveActivity, which supplies data and handles pausing, rotation,
 * sharing and danmu requests. The activity pushes results back through setUp, setDanmuData, the
 * addExtract methods and setCollectState. startWindowFullscreen copies state into the full-screen
 * instance, and resolveNormalVideoShow copies it back.
 */
package cn.ixtato.app.baselib.pandavideo.video;

import android.app.Activity;
import android.app.Dialog;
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import cn.ixtato.app.baselib.listener.ShareListener;
import cn.ixtato.app.baselib.listener.VideoListener;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.adapter.AdapterMediaQuality;
import cn.ixtato.app.baselib.pandavideo.adapter.DanamakuAdapter;
import cn.ixtato.app.baselib.pandavideo.danmu.AcFunDanmakuParser2;
import cn.ixtato.app.baselib.pandavideo.model.PlayLiveEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.BitmapUtil;
import cn.ixtato.app.baselib.utils.ConvivaCountUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.KeyBoardUtils;
import cn.ixtato.app.baselib.utils.L;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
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
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.RequestLoadMoreListener;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.JSONSource;
import master.flame.danmaku.danmaku.util.SystemClock;
import master.flame.danmaku.ui.widget.DanmakuView;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1、toggleMediaQuality 切换清晰度窗口
 * 2、toggleExtract 操作选集的窗口
 * 3、toggleCollect 收藏
 * 4、toggleEtFull 底部软发送评论窗口
 * 5、clickStartIcon 开始播放按钮事件
 */
public class SampleIpandaVideo extends StandardGSYVideoPlayer {

    /**
     * Message id for one GIF-recording progress tick on mHandler. It is removed when recording
     * stops, is cancelled or the player is released, so no stray tick keeps advancing downSecond.
     */
    private static final int MESSAGE_POST_RECORD = 4020;

    private static final int MAX_VOICE_SEEK = 100;

    private static final int INVALID_VALUE = -1;

    /**
     * Context received in init. It is used for animations, emoji keyboard binding and temp file
     * paths, while the BaseLiveActivity casts go through the base class's mContext.
     */
    private Context context;

    /**
     * Episode panel container, looked up only in initExtract, so it stays null on an instance that
     * never ran initExtract.
     */
    private FrameLayout extractLayout;

    /**
     * Quality entries passed in by setUp. The entry at mQualityPosition supplies the URL that is
     * played and the text shown on fullBite.
     */
    private List<SwitchQualityModel> qualityModels = new ArrayList<>();

    private LinearLayout biteLayout;

    private AdapterMediaQuality mQualityAdapter;

    private ListView biteListView;

    /**
     * Compared with the base field videoType to choose between the vid-based and vsid-based
     * on-demand lists, adapters and entity types.
     */
    private int TYPE_VID = 1;

    private int TYPE_VSID = 2;

    /**
     * The three episode adapters are created only in initExtract, and only the one that matches
     * Utils.VIODE_TYPE and videoType. The others stay null, which is why every caller null-checks
     * them.
     */
    private BaseRecyclerAdapter<PlayVodByVidEntity> mAdapterByVidExtract;

    private BaseRecyclerAdapter<PlayVodByVsidEntity> mAdapterByVsidExtract;

    private BaseRecyclerAdapter<PlayLiveEntity> mAdapterLiveExtract;

    private ImageView openDanmu;

    private ImageView editDanmu;

    private List<PlayLiveEntity> playLiveEntities = new ArrayList<>();

    /**
     * Open flags for the quality and episode panels. They are read by hideAllWidget and
     * isNoNeedCheckUiState and cleared by the close methods.
     */
    private boolean mIsShowQuality = false;

    private boolean mIsShowExtract = false;

    /**
     * Index of the highlighted entry in the episode list. Adapters compare each row position with
     * it, and it is copied between the normal and full-screen instances.
     */
    private int curPlayPosition = 0;

    /**
     * Page number for episode load-more. It starts from the activity's value and is incremented
     * before each load-more request.
     */
    private int extractCurrentPage;

    private int extractTotal = 0;

    /**
     * Index into qualityModels of the current quality. It is chosen once in setUp, changed by
     * switchQuality and copied between instances.
     */
    private int mQualityPosition = 0;

    private RecyclerView rvExtract;

    private RecyclerView rvLiveExtract;

    private LinearLayout llFullBottomSend;

    private TextView fullExtract;

    private LinearLayout llCut;

    private RelativeLayout rlCutShareLayout;

    private LinearLayout llShareLayout;

    private LinearLayout llShareSaveLocal;

    private LinearLayout llStopRecord;

    private LinearLayout llCenter;

    private ShareVideoLayout llshareVideoLayout;

    private ImageView ivCutBg;

    private ImageView llPicBtn;

    private ImageView llGifBtn;

    private TextView tvTip;

    private TextView tvCancel;

    private TextView tvRemaind;

    private ProgressBar cutProgressBar;

    private RelativeLayout rlTryAgain;

    private RelativeLayout rlNoWife;

    private RelativeLayout rlNoNet;

    private RelativeLayout rlReplay;

    private TextView tvErrorTip;

    private ImageView ivTryAgain;

    private ImageView ivTryagainNoNet;

    private ImageView ivThumb;

    private ImageView ivBack;

    private ImageView ivTryAgainBack;

    private ImageView ivNoWifeBack;

    private ImageView ivNoNetBack;

    private ImageView ivReplayBack;

    private RelativeLayout rlLiveFlag;

    private TextView tvMobilePlay;

    private LinearLayout llReplay;

    private LinearLayout llNext;

    private PlayVodByVidEntity playVodByVidEntity;

    private PlayLiveEntity playLiveEntity;

    private PlayVodByVsidEntity playVodByVsidEntity;

    private ImageView ivNext;

    private ImageView fullNext;

    private TextView fullBite;

    private ImageView topCollect;

    private ImageView topShare;

    private ProgressBar topBattery;

    private TextView topSystime;

    private ImageView voice_img;

    private int mMaxVolume;

    private boolean isShouCang;

    private Button btnFullSend;

    private Button btnHalfSend;

    private LinearLayout llShareWxmoments;

    private LinearLayout llShareWx;

    private LinearLayout llShareQq;

    private LinearLayout llShareSina;

    private LinearLayout llShareQqzone;

    private LinearLayout llShareFacebook;

    private LinearLayout llShareTwitter;

    private LinearLayout llShareLayoutBg;

    private LinearLayout llRemind;

    private Animation animationIn;

    /**
     * Share content type used by onShare. The live share passes 4 when this equals "2", otherwise
     * 7. Full screen sets it from Utils.VIODE_TYPE, and leaving full screen writes it back there.
     */
    public String type = "2";

    /**
     * Absolute path of the last saved screenshot or GIF, handed to the activity's onShare for each
     * platform button.
     */
    private String picPath;

    /**
     * False while a GIF is being recorded and true once a capture has finished. It decides whether
     * tvCancel aborts the recording or dismisses the finished share layout.
     */
    private boolean isCancel = false;

    /**
     * Quality string updated only by a user-chosen switch (reason 0). A description outside the
     * five handled cases leaves it unchanged.
     */
    public String quality = "850";

    /**
     * URL of the most recent quality switch, set before the player is rebuilt.
     */
    public String path = "";

    /**
     * Danmaku entries converted for the parser, kept so the overlay can be rebuilt from the same
     * data. releaseDanmaku nulls it, and the full-screen copy shares the same reference.
     */
    private JSONArray jsonArray;

    private String videoLenth;

    private DanmakuContext mDanmakuContext;

    private BaseDanmakuParser mParser;

    private IDanmakuView mDanmakuView;

    /**
     * Position in milliseconds where the full-screen on-demand danmaku should start. -1 means none
     * is pending.
     */
    private long mDanmakuStartSeekPosition = -1;

    private boolean mDanmaKuShow = true;

    /**
     * True once no further danmaku pages are expected. While false, drawingFinished requests
     * another page.
     */
    private boolean mAllDown;

    /**
     * The four tip texts also serve as state markers: doNetChangeCancelGif treats tips 1 and 2 as
     * "recording" and doNetChangeCancelClickBack treats tips 3 and 4 as "finished". Changing a
     * text changes those checks too.
     */
    private String mTipText1 = "至少3秒以上才行哦";

    private String mTipText2 = "5秒后即可分享";

    private String mTipText3 = "录制完成";

    private String mTipText4 = "截图完成";

    /**
     * 横屏GIF辅助类
     */
    private GifCreateHelper mGifCreateHelper;

    /**
     * Set by toggleEtFull to record whether the full-screen send bar was opened with the keyboard.
     */
    private boolean isOpenLayoutSend = false;

    /**
     * Next danmaku page for on-demand requests. releaseDanmaku resets it to 1, and it is stepped
     * back after a failed response so the same page is asked for again.
     */
    private int curDanmuPage = 1;

    /**
     * On-demand danmaku accumulated across pages. Each new page is appended and the whole list is
     * converted again.
     */
    private List<Comment> danmus = new ArrayList<>();

    /**
     * Elapsed GIF recording time in milliseconds. It is advanced by mHandler and compared with
     * 1000, 3000 and the progress bar maximum.
     */
    private int downSecond = 0;

    /**
     * Set after the first setUp picks a default quality, so later setUp calls keep the user's
     * current quality.
     */
    private boolean isFirstInit = false;

    /**
     * isQueryDanmu means a danmaku response has been processed. isStartDanmu means the overlay has
     * already been started from data. Together they ensure onAfterPreparedPlay and setDanmuData
     * start it only once per load.
     */
    private boolean isQueryDanmu = false;

    private boolean isStartDanmu = false;

    private EmojiKeyboard mEmotionKeyboard;

    private EmojiLayout emojiLayout;

    private EditText etFullChat;

    public SampleIpandaVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleIpandaVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleIpandaVideo(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // The full-screen instance inflates the landscape layout. initView therefore looks up a
        // different set of views depending on this flag.
        return mIfCurrentIsFullscreen ? R.layout.sample_video_panda_land : R.layout.sample_video_panda;
    }

    /**
     * Six fixed colours. getColor picks one at random for every danmaku entry.
     */
    int color1 = Color.parseColor("#7ff75b");
    int color2 = Color.parseColor("#ffffff");
    int color3 = Color.parseColor("#ff5353");
    int color4 = Color.parseColor("#42ebff");
    int color5 = Color.parseColor("#fad400");
    int color6 = Color.parseColor("#ff7f01");

    private int[] COLORS = new int[]{
            color1,
            color2,
            color3,
            color4,
            color5,
            color6
    };

    @Override
    protected void init(Context context) {
        // super.init inflates the layout from getLayoutId, so the views initView looks up exist
        // only after this call.
        super.init(context);
        this.context = context;
        initView();
    }

    /**
     * Views that exist only in the landscape layout (top bar, capture, share, send bar) are looked
     * up only when full screen, so on the normal instance they stay null. Code touching them is
     * either guarded by mIfCurrentIsFullscreen or runs on the full-screen instance.
     */
    private void initView() {

        if (mIfCurrentIsFullscreen) {
            Log.e("mao", "enter mIfCurrentIsFullscreen");
            topBattery = (ProgressBar) findViewById(R.id.top_battery);
            topSystime = (TextView) findViewById(R.id.top_systime);
            openDanmu = (ImageView) findViewById(R.id.open_danmu);
            // Danmaku starts switched on, matching the initial value of mDanmaKuShow.
            openDanmu.setSelected(true);
            editDanmu = (ImageView) findViewById(R.id.edit_danmu);
            topShare = (ImageView) findViewById(R.id.top_share);
            topCollect = (ImageView) findViewById(R.id.top_collect);

            // The collect icon starts from the activity's current collect state instead of a
            // default.
            if (((BaseLiveActivity) mContext).getCollectState()) {
                isShouCang = true;
                topCollect.setSelected(true);
            } else {
                isShouCang = false;
                topCollect.setSelected(false);
            }
            fullNext = (ImageView) findViewById(R.id.full_next);
            fullBite = (TextView) findViewById(R.id.full_bite);
            fullExtract = (TextView) findViewById(R.id.full_extract);
            llCut = (LinearLayout) findViewById(R.id.ll_cut);
            llStopRecord = (LinearLayout) findViewById(R.id.ll_stop_record);
            llPicBtn = (ImageView) findViewById(R.id.ll_btn_pic);
            llGifBtn = (ImageView) findViewById(R.id.ll_btn_gif);
            rlCutShareLayout = (RelativeLayout) findViewById(R.id.rl_cutShareLayout);
            llShareLayout = (LinearLayout) findViewById(R.id.ll_shareLayout);
            tvRemaind = (TextView) findViewById(R.id.tv_remaind);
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
            llshareVideoLayout = (ShareVideoLayout) findViewById(R.id.share_video_layout);


            // Slide-in animation later played on the share layout when onShare opens it.
            animationIn = AnimationUtils.loadAnimation(context, R.anim.slide_down_in);
            llFullBottomSend = (LinearLayout) findViewById(R.id.ll_full_bottom_send);
            btnFullSend = (Button) findViewById(R.id.btn_full_send);
            btnHalfSend = (Button) findViewById(R.id.btn_half_send);
            etFullChat = (EditText) findViewById(R.id.et_full_chat);
            // The GIF helper must exist before the GIF button can be clicked, because startGif,
            // stopGif and cancelGif use it directly.
            initGifHelper();
            openDanmu.setOnClickListener(this);
            btnFullSend.setOnClickListener(this);
            btnHalfSend.setOnClickListener(this);
            topShare.setOnClickListener(this);
            topCollect.setOnClickListener(this);
            fullNext.setOnClickListener(this);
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
            // Share results from the share layout are forwarded unchanged to the video listener,
            // if one is set.
            llshareVideoLayout.setShareListener(new ShareListener() {
                @Override
                public void onShareState(int state) {

                    if (mVideoListener != null) {
                        mVideoListener.onShareState(state);
                    }
                }
            });

            // The emoji keyboard is bound only in full screen, because its edit bar, panel and
            // buttons exist only in the landscape layout.
            initEmotionKeyboardFull();
        } else {
            Log.e("mao", "enter mIfCurrentIsFullscreen not");
            llCenter = (LinearLayout) findViewById(R.id.ll_center);
            ivNext = (ImageView) findViewById(R.id.iv_next);
            ivNext.setOnClickListener(this);
            rlLiveFlag = (RelativeLayout) findViewById(R.id.rl_live_flag);
            // The normal layout hides the base title view.
            setViewShowState(mTitleTextView, INVISIBLE);
        }
        ivThumb = (ImageView) findViewById(R.id.iv_thumb);
        ivBack = (ImageView) findViewById(R.id.back);
        rlReplay = (RelativeLayout) findViewById(R.id.rl_replay);
        llReplay = (LinearLayout) findViewById(R.id.ll_replay);
        llNext = (LinearLayout) findViewById(R.id.ll_nextBtn);
        ivReplayBack = (ImageView) findViewById(R.id.iv_replay_back);
        rlTryAgain = (RelativeLayout) findViewById(R.id.rl_tryagain);
        tvErrorTip = (TextView) findViewById(R.id.tv_error_tip);
        ivTryAgain = (ImageView) findViewById(R.id.iv_tryagain);
        ivTryAgainBack = (ImageView) findViewById(R.id.iv_tryagain_back);
        rlNoWife = (RelativeLayout) findViewById(R.id.rl_no_wife);
        ivNoWifeBack = (ImageView) findViewById(R.id.iv_no_wife_back);
        tvMobilePlay = (TextView) findViewById(R.id.tv_mobile_play);
        rlNoNet = (RelativeLayout) findViewById(R.id.rl_no_net);
        ivNoNetBack = (ImageView) findViewById(R.id.iv_no_net_back);
        ivTryagainNoNet = (ImageView) findViewById(R.id.iv_tryagain_no_net);
        // Error overlays start hidden. The activity or the no-data paths show them later.
        setViewShowState(rlTryAgain, GONE);
        setViewShowState(rlNoNet, GONE);
        // The back arrows on the overlays are shown and wired only in full screen.
        if (mIfCurrentIsFullscreen) {
            setViewShowState(ivTryAgainBack, VISIBLE);
            setViewShowState(ivNoWifeBack, VISIBLE);
            setViewShowState(ivNoNetBack, VISIBLE);
            setViewShowState(ivReplayBack, VISIBLE);
            ivNoWifeBack.setOnClickListener(this);
            ivNoNetBack.setOnClickListener(this);
            ivTryAgainBack.setOnClickListener(this);
            ivReplayBack.setOnClickListener(this);
        }
        rlNoWife.setOnClickListener(this);
        rlNoNet.setOnClickListener(this);
        tvMobilePlay.setOnClickListener(this);
        ivTryagainNoNet.setOnClickListener(this);
        rlReplay.setOnClickListener(this);
        rlTryAgain.setOnClickListener(this);
        ivTryAgain.setOnClickListener(this);
        llReplay.setOnClickListener(this);
        llNext.setOnClickListener(this);
        // Danmaku is set up for both layouts, but startDanmaku keeps it hidden outside full
        // screen.
        initDanmaku();
    }

    /**
     * Restores any draft from Utils.EDIT_TEXT with emoticons replaced, wires the IME send action
     * to the same path as the send button, and binds the emoji keyboard to the full-screen send
     * bar.
     */
    private void initEmotionKeyboardFull() {
        final EditText et_full_chat = (EditText) findViewById(R.id.et_full_chat);
        if (null != Utils.EDIT_TEXT && Utils.EDIT_TEXT.length() != 0) {
            et_full_chat.setText(EmojiUtils.replaceEmoticons(Utils.EDIT_TEXT));
        }
        emojiLayout = (EmojiLayout) findViewById(R.id.elEmotion_full);

        et_full_chat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is handled. Empty text is rejected here, and anything else
                // goes through onClick(btnFullSend), which applies the login and 40-character
                // checks.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Reading the text is wrapped so a failure leaves contentEditor null, which
                    // then takes the empty-comment branch.
                    String contentEditor = null;
                    try {
                        contentEditor = v.getText().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(contentEditor)) {
                        ToastManager.show("评论不能为空");
                        return true;
                    }
                    onClick(btnFullSend);
                    return true;
                }
                return false;
            }
        });

        // The builder binds the edit bar, panel, text field and three buttons, and hooks the
        // danmaku edit icon under the given tag.
        mEmotionKeyboard = EmojiKeyboard.getInt((Activity) context)
                .bindToEmotionEditLayout(llFullBottomSend)
                .bindToEmotionLayout(emojiLayout)//设置表情面板布局
                .bindToEditText(et_full_chat)//绑定文本输入框
                .bindToEmotionButton((ImageView) findViewById(R.id.iv_full_expression)) //绑定表情按钮
                .bindToFaceEmotionButton((ImageView) findViewById(R.id.iv_full_expression_text))
                .bindToComentButton((ImageView) findViewById(R.id.iv_full_expression_coment))
                .bindPreEmotionToEmotionButton(editDanmu, "SampleIpandaVideo")
                .bindToHorizontalView(findViewById(R.id.keyboard_help_rl));

    }

    /**
     * Sets the base field videoType. The on-demand branches act only for TYPE_VID (1) or TYPE_VSID
     * (2).
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * Runs only on the full-screen instance, after startWindowFullscreen has copied qualityModels
     * and mQualityPosition. The list must hold that index, because its entry's description is
     * shown on fullBite right away.
     */
    private void initMediaQuality() {
        biteLayout = (LinearLayout) findViewById(R.id.biteLayout);
        biteListView = (ListView) findViewById(R.id.biteListView);
        biteLayout.setOnClickListener(this);
        if (qualityModels != null) {
            fullBite.setText(qualityModels.get(mQualityPosition).getQualityDesc());
        }
        mQualityAdapter = new AdapterMediaQuality(mContext, qualityModels);
        mQualityAdapter.setMediaQuality(mQualityPosition);
        biteListView.setAdapter(mQualityAdapter);
        biteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A quick second tap is ignored. Reason 0 marks a user choice, so the panel closes
                // and a toast is shown.
                if (FunctionUtils.isFastDoubleClick()) return;
                switchQuality(position, 0);
            }
        });
    }


    /**
     * Looks a quality up by its description and delegates to the index version. The first matching
     * entry wins. An unknown name, or the current one, does nothing, and exceptions are only
     * logged. Example: descriptions ["A","B"], current 0, name "B" gives switchQuality(1, reason).
     */
    public void switchQuality(String qualityName, int reason) {
        try {
            if (qualityModels != null) {
                int qualityPosition = -1;
                for (int i = 0; i < qualityModels.size(); i++) {
                    if (qualityName.equals(qualityModels.get(i).getQualityDesc())) {
                        qualityPosition = i;
                        break;
                    }
                }
                if (qualityPosition != -1) {
                    if (mQualityPosition != qualityPosition) {
                        switchQuality(qualityPosition, reason);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("switchQuality error = " + e.toString());
        }
    }


    /**
     * Rebuilds playback on another quality's URL. It acts only while playing, paused or buffering
     * with a live media player, and otherwise returns silently. Reason codes: 0 is a user pick
     * (closes panel, updates quality, notifies listener, toast), 1 is an automatic switch (toast
     * only), and 2 suppresses the "already at this quality" toast when the index is unchanged.
     */
    public void switchQuality(int qualityPosition, int reason) {
        try {
            if (mQualityPosition != qualityPosition && qualityModels != null) {
                if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                        || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    if (getGSYVideoManager().getMediaPlayer() != null) {
                        String qualityName = qualityModels.get(qualityPosition).getQualityDesc();
                        final String url = qualityModels.get(qualityPosition).getUrl();
                        path = url;
                        // The position is captured after pausing and before releasing the player,
                        // because the delayed restart needs it once the old player is gone.
                        onVideoPause();
                        final long currentPosition = mCurrentPosition;
                        getGSYVideoManager().releaseMediaPlayer();
                        cancelProgressTimer();
                        hideAllWidget();
                        LogUtil.LogI("switchQuality currentPosition = " + currentPosition);
                        // The new source is set up and started 500 ms later. On-demand resumes at
                        // the saved position, while live skips the seek. Timers and widgets are
                        // hidden both now and after the restart.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setUp(url, mCache, mTitle);
                                if (!mIsLive) {
                                    setSeekOnStart(currentPosition);
                                }
                                startPlayLogic();
                                cancelProgressTimer();
                                hideAllWidget();
                            }
                        }, 500);

                        // The index is updated at once rather than in the delayed task, so a
                        // second call within the 500 ms already sees the new quality.
                        mQualityPosition = qualityPosition;
                        // fullBite and mQualityAdapter exist only on the full-screen instance.
                        if (mIfCurrentIsFullscreen) {
                            fullBite.setText(qualityName);
                            mQualityAdapter.setMediaQuality(mQualityPosition);
                            mQualityAdapter.notifyDataSetChanged();
                            if (reason == 0) {
                                //隐藏清晰度
                                toggleMediaQuality();
                            }
                        }
                        // Maps the five known descriptions to a quality string and a listener
                        // code. Any other description leaves quality unchanged and notifies
                        // nothing, but the toast is still shown.
                        if (reason == 0) {
                            switch (qualityName) {
                                case "流畅":
                                    quality = "200";
                                    if (mVideoListener != null) {
                                        mVideoListener.onQualityState("FD");
                                    }
                                    break;
                                case "标清":
                                    quality = "450";
                                    if (mVideoListener != null) {
                                        mVideoListener.onQualityState("LD");
                                    }
                                    break;
                                case "高清":
                                    quality = "850";
                                    if (mVideoListener != null) {
                                        mVideoListener.onQualityState("STD");
                                    }
                                    break;
                                case "超清":
                                    quality = "1200";
                                    if (mVideoListener != null) {
                                        mVideoListener.onQualityState("SD");
                                    }
                                    break;
                                case "超高清":
                                    quality = "2000";
                                    if (mVideoListener != null) {
                                        mVideoListener.onQualityState("HSD");
                                    }
                                    break;
                            }
                            ToastManager.show("已切换成" + qualityName);
                        } else if (reason == 1) {
                            ToastManager.show("已自动切换为标清播放");
                        }
                    }
                }
            } else {
                if (reason != 2) {
                    ToastManager.show("您已在当前清晰度");
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("switchQuality error = " + e.toString());
        }
    }

    /**
     * Builds the episode list for the current Utils.VIODE_TYPE: "2" and "12" use the live list,
     * and "1" uses the vid or vsid list chosen by videoType. Any other type builds no adapter. The
     * current index and page come from the activity, so the list opens on the playing entry.
     */
    private void initExtract() {
        extractLayout = (FrameLayout) findViewById(R.id.fl_extract);
        extractLayout.setOnClickListener(this);
        rvExtract = (RecyclerView) findViewById(R.id.rv_extract);
        rvLiveExtract = (RecyclerView) findViewById(R.id.rv_live_extract);
        if (Utils.VIODE_TYPE.equals("2") || Utils.VIODE_TYPE.equals("12")) {
            rvExtract.setVisibility(GONE);
            rvLiveExtract.setVisibility(VISIBLE);
            rvLiveExtract.setItemAnimator(new DefaultItemAnimator());
            rvLiveExtract.setLayoutManager(new LinearLayoutManager(mContext));
            // The live adapter is backed by the activity's own list. Live lists have no load-more.
            playLiveEntities = ((BaseLiveActivity) mContext).getPlayLiveEntities();
            curPlayPosition = ((BaseLiveActivity) mContext).getCurrentPlayIndex();
            extractCurrentPage = ((BaseLiveActivity) mContext).getExtractCurrentPage();

            mAdapterLiveExtract = new BaseRecyclerAdapter<PlayLiveEntity>(mContext, playLiveEntities,
                    R.layout.live_adapter_extract_item) {
                @Override
                protected void convert(BaseViewHolder helper, PlayLiveEntity item, final int position) {
                    // Rows are rebound on notifyDataSetChanged, so this comparison is what moves
                    // the green highlight when curPlayPosition changes.
                    if (position == curPlayPosition) {
                        helper.setVisible2(R.id.iv_state, true);
                        helper.setTextColor(R.id.tv_desc, getResources().getColor(R.color.green));
                    } else {
                        helper.setVisible2(R.id.iv_state, false);
                        helper.setTextColor(R.id.tv_desc, getResources().getColor(R.color.common_colorWhite));
                    }
                    helper.setText(R.id.tv_desc, item.getTitle());
                    // Tapping the row container only closes the panel. Tapping the title selects
                    // that episode.
                    helper.setOnClickListener(R.id.ll_switch_extract, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!FunctionUtils.isFastDoubleClick()) {
                                hideAllWidget();
                                toggleExtract();
                            }
                        }
                    });
                    helper.getView(R.id.tv_desc).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!FunctionUtils.isFastDoubleClick()) {
                                // Selecting an episode updates the highlight index and title, lets
                                // the activity start it, then refreshes, closes and scrolls to the
                                // row. The same sequence is repeated in the two on-demand
                                // adapters.
                                curPlayPosition = position;
                                playLiveEntity = mAdapterLiveExtract.getData().get(position);
                                getTitleTextView().setText(playLiveEntity.getTitle());
                                hideAllWidget();
                                ((BaseLiveActivity) mContext).onItemClickExtract(playLiveEntity, curPlayPosition, true);
                                mAdapterLiveExtract.notifyDataSetChanged();
                                toggleExtract();
                                rvLiveExtract.scrollToPosition(position);
                            }
                        }
                    });
                }
            };
            rvLiveExtract.setAdapter(mAdapterLiveExtract);
            mAdapterLiveExtract.openLoadAnimation(false);
            mAdapterLiveExtract.openLoadingMore(false);
            if (curPlayPosition > 0) {
                rvLiveExtract.scrollToPosition(curPlayPosition);
            }
        } else if (Utils.VIODE_TYPE.equals("1")) {
            rvExtract.setVisibility(VISIBLE);
            rvLiveExtract.setVisibility(GONE);
            rvExtract.setItemAnimator(new DefaultItemAnimator());
            rvExtract.setLayoutManager(new LinearLayoutManager(mContext));
            curPlayPosition = ((BaseLiveActivity) mContext).getCurrentPlayIndex();
            extractCurrentPage = ((BaseLiveActivity) mContext).getExtractCurrentPage();
            if (videoType == TYPE_VID) {
                List<PlayVodByVidEntity> playVodByVidEntities = ((BaseLiveActivity) mContext).getPlayVodByVidEntities();
                // The adapter starts empty and gets its first page through
                // notifyDataChangeAfterLoadMore with the activity's total count.
                mAdapterByVidExtract = new BaseRecyclerAdapter<PlayVodByVidEntity>(mContext, null, R.layout.live_adapter_extract_item) {
                    @Override
                    protected void convert(BaseViewHolder helper, PlayVodByVidEntity item, final int position) {
                        if (position == curPlayPosition) {
                            helper.setVisible2(R.id.iv_state, true);
                            helper.setTextColor(R.id.tv_desc, getResources().getColor(R.color.green));
                        } else {
                            helper.getView(R.id.iv_state).setVisibility(INVISIBLE);
                            helper.setTextColor(R.id.tv_desc, getResources().getColor(R.color.common_colorWhite));
                        }
                        LogUtil.LogI("选集：" + item.getVideoTitle());
                        helper.setText(R.id.tv_desc, item.getVideoTitle());
                        helper.getView(R.id.tv_desc).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!FunctionUtils.isFastDoubleClick()) {
                                    curPlayPosition = position;
                                    playVodByVidEntity = mAdapterByVidExtract.getData().get(position);
                                    getTitleTextView().setText(playVodByVidEntity.getVideoTitle());
                                    hideAllWidget();
                                    ((BaseLiveActivity) mContext).onItemClickExtract(playVodByVidEntity, null, curPlayPosition, true);
                                    mAdapterByVidExtract.notifyDataSetChanged();
                                    toggleExtract();
                                    rvExtract.scrollToPosition(position);
                                }
                            }
                        });
                        helper.setOnClickListener(R.id.ll_switch_extract, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!FunctionUtils.isFastDoubleClick()) {
                                    hideAllWidget();
                                    toggleExtract();
                                }
                            }
                        });

                    }

                };
                rvExtract.setAdapter(mAdapterByVidExtract);
                mAdapterByVidExtract.openLoadAnimation(false);
                mAdapterByVidExtract.openLoadingMore(true);
                // Each load-more request increments the page and asks the activity 500 ms later.
                // The result comes back through addExtractByVidList.
                mAdapterByVidExtract.setOnLoadMoreListener(new RequestLoadMoreListener() {

                    @Override
                    public void onLoadMoreRequested() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                extractCurrentPage++;
                                ((BaseLiveActivity) mContext).getVideoListByVid(extractCurrentPage, false);
                            }
                        }, 500);
                    }
                });
                // The existing list is loaded only when non-empty, so an empty start relies on
                // load-more.
                if (playVodByVidEntities != null && playVodByVidEntities.size() > 0) {
                    mAdapterByVidExtract.notifyDataChangeAfterLoadMore(playVodByVidEntities, ((BaseLiveActivity) mContext).getExtractTotal());
                }
            } else if (videoType == TYPE_VSID) {
                List<PlayVodByVsidEntity> playVodByVsidEntities = ((BaseLiveActivity) mContext).getPlayVodByVsidEntities();
                // The vsid adapter mirrors the vid one, using the vsid entity fields and
                // getVideoListByVsid. Results come back through addExtractByVsidList.
                mAdapterByVsidExtract = new BaseRecyclerAdapter<PlayVodByVsidEntity>(mContext, null, R.layout.live_adapter_extract_item) {
                    @Override
                    protected void convert(BaseViewHolder helper, PlayVodByVsidEntity item, final int position) {
                        helper.setText(R.id.tv_desc, item.getVideo_title());
                        if (position == curPlayPosition) {
                            helper.setVisible(R.id.iv_state, true);
                            helper.setTextColor(R.id.tv_desc, getResources().getColor(R.color.green));
                        } else {
                            helper.setVisible(R.id.iv_state, false);
                            helper.setTextColor(R.id.tv_desc, getResources().getColor(R.color.common_colorWhite));
                        }
                        helper.setOnClickListener(R.id.ll_switch_extract, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!FunctionUtils.isFastDoubleClick()) {
                                    hideAllWidget();
                                    toggleExtract();
                                }
                            }
                        });
                        helper.getView(R.id.tv_desc).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!FunctionUtils.isFastDoubleClick()) {
                                    curPlayPosition = position;
                                    playVodByVsidEntity = mAdapterByVsidExtract.getData().get(position);
                                    getTitleTextView().setText(playVodByVsidEntity.getVideo_title());
                                    hideAllWidget();
                                    ((BaseLiveActivity) mContext).onItemClickExtract(null, playVodByVsidEntity, curPlayPosition, true);
                                    mAdapterByVsidExtract.notifyDataSetChanged();
                                    toggleExtract();
                                    rvExtract.scrollToPosition(position);
                                }
                            }
                        });
                    }
                };
                rvExtract.setAdapter(mAdapterByVsidExtract);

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
                                ((BaseLiveActivity) mContext).getVideoListByVsid(extractCurrentPage, false);
                            }
                        }, 500);
                    }
                });
                if (playVodByVsidEntities != null && playVodByVsidEntities.size() > 0) {
                    mAdapterByVsidExtract.notifyDataChangeAfterLoadMore(playVodByVsidEntities, ((BaseLiveActivity) mContext).getExtractTotal());
                }

            }
            // Scrolls to the playing entry. Index 0 is already at the top.
            if (curPlayPosition > 0) {
                rvExtract.scrollToPosition(curPlayPosition);
            }

        }
    }

    /**
     * Moves the highlight after the activity changes episode. Live refreshes only the live
     * adapter, and on-demand refreshes whichever on-demand adapters exist. The index is stored
     * only when a matching adapter exists.
     */
    public void updateExtract(int curPlayPosition) {
        if (mIsLive) {
            if (mAdapterLiveExtract != null) {
                this.curPlayPosition = curPlayPosition;
                mAdapterLiveExtract.notifyDataSetChanged();
            }
        } else {
            if (mAdapterByVidExtract != null) {
                this.curPlayPosition = curPlayPosition;
                mAdapterByVidExtract.notifyDataSetChanged();
            }
            if (mAdapterByVsidExtract != null) {
                this.curPlayPosition = curPlayPosition;
                mAdapterByVsidExtract.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends a loaded page of vid episodes with the server total. The call is ignored when the
     * vid adapter was never built, for example before full screen is entered.
     */
    public void addExtractByVidList(List<PlayVodByVidEntity> mAddPlayVodByVidEntities, int total) {
        LogUtil.LogI("enter addExtractByVidList" + (mAdapterByVidExtract == null));
        if (mAdapterByVidExtract != null) {
            LogUtil.LogI("enter addExtractByVidList total" + total);
            mAdapterByVidExtract.notifyDataChangeAfterLoadMore(mAddPlayVodByVidEntities, total);
        }
    }

    public void addExtractByVsidList(List<PlayVodByVsidEntity> mAddPlayVodByVsidEntities, int total) {
        if (mAdapterByVsidExtract != null) {
            mAdapterByVsidExtract.notifyDataChangeAfterLoadMore(mAddPlayVodByVsidEntities, total);
        }
    }

    /**
     * Passes true to each existing on-demand adapter's notifyDataChangeAfterLoadMore.
     * closeLoadMore below passes false instead.
     */
    public void notifyDataChangeAfterLoadMore() {
        if (mAdapterByVidExtract != null) {
            mAdapterByVidExtract.notifyDataChangeAfterLoadMore(true);
        }
        if (mAdapterByVsidExtract != null) {
            mAdapterByVsidExtract.notifyDataChangeAfterLoadMore(true);
        }
    }

    public void closeLoadMore() {
        if (mAdapterByVidExtract != null) {
            mAdapterByVidExtract.notifyDataChangeAfterLoadMore(false);
        }
        if (mAdapterByVsidExtract != null) {
            mAdapterByVsidExtract.notifyDataChangeAfterLoadMore(false);
        }
    }


    /**
     * Builds the volume dialog once, sized and placed over this view's on-screen rectangle. The
     * not-focusable, not-touch-modal and not-touchable flags let swipe gestures keep reaching the
     * player. Each call updates the mute icon and percentage and reports the percentage to the
     * listener.
     */
    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        if (mVolumeDialog == null) {
            View localView = LayoutInflater.from(getActivityContext()).inflate(getVolumeLayoutId(), null);
            if (localView.findViewById(getVolumeProgressId()) instanceof ProgressBar) {
                mDialogVolumeProgressBar = ((ProgressBar) localView.findViewById(getVolumeProgressId()));
                if (mVolumeProgressDrawable != null && mDialogVolumeProgressBar != null) {
                    mDialogVolumeProgressBar.setProgressDrawable(mVolumeProgressDrawable);
                }
            }
            voice_img = (ImageView) localView.findViewById(R.id.voice_img);

            this.mVolumeDialog = new Dialog(getActivityContext(), com.shuyu.gsyvideoplayer.R.style.video_style_dialog_progress);
            this.mVolumeDialog.setContentView(localView);
            this.mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            this.mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            this.mVolumeDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = this.mVolumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            localLayoutParams.width = getWidth();
            localLayoutParams.height = getHeight();

            // With TOP|LEFT gravity, the view's screen coordinates become the window offset, so
            // the dialog covers the player exactly.
            int[] location = new int[2];
            getLocationOnScreen(location);
            localLayoutParams.x = location[0];
            localLayoutParams.y = location[1];

            this.mVolumeDialog.getWindow().setAttributes(localLayoutParams);

        }
        if ((this.mVolumeDialog != null) && (!this.mVolumeDialog.isShowing())) {
            this.mVolumeDialog.show();
        }
        if (this.mDialogVolumeProgressBar != null) {
            // 0 or below shows the muted icon, and any positive percent shows the normal icon.
            if (volumePercent <= 0) {
                voice_img.setBackgroundResource(R.mipmap.yinliang_off_android);
            } else {
                voice_img.setBackgroundResource(R.mipmap.yinliang_android);
            }
            this.mDialogVolumeProgressBar.setProgress(volumePercent);
        }

        if (mVideoListener != null) {
            mVideoListener.onVolumeState(volumePercent);
        }

    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    /**
     * Resume position in seconds (it is multiplied by 1000 before use). It is shown in a toast
     * once and then cleared.
     */
    private long historyPosition;
    /** historyPosition for the danmaku start, which may come after the resume toast has cleared it. */
    private long danmakuHistoryPosition;

    /**
     * After preparation it shows the resume toast, enables rotation and starts the danmaku one
     * second later. It pauses again if the matching play activity is not on top.
     */
    @Override
    public void onAfterPreparedPlay() {
        LogUtil.LogI("enter onAfterPreparedPlay === " + mIfCurrentIsFullscreen);
        if (mHideKey && mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
        if (!mIsLive) {
            if (historyPosition > 0) {
                // Example: historyPosition 125 becomes generateTime(125000), which reads
                // "00:02:05".
                ToastManager.show("上次播放到" + generateTime(historyPosition * 1000) + ",即将为您继续播放");
                historyPosition = 0;
            }
        }
        // After one second, the overlay is started from the data already received, if setDanmuData
        // has processed a response. Live full screen instead requests page 1 when nothing has been
        // received yet. isStartDanmu prevents a second start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseLiveActivity) mContext).setRotateEnable(true);
                ((BaseLiveActivity) mContext).isPlay = true;
                if (mIsLive) {
                    if (mIfCurrentIsFullscreen) {
                        if (isStartDanmu) {
                            return;
                        }
                        if (isQueryDanmu) {
                            isStartDanmu = true;
                            if (jsonArray != null) {
                                startDanmaku(jsonArray.toString());
                            } else {
                                startDanmaku("");
                            }
                        } else {
                            ((BaseLiveActivity) mContext).onRequestDanmu(1);
                        }
                    }
                } else {
                    if (isStartDanmu) {
                        return;
                    }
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
        }, 1000);
        LogUtil.LogE("type ====" + Utils.VIODE_TYPE);
        // Each video type has its own play activity. If that activity is no longer on top,
        // playback that just started is paused again, keeping the user's play state.
        if (Utils.VIODE_TYPE.equals("2")) {
            if (!((BaseLiveActivity) mContext).isTopActivity("cn.ixtato.app.componenthome.ui.LivePlayActivity"))
                ((BaseLiveActivity) mContext).doPauseWithUserState();
        } else if (Utils.VIODE_TYPE.equals("1")) {
            if (!((BaseLiveActivity) mContext).isTopActivity("cn.ixtato.app.componenthome.ui.DemandPlayActivity"))
                ((BaseLiveActivity) mContext).doPauseWithUserState();
        } else if (Utils.VIODE_TYPE.equals("12")) {
            if (!((BaseLiveActivity) mContext).isTopActivity("cn.ixtato.app.componenthome.ui.MobileLivePlayActivity"))
                ((BaseLiveActivity) mContext).doPauseWithUserState();
        }
    }

    public void doGoPause() {
        ((BaseLiveActivity) mContext).doPause();
    }

    /**
     * Danmaku pauses together with the video.
     */
    @Override
    public void onVideoPause() {
        LogUtil.LogI("enter onVideoPause");
        super.onVideoPause();
        onDanmakuPause();
    }


    /**
     * Pauses only a prepared, running danmaku view.
     */
    public void onDanmakuPause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && !mDanmakuView.isPaused()) {
            mDanmakuView.pause();
        }
    }

    /**
     * Resume is skipped while a capture or share is in progress, so the frozen frame stays on
     * screen. Live resumes through onLiveVideoResume instead of super.
     */
    @Override
    public void onVideoResume() {
        LogUtil.LogI("enter onVideoResume" + ((BaseLiveActivity) mContext).isNowRecordGifCut + "|" + mIfCurrentIsFullscreen);
        if (((BaseLiveActivity) mContext).isNowRecordGifCut || ((BaseLiveActivity) mContext).isDoShare()) {
            return;
        }
        if (mIsLive) {
            onLiveVideoResume();
        } else {
            super.onVideoResume();
        }
    }

    /**
     * Teardown order: base player, danmaku state, pending recording ticks, media player, then any
     * running GIF task.
     */
    @Override
    public void release() {
        LogUtil.LogI("enter release");
        super.release();
        releaseDanmaku();
        mHandler.removeMessages(MESSAGE_POST_RECORD);
        getGSYVideoManager().releaseMediaPlayer();
        if (mGifCreateHelper != null) {
            mGifCreateHelper.cancelTask();
        }
    }

    /**
     * mSaveChangeViewTIme is set to 0 just before the check, so the elapsed-time test passes and
     * only isCurrentMediaListener decides whether releaseVideos runs. Danmaku and the media player
     * are always released.
     */
    public void releaseCurVideo() {
        LogUtil.LogI("enter releaseCurVideo");
        mSaveChangeViewTIme = 0;
        if (isCurrentMediaListener() && (System.currentTimeMillis() - mSaveChangeViewTIme) > 2000) {
            releaseVideos();
        }
        releaseDanmaku();
        getGSYVideoManager().releaseMediaPlayer();
    }

    /**
     * Resumes only a prepared danmaku view that is paused.
     */
    public void onDanmakuResume() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    /**
     * Empty override, so the base onCompletion handling does not run for this player.
     */
    @Override
    public void onCompletion() {
    }

    /**
     * Keeps on-demand danmaku aligned after a seek. The target is taken from the progress percent:
     * progress 40 of 300000 ms gives 120000 ms. A prepared view seeks now, and an unprepared one
     * stores the time for prepared().
     */
    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        if (!mIsLive) {
            int time = mProgressBar.getProgress() * getDuration() / 100;
            if (mHadPlay && getDanmakuView() != null && getDanmakuView().isPrepared()) {
                resolveDanmakuSeek(this, time);
            } else if (mHadPlay && getDanmakuView() != null && !getDanmakuView().isPrepared()) {
                setDanmakuStartSeekPosition(time);
            }
            ConvivaCountUtils.onSeekComplete();

        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
    }

    @Override
    public void onClick(View v) {
        // super runs first so the base controls keep working. Then a quick second tap is dropped
        // for every id handled here.
        super.onClick(v);
        if (FunctionUtils.isFastDoubleClick()) return;
        int i = v.getId();
        if (i == R.id.tv_mobile_play) {
            setViewShowState(rlNoWife, GONE);
            ((BaseLiveActivity) mContext).sureMobilePlay();
        } else if (i == R.id.open_danmu) {
            mDanmaKuShow = !mDanmaKuShow;
            resolveDanmakuShow();
        } else if (i == R.id.ll_btn_pic) {
            ((BaseLiveActivity) mContext).setRotateEnable(false);
            ((BaseLiveActivity) mContext).isNowRecordGifCut = true;
            mNowRecordGifCut = true;
            changeUiToCutPic();
            shotImage();
            if (mVideoListener != null) {
                mVideoListener.onCutPicState(0);
            }
        } else if (i == R.id.ll_btn_gif) {
            ((BaseLiveActivity) mContext).setRotateEnable(false);
            ((BaseLiveActivity) mContext).isNowRecordGifCut = true;
            mNowRecordGifCut = true;
            changeUiToCutGif();
            // Recording starts from zero. startTimer drives the progress ticks and startGif starts
            // frame capture.
            downSecond = 0;
            startTimer();
            startGif();
            if (mVideoListener != null) {
                mVideoListener.onCutPicState(1);
            }

        } else if (i == R.id.ll_stop_record) {
            // Recordings under 3000 ms are cancelled, and both branches do the same thing.
            // Example: downSecond 2500 cancels and nothing is saved.
            if (downSecond < 1000) {
                cancelGif();
                changeUiToCutGifCancel();
                return;
            } else if (downSecond < 3000) {
                cancelGif();
                changeUiToCutGifCancel();
                return;
            }
            mHandler.removeMessages(MESSAGE_POST_RECORD);
            // curUserPlayState -2 is treated as "not yet recorded". Only then is the current
            // playing state saved, before the pause.
            if (((BaseLiveActivity) mContext).curUserPlayState == -2 && isInPlayingState()) {
                ((BaseLiveActivity) mContext).curUserPlayState = getCurrentState();
            }
            doGoPause();
            stopGif();
            changeUiToCutGifFinish();
        } else if (i == R.id.tv_cancel) {
            // After a finished capture, cancel closes the share layout, frees the preview image
            // and lets the activity resume playback. During a recording it aborts the GIF.
            if (isCancel) {
                ((BaseLiveActivity) mContext).isNowRecordGifCut = false;
                mNowRecordGifCut = false;
                BitmapUtil.recycleViewPhoto(ivCutBg);
                if (null != rlCutShareLayout)
                    rlCutShareLayout.setVisibility(GONE);
                ((BaseLiveActivity) mContext).onResume();
            } else {
                cancelGif();
                changeUiToCutGifCancel();
            }
        } else if (i == R.id.biteLayout) {
            changeUiToBite();
        } else if (i == R.id.full_bite) {
            changeUiToBite();
        } else if (i == R.id.fl_extract) {
            changeUiToExtract();
        } else if (i == R.id.full_extract) {
            // The episode panel opens only when the adapter for the current type has data.
            // Otherwise a toast explains there are no more episodes.
            if (Utils.VIODE_TYPE.equals("2") || Utils.VIODE_TYPE.equals("12")) {
                if (mAdapterLiveExtract == null || mAdapterLiveExtract.getData().size() == 0) {
                    ToastManager.show("没有更多选集信息");
                    return;
                }
            } else {
                if (Utils.VIODE_TYPE.equals("1")) {
                    if (videoType == TYPE_VID) {
                        if (mAdapterByVidExtract == null || mAdapterByVidExtract.getData().size() == 0) {
                            ToastManager.show("没有更多选集信息");
                            return;
                        }
                    } else if (videoType == TYPE_VSID) {
                        if (mAdapterByVsidExtract == null || mAdapterByVsidExtract.getData().size() == 0) {
                            ToastManager.show("没有更多选集信息");
                            return;
                        }
                    }
                }
            }
            changeUiToExtract();
        } else if (i == R.id.btn_half_send || i == R.id.btn_full_send) {
            // Sending needs a logged-in, verified user. If not, a login or bind flow starts and
            // rotation stays locked.
            if (UserManager.getInstance().isNeedLoginOrReal()) {
                ((BaseLiveActivity) mContext).isLandGoLogin = true;
                ((BaseLiveActivity) mContext).setRotateEnable(false);
                LoginUtil.doLoginOrBind("demandplay");
                return;
            }
            String content = "";
            // A comment saved in preferences takes priority over the text field, and it is removed
            // as it is read.
            String savedComment = SPUtils.getStringPreference("coment", "coment", "");
            SPUtils.deletePrefereceKey("coment", "coment");
            if (null != savedComment && savedComment.length() != 0) {
                content = savedComment;
            } else {
                content = etFullChat.getText().toString().trim();
            }

            if (TextUtils.isEmpty(content)) {
                ToastManager.show("评论不能为空");
                return;
            } else {
                // Length is measured by EmojiUtils.getTextLength, and more than 40 is rejected. A
                // valid comment goes to the activity, and the emoji panel closes if it was open.
                int length = EmojiUtils.getTextLength(content);
                if (length > 40) {
                    ToastManager.show("内容过长，最多输入40个字符");
                    return;
                } else {
                    ((BaseLiveActivity) mContext).onSendDanmu(content);
                    if (emojiLayout != null && emojiLayout.getVisibility() != GONE) {
                        mEmotionKeyboard.interceptBackPress();
                        return;
                    }
                }
            }
        } else if (i == R.id.top_collect) {
            toggleCollect();
        } else if (i == R.id.full_next || i == R.id.iv_next || i == R.id.ll_nextBtn) {
            ((BaseLiveActivity) mContext).onPlayNext(false);
            // Reports the "next" click to the analytics helper after asking the activity for the
            // next item.
            AliCountUtils.setCustomEvent(getContext(), "900003", "bt_nx", 1);

        } else if (i == R.id.top_share) {
            if (FunctionUtils.isFastDoubleClick()) return;
            // An open emoji panel is closed before the share layout slides in.
            if (emojiLayout != null && emojiLayout.getVisibility() != GONE)
                mEmotionKeyboard.interceptBackPress();
            onShare();
        } else if (i == R.id.iv_tryagain) {
            // Retry needs a network connection. Without one, the click does nothing.
            if (FunctionUtils.checkNetworkInfo()) {
                tryAgain();
            }
        } else if (i == R.id.iv_tryagain_no_net) {
            tryUpdate();
        } else if (i == R.id.iv_no_wife_back || i == R.id.iv_no_net_back) {
            // During a finished capture, leaving from these overlays also clears the capture state
            // before the normal back action.
            if (((BaseLiveActivity) mContext).isNowRecordGifCut) {
                doNetChangeCancelClickBack();
            }
            getBackButton().performClick();
        } else if (i == R.id.iv_tryagain_back || i == R.id.iv_replay_back) {
            getBackButton().performClick();
        } else if (i == R.id.ll_replay) {
            // Replays the same URL from the start. A null title is replaced with "" before setUp.
            if (FunctionUtils.checkNetworkInfo()) {
                setViewShowState(rlReplay, INVISIBLE);
                if (mTitle == null) {
                    mTitle = "";
                }
                setUp(mUrl, mCache, mTitle);
                startPlayLogic();
            }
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
        // Full-screen clicks re-hide the navigation keys, except on the four overlay containers.
        if (mHideKey && mIfCurrentIsFullscreen
                && i != R.id.rl_tryagain
                && i != R.id.rl_no_wife
                && i != R.id.rl_no_net
                && i != R.id.rl_replay) {
            CommonUtil.hideNavKey(mContext);
        }
    }

    /**
     * Opens the full-screen share layout for the current item. Live uses the activity's current
     * live entity with type 4 or 7. On-demand uses the vid or vsid entity with type 1 or 5 and
     * sets Utils.URL. Both pause playback, keep the user's play state and lock rotation. A missing
     * entity shows a toast, and exceptions are printed.
     */
    public void onShare() {
        try {
            if (mIsLive) {
                PlayLiveEntity curEntity = ((BaseLiveActivity) mContext).getCurPlayLiveEntity();
                if (curEntity != null) {
                    if (((BaseLiveActivity) mContext).curUserPlayState == -2 && isInPlayingState()) {
                        ((BaseLiveActivity) mContext).curUserPlayState = getCurrentState();
                    }
                    ((BaseLiveActivity) mContext).doPause();
                    ((BaseLiveActivity) mContext).setRotateEnable(false);
                    // The share layout gets the activity as its play-state handler and starts with
                    // isGoShare false.
                    llshareVideoLayout.setPlayState((SetPlayState) mContext);
                    llshareVideoLayout.isGoShare = false;
                    llshareVideoLayout.startAnimation(animationIn);
                    llshareVideoLayout.setVisibility(VISIBLE);
                    llshareVideoLayout.initShareData(mContext, curEntity.getTitle(), curEntity.getTitle(), curEntity.getImage(),
                            curEntity.getId(), Utils.VIODE_TYPE, curEntity.getId(), "",
                            "", "2".equals(type) ? 4 : 7, new ShareSDKUtils.ShareCallback() {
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
            } else {
                if (videoType == TYPE_VID) {
                    playVodByVidEntity = (PlayVodByVidEntity) ((BaseLiveActivity) mContext).getDemandCurEntity();
                    if (playVodByVidEntity == null) {
                        ToastManager.show(mContext.getString(R.string.video_data_deletion));
                        return;
                    }
                }
                if (videoType == TYPE_VSID) {
                    playVodByVsidEntity = (PlayVodByVsidEntity) ((BaseLiveActivity) mContext).getDemandCurEntity();
                    if (playVodByVsidEntity == null) {
                        ToastManager.show(mContext.getString(R.string.video_data_deletion));
                        return;
                    }
                }
                if (((BaseLiveActivity) mContext).curUserPlayState == -2 && isInPlayingState()) {
                    ((BaseLiveActivity) mContext).curUserPlayState = getCurrentState();
                }
                ((BaseLiveActivity) mContext).doPause();
                ((BaseLiveActivity) mContext).setRotateEnable(false);
                llshareVideoLayout.setPlayState((SetPlayState) mContext);
                llshareVideoLayout.isGoShare = false;
                llshareVideoLayout.startAnimation(animationIn);
                llshareVideoLayout.setVisibility(VISIBLE);
                // Utils.URL is set before initShareData from the same entity whose fields are
                // passed below.
                Utils.URL = videoType == TYPE_VID ? playVodByVidEntity.getVideoUrl() : playVodByVsidEntity.getVideo_url();
                llshareVideoLayout.initShareData(mContext,
                        videoType == TYPE_VID ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getVideo_title(),
                        videoType == TYPE_VID ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getVideo_title(),
                        videoType == TYPE_VID ? playVodByVidEntity.getVideoImage() : playVodByVsidEntity.getVideo_image(),
                        videoType == TYPE_VID ? playVodByVidEntity.getVideoID() : playVodByVsidEntity.getVideo_id(),
                        "3",
                        videoType == TYPE_VID ? playVodByVidEntity.getVideoPlayID() : playVodByVsidEntity.getGuid(),
                        "",
                        videoType == TYPE_VID ? playVodByVidEntity.getVideoLength() : playVodByVsidEntity.getVideo_length(),
                        videoType == TYPE_VID ? 1 : 5,
                        new ShareSDKUtils.ShareCallback() {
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a network connection it restarts the current URL and lets the activity resume. Without
     * one it shows the no-data error. The no-network overlay is hidden in both cases.
     */
    public void tryUpdate() {
        if (FunctionUtils.checkNetworkInfo()) {
            if (mUrl != null) {
                setUp(mUrl, mCache, mTitle);
                startPlayLogic();
            }
            changeUiToNormal();
            ((BaseLiveActivity) mContext).videoResume();
        } else {
            changeUiToNoDataError(Utils.getString(R.string.video_data_deletion));
        }
        setViewShowState(rlNoNet, GONE);
    }

    /**
     * Restarts the current URL and asks the activity to request its data again. It does not check
     * the network; the try-again click checks it first.
     */
    public void tryAgain() {
        if (mUrl != null) {
            setUp(mUrl, mCache, mTitle);
            startPlayLogic();
        }
        ((BaseLiveActivity) mContext).againRequest();
        setViewShowState(rlTryAgain, GONE);
        setViewShowState(rlNoNet, GONE);
        changeUiToNormal();
    }


    @Override
    public void seekTo(long time) {
        // The seek is reported to the analytics helper before the base player seeks.
        ConvivaCountUtils.seekTo(time);
        super.seekTo(time);
    }


    /**
     * When the activity wants a network check, a missing URL stops the start and only logs. The
     * listener receives the state after the base has handled the click.
     */
    @Override
    protected void clickStartIcon() {
        if (((BaseLiveActivity) mContext).isCheckNetWork()) {
            if (TextUtils.isEmpty(mUrl)) {
                Debuger.printfError("********" + getResources().getString(com.shuyu.gsyvideoplayer.R.string.no_url));
                LogUtil.LogE("clickStartIcon error = 播放地址无效");
                return;
            }
        }
        super.clickStartIcon();
        if (mVideoListener != null) {
            mVideoListener.clickStartIcon(mCurrentState);
        }
    }

    /**
     * Double tap is ignored while a capture, panel or overlay is showing.
     */
    @Override
    protected void touchDoubleUp() {
        if (isNoNeedCheckUiState()) return;
        super.touchDoubleUp();
    }

    /**
     * Wall-clock time of the previous recording tick. 0 means no tick yet.
     */
    private long lastDownSecondTime = 0;

    /**
     * One step of the GIF recording loop. It updates the tip and progress from downSecond, then
     * either finishes at the bar maximum or schedules the next tick in 30 ms. mHandler adds the
     * elapsed time and calls back here.
     */
    private void startTimer() {
        LogUtil.LogI("{startTimer}downSecond=" + downSecond);
        if (downSecond < 3000) {
            tvTip.setText(mTipText1);
        } else if (downSecond >= 3000) {
            // From 3000 ms the bar switches to the normal drawable and the "ready to share" tip.
            cutProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_color));
            tvTip.setText(mTipText2);
        }
        cutProgressBar.setProgress(downSecond);
        // Reaching the bar maximum ends recording automatically, the same as pressing stop.
        if (downSecond >= cutProgressBar.getMax()) {
            LogUtil.LogI("enter downSecond =" + downSecond);
            if (((BaseLiveActivity) mContext).curUserPlayState == -2 && isInPlayingState()) {
                ((BaseLiveActivity) mContext).curUserPlayState = getCurrentState();
            }
            doGoPause();
            stopGif();
            downSecond = 0;
            mHandler.removeMessages(MESSAGE_POST_RECORD);
            changeUiToCutGifFinish();
        } else {
            mHandler.sendEmptyMessageDelayed(MESSAGE_POST_RECORD, 30);
        }
    }

    /**
     * Advances downSecond by the real time between ticks, capped at 150 ms so a stalled main
     * thread cannot jump the progress. The first tick counts 30 ms. Example: first tick +30, next
     * after 45 ms +45, then after a 400 ms gap +150.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_POST_RECORD:
                    long temp;
                    if (lastDownSecondTime == 0) {
                        temp = 30;
                    } else {
                        long curTime = System.currentTimeMillis();
                        temp = curTime - lastDownSecondTime;
                        LogUtil.LogI("yan", "temp-->" + temp);
                        if (temp > 150)
                            temp = 150;
                    }
                    lastDownSecondTime = System.currentTimeMillis();
                    LogUtil.LogI("yan", "lastDownSecondTime-->" + lastDownSecondTime + "\n current-->" + temp);
                    downSecond += temp;
                    LogUtil.LogI("yan", "downSecond-->" + downSecond);

                    startTimer();
                    break;
            }
        }
    };

    /**
     * Creates the GIF helper for this view with fixed frame settings. The save result is posted to
     * the UI thread: the loading dialog closes, and on success the file is previewed, added to the
     * media store and scanned. Failure shows a toast.
     */
    private void initGifHelper() {
        mGifCreateHelper = new GifCreateHelper(this, new GSYVideoGifSaveListener() {
            @Override
            public void result(final boolean success, final File file) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) mContext).dismissLoadDialog();
                        if (success) {
                            picPath = file.getAbsolutePath();
                            Glide.with(mContext).load(file).placeholder(R.drawable.placeholder_img)
                                    .error(R.drawable.placeholder_img).into(ivCutBg);
                            try {
                                String file1 = file.getAbsolutePath();
                                // The name keeps its leading slash, because substring starts at
                                // the last "/". Example: "/a/b/x.gif" gives "/x.gif".
                                String fileName = file1.substring(file1.lastIndexOf("/"), file1.length());
                                LogUtil.LogI("success =" + success + "|file=" + file1 + "|" + fileName);
                                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file1, fileName, null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            mContext.sendBroadcast(new
                                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(file.getPath()))));
                            setViewShowState(llRemind, VISIBLE);
                            ToastManager.show("已保存到本地");
                            tvRemaind.setText("已保存到本地，可以分享给好友哦~");
                        } else {
                            ToastManager.show("录制gif失败");
                        }
                    }
                });

            }

            // Progress callbacks are only logged.
            @Override
            public void process(int curPosition, int total) {
                LogUtil.LogI("curPosition =" + curPosition + "|total=" + total);
                Debuger.printfError(" current " + curPosition + " total " + total);
            }
        }, 150, 1, 5, 50);
    }

    /**
     * Clears the tip and resets the tick clock so the first tick counts 30 ms. Frames go to the
     * temp path.
     */
    private void startGif() {
        tvRemaind.setText("");
        lastDownSecondTime = 0;
        mGifCreateHelper.startGif(new File(FileUtils.getTempPath(context)));
    }

    /**
     * Acts only while the activity's capture flag is set, so a second call does nothing. It clears
     * both flags, stops ticks, cancels the task and deletes captured frames.
     */
    private void cancelGif() {
        if (((BaseLiveActivity) mContext).isNowRecordGifCut) {
            ((BaseLiveActivity) mContext).isNowRecordGifCut = false;
            mNowRecordGifCut = false;
            mHandler.removeMessages(MESSAGE_POST_RECORD);
            mGifCreateHelper.cancelTask();
            mGifCreateHelper.deleteFiles();
        }
    }

    /**
     * A non-cancellable loading dialog stays up until the result callback dismisses it. The file
     * is named "IPanda" plus the current millis, and the recorded length is passed along.
     */
    private void stopGif() {
        ToastManager.show("正在生成gif，请稍后");
        ((BaseActivity) mContext).showLoadingDialogNotCancel();
        String s = "IPanda" + System.currentTimeMillis() + ".gif";
        mGifCreateHelper.stopGif(new File(FileUtils.getPath(context), s), downSecond);
    }

    /**
     * Takes a frame through the render proxy. A non-null bitmap pauses playback, shows the
     * finished layout, saves the image and adds it to the media store. A FileNotFoundException
     * from saving clears the capture flags, hides the layout and resumes through the activity.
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
                        File file = cn.ixtato.app.baselib.pandavideo.utils.CommonUtil.saveBitmap(bitmap);
                        if (file != null) {
                            picPath = file.getAbsolutePath();
                            Glide.with(mContext).load(file).placeholder(R.drawable.placeholder_img)
                                    .error(R.drawable.placeholder_img).into(ivCutBg);
                            try {
                                String file1 = file.getAbsolutePath();
                                String fileName = file1.substring(file1.lastIndexOf("/"), file1.length());
                                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file1, fileName, null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            mContext.sendBroadcast(new
                                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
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
        LogUtil.LogI("enter onSurfaceSizeChanged");
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        // Logs whether a full pause bitmap exists, then lets the base attach the surface. Full
        // screen re-hides the navigation keys.
        LogUtil.LogI("enter onSurfaceAvailable" + (mFullPauseBitmap != null));
        super.onSurfaceAvailable(surface);
        if (mHideKey && mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
        if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            L.d("CXP_LOG", "开始缓存");
        }
    }


    /**
     * Receives the quality list from the activity. It stores the resume position (seconds) and
     * video length, plays the entry at mQualityPosition and requests the current danmaku page. The
     * list must be non-empty.
     */
    public void setUp(List<SwitchQualityModel> qualityModels, boolean shouldPrepare, String title, long historyPosition, String videoLenth) {
        this.historyPosition = historyPosition;
        this.danmakuHistoryPosition = historyPosition;
        this.videoLenth = videoLenth;
        this.qualityModels = qualityModels;
        // The first call picks a default quality: the first "高清" entry on wifi, the first "标清" on
        // mobile data, otherwise 0. Example on wifi with [标清, 高清]: i=0 sets 0, i=1 matches and
        // selects 1.
        if (!isFirstInit) {
            //默认wifi为高清，4g为标清
            boolean is4G = FunctionUtils.checkNetworkMobile(mContext);
            boolean isWife = FunctionUtils.isWifi(mContext);
            for (int i = 0; i < qualityModels.size(); i++) {
                if (isWife && qualityModels.get(i).getQualityDesc().equals("高清")) {
                    mQualityPosition = i;
                    break;
                } else if (is4G && qualityModels.get(i).getQualityDesc().equals("标清")) {
                    mQualityPosition = i;
                    break;
                }
                mQualityPosition = 0;
            }
            setEnlargeImageRes(R.mipmap.chuangkou_quanping);
            isFirstInit = true;
        }
        setUp(qualityModels.get(mQualityPosition).getUrl(), shouldPrepare, title);
        ((BaseLiveActivity) mContext).onRequestDanmu(curDanmuPage);
    }

    /**
     * Returns true only when the full-screen emoji panel was showing and has been closed, so the
     * caller knows the back press was used.
     */
    public boolean onBackPressed() {
        boolean handle = false;
        if (mIfCurrentIsFullscreen && emojiLayout != null && emojiLayout.isShown()) {
            if (mEmotionKeyboard != null) {
                mEmotionKeyboard.interceptBackPress();
                handle = true;
            }
        }
        return handle;
    }


    /**
     * Leaving full screen during a capture cancels any GIF in progress first.
     */
    @Override
    protected boolean backFromFull(Context context) {
        if (mIfCurrentIsFullscreen && ((BaseLiveActivity) mContext).isNowRecordGifCut) {
            cancelGif();
        }
        return super.backFromFull(context);
    }

    /**
     * The base creates the full-screen instance. This method copies episode, quality, overlay and
     * danmaku state into it and builds its quality and episode panels, which only exist in that
     * layout. The danmaku then restarts from the shared data at the current position. Listener
     * state 1 marks full screen.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        LogUtil.LogI("startWindowFullscreen 进入全屏3333" + mIfCurrentIsFullscreen);
        // The emoji keyboard is closed before the switch, so it is not left open over the new
        // window.
        if(mEmotionKeyboard!=null){
            mEmotionKeyboard.interceptBackPress();
        }
        SampleIpandaVideo sampleVideo = (SampleIpandaVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        if (sampleVideo != null) {
            sampleVideo.curPlayPosition = this.curPlayPosition;
            sampleVideo.qualityModels = this.qualityModels;
            sampleVideo.mQualityPosition = this.mQualityPosition;
            sampleVideo.initMediaQuality();

            sampleVideo.isFirstInit = this.isFirstInit;
            sampleVideo.initExtract();
            sampleVideo.changeUiToLive();
            if (this.isLayoutNoWifeShow()) {
                sampleVideo.toggleLayoutNoWife(View.VISIBLE);
                sampleVideo.toggleLayoutNoNet(View.GONE);
            }
            if (this.isLayoutNoNetShow()) {
                sampleVideo.toggleLayoutNoWife(View.GONE);
                sampleVideo.toggleLayoutNoNet(View.VISIBLE);
            }
            if (this.isLayoutRlTryAgainShow()) {
                sampleVideo.changeUiToNoDataError(tvErrorTip.getText().toString());

            }

            sampleVideo.mDanmaKuShow = this.mDanmaKuShow;
            sampleVideo.resolveDanmakuShow();
            sampleVideo.mAllDown = this.mAllDown;
            sampleVideo.type = Utils.VIODE_TYPE;
            sampleVideo.curDanmuPage = this.curDanmuPage;
            // The seek position is set before startDanmaku, so prepared() on the full-screen view
            // starts at the current playback position.
            sampleVideo.setDanmakuStartSeekPosition(this.getCurrentPositionWhenPlaying());
            sampleVideo.jsonArray = jsonArray;
            if (this.jsonArray != null) {
                sampleVideo.startDanmaku(this.jsonArray.toString());
            } else {
                sampleVideo.startDanmaku("");
            }
        }
        if (mVideoListener != null) {
            mVideoListener.windowFullscreenState(1);
        }
        return sampleVideo;
    }


    /**
     * After the base restores the normal view, this copies state back from the closing full-screen
     * instance, cancels its GIF and releases its danmaku. The overlay is then restarted here.
     * Listener state 0 marks the normal view.
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // The emoji keyboard was bound only in full screen, so it is closed, destroyed and
        // cleared.
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
            mEmotionKeyboard.hideNavKey(context);
            mEmotionKeyboard.onDestroy();
        }
        if (gsyVideoPlayer != null) {
            mIfCurrentIsFullscreen = false;
            changeUiToLive();
            mEmotionKeyboard = null;
            LogUtil.LogI("resolveNormalVideoShow 退出全屏");
            SampleIpandaVideo sampleVideo = (SampleIpandaVideo) gsyVideoPlayer;
            sampleVideo.cancelGif();
            this.curPlayPosition = sampleVideo.curPlayPosition;
            this.qualityModels = sampleVideo.qualityModels;
            this.mQualityPosition = sampleVideo.mQualityPosition;
            // The no-wifi overlay takes priority over no-network. If neither was visible, both are
            // hidden here.
            if (sampleVideo.isLayoutNoWifeShow() || sampleVideo.isLayoutNoNetShow()) {
                if (sampleVideo.isLayoutNoWifeShow()) {
                    this.toggleLayoutNoWife(View.VISIBLE);
                    this.toggleLayoutNoNet(View.GONE);
                } else {
                    this.toggleLayoutNoWife(View.GONE);
                    this.toggleLayoutNoNet(View.VISIBLE);
                }
            } else {
                this.toggleLayoutNoWife(View.GONE);
                this.toggleLayoutNoNet(View.GONE);
            }
            if (sampleVideo.isLayoutRlTryAgainShow()) {
                this.changeUiToNoDataError(sampleVideo.tvErrorTip.getText().toString());
            }
            this.mDanmaKuShow = sampleVideo.mDanmaKuShow;
            this.mAllDown = sampleVideo.mAllDown;
            this.jsonArray = sampleVideo.jsonArray;
            Utils.VIODE_TYPE = sampleVideo.type;
            // Live keeps its own page and start position. On-demand continues from the full-screen
            // page and current position.
            if (!mIsLive) {
                this.curDanmuPage = sampleVideo.curDanmuPage;
                setDanmakuStartSeekPosition(sampleVideo.getCurrentPositionWhenPlaying());
            }
            sampleVideo.releaseDanmaku();

            if (jsonArray != null) {
                startDanmaku(jsonArray.toString());
            } else {
                startDanmaku("");
            }
        }
        if (mVideoListener != null) {
            mVideoListener.windowFullscreenState(0);
        }
    }

    /**
     * Screen density from the activity, used to scale the text size in addDanmaku.
     */
    private float mScreenDendity;

    /**
     * Configures the danmaku view: at most three scrolling lines, overlap prevention for scrolling
     * and top entries, no duplicate merging, faster scrolling, larger text and a 40 margin. The
     * callback ties its start and paging to playback.
     */
    private void initDanmaku() {
        mDanmakuView = (DanmakuView) findViewById(R.id.danmaku_view);
        mScreenDendity = ((BaseLiveActivity) mContext).screenDendity;
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmakuContext = DanmakuContext.create();
        mDanmakuContext.setDanmakuStyle(2, 3)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.8f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), new DanamakuAdapter(mDanmakuView))
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);

        // prepared() records the view's start time for addDanmaku. Live full screen starts at 0.
        // On-demand full screen starts at a pending seek position, if any. On-demand normal view
        // starts at the history position once, later starts at 0.
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                if (getDanmakuView() != null) {
                    LogUtil.LogI("enter danmu prepared historyPosition = " + historyPosition);
                    // times marks when the view started. addDanmaku uses it to place new entries
                    // at the view's current moment.
                    times = SystemClock.uptimeMillis();
                    if (mIsLive) {
                        if (mIfCurrentIsFullscreen) {
                            setStartDanmukuTime(0);
                        }
                    } else {
                        if (mIfCurrentIsFullscreen) {
                            LogUtil.LogI("enter danmu prepared getDanmakuStartSeekPosition = " + getDanmakuStartSeekPosition());
                            if (getDanmakuStartSeekPosition() != -1) {
                                setStartDanmukuTime(getDanmakuStartSeekPosition());
                            }
                        } else {
                            setStartDanmukuTime(danmakuHistoryPosition * 1000);
                            danmakuHistoryPosition = 0;
                        }
                    }
                }
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            // An entry shown while the player is paused or buffering pauses the overlay, so
            // danmaku does not keep running over a stopped video.
            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
                if (getCurrentState() == CURRENT_STATE_PAUSE || getCurrentState() == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    onDanmakuPause();
                } else if (Boolean.parseBoolean(danmaku.tag + "")) {
                    LogUtil.LogI("最后一条弹幕显示了，弹幕文字是：" + danmaku.text + ",显示时间是第" + (danmaku.getTime() / 1000) + "秒");
                }
            }

            // When drawing finishes and more pages are expected, the start flags are reset and the
            // next page is requested. Live always asks for page 1, and on-demand advances
            // curDanmuPage. The reply enters through setDanmuData.
            @Override
            public void drawingFinished() {
                //第二页以后的弹幕插入
                if (!mAllDown) {
                    LogUtil.LogI((mAllDown ? "弹幕数据已全部请求完毕，不再请求" : "请求接下来的100条弹幕数据"));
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

    // 有起始位置时从该位置开始，否则从头开始
    private void setStartDanmukuTime(long ms) {
        // Zero or negative, including the -1 "no pending seek" value, starts from the beginning.
        if (ms > 0) {
            mDanmakuView.start(ms);
        } else {
            mDanmakuView.start();
        }
    }

    /**
     * Handles a danmaku response. Live replaces jsonArray with the newest page and is complete
     * when a page is empty. On-demand appends and is complete once the collected count reaches the
     * server total. The overlay starts here only once and only while playing. Otherwise
     * onAfterPreparedPlay starts it later because isQueryDanmu is set.
     */
    public void setDanmuData(CommentInfo commentInfo) {
        if (mIsLive) {
            try {
                List<Comment> danmus;
                // A missing live response still starts an empty overlay if playing, so
                // drawingFinished keeps polling.
                if (commentInfo == null || commentInfo.getData() == null) {
                    if (!isStartDanmu && isInPlayingState()) {
                        isQueryDanmu = false;
                        isStartDanmu = true;
                        startDanmaku("");
                    }
                    return;
                }
                danmus = commentInfo.getData().getContent();
                int size = danmus.size();
                LogUtil.LogI("size=" + size);
                // An empty live page leaves the previous jsonArray in place and marks the data
                // complete.
                mAllDown = size > 0 ? false : true;
                LogUtil.LogI((mAllDown ? "弹幕数据全部请求完毕" : "弹幕数据未请求完毕"));
                isQueryDanmu = true;
                if (size > 0) {
                    jsonArray = convertData(danmus, size);
                }
                if (!isStartDanmu && isInPlayingState()) {
                    isStartDanmu = true;
                    if (size > 0) {
                        startDanmaku(jsonArray.toString());
                    } else {
                        startDanmaku("");
                    }
                }
            } catch (Exception e) {
                if (!isStartDanmu && isInPlayingState()) {
                    isQueryDanmu = false;
                    isStartDanmu = true;
                    startDanmaku("");
                }
                LogUtil.LogI("弹幕数据请求成功，处理数据异常，异常信息：" + e.getMessage());
            }

        } else {
            //点播
            try {
                if (commentInfo == null || commentInfo.getData() == null) {
                    // A missing on-demand page steps the page number back (never below 1), so the
                    // next request repeats it.
                    if (curDanmuPage != 1)
                        curDanmuPage--;
                    if (!isStartDanmu && isInPlayingState()) {
                        isQueryDanmu = false;
                        isStartDanmu = true;
                        startDanmaku("");
                    }
                    return;
                }
                List<Comment> contentEntities = commentInfo.getData().getContent();
                danmus.addAll(contentEntities);
                int count = danmus.size();
                LogUtil.LogI("size=" + count);
                //已取到的条数达到总数时，停止再请求
                mAllDown = count >= commentInfo.getData().getTotal() ? true : false;
                LogUtil.LogI((mAllDown ? "弹幕数据全部请求完毕" : "弹幕数据未请求完毕"));
                isQueryDanmu = true;
                if (count > 0)
                    jsonArray = convertData(danmus, count);
                if (!isStartDanmu && isInPlayingState()) {
                    isStartDanmu = true;
                    if (count > 0) {
                        startDanmaku(jsonArray.toString());
                    } else {
                        startDanmaku("");
                    }

                }
            } catch (Exception e) {
                if (curDanmuPage != 1)
                    curDanmuPage--;
                if (!isStartDanmu && isInPlayingState()) {
                    isQueryDanmu = false;
                    isStartDanmu = true;
                    startDanmaku("");
                }
                LogUtil.LogI("弹幕数据请求成功，处理数据异常，异常信息：" + e.getMessage());
            }
        }
    }

    /**
     * Converts the first count comments into JSON objects for the parser. Each gets its time, pid,
     * message, a random colour, the live flag and an isLast string that is "true" only for the
     * final item. Example: count 3 gives "false", "false", "true". An item whose put fails is
     * skipped.
     */
    private JSONArray convertData(List<Comment> contentEntities, int count) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < count; i++) {
            JSONObject jsonObj;
            Comment contentEntity = contentEntities.get(i);
            jsonObj = new JSONObject();
            try {
                jsonObj.put("relative_time", contentEntity.getRelative_time());
                jsonObj.put("pid", contentEntity.getPid());
                // An empty message is replaced from the comment's info list.
                String message = TextUtils.isEmpty(contentEntity.getMessage()) ? getDanmuMessage(contentEntity) : contentEntity.getMessage();
                jsonObj.put("message", message);
                jsonObj.put("color", getColor());
                jsonObj.put("isLive", mIsLive);
                jsonObj.put("isLast", (i == count - 1) + "");
                jsonArray.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }


    /**
     * Uses the first info map's "message" when info is present, otherwise the comment's own
     * message.
     */
    private String getDanmuMessage(Comment contentEntity) {
        String author = "";
        String message = "";
        if (contentEntity.getInfo() == null || contentEntity.getInfo().size() == 0) {
            author = contentEntity.getAuthor();
            message = contentEntity.getMessage();
        } else {
            author = (String) ((Map) contentEntity.getInfo().get(0)).get("author");
            message = (String) ((Map) contentEntity.getInfo().get(0)).get("message");

        }
        return message;
    }

    /**
     * Rebuilds the overlay from a JSON string. It creates a parser, releases the old run and
     * prepares again, which then fires prepared(). It stays hidden unless this is the full-screen
     * instance with danmaku switched on.
     */
    public void startDanmaku(String jsonString) {
        if (mDanmakuView != null) {
            LogUtil.LogD("enter startDanmaku");
            mParser = createParser(jsonString);
            mDanmakuView.release();
            mDanmakuView.prepare(mParser, mDanmakuContext);
            if (!mIfCurrentIsFullscreen || !mDanmaKuShow) {
                mDanmakuView.hide();
            }
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * Returns null when the source cannot be loaded as JSON.
     */
    private BaseDanmakuParser createParser(String stream) {

        AcFunDanmakuParser2 parser = null;
        try {
            parser = new AcFunDanmakuParser2();
            JSONSource source = new JSONSource(stream);
            parser.load(source);
        } catch (JSONException e) {
            e.printStackTrace();
            parser = null;
        }

        return parser;

    }


    /**
     * Applies mDanmaKuShow on the next frame. When paused or buffering, the view is briefly
     * resumed so show or hide takes effect, then paused again. It also updates the toggle icon and
     * edit button, hides the send bar when off, and reports the choice.
     */
    private void resolveDanmakuShow() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mDanmakuView != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    if (mDanmaKuShow) {
                        if (mCurrentState == CURRENT_STATE_PAUSE || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                            onDanmakuResume();
                            mDanmakuView.show();
                            onDanmakuPause();
                        } else {
                            mDanmakuView.show();
                        }
                        openDanmu.setSelected(true);
                        setViewShowState(editDanmu, VISIBLE);
                        map.put("bt_bar", 1);
                    } else {
                        if (mCurrentState == CURRENT_STATE_PAUSE || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                            onDanmakuResume();
                            mDanmakuView.hide();
                            onDanmakuPause();
                        } else {
                            mDanmakuView.hide();
                        }
                        openDanmu.setSelected(false);
                        setViewShowState(llFullBottomSend, INVISIBLE);
                        setViewShowState(editDanmu, INVISIBLE);
                        map.put("bt_bar", 2);
                    }
                    AliCountUtils.setCustomEvent(getContext(), "900014", map);
                }
            }
        });
    }

    /**
     * Seeks the overlay only when a media player exists, playback has started and the given
     * player's danmaku view is prepared.
     */
    private void resolveDanmakuSeek(SampleIpandaVideo gsyVideoPlayer, long time) {
        if (getGSYVideoManager().getMediaPlayer() != null && mHadPlay
                && gsyVideoPlayer.getDanmakuView() != null && gsyVideoPlayer.getDanmakuView().isPrepared()) {
            LogUtil.LogI("enter danmu resolveDanmakuSeek =" + time);
            gsyVideoPlayer.getDanmakuView().seekTo(time);
        }
    }

    /**
     * Resets all paging and start state, so the next load starts at page 1 with an empty list, and
     * releases a prepared view.
     */
    private void releaseDanmaku() {
        isStartDanmu = false;
        isQueryDanmu = false;
        curDanmuPage = 1;
        mAllDown = false;
        jsonArray = null;
        if (danmus != null) {
            danmus.clear();
        }
        if (null != mDanmakuView && mDanmakuView.isPrepared()) {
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

    public long getDanmakuStartSeekPosition() {
        return mDanmakuStartSeekPosition;
    }

    public void setDanmakuStartSeekPosition(long danmakuStartSeekPosition) {
        this.mDanmakuStartSeekPosition = danmakuStartSeekPosition;
    }

    /**
     * Uptime in milliseconds when the danmaku view was last prepared.
     */
    private long times;


    /**
     * Adds the user's own entry at the overlay's current moment: uptime minus times plus 5 ms.
     * Example: prepared at 10000, added at 25000, placed at 15005. Text size is 16 × (density −
     * 0.6), so density 3.0 gives 38.4. Emoticons are drawn at 24 dp.
     */
    public void addDanmaku(boolean islive, String text) {
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mDanmakuContext);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }

        danmaku.text = EmojiUtils.replaceEmoticons(text, Emoji.dip2px(24));
        danmaku.padding = 5;
        danmaku.priority = 1;
        danmaku.isLive = islive;
        danmaku.setTime(SystemClock.uptimeMillis() - times + 5);
        L.d("CXP", "Time：" + (SystemClock.uptimeMillis() - times + 5));
        danmaku.textSize = 16 * (mScreenDendity - 0.6f);
        int color = getColor();
        danmaku.textColor = color;
        danmaku.borderColor = color;
        LogUtil.LogD("mDanmakuViewmDanmakuViewmDanmakuView" + mDanmakuView.isPrepared() + "|" + mDanmakuView.isShown());
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * Random index into COLORS, so each entry gets one of the six colours.
     */
    private int getColor() {

        return COLORS[getRandomNum(COLORS.length)];
    }

    /**
     * Returns 0 to max−1 from a new Random. max must be positive.
     */
    public static int getRandomNum(int max) {
        Random random = new Random();
        int result = random.nextInt(max);
        return result;
    }

    /**
     * Unlocking restores the icon and reports 0. Locking closes both panels, hides every control
     * and reports 1.
     */
    @Override
    protected void lockTouchLogic() {
        if (mLockCurScreen) {
            mLockScreen.setImageResource(R.mipmap.iv_lock);
            mLockCurScreen = false;
            if (mVideoListener != null) {
                mVideoListener.onLockTouchState(0);
            }
        } else {
            mLockScreen.setImageResource(R.drawable.lock);
            mLockCurScreen = true;
            closeExtract();
            closeMediaQuality();
            hideAllWidget();
            if (mVideoListener != null) {
                mVideoListener.onLockTouchState(1);
            }
        }
    }

    /**
     * A tap first closes an open emoji panel. Otherwise it hides the soft keyboard and, when full
     * screen is locked, only shows the lock icon. Capture, panels and overlays leave the UI alone.
     * In the other states it toggles between the show and clear variant based on the bottom bar's
     * visibility.
     */
    @Override
    protected void onClickUiToggle() {
        if (emojiLayout != null && emojiLayout.getVisibility() != GONE) {
            mEmotionKeyboard.interceptBackPress();
        } else {
            //点击的时候，如果想隐藏那只能说明键盘处于可见状态
            if (mEmotionKeyboard != null) {
                mEmotionKeyboard.hideSoftInput();
            }
            if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
                setViewShowState(mLockScreen, VISIBLE);
                return;
            }
            if (isNoNeedCheckUiState()) return;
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


    /**
     * Adjusts controls for live or on-demand. Full-screen live hides collect, next, times and seek
     * bar. The normal live view shows the live flag instead of the next button.
     */
    public void changeUiToLive() {
        LogUtil.LogI("enter changeUiToLive");
        if (mIfCurrentIsFullscreen) {
            if (mIsLive) {
                fullExtract.setText("选集");
                setViewShowState(topCollect, GONE);
                setViewShowState(fullNext, View.INVISIBLE);
                setViewShowState(mCurrentTimeTextView, View.INVISIBLE);
                setViewShowState(mProgressBar, View.INVISIBLE);
                setViewShowState(mTotalTimeTextView, View.INVISIBLE);
            } else {
                fullExtract.setText("选集");
                setViewShowState(topCollect, View.VISIBLE);
                setViewShowState(fullNext, View.VISIBLE);
                setViewShowState(mCurrentTimeTextView, View.VISIBLE);
                setViewShowState(mProgressBar, View.VISIBLE);
                setViewShowState(mTotalTimeTextView, View.VISIBLE);
            }
        } else {
            if (mIsLive) {
                setViewShowState(ivNext, View.GONE);
                setViewShowState(rlLiveFlag, View.VISIBLE);
                setViewShowState(mCurrentTimeTextView, View.INVISIBLE);
                setViewShowState(mProgressBar, View.INVISIBLE);
                setViewShowState(mTotalTimeTextView, View.INVISIBLE);
            } else {
                setViewShowState(ivNext, View.VISIBLE);
                setViewShowState(rlLiveFlag, View.GONE);
                setViewShowState(mCurrentTimeTextView, View.VISIBLE);
                setViewShowState(mProgressBar, View.VISIBLE);
                setViewShowState(mTotalTimeTextView, View.VISIBLE);
            }
        }
    }

    /**
     * Hides the top and bottom bars unless both panels are open. For example, with only the
     * quality panel open they are hidden. Full screen also slides out the capture buttons and lock
     * icon. Failures are printed.
     */
    @Override
    public void hideAllWidget() {
        try {
            LogUtil.LogI("enter hideAllWidget");
            if ((!mIsShowQuality || !mIsShowExtract) && mBottomContainer.getVisibility() == VISIBLE) {
                if (mContext != null) {
                    mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_out));
                    mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_out));
                }
                setViewShowState(mBottomContainer, INVISIBLE);
                setViewShowState(mTopContainer, INVISIBLE);
            }

            if (mIfCurrentIsFullscreen && llCut != null) {
                if (llCut == null) {
                    llCut = (LinearLayout) findViewById(R.id.ll_cut);
                }
                if (llCut.getVisibility() == VISIBLE) {
                    if (mContext != null) {
                        llCut.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_out));
                    }
                    setViewShowState(llCut, INVISIBLE);
                }
            }
            if (mIfCurrentIsFullscreen && mLockScreen != null && mLockScreen.getVisibility() == VISIBLE) {
                if (mContext != null) {
                    mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_out));
                }
                setViewShowState(mLockScreen, GONE);
            }
            setViewShowState(llCenter, INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening quality closes the episode panel, toggles the quality panel and keeps the bars
     * visible while the capture buttons hide.
     */
    private void changeUiToBite() {
        LogUtil.LogI("enter changeUiToBite");
        if (mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
        if (mIsShowExtract) {
            setViewShowState(extractLayout, INVISIBLE);
            mIsShowExtract = false;
        }
        toggleMediaQuality();
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(llCut, INVISIBLE);
    }

    /**
     * Mirror of changeUiToBite: closes quality and toggles the episode panel.
     */
    private void changeUiToExtract() {
        LogUtil.LogI("enter changeUiToExtract");
        if (mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
        if (mIsShowQuality) {
            setViewShowState(biteLayout, INVISIBLE);
            mIsShowQuality = false;
        }
        toggleExtract();
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(llCut, INVISIBLE);
    }


    /**
     * Clears the old preview and hides controls and the progress bar before the frame is taken.
     */
    private void changeUiToCutPic() {
        LogUtil.LogI("enter changeUiToCutPic");
        if (mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
        ivCutBg.setImageDrawable(null);
        tvTip.setText("");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(cutProgressBar, GONE);
        setViewShowState(mLockScreen, GONE);
    }


    /**
     * Marks the capture finished so cancel closes the layout. It shows the full share row,
     * including the four buttons the GIF result hides.
     */
    private void changeUiToCutPicFinish() {
        isCancel = true;
        LogUtil.LogI("enter changeUiToCutPicFinish");
        setViewShowState(llCut, INVISIBLE);
        setViewShowState(tvTip, VISIBLE);
        tvTip.setText(mTipText4);
        setViewShowState(llShareTwitter, VISIBLE);
        setViewShowState(llShareFacebook, VISIBLE);
        setViewShowState(llShareSina, VISIBLE);
        setViewShowState(llShareWxmoments, VISIBLE);
        setViewShowState(rlCutShareLayout, VISIBLE);
        setViewShowState(llShareLayout, VISIBLE);
        setViewShowState(tvCancel, VISIBLE);
        setViewShowState(llShareLayoutBg, VISIBLE);
        setViewShowState(llRemind, VISIBLE);
    }


    /**
     * Prepares recording: cancel means abort, the progress bar restarts at 0 with the red
     * drawable, and the share row stays hidden until recording finishes.
     */
    private void changeUiToCutGif() {
        isCancel = false;
        LogUtil.LogI("enter changeUiToCutGif");
        if (mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
        ivCutBg.setImageDrawable(null);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(llStopRecord, VISIBLE);
        setViewShowState(llCut, GONE);
        setViewShowState(rlCutShareLayout, VISIBLE);
        setViewShowState(tvTip, VISIBLE);
        tvTip.setText("");
        setViewShowState(tvCancel, VISIBLE);
        setViewShowState(llRemind, INVISIBLE);
        setViewShowState(llShareLayoutBg, INVISIBLE);
        setViewShowState(cutProgressBar, VISIBLE);
        cutProgressBar.setProgress(0);
        cutProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.gif_progressbar_color_red));
        setViewShowState(llShareLayout, INVISIBLE);
    }


    /**
     * Removes every recording view, returning to plain playback.
     */
    private void changeUiToCutGifCancel() {
        LogUtil.LogI("enter changeUiToCutGifCancel");
        if (mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
        setViewShowState(cutProgressBar, GONE);
        setViewShowState(tvTip, GONE);
        setViewShowState(llStopRecord, GONE);
        setViewShowState(llCut, GONE);
        setViewShowState(rlCutShareLayout, GONE);
    }


    /**
     * Marks the GIF finished, shows the done tip and share row, and hides four platform buttons
     * for GIF results.
     */
    private void changeUiToCutGifFinish() {
        isCancel = true;
        LogUtil.LogI("enter changeUiToCutGifFinish");
        if (mIfCurrentIsFullscreen) {
            CommonUtil.hideNavKey(mContext);
        }
        tvTip.setText(mTipText3);
        setViewShowState(llStopRecord, GONE);
        setViewShowState(llShareTwitter, GONE);
        setViewShowState(llShareFacebook, GONE);
        setViewShowState(llShareSina, GONE);
        setViewShowState(llShareWxmoments, GONE);
        setViewShowState(llShareLayout, VISIBLE);
        setViewShowState(llShareLayoutBg, VISIBLE);
        setViewShowState(tvCancel, VISIBLE);
    }

    /**
     * Idle state: controls and overlays hidden, thumbnail shown and the loading animation reset.
     */
    @Override
    public void changeUiToNormal() {
        LogUtil.LogI("enter changeUiToNormal");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(llCut, INVISIBLE);
        setViewShowState(llCenter, INVISIBLE);
        setViewShowState(ivThumb, VISIBLE);
        setViewShowState(rlTryAgain, INVISIBLE);
        setViewShowState(rlReplay, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    /**
     * Shows controls and thumbnail while preparing and starts the loading animation if it is in
     * its initial state.
     */
    @Override
    protected void changeUiToPreparingShow() {
        LogUtil.LogI("enter changeUiToPreparingShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(ivThumb, VISIBLE);
        setViewShowState(rlTryAgain, INVISIBLE);
        setViewShowState(rlReplay, INVISIBLE);
        if (mIfCurrentIsFullscreen) {
            setViewShowState(llCut, INVISIBLE);
            setViewShowState(llCenter, INVISIBLE);
            setViewShowState(mLockScreen, GONE);
        }
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView loadingProgressBar = (ENDownloadView) mLoadingProgressBar;
            if (loadingProgressBar.getCurrentState() == ENDownloadView.STATE_PRE) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
    }

    /**
     * Playing state: cancels the buffering timer, resumes danmaku and hides loading. During
     * capture or lock it returns early, and that return also skips the PLAYING report at the end.
     * Otherwise it animates bars in only if hidden and shows capture and lock buttons (full
     * screen) or the centre controls.
     */
    @Override
    protected void changeUiToPlayingShow() {
        try {
            LogUtil.LogI("enter changeUiToPlayingShow" + ((BaseLiveActivity) mContext).isNowRecordGifCut);
            if (mContext != null) {
                ((BaseLiveActivity) mContext).cancelPlayingBufferingTimer();
            }
            onDanmakuResume();
            setViewShowState(mLoadingProgressBar, INVISIBLE);
            if (mContext != null && (((BaseLiveActivity) mContext).isNowRecordGifCut || mLockCurScreen)) {
                return;
            }
            if (mTopContainer.getVisibility() != View.VISIBLE) {
                if (mContext != null) {
                    mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_in));
                    mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in));
                }
                setViewShowState(mTopContainer, VISIBLE);
                setViewShowState(mBottomContainer, VISIBLE);
            }
            setViewShowState(ivThumb, INVISIBLE);
            setViewShowState(rlTryAgain, INVISIBLE);
            setViewShowState(rlReplay, INVISIBLE);
            if (mIfCurrentIsFullscreen) {
                if (llCut == null) {
                    llCut = (LinearLayout) findViewById(R.id.ll_cut);
                }
                if (mContext != null && llCut != null && llCut.getVisibility() != VISIBLE) {
                    llCut.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_enter));
                    setViewShowState(llCut, VISIBLE);
                    setViewShowState(llStopRecord, GONE);
                }

                if (mContext != null) {
                    mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_enter));
                }
                setViewShowState(mLockScreen, VISIBLE);
            } else {
                setViewShowState(llCenter, VISIBLE);
            }
            if (mLoadingProgressBar instanceof ENDownloadView) {
                ((ENDownloadView) mLoadingProgressBar).reset();
            }

            updateStartImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        onPlayerStateChange(PlayerStateManager.PlayerState.PLAYING);

    }

    /**
     * Paused state: starts the auto-hide timer, cancels the buffering timer, pauses danmaku and
     * shows the pause cover. During capture or lock it returns before the PAUSED report.
     */
    @Override
    public void changeUiToPauseShow() {
        LogUtil.LogI("enter changeUiToPauseShow");
        startDismissControlViewTimer();
        ((BaseLiveActivity) mContext).cancelPlayingBufferingTimer();
        onDanmakuPause();
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        updatePauseCover();
        if (((BaseLiveActivity) mContext).isNowRecordGifCut || mLockCurScreen) {
            return;
        }

        if (mContext != null && mTopContainer != null && mTopContainer.getVisibility() != View.VISIBLE) {
            mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_in));
            mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in));
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
        }
        setViewShowState(ivThumb, INVISIBLE);
        setViewShowState(rlTryAgain, INVISIBLE);
        setViewShowState(rlReplay, INVISIBLE);
        try {
            if (mIfCurrentIsFullscreen) {
                if (llCut == null) {
                    llCut = (LinearLayout) findViewById(R.id.ll_cut);
                }
                if (mContext != null && llCut != null && llCut.getVisibility() != VISIBLE) {
                    llCut.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_enter));
                    setViewShowState(llCut, VISIBLE);
                    setViewShowState(llStopRecord, GONE);
                }
                if (mLockScreen.getVisibility() != View.VISIBLE) {
                    mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_enter));
                    setViewShowState(mLockScreen, VISIBLE);
                }
            } else {
                setViewShowState(llCenter, VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }

        updateStartImage();

        onPlayerStateChange(PlayerStateManager.PlayerState.PAUSED);
    }

    /**
     * Buffering: the activity's buffering timer starts and danmaku pauses. Controls and the
     * BUFFERING report happen only when not capturing or locked.
     */
    @Override
    protected void changeUiToPlayingBufferingShow() {
        LogUtil.LogI("enter changeUiToPlayingBufferingShow");
        if (mContext != null) {
            ((BaseLiveActivity) mContext).startPlayingBufferingTimer();
        }

        onDanmakuPause();
        setViewShowState(mLoadingProgressBar, VISIBLE);
        if (mContext == null ||
                (!((BaseLiveActivity) mContext).isNowRecordGifCut && !mLockCurScreen)) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(ivThumb, VISIBLE);
            setViewShowState(rlTryAgain, INVISIBLE);
            setViewShowState(rlReplay, INVISIBLE);
            if (mIfCurrentIsFullscreen) {
                setViewShowState(llCut, INVISIBLE);
                setViewShowState(mLockScreen, GONE);
            } else {
                setViewShowState(llCenter, INVISIBLE);
            }
            if (mLoadingProgressBar instanceof ENDownloadView) {
                ENDownloadView loadingProgressBar = (ENDownloadView) mLoadingProgressBar;
                if (loadingProgressBar.getCurrentState() == ENDownloadView.STATE_PRE) {
                    ((ENDownloadView) mLoadingProgressBar).start();
                }
            }

            onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
        }
    }

    /**
     * On completion it releases danmaku and hides controls. On-demand then decides on autoplay or
     * replay, and a running capture is cancelled.
     */
    @Override
    protected void changeUiToCompleteShow() {
        LogUtil.LogI("enter changeUiToCompleteShow");
        releaseDanmaku();
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(ivThumb, INVISIBLE);
        setViewShowState(rlTryAgain, INVISIBLE);
        if (!mIsLive) {
            doAutoPlay();
        }
        if (mIfCurrentIsFullscreen) {
            setViewShowState(llCut, INVISIBLE);
            setViewShowState(mLockScreen, GONE);
            if (mContext != null && ((BaseLiveActivity) mContext).isNowRecordGifCut) {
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
    }

    /**
     * Reads the autoplay preference (default true) and the activity's index and total. With
     * autoplay, the next item is always requested; on the last item (index total−1, e.g. 9 of 10)
     * replay is also shown without a next button. Without autoplay, panels close and replay shows.
     */
    private void doAutoPlay() {
        boolean isAutoPlay = SPUtils.getBooleanPreference("user", "autoPlay", true);
        curPlayPosition = ((BaseLiveActivity) mContext).getCurrentPlayIndex();
        extractTotal = ((BaseLiveActivity) mContext).getExtractTotal();
        if (isAutoPlay) {
            if (videoType == TYPE_VID) {
                if (curPlayPosition == extractTotal - 1) {
                    setViewShowState(rlReplay, VISIBLE);
                    setViewShowState(llNext, GONE);
                    ((BaseLiveActivity) mContext).onPlayNext(true);
                    setViewShowState(ivThumb, VISIBLE);
                } else {
                    setViewShowState(rlReplay, GONE);
                    ((BaseLiveActivity) mContext).onPlayNext(true);
                }
            } else if (videoType == TYPE_VSID) {
                if (curPlayPosition == extractTotal - 1) {
                    setViewShowState(rlReplay, VISIBLE);
                    setViewShowState(llNext, GONE);
                    ((BaseLiveActivity) mContext).onPlayNext(true);
                    setViewShowState(ivThumb, VISIBLE);
                } else {
                    setViewShowState(rlReplay, GONE);
                    ((BaseLiveActivity) mContext).onPlayNext(true);
                }
            }
        } else {
            closeMediaQuality();
            closeExtract();
            if (videoType == TYPE_VID) {
                setViewShowState(rlReplay, VISIBLE);
                if (curPlayPosition == extractTotal - 1) {
                    setViewShowState(llNext, GONE);
                }
            } else if (videoType == TYPE_VSID) {
                setViewShowState(rlReplay, VISIBLE);
                if (curPlayPosition == extractTotal - 1) {
                    setViewShowState(llNext, GONE);
                }
            }
        }
    }

    /**
     * Error with a message: network overlays are hidden first so the try-again overlay is the only
     * one shown.
     */
    public void changeUiToNoDataError(String msg) {
        LogUtil.LogI("enter changeUiToNoDataError");
        toggleLayoutNoWife(GONE);
        toggleLayoutNoNet(GONE);
        tvErrorTip.setText(msg);
        changeUiToError();
    }

    /**
     * Error state: rotation is locked, danmaku released, the try-again overlay shown and any
     * capture cancelled. A fatal error with the fixed code -10000 is reported.
     */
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
        setViewShowState(rlReplay, INVISIBLE);
        if (mIfCurrentIsFullscreen) {
            setViewShowState(llCut, INVISIBLE);
            setViewShowState(mLockScreen, GONE);
            if (mContext != null && ((BaseLiveActivity) mContext).isNowRecordGifCut) {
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
        ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", -10000, 0), Client.ErrorSeverity.FATAL);

    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // The fast-double-click check is used as a throttle here, so the error report is skipped
        // whenever it returns true.
        if (!FunctionUtils.isFastDoubleClick())
            ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", what, extra), Client.ErrorSeverity.FATAL);
    }

    /**
     * Animates all controls out and hides overlays. In full screen the capture and lock buttons
     * slide out too. Failures are printed.
     */
    @Override
    protected void changeUiToClear() {
        try {
            LogUtil.LogI("enter changeUiToClear");
            if (mContext != null) {
                mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_out));
                mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_out));
            }
            setViewShowState(mTopContainer, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mLoadingProgressBar, INVISIBLE);
            setViewShowState(ivThumb, INVISIBLE);
            setViewShowState(rlTryAgain, INVISIBLE);
            setViewShowState(rlReplay, INVISIBLE);
            if (mIfCurrentIsFullscreen) {
                if (llCut == null) {
                    llCut = (LinearLayout) findViewById(R.id.ll_cut);
                }
                if (mContext != null) {
                    llCut.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_out));
                }
                setViewShowState(llCut, INVISIBLE);
                if (mContext != null) {
                    mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_out));
                }
                setViewShowState(mLockScreen, GONE);
            } else {
                setViewShowState(llCenter, INVISIBLE);
            }
            if (mLoadingProgressBar instanceof ENDownloadView) {
                ((ENDownloadView) mLoadingProgressBar).reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completion without controls: everything hidden and the start icon refreshed.
     */
    @Override
    protected void changeUiToCompleteClear() {
        LogUtil.LogI("enter changeUiToCompleteClear");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(ivThumb, INVISIBLE);
        setViewShowState(rlTryAgain, INVISIBLE);
        setViewShowState(rlReplay, INVISIBLE);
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

    /**
     * Preparing without controls: only the thumbnail stays visible.
     */
    @Override
    protected void changeUiToPrepareingClear() {
        LogUtil.LogI("enter changeUiToPrepareingClear");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(ivThumb, VISIBLE);
        setViewShowState(rlTryAgain, INVISIBLE);
        setViewShowState(rlReplay, INVISIBLE);
        if (mIfCurrentIsFullscreen) {
            setViewShowState(llCut, INVISIBLE);
            setViewShowState(mLockScreen, GONE);
        } else {
            setViewShowState(llCenter, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingClear() {
        LogUtil.LogI("enter changeUiToPlayingClear");
        changeUiToClear();
    }

    /**
     * Same as the playing clear, plus the pause cover image.
     */
    @Override
    protected void changeUiToPauseClear() {
        LogUtil.LogI("enter changeUiToPauseClear");
        changeUiToClear();
        updatePauseCover();
    }

    /**
     * Buffering without controls keeps the loading indicator and thumbnail visible.
     */
    @Override
    protected void changeUiToPlayingBufferingClear() {
        LogUtil.LogI("enter changeUiToPlayingBufferingClear");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(ivThumb, VISIBLE);
        setViewShowState(rlTryAgain, INVISIBLE);
        setViewShowState(rlReplay, INVISIBLE);
        if (mIfCurrentIsFullscreen) {
            setViewShowState(llCut, INVISIBLE);
            setViewShowState(mLockScreen, GONE);
        } else {
            setViewShowState(llCenter, INVISIBLE);
        }
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView loadingProgressBar = (ENDownloadView) mLoadingProgressBar;
            if (loadingProgressBar.getCurrentState() == ENDownloadView.STATE_PRE) {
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
        // Rotation is re-enabled only while playing and with no capture or share in progress.
        if (((BaseLiveActivity) mContext).isPlay && !((BaseLiveActivity) mContext).isNowRecordGifCut
                && !((BaseLiveActivity) mContext).isDoShare()) {
            ((BaseLiveActivity) mContext).setRotateEnable(true);
        }
    }

    @Override
    protected int getProgressDialogLayoutId() {
        // Full-screen and normal variants of the seek dialog layout. The ids below must exist in
        // both.
        return mIfCurrentIsFullscreen ? R.layout.layout_full_video_progress_dialog : R.layout.layout_video_progress_dialog;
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
        // The volume layout also needs the voice_img view that showVolumeDialog reads.
        return mIfCurrentIsFullscreen ? R.layout.layout_full_video_volume_dialog : R.layout.layout_video_volume_dialog;
    }

    @Override
    protected int getVolumeProgressId() {
        return R.id.volume_progressbar;
    }

    @Override
    protected int getBrightnessLayoutId() {
        return mIfCurrentIsFullscreen ? R.layout.video_full_brightness : R.layout.video_brightness;
    }

    @Override
    protected int getBrightnessTextId() {
        return R.id.app_video_brightness;
    }

    @Override
    protected void updateStartImage() {
        // Playing shows the pause icon and every other state shows the play icon. The error branch
        // matches the default.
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
     * The activity changes the collection and reports back through setCollectState.
     */
    private void toggleCollect() {
        ((BaseLiveActivity) mContext).onCollect();
    }

    /**
     * Updates the collect icon, which exists only in full screen. change true means the state only
     * mirrors existing data, so the listener is not told. Otherwise it gets 1 for collected or 0.
     */
    public void setCollectState(boolean change, boolean isSelect) {
        if (topCollect != null) {
            isShouCang = isSelect;
            topCollect.setSelected(isSelect);
            if (mHideKey && mIfCurrentIsFullscreen) {
                CommonUtil.hideNavKey(mContext);
            }
        }
        if (!change) {
            if (isSelect) {
                if (mVideoListener != null) {
                    mVideoListener.onCollectState(1);
                }
            } else {
                if (mVideoListener != null) {
                    mVideoListener.onCollectState(0);
                }
            }
        }

    }

    /**
     * Toggles the full-screen send bar with the keyboard. If the emoji panel is not gone, it is
     * closed along with the keyboard. Otherwise the field takes focus and the keyboard opens.
     * isOpenLayoutSend records which state resulted.
     */
    private void toggleEtFull() {
        if (emojiLayout.getVisibility() != GONE) {
            setViewShowState(llFullBottomSend, INVISIBLE);
            if (null != etFullChat) {
                etFullChat.clearFocus();
            }
            KeyBoardUtils.forceHideKeyBoard(mContext, etFullChat);
            emojiLayout.setVisibility(GONE);
            isOpenLayoutSend = false;
        } else {
            emojiLayout.setVisibility(View.INVISIBLE);
            llFullBottomSend.setVisibility(View.INVISIBLE);
            if (null != etFullChat) {
                etFullChat.requestFocus();
            }
            KeyBoardUtils.forceShowKeyBoard(mContext, etFullChat);
            isOpenLayoutSend = true;
        }
    }

    private void closeMediaQuality() {
        setViewShowState(biteLayout, INVISIBLE);
        mIsShowQuality = false;
    }

    private void closeExtract() {
        setViewShowState(extractLayout, INVISIBLE);
        mIsShowExtract = false;
    }

    /**
     * Opening the quality panel restarts the auto-hide timer.
     */
    private void toggleMediaQuality() {
        if (mIsShowQuality) {
            closeMediaQuality();
        } else {
            startDismissControlViewTimer();
            setViewShowState(biteLayout, VISIBLE);
            mIsShowQuality = true;
        }
    }

    /**
     * Like toggleMediaQuality, but also reports open (1) or close (2) to analytics.
     */
    private void toggleExtract() {
        if (mIsShowExtract) {
            closeExtract();
            AliCountUtils.setCustomEvent(getContext(), "bt_vod_pl", "940014", 2);
        } else {
            startDismissControlViewTimer();
            setViewShowState(extractLayout, VISIBLE);
            mIsShowExtract = true;
            AliCountUtils.setCustomEvent(getContext(), "bt_vod_pl", "940014", 1);
        }
    }

    @Override
    public void setBottomShowProgressBarDrawable(Drawable drawable, Drawable thumb) {
        // The drawables are stored so views built later use them, and applied now if the seek bar
        // exists.
        mBottomShowProgressDrawable = drawable;
        mBottomShowProgressThumbDrawable = thumb;
        if (mProgressBar != null) {
            mProgressBar.setProgressDrawable(drawable);
            mProgressBar.setThumb(thumb);
        }
    }

    @Override
    public void setDialogVolumeProgressBar(Drawable bar) {
        mVolumeProgressDrawable = bar;
    }

    @Override
    public void setDialogProgressBar(Drawable bar) {
        mDialogProgressBarDrawable = bar;
    }

    @Override
    public void setDialogProgressColor(int highLightColor, int normalColor) {
        mDialogProgressHighLightColor = highLightColor;
        mDialogProgressNormalColor = normalColor;
    }


    @Override
    public void taskShotPic(GSYVideoShotListener gsyVideoShotListener) {
        // Screenshots go through the current player's render proxy. Without a proxy the listener
        // is never called.
        taskShotPic(gsyVideoShotListener, false);
    }

    @Override
    public void taskShotPic(GSYVideoShotListener gsyVideoShotListener, boolean high) {
        if (getCurrentPlayer().getRenderProxy() != null) {
            getCurrentPlayer().getRenderProxy().taskShotPic(gsyVideoShotListener, high);
        }
    }

    @Override
    public void saveFrame(final File file, final GSYVideoShotSaveListener gsyVideoShotSaveListener) {
        // Same routing as taskShotPic, saving the frame to the given file.
        saveFrame(file, false, gsyVideoShotSaveListener);
    }

    @Override
    public void saveFrame(File file, final boolean high, final GSYVideoShotSaveListener gsyVideoShotSaveListener) {
        if (getCurrentPlayer().getRenderProxy() != null) {
            getCurrentPlayer().getRenderProxy().saveFrame(file, high, gsyVideoShotSaveListener);
        }
    }

    /**
     * Formats milliseconds as hours, minutes and seconds. Example: 3725000 ms is 3725 s, shown as
     * "01:02:05". Under an hour the hours field is "00".
     */
    private String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("00:%02d:%02d", minutes, seconds);
    }

    public void setType(String type) {
        this.type = type;
    }

    public EditText getEtFullChat() {
        return etFullChat;
    }

    public ImageView getIvBack() {
        return ivBack;
    }


    /**
     * Any change to either network overlay also cancels a GIF recording in progress.
     */
    public void toggleLayoutNoWife(int visibility) {
        setViewShowState(rlNoWife, visibility);
        doNetChangeCancelGif();
    }

    public void toggleLayoutNoNet(int visibility) {
        setViewShowState(rlNoNet, visibility);
        doNetChangeCancelGif();
    }

    /**
     * A recording is detected by its tip text (tips 1 and 2 appear only while recording) and is
     * then cancelled and its views removed.
     */
    public void doNetChangeCancelGif() {
        if (mIfCurrentIsFullscreen && tvTip.getVisibility() == View.VISIBLE) {
            if (tvTip.getText().toString().equals(mTipText1) || tvTip.getText().toString().equals(mTipText2)) {
                cancelGif();
                changeUiToCutGifCancel();
            }
        }
    }

    /**
     * A finished capture is detected by tips 3 or 4. Its state is cleared, the preview freed and
     * the share layout hidden.
     */
    public void doNetChangeCancelClickBack() {
        if (mIfCurrentIsFullscreen && tvTip.getVisibility() == View.VISIBLE) {
            if (tvTip.getText().toString().equals(mTipText3) || tvTip.getText().toString().equals(mTipText4)) {
                ((BaseLiveActivity) mContext).isNowRecordGifCut = false;
                mNowRecordGifCut = false;
                BitmapUtil.recycleViewPhoto(ivCutBg);
                if (null != rlCutShareLayout)
                    rlCutShareLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * These checks return false when the view is null, as on an instance whose layout lacks it.
     */
    public boolean isFullShareLayoutShow() {
        return llshareVideoLayout != null && llshareVideoLayout.getVisibility() == VISIBLE;
    }

    public boolean isFullVideoGoShare() {
        return llshareVideoLayout != null && llshareVideoLayout.isGoShare;
    }


    public boolean isLayoutNoWifeShow() {
        return rlNoWife != null && rlNoWife.getVisibility() == VISIBLE;
    }


    public boolean isLayoutNoNetShow() {
        return rlNoNet != null && rlNoNet.getVisibility() == VISIBLE;
    }


    public boolean isLayoutRlTryAgainShow() {
        return rlTryAgain != null && rlTryAgain.getVisibility() == VISIBLE;
    }

    public boolean isLayoutRlplayShow() {
        return rlReplay != null && rlReplay.getVisibility() == VISIBLE;
    }


    /**
     * True while a capture, a panel or any of the four overlays is active. Tap and double-tap
     * handling then leave the UI unchanged.
     */
    public boolean isNoNeedCheckUiState() {
        return ((BaseLiveActivity) mContext).isNowRecordGifCut
                || mIsShowExtract
                || mIsShowQuality
                || isLayoutNoWifeShow()
                || isLayoutNoNetShow()
                || isLayoutRlTryAgainShow()
                || isLayoutRlplayShow();
    }

    private VideoListener mVideoListener;


    /**
     * Only the first listener is kept. Later calls are ignored.
     */
    public void setVideoListener(VideoListener videoListener) {
        if (mVideoListener == null) {
            mVideoListener = videoListener;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The listener hears about the end of a drag after the base has handled it.
        super.onStopTrackingTouch(seekBar);
        if (mVideoListener != null) {
            mVideoListener.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * Sends the state to the analytics player state manager when one exists. Exceptions are
     * printed.
     */
    public void onPlayerStateChange(PlayerStateManager.PlayerState playerState) {
        if (ConvivaCountUtils.getPlayerStateManager() != null) {
            try {
                ConvivaCountUtils.getPlayerStateManager().setPlayerState(playerState);
                L.e("ConvivaCountUtils", playerState.toString());
            } catch (ConvivaException e) {
                e.printStackTrace();
            }
        }
    }


}
