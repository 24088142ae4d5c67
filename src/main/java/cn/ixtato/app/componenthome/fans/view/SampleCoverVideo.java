/*
 * Extends the GSY standard player into a list video view: the first start fetches video info by
 * pid, a worker thread reads the HLS stream's quality variants, and mHandler starts the first
 * sorted one, with a panel for switching quality mid-play. Three overlays (no network,
 * mobile-network prompt, try again) are driven by clickStartIcon and a NetInfoModule listener.
 * startWindowFullscreen and resolveNormalVideoShow copy variants, quality position, network state,
 * fragment and overlays between this view and its full-screen SampleCoverVideo. Events go to the
 * static AliCountUtils.aliVm and to Conviva, while regOri and the release paths set and clear the
 * OrientationManager listener.
 */
package cn.ixtato.app.componenthome.fans.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseFragment;
import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.bean.AliVideoModel;
import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.adapter.AdapterMediaQuality;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.ConvivaCountUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.VdnUtil;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.ForenDetailActivity;
import cn.ixtato.app.componenthome.fans.impl.OrientationManager;
import cn.ixtato.app.componenthome.util.VodUtil;
import cn.ixtato.app.componenthome.video.entity.PlayModeBean;
import cn.ixtato.app.componenthome.video.entity.VodCdnModel;
import cn.ixtato.app.componenthome.video.entity.VodHlsCdnModel;
import cn.ixtato.app.componenthome.video.entity.VodHlsModel;
import cn.ixtato.app.componenthome.video.entity.VodLcModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.conviva.api.Client;
import com.conviva.api.ContentMetadata;
import com.conviva.api.ConvivaException;
import com.conviva.api.player.PlayerStateManager;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moe.codeest.enviews.ENDownloadView;

import org.json.JSONObject;

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Shows the current quality description and opens the quality panel when clicked;
     * getFullScreenBit exposes it so the full-screen callbacks below can show or hide the label on
     * the full-screen instance.
     */
    private TextView bitTv; //码率dialog

    public TextView getFullScreenBit() {
        return bitTv;
    }

    ImageView mCoverImage;      //封面
    /**
     * Second play/pause icon; updateStartImage mirrors mStartButton's image onto it for the
     * playing, paused and normal states, and clicking it just clicks the start button.
     */
    ImageView current_state; //状态

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets the network listener swallow its first callback in a full-screen instance;
     * resolveNormalVideoShow clears it on both instances when full screen is left.
     */
    private boolean isFirstCallFullScreen = false;

    protected boolean byStartedClick;

    /**
     * Always this instance; anonymous callbacks use it to reach the player they were built on, and
     * the network listener acts on it rather than on getCurrentPlayer().
     */
    private SampleCoverVideo self;

    /**
     * Created lazily by regNet; netPaused records that onHostPause ran (on detach or in
     * destoryNet) so the next regNet resumes the same module instead of building another one.
     */
    private NetInfoModule netInfoModule;
    private boolean netPaused;
    TextView tv_mobile_play;

    /**
     * Filled from the video-info response in getVideoPlayUrl; mHandler takes the CDN code from
     * cInfo for .mp4 URLs and from vcm otherwise, and lcModel supplies location fields for the
     * statistics.
     */
    private VodHlsCdnModel vcm;
    private VodCdnModel cInfo;
    private VodLcModel lcModel;

    /**
     * Holds the quality list; closeMediaQuality and toggleMediaQuality show and hide it, and
     * mIsShowQuality tracks whether it is open.
     */
    private LinearLayout biteLayout;//码率列表
    /**
     * Most handlers below set all three overlays in one go so one of them is visible;
     * startWindowFullscreen and resolveNormalVideoShow copy whichever is showing to the other
     * instance.
     */
    private RelativeLayout neterror_layout;//没有网络时展示
    RelativeLayout rl_no_wife;//使用移动网络展示
    RelativeLayout  rl_tryagain;//重试时显示
    ImageView iv_tryagain_no_net;

    private ListView biteListView;
    private AdapterMediaQuality mQualityAdapter;
    /**
     * Index into videoQualityModels of the variant playing now: set to 0 when the first variant
     * starts, changed by switchQuality, and copied to and from the full-screen instance.
     */
    private int mQualityPosition; //当前清晰度
    /**
     * Sorted variants built by mHandler; null until the first info response. Only the reference is
     * copied to the full-screen instance, so both instances share one list object.
     */
    private List<SwitchQualityModel> videoQualityModels;

    private BaseFragment fragment;
    private String videoId;
    private String pid;

    /**
     * Duration string from the first chapter of the info JSON; mHandler copies it into each
     * quality model it builds.
     */
    private String mDuration = "";

    /**
     * Custom Conviva tags; the same map is reused across requests, so a key set by an earlier
     * response stays until overwritten. mHandler attaches it as mContentMetadata.custom.
     */
    private Map<String, String> mTags = new HashMap<>();

    /**
     * Receives the variant list posted by setPlayUrl's worker thread. Built with only a callback,
     * the Handler uses the looper of the thread that created the view, so the UI calls below run
     * there. A null or empty obj, which the worker sends on failure, shows the failure toast and
     * restores the start button.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ArrayList<PlayModeBean> playList = (ArrayList<PlayModeBean>) msg.obj;
            if (playList != null && playList.size() != 0) {
                for (int i = 0; i < playList.size(); i++) {
                    PlayModeBean modeBean = playList.get(i);
                    String name = modeBean.getTitle();
                    String palyUrl = modeBean.getPlayUrl();
                    SwitchQualityModel switchQualityModel = new SwitchQualityModel();
                    // The quality number comes from the URL segment after pid (see paserPlayUrl)
                    // and is 0 when no such number is found.
                    int bit = paserPlayUrl(palyUrl);

                    switchQualityModel.setQuality(bit);
                    switchQualityModel.setTitle(mTitle);
                    switchQualityModel.setQualityDesc(name);
                    switchQualityModel.setUrl(palyUrl);
                    switchQualityModel.setDuration(mDuration);

                    videoQualityModels.add(switchQualityModel);
                }
                // Ordered by SwitchQualityModel's own comparison; entry 0 afterwards is the
                // variant started below and the default selection of the quality panel.
                Collections.sort(videoQualityModels);

                // Outside ForenDetailActivity, a player that is off-window or covered (isCover)
                // only shows its start button, so a list item scrolled away while the request was
                // in flight does not start; ForenDetailActivity starts without this check.
                if (!(getContext() instanceof ForenDetailActivity)) {
                    if (!isVisible || isCover()) {
                        setViewShowState(mStartButton, VISIBLE);
                        setViewShowState(mLoadingProgressBar, INVISIBLE);
                    } else {
                        if (videoQualityModels != null && videoQualityModels.size() > 0) {
                            SwitchQualityModel switchQualityModel = videoQualityModels.get(0);
                            mQualityPosition = 0;
                            // aliVm is a static field of AliCountUtils shared by every player, so
                            // each start overwrites its URL, title and id.
                            AliCountUtils.aliVm.setV_url(switchQualityModel.getUrl());
                            AliCountUtils.aliVm.setV_n(mTitle);
                            AliCountUtils.aliVm.setV_id(videoId);

                            // Conviva metadata is also shared static state; the asset name is the
                            // pid in brackets followed by the title, e.g. pid P1 and title T give
                            // "[P1]T".
                            ConvivaCountUtils.mContentMetadata.assetName = "[" + pid + "]" + mTitle;
                            ConvivaCountUtils.mContentMetadata.streamUrl = switchQualityModel.getUrl();
                            mTags.put("contentId", videoId);
                            // An .mp4 URL takes its CDN code from cInfo and any other URL from
                            // vcm; if the matching model is null, the cdnCode already in mTags
                            // stays.
                            if (switchQualityModel.getUrl().indexOf(".mp4") != -1) {
                                if (cInfo != null) {
                                    mTags.put("cdnCode", cInfo.getCdn_code());
                                }
                            } else if (vcm != null) {
                                mTags.put("cdnCode", vcm.getCdn_code());
                            }
                            ConvivaCountUtils.mContentMetadata.custom = mTags;
                            ConvivaCountUtils.createSession(ConvivaCountUtils.mContentMetadata);
                            try {
                                // A fixed 450 is reported when the session starts, the same bit
                                // value switchQuality records for "标清"; switchQuality later
                                // updates it from aliVm's bit value.
                                ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(450);
                            } catch (ConvivaException e) {
                                e.printStackTrace();
                            }

                            // The title goes through EmojiUtils with the same 56 argument used
                            // elsewhere in this class; a null or empty title becomes "".
                            CharSequence title = EmojiUtils.replaceEmoticonsBuilider
                                    (TextUtils.isEmpty(mTitle) ? "" : mTitle, 56);
                            // setUpLazy registers the chosen URL and title, startButtonLogic
                            // starts playback, and regOri registers orientation handling for this
                            // list position.
                            setUpLazy(switchQualityModel.getUrl(), true, null, null,
                                    TextUtils.isEmpty(mTitle) ? "" : mTitle);

                            mTitleTextView.setText(title);
                            bitTv.setText(switchQualityModel.getQualityDesc());
                            startButtonLogic();
                            regOri();
                        }
                    }
                } else {
                    if (videoQualityModels != null && videoQualityModels.size() > 0) {
                        SwitchQualityModel switchQualityModel = videoQualityModels.get(0);
                        CharSequence title = EmojiUtils.replaceEmoticonsBuilider
                                (TextUtils.isEmpty(mTitle) ? "" : mTitle, 56);
                        setUpLazy(switchQualityModel.getUrl(), true, null, null,
                                TextUtils.isEmpty(mTitle) ? "" : mTitle);
                        mTitleTextView.setText(title);
                        bitTv.setText(switchQualityModel.getQualityDesc());
                         // Unlike the branch above, this one starts without sending statistics or
                         // creating a Conviva session.
                         mQualityPosition = 0;
                        startButtonLogic();
                        regOri();
                    }
                }
            } else {
                // Reached when the worker failed and posted an empty message, or when the stream
                // yielded no variants.
                ToastManager.show("获取视频信息失败");
                setViewShowState(mStartButton, VISIBLE);
                setViewShowState(mLoadingProgressBar, INVISIBLE);
            }
            return false;
        }
    });

    /**
     * True until the first onPrepared after a load: while true, prepare callbacks send the open
     * events, afterwards onStartPrepared counts each re-prepare in kanumber. onDetachedFromWindow
     * sets it back to true.
     */
    private boolean flag = true; //视频打开时候客户端统计
    private int kanumber = 0;
    /**
     * Last playback position in milliseconds from the progress listener; onStopTrackingTouch
     * reports it to Conviva as the seek position.
     */
    private long mLong = 0;

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener=new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            LogUtil.LogE("SampleCoverVideo","addOnGlobalLayoutListener"+mPlayPosition);
        }
    };

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        super.showVolumeDialog(deltaY, volumePercent);
        if(volumePercent>curVolume1){
            AliCountUtils.aliVm.setBt_vol("1");//增加
        }else{
            AliCountUtils.aliVm.setBt_vol("0");//减小
        }

        curVolume=volumePercent;
    }

    private int curVolume=0;
    private int curVolume1=0;

    @Override
    protected void init(Context context) {
        super.init(context);
        // Only a full-screen instance starts network listening here; a list instance starts it
        // from clickStartIcon.
        if(isIfCurrentIsFullscreen()){
            regNet();
        }
        self = this;
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        current_state = (ImageView) findViewById(R.id.current_state);
        current_state.setOnClickListener((v)->{
            if (getStartButton() != null) {
                getStartButton().performClick();
            }
        });
        initConfig();
        // The thumbnail layer is shown while nothing has played (state -1, normal or error);
        // setViewShowState refuses to hide it, so onSurfaceUpdated hides it directly once video
        // renders.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == GSYVideoView.CURRENT_STATE_NORMAL
                        || mCurrentState == GSYVideoView.CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        bitTv = (TextView) findViewById(R.id.full_bite);
        // Each click toggles the panel and rebuilds the adapter from the current
        // videoQualityModels with mQualityPosition marked, so the list reflects variants copied in
        // from the other instance. An item click that passes the fast-double-click guard switches
        // with from 0, the manual mode that closes the panel and shows a toast.
        bitTv.setOnClickListener((view)->{
            toggleMediaQuality();
            biteListView = (ListView) findViewById(R.id.biteListView);
            mQualityAdapter = new AdapterMediaQuality(mContext, videoQualityModels);
            mQualityAdapter.setMediaQuality(mQualityPosition);
            biteListView.setAdapter(mQualityAdapter);
            biteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, View view,int position,
                                                    long id){
                    if(!FunctionUtils.isFastDoubleClick()){
                        switchQuality(position, 0);
                    }
                }
            });
        });
        // Back button and title start hidden; onEnterFullscreen shows them on the full-screen
        // instance and onQuitFullscreen hides the title again.
        mBackButton.setVisibility(GONE);
        mTitleTextView.setVisibility(GONE);
        super.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(final String url, Object... objects) {
                // The first prepare after a load sends the open event and reports buffering; later
                // prepares increment kanumber and send it, e.g. the third re-prepare sets kanumber
                // "3".
                if (flag) {
                    AliCountUtils.setVideoEvent(mContext, "920005", AliCountUtils.aliVm);
                    onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
                } else {
                    kanumber++;
                    AliCountUtils.aliVm.setKanumber(kanumber + "");
                    AliCountUtils.setVideoEvent(mContext, "920007", AliCountUtils.aliVm);
                    SampleCoverVideo.this.onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
                }
            }

            @Override
            public void onClickStartIcon(final String url, Object... objects) {
            }

            @Override
            public void onClickStartError(final String url, Object... objects) {
            }

            @Override
            public void onClickStop(final String url, Object... objects) {
            }

            @Override
            public void onClickStopFullscreen(final String url, Object... objects) {
            }

            @Override
            public void onClickResume(final String url, Object... objects) {
            }

            @Override
            public void onClickResumeFullscreen(final String url, Object... objects) {
            }

            @Override
            public void onClickSeekbar(final String url, Object... objects) {
            }

            @Override
            public void onClickSeekbarFullscreen(final String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekVolume(final String url, Object... objects) {
                // Stores the last volume percent shown as the baseline that showVolumeDialog
                // compares against.
                curVolume1=curVolume;
                AliCountUtils.setVideoEvent(SampleCoverVideo.this.mContext, "940007", AliCountUtils.aliVm);
            }

            @Override
            public void onTouchScreenSeekPosition(final String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(final String url, Object... objects) {
            }

            @Override
            public void onPlayError(final String url, Object... objects) {
            }

            @Override
            public void onPrepared(final String url, Object... objects) {
                // On the first prepare the heartbeat chain is posted once, timeHndlerFlag blocking
                // a second chain, and flag is cleared; later prepares only send a different event
                // code and the PLAYING state.
                if (flag) {
                    AliCountUtils.setVideoEvent(SampleCoverVideo.this.mContext, "920006", AliCountUtils.aliVm);
                    SampleCoverVideo.this.onPlayerStateChange(PlayerStateManager.PlayerState.PLAYING);
                    if (!timeHndlerFlag) {
                        timeHndlerFlag = true;
                        TimerHandler.postDelayed(myTimerRun, heartbeatNum);
                    }
                    flag = false;
                } else {
                    AliCountUtils.setVideoEvent(SampleCoverVideo.this.mContext, "920008", AliCountUtils.aliVm);
                    SampleCoverVideo.this.onPlayerStateChange(PlayerStateManager.PlayerState.PLAYING);
                }

            }

            @Override
            public void onAutoComplete(final String url, Object... objects) {
                // Completion tears everything down: sends the end event, stamps hbss with Unix
                // seconds, ends Conviva sessions, releases all videos through GSYVideoManager,
                // then resets this view to its replay look with position 0 and the cover shown, so
                // the next start begins from the beginning.
                AliCountUtils.setVideoEvent(SampleCoverVideo.this.mContext, "920003", AliCountUtils.aliVm);
                AliCountUtils.aliVm.setHbss(System.currentTimeMillis() / 1000 + "");
                onPlayerStateChange(PlayerStateManager.PlayerState.STOPPED);
                ConvivaCountUtils.destroyActiveSessions();
                GSYVideoManager.releaseAllVideos();
                SampleCoverVideo.this.onVideoReset();
                if (mStartButton != null && mStartButton instanceof ImageView) {
                    ImageView imageView = (ImageView) mStartButton;
                    imageView.setImageResource(R.drawable.replay_play);
                }
                updateStartImage();
                ((SampleCoverVideo) getCurrentPlayer()).setViewShowState
                        (((SampleCoverVideo) getCurrentPlayer()).biteLayout, INVISIBLE);
                mCurrentPosition = 0;
                mCoverImage.setVisibility(VISIBLE);
            }


            @Override
            public void onClickStartThumb(final String url, Object... objects) {
            }

            @Override
            public void onClickBlank(final String url, Object... objects) {
            }

            @Override
            public void onClickBlankFullscreen(final String url, Object... objects) {
            }

            @Override
            public void onEnterFullscreen(final String url, Object... objects) {
                // Sets up the full-screen instance: shows its quality label, title and status
                // icon, gives it this instance's variant list, hides its full-screen button and
                // lock, and turns on rotation with setRotateViewAuto, setLockLand and
                // setRotateWithSystem.
                if (self.getCurrentPlayer() instanceof SampleCoverVideo) {
                    SampleCoverVideo fullVideo = (SampleCoverVideo) self.getCurrentPlayer();
                    fullVideo.getFullScreenBit().setVisibility(VISIBLE);
                    fullVideo.videoQualityModels = self.videoQualityModels;
                    fullVideo.getFullscreenButton().setVisibility(GONE);
                    fullVideo.mTitleTextView.setText(EmojiUtils.replaceEmoticonsBuilider(mTitle, 56));
                    fullVideo.mTitleTextView.setVisibility(VISIBLE);
                    fullVideo.current_state.setVisibility(VISIBLE);
                    fullVideo.setRotateViewAuto(true);
                    fullVideo.setLockLand(true);
                    fullVideo.setRotateWithSystem(true);
                    if (fullVideo.getBackButton() != null) {
                        fullVideo.getBackButton().setVisibility(VISIBLE);
                    }
                    if (fullVideo.mLockScreen != null)
                        fullVideo.mLockScreen.setVisibility(GONE);
                }
            }

            @Override
            public void onQuitFullscreen(final String url, Object... objects) {
                if (self.getCurrentPlayer() instanceof SampleCoverVideo) {
                    SampleCoverVideo fullVideo = (SampleCoverVideo) self.getCurrentPlayer();
                    fullVideo.getFullScreenBit().setVisibility(GONE);
                    fullVideo.mTitleTextView.setVisibility(GONE);
                    fullVideo.current_state.setVisibility(GONE);
                }
                // Puts the orientation helper held by OrientationManager back to portrait through
                // backToProtVideo.
                if (OrientationManager.getInstance().getOrientationUtils() != null) {
                    OrientationUtils orientationUtils = OrientationManager.getInstance().getOrientationUtils();
                    if (orientationUtils != null)
                        orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onQuitSmallWidget(final String url, Object... objects) {
            }

            @Override
            public void onEnterSmallWidget(final String url, Object... objects) {
            }
        });
        super.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(final int progress, final int secProgress, final int currentPosition, final int duration) {
                // Keeps whole seconds for statistics and raw milliseconds in mLong; e.g.
                // currentPosition 65432 gives v_sec "65" and mLong 65432.
                if (AliCountUtils.aliVm != null) {
                    AliCountUtils.aliVm.setV_sec(currentPosition / 1000 + "");
                }
                mLong = currentPosition;
            }
        });

        biteLayout = (LinearLayout) findViewById(R.id.biteLayout);
        // Tapping the panel's background closes it.
        biteLayout.setOnClickListener((view)->{
            closeMediaQuality();
        });
        neterror_layout = (RelativeLayout) findViewById(R.id.rl_no_net_fans);
        neterror_layout.setVisibility(GONE);
        // Retry from the no-network overlay: when FunctionUtils.checkNetworkMobile returns true,
        // all overlays are cleared and a paused video resumes or the start button is clicked;
        // otherwise the try-again overlay takes its place.
        neterror_layout.setOnClickListener((view)->{
            if (FunctionUtils.checkNetworkMobile(getContext())) {
                neterror_layout.setVisibility(GONE);
                rl_no_wife.setVisibility(GONE);
                rl_tryagain.setVisibility(GONE);
                if (mCurrentState == CURRENT_STATE_PAUSE)
                    onVideoResume();
                else {
                    if (getStartButton() != null) {
                        getStartButton().performClick();
                    }
                }
            } else {
                neterror_layout.setVisibility(GONE);
                rl_no_wife.setVisibility(GONE);
                rl_tryagain.setVisibility(VISIBLE);
            }
        });
        rl_no_wife = (RelativeLayout) findViewById(R.id.rl_no_wife_fans);
        rl_no_wife.setVisibility(GONE);
        tv_mobile_play = (TextView) findViewById(R.id.tv_mobile_play);
        // Continue-on-mobile button; clickStartIcon replaces this listener each time it shows the
        // prompt, and that replacement resumes through super.clickStartIcon instead of
        // onVideoResume.
        tv_mobile_play.setOnClickListener((view)->{
            if (FunctionUtils.checkNetworkInfo()) {
                rl_no_wife.setVisibility(GONE);
                if(mCurrentState==CURRENT_STATE_PAUSE){
                    onVideoResume();
                }else {
                    getVideoPlayUrl();
                }

            } else {
                neterror_layout.setVisibility(GONE);
                rl_no_wife.setVisibility(GONE);
                rl_tryagain.setVisibility(VISIBLE);

            }
        });
        rl_tryagain = (RelativeLayout) findViewById(R.id.rl_tryagain_fans);
        rl_tryagain.setVisibility(GONE);
        iv_tryagain_no_net = (ImageView) findViewById(R.id.iv_tryagain_no_net);
        // Same retry logic as the no-network overlay, but gated on FunctionUtils.checkNetworkInfo
        // instead of checkNetworkMobile.
        rl_tryagain.setOnClickListener((view)->{
            if (FunctionUtils.checkNetworkInfo()) {
                neterror_layout.setVisibility(GONE);
                rl_no_wife.setVisibility(GONE);
                rl_tryagain.setVisibility(GONE);
                if (mCurrentState == CURRENT_STATE_PAUSE)
                    onVideoResume();
                else {
                    if (getStartButton() != null) {
                        getStartButton().performClick();
                    }
                }
            } else {
                neterror_layout.setVisibility(GONE);
                rl_no_wife.setVisibility(GONE);
                rl_tryagain.setVisibility(VISIBLE);
            }
        });
        // setShowType is a static setting of GSYVideoType, so this value applies to every player
        // using it, not just this view.
        GSYVideoType.setShowType(-10);

        if (mThumbImageViewLayout != null) {
            // Only in full screen does tapping the thumbnail bring back the top and bottom bars,
            // start button and lock (if enabled), reset the loading animation and start the
            // auto-hide timer; in the list this listener does nothing.
            mThumbImageViewLayout.setOnClickListener((view)->{
                if (isIfCurrentIsFullscreen()) {
                    setViewShowState(mTopContainer, VISIBLE);
                    setViewShowState(mBottomContainer, VISIBLE);
                    setViewShowState(mStartButton, VISIBLE);
                    setViewShowState(mLoadingProgressBar, INVISIBLE);
                    setViewShowState(mThumbImageViewLayout, VISIBLE);
                    setViewShowState(mBottomProgressBar, INVISIBLE);
                    setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
                    if (mLoadingProgressBar instanceof ENDownloadView) {
                        ((ENDownloadView) mLoadingProgressBar).reset();
                    }
                    updateStartImage();
                    startDismissControlViewTimer();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window pauses network listening. If variants were loaded it also stops the
        // heartbeat, sends the end events, reports STOPPED, ends Conviva sessions and resets flag
        // so the next prepare counts as a fresh open.
        super.onDetachedFromWindow();
        if (netInfoModule != null) {
            netInfoModule.onHostPause();
            netPaused = true;
        }
        if (videoQualityModels != null && videoQualityModels.size() > 0) {
            flag = true;
            if (TimerHandler != null){
                timeHndlerFlag = false;
                TimerHandler.removeCallbacks(myTimerRun);
            }
            AliCountUtils.setVideoEvent(mContext, "920003", AliCountUtils.aliVm);
            AliCountUtils.setVideoEvent(mContext, "940017", AliCountUtils.aliVm);
            onPlayerStateChange(PlayerStateManager.PlayerState.STOPPED);
            ConvivaCountUtils.destroyActiveSessions();
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // Conviva error reports are skipped whenever FunctionUtils.isFastDoubleClick returns true;
        // the message carries what and extra as decimal numbers.
        if(!FunctionUtils.isFastDoubleClick()){
            ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", what, extra), Client.ErrorSeverity.FATAL);
        }
    }

    /**
     * @param from 0、手动切换  1、自动切换为标清  2、不提示已在当前清晰度
     */

    public void switchQuality(int position, int from) {
        // A switch happens only when position differs, variants exist, the state is playing,
        // paused or buffering, and a media player exists; otherwise only the same-quality toast
        // may appear. The code after the try runs in every case, even after an exception.
        try {
            if (mQualityPosition != position && videoQualityModels != null) {
                if ((mCurrentState == CURRENT_STATE_PLAYING
                        || mCurrentState == CURRENT_STATE_PAUSE
                        || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
                    if (getGSYVideoManager().getMediaPlayer() != null) {
                        String name = videoQualityModels.get(position).getQualityDesc();
                        String url = videoQualityModels.get(position).getUrl();
                        onVideoPause();
                        // The position is captured in a final local before the player is released,
                        // so the delayed task seeks to where playback stood at the moment of
                        // switching.
                        final long currentPosition = mCurrentPosition;
                        getGSYVideoManager().releaseMediaPlayer();
                        mCoverImage.setVisibility(GONE);
                        cancelProgressTimer();
                        hideAllWidget();
                        // The new source is set up 500 ms after the old player was released;
                        // setSeekOnStart resumes at the saved position, e.g. 83000 ms into the old
                        // variant continues at 83000 ms in the new one.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setUp(url, mCache, EmojiUtils.replaceEmoticonsBuilider(mTitle, 56).toString());
                                CharSequence title = EmojiUtils.replaceEmoticonsBuilider(mTitle, 56);
                                mTitleTextView.setText(title);
                                setSeekOnStart(currentPosition);//seek到之前的进度
                                startPlayLogic();
                                cancelProgressTimer();
                                hideAllWidget();
                            }
                        }, 500);

                        // Selection, label and adapter change at once, before the delayed restart
                        // runs.
                        mQualityPosition = position;
                        bitTv.setText(name);
                        mQualityAdapter.setMediaQuality(mQualityPosition);
                        mQualityAdapter.notifyDataSetChanged();
                        // from 0 means the pick came from the open panel, so the toggle closes it.
                        if (from == 0) {
                            toggleMediaQuality();
                        }
                        // Maps the quality name to the bit and code recorded in aliVm; e.g. "高清"
                        // sets bit "850" and code "STD". A name outside these five leaves both
                        // unchanged, so the Conviva bitrate below keeps its previous value.
                        switch (name) {
                            case "流畅":
                                AliCountUtils.aliVm.setBit("200");
                                AliCountUtils.aliVm.setBt_bit("FD");
                                break;
                            case "标清":
                                AliCountUtils.aliVm.setBit("450");
                                AliCountUtils.aliVm.setBt_bit("LD");
                                break;
                            case "高清":
                                AliCountUtils.aliVm.setBit("850");
                                AliCountUtils.aliVm.setBt_bit("STD");
                                break;
                            case "超清":
                                AliCountUtils.aliVm.setBit("1200");
                                AliCountUtils.aliVm.setBt_bit("SD");
                                break;
                            case "超高清":
                                AliCountUtils.aliVm.setBit("2000");
                                AliCountUtils.aliVm.setBt_bit("HSD");
                                break;
                        }
                        AliCountUtils.aliVm.setV_url(url);
                        // from 1 is the automatic switch and gets its own toast; from 2 is silent
                        // here and on the same-quality path.
                        if (from == 0) {
                            ToastManager.show("已切换成" + name);
                        } else if (from == 1) {
                            ToastManager.show("已自动切换为标清播放");
                        }
                    }
                }
            } else if (from != 2) {
                ToastManager.show("您已在当前清晰度");
            }
        } catch (Exception e) {
            LogUtil.LogE("switchQuality error = " + e.toString());
        }
        // Runs whether or not a switch happened: sends the switch event and re-attaches the
        // Conviva player with aliVm's current URL and bit.
        AliCountUtils.setVideoEvent(mContext, "940009", AliCountUtils.aliVm);
        ConvivaCountUtils.detachPlayerToSession();
        ConvivaCountUtils.attachPlayerToSession();
        try {
            // Integer.valueOf throws on a missing or non-numeric bit; the catch prints it and the
            // Conviva bitrate is left as it was.
            ConvivaCountUtils.mContentMetadata.streamUrl = AliCountUtils.aliVm.getV_url();
            ConvivaCountUtils.updataMetaData(ConvivaCountUtils.mContentMetadata);
            ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(Integer.valueOf(AliCountUtils.aliVm.getBit()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 切换码率分辨率
     */
    boolean mIsShowQuality = false;

    /**
     * Clearing mIsShowQuality makes the next toggle open the panel again.
     */
    private void closeMediaQuality() {
        setViewShowState(biteLayout, INVISIBLE);
        mIsShowQuality = false;
    }

    /**
     * Opening restarts the control auto-hide timer so the controls stay up while a quality is
     * chosen.
     */
    private void toggleMediaQuality() {
        if (mIsShowQuality) {
            closeMediaQuality();
        } else {
            startDismissControlViewTimer();
            biteLayout.setVisibility(VISIBLE);
            mIsShowQuality = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    int mDefaultRes;

    //封面加载
    String mCoverOriginUrl;

    /**
     * Remembers url and res so startWindowFullscreen can load the same cover into the full-screen
     * instance; res is stored, but placeholder and error image are always placeholder_video_img_bg
     * here.
     */
    public void loadCoverImage(String url, int res) {
        mCoverOriginUrl = url;
        mDefaultRes = res;
        SimpleTarget simpleTarget = new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                mCoverImage.setImageDrawable(resource);
            }
        };
        Glide.with(mContext).load(url)
                .placeholder(R.drawable.placeholder_video_img_bg)
                .error(R.drawable.placeholder_video_img_bg)
                .into(simpleTarget);
    }

    /**
     * Also records pid, which getVideoPlayUrl sends and paserPlayUrl searches for; requestVideoUrl
     * fetches nothing until pid is non-empty. Glide caches the source image on disk.
     */
    public void loadCoverImage(String url, String pid) {
        mCoverOriginUrl = url;
        mDefaultRes = R.drawable.placeholder_video_img_bg;
        this.pid = pid;
        SimpleTarget simpleTarget = new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                mCoverImage.setImageDrawable(resource);
            }
        };
        Glide.with(mContext).load(url)
                .placeholder(R.drawable.placeholder_video_img_bg)
                .error(R.drawable.placeholder_video_img_bg)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(simpleTarget);

    }

    /**
     * 全屏，将对应参数传入。暂不考虑super.startWindowFullscreen()内部在mIfCurrentIsFullscreen=true时的情况
     *
     * @param context
     * @param actionBar
     * @param statusBar
     * @return
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Copies this instance's state into the returned full-screen SampleCoverVideo. The label
        // lookup needs videoQualityModels to hold an entry at mQualityPosition, which holds once a
        // variant has started.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
        sampleCoverVideo.mNetSate = mNetSate;
        sampleCoverVideo.mQualityPosition = mQualityPosition;
        sampleCoverVideo.videoQualityModels = videoQualityModels;
        sampleCoverVideo.fragment = fragment;
        sampleCoverVideo.bitTv.setText(sampleCoverVideo.videoQualityModels.get(sampleCoverVideo.mQualityPosition).getQualityDesc());
        // Overlays are mirrored with later checks winning: if both the mobile prompt and try-again
        // were visible here, the full-screen copy shows only try-again.
        if(isLayoutNoWifeShow()){
            sampleCoverVideo.neterror_layout.setVisibility(GONE);
            sampleCoverVideo.rl_tryagain.setVisibility(GONE);
            sampleCoverVideo.rl_no_wife.setVisibility(VISIBLE);
        }
        if (isLayoutNoNetShow()){
            sampleCoverVideo.neterror_layout.setVisibility(VISIBLE);
            sampleCoverVideo.rl_tryagain.setVisibility(GONE);
            sampleCoverVideo.rl_no_wife.setVisibility(GONE);
        }
        if(isLayoutRlTryAgainShow()){
            sampleCoverVideo.neterror_layout.setVisibility(GONE);
            sampleCoverVideo.rl_tryagain.setVisibility(VISIBLE);
            sampleCoverVideo.rl_no_wife.setVisibility(GONE);
        }
        if (mCoverImage.getVisibility() == View.VISIBLE) {
            sampleCoverVideo.mCoverImage.setVisibility(View.VISIBLE);
        }
        // The list instance's start button stays hidden while full screen is up;
        // resolveNormalVideoShow shows it again.
        if(getStartButton()!=null){
            setViewShowState(getStartButton(),INVISIBLE);
        }
        sampleCoverVideo.biteLayout.setVisibility(INVISIBLE);
        // Loads the cover into the full-screen instance using the URL and resource loadCoverImage
        // remembered.
        sampleCoverVideo.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        // bt_fs "1" marks entering full screen in the event sent next; resolveNormalVideoShow
        // sends the same event with "0".
        AliCountUtils.aliVm.setBt_fs("1");
        AliCountUtils.setVideoEvent(mContext, "940004", AliCountUtils.aliVm);
        return gsyBaseVideoPlayer;
    }

    public boolean isLayoutNoWifeShow() {
        return rl_no_wife!=null&&rl_no_wife.getVisibility()==VISIBLE;
    }
    public boolean isLayoutNoNetShow() {
        return neterror_layout!=null&&neterror_layout.getVisibility()==VISIBLE;
    }

    public boolean isLayoutRlTryAgainShow() {
        int vis = rl_tryagain.getVisibility();
        return rl_tryagain!=null&&vis==VISIBLE;
    }

    public boolean isBitLayoutShow(){
        return biteLayout!=null&&biteLayout.getVisibility()==VISIBLE;
    }

    /**
     * The parameter named VISIBLE shadows the View constant, so whatever visibility the caller
     * passes is applied to the mobile prompt; toggleLayoutNoNet below works the same way.
     */
    public void toggleLayoutNoWife(int VISIBLE){
        setViewShowState(rl_no_wife,VISIBLE);
    }

    @Override
    public void seekTo(long position) {
        // Seeks are also reported to Conviva, and onSeekComplete reports when the seek finishes.
        super.seekTo(position);
        ConvivaCountUtils.seekTo(position);
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        ConvivaCountUtils.onSeekComplete();
    }

    public void toggleLayoutNoNet(int VISIBLE){
        setViewShowState(neterror_layout,VISIBLE);
    }

    /**
     * 退出全屏时，将全屏播放器的参数传回
     *
     * @param view
     * @param mTextureViewContainer
     * @param gsyBaseVideoPlayer
     */
    @Override
    protected void resolveNormalVideoShow(View view, ViewGroup mTextureViewContainer, GSYVideoPlayer gsyBaseVideoPlayer) {
        // Reverse of startWindowFullscreen: when the full-screen instance is passed back, its
        // quality position, variant list, network state, fragment and overlays are copied here,
        // with the same later-wins order. The statistics event is sent even when the player passed
        // in is null.
        super.resolveNormalVideoShow(view, mTextureViewContainer, gsyBaseVideoPlayer);
        if (gsyBaseVideoPlayer != null) {
            mIfCurrentIsFullscreen = false;

            SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
            mQualityPosition = sampleCoverVideo.mQualityPosition;
            videoQualityModels = sampleCoverVideo.videoQualityModels;
            mNetSate = sampleCoverVideo.mNetSate;
            // Clearing the flag on both instances means the network listener will swallow one
            // callback again the next time full screen is entered.
            isFirstCallFullScreen = false;
            sampleCoverVideo.isFirstCallFullScreen = false;
            fragment = sampleCoverVideo.fragment;
            if(sampleCoverVideo.isLayoutNoWifeShow()){
                neterror_layout.setVisibility(GONE);
                rl_tryagain.setVisibility(GONE);
                rl_no_wife.setVisibility(VISIBLE);
            }
            if (sampleCoverVideo.isLayoutNoNetShow()){
                neterror_layout.setVisibility(VISIBLE);
                rl_tryagain.setVisibility(GONE);
                rl_no_wife.setVisibility(GONE);
            }
            if(sampleCoverVideo.isLayoutRlTryAgainShow()){
                neterror_layout.setVisibility(GONE);
                rl_tryagain.setVisibility(VISIBLE);
                rl_no_wife.setVisibility(GONE);
            }
            if (sampleCoverVideo.mCoverImage.getVisibility() == View.VISIBLE) {
                mCoverImage.setVisibility(View.VISIBLE);
            }
            biteLayout.setVisibility(View.INVISIBLE);
            if(getStartButton()!=null){
                setViewShowState(getStartButton(),VISIBLE);
            }
        }
        AliCountUtils.aliVm.setBt_fs("0");
        AliCountUtils.setVideoEvent(mContext, "940004", AliCountUtils.aliVm);
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        // A new surface means video is rendering, so the thumbnail layer is hidden directly with
        // setVisibility, which setViewShowState would refuse.
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Requests to hide the thumbnail layer are ignored, so the base class's state-driven UI
        // cannot hide the cover; direct setVisibility calls such as the one in onSurfaceUpdated
        // still can.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton != null) {
            if (mStartButton instanceof ImageView) {
                ImageView imageView = (ImageView) mStartButton;
                // Playing sets icon_stoper_listvideo on both buttons and hides the start button in
                // full screen; paused and normal set icon_player_listvideo on both; error,
                // completion and other states change only mStartButton, and preparing leaves it
                // unchanged.
                if (mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                    imageView.setImageResource(R.drawable.icon_stoper_listvideo);
                    current_state.setImageResource(R.drawable.icon_stoper_listvideo);
                    if(isIfCurrentIsFullscreen()){
                        setViewShowState(mStartButton, INVISIBLE);
                    }else{
                        setViewShowState(mStartButton, VISIBLE);
                    }
                } else if (mCurrentState == GSYVideoView.CURRENT_STATE_ERROR) {
                    imageView.setImageResource(R.drawable.icon_stoper_listvideo);
                } else if (mCurrentState == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE) {
                    imageView.setImageResource(R.drawable.replay_play);
                } else if (mCurrentState == GSYVideoView.CURRENT_STATE_PAUSE) {
                    imageView.setImageResource(R.drawable.icon_player_listvideo);
                    current_state.setImageResource(R.drawable.icon_player_listvideo);
                } else if (mCurrentState == GSYVideoView.CURRENT_STATE_NORMAL) {
                    imageView.setImageResource(R.drawable.icon_player_listvideo);
                    current_state.setImageResource(R.drawable.icon_player_listvideo);
                } else if (mCurrentState == GSYVideoView.CURRENT_STATE_PREPAREING) {
                    // 准备中不更换图标
                } else {
                    imageView.setImageResource(R.drawable.icon_stoper_listvideo);
                }
            }
        }

        // The top bar shows only when the current player is full screen.
        if (getCurrentPlayer().isIfCurrentIsFullscreen()) {
            setViewShowState(mTopContainer, VISIBLE);
        } else {
            setViewShowState(mTopContainer, INVISIBLE);
        }
    }


    @Override
    protected void clickStartIcon() {
        // Playing: pause and report. Otherwise, with no network only a toast is shown; with
        // network, listening starts and either the mobile prompt, a resume or a fetch follows when
        // FunctionUtils.checkNetworkMobile returns true, or else a loaded video starts through the
        // base class or the first fetch begins.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            AliCountUtils.aliVm.setBt_pl("0");
            AliCountUtils.setVideoEvent(mContext, "940003", AliCountUtils.aliVm);
            onPlayerStateChange(PlayerStateManager.PlayerState.PAUSED);
            onVideoPause();
        } else if (!FunctionUtils.checkNetworkInfo()) {
            ToastManager.show("网络连接不可用！");
        } else {
            regNet();
            if (FunctionUtils.checkNetworkMobile(getContext())) {
                String curState = netInfoModule.getCurrentConnectionType();
                // The prompt appears when playback began on "NORMAL" or "WIFI" and the connection
                // is now "MOBILE"; e.g. started on WIFI and now on MOBILE shows rl_no_wife and
                // waits for the user.
                if ((TextUtils.equals(mNetSate, "NORMAL") && TextUtils.equals(curState, "MOBILE"))||
                        (TextUtils.equals(mNetSate, "WIFI") && TextUtils.equals(curState, "MOBILE"))) {
                    neterror_layout.setVisibility(GONE);
                    rl_no_wife.setVisibility(VISIBLE);
                    rl_tryagain.setVisibility(GONE);
                    // Replaces the listener set in init; inside the lambda, super.clickStartIcon
                    // refers to this class's base method, since a lambda shares its enclosing
                    // instance.
                    tv_mobile_play.setOnClickListener((view)->{
                                if (FunctionUtils.checkNetworkInfo()) {
                                    neterror_layout.setVisibility(GONE);
                                    rl_no_wife.setVisibility(GONE);
                                    rl_tryagain.setVisibility(GONE);
                                    if(mCurrentState == CURRENT_STATE_PAUSE){
                                        super.clickStartIcon();
                                        hideAllWidget();
                                    }else{
                                        getVideoPlayUrl();
                                    }
                                } else {
                                    neterror_layout.setVisibility(View.GONE);
                                    rl_no_wife.setVisibility(View.GONE);
                                    rl_tryagain.setVisibility(View.VISIBLE);
                                }
                            }
                    );
                } else {
                    if (mCurrentState == CURRENT_STATE_PAUSE) {
                        super.clickStartIcon();
                        regOri();
                        AliCountUtils.aliVm.setBt_pl("1");
                        AliCountUtils.setVideoEvent(mContext, "940003", AliCountUtils.aliVm);
                        onPlayerStateChange(PlayerStateManager.PlayerState.PLAYING);
                    } else {
                        getVideoPlayUrl();
                    }
                }
            } else {
                // With variants already loaded the base class starts or resumes playback;
                // setNeedShowWifiTip(false) turns off the base class's wifi tip first.
                if(videoQualityModels!=null&&videoQualityModels.size()>0){
                    setNeedShowWifiTip(false);
                    super.clickStartIcon();
                    AliCountUtils.aliVm.setBt_pl("1");
                    AliCountUtils.setVideoEvent(mContext, "940003", AliCountUtils.aliVm);
                    onPlayerStateChange(PlayerStateManager.PlayerState.PLAYING);
                    // mCurrentState is read after super.clickStartIcon has acted, so this checks
                    // the state the click produced; when it is not paused, a new Conviva session
                    // is created and buffering then playing is reported.
                    if(mCurrentState!=CURRENT_STATE_PAUSE){
                        try {
                            ConvivaCountUtils.createSession(ConvivaCountUtils.mContentMetadata);
                            ConvivaCountUtils.getPlayerStateManager().setBitrateKbps(450);
                            onPlayerStateChange(PlayerStateManager.PlayerState.BUFFERING);
                            onPlayerStateChange(PlayerStateManager.PlayerState.PLAYING);

                        } catch (ConvivaException e) {
                            e.printStackTrace();
                        }
                    }
                    regOri();
                }else {
                    // No variants means nothing has been fetched yet, so the video info is
                    // requested.
                    requestVideoUrl();
                }
            }
        }
    }

    // 全屏显示图片
    @Override
    public int getEnlargeImageRes() {
        // -1 in mEnlargeImageRes selects this class's default icon; any other value set on the
        // player is used as is.
        return mEnlargeImageRes == -1 ? R.drawable.icon_max_listvideo : mEnlargeImageRes;
    }
    /**
     * 如果视频尚未请求过视频URL
     */
    private void requestVideoUrl() {
        // Fetches only with network and a non-empty pid; an empty pid does nothing, leaving the
        // start button as it was.
        if (!FunctionUtils.checkNetworkInfo()) {
            ToastManager.show("网络连接不可用！");
        } else {
            if (!TextUtils.isEmpty(pid)) {
                getVideoPlayUrl();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private void getVideoPlayUrl() {
        // With variants loaded no request is made: the last entry of the sorted list becomes the
        // current player's mOriginUrl and playback resumes or starts again, while mQualityPosition
        // is left as it is; mHandler, by contrast, starts entry 0.
        if (videoQualityModels != null &&videoQualityModels.size() > 0) {
            SwitchQualityModel model = videoQualityModels.get(videoQualityModels.size() - 1);
            ((SampleCoverVideo) getCurrentPlayer()).mOriginUrl = model.getUrl();
            if (getCurrentState() == CURRENT_STATE_PAUSE) {
                onVideoResume();
            } else {
                setUpLazy(model.getUrl(), true, null, null, TextUtils.isEmpty(mTitle) ? "" : mTitle);
                startButtonLogic();
                regOri();
            }
        } else {
            // Without variants the loading view replaces the start button, its animation started
            // only when ENDownloadView reports state 0, and the info request is built.
            setViewShowState(mStartButton, INVISIBLE);
            setViewShowState(mLoadingProgressBar, VISIBLE);
            if (mLoadingProgressBar instanceof ENDownloadView) {
                ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
                if (enDownloadView.getCurrentState() == 0) {
                    ((ENDownloadView) mLoadingProgressBar).start();
                }
            }

            // This event gets a fresh AliVideoModel rather than the shared aliVm; hbss then stamps
            // aliVm with the current Unix time in seconds.
            AliCountUtils.setVideoEvent(mContext, "920001", new AliVideoModel());
            AliCountUtils.aliVm.setHbss(System.currentTimeMillis() / 1000 + "");
            // Query parameters are pid plus client, timestamp, version and uid values from
            // VdnUtil; DataParseUtil.appendParameter joins them onto the API URL, and lastUrl is
            // kept for the failure report.
            final HashMap<String, String> reqMap = new HashMap<>();
            reqMap.put("pid", pid);
            reqMap.put("client", "androidapp");
            reqMap.put("tsp", VdnUtil.getTsp() + "");
            reqMap.put("vn", VdnUtil.getVn());
            reqMap.put("vc", VdnUtil.getVc());
            reqMap.put("uid", VdnUtil.getDecodeUID());
            final String url = IpandaApi.getVideoInfoForCBox;
            final String lastUrl = DataParseUtil.appendParameter(url, reqMap);

            // getEntityKeyValueRequest parses the response into VodHlsModel and delivers it with
            // what 10; any other what or object type takes the failure branch at the end.
            new ApiRequests(new HandlerListener() {
                @Override
                public void handlerMessage(HandlerMessage msg) {
                    if (msg.what == 10 && msg.obj instanceof VodHlsModel) {
                        // Same visibility rule as mHandler: outside ForenDetailActivity, an
                        // off-window or covered player keeps its start button and ignores the
                        // response.
                        if (!(getContext() instanceof ForenDetailActivity) && (!isVisible || isCover())) {
                            setViewShowState(mStartButton, VISIBLE);
                            setViewShowState(mLoadingProgressBar, INVISIBLE);
                        } else {
                            VodHlsModel vodHlsModel = (VodHlsModel) msg.obj;
                            vcm = vodHlsModel.getHls_cdn_info();
                            cInfo = vodHlsModel.getCdn_info();
                            lcModel = vodHlsModel.getLc();
                            // Bit starts at "450", matching the fixed bitrate Conviva gets when
                            // mHandler creates the session.
                            AliCountUtils.aliVm.setBit("450");
                            if (vcm != null) {
                                AliCountUtils.aliVm.setCdn(vcm.getCdn_code());
                                AliCountUtils.aliVm.setCdn_n(vcm.getCdn_name());
                            }
                            if (lcModel != null) {
                                AliCountUtils.aliVm.setLc_isp(lcModel.getIsp_code());
                                AliCountUtils.aliVm.setLc_city(lcModel.getCity_code());
                                AliCountUtils.aliVm.setLc_prov(lcModel.getProvice_code());
                                AliCountUtils.aliVm.setLc_coun(lcModel.getCountry_code());
                                AliCountUtils.aliVm.setLc_ip(lcModel.getIp());
                            }
                            if (vodHlsModel != null) {
                                AliCountUtils.aliVm.setClient_sid(vodHlsModel.getClient_sid());
                                if (vodHlsModel.getVideo() != null) {
                                    AliCountUtils.aliVm.setV_len(AppUtils.doubleToInt(vodHlsModel.getVideo().getTotalLength()) + "");
                                }
                            }
                            AliCountUtils.aliVm.setV_sec("0");

                            ConvivaCountUtils.mContentMetadata.assetName = "[" + pid + "]" + mTitle;
                            ConvivaCountUtils.mContentMetadata.streamType = ContentMetadata.StreamType.VOD;
                            // viewerId is the logged-in user's id, or a device id from AppUtils
                            // when nobody is logged in.
                            ConvivaCountUtils.mContentMetadata.viewerId = UserManager.getInstance().isUserLogged() ? UserManager.getInstance().getUserId() : AppUtils.getUniqueID(mContext);
                            ConvivaCountUtils.mContentMetadata.applicationName = "APP_Panda_VOD_PLAYER";
                            if (vodHlsModel != null && vodHlsModel.getVideo() != null) {
                                ConvivaCountUtils.mContentMetadata.duration = AppUtils.doubleToInt(vodHlsModel.getVideo().getTotalLength());
                            }
                            mTags.put("contentId", videoId);
                            mTags.put("streamProtocol", "HLS");
                            mTags.put("playerVersion", AppUtils.getVersionName(mContext));
                            mTags.put("P2PStyle", "F");
                            mTags.put("appName", "APP.Panda");
                            mTags.put("playScene", "APP.Panda.Android");
                            mTags.put("streamMBR", "2");
                            if (lcModel != null) {
                                mTags.put("vdnCityCode", lcModel.getCity_code());
                                mTags.put("vdnCountryCode", lcModel.getCountry_code());
                                mTags.put("vdnIP", lcModel.getIp());
                                mTags.put("vdnISPCode", lcModel.getIsp_code());
                                mTags.put("vdnProvinceCode", lcModel.getProvice_code());
                            }
                            mTags.put("vdnSID", vodHlsModel.getClient_sid());
                            mTags.put("videoProfileType", "vdn");
                            mTags.put("hasAds", "F");// 视频广告（T|F）

                            // A blank hls_url is reported to Conviva but processing continues; the
                            // ack check below decides whether playback goes on.
                            if (vodHlsModel.getHls_url() == null ||
                                    vodHlsModel.getHls_url().trim().length() == 0) {
                                ConvivaCountUtils.reportErrorWithNewSession(ConvivaCountUtils.mContentMetadata, "Panda_Android:code:V-4006");
                            }
                            // Playback goes on only when ack is "yes" and the video has chapters;
                            // each failing case shows the toast, restores the start button and
                            // clears the orientation listener, and all but the empty-JSON case
                            // report a Conviva error with its own code.
                            if (vodHlsModel.getAck() != null && vodHlsModel.getAck().trim().length() != 0) {
                                if (vodHlsModel.getAck().equals("yes")) {
                                    if (vodHlsModel.getVideo() != null && vodHlsModel.getVideo().chapters != null) {
                                        if (videoQualityModels != null) {
                                            // The list is emptied before the new variants arrive,
                                            // so setPlayUrl's duplicate check finds nothing and
                                            // mHandler appends to a clean list.
                                            videoQualityModels.clear();
                                        } else {
                                            videoQualityModels = new ArrayList<>();
                                        }
                                        // The raw JSON is parsed again to read chapters as maps.
                                        // Only the first chapter's duration is kept. getString
                                        // throws if "hls_url" is missing; the catch logs it and
                                        // shows the failure toast.
                                        if (!TextUtils.isEmpty(msg.json)) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(msg.json);
                                                JSONObject videoJson = jsonObject.optJSONObject("video");
                                                String hls_url = jsonObject.getString("hls_url");
                                                Type type = new TypeToken<HashMap<String, Object>>() {
                                                }.getType();
                                                Gson gson = new GsonBuilder().create();
                                                HashMap<String, Object> videoObj = gson.fromJson(videoJson.toString(), type);
                                                ArrayList<LinkedTreeMap<String, String>> videoList = (ArrayList<LinkedTreeMap<String, String>>) videoObj.get("chapters");
                                                if (videoList != null && videoList.size() != 0) {
                                                    LinkedTreeMap<String, String> cl = videoList.get(0);
                                                    mDuration = cl.get("duration");
                                                    setPlayUrl(hls_url);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ToastManager.show("获取视频信息失败");
                                                setViewShowState(mStartButton, VISIBLE);
                                                setViewShowState(mLoadingProgressBar, INVISIBLE);
                                                OrientationManager.getInstance().setOnOrientationChangedListener(null);
                                            }
                                        } else {
                                            ToastManager.show("获取视频信息失败");
                                            setViewShowState(mStartButton, VISIBLE);
                                            setViewShowState(mLoadingProgressBar, INVISIBLE);
                                            OrientationManager.getInstance().setOnOrientationChangedListener(null);
                                        }
                                    } else {
                                        ToastManager.show("获取视频信息失败");
                                        setViewShowState(mStartButton, VISIBLE);
                                        setViewShowState(mLoadingProgressBar, INVISIBLE);
                                        OrientationManager.getInstance().setOnOrientationChangedListener(null);
                                        ConvivaCountUtils.reportErrorWithNewSession(ConvivaCountUtils.mContentMetadata, "Panda_Android:code:V-4006");
                                    }
                                } else {
                                    ToastManager.show("获取视频信息失败");
                                    setViewShowState(mStartButton, VISIBLE);
                                    setViewShowState(mLoadingProgressBar, INVISIBLE);
                                    OrientationManager.getInstance().setOnOrientationChangedListener(null);
                                    ConvivaCountUtils.reportErrorWithNewSession(ConvivaCountUtils.mContentMetadata, "Panda_Android:code:V-4001");
                                }
                            } else {
                                ToastManager.show("获取视频信息失败");
                                setViewShowState(mStartButton, VISIBLE);
                                setViewShowState(mLoadingProgressBar, INVISIBLE);
                                OrientationManager.getInstance().setOnOrientationChangedListener(null);
                                ConvivaCountUtils.reportErrorWithNewSession(ConvivaCountUtils.mContentMetadata, "Panda_Android:code:V-4006");
                            }
                        }
                    } else {
                        ToastManager.show("获取视频信息失败");
                        setViewShowState(mStartButton, VISIBLE);
                        setViewShowState(mLoadingProgressBar, INVISIBLE);
                        OrientationManager.getInstance().setOnOrientationChangedListener(null);
                        // Failure of the request itself: a fresh tag map and lastUrl as stream URL
                        // go into the report, and the response object's text is appended after
                        // "&msg:" when it is not blank.
                        ConvivaCountUtils.mContentMetadata.assetName = "[" + pid + "]" + mTitle;
                        ConvivaCountUtils.mContentMetadata.streamUrl = lastUrl;
                        ConvivaCountUtils.mContentMetadata.streamType = ContentMetadata.StreamType.VOD;
                        ConvivaCountUtils.mContentMetadata.viewerId = UserManager.getInstance().isUserLogged() ? UserManager.getInstance().getUserId() : AppUtils.getUniqueID(mContext);
                        ConvivaCountUtils.mContentMetadata.applicationName = "APP_Panda_VOD_PLAYER";
                        Map<String, String> tags = new HashMap<>();
                        tags.put("contentId", videoId);
                        tags.put("streamProtocol", "HLS");
                        tags.put("playerVersion", AppUtils.getVersionName(mContext));
                        tags.put("P2PStyle", "F");
                        tags.put("appName", "APP.Panda");
                        tags.put("playScene", "APP.Panda.Android");
                        tags.put("streamMBR", "5");
                        tags.put("videoProfileType", "vdn");
                        tags.put("hasAds", "F");
                        ConvivaCountUtils.mContentMetadata.custom = tags;

                        ConvivaCountUtils.reportErrorWithNewSession(ConvivaCountUtils.mContentMetadata,
                                "Panda_Android:code:" + ConvivaCountUtils.ERROR_CODE +
                                        ((msg.obj != null && msg.obj.toString().trim().length() != 0) ? "&msg:" + msg.obj : ""));
                    }
                }
            }).getEntityKeyValueRequest(VodHlsModel.class, lastUrl, 10);
        }
    }


    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
    }

    @Override
    protected void changeUiToCompleteShow() {
        // Replaces the base completion UI without calling super: replay icon and start button
        // shown, top bar only in full screen, bottom bar and quality panel hidden, progress reset
        // and the auto-hide timer started.
        if (mStartButton != null) {
            if (mStartButton instanceof ImageView) {
                ImageView imageView = (ImageView) mStartButton;
                imageView.setImageResource(R.drawable.replay_play);
            }
        }

        ((SampleCoverVideo) getCurrentPlayer()).setViewShowState(mStartButton, VISIBLE);
        if (isIfCurrentIsFullscreen()) {
            setViewShowState(mTopContainer, VISIBLE);
        } else {
            setViewShowState(mTopContainer, INVISIBLE);
        }
        setViewShowState(mBottomContainer, INVISIBLE);
        resetProgressAndTime();
        startDismissControlViewTimer();
        setViewShowState(biteLayout, INVISIBLE);
    }

    private void initConfig() {
        // Options are set through the shared GSYVideoManager instance, so they apply to every
        // player using it; the whitelist lists the protocols the player may open, including rtmp,
        // file, http and https.
        List<VideoOptionModel> list1 = new ArrayList<>();
        VideoOptionModel videoOptionModel2 = new VideoOptionModel(1, "safe", 0);
        VideoOptionModel videoOptionModel3 = new VideoOptionModel(1, "protocol_whitelist", "rtmp," +
                "concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto");

        list1.add(videoOptionModel2);
        list1.add(videoOptionModel3);
        GSYVideoManager.instance().setOptionModelList(list1);
    }


    @Override
    public void onAfterPreparedPlay() {
        // super is not called, so the base class's after-prepared step does not run for this
        // player.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }

    @Override
    public void release() {
        super.release();
        // -1 clears the position regOri stored, and removing the orientation listener stops
        // rotation from acting on a released player; releaseSurface and releaseVideos remove it as
        // well.
        DataConstants.curPlayPosition = -1;
        OrientationManager.getInstance().setOnOrientationChangedListener(null);

    }

    @Override
    protected void releaseSurface(Surface surface) {
        super.releaseSurface(surface);
        LogUtil.LogE("SampeCover +releaseSurface:" );
        OrientationManager.getInstance().setOnOrientationChangedListener(null);
    }



    @Override
    protected void releaseVideos() {
        super.releaseVideos();
        LogUtil.LogE("SampeCover +releaseVideos:" );
        OrientationManager.getInstance().setOnOrientationChangedListener(null);
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        // Stops the base class's network listening once playback starts; this class follows the
        // network through its own NetInfoModule from regNet, and onNetWorkChanged is left empty.
        unListenerNetWorkState();
    }


    @Override
    protected void prepareVideo() {
        super.prepareVideo();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    private void regOri() {
        // Only a list instance registers: its list position goes to GSYVideoManager and
        // DataConstants.curPlayPosition, and an orientation listener bound to this player is set
        // on OrientationManager.
        if (!isIfCurrentIsFullscreen()) {
            GSYVideoManager.instance().setPlayPosition(mPlayPosition);
            DataConstants.curPlayPosition = mPlayPosition;
            OrientationManager.getInstance().setOnOrientationChangedListener(getSampleOrientationChangedListener());
        }
    }

    private void regNet() {
        // Builds the module once; later calls only resume it after destoryNet or detaching paused
        // it, so clickStartIcon can call regNet on every start.
        if (netInfoModule == null) {
            netInfoModule = new NetInfoModule(getContext(), new NetInfoModule.NetChangeListener() {
                @Override
                public void changed(String newState) {
                    // curPlayer is always this instance through self, not getCurrentPlayer();
                    // mNetSate is the connection type setStateAndUi recorded when playback last
                    // entered PLAYING.
                    SampleCoverVideo curPlayer = self;
                    int curState = curPlayer.getCurrentState();// 播放器当前的状态
                    String netTypeByPlay = curPlayer.mNetSate;//开始播放时的网络状态
                    // In a full-screen instance the first callback only sets isFirstCallFullScreen
                    // and is otherwise ignored.
                    if (isIfCurrentIsFullscreen() && !isFirstCallFullScreen) {
                        isFirstCallFullScreen = true;
                    } else if (TextUtils.isEmpty(newState) || TextUtils.equals(newState, "NONE")
                            || TextUtils.equals(newState, "UNKNOWN")) {
                        if (curPlayer.getCurrentState() == CURRENT_STATE_PLAYING) {
                            curPlayer.onVideoPause();
                            curPlayer.setViewShowState(curPlayer.mStartButton, VISIBLE);
                        }
                        curPlayer.neterror_layout.setVisibility(VISIBLE);
                        curPlayer.rl_tryagain.setVisibility(GONE);
                        curPlayer.rl_no_wife.setVisibility(GONE);
                        ConvivaCountUtils.sendError(String.format("Panda_Android:what:%d extra:%d", -10000, 0), Client.ErrorSeverity.FATAL);
                    } else if (!TextUtils.equals(netTypeByPlay, "NORMAL")) {
                        if (TextUtils.equals(netTypeByPlay, "WIFI") && TextUtils.equals(newState, "MOBILE")) {//切换为移动网络时
                            curPlayer.neterror_layout.setVisibility(GONE);
                            curPlayer.rl_tryagain.setVisibility(GONE);
                            curPlayer.rl_no_wife.setVisibility(GONE);
                        } else if (TextUtils.equals(netTypeByPlay, "MOBILE") && TextUtils.equals(newState, "WIFI")) {//切换为wifi网络时
                            if (curState == CURRENT_STATE_PAUSE) {
                                Rect videoRect = new Rect();
                                getGlobalVisibleRect(videoRect);//视频完全不现在屏幕上时，为false
                                if(videoRect!=null && videoRect.left >= 0 && videoRect.right > 0){
                                    curPlayer.onVideoResume();
                                }
                            }
                            curPlayer.mNetSate = "WIFI";
                            curPlayer.neterror_layout.setVisibility(GONE);
                            curPlayer.rl_tryagain.setVisibility(GONE);
                            curPlayer.rl_no_wife.setVisibility(GONE);
                        } else if (TextUtils.equals(netTypeByPlay, "WIFI") && TextUtils.equals(newState, "WIFI")) {
                            if (curState == CURRENT_STATE_PAUSE) {
                                Rect videoRect = new Rect();
                                getGlobalVisibleRect(videoRect);//视频完全不现在屏幕上时，为false
                                if(videoRect!=null && videoRect.left >= 0 && videoRect.right > 0){
                                    curPlayer.onVideoResume();
                                }
                            }
                            curPlayer.neterror_layout.setVisibility(GONE);
                            curPlayer.rl_tryagain.setVisibility(GONE);
                            curPlayer.rl_no_wife.setVisibility(GONE);
                        } else if (TextUtils.equals(netTypeByPlay, "MOBILE") && TextUtils.equals(newState, "MOBILE")) {
                            if (curState == CURRENT_STATE_PAUSE) {
                                Rect videoRect = new Rect();
                                getGlobalVisibleRect(videoRect);//视频完全不现在屏幕上时，为false
                                if(videoRect!=null && videoRect.left >= 0 && videoRect.right > 0){
                                    curPlayer.onVideoResume();
                                }
                            }
                            curPlayer.neterror_layout.setVisibility(GONE);
                            curPlayer.rl_tryagain.setVisibility(GONE);
                            curPlayer.rl_no_wife.setVisibility(GONE);

                        }
                    }
                }

            });
            netInfoModule.onHostResume();
        } else if (netPaused) {
            netPaused = false;
            netInfoModule.onHostResume();
        }
    }



    @Override
    public void onVideoResume() {
        // Resumes 300 ms later and only if the window is visible then, so a resume queued by a
        // network change or overlay tap is dropped when the page went to the background meanwhile.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isVisible){
                    SampleCoverVideo.super.onVideoResume();

                }
            }
        },300);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // VISIBLE sets isVisible true, INVISIBLE and GONE false; mHandler, the info response
        // handler and onVideoResume read it.
        if(visibility==INVISIBLE||visibility==GONE){
            isVisible = false;
        }else{
            isVisible = true;
        }
    }

    private boolean isVisible = false;



    /**
     * True when the player is wholly off screen, shows less height than 24 dp scaled by AutoUtils,
     * or shows less width than its measured width. Example: measured width 1080 with 900 px
     * visible gives true; full width and enough visible height give false.
     */
    protected boolean isCover() {
        boolean result=true;
        Rect rect = new Rect();
        boolean cover = getGlobalVisibleRect(rect);

        if(cover) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
             result = rect.height()< AutoUtils.getPercentHeightSize(Emoji.dip2px(24))
                    ||  rect.width() < w || !cover;
        }
        return result;
    }

    @Override
    protected void touchDoubleUp() {
    }

    @Override
    protected void onNetWorkChanged(String state) {
    }

    @Override
    protected void setStateAndUi(int state) {
        // On entering PLAYING the current connection type goes into mNetSate, the baseline the
        // network listener and clickStartIcon compare against; netInfoModule has to exist by then,
        // which regNet ensures from clickStartIcon, and from init in full screen.
        super.setStateAndUi(state);
        if (state == CURRENT_STATE_PLAYING) {
            mNetSate = netInfoModule.getCurrentConnectionType();
        }
    }

    @Override
    public void setStartAfterPrepared(boolean startAfterPrepared) {
        super.setStartAfterPrepared(startAfterPrepared);
    }

    /**
     * Lets the host stop network callbacks; the next regNet resumes the same module.
     */
    public void destoryNet() {
        if (netInfoModule != null) {
            netInfoModule.onHostPause();
            netPaused = true;
        }
    }

    /**
     * 切换横竖屏
     *
     * @return
     */
    private OrientationManager.SampleOrientationChangedListener getSampleOrientationChangedListener() {
        // Acts when the current player is full screen, or when it is not and the view is on screen
        // (global left > 0 and right > 0): orientation 0 on a full-screen player clicks its back
        // button, orientation 1 on the list player clicks the full-screen button, each skipped in
        // the normal state. Returns true when one of those two conditions held.
        return new OrientationManager.SampleOrientationChangedListener(getContext(), getFragment(), this, mPlayPosition) {
            @Override
            public boolean onOrientationChanged(int orientation) {
                boolean result = false;
                Rect videoRect = new Rect();     //返回视频view的大小
                SampleCoverVideo.this.getCurrentPlayer().getGlobalVisibleRect(videoRect);//视频完全不现在屏幕上时，为false
                if (SampleCoverVideo.this.getCurrentPlayer().isIfCurrentIsFullscreen()) {
                    if (((SampleCoverVideo) SampleCoverVideo.this.getCurrentPlayer()).isIfCurrentIsFullscreen()) {
                        if (orientation == 0
                                && ((SampleCoverVideo) SampleCoverVideo.this.getCurrentPlayer()).getCurrentState() != CURRENT_STATE_NORMAL) {
                            ((SampleCoverVideo) SampleCoverVideo.this.getCurrentPlayer()).getBackButton().performClick();
                        }
                    } else if (orientation == 1 && SampleCoverVideo.this.getCurrentState() != CURRENT_STATE_NORMAL) {
                        SampleCoverVideo.this.getFullscreenButton().performClick();
                    }
                    result = true;
                } else if(videoRect!=null && videoRect.left > 0 && videoRect.right > 0){
                    if (((SampleCoverVideo) SampleCoverVideo.this.getCurrentPlayer()).isIfCurrentIsFullscreen()) {
                        if (orientation == 0
                                && ((SampleCoverVideo) SampleCoverVideo.this.getCurrentPlayer()).getCurrentState() != CURRENT_STATE_NORMAL) {
                            ((SampleCoverVideo) SampleCoverVideo.this.getCurrentPlayer()).getBackButton().performClick();
                        }
                    } else if (orientation == 1 && SampleCoverVideo.this.getCurrentState() != CURRENT_STATE_NORMAL) {
                        SampleCoverVideo.this.getFullscreenButton().performClick();
                    }
                    result = true;
                }

                return result;
            }

        };
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils
            orientationUtils, boolean hideActionBar, boolean hideStatusBar) {
        // Landscape enters full screen through startWindowFullscreen unless already there; any
        // other orientation leaves it through backFromFull. The base call is the overload taking
        // only the configuration.
        super.onConfigurationChanged(newConfig);
        Log.e("SampleCoverVideo", "entrr newConfig.orientation=" + newConfig.orientation + "|" + isIfCurrentIsFullscreen());
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            if (!isIfCurrentIsFullscreen()) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else {
            //竖屏
            if (isIfCurrentIsFullscreen()) {
                Log.e("SampleCoverVideo", "entrr onConfigurationChanged");
                backFromFull(activity);
            }
        }
    }

    private int heartbeatNum = 20000;//心跳间隔(单位是毫秒)
    /**
     * Set when onPrepared posts the heartbeat chain and cleared when onDetachedFromWindow removes
     * it, so one chain runs at a time.
     */
    private boolean timeHndlerFlag = false;
    Handler TimerHandler = new Handler();
    Runnable myTimerRun = new Runnable() {
        @Override
        public void run() {
            // Sends the heartbeat when bt_pl is empty or "1" (clickStartIcon sets "0" on pause and
            // "1" on play), then always reschedules, so while paused the chain keeps running but
            // sends nothing.
            if(!AppUtils.notIsEmpty(AliCountUtils.aliVm.getBt_pl())||AliCountUtils.aliVm.getBt_pl().equals("1")){
                AliCountUtils.setVideoEvent(mContext, "920002", AliCountUtils.aliVm);
            }


            TimerHandler.postDelayed(myTimerRun, heartbeatNum);
        }


    };

    /**
     * Reads the number between pid plus one separator character and the next underscore. Example:
     * pid "P9" and url "a/P9/1200_b.m3u8" leave "1200_b.m3u8", underscore at 4, result 1200. Gives
     * 0 when url is empty or lacks pid, when the underscore is at position 0 or missing, or when
     * the piece is not an integer.
     */
    private int paserPlayUrl(String url) {
        int biteInt = 0;

        if (!TextUtils.isEmpty(url) && url.contains(pid)) {
            int start = url.indexOf(pid) + pid.length() + 1;
            String newString = url.substring(start);

            int first = newString.indexOf("_");
            if (first > 0) {
                String biteString = newString.substring(0, first);
                try {
                    biteInt = Integer.parseInt(biteString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return biteInt;
    }

    /**
     * 获取hls地址下各码率的流信息
     *
     * @param url
     */
    private void setPlayUrl(final String url) {
        // Skips a URL already in videoQualityModels. Otherwise a new thread opens the URL,
        // VodUtil.setBitRate parses the stream into PlayModeBean entries and the list is posted to
        // mHandler; any exception posts an empty Message, whose null obj makes mHandler show the
        // failure toast.
        boolean isExist = false;
        for (SwitchQualityModel switchVideoModel : videoQualityModels) {
            if (TextUtils.equals(switchVideoModel.getUrl(), url)) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {

            new Thread() {
                @Override
                public void run() {
                    try {
                        URL myURL = new URL(url);
                        URLConnection ucon = myURL.openConnection();
                        InputStream is = ucon.getInputStream();
                        ArrayList<PlayModeBean> playList = VodUtil.setBitRate(url, is);
                        Message msg = Message.obtain();
                        msg.obj = playList;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendMessage(Message.obtain());
                    }
                }
            }.start();
        }
    }


    /**
     * Passed to the orientation listener and copied between list and full-screen instances.
     */
    public BaseFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Public access to the base class's protected hideAllWidget.
     */
    public void hideAllBtn() {
        hideAllWidget();
    }

    /**
     * Used as the contentId tag and as aliVm's v_id when playback starts.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reports the seek to Conviva with mLong, the position from the last progress callback,
        // not the seek bar's value.
        super.onStopTrackingTouch(seekBar);
        AliCountUtils.setVideoEvent(mContext, "940001", AliCountUtils.aliVm);
        ConvivaCountUtils.seekTo(mLong);
    }

    /**
     * Forwards to Conviva's player state manager when one exists, otherwise does nothing; Conviva
     * exceptions are printed, not thrown.
     */
    public void onPlayerStateChange(PlayerStateManager.PlayerState playerState) {
        if (ConvivaCountUtils.getPlayerStateManager() != null) {
            try {
                ConvivaCountUtils.getPlayerStateManager().setPlayerState(playerState);
            } catch (ConvivaException e) {
                e.printStackTrace();
            }
        }
    }
}
