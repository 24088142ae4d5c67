package cn.ixtato.app.componenthome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.bean.AddCollectionEntity;
import cn.ixtato.app.baselib.bean.AliVideoModel;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.VideoListByVidInfo;
import cn.ixtato.app.baselib.pandavideo.model.VideoListByVsidInfo;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.componenthome.base.LiveConstans;
import cn.ixtato.app.componenthome.bean.ExcellentRecommendInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Headers;

@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {

    private boolean isPlayCompleteWithNotAuto;
    private Context mContext;
    private EmojiKeyboard mEmotionKeyboard;
    private View mView;
    OrientationUtils orientationUtils;
    private SampleIpandaVideo videoPlayer;
    private int commentCurrentPage = 1;
    private int extractCurrentPage = 1;
    private String queryId = "";
    private boolean isNextPlay;
    private boolean isLock;
    private AliVideoModel cvm;
    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests;

    private void resolveNormalVideoUI() {
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.setShowPauseCover(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //增加全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps and taps while a player dialog is open.
                if (FunctionUtils.isFastDoubleClick() || videoPlayer.isDialogShow()){
                    return;
                }
                // Rotates only when not already landscape, so a second tap doesn't rotate back.
                if (orientationUtils.getIsLand() != 1) {
                    orientationUtils.resolveByClick();
                }

                videoPlayer.type = "1";

                videoPlayer.startWindowFullscreen(DemandPlayActivity.this, true, true);
            }
        });

    }

    /**
     * Prefers the nested current player, such as the full-screen copy, over the inline one. It
     * returns null only if videoPlayer is null.
     */
    public GSYBaseVideoPlayer getCurPlay() {
        if (videoPlayer != null && videoPlayer.getCurrentPlayer() != null) {
            return videoPlayer.getCurrentPlayer();
        }
        return videoPlayer;
    }


    ImageView ivPraise;

    private void getExcellentRecommend() {

        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("action", LiveConstans.ACTION_EXCELLENT_RECOMMEND);
        apiRequests.postAbsoluteEntityRequest(ExcellentRecommendInfo.class, reqMap, "http://www.video-portal.example/khd2/page/jctj/index.json?client=9", 9);
    }

    @Override
    public void getVideoListByVsid(int currentPage, boolean isNext) {
        // queryId starts as "", so an empty id still passes this check and is requested.
        if (queryId != null) {
            isNextPlay = isNext;
            extractCurrentPage = currentPage;
            HashMap<String, Object> reqMap = new HashMap<String, Object>();
            reqMap.put("object_id", queryId);
            reqMap.put("page", currentPage);
            reqMap.put("pageSize", "5");
            reqMap.put("action", LiveConstans.ACTION_VIDEOLIST_BYID);
            // The URL always asks for page 1 with 100 items, whatever currentPage is. currentPage
            // only reaches reqMap and extractCurrentPage.
            apiRequests.postAbsoluteEntityRequest(VideoListByVsidInfo.class, reqMap, IpandaApi.videoset + "?id=" + queryId + ("&p=1&n=100&serviceId=panda"), 2);
        }
    }

    @Override
    public void onPlayNext(boolean isAuto) {
            isLock = false;
            mView = null;
            AliCountUtils.setVideoEvent(mContext, "940019", cvm);
            LogUtil.LogE("mcl ", "视频播放下一集");
            setRotateEnable(true);
            // getCurPlay() returns the full-screen player when one exists. The cast assumes it is
            // a SampleIpandaVideo.
            final SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
            LogUtil.LogE("自动播放下一集，当前进度：" + (sampleIpandaVideo.getCurrentPositionWhenPlaying()));
            // An automatic advance means the video finished, so no position is saved. A manual
            // skip saves history unless playback already completed.
            if (!isAuto) {                                                     //自动播放完毕的回调  不能在这里记录进度
                if (!isPlayCompleteWithNotAuto) {
                    setPlayHistoryPosition();
                }
            }
            playNext();
    }

    @Override
    public void onRequestDanmu(int curDanmuPage) {
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", getCurPlayId());
        reqMap.put("prepage", "100");
        reqMap.put("page", "" + curDanmuPage);
        reqMap.put("relative_time", "0");
        reqMap.put("relative_end_time", "9999999999 ");
        String barrageUrl = IpandaApi.pandabarrage;
        barrageUrl = DataParseUtil.appendParameter(barrageUrl, reqMap);
        // The trailing number tags which request a response belongs to. Each request in this class
        // uses a different one.
        apiRequests.getEntityKeyValueRequest(CommentInfo.class, barrageUrl, 15);
    }

    @Override
    public void getVideoListByVid(int currentPage, boolean isNext) {
        if (queryId != null) {
            isNextPlay = isNext;
            extractCurrentPage = currentPage;
            HashMap<String, Object> reqMap = new HashMap<String, Object>();
            // Ids containing "VIDE" are sent as video_id, and all others as video_playid.
            if (queryId.contains("VIDE")) {
                reqMap.put("video_id", queryId);
            } else {
                reqMap.put("video_playid", queryId);
            }
            reqMap.put("object_id", queryId);
            reqMap.put("page", currentPage);
            reqMap.put("pageSize", "100");
            reqMap.put("dbtype", "");
            reqMap.put("action", LiveConstans.ACTION_VIDEOLIST_BYVIDEOID);
            // For queryId "abc" and page 2 this gives IpandaApi.video +
            // "?guid=abc&n=100&p=2&serviceId=panda".
            String requestUrl = IpandaApi.video + "?guid=" + queryId + "&n=100&p=" + currentPage + "&serviceId=panda";

            apiRequests.getEntityKeyValueRequestAbs(VideoListByVidInfo.class, requestUrl, null, 1);
        }
    }

    /**
     * 获取视频集 里面的集名称
     *
     * @param guid
     */
    public void getVideoListByVidGetName(String guid) {
        if (guid != null) {
            HashMap<String, Object> reqMap = new HashMap<String, Object>();
            //如果包含VIDE
            if (guid.contains("VIDE")) {
                reqMap.put("video_id", guid);
            } else {
                reqMap.put("video_playid", guid);
            }
            reqMap.put("object_id", guid);
            reqMap.put("page", 1);
            reqMap.put("pageSize", 9999);
            reqMap.put("dbtype", "");
            reqMap.put("action", LiveConstans.ACTION_VIDEOLIST_BYVIDEOID);
            String requestUrl = IpandaApi.video + "?guid=" + guid + "&n=12&p=1&serviceId=panda";

            apiRequests.getEntityKeyValueRequestAbs(VideoListByVidInfo.class, requestUrl, null, 20);
        }
    }


    /**
     * 查询收藏状态
     *
     * @param objectId
     */
    private void getReqCollectState(String objectId) {
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("user_id", UserManager.getInstance().getUserId());
        reqMap.put("object_id", objectId);
        reqMap.put("collect_type", "1");

        reqMap.put("callback", "cb");
        apiRequests.getJsRequest(AddCollectionEntity.class, IpandaApi.getReqCollectState, reqMap, 19);
    }

    /**
     * 获取点赞数量
     *
     * @param objectId
     */
    private void getPraiseNum(String objectId) {
        if (!TextUtils.isEmpty(objectId)) {
            // The like icon state comes from the local "dianzan" preference before the server
            // count arrives. An empty objectId skips both the icon update and the request.
            if (SPUtils.getBooleanPreference("dianzan", objectId, false)) {
                ivPraise.setSelected(true);
            } else {
                ivPraise.setSelected(false);
            }


            HashMap<String, String> reqMap = new HashMap<String, String>();
            reqMap.put("type", "ipanda");
            reqMap.put("id", objectId);
            String url = IpandaApi.getPraiseNum;
            url = DataParseUtil.appendParameter(url, reqMap);
            apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, url, 4);
        }
    }

    /**
     * 评论二级列表
     *
     * @param objectId
     */
    private void getVideoComments(String objectId) {
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("app", "ipandaAPP");
        // commentCurrentPage is read from the field, so callers move pages by changing it before
        // calling.
        reqMap.put("page", "" + commentCurrentPage);
        reqMap.put("prepage", "10");
        reqMap.put("avatar", "1");
        reqMap.put("itemid", objectId);
        String url = IpandaApi.commentDatas;
        url = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(SecondaryCommentBean.class, url, 3);
    }


    /**
     * 给评论点赞
     *
     * @param pid
     */
    private void agreeComment(String pid, String tid, String authorid, String objectId, int position) {
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", objectId);
        reqMap.put("tid", tid);
        reqMap.put("pid", pid);
        // Only users who are not logged in send the data token. Logged-in users are identified by
        // the headers below instead.
        if (!UserManager.getInstance().isUserLogged()) {
            reqMap.put("data", getData());
        }

        String url = IpandaApi.agreeComment;

        url = DataParseUtil.appendParameter(url, reqMap);

        // what = 7 marks the like response, and arg2 carries the list position so the reply can
        // update that comment's row.
        Message message = new Message();
        message.what = 7;
        message.arg2 = position;


        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();

        // The user id and verifycode go out twice, as plain headers and inside a Cookie header.
        // OkHttp rejects a null header value, so both must be non-null here.
        Headers headers = new Headers.Builder().add("userSeqId", userSeqId).add("verifycode", verifycode).add("Cookie", "userSeqId=" + userSeqId + ";verifycode=" + verifycode).build();

        apiRequests.getEntityKeyValueWithMessageRequest(BaseResponse.class, url, message, headers);
    }


    /**
     * Builds the anonymous token sent when liking a comment: "uid=<random int>&time=<epoch
     * seconds>" in Base64. For uid -42 at time 1000 the text is "uid=-42&time=1000".
     * Base64.DEFAULT ends the output with a newline. If UTF-8 encoding fails, an empty string is
     * returned.
     */
    public String getData() {
        Random random1 = new Random();
        // nextInt() covers the whole int range, so the uid can be negative.
        long _uid = random1.nextInt();
        long _time = System.currentTimeMillis() / 1000;
        String text = "uid=" + _uid + "&time=" + _time;

        String encodedText = "";
        try {
            encodedText = Base64.encodeToString(text.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedText;
    }


}
