package cn.ixtato.app.componenthome.ui;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.bean.AliVideoModel;
import cn.ixtato.app.baselib.bean.CommentPraiseCollectInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.ConvivaCountUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.baselib.widget.MarqueeView;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.ExcellentRecommendInfo;
import cn.ixtato.app.componenthome.bean.HdtgResponseBean;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.conviva.api.player.PlayerStateManager;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import java.util.List;

/**
 * ARouter path for on-demand playback. It is reached with a PlayDoInfo under the "play" extra
 * whose videoType is 1 for a vid or 2 for a vsid.
 */
@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {
    private boolean flag = true;
    private boolean isFlag = false;
    private int commentCurrentPage = 1;
    private int extractCurrentPage = 1;
    private String module;
    private List<HdtgResponseBean.Data> hdtgList;
    private String vdLocation;
    private boolean isPlayCompleteWithNotAuto;
    private boolean isLast;
    /**
     * These values decide which pair of extract adapters is active. They match the videoType set
     * on PlayDoInfo by callers.
     */
    private int TYPE_VID = 1;
    private int TYPE_VSID = 2;
    private String queryId = "";
    private int videoType;
    private int isClickItem;
    private CommentPraiseCollectInfo commentPraiseCollectInfo;
    private Context mContext;
    private SampleIpandaVideo videoPlayer;
    private PlayVodByVidEntity playVodByVidEntity;
    private PlayVodByVsidEntity playVodByVsidEntity;
    private boolean isDefaultPlay;
    private boolean isDefaultScroll;
    private boolean isEmpty;
    private int extractTotal;
    private boolean isNextPlay;
    private boolean isSucVideolistByVideoId;
    private boolean isSucVideolistById;
    private boolean isSucVideoCommet;
    private boolean isSucZbVideoCommet;
    private boolean isSucGetPraiseNum;
    private boolean isSucGetCollectState;
    private boolean isSucReqVideoUrl;
    private AliVideoModel cvm;

    TextView tvVideoTitle;
    private RelativeLayout rlGuanggao;
    private ImageView ivJianjieArrow;
    TextView tvBrief;
    View briefLine;
    TextView tvRecommendMore;
    LinearLayout llMoreExtractClick;
    ImageView ivCollect;
    TextView tvCommentNum;
    TextView tvPraiseNum;
    private MarqueeView marqueeView;


    private RecyclerView rvVideoExtract;
    private RecyclerView rvVideoMoreExtract;
    private LinearLayoutManager rvVideoExtractLayoutManager;

    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractMoreByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractMoreByVsidAdapter;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mCommentsAdapter;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mAllCommentsAdapter;
    private BaseRecyclerAdapter<ExcellentRecommendInfo.ExcellentRecommend> mVideoRecommendAdapter;

    private PlayDoInfo playDoInfo;

    private TextView tv_nocomments;


    /**
     * Builds the header section: title, brief, extract strip, recommendations and marquee. It
     * reads videoType, so that must be set first.
     */
    private void initHeadView(View convertView) {
        convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        // The title takes focus so the header shows from the top rather than the list scrolling to
        // a child that grabs focus.
        tvVideoTitle = (TextView) convertView.findViewById(R.id.tv_video_title);
        tvVideoTitle.setFocusable(true);
        tvVideoTitle.setFocusableInTouchMode(true);
        tvVideoTitle.requestFocus();
        tvVideoTitle.requestFocusFromTouch();
        tv_nocomments=(TextView)convertView.findViewById(R.id.tv_nocomments);
        rlGuanggao = (RelativeLayout) convertView.findViewById(R.id.rl_guanggao);
        ivJianjieArrow = (ImageView) convertView.findViewById(R.id.iv_jianjie_arrow);

        tvBrief = (TextView) convertView.findViewById(R.id.tv_brief);
        briefLine = convertView.findViewById(R.id.tv_brief_line);
        briefLine.setVisibility(View.GONE);
        tvBrief.setVisibility(View.GONE);
        LinearLayout llJianjie = (LinearLayout) convertView.findViewById(R.id.ll_jianjie);
        llJianjie.setOnClickListener(this);

        llMoreExtractClick = (LinearLayout) convertView.findViewById(R.id.ll_more_extract_click);

        tvRecommendMore = (TextView) convertView.findViewById(R.id.tv_video_recommend_more);
        rvVideoExtract = (RecyclerView) convertView.findViewById(R.id.rv_video_extract);

        RecyclerView rvVideoRecommend = (RecyclerView) convertView.findViewById(R.id.rv_video_recommend);

        rvVideoExtractLayoutManager = new LinearLayoutManager(context);
        rvVideoExtractLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvVideoExtract.setLayoutManager(rvVideoExtractLayoutManager);
        // videoType must be set before this runs. With a value other than TYPE_VID or TYPE_VSID,
        // no extract adapter is created for rvVideoExtract.
        if (videoType == TYPE_VID)
            initExtractByVidAdapter();
        else if (videoType == TYPE_VSID) {
            initExtractByVsidAdapter();
        }

        rvVideoRecommend.setItemAnimator(new DefaultItemAnimator());
        rvVideoRecommend.setLayoutManager(new LinearLayoutManager(this));
        rvVideoRecommend.setNestedScrollingEnabled(false);
        mVideoRecommendAdapter = new MyBaseRecyclerAdapter<ExcellentRecommendInfo.ExcellentRecommend>(this, null, R.layout.live_recommend_item) {
            @Override
            protected void convert(BaseViewHolder helper, final ExcellentRecommendInfo.ExcellentRecommend entity, final int position) {
                try {
                    ImageView imgView = helper.getView(R.id.iv_video);
                    // Recommendation images load through mContext, so it must be set before the
                    // adapter binds rows.
                    Glide.with(mContext).load(entity.getImage()).asBitmap().placeholder(R.drawable.placeholder_img)
                            .error(R.drawable.placeholder_img).into(imgView);

                    // The duration label is hidden when the time is empty. Its text is still set,
                    // so a recycled row never keeps an old duration.
                    if (TextUtils.isEmpty(entity.getTime())) {
                        helper.setVisible(R.id.tv_play_len, false);
                    } else {
                        helper.setVisible(R.id.tv_play_len, true);
                    }
                    helper.setText(R.id.tv_play_len, entity.getTime());
                    helper.setText(R.id.tv_title, entity.getTitle());

                } catch (Exception e) {
                    // A bad entry only logs, and the row keeps whatever the failed steps left.
                    LogUtil.LogE("convet error" + e.toString());
                }
            }
        };
        rvVideoRecommend.setAdapter(mVideoRecommendAdapter);
        mVideoRecommendAdapter.openLoadAnimation(false);
        mVideoRecommendAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Taps within 800 ms of the previous one are ignored, so a double tap cannot
                    // start two rounds of reset and requests.
                    if (!FunctionUtils.isFastDoubleClick(800)) {
                        LogUtil.LogI("enter mVideoRecommendAdapter" + position);
                        ExcellentRecommendInfo.ExcellentRecommend excellentRecommend = mVideoRecommendAdapter.getData().get(position);
                        if (excellentRecommend != null) {

                            flag = true;
                            isFlag = true;

                            cvm.setBit(((SampleIpandaVideo) getCurPlay()).quality);
                            cvm.setV_url(((SampleIpandaVideo) getCurPlay()).mUrl);
                            AliCountUtils.setVideoEvent(mContext, "920003", cvm);
                            ((SampleIpandaVideo) getCurPlay()).onPlayerStateChange(PlayerStateManager.PlayerState.STOPPED);
                            ConvivaCountUtils.destroyActiveSessions();
                            isClickItem = 1;
                            vdLocation = "精彩推荐";

                            if (isLast) {
                                isLast = false;
                            }
                            // When playback finished without autoplay, no history position is
                            // saved. Otherwise the position of the outgoing video is stored before
                            // the player is released below.
                            if (isPlayCompleteWithNotAuto) {
                                isPlayCompleteWithNotAuto = false;
                            } else {
                                setPlayHistoryPosition();
                            }
                            LogUtil.LogI("点击列表播放");
                            ((SampleIpandaVideo) getCurPlay()).releaseCurVideo();
                            GSYVideoManager.releaseAllVideos();
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNormal();
                            videoPlayer.mUrl = "";
                            videoPlayer.mOriginUrl = "";
                            ((SampleIpandaVideo) getCurPlay()).mUrl = "";
                            ((SampleIpandaVideo) getCurPlay()).mOriginUrl = "";
                            setRotateEnable(false);


                            if (videoType == TYPE_VSID) {
                                videoType = TYPE_VID;
                                ((SampleIpandaVideo) getCurPlay()).setVideoType(TYPE_VID);
                                initExtractByVidAdapter();
                                initExtractMoreByVidAdapter();
                            }

                            isPlay = false;//视频播放状态
                            curUserPlayState = -2;

                            isSucVideolistByVideoId = false;//视频相关的剧集信息是否获取
                            isSucVideolistById = true;//我的电视互动是否获取
                            isSucVideoCommet = false;//回门的评论是否获取
                            isSucZbVideoCommet = false;//直播互动的评论是否获取
                            isSucGetPraiseNum = false;//视频点赞的数量点赞的数量是否获取
                            isSucGetCollectState = false;//视频收藏的状态
                            isSucReqVideoUrl = false;//视频播放的链接是否访问成功

                            extractCurrentPage = 1;
                            commentCurrentPage = 1;
                            isDefaultPlay = false;
                            isDefaultScroll = false;

                            tvCommentNum.setText("0");
                            tvPraiseNum.setText("0");
                            ivCollect.setSelected(false);
                            commentPraiseCollectInfo = null;
                            queryId = excellentRecommend.getId();
                            playVodByVidEntity = new PlayVodByVidEntity();


                            playVodByVidEntity.setVideoPlayID(excellentRecommend.getId());
                            playVodByVidEntity.setVideoTitle(excellentRecommend.getTitle());


                            // The vsid entity is replaced with an empty one, so nothing from the
                            // previous video set carries over.
                            playVodByVsidEntity = new PlayVodByVsidEntity();


                            extractTotal = 0;
                            isNextPlay = false;
                            if (videoType == TYPE_VID) {
                                mExtractByVidAdapter.removeAll();
                                mExtractMoreByVidAdapter.removeAll();
                            } else if (videoType == TYPE_VSID) {
                                mExtractByVsidAdapter.removeAll();
                                mExtractMoreByVsidAdapter.removeAll();
                            }


                            mCommentsAdapter.removeAll();
                            mAllCommentsAdapter.removeAll();
                            // The loading dialog is shown once, before the four requests for the
                            // play address, comments, praise count and collect state, and the
                            // episode list. All four use the same new id.
                            showLoadingDialog();

                            //获取播放地址
                            requestDemand(playVodByVidEntity.getVideoPlayID());
                            //获取评论、点赞数、收藏状态和选集
                            getVideoComments(playVodByVidEntity.getVideoPlayID());
                            getPraiseNum(playVodByVidEntity.getVideoPlayID());
                            getReqCollectState(playVodByVidEntity.getVideoPlayID());
                            getVideoListByVid(extractCurrentPage, false);
                        } else {
                            // A null entry in the adapter data only shows a toast and leaves the
                            // current playback untouched.
                            showToast(R.string.video_data_deletion);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the reset sequence is logged and ends the click, which can
                    // leave the page partly reset.
                    LogUtil.LogE("精彩推荐点击 error" + e.toString());
                }

            }
        });

        marqueeView = (MarqueeView) convertView.findViewById(R.id.marqueeView);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                try {
                    if (!FunctionUtils.isFastDoubleClick()) {
                        // position indexes hdtgList directly, so the marquee items must follow the
                        // list's order. While the list is null, clicks do nothing.
                        if (hdtgList != null) {
                            HdtgResponseBean.Data data = hdtgList.get(position);
                            // Type "1" is a live item. stype "1", "2" and "3" choose the mobile,
                            // normal and full-screen live pages, and the data is passed under the
                            // "live" extra.
                            if ("1".equals(data.getType())) {
                                PlayDoInfo playDoInfo = new PlayDoInfo();
                                playDoInfo.setVid(data.getId());
                                playDoInfo.setTitle(data.getTitle());
                                playDoInfo.setImage(data.getImage());
                                playDoInfo.setModule(module);
                                Intent intent = null;
                                if ("1".equals(hdtgList.get(position).getStype())) {
                                    intent = new Intent(DemandPlayActivity.this, MobileLivePlayActivity.class);
                                } else if ("2".equals(hdtgList.get(position).getStype())) {
                                    intent = new Intent(DemandPlayActivity.this, LivePlayActivity.class);
                                } else if ("3".equals(hdtgList.get(position).getStype())) {
                                    intent = new Intent(DemandPlayActivity.this, LiveFullPlayActivity.class);
                                }
                                // Before opening another play page, isGotoPlayPage is set and
                                // playback is paused through the user-state path.
                                isGotoPlayPage = true;
                                doPauseWithUserState();
                                intent.putExtra("live", playDoInfo);
                                DemandPlayActivity.this.startActivity(intent);
                            }
//            点播
                            else if ("2".equals(hdtgList.get(position).getType())) {
                                PlayDoInfo playDoInfo = new PlayDoInfo();
                                playDoInfo.setVid(data.getId());
                                playDoInfo.setTitle(data.getTitle());
                                playDoInfo.setImage(data.getImage());
                                // Video type 1 matches TYPE_VID, so only the vid is filled in.
                                // Type "3" below uses 2, TYPE_VSID, and fills videosId instead.
                                playDoInfo.setVideoType(1);
                                playDoInfo.setModule(module);
                                // Opens another instance of this activity with the "play" extra,
                                // not "live".
                                Intent intent = new Intent(DemandPlayActivity.this, DemandPlayActivity.class);
                                intent.putExtra("play", playDoInfo);
                                isGotoPlayPage = true;
                                doPauseWithUserState();
                                DemandPlayActivity.this.startActivity(intent);
                            }
//            点播精简视播放页
                            else if ("3".equals(hdtgList.get(position).getType())) {
                                PlayDoInfo playDoInfo = new PlayDoInfo();
                                playDoInfo.setVideosId(data.getId());
                                playDoInfo.setTitle(data.getTitle());
                                playDoInfo.setImage(data.getImage());
                                playDoInfo.setVideoType(2);
                                playDoInfo.setModule(module);

                                Intent intent = new Intent(DemandPlayActivity.this, DemandPlayActivity.class);
                                intent.putExtra("play", playDoInfo);
                                isGotoPlayPage = true;
                                doPauseWithUserState();
                                DemandPlayActivity.this.startActivity(intent);
                            }
//            4,//图文直播
                            else if ("4".equals(hdtgList.get(position).getType())) {

                            }
//            5,//外链
                            else if ("5".equals(hdtgList.get(position).getType())) {
                                // External links open in WebViewActivity. Unlike the play
                                // branches, playback is not paused here and isGotoPlayPage is not
                                // set.
                                Intent intent = new Intent(DemandPlayActivity.this, WebViewActivity.class);
                                intent.putExtra("detailId", data.getId());
                                intent.putExtra("title", data.getTitle());
                                intent.putExtra("image", data.getImage());
                                intent.putExtra("module", module);
                                intent.putExtra("url", data.getUrl());
                                DemandPlayActivity.this.startActivity(intent);
                            }
//            6,//方片图集
                            else if ("6".equals(hdtgList.get(position).getType())) {
                                // Picture albums are opened by ARouter path with album_id, title
                                // and module.
                                ARouter.getInstance().build("/live/funpicdetail").withString("album_id", data.getId()).withString("title", data
                                        .getTitle()).withString("module", module).navigation();
                            }
//            7,//h5页面
                            else if ("7".equals(hdtgList.get(position).getType())) {
                                Intent intent = new Intent(DemandPlayActivity.this, H5Activity.class);
                                intent.putExtra("url", data.getUrl());
                                intent.putExtra("title", data.getTitle());
                                intent.putExtra("module", module);
                                DemandPlayActivity.this.startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.LogE("广告位点击 error" + e.toString());
                }


            }
        });
    }

    /**
     * Sets up the vertical "more extracts" list. rvVideoMoreExtract must already be assigned, and
     * the adapter pair follows videoType like the header strip.
     */
    private void initMoreExtract() {

        rvVideoMoreExtract.setItemAnimator(new DefaultItemAnimator());
        rvVideoMoreExtract.setLayoutManager(new LinearLayoutManager(this));

        if (videoType == TYPE_VID) {
            initExtractMoreByVidAdapter();
        } else if (videoType == TYPE_VSID) {
            initExtractMoreByVsidAdapter();
        }
    }



}
