/*
 * Shows a picture album in a swipeable pager and lets the user like, collect, share and comment on
 * it. The album id and title come from the launching intent; logicDispose loads the album, and
 * onResume refreshes the like count, comment count and collection state. Every request except the
 * comment count goes through apiRequests, whose listener dispatches on the request's what code and
 * updates the shared fields and views; the comment count uses its own OkHttp call and hands its
 * result to handler. Like state is remembered locally per album id, while collect state is held in
 * commentPraiseCollectInfo.
 */
package cn.ixtato.app.componenthome.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.bean.AddCollectionEntity;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.bean.CommentPraiseCollectInfo;
import cn.ixtato.app.baselib.bean.CommitNewCommentInfo;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.CountUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.SinaShareUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;
import cn.ixtato.app.baselib.web.SecondCommentActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.adapter.AdapterFunPicDetail;
import cn.ixtato.app.componenthome.bean.FunPicDetailInfo;
import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Registered with ARouter under this path so other components can open it by route; the album_id,
 * title, module and type extras are read in logicDispose.
 */
@Route(path = "/live/funpicdetail")
public class FunPicDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in initView and used as the context for analytics events; it is null
     * before initView runs.
     */
    private Context mContext;
    /**
     * Placeholder shown instead of mLlRoot when there is no network or the album request fails;
     * tapping it retries all loads.
     */
    FrameLayout mFlNotNet;

    LinearLayout mLlRoot;
    private LinearLayout commentLayout;
    private LinearLayout praiseLayout;
    private LinearLayout shareLayout;
    private LinearLayout collectLayout;
    private ImageView ivBack;
    private TextView tvTitle;
    EditText etChat;
    Button btnHalfSend;
    ImageView ivPraise;
    ImageView ivHalfExpression;
    ImageView ivShare;
    ImageView ivCollect;
    ImageView ivComment;
    TextView tvNum, tvDanmu;
    /**
     * tvPraiseNum and tvCommentNum also act as state: the like branches parse tvPraiseNum back
     * into a number, and the comments tap checks tvCommentNum for "0".
     */
    TextView tvName, tvContent, tvPraiseNum, tvCommentNum, currNum;
    ImageView mImgBack;
    /**
     * The two bottom bar states, a default bar and a send bar holding the input field; the emoji
     * keyboard is bound to both.
     */
    LinearLayout llHalfBottomSend, llHalfBottomDefault;
    private ViewPager vpPicDtail;
    private String module, location;
    /**
     * Built in initEmotionKeyboard; interceptBackPress is called on it after a successful send, on
     * a configuration change and on back press.
     */
    private EmojiKeyboard mEmotionKeyboard;
    private EmojiLayout emojiLayout;
    private boolean isOpenEdit = false;

    /**
     * Photos shown by the pager; starts empty and is replaced by the list from the album response,
     * which is then handed to mAdapter so the pager and onPageSelected read the same items.
     */
    private List<FunPicDetailInfo.PhotoAlbumListBean> datas = new ArrayList<>();
    private AdapterFunPicDetail mAdapter;

    /**
     * Album id from the album_id extra; used as the id in every request, as the key of the saved
     * like flag and in each analytics event.
     */
    String objectId;
    /**
     * url and imgUrl come from the album response, title from the intent and then the response;
     * all three are reused for sharing, collecting and opening the comments page.
     */
    private String url;
    private String title;
    private String imgUrl;
    /**
     * Request codes: each request passes one, and the listener below picks its branch by msg.what.
     * A what of -1 is handled as a failure, branching on whatTag against these same codes. The
     * album, add-collection and collect-state branches match the literal values 1, 14 and 18.
     */
    private final int WHAT_FUNPIC_DATA = 1;
    private final int WHAT_VIDEOCOMMENT = 4;
    private final int WHAT_COMMITCOMMENT = 5;
    private final int WHAT_AGREECOMMENT = 8;
    private final int WHAT_PRAISEADD = 7;
    private final int WHAT_COLLECTADD = 14;
    private final int WHAT_REPLYCOMMENT = 6;
    private final int WHAT_GETCOUNTBYID = 15;
    private final int WHAT_COLLECTDELETE = 16;
    private final int WHAT_GETPRAISENUM = 17;
    private final int WHAT_COLLECTSTATE = 18;
    /**
     * Receives every apiRequests result. The whole switch runs inside a try, so an exception from
     * a null or unexpected response is logged instead of propagating.
     */
    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                switch (msg.what) {
                    // Album loaded: stores title, share url and logo, then shows the first photo's
                    // name and brief, position 1 and the total, e.g. a 12-photo album shows 1 and
                    // /12. An empty photo list makes get(0) throw, which the outer catch logs.
                    case 1://获取图集数据
                        dismissLoadDialog();
                        FunPicDetailInfo info = (FunPicDetailInfo) msg.obj;
                        if (info != null) {
                            title = info.getTitle();
                            url = info.getUrl();
                            imgUrl = info.getLogo();
                            datas = info.getPhoto_album_list();
                            if (datas != null) {
                                tvName.setText(datas.get(0).getPhoto_name());
                                // The two full-width spaces indent the first line of the brief.
                                tvContent.setText("　　" + datas.get(0).getPhoto_brief());
                                currNum.setText("1");
                                tvNum.setText("/" + datas.size());
                                mAdapter.setDates(datas);
                            }
                        }
                        break;
                    // Comment total from a CommentInfo; "4000" is the success status checked
                    // throughout, and totals above 9999 display as 1万+, e.g. 12000 shows 1万+ while
                    // 9999 shows 9999.
                    case WHAT_VIDEOCOMMENT://评论数统计
                        CommentInfo commentInfo = (CommentInfo) msg.obj;
                        if (null != commentInfo && "4000".equals(commentInfo.getStatus())) {
                            CommentInfo.Data commentData = commentInfo.getData();
                            int totalNum = commentData.getTotal();
                            tvCommentNum.setText(totalNum > 9999 ? "1万+" : totalNum + "");
                        }
                        break;
                    // Combined counts: sets praise and comment counts with the same 9999 cap and
                    // selects the collect icon when the collect status is non-zero. The response
                    // also replaces commentPraiseCollectInfo, which later decides between add and
                    // delete.
                    case WHAT_GETCOUNTBYID://评论数统计与点赞数统计
                        commentPraiseCollectInfo = (CommentPraiseCollectInfo) msg.obj;
                        if ("4000".equals(commentPraiseCollectInfo.getStatus())) {
                            tvPraiseNum.setText(commentPraiseCollectInfo.getPraiseCount() > 9999 ? "1万+" : (commentPraiseCollectInfo.getPraiseCount() + ""));
                            tvCommentNum.setText(commentPraiseCollectInfo.getPlcount() > 9999 ? "1万+" : (commentPraiseCollectInfo.getPlcount() + ""));
                            int isCollect = commentPraiseCollectInfo.getCollectStatus();
                            if (isCollect == 0) {
                                ivCollect.setSelected(false);
                            } else {
                                ivCollect.setSelected(true);
                            }
                        }
                        break;
                    // Failure branch keyed by whatTag. A failed album load switches to the
                    // no-network placeholder. A failed comment or reply whose obj is the code
                    // "20000" clears the user and opens the login route; any other code only shows
                    // the send-failure text.
                    case -1:
                        if (msg.whatTag==1) {
                            mFlNotNet.setVisibility(View.VISIBLE);
                            mLlRoot.setVisibility(View.GONE);
                            ToastManager.show("获取数据失败");
                        } else if (msg.whatTag == 5 || msg.whatTag == 6) {
                            String code = (String) msg.obj;
                            if (code != null && "20000".equals(code)) {
                                ToastManager.show("登录失效，请重新登录");
                                UserManager.getInstance().clearUser();
                                ARouter.getInstance().build("/person/login").navigation();
                            } else {
                                ToastManager.show(getString(R.string.send_fail));
                            }
                        } else if (msg.whatTag == WHAT_COLLECTADD) {
                            ToastManager.show("收藏失败");
                            CollectionMaima("910001", "失败");
                        } else if (msg.whatTag == WHAT_COLLECTDELETE) {
                            ToastManager.show("取消收藏失败");
                            CollectionMaima("910002", "失败");
                        } else if (msg.whatTag == 7||msg.whatTag==WHAT_AGREECOMMENT) {
                            ToastManager.show("点赞失败");
                        }
                        break;
                    // Add-collection result: on success the returned collect_id is stored so the
                    // next tap on collect deletes it. A non-success response whose msg says the
                    // collection has already been added is handled the same way, except that no
                    // analytics event is sent.
                    case 14://收藏
                        dismissLoadDialog();
                        AddCollectionEntity addCollectionEntity = (AddCollectionEntity) msg.obj;
                        if (addCollectionEntity != null) {
                            if ("4000".equals(addCollectionEntity.getStatus())) {
                                if (commentPraiseCollectInfo == null) {
                                    commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                }
                                commentPraiseCollectInfo.setCollect_id(addCollectionEntity.getCollect_id());
                                ivCollect.setSelected(true);
                                ToastManager.show(getString(R.string.collect_success));
                                CollectionMaima("910001", "成功");
                            } else {
                                if (!TextUtils.isEmpty(addCollectionEntity.getMsg())
                                        && addCollectionEntity.getMsg().contains("Collection has been added")) {
                                    //已收藏
                                    if (commentPraiseCollectInfo == null) {
                                        commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                    }
                                    commentPraiseCollectInfo.setCollect_id(addCollectionEntity.getCollect_id());
                                    ivCollect.setSelected(true);
                                    ToastManager.show(getString(R.string.collect_success));
                                } else {
                                    ToastManager.show("收藏失败");
                                    CollectionMaima("910001", "失败");
                                }
                            }
                        } else {
                            ToastManager.show("收藏失败");
                            CollectionMaima("910001", "失败");
                        }
                        break;
                    // Collection state: rebuilds commentPraiseCollectInfo with the returned
                    // collect_id, where "0" means not collected and any other id selects the icon
                    // and makes the next tap a delete.
                    case 18://收藏状态
                        AddCollectionEntity collectionEntity = (AddCollectionEntity) msg.obj;
                        if (collectionEntity != null && collectionEntity.getStatus().equals("4000")) {
                            String isCollect = collectionEntity.getCollect_id();
                            commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                            commentPraiseCollectInfo.setCollect_id(isCollect);
                            if (isCollect.equals("0")) {
                                ivCollect.setSelected(false);
                            } else {
                                ivCollect.setSelected(true);
                            }
                        } else {
                            LogUtil.LogE("WHAT_COLLECTSTATE error =" + collectionEntity.getStatus());
                        }
                        break;
                    // New comment accepted: clears the input, tells the user it awaits review,
                    // sends event 910004 and runs the keyboard's back-press handling; any other
                    // response sends the failure text and the failure event.
                    case WHAT_COMMITCOMMENT://发表评论
                        CommitNewCommentInfo resp = (CommitNewCommentInfo) msg.obj;
                        if (resp != null && "4000".equals(resp.getStatus())) {
                            etChat.setText("");
                            ToastManager.show("发送成功，请等待审核");
                            Map<String, Object> paramap = new HashMap<>();
                            paramap.put("pid", objectId);
                            paramap.put("type", "图集");
                            paramap.put("success", "成功");
                            AliCountUtils.setCustomEvent(mContext, "910004", paramap);
                            if (null != mEmotionKeyboard) {
                                mEmotionKeyboard.interceptBackPress();
                            }
                        } else {
                            ToastManager.show(getString(R.string.send_fail));
                            Map<String, Object> paramap = new HashMap<>();
                            paramap.put("pid", objectId);
                            paramap.put("type", "图集");
                            paramap.put("success", "失败");
                            AliCountUtils.setCustomEvent(mContext, "910004", paramap);
                        }
                        break;
                    // Reply result: same handling as a new comment but without an analytics event.
                    case WHAT_REPLYCOMMENT:
                        CommitNewCommentInfo resp1 = (CommitNewCommentInfo) msg.obj;
                        if (resp1 != null && "4000".equals(resp1.getStatus())) {
                            ToastManager.show("发送成功，请等待审核");
                            etChat.setText("");
                            if (null != mEmotionKeyboard) {
                                mEmotionKeyboard.interceptBackPress();
                            }
                        } else {
                            ToastManager.show(getString(R.string.send_fail));
                        }
                        break;
                    // Like count refresh, capped at 9999 like the other counts.
                    case WHAT_GETPRAISENUM:
                        PraiseNumInfo praiseNumInfo = (PraiseNumInfo) msg.obj;
                        if (praiseNumInfo != null && praiseNumInfo.getStatus().equals("4000")) {
                            tvPraiseNum.setText(praiseNumInfo.getData().getNum() > 9999 ? "1万+" : (praiseNumInfo.getData().getNum() + ""));
                        } else {
                            LogUtil.LogE("WHAT_GETPRAISENUM error =" + praiseNumInfo.getStatus());
                        }
                        break;
                    // Comment-like result: adds one to the number shown in tvPraiseNum, with empty
                    // text counted as 0; a non-success status is reported as already liked.
                    case WHAT_AGREECOMMENT://评论点赞
                        BaseResponse baseResponse = (BaseResponse) msg.obj;
                        if ("4000".equals(baseResponse.getStatus())) {
                            int num = 0;
                            if (!TextUtils.isEmpty(tvPraiseNum.getText().toString())) {
                                num = Integer.valueOf(tvPraiseNum.getText().toString());
                            }
                            tvPraiseNum.setText((num + 1) + "");
                        } else {
                            ToastManager.show("已点赞");
                        }
                        break;
                    // Like added: saves the flag under group "dianzan" keyed by objectId, which
                    // onResume and the praise tap read to show and block a repeat like, then
                    // selects the icon and bumps the count. A shown 1万+ stays; otherwise 9999
                    // becomes 10000 and displays as 1万+, and 42 becomes 43.
                    case WHAT_PRAISEADD:
                        PraiseNumInfo videoPraiseNumInfo = (PraiseNumInfo) msg.obj;
                        if (videoPraiseNumInfo != null && "4000".equals(videoPraiseNumInfo.getStatus())) {
                            Map<String, Object> paramap = new HashMap<>();
                            paramap.put("pid", objectId);
                            paramap.put("type", "图集");
                            paramap.put("success", "成功");
                            AliCountUtils.setCustomEvent(mContext, "910005", paramap);
                            SPUtils.setBooleanPreferences("dianzan", objectId, true);
                            ivPraise.setSelected(true);
                            String strNums = tvPraiseNum.getText().toString();
                            if (!strNums.equals("1万+")) {
                                int num = Integer.valueOf(strNums);
                                if (++num > 9999) {
                                    tvPraiseNum.setText("1万+");
                                } else {
                                    tvPraiseNum.setText(num + "");
                                }

                            }
                        } else {
                            ToastManager.show("点赞失败");
                            Map<String, Object> paramap = new HashMap<>();
                            paramap.put("pid", objectId);
                            paramap.put("type", "图集");
                            paramap.put("success", "失败");
                            AliCountUtils.setCustomEvent(mContext, "910005", paramap);
                        }
                        break;
                    // Collection removed: collect_id becomes "0", or a fresh info with no id is
                    // made, so the next tap on collect adds again.
                    case WHAT_COLLECTDELETE://取消收藏
                        dismissLoadDialog();
                        BaseResponse baseResponse1 = (BaseResponse) msg.obj;
                        if (baseResponse1 != null) {
                            if ("4000".equals(baseResponse1.getStatus())) {
                                if (commentPraiseCollectInfo == null) {
                                    commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                } else {
                                    commentPraiseCollectInfo.setCollect_id("0");
                                }
                                ivCollect.setSelected(false);
                                ToastManager.show("已取消收藏");
                                CollectionMaima("910002", "成功");
                            } else {
                                ToastManager.show("取消收藏失败");
                                CollectionMaima("910002", "失败");
                            }
                        } else {
                            ToastManager.show("取消收藏失败");
                            CollectionMaima("910002", "失败");
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });
    /**
     * Collect state shared by the handler branches and the collect tap; a null info, or an empty
     * or "0" collect_id, means the next tap adds a collection.
     */
    private CommentPraiseCollectInfo commentPraiseCollectInfo;
    /**
     * Parsed comment-list response, written on the OkHttp callback thread and read by handler on
     * the main thread.
     */
    SecondaryCommentBean secondaryCommentBean;

    /**
     * Sends a collect analytics event with the given event code and success text, tagged with
     * objectId and the album type.
     */
    private void CollectionMaima(String code, String state) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("pid", objectId);
        paramap.put("type", "图集");
        paramap.put("success", state);
        AliCountUtils.setCustomEvent(mContext, code, paramap);
    }


    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_fun_pic_detail);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AliCountUtils.onPause(mContext);
    }

    @Override
    public void initView() {
        mContext = this;
        tvDanmu = (TextView) findViewById(R.id.tv_danmu);
        etChat = (EditText) findViewById(R.id.et_chat);
        // Each edit broadcasts one of two actions depending on whether the trimmed text is empty;
        // whitespace-only text counts as empty.
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Intent action = new Intent();
                String content = s.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    action.setAction("com.ipanda.api.edittext.empty");
                } else {
                    action.setAction("com.ipanda.api.edittext.input");
                }
                sendBroadcast(action);
            }
        });
        tvTitle = (TextView) findView(R.id.tv_commontitle);
        btnHalfSend = (Button) findViewById(R.id.btn_half_send);
        tvPraiseNum = (TextView) findViewById(R.id.tv_praise_num);
        tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivPraise = (ImageView) findViewById(R.id.iv_praise);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        ivComment = (ImageView) findViewById(R.id.iv_comment);
        llHalfBottomSend = (LinearLayout) findViewById(R.id.ll_half_bottom_send);
        llHalfBottomDefault = (LinearLayout) findViewById(R.id.ll_half_bottom_default);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvContent = (TextView) findViewById(R.id.tv_content);
        currNum = (TextView) findViewById(R.id.tv_curr);
        tvNum = (TextView) findViewById(R.id.tv_num);
        mFlNotNet = (FrameLayout) findViewById(R.id.detail_fl_bt);
        mLlRoot = (LinearLayout) findViewById(R.id.detail_ll_root);
        mImgBack = (ImageView) findViewById(R.id.detail_back_img);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // datas starts empty, so this fills the header only when items are already present.
        if (datas != null && datas.size() != 0) {
            tvName.setText(datas.get(0).getPhoto_name());
            tvContent.setText("　　" + datas.get(0).getPhoto_brief());
            currNum.setText("1");
            tvNum.setText("/" + datas.size());
        }
        ivBack = (ImageView) findViewById(R.id.tv_commonback);
        vpPicDtail = (ViewPager) findViewById(R.id.vp_pic_detail);
        // The adapter gets the current list; the album response later passes its own list through
        // setDates.
        mAdapter = new AdapterFunPicDetail(this, datas);
        vpPicDtail.setAdapter(mAdapter);
        initEmotionKeyboard();
        vpPicDtail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvName.setText(datas.get(position).getPhoto_name());
                tvContent.setText("　　" + datas.get(position).getPhoto_brief());
                currNum.setText(datas.get(position).getNum() + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Retry: once a network is found, shows the content again and reloads the album, like
        // count, comments and collect state.
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.checkNetworkInfo()) {
                    mLlRoot.setVisibility(View.VISIBLE);
                    mFlNotNet.setVisibility(View.GONE);
                    //访问数据
                    getPicData(objectId);
                    getPraiseNum();
                    getVideoComments(objectId);
                    getReqCollectState();
                }
            }
        });
        commentLayout = (LinearLayout) findViewById(R.id.ll_open_all_comments);
        praiseLayout = (LinearLayout) findViewById(R.id.praise_layout);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        collectLayout = (LinearLayout) findViewById(R.id.collect_layout);
    }

    /**
     * Wires the emoji keyboard to the two bottom bars, the content area, the emoji panel, the
     * input field, the three expression buttons and tv_danmu, tagged "funpicdetail".
     */
    private void initEmotionKeyboard() {

        emojiLayout = (EmojiLayout) findViewById(R.id.elEmotion);

        mEmotionKeyboard = EmojiKeyboard.getInt((Activity) context).bindToPreEmotionEditLayout(findViewById(R.id.ll_half_bottom_default)).bindToEmotionEditLayout(findViewById(R.id.ll_half_bottom_send)).bindToContent((LinearLayout) findViewById(R.id.rl_content))
                .bindToEmotionLayout(emojiLayout)
                .bindToEditText(etChat).bindToEmotionButton((ImageView) findViewById(R.id.iv_half_expression))
                .bindToFaceEmotionButton((ImageView) findViewById(R.id.iv_half_expression_text))
                .bindToComentButton((ImageView) findViewById(R.id.iv_half_expression_coment))
                .bindPreEmotionToEmotionButton(findViewById(R.id.tv_danmu), "funpicdetail");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFinish();
            }
        });
        btnHalfSend.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
        objectId = getIntent().getStringExtra("album_id");
        title = getIntent().getStringExtra("title");
        module = getIntent().getStringExtra("module");
        location = getIntent().getStringExtra("type");
        if (!FunctionUtils.checkNetworkInfo()) {
            mFlNotNet.setVisibility(View.VISIBLE);
            mLlRoot.setVisibility(View.GONE);
        } else {
            //访问数据
            getPicData(objectId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
           try {
               Map<String,Object> map=new HashMap<>();
               map.put("title", URLEncoder.encode(getIntent().getStringExtra("title"),"UTF-8"));
               map.put("at_id",objectId);
               AliCountUtils.onResume(mContext,"page_3_atlas","3.1.0.0",map);
           }
           catch (Exception e){
               e.printStackTrace();
           }
        if (SPUtils.getBooleanPreference("dianzan", objectId, false)) {
            ivPraise.setSelected(true);
        } else {
            ivPraise.setSelected(false);
        }
        if (isConnected()) {
            //点赞数据
            getPraiseNum();
            //获取评论
            getVideoComments(objectId);
            //收藏状态
            getReqCollectState();
        }
    }

    /**
     * Shows the loading dialog, which the album branch of the listener dismisses, and requests the
     * album with serviceId and id in the URL query.
     */
    private void getPicData(String albumId){
        showLoadingDialog();
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("id", albumId);
        reqMap.put("serviceId", "panda");
        apiRequests.getFunPicDetailEntityRequest(FunPicDetailInfo.class, IpandaApi.contentinfo + "?serviceId=panda&id=" + albumId, WHAT_FUNPIC_DATA);
    }
    @Override
    public void onClick(View view) {
        if (!FunctionUtils.isFastDoubleClick()){
                int id = view.getId();
                // Publishes the album url through the static Utils.URL before opening the share
                // window and sends event 910003; a successful share sends a second 910003 event
                // when CountUtils.shareModule is "-".
                if (id == R.id.share_layout) {
                    ShareController shareController = new ShareController();
                    if (url != null && url.length() != 0) {
                        Utils.URL = url;
                    }
                    Map<String, Object> paramap = new HashMap<>();
                    paramap.put("pid", objectId);
                    paramap.put("type", "图集");
                    AliCountUtils.setCustomEvent(mContext, "910003", paramap);
                    shareController.showPopWindow(context, title, title, imgUrl, objectId, "11", objectId, "", 6, new ShareSDKUtils.ShareCallback() {
                        @Override
                        public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
                            if (CountUtils.shareModule.equals("-")) {
                                Map<String, Object> paramap = new HashMap<>();
                                paramap.put("pid", "邀请好友");
                                paramap.put("type", "邀请好友");
                                AliCountUtils.setCustomEvent(mContext, "910003", paramap);
                            }
                        }

                        @Override
                        public void shareError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void shareCancel(Platform platform, int i) {

                        }
                    }, false);
                } else if (id == R.id.praise_layout) {
                    if (SPUtils.getBooleanPreference("dianzan", objectId, false)) {
                        ToastManager.show("已点赞");
                    } else {
                        praiseAdd();
                    }
                } else if (id == R.id.collect_layout) {
                    if (UserManager.getInstance().isNeedLoginOrReal()) {
                        LoginUtil.doLoginOrBind("funpicdetail");
                    } else {
                        if (commentPraiseCollectInfo != null && !TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())) {
                            if (commentPraiseCollectInfo != null && !TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())) {
                                operatecollect(commentPraiseCollectInfo.getCollect_id(), "6", title, System.currentTimeMillis() / 1000 + "", imgUrl, url);
                            }
                        } else {
                            operatecollect("", "6", title, System.currentTimeMillis() / 1000 + "", imgUrl, url);
                        }

                    }

                } else if (id == cn.ixtato.app.baselib.R.id.btn_half_send) {
                    if (UserManager.getInstance().isNeedLoginOrReal()) {
                        LoginUtil.doLoginOrBind("funpic");
                    } else {
                        String savedComment = SPUtils.getStringPreference("coment", "coment", "");
                        SPUtils.deletePrefereceKey("coment", "coment");
                        String content;
                        if (savedComment == null || savedComment.length() == 0) {
                            content = etChat.getText().toString().trim();
                        } else {
                            content = savedComment;
                        }
                        sendDanMu(content);
                    }

                } else if (id == R.id.ll_open_all_comments) {
                    if ("0".equals(tvCommentNum.getText().toString())) {
                        ToastManager.show("没有评论");
                    } else {
                        Intent intent = new Intent(this, SecondCommentActivity.class);
                        intent.putExtra("objectId", objectId);
                        intent.putExtra("title", title);
                        intent.putExtra("from", 6);
                        intent.putExtra("url", url);
                        intent.putExtra("imageUrl", imgUrl);
                        startActivity(intent);
                    }

                } else if (id == R.id.tv_commonback) {
                    onFinish();
                }

        }
    }

    @Override
    public void onBackPressed() {
        if (emojiLayout != null && mEmotionKeyboard.interceptBackPress()) {

        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SinaShareUtils.onNewIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                ToastManager.show("分享成功");
            }

            @Override
            public void onWbShareCancel() {
                ToastManager.show("取消");
            }

            @Override
            public void onWbShareFail() {
                ToastManager.show("分享失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SinaShareUtils.onDestroy();
        if (null != mEmotionKeyboard) {
            mEmotionKeyboard.onDestroy();
        }
    }

    /**
     * Adds one like for the album by a GET with type, id and num=1 appended to the url; the result
     * arrives as WHAT_PRAISEADD.
     */
    private void praiseAdd() {
        HashMap<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        reqMap.put("num", "1");
        String url = IpandaApi.praiseAdd;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_PRAISEADD);
    }

    /**
     * Builds "uid=<random int>&time=<seconds>" and Base64-encodes its UTF-8 bytes, e.g. uid 42 at
     * time 1000 encodes "uid=42&time=1000". The random int may be negative, and Base64.DEFAULT
     * ends the output with a newline. An encoding failure returns an empty string.
     */
    public String getData() {
        Random random = new Random();
        long uid = random.nextInt();
        long time = System.currentTimeMillis() / 1000;
        String data = "uid=" + uid + "&time=" + time;
        String info = "";
        try {
            info = Base64.encodeToString(data.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Refuses empty text and text longer than 40 as measured by EmojiUtils.getTextLength; anything
     * else goes to commitComment.
     */
    private void sendDanMu(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastManager.show("评论不能为空");
        } else if (EmojiUtils.getTextLength(content) > 40) {
            ToastManager.show("内容过长，最多输入40个字符");
        } else {
            commitComment(content);
        }
    }

    /**
     * Fetches page 1 with prepage=1 and a 5-second read timeout, only to read the total. The
     * OkHttp callback runs off the main thread, so it stores the parsed bean and signals handler
     * instead of touching views. Failures and empty bodies are ignored; a parse error leaves an
     * empty bean and sends no signal.
     */
    private void getVideoComments(String objectId) {
        String url = IpandaApi.commentDatas + "?app=ipandaAPP&prepage=1&page=1&avatar=1&itemid=" + objectId;
        OkHttpClient.Builder ClientBuilder = new OkHttpClient.Builder();
        OkHttpClient Client = ClientBuilder.readTimeout(5, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(url).build();
        Call call = Client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String s = response.body().string();
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Gson gson = new GsonBuilder().create();
                        secondaryCommentBean = gson.fromJson(s, SecondaryCommentBean.class);
                        handler.sendEmptyMessage(0);

                    } catch (Exception e) {
                        secondaryCommentBean = new SecondaryCommentBean();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Created on the main thread, so handleMessage can update tvCommentNum. A single content entry
     * with an empty info list shows 0; otherwise the total is shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != secondaryCommentBean && null != secondaryCommentBean.getData()
                    && null != secondaryCommentBean.getData().getContent()) {
                if (secondaryCommentBean.getData().getContent().size() == 1 && secondaryCommentBean.getData().getContent().get(0).getInfo().size() == 0) {
                    tvCommentNum.setText("0");
                } else {
                    tvCommentNum.setText(secondaryCommentBean.getData().getTotal());
                }

            }
        }
    };

    /**
     * Posts a reply to comment pid in thread tid with the user's id and nickname, sending
     * userSeqId and verifycode both as headers and in a Cookie; the result arrives as
     * WHAT_REPLYCOMMENT.
     */
    private void replyComment(String content, String pid, String tid) {
        HashMap<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", objectId);
        reqMap.put("tid", tid);
        reqMap.put("replyid", pid);
        reqMap.put("message", content);
        reqMap.put("authorid", UserManager.getInstance().getUserId());
        reqMap.put("author", UserManager.getInstance().getNickName());
        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        Headers headers = new Headers.Builder().add("userSeqId", userSeqId).add("verifycode", verifycode).add("Cookie", "userSeqId=" + userSeqId + ";verifycode=" + verifycode).build();
        String url = IpandaApi.replyComment;
        apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, reqMap, headers, url, WHAT_REPLYCOMMENT);
    }

    /**
     * 上传评论内容
     */
    public void commitComment(String content) {
        LogUtil.LogI("{commitComment}enter demandPlay");
        // Posts to the same url as replyComment with the same headers but without tid and replyid;
        // the result arrives as WHAT_COMMITCOMMENT.
        HashMap<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", objectId);
        reqMap.put("message", content);
        reqMap.put("authorid", UserManager.getInstance().getUserId());
        reqMap.put("author", UserManager.getInstance().getNickName());
        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        Headers headers = new Headers.Builder().add("userSeqId", userSeqId).add("verifycode", verifycode).add("Cookie", "userSeqId=" + userSeqId + ";verifycode=" + verifycode).build();
        String url = IpandaApi.replyComment;
        apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class,
                reqMap, headers, url, WHAT_COMMITCOMMENT);
    }

    /**
     * Shows the loading dialog, which both collect results dismiss. An empty or "0" collect_id
     * sends an add request with user id, album id, title, date, logo and url; any other id sends a
     * delete for that id. collect_type is always "6" in the request.
     */
    private void operatecollect(String collect_id, String collectType, String object_title,
                                String collect_date, String object_logo, String object_url) {
        showLoadingDialog();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("collect_type", "6");
        if (TextUtils.isEmpty(collect_id) || "0".equals(collect_id)) {
            hashMap.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
            hashMap.put("object_id", objectId);
            hashMap.put("object_title", object_title);
            hashMap.put("collect_date", collect_date);
            hashMap.put("object_logo", object_logo);
            hashMap.put("object_url", object_url);
            hashMap.put("source", "2");
            hashMap.put("product", "8");
            apiRequests.getJsRequest(AddCollectionEntity.class, IpandaApi.addCollection, hashMap, WHAT_COLLECTADD);
        } else {
            hashMap.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
            hashMap.put("collect_id", collect_id);
            apiRequests.getJsRequest(BaseResponse.class, IpandaApi.delCollect, hashMap, WHAT_COLLECTDELETE);
        }

    }

    /**
     * Requests the like count for the album; the result arrives as WHAT_GETPRAISENUM.
     */
    private void getPraiseNum() {
        HashMap<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        String url = IpandaApi.getPraiseNum;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_GETPRAISENUM);
    }

    /**
     * Asks for this user's collect id for the album; a "0" id in the reply means not collected.
     */
    private void getReqCollectState() {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("user_id", UserManager.getInstance().getUserId());
        reqMap.put("object_id", objectId);
        reqMap.put("collect_type", "6");
        reqMap.put("callback", "cb");
        apiRequests.getJsRequest(AddCollectionEntity.class, IpandaApi.getReqCollectState, reqMap, WHAT_COLLECTSTATE);
    }


    /**
     * Shows exactly one of the two bottom bars: the send bar when open is true, the default bar
     * otherwise.
     */
    private void controllEditOpen(boolean open) {
        if (open) {
            llHalfBottomDefault.setVisibility(View.GONE);
            llHalfBottomSend.setVisibility(View.VISIBLE);
        } else {
            llHalfBottomDefault.setVisibility(View.VISIBLE);
            llHalfBottomSend.setVisibility(View.GONE);
        }
    }
}
