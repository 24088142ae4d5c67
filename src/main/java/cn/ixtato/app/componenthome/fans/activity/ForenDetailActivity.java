package cn.ixtato.app.componenthome.fans.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.adapter.BaseListAdapter;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.CountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.DialogUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.KeyBoardUtils;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.adapter.FansAdapterHelper;
import cn.ixtato.app.componenthome.fans.impl.OrientationManager;
import cn.ixtato.app.componenthome.fans.util.CallBackUtils;
import cn.ixtato.app.componenthome.fans.util.DateUtils;
import cn.ixtato.app.componenthome.fans.util.FansShareUtil;
import cn.ixtato.app.componenthome.fans.view.FansListFooterView;
import cn.ixtato.app.componenthome.fans.view.FansListHeaderView;
import cn.ixtato.app.componenthome.fans.view.SampleCoverVideo;
import cn.ixtato.app.componenthome.fans.vo.ForenCommentEntity;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;
import cn.ixtato.app.componenthome.util.DrawableResUtil;
import cn.ixtato.app.componenthome.fans.view.BottomDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.library.BaseViewHolder;
import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.zhy.autolayout.utils.AutoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * logicDispose uses recyclerView and mDatas, which initView creates, so initView must run before
 * it.
 */
public class ForenDetailActivity extends BaseActivity {

    /**
     * Extra that onWindowFocusChanged reads under the same literal text. When it is true, the list
     * jumps once to position 1, the first row after the post header.
     */
    public static final String COMMENTED_SCROLL = "COMMENTED_SCROLL";

    /**
     * Index of the post in the caller's list, read with -1 as the default. Broadcasts and
     * CallBackUtils.release only happen when it is at least 0, and the value is appended to the
     * broadcast action name.
     */
    public static final String KEY_FOREN_POSITION = "FORENPOSITION";

    public static final String KEY_FOREN_POSITION_DATA_CHANGED = "FOREN_POSITION_DATA_CHANGED";

    /**
     * Boolean extra read into isLLocate2CommentArea, false when the extra is absent.
     */
    public static final String KEY_LOCATE2COMMENTAREA = "LOCATE2COMMENTAREA";

    /**
     * initView reads this extra under the same literal text. The value is passed to
     * FansAdapterHelper when the post header is bound.
     */
    public static final String START_LABLE = "START_LABLE";

    /**
     * Backing list owned by the activity and shared by reference with listAdapter. A first-page
     * response replaces its contents, and a load-more response appends to it. When there are no
     * comments it holds one entry with isFake set, which the adapter draws as the "no comments"
     * row.
     */
    ArrayList<ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList> mDatas;
    /**
     * Assigned by getListFooterView. An empty load-more response calls notMoreData on it.
     */
    FansListFooterView footerView;
    BaseListAdapter<ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList> listAdapter;
    public boolean isLLocate2CommentArea = false;

    /**
     * Request codes. Each request passes one of these, and its response comes back in msg.what
     * with the same value, so the handlers switch on them. Negative codes mark failures.
     */
    private final static int WHAT_FORENDETAIL_INITDATA = 43521;//帖子详情

    private final static int WHAT_COMMENT_INITDATA = 43681;//评论分页列表
    private final static int WHAT_COMMENT_REFRESH = 43682;//评论分页列表
    private final static int WHAT_COMMENT_LOADMORE = 43683;//评论分页列表

    private final static int WHAT_FOREN_COMMENT = 43684;//添加评论
    private final static int WHAT_FOREN_ZHIDING = 43685;//帖子置顶
    private final static int WHAT_FOREN_DELETE = 43686;//删除帖子
    private final static int WHAT_FOREN_ZAN = 43687;//帖子点赞
    private final static int WHAT_COMMENT_ZAN = 43688;//评论点赞
    private final static int WHAT_REPLY_COMMENT = 43689;//回复评论


    //快速回复
    EditText etChat;
    Button btnHalfSend;
    ImageView ivHalfExpression;
    TextView tvDanmu;
    TextView tvPraiseNum;
    TextView tvCommentNum;
    ImageView ivPraise;
    ImageView ivCollect;
    ImageView ivShare;
    ImageView ivComment;
    LinearLayout llHalfBottomSend;
    LinearLayout llHalfBottomDefault;

    //功能
    LinearLayout ll_open_all_comments;
    LinearLayout llShare;
    LinearLayout llPraise;
    LinearLayout llCollect;


    LinearLayout mLlRoot;
    ImageView mImgBack;

    protected FrameLayout mFlNotNet;
    protected TwinklingRefreshLayout mTwinklingRefreshLayout;
    protected ListView recyclerView;

    //帖子数据
    ForenEntity forenDetailEntity;
    ForenCommentEntity responseEntity;

    //帖子视图
    private View forenView;

    // --表情键盘
    private EmojiKeyboard mEmotionKeyboard;

    private EmojiLayout emojiLayout;

    /**
     * A value above 0 turns the next send into a reply to that comment. It is set to -1 after a
     * send, after a comment like and when the pre-emotion panel hides, and to 0 when back closes
     * the keyboard. Both of those mean a top-level comment, because the test is > 0.
     */
    private int commentId; //回复哪条评论的id

    /**
     * Makes the COMMENTED_SCROLL jump happen only on the first window-focus gain.
     */
    private boolean scrollCommentFlag = false;
    /**
     * Controls whether initForenDetailData shows the loading dialog. It is true for the first load
     * and the no-network retry, and false for pull-to-refresh.
     */
    private boolean isFirstInit = false;
    /**
     * Set while a comment post is in flight. Any response clears it in doCommentAdd.
     */
    private boolean isSending;

    private RelativeLayout root_layout;
    private SampleCoverVideo sampleCoverVideo;

    /**
     * Half of the auto-layout height for 168 design units. For example, a scaled height of 336 px
     * gives 168, and initView then hides the video buttons when the visible video height is at
     * most 336 px (336 - 168 = 168, which is <= 168).
     */
    private final static int VIDEOPOINTOFFSET = AutoUtils.getPercentHeightSize(168) / 2;

    private ImageView iv_back;
    private ImageView iv_right_btn;
    private TextView tv_back_lable;
    private TextView tv_title;
    protected View mLlRootHead;
    /**
     * Boxed, so it can be null when the extras could not be read. onDestroy checks for null before
     * comparing.
     */
    Integer forenPosition;
    /**
     * The post as passed in by the caller. Its id becomes msgid, and the post-like and comment
     * handlers read and update the counts on this object, not on forenDetailEntity.
     */
    ForenEntity orignEntity;
    /**
     * Id of the post, copied from orignEntity.data.id. Every post, comment and like request sends
     * it as the post key.
     */
    Integer msgid;
    private String startLable;

    /**
     * Shared by the post detail, comment page, post like and delete requests. Their responses all
     * arrive in this listener.
     */
    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            // A failure (-1, -2) or a null obj only closes the loading dialog, and nothing else on
            // screen changes.
            if (msg.what < 0 || msg.obj == null) {
                dismissLoadDialog();
                return;
            }
            switch (msg.what) {
                // A post response triggers a comment reload, so comments only load after the post
                // detail has arrived with non-null data.
                case WHAT_FORENDETAIL_INITDATA:
                    // The analytics block below only runs when the detail carries data.
                    forenDetailEntity = (ForenEntity) msg.obj;
                    if (forenDetailEntity.data != null) {
                        // Page-view analytics. The title is URL-encoded, guid is added only when
                        // the post has a video URL, and content goes through CountUtils.toContent.
                        // The catch exists because URLEncoder.encode declares a checked exception.
                        try {
                            HashMap<String, Object> paramap = new HashMap<>();
                            paramap.put("title", URLEncoder.encode("粉丝圈内容详情页", "UTF-8"));
                            if (!TextUtils.isEmpty(forenDetailEntity.data.videourl)) {
                                paramap.put("guid", forenDetailEntity.data.videourl);
                            }
                            if (!TextUtils.isEmpty(forenDetailEntity.data.content)) {
                                paramap.put("content", CountUtils.toContent(forenDetailEntity.data.content));
                            }
                            paramap.put("tid", msgid);
                            AliCountUtils.onResume(ForenDetailActivity.this, "page_6_info", "6.3.0.0", paramap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    if (forenDetailEntity != null && forenDetailEntity.data != null) {
                        // The header is bound first, and then page 1 of the comments is requested.
                        // That request's response lands in WHAT_COMMENT_INITDATA.
                        initForenDetailView();
                        initCommentData();
                        // The menu button is only offered to the post's author, and only while
                        // squareTop is 0. 8 and 0 are View.GONE and View.VISIBLE. The click
                        // listener is attached even while the button is hidden.
                        if (UserManager.getInstance().getFansUserId() == forenDetailEntity.data.userid.intValue()) {
                            if (forenDetailEntity.data.squareTop.intValue() > 0) {
                                iv_right_btn.setVisibility(8);
                            } else {
                                iv_right_btn.setVisibility(0);
                            }
                            iv_right_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // In the bottom sheet, the pin item toggles pinning and the
                                    // delete item refuses while squareTop is non-zero. Cancel does
                                    // nothing beyond what BottomDialog does itself.
                                    BottomDialog dialog = new BottomDialog(ForenDetailActivity.this, view -> {
                                        if (view.getId() == R.id.bottom_top_it) {
                                            doZhiding();
                                        } else if (view.getId() == R.id.bottom_delete_it) {
                                            if (forenDetailEntity.data.squareTop.intValue() != 0) {
                                                ToastManager.show("当前帖子无法删除");
                                            } else {
                                                doDelete();
                                            }
                                        } else if (view.getId() == R.id.bottom_cancel) {
                                        }
                                    });
                                    // When myTop is 0 the sheet offers pinning, otherwise it
                                    // offers un-pinning, matching the toggle in doZhiding.
                                    dialog.showBottomDialog(forenDetailEntity.data.myTop.intValue() == 0 ? "置 顶" : "取 消 置 顶");
                                }
                            });
                        } else {
                            iv_right_btn.setVisibility(8);
                            iv_right_btn.setOnClickListener(null);
                        }
                        tvCommentNum.setText("" + forenDetailEntity.data.comments);
                        tvPraiseNum.setText("" + forenDetailEntity.data.zans);
                        // When zanflag is 0, a tap passes the fast-double-click guard and calls
                        // doZanForen. Any other value means the post is already liked, and a tap
                        // only shows a toast.
                        if (forenDetailEntity.data.zanflag == 0) {
                            DrawableResUtil.setImageRes(ivPraise, R.drawable.icon_zan);
                            llPraise.setOnClickListener(v -> {
                                if (!FunctionUtils.isFastDoubleClick()) {
                                    doZanForen();
                                }
                            });
                        } else {
                            DrawableResUtil.setImageRes(ivPraise, R.drawable.icon_zan_hover_zanflag);
                            llPraise.setOnClickListener(v -> ToastManager.show("已点赞"));
                        }
                    } else {
                        // A response without data is treated as a deleted post. The activity
                        // returns result code 1 with msgid in the Intent and finishes.
                        ToastManager.show("当前帖子已删除");
                        Intent intent = new Intent();
                        intent.putExtra("msgid", msgid);
                        setResult(1, intent);
                        finish();
                    }
                    break;
                case WHAT_COMMENT_INITDATA:
                case WHAT_COMMENT_REFRESH:
                    // The header is rebound with the current forenDetailEntity. It is not added
                    // twice because initForenDetailView checks the header count.
                    initForenDetailView();
                    ForenCommentEntity commentEntity = (ForenCommentEntity) msg.obj;
                    // A first-page response resets paging. The comment list is rebuilt from
                    // scratch, never appended to.
                    pageNum = 1;
                    responseEntity = commentEntity;
                    mDatas.clear();
                    // An empty or null page becomes one fake entry, so the list still shows a row
                    // that says there are no comments.
                    if (commentEntity.data.list == null || commentEntity.data.list.size() <= 0) {
                        ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList fakeEntity = new ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList();
                        fakeEntity.isFake = true;
                        mDatas.add(fakeEntity);
                    } else {
                        mDatas.addAll(commentEntity.data.list);
                    }
                    listAdapter.notifyDataSetChanged();
                    if (msg.what == WHAT_COMMENT_INITDATA) {
                        // The loading dialog is closed 10 ms later through the list view's
                        // message queue. A refresh leaves it as it is.
                        recyclerView.postDelayed(() -> dismissLoadDialog(), 10);
                    }
                    break;
                case WHAT_COMMENT_LOADMORE:
                    ForenCommentEntity moreEntity = (ForenCommentEntity) msg.obj;
                    // An empty next page marks the footer as having no more data after 500 ms and
                    // closes the load-more spinner after 1000 ms. mDatas and responseEntity are
                    // left unchanged.
                    if (moreEntity.data.list == null || moreEntity.data.list.size() <= 0) {
                        mTwinklingRefreshLayout.postDelayed(() -> footerView.notMoreData(), 500);
                        mTwinklingRefreshLayout.postDelayed(() -> mTwinklingRefreshLayout.finishLoadmore(), 1000);
                        break;
                    }
                    // responseEntity now holds the latest non-empty page, which the "all comments"
                    // button checks.
                    responseEntity = moreEntity;
                    mDatas.addAll(moreEntity.data.list);
                    listAdapter.notifyDataSetChanged();
                    break;
                case WHAT_FOREN_DELETE:
                    // After deletion the activity returns RESULT_OK (-1) with the caller's list
                    // position, broadcasts change type "3" with that position as the value, and
                    // finishes 300 ms later.
                    Intent intent2 = new Intent();
                    intent2.putExtra("KEY_DELETE_POSITION", forenPosition);
                    setResult(-1, intent2);
                    onForenDataSetChanged("3", forenPosition);
                    postDelayed(() -> onFinish(), 300);
                    break;
                case WHAT_FOREN_ZAN:
                    // The count is kept on orignEntity. For example, 7 likes become 8, the bar
                    // shows "8", and the broadcast carries type "1" with value 8. The praise area
                    // is then switched to toast-only, so the same post cannot be liked twice from
                    // this screen.
                    orignEntity.data.zans++;
                    orignEntity.data.zanflag = 1;
                    tvPraiseNum.setText("" + orignEntity.data.zans);
                    HashMap<String, Object> paramap2 = new HashMap<>();
                    paramap2.put("pid", msgid);
                    paramap2.put("type", "帖子");
                    paramap2.put("success", "成功");
                    AliCountUtils.setCustomEvent(ForenDetailActivity.this, "910005", paramap2);
                    DrawableResUtil.setImageRes(ivPraise, R.drawable.icon_zan_hover_zanflag);
                    llPraise.setOnClickListener(v -> ToastManager.show("已点赞"));
                    onForenDataSetChanged("1", orignEntity.data.zans);
                    break;
                default:
                    break;
            }
        }
    });

    @Override
    public void setupViewLayout() {
        super.setContentView(R.layout.activity_card_detail);
    }


    @Override
    public void initView() {
        // Created before the adapter exists, so logicDispose can hand the same list to
        // CommentListAdapter.
        mDatas = new ArrayList<>();
        if (super.getIntent() != null) {
            // Any exception while reading the extras is only logged, and every field after the
            // failing read keeps its default.
            try {
                startLable = super.getIntent().getStringExtra("START_LABLE");
                forenPosition = super.getIntent().getIntExtra(KEY_FOREN_POSITION, -1);
                orignEntity = (ForenEntity) super.getIntent().getSerializableExtra("KEY_FANS");
                if (orignEntity != null) {
                    // msgid is only set when the caller passed a post entity.
                    msgid = orignEntity.data.id;
                }
                isLLocate2CommentArea = super.getIntent().getBooleanExtra(KEY_LOCATE2COMMENTAREA, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        root_layout = (RelativeLayout) this.findViewById(R.id.root_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_back_lable = (TextView) this.findViewById(R.id.tv_back_lable);
        tv_back_lable.setText("返回");
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_right_btn = (ImageView) findViewById(R.id.iv_right_btn);
        tvDanmu = (TextView) findViewById(R.id.tv_danmu);
        // The bottom bar views are looked up with the base library's R ids, not this module's.
        etChat = (EditText) findViewById(cn.ixtato.app.baselib.R.id.et_chat);
        btnHalfSend = (Button) findViewById(cn.ixtato.app.baselib.R.id.btn_half_send);
        tvPraiseNum = (TextView) findViewById(cn.ixtato.app.baselib.R.id.tv_praise_num);
        tvCommentNum = (TextView) findViewById(cn.ixtato.app.baselib.R.id.tv_comment_num);
        ivShare = (ImageView) findViewById(cn.ixtato.app.baselib.R.id.iv_share);
        ivPraise = (ImageView) findViewById(cn.ixtato.app.baselib.R.id.iv_praise);
        ivComment = (ImageView) findViewById(cn.ixtato.app.baselib.R.id.iv_comment);
        ivCollect = (ImageView) findViewById(cn.ixtato.app.baselib.R.id.iv_collect);

        llHalfBottomSend = (LinearLayout) findViewById(cn.ixtato.app.baselib.R.id.ll_half_bottom_send);
        llHalfBottomDefault = (LinearLayout) findViewById(cn.ixtato.app.baselib.R.id.ll_half_bottom_default);

        ll_open_all_comments = (LinearLayout) findViewById(cn.ixtato.app.baselib.R.id.ll_open_all_comments);
        llShare = (LinearLayout) findViewById(cn.ixtato.app.baselib.R.id.ll_open_all_share);
        llPraise = (LinearLayout) findViewById(cn.ixtato.app.baselib.R.id.ll_open_all_praise);
        llCollect = (LinearLayout) findViewById(cn.ixtato.app.baselib.R.id.ll_open_all_collect);
        // The collect action is hidden on this screen.
        llCollect.setVisibility(View.GONE);

        mFlNotNet = (FrameLayout) findViewById(R.id.rl_no_net);

        /** 表情键盘**/
        initEmotionKeyboard();

        mLlRootHead = findViewById(R.id.topv);
        // The top spacer is sized to the status bar height and pinned to the top.
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);

        recyclerView = (ListView) findViewById(R.id.fragment_recyclerview);
        OrientationManager manager = OrientationManager.getInstance();
        OrientationManager.SampleOrientationChangedListener listener = null;
        try {
            listener = (OrientationManager.SampleOrientationChangedListener) manager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Controls are hidden only when the global video listener belongs to this activity and to
        // this activity's video, and the video is not fullscreen.
        if (listener != null && listener.getContext() == this && listener.getSampleCoverVideo() == getSampleCoverVideo()) {
            SampleCoverVideo videoPlay = (SampleCoverVideo) listener.getSampleCoverVideo();
            if (videoPlay != null && !videoPlay.isIfCurrentIsFullscreen()) {
                Rect videoRect = new Rect();
                videoPlay.getGlobalVisibleRect(videoRect);
                // 可见部分
                int videoVisibleRect = videoRect.bottom - videoRect.top - VIDEOPOINTOFFSET;
                // bottom > top means part of the video is on screen. Together with the offset
                // test, the buttons are hidden when at most twice VIDEOPOINTOFFSET of its height
                // is visible.
                if (videoRect.bottom > videoRect.top && videoVisibleRect <= VIDEOPOINTOFFSET) {
                    videoPlay.hideAllBtn();
                }
            }
        }

        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.fragment_refreshlayout);
        mTwinklingRefreshLayout.setEnableRefresh(true);
        mTwinklingRefreshLayout.setEnableLoadmore(true);
        IHeaderView headerView = getListHeaderView();
        mTwinklingRefreshLayout.setHeaderView(headerView);
        IBottomView footerView = getListFooterView();
        mTwinklingRefreshLayout.setBottomView(footerView);

        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The spinner is closed on a fixed 1500 ms timer, not when the response arrives.
                // Without a network connection, a toast shows and the spinner closes after 750 ms.
                if (FunctionUtils.checkNetworkInfo()) {
                    onHeaderViewRefresh();
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTwinklingRefreshLayout.finishRefreshing();
                        }
                    }, 1500);
                } else {
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.show("网络异常");
                            mTwinklingRefreshLayout.finishRefreshing();
                        }
                    }, 750);

                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more follows the same timing as refresh: 1500 ms after sending, or a 750 ms
                // toast when offline.
                if (FunctionUtils.checkNetworkInfo()) {
                    onFooterViewLoadmore();
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                    }, 1500);
                } else {
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.show("网络异常");
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                    }, 750);
                }
            }
        });
        /**
         * 帖子
         */

        forenView = inflateLayout(R.layout.item_textsingleimg);

    }

    /**
     * Wraps forenView in a BaseViewHolder, hides its function row and binds forenDetailEntity at
     * position 0 through FansAdapterHelper. A binding exception is only logged. The header-count
     * check keeps repeated calls, after each comment page and pin change, from adding a second
     * header.
     */
    final void initForenDetailView() {
        BaseViewHolder holder = new BaseViewHolder(forenView);
        holder.getView(R.id.baseitem_func_layout).setVisibility(View.GONE);
        try {
            new FansAdapterHelper(this, null, null, "ForenDetailActivity", startLable).bindForenData(holder, forenDetailEntity, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (recyclerView.getHeaderViewsCount() <= 0) {
            recyclerView.addHeaderView(forenView);
        }
    }


    @Override
    public void listener() {


        btnHalfSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap builds a new single-value Observable. The text is read inside subscribe
                // on an io thread because of subscribeOn, and the checks and the send run on the
                // main thread.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                        String input = etChat.getText().toString();
                        emitter.onNext(input);
                        emitter.onComplete();
                    }
                })
                        .throttleFirst(5, TimeUnit.SECONDS)//设置5秒的延时
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String content) throws Exception {
                                // Empty text and text over 40 units by EmojiUtils.getTextLength
                                // are rejected with a toast. Otherwise the emoji panel is closed,
                                // and the text becomes a reply when commentId is above 0 or a post
                                // comment when it is not.
                                if (TextUtils.isEmpty(content)) {
                                    ToastManager.show("评论不能为空");
                                } else if (EmojiUtils.getTextLength(content) > 40) {
                                    ToastManager.show("内容过长，最多输入40个字符");
                                } else {
                                    if (mEmotionKeyboard != null) {
                                        mEmotionKeyboard.interceptBackPress();
                                    }
                                    if (commentId > 0) {
                                        replyComment(content, commentId);
                                    } else {
                                        addForenComment(content);
                                    }

                                }
                            }
                        });
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden before the finish, which waits 100 ms. The back
                // label finishes at once.
                KeyBoardUtils.hideInput(ForenDetailActivity.this);
                iv_back.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFinish();
                    }
                }, 100);
            }
        });
        tv_back_lable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });

        //帖子分享按钮点击事件
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An analytics event is sent before the share dialog opens. While the dialog is
                // shown, playback is paused and orientation handling turned off, but only if the
                // global video listener belongs to this activity. Dismissing the dialog undoes
                // both under the same check.
                Map<String, Object> paramap = new HashMap<>();
                paramap.put("pid", msgid);
                paramap.put("type", "帖子");
                AliCountUtils.setCustomEvent(ForenDetailActivity.this, "910003", paramap);
                FansShareUtil.fansShare(ForenDetailActivity.this, new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        //分享弹出
                        OrientationManager manager = OrientationManager.getInstance();
                        OrientationManager.SampleOrientationChangedListener listener = null;
                        try {
                            listener = (OrientationManager.SampleOrientationChangedListener) manager.getOnOrientationChangedListener();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        OrientationUtils utils = manager.getOrientationUtils();
                        if (listener != null && listener.getContext() != null && listener.getContext() == ForenDetailActivity.this && utils != null) {
                            //停止播放
                            GSYVideoManager.onPause();

                            if (OrientationManager.getInstance().getOrientationUtils() != null) {
                                OrientationManager.getInstance().getOrientationUtils().setEnable(false);
                            }

                        }
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //分享收起
                        OrientationManager manager = OrientationManager.getInstance();
                        OrientationManager.SampleOrientationChangedListener listener = null;
                        try {
                            listener = (OrientationManager.SampleOrientationChangedListener) manager.getOnOrientationChangedListener();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        OrientationUtils utils = manager.getOrientationUtils();
                        if (listener != null && listener.getContext() != null && listener.getContext() == ForenDetailActivity.this && utils != null) {
                            GSYVideoManager.onResume();
                            if (OrientationManager.getInstance().getOrientationUtils() != null) {
                                OrientationManager.getInstance().getOrientationUtils().setEnable(true);
                            }
                        }
                    }
                });
            }
        });

        //打开全部评论按钮点击事件
        ll_open_all_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment screen opens only when the stored response has a non-empty list.
                // After load-more, that response is the last non-empty page, not the first.
                if (responseEntity == null || responseEntity.data == null || responseEntity.data.list == null || responseEntity.data.list.size() == 0) {
                    ToastManager.show("没有评论");
                } else {
                    Intent intent = new Intent(ForenDetailActivity.this, CommentsActivity.class);
                    intent.putExtra("MSG_ID", msgid);
                    intent.putExtra("KEY_FANS", orignEntity);
                    intent.putExtra(CommentsActivity.KEY_FOREN_POSITION, forenPosition);
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    public void logicDispose() {
        // The adapter reads mDatas directly, so the handlers only need notifyDataSetChanged after
        // changing it.
        listAdapter = new CommentListAdapter(this, mDatas);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                /**
                 * 获取到视频当前显示的view  然后隐藏
                 */
                if (ForenDetailActivity.this.getSampleCoverVideo() != null) {
                    // Any scroll state change hides the controls of this activity's video, if it
                    // has one.
                    ForenDetailActivity.this.getSampleCoverVideo().hideAllBtn();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        if (FunctionUtils.checkNetworkInfo()) {
            // The first load shows the loading dialog, and only runs when msgid is positive.
            // Without a network connection, the no-network overlay is shown instead. Tapping it
            // retries only if a connection is now available, and otherwise does nothing.
            if (msgid > 0) {
                isFirstInit = true;
                initForenDetailData();
            }
        } else {
            mFlNotNet.setVisibility(View.VISIBLE);
            mFlNotNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FunctionUtils.checkNetworkInfo()) {
                        mFlNotNet.setVisibility(View.GONE);
                        if (msgid > 0) {
                            isFirstInit = true;
                            initForenDetailData();
                        }
                    }
                }
            });
        }

    }

    private void initEmotionKeyboard() {
        // Binds the emoji keyboard to the bottom bar views. It uses the context field inherited
        // from BaseActivity, cast to Activity. The Runnable passed last reloads the post detail
        // whenever EmojiKeyboard runs it.
        etChat.setTag("1");
        emojiLayout = (EmojiLayout) findViewById(cn.ixtato.app.baselib.R.id.elEmotion);
        mEmotionKeyboard = EmojiKeyboard.getInt((Activity) context)
                .bindCommentStatus("1")
                .bindToPreEmotionEditLayout(findViewById(cn.ixtato.app.baselib.R.id.ll_half_bottom_default))
                .bindToEmotionEditLayout(findViewById(cn.ixtato.app.baselib.R.id.ll_half_bottom_send))
                .bindToContent(findViewById(cn.ixtato.app.baselib.R.id.rl_content))
                .bindToEmotionLayout(emojiLayout)
                .bindToEditText(etChat)
                .bindToEmotionButton((ImageView) findViewById(cn.ixtato.app.baselib.R.id.iv_half_expression))
                .bindToFaceEmotionButton((ImageView) findViewById(cn.ixtato.app.baselib.R.id.iv_half_expression_text))
                .bindToComentButton((ImageView) findViewById(cn.ixtato.app.baselib.R.id.iv_half_expression_coment))
                .bindPreEmotionToEmotionButton(findViewById(cn.ixtato.app.baselib.R.id.tv_danmu), "ForenDetailActivity", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the input from the bottom bar resets the hint to the normal
                        // comment prompt.
                        etChat.setHint(R.string.str_video_send_comment);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        initForenDetailData();
                    }
                });
        etChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's editor action applies the same checks as the send button. It
                // reads the text from the view that fired the action and hides the soft input
                // after sending. Returning true consumes every action id.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                        String input = v.getText().toString();
                        emitter.onNext(input);
                        emitter.onComplete();
                    }
                })
                        .throttleFirst(5, TimeUnit.SECONDS)//设置5秒的延时
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String content) throws Exception {
                                if (TextUtils.isEmpty(content)) {
                                    ToastManager.show("评论不能为空");
                                } else if (EmojiUtils.getTextLength(content) > 40) {
                                    ToastManager.show("内容过长，最多输入40个字符");
                                } else {
                                	if (commentId>0){
                                        replyComment(content, commentId);
                                    }else{
                                        addForenComment(content);
                                    }
                                    mEmotionKeyboard.hideSoftInput();
                                }
                            }
                        });
                return true;
            }
        });
        mEmotionKeyboard.setPreEmotionShowListener(new EmojiKeyboard.PreEmotionShow() {
            @Override
            public void preEmotionShow() {

            }

            @Override
            public void preEmotionHide() {
                // When the pre-emotion panel hides, any pending reply target is dropped, so the
                // next send comments on the post.
                commentId = -1;
            }
        });
    }

    protected View inflateLayout(int layoutId) {
        // Inflated without a parent, then scaled by AutoViewUtils for the screen size.
        View layout = LayoutInflater.from(this).inflate(layoutId, null);
        AutoViewUtils.auto(layout);
        return layout;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // ListView positions include the header, so position 1 is the first comment row.
        // scrollCommentFlag limits the jump to the first focus gain.
        boolean scroll = getIntent().getBooleanExtra("COMMENTED_SCROLL", false);
        if (scroll && !scrollCommentFlag) {
            scrollCommentFlag = true;
            recyclerView.setSelection(1);
        }
    }

    protected IHeaderView getListHeaderView() {
        //帖子下拉刷新布局
        FansListHeaderView headerView = new FansListHeaderView(this);
        return headerView;
    }

    protected IBottomView getListFooterView() {
        //帖子上拉加载更多布局
        footerView = new FansListFooterView(this);
        return footerView;
    }


    /**
     * Page number of the last comment page requested. Each first-page response resets it to 1, and
     * each load-more increments it before the request. For example, after the first page, two
     * load-mores ask for pages 2 and 3.
     */
    private int pageNum = 1;


    protected void onHeaderViewRefresh() {
        // A refresh does not show the loading dialog. It reloads the post detail, whose response
        // then requests page 1 of the comments.
        isFirstInit = false;
        initForenDetailData();
    }

    protected void onFooterViewLoadmore() {
        // Asks for the next page of 10 comments. Unlike initCommentData, it sends no user id.
        pageNum++;
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("id", msgid);
        reqMap.put("pageNum", pageNum);
        reqMap.put("pageSize", 10);
        apiRequests.getEntityKeyValueRequestFans(ForenCommentEntity.class, "comment/list.do", reqMap, WHAT_COMMENT_LOADMORE);
    }


    private void initForenDetailData() {
        // The dialog is only shown on the first load. The handler's failure branch and the
        // comment-page response close it.
        if (isFirstInit) {
            super.showLoadingDialog();
        }
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("msgid", msgid);
        // 需要登录时先登录，再重新请求
        apiRequests.getEntityKeyValueRequestFans(ForenEntity.class, "message/detail.do", reqMap, WHAT_FORENDETAIL_INITDATA,
                () -> LoginUtil.reg(this, WHAT_FORENDETAIL_INITDATA,
                        () -> apiRequests.getEntityKeyValueRequestFans(ForenEntity.class, "message/detail.do", reqMap, WHAT_FORENDETAIL_INITDATA)));
    }

    final void initCommentData() {
        HashMap<String, Object> reqMap = new HashMap<>();
        // The logged-in fan user id is sent only when it is above 0, and the request always asks
        // for page 1 with size 10.
        if (UserManager.getInstance().getFansUserId() > 0) {
            reqMap.put("uuid", UserManager.getInstance().getFansUserId());
        }
        reqMap.put("id", msgid);
        reqMap.put("pageNum", 1);
        reqMap.put("pageSize", 10);
        apiRequests.getEntityKeyValueRequestFans(ForenCommentEntity.class, "comment/list.do", reqMap, WHAT_COMMENT_INITDATA);
    }

    /**
     * 提交评论接口
     *
     * @param content 评论内容
     */
    private void addForenComment(String content) {
        // -1 marks a comment on the post itself.
        doCommentAdd(content, -1, WHAT_FOREN_COMMENT);
    }

    private void replyComment(String content, Integer commentId) {
        // Sends the text as a reply, using the reply request code so the response handling can
        // tell it apart.
        doCommentAdd(content, commentId, WHAT_REPLY_COMMENT);
    }

    /**
     * @param content 评论内容
     * @param cId     回复评论id，-1为评论帖子
     * @param what    请求标识
     */
    private void doCommentAdd(String content, int cId, int what) {
        if (!FunctionUtils.checkNetworkInfo()) {
            ToastManager.show("网络连接不可用！");
        } else if (!isSending) {
            // One post at a time: a second tap (or Enter) while a post is on its way sends nothing.
            isSending = true;
            HashMap<String, Object> reqMap = new HashMap<>();
            reqMap.put("msgId", msgid);
            reqMap.put("content", content);
            // The commentId key is added only when cId is positive and the call is a reply.
            if (cId > 0 && WHAT_REPLY_COMMENT == what) {
                reqMap.put("commentId", commentId);
            }
            new ApiRequests(new HandlerListener() {
                @Override
                public void handlerMessage(HandlerMessage msg) {
                    // Every response clears the guard. A code other than -1 or -2 counts as
                    // success, and both branches log the same analytics event with a different
                    // result.
                    isSending = false;
                    if (msg.what != -1 && msg.what != -2) {
                        if (msg.what == WHAT_FOREN_COMMENT) {
                            ToastManager.show("发送成功,请等待审核");
                            // Only a top-level comment broadcasts type "2", with orignEntity's
                            // current comment count as the value. That count is not incremented
                            // here.
                            onForenDataSetChanged("2", orignEntity.data.comments);
                        } else if (msg.what == WHAT_REPLY_COMMENT) {
                            ToastManager.show("发送成功,请等待审核");
                        }
                        Map<String, Object> paramap = new HashMap<>();
                        paramap.put("pid", msgid);
                        paramap.put("type", "帖子");
                        paramap.put("success", "成功");
                        AliCountUtils.setCustomEvent(ForenDetailActivity.this, "910004", paramap);
                    } else {
                        ToastManager.show("发送失败,请稍后重试");
                        Map<String, Object> paramap = new HashMap<>();
                        paramap.put("pid", msgid);
                        paramap.put("type", "帖子");
                        paramap.put("success", "失败");
                        AliCountUtils.setCustomEvent(ForenDetailActivity.this, "910004", paramap);
                    }
                    // After any response the reply target is dropped and the input is cleared, so
                    // the next send starts as a fresh top-level comment.
                    commentId = -1;
                    etChat.setText("");
                }
            }).postEntityKeyValueRequestFans(String.class, "comment/add.do", reqMap, what);

        }
    }


    final void doZanForen() {
        // Likes the post with the same login-then-retry fallback as the detail request. The
        // success response is handled in the WHAT_FOREN_ZAN case.
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("id", msgid);
        apiRequests.getEntityKeyValueRequestFans(String.class, "zan/message.do", reqMap, WHAT_FOREN_ZAN,
                () -> LoginUtil.reg(this, WHAT_FOREN_ZAN,
                        () -> apiRequests.getEntityKeyValueRequestFans(String.class, "zan/message.do", reqMap, WHAT_FOREN_ZAN)));
    }

    /**
     * Likes one comment through its own ApiRequests. Only a WHAT_COMMENT_ZAN response changes
     * anything: the entity is marked praised and its zans go from null to 1, or from 4 to 5, and
     * so on. Any other response leaves the row as it was.
     */
    private void doZanComment(int cId, final int position, final ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList entity) {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("id", cId);
        final ApiRequests zanRequests = new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                if (msg.what == WHAT_COMMENT_ZAN) {
                    entity.isPraise = true;
                    entity.zans = entity.zans == null ? 1 : entity.zans + 1;
                    listAdapter.notifyDataSetChanged();
                    commentId = -1;
                    Map<String, Object> paramap = new HashMap<>();
                    paramap.put("pid", msgid);
                    paramap.put("type", "帖子");
                    paramap.put("success", "成功");
                    AliCountUtils.setCustomEvent(ForenDetailActivity.this, "910005", paramap);
                }
            }
        });
        zanRequests.getEntityKeyValueRequestFans(String.class, "zan/comment.do", reqMap, WHAT_COMMENT_ZAN,
                () -> LoginUtil.reg(this, WHAT_COMMENT_ZAN,
                        () -> zanRequests.getEntityKeyValueRequestFans(String.class, "zan/comment.do", reqMap, WHAT_COMMENT_ZAN)));
    }

    final void doZhiding() {
        // Toggles pinning: a myTop of 0 requests 1 (pin), and any other value requests 0 (un-pin).
        int i = forenDetailEntity.data.myTop == 0 ? 1 : 0;
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("msgid", msgid);
        reqMap.put("mytop", i);
        final int myTopFlag = i;
        new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                // On success, an UPDATE_TOP broadcast carries the post id and the new state. The
                // new myTop is stored and the header is rebound, so the next sheet shows the
                // opposite label. Other responses are ignored.
                if (msg.what == WHAT_FOREN_ZHIDING) {
                    Intent intent = new Intent();
                    intent.putExtra("topicId", forenDetailEntity.data.id);
                    intent.setAction("UPDATE_TOP");
                    if (myTopFlag == 0) {
                        ToastManager.show("取消置顶成功");
                        intent.putExtra("topicIdState", 0);
                    } else {
                        ToastManager.show("置顶成功");
                        listAdapter.notifyDataSetChanged();
                        intent.putExtra("topicIdState", 1);
                    }
                    sendBroadcast(intent);
                    forenDetailEntity.data.myTop = myTopFlag;
                    initForenDetailView();
                    listAdapter.notifyDataSetChanged();
                }
            }
        }).getEntityKeyValueRequestFans(String.class, "message/mytop.do", reqMap, WHAT_FOREN_ZHIDING);
    }

    final void doDelete() {
        // The delete request is sent from the callback's cancel() method, while onOkClick does
        // nothing. A fast double tap is dropped. The response arrives in the WHAT_FOREN_DELETE
        // case.
        DialogUtils.getInstance().showTipPopWithoutNotice(this, root_layout, R.string.fans_foren_delete, "取消", "确认", new DialogUtils.ClickCallback() {
            @Override
            public void onOkClick() {

            }

            @Override
            public void cancel() {
                if (!FunctionUtils.isFastDoubleClick()) {
                    HashMap<String, Object> reqMap = new HashMap<>();
                    reqMap.put("msgid", msgid);
                    apiRequests.getEntityKeyValueRequestFans(String.class, "message/del.do", reqMap, WHAT_FOREN_DELETE);
                }
            }
        });
    }

    final void onForenDataSetChanged(String obj, int value) {
        // Broadcasts only when the caller passed a list position of 0 or more. The action name
        // ends with that position, for example "...data.change3" for position 3. The type string
        // used in this file is "1" for the like count, "2" for the comment count and "3" for
        // deletion, and the value is read according to the type.
        if (getIntent().getIntExtra(KEY_FOREN_POSITION, -1) >= 0) {
            Intent action = new Intent("com.forendetail.activity.data.change" + forenPosition);
            action.putExtra("KEY_FANS_SETRESULT", obj);
            action.putExtra("KEY_FANS_SETRESULT_VALUE", value);
            sendBroadcast(action);
        }
    }

    public SampleCoverVideo getSampleCoverVideo() {
        // Only setSampleCoverVideo assigns this field. Null means the activity has no video of its
        // own, and the lifecycle checks then leave playback alone.
        return sampleCoverVideo;
    }

    public void setSampleCoverVideo(SampleCoverVideo sampleCoverVideo) {
        this.sampleCoverVideo = sampleCoverVideo;
    }

    @Override
    protected void onPause() {
        // Analytics are paused first. Playback is paused and orientation handling turned off only
        // when the global listener, its context and its video all belong to this activity and the
        // video is non-null.
        AliCountUtils.onPause(this);
        /*
         * 判断当前 视频是否正在播放的视频
         * */
        OrientationManager manager = OrientationManager.getInstance();
        OrientationManager.SampleOrientationChangedListener listener = null;
        try {
            listener = (OrientationManager.SampleOrientationChangedListener) manager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OrientationUtils utils = manager.getOrientationUtils();
        if (listener != null && listener.getContext() == this && utils != null && listener.getSampleCoverVideo() == getSampleCoverVideo() && getSampleCoverVideo() != null) {
            SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) listener.getSampleCoverVideo();
            sampleCoverVideo.onVideoPause();
            utils.setEnable(false);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Orientation handling is pointed back at this activity before the ownership check.
        // Playback and orientation then resume under the same condition used in onPause.
        if (OrientationManager.getInstance().getOrientationUtils() != null) {
            OrientationManager.getInstance().getOrientationUtils().setActivity(this);
        }
        OrientationManager manager = OrientationManager.getInstance();
        OrientationManager.SampleOrientationChangedListener listener = null;
        try {
            listener = (OrientationManager.SampleOrientationChangedListener) manager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OrientationUtils utils = manager.getOrientationUtils();
        if (listener != null && listener.getContext() == this && utils != null && listener.getSampleCoverVideo() == getSampleCoverVideo() && getSampleCoverVideo() != null) {
            SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) listener.getSampleCoverVideo();
            sampleCoverVideo.onVideoResume();
            utils.setEnable(true);
        }
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Closes the emoji panel first. The video gets the new configuration, to go fullscreen
        // when rotated, only if this activity owns the global listener and OrientationUtils
        // exists.
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
        OrientationManager manager = OrientationManager.getInstance();
        OrientationManager.SampleOrientationChangedListener listener = null;
        try {
            listener = (OrientationManager.SampleOrientationChangedListener) manager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null && (listener instanceof OrientationManager.SampleOrientationChangedListener) && listener.getContext() == this && listener.getSampleCoverVideo() == getSampleCoverVideo()) {
            //如果旋转了就全屏
            OrientationUtils utils = manager.getOrientationUtils();
            if (utils != null) {
                SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) listener.getSampleCoverVideo();
                sampleCoverVideo.onConfigurationChanged(this, newConfig, utils, true, true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The caller's callback is released only when the activity is really finishing and a valid
        // list position was passed.
        if (isFinishing() && forenPosition != null && forenPosition >= 0) {
            CallBackUtils.release(this, forenPosition);
        }
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.onDestroy();
        }
        OrientationManager manager = OrientationManager.getInstance();
        OrientationManager.SampleOrientationChangedListener listener = null;
        try {
            listener = (OrientationManager.SampleOrientationChangedListener) manager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When this activity owned the current video, every player is released, the global play
        // position is set to -1 and the global listener is cleared, so other screens do not act on
        // this activity's views.
        if (listener != null && (listener instanceof OrientationManager.SampleOrientationChangedListener) && listener.getContext() == this && listener.getSampleCoverVideo() == getSampleCoverVideo()) {
            GSYVideoManager.releaseAllVideos();
            DataConstants.curPlayPosition = -1;
            OrientationManager.getInstance().setOnOrientationChangedListener(null);
        }
    }

    @Override
    public void onBackPressed() {

        //先返回正常状态
        if (emojiLayout != null && mEmotionKeyboard.interceptBackPress()) {
            commentId = 0;
            return;
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            if (OrientationManager.getInstance().getOrientationUtils() != null)
                OrientationManager.getInstance().getOrientationUtils().backToProtVideo();

            return;
        }
        super.onBackPressed();
    }

    /**
     * Draws one comment row per mDatas entry and recycles rows through a CommentViewHolder kept in
     * the view's tag. The post header sits outside this adapter, so position 0 here is the first
     * comment row. Only that row shows the section label.
     */
    class CommentListAdapter extends BaseListAdapter<ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList> {
        public CommentListAdapter(Context context, ArrayList<ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList> datas) {
            super(context, datas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CommentViewHolder commentViewHolder;
            if (convertView == null) {
                convertView = inflateLayout(R.layout.item_fans_card_comment);
                commentViewHolder = new CommentViewHolder(convertView);
                convertView.setTag(commentViewHolder);
            } else {
                commentViewHolder = (CommentViewHolder) convertView.getTag();
            }

            final ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList entity = (ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList) getItem(position);
            if (position == 0) {
                commentViewHolder.item_fans_forendetail_label.setVisibility(View.VISIBLE);
            } else {
                commentViewHolder.item_fans_forendetail_label.setVisibility(View.GONE);
            }
            // A fake entry shows only the no-comments text. The comment area stays hidden.
            if (entity.isFake) {
                //无评论
                commentViewHolder.tv_nocomments.setVisibility(View.VISIBLE);
                commentViewHolder.item_fans_card_comment_area.setVisibility(View.GONE);
            } else {
                //有评论
                commentViewHolder.tv_nocomments.setVisibility(View.GONE);
                commentViewHolder.item_fans_card_comment_area.setVisibility(View.VISIBLE);
                commentViewHolder.item_fans_card_comment_username_tv.setText(entity.userName);
                SpannableStringBuilder content = EmojiUtils.replaceEmoticonsBuilider(entity.content, 56);
                commentViewHolder.item_fans_card_comment_content_tv.setText(content);
                // The quoted-reply block is shown only when the comment carries the replied-to
                // text.
                if (TextUtils.isEmpty(entity.contented)) {
                    commentViewHolder.item_fans_card_comment_reply_layout.setVisibility(View.GONE);
                } else {
                    commentViewHolder.item_fans_card_comment_reply_layout.setVisibility(View.VISIBLE);
                    commentViewHolder.item_fans_card_comment_reply_username_tv.setText(entity.contentedUserName);
                    SpannableStringBuilder contented = EmojiUtils.replaceEmoticonsBuilider(entity.contented, 56);
                    commentViewHolder.item_fans_card_comment_reply_content_tv.setText(contented);
                }
                // The avatar view is tagged with its entity, so an image that loads after the row
                // has been recycled is dropped unless the row still shows the same comment.
                commentViewHolder.item_fans_card_comment_head_civ.setTag(R.id.item_fans_card_comment_head_civ, entity);
                // A recognised default face uses a bundled drawable and skips the network load.
                if (!TextUtils.isEmpty(entity.icon) && UserManager.getInstance().isFansDefaultUserFace(entity.icon)) {
                    commentViewHolder.item_fans_card_comment_head_civ.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                } else {
                    CommentViewHolder vh = commentViewHolder;
                    SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (vh.item_fans_card_comment_head_civ.getTag(R.id.item_fans_card_comment_head_civ) == entity) {
                                vh.item_fans_card_comment_head_civ.setImageDrawable(resource);
                            }
                        }
                    };
                    // The placeholder shows while loading and again on error. The tag check above
                    // decides whether the loaded image is applied.
                    Glide.with(ForenDetailActivity.this).load(entity.icon)
                            .placeholder(R.drawable.logo_ipnda)
                            .error(R.drawable.logo_ipnda).into(simpleTarget);
                }
                commentViewHolder.item_fans_card_comment_head_civ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the avatar opens that user's page with an entity built from the
                        // comment.
                        Intent intent = new Intent(ForenDetailActivity.this, UserPageActivity.class);
                        intent.putExtra("KEY_FANS", entity.transEntityRecommendPanda());
                        intent.putExtra("login_user_id", entity.userId);
                        startActivity(intent);
                    }
                });
                // The creation time is turned into a string before DateUtils formats it.
                commentViewHolder.item_fans_card_comment_time_tv.setText(DateUtils.getForenCreateTime(entity.createTime + ""));
                DrawableResUtil.setImageRes(commentViewHolder.item_fans_card_comment_func_zan_ivv, R.drawable.icon_zan3);
                // A null like count is shown as 0.
                commentViewHolder.item_fans_card_comment_func_zan_tv.setText(entity.zans == null ? "0" : (entity.zans + ""));
                commentViewHolder.item_fans_card_comment_func_reply_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the input by clicking the bottom bar's entry view, then targets
                        // this comment for the next send and resets the hint.
                        ForenDetailActivity.this.findViewById(cn.ixtato.app.baselib.R.id.tv_danmu).performClick();
                        ForenDetailActivity.this.commentId = entity.id;
                        etChat.setHint(R.string.str_video_send_comment);
                    }
                });
                commentViewHolder.item_fans_card_comment_func_zan_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A like tap drops any pending reply target. Already-liked comments only
                        // show a toast, and fast double taps are ignored.
                        ForenDetailActivity.this.commentId = -1;
                        if (!FunctionUtils.isFastDoubleClick()) {
                            if (entity.isPraise) {
                                ToastManager.show("已点赞");
                            } else {
                                doZanComment(entity.id, position, entity);
                            }
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Subclasses RecyclerView.ViewHolder only to hold the row's views. The ListView adapter stores
     * it with setTag and reads it back on reuse.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_nocomments;
        public LinearLayout item_fans_card_comment_reply_layout;
        public CircleImageView item_fans_card_comment_head_civ;
        public TextView item_fans_card_comment_username_tv;
        public TextView item_fans_card_comment_time_tv;
        public TextView item_fans_card_comment_content_tv;
        public TextView item_fans_card_comment_reply_username_tv;
        public TextView item_fans_card_comment_reply_content_tv;
        public TextView item_fans_card_comment_func_zan_tv;
        public ImageView item_fans_card_comment_func_zan_ivv;
        public RelativeLayout item_fans_card_comment_func_reply_iv;
        public LinearLayout item_fans_card_comment_func_zan_iv;
        public RelativeLayout item_fans_card_comment_area;
        public LinearLayout item_fans_forendetail_label;

        public CommentViewHolder(View view) {
            super(view);
            tv_nocomments = (TextView) view.findViewById(R.id.tv_nocomments);
            item_fans_forendetail_label = (LinearLayout) view.findViewById(R.id.item_fans_forendetail_label);
            item_fans_card_comment_reply_layout = (LinearLayout) view.findViewById(R.id.item_fans_card_comment_reply_layout);
            item_fans_card_comment_head_civ = (CircleImageView) view.findViewById(R.id.item_fans_card_comment_head_civ);
            item_fans_card_comment_username_tv = (TextView) view.findViewById(R.id.item_fans_card_comment_username_tv);
            item_fans_card_comment_time_tv = (TextView) view.findViewById(R.id.item_fans_card_comment_time_tv);
            item_fans_card_comment_content_tv = (TextView) view.findViewById(R.id.item_fans_card_comment_content_tv);
            item_fans_card_comment_reply_username_tv = (TextView) view.findViewById(R.id.item_fans_card_comment_reply_username_tv);
            item_fans_card_comment_reply_content_tv = (TextView) view.findViewById(R.id.item_fans_card_comment_reply_content_tv);
            item_fans_card_comment_func_zan_tv = (TextView) view.findViewById(R.id.item_fans_card_comment_func_zan_tv);
            item_fans_card_comment_func_reply_iv = (RelativeLayout) view.findViewById(R.id.item_fans_card_comment_func_reply_iv);
            item_fans_card_comment_func_zan_iv = (LinearLayout) view.findViewById(R.id.item_fans_card_comment_func_zan_iv);
            item_fans_card_comment_area = (RelativeLayout) view.findViewById(R.id.item_fans_card_comment_area);
            item_fans_card_comment_func_zan_ivv = (ImageView) view.findViewById(R.id.item_fans_card_comment_func_zan_ivv);
        }
    }

}
