package cn.ixtato.app.componenthome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.bean.AddCollectionEntity;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.bean.CommentPraiseCollectInfo;
import cn.ixtato.app.baselib.bean.CommitNewCommentInfo;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayLiveEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.CountUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.ExcellentRecommendInfo;
import cn.ixtato.app.componenthome.bean.HdtgResponseBean;
import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements
        View.OnClickListener {

    EditText etChat;
    private ImageView ivJianjieArrow;
    TextView tvBrief;
    View briefLine;
    private Animation animationIn;
    private Animation animationOut;
    private LinearLayout llAllComments;
    private RecyclerView rvComments;
    private RecyclerView rvAllComments;
    TextView tvCommentNum;
    TextView tvRecommendMore;
    private Context mContext;
    LinearLayout llMoreExtract;
    private SampleIpandaVideo videoPlayer;
    private boolean isStartAnimationIn = false;
    private String videoId;//id
    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests;
    private String strContent;
    private CommentPraiseCollectInfo commentPraiseCollectInfo;
    private PlayVodByVidEntity playVodByVidEntity;
    private PlayVodByVsidEntity playVodByVsidEntity;
    private PlayDoInfo playDoInfo;
    private int extractCurrentPage = 1;//分集当前页
    private int extractTotal;
    private boolean isOpenTvBrief = false;
    private SecondaryCommentBean.Content comment;
    private String content;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mCommentsAdapter;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;
    private BaseRecyclerAdapter<ExcellentRecommendInfo.ExcellentRecommend> mVideoRecommendAdapter;//精彩推荐
    private int TYPE_VID = 1;
    private int TYPE_VSID = 2;
    private boolean isEmpty;
    private int videoType;

    @Override
    public void onClick(View v) {
        try {
            // Taps that FunctionUtils reports as fast double clicks are ignored. Any exception
            // thrown below is caught and only logged, so a failing branch leaves the screen as it
            // was.
            if(!FunctionUtils.isFastDoubleClick()) {
                int id = v.getId();
                if (id == R.id.tv_video_recommend_more) {
                    String cacheExcellentRecommend=SPUtils.getStringPreference("user","excellentRecommend","");
                    Gson gson=new Gson();
                    List<ExcellentRecommendInfo.ExcellentRecommend> excellentRecommends=gson.fromJson(cacheExcellentRecommend,new TypeToken<List<ExcellentRecommendInfo.ExcellentRecommend>>(){}.getType());//反序列化
                    if(excellentRecommends!=null){
                        // Cached recommendations are JSON under "user"/"excellentRecommend". When
                        // parsing gives null, nothing is added and the more button stays visible.
                        mVideoRecommendAdapter.addAll(excellentRecommends);
                        tvRecommendMore.setVisibility(View.GONE);
                    }
                } else if (id == R.id.ll_more_extract_click) {
                    llMoreExtract.startAnimation(animationIn);
                    llMoreExtract.setVisibility(View.VISIBLE);
                } else if (id == R.id.iv_close_more_extract) {
                    llMoreExtract.startAnimation(animationOut);
                    llMoreExtract.setVisibility(View.GONE);
                } else if (id == R.id.iv_close_all_common) {
                    llAllComments.startAnimation(animationOut);
                    llAllComments.setVisibility(View.GONE);
                    isStartAnimationIn = false;
                } else if (id == R.id.ll_open_all_comments) {
                    // The comment count is parsed from the text view. Non-numeric text makes
                    // Integer.valueOf throw, and the outer catch only logs it. The panel opens
                    // only for a count other than zero.
                    if (!TextUtils.isEmpty(tvCommentNum.getText().toString()) && Integer.valueOf(tvCommentNum.getText().toString()) != 0) {
                        // isStartAnimationIn mirrors whether the all-comments panel is shown. The
                        // close button resets it, so the next tap here opens the panel again.
                        if (isStartAnimationIn) {
                            llAllComments.startAnimation(animationOut);
                            llAllComments.setVisibility(View.GONE);
                            isStartAnimationIn = false;
                        } else {
                            isStartAnimationIn = true;
                            llAllComments.startAnimation(animationIn);
                            llAllComments.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastManager.show("暂无评论");
                    }
                } else if (id == R.id.ll_jianjie) {
                    isOpenTvBrief = !isOpenTvBrief;
                    if (isOpenTvBrief) {
                        // The pivot is set to the centre so the arrow turns in place: 90 degrees
                        // when open, 0 when closed.
                        ivJianjieArrow.setPivotX(ivJianjieArrow.getWidth() / 2);
                        ivJianjieArrow.setPivotY(ivJianjieArrow.getHeight() / 2);
                        ivJianjieArrow.animate().rotation(90);
                        tvBrief.setVisibility(View.VISIBLE);
                        briefLine.setVisibility(View.VISIBLE);
                    } else {
                        ivJianjieArrow.setPivotX(ivJianjieArrow.getWidth() / 2);
                        ivJianjieArrow.setPivotY(ivJianjieArrow.getHeight() / 2);
                        ivJianjieArrow.animate().rotation(0);
                        tvBrief.setVisibility(View.GONE);
                        briefLine.setVisibility(View.GONE);
                    }
                } else if (id == R.id.iv_share || id == R.id.ll_open_all_share) {
                    // Both checks must stay ahead of the share code, which dereferences the entity
                    // for the current type in every ternary.
                    if (videoType == 1 && playVodByVidEntity == null) {
                        showToast(R.string.video_data_deletion);
                    } else if (videoType == 2 && playVodByVsidEntity == null) {
                        showToast(R.string.video_data_deletion);
                    } else {
                        // Playback is paused before the share popup appears.
                        doPauseWithUserState();
                        setRotateEnable(false);
                        shareController = new ShareController(DemandPlayActivity.this);
                        Map<String, Object> paramap = new HashMap<>();
                        if (videoType == TYPE_VID) {
                            paramap.put("pid", playVodByVidEntity.getVideoPlayID() != null ? playVodByVidEntity.getVideoPlayID() : "");
                        } else if (videoType == TYPE_VSID) {
                            paramap.put("pid", playVodByVsidEntity.getGuid() != null ? playVodByVsidEntity.getGuid() : "");
                        }
                        paramap.put("type", "点播");
                        // Event 910003 carries the play id and the type; shareSuccess reuses the
                        // same event id.
                        AliCountUtils.setCustomEvent(mContext, "910003", paramap);
                        // Utils.URL is a static field. It is set before the popup opens and keeps
                        // the last shared video's URL.
                        Utils.URL = (videoType == 1 ? playVodByVidEntity.getVideoUrl() : playVodByVsidEntity.getVideo_url());
                        shareController.showPopWindow(DemandPlayActivity.this, (videoType == 1 ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getVideo_title()), (videoType == 1 ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getVideo_title())
                                , (videoType == 1 ? playVodByVidEntity.getVideoImage() : playVodByVsidEntity.getVideo_image()),
                                (videoType == 1 ? playVodByVidEntity.getVideoID() : playVodByVsidEntity.getVideo_id())
                                , "3", (videoType == 1 ? playVodByVidEntity.getVideoPlayID() : playVodByVsidEntity.getGuid())
                                , (videoType == 1 ? playVodByVidEntity.getVideoLength() : playVodByVsidEntity.getVideo_length()), (videoType == 1 ? 1 : 5), new ShareSDKUtils.ShareCallback() {
                                            @Override
                                            public void shareSuccess(Platform platform, int errorCode, HashMap<String, Object> hashMap) {
                                                LogUtil.LogI("enter shareSuccess shareSuccess");
                                                // The extra invite-friends event is sent only when
                                                // CountUtils.shareModule is exactly "-".
                                                if (CountUtils.shareModule.equals("-")) {
                                                    Map<String, Object> paramap = new HashMap<String, Object>();
                                                    paramap.put("pid", "邀请好友");
                                                    paramap.put("type", "邀请好友");
                                                    AliCountUtils.setCustomEvent(mContext, "910003", paramap);
                                                }
                                            }

                                            @Override
                                            public void shareError(Platform platform, int errorCode, Throwable throwable) {
                                                LogUtil.LogI("enter shareError shareError");
                                            }

                                            @Override
                                            public void shareCancel(Platform platform, int errorCode) {
                                                LogUtil.LogI("enter shareCancel shareCancel");
                                            }
                                        }
                                , false);
                        setRotateEnable(false);
                    }
                } else if (id == R.id.iv_praise || id == R.id.ll_open_all_praise) {
                    // Praises are remembered per play id in the "dianzan" preferences, so a video
                    // already praised is not sent again.
                    boolean isPaise = SPUtils.getBooleanPreference("dianzan", getCurPlayId(), false);
                    if (isPaise) {
                        ToastManager.show("已点赞");
                        return;
                    }
                    praiseVideo(getCurPlayId());
                } else if (id == R.id.iv_collect || id == R.id.ll_open_all_collect) {
                    LogUtil.LogI("点击事件 collect");
                    // && binds tighter than ||, so this reads (videoType == 1 && entity == null)
                    // || commentPraiseCollectInfo == null. A missing commentPraiseCollectInfo
                    // blocks collecting for both video types.
                    if (videoType == 1 && playVodByVidEntity == null || commentPraiseCollectInfo == null) {
                        showToast(R.string.video_data_deletion);
                    } else if (videoType == 2 && playVodByVsidEntity == null) {
                        showToast(R.string.video_data_deletion);
                    } else {
                        // A non-empty collect_id is passed on so operatecollect removes the
                        // collection. Otherwise it adds one. The date is in whole seconds:
                        // 1,234,567 ms / 1000 gives "1234".
                        if (commentPraiseCollectInfo != null && !TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())) {
                            operatecollect(commentPraiseCollectInfo.getCollect_id(), "1", videoType == 1 ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getVideo_title(), System.currentTimeMillis() / 1000 + "", videoType == 1 ? playVodByVidEntity.getVideoImage() : playVodByVsidEntity.getVideo_image(), videoType == 1 ? playVodByVidEntity.getVideoUrl() : playVodByVsidEntity.getVideo_url());
                        } else {
                            operatecollect("", "1", videoType == 1 ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getVideo_title(), System.currentTimeMillis() / 1000 + "", videoType == 1 ? playVodByVidEntity.getVideoImage() : playVodByVsidEntity.getVideo_image(), videoType == 1 ? playVodByVidEntity.getVideoUrl() : playVodByVsidEntity.getVideo_url());
                        }
                    }
                } else if (id == R.id.btn_half_send) {
                    if (UserManager.getInstance().isNeedLoginOrReal()) {
                        LoginUtil.doLoginOrBind("demandplay");
                    } else {
                        // A pending comment stored under "coment" is sent first, and it is deleted
                        // right away so it goes out only once. The edit text is used only when
                        // nothing is stored.
                        String coment = SPUtils.getStringPreference("coment", "coment", "");
                        SPUtils.deletePrefereceKey("coment", "coment");
                        if (coment == null || coment.length() == 0) {
                            coment = etChat.getText().toString().trim();
                        }
                        Log.d(this.getClass().getSimpleName(), "content-->" + coment);
                        commitComment(false, coment);
                    }
                }
            }
        }catch (Exception e){
            LogUtil.LogE("onClick ="+e.toString());
        }
    }


    @Override
    public void finish() {
        super.finish();
        // 0 means no enter animation for the screen underneath. This one slides down as it closes.
        overridePendingTransition(0, R.anim.slide_down_out_long);
    }

    /**
     * Returns "" when there is no entity or the type is unknown. The entity getters can still
     * return null, so callers check for both.
     */
    public String getCurPlayId() {
        if (videoType == TYPE_VID) {
            if (playVodByVidEntity != null)
                return playVodByVidEntity.getVideoPlayID();
        } else if (videoType == TYPE_VSID) {
            if (playVodByVsidEntity != null)
                return playVodByVsidEntity.getGuid();
        }
        return "";
    }

    @Override
    public Object getDemandCurEntity() {
        // Null when videoType is neither TYPE_VID nor TYPE_VSID.
        return videoType == TYPE_VID ? playVodByVidEntity : videoType == TYPE_VSID ? playVodByVsidEntity : null;
    }

    public int getCurPlayPosition() {
        if (videoType == TYPE_VID) {
            if (playVodByVidEntity != null)
                return playVodByVidEntity.getPosition();
        } else if (videoType == TYPE_VSID) {
            if (playVodByVsidEntity != null)
                return playVodByVsidEntity.getPosition();
        }
        // -1 when there is no current entity or the type is unknown.
        return -1;
    }


    @Override
    public List<PlayVodByVidEntity> getPlayVodByVidEntities() {
        // Needs mExtractByVidAdapter to be created first, or this throws a NullPointerException.
        return mExtractByVidAdapter.getData();
    }

    @Override
    public List<PlayVodByVsidEntity> getPlayVodByVsidEntities() {
        return mExtractByVsidAdapter.getData();
    }

    @Override
    public int getExtractTotal() {
        return extractTotal;
    }

    @Override
    public void onItemClickExtract(PlayLiveEntity playLiveEntity, int curPlayPosition, boolean isScroll) {

    }

    @Override
    public List<PlayLiveEntity> getPlayLiveEntities() {
        return null;
    }

    @Override
    public int getCurrentPlayIndex() {
        return getCurPlayPosition();
    }

    @Override
    public int getExtractCurrentPage() {
        return extractCurrentPage;
    }

    //专题精彩推荐
    private void getHdtgList() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "svc30025");
        apiRequests.getEntityKeyValueRequestAbs(HdtgResponseBean.class, "http://www.video-host.example/khd2/page/hdtg/index.json", map, 18);
    }

    /**
     * 操作收藏：collect_id 有效时删除收藏，否则添加收藏
     */
    private void operatecollect(String collect_id, String collect_type, String object_title, String collect_date, String object_logo, String object_url) {
        // The object id falls back to playDoInfo.getVid() when the entity has no id. That needs
        // playDoInfo to be set.
        videoId = videoType == TYPE_VID ? playVodByVidEntity.getVideoPlayID() : playVodByVsidEntity.getGuid();
        if (TextUtils.isEmpty(videoId)) {
            videoId = playDoInfo.getVid();
        }
        LogUtil.LogI("点播operatecollect");
        if (UserManager.getInstance().isNeedLoginOrReal()) {
            LoginUtil.doLoginOrBind("demandplay");
        } else {
            showLoadingDialog();
            HashMap<String, Object> paramMap;
            // A collect_id of "0" is handled like an empty one and leads to an add.
            if ((!TextUtils.isEmpty(collect_id) && !"0".equals(collect_id))) {//删除
                paramMap = new HashMap<>();
                paramMap.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
                paramMap.put("collect_id", collect_id);
                paramMap.put("collect_type", collect_type);
                // Request codes differ per call: 5 comment, 6 praise, 8 add collection, 17 delete
                // collection, 18 hdtg list.
                apiRequests.getJsRequest(BaseResponse.class, IpandaApi.delCollect, paramMap, 17);
            } else {//添加
                paramMap = new HashMap<>();
                paramMap.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
                paramMap.put("object_id", videoId);
                paramMap.put("object_title", object_title);
                paramMap.put("collect_date", collect_date);
                paramMap.put("object_logo", object_logo);
                paramMap.put("object_url", object_url);
                paramMap.put("collect_type", collect_type);
                paramMap.put("source", "2");
                paramMap.put("product", "8");
                apiRequests.getJsRequest(AddCollectionEntity.class, IpandaApi.addCollection, paramMap, 8);
            }
        }
    }

    /**
     * 延迟滚动评论列表
     */
    private void jumpListComment() {
        if (mCommentsAdapter != null) {
            int count = mCommentsAdapter.getItemCount();
            LogUtil.LogI("enter jumpListComment count" + count);
            // Scrolls only when there are at least two comments. After 500 ms the full list goes
            // to the top and the short list to position 1.
            if (count > 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rvAllComments.scrollToPosition(0);
                        rvComments.scrollToPosition(1);
                    }
                }, 500L);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 发送评论
     */
    public void commitComment(boolean isDanmu, String content) {
        // commitSuccess is true only for a non-null, non-empty play id that has no "http:". It is
        // set before the content checks, so a rejected comment still updates it.
        if (getCurPlayId() != null && !getCurPlayId().contains("http:")
                && getCurPlayId().length() != 0) {
            Utils.commitSuccess = true;
        } else {
            Utils.commitSuccess = false;
        }
        strContent = content;
        // The shared edit text buffer is cleared on every call, even when the content is rejected
        // below.
        Utils.EDIT_TEXT = "";
        LogUtil.LogI("{commitComment}enter demandPlay");
        if (TextUtils.isEmpty(content)) {
            ToastManager.show("评论不能为空");
        } else if (EmojiUtils.getTextLength(content) > 40) {
            ToastManager.show("内容过长，最多输入40个字符");
        } else {
            String author;
            String uid;

            author = UserManager.getInstance().getNickName();
            uid = UserManager.getInstance().getUserId();

            // Builds a local copy of the new comment: one Info, count "1", no agrees, and the date
            // in seconds.
            comment = new SecondaryCommentBean.Content();
            SecondaryCommentBean.Info info = new SecondaryCommentBean.Info();
            info.setAuthor(UserManager.getInstance().getNickName());
            info.setDateline(DateUtil.currentTimeMillis() / 1000 + "");
            info.setAgree(0);
            info.setAvatar(UserManager.getInstance().getUserFace());
            info.setMessage(content);
            comment.setCount("1");
            List<SecondaryCommentBean.Info> infoList = new ArrayList<>();
            infoList.add(info);
            comment.setInfo(infoList);

            HashMap<String, String> reqMap = new HashMap<>();

            reqMap.put("app", "ipandaAPP");
            reqMap.put("itemid", getCurPlayId());
            // relative_time is sent only for bullet comments. It holds the player's current
            // position.
            if (isDanmu) {
                reqMap.put("relative_time", getCurPlay().getCurrentPositionWhenPlaying() + "");
            }
            reqMap.put("message", content);
            reqMap.put("authorid", uid);
            reqMap.put("author", author);

            String userSeqId = UserManager.getInstance().getUserId();
            String verifycode = UserManager.getInstance().getVerifycode();
            // The same user id and verify code go out twice, once as separate headers and once in
            // a Cookie, e.g. "userSeqId=7;verifycode=ab".
            Headers headers = new Headers.Builder()
                    .add("userSeqId", userSeqId)
                    .add("verifycode", verifycode)
                    .add("Cookie", "userSeqId=" + userSeqId + ";verifycode=" + verifycode)
                    .build();
            String url = IpandaApi.replyComment;
            apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, reqMap, headers, url, 5);
        }
    }

    /**
     * 点赞接口
     *
     * @param playerId 点赞的id
     */
    private void praiseVideo(String playerId) {
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");// 客户端请写ipanda
        reqMap.put("id", playerId);
        reqMap.put("num", "1");

        String url = IpandaApi.praiseAdd;
        // Praise parameters are put into the URL query instead of a request body.
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);

        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, 6);
    }

    @Override
    public void onPlayResume() {
        LogUtil.LogI("enter onPlayResume");
        // Calls the activity's own onResume directly to resume playback state.
        onResume();
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public int onPlayDestroy() {
        return 0;
    }

    @Override
    public boolean isDoShare() {
        // When a full-window player exists, its share layout decides the answer. Otherwise the
        // share dialog decides.
        SampleIpandaVideo gsyVideoPlayer = (SampleIpandaVideo) videoPlayer.getFullWindowPlayer();
        if (gsyVideoPlayer != null) {
            return gsyVideoPlayer.isFullShareLayoutShow();
        }
        // False until a ShareController has been created by a share tap.
        return shareController != null ? shareController.isShareDiaogShow() : false;
    }

    public boolean isFullVideoShowShareLayout() {
        // Same check as isDoShare, but it ignores the non-fullscreen share dialog.
        SampleIpandaVideo gsyVideoPlayer = (SampleIpandaVideo) videoPlayer.getFullWindowPlayer();
        if (gsyVideoPlayer != null) {
            return gsyVideoPlayer.isFullShareLayoutShow();
        }
        return false;
    }
}
