package cn.ixtato.app.componenthome.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.listener.VideoListener;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.model.VideoListByVidInfo;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.ConvivaCountUtils;
import cn.ixtato.app.baselib.utils.CountUtils;
import cn.ixtato.app.baselib.utils.Foreground;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.Utils;
import cn.ixtato.app.componenthome.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.conviva.api.ContentMetadata;
import com.conviva.api.ConvivaException;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {
    private Animation animationIn;
    private Animation animationOut;
    Button btnHalfSend;
    private String content;
    EditText etChat;
    EditText etFullChat;
    FrameLayout flNotNet;
    ImageView ivCloseAllCommon;
    ImageView ivCloseMoreExtract;
    ImageView ivCollect;
    ImageView ivPraise;
    ImageView ivShare;
    private LinearLayout llAllComments;
    LinearLayout llCollect;
    LinearLayout llHalfBottomDefault;
    LinearLayout llHalfBottomSend;
    LinearLayout llMoreExtract;
    LinearLayout llMoreExtractClick;
    LinearLayout llOpenAllComments;
    LinearLayout llPraise;
    LinearLayout llShare;
    private String location;
    ImageView mImgBack;
    private String module;
    private PlayDoInfo playDoInfo;
    private PlayVodByVidEntity playVodByVidEntity;
    private PlayVodByVsidEntity playVodByVsidEntity;
    private RelativeLayout rlAllComments;
    RelativeLayout rlMoreExtract;
    private RecyclerView rvAllComments;
    private RecyclerView rvComments;
    private RecyclerView rvVideoMoreExtract;
    private String title;
    TextView tvCommentNum;
    TextView tvDanmu;
    TextView tvPraiseNum;
    TextView tvRecommendMore;
    TextView tvVideoTitle;
    private SampleIpandaVideo videoPlayer;
    /**
     * Paging starts at 1. againRequest reuses the current page instead of resetting it.
     */
    private int extractCurrentPage = 1;
    private int TYPE_VID = 1;
    private int TYPE_VSID = 2;
    private String queryId = "";
    private boolean isEmpty;
    private boolean isSucVideolistByVideoId;
    private boolean isSucVideolistById;
    private boolean isSucExcellentIntroduction;
    private boolean isSucVideoCommet;
    private boolean isSucZbVideoCommet;
    private boolean isSucGetPraiseNum;
    private boolean isSucGetCollectState;
    private boolean isSucGetHdtgList;
    private Context mContext;
    private EmojiKeyboard mEmotionKeyboard;
    private EmojiLayout emojiLayout;

    /**
     * 是否请求点播成功
     */
    private boolean isSucReqVideoUrl;
    private String videoName;
    private int videoType;
    private ContentMetadata mContentMetadata;
    int ssnum;


    /**
     * Sends a custom analytics event for this on-demand play. "pid" is the vid or the vsid guid
     * depending on videoType, and is sent as an empty string when that id is null. For any other
     * videoType, no "pid" key is added.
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
     * Uses the column name as the title when it is non-empty. Otherwise it falls back to the first
     * entry of the video list, which must be a PlayVodByVidEntity or the cast throws. If the
     * column name is empty and the list is null or empty, the current title text is left
     * unchanged.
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
        // Retries only the requests whose success flag is still false, so parts that already
        // loaded are not fetched again. Everything sits in one try block, so an exception in any
        // step skips every step after it.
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
            // When the stream URL was already obtained, no new request is made. Instead a fresh
            // Conviva session is opened from the stored metadata and reports a fixed 850 kbps.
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

    @Override
    public void logicDispose() {
        LogUtil.LogI("进入点播页");

        // isEmpty is set in initView when the id for the video type is missing. In that case no
        // request is made at all.
        if (isEmpty) {        //地址为空的时候
            showToast(R.string.video_address_not_exist);
        } else {
            if (isConnected()) {
                dealPageData();
            } else {
                flNotNet.setVisibility(View.VISIBLE);
            }

            // Applied whether or not the network is available, but never when the address is
            // empty.
            GSYVideoType.setShowType(-4);
        }


    }

    private void dealPageData() {
        showLoadingDialog();
        // With a vid, every request is issued here. With a vsid, only the video list is requested
        // in this method; the stream, comments, praise and collect-state requests are not made
        // here.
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

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.live_activity_demand_play);
    }

    @Override
    public void initView() {
        videoPlayer = (SampleIpandaVideo) findView(R.id.video_player);
        // This is a static field, so the value is visible process-wide, not just in this activity.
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
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // content keeps the raw text, but the broadcast is chosen from the trimmed text,
                // so whitespace-only input is announced as empty. A broadcast goes out on every
                // edit.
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
        flNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads only after the network check passes. Otherwise the offline overlay stays
                // and nothing is requested.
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
                // The player is released before finish so playback stops along with the screen.
                videoPlayer.release();
                finish();
            }
        });
        initVideoPlayer();

        // mContext is first set here, after initVideoPlayer has already run.
        mContext = this;
        Intent intent = getIntent();

        if (intent != null) {
            playDoInfo = (PlayDoInfo) intent.getSerializableExtra("play");
            // Defaults to 1 when the extra is absent.
            ssnum = intent.getIntExtra("in",1);
            if (playDoInfo != null) {
                videoType = playDoInfo.getVideoType();
                // An empty id for the chosen type marks the page empty and returns early. The
                // header, comment lists, animations, emoji keyboard and player listener are then
                // never set up, and logicDispose only shows a toast.
                if (videoType == TYPE_VID) {
                    if (TextUtils.isEmpty(playDoInfo.getVid())) {
                        isEmpty = true;
                        showToast(R.string.video_address_not_exist);
                        return;
                    }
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
                videoPlayer.setVideoType(videoType);

                // The position must parse as a long, or Long.valueOf throws NumberFormatException.
                if (!TextUtils.isEmpty(playDoInfo.getPosition())) {
                    videoPlayer.setSeekOnStart(Long.valueOf(playDoInfo.getPosition()));
                }
                LogUtil.LogI("playVodEntity curPlayID =" + getCurPlayId() + "|" + videoType);

                this.title = playDoInfo.getTitle();
                this.module = playDoInfo.getModule();
                // "type" is read from the activity's intent itself, not from playDoInfo.
                this.location = getIntent().getStringExtra("type");
                CountUtils.shareModule = playDoInfo.getModule();

                // 添加头部布局
                View headerView = getLayoutInflater().inflate(R.layout.live_demand_comments_list_head, null);
                initHeadView(headerView);
                initMoreExtract();
                initRvComments(headerView);
                initRvAllComments();

                //初始化切换动画
                animationIn = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
                animationOut=  AnimationUtils.loadAnimation(this, R.anim.slide_down_out);

                initEmotionKeyboard();

                ((SampleIpandaVideo) getCurPlay()).setVideoListener(mVideoListener);
                // The same listener is registered on both the player and Foreground.
                Foreground.get().setVideoListener(mVideoListener);
            } else {
                showToast(R.string.video_address_not_exist);
            }

        } else {
            showToast(R.string.video_address_not_exist);
        }
    }

    private VideoListener mVideoListener;


    @Override
    public void listener() {
        // Click handlers are attached only when llMoreExtractClick is non-null. Otherwise none of
        // these views get this activity as their listener.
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
}
