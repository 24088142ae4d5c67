/*
 * Shows the paged comment list for one item identified by the "objectId" intent extra, with a
 * bottom bar for posting comments or replies and buttons to praise, collect and share the item.
 * Comment pages are fetched directly with OkHttp, parsed with Gson into secondaryCommentBean, and
 * handed to the main-thread handler, which feeds them to the recycler adapter. Every other request
 * goes through apiRequests, and its listener dispatches on the WHAT_* request ids. A row's reply
 * button stores pid and tid, and sendDanMu then sends a reply instead of a new comment. A reply is
 * shown in the list before the server answers and is removed again if it fails. Collecting toggles
 * on commentPraiseCollectInfo's collect_id: an empty or "0" id adds a collection, and any other id
 * deletes it.
 */
package cn.ixtato.app.baselib.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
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
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.CountUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.KeyBoardUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.SinaShareUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.RequestLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sina.weibo.sdk.share.WbShareCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
 * Implements OnClickListener so that the send, share, back, praise and collect views all route
 * through the single onClick switch.
 */
public class SecondCommentActivity extends BaseActivity implements View.OnClickListener {
    EditText etChat;
    Button btnHalfSend;
    TextView tvDanmu;
    LinearLayout llHalfBottomSend;
    LinearLayout llHalfBottomDefault;
    ImageView ivHalfExpression;
    /**
     * Only reset to false, in onBackPressed; when true, a back press closes the input bar instead
     * of leaving the activity.
     */
    private boolean isOpenEdit = false;
    private RecyclerView recyclerView;
    private ImageView ivBack;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> recyclerAdapter;
    /**
     * Item id from the intent. It is sent with every request, and it is also the "dianzan"
     * preference key that remembers the item was praised.
     */
    private String objectId;
    private String title,imageUrl;
    private String url;
    private String module;
    private  SecondaryCommentBean secondaryCommentBean;
    TextView tvPraiseNum;
    TextView tvCommentNum;
    ImageView ivShare;
    ImageView ivPraise;
    ImageView ivCollect;
    private TextView tvTitle;
    /**
     * Int extra, default 0. It is sent as the collect type, and onClick derives the share popup's
     * type arguments from it.
     */
    private int from;
    /**
     * Row targeted by the latest reply, or a locally built comment from commitComment.
     * undoLocalReply reads it to roll back an optimistic reply.
     */
    private SecondaryCommentBean.Content comment;
    /**
     * Adapter position of the row last acted on. It is set by the reply and praise clicks and
     * recomputed in replyComment from the pid.
     */
    private int itemPostion;
    /**
     * True only while replyComment has appended a local reply to `comment` that has not yet been
     * confirmed. It tells undoLocalReply whether there is anything to remove.
     */
    private boolean itemRefresh;
    /**
     * Created on the main thread, so messages sent from OkHttp's background callback run here on
     * the UI thread. what 1 means failure or empty data, and any other what means
     * secondaryCommentBean holds a freshly parsed page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Sent after a network failure (delayed 3 s), an empty body or a parse exception. It
            // only tells the adapter notifyDataChangeAfterLoadMore(true) and adds no rows.
            if (1 == msg.what) {
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyDataChangeAfterLoadMore(true);
                }
            } else {

                if (secondaryCommentBean != null) {
                    // A page whose only item has an empty info list counts as no data. After the first
                    // page the adapter is told that there is nothing more.
                    if(secondaryCommentBean.getData().getContent().size()==1&&secondaryCommentBean.getData().getContent().get(0).getInfo().size()==0){
                        if (currPage > 1) {
                            recyclerAdapter.notifyDataChangeAfterLoadMore(false);
                        }
                        return;
                    }
                    // With a total, the adapter receives the page's rows plus the total count.
                    // Without one it gets only the boolean form, and the page's rows are not
                    // passed to it.
                    if (secondaryCommentBean.getData().getTotal() != null) {
                        recyclerAdapter.notifyDataChangeAfterLoadMore(secondaryCommentBean.getData().getContent(), Integer.valueOf(secondaryCommentBean.getData().getTotal()));
                    } else {//假分页
                        recyclerAdapter.notifyDataChangeAfterLoadMore(true);
                    }
                    // The comment counter shows the page's raw total string, which can overwrite
                    // the formatted count set by the WHAT_GETCOUNTBYID handler.
                    tvCommentNum.setText(secondaryCommentBean.getData().getTotal());

                }
            }
        }
    };
    private EmojiKeyboard mEmotionKeyboard;
    /**
     * Sent as "prepage". currPage starts at 0 and is increased before each request, so the first
     * request asks for page 1.
     */
    private int pageSize = 20;//分页大小
    private int currPage = 0;
    private EmojiLayout emojiLayout;
    /**
     * Reply target taken from the row whose reply button was pressed. sendDanMu replies only when
     * both tid and pid are non-empty, and controllEditOpen(false) clears both.
     */
    private String tid;
    private String pid;
    private ImageView noNetView;
    /**
     * Request ids passed to apiRequests. Each comes back as msg.what on success, or as msg.whatTag
     * when msg.what is -1 on failure.
     */
    private final int WHAT_COMMITCOMMENT = 5;
    private final int WHAT_AGREECOMMENT = 8;
    private final int WHAT_PRAISEADD = 7;
    private final  int WHAT_COLLECTADD=14;
    private final int WHAT_REPLYCOMMENT = 6;
    private final int WHAT_GETCOUNTBYID = 15;
    private final int WHAT_COLLECTDELETE = 16;
    private final  int WHAT_GETPRAISENUM=17;
    private final  int WHAT_COLLECTSTATE=18;
    /**
     * Holds the current collect_id, set by the collect-state, add and delete responses and by the
     * WHAT_GETCOUNTBYID response. onClick checks it to choose between adding and deleting a
     * collection.
     */
    private CommentPraiseCollectInfo  commentPraiseCollectInfo;
    protected View mLlRootHead;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_second_comment);
    }

    @Override
    public void initView() {
        tvDanmu = (TextView) findViewById(R.id.tv_danmu);
        ivBack=(ImageView) findView(R.id.tv_commonback);
        tvTitle=(TextView) findView(R.id.tv_commontitle);
        tvTitle.setText("");
        etChat = (EditText) findViewById(R.id.et_chat);
        btnHalfSend = (Button) findViewById(R.id.btn_half_send);
        tvPraiseNum=(TextView)findViewById(R.id.tv_praise_num);
        tvCommentNum=(TextView)findViewById(R.id.tv_comment_num);
        ivShare=(ImageView)findViewById(R.id.iv_share);
        ivPraise=(ImageView)findViewById(R.id.iv_praise);
        ivCollect=(ImageView)findViewById(R.id.iv_collect);
        llHalfBottomSend = (LinearLayout) findViewById(R.id.ll_half_bottom_send);
        llHalfBottomDefault = (LinearLayout) findViewById(R.id.ll_half_bottom_default);
        mLlRootHead = findViewById(R.id.topv);
        // Sets the top spacer view's height to the status bar height, pinned to the top.
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row is a SecondaryCommentBean.Content whose info list holds the comment at index 0
        // and, when present, one reply at index 1. The adapter starts with null data and is filled
        // through notifyDataChangeAfterLoadMore.
        recyclerAdapter = new BaseRecyclerAdapter<SecondaryCommentBean.Content>(this, null, R.layout.base_moments_comment_item) {


            @Override
            protected void convert(final BaseViewHolder helper, final SecondaryCommentBean.Content item, final int position) {
                // A row with an empty info list shows an empty author, date and message rather
                // than failing.
                String author=item.getInfo().size() > 0 ? item.getInfo().get(0).getAuthor(): "";
                helper.setText(R.id.authorTv, author);
                String dateline = item.getInfo().size() > 0 ? FunctionUtils.convertDatewith000(item.getInfo().get(0).getDateline()) : "";
                helper.setText(R.id.datelineTv, dateline);

                TextView textView = (TextView) helper.getView(R.id.messageTv);
                // The tag caches the view's text size in pixels as an int on first bind.
                // replaceEmoticons uses it as the emoji image size, so emoji match the text height
                // on recycled views.
                if(textView.getTag()==null){
                    int measuredHeight = (int) (textView.getTextSize());
                    textView.setTag(measuredHeight);
                }
                helper.setText(R.id.messageTv, item.getInfo().size() > 0 ? EmojiUtils.replaceEmoticons(item.getInfo().get(0).getMessage(),(Integer) textView.getTag()) : "");

                // Rows without an info entry or without a pid have no praise or reply controls.
                // These are hidden with INVISIBLE so the layout keeps its spacing.
                if (item.getInfo().size() == 0 || TextUtils.isEmpty(item.getInfo().get(0).getPid())) {
                    helper.getView(R.id.praiseIv).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.replayIv).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.praiseCountTv).setVisibility(View.INVISIBLE);

                }else{
                    if(item.getInfo().size() > 0){
                        // Agree counts above 9999 are capped as "1万+". For example, 10000 shows
                        // "1万+" and 9999 shows "9999".
                        helper.setText(R.id.praiseCountTv,item.getInfo().get(0).getAgree()>9999?"1万+":item.getInfo().get(0).getAgree()+"");
                    }

                    helper.getView(R.id.praiseIv).setVisibility(View.VISIBLE);
                    // The praised state is read from the "dianzan" preferences under the key
                    // pid+tid+authorid. For example, pid "12", tid "3" and authorid "45" give the
                    // key "12345", the same key the WHAT_AGREECOMMENT handler writes.
                    helper.getView(R.id.praiseIv).setSelected(SPUtils.getBooleanPreference("dianzan", item.getInfo().get(0).getPid()+item.getInfo().get(0).getTid()+item.getInfo().get(0).getAuthorid(),false));
                    helper.getView(R.id.replayIv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.praiseCountTv).setVisibility(View.VISIBLE);

                }

                // Both load outcomes show the background ring and clear the old drawable first.
                // This stops a recycled row from briefly keeping the previous avatar.
                SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        CircleImageView imgView = (CircleImageView) helper.getView(R.id.headIv);
                        CircleImageView headbg = (CircleImageView)helper.getView(R.id.iv_headbg);
                        headbg.setVisibility(View.VISIBLE);
                        imgView.setImageDrawable(null);
                        imgView.setImageDrawable(glideDrawable);
                    }

                    // If the avatar fails to load, the bundled comment_touxiang image is shown
                    // instead.
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        CircleImageView imgView = (CircleImageView) helper.getView(R.id.headIv);
                        CircleImageView headbg = (CircleImageView)helper.getView(R.id.iv_headbg);
                        headbg.setVisibility(View.VISIBLE);
                        imgView.setImageDrawable(null);
                        imgView.setImageResource(R.drawable.comment_touxiang);
                    }
                };
                if (item.getInfo().size() > 0) {
                    Glide.with(SecondCommentActivity.this.context)
                            .load(item.getInfo().get(0).getAvatar())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(simpleTarget);
                }

                // A second info entry is shown as the quoted reply block. Otherwise the block is
                // set to GONE so a recycled row does not keep an old reply.
                if (item.getInfo().size() > 1) {
                    helper.getView(R.id.replyCommentLl).setVisibility(View.VISIBLE);
                    TextView textView1 = (TextView) helper.getView(R.id.replayMessage);
                    if(textView1.getTag()==null){
                        int measuredHeight = (int) (textView1.getTextSize());
                        textView1.setTag(measuredHeight);
                    }
                    helper.setText(R.id.replayMessage,EmojiUtils.replaceEmoticons(item.getInfo().get(1).getMessage(),(Integer) textView1.getTag()));
                    helper.setText(R.id.replyAuthor, item.getInfo().get(1).getAuthor());

                } else {
                    helper.getView(R.id.replyCommentLl).setVisibility(View.GONE);
                }


                // Once the emoji keyboard exists, the reply button is also bound to it, so tapping
                // it opens the input area. In both branches the click only records itemPostion,
                // pid and tid; the text is sent later from the send button.
                if (mEmotionKeyboard != null) {
                    mEmotionKeyboard.bindPreEmotionToEmotionButton(helper.getView(R.id.replayIv), "secondComment", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!FunctionUtils.isFastDoubleClick()) {

                                if (UserManager.getInstance().isNeedLoginOrReal()) {
                                    LoginUtil.doLoginOrBind("funpicdetail");
                                }else{
                                    // pid and tid taken here become the reply target that
                                    // sendDanMu checks.
                                    itemPostion = position;
                                    pid=item.getInfo().get(0).getPid();
                                    tid=item.getInfo().get(0).getTid();
                                }
                            }
                        }
                    });

                } else {
                    // Used when the emoji keyboard is not yet created. This branch records the
                    // same reply target but does not open the input area.
                    helper.setOnClickListener(R.id.replayIv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!FunctionUtils.isFastDoubleClick()) {

                                if (UserManager.getInstance().isNeedLoginOrReal()) {
                                    LoginUtil.doLoginOrBind("funpicdetail");
                                }else{
                                    itemPostion = position;
                                    pid=item.getInfo().get(0).getPid();
                                    tid=item.getInfo().get(0).getTid();
                                }


                            }
                        }
                    });
                }
                // Praise is checked locally first, so a row praised before only shows a toast and
                // makes no request.
                helper.setOnClickListener(R.id.praiseIv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!FunctionUtils.isFastDoubleClick()) {
                             // Same key as in the bind above, so the click and the shown selected
                             // state agree.
                             boolean isPraised=SPUtils.getBooleanPreference("dianzan", item.getInfo().get(0).getPid()+item.getInfo().get(0).getTid()+item.getInfo().get(0).getAuthorid(),false);
                             if(isPraised){
                                 ToastManager.show("已点赞");
                             }else{
                                 itemPostion = position;
                                 agreeComment(item.getInfo().get(0).getTid(),item.getInfo().get(0).getPid(),position);
                             }
                        }
                    }
                });
            }
        };


        // Load animation off and external load-more on. Each load-more request calls
        // getCommentDatas, which fetches the next page.
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.openLoadAnimation(false);
        recyclerAdapter.openLoadingMore(true); //打开外部加载更多
        recyclerAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getCommentDatas();
            }
        });
        initEmotionKeyboard();

    }
    /**
     * Wires the bottom bar's two states (default and send), the content area, the emoji panel, the
     * input field and the three expression and comment buttons into one EmojiKeyboard. The danmu
     * text view acts as the "pre" button that opens the editing state.
     */
    private void initEmotionKeyboard() {
        // 创建EmotionKeyboard
        emojiLayout = (EmojiLayout) findViewById(R.id.elEmotion);
        // 绑定表情面板
        mEmotionKeyboard = EmojiKeyboard.getInt((Activity)context)
                .bindToPreEmotionEditLayout(findViewById(R.id.ll_half_bottom_default)) // 绑定预表情编辑框
                .bindToEmotionEditLayout(findViewById(R.id.ll_half_bottom_send)) // 绑定表情编辑框
                .bindToContent((LinearLayout)findViewById(R.id.rl_content)) // 绑定内容区域
                .bindToEmotionLayout(emojiLayout) // 绑定表情面板
                .bindToEditText(etChat) // 绑定输入框
                .bindToEmotionButton((ImageView)findViewById(R.id.iv_half_expression)) // 绑定表情按钮
                .bindToFaceEmotionButton((ImageView)findViewById(R.id.iv_half_expression_text)) // 绑定表情按钮
                .bindToComentButton((ImageView)findViewById(R.id.iv_half_expression_coment))// 绑定评论按钮
                .bindPreEmotionToEmotionButton(findViewById(R.id.tv_danmu),"secondaryComment");// 绑定预表情按钮
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change is passed to the emoji keyboard as a back press, the same call
        // used after a successful send.
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
    }

    @Override
    public void listener() {
        btnHalfSend.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivPraise.setOnClickListener(this);
        ivCollect.setOnClickListener(this);

    }

    @Override
    public void logicDispose() {
        // All values come from intent extras. Missing string extras stay null, and the share and
        // collect code substitutes empty strings for them where it needs to.
        objectId = getIntent().getStringExtra("objectId");
        title=getIntent().getStringExtra("title");
        module=getIntent().getStringExtra("module");
        url=getIntent().getStringExtra("url");
        imageUrl=getIntent().getStringExtra("imageUrl");
        from=getIntent().getIntExtra("from",0);
        // Three independent requests start together: praise count, collect state and the first
        // comment page. They can complete in any order.
        getPraiseNum();
        getReqCollectState();
        getCommentDatas();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The item's praise icon is re-synced from the stored flag on every resume, so a praise
        // made elsewhere under the same objectId shows here too.
        if (SPUtils.getBooleanPreference("dianzan", objectId,false)){
            ivPraise.setSelected(true);
        }else{
            ivPraise.setSelected(false);
        }
    }

    /**
     * Weibo share result
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Passes the returning intent to the Weibo share helper and shows a toast for success,
        // cancel or failure.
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
        // Releases the share helper, then the emoji keyboard's listeners, after the superclass
        // teardown.
        SinaShareUtils.onDestroy();
        //释放所有事件监听 和回调
        if(mEmotionKeyboard!=null){
            mEmotionKeyboard.onDestroy();
        }
    }
    /**
     * 获取评论
     */
    private void getCommentDatas() {
        // The page number goes up before the request. onFailure lowers it again, so the same page
        // is asked for on the next load-more.
        currPage++;
        // For example, the first call with objectId "abc" asks for
        // prepage=20&page=1&avatar=1&itemid=abc on the comment endpoint.
        String url = IpandaApi.commentDatas + "?app=ipandaAPP&prepage=" + pageSize + "&page=" + currPage+"&avatar=1"+"&itemid="+objectId;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        LogUtil.LogI("request:"+url);
        OkHttpClient client = builder.readTimeout(15, TimeUnit.SECONDS).build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure, the adapter is told after 3 seconds through message 1.
                currPage--;
                handler.sendEmptyMessageDelayed(1, 3000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's background thread. Parsing also happens here, and
                // only the handler message moves the result to the UI thread.
                String s = response.body().string();
                if (!TextUtils.isEmpty(s)) {
                    try {
                        LogUtil.LogI("response"+s);
                        Gson gson = new GsonBuilder().create();
                        // The parsed page replaces the shared secondaryCommentBean field, and the
                        // handler then reads that field on the main thread.
                        secondaryCommentBean = gson.fromJson(s, SecondaryCommentBean.class);
                        handler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When an emoji layout exists and the keyboard consumes the back press, nothing else
        // happens. Otherwise an open input bar is closed, and only with the bar closed does the
        // activity handle back itself.
        if (emojiLayout==null||!mEmotionKeyboard.interceptBackPress()) {
            if (isOpenEdit) {
                isOpenEdit = false;
                controllEditOpen(isOpenEdit);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Fast double taps are dropped for every button handled here.
        if (!FunctionUtils.isFastDoubleClick()) {
            int id = view.getId();
            if (id == R.id.iv_share) {
                //分享
                ShareController shareController = new ShareController();
                // The share type arguments are derived from `from`: from 5 gives "6" and 2, from
                // 11 gives "11" and 6, and any other value gives "11" and 2. Null title, image and
                // url are sent as empty strings.
                shareController.showPopWindow(context,title==null?"":title, title==null?"":title,imageUrl==null?"":imageUrl,url==null?"":url,(from == 5 ? 6 : 11) + "",objectId,"",from == 11 ? 6 : 2, new ShareSDKUtils.ShareCallback() {
                    @Override
                    public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // After a successful share, a custom analytics event is logged only when
                        // CountUtils.shareModule is "-". Share errors and cancels do nothing.
                        if (CountUtils.shareModule.equals("-")){
                            Map<String, Object> paramap = new HashMap<String, Object>();
                            paramap.put("pid", "邀请好友");
                            paramap.put("type", "邀请好友");
                            AliCountUtils.setCustomEvent(SecondCommentActivity.this, "910003",paramap);
                        }
                    }

                    @Override
                    public void shareError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void shareCancel(Platform platform, int i) {

                    }
                },false);
            } else if (id == R.id.iv_praise) {
                //点赞
                //点赞操作
                if (!FunctionUtils.isFastDoubleClick()) {
                    if (SPUtils.getBooleanPreference("dianzan", objectId, false)) {
                        ToastManager.show("已点赞");
                    } else {
                        praiseAdd();
                    }
                }
            } else if (id == R.id.iv_collect) {
                //收藏
                //已登录 请求收藏
                if (UserManager.getInstance().isNeedLoginOrReal()) {
                    LoginUtil.doLoginOrBind("secondaryComment");
                } else {
                    // A known non-empty collect_id is passed on, and operatecollect treats "0" as
                    // not collected. With no info or an empty id, the empty string makes
                    // operatecollect add a new collection. In both cases the current time in
                    // milliseconds is the collect date.
                    if (commentPraiseCollectInfo != null && !TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())) {
                        if (commentPraiseCollectInfo != null && !TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())) {
                            operatecollect(commentPraiseCollectInfo.getCollect_id(),from+"",title, System.currentTimeMillis()+"",imageUrl,url);
                        }
                    }else{
                        operatecollect("",from+"",title, System.currentTimeMillis()+"",imageUrl,url);

                    }
                }
            } else if (id == R.id.btn_half_send) {
                if (UserManager.getInstance().isNeedLoginOrReal()) {
                    LoginUtil.doLoginOrBind("secondcomment");
                } else {
                     // Text stored under the "coment" preference takes priority over the input
                     // field and is deleted on every send, so it is used at most once. The field's
                     // text is trimmed, so whitespace only counts as empty.
                     String str = SPUtils.getStringPreference("coment", "coment", "");
                    SPUtils.deletePrefereceKey("coment", "coment");
                    String contentPre="";
                    if (str == null || str.length() == 0) {
                        contentPre=etChat.getText().toString().trim();
                    }else{
                        contentPre=str;
                    }
                    sendDanMu(contentPre);
                }
            } else if (id == R.id.tv_commonback) {
                finish();
            }
        }

    }
    /**
     * Jumps to adapter position 1 after a new comment is accepted.
     */
    private void scrollToComment() {
        recyclerView.scrollToPosition(1);
    }
    /**
     * 点赞
     */
    private void praiseAdd() {
        // Praises the item itself, with num 1. On success the WHAT_PRAISEADD handler stores the
        // flag and increments the shown count.
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        reqMap.put("num", "1");
        String url = IpandaApi.praiseAdd;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_PRAISEADD);
    }

    /**
     * 点赞评论
     */
    private void agreeComment(String tid, String pid, int position) {
        // Praises one comment, identified by tid and pid within the item.
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", objectId);
        reqMap.put("tid", tid);
        reqMap.put("pid", pid);
        // Anonymous praise carries a generated "data" value in place of a login.
        if(!UserManager.getInstance().isUserLogged()){
            reqMap.put("data",getData());//无需登录
        }
        String url = IpandaApi.agreeComment;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        // arg2 carries the row's adapter position through the request, so the response updates
        // that row.
        Message message = new Message();
        message.what = WHAT_AGREECOMMENT;
        message.arg2=position;
        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        // The user id and verify code are sent both as separate headers and inside a Cookie
        // header, as "userSeqId=<id>;verifycode=<code>".
        Headers headers = new Headers.Builder().add("userSeqId", userSeqId).add("verifycode", verifycode).add("Cookie", "userSeqId=" + userSeqId + ";verifycode=" + verifycode).build();
        apiRequests.getEntityKeyValueWithMessageRequest(BaseResponse.class, lastUrl, message, headers);
    }
    /**
     * Builds "uid=<random int>&time=<unix seconds>" and Base64-encodes its UTF-8 bytes.
     * Base64.DEFAULT adds line breaks, including one at the end. If encoding fails, an empty
     * string is returned.
     */
    public String getData() {
        Random random = new Random();
        long _uid = random.nextInt();
        long _time = System.currentTimeMillis() / 1000;
        String text = "uid=" + _uid + "&time=" + _time;
        String newContent="";
        try {
            // For example, uid -5 at time 1000 encodes the text "uid=-5&time=1000".
            newContent = Base64.encodeToString(text.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return newContent;
    }
    /**
     * 发评论
     */
    private void sendDanMu(final String content) {
        // Empty content is rejected with a toast before any length check or request.
        if(TextUtils.isEmpty(content)){
            ToastManager.show("评论不能为空");
            return;
        }

        // Length is measured by EmojiUtils.getTextLength rather than String.length, and anything
        // over 40 is rejected with a toast.
        if( EmojiUtils.getTextLength(content)>40){
            ToastManager.show("内容过长，最多输入40个字符");
            return;
        }
        // A reply needs both ids set by a row's reply button. Otherwise the text is posted as a
        // new top-level comment.
        if(!TextUtils.isEmpty(tid)&&!TextUtils.isEmpty(pid)){
            //回复评论
            replyComment(content,pid,tid);
        }else{
            // 普通评论
            commitComment(content);
        }
    }
    /**
     * 回复评论
     */
    private void replyComment(String content, String pid, String tid) {
        // Finds the first row whose first info has the target pid. If none matches, itemPostion
        // keeps the value set by the last reply or praise click.
        for (int i = 0; i < recyclerAdapter.getData().size(); i++) {
            List<SecondaryCommentBean.Info> rowInfo = recyclerAdapter.getData().get(i).getInfo();
            if (rowInfo.size() > 0 && pid.equals(rowInfo.get(0).getPid())) {
                itemPostion = i;
                break;
            }
        }
        // Only a row showing no reply yet gets the new reply added locally. Rows that already show
        // a reply stay unchanged until reload, and itemRefresh is false for them.
        comment=recyclerAdapter.getItem(itemPostion);
        // The local reply becomes info index 1 with count "2". For example, a row with one comment
        // gets the reply shown in its quoted block straight away.
        if(comment.getInfo().size()==1){
            itemRefresh=true;
            SecondaryCommentBean.Info info = new SecondaryCommentBean.Info();
            info.setAuthor(UserManager.getInstance().getNickName());
            info.setDateline(DateUtil.currentTimeMillis() / 1000 + "");
            info.setAgree(0);
            info.setMessage(content);

            comment.setCount("2");
            comment.getInfo().add(info);
            recyclerAdapter.notifyItemChanged(itemPostion);
        }else{
             itemRefresh=false;
        }

        // Posts the reply, with replyid set to the parent comment's pid. A failure or a non-"4000"
        // status calls undoLocalReply.
        HashMap<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", objectId);
        reqMap.put("tid", tid);
        reqMap.put("replyid", pid);
        reqMap.put("message",content);
        reqMap.put("authorid", UserManager.getInstance().getUserId());
        reqMap.put("author", UserManager.getInstance().getNickName());
        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        Headers headers = new Headers.Builder().add("userSeqId", userSeqId).add("verifycode", verifycode).add("Cookie", "userSeqId=" + userSeqId + ";verifycode=" + verifycode).build();
        String url = IpandaApi.replyComment;
        apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, reqMap, headers, url,WHAT_REPLYCOMMENT);

    }

    /**
     * Removes only a reply that replyComment itself appended, checked through itemRefresh and an
     * info list longer than one. The flag is then cleared, so a second call changes nothing.
     */
    private void undoLocalReply() {
        if (itemRefresh && comment != null && comment.getInfo().size() > 1) {
            comment.getInfo().remove(1);
            comment.setCount("1");
            recyclerAdapter.notifyDataSetChanged();
        }
        itemRefresh = false;
    }

    /**
     * 发表评论
     */
    public void commitComment(final String content) {
        // Builds a one-info Content in `comment` from the user's nickname, avatar, current time in
        // seconds and the message. The request itself uses only the text and author fields.
        LogUtil.LogI("{commitComment}enter demandPlay");
        comment = new SecondaryCommentBean.Content();
        SecondaryCommentBean.Info info = new SecondaryCommentBean.Info();
        info.setAuthor(UserManager.getInstance().getNickName());
        info.setDateline(DateUtil.currentTimeMillis() / 1000 + "");
        info.setAgree(0);
        info.setAvatar(UserManager.getInstance().getUserFace());
        info.setMessage(content);
        comment.setCount("1");
        List<SecondaryCommentBean.Info> list = new ArrayList<>();
        list.add(info);
        comment.setInfo(list);
        // Same endpoint as replyComment, but with no tid or replyid, which is what makes this a
        // new comment.
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", objectId);
        reqMap.put("message", content);
        reqMap.put("authorid", UserManager.getInstance().getUserId());
        reqMap.put("author", UserManager.getInstance().getNickName());
        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        Headers headers = new Headers.Builder().add("userSeqId", userSeqId).add("verifycode", verifycode).add("Cookie", "userSeqId=" + userSeqId + ";verifycode=" + verifycode).build();
        String url = IpandaApi.replyComment;
        apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, reqMap, headers, url, WHAT_COMMITCOMMENT);
    }

    /**
     * The listener handles one message per apiRequests call. msg.what is the request id on
     * success, or -1 on failure with the id in msg.whatTag and, for sends, an error code string in
     * msg.obj.
     */
    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            // Every response dismisses the loading dialog, though only operatecollect shows one.
            // Nothing else runs once the activity is finishing.
            dismissLoadDialog();
            if (!isFinishing()) {
                switch (msg.what) {
                    // Failures are told apart by whatTag. Only a failed reply rolls back the
                    // optimistic row.
                    case -1:
                        if (msg.whatTag == WHAT_COMMITCOMMENT) {
                            String code = (String) msg.obj;
                            // Error code "20000" clears the stored user and opens the
                            // "/person/login" route. Any other code only shows a send-failed
                            // toast.
                            if (code != null && "20000".equals(code)) {
                                ToastManager.show("登录失效，请重新登录");
                                UserManager.getInstance().clearUser();
                                ARouter.getInstance().build("/person/login").navigation();
                            } else {
                                ToastManager.show("发送失败");
                            }

                            LogUtil.LogE("评论发送失败");
                        } else if(msg.whatTag == WHAT_REPLYCOMMENT ){
                            String code=(String) msg.obj;
                            if (code != null && "20000".equals(code)) {
                                ToastManager.show("登录失效，请重新登录");
                                UserManager.getInstance().clearUser();
                                ARouter.getInstance().build("/person/login").navigation();
                            } else {
                                ToastManager.show("发送失败，请重试");
                            }
                            // Runs for every failed reply, whatever the code, so the locally added
                            // reply never outlives a failed request.
                            undoLocalReply();
                        }else if(msg.whatTag==WHAT_COLLECTADD){
                            ToastManager.show("收藏失败");
                        }else if(msg.whatTag==WHAT_COLLECTDELETE){
                            ToastManager.show("取消收藏失败");
                        }else if(msg.whatTag==WHAT_AGREECOMMENT||msg.whatTag==WHAT_PRAISEADD){
                            ToastManager.show("点赞失败");
                        }
                        break;
                    case WHAT_COMMITCOMMENT:
                        CommitNewCommentInfo resp = (CommitNewCommentInfo) msg.obj;
                        // Status "4000" means accepted. The keyboard is hidden, the field is
                        // cleared, the list jumps to position 1 and a toast says the comment
                        // awaits review.
                        if (resp != null && "4000".equals(resp.getStatus())) {
                            KeyBoardUtils.hideInput(SecondCommentActivity.this);//隐藏键盘
                            etChat.setText("");
                            scrollToComment();//滑到评论列表
                            ToastManager.show("发送成功，请等待审核");
                            if(mEmotionKeyboard!=null){
                                mEmotionKeyboard.interceptBackPress();
                            }

                        } else {
                            ToastManager.show(getString(R.string.send_fail));
                        }
                        break;
                    case WHAT_REPLYCOMMENT:
                        CommitNewCommentInfo resp2 = (CommitNewCommentInfo) msg.obj;
                        // On success the optimistic reply stays in place. On any other status it
                        // is removed.
                        if (resp2 != null && "4000".equals(resp2.getStatus())) {
                            etChat.setText("");
                            if (mEmotionKeyboard != null) {
                                mEmotionKeyboard.interceptBackPress();
                            }
                            ToastManager.show("发送成功，请等待审核");
                        } else {
                            ToastManager.show(getString(R.string.send_fail));
                            undoLocalReply();
                        }
                        break;
                    // On status "4000", the row's praise flag is stored and its agree count goes
                    // up by one locally. For example, 41 becomes 42, shown after
                    // notifyItemChanged.
                    case WHAT_AGREECOMMENT:
                        BaseResponse res = (BaseResponse) msg.obj;
                        int position = msg.arg2;
                        if (res != null && "4000".equals(res.getStatus())) {
                            SecondaryCommentBean.Info agreedInfo = recyclerAdapter.getData().get(position).getInfo().get(0);
                            // Same pid+tid+authorid key as used by the row's bind and click
                            // checks.
                            SPUtils.setBooleanPreferences("dianzan", agreedInfo.getPid()+agreedInfo.getTid()+agreedInfo.getAuthorid(), true);
                            int count=agreedInfo.getAgree();
                            agreedInfo.setAgree(++count);
                            recyclerAdapter.notifyItemChanged(position);

                        }else if(res!=null&&!TextUtils.isEmpty(res.getMsg())&&res.getMsg().contains("顶过")){
                            SecondaryCommentBean.Info agreedInfo = recyclerAdapter.getData().get(position).getInfo().get(0);
                            SPUtils.setBooleanPreferences("dianzan", agreedInfo.getPid()+agreedInfo.getTid()+agreedInfo.getAuthorid(), true);
                            ToastManager.show("已点赞");
                        }
                        break;
                    case WHAT_PRAISEADD:
                        PraiseNumInfo videoPraiseNumInfo = (PraiseNumInfo) msg.obj;
                        // Status "4000" stores the item's praise flag and selects the icon. The
                        // count shown on screen is then increased locally.
                        if (videoPraiseNumInfo != null && "4000".equals(videoPraiseNumInfo.getStatus())) {
                            String strNums = tvPraiseNum.getText().toString();
                            SPUtils.setBooleanPreferences("dianzan", objectId, true);
                            ivPraise.setSelected(true);

                            // A capped "1万+" is left unchanged. Otherwise the shown number is
                            // parsed and incremented: "9999" becomes 10000, which is shown as
                            // "1万+", and "41" becomes "42".
                            if (!strNums.equals("1万+")) {
                                int num = Integer.valueOf(strNums);
                                num++;
                                if (num > 9999) {
                                    tvPraiseNum.setText("1万+");
                                } else {
                                    tvPraiseNum.setText(num + "");
                                }
                            }
                        } else {
                            ToastManager.show("点赞失败");
                        }
                        break;

                    // After a delete, collect_id becomes "0", so the next collect tap adds again.
                    // If there was no info object, a new empty one is created instead.
                    case WHAT_COLLECTDELETE:
                        BaseResponse baseResponse = (BaseResponse) msg.obj;
                        if (baseResponse != null) {
                            if ("4000".equals(baseResponse.getStatus())) {
                                if(commentPraiseCollectInfo==null){
                                    commentPraiseCollectInfo=new CommentPraiseCollectInfo();
                                }else{
                                    // "0" is the value operatecollect and the collect-state
                                    // handler treat as not collected.
                                    commentPraiseCollectInfo.setCollect_id("0");
                                }
                                ivCollect.setSelected(false);
                                ToastManager.show("已取消收藏");

                            } else {
                                ToastManager.show("取消收藏失败");
                            }
                        } else {
                            ToastManager.show("取消收藏失败");
                        }
                        break;

                    // On "4000", or when the message says the collection already exists, the
                    // server's collect_id is stored and the icon is selected. The next tap will
                    // then delete it.
                    case WHAT_COLLECTADD:
                        AddCollectionEntity addCollectionEntity = (AddCollectionEntity) msg.obj;
                        if (addCollectionEntity != null) {
                            if ("4000".equals(addCollectionEntity.getStatus())) {
                                if(commentPraiseCollectInfo==null){
                                    commentPraiseCollectInfo=new CommentPraiseCollectInfo();
                                }else{
                                    commentPraiseCollectInfo.setCollect_id("0");
                                }
                                // Overwrites the "0" set just above with the id returned by the
                                // server.
                                commentPraiseCollectInfo.setCollect_id(addCollectionEntity.getCollect_id());
                                ivCollect.setSelected(true);
                                ToastManager.show(getString(R.string.collect_success));

                            } else if (!TextUtils.isEmpty(addCollectionEntity.getMsg()) && addCollectionEntity.getMsg().contains("Collection has been added")) {
                                if(commentPraiseCollectInfo==null){
                                    commentPraiseCollectInfo=new CommentPraiseCollectInfo();
                                }
                                commentPraiseCollectInfo.setCollect_id(addCollectionEntity.getCollect_id());
                                ivCollect.setSelected(true);
                                ToastManager.show(getString(R.string.collect_success));

                            } else {
                                ToastManager.show("收藏失败");


                            }
                        } else {
                            ToastManager.show("收藏失败");
                        }
                        break;

                    // Replaces commentPraiseCollectInfo wholesale. On "4000" it sets the praise
                    // and comment counts, capped at "1万+" above 9999, and selects the collect icon
                    // for any status other than 0.
                    case WHAT_GETCOUNTBYID: {
                        commentPraiseCollectInfo = (CommentPraiseCollectInfo) msg.obj;
                        if ("4000".equals(commentPraiseCollectInfo.getStatus())) {
                            tvPraiseNum.setText(commentPraiseCollectInfo.getPraiseCount() > 9999 ? "1万+" : commentPraiseCollectInfo.getPraiseCount() + "");
                            tvCommentNum.setText(commentPraiseCollectInfo.getPlcount() > 9999 ? "1万+" : commentPraiseCollectInfo.getPlcount() + "");
                            int isCollect = commentPraiseCollectInfo.getCollectStatus();//收藏状态 0 未收藏 1 已收藏
                            if (isCollect == 0) {
                                ivCollect.setSelected(false);
                            } else {
                                ivCollect.setSelected(true);
                            }
                        }

                        break;
                    }

                    case WHAT_GETPRAISENUM:
                        PraiseNumInfo praiseNumInfo = (PraiseNumInfo) msg.obj;
                        // Only the "4000" status updates the praise counter, with the same "1万+"
                        // cap above 9999. Anything else is just logged.
                        if (praiseNumInfo!=null&&praiseNumInfo.getStatus().equals("4000")){
                            tvPraiseNum.setText(praiseNumInfo.getData().getNum()>9999?"1万+":""+praiseNumInfo.getData().getNum());

                        }else{

                            LogUtil.LogE("WHAT_GETPRAISENUM error =" +(praiseNumInfo == null ? null : praiseNumInfo.getStatus()));
                        }
                        break;
                    // On "4000", a fresh info object holds the returned collect_id. "0" shows as
                    // not collected and any other id as collected.
                    case WHAT_COLLECTSTATE: {
                        AddCollectionEntity collectionEntity = (AddCollectionEntity) msg.obj;
                        if (collectionEntity!=null&&collectionEntity.getStatus().equals("4000")){
                            String isCollect=collectionEntity.getCollect_id();
                            commentPraiseCollectInfo=new  CommentPraiseCollectInfo();
                            commentPraiseCollectInfo.setCollect_id(isCollect);
                            // For example, collect_id "0" leaves the icon unselected, and a later
                            // tap adds a collection. An id such as "57" selects it, and a later
                            // tap deletes that collection.
                            if(isCollect.equals("0")){
                                ivCollect.setSelected(false);
                            }else{
                                ivCollect.setSelected(true);
                            }
                        }else{
                            LogUtil.LogE("WHAT_COLLECTSTATE error =" +(collectionEntity == null ? null : collectionEntity.getStatus()));
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    });
    /**
     *收藏
     */
    private void operatecollect(String collect_id,String collectType, String object_title, String collect_date, String object_logo, String object_url) {
        // The loading dialog is dismissed by whichever response reaches the apiRequests listener.
        showLoadingDialog();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // A real collect_id means the item is collected, so the request deletes that collection.
        // The user id is taken from the "user" preference file, not from UserManager.
        if (!TextUtils.isEmpty(collect_id) && !"0".equals(collect_id)) {
            hashMap.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
            hashMap.put("collect_id", collect_id);
            hashMap.put("collect_type",collectType);
            apiRequests.getJsRequest(BaseResponse.class, IpandaApi.delCollect, hashMap, WHAT_COLLECTDELETE);
        } else {
            // The add request sends the item's id, title, logo, url, date and type, along with
            // fixed "source" and "product" values.
            hashMap = new HashMap<String, Object>();
            hashMap.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
            hashMap.put("object_id", objectId);
            hashMap.put("object_title", object_title);
            hashMap.put("collect_date", collect_date);
            hashMap.put("object_logo", object_logo);
            hashMap.put("object_url", object_url);
            hashMap.put("collect_type",collectType);
            hashMap.put("source", "2");
            hashMap.put("product", "8");
            apiRequests.getJsRequest(AddCollectionEntity.class, IpandaApi.addCollection, hashMap, WHAT_COLLECTADD);
        }
    }

    /**
     * get praise num
     */
    private void getPraiseNum() {
        // Reads the item's praise count. The result is handled under WHAT_GETPRAISENUM.
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");
        reqMap.put("id",objectId);
        String url = IpandaApi.getPraiseNum;
        String lastUrl= DataParseUtil.appendParameter(url,reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_GETPRAISENUM);
    }

    /**
     * get collect state
     */
    private void getReqCollectState() {
        // collect_type is the int `from` as given in the intent, and the user id here comes from
        // UserManager. The result is handled under WHAT_COLLECTSTATE.
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("user_id", UserManager.getInstance().getUserId());
        reqMap.put("object_id",objectId);
        reqMap.put("collect_type", from);
        reqMap.put("callback", "cb");
        apiRequests.getJsRequest(AddCollectionEntity.class, IpandaApi.getReqCollectState, reqMap, WHAT_COLLECTSTATE);
    }
    /**
     * 控制输入框是否打开
     */
    private void controllEditOpen(boolean open) {
        // Switches the bottom bar between its default row and its send row.
        if (open) {
            llHalfBottomDefault.setVisibility(View.GONE);
            llHalfBottomSend.setVisibility(View.VISIBLE);
        } else {
            // Closing the bar also clears the reply target, so the next send posts a new comment
            // unless a row's reply button is pressed again.
            tid=null;
            pid=null;
            llHalfBottomDefault.setVisibility(View.VISIBLE);
            llHalfBottomSend.setVisibility(View.GONE);
        }
    }
}
