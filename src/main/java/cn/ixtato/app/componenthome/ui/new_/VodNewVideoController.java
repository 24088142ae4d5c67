/*
 * Drives a video player's on-screen controls: it binds the layout's views and wires the play,
 * seek, resolution, lock, share, screenshot and full-screen buttons, then turns player state
 * changes and touch gestures into player calls and view visibility. Player state comes in through
 * syncUpdateController and the onPrepared, onLoadingBegin, onLoadingEnd, onCompletion and onError
 * callbacks. Timed UI work runs as message codes handled in onWeakHandleMessage: the one-second
 * progress loop, showing the controls and hiding them three seconds later, and projection state
 * updates. A danmaku overlay is fed by comment pages requested from the hosting BaseLiveActivity,
 * converted to JSON and re-prepared as pages arrive, and it is drawn only in full screen. Most
 * listeners return early while mIsShowExtract or isCutPic is set, so an open screenshot panel
 * blocks the other controls.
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
import cn.ixtato.app.baselib.pandavideo.model.PlayLiveEntity;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the share and screenshot buttons and as the gesture listener for
 * both the half-screen and the full-screen gesture layouts, so one instance receives taps, swipes
 * and button presses from either layout.
 */
public class VodNewVideoController extends CNVideoController implements View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener {
    /**
     * Only touched here by setDataXiongMao and getData.
     */
    public DataXiongMao data;

    public void setDataXiongMao(DataXiongMao data) {
        this.data = data;
    }

    public DataXiongMao getData() {
        return data;
    }

    private TextView mErrorRetryBtn;
    private ENDownloadView mNewLoadBar;
    private ImageView iv_lock_full;
    private ImageView mIv_thumb;
    private ImageView mTopShare;
    private ImageView mTop_collect;
    private ImageView mIv_Next;
    private ImageView quan_iv_next;
    private Context mContext;
    private EditText etFullChat;
    private ImageView openDanmu;
    private ImageView full_img00;
    private View bottom_quanping;

    private EmojiKeyboard mEmotionKeyboard;
    private EmojiLayout emojiLayout;
    private LinearLayout llFullBottomSend;
    ImageView editDanmu;
    private Button btnFullSend, btnHalfSend;
    private Activity mActivity;
    private String tagName = "VodVideoController-->";
    private ImageView iv_play;
    private LinearLayout vode_bottom;
    private ImageView iv_play_fullscreen;
    private RelativeLayout ll_center;
    private ImageView iv_close_fullscreen;
    ImageView iv_close_fullscreen01;
    private SeekBar mSeekBar;
    private SeekBar seek_bar_fullscreen;
    private TextView tv_start_time;
    private TextView tv_start_time_fullscreen;
    private TextView tv_stop_time;
    private TextView tv_stop_time_fullscreen;
    private ImageView mCompleteReplayBtn;
    private RelativeLayout ly_complete_replay;
    /**
     * Tip text that changeUiToCutPicFinish puts into tv_tip once a screenshot has been saved.
     */
    private String mTipText4 = "截图完成";

    private TextView tv_error_code;
    private LinearLayout ly_error;
    private TextView tv_tip;
    private LinearLayout llShareLayout;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mAdapterByVsidExtract;
    private ImageView ivReplayBack;
    private ImageView ivCutBg;
    private LinearLayout llReplay;

    /**
     * Message codes handled in onWeakHandleMessage: 1 to 3 drive the progress loop and the
     * show/hide cycle of the controls, and 4 to 10 update the UI for a projection session.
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
    private BaseRecyclerAdapter<PlayLiveEntity> mAdapterLiveExtract;
    private LinearLayout llShareWxmoments;
    private LinearLayout llShareWx;
    private LinearLayout llShareQq;
    private LinearLayout llShareSina;
    private LinearLayout llShareQqzone;
    private LinearLayout llShareFacebook;
    private LinearLayout llShareTwitter;
    private LinearLayout llShareSaveLocal;
    private TextView tvCancel;
    private TextView tvRemaind;

    private LinearLayout llShareLayoutBg;
    private LinearLayout llRemind;
    public boolean isXuanji = false;
    private RadioGroup rg_choice_resolvingpower;
    private RelativeLayout reply_view;
    private TextView tv_resolvingpower;
    private TextView tv_xuanji;
    private LinearLayout ly_resolvingpower;
    private LinearLayout ly_time;
    private LinearLayout ly_time_fullscreen;
    private RelativeLayout mland_relativeView;
    private LinearLayout top_linearlayout;
    private LinearLayout ll_cut;
    private ImageView iv_full_screen;

    private RecyclerView rv_extract;

    /**
     * Together with isCutPic, this makes most button and gesture handlers return without acting.
     */
    private boolean mIsShowExtract = false;
    public BaseRecyclerAdapter<PlayVodByVidEntity> mAdapterByVidExtract;
    private FrameLayout fl_extract;
    /**
     * Set when a screenshot is taken and cleared on cancel or when saving fails; while it is true
     * the control listeners ignore input.
     */
    private boolean isCutPic = false;
    private RelativeLayout rlReplay;
    private RelativeLayout rlCutShareLayout;
    private TextView title;
    private RecyclerView rvLiveExtract;
    /**
     * Index of the highlighted entry in the extract lists; it is refreshed from the activity by
     * initVideo and onLoadingEnd and changed by row clicks.
     */
    private int curPlayPosition = 0;
    private List<PlayLiveEntity> playLiveEntities = new ArrayList<>();
    private PlayLiveEntity playLiveEntity;
    private int extractTotal = 0;
    private RelativeLayout rl_cutShareLayout01;
    private int extractCurrentPage;
    /**
     * Together with isAgreeNetWorkPlayer, decides whether states 24, 27, 37 and 47 start playback
     * automatically and whether llBf or the centre play button is shown while stopped.
     */
    public boolean isWifi = false;
    private boolean isAgreeNetWorkPlayer = false;
    /**
     * When true, the play buttons only flip isProjectionPlaying, drag and swipe seeks are skipped,
     * and the progress loop stops reading the local player.
     */
    private boolean isProjection = false;
    private boolean isProjectionPlaying = false;
    /**
     * Values used by the projection_update_play_position message; the position is multiplied by
     * 1000 before formatting, so both are handled as seconds.
     */
    private long projectionDuration = 0;
    private long projectionPosition = 0;

    /**
     * Records which layout holds the video. It selects the control set that the show and hide
     * handlers touch, and whether danmaku is drawn.
     */
    private boolean isFullScreen = false;
    /**
     * While locked in full screen, taps no longer bring back the time bar, the top bar or the
     * screenshot button.
     */
    private boolean isLocked = false;
    /**
     * When set, states 24, 27, 37 and 47 switch to the first audio-list entry, the resolution
     * button is hidden, and taps in unlocked full screen toggle play and pause.
     */
    private boolean isHearVideo = false;
    private LinearLayout llNext;

    private CNVideoView mCNVideoView;
    private VideoGestureRelativeLayout mHalfScreenLayout;
    private VideoGestureRelativeLayout mFullScreenLayoutNew;
    private int screenWidth;
    private int screenHeight;
    /**
     * Danmaku start offset that the prepared callback uses in half screen; a value of 0 or less
     * starts the danmaku from its beginning.
     */
    private long historyPosition;
    private long times;
    /**
     * Divisor that damps swipe seeking: at 1.5, a swipe across the full screen width moves about
     * two thirds of the duration.
     */
    protected float mSeekRatio = 1.5f;

    /**
     * Keeps the player view and both gesture layouts, records the two network flags and the screen
     * size, and stores thumb_1_url in picPath for the thumbnail load in onCreate; the controller's
     * own views are looked up later, in onCreate.
     */
    public VodNewVideoController(Activity activity, CNVideoView mCNVideoView, VideoGestureRelativeLayout mHalfScreenLayout, VideoGestureRelativeLayout mFullScreenLayoutNew, Boolean isWifi, Boolean isAgreeNetWorkPlayer, String thumb_1_url) {
        this.mCNVideoView = mCNVideoView;
        // Keeps the display awake while the player view is shown.
        mCNVideoView.setKeepScreenOn(true);
        this.mHalfScreenLayout = mHalfScreenLayout;
        this.mFullScreenLayoutNew = mFullScreenLayoutNew;
        // Fully transparent background, so whatever lies behind the player view shows through.
        this.mCNVideoView.setBackgroundColor(Color.parseColor("#00000000"));
        this.mActivity = activity;
        this.isWifi = isWifi;
        this.isAgreeNetWorkPlayer = isAgreeNetWorkPlayer;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // picPath holds the thumbnail URL until a screenshot replaces it with a file path, and the
        // share buttons pass on whichever is current.
        picPath = thumb_1_url;
        Log.e("aaaa", screenWidth + "");
        Log.e("aaaa", screenHeight + "");
        mContext = activity;
    }

    /**
     * Opens the extract panel backed by the host activity's live entity list. It hides the other
     * list, reads the list, current index and page from BaseLiveActivity, and binds a new adapter
     * that highlights the current index. It casts mContext to BaseLiveActivity, so it needs that
     * host.
     */
    private void initVideo() {
        fl_extract.setVisibility(View.VISIBLE);
        rv_extract.setVisibility(View.GONE);
        rvLiveExtract.setVisibility(View.VISIBLE);

        rvLiveExtract.setItemAnimator(new DefaultItemAnimator());
        rvLiveExtract.setLayoutManager(new LinearLayoutManager(mContext));
        playLiveEntities = ((BaseLiveActivity) mContext).getPlayLiveEntities();
        curPlayPosition = ((BaseLiveActivity) mContext).getCurrentPlayIndex();
        extractCurrentPage = ((BaseLiveActivity) mContext).getExtractCurrentPage();

        rvLiveExtract.setAdapter(mAdapterLiveExtract = new BaseRecyclerAdapter<PlayLiveEntity>(mContext, playLiveEntities, cn.ixtato.app.baselib.R.layout.live_adapter_extract_item) {
            @Override
            protected void convert(BaseViewHolder holder, PlayLiveEntity entity, int position) {
                // Only the row at curPlayPosition gets the state icon and green text. Every other
                // row is reset explicitly because recycled holders keep their previous styling.
                if (position == curPlayPosition) {
                    holder.setVisible2(cn.ixtato.app.baselib.R.id.iv_state, true);
                    holder.setTextColor(cn.ixtato.app.baselib.R.id.tv_desc, mContext.getResources().getColor(cn.ixtato.app.baselib.R.color.green));
                } else {

                    holder.setVisible2(cn.ixtato.app.baselib.R.id.iv_state, false);
                    holder.setTextColor(cn.ixtato.app.baselib.R.id.tv_desc, mContext.getResources().getColor(cn.ixtato.app.baselib.R.color.common_colorWhite));

                }
                holder.setText(cn.ixtato.app.baselib.R.id.tv_desc, entity.getTitle());
                // The row container and its text view get the same handler, so tapping either one
                // switches entries.
                holder.setOnClickListener(cn.ixtato.app.baselib.R.id.ll_switch_extract, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops a tap that follows the previous one too quickly, so one switch is
                        // not requested twice.
                        if (FunctionUtils.isFastDoubleClick()) {
                            return;
                        }
                        // Closes the panel, records the new index and hides the controls before
                        // asking the activity to play the chosen entry. It then rebinds all rows
                        // so the highlight moves and scrolls to the chosen row.
                        fl_extract.setVisibility(View.GONE);
                        curPlayPosition = position;
                        playLiveEntity = mAdapterLiveExtract.getData().get(position);
                        hideControllView();
                        ((BaseLiveActivity) mContext).onItemClickExtract(playLiveEntity, curPlayPosition, true);
                        mAdapterLiveExtract.notifyDataSetChanged();
                        rvLiveExtract.scrollToPosition(position);
                    }
                });
                holder.getView(cn.ixtato.app.baselib.R.id.tv_desc).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FunctionUtils.isFastDoubleClick()) {
                            return;
                        }
                        fl_extract.setVisibility(View.GONE);
                        curPlayPosition = position;
                        playLiveEntity = mAdapterLiveExtract.getData().get(position);
                        hideControllView();
                        ((BaseLiveActivity) mContext).onItemClickExtract(playLiveEntity, curPlayPosition, true);
                        mAdapterLiveExtract.notifyDataSetChanged();
                        rvLiveExtract.scrollToPosition(position);
                    }
                });

            }
        });
        // Turns off the adapter's load animation and its load-more footer for this list.
        mAdapterLiveExtract.openLoadAnimation(false);
        mAdapterLiveExtract.openLoadingMore(false);
        // Index 0 is already at the top, so scrolling is needed only for later entries.
        if (curPlayPosition > 0) {
            rvLiveExtract.scrollToPosition(curPlayPosition);
        }
    }


    /**
     * Hides the thumbnail once the player reports it is prepared, after the base class has handled
     * the event.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        mIv_thumb.setVisibility(View.GONE);
    }


    /**
     * Layout id handed to the base class; the findView calls in onCreate look up ids from it.
     */
    @Override
    public int getLayoutId() {
        Log.e("aaa", "----" + isFullScreen);
        return R.layout.new_vod_video_controller;
    }

    /**
     * Returns the player's duration only while it is playing, and 0 otherwise. The long is
     * converted to an int through its decimal string, so a value outside the int range makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int getDuration() {
        if (mCNVideoView != null && mCNVideoView.isPlaying()) {
            long time = Player().getDuration();
            int timeInt = Integer.parseInt(String.valueOf(time));
            return timeInt;
        }
        return 0;
    }

    /**
     * Screen size read again in onCreate. onFF_REWGesture uses the height as the swipe width when
     * the activity is in landscape.
     */
    int mScreenWidth = 0, mScreenHeight = 0;

    /**
     * Runs on a double tap in full screen. The literal 2 is WHAT_SHOW_PLAY_BTN. With isHearVideo
     * set, or when not full screen or when locked, it sends that message and calls
     * hideControllView. In unlocked full screen it shows the bars, toggles playback, sends the
     * message when starting, and then calls hideControllView.
     */
    private void onclickView() {
        if (isHearVideo) {
            Handler().removeMessages(2);
            Handler().sendEmptyMessage(2);
            hideControllView();

        } else {
            if (isFullScreen && !isLocked) {
                iv_lock_full.setVisibility(View.VISIBLE);
                ly_time_fullscreen.setVisibility(View.VISIBLE);
                mland_relativeView.setVisibility(View.VISIBLE);
                top_linearlayout.setVisibility(View.VISIBLE);
                ll_cut.setVisibility(View.VISIBLE);
                if (Player().isPlaying()) {
                    Player().pause();
                } else {
                    Player().start();
                    Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                    Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                }
                hideControllView();
            } else {
                Handler().removeMessages(2);
                Handler().sendEmptyMessage(2);
                hideControllView();
            }
        }
    }


    /**
     * Binds every control view, registers this controller as the gesture listener of both layouts,
     * loads the thumbnail, and sets up the listeners, danmaku and emoji keyboard. Views are found
     * through findView, so this must run before any method that touches them. initDanmaku and
     * initEmotionKeyboardFull come last because they use views found earlier, such as editDanmu,
     * llFullBottomSend and btnFullSend.
     */
    @Override
    public void onCreate() {
        // Replaces the activity stored by the constructor with getContext(); the instanceof checks
        // below test this value.
        mContext = getContext();
        // The volume maximum, audio manager and window parameters must exist before the first
        // gesture reaches onDown.
        initVolmeData();
        full_img00 = (ImageView) findView(R.id.full_img00);
        bottom_quanping = findView(R.id.bottom_quanping);

        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        mFullScreenLayoutNew.setVideoGestureListener(this);
        reply_view = (RelativeLayout) findView(R.id.reply_view);
        rlReplay = (RelativeLayout) findView(R.id.rl_replay);
        llReplay = (LinearLayout) findView(R.id.ll_replay);
        llNext = (LinearLayout) findView(R.id.ll_nextBtn);
        ivReplayBack = (ImageView) findView(R.id.iv_replay_back);
        // Hides the replay overlay and calls onBofangFinish, the same call that automatic play
        // makes at completion.
        llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the screenshot panel is open (isCutPic) or mIsShowExtract is set, the tap
                // is ignored; most handlers below open with the same check.
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    setViewShowState(reply_view, View.GONE);
                    setViewShowState(rlReplay, View.GONE);
                    if (mVodeControllerFaceListener != null) {
                        mVodeControllerFaceListener.onBofangFinish();
                    }
                }
            }
        });
        // Replays through the host activity's play(); outside a BaseLiveActivity the tap only
        // closes the overlay.
        llReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    setViewShowState(reply_view, View.GONE);
                    setViewShowState(rlReplay, View.GONE);
                    if (mContext instanceof BaseLiveActivity) {
                        ((BaseLiveActivity) mContext).play();
                    }
                }
            }
        });
        // Leaves full screen from the replay overlay. It clears isFullScreen and the
        // KongZhiTiaozhuan flag, then requests sensor portrait.
        ivReplayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    setViewShowState(reply_view, View.GONE);
                    setViewShowState(rlReplay, View.GONE);
                    isFullScreen = false;
                    KongZhiTiaozhuan.getInstance().isKongzhi = false;
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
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
        llPicBtn = (ImageView) findView(R.id.ll_btn_pic);
        // The share items, the screenshot button and the cancel text all go to onClick(View),
        // which dispatches on the view id.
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

        vode_bottom = (LinearLayout) findView(R.id.vode_bottom);
        top_linearlayout = (LinearLayout) findView(R.id.top_linearlayout);
        mTopShare = (ImageView) findView(R.id.top_share);
        mTop_collect = (ImageView) findView(R.id.top_collect);

        llFullBottomSend = (LinearLayout) findView(R.id.ll_full_bottom_send);
        btnFullSend = (Button) findView(R.id.btn_full_send);
        btnHalfSend = (Button) findView(R.id.btn_half_send);
        etFullChat = (EditText) findView(R.id.et_full_chat);
        editDanmu = (ImageView) findView(R.id.edit_danmu);
        mIv_thumb = (ImageView) findView(R.id.iv_thumb);
        // The thumbnail is loaded only when a URL was given, and the same drawable fills both the
        // full-screen image and the half-screen thumbnail.
        if (!TextUtils.isEmpty(picPath)) {
            SimpleTarget<GlideDrawable> target = new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    full_img00.setImageDrawable(resource);
                    mIv_thumb.setImageDrawable(resource);
                }
            };
            // A pending or failed load shows the placeholder, and DiskCacheStrategy.SOURCE caches
            // the original download.
            Glide.with(mContext).load(picPath).placeholder(R.drawable.placeholder_video_img_bg).error(R.drawable.placeholder_video_img_bg).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(target);
        }

        iv_lock_full = (ImageView) findView(R.id.iv_lock_full);
        tv_share_wechat = (TextView) findView(R.id.tv_share_wechat);
        tv_share_wechat_circle = (TextView) findView(R.id.tv_share_wechat_circle);
        tv_share_sina = (TextView) findView(R.id.tv_share_sina);
        tv_share_qq = (TextView) findView(R.id.tv_share_qq);

        llBf = (LinearLayout) findView(R.id.ll_bf);
        ly_share = (LinearLayout) findView(R.id.ly_share);
        tv_resolvingpower = (TextView) findView(R.id.tv_resolvingpower);
        tv_xuanji = (TextView) findView(R.id.tv_xuanji);
        fl_extract = (FrameLayout) findView(R.id.fl_extract);
        rv_extract = (RecyclerView) findView(R.id.rv_extract);
        rvLiveExtract = (RecyclerView) findView(R.id.rv_live_extract);
        title = (TextView) findView(R.id.title);
        ly_resolvingpower = (LinearLayout) findView(R.id.ly_resolvingpower);
        rg_choice_resolvingpower = (RadioGroup) findView(R.id.rg_choice_resolvingpower);
        ly_time = (LinearLayout) findView(R.id.ly_time);
        ly_time_fullscreen = (LinearLayout) findView(R.id.ly_time_fullscreen);
        mland_relativeView = (RelativeLayout) findView(R.id.land_relativeView);
        iv_close_fullscreen = (ImageView) findView(R.id.iv_close_fullscreen);
        tv_start_time = (TextView) findView(R.id.tv_start_time);
        tv_start_time_fullscreen = (TextView) findView(R.id.tv_start_time_fullscreen);
        tv_stop_time = (TextView) findView(R.id.tv_stop_time);
        tv_stop_time_fullscreen = (TextView) findView(R.id.tv_stop_time_fullscreen);
        iv_full_screen = (ImageView) findView(R.id.iv_full_screen);
        ly_error = (LinearLayout) findView(R.id.ly_error);
        ly_complete_replay = (RelativeLayout) findView(R.id.ly_complete_replay);
        tv_error_code = (TextView) findView(R.id.tv_error_code);
        tv_tip = (TextView) findView(R.id.tv_tip);


        btnFullSend = (Button) findView(R.id.btn_full_send);
        btnHalfSend = (Button) findView(R.id.btn_half_send);

        iv_close_fullscreen01 = (ImageView) findView(R.id.iv_close_fullscreen01);

        // Both send buttons go to onClick01, which reads either a stored comment or the typed
        // text.
        btnFullSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    onClick01(v);
                }
            }
        });
        btnHalfSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    onClick01(v);
                }
            }
        });
        // Opens the extract list; this handler has no screenshot guard.
        tv_xuanji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initVideo();
            }
        });
        // Only sets the flags and requests landscape; moving the video into the full-screen layout
        // is the job of setFullScreen.
        iv_full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    isFullScreen = true;
                    KongZhiTiaozhuan.getInstance().isKongzhi = true;
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        // Toggles isLocked. Locking hides the time bar, the top bar and the screenshot button.
        // Unlocking shows the top bar and the screenshot button but leaves the time bar for the
        // next tap. land_relativeView is hidden in both cases.
        iv_lock_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    mland_relativeView.setVisibility(View.GONE);
                    if (isLocked) {
                        isLocked = false;
                        iv_lock_full.setImageResource(R.mipmap.ic_lock_full_false);
                        top_linearlayout.setVisibility(View.VISIBLE);
                        ll_cut.setVisibility(View.VISIBLE);

                    } else {
                        isLocked = true;
                        iv_lock_full.setImageResource(R.mipmap.ic_lock_full_true);
                        ly_time_fullscreen.setVisibility(View.GONE);
                        top_linearlayout.setVisibility(View.GONE);
                        ll_cut.setVisibility(View.GONE);
                    }
                }
            }
        });
        iv_close_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    isFullScreen = false;
                    KongZhiTiaozhuan.getInstance().isKongzhi = false;
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        });
        // Acts only when the host is UserPageActivity; in any other host the tap does nothing.
        iv_close_fullscreen01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    if (mContext instanceof UserPageActivity) {
                        UserPageActivity userPageActivity01 = (UserPageActivity) mContext;
                        isFullScreen = false;
                        KongZhiTiaozhuan.getInstance().isKongzhi = false;
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                }
            }
        });
        iv_play = (ImageView) findView(R.id.iv_play);
        ll_center = (RelativeLayout) findView(R.id.ll_center);
        mIv_Next = (ImageView) findView(R.id.iv_next);
        quan_iv_next = (ImageView) findView(R.id.quaniv_next);

        iv_play_fullscreen = (ImageView) findView(R.id.iv_play_fullscreen);
        // Toggles the local player, and starting also sends WHAT_SHOW_PLAY_BTN so the controls
        // appear and then hide after three seconds. In projection mode only the
        // isProjectionPlaying flag flips.
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    if (!isProjection) {
                        if (Player().isPlaying()) {
                            Player().pause();
                        } else {
                            Player().start();
                            Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                            Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                        }
                    } else {
                        isProjectionPlaying = isProjectionPlaying ? false : true;
                    }
                }
            }
        });
        // Same toggle as the play button, but starting from here hides llBf and sets
        // isAgreeNetWorkPlayer. After that, showNoPlayUI no longer shows llBf, and states 24, 27,
        // 37 and 47 start playback.
        llBf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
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
                        isProjectionPlaying = isProjectionPlaying ? false : true;
                    }
                }
            }
        });
        iv_play_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    if (!isProjection) {
                        if (Player().isPlaying()) {
                            Player().pause();
                        } else {
                            Player().start();
                            Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                            Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
                        }
                    } else {
                        isProjectionPlaying = isProjectionPlaying ? false : true;
                    }
                }
            }
        });
        mNewLoadBar = (ENDownloadView) findView(R.id.mloading);
        mNewLoadBar.setVisibility(View.GONE);
        //初始化进度条
        mSeekBar = (SeekBar) findView(R.id.seek_bar);
        seek_bar_fullscreen = (SeekBar) findView(R.id.seek_bar_fullscreen);
        // Seeks only when the finger lifts. The bar's max comes from the player duration that
        // getTimeStr formats as milliseconds, so its progress is a millisecond position. During
        // projection the drag is not applied.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    if (!isProjection) {
                        Player().seekTo(seekBar.getProgress());
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        seek_bar_fullscreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    if (!isProjection) {
                        Player().seekTo(seekBar.getProgress());
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        //播放错误 重试按钮
        mErrorRetryBtn = (TextView) findView(R.id.error_retry_btn);
        ly_error.setVisibility(View.GONE);
        // Hides the error panel and asks the player to retry the current source.
        mErrorRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    ly_error.setVisibility(View.GONE);
                    Player().retry();
                }
            }
        });
        //播放完成 重播按钮
        mCompleteReplayBtn = (ImageView) findView(R.id.complete_replay_btn);
        ly_complete_replay.setVisibility(View.GONE);
        // Restores the layout that matches isFullScreen before replaying. The speed is read before
        // replay() and set again afterwards, so the replay keeps the chosen speed.
        mCompleteReplayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    mIv_thumb.setVisibility(View.GONE);
                    ly_complete_replay.setVisibility(View.GONE);
                    if (isFullScreen) {
                        setFullScreen();
                    } else {
                        setNormalScreen();
                    }
                    float speed = Player().getCurrentVideoInfo().getSpeed();
                    Player().replay();
                    Player().setSpeed(speed);
                }
            }
        });
        ly_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    ly_share.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the background of the resolution panel closes it.
        ly_resolvingpower.setOnClickListener(view -> {
            if (mIsShowExtract || isCutPic) {
                return;
            } else {
                ly_resolvingpower.setVisibility(View.GONE);
            }
        });

        // checkedId is a list index, because the tv_resolvingpower handler sets each RadioButton's
        // id to its position in getPlayModeList().
        rg_choice_resolvingpower.setOnCheckedChangeListener((group, checkedId) -> {
            if (mIsShowExtract || isCutPic) {
                return;
            } else {
                // Check changes are ignored while the panel is hidden. The buttons are built and
                // pre-checked before the panel is shown, and any change reported during that build
                // must not switch the rate.
                if (ly_resolvingpower.getVisibility() != View.VISIBLE) {
                    return;
                }
                // Example: checking the button with id 2 switches to entry 2 of getPlayModeList(),
                // sets the label to that entry's title and closes the panel.
                PlayMode pm = getCurrentVideoInfo().getPlayModeList().get(checkedId);
                tv_resolvingpower.setText(pm.getTitle());
                Player().switchRate(pm);
                ly_resolvingpower.setVisibility(View.GONE);
            }
        });
        tv_resolvingpower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    // With no modes to choose from, the tap shows only a toast and the panel stays
                    // closed.
                    if (getCurrentVideoInfo().getPlayModeList() == null || getCurrentVideoInfo().getPlayModeList().size() == 0) {
                        Toast.makeText(mContext, "暂无其他清晰度切换", Toast.LENGTH_SHORT).show();
                    } else {
                        // The buttons are rebuilt on every open, so they match the current video's
                        // modes.
                        rg_choice_resolvingpower.removeAllViewsInLayout();
                        for (int i = 0; i < getCurrentVideoInfo().getPlayModeList().size(); i++) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            PlayMode pm = getCurrentVideoInfo().getPlayModeList().get(i);
                            RadioButton rb = new RadioButton(getContext());
                            // The id is i, the index that the checked-change listener uses to
                            // fetch the mode.
                            rb.setId(i);
                            rb.setTag(pm.getDefinition().getName());
                            rb.setText(pm.getTitle());
                            rb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.selector_theme_trans_round);
                            rb.setTextColor(R.drawable.selector_theme_white_textcolor);
                            // Pre-checks the mode that the player marks as current.
                            rb.setChecked(pm.isChecked());
                            rb.setButtonDrawable(null);//去掉默认的RadioButton样式
                            rb.setTextColor(Color.WHITE);//字体颜色
                            rb.setTextSize(11);//大小
                            rb.setTypeface(Typeface.DEFAULT_BOLD);
                            rb.setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 6));
                            rb.setPadding(DisplayUtils.dip2px(getContext(), 15), DisplayUtils.dip2px(getContext(), 15), DisplayUtils.dip2px(getContext(), 15), DisplayUtils.dip2px(getContext(), 15));
                            rg_choice_resolvingpower.addView(rb, layoutParams);
                        }
                        ly_resolvingpower.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Sets the initial label from the current play mode, if one is known yet.
        if (getCurrentVideoInfo() != null) {
            if (getCurrentVideoInfo().getPlayMode() != null) {
                tv_resolvingpower.setText(getCurrentVideoInfo().getPlayMode().getTitle());
            }
        }

        // Opens the full-screen input row for typing a danmaku.
        editDanmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    llFullBottomSend.setVisibility(View.VISIBLE);
                }
            }
        });

        // Share, collect and next requests go to the VodeControllerFace listener when one is set;
        // without a listener these taps do nothing.
        mTopShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    if (mVodeControllerFaceListener != null) {
                        mVodeControllerFaceListener.onShareData();
                    }
                }
            }
        });

        mTop_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    if (mVodeControllerFaceListener != null) {
                        mVodeControllerFaceListener.onCollectData(mTop_collect);
                    }
                }
            }
        });
        // The half-screen next button calls the listener, while the full-screen next button below
        // posts an EventBus MessageEvent instead.
        mIv_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    if (mVodeControllerFaceListener != null) {
                        mVodeControllerFaceListener.onPlayNextData();
                    }
                }
            }
        });
        quan_iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    EventBus.getDefault().post(new MessageEvent("play_finish_comltion"));
                }
            }
        });
        // Hides the full-screen bottom row depending on the host. It becomes GONE in
        // FansHomeActivity and UserPageActivity, and INVISIBLE, still taking space, in
        // DemandPlayActivity, ForenDetailActivity and MobileLivePlayActivity.
        if (mContext instanceof FansHomeActivity || mContext instanceof UserPageActivity) {
            if (bottom_quanping != null) {
                bottom_quanping.setVisibility(View.GONE);
            }

        } else if (mContext instanceof DemandPlayActivity || mContext instanceof ForenDetailActivity || mContext instanceof MobileLivePlayActivity) {
            if (bottom_quanping != null) {
                bottom_quanping.setVisibility(View.INVISIBLE);
            }
        }
        // The danmaku button starts selected, matching the initial true value of mDanmaKuShow.
        openDanmu = (ImageView) findView(R.id.open_danmu);
        openDanmu.setSelected(true);
        editDanmu.setVisibility(View.VISIBLE);
        // Flips mDanmaKuShow and applies the new value through resolveDanmakuShow.
        findView(R.id.open_danmu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsShowExtract || isCutPic) {
                    return;
                } else {
                    mDanmaKuShow = !mDanmaKuShow;
                    resolveDanmakuShow();
                }
            }
        });
        initDanmaku();
        initEmotionKeyboardFull();
    }


    /**
     * Captures the music stream's maximum, which converts swipe distance into volume steps, and
     * the window's brightness, which onDown refreshes for each gesture. The window is read only
     * when the context is an Activity.
     */
    private void initVolmeData() {
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //处理亮度更新
        mBrightnessHelper = new BrightnessHelper(mContext);
        if (mContext instanceof Activity) {
            mWindow = ((Activity) mContext).getWindow();
            mLayoutParams = mWindow.getAttributes();
            brightness = mLayoutParams.screenBrightness;
        }
    }


    /**
     * Resumes the danmaku view only if it is prepared and paused; any other state is left alone.
     */
    public void onDanmakuResume() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }


    /**
     * Applies mDanmaKuShow to the danmaku view, the danmaku button and the edit button, and
     * records the choice as a custom event. The work is posted to the player view and runs later
     * on the UI thread; with no player view the method does nothing.
     */
    public void resolveDanmakuShow() {
        if (mCNVideoView == null) {
            return;
        }
        mCNVideoView.post(new Runnable() {
            @Override
            public void run() {
                if (mDanmakuView == null) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                if (mDanmaKuShow) {
                    // While the video plays, the view is resumed before show or hide, and paused
                    // again after a hide.
                    if (mCNVideoView.isPlaying()) {
                        onDanmakuResume();
                        mDanmakuView.show();
                    } else {
                        mDanmakuView.show();
                    }
                    openDanmu.setSelected(true);
                    editDanmu.setVisibility(View.VISIBLE);
                    map.put("bt_bar", "1");
                } else {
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
                }
                // The event carries bt_bar set to 1 when danmaku is shown and 2 when it is hidden.
                AliCountUtils.setCustomEvent(getContext(), "900014", map);
            }
        });
    }

    private IDanmakuView mDanmakuView;
    private BaseDanmakuParser mParser;
    private DanmakuContext mDanmakuContext;
    private float mScreenDendity;

    /**
     * Only a BaseLiveActivity host gets a danmaku view; elsewhere mDanmakuView stays null and the
     * methods that check it do nothing. The context allows at most three scrolling lines, prevents
     * overlap for scrolling and top-fixed items, turns off duplicate merging, and sets a 1.8
     * scroll speed factor, a 1.2 text scale and a 40 margin.
     */
    private void initDanmaku() {
        if (mContext instanceof BaseLiveActivity) {
            mDanmakuView = (DanmakuView) findView(R.id.danmaku_view);
            mScreenDendity = ((BaseLiveActivity) mContext).screenDendity;

            // 设置最大显示行数
            HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
            maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行

            // 设置是否禁止重叠
            HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
            overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
            overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

            DanamakuAdapter adapter = new DanamakuAdapter(mDanmakuView);
            mDanmakuContext = DanmakuContext.create();

            mDanmakuContext.setDanmakuStyle(2, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.8f).setScaleTextSize(1.2f)
                    .setCacheStuffer(new SpannedCacheStuffer(), adapter).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair).setDanmakuMargin(40);
            // prepared chooses where the danmaku timeline starts, and drawingFinished fetches the
            // next page of comments.
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    if (getDanmakuView() != null) {
                        LogUtil.LogI("enter danmu prepared historyPosition = " + historyPosition);
                        times = SystemClock.uptimeMillis();
                        // Live danmaku starts from 0, and only in full screen. VOD danmaku in full
                        // screen starts at the stored seek position unless that is -1; in half
                        // screen it starts at historyPosition.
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
                    // Logs an item once shown if its tag reads as true.
                    if (Boolean.parseBoolean("" + danmaku.tag)) {
                        LogUtil.LogI("最后一条弹幕显示了，弹幕文字是：" + danmaku.text + ",显示时间是第" + danmaku.getTime() / 1000 + "秒");
                    }
                }

                @Override
                public void drawingFinished() {
                    // When the loaded batch has been drawn and more comments remain, the start and
                    // query flags are cleared so the next setDanmuData restarts the view with the
                    // new data. Live mode requests page 1 again, while VOD advances curDanmuPage
                    // first; for example, after page 2 the request is for page 3.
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

    }

    /**
     * Returns -1 when no position is stored; in that case the prepared callback does not start the
     * view for full-screen VOD.
     */
    public long getDanmakuStartSeekPosition() {
        return mDanmakuStartSeekPosition;
    }

    /**
     * A positive offset starts the danmaku timeline at that point; 0 or below starts it from the
     * beginning.
     */
    private void setStartDanmukuTime(long historyPosition) {
        if (historyPosition > 0) {
            mDanmakuView.start(historyPosition);
        } else {
            mDanmakuView.start();
        }
    }

    public IDanmakuView getDanmakuView() {
        return mDanmakuView;
    }

    /**
     * -1 means no stored position.
     */
    private long mDanmakuStartSeekPosition = -1;

    /**
     * Set once a response shows no further comments; it stops drawingFinished from requesting more
     * pages.
     */
    private boolean mAllDown;
    private int maxVolume;
    private int oldVolume;
    private float brightness = 1.0f;
    private WindowManager.LayoutParams mLayoutParams;
    private Window mWindow;
    private AudioManager mAudioManager;
    private BrightnessHelper mBrightnessHelper;
    /**
     * Whether danmaku is shown. The danmaku button flips it, and startDanmaku and
     * resolveDanmakuShow read it.
     */
    private boolean mDanmaKuShow = true;
    /**
     * Selects the live path, where each response replaces the batch and the page is always 1, or
     * the VOD path, where pages accumulate in danmus.
     */
    boolean mIsLive = true;
    private boolean isQueryDanmu;
    /**
     * Lets a response restart the view only once per request cycle; drawingFinished clears it
     * before asking for the next page.
     */
    private boolean isStartDanmu;
    /**
     * Last converted batch; startDmenu reuses it for live full screen.
     */
    private JSONArray jsonArray;
    /**
     * Next VOD page to request. An empty or failed response rolls it back, so the following
     * increment asks for the same page again.
     */
    private int curDanmuPage = 1;
    /**
     * All VOD comments received so far. Each page is appended, and the whole list is converted
     * again.
     */
    private List<Comment> danmus = new ArrayList<>();
    private boolean isListBiao;
    private boolean isCancel;

    /**
     * Takes one page of comments from the host. In live mode a non-empty page replaces jsonArray
     * and an empty one sets mAllDown. In VOD mode the page is appended to danmus, and mAllDown
     * becomes true once the count reaches the reported total. Either way the view is restarted
     * only if isStartDanmu is clear. Null data or an exception still starts the view once, with an
     * empty stream, except that a VOD failure does so only while the video is playing.
     */
    public void setDanmuData(CommentInfo commentInfo) {
        if (mIsLive && mCNVideoView != null) {
            try {
                if (commentInfo != null && commentInfo.getData() != null) {
                    List<Comment> commentList = commentInfo.getData().getContent();
                    int size = commentList.size();
                    LogUtil.LogI("size=" + size);
                    mAllDown = size > 0 ? false : true;
                    LogUtil.LogI(mAllDown ? "弹幕数据全部请求完毕" : "弹幕数据未请求完毕");
                    isQueryDanmu = true;
                    if (size > 0) {
                        jsonArray = convertData(commentList, size);
                    }
                    if (!isStartDanmu) {
                        isStartDanmu = true;
                        if (size > 0) {
                            startDanmaku(jsonArray.toString());
                        } else {
                            startDanmaku("");
                        }
                    }

                } else {
                    if (!isStartDanmu) {
                        isQueryDanmu = false;
                        isStartDanmu = true;
                        startDanmaku("");
                    }
                }
            } catch (Exception e) {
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
                    List<Comment> commentList = commentInfo.getData().getContent();
                    danmus.addAll(commentList);
                    int size = danmus.size();
                    LogUtil.LogI("size=" + size);
                    // Example: with a total of 250 and pages of 100, the sizes run 100, 200 and
                    // 250; only the third reaches the total and ends the paging.
                    mAllDown = size >= commentInfo.getData().getTotal() ? true : false;
                    LogUtil.LogI(mAllDown ? "弹幕数据全部请求完毕" : "弹幕数据未请求完毕");
                    isQueryDanmu = true;
                    if (size > 0) {
                        jsonArray = convertData(danmus, size);
                    }
                    if (!isStartDanmu) {
                        isStartDanmu = true;
                        if (size > 0) {
                            startDanmaku(jsonArray.toString());
                        } else {
                            startDanmaku("");
                        }
                    }
                } else {
                    // A null response undoes the page advance made by drawingFinished, except when
                    // the page is 1.
                    if (curDanmuPage != 1) {
                        curDanmuPage--;
                    }
                    if (!isStartDanmu) {
                        isQueryDanmu = false;
                        isStartDanmu = true;
                        startDanmaku("");
                    }
                }

            } catch (Exception e) {
                if (curDanmuPage != 1) {
                    curDanmuPage--;
                }
                if (!isStartDanmu) {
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
     * Palette for danmaku text; convertData gives each item a random one of these six colours.
     */
    int color1 = Color.parseColor("#7ff75b");
    int color2 = Color.parseColor("#ffffff");
    int color3 = Color.parseColor("#ff5353");
    int color4 = Color.parseColor("#42ebff");
    int color5 = Color.parseColor("#fad400");
    int color6 = Color.parseColor("#ff7f01");

    private int[] COLORS = new int[]{color1, color2, color3, color4, color5, color6,};

    private int getColor() {
        return COLORS[getRandomNum(COLORS.length)];
    }

    /**
     * Returns a value from 0 to maxNum - 1. maxNum must be positive, or nextInt throws
     * IllegalArgumentException. A new Random is created on each call.
     */
    public static int getRandomNum(int maxNum) {
        Random rand = new Random();
        return rand.nextInt(maxNum);
    }

    /**
     * Builds the JSON the parser loads, with one object for each of the first size comments:
     * relative_time, pid, message, a random colour, isLive and isLast. isLast is the string "true"
     * only at index size - 1 and "false" everywhere else. An item whose put fails is skipped and
     * the loop continues.
     */
    private JSONArray convertData(List<Comment> commentList, int size) {
        JSONArray paraseArray = new JSONArray();
        for (int i = 0; i < size; i++) {
            Comment comment = commentList.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("relative_time", comment.getRelative_time());
                jsonObject.put("pid", comment.getPid());
                String message = comment.getMessage();
                // An empty message falls back to getDanmuMessage, which reads the first info
                // entry.
                if (TextUtils.isEmpty(message)) {
                    message = getDanmuMessage(comment);
                }
                jsonObject.put("message", message);
                jsonObject.put("color", getColor());
                jsonObject.put("isLive", mIsLive);
                jsonObject.put("isLast", (i == size - 1) + "");
                paraseArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return paraseArray;
    }

    /**
     * Pauses the danmaku view only if it is prepared and still running.
     */
    public void onDanmakuPause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && !mDanmakuView.isPaused()) {
            mDanmakuView.pause();
        }
    }

    /**
     * Takes the message from the first map in getInfo() when that list is non-empty, and from the
     * comment itself otherwise; the result can still be null.
     */
    private String getDanmuMessage(Comment comment) {
        String message;
        if (comment.getInfo() != null && comment.getInfo().size() != 0) {
            String author = (String) ((Map) comment.getInfo().get(0)).get("author");
            message = (String) ((Map) comment.getInfo().get(0)).get("message");
        } else {
            String author = comment.getAuthor();
            message = comment.getMessage();
        }
        return message;
    }

    /**
     * Builds a new parser from the given JSON text and prepares the view again, so each call
     * restarts the danmaku from that data. The view is hidden at once unless the controller is in
     * full screen with danmaku enabled. The drawing cache is turned on and FPS is not shown.
     */
    public void startDanmaku(String messgae) {
        if (mDanmakuView != null) {
            LogUtil.LogD("enter startDanmaku");
            mParser = createParser(messgae);
            // Releasing first ends the previous session before the view is prepared with the new
            // parser.
            mDanmakuView.release();
            mDanmakuView.prepare(mParser, mDanmakuContext);
            if (!isFullScreen || !mDanmaKuShow) {//非全屏或已关闭弹幕时隐藏
                mDanmakuView.hide();
            }
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * Loads the JSON text into an AcFunDanmakuParser2; a JSONException is printed and null is
     * returned.
     */
    private BaseDanmakuParser createParser(String stream) {
        try {
            AcFunDanmakuParser2 acFunDanmakuParser = new AcFunDanmakuParser2();
            acFunDanmakuParser.load(new JSONSource(stream));
            return acFunDanmakuParser;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes a loaded page and the overall total to mAdapterByVidExtract's load-more handling;
     * before that adapter exists the call does nothing.
     */
    public void addExtractByVsidList(List<PlayVodByVidEntity> list, int total) {
        if (mAdapterByVidExtract != null) {
            mAdapterByVidExtract.notifyDataChangeAfterLoadMore(list, total);
        }
    }

    public void addExtractByVsidsList(List<PlayVodByVsidEntity> list, int total) {
        if (mAdapterByVsidExtract != null) {
            mAdapterByVsidExtract.notifyDataChangeAfterLoadMore(list, total);
        }
    }

    /**
     * Ignored until onCreate has found the title view.
     */
    public void setTitle(String title) {
        if (this.title == null) {
            return;
        }
        this.title.setText(title);
    }

    /**
     * Receives share, collect, next and finish events; every call site checks it for null.
     */
    private VodeControllerFace mVodeControllerFaceListener;
    private ImageView llPicBtn;
    private String picPath;
    private LinearLayout llBf;
    private LinearLayout ly_share;
    private TextView tv_share_wechat;
    private TextView tv_share_wechat_circle;
    private TextView tv_share_sina;
    private TextView tv_share_qq;
    private int collect_status = 0;

    /**
     * 0 means not collected and clears the icon's selected state; any other value selects it. The
     * value is stored even when the icon is not yet bound, and then only the field changes.
     */
    public void setCollectStatus(int collect_status) {
        this.collect_status = collect_status;
        if (collect_status == 0) {
            if (mTop_collect != null) {
                mTop_collect.setSelected(false);
            }
        } else {
            if (mTop_collect != null) {
                mTop_collect.setSelected(true);
            }
        }
    }

    public void setVodeControllerFace(VodeControllerFace vodeControllerFace) {
        this.mVodeControllerFaceListener = vodeControllerFace;
    }

    public void setVideoType(int videoType) {
    }

    // 底部表情键盘
    private void initEmotionKeyboardFull() {
        // Restores a draft from Utils.EDIT_TEXT with its emoticons rendered, makes the keyboard's
        // send action post the text, and binds the emoji keyboard to the full-screen input row,
        // its buttons and the full-screen layout.
        EditText editText = (EditText) findView(R.id.et_full_chat);
        if (Utils.EDIT_TEXT != null && Utils.EDIT_TEXT.length() != 0) {
            editText.setText(EmojiUtils.replaceEmoticons(Utils.EDIT_TEXT));
        }

        emojiLayout = (EmojiLayout) findView(R.id.elEmotion_full);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A send action with empty text shows only a toast. In both cases the event is
                // consumed by returning true; other actions return false so the default handling
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = null;
                    try {
                        content = v.getText().toString();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (TextUtils.isEmpty(content)) {
                        ToastManager.show("评论不能为空");
                        return true;
                    }
                    // Goes through onClick01 like the send button does, and onClick01 reads the
                    // text again itself.
                    onClick01(btnFullSend);
                    return true;
                }
                return false;
            }
        });
        mEmotionKeyboard = EmojiKeyboard.getInt((Activity) mContext)
                .bindToEmotionEditLayout(llFullBottomSend).bindToEmotionLayout(emojiLayout)
                //输入控件
                .bindToEditText(editText).bindToEmotionButton((ImageView) findView(R.id.iv_full_expression))
                .bindToFaceEmotionButton((ImageView) findView(R.id.iv_full_expression_text))
                .bindToComentButton((ImageView) findView(R.id.iv_full_expression_coment))
                .bindPreEmotionToEmotionButton(editDanmu, "SampleIpandaVideo")
                .bindToHorizontalView(mFullScreenLayoutNew);

        btnFullSend.setVisibility(View.VISIBLE);
    }

    /**
     * Sends a danmaku through the host activity. Text stored under the "coment" preference takes
     * priority over the input field and is deleted as soon as it is read, even if it is then
     * rejected. Empty text, or text longer than 40 as counted by EmojiUtils.getTextLength, is
     * rejected with a toast and the field keeps its text. On success the field is cleared, and an
     * open emoji panel is closed through interceptBackPress.
     */
    private void onClick01(View v) {

        String comentTxt = SPUtils.getStringPreference("coment", "coment", "");
        SPUtils.deletePrefereceKey("coment", "coment");
        String danmu_msgtxt = "";
        if (comentTxt != null && comentTxt.length() != 0) {
            danmu_msgtxt = comentTxt;
        } else {
            danmu_msgtxt = etFullChat.getText().toString().trim();
        }
        if (TextUtils.isEmpty(danmu_msgtxt)) {
            ToastManager.show("评论不能为空");
            return;
        }
        if (EmojiUtils.getTextLength(danmu_msgtxt) > 40) {
            ToastManager.show("内容过长，最多输入40个字符");
            return;
        }
        if (mContext instanceof BaseLiveActivity) {
            ((BaseLiveActivity) mContext).onSendDanmu(danmu_msgtxt);
        }
        etFullChat.setText("");
        if (emojiLayout != null && emojiLayout.getVisibility() != View.GONE) {
            mEmotionKeyboard.interceptBackPress();
        }
    }


    //暂停视频
    public void pauseVideo() {
        // Stops the progress loop and then pauses. It does nothing without a player view, during
        // projection, or while isHearVideo is set.
        if (mCNVideoView != null) {
            if (!isProjection) {
                if (isHearVideo) {

                } else {
                    Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                    mCNVideoView.pause();
                }
            }
        }
    }


    //切换到全屏
    public void setFullScreen() {
        // Moves the player view into the full-screen layout and swaps the half-screen controls for
        // the full-screen ones. A view can have only one parent, so it is detached from its
        // current parent before addView. The swap runs only if the half-screen time bar was
        // showing, so hidden controls stay hidden; when locked, the full-screen bars stay hidden
        // as well.
        isXuanji = false;
        isFullScreen = true;
        KongZhiTiaozhuan.getInstance().isKongzhi = true;
        tv_resolvingpower.setVisibility(isHearVideo ? View.GONE : View.VISIBLE);
        //先从原父布局移除再添加
        mHalfScreenLayout.removeView(mCNVideoView);
        if (mCNVideoView != null && mCNVideoView.getParent() != null)
            ((ViewGroup) mCNVideoView.getParent()).removeView(mCNVideoView);
        mFullScreenLayoutNew.setVisibility(View.VISIBLE);
        mFullScreenLayoutNew.addView(mCNVideoView);

        if (ly_time.getVisibility() == View.VISIBLE) {
            iv_play.setVisibility(View.GONE);
            ll_center.setVisibility(View.GONE);
            llBf.setVisibility(View.GONE);
            ly_time.setVisibility(View.GONE);
            if (!isLocked) {
                ly_time_fullscreen.setVisibility(View.VISIBLE);
                mland_relativeView.setVisibility(View.VISIBLE);
                top_linearlayout.setVisibility(View.VISIBLE);
                ll_cut.setVisibility(View.VISIBLE);
            }
        }

        if (getCurrentVideoInfo() != null) {
            if (getCurrentVideoInfo().getPlayMode() != null) {
                tv_resolvingpower.setText(getCurrentVideoInfo().getPlayMode().getTitle());
            }
        }
        // During projection the resolution and lock buttons are hidden.
        if (isProjection) {
            tv_resolvingpower.setVisibility(View.GONE);
            iv_lock_full.setVisibility(View.GONE);
        } else {
            tv_resolvingpower.setVisibility(isHearVideo ? View.GONE : View.VISIBLE);
            iv_lock_full.setVisibility(View.VISIBLE);
        }
        // The danmaku view becomes visible in full screen; startDanmaku still hides it when
        // danmaku is turned off.
        if (mDanmakuView != null) {
            mDanmakuView.setVisibility(View.VISIBLE);
        }

        if (reply_view.getVisibility() == View.VISIBLE) {
            setViewShowState(reply_view, View.GONE);
            setViewShowState(rlReplay, View.GONE);
        }

        // Without a logged-in user id, the danmaku edit button is INVISIBLE.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            editDanmu.setVisibility(View.INVISIBLE);
        } else {
            editDanmu.setVisibility(View.VISIBLE);
        }
    }

    //切换到小屏
    public void setNormalScreen() {
        // Reverse of setFullScreen. It reparents the player view to the half-screen layout and, if
        // the full-screen time bar was showing, swaps the full-screen bars for the half-screen
        // time bar. It also hides the danmaku view, the full-screen layout, the share and
        // resolution panels and the lock button.
        isFullScreen = false;
        KongZhiTiaozhuan.getInstance().isKongzhi = false;
        mFullScreenLayoutNew.removeView(mCNVideoView);
        if (mCNVideoView != null && mCNVideoView.getParent() != null)
            ((ViewGroup) mCNVideoView.getParent()).removeView(mCNVideoView);
        mHalfScreenLayout.addView(mCNVideoView);

        if (ly_time_fullscreen.getVisibility() == View.VISIBLE) {
            ly_time_fullscreen.setVisibility(View.GONE);
            mland_relativeView.setVisibility(View.GONE);
            top_linearlayout.setVisibility(View.GONE);
            ll_cut.setVisibility(View.GONE);
            ly_time.setVisibility(View.VISIBLE);
        }
        if (mDanmakuView != null) {
            mDanmakuView.setVisibility(View.GONE);
        }
        tv_resolvingpower.setVisibility(isHearVideo ? View.GONE : View.VISIBLE);
        mFullScreenLayoutNew.setVisibility(View.GONE);
        ly_share.setVisibility(View.GONE);
        ly_resolvingpower.setVisibility(View.GONE);
        iv_lock_full.setVisibility(View.GONE);
        if (reply_view.getVisibility() == View.VISIBLE) {
            setViewShowState(reply_view, View.GONE);
            setViewShowState(rlReplay, View.GONE);
        }
    }

    /**
     * Maps the player's current state code to UI work, then refreshes the play icons. States 24,
     * 27, 37 and 47 start playback only if isWifi or isAgreeNetWorkPlayer is set. 114 and 115 stop
     * the progress loop, with a toast for 114. 102, 103 and 105 stop the loop and pause danmaku in
     * full screen. 101 and 104 restart the loop, and 101 also starts danmaku in full screen. 110
     * sizes the seek bars to the duration before starting the loop.
     */
    @Override
    public void syncUpdateController() {
        switch (getCurrentVideoInfo().getCurrentState()) {
            case 24:
            case 27:
            case 37:
            case 47:
                if (isWifi || isAgreeNetWorkPlayer) {
                    // With a non-empty audio list and isHearVideo already set, the player switches
                    // to the first audio entry; otherwise isHearVideo ends up false and the video
                    // starts.
                    if (!mCNVideoView.getCurrentVideoInfo().getAudioList().isEmpty() && isHearVideo) {
                        isHearVideo = true;
                        mCNVideoView.switchRate(mCNVideoView.getCurrentVideoInfo().getAudioList().get(0));
                    } else {
                        isHearVideo = isHearVideo ? false : isHearVideo;
                        mCNVideoView.start();
                    }
                }
                break;
            case 114:
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                Toast.makeText(mContext, "播放失败", Toast.LENGTH_SHORT).show();
                break;
            case 115:
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                break;
            case 102:
            case 103:
            case 105:
                if (isFullScreen) {
                    onDanmakuPause();
                }
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                break;
            case 101:
                if (isFullScreen) {
                    startDmenu();
                    resolveDanmakuShow();
                }
                // Removing before sending keeps a single progress loop running, instead of adding
                // one for each state change.
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                Handler().sendEmptyMessage(WHAT_UPDATE_PROGRESS);

                break;
            case 104:
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                Handler().sendEmptyMessage(WHAT_UPDATE_PROGRESS);
                break;
            case 26:
                Toast.makeText(mContext, "直播无版权", Toast.LENGTH_SHORT).show();
                break;
            case 68:
                Toast.makeText(mContext, "播放器SDK鉴权失败", Toast.LENGTH_SHORT).show();
                break;
            // Example: a duration of 5,400,000 ms sets both seek bar maxima to 5,400,000 and both
            // end labels to 01:30:00.
            case 110:
                int maxPlay = (int) Player().getDuration();
                tv_stop_time.setText(getTimeStr(Player().getDuration()));
                tv_stop_time_fullscreen.setText(getTimeStr(Player().getDuration()));
                mSeekBar.setMax(maxPlay);
                seek_bar_fullscreen.setMax(maxPlay);
                Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                Handler().sendEmptyMessage(WHAT_UPDATE_PROGRESS);
                break;
            default:
                break;
        }
        changePlayBtn();
    }

    /**
     * After a one-second delay on the calling thread's looper, re-enables rotation and marks the
     * host as playing. For live full screen it then restarts the danmaku with the last batch, or
     * with an empty stream if no batch exists.
     */
    public void startDmenu() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof BaseLiveActivity) {
                    {
                        ((BaseLiveActivity) mContext).setRotateEnable(true);
                        ((BaseLiveActivity) mContext).isPlay = true;
                    }
                }
                if (mIsLive && isFullScreen) {
                    if (jsonArray != null) {
                        startDanmaku(jsonArray.toString());
                    } else {
                        startDanmaku("");
                    }
                }
            }
        }, 1000);
    }

    /**
     * Picks the icon set from the player's actual state rather than from the controller's flags.
     */
    private void changePlayBtn() {
        if (Player().isPlaying()) {
            showPlayingUI();
        } else {
            showNoPlayUI();
        }
    }

    private void showPlayingUI() {
        iv_play.setImageResource(R.mipmap.quanping_zanting);
        iv_play_fullscreen.setImageResource(R.mipmap.ic_fullscreen_play);
    }

    /**
     * Paused UI. Example: with isWifi and isAgreeNetWorkPlayer both false, llBf shows and the
     * centre play button hides; with isWifi true, llBf hides and the centre button shows, except
     * that full screen always hides ll_center. Removing the pending hide message keeps the
     * controls up while paused.
     */
    private void showNoPlayUI() {
        llBf.setVisibility(isWifi ? View.GONE : isAgreeNetWorkPlayer ? View.GONE : View.VISIBLE);
        iv_play.setVisibility(isWifi ? View.VISIBLE : View.GONE);
        ll_center.setVisibility(isWifi ? View.VISIBLE : View.GONE);
        if (isFullScreen) {
            ll_center.setVisibility(View.GONE);
        }
        iv_play.setImageResource(R.mipmap.quanping_bofang);
        iv_play_fullscreen.setImageResource(R.mipmap.ic_fullscreen_pause);
        iv_play_fullscreen.setVisibility(View.VISIBLE);
        Handler().removeMessages(WHAT_HIDE_PLAY_BTN);
    }

    protected int mSeekTimePosition;

    /**
     * Formats milliseconds as mm:ss, or with a leading "0" plus the hours once there is at least
     * one hour. Example: 65,000 gives 01:05, and 3,725,000 gives 01:02:05.
     */
    public String getTimeStr(long ms) {
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 60 / 60;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours != 0)
            return "0" + hours + ":" +
                    (minutes < 10 ? "0" + minutes : minutes) + ":" +
                    (seconds < 10 ? "0" + seconds : seconds);
        else
            return (minutes < 10 ? "0" + minutes : minutes) + ":" +
                    (seconds < 10 ? "0" + seconds : seconds);
    }

    /*
     * 获取当前播放时长
     */
    private int currentDuration = 0;

    /**
     * Last position read by the progress loop, in milliseconds; the swipe seek is calculated from
     * it.
     */
    public int getCurrentDuration() {
        return currentDuration;
    }

    @Override
    public void onBufferingUpdate(int currentPercent) {
        super.onBufferingUpdate(currentPercent);
    }

    /**
     * Handles the message codes this class sends through Handler(): the progress loop, the
     * show/hide cycle of the controls, and the projection states.
     */
    @Override
    public void onWeakHandleMessage(Message msg) {
        switch (msg.what) {
            // Copies the position into both seek bars and both start labels, sets the max and end
            // labels again from the duration, and schedules itself one second later;
            // removeMessages leaves only one pending update. During projection nothing is
            // rescheduled, so the loop stops.
            case WHAT_UPDATE_PROGRESS:
                if (!isProjection) {
                    int position = (int) Player().getCurrentPosition();
                    currentDuration = position;
                    Log.e("MediaPlayer", "position:" + position);
                    Log.e("MediaPlayer", "Duration:" + Player().getDuration());
                    mSeekBar.setProgress(position);
                    seek_bar_fullscreen.setProgress(position);
                    tv_start_time.setText(getTimeStr(position));
                    tv_start_time_fullscreen.setText(getTimeStr(position));

                    int maxPlay = (int) Player().getDuration();
                    tv_stop_time.setText(getTimeStr(Player().getDuration()));
                    tv_stop_time_fullscreen.setText(getTimeStr(Player().getDuration()));
                    mSeekBar.setMax(maxPlay);
                    seek_bar_fullscreen.setMax(maxPlay);
                    Handler().removeMessages(WHAT_UPDATE_PROGRESS);
                    Handler().sendEmptyMessageDelayed(WHAT_UPDATE_PROGRESS, 1000);
                }
                break;
            // Shows the controls for the current layout, then replaces any pending hide with a new
            // one three seconds away, so every call restarts the timer. In locked full screen only
            // the lock button appears, and only when not projecting.
            case WHAT_SHOW_PLAY_BTN:
                if (isFullScreen) {
                    if (!isLocked) {
                        ly_time_fullscreen.setVisibility(View.VISIBLE);
                        mland_relativeView.setVisibility(View.VISIBLE);
                        top_linearlayout.setVisibility(View.VISIBLE);
                        ll_cut.setVisibility(View.VISIBLE);
                    }
                    if (!isProjection) {
                        iv_lock_full.setVisibility(View.VISIBLE);
                    }
                    ll_center.setVisibility(View.GONE);
                } else {
                    iv_play.setVisibility(View.VISIBLE);
                    ll_center.setVisibility(View.VISIBLE);
                    ly_time.setVisibility(View.VISIBLE);
                }
                Handler().removeMessages(WHAT_HIDE_PLAY_BTN);
                Handler().sendEmptyMessageDelayed(WHAT_HIDE_PLAY_BTN, 3 * 1000);
                break;
            case WHAT_HIDE_PLAY_BTN:
                // Auto-hide applies only while something is playing, so a paused player keeps its
                // controls.
                if (Player().isPlaying() || (isProjection && isProjectionPlaying)) {
                    hideControllView();
                }
                break;
            // Projection loading reuses onLoadingBegin for the spinner and thumbnail, then updates
            // the icons.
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
            // Pause, completion, stop and error all stop the spinner, show the paused UI and bring
            // the controls back up.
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
            // Updates only the labels and bars. Example: projectionPosition 90 and
            // projectionDuration 600 show 01:30 and set the bars to 90 of 600.
            case projection_update_play_position:
                isProjectionPlaying = true;
                this.tv_start_time.setText(getTimeStr(projectionPosition * 1000));
                tv_start_time_fullscreen.setText(getTimeStr(projectionPosition * 1000));
                mSeekBar.setMax((int) projectionDuration);
                mSeekBar.setProgress((int) projectionPosition);
                seek_bar_fullscreen.setMax((int) projectionDuration);
                seek_bar_fullscreen.setProgress((int) projectionPosition);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSubtitleShow(long startTime, String sub) {

    }

    @Override
    public void onSubtitleHide(long endTime) {

    }

    /**
     * Skips null views, so callers can pass views that may not be bound yet.
     */
    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }


    /**
     * 播放完成：开启自动播放时通知播放结束，否则显示重播界面
     */
    @Override
    public void onCompletion() {
        // Nothing happens at completion when no VodeControllerFace listener is set.
        if (mVodeControllerFaceListener != null) {
            ll_center.setVisibility(View.GONE);
            // The autoPlay preference counts as true when it has never been stored.
            boolean autoPlay = SPUtils.getBooleanPreference("user", "autoPlay", true);
            if (autoPlay) {

                mVodeControllerFaceListener.onBofangFinish();

            } else {
                setViewShowState(reply_view, View.VISIBLE);
                setViewShowState(rlReplay, View.VISIBLE);
                // The back arrow is visible only in full screen; in half screen INVISIBLE keeps
                // its space in the layout.
                if (isFullScreen) {
                    setViewShowState(ivReplayBack, View.VISIBLE);
                } else {
                    setViewShowState(ivReplayBack, View.INVISIBLE);
                }
            }
        }
    }

    //是否为列表播放
    public void isLieBiao(boolean isListBiao) {
        this.isListBiao = isListBiao;
    }

    private boolean isLiving = false;

    public void setLivingBoolean(boolean isLiving) {
        this.isLiving = isLiving;
    }

    /**
     * Shows the replay panel and hides the thumbnail, skipping either step if that view is not
     * bound yet.
     */
    public void setFinishUI() {
        if (ly_complete_replay != null) {
            ly_complete_replay.setVisibility(View.VISIBLE);
        }
        if (mIv_thumb != null) {
            mIv_thumb.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error panel with the player's error code; the retry button hides it again.
     */
    @Override
    public void onError(VideoErrorInfo errorInfo) {
        tv_error_code.setText("错误码：" + errorInfo.getCode());
        ly_error.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the loading animation, clears the replay and error panels, shows the thumbnail and
     * hides the controls.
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
     * Hides both control sets and the lock button in one pass, plus the replay overlay if it is
     * open. It leaves llBf and the loading bar as they are.
     */
    public void hideControllView() {
        iv_play.setVisibility(View.GONE);
        ll_center.setVisibility(View.GONE);
        ly_time.setVisibility(View.GONE);
        ly_time_fullscreen.setVisibility(View.GONE);
        top_linearlayout.setVisibility(View.GONE);
        ll_cut.setVisibility(View.GONE);
        iv_lock_full.setVisibility(View.GONE);
        if (reply_view.getVisibility() == View.VISIBLE) {
            setViewShowState(reply_view, View.GONE);
            setViewShowState(rlReplay, View.GONE);
        }
    }

    /**
     * Stops the spinner, hides the thumbnail, and shows the controls with their three-second
     * timer. It casts mContext to BaseLiveActivity without checking, so it needs that host.
     */
    @Override
    public void onLoadingEnd() {
        mNewLoadBar.setVisibility(View.GONE);
        mNewLoadBar.reset();
        // In DemandPlayActivity the stored start position is reset to "0" once loading ends.
        if (mContext instanceof DemandPlayActivity) {
            ((DemandPlayActivity) mContext).getPlayDoInfo().setPosition("0");
        }
        mIv_thumb.setVisibility(View.GONE);
        curPlayPosition = ((BaseLiveActivity) mContext).getCurrentPlayIndex();
        // Scrolls the extract list to the activity's current index and rebinds both adapters so
        // the highlight follows it; index 0 needs neither step.
        if (curPlayPosition > 0) {
            if (rv_extract != null) {
                rv_extract.scrollToPosition(curPlayPosition);
            }
            if (mAdapterByVsidExtract != null) {
                mAdapterByVsidExtract.notifyDataSetChanged();
            }
            if (mAdapterByVidExtract != null) {
                mAdapterByVidExtract.notifyDataSetChanged();
            }
        }
        Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
        Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
    }

    public boolean isProjection() {
        return isProjection;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isProjectionPlaying() {
        return isProjectionPlaying;
    }

    /**
     * After the fast double-click check, dispatches the screenshot, cancel and share buttons by
     * view id. Every share option passes picPath, which holds the last screenshot's path or,
     * before any screenshot, the thumbnail URL given to the constructor.
     */
    @Override
    public void onClick(View v) {
        if (FunctionUtils.isFastDoubleClick()) {
            return;
        }

        final int viewId = v.getId();
        if (viewId == R.id.tv_cancel) {
            // Cancel acts only after a screenshot panel has been opened (isCancel). It clears
            // isCutPic and the host's isNowRecordGifCut flag, calls BitmapUtil.recycleViewPhoto on
            // the screenshot view, hides both panel layers and calls the host's onResume.
            if (isCancel) {
                isCutPic = false;
                ((BaseLiveActivity) mContext).isNowRecordGifCut = false;
                BitmapUtil.recycleViewPhoto(ivCutBg);
                if (rlCutShareLayout != null) {
                    rl_cutShareLayout01.setVisibility(View.GONE);
                    rlCutShareLayout.setVisibility(View.GONE);

                }
                ((BaseLiveActivity) mContext).onResume();
            }

        } else if (viewId == R.id.ll_btn_pic) {
            //截图并保存到系统相册
            isCutPic = true;
            try {
                // Saves the current frame, shows it in the panel, inserts it into the gallery and
                // asks the media scanner to index the file. Any failure is caught and the panel
                // is not opened.
                File picFile = CommonUtil.saveBitmap(Player().getBitmap());
                // A null file means nothing was saved, so isCutPic is cleared and the panel stays
                // closed.
                if (picFile != null) {
                    picPath = picFile.getAbsolutePath();
                    Glide.with(mContext).load(picFile).placeholder(cn.ixtato.app.baselib.R.drawable.placeholder_img).error(cn.ixtato.app.baselib.R.drawable.placeholder_img).into(ivCutBg);

                    try {
                        String urlStr = picFile.getAbsolutePath();
                        // fileName keeps the leading slash: for a path ending in /shot.jpg it is
                        // /shot.jpg.
                        String fileName = urlStr.substring(urlStr.lastIndexOf("/"), urlStr.length());
                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), urlStr, fileName, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Asks the media scanner to index the saved file so gallery apps list it.
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(picFile.getPath()))));
                    ToastManager.show("已保存到系统相册");
                    changeUiToCutPicFinish();
                } else {
                    isCutPic = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                isCutPic = false;
            }
        } else if (viewId == cn.ixtato.app.baselib.R.id.ll_share_wxmoments) {
            if (mContext instanceof BaseLiveActivity) {
                ((BaseLiveActivity) mContext).onShare(WechatMoments.NAME, picPath);
            }
        } else if (viewId == cn.ixtato.app.baselib.R.id.ll_share_wx) {
            if (mContext instanceof BaseLiveActivity) {
                ((BaseLiveActivity) mContext).onShare(Wechat.NAME, picPath);
            }
        } else if (viewId == cn.ixtato.app.baselib.R.id.ll_share_qq) {
            if (mContext instanceof BaseLiveActivity) {
                ((BaseLiveActivity) mContext).onShare(QQ.NAME, picPath);
            }
        } else if (viewId == cn.ixtato.app.baselib.R.id.ll_share_sina) {
            if (mContext instanceof BaseLiveActivity) {
                ((BaseLiveActivity) mContext).onShare("Sina", picPath);
            }
        } else if (viewId == cn.ixtato.app.baselib.R.id.ll_share_qqzone) {
            if (mContext instanceof BaseLiveActivity) {
                ((BaseLiveActivity) mContext).onShare(QZone.NAME, picPath);
            }
        } else if (viewId == cn.ixtato.app.baselib.R.id.ll_share_facebook) {
            if (mContext instanceof BaseLiveActivity) {
                ((BaseLiveActivity) mContext).onShare(Facebook.NAME, picPath);
            }
        } else if (viewId == cn.ixtato.app.baselib.R.id.ll_share_twitter) {
            if (mContext instanceof BaseLiveActivity) {
                ((BaseLiveActivity) mContext).onShare(Twitter.NAME, picPath);
            }
        }
    }

    /**
     * Opens the share panel for the saved screenshot and sets isCancel so the cancel text can
     * close it. The screenshot button becomes INVISIBLE rather than GONE, so it keeps its space.
     */
    private void changeUiToCutPicFinish() {
        isCancel = true;
        LogUtil.LogI("enter changeUiToCutPicFinish");
        setViewShowState(ll_cut, View.INVISIBLE);//隐藏截图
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
     * Sets the music stream volume from a vertical swipe, counted from the volume saved in onDown.
     * Example: a visible layout 600 px tall with a maximum of 15 gives 40 px per step (integer
     * division), so a 120 px upward swipe adds 3 steps. Each visible layout applies its own step
     * size.
     */
    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mIsShowExtract || isCutPic) {
            return;
        } else {
            Log.d(TAG, "onVolumeGesture: oldVolume " + oldVolume);
            // 按滑动距离调整音量
            if (mFullScreenLayoutNew != null && mFullScreenLayoutNew.getVisibility() == View.VISIBLE) {
                int mStreamVolume = mFullScreenLayoutNew.getHeight() / maxVolume;
                int volume = (int) ((e1.getY() - e2.getY()) / mStreamVolume + oldVolume);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
            }
            if (mHalfScreenLayout != null && mHalfScreenLayout.getVisibility() == View.VISIBLE) {
                int mStreamVolume = mHalfScreenLayout.getHeight() / maxVolume;
                int volume = (int) ((e1.getY() - e2.getY()) / mStreamVolume + oldVolume);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
            }
        }
    }

    /**
     * Sets the window brightness from a vertical swipe, starting at the value saved in onDown. The
     * fraction of the layout height moved is added and the result is clamped to 0..1. Example:
     * from 0.5, a 150 px upward swipe on a 600 px layout gives 0.75. When both layouts are
     * visible, the half-screen one is used.
     */
    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mIsShowExtract || isCutPic) {
            return;
        } else {
            Log.d(TAG, "onBrightnessGesture: old" + brightness);
            VideoGestureRelativeLayout gestureLayout = null;
            if (mFullScreenLayoutNew != null && mFullScreenLayoutNew.getVisibility() == View.VISIBLE) {
                gestureLayout = mFullScreenLayoutNew;
            }
            if (mHalfScreenLayout != null && mHalfScreenLayout.getVisibility() == View.VISIBLE) {
                gestureLayout = mHalfScreenLayout;
            }
            if (gestureLayout != null) {
                float newBrightness = brightness + (e1.getY() - e2.getY()) / gestureLayout.getHeight();
                Log.d(TAG, "onBrightnessGesture: new" + newBrightness);
                if (newBrightness < 0) {
                    newBrightness = 0f;
                } else if (newBrightness > 1.0) {
                    newBrightness = 1.0f;
                }
                mLayoutParams.screenBrightness = newBrightness;
                mWindow.setAttributes(mLayoutParams);
            }
        }
    }

    String TAG = "AAA";

    /**
     * Works out a seek target from the horizontal swipe without seeking; onEndFF_REW applies it
     * when the swipe ends. Example: duration 600,000 ms, width 1920 px and a 192 px swipe to the
     * right give 192 × 600,000 / 1920 / 1.5 = 40,000 ms past currentDuration. The target is capped
     * at the duration.
     */
    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The player's duration is read directly, so the swipe offset also applies while paused.
        int totalTimeDuration = (int) Player().getDuration();//精确到毫秒
        // In landscape the height read in onCreate serves as the width; that equals the current
        // width when onCreate ran in portrait.
        int width = com.shuyu.gsyvideoplayer.utils.CommonUtil.getCurrentScreenLand((Activity) mContext) ? mScreenHeight : mScreenWidth;
        float deltaX = e2.getX() - e1.getX();
        float total = deltaX * totalTimeDuration;
        mSeekTimePosition = (int) (currentDuration + total / width / mSeekRatio);
        if (mSeekTimePosition > totalTimeDuration)
            mSeekTimePosition = totalTimeDuration;
        String seekTime = com.shuyu.gsyvideoplayer.utils.CommonUtil.stringForTime(mSeekTimePosition);
        String totalTime = com.shuyu.gsyvideoplayer.utils.CommonUtil.stringForTime(totalTimeDuration);
        Log.e("aaaaa", "seekTime===" + seekTime);
        Log.e("aaaaa", "totalTime===" + totalTime);
        // Kept for onEndFF_REW, which seeks to it when the finger lifts.
        cureentData = mSeekTimePosition;
    }

    int cureentData = 0;

    /**
     * With isHearVideo set in unlocked full screen, a tap shows the bars and toggles play and
     * pause; otherwise it only shows the controls for three seconds.
     */
    @Override
    public void onSingleTapGesture(MotionEvent e) {
        if (mIsShowExtract || isCutPic) {
            return;
        } else {
            if (isHearVideo && isFullScreen && !isLocked) {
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
            } else {
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
            }
        }
    }

    /**
     * Full screen hands the tap to onclickView; outside full screen the controls are shown as for
     * a single tap.
     */
    @Override
    public void onDoubleTapGesture(MotionEvent e) {
        if (mIsShowExtract || isCutPic) {
            return;
        } else {
            if (isFullScreen) {
                onclickView();
            } else if (isHearVideo && isFullScreen && !isLocked) {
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
            } else {
                Handler().removeMessages(WHAT_SHOW_PLAY_BTN);
                Handler().sendEmptyMessage(WHAT_SHOW_PLAY_BTN);
            }
        }
    }

    /**
     * Saves volume and brightness at the start of each gesture, so the swipe handlers add their
     * offset to these bases instead of compounding. A window brightness of -1 means no override is
     * set, so mBrightnessHelper's value is used, scaled from 0..255 to 0..1.
     */
    @Override
    public void onDown(MotionEvent e) {
        oldProgress = newProgress;
        oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        brightness = mLayoutParams.screenBrightness;
        if (brightness == -1) {
            brightness = mBrightnessHelper.getBrightness() / 255f;
        }
    }

    /**
     * Seeks to the position computed by onFF_REWGesture when the swipe ends. It is skipped during
     * projection and while the screenshot panel is open.
     */
    @Override
    public void onEndFF_REW(MotionEvent e) {
        if (mIsShowExtract || isCutPic) {
            return;
        } else {

            Log.e(TAG, "设置进度为" + newProgress);
            if (!isProjection) {
                Player().seekTo(cureentData);
            }
        }
    }

    private int oldProgress = 0;
    private int newProgress = 0;
}
