/*
 * Shows the comments of one post, whose id arrives as the MSG_ID extra, and lets the user add a
 * comment, reply to one or like one. Comments are fetched from comment/list.do ten at a time. A
 * pull-down reloads page 1, and a pull-up asks for the next pageNum. Every list request goes
 * through the shared apiRequests handler, which matches msg.what against the WHAT_ codes and
 * updates mDatas before notifying MyAdapter. Sending goes from the button or the IME action into
 * doCommentAdd, and the commentId field decides between a reply and a new comment. After a new
 * comment or a delete, a broadcast keyed by the post's position in the caller's list reports the
 * change. initView must run before listener and logicDispose, because both use the views and the
 * refresh layout that it finds.
 */
package cn.ixtato.app.componenthome.fans.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.util.DateUtils;
import cn.ixtato.app.componenthome.fans.view.FansListFooterView;
import cn.ixtato.app.componenthome.fans.view.FansListHeaderView;
import cn.ixtato.app.componenthome.fans.vo.ForenCommentEntity;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;
import cn.ixtato.app.componenthome.util.DrawableResUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class CommentsActivity extends BaseActivity {
    /**
     * Read from the KEY_LOCATE2COMMENTAREA extra, defaulting to false; it is checked only together
     * with isFirstInit when the first page of comments arrives.
     */
    public boolean isLLocate2CommentArea = false;
    /**
     * Index of the post in the calling screen's list, or -1 when absent. It is sent back with a
     * delete result and appended to the broadcast action in onForenDataSetChanged.
     */
    public static final String KEY_FOREN_POSITION = "FORENPOSITION";
    public static final String KEY_LOCATE2COMMENTAREA = "LOCATE2COMMENTAREA";
    public static final String MSG_ID = "MSG_ID";
    private ImageView iv_back,iv_right_btn;
    private TextView tv_title,tv_back_lable;
    /**
     * Request codes passed with each call and compared against msg.what in the handlers. They must
     * differ from each other and stay positive, since the shared handler treats any negative what
     * as a failure.
     */
    private static final int WHAT_COMMENT_INITDATA = 43681;
    private static final int WHAT_COMMENT_REFRESH = 43682;
    private static final int WHAT_COMMENT_LOADMORE = 43683;

    private static final int WHAT_FOREN_COMMENT = 43684;//圈子评论
    private static final int WHAT_FOREN_DELETE = 43686;//删除

    private static final int WHAT_COMMENT_ZAN = 43688;//点赞
    private static final int WHAT_REPLY_COMMENT = 43689;//评论
    private MyAdapter adapter;

    /**
     * Backing list of MyAdapter. An empty first page is stored as a single entry with isFake set,
     * so the list shows one hidden row instead of none.
     */
    private ArrayList<ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList> mDatas;
    private ForenCommentEntity responseEntity;
    private View layout_comment;
    /**
     * Post id from the MSG_ID extra, or 0 when the extra is missing; comment pages are requested
     * only when it is above 0.
     */
    private Integer msgid;
    private Integer forenPosition;
    /**
     * Post passed in under "KEY_FANS"; its comment count goes up by one after each successful new
     * top-level comment.
     */
    private ForenEntity orignEntity;

    protected View mLlRootHead;

    @Override
    public void setupViewLayout() {
        super.setContentView(R.layout.activity_comments);
    }

    @Override
    public void initView() {
        // getIntExtra returns 0 when MSG_ID is absent, which later stops logicDispose from loading
        // anything.
        msgid = getIntent().getIntExtra(MSG_ID, 0);
        mDatas = new ArrayList<>();
        if (getIntent() != null) {
            // A failed cast of the KEY_FANS extra is caught and printed, which leaves orignEntity
            // null and the locate flag at false.
            try {
                forenPosition = super.getIntent().getIntExtra(KEY_FOREN_POSITION,-1);
                orignEntity = (ForenEntity) super.getIntent().getSerializableExtra("KEY_FANS");
                isLLocate2CommentArea = super.getIntent().getBooleanExtra(KEY_LOCATE2COMMENTAREA,false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        layout_comment = findView(R.id.layout_comment);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_back_lable = (TextView) findViewById(R.id.tv_back_lable);
        tv_back_lable.setText("返回");
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_right_btn = (ImageView) findViewById(R.id.iv_right_btn);
        etChat = findViewById(cn.ixtato.app.baselib.R.id.et_chat);
        btnHalfSend = findViewById(cn.ixtato.app.baselib.R.id.btn_half_send);
        llHalfBottomSend = findViewById(cn.ixtato.app.baselib.R.id.ll_half_bottom_send);
        mFlNotNet = findViewById(R.id.rl_no_net);
        mLlRootHead = findViewById(R.id.topv);
        // The top spacer is given exactly the status bar height so the title bar sits below it.
        // The cast requires the spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
        // Must come after etChat and llHalfBottomSend are found, because the emoji keyboard binds
        // to the edit box.
        initEmotionKeyboard();
        recyclerView = findViewById(R.id.fragment_recyclerview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mTwinklingRefreshLayout = findViewById(R.id.fragment_refreshlayout);
        mTwinklingRefreshLayout.setEnableRefresh(true);
        mTwinklingRefreshLayout.setEnableLoadmore(true);
        IHeaderView headerView = getListHeaderView();
        mTwinklingRefreshLayout.setHeaderView(headerView);
        IBottomView footerView = getListFooterView();
       mTwinklingRefreshLayout.setBottomView(footerView);
        // The spinners close on a fixed timer (1500 ms online, 750 ms offline), not when the
        // response arrives. Offline, no request is made and a network-error toast is shown
        // instead.
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                if (FunctionUtils.checkNetworkInfo()){
                    initCommentData();
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTwinklingRefreshLayout.finishRefreshing();
                        }
                    },1500);
                }else{
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.show("网络异常");
                            mTwinklingRefreshLayout.finishRefreshing();
                        }
                    },750);
                }

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                if (FunctionUtils.checkNetworkInfo()){
                    // Raises pageNum and requests that page; the handler lowers it again if the
                    // request fails.
                    onFooterViewLoadmore();
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                    },1500);
                }else{
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.show("网络异常");
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                    },750);
                }

            }
        });
        // Any change in keyboard height, opening or closing, hides layout_comment if it is
        // showing.
        observeSoftKeyboard(new OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                if (layout_comment.getVisibility() == View.VISIBLE) {
                    layout_comment.setVisibility(View.GONE);
                }
            }
        });

    }
    EditText etChat;
    Button btnHalfSend;
    LinearLayout llHalfBottomSend;
    @Override
    public void listener() {
        btnHalfSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds its own one-item stream. What actually blocks a second post
                // while one is in flight is the isSending flag in doCommentAdd.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                        String input = etChat.getText().toString();// 获取输入内容
                        emitter.onNext(input);
                        emitter.onComplete();
                    }
                }).throttleFirst(5, TimeUnit.SECONDS)//指定的 5 秒钟以内，只发射第一次点击事件
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String content) throws Exception {
                        // Empty text and text longer than 40 by EmojiUtils.getTextLength are
                        // rejected with a toast. Otherwise the emoji panel is collapsed before
                        // sending.
                        if (TextUtils.isEmpty(content)){
                            ToastManager.show("评论不能为空");
                        }else if (EmojiUtils.getTextLength(content) > 40){
                            ToastManager.show("内容过长，最多输入40个字符");
                        }else{
                            if (mEmotionKeyboard != null){
                                mEmotionKeyboard.interceptBackPress();
                            }
                            // A positive commentId means a reply target was picked from a row;
                            // both -1 and 0 mean a new top-level comment.
                            if(commentId > 0){
                                replyComment(content,commentId);
                            }else{
                                addForenComment(content);
                            }
                        }
                    }
                });
            }
        });
        // Both the back icon and the back label close the screen through onFinish.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });
        tv_back_lable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });

    }

    @Override
    public void logicDispose() {
        // The adapter is attached before any load, so the handler's notify calls always have a
        // target.
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        // Online with a valid msgid, the first page is loaded straight away with isFirstInit set.
        // Offline, the no-network overlay is shown instead; tapping it checks the network again
        // and, once online, hides the overlay and loads. While still offline, the overlay stays.
        if (FunctionUtils.checkNetworkInfo()){
        if (msgid>0){
           isFirstInit = true;
            initCommentData();
        }
        }else{
            mFlNotNet.setVisibility(View.VISIBLE);
            mFlNotNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(FunctionUtils.checkNetworkInfo()){
                        mFlNotNet.setVisibility(View.GONE);
                        if (msgid>0){
                            isFirstInit = true;
                            initCommentData();
                        }
                    }
                }
            });
        }
    }

    private EmojiKeyboard mEmotionKeyboard;
    private EmojiLayout emojiLayout;

    private void initEmotionKeyboard() {
         emojiLayout = (EmojiLayout) findViewById(cn.ixtato.app.baselib.R.id.elEmotion);
        // Binds the half-height input bar, the emoji panel and its buttons into one keyboard
        // controller. Clicking tv_danmu switches from the preview bar to the edit bar and sets the
        // comment hint.
        mEmotionKeyboard = EmojiKeyboard.getInt((Activity) this.context)
                .bindCommentStatus("1")
                .bindToPreEmotionEditLayout(findViewById(cn.ixtato.app.baselib.R.id.ll_half_bottom_default))
                .bindToEmotionEditLayout(findViewById(cn.ixtato.app.baselib.R.id.ll_half_bottom_send))
                .bindToContent((LinearLayout) findViewById(cn.ixtato.app.baselib.R.id.rl_content)) // 你应用界面的根布局, 必须设置
                .bindToEmotionLayout(emojiLayout) // 表情布局
                .bindToEditText(etChat) // 编辑框
                .bindToEmotionButton((ImageView) findViewById(cn.ixtato.app.baselib.R.id.iv_half_expression)) // 表情按钮
                .bindToFaceEmotionButton((ImageView) findViewById(cn.ixtato.app.baselib.R.id.iv_half_expression_text)) // 表情键盘按钮
                .bindToComentButton((ImageView) findViewById(cn.ixtato.app.baselib.R.id.iv_half_expression_coment))
                .bindPreEmotionToEmotionButton(findViewById(cn.ixtato.app.baselib.R.id.tv_danmu),
                        "CommentsActivity",
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etChat.setHint(R.string.str_video_send_comment);
                    }
                }, () -> {});
      // Same send path as the button, but it has no 40-character check and hides the soft keyboard
      // after dispatch. Returning true consumes the editor action.
      etChat.setOnEditorActionListener((v,actionId,event)-> {
              Observable.create(new ObservableOnSubscribe<String>() {
                      @Override
                      public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                              String input = v.getText().toString();// 获取输入内容
                              emitter.onNext(input);
                             emitter.onComplete();
                      }
              }).throttleFirst(5, TimeUnit.SECONDS)//指定的 5 秒钟以内，只发射第一次点击事件
                        .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Consumer<String>() {
                         @Override
                          public void accept(String content) throws Exception {
                                  if (TextUtils.isEmpty(content)){
                                      ToastManager.show("评论不能为空");
                                 }else{
                                           if(commentId > 0){
                                     replyComment(content,commentId);
                                             }else{
                                             addForenComment(content);
                                            }
                                          // Runs after dispatch even when doCommentAdd returned
                                          // early because a send was still in flight.
                                          mEmotionKeyboard.hideSoftInput();
                                  }
                        }
                 });
             return true;
       });
        // When the edit bar closes, commentId goes back to -1, so the next send after reopening is
        // a new comment unless a row's reply button is tapped again.
        mEmotionKeyboard.setPreEmotionShowListener(new EmojiKeyboard.PreEmotionShow() {
            @Override
            public void preEmotionShow() {
            }

            @Override
            public void preEmotionHide() {
                commentId = -1;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change collapses the emoji panel or the edit bar if one is open.
        if(mEmotionKeyboard != null){
            mEmotionKeyboard.interceptBackPress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEmotionKeyboard != null) mEmotionKeyboard.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // If the keyboard controller consumes the back press, for example by closing the panel,
        // the reply target is cleared to 0 and the activity stays. Otherwise the normal back
        // handling runs.
        if (emojiLayout != null) {
            if (mEmotionKeyboard.interceptBackPress()) {
                commentId = 0;
                return;
            }
        }
        super.onBackPressed();
    }
    /**
     * Inflates without a parent and lets AutoViewUtils adjust the view tree before it is returned;
     * every comment row is built this way.
     */
    protected View inflateLayout(int layoutId) {
        View layout = LayoutInflater.from(this).inflate(layoutId, null);
        AutoViewUtils.auto(layout);
        return layout;
    }
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private FansListFooterView footerView;
    protected IHeaderView getListHeaderView() {
        FansListHeaderView headerView = new FansListHeaderView(this);
        return headerView;
    }

    protected IBottomView getListFooterView() {
        // Kept in a field so the load-more handler can call notMoreData on it later.
        footerView = new FansListFooterView(this);
        return footerView;
    }
    protected void onHeaderViewRefresh() {
        isFirstInit = false;
    }
    private int pageNum = 1;
    /**
     * pageNum is raised before the request, so after the first page the first pull-up asks for
     * page 2. If that call fails, the handler lowers pageNum back to 1.
     */
    protected void onFooterViewLoadmore() {
        pageNum++;
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("id", msgid);
        reqMap.put("pageNum", pageNum);
        reqMap.put("pageSize", 10);

        apiRequests.getEntityKeyValueRequestFans(ForenCommentEntity.class, "comment/list.do", reqMap, WHAT_COMMENT_LOADMORE);
    }
    /**
     * Always asks for page 1; pageNum itself is reset to 1 only when the response is handled.
     */
    private void initCommentData (){
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("id",msgid);
        reqMap.put("pageNum",1);
        reqMap.put("pageSize",10);
        apiRequests.getEntityKeyValueRequestFans(ForenCommentEntity.class,"comment/list.do",reqMap,WHAT_COMMENT_INITDATA);
    }
    /**
     * Passes -1 as the id so doCommentAdd sends no commentId key.
     */
    private void addForenComment(String content){
        doCommentAdd(content,-1,WHAT_FOREN_COMMENT);
    }
    private void replyComment(String content,Integer commentId){
        doCommentAdd(content,commentId,WHAT_REPLY_COMMENT);
    }
    private boolean isSending;
    /**
     * Builds a comment/add.do post with msgId and content, plus commentId only for replies with a
     * positive id. isSending is cleared on every response, failures included, so the user can try
     * again. Afterwards, whatever the outcome, the reply target resets to -1 and the input box is
     * cleared.
     */
    private void doCommentAdd(String content, int cId, int what){
        // One post at a time: a second tap (or Enter) while a post is on its way sends nothing.
        if (isSending) {
            return;
        }
        isSending = true;
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("msgId", msgid);
        reqMap.put("content", content);
        if(cId > 0 && WHAT_REPLY_COMMENT == what){
            reqMap.put("commentId", commentId);
        }
        new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                isSending = false;
                // -1 and -2 are the failure codes; anything else matching one of the two send
                // codes counts as sent.
                if (msg.what != -1 && msg.what != -2) {
                    if (msg.what == CommentsActivity.WHAT_FOREN_COMMENT){
                        ToastManager.show("发送成功,请等待审核");
                        // The local count is raised first, then sent in the broadcast so the
                        // caller's list can show the new number.
                        orignEntity.data.comments++;
                        onForenDataSetChanged("2",orignEntity.data.comments);

                    }else if (msg.what == CommentsActivity.WHAT_REPLY_COMMENT){
                        ToastManager.show("发送成功,请等待审核");
                    }
                }
                commentId = -1;
                etChat.setText("");
            }
        }).postEntityKeyValueRequestFans(String.class,"comment/add.do",reqMap,what);
    }
    /**
     * Sends zan/comment.do for one comment. On success the entity is marked praised, its count
     * goes from null to 1 or up by one, and only that row is redrawn. The Runnable passed last
     * starts a login whose callback calls this method again with the same id, position and entity.
     */
    private void doZanComment(int cId, final int position, final ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList entity){
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("id", cId);
        new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                if (msg.what == WHAT_COMMENT_ZAN){
                    entity.isPraise = true;
                    entity.zans = entity.zans == null ? 1 : entity.zans + 1;
                    adapter.notifyItemChanged(position);
                    commentId = -1;
                }
            }
        }).getEntityKeyValueRequestFans(String.class,"zan/comment.do",reqMap,WHAT_COMMENT_ZAN, new Runnable() {
            @Override
            public void run() {
                // 需要登录时，登录成功后重新点赞
                LoginUtil.reg(CommentsActivity.this, WHAT_COMMENT_ZAN, new Runnable() {
                    @Override
                    public void run() {
                        doZanComment(cId, position, entity);
                    }
                });
            }
        });

    }
    /**
     * Asks the server to delete the post itself; the shared handler then returns the caller's
     * position as the result and closes the screen.
     */
    private void doDelete(){
        HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("msgid", msgid);
        apiRequests.getEntityKeyValueRequestFans(String.class, "message/del.do", reqMap, WHAT_FOREN_DELETE);
    }

    /**
     * Set to true just before a load triggered by logicDispose and checked when the first page
     * arrives.
     */
    private boolean isFirstInit = false;
    /**
     * Shared handler for list and delete requests, created along with the activity instance. On
     * failure, msg.what is negative and msg.whatTag holds the code the call was made with.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {

        @Override
        public void handlerMessage(HandlerMessage msg) {
            // A failed request or a null body leaves the list and the loading dialog as they were;
            // a failed load-more gives its page back, so the next one asks for it again.
            if (msg.what < 0 || msg.obj == null) {
                // Gives back a page that failed to load. For example, with pageNum 3 a failed
                // load-more lowers it to 2, so the next pull-up asks for page 3 again. The check
                // against 1 keeps it from going below 1.
                if (msg.whatTag == WHAT_COMMENT_LOADMORE && pageNum > 1) {
                    pageNum--;
                }
            } else {
                // Replaces the whole list and resets pageNum to 1. With no comments, one fake
                // entry is added so a single hidden row is bound. The loading dialog is dismissed
                // 10 ms later, after the notify has been posted.
                if (msg.what == WHAT_COMMENT_INITDATA){
                    responseEntity = (ForenCommentEntity) msg.obj;
                    mDatas.clear();
                    pageNum = 1;
                    if (responseEntity.data.list != null && responseEntity.data.list.size() > 0){
                        mDatas.addAll(responseEntity.data.list);
                    }else {
                        ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList fakeEntity = new ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList();
                        fakeEntity.isFake = true;
                        mDatas.add(fakeEntity);
                    }

                    adapter.notifyDataSetChanged();
                    if (isLLocate2CommentArea && isFirstInit){
                    }
                    recyclerView.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            dismissLoadDialog();
                        }
                    },10);
                }else if(msg.what == CommentsActivity.WHAT_COMMENT_REFRESH){//下拉数据
                    ForenCommentEntity responseEntity = (ForenCommentEntity)msg.obj;
                    mDatas.clear();
                    mDatas.add(new ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList());
                    if (responseEntity.data.list != null && responseEntity.data.list.size() > 0){
                        mDatas.addAll(responseEntity.data.list);
                    }else {
                        mDatas.add(new ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList());
                    }

                    adapter.notifyDataSetChanged();
                }else if (msg.what == CommentsActivity.WHAT_COMMENT_LOADMORE){//上拉数据
                    ForenCommentEntity responseEntity = (ForenCommentEntity)msg.obj;

                    if (responseEntity.data.list != null && responseEntity.data.list.size() > 0){
                        mDatas.addAll(responseEntity.data.list);
                        adapter.notifyDataSetChanged();
                    }else {
                        // 没有数据了
                        mTwinklingRefreshLayout.postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                footerView.notMoreData();
                            }
                        },500);

                    }
                }else if (msg.what == WHAT_FOREN_DELETE){
                    Intent intent = new Intent();
                    intent.putExtra("KEY_DELETE_POSITION", forenPosition);
                    CommentsActivity.this.setResult(-1, intent);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFinish();
                        }
                    },300);
                    onForenDataSetChanged("3",0);
                }

            }
        }
    });
    /**
     * Caches the views of one comment row so onBindViewHolder does not look them up again.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout item_fans_forendetail_label;
        public LinearLayout item_fans_card_comment_reply_layout;
        public CircleImageView item_fans_card_comment_head_civ;
        public TextView item_fans_card_comment_username_tv;
        public TextView item_fans_card_comment_time_tv;
        public TextView item_fans_card_comment_content_tv;
        public TextView item_fans_card_comment_reply_username_tv;
        public TextView item_fans_card_comment_reply_content_tv;
        public TextView item_fans_card_comment_func_zan_tv;
        public RelativeLayout item_fans_card_comment_func_reply_iv;
        public LinearLayout item_fans_card_comment_func_zan_iv;
        public RelativeLayout item_fans_card_comment_area;
        public ImageView item_fans_card_comment_func_zan_ivv;

        public CommentViewHolder(View view){
            super(view);
            item_fans_forendetail_label = (LinearLayout)view.findViewById(R.id.item_fans_forendetail_label);
            item_fans_card_comment_reply_layout = (LinearLayout)view.findViewById(R.id.item_fans_card_comment_reply_layout);
            item_fans_card_comment_head_civ = (CircleImageView)view.findViewById(R.id.item_fans_card_comment_head_civ);
            item_fans_card_comment_username_tv = (TextView)view.findViewById(R.id.item_fans_card_comment_username_tv);
            item_fans_card_comment_time_tv = (TextView)view.findViewById(R.id.item_fans_card_comment_time_tv);
            item_fans_card_comment_content_tv = (TextView)view.findViewById(R.id.item_fans_card_comment_content_tv);
            item_fans_card_comment_reply_username_tv = (TextView)view.findViewById(R.id.item_fans_card_comment_reply_username_tv);
            item_fans_card_comment_reply_content_tv = (TextView)view.findViewById(R.id.item_fans_card_comment_reply_content_tv);
            item_fans_card_comment_func_zan_tv = (TextView)view.findViewById(R.id.item_fans_card_comment_func_zan_tv);
            item_fans_card_comment_func_reply_iv = (RelativeLayout) view.findViewById(R.id.item_fans_card_comment_func_reply_iv);
            item_fans_card_comment_func_zan_iv = (LinearLayout) view.findViewById(R.id.item_fans_card_comment_func_zan_iv);
            item_fans_card_comment_area = (RelativeLayout)view.findViewById(R.id.item_fans_card_comment_area);
            item_fans_card_comment_func_zan_ivv = (ImageView)view.findViewById(R.id.item_fans_card_comment_func_zan_ivv);
        }

    }
    /**
     * Binds mDatas one row per entry. Because getItemViewType returns the position, every position
     * has its own view type, so a recycled holder only comes back for the same position.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private MyAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflateLayout(R.layout.item_fans_card_comment);
            // 创建一个ViewHolder
            CommentViewHolder holder = new CommentViewHolder(view);
            return holder;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // 绑定数据
            ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList entity = mDatas.get(position);
            if(holder instanceof CommentViewHolder){
                final CommentViewHolder commentViewHolder = (CommentViewHolder)holder;
                // The label block in the row layout is hidden on every row.
                commentViewHolder.item_fans_forendetail_label.setVisibility(View.GONE);

                // Fake rows keep their slot but hide the whole comment area, so an empty post
                // shows a blank list.
                if (entity.isFake){
                    commentViewHolder.item_fans_card_comment_area.setVisibility(View.GONE);
                }else {
                    commentViewHolder.item_fans_card_comment_area.setVisibility(View.VISIBLE);
                    commentViewHolder.item_fans_card_comment_username_tv.setText(entity.userName);
                    // 处理评论的表情
                    SpannableStringBuilder content = EmojiUtils.replaceEmoticonsBuilider(entity.content,56);
                    commentViewHolder.item_fans_card_comment_content_tv.setText(content);
                    // The quoted block appears only when the comment answers another one, that is,
                    // when contented is non-empty.
                    if (TextUtils.isEmpty(entity.contented)){
                        commentViewHolder.item_fans_card_comment_reply_layout.setVisibility(View.GONE);
                    }else{
                        commentViewHolder.item_fans_card_comment_reply_layout.setVisibility(View.VISIBLE);
                        commentViewHolder.item_fans_card_comment_reply_username_tv.setText(entity.contentedUserName);
                        // 处理被评论的表情
                        SpannableStringBuilder contented = EmojiUtils.replaceEmoticonsBuilider(entity.contented,56);
                        commentViewHolder.item_fans_card_comment_reply_content_tv.setText(contented);
                    }
                    // The bound entity is stored as a tag, so a Glide result that arrives after
                    // the holder has been rebound to another entity fails the identity check in
                    // onResourceReady and is dropped.
                    commentViewHolder.item_fans_card_comment_head_civ.setTag(R.id.item_fans_card_comment_head_civ, entity);
                    // Avatars recognised as the default user face use a local drawable and skip
                    // loading from the network.
                    if( !TextUtils.isEmpty(entity.icon) && UserManager.getInstance().isFansDefaultUserFace(entity.icon)){
                        commentViewHolder.item_fans_card_comment_head_civ.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                    }else{
                        SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                                if (commentViewHolder.item_fans_card_comment_head_civ.getTag(R.id.item_fans_card_comment_head_civ) == entity) {
                                    commentViewHolder.item_fans_card_comment_head_civ.setImageDrawable(resource);
                                }
                            }
                        };
                        Glide.with(CommentsActivity.this)
                                .load(entity.icon)
                                .placeholder(R.drawable.logo_ipnda)
                                .error(R.drawable.logo_ipnda)
                                .into(simpleTarget);
                    }
                    // Opens the commenter's page with the entity converted for that screen and the
                    // user id.
                    commentViewHolder.item_fans_card_comment_head_civ.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(CommentsActivity.this, UserPageActivity.class);
                            intent.putExtra("KEY_FANS", entity.transEntityRecommendPanda());
                            intent.putExtra("login_user_id",entity.userId);
                            CommentsActivity.this.startActivity(intent);
                        }
                    });
                    // createTime is turned into a string before DateUtils formats it.
                    commentViewHolder.item_fans_card_comment_time_tv.setText(DateUtils.getForenCreateTime(entity.createTime+""));
                    // Every row gets the same like icon; the praised state shows only through the
                    // "already liked" toast when the icon is tapped.
                    DrawableResUtil.setImageRes(commentViewHolder.item_fans_card_comment_func_zan_ivv,R.drawable.icon_zan3);
                    commentViewHolder.item_fans_card_comment_func_zan_tv.setText(entity.zans == null?"0":entity.zans+"");
                    // 回复评论
                    commentViewHolder.item_fans_card_comment_func_reply_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            findViewById(cn.ixtato.app.baselib.R.id.tv_danmu).setVisibility(View.VISIBLE);
                            findViewById(cn.ixtato.app.baselib.R.id.tv_danmu).performClick();
                            commentId = entity.id;
                            etChat.setHint(R.string.str_video_send_comment);
                        }
                    });
                    // 点赞
                    commentViewHolder.item_fans_card_comment_func_zan_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!FunctionUtils.isFastDoubleClick()){
                                if(entity.isPraise){
                                    ToastManager.show("已点赞");
                                }else{
                                    doZanComment(entity.commentId, position, entity);
                                }
                            }
                        }
                    });
                }


            }
        }
        @Override
        public int getItemCount() {
            return mDatas.size();
        }
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
    /**
     * Reply target shared by the adapter, the send paths and the keyboard listeners. It is set to
     * a row's id by the reply button, reset to -1 after a send, a like or when the edit bar
     * closes, and set to 0 on back.
     */
    private int commentId;
    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }
    /**
     * Estimates the keyboard height as the decor view's height minus the visible frame's height,
     * reporting only when that value changes. previousKeyboardHeight starts at -1, so the first
     * layout always reports. Example: a 2000 px decor with 1200 px visible gives 800 and a ratio
     * of 0.6, which is reported as visible. With 1950 px visible the height is 50 and the ratio
     * 0.975, which is above 0.8 and reported as hidden.
     */
    public void observeSoftKeyboard(final OnSoftKeyboardChangeListener listener) {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int previousKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                int keyboardHeight = height - displayHeight;
                if (previousKeyboardHeight != keyboardHeight) {
                    boolean hide = (double) displayHeight / height > 0.8;
                    listener.onSoftKeyBoardChange(keyboardHeight, !hide);
                }
                previousKeyboardHeight = keyboardHeight;
            }
        });

    }
    /**
     * Sends the broadcast only when the original intent carried a position of 0 or more. The
     * action ends with that position, so position 4 gives an action ending in "change4". The value
     * is the new comment count with "2", or 0 with "3" after a delete.
     */
    private void onForenDataSetChanged(String obj,int value){
        int originpos = getIntent().getIntExtra(CommentsActivity.KEY_FOREN_POSITION,-1);
        if (originpos >= 0){
            Intent action = new Intent("com.forendetail.activity.data.change" + forenPosition);
            action.putExtra("KEY_FANS_SETRESULT", obj);
            action.putExtra("KEY_FANS_SETRESULT_VALUE", value);
            this.sendBroadcast(action);
        }
    }
    /**
     * No-network overlay, shown by logicDispose when the first check finds no connection.
     */
    protected FrameLayout mFlNotNet;

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view tracking for this screen; the matching onPause call closes the page view.
        AliCountUtils.onResume(this,"page_6_com", "6.4.0.0","粉丝圈内容评论页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AliCountUtils.onPause(this);
    }
}
